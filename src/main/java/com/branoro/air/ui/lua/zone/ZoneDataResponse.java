package com.branoro.air.ui.lua.zone;

/** One zone of the cloud's zone list. */
public class ZoneDataResponse {
    public int number;
    public String name;
    public boolean powerOn;
    public boolean hasSubController;
    public int opening;
    public float settingTemperature;
}
