package com.branoro.bean.command;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

import java.util.Arrays;

/**
 * The capabilities of an air conditioner, from its B5 reply. Items follow the count at byte 1:
 * code low, code high, result, length, data. 0x14 modes (bit0 cool, 1 heat, 2 dry, 3 auto,
 * 4 fan), 0x10 fan speeds, 0x19 auxiliary heat, 0x25 set temperature ranges in half degrees
 * (cool, auto, heat: low then high) and, in its 7th byte, half-degree steps.
 */
public class CmdB5 extends DeviceBean {

    public boolean cool = true, hot = true, dry = true, auto = true, wind = true;
    public int hasWindSpeed;
    public boolean isHavePoint;
    public boolean auxHeat;
    public float cool_adjust_down_temp = 17, cool_adjust_up_temp = 30;
    public float auto_adjust_down_temp = 17, auto_adjust_up_temp = 30;
    public float hot_adjust_down_temp = 17, hot_adjust_up_temp = 30;

    public boolean isContainAuxOrAuxHeat() {
        return auxHeat;
    }

    /** The B5 query. */
    @Override
    public byte[] toBytes() {
        byte[] body = {(byte) 0xB5, 0x01, 0x11, 0};
        body[3] = (byte) FactoryDataBody.getCRC(body, 3);
        return FactoryDataBody.addHead(body, (byte) 0xAC, true);
    }

    /** A B5 reply frame decoded into this. */
    @Override
    public DeviceBean getDeviceBean(byte[] frame) {
        byte[] data = Arrays.copyOfRange(frame, 10, frame.length - 1);
        for (int i = 2; i + 3 < data.length; i += 4 + (data[i + 3] & 0xff)) {
            int len = data[i + 3] & 0xff;
            if (data[i + 1] != 0 || data[i + 2] != 0 || len <= 0 || i + 4 + len > data.length) {
                continue;
            }
            byte[] v = Arrays.copyOfRange(data, i + 4, i + 4 + len);
            switch (data[i]) {
                case 0x14:
                    cool = (v[0] & 0x01) != 0;
                    hot = (v[0] & 0x02) != 0;
                    dry = (v[0] & 0x04) != 0;
                    auto = (v[0] & 0x08) != 0;
                    wind = (v[0] & 0x10) != 0;
                    break;
                case 0x10:
                    hasWindSpeed = v[0];
                    break;
                case 0x19:
                    auxHeat = v[0] != 0;
                    break;
                case 0x25:
                    if (len >= 7) {
                        cool_adjust_down_temp = v[0] / 2f;
                        cool_adjust_up_temp = v[1] / 2f;
                        auto_adjust_down_temp = v[2] / 2f;
                        auto_adjust_up_temp = v[3] / 2f;
                        hot_adjust_down_temp = v[4] / 2f;
                        hot_adjust_up_temp = v[5] / 2f;
                        isHavePoint = v[6] != 0;
                    }
                    break;
                default:
                    break;
            }
        }
        return this;
    }
}
