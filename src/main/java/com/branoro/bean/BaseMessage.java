package com.branoro.bean;

/**
 * Why a request to a device failed: the SDK's error code and its text.
 */
public class BaseMessage {

    private final int errorCode;
    private final String message;

    public BaseMessage(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
