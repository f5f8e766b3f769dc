package com.branoro.air.ui.adapter;

import com.branoro.air.ui.version4.beans.Device;

import java.util.List;

/**
 * Hears the device list once it has been read again.
 */
public abstract class ResultListener {

    /** success is false when the list could not be read. */
    protected abstract void onResult(List<Device> list, boolean success);

    /** Hands the list on to onResult, for callers outside this package. */
    public void deliver(List<Device> list, boolean success) {
        onResult(list, success);
    }
}
