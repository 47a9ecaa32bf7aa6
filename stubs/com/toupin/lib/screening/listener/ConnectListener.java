// Stand-in for the screening SDK's ConnectListener, written from the app's callers.
package com.toupin.lib.screening.listener;

import com.toupin.lib.screening.model.ScreenDevice;

public interface ConnectListener {
    void onConnected(ScreenDevice device, int flag);

    void onConnectFailed(ScreenDevice device, int error, int flag);
}
