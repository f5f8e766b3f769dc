package com.branoro.air.ui.version4.beans;

import com.branoro.bean.base.DeviceBean;

/**
 * Hears a device's new status.
 */
public interface OnStatusChangeListener {
    void onStatusChange(DeviceBean deviceBean);
}
