package com.branoro.api.handler;

/** The cloud's response text ({"errCode","errMsg","result"}), on the main thread. */
public interface ResponseHandler {
    void DataReceive(String response);
}
