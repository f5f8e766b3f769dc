package com.branoro.iot.sdk.openapi.common;

/** Stand-in for the vendor IoT SDK (not served): a run of Wi-Fi channels a country allows. */
public class MSmartCountryChannel {

    private final int firstChannel;
    private final int channelCount;

    public MSmartCountryChannel(int firstChannel, int channelCount) {
        this.firstChannel = firstChannel;
        this.channelCount = channelCount;
    }

    @Override
    public String toString() {
        return firstChannel + "+" + channelCount;
    }
}
