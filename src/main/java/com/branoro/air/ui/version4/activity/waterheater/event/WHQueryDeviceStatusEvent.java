package com.branoro.air.ui.version4.activity.waterheater.event;

/**
 * Asks the main water-heater screen to query the device's status.
 */
public class WHQueryDeviceStatusEvent {
}
