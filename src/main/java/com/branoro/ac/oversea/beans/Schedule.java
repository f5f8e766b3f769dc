package com.branoro.ac.oversea.beans;

/**
 * The values a settings dialog edits for a scene's appliance: temperature (or humidity), mode and
 * fan code.
 */
public class Schedule {
    private int temperature;
    private int mode;
    private int wind;

    public Schedule(int temperature, int mode, int wind) {
        this.temperature = temperature;
        this.mode = mode;
        this.wind = wind;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWind() {
        return wind;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }
}
