/*
 * Plain holder for one stage row of the add-device screen; every field starts as null or 0 and
 * changes only through its setter, and nothing here ties the state number to the text or to the
 * retry listener.
 */
package com.branoro.air.ui.config;

import android.view.View;

/** One stage of the configuration screen: its text, its state (waiting, connecting, failed, done) and its retry. */
public class AddDeviceBean {

    private String deviceAddStep;
    /**
     * The state is a bare int: this class defines no constants for it and checks no range, so any
     * value is stored as given.
     */
    private int deviceAddState;
    private String deviceAddRetry;
    private View.OnClickListener retryListener;

    public String getDeviceAddStep() {
        return deviceAddStep;
    }

    public void setDeviceAddStep(String deviceAddStep) {
        this.deviceAddStep = deviceAddStep;
    }

    public int getDeviceAddState() {
        return deviceAddState;
    }

    public void setDeviceAddState(int deviceAddState) {
        this.deviceAddState = deviceAddState;
    }

    public String getDeviceAddRetry() {
        return deviceAddRetry;
    }

    public void setDeviceAddRetry(String deviceAddRetry) {
        this.deviceAddRetry = deviceAddRetry;
    }

    public View.OnClickListener getRetryListener() {
        return retryListener;
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }
}
