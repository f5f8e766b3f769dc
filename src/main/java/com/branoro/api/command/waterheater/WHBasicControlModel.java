/*
 * Builds and parses the basic control frame. toBytes takes its settings from a WHStatusModel and
 * stamps in the current time from DateInfoUtil. It also reuses tr, td, the force flags and
 * tdEnable captured by the last toModel, while toModel copies fixed positions of a received frame
 * into the public fields. tr and td are static, so a parse on any instance changes what every
 * instance sends next. Before any parse these carried-over values are 0.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.waterheater.util.WHTemperatureUtil;
import com.branoro.basic.utils.DateInfoUtil;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.Arrays;

public class WHBasicControlModel extends FactoryDataBody {

    private static final String TAG = WHBasicControlModel.class.getSimpleName();

    /**
     * 00: off
     * 01: on
     */
    public byte power;

    /**
     * Mode Value
     */
    public byte mode;

    /**
     * Temperature set
     */
    public byte ts;

    /**
     * Temperature Range Value
     */
    public static byte tr;

    /**
     * Force function Status
     * bit0: forcePump
     * bit1: forceCondenserRecycle
     * bit2: forceManualDefrost
     * bit3: muteEnable
     * bit4: vacationEnable
     * bit6: tdEnable
     * bit7: tempUnit
     */
    public byte forcePump;

    public byte forceCondenserRecycle;
    public byte forceManualDefrost;
    public byte muteEnable;
    public byte vacationEnable;
    public byte forceEHeating;
    public byte tdEnable;
    public byte tempUnit;

    /**
     * Static like tr: shared by all instances and overwritten by every toModel.
     */
    public static byte td;

    public byte vacationDayHighByte;//vacation value
    public byte vacationDayLowByte;//vacation value
    /**
     * 时间
     *
     */
    public byte vacationStartYear;
    public byte vacationStartMonth;
    public byte vacationStartDay;
    public byte vacationTempSet;

    public byte scheduleMode;

    public byte maxTempSetUpLimit;


    /**
     * Length follows the model's capabilities: 22 bytes by default, 24 with smart mode, heat pump
     * mode or the new version. It is 25 with DR or unit switching, even when none of the 24-byte
     * conditions hold, and bytes 22 to 24 are written only when the array reaches them.
     */
    public byte[] toBytes(WHStatusModel model){
        byte[] command = new byte[22];
        if (model.isSupportSmartMode() || model.isSupportHeatPumpMode() || model.isNewVersionWaterHeater()) {
            command = new byte[24];
        }
        if (model.isSupportDr() || model.isSupportTempUnitSwitch()) {
            command = new byte[25];
        }
        // After a unit change, the set point, vacation and maximum temperatures go through
        // covertModelTempInControlCmd with the current unit; otherwise they are sent as stored.
        boolean isTempUnitChange = model.getLastTempUnit() != model.getTempUnit();
        command[0] = (byte) 0x01;
        command[1] = (byte) 0x01;
        command[2] = (byte) (model.getPower() ? 1 : 0);
        command[3] = (byte) (model.getModeSet());
        if (isTempUnitChange) {
            command[4] = (byte) WHTemperatureUtil.covertModelTempInControlCmd(model.getTempSet(), model.isCelsiusUnit());
        } else {
            command[4] = (byte) model.getTempSet();
        }
        command[5] = tr;
        command[6] = (byte) 0x00;
        command[7] = td;
        // Combines the force flags and tdEnable from the last parse with mute and vacation from the model.
        // tdEnable keeps its bit6 value, and bit7 is set when the unit is not Celsius.
        command[8] = (byte) (((forcePump | forceCondenserRecycle |
                forceManualDefrost)) | ((model.getMute() ? 1 : 0) << 3) | ((model.getVacationEnable() ? 1 : 0) << 4) | tdEnable | ((model.isCelsiusUnit() ? 0 : 1) << 7));
        command[9] = model.getVacationDayHighByte();
        command[10] = model.getVacationDayLowByte();

        DateInfoUtil dateInfoUtil = new DateInfoUtil();
        L.d(TAG,dateInfoUtil.toString());
        // Bytes 11 to 17 carry the current date and time; the year is split into year / 100 and
        // year % 100.
        command[11] = (byte) (dateInfoUtil.getYear() / 100);
        command[12] = (byte) (dateInfoUtil.getYear() % 100);
        command[13] = (byte) dateInfoUtil.getMonth();
        command[14] = (byte) dateInfoUtil.getDay();
        command[15] = (byte) dateInfoUtil.getWeekInCustom();
        command[16] = (byte) dateInfoUtil.getHour();
        command[17] = (byte) dateInfoUtil.getMinute();
        // The vacation start date is sent at bytes 18 to 20, whereas a received frame holds it at
        // data[11] to data[13].
        command[18] = (byte) model.getVacationStartYear();
        command[19] = (byte) model.getVacationStartMonth();
        command[20] = (byte) model.getVacationStartDay();
        if (isTempUnitChange) {
            command[21] = (byte) WHTemperatureUtil.covertModelTempInControlCmd(model.getVacationTempSet(), model.isCelsiusUnit());
        } else {
            command[21] = (byte) model.getVacationTempSet();
        }
        if (command.length >= 23) {
            command[22] = (byte) model.getScheduleMode();
        }
        if (command.length >= 24) {
            if (isTempUnitChange) {
                command[23] = (byte) WHTemperatureUtil.covertModelTempInControlCmd(model.getMaxTempSetUp(), model.isCelsiusUnit());
            } else {
                command[23] = (byte) model.getMaxTempSetUp();
            }
        }
        if (command.length >= 25) {
            command[24] = model.isDrEnable() ? (byte) 0x1 : (byte) 0x0;
        }
        return addHead(command, (byte) -51, false);
    }

    /**
     * Reads data[2] to data[14] unconditionally, so the frame must be at least 26 bytes (10
     * leading, 15 data, 1 trailing); shorter frames throw. scheduleMode and maxTempSetUpLimit keep
     * their previous values when the frame stops before them.
     */
    public WHBasicControlModel toModel(byte[] bytes) {
        L.i(TAG, "  data0 = " + printHexString(bytes));
        // 获取数据
        byte[] data = Arrays.copyOfRange(bytes, 10, bytes.length - 1);
        L.i(TAG, "  data1 = " + printHexString(data));

        power = data[2];
        mode = data[3];
        ts = data[4];
        tr = data[5];
        forceEHeating = (byte) (data[6]);
        td = (byte) (data[7]);
        forcePump = (byte) (data[8] & 0x1);
        // Each flag keeps its masked value in place, e.g. forceCondenserRecycle is 0 or 0x02 and
        // tdEnable 0 or 0x40. This lets toBytes OR them back without shifting.
        forceCondenserRecycle = (byte) (data[8] & 0x2);
        forceManualDefrost = (byte) (data[8] & 0x4);
        muteEnable = (byte) (data[8] & 0x8);
        vacationEnable = (byte) (data[8] & 0x10);
        tdEnable = (byte) (data[8] & 0x40);
        tempUnit = (byte) (data[8] & 0x80);
        vacationDayHighByte = data[9];
        vacationDayLowByte = data[10];
        vacationStartYear = data[11];
        vacationStartMonth = data[12];
        vacationStartDay = data[13];
        vacationTempSet = data[14];
        if (data.length >= 16) {
            scheduleMode = data[15];
        }
        if (data.length >= 17) {
            maxTempSetUpLimit = data[16];
        }
        return this;
    }

    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @Override
    public Object toObject(byte[] bytes) {
        return null;
    }

    @Override
    public void setDataBodyStatus(DeviceBean device) {

    }

}
