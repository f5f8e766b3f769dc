package com.branoro.air.ui.oemserver.bean;

/** The OEM server's response: {"code": 0 for success, "msg", "data"}. */
public class OemResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
