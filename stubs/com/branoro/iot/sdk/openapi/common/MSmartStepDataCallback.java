package com.branoro.iot.sdk.openapi.common;

/**
 * Stand-in for the vendor IoT SDK (not served): a call that reports its steps before it ends with
 * data. The step's details travel in data ("totalStep", "currentStep", "manualOperation").
 */
public interface MSmartStepDataCallback<T> {
    void onComplete(T data);

    void onError(MSmartErrorMessage errorMessage);

    void onStepChanged(int totalStep, int currentStep, T data);
}
