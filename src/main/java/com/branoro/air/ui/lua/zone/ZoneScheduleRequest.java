/*
 * Carries one weekly timing as public String fields paired with plain setters, which the caller
 * fills field by field before sending. Nothing here converts or checks values: numbers, hours,
 * minutes and flags must already be text, and any field left unset stays null. The repeat days and
 * the eight zone flags are separate fields, so supporting another day or zone means a new field
 * and setter pair.
 */
package com.branoro.air.ui.lua.zone;

/**
 * A weekly timing of the zone controller, sent as a control: every value is text. The repeat days
 * run Monday (day1) to Sunday (day7); a selected zone N has roomN_whether_select "1".
 */
public class ZoneScheduleRequest {

    /**
     * Each field is public and also has a setter, so direct writes and setter calls reach the same
     * value.
     */
    public String weekly_timing_id_2010;
    public String weekly_timing_name;
    public String weekly_timing_mode;
    public String weekly_timing_set_temperature;
    public String weekly_timing_set_wind_speed;
    /**
     * Start and end are split into hour and minute texts. A timing from 7:30 to 22:05 needs four
     * separate values, 7, 30, 22 and 5, each turned into text by the caller, because nothing here
     * formats them.
     */
    public String weekly_timing_begin_time_hour;
    public String weekly_timing_begin_time_min;
    public String weekly_timing_end_time_hour;
    public String weekly_timing_end_time_min;
    public String weekly_timing_whether_open;
    public String weekly_timing_device_action;
    public String weekly_timing_device_target_value;
    /**
     * whether_repeat sits beside the seven day fields, but nothing here ties them together, so the
     * caller sets both.
     */
    public String whether_repeat;
    /**
     * day1 is Monday and day7 is Sunday. A caller mapping from java.util.Calendar, where Sunday is
     * 1 and Monday is 2, must shift the value: Calendar's 2 (Monday) goes to day1, and 1 (Sunday)
     * goes to day7.
     */
    public String repeat_execution_day1;
    public String repeat_execution_day2;
    public String repeat_execution_day3;
    public String repeat_execution_day4;
    public String repeat_execution_day5;
    public String repeat_execution_day6;
    public String repeat_execution_day7;
    /**
     * Zone N maps to roomN: a timing for zones 2 and 5 sets room2_whether_select and
     * room5_whether_select to "1", and any room field the caller does not set stays null.
     */
    public String room1_whether_select;
    public String room2_whether_select;
    public String room3_whether_select;
    public String room4_whether_select;
    public String room5_whether_select;
    public String room6_whether_select;
    public String room7_whether_select;
    public String room8_whether_select;

    /**
     * The setters only assign, taking null or any text as it is.
     */
    public void setWeekly_timing_id_2010(String weekly_timing_id_2010) {
        this.weekly_timing_id_2010 = weekly_timing_id_2010;
    }

    public void setWeekly_timing_name(String weekly_timing_name) {
        this.weekly_timing_name = weekly_timing_name;
    }

    public void setWeekly_timing_mode(String weekly_timing_mode) {
        this.weekly_timing_mode = weekly_timing_mode;
    }

    public void setWeekly_timing_set_temperature(String weekly_timing_set_temperature) {
        this.weekly_timing_set_temperature = weekly_timing_set_temperature;
    }

    public void setWeekly_timing_set_wind_speed(String weekly_timing_set_wind_speed) {
        this.weekly_timing_set_wind_speed = weekly_timing_set_wind_speed;
    }

    public void setWeekly_timing_begin_time_hour(String weekly_timing_begin_time_hour) {
        this.weekly_timing_begin_time_hour = weekly_timing_begin_time_hour;
    }

    public void setWeekly_timing_begin_time_min(String weekly_timing_begin_time_min) {
        this.weekly_timing_begin_time_min = weekly_timing_begin_time_min;
    }

    public void setWeekly_timing_end_time_hour(String weekly_timing_end_time_hour) {
        this.weekly_timing_end_time_hour = weekly_timing_end_time_hour;
    }

    public void setWeekly_timing_end_time_min(String weekly_timing_end_time_min) {
        this.weekly_timing_end_time_min = weekly_timing_end_time_min;
    }

    public void setWeekly_timing_whether_open(String weekly_timing_whether_open) {
        this.weekly_timing_whether_open = weekly_timing_whether_open;
    }

    public void setWeekly_timing_device_action(String weekly_timing_device_action) {
        this.weekly_timing_device_action = weekly_timing_device_action;
    }

    public void setWeekly_timing_device_target_value(String weekly_timing_device_target_value) {
        this.weekly_timing_device_target_value = weekly_timing_device_target_value;
    }

    public void setWhether_repeat(String whether_repeat) {
        this.whether_repeat = whether_repeat;
    }

    public void setRepeat_execution_day1(String repeat_execution_day1) {
        this.repeat_execution_day1 = repeat_execution_day1;
    }

    public void setRepeat_execution_day2(String repeat_execution_day2) {
        this.repeat_execution_day2 = repeat_execution_day2;
    }

    public void setRepeat_execution_day3(String repeat_execution_day3) {
        this.repeat_execution_day3 = repeat_execution_day3;
    }

    public void setRepeat_execution_day4(String repeat_execution_day4) {
        this.repeat_execution_day4 = repeat_execution_day4;
    }

    public void setRepeat_execution_day5(String repeat_execution_day5) {
        this.repeat_execution_day5 = repeat_execution_day5;
    }

    public void setRepeat_execution_day6(String repeat_execution_day6) {
        this.repeat_execution_day6 = repeat_execution_day6;
    }

    public void setRepeat_execution_day7(String repeat_execution_day7) {
        this.repeat_execution_day7 = repeat_execution_day7;
    }

    /**
     * With eight room fields, a timing covers at most eight zones; a zone numbered 9 or higher has
     * no field here.
     */
    public void setRoom1_whether_select(String room1_whether_select) {
        this.room1_whether_select = room1_whether_select;
    }

    public void setRoom2_whether_select(String room2_whether_select) {
        this.room2_whether_select = room2_whether_select;
    }

    public void setRoom3_whether_select(String room3_whether_select) {
        this.room3_whether_select = room3_whether_select;
    }

    public void setRoom4_whether_select(String room4_whether_select) {
        this.room4_whether_select = room4_whether_select;
    }

    public void setRoom5_whether_select(String room5_whether_select) {
        this.room5_whether_select = room5_whether_select;
    }

    public void setRoom6_whether_select(String room6_whether_select) {
        this.room6_whether_select = room6_whether_select;
    }

    public void setRoom7_whether_select(String room7_whether_select) {
        this.room7_whether_select = room7_whether_select;
    }

    public void setRoom8_whether_select(String room8_whether_select) {
        this.room8_whether_select = room8_whether_select;
    }
}
