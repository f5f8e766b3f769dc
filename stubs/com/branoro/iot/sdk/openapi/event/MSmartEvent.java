package com.branoro.iot.sdk.openapi.event;

/** Stand-in for the vendor IoT SDK (not served): an event the SDK reports to the app. */
public class MSmartEvent {

    /** The account's device list changed. */
    public static final int EVENT_DEVICE_LIST_CHANGED = 4100;

    private final int eventCode;
    private final Object extraData;

    public MSmartEvent(int eventCode, Object extraData) {
        this.eventCode = eventCode;
        this.extraData = extraData;
    }

    public int getEventCode() {
        return eventCode;
    }

    public Object getExtraData() {
        return extraData;
    }
}
