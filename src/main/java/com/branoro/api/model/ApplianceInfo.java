/*
 * Holds one appliance's name, id, serial number, type, online flag and ownership flag as a plain
 * serializable bean. Each field has a matching getter and setter that store values unchecked, so
 * the strings stay null and the flags stay false until something sets them.
 */
package com.branoro.api.model;

import java.io.Serializable;

/**
 * An appliance of the signed-in account, as the device list reports it.
 */
public class ApplianceInfo implements Serializable {

    private String name;
    private String applianceId;
    private String applianceSN;
    private String applianceType;
    /**
     * A boolean that defaults to false, so an appliance whose status was never set reads as
     * offline.
     */
    private boolean onlineStatus;
    /**
     * Also defaults to false, so ownership is denied unless explicitly set.
     */
    private boolean deviceOwner;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getApplianceSN() {
        return applianceSN;
    }

    public void setApplianceSN(String applianceSN) {
        this.applianceSN = applianceSN;
    }

    public String getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(String applianceType) {
        this.applianceType = applianceType;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isDeviceOwner() {
        return deviceOwner;
    }

    public void setDeviceOwner(boolean deviceOwner) {
        this.deviceOwner = deviceOwner;
    }
}
