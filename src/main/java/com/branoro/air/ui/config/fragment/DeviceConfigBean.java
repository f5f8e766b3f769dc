package com.branoro.air.ui.config.fragment;

/**
 * The configuration of the device being added.
 */
public class DeviceConfigBean {
}
