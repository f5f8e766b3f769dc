/*
 * Holds one schedule's air-conditioner choices as the UI edits them: mode code, iECO and
 * sleep-curve flags, set temperature, its unit and fan speed. ScheduleDataChangeUtils.beanToJson
 * turns it into the stored JSON setting. No setter validates its value.
 */
package com.branoro.air.ui.schedule.bean;

public class ScheduleSettingBean {
    /**
     * Mode codes for setMode. beanToJson maps each of 1 to 5 to a ScheduleEntity.AcMode value, and
     * any other value leaves the mode out of the JSON.
     */
    public final static int MODE_AUTO = 1;
    public final static int MODE_COLD = 2;
    public final static int MODE_DRY = 3;
    public final static int MODE_HEAT = 4;
    public final static int MODE_WIND = 5;
    private int setMode = 1;
    /**
     * setIECO and setSleepCurve act as flags: beanToJson treats only 1 as on, and sleep curve wins
     * when both are 1.
     */
    private int setIECO = 0;
    private int setSleepCurve = 0;
    /**
     * Read in the unit given by isCelsius; beanToJson converts a Fahrenheit value to Celsius
     * before storing it.
     */
    private float setTemp;
    private boolean isCelsius = true;
    private int setFanSpeed;

    public int getSetMode() {
        return setMode;
    }

    public void setSetMode(int setMode) {
        this.setMode = setMode;
    }

    public int getSetIECO() {
        return setIECO;
    }

    public void setSetIECO(int setIECO) {
        this.setIECO = setIECO;
    }

    public int getSetSleepCurve() {
        return setSleepCurve;
    }

    public void setSetSleepCurve(int setSleepCurve) {
        this.setSleepCurve = setSleepCurve;
    }

    public float getSetTemp() {
        return setTemp;
    }

    public void setSetTemp(float setTemp) {
        this.setTemp = setTemp;
    }

    public int getSetFanSpeed() {
        return setFanSpeed;
    }

    public void setSetFanSpeed(int setFanSpeed) {
        this.setFanSpeed = setFanSpeed;
    }

    public boolean isCelsius() {
        return isCelsius;
    }

    public void setCelsius(boolean celsius) {
        isCelsius = celsius;
    }

    @Override
    public String toString() {
        return "ScheduleSettingBean{" +
                "setMode=" + setMode +
                ", setIECO=" + setIECO +
                ", setSleepCurve=" + setSleepCurve +
                ", setTemp=" + setTemp +
                ", isCelsius=" + isCelsius +
                ", setFanSpeed=" + setFanSpeed +
                '}';
    }
}
