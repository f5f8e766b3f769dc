/*
 * Parses the reply to the function query and holds the results. toModel strips the frame to its
 * data bytes and walks the variable-length items after the command and count bytes. It hands each
 * item to setFuncEnable, which stores the first payload byte into the field chosen by the function
 * code. Fields keep their defaults for any code the reply lacks or reports as failed. WHB0Request
 * reads the 0x10 flags, including bit3 and bit4, back out of this model; toBytes here returns an
 * empty array.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;
import com.branoro.util.Utils;

import java.util.Arrays;

public class WHB1Model extends FactoryDataBody {
    private static final String TAG = WHB1Model.class.getSimpleName();
    private boolean isACHeaterPriority;//是否是空调优先
    private boolean isHighTempReminder;//是否是高温提醒
    private boolean isMaintenanceReminder;//是否是保养提醒

    /**
     * Stays false until a 0x11 item with result 0 carries exactly 1.
     */
    private boolean isNewVersionWaterHeater = false;
    private boolean enableACHeaterPriority;
    private int holidayMax;//最大可设置天数
    private int holidayMin;//最小可设置天数
    private int timerStepGap;// 时间间隔
    /**
     * bit3 and bit4 have no setters, so only a parsed 0x10 item changes them; a write built from a
     * fresh model sends both as 0.
     */
    private byte bit3;
    private byte bit4;

    public boolean isEnableACHeaterPriority() {
        return enableACHeaterPriority;
    }

    public void setEnableACHeaterPriority(boolean enableACHeaterPriority) {
        this.enableACHeaterPriority = enableACHeaterPriority;
    }

    public boolean isACHeaterPriority() {
        return isACHeaterPriority;
    }

    public void setACHeaterPriority(boolean ACHeaterPriority) {
        isACHeaterPriority = ACHeaterPriority;
    }

    public boolean isHighTempReminder() {
        return isHighTempReminder;
    }

    public void setHighTempReminder(boolean highTempReminder) {
        isHighTempReminder = highTempReminder;
    }

    public boolean isMaintenanceReminder() {
        return isMaintenanceReminder;
    }

    public void setMaintenanceReminder(boolean maintenanceReminder) {
        isMaintenanceReminder = maintenanceReminder;
    }

    public boolean isNewVersionWaterHeater() {
        return isNewVersionWaterHeater;
    }

    public void setNewVersionWaterHeater(boolean newVersionWaterHeater) {
        isNewVersionWaterHeater = newVersionWaterHeater;
    }

    public int getHolidayMax() {
        return holidayMax;
    }

    public void setHolidayMax(int holidayMax) {
        this.holidayMax = holidayMax;
    }

    public int getHolidayMin() {
        return holidayMin;
    }

    public void setHolidayMin(int holidayMin) {
        this.holidayMin = holidayMin;
    }

    public int getTimerStepGap() {
        return timerStepGap;
    }

    public void setTimerStepGap(int timerStepGap) {
        this.timerStepGap = timerStepGap;
    }

    public byte getBit3() {
        return bit3;
    }

    public byte getBit4() {
        return bit4;
    }

    /**
     * Returns this, so fields from earlier calls on the same instance stay unless the new reply
     * overwrites them. An exception from a short or malformed frame is caught and logged, leaving
     * any fields already set.
     */
    public WHB1Model toModel(byte[] bytes) {
        L.d(TAG, "b1 result = " + Arrays.toString(Utils.parseBytes2HexStr(bytes)));
        try {
            // 获取数据
            byte[] data = Arrays.copyOfRange(bytes, 10, bytes.length - 1);
            L.i(TAG, "  realResult = " + printHexString(bytes));
            // -79 and -80 are 0xb1 and 0xb0 as signed bytes, the command bytes that WHB1Request
            // and WHB0Request send; any other value leaves the model untouched.
            if (data[0] == -79 || data[0] == -80 || data[0] == -75) {
                // 每项: 功能码低字节, 功能码高字节, 执行结果, 数据长度, 数据
                byte len;
                // i points at each item's length byte, so the first item spans data[2]..data[5]
                // plus its payload and the step is len + 4. Example: b1 06 10 00 00 01 0d gives
                // code 0x10, result 0, len 1, payload 0d; then i = 10 finds the next code at
                // data[7].
                for (int i = 5; i < data.length; i += len + 4) {
                    byte d2 = data[i - 3];
                    byte d1 = data[i - 2];
                    byte execResultCode = data[i - 1];
                    len = data[i]; // 数据长度
                    // Zero-length items are skipped; a payload running past the end is padded with
                    // zeros.
                    if (len > 0) {
                        byte[] src = new byte[len];
                        for (int j = 0; j < len; j++) {
                            int index = i + j + 1;
                            if (index < data.length) {
                                src[j] = data[index];
                            } else {
                                src[j] = (byte) 0x0;
                            }
                        }
                        setFuncEnable(execResultCode, d1, d2, src, this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.d(TAG, toString());
        return this;
    }

    /**
     * Ignores items with no payload, a non-zero result code or a non-zero high function byte, and
     * reads only data[0]. toModel passes this as entity.
     */
    private void setFuncEnable(byte execResultCode, byte d1, byte d2, byte[] data, WHB1Model entity) {
        if (data == null || data.length == 0) {
            return;
        }
        if (execResultCode != 0) {// 指令不可执行
            return;
        }
        L.d(TAG, "执行结果 = " + execResultCode + "  d1 = " + d1 + "  d2 = " + FactoryDataBody.printHexString(d2) + "  data = " + data[0]);
        if (d1 != 0) {
            return;
        }
        switch (d2) {
            case 0x10:
                // bit0 空调优先, bit1 高温提醒, bit2 保养提醒
                entity.isACHeaterPriority = (data[0] & 0x01) == 1;
                entity.isHighTempReminder = ((data[0] & 0x02) >> 1) == 1;
                entity.isMaintenanceReminder = ((data[0] & 0x04) >> 2) == 1;
                // bit3 and bit4 are kept as 0 or 1; WHB0Request shifts them back into place.
                entity.bit3 = (byte) ((data[0] & 0x08) >> 3);
                entity.bit4 = (byte) ((data[0] & 0x10) >> 4);
                break;
            case 0x11:
                entity.isNewVersionWaterHeater = data[0] == 1;
                break;
            case 0x12:
                // Unsigned byte times 5, so 0x0C gives 60 and 0xFF gives 1275.
                entity.holidayMax = (data[0] & 0xff) * 5;
                break;
            case 0x13:
                entity.holidayMin = data[0] & 0xff;
                break;
            case 0x14:
                entity.timerStepGap = (data[0] & 0xff);
                break;
            case 0x15:
                entity.enableACHeaterPriority = (data[0] & 0x01) == 1;
                break;
            // Unknown function codes are ignored.
            default:

                break;
        }

    }

    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @Override
    public void setDataBodyStatus(DeviceBean device) {

    }

    @Override
    public String toString() {
        return "WHB1Model {" +
                "isACHeaterPriority=" + isACHeaterPriority +
                ", isHighTempReminder=" + isHighTempReminder +
                ", isMaintenanceReminder=" + isMaintenanceReminder +
                ", isNewVersionWaterHeater=" + isNewVersionWaterHeater +
                ", holidayMax=" + holidayMax +
                ", holidayMin=" + holidayMin +
                ", timerStepGap=" + timerStepGap +
                '}';
    }

    @Override
    public Object toObject(byte[] bytes) {
        return null;
    }
}
