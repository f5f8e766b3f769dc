/*
 * Holds one appliance state, mostly as raw protocol bytes plus decoded temperatures, and turns it
 * into a control frame. getDeviceBean has DataResponseOld fill a fresh instance from a status
 * frame. toBytes encodes power, mode, set temperature and fan into a 0x40 body and passes it to
 * FactoryDataBody.addHead with applianceType. The copy constructor and setDeviceStatus copy a
 * fixed subset of fields; all other fields keep their current values.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;
import com.branoro.util.TemperatureUtil;

public class DeviceStatus extends BaseDevice {
    protected byte runmodeCmd;//运行命令
    protected byte controlSrc;
    protected byte addupCmd;


    protected int expand_temp;
    /**
     * Whole degrees in the unit tempUnit selects; the half-degree flag is kept separately in
     * setTemperature_dot.
     */
    public int setTemperature;

    protected byte powerSaver,
            setExpand;


    protected byte time3;
    protected byte time1;
    protected byte timeLimit;
    public byte humidity;
    protected byte double_temp, timerEffe;
    public byte Eight_Hot;
    protected byte ptcButton, setCmd, alarmSleep;
    protected byte wiseEye, errMark, childSleepMode,
            coolFan, clearCmd, powerValue3, powerValue2, powerValue1;
    public byte changeCosySleep, resetCmd, cosySleep, save, lowFerqFan,
            nightLight, superFan, setExpand_dot, feelOwn, selfFeelOwn, keyStatus, keyBtn;
    protected byte imodeResume, catchCold;
    public byte errInfo;
    protected byte T1_dot, T4_dot;
    protected byte exchangeAir,
            dryClean, setallusageCmd;
    public byte light, pmvFunc_H, pmvFunc_L, pwmMode, setTemperature_dot, timerMode, peakElec, naturalFan;
    public byte powerStatus, mode, timer_on_hour, timer_on, timer_off_hour, timer_off;
    public byte timer_off_min, timer_on_min, updownFan, leftRightFan, ptcAssis, tempUnit, fanSpeed, turbo, cleanFanTime, dusFull, cleanUp, eco;
    protected byte test2;
    public byte sleepFunc;
    public byte protocol;
    /**
     * Set in Celsius by the decoder and replaced with Fahrenheit degrees when tempUnit is 1 and
     * the conversion succeeds.
     */
    public double indoor_temp,
            outdoor_temp;
    /** Heat pump (0xC3): domestic hot water set temperature and its turbo. */
    public double atwDhwSetTemperature;
    public boolean atwDhwTurbo;
    /** The type of the appliance whose frame this came from: 0xAC, or 0xC3 for a heat pump. */
    public byte applianceType = (byte) 0xAC;

    /** Heating with the electric auxiliary heater on. */
    public boolean isAuxAndHeatMode() {
        // Both checks are needed, since isAuxMode alone is also true in other modes.
        return mode == 4 && ptcAssis == 1;
    }

    /** The electric auxiliary heater on. */
    public boolean isAuxMode() {
        return ptcAssis == 1;
    }

    /**
     * The 0x40 control that sets this state: bytes 1 to 3 (power, mode with the Celsius set
     * temperature, fan) sit where the 0xC0 status has them.
     */
    @Override
    public byte[] toBytes() {
        // Bytes 4 to 24 stay zero.
        byte[] body = new byte[25];
        body[0] = 0x40;
        body[1] = (byte) (powerStatus & 0x01);
        // In Fahrenheit the set temperature is converted back to Celsius through TemperatureUtil
        // and truncated toward zero. A result that does not parse as a float throws
        // NumberFormatException out of toBytes.
        int celsius = tempUnit == 1
                ? (int) Float.parseFloat(TemperatureUtil.fahrenheit2Centigrade(String.valueOf(setTemperature))) : setTemperature;
        // Mirrors the decoder's byte 12: Celsius minus 16 in the low nibble (clamped at 0 below
        // 16), bit 4 the half-degree flag, and mode in bits 5 to 7. For example, 24 °C with the
        // flag and mode 2 gives 8 | 0x10 | 0x40 = 0x58. Values above 31 wrap within the nibble.
        body[2] = (byte) ((Math.max(celsius - 16, 0) & 0x0F) | (setTemperature_dot != 0 ? 0x10 : 0) | (mode << 5));
        // Sent as stored, so a decoded status sends its snapped step (40, 60, 80 or 102) or the
        // kept raw value.
        body[3] = fanSpeed;
        return FactoryDataBody.addHead(body, applianceType, false);
    }

    /** A 0xC0 status frame decoded. */
    @Override
    public DeviceBean getDeviceBean(byte[] frame) {
        // A new decoder each call keeps its scratch fields from mixing two frames; the decoder
        // returns a DeviceStatus, which is cast to DeviceBean.
        return (DeviceBean) new DataResponseOld().toObject(frame);
    }


    @Override
    public String toString() {
        return ("设备状态:  " +
                "开关机=" + powerStatus +
                "   \n设定温度=" + setTemperature +
                "   \n温度单位=" + tempUnit +
                "  \n上下风=" + updownFan +
                "   \n左右风=" + leftRightFan +
                "   \n风速=" + fanSpeed +
                "   \n模式=" + mode +
                "   \n强劲=" + turbo +
                "   \nECO=" + eco +
                "   \n定时开机/时=" + timer_on_hour +
                "   \n定时开机/分=" + timer_on_min +
                "   \n定时关机/时=" + timer_off_hour +
                "   \n定时关机/分=" + timer_off_min +
                "  \n室内=" + indoor_temp +
                "  \n室外=" + outdoor_temp +
                "  \n8度制热" + Eight_Hot +
                "    \n尘满" + dusFull +
                "  \n清除尘满" + cleanFanTime
        );
    }

    public DeviceStatus() {
    }


    /**
     * A null source leaves every field at its default. Besides the fields setDeviceStatus copies,
     * this also copies catchCold and applianceType.
     */
    public DeviceStatus(DeviceStatus deviceStatus) {
        if (deviceStatus != null) {
            this.powerStatus = deviceStatus.powerStatus;
            this.setTemperature = deviceStatus.setTemperature;
            this.mode = deviceStatus.mode;
            this.fanSpeed = deviceStatus.fanSpeed;
            this.timer_on_hour = deviceStatus.timer_on_hour;
            this.timer_on = deviceStatus.timer_on;
            this.timer_off_hour = deviceStatus.timer_off_hour;
            this.timer_off = deviceStatus.timer_off;
            this.timer_off_min = deviceStatus.timer_off_min;
            this.timer_on_min = deviceStatus.timer_on_min;
            this.updownFan = deviceStatus.updownFan;
            this.leftRightFan = deviceStatus.leftRightFan;
            this.eco = deviceStatus.eco;
            this.tempUnit = deviceStatus.tempUnit;
            this.turbo = deviceStatus.turbo;
            this.cleanFanTime = deviceStatus.cleanFanTime;
            this.dusFull = deviceStatus.dusFull;
            this.Eight_Hot = deviceStatus.Eight_Hot;
            this.indoor_temp = deviceStatus.indoor_temp;
            this.outdoor_temp = deviceStatus.outdoor_temp;
            this.sleepFunc = deviceStatus.sleepFunc;
            this.catchCold = deviceStatus.catchCold;
            this.applianceType = deviceStatus.applianceType;
            Log.d("sleepFunc", "设置 sleepFunc = " + sleepFunc);
        }
    }

    /**
     * Unlike the constructor, a null argument throws NullPointerException. catchCold and
     * applianceType are not copied, so this object keeps its own appliance type for toBytes.
     */
    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.powerStatus = deviceStatus.powerStatus;
        this.setTemperature = deviceStatus.setTemperature;
        this.mode = deviceStatus.mode;
        this.fanSpeed = deviceStatus.fanSpeed;
        this.timer_on_hour = deviceStatus.timer_on_hour;
        this.timer_on = deviceStatus.timer_on;
        this.timer_off_hour = deviceStatus.timer_off_hour;
        this.timer_off = deviceStatus.timer_off;
        this.timer_off_min = deviceStatus.timer_off_min;
        this.timer_on_min = deviceStatus.timer_on_min;
        this.updownFan = deviceStatus.updownFan;
        this.leftRightFan = deviceStatus.leftRightFan;
        this.eco = deviceStatus.eco;
        this.tempUnit = deviceStatus.tempUnit;
        this.turbo = deviceStatus.turbo;
        this.cleanFanTime = deviceStatus.cleanFanTime;
        this.dusFull = deviceStatus.dusFull;
        this.Eight_Hot = deviceStatus.Eight_Hot;
        this.indoor_temp = deviceStatus.indoor_temp;
        this.outdoor_temp = deviceStatus.outdoor_temp;
        this.sleepFunc = deviceStatus.sleepFunc;
        Log.d("sleepFunc", "设置 sleepFunc = " + sleepFunc);
    }


}
