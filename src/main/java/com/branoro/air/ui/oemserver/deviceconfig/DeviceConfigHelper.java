package com.branoro.air.ui.oemserver.deviceconfig;

import java.util.TimeZone;

/**
 * Where the user's devices are set up; here the zone, which is the phone's time zone.
 */
public class DeviceConfigHelper {

    public static class Zone {
        private final String id;

        Zone(String id) {
            this.id = id;
        }

        /** The time zone's id, e.g. "Europe/Paris". */
        public String getId() {
            return id;
        }
    }

    public static Zone getCurrentZone() {
        return new Zone(TimeZone.getDefault().getID());
    }
}
