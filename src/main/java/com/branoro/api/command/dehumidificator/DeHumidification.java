package com.branoro.api.command.dehumidificator;

import com.branoro.api.command.BaseDevice;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * A dehumidifier's status, from its 0xC8 frame: body byte 1 bit0 power, 2 mode (low nibble),
 * 3 fan speed, 7 set humidity, 16 indoor humidity. Its 0x48 control has power, mode, fan and set
 * humidity at the same places.
 */
public class DeHumidification extends BaseDevice {

    public int powerMode;
    public int setMode;
    public int windSpeed;
    public int humidity_set;
    public int humidity;
    /** Error code, pump flag (0: no pump), pump mode and the ion switch, as the menu reads them. */
    public int errCode;
    public int pumb_flag;
    public int pumbMode;
    public int ionSetSwitch;

    @Override
    public byte[] toBytes() {
        byte[] body = new byte[20];
        body[0] = 0x48;
        body[1] = (byte) (powerMode & 0x01);
        body[2] = (byte) (setMode & 0x0F);
        body[3] = (byte) windSpeed;
        body[7] = (byte) humidity_set;
        return FactoryDataBody.addHead(body, (byte) 0xA1, false);
    }

    @Override
    public DeviceBean getDeviceBean(byte[] frame) {
        DeHumidification dh = new DeHumidification();
        dh.powerMode = frame[11] & 0x01;
        dh.setMode = frame[12] & 0x0F;
        dh.windSpeed = frame[13] & 0x7F;
        dh.humidity_set = frame[17] & 0xFF;
        dh.humidity = frame[26] & 0xFF;
        return dh;
    }
}
