// Stand-in for the screening SDK's ScreeningController, written from the app's callers: connects to
// a renderer (it must answer its name over HTTP) and sends it what to play. Results come on the main
// thread.
package com.toupin.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.toupin.lib.screening.listener.ConnectListener;
import com.toupin.lib.screening.model.ScreenDevice;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ScreeningController {
    public static final int FLAG_CONNECTED = 100000;
    public static final int FLAG_CONNECT_FAILED = 100001;
    public static final int ERROR_NO_ANSWER = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectListener connectListener;
    private ScreenDevice device;

    public ScreeningController(Context context) {
    }

    public void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    public void connect(ScreenDevice device) {
        new Thread(() -> {
            try {
                request(device.getAddress(), "name");
                this.device = device;
                mainHandler.post(() -> connectListener.onConnected(device, FLAG_CONNECTED));
            } catch (IOException e) {
                mainHandler.post(() -> connectListener.onConnectFailed(device, ERROR_NO_ANSWER, FLAG_CONNECT_FAILED));
            }
        }).start();
    }

    /** Sends the connected renderer the url or path to play and its media type (the app's TYPE). */
    public void play(String url, int type) {
        ScreenDevice target = device;
        new Thread(() -> {
            try {
                request(target.getAddress(), "play?type=" + type + "&url=" + URLEncoder.encode(url, "UTF-8"));
            } catch (IOException e) {
                mainHandler.post(() -> connectListener.onConnectFailed(target, ERROR_NO_ANSWER, FLAG_CONNECT_FAILED));
            }
        }).start();
    }

    static String request(String address, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address + "/" + path).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
