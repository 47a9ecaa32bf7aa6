// Stand-in for the screening SDK's ScreenDevice, written from the app's callers: a found renderer,
// its name and its host:port address.
package com.toupin.lib.screening.model;

public class ScreenDevice {
    private final String name;
    private final String address;

    public ScreenDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
