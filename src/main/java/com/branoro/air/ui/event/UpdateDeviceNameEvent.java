package com.branoro.air.ui.event;

/**
 * Posted when a device was renamed.
 */
public class UpdateDeviceNameEvent {

    private final String name;

    public UpdateDeviceNameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
