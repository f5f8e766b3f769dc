package com.branoro.api.command.waterheater;

import com.branoro.bean.BaseMessage;

/**
 * The answer to a water-heater command, on the main thread: the reply parsed into its model, or
 * why it failed.
 */
public interface IWHCallback {

    void notifyData(Object data);

    void notifyErrorData(BaseMessage message);
}
