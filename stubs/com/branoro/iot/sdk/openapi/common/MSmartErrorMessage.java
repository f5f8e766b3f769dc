package com.branoro.iot.sdk.openapi.common;

/** Stand-in for the vendor IoT SDK (not served): an error with its code, sub-code and text. */
public class MSmartErrorMessage {

    private final int errorCode;
    private final int subErrorCode;
    private final String errorMessage;

    public MSmartErrorMessage(int errorCode, int subErrorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.errorMessage = errorMessage;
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
