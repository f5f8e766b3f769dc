package com.branoro.api.model;

/**
 * An appointment of the appliance (kept in Content; nothing reads it).
 */
public class DeviceAppoint {
}
