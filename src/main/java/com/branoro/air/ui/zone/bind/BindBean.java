package com.branoro.air.ui.zone.bind;

/** The OEM server's answer to binding a zone controller: the controller's device id. */
public class BindBean {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
