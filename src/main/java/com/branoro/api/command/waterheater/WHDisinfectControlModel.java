/*
 * Builds and parses the disinfection settings frame: an enable flag, the schedule's week, hour and
 * minute, and on the longer protocol a disinfection temperature. toBytes reads a WHStatusModel,
 * and toModel copies a received frame into the public fields.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.Arrays;

public class WHDisinfectControlModel extends FactoryDataBody {


    private static final String TAG = WHDisinfectControlModel.class.getSimpleName();

    /**
     * Disinfection function
     * bit7: 消毒启动（0-off,1-on）
     */
    public byte disinfectFuncEnable;//0x00 bit7 消毒

    /**
     * Disinfection week Setting
     */
    public byte autoDisinfectWeekSet;//0x01

    /**
     * Disinfection hour Setting
     */
    public byte autoDisinfectHourSet;//0x02

    /**
     * Disinfection min Setting
     */
    public byte autoDisinfectMinSet;//0x03

    /**
     * 消毒温度设置
     */
    public int disinfectTempSet;//0x04


    /**
     * The 7-byte form is chosen by the same three capabilities that lengthen the basic control
     * frame. In it, the bit7 flag comes from getDisinfectForceFuncEnable instead of
     * getDisinfectFuncEnable, and byte 6 carries the temperature cut to its low 8 bits.
     */
    public byte[] toBytes(WHStatusModel model) {
        boolean isNewProtocol = false;
        byte[] command = new byte[6];
        // 新协议多一位消毒温度
        if (model.isSupportSmartMode() || model.isSupportHeatPumpMode() || model.isNewVersionWaterHeater()) {
            command = new byte[7];
            isNewProtocol = true;
        }
        command[0] = (byte) 0x06;
        command[1] = (byte) 0x01;
        if (isNewProtocol) {
            command[2] = (byte) ((model.getDisinfectForceFuncEnable()) ? (byte) 0x80 : 0x00);//0x00 bit7
        } else {
            command[2] = (byte) ((model.getDisinfectFuncEnable()) ? (byte) 0x80 : 0x00);//0x00 bit7 消毒
        }
        command[3] = (byte) (model.getAutoDisinfectWeekSet());//0x01
        command[4] = (byte) (model.getAutoDisinfectHourSet());//0x02
        command[5] = (byte) (model.getAutoDisinfectMinSet());//0x03
        if (command.length >= 7) {
            command[6] = (byte) (model.getDisinfectTempSet());//0x04
        }
        return addHead(command, (byte) -51, false);

    }

    /**
     * Keeps data[2] whole, so bit7 and any other bits stay in disinfectFuncEnable. It needs at
     * least 6 data bytes (a 17-byte frame), and disinfectTempSet keeps its previous value when
     * data[6] is absent.
     */
    public WHDisinfectControlModel toModel(byte[] bytes) {
        L.i(TAG, "  data0 = " + printHexString(bytes));
        // 获取数据
        byte[] data = Arrays.copyOfRange(bytes, 10, bytes.length - 1);
        L.i(TAG, "  data1 = " + printHexString(data));

        disinfectFuncEnable = data[2];//0x00
        autoDisinfectWeekSet = data[3];//0x01
        autoDisinfectHourSet = data[4];//0x02
        autoDisinfectMinSet = data[5];//0x03
        if (data.length >= 7) {
            disinfectTempSet = data[6];//0x04
        }
        return this;
    }

    @Override
    public Object toObject(byte[] bytes) {
        return null;
    }

    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @Override
    public void setDataBodyStatus(DeviceBean device) {

    }
}
