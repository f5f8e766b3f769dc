package com.branoro.air.ui.schedule.bean;

/**
 * The settings of a dehumidifier schedule, stored in the schedule as its JSON:
 * {"mode": an A1Mode value, "humidity": percent, "windSpeed": percent}.
 */
public class ScheduleSettingDehuBean {
    private String mode;
    private int humidity;
    private int windSpeed;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }
}
