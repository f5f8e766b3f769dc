package com.branoro.air.ui.zone.bean;

import java.io.Serializable;

/**
 * A scene of the zone controller: its mode, temperature (tenths of a degree) and fan speed (the
 * Lua value, 20 to 102). Fixed scenes come with the controller and can't be deleted.
 */
public class TCSceneBean implements Serializable {

    public int id;
    public String name;
    public int mode;
    public float temperature;
    public int fanSpeed;
    public boolean isFixed;
    public boolean isEnable;

    public TCSceneBean() {
    }

    public TCSceneBean(int id, float temperature) {
        this.id = id;
        this.temperature = temperature;
    }

    public int getMode() {
        return mode;
    }

    public int getFan_speed() {
        return fanSpeed;
    }

    public float getTemperature() {
        return temperature;
    }

    public String getName() {
        return name;
    }
}
