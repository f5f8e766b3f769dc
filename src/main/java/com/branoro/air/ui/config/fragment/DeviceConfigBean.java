package com.branoro.air.ui.config.fragment;

/**
 * The configuration of the device being added: its kind (type "0xAC" etc. and sub-type), the
 * hotspot it opens in AP mode, and the router (name, password, security) it is to join.
 */
public class DeviceConfigBean {

    private String routerSSID;
    private String wifiPd;
    private String capabilities;
    private String deviceSSID;
    private String deviceType;
    private int deviceSubType;

    public String getRouterSSID() {
        return routerSSID;
    }

    public void setRouterSSID(String routerSSID) {
        this.routerSSID = routerSSID;
    }

    public String getWifiPd() {
        return wifiPd;
    }

    public void setWifiPd(String wifiPd) {
        this.wifiPd = wifiPd;
    }

    /** The router's security as a Wi-Fi scan reports it, e.g. "[WPA2-PSK-CCMP][ESS]". */
    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getDeviceSSID() {
        return deviceSSID;
    }

    public void setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(int deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    @Override
    public String toString() {
        return "DeviceConfigBean{router=" + routerSSID + ", capabilities=" + capabilities + ", device=" + deviceSSID
                + ", type=" + deviceType + "/" + deviceSubType + "}";
    }
}
