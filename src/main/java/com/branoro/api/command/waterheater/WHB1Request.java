/*
 * Builds the query frame for functions 0x10 through 0x15. It holds command byte 0xb1, a count of
 * six, and six two-byte codes, low byte first with zero high bytes. A checksum from getCRC over
 * the preceding bytes fills the last slot, and addHead wraps the frame with its flag set to true.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * 查询功能 0x10 ~ 0x15
 * @see WHB0Request
 */
public class WHB1Request extends FactoryDataBody {

    @Override
    public byte[] toBytes() {
        byte[] buffer = new byte[]{
                (byte) 0xb1, // cmd
                (byte) 0x6, // count
                (byte) 0x10, (byte) 0x00,
                (byte) 0x11, (byte) 0x00,
                (byte) 0x12, (byte) 0x00,
                (byte) 0x13, (byte) 0x00,
                (byte) 0x14, (byte) 0x00,
                (byte) 0x15, (byte) 0x00,
                (byte) 0x0 // crc
        };
        buffer[buffer.length - 1] = (byte) getCRC(buffer.clone(), buffer.length - 1);
        return addHead(buffer, (byte) -51, true);
    }

    @Override
    public void setDataBodyStatus(DeviceBean device) {

    }

    @Override
    public Object toObject(byte[] bytes) {
        return null;
    }
}
