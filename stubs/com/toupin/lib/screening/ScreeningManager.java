// Stand-in for the screening SDK's ScreeningManager, written from the app's callers: the renderers
// are the host:port addresses of the Java system property "screening.renderers" (comma-separated,
// none by default); a search asks each one for its name over HTTP and reports those that answer,
// on the main thread.
package com.toupin.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.toupin.lib.screening.listener.DeviceListListener;
import com.toupin.lib.screening.listener.InitCallback;
import com.toupin.lib.screening.model.ScreenDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScreeningManager {
    private static final ScreeningManager INSTANCE = new ScreeningManager();
    private DeviceListListener deviceListListener;

    public static ScreeningManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitCallback callback) {
        callback.onSuccess();
    }

    public void setDeviceListListener(DeviceListListener listener) {
        deviceListListener = listener;
    }

    public void startSearch() {
        new Thread(() -> {
            List<ScreenDevice> devices = new ArrayList<>();
            for (String address : System.getProperty("screening.renderers", "").split(",")) {
                try {
                    if (!address.trim().isEmpty()) {
                        devices.add(new ScreenDevice(ScreeningController.request(address.trim(), "name"), address.trim()));
                    }
                } catch (IOException e) {
                    // not answering: not found
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> deviceListListener.onDevicesChanged(devices));
        }).start();
    }
}
