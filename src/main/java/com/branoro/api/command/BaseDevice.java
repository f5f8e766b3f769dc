package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;

/**
 * The state of an appliance whose frames are decoded by a FactoryDataBody.
 */
public abstract class BaseDevice extends DeviceBean {
}
