package com.branoro.iot.sdk.openapi.event;

/** Stand-in for the vendor IoT SDK (not served): receives the SDK's events. */
public interface MSmartEventListener {
    void onSDKEventNotify(MSmartEvent event);
}
