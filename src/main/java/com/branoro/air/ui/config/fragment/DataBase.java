package com.branoro.air.ui.config.fragment;

/**
 * Holds the configuration of the device being added.
 */
public class DataBase {

    private static final DataBase INSTANCE = new DataBase();

    private DeviceConfigBean mDeviceConfigBean;

    public static DataBase getInstance() {
        return INSTANCE;
    }

    /** The bean, made anew after it was cleared. */
    public DeviceConfigBean getDeviceConfigBean() {
        if (mDeviceConfigBean == null) {
            mDeviceConfigBean = new DeviceConfigBean();
        }
        return mDeviceConfigBean;
    }

    public void setDeviceConfigBean(DeviceConfigBean bean) {
        mDeviceConfigBean = bean;
    }
}
