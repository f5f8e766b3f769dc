package com.branoro.iot.sdk.openapi.common;

/** Stand-in for the vendor IoT SDK (not served): a call that ends with data. */
public interface MSmartDataCallback<T> {
    void onComplete(T data);

    void onError(MSmartErrorMessage errorMessage);
}
