/*
 * Holds process-wide state for the app and for casting to screen devices, plus helpers that build
 * storage paths and read the clipboard. onCreate stores the instance in a static field and starts
 * the UI, data and analytics libraries. Discovery begins only when a caller invokes
 * startDiscovery, which initialises ScreeningManager if needed and then calls initScreening.
 * initScreening creates the controller, registers connect and device-list callbacks, and starts
 * the search; those callbacks write selectedDevice, deviceConnected and devices, which screens
 * read through getInstance(). setSelectedDevice asks the controller to connect, so discovery must
 * have run first.
 */
package com.ixsavo.control.iten;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.ixsavo.control.iten.common.AppConfig;
import com.ixsavo.control.iten.sdk.SdkInitializer;
import com.toupin.lib.screening.ScreeningController;
import com.toupin.lib.screening.ScreeningManager;
import com.toupin.lib.screening.listener.ConnectListener;
import com.toupin.lib.screening.listener.DeviceListListener;
import com.toupin.lib.screening.listener.InitCallback;
import com.toupin.lib.screening.model.ScreenDevice;
import com.umeng.commonsdk.UMConfigure;

import androidx.multidex.MultiDex;
import lib.media.picker.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.R;

public class App extends Application {
    /**
     * Assigned in onCreate; before then getInstance returns null and getPrivateVideoDir cannot
     * build its path.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * Builds a folder under internal files storage and creates it and any parents if absent; the
     * returned path ends with a slash, so a file name can be appended directly.
     */
    public static String getPrivateVideoDir() {
        String path = instance.getFilesDir() + "/myprivatevideo/";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return path;
    }

    /**
     * Null until initScreening runs, and replaced by a new controller on each such run.
     */
    public ScreeningController screeningController;
    /**
     * Starts empty and is replaced, not filled, by each device-list callback, so it holds whatever
     * list the manager last passed.
     */
    public List<ScreenDevice> devices = new ArrayList<>();
    public ScreenDevice selectedDevice;
    /**
     * One slot for a single UI listener; each device-list change is forwarded to it when it is
     * non-null.
     */
    public DeviceListListener deviceListListener;
    /**
     * Set true only when ScreeningManager.init reports success; once true, startDiscovery skips
     * init.
     */
    public boolean permissionGranted = false;
    /**
     * True only after a connect callback with flag 100000; any failed connect resets it to false.
     */
    public boolean deviceConnected = false;

    /**
     * Must run after ScreeningManager init succeeded, which startDiscovery ensures. Both listeners
     * are set before startSearch so results from the search reach them.
     */
    private void initScreening() {
        screeningController = new ScreeningController(this);
        screeningController.setConnectListener(new ConnectListener() {

            @Override
            public void onConnected(ScreenDevice device, int flag) {
                // Any other flag value leaves selectedDevice and deviceConnected unchanged, so
                // that connect is not recorded.
                if (flag == 100000) {
                    App.getInstance().selectedDevice = device;
                    ToastUtils.showShort("连接设备成功");
                    deviceConnected = true;
                }
            }

            @Override
            public void onConnectFailed(ScreenDevice device, int error, int flag) {
                // Runs for any error or flag value and leaves selectedDevice as it was.
                ToastUtils.showShort("连接设备失败");
                deviceConnected = false;
            }
        });

        ScreeningManager.getInstance().setDeviceListListener(new DeviceListListener() {
            @Override
            public void onDevicesChanged(List<ScreenDevice> devices) {
                // The list reference is stored as given, so the app and the forwarded listener see
                // the same object.
                App.this.devices = devices;
                if (deviceListListener != null)
                    deviceListListener.onDevicesChanged(devices);
            }
        });

        ScreeningManager.getInstance().startSearch();
    }

    /**
     * Each of the three public-media getters appends the app name to a shared public directory and
     * creates that folder before returning its path.
     */
    public String getPicturesDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String path = dir.getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createDirs(path));
        return path;
    }

    public String getMusicDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        String path = dir.getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createDirs(path));
        return path;
    }

    public String getMoviesDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        String path = dir.getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createDirs(path));
        return path;
    }

    /**
     * Uses external cache only when it is non-null and already exists; otherwise falls back to
     * internal cache, so the result is never null.
     */
    public String getCacheDirPath() {
        File dir = getExternalCacheDir();
        if (dir != null && dir.exists())
            return dir.getAbsolutePath();
        return getCacheDir().getAbsolutePath();
    }

    /**
     * Sits under whichever cache getCacheDirPath picked, so its location can move between external
     * and internal storage across calls.
     */
    public String getTempDir() {
        String path = getCacheDirPath() + "/temp";
        FileUtils.createDirs(path);
        return path;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes in them can load during
        // startup.
        MultiDex.install(this);
    }

    /**
     * Fetched on the first getClipboardText call and reused afterwards.
     */
    private ClipboardManager clipboardManager;

    /**
     * Reads only the first clip item; returns an empty string when there is no clip, no items, no
     * text on the first item, or any exception.
     */
    public String getClipboardText() {
        String clipText = "";
        try {
            if (clipboardManager == null)
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                CharSequence text = clipData.getItemAt(0).getText();
                if (text == null) return "";
                clipText = text.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clipText;
    }

    /**
     * With permissionGranted already true it goes straight to initScreening; otherwise it
     * initialises ScreeningManager and starts screening only from onSuccess, while onFailure
     * leaves discovery off.
     */
    public void startDiscovery() {
        if (permissionGranted) {
            initScreening();
        } else {
            ScreeningManager.getInstance().init(getInstance(), new InitCallback() {
                @Override
                public void onFailure() {
                    permissionGranted = false;
                }

                @Override
                public void onSuccess() {
                    permissionGranted = true;
                    initScreening();
                }
            });
        }
    }

    /**
     * Needs screeningController from an earlier discovery run. The device is stored before
     * connecting, and a successful connect callback overwrites it with the device it reports.
     */
    public void setSelectedDevice(ScreenDevice selectedDevice) {
        this.selectedDevice = selectedDevice;
        screeningController.connect(selectedDevice);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code run by the later initialisers can already reach getInstance.
        instance = this;
        QMUISwipeBackActivityManager.init(this);
        SdkInitializer.init(this);
        LitePal.initialize(this);

        // The channel read from resources is passed with the app key to the analytics
        // pre-initialisation.
        String channel = getString(com.ajjuo.ieuuz.tti.R.string.channel);
        UMConfigure.preInit(this, AppConfig.umengAppKey, channel);
    }
}
