/*
 * Holds one zone's display and control state: name, on/off, damper power and opening, sensor
 * temperature, and whether temperature and fan can be controlled. Its main logic is
 * setupEnableMinManRange. It turns the zone controller's temperature into a window of adjustable
 * temperatures, using the unit flag and the minTemp/maxTemp limits. setupZone copies live values
 * from a freshly received ZoneBean into this one, so the same object can stay bound to the list.
 */
package com.branoro.air.ui.zone.bean;

import android.os.Bundle;

import com.branoro.air.ui.component.adapter.IBaseDiffData;
import com.branoro.air.ui.version4.beans.BaseBean;

/**
 * 区域信息
 */
public class ZoneBean extends BaseBean implements IBaseDiffData {

    /**
     * 区域名称
     */
    public String roomName;

    /**
     * 0代表关，1代表开
     */
    public int zoneSwitcher = 1;

    /**
     * 区域ID
     */
    public int roomId = -1;

    /**
     * 是否被选中
     */
    private boolean isSelect;

    /**
     * 阀门电源
     */
    private boolean damperPower;

    /**
     * 子机传感器温度
     */
    private float subControllerTemp;

    /**
     * 阻尼开度
     */
    private int damperOpening = 100;

    /**
     * 是否能控制温度
     */
    private boolean enableControlTemp;

    /**
     * 是否可以控制风
     */
    private boolean enableControlFan = true;

    /**
     * 最低可调节的温度
     * 摄氏度/华氏度
     */
    private int minTemp = 17;

    /**
     * 最高可调节的温度
     * 摄氏度/华氏度
     */
    private int maxTemp = 30;

    /**
     * 根据控制器温度获取出区域的可调节温度范围
     */
    private float enableMinTemp = 17;
    /**
     * Upper bound of the adjustable window. It is written together with enableMinTemp by
     * setupEnableMinManRange, and starts equal to the default maxTemp of 30.
     */
    private float enableMaxTemp = 30;

    /**
     * 是否存在半点值
     */
    private boolean isHaveHalfPoint = false;

    /**
     * 单位是否是摄氏度
     */
    private boolean isCelsiusUnit = true;

    /**
     * adapter position
     */
    private int adapterPosition;

    public ZoneBean() {

    }

    /**
     * The range is computed last, with the default limits of 17 and 30 and Celsius units, since no
     * unit or limit has been set yet.
     */
    public ZoneBean(int roomId, String roomName, boolean damperPower,
                    float subControllerTemp, int damperOpening,
                    boolean enableControlTemp, boolean enableControlFan) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.damperPower = damperPower;
        this.subControllerTemp = subControllerTemp;
        this.damperOpening = damperOpening;
        this.enableControlTemp = enableControlTemp;
        this.enableControlFan = enableControlFan;
        setupEnableMinManRange(subControllerTemp);
    }

    public ZoneBean(String roomName) {
        this.roomName = roomName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isDamperPower() {
        return damperPower;
    }

    public void setDamperPower(boolean damperPower) {
        this.damperPower = damperPower;
    }

    public float getSubControllerTemp() {
        return subControllerTemp;
    }

    /**
     * Changing the sensor temperature here does not recompute the adjustable window;
     * setupEnableMinManRange must be called separately.
     */
    public void setSubControllerTemp(float subControllerTemp) {
        this.subControllerTemp = subControllerTemp;
    }

    public int getDamperOpening() {
        return damperOpening;
    }

    public void setDamperOpening(int damperOpening) {
        this.damperOpening = damperOpening;
    }

    public boolean isEnableControlTemp() {
        return enableControlTemp;
    }

    public void setEnableControlTemp(boolean enableControlTemp) {
        this.enableControlTemp = enableControlTemp;
    }

    public boolean isEnableControlFan() {
        return enableControlFan;
    }

    public void setEnableControlFan(boolean enableControlFan) {
        this.enableControlFan = enableControlFan;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public boolean isHaveHalfPoint() {
        return isHaveHalfPoint;
    }

    public void setHaveHalfPoint(boolean haveHalfPoint) {
        isHaveHalfPoint = haveHalfPoint;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public float getEnableMinTemp() {
        return enableMinTemp;
    }

    public void setEnableMinTemp(float enableMinTemp) {
        this.enableMinTemp = enableMinTemp;
    }

    public float getEnableMaxTemp() {
        return enableMaxTemp;
    }

    public void setEnableMaxTemp(float enableMaxTemp) {
        this.enableMaxTemp = enableMaxTemp;
    }

    /**
     * 获取当前区域最高和最低可以调节的温度值
     *
     * @param controllerTemp 区域控制器温度
     */
    public void setupEnableMinManRange(float controllerTemp) {
        // The window is the controller temperature plus or minus 2 in Celsius or 4 in Fahrenheit.
        // Example in Celsius with limits 17 and 30: 25 gives 23 to 27, 30 gives 28 to 30, and 16
        // gives 17 to 18.
        float diff = isCelsiusUnit ? 2 : 4;
        float minTemp = controllerTemp - diff;
        float maxTemp;
        // The upper bound is clamped to maxTemp only when the controller temperature itself is at
        // or above maxTemp.
        if (controllerTemp >= this.maxTemp) {
            maxTemp = this.maxTemp;
        } else {
            maxTemp = controllerTemp + diff;
        }
        // Likewise, the lower bound becomes minTemp only when the controller temperature is at or
        // below minTemp.
        if (controllerTemp <= this.minTemp) {
            minTemp = this.minTemp;
        }
        enableMaxTemp = maxTemp;
        enableMinTemp = minTemp;
    }

    public void setCelsiusUnit(boolean celsiusUnit) {
        isCelsiusUnit = celsiusUnit;
    }

    public boolean isCelsiusUnit() {
        return isCelsiusUnit;
    }

    /**
     * Copies live state from another bean, but not roomId, selection, fan control, limits, units
     * or the adjustable window. It does not call setupEnableMinManRange either, so the window
     * keeps its old values after the copy.
     */
    public void setupZone(ZoneBean zoneBean) {
        setDamperPower(zoneBean.isDamperPower());
        setDamperOpening(zoneBean.getDamperOpening());
        setSubControllerTemp(zoneBean.getSubControllerTemp());
        this.roomName = zoneBean.roomName;
        this.zoneSwitcher = zoneBean.zoneSwitcher;
        setDamperOpening(zoneBean.getDamperOpening());
        setHaveHalfPoint(zoneBean.isHaveHalfPoint());
        setEnableControlTemp(zoneBean.isEnableControlTemp());
    }

    /**
     * Returns roomName unchanged, with no conversion.
     */
    public String toUniCodeRoomName() {
        return roomName;
    }

    @Override
    public Bundle getChangePayload(IBaseDiffData newItemData) {
        return null;
    }

    @Override
    public String getItemSameId() {
        return null;
    }
}
