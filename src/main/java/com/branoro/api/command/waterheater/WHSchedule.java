package com.branoro.api.command.waterheater;

import java.io.Serializable;

/**
 * One of the six schedule slots of a weekday: start and end time, set temperature and mode. A
 * time is one byte, the count of 10-minute steps since midnight (the schedule frame carries 42
 * slots, so a slot has four bytes). A slot with both times zero holds no schedule.
 */
public class WHSchedule implements Serializable {

    /** Minutes of one time step. */
    static final int STEP = 10;

    private byte startTime;
    private byte endTime;
    private byte tempSet;
    private byte mode;
    private boolean enable;
    private final int index;

    public WHSchedule(byte startTime, byte endTime, byte tempSet, byte mode, boolean enable, int index) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.tempSet = tempSet;
        this.mode = mode;
        this.enable = enable;
        this.index = index;
    }

    public int getStartTimeHour() {
        return getStartMin() / 60;
    }

    public int getStartTimeMin() {
        return getStartMin() % 60;
    }

    public int getEndTimeHour() {
        return getEndMin() / 60;
    }

    public int getEndTimeMin() {
        return getEndMin() % 60;
    }

    /** Start as minutes of the day. */
    public int getStartMin() {
        return (startTime & 0xff) * STEP;
    }

    /** End as minutes of the day. */
    public int getEndMin() {
        return (endTime & 0xff) * STEP;
    }

    public void setStartMin(int hour, int min) {
        startTime = (byte) ((hour * 60 + min) / STEP);
    }

    public void setEndMin(int hour, int min) {
        endTime = (byte) ((hour * 60 + min) / STEP);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = (byte) mode;
    }

    public int getTempSet() {
        return tempSet & 0xff;
    }

    public void setTempSet(int tempSet) {
        this.tempSet = (byte) tempSet;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEmptyConfig() {
        return startTime == 0 && endTime == 0;
    }

    /** The four bytes of the slot in the schedule frame. */
    byte[] toBytes() {
        return new byte[]{startTime, endTime, tempSet, mode};
    }

    @Override
    public String toString() {
        return "WHSchedule{" + index + ": " + getStartMin() + "-" + getEndMin() + "min, temp=" + getTempSet()
                + ", mode=" + mode + ", enable=" + enable + "}";
    }
}
