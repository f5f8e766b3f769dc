package com.branoro.air.ui.lua.zone;

/** The zone controller's screen firmware versions as the Lua codec decodes them. */
public class AppInfoBean {

    public Status status;

    public static class Status {
        public String screen_firmware_display_version_num;
        public String screen_display_version_num;
    }
}
