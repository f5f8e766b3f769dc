package com.branoro.ac.oversea.beans;

/**
 * A response of the cloud's HTTP API: its error code ("0" is success), message and result (the
 * JSON text of the result, or the text itself when it is a string).
 */
public class ResultModel {

    private String errCode;
    private String errMsg;
    private String result;

    public ResultModel(String errCode, String errMsg, String result) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.result = result;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ResultModel{errCode='" + errCode + "', errMsg='" + errMsg + "', result=" + result + "}";
    }
}
