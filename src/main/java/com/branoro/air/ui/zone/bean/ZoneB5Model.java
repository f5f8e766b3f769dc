/*
 * Turns a parsed zone status into six read-only feature flags. The constructor reads each flag
 * once, and the object only exposes them through getters afterwards.
 */
package com.branoro.air.ui.zone.bean;

import com.branoro.air.ui.lua.zone.ZoneB5Status;
import com.branoro.bean.base.DeviceBean;

public class ZoneB5Model extends DeviceBean {

    private boolean eightHeat;
    private boolean uvLight;
    private boolean selfClean;
    private boolean eco;
    private boolean isSupportHalfPoint;
    private boolean ptc;

    /**
     * Each flag is true only when its status field equals exactly 1; 0 or any other value gives
     * false. getStatus() is called once per flag, so a null status makes construction throw.
     */
    public ZoneB5Model(ZoneB5Status zoneB5Status) {
        this.eco = zoneB5Status.getStatus().getEco_select() == 1;
        this.eightHeat = zoneB5Status.getStatus().getTemperature8_switch_flag_whether_effective() == 1;
        this.selfClean = zoneB5Status.getStatus().getSelf_clean_select() == 1;
        // uvLight is taken from the negative-ion field of the status.
        this.uvLight = zoneB5Status.getStatus().getNegative_ion() == 1;
        this.isSupportHalfPoint = zoneB5Status.getStatus().getPoint_temperature_function_select() == 1;
        ptc = zoneB5Status.getStatus().getElectric_heat_function_selection_bit() == 1;
    }

    @Override
    public DeviceBean getDeviceBean(byte[] deviceId) {
        return null;
    }

    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    public boolean isEco() {
        return eco;
    }

    public boolean isEightHeat() {
        return eightHeat;
    }

    public boolean isSelfClean() {
        return selfClean;
    }

    public boolean isUvLight() {
        return uvLight;
    }

    public boolean isSupportHalfPoint() {
        return isSupportHalfPoint;
    }

    public boolean isPtc() {
        return ptc;
    }
}
