/*
 * Decodes a received status frame into a new DeviceStatus. toObject reads fixed byte offsets,
 * masks out bit fields and snaps the fan speed to fixed steps. It then derives the indoor and
 * outdoor temperatures with their decimal digits and, when the unit flag is set, converts the
 * temperatures to Fahrenheit. Each decoded value is written both to a field of this object and to
 * the returned status, so the fields hold the last frame's values as scratch state.
 * DeviceStatus.getDeviceBean creates a fresh instance for every frame it decodes.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;
import com.branoro.util.TemperatureUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class DataResponseOld extends FactoryDataBody {
    /**
     * Raw copies of frame bytes by position: Zerobyte holds index 10, FirstByte index 11, and so
     * on through Nineteenthbyte at index 29, with Twentieth to ThirdtyThree at 30 to 33. Nothing
     * in this class reads them back.
     */
    byte Zerobyte, FirstByte, Secondbyte, Thirdbyte, Fourthbyte, Fifthbyte, Sixthbyte, Seventhbyte, Eighthbyte, Ninethbyte, Tenthbyte,
            Eleventhbyte, Twelfthbyte, Thirteenthbyte, Fourteenthbyte, Fifteenthbyte, Sixteenthbyte, Seventeenthbyte, Eighteenthbyte, Nineteenthbyte, Twentieth, Twenty_first,
            ThirdtyTwo, ThirdtyThree;
    byte versionNum, powerStatus, setTemperature_dot, setExpand_dot, mode, timer_on_min, timer_on_in_min, timer_on_hour, timer_on, timer_off_min, timer_off_in_min, timer_off_hour, timer_off, imodeResume;
    int setTemperature, expand_temp;
    byte fanSpeed, cosySleep, save, lowFerqFan, superFan, feelOwn, timerMode, childSleep, childSleepMode, naturalFan, dryClean, ptcAssis, eco, cleanUp, slefCosySleep, selfFeelOwn, sleepFunc, tubro, exchangeAir, catchCold, coolFan, peakElec, test2, setExpand, tempUnit, pmvMode, nightLight, light, dusFull;
    double indoor_temp, outdoor_temp;
    byte Eight_Hot, double_temp, T4_dot, T1_dot;
    boolean timerEffe;
    byte errMark;


    @Override
    public byte[] toBytes() {
        return null;
    }


    @Override
    public void setDataBodyStatus(DeviceBean baseDevice) {
    }


    @Override
    public Object toObject(byte[] bytes) {
        DeviceStatus deviceStatus = new DeviceStatus();
        // A null frame gets a separate fresh status with every field at its default. Any other
        // frame must hold at least 30 bytes, because index 29 is read unconditionally and a
        // shorter array throws ArrayIndexOutOfBoundsException.
        if (bytes == null) {
            return new DeviceStatus();
        }
        // Index 8 is the protocol version; index 2, read further down, is the appliance type.
        versionNum = bytes[8];
        deviceStatus.protocol = versionNum;
        Zerobyte = bytes[10];
        FirstByte = bytes[11];
        // Byte 11 is a flag byte: bit 0 power, bit 2 imodeResume, bit 4 timerMode, bit 5 test2 and
        // bit 7 errMark. Each is shifted down to 0 or 1.
        powerStatus = (byte) (bytes[11] & 0x01);
        deviceStatus.powerStatus = powerStatus;
        imodeResume = (byte) ((bytes[11] & 0x04) >> 2);
        deviceStatus.imodeResume = imodeResume;
        timerMode = (byte) ((bytes[11] & 0x10) >> 4);
        deviceStatus.timerMode = timerMode;
        test2 = (byte) ((bytes[11] & 0x20) >> 5);
        deviceStatus.test2 = test2;
        errMark = (byte) ((bytes[11] & 0x80) >> 7);
        deviceStatus.errMark = errMark;
        Secondbyte = bytes[12];
        // Low nibble plus 16 gives the Celsius set temperature, bit 4 its half-degree flag and the
        // top three bits the mode. For example, 0x48 gives 8 + 16 = 24, dot 0, mode 2.
        setTemperature = (bytes[12] & 0x0F) + 16;
        deviceStatus.setTemperature = setTemperature;
        setTemperature_dot = (byte) ((bytes[12] & 0x10) >> 4);
        deviceStatus.setTemperature_dot = setTemperature_dot;
        mode = (byte) ((bytes[12] & 0xE0) >> 5);
        deviceStatus.mode = mode;

        Thirdbyte = bytes[13];
        // Masking bit 7 leaves 0 to 127. Up to 40 becomes 40, 41 to 78 becomes 60, 79 to 99
        // becomes 80, and 101 or 102 becomes 102. A raw 100 or 103 to 127 is kept as is. For
        // example, raw 50 reports 60.
        fanSpeed = (byte) (bytes[13] & 0x7f);
        deviceStatus.fanSpeed = fanSpeed;
        // 风速归档为固定档位
        if (fanSpeed < 41) {
            deviceStatus.fanSpeed = 40;
        } else if (fanSpeed < 79) {
            deviceStatus.fanSpeed = 60;
        } else if (fanSpeed < 100) {
            deviceStatus.fanSpeed = 80;
        } else if (fanSpeed == 101 || fanSpeed == 102) {
            deviceStatus.fanSpeed = 102;
        }

        Fourthbyte = bytes[14];
        // Bits 2 to 6 give the on-timer hour (0 to 31) and bit 7 its enable flag. The minutes
        // combine the low two bits here with the high nibble of byte 16; the off timer below does
        // the same with the low nibble.
        timer_on_hour = (byte) ((bytes[14] & 0x7c) >> 2);
        deviceStatus.timer_on_hour = timer_on_hour;
        deviceStatus.timer_on_min = (byte) ((bytes[14] & 0x03) | ((bytes[16] & 0xf0) >> 4));
        timer_on = (byte) ((bytes[14] & 0x80) >> 7);
        deviceStatus.timer_on = timer_on;
        Fifthbyte = bytes[15];
        timer_off_hour = (byte) ((bytes[15] & 0x7c) >> 2);
        deviceStatus.timer_off_hour = timer_off_hour;
        deviceStatus.timer_off_min = (byte) ((bytes[15] & 0x03) | (bytes[16] & 0x0f));
        timer_off = (byte) ((bytes[15] & 0x80) >> 7);
        deviceStatus.timer_off = timer_off;
        // A disabled timer reports zero hours and minutes whatever its bytes hold.
        if (timer_off == 0) {
            deviceStatus.timer_off_min = 0;
            deviceStatus.timer_off_hour = 0;
        }
        if (timer_on == 0) {
            deviceStatus.timer_on_min = 0;
            deviceStatus.timer_on_hour = 0;
        }
        Seventhbyte = bytes[17];
        // Each swing direction reports 1 if either of its two bits is set, so 0x04, 0x08 and 0x0C
        // all give updownFan 1.
        deviceStatus.updownFan = (bytes[17] & 0x0c) == 0 ? (byte) 0 : (byte) 1;
        deviceStatus.leftRightFan = (bytes[17] & 0x03) == 0 ? (byte) 0 : (byte) 1;
        Eighthbyte = bytes[18];
        cosySleep = (byte) (bytes[18] & 0x03);
        deviceStatus.cosySleep = cosySleep;
        save = (byte) ((bytes[18] & 0x08) >> 3);
        deviceStatus.save = save;
        lowFerqFan = (byte) ((bytes[18] & 0x10) >> 4);
        deviceStatus.lowFerqFan = lowFerqFan;
        superFan = (byte) ((bytes[18] & 0x20) >> 5);
        // Byte 18 bit 5 is stored as turbo. Byte 20 bit 1 is consulted below only while this is 0,
        // so turbo ends up 1 if either bit is set.
        deviceStatus.turbo = superFan;
        feelOwn = (byte) ((bytes[18] & 0x80) >> 7);
        deviceStatus.feelOwn = feelOwn;
        Ninethbyte = bytes[19];
        childSleep = (byte) (bytes[19] & 0x01);
        deviceStatus.childSleepMode = childSleep;
        naturalFan = (byte) ((bytes[19] & 0x02) >> 1);
        deviceStatus.naturalFan = naturalFan;
        dryClean = (byte) ((bytes[19] & 0x04) >> 2);
        deviceStatus.dryClean = dryClean;
        ptcAssis = (byte) ((bytes[19] & 0x08) >> 3);
        deviceStatus.ptcAssis = ptcAssis;
        eco = (byte) ((bytes[19] & 0x10) >> 4);
        deviceStatus.eco = eco;
        cleanUp = (byte) ((bytes[19] & 0x20) >> 5);
        deviceStatus.cleanUp = cleanUp;
        slefCosySleep = (byte) ((bytes[19] & 0x40) >> 6);
        deviceStatus.sleepFunc = slefCosySleep;
        selfFeelOwn = (byte) ((bytes[19] & 0x80) >> 7);
        deviceStatus.selfFeelOwn = selfFeelOwn;
        Tenthbyte = bytes[20];
        // This overwrites the sleepFunc taken from byte 19 bit 6, so the status reports byte 20
        // bit 0.
        deviceStatus.sleepFunc = sleepFunc = (byte) ((bytes[20] & 0x01));

        if (deviceStatus.turbo == 0) {
            tubro = (byte) ((bytes[20] & 0x02) >> 1);
            deviceStatus.turbo = tubro;
        }
        // Bit 2 of byte 20 is the unit flag; 1 selects the Fahrenheit conversions further down.
        tempUnit = (byte) ((bytes[20] & 0x04) >> 2);
        deviceStatus.tempUnit = tempUnit;
        deviceStatus.exchangeAir = exchangeAir = (byte) ((bytes[20] & 0x08) >> 3);
        deviceStatus.nightLight = nightLight = (byte) ((bytes[20] & 0x10) >> 4);
        deviceStatus.catchCold = catchCold = (byte) ((bytes[20] & 0x20) >> 5);
        Log.d("catchCold", "收到  " + deviceStatus.catchCold);
        deviceStatus.peakElec = peakElec = (byte) ((bytes[20] & 0x40) >> 6);
        deviceStatus.coolFan = coolFan = (byte) ((bytes[20] & 0x80) >> 7);
        Eleventhbyte = bytes[21];
        deviceStatus.indoor_temp = 255;
        try {
            Log.d("rawData", "byte[11] = " + (bytes[21] & 0xff));
            // Raw value minus 50, halved, gives Celsius in half degrees: raw 100 gives 25.0 and
            // raw 0 gives -25.0. The unsigned mask lets raw values above 127 reach up to 102.5.
            indoor_temp = ((bytes[21] & 0xff) - 50) / 2.0;
            deviceStatus.indoor_temp = indoor_temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Twelfthbyte = bytes[22];
        deviceStatus.outdoor_temp = 255;
        try {
            if (bytes[22] < 0) {
                bytes[22] = (byte) (bytes[22] + (byte) 256);
            }
            Log.d("rawData", "byte[12] = " + (bytes[22] & 0xff));
            outdoor_temp = ((bytes[22] & 0xff) - 50) / 2.0;
            // The status first gets the whole-degree part while the field keeps the half degree
            // (raw 75 gives 12.5, stored as 12). The decimal-digit or Fahrenheit step below
            // replaces it when one applies.
            deviceStatus.outdoor_temp = (int) outdoor_temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Thirteenthbyte = bytes[23];
        // A byte 23 of 1 to 4 overrides the set temperature with value plus 12, that is 13 to 16;
        // for example, 3 gives 15. A byte with the dust bit 0x20 set is at least 32, so it never
        // triggers this.
        if (Thirteenthbyte <= 4 && Thirteenthbyte > 0) {
            setTemperature = (bytes[23] & 0x0F) + 12;
            deviceStatus.setTemperature = setTemperature;

        }

        deviceStatus.dusFull = dusFull = (byte) ((bytes[23] & 0x20) >> 5);
        Fourteenthbyte = bytes[24];
        // Low nibble of byte 24 is reported as pwmMode and bits 4 to 6 as light (0 to 7).
        pmvMode = (byte) (bytes[24] & 0x0F);
        deviceStatus.pwmMode = pmvMode;
        light = (byte) ((bytes[24] & 0x70) >> 4);
        deviceStatus.light = light;
        Fifteenthbyte = bytes[25];
        deviceStatus.T1_dot = T1_dot = (byte) (bytes[25] & 0x0f);
        deviceStatus.T4_dot = T4_dot = (byte) ((bytes[25] & 0xf0) >> 4);
        // Byte 25 carries decimal digits: the low nibble for indoor and the high for outdoor. In
        // Celsius a nonzero digit replaces the half degree with tenths, away from zero, so 25.5
        // with digit 3 gives 25.3 and -2.5 gives -2.3. The else branch runs only when the unit is
        // not Celsius; there a digit of 5 or more sets .5, e.g. 25.0 with 7 gives 25.5.
        if (tempUnit == 0 && T1_dot > 0) {
            float ondot = ((float) T1_dot) / 10;
            indoor_temp = indoor_temp >= 0 ? ((int) indoor_temp) + ondot : ((int) indoor_temp) - ondot;
            deviceStatus.indoor_temp = indoor_temp;
        } else if (T1_dot >= 5) {
            indoor_temp = indoor_temp >= 0 ? ((int) indoor_temp) + 0.5 : ((int) indoor_temp) - 0.5;
            deviceStatus.indoor_temp = indoor_temp;
        }
        if (tempUnit == 0 && T4_dot > 0) {
            float ondot = ((float) T4_dot) / 10;
            outdoor_temp = outdoor_temp >= 0 ? ((int) outdoor_temp) + ondot : ((int) outdoor_temp) - ondot;
            deviceStatus.outdoor_temp = outdoor_temp;
        } else if (T4_dot >= 5) {
            outdoor_temp = outdoor_temp >= 0 ? ((int) outdoor_temp) + 0.5 : ((int) outdoor_temp) - 0.5;
            deviceStatus.outdoor_temp = outdoor_temp;
        }
        Sixteenthbyte = bytes[26];
        deviceStatus.errInfo = bytes[26];
        Nineteenthbyte = bytes[29];
        deviceStatus.humidity = bytes[29];
        // A heat pump (0xC3) sends the same frame; byte 27, which the air conditioner leaves
        // unused, is its domestic hot water set temperature in whole degrees Celsius.
        deviceStatus.applianceType = bytes[2];
        if (bytes[2] == (byte) 0xC3) {
            // Under the Fahrenheit flag it is converted and rounded to whole degrees, for example
            // 50 gives 122.
            deviceStatus.atwDhwSetTemperature = tempUnit == 1 ? Math.round(bytes[27] * 1.8 + 32) : bytes[27];
        }
        // Bytes 30 to 33 are read only from frames of at least 34 bytes. Shorter frames report
        // both double_temp (bit 6 of byte 31) and Eight_Hot (bit 7) as 0.
        if (bytes.length > 33) {
            try {
                Twentieth = bytes[30];
                Twenty_first = bytes[31];
                deviceStatus.double_temp = double_temp = (byte) ((bytes[31] & 0x40) >> 6);
                deviceStatus.Eight_Hot = Eight_Hot = (bytes[31] & 0x80) == 0 ? (byte) 0 : (byte) 1;
                ThirdtyTwo = bytes[32];
                ThirdtyThree = bytes[33];
            } catch (Exception e) {
                e.printStackTrace();
                deviceStatus.double_temp = (byte) 0;
                deviceStatus.Eight_Hot = (byte) 0;
            }
        } else {
            deviceStatus.double_temp = (byte) 0;
            deviceStatus.Eight_Hot = (byte) 0;
        }


        Log.d("rawData", "indoor  = " + deviceStatus.indoor_temp);

        // 华氏单位下转换室内、室外及设定温度
        if (tempUnit == 1) {
            // expand becomes the tenths digit of the set-temperature string, so 24 with the
            // half-degree flag is passed as "24.5" and without it as "24.0".
            int expand = 0;
            if (deviceStatus.setTemperature_dot != 0) {
                expand = 5;
            } else {
                expand = 0;
            }

            // Locale.ENGLISH fixes a dot as the decimal separator for the 0.0 pattern whatever the
            // device locale, matching the form of the set-temperature string.
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
            df.applyPattern("0.0");
            // Values strictly between 17 and 30 go through TemperatureUtil and must come back as
            // an integer string; otherwise the exception is caught and the Celsius value already
            // in the status stays. Special values are converted and truncated (16.5 gives 61.7,
            // then 61). All others round half up (12.0 gives 53.6, then 54). The range test comes
            // first, so 17.5 takes the TemperatureUtil path.
            if (inRange(indoor_temp)) {
                try {
                    deviceStatus.indoor_temp = Integer.valueOf(TemperatureUtil.centigrade2Fahrenheit("" + df.format(indoor_temp)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (isSpecialValue(indoor_temp)) {
                deviceStatus.indoor_temp = (int) (indoor_temp * 1.8 + 32);
            } else {
                BigDecimal b = new BigDecimal(indoor_temp * 1.8 + 32);
                deviceStatus.indoor_temp = (int) b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            }
            if (inRange(outdoor_temp)) {
                try {
                    deviceStatus.outdoor_temp = Integer.valueOf(TemperatureUtil.centigrade2Fahrenheit("" + df.format(outdoor_temp)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (isSpecialValue(outdoor_temp)) {
                deviceStatus.outdoor_temp = (int) (outdoor_temp * 1.8 + 32);
            } else {
                BigDecimal b = new BigDecimal(outdoor_temp * 1.8 + 32);
                deviceStatus.outdoor_temp = (int) b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            }
            try {
                // Same integer requirement; on failure the status keeps the Celsius set
                // temperature.
                deviceStatus.setTemperature = Integer.valueOf(TemperatureUtil.centigrade2Fahrenheit(setTemperature + "." + expand));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return deviceStatus;
    }

    public byte[] toBytesSecond() {
        return new byte[0];
    }

    private byte getTargetBit(byte b, byte bit) {
        int span = 0;
        switch (bit) {
            case 0x01:
                span = 0;
                break;
            case 0x02:
                span = 1;
                break;
            case 0x04:
                span = 2;
                break;
            case 0x08:
                span = 3;
                break;
            case 0x10:
                span = 4;
                break;
            case 0x20:
                span = 5;
                break;
            case 0x40:
                span = 6;
                break;
            default:
                break;
        }
        return (byte) ((b & bit) >> span);
    }

    private boolean inRange(double temp) {
        // 17 and 30 themselves return false and fall to the other conversions.
        if (temp <= 17 || temp >= 30) {
            return false;
        }
        return true;
    }

    /**
     * 是否为特殊值
     */
    private static boolean isSpecialValue(double temp) {
        // The exact == tests match because half of an integer raw value is exactly representable
        // in a double. The 15.5 to 17.5 span is a range, so it also catches values with tenths.
        return temp == 2.5 || temp == 7.5 || temp == 12.5 || (temp >= 15.5 && temp <= 17.5)
                || temp == 32.5 || temp == 37.5 || temp == 42.5 || temp == 47.5;
    }


}
