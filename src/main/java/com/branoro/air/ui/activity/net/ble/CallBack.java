package com.branoro.air.ui.activity.net.ble;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/** What ConfigManger reports to the screens and dialogs that listen: scans and configuration. */
public interface CallBack {
    void onScanDone();

    void onWifiScanDone();

    void onBleScanDone();

    void onBleScanStart();

    void onBleScanStop();

    void onStepChanged(int step, int msg, Bundle data);

    void onConfigDone();

    void onConfigFail();

    void onConfigError(MSmartErrorMessage errorMessage);
}
