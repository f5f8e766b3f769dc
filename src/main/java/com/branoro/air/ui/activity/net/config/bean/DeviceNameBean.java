package com.branoro.air.ui.activity.net.config.bean;

/** A recommended name for a new device. */
public class DeviceNameBean {

    private final String deviceName;

    public DeviceNameBean(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
