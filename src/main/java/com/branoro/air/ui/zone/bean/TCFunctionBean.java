/*
 * Holds the on/off state of a zone controller's functions as plain fields. One of them,
 * gearSwitch, is an integer level rather than a flag. The five-argument constructor fills every
 * field except selfCleanSwitch, which then stays false until setSelfCleanSwitch is called.
 */
package com.branoro.air.ui.zone.bean;

import com.branoro.air.ui.version4.beans.BaseBean;

/**
 * 区域控制器功能实体
 */
public class TCFunctionBean extends BaseBean {

    private boolean ecoSwitch;

    /**
     * Stored as an int, not a boolean, so it can carry more than two levels; no range is checked
     * here or in the setter.
     */
    private int gearSwitch;

    private boolean auxiliaryHeatSwitch;

    private boolean degreeHeatingSwitch;

    private boolean uvLightSwitch;

    private boolean selfCleanSwitch;

    public TCFunctionBean() {
        // Base Constructor
    }

    /**
     * selfCleanSwitch is not a parameter, so after this constructor it keeps its default of false.
     */
    public TCFunctionBean(boolean ecoSwitch, int gearSwitch,
                          boolean auxiliaryHeatSwitch, boolean degreeHeatingSwitch,
                          boolean uvLightSwitch) {
        this.ecoSwitch = ecoSwitch;
        this.gearSwitch = gearSwitch;
        this.auxiliaryHeatSwitch = auxiliaryHeatSwitch;
        this.degreeHeatingSwitch = degreeHeatingSwitch;
        this.uvLightSwitch = uvLightSwitch;
    }

    public boolean isEcoSwitch() {
        return ecoSwitch;
    }

    public void setEcoSwitch(boolean ecoSwitch) {
        this.ecoSwitch = ecoSwitch;
    }

    public int getGearSwitch() {
        return gearSwitch;
    }

    public void setGearSwitch(int gearSwitch) {
        this.gearSwitch = gearSwitch;
    }

    public boolean isAuxiliaryHeatSwitch() {
        return auxiliaryHeatSwitch;
    }

    public void setAuxiliaryHeatSwitch(boolean auxiliaryHeatSwitch) {
        this.auxiliaryHeatSwitch = auxiliaryHeatSwitch;
    }

    public boolean isDegreeHeatingSwitch() {
        return degreeHeatingSwitch;
    }

    public void setDegreeHeatingSwitch(boolean degreeHeatingSwitch) {
        this.degreeHeatingSwitch = degreeHeatingSwitch;
    }

    public boolean isUvLightSwitch() {
        return uvLightSwitch;
    }

    public void setUvLightSwitch(boolean uvLightSwitch) {
        this.uvLightSwitch = uvLightSwitch;
    }

    public boolean isSelfCleanSwitch() {
        return selfCleanSwitch;
    }

    public void setSelfCleanSwitch(boolean selfCleanSwitch) {
        this.selfCleanSwitch = selfCleanSwitch;
    }
}
