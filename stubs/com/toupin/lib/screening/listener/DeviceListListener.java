// Stand-in for the screening SDK's DeviceListListener, written from the app's callers.
package com.toupin.lib.screening.listener;

import com.toupin.lib.screening.model.ScreenDevice;

import java.util.List;

public interface DeviceListListener {
    void onDevicesChanged(List<ScreenDevice> devices);
}
