package com.branoro.air.ui.version4.beans;

/**
 * An entry of a device's bottom menu: its icon id, type name (the icon's resource name part),
 * label, device and on state. Only an entry with onEnable takes its on state from the status.
 */
public class Menu {

    private int id;
    private String typeStr;
    public String tagTxt;
    private Device device;
    private boolean on;
    private boolean onEnable = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getTagTxt() {
        return tagTxt;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public boolean isOnEnable() {
        return onEnable;
    }

    public void setOnEnable(boolean onEnable) {
        this.onEnable = onEnable;
    }
}
