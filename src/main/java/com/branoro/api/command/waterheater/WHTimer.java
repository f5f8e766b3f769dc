package com.branoro.api.command.waterheater;

/**
 * One of the six recurring timers of the water heater: start and end time, set temperature and
 * mode. A slot with all times zero holds no timer.
 */
public class WHTimer {

    private final byte startHour;
    private final byte startMin;
    private final byte endHour;
    private final byte endMin;
    private final byte tempSet;
    private final byte mode;
    private boolean enable;
    private final int index;

    public WHTimer(byte startHour, byte startMin, byte endHour, byte endMin, byte tempSet, byte mode,
                   boolean enable, int index) {
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.tempSet = tempSet;
        this.mode = mode;
        this.enable = enable;
        this.index = index;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEmptyConfig() {
        return startHour == 0 && startMin == 0 && endHour == 0 && endMin == 0;
    }

    /** Start as minutes of the day. */
    public int getStartMin() {
        return startHour * 60 + startMin;
    }

    /** End as minutes of the day. */
    public int getEndMin() {
        return endHour * 60 + endMin;
    }

    public int getIndex() {
        return index;
    }

    public int getStartTimeHour() {
        return startHour;
    }

    public int getStartTimeMin() {
        return startMin;
    }

    public int getEndTimeHour() {
        return endHour;
    }

    public int getEndTimeMin() {
        return endMin;
    }

    public int getTempSet() {
        return tempSet & 0xff;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "WHTimer{" + index + ": " + startHour + ":" + startMin + "-" + endHour + ":" + endMin
                + ", temp=" + getTempSet() + ", mode=" + mode + ", enable=" + enable + "}";
    }
}
