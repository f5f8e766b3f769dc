package com.branoro.iot.sdk.openapi.common;

/** Stand-in for the vendor IoT SDK (not served): a call that ends with no data. */
public interface MSmartCallback {
    void onComplete();

    void onError(MSmartErrorMessage errorMessage);
}
