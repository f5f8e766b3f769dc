package com.branoro.iot.sdk.business.internal.config;

import com.branoro.iot.sdk.openapi.common.MSmartCountryChannel;

import java.util.Arrays;

/**
 * Stand-in for the vendor IoT SDK (not served): what an appliance is told while it is configured
 * in AP mode besides the router (country, channels, time zone, the cloud it reports to).
 */
public class DeviceApConfigParams {

    private String countryCode;
    private MSmartCountryChannel[] countryChannelList;
    private byte timeZone;
    private String moduleServerDomain;
    private int moduleServerPort;
    private String regionId;
    private int functionType;
    private int adsId;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryChannelList(MSmartCountryChannel[] countryChannelList) {
        this.countryChannelList = countryChannelList;
    }

    public void setTimeZone(byte timeZone) {
        this.timeZone = timeZone;
    }

    public void setModuleServerDomain(String moduleServerDomain) {
        this.moduleServerDomain = moduleServerDomain;
    }

    public void setModuleServerPort(int moduleServerPort) {
        this.moduleServerPort = moduleServerPort;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }

    @Override
    public String toString() {
        return "DeviceApConfigParams{country=" + countryCode + ", channels=" + Arrays.toString(countryChannelList)
                + ", timeZone=" + timeZone + ", server=" + moduleServerDomain + ":" + moduleServerPort
                + ", region=" + regionId + ", function=" + functionType + ", ads=" + adsId + "}";
    }
}
