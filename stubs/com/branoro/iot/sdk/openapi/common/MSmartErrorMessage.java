package com.branoro.iot.sdk.openapi.common;

import android.os.Bundle;

/** Stand-in for the vendor IoT SDK (not served): an error with its code, sub-code and text. */
public class MSmartErrorMessage {

    private final int errorCode;
    private final int subErrorCode;
    private final String errorMessage;
    private Bundle extras;

    public MSmartErrorMessage(int errorCode, int subErrorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.errorMessage = errorMessage;
    }

    /** extras: e.g. "manualOperation" (boolean), when the user has to act, as the configuration reports. */
    public MSmartErrorMessage(int errorCode, int subErrorCode, String errorMessage, Bundle extras) {
        this(errorCode, subErrorCode, errorMessage);
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "MSmartErrorMessage{" + errorCode + "/" + subErrorCode + ": " + errorMessage + "}";
    }
}
