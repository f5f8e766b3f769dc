/*
 * Holds the full status of a water heater and converts it to and from a binary frame. toModel
 * strips a 10-byte prefix and one trailing byte from a received body. It then decodes flags,
 * temperatures, schedules and optional tail bytes into the fields of this same instance and
 * returns it. toBytes packs the same fields back into a 52-byte payload, using the index layout
 * toModel reads, and hands it to FactoryDataBody.addHead. Setters such as setMode,
 * setHolidayConfig and setTempUnit edit the state in between, but the next toModel overwrites
 * those fields in place, while tail fields that a shorter frame does not reach keep their older
 * values.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.Arrays;

public class WHStatusModel extends DeviceBean {
    public static final String TAG = WHStatusModel.class.getSimpleName();
    /**
     * 热泵模式/节能模式
     */
    private boolean economyMode;
    /**
     * The flags from economyMode through ECO share status byte 2, bits 1 to 6, in both toModel and
     * toBytes. economyMode, hybridMode and eHeaterMode are three of the flags getModeSet checks.
     */
    private boolean hybridMode;        //混合模式
    private boolean eHeaterMode;    //电加热模式
    private boolean highTemp;
    private boolean dualCoreFastHeating;
    private boolean ECO;            //是否为ECONOMY模式
    private boolean maintenanceReminderFuncEnable;
    /**
     * Holds the signed byte from index 8, or the converted value when the frame turns on
     * negative-number decoding.
     */
    private int outdoorTemp;
    private int actualTankTemp;        //实际水箱温度
    private boolean maintenanceReminderStatus;
    private int tempSet;            //目标水温
    private boolean power;
    private boolean vacationEnable;
    private int autoDisinfectWeekSet;
    private int autoDisinfectHourSet;
    private int autoDisinfectMinSet;
    /**
     * The vacation length is split across two bytes; setHolidayConfig writes a high byte of 0 or
     * 1.
     */
    private byte vacationDayLowByte;
    private byte vacationDayHighByte;
    /**
     * Read from bit 7 of byte 35; setTempUnit moves the old value into lastTempUnit before
     * replacing it.
     */
    private int tempUnit;
    private int lastTempUnit;       //上一次选择温度单位
    private int minTempSet;    //最低可设置温度
    private int maxTempSet;    //最大可设置温度
    /**
     * The request id that isNeedUpdateUI compares against; it stays 0 until setCacheQueryRequestId
     * is called.
     */
    private long mCacheQueryRequestId;

    /**
     * These are the values setMode accepts and getModeSet returns; each one maps to exactly one
     * mode flag.
     */
    public static final int MODE_ECONOMY = 1;
    public static final int MODE_HYBRID = 2;
    public static final int MODE_E_HEATING = 3;
    public static final int MODE_SMART = 4;
    //能耗模式
    public static final int MODE_HEAT_PUMP = 5;

    private boolean disinfectFuncEnable;
    private int vacationTempSet;
    private int vacationStartMonth;
    private int vacationStartYear;
    private int vacationStartDay;
    private int compressorTopTemp;      //压缩机出水温度
    private int condenserTemp;          //冷凝器盘管温度
    private int errorCode;              //故障代码
    private int reservation1TempSet;    //预约1：定时加热温度设置
    private boolean reservation1Enable;
    private int reservation1StartHour;
    private int reservation1StartMIn;
    private int reservation1EndHour;
    private int reservation1EndMin;
    private int reservation2TempSet;    //预约2：定时加热温度设置
    private boolean reservation2Enable;
    private int reservation2StartHour;
    private int reservation2StartMIn;
    private int reservation2EndHour;
    private int reservation2EndMin;
    private boolean lowerEHeating;          //下电加
    private boolean upperEHeating;          //上电加
    private boolean pump;                   //排水泵
    //压缩机
    private boolean compressor;
    private boolean middleFan;              //中风扇
    private boolean fourWayValve;          //四通阀
    private boolean lowerFan;
    private boolean upperFan;
    private boolean hasEHeating;           //电加状态
    private boolean timer1Enable;          //定时模式1
    private boolean timer2Enable;          //定时模式2
    private boolean timer3Enable;          //定时模式3
    private boolean timer4Enable;          //定时模式4
    private boolean timer5Enable;          //定时模式5
    private boolean timer6Enable;          //定时模式6
    private boolean smartFuncEnable;
    private boolean recycleWaterFuncEnable;
    private int time1EnableHour;
    private int time1EnableMin;
    private int time1DisableHour;
    private int time1DisableMin;
    private int time2EnableHour;
    private int time2EnableMin;
    private int time2DisableHour;
    private int time2DisableMin;
    private int deviceModelInfo;          //型号区分
    private int remainingHotWater;                    //剩余热水量
    private boolean smartGridEnable;        //智能电网
    private boolean multiTerminalEnable;    //多端联网
    /**
     * Week schedule slots, six per day. Each day's byte, from 38 for Sunday to 44 for Saturday,
     * holds slots 1 to 6 in bits 0 to 5.
     */
    public boolean sundaySchedule1Enable;
    public boolean sundaySchedule2Enable;
    public boolean sundaySchedule3Enable;
    public boolean sundaySchedule4Enable;
    public boolean sundaySchedule5Enable;
    public boolean sundaySchedule6Enable;
    public boolean mondaySchedule1Enable;
    public boolean mondaySchedule2Enable;
    public boolean mondaySchedule3Enable;
    public boolean mondaySchedule4Enable;
    public boolean mondaySchedule5Enable;
    public boolean mondaySchedule6Enable;
    public boolean tuesdaySchedule1Enable;
    public boolean tuesdaySchedule2Enable;
    public boolean tuesdaySchedule3Enable;
    public boolean tuesdaySchedule4Enable;
    public boolean tuesdaySchedule5Enable;
    public boolean tuesdaySchedule6Enable;
    public boolean wednesdaySchedule1Enable;
    public boolean wednesdaySchedule2Enable;
    public boolean wednesdaySchedule3Enable;
    public boolean wednesdaySchedule4Enable;
    public boolean wednesdaySchedule5Enable;
    public boolean wednesdaySchedule6Enable;
    public boolean thursdaySchedule1Enable;
    public boolean thursdaySchedule2Enable;
    public boolean thursdaySchedule3Enable;
    public boolean thursdaySchedule4Enable;
    public boolean thursdaySchedule5Enable;
    public boolean thursdaySchedule6Enable;
    public boolean fridaySchedule1Enable;
    public boolean fridaySchedule2Enable;
    public boolean fridaySchedule3Enable;
    public boolean fridaySchedule4Enable;
    public boolean fridaySchedule5Enable;
    public boolean fridaySchedule6Enable;
    public boolean saturdaySchedule1Enable;
    public boolean saturdaySchedule2Enable;
    public boolean saturdaySchedule3Enable;
    public boolean saturdaySchedule4Enable;
    public boolean saturdaySchedule5Enable;
    public boolean saturdaySchedule6Enable;

    private boolean isSupportSmartMode;     //是否支持智能模式
    private boolean isSupportHeatPumpMode;  //是否支持能耗模式
    private boolean muteFuncEnable;                    //静音\智能净菌
    private boolean muteFuncStatus;
    /**
     * Set only through setWHB1Model, which also copies mIsNewVersionWaterHeater from it.
     */
    private WHB1Model mWHB1Model;
    private boolean mIsNewVersionWaterHeater; //是否是b1新模块的n8热泵热水器
    /**
     * Holds raw byte 56 when the frame reaches it; the SCHEDULE_MODE constants below name the
     * values 0, 1 and 2.
     */
    private int scheduleMode;      //开启周模式\日模式计划时间
    
    public static final int SCHEDULE_MODE_NONE = 0;
    public static final int SCHEDULE_MODE_WEEK = 1;
    public static final int SCHEDULE_MODE_DAY = 2;

    //设置华氏度为单位时，负数温度不需要用补码表示
    private boolean isSupportNegativeNumber;//是否开启新协议

    /**
     * This flag and isSupportTempUnitSwitch are set only when deviceModelInfo is 9.
     */
    private boolean isSupportDr;        //是否支持DR
    private boolean isSupportTempUnitSwitch;     //是否支持摄氏度和华氏度单位切换

    private boolean disinfectForceFuncEnable;     //是否强制进行消毒的开关

    private int drOption;   //dr模式预留参数
    private boolean drEnable;   //是否开启DR模式

    /**
     * Tail bytes 59 to 61 fill the disinfection limits and the set point; they stay 0 until a
     * frame long enough to reach them arrives.
     */
    private int disinfectTempSet;   //消毒温度设置值
    private int disinfectTempSetUpLimit;   //消毒温度可设置的最高值
    private int disinfectTempSetDownLimit; //消毒温度可设置的最低值

    /**
     * Filled from tail bytes 57 and 58 through toIntValue, so the range is 0 to 255.
     */
    private int maxTempSetUpLimit;   //模式温度可设置的最高值
    private int maxTempSetDownLimit; //模式温度可设置的最低值
    /**
     * Copied from maxTempSet when tail byte 57 is present, or set directly through
     * setMaxTempSetUp.
     */
    private int maxTempSetUp;       //实时模式最高温度

    /**
     * Signed bytes from indexes 5 and 6, which toBytes writes back unchanged.
     */
    private int tankUpperTemp;
    private int tankLowerTemp;
    private boolean isElectricRodException;//电加热异常；此异常状态为是否正常使用无影响
    /**
     * These three flags come from bits 0 to 2 of tail byte 52. electricHeatingMode is also the
     * flag behind MODE_HEAT_PUMP in setMode and getModeSet.
     */
    private boolean holidayMode;
    private boolean hybridMotionMode;
    private boolean electricHeatingMode;

    /**
     * Stores the id that isNeedUpdateUI compares against.
     */
    @Override
    public void setCacheQueryRequestId(long requestId) {
        mCacheQueryRequestId = requestId;
    }

    /**
     * Returns true when the given id is at or below the stored one. With 7 stored, ids 5 and 7
     * give true and 8 gives false. Before any call to setCacheQueryRequestId the stored id is 0,
     * so only ids of 0 or less pass.
     */
    @Override
    public boolean isNeedUpdateUI(long requestId) {
        L.d("isNeedUpdateUI", "currentRequestId:" + requestId);
        L.d("isNeedUpdateUI", "mCacheQueryRequestId:" + mCacheQueryRequestId);
        return requestId <= mCacheQueryRequestId;
    }
    /**
     * Bit 7 of status byte 2. toModel reads it and toBytes writes it back, and no setter in this
     * class changes it.
     */
    private boolean appStatusChanged;
    @Override
    public byte[] toBytes() {
        // The payload is fixed at 52 bytes, indexes 0 to 51; the optional tail that toModel reads
        // from index 52 onward is not produced here.
        byte[] data = new byte[52];
        // Indexes 0 and 1 are constants, and toModel reads neither of them.
        data[0] = 0x01;
        data[1] = 0X01;
        // Status byte: power in bit 0, then economy, hybrid, electric heater, high temperature,
        // dual-core fast heating, ECO and appStatusChanged in bits 1 to 7. These match the masks
        // toModel applies to data[2].
        data[2] = (byte) ((power ? 0b00000001 : 0) | (economyMode ? 0b00000010 : 0) | (hybridMode ? 0b00000100 : 0)
                | (eHeaterMode ? 0b00001000 : 0) | (highTemp ? 0b00010000 : 0) | (dualCoreFastHeating ? 0b00100000 : 0)
                | (ECO ? 0b01000000 : 0) | (appStatusChanged ? 0b10000000 : 0));
        // Each int is narrowed by a plain byte cast, which keeps only its low 8 bits. A value of
        // -5 becomes 0xFB and 200 becomes 0xC8. toModel reads these back as -5 or 200, depending
        // on whether that index is read signed or through toIntValue.
        data[3] = (byte) tempSet;
        data[4] = (byte) actualTankTemp;
        data[5] = (byte) tankUpperTemp;
        data[6] = (byte) tankLowerTemp;
        data[7] = (byte) condenserTemp;
        data[8] = (byte) outdoorTemp;
        data[9] = (byte) compressorTopTemp;
        data[10] = (byte) maxTempSet;
        data[11] = (byte) minTempSet;
        data[12] = (byte) time1EnableHour;
        data[13] = (byte) time1EnableMin;
        data[14] = (byte) time1DisableHour;
        data[15] = (byte) time1DisableMin;
        data[16] = (byte) time2EnableHour;
        data[17] = (byte) time2EnableMin;
        data[18] = (byte) time2DisableHour;
        data[19] = (byte) time2DisableMin;
        data[20] = (byte) errorCode;
        data[21] = (byte) reservation1TempSet;
        data[22] = (byte) reservation1StartHour;
        data[23] = (byte) reservation1StartMIn;
        data[24] = (byte) reservation2TempSet;
        data[25] = (byte) reservation2StartHour;
        data[26] = (byte) reservation2StartMIn;
        // Shift binds tighter than OR, so each flag lands on its own bit, from lowerEHeating in
        // bit 0 to upperFan in bit 7. With only pump and compressor on, the byte is 0b00001100.
        data[27] = (byte) ((lowerEHeating ? 1 : 0) | (upperEHeating ? 1 : 0) << 1 | (pump ? 1 : 0) << 2
                | (compressor ? 1 : 0) << 3 | (middleFan ? 1 : 0) << 4 | (fourWayValve ? 1 : 0) << 5
                | (lowerFan ? 1 : 0) << 6 | (upperFan ? 1 : 0) << 7);
        // Same packing for byte 28, from hasEHeating in bit 0 to disinfectFuncEnable in bit 7, in
        // the order toModel unpacks it.
        data[28] = (byte) ((hasEHeating ? 1 : 0) | (timer1Enable ? 1 : 0) << 1 | (timer2Enable ? 1 : 0) << 2
                | (reservation1Enable ? 1 : 0) << 3 | (reservation2Enable ? 1 : 0) << 4 | (smartFuncEnable ? 1 : 0) << 5
                | (recycleWaterFuncEnable ? 1 : 0) << 6 | (disinfectFuncEnable ? 1 : 0) << 7);
        data[29] = (byte) deviceModelInfo;
        data[30] = (byte) reservation1EndHour;
        data[31] = (byte) reservation1EndMin;
        data[32] = (byte) reservation2EndHour;
        data[33] = (byte) reservation2EndMin;
        data[34] = (byte) remainingHotWater;
        // Bit 7 is set only when tempUnit equals exactly 1; any other value goes out as 0.
        data[35] = (byte) ((vacationEnable ? 1 : 0) | (smartGridEnable ? 1 : 0) << 1 | (multiTerminalEnable ? 1 : 0) << 2
                | (timer3Enable ? 1 : 0) << 3 | (timer4Enable ? 1 : 0) << 4 | (timer5Enable ? 1 : 0) << 5
                | (timer6Enable ? 1 : 0) << 6 | (tempUnit == 1 ? 1 : 0) << 7);
        // High byte first, then low; setHolidayConfig shows how a day count is split into the two.
        data[36] = vacationDayHighByte;
        data[37] = vacationDayLowByte;
        // Bits 0 to 5 of each byte from 38 to 44 hold the six schedule slots for Sunday through
        // Saturday. The Sunday and Monday bytes also carry the maintenance and mute flags in bits
        // 6 and 7.
        data[38] = (byte) ((sundaySchedule1Enable ? 1 : 0) | (sundaySchedule2Enable ? 1 : 0) << 1 | (sundaySchedule3Enable ? 1 : 0) << 2
                | (sundaySchedule4Enable ? 1 : 0) << 3 | (sundaySchedule5Enable ? 1 : 0) << 4 | (sundaySchedule6Enable ? 1 : 0) << 5
                | (maintenanceReminderFuncEnable ? 1 : 0) << 6 | (maintenanceReminderStatus ? 1 : 0) << 7);
        data[39] = (byte) ((mondaySchedule1Enable ? 1 : 0) | (mondaySchedule2Enable ? 1 : 0) << 1 | (mondaySchedule3Enable ? 1 : 0) << 2
                | (mondaySchedule4Enable ? 1 : 0) << 3 | (mondaySchedule5Enable ? 1 : 0) << 4 | (mondaySchedule6Enable ? 1 : 0) << 5
                | (muteFuncEnable ? 1 : 0) << 6 | (muteFuncStatus ? 1 : 0) << 7);
        // The Tuesday to Saturday bytes leave bits 6 and 7 at zero.
        data[40] = (byte) ((tuesdaySchedule1Enable ? 1 : 0) | (tuesdaySchedule2Enable ? 1 : 0) << 1 | (tuesdaySchedule3Enable ? 1 : 0) << 2
                | (tuesdaySchedule4Enable ? 1 : 0) << 3 | (tuesdaySchedule5Enable ? 1 : 0) << 4 | (tuesdaySchedule6Enable ? 1 : 0) << 5);
        data[41] = (byte) ((wednesdaySchedule1Enable ? 1 : 0) | (wednesdaySchedule2Enable ? 1 : 0) << 1 | (wednesdaySchedule3Enable ? 1 : 0) << 2
                | (wednesdaySchedule4Enable ? 1 : 0) << 3 | (wednesdaySchedule5Enable ? 1 : 0) << 4 | (wednesdaySchedule6Enable ? 1 : 0) << 5);
        data[42] = (byte) ((thursdaySchedule1Enable ? 1 : 0) | (thursdaySchedule2Enable ? 1 : 0) << 1 | (thursdaySchedule3Enable ? 1 : 0) << 2
                | (thursdaySchedule4Enable ? 1 : 0) << 3 | (thursdaySchedule5Enable ? 1 : 0) << 4 | (thursdaySchedule6Enable ? 1 : 0) << 5);
        data[43] = (byte) ((fridaySchedule1Enable ? 1 : 0) | (fridaySchedule2Enable ? 1 : 0) << 1 | (fridaySchedule3Enable ? 1 : 0) << 2
                | (fridaySchedule4Enable ? 1 : 0) << 3 | (fridaySchedule5Enable ? 1 : 0) << 4 | (fridaySchedule6Enable ? 1 : 0) << 5);
        data[44] = (byte) ((saturdaySchedule1Enable ? 1 : 0) | (saturdaySchedule2Enable ? 1 : 0) << 1 | (saturdaySchedule3Enable ? 1 : 0) << 2
                | (saturdaySchedule4Enable ? 1 : 0) << 3 | (saturdaySchedule5Enable ? 1 : 0) << 4 | (saturdaySchedule6Enable ? 1 : 0) << 5);

        data[45] = (byte) autoDisinfectWeekSet;
        data[46] = (byte) autoDisinfectHourSet;
        data[47] = (byte) autoDisinfectMinSet;
        data[48] = (byte) vacationStartYear;
        data[49] = (byte) vacationStartMonth;
        data[50] = (byte) vacationStartDay;
        data[51] = (byte) vacationTempSet;

        // The 0xCD argument and the false flag are passed to FactoryDataBody.addHead together with
        // this payload.
        return FactoryDataBody.addHead(data, (byte) 0xCD, false);
    }

    /**
     * Lists a subset of the fields, including several from the optional tail; toModel logs it at
     * the end of every parse.
     */
    @Override
    public String toString() {
        return "WHStatusModel {" +
                "power=" + power +
                ", economyMode=" + economyMode +
                ", hybridMode=" + hybridMode +
                ", eHeaterMode=" + eHeaterMode +
                ", smartMode=" + smartMode +
                ", isSupportHeatPumpMode=" + isSupportHeatPumpMode +
                ", isSupportSmartMode=" + isSupportSmartMode +
                ", isSupportNegativeNumber=" + isSupportNegativeNumber +
                ", maxTempSetUpLimit=" + maxTempSetUpLimit +
                ", maxTempSetDownLimit=" + maxTempSetDownLimit +
                ", disinfectTempSetUpLimit=" + disinfectTempSetUpLimit +
                ", disinfectTempSetDownLimit=" + disinfectTempSetDownLimit +
                ", disinfectTempSet=" + disinfectTempSet +

                ", highTemp=" + highTemp +
                ", dualCoreFastHeating=" + dualCoreFastHeating +
                ", ECO=" + ECO +
                ", maxTempSet=" + maxTempSet +
                ", minTempSet=" + minTempSet +
                ", tempSet=" + tempSet +
                ", actualTankTemp=" + actualTankTemp +
                ", tankUpperTemp=" + tankUpperTemp +
                ", tankLowerTemp=" + tankLowerTemp +
                ", condenserTemp=" + condenserTemp +
                ", outdoorTemp=" + outdoorTemp +
                ", compressorTopTemp=" + compressorTopTemp +
                ", errorCode=" + errorCode +
                ", reservation1TempSet=" + reservation1TempSet +
                ", reservation2TempSet=" + reservation2TempSet +
                ", deviceModelInfo=" + deviceModelInfo +
                ", tempUnit=" + tempUnit +
                ", maintenanceReminderFuncEnable=" + maintenanceReminderFuncEnable +
                ", maintenanceReminderStatus=" + maintenanceReminderStatus +
                ", disinfectFuncEnable=" + disinfectFuncEnable +
                ", disinfectForceFuncEnable=" + disinfectForceFuncEnable +
                ", timer1Enable=" + timer1Enable +
                ", timer2Enable=" + timer2Enable +
                ", timer3Enable=" + timer3Enable +
                ", timer4Enable=" + timer4Enable +
                ", timer5Enable=" + timer5Enable +
                ", timer6Enable=" + timer6Enable +
                ", reservation1Enable=" + reservation1Enable +
                ", reservation2Enable=" + reservation2Enable +
                ", sundaySchedule1Enable=" + sundaySchedule1Enable +
                ", sundaySchedule2Enable=" + sundaySchedule2Enable +
                ", sundaySchedule3Enable=" + sundaySchedule3Enable +
                ", sundaySchedule4Enable=" + sundaySchedule4Enable +
                ", sundaySchedule5Enable=" + sundaySchedule5Enable +
                ", sundaySchedule6Enable=" + sundaySchedule6Enable +

                ", drEnable=" + drEnable +
                ", drOption=" + drOption +
                ", isSupportTempUnitSwitch=" + isSupportTempUnitSwitch +
                ", isSupportDr=" + isSupportDr +
                '}';
    }

    public WHStatusModel() {
    }

    /**
     * Decodes a received body into this instance and returns this, not a new object. The body must
     * hold at least 63 bytes: 10 skipped at the front, 52 base bytes and one dropped at the end. A
     * shorter body makes copyOfRange or the index reads throw. Every base field is overwritten,
     * while each optional tail field is assigned only when the trimmed data reaches it.
     */
    public WHStatusModel toModel(byte[] body) {
        L.i(TAG, "  data0 = " + FactoryDataBody.printHexString(body));
        // All indexes below are relative to this trimmed array, so data[k] is body[10 + k], and
        // the last byte of body is excluded.
        byte[] data = Arrays.copyOfRange(body, 10, body.length - 1);
        L.i(TAG, "  data1 = " + FactoryDataBody.printHexString(data));
        // Each flag is masked, shifted down to bit 0 and compared with 1. Sign extension of a
        // negative byte does not matter, because the mask clears the extended bits.
        power = (data[2] & 0x01) == 1;
        economyMode = ((data[2] & 0x02) >> 1) == 1;
        hybridMode = ((data[2] & 0x04) >> 2) == 1;
        eHeaterMode = ((data[2] & 0x08) >> 3) == 1;
        highTemp = ((data[2] & 0x10) >> 4) == 1;
        dualCoreFastHeating = ((data[2] & 0x20) >> 5) == 1;
        ECO = ((data[2] & 0x40) >> 6) == 1;
        appStatusChanged = ((data[2] & 0x80) >> 7) == 1;

        // The set point and the limits go through toIntValue, giving 0 to 255, which covers
        // Fahrenheit values above 127. The measured temperatures below stay signed bytes, -128 to
        // 127, unless the negative-number branch further down replaces them.
        tempSet = toIntValue(data[3]);
        actualTankTemp = data[4];
        tankUpperTemp = data[5];
        tankLowerTemp = data[6];
        condenserTemp = data[7];
        outdoorTemp = data[8];

        compressorTopTemp = data[9];

        //设置华氏度为单位时，这里使用无符号的数来按照华氏度
        maxTempSet = toIntValue(data[10]);
        minTempSet = toIntValue(data[11]);

        // Timer and reservation hours and minutes are copied as signed bytes. errorCode is read
        // the same way, so a code of 0x80 or higher comes out negative.
        time1EnableHour = data[12];
        time1EnableMin = data[13];
        time1DisableHour = data[14];
        time1DisableMin = data[15];
        time2EnableHour = data[16];
        time2EnableMin = data[17];
        time2DisableHour = data[18];
        time2DisableMin = data[19];
        errorCode = data[20];
        reservation1TempSet = toIntValue(data[21]);
        reservation1StartHour = data[22];
        reservation1StartMIn = data[23];
        reservation2TempSet = toIntValue(data[24]);
        reservation2StartHour = data[25];
        reservation2StartMIn = data[26];

        // Byte 27 carries the running components, one per bit, in the same order toBytes writes
        // them.
        lowerEHeating = (data[27] & 0b00000001) == 1;
        upperEHeating = ((data[27] & 0b00000010) >> 1) == 1;
        pump = ((data[27] & 0b00000100) >> 2) == 1;
        compressor = ((data[27] & 0b00001000) >> 3) == 1;
        middleFan = ((data[27] & 0b00010000) >> 4) == 1;
        fourWayValve = ((data[27] & 0b00100000) >> 5) == 1;
        lowerFan = ((data[27] & 0b01000000) >> 6) == 1;
        upperFan = ((data[27] & 0b10000000) >> 7) == 1;

        hasEHeating = (data[28] & 0b00000001) == 1;
        timer1Enable = ((data[28] & 0b00000010) >> 1) == 1;
        timer2Enable = ((data[28] & 0b00000100) >> 2) == 1;
        reservation1Enable = ((data[28] & 0b00001000) >> 3) == 1;
        reservation2Enable = ((data[28] & 0b00010000) >> 4) == 1;
        smartFuncEnable = ((data[28] & 0b00100000) >> 5) == 1;
        recycleWaterFuncEnable = ((data[28] & 0b01000000) >> 6) == 1;
        disinfectFuncEnable = ((data[28] & 0b10000000) >> 7) == 1;

        // deviceModelInfo is read signed, and only the value 9 changes anything. It turns on
        // isSupportTempUnitSwitch and isSupportDr. Nothing in this class sets them back to false,
        // so they stay on for this instance even if a later frame reports another model.
        deviceModelInfo = data[29];
        if (deviceModelInfo == 9) {
            isSupportTempUnitSwitch = true;
            isSupportDr = true;
            L.i(TAG, "isSupportDr: " + isSupportDr);
            L.i(TAG, "isSupportTempUnitSwitch: " + isSupportTempUnitSwitch);
        }

        reservation1EndHour = data[30];
        reservation1EndMin = data[31];
        reservation2EndHour = data[32];
        reservation2EndMin = data[33];

        // This raw level is what getRemainingHotWaterPercent scales.
        remainingHotWater = data[34];

        vacationEnable = (data[35] & 0b00000001) == 1;
        smartGridEnable = ((data[35] & 0b00000010) >> 1) == 1;
        multiTerminalEnable = ((data[35] & 0b00000100) >> 2) == 1;
        timer3Enable = ((data[35] & 0b00001000) >> 3) == 1;
        timer4Enable = ((data[35] & 0b00010000) >> 4) == 1;
        timer5Enable = ((data[35] & 0b00100000) >> 5) == 1;
        timer6Enable = ((data[35] & 0b01000000) >> 6) == 1;
        // Bit 7 gives 0 or 1. lastTempUnit is reset to the same value, so right after a parse
        // getLastTempUnit equals getTempUnit, and an earlier setTempUnit change is replaced.
        tempUnit = ((data[35] & 0b10000000) >> 7);
        lastTempUnit = tempUnit;

        // Kept as raw bytes; getHolidayCount rebuilds the day count from the pair.
        vacationDayHighByte = data[36];
        vacationDayLowByte = data[37];

        sundaySchedule1Enable = (data[38] & 0b00000001) == 1;
        sundaySchedule2Enable = ((data[38] & 0b00000010) >> 1) == 1;
        sundaySchedule3Enable = ((data[38] & 0b00000100) >> 2) == 1;
        sundaySchedule4Enable = ((data[38] & 0b00001000) >> 3) == 1;
        sundaySchedule5Enable = ((data[38] & 0b00010000) >> 4) == 1;
        sundaySchedule6Enable = ((data[38] & 0b00100000) >> 5) == 1;
        // Bits 6 and 7 of the Sunday byte carry the maintenance reminder function flag and its
        // status.
        maintenanceReminderFuncEnable = (data[38] & 0b01000000) >> 6 == 1;
        maintenanceReminderStatus = (data[38] & 0b10000000) >> 7 == 1;

        mondaySchedule1Enable = (data[39] & 0b00000001) == 1;
        mondaySchedule2Enable = ((data[39] & 0b00000010) >> 1) == 1;
        mondaySchedule3Enable = ((data[39] & 0b00000100) >> 2) == 1;
        mondaySchedule4Enable = ((data[39] & 0b00001000) >> 3) == 1;
        mondaySchedule5Enable = ((data[39] & 0b00010000) >> 4) == 1;
        mondaySchedule6Enable = ((data[39] & 0b00100000) >> 5) == 1;

        // Bits 6 and 7 of the Monday byte carry the mute function flag and its status; getMute
        // returns the status.
        muteFuncEnable = (data[39] & 0b01000000) >> 6 == 1;
        muteFuncStatus = (data[39] & 0b10000000) >> 7 == 1;

        tuesdaySchedule1Enable = (data[40] & 0b00000001) == 1;
        tuesdaySchedule2Enable = ((data[40] & 0b00000010) >> 1) == 1;
        tuesdaySchedule3Enable = ((data[40] & 0b00000100) >> 2) == 1;
        tuesdaySchedule4Enable = ((data[40] & 0b00001000) >> 3) == 1;
        tuesdaySchedule5Enable = ((data[40] & 0b00010000) >> 4) == 1;
        tuesdaySchedule6Enable = ((data[40] & 0b00100000) >> 5) == 1;

        wednesdaySchedule1Enable = (data[41] & 0b00000001) == 1;
        wednesdaySchedule2Enable = ((data[41] & 0b00000010) >> 1) == 1;
        wednesdaySchedule3Enable = ((data[41] & 0b00000100) >> 2) == 1;
        wednesdaySchedule4Enable = ((data[41] & 0b00001000) >> 3) == 1;
        wednesdaySchedule5Enable = ((data[41] & 0b00010000) >> 4) == 1;
        wednesdaySchedule6Enable = ((data[41] & 0b00100000) >> 5) == 1;

        thursdaySchedule1Enable = (data[42] & 0b00000001) == 1;
        thursdaySchedule2Enable = ((data[42] & 0b00000010) >> 1) == 1;
        thursdaySchedule3Enable = ((data[42] & 0b00000100) >> 2) == 1;
        thursdaySchedule4Enable = ((data[42] & 0b00001000) >> 3) == 1;
        thursdaySchedule5Enable = ((data[42] & 0b00010000) >> 4) == 1;
        thursdaySchedule6Enable = ((data[42] & 0b00100000) >> 5) == 1;

        fridaySchedule1Enable = (data[43] & 0b00000001) == 1;
        fridaySchedule2Enable = ((data[43] & 0b00000010) >> 1) == 1;
        fridaySchedule3Enable = ((data[43] & 0b00000100) >> 2) == 1;
        fridaySchedule4Enable = ((data[43] & 0b00001000) >> 3) == 1;
        fridaySchedule5Enable = ((data[43] & 0b00010000) >> 4) == 1;
        fridaySchedule6Enable = ((data[43] & 0b00100000) >> 5) == 1;

        saturdaySchedule1Enable = (data[44] & 0b00000001) == 1;
        saturdaySchedule2Enable = ((data[44] & 0b00000010) >> 1) == 1;
        saturdaySchedule3Enable = ((data[44] & 0b00000100) >> 2) == 1;
        saturdaySchedule4Enable = ((data[44] & 0b00001000) >> 3) == 1;
        saturdaySchedule5Enable = ((data[44] & 0b00010000) >> 4) == 1;
        saturdaySchedule6Enable = ((data[44] & 0b00100000) >> 5) == 1;

        // The disinfect schedule and the vacation start date and temperature are read unsigned, 0
        // to 255, one byte each.
        autoDisinfectWeekSet = toIntValue(data[45]);

        autoDisinfectHourSet = toIntValue(data[46]);

        autoDisinfectMinSet = toIntValue(data[47]);

        vacationStartYear = toIntValue(data[48]);

        vacationStartMonth = toIntValue(data[49]);

        vacationStartDay = toIntValue(data[50]);

        vacationTempSet = toIntValue(data[51]);

        // The optional tail starts here. data.length counts the trimmed array, so 55 here means a
        // body of at least 66 bytes. Byte 52 adds four mode bits. Bytes 53 and 54 must equal
        // exactly 1 to mark heat-pump and smart mode support.
        if (data.length >= 55) {
            holidayMode = (data[52] & 0b00000001) == 1;
            hybridMotionMode = ((data[52] & 0b00000010) >> 1) == 1;
            electricHeatingMode = ((data[52] & 0b00000100) >> 2) == 1;
            smartMode = ((data[52] & 0b00001000) >> 3) == 1;
            isSupportHeatPumpMode = data[53] == 1;
            isSupportSmartMode = data[54] == 1;
        }

        //这里是确定是否开启了新协议的开关
        if (data.length >= 56) {
            // When byte 55 is exactly 1, the tank and outdoor temperatures already read as signed
            // bytes are decoded again from their unsigned values, using the unit-specific rules
            // below.
            isSupportNegativeNumber = data[55] == 1;
            L.i(TAG, "isSupportNegativeNumber: " + isSupportNegativeNumber);
            if (isSupportNegativeNumber) {
                L.i(TAG, "tempUnit: " + tempUnit);

                // Masking with 0xff undoes sign extension, so byte 0xEC becomes 236 rather than
                // -20.
                int valueByte4 = data[4] & 0xff;
                int valueByte8 = data[8] & 0xff;

                L.i(TAG, "valueByte4: " + valueByte4);
                L.i(TAG, "valueByte8: " + valueByte8);

                // In Fahrenheit the tank value is taken unsigned, 0 to 255, and the outdoor value
                // goes through convertTempF. In Celsius both go through convertTemp. Example: raw
                // 0xAA is 170, so the Celsius tank value is (170 - 30) / 2 = 70, while the
                // Fahrenheit tank value stays 170.
                if (tempUnit == 1) {
                    actualTankTemp = valueByte4;
                    outdoorTemp = convertTempF(valueByte8);
                } else {
                    actualTankTemp = convertTemp(valueByte4);
                    outdoorTemp = convertTemp(valueByte8);
                }
            }
        }

        L.i(TAG, "tempSet: " + tempSet);
        L.i(TAG, "actualTankTemp: " + actualTankTemp);
        L.i(TAG, "outdoorTemp: " + outdoorTemp);
        //开启周模式\日模式计划时间
        if (data.length >= 57) {
            // Copied as a signed byte with no range check.
            scheduleMode = data[56];
            L.i(TAG, "scheduleMode: " + scheduleMode);
        }

        //运行模式上限
        if (data.length >= 58) {
            // maxTempSetUp is copied from maxTempSet, read earlier from byte 10, not from byte 57.
            // On frames too short to reach this byte, maxTempSetUp keeps its older value.
            maxTempSetUpLimit = toIntValue(data[57]);
            setMaxTempSetUp(maxTempSet);
            L.i(TAG, "maxTempSetUpLimit: " + maxTempSetUpLimit);
            L.i(TAG, "maxTempSetUp: " + maxTempSetUp);
        }


        if (data.length >= 59) {
            maxTempSetDownLimit = toIntValue(data[58]);
            L.i(TAG, "maxTempSetDownLimit: " + maxTempSetDownLimit);
        }

        //消毒温度可设置的最高值
        if (data.length >= 60) {
            disinfectTempSetUpLimit = toIntValue(data[59]);
            L.i(TAG, "disinfectTempSetUpLimit: " + disinfectTempSetUpLimit);
        }

        if (data.length >= 61) {
            disinfectTempSetDownLimit = toIntValue(data[60]);
            L.i(TAG, "disinfectTempSetDownLimit: " + disinfectTempSetDownLimit);
        }

        if (data.length >= 62) {
            disinfectTempSet = toIntValue(data[61]);
            L.i(TAG, "disinfectTempSet: " + disinfectTempSet);
        }

        if (data.length >= 63) {
            // Only bit 0 of byte 62 is used.
            disinfectForceFuncEnable = (data[62] & 0b00000001) == 1;
            L.i(TAG, "disinfectForceFuncEnable: " + disinfectForceFuncEnable);
        }

        if (data.length >= 64) {
            // drEnable needs the byte to be exactly 1, so 2 or 0xFF read as off. drOption, just
            // below, is kept unsigned, 0 to 255.
            drEnable = data[63] == 1;
            L.i(TAG, "drEnable: " + drEnable);
        }

        if (data.length >= 65) {
            drOption = data[64] & 0xff;
            L.i(TAG, "drOption: " + drOption);
        }

        if (data.length >= 66){
            // This is the last optional byte; a frame that reaches it has a body of at least 77
            // bytes.
            isElectricRodException = (data[65] & 0b00000001) == 1;
            L.i(TAG, "isElectricRodException: " + isElectricRodException);
        }

        L.d(TAG, "maxTempSet : " + this.maxTempSet);
        L.d(TAG, "minTempSet : " + minTempSet);
        L.d(TAG, "tempSet : " + tempSet);

        L.i(TAG, toString());
        return this;
    }

    /**
     * Widens a byte without sign extension, so 0xC8 gives 200 instead of -56.
     */
    private int toIntValue(byte valueByte) {
        return valueByte & 0xFF;
    }

    public WHB1Model getWHB1Model() {
        return mWHB1Model;
    }

    /**
     * The new-version flag is copied from the model at the time of the call. Passing null clears
     * the model reference but leaves the previously copied flag unchanged.
     */
    public void setWHB1Model(WHB1Model WHB1Model) {
        mWHB1Model = WHB1Model;
        if (WHB1Model != null) {
            mIsNewVersionWaterHeater = mWHB1Model.isNewVersionWaterHeater();
        }
    }

    /**
     * Returns the flag captured by the last non-null setWHB1Model, or false if there was none.
     */
    public boolean isNewVersionWaterHeater() {
        return mIsNewVersionWaterHeater;
    }

    public boolean getPower() {
        return power;
    }

    /**
     * Bit 3 of tail byte 52, read only when the frame reaches it; setMode(MODE_SMART) also sets
     * it.
     */
    private boolean smartMode;

    /**
     * Checks the flags in a fixed order and returns the first that is on, so if several are set,
     * economy wins over hybrid, and so on. electricHeatingMode maps to MODE_HEAT_PUMP, as in
     * setMode. With none set, for example after setMode with an unknown value, the result is
     * MODE_HYBRID.
     */
    public int getModeSet() {
        if (economyMode) {
            return MODE_ECONOMY;
        } else if (hybridMode) {
            return MODE_HYBRID;
        } else if (eHeaterMode) {
            return MODE_E_HEATING;
        } else if (smartMode) {
            return MODE_SMART;
        } else if (electricHeatingMode) {
            return MODE_HEAT_PUMP;
        }
        return MODE_HYBRID;
    }

    public int getTempSet() {
        return tempSet;
    }

    public boolean getMute() {
        return muteFuncStatus;
    }

    public boolean getVacationEnable() {
        return vacationEnable;
    }

    public byte getVacationDayHighByte() {
        return vacationDayHighByte;
    }

    public byte getVacationDayLowByte() {
        return vacationDayLowByte;
    }

    public int getVacationStartYear() {
        return vacationStartYear;
    }

    public int getVacationStartMonth() {
        return vacationStartMonth;
    }

    public int getVacationStartDay() {
        return vacationStartDay;
    }

    public int getVacationTempSet() {
        return vacationTempSet;
    }

    public boolean getDisinfectFuncEnable() {
        return disinfectFuncEnable;
    }

    public int getAutoDisinfectWeekSet() {
        return autoDisinfectWeekSet;
    }

    public int getAutoDisinfectHourSet() {
        return autoDisinfectHourSet;
    }

    public int getAutoDisinfectMinSet() {
        return autoDisinfectMinSet;
    }

    /**
     * 0代表摄氏度，1代表华氏度
     */
    public int getTempUnit() {
        return tempUnit;
    }

    /**
     * 上一次选择的单位，0代表摄氏度，1代表华氏度
     */
    public int getLastTempUnit() {
        return lastTempUnit;
    }

    /**
     * Saves the current unit into lastTempUnit before replacing it. Calls with 1 then 0 leave
     * lastTempUnit at 1 and tempUnit at 0, and the next toModel overwrites both from the frame.
     */
    public void setTempUnit(int tempUnit) {
        this.lastTempUnit = this.tempUnit;
        this.tempUnit = tempUnit;
    }

    /**
     * Only 0 counts as Celsius here.
     */
    public boolean isCelsiusUnit() {
        return tempUnit == 0;
    }

    /**
     * Scales the raw level with integer math, multiplying before dividing: 4 gives 100, 3 gives 75
     * and 1 gives 25.
     */
    public int getRemainingHotWaterPercent() {
        return remainingHotWater * 100 / 4;
    }

    public int getMinTempSet() {
        return minTempSet;
    }

    public int getMaxTempSet() {
        return maxTempSet;
    }

    public void setMaxTempSet(int maxTempSet) {
        this.maxTempSet = maxTempSet;
    }

    public boolean getMaintenanceReminderStatus() {
        return maintenanceReminderStatus;
    }

    public boolean getMaintenanceReminderFuncEnable() {
        return maintenanceReminderFuncEnable;
    }

    /**
     * The tank temperature as toModel decoded it, signed or converted depending on the frame.
     */
    public int getCurrentTemp() {
        return actualTankTemp;
    }

    public int getOutdoorTemp() {
        return outdoorTemp;
    }

    public void setPower(boolean open) {
        this.power = open;
    }

    /**
     * Clears all five mode flags before setting the one for the given constant, so at most one
     * stays on; an unknown value leaves them all off. highTemp, dualCoreFastHeating and ECO are
     * not touched.
     */
    public void setMode(int mode) {
        hybridMode = false;
        economyMode = false;
        eHeaterMode = false;
        smartMode = false;
        electricHeatingMode = false;
        switch (mode) {
            case MODE_ECONOMY:
                economyMode = true;
                break;
            case MODE_HYBRID:
                hybridMode = true;
                break;
            case MODE_E_HEATING:
                eHeaterMode = true;
                break;
            case MODE_SMART:
                smartMode = true;
                break;
            case MODE_HEAT_PUMP:
                electricHeatingMode = true;
                break;
            default:
                break;
        }
    }

    public void setTemp(int temp) {
        tempSet = temp;
    }

    /**
     * Enabling copies the current set point into vacationTempSet, and both enabling and disabling
     * switch the mode to hybrid. The day count is split into a high byte of 0 or 1 and a low byte:
     * 300 gives 0x01 and 44, and 200 gives 0x00 and (byte) 200, which getHolidayCount masks back
     * to 200. Counts from 0 to 511 round-trip; larger or negative values are not clamped.
     */
    public void setHolidayConfig(boolean openOrClose, int day) {
        if (openOrClose) {
            vacationEnable = true;
            vacationTempSet = tempSet;
            setMode(MODE_HYBRID);

            if (day >= 256) {
                vacationDayHighByte = (byte) 0x01;
                vacationDayLowByte = (byte) (day - 256);
            } else {
                vacationDayHighByte = (byte) 0x00;
                vacationDayLowByte = (byte) day;
            }
        } else {
            vacationEnable = false;
            setMode(MODE_HYBRID);
            vacationDayHighByte = (byte) 0x00;
            vacationDayLowByte = (byte) 0x00;
        }
    }

    /**
     * Rebuilds the count as the unsigned low byte, plus 256 only when the high byte is exactly
     * 0x01. Any other high byte adds nothing, so high 0x02 with low 10 gives 10.
     */
    public int getHolidayCount() {
        if (vacationDayHighByte == (byte) 0x01) {
            return (vacationDayLowByte & 0xFF) + 256;
        } else {
            return vacationDayLowByte & 0xFF;
        }
    }

    public void setDisinfectFuncEnable(boolean disinfectFuncEnable) {
        this.disinfectFuncEnable = disinfectFuncEnable;
    }

    public void setAutoDisinfectWeekSet(int autoDisinfectWeekSet) {
        this.autoDisinfectWeekSet = autoDisinfectWeekSet;
    }

    public void setAutoDisinfectHourSet(int autoDisinfectHourSet) {
        this.autoDisinfectHourSet = autoDisinfectHourSet;
    }

    public void setAutoDisinfectMinSet(int autoDisinfectMinSet) {
        this.autoDisinfectMinSet = autoDisinfectMinSet;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSupportSmartMode() {
        return isSupportSmartMode;
    }

    public boolean isSupportHeatPumpMode() {
        return isSupportHeatPumpMode;
    }

    /**
     * 将原始字节值转换为摄氏温度
     */
    private int convertTemp(int valueByte) {
        // Raw values 216 to 240 become negative by subtracting 256, so 216 gives -40 and 240 gives
        // -16. Any other raw value has 30 removed and is then halved, with integer division
        // truncating toward zero: 130 gives 50, 31 gives 0, and 29 also gives 0 because -1 / 2 is
        // 0 in Java.
        if (valueByte >= 216 && valueByte <= 240) {
            valueByte = valueByte - 240 - 16;
        } else {
            valueByte = (valueByte - 30) / 2;
        }

        return valueByte;
    }

    public boolean isHighTempReminder() {
        return highTemp;
    }

    public int getScheduleMode() {
        return scheduleMode;
    }

    public void setScheduleMode(int scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    public int getMaxTempSetUpLimit() {
        return maxTempSetUpLimit;
    }

    public int getMaxTempSetDownLimit() {
        return maxTempSetDownLimit;
    }

    public int getDisinfectTempSetUpLimit() {
        return disinfectTempSetUpLimit;
    }

    public int getDisinfectTempSetDownLimit() {
        return disinfectTempSetDownLimit;
    }


    public int getDisinfectTempSet() {
        return disinfectTempSet;
    }

    public void setDisinfectTempSet(int disinfectTempSet) {
        this.disinfectTempSet = disinfectTempSet;
    }


    public int getMaxTempSetUp() {
        return maxTempSetUp;
    }

    public void setMaxTempSetUp(int maxTempSetUp) {
        this.maxTempSetUp = maxTempSetUp;
    }

    public boolean getDisinfectForceFuncEnable() {
        return disinfectForceFuncEnable;
    }

    public void setDisinfectForceFuncEnable(boolean disinfectForceFuncEnable) {
        this.disinfectForceFuncEnable = disinfectForceFuncEnable;
    }

    public boolean isSupportTempUnitSwitch() {
        return isSupportTempUnitSwitch;
    }

    public boolean isSupportDr() {
        return isSupportDr;
    }

    public boolean isDrEnable() {
        return drEnable;
    }

    public void setDrEnable(boolean drEnable) {
        this.drEnable = drEnable;
    }

    public int getDrOption() {
        return drOption;
    }

    public boolean isElectricRodException(){
        return isElectricRodException;
    }

    /**
     * 将原始字节值转换为华氏温度（处理负数）
     */
    private int convertTempF(int valueByte) {
        // Raw values 241 to 255 map to -15 to -1 as plain two's complement, and 237 to 240 map to
        // -20 to -17 by subtracting 257. Values 0 to 236 pass through unchanged, so no raw value
        // yields -16.
        if (valueByte >= 241 && valueByte <= 255) {
            valueByte = valueByte - 256;
        } else if (valueByte >= 237 && valueByte <= 240) {
            valueByte = valueByte - 257;
        }
        return valueByte;
    }

    @Override
    public DeviceBean getDeviceBean(byte[] body) {
        return null;
    }
}
