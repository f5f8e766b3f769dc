package com.branoro.air.ui.lua.zone;

/** A weekly timing of the cloud's schedule list: the fields of the control, and its id. */
public class ZoneScheduleResponse extends ZoneScheduleRequest {
    public String weekly_timing_id;
}
