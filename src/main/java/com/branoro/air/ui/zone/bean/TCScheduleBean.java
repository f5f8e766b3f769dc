/*
 * Carries one weekly schedule in the form the screens use. convertEntity fills it from a cloud
 * ZoneScheduleResponse: it turns text fields into numbers, the repeat days into day numbers and
 * the room flags into zone ids. setup overwrites it from another bean, and editors go through the
 * getters and setters. The time helpers work on minutes of the day only, so they ignore dates and
 * the stored time zone.
 */
package com.branoro.air.ui.zone.bean;

import com.branoro.air.ui.lua.zone.ZoneScheduleRequest;
import com.branoro.air.ui.lua.zone.ZoneScheduleResponse;
import com.branoro.air.ui.zone.util.ScheduleRepeatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A weekly schedule of the zone controller. Days run 1 (Sunday) to 7 (Saturday); repeat is 0 not
 * set, 1 once, 2 every day, 3 weekdays, 4 other days; status is 2 on, 1 off; the fan speed is the
 * Lua value and the temperature the model's.
 */
public class TCScheduleBean implements Serializable {

    private String id;
    private String name;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    private boolean onlyStartTime;
    private int mode;
    private int fan_speed;
    private int status;
    private float temperature;
    private int repeat;
    /**
     * The lists start empty rather than null.
     */
    private List<Integer> week = new ArrayList<>();
    private List<Integer> zoneIdList = new ArrayList<>();
    private List<ZoneBean> selectedZoneList = new ArrayList<>();
    private String timezone;
    private String timezoneName;
    private boolean hadSetup;
    private boolean hadBeSetup;

    /** Takes the values of a schedule of the cloud's list; day1 of its repeat days is Monday. */
    public void convertEntity(ZoneScheduleResponse r) {
        id = r.weekly_timing_id;
        name = r.weekly_timing_name;
        mode = num(r.weekly_timing_mode);
        fan_speed = num(r.weekly_timing_set_wind_speed);
        // A null temperature gives 0. Any other text is parsed as a float.
        temperature = r.weekly_timing_set_temperature == null ? 0 : Float.parseFloat(r.weekly_timing_set_temperature);
        startHour = num(r.weekly_timing_begin_time_hour);
        startMin = num(r.weekly_timing_begin_time_min);
        // An end hour of 0xFF marks a start-only schedule, and then the end copies the start. For
        // example, a start of 7:30 also gives an end of 7:30.
        onlyStartTime = num(r.weekly_timing_end_time_hour) == 0xFF;
        endHour = onlyStartTime ? startHour : num(r.weekly_timing_end_time_hour);
        endMin = onlyStartTime ? startMin : num(r.weekly_timing_end_time_min);
        // An open flag of 1 maps to status 2 (on). Anything else, including a missing value, maps
        // to 1 (off).
        status = num(r.weekly_timing_whether_open) == 1 ? 2 : 1;
        // day7 is placed first so that index 0 becomes day 1, Sunday. For example, day7 "1" and
        // day1 "1" give week [1, 2].
        String[] days = {r.repeat_execution_day7, r.repeat_execution_day1, r.repeat_execution_day2, r.repeat_execution_day3,
                r.repeat_execution_day4, r.repeat_execution_day5, r.repeat_execution_day6};
        week = new ArrayList<>();
        for (int i = 0; i < days.length; i++) {
            // When whether_repeat is not 1, the week stays empty whatever the day flags say.
            if (num(r.whether_repeat) == 1 && num(days[i]) == 1) {
                week.add(i + 1);
            }
        }
        repeat = ScheduleRepeatUtil.convertToUIFlag(week);
        zoneIdList = new ArrayList<>();
        // Zone n is selected when the field named room<n>_whether_select reads 1. A reflective
        // failure stops the loop, so no later zones are read.
        for (int n = 1; n <= 8; n++) {
            try {
                if (num((String) ZoneScheduleRequest.class.getField("room" + n + "_whether_select").get(r)) == 1) {
                    zoneIdList.add(n);
                }
            } catch (ReflectiveOperationException e) {
                break;
            }
        }
    }

    /** Takes every value of the other schedule (the merge of a newer list). */
    public void setup(TCScheduleBean o) {
        // The lists are assigned, not copied, so both beans share them afterwards.
        // selectedZoneList, the time zone fields and the two setup flags keep their own values.
        id = o.id;
        name = o.name;
        startHour = o.startHour;
        startMin = o.startMin;
        endHour = o.endHour;
        endMin = o.endMin;
        onlyStartTime = o.onlyStartTime;
        mode = o.mode;
        fan_speed = o.fan_speed;
        status = o.status;
        temperature = o.temperature;
        repeat = o.repeat;
        week = o.week;
        zoneIdList = o.zoneIdList;
    }

    /**
     * A null or empty string gives 0. Other text goes to Integer.parseInt, which throws on
     * non-digits.
     */
    private static int num(String s) {
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    /**
     * An end earlier in the day than the start means the schedule crosses midnight. For 22:00 to
     * 06:00, 360 < 1320 gives true. Equal times give false.
     */
    public static boolean isEndTimeInNextDay(int startHour, int startMin, int endHour, int endMin) {
        return endHour * 60 + endMin < startHour * 60 + startMin;
    }

    /** The start as minutes of the day in milliseconds, to order schedules. */
    public long getTimeInMillis() {
        // For 07:30 this gives 450 minutes, or 27,000,000 ms. The 60L keeps the arithmetic in
        // long.
        return (startHour * 60L + startMin) * 60_000L;
    }

    public String getStartTime() {
        // Locale.US keeps the digits ASCII on any device locale. Hour 7 and minute 5 give "07:05".
        return String.format(Locale.US, "%02d:%02d", startHour, startMin);
    }

    public String getEndTime() {
        return String.format(Locale.US, "%02d:%02d", endHour, endMin);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public boolean isOnlyStartTime() {
        return onlyStartTime;
    }

    public void setOnlyStartTime(boolean onlyStartTime) {
        this.onlyStartTime = onlyStartTime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFan_speed() {
        return fan_speed;
    }

    public void setFan_speed(int fan_speed) {
        this.fan_speed = fan_speed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public void setWeek(List<Integer> week) {
        // A null week becomes an empty list, so the week field never holds null after this setter.
        this.week = week == null ? new ArrayList<>() : week;
    }

    public List<Integer> getZoneIdList() {
        return zoneIdList;
    }

    public void setZoneIdList(List<Integer> zoneIdList) {
        this.zoneIdList = zoneIdList;
    }

    public List<ZoneBean> getSelectedZoneList() {
        return selectedZoneList;
    }

    public void setSelectedZoneList(List<ZoneBean> selectedZoneList) {
        this.selectedZoneList = selectedZoneList;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimezoneName(String timezoneName) {
        this.timezoneName = timezoneName;
    }

    public boolean isHadSetup() {
        return hadSetup;
    }

    public void setHadSetup(boolean hadSetup) {
        this.hadSetup = hadSetup;
    }

    public boolean isHadBeSetup() {
        return hadBeSetup;
    }

    public void setHadBeSetup(boolean hadBeSetup) {
        this.hadBeSetup = hadBeSetup;
    }

    @Override
    public String toString() {
        // The end time is left out for start-only schedules.
        return "TCScheduleBean{id=" + id + " '" + name + "' " + getStartTime() + (onlyStartTime ? "" : "-" + getEndTime())
                + " mode=" + mode + " temp=" + temperature + " week=" + week + " zones=" + zoneIdList + " status=" + status + "}";
    }
}
