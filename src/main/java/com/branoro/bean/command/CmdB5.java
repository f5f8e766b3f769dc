package com.branoro.bean.command;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

import java.util.Arrays;

/**
 * The capabilities of an air conditioner, from its B5 reply. Items follow the count at byte 1:
 * code low, code high, result, length, data. 0x14 modes (bit0 cool, 1 heat, 2 dry, 3 auto,
 * 4 fan), 0x10 fan speeds, 0x19 auxiliary heat, 0x25 set temperature ranges in half degrees
 * (cool, auto, heat: low then high) and, in its 7th byte, half-degree steps. Functions, one bit
 * each: 0x15 air flow (bit0 up-down swing, 1 left-right swing, 2 horizontal and 3 vertical
 * direction), 0x12 saving (bit0 ECO, 1 special ECO, 2 8-degree heat), 0x18 breeze (bit0 no-wind
 * feel, 1 one-key breeze away, 2 breeze option), 0x39 care (bit0 self clean, 1 cool power saving,
 * 2 intelligent temperature control).
 */
public class CmdB5 extends DeviceBean {

    public boolean cool = true, hot = true, dry = true, auto = true, wind = true;
    public int hasWindSpeed;
    public boolean isHavePoint;
    public boolean auxHeat;
    public int cool_adjust_down_temp = 17, cool_adjust_up_temp = 30;
    public int auto_adjust_down_temp = 17, auto_adjust_up_temp = 30;
    public int hot_adjust_down_temp = 17, hot_adjust_up_temp = 30;
    public boolean updownFan, leftrightFan, hasHorizontalWind, hasVerticalWind;
    public boolean eco, special_eco, eightHot;
    public boolean hasNoWindFeel, hasOneKeyNoWindOnMe, hasBreezeOption;
    public boolean hasSelfClean, hasCoolPowerSaving, hasIntelligentTemperatureControl;

    public boolean isContainAuxOrAuxHeat() {
        return auxHeat;
    }

    /** The type of the appliance asked: 0xAC, or 0xC3 for a heat pump. */
    public byte applianceType = (byte) 0xAC;

    /** The B5 query. */
    @Override
    public byte[] toBytes() {
        byte[] body = {(byte) 0xB5, 0x01, 0x11, 0};
        body[3] = (byte) FactoryDataBody.getCRC(body, 3);
        return FactoryDataBody.addHead(body, applianceType, true);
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
                        cool_adjust_down_temp = v[0] / 2;
                        cool_adjust_up_temp = v[1] / 2;
                        auto_adjust_down_temp = v[2] / 2;
                        auto_adjust_up_temp = v[3] / 2;
                        hot_adjust_down_temp = v[4] / 2;
                        hot_adjust_up_temp = v[5] / 2;
                        isHavePoint = v[6] != 0;
                    }
                    break;
                case 0x15:
                    updownFan = (v[0] & 0x01) != 0;
                    leftrightFan = (v[0] & 0x02) != 0;
                    hasHorizontalWind = (v[0] & 0x04) != 0;
                    hasVerticalWind = (v[0] & 0x08) != 0;
                    break;
                case 0x12:
                    eco = (v[0] & 0x01) != 0;
                    special_eco = (v[0] & 0x02) != 0;
                    eightHot = (v[0] & 0x04) != 0;
                    break;
                case 0x18:
                    hasNoWindFeel = (v[0] & 0x01) != 0;
                    hasOneKeyNoWindOnMe = (v[0] & 0x02) != 0;
                    hasBreezeOption = (v[0] & 0x04) != 0;
                    break;
                case 0x39:
                    hasSelfClean = (v[0] & 0x01) != 0;
                    hasCoolPowerSaving = (v[0] & 0x02) != 0;
                    hasIntelligentTemperatureControl = (v[0] & 0x04) != 0;
                    break;
                default:
                    break;
            }
        }
        return this;
    }
}
