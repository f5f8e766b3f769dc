/*
 * Builds the write frame that sends the function 0x10 flags held in a WHB1Model back to the
 * device. The body is the command byte, an item count of one, the function code, a length of one,
 * one packed value byte and a checksum slot, then addHead wraps it.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

public class WHB0Request extends FactoryDataBody {


    private WHB1Model mWHB1Model;

    public WHB0Request(WHB1Model model) {
        this.mWHB1Model = model;
    }

    @Override
    public byte[] toBytes() {
        // The value byte packs the three flags into bits 0-2 and the parsed bit3 and bit4 into
        // bits 3-4. For example, priority on, high-temp off, maintenance on, bit3 1 and bit4 0
        // give 0x01 | 0x04 | 0x08 = 0x0D.
        byte[] buffer = new byte[]{
                (byte) 0xb0, // cmd
                (byte) 0x01, // count
                (byte) 0x10, // function
                (byte) 0x0, (byte) 0x1, // function high byte, length
                (byte) ((mWHB1Model.isACHeaterPriority() ? 1 : 0) |
                        ((mWHB1Model.isHighTempReminder() ? 1 : 0) << 1) |
                        ((mWHB1Model.isMaintenanceReminder() ? 1 : 0) << 2) |
                        (mWHB1Model.getBit3() << 3) |
                        (mWHB1Model.getBit4() << 4)),// value
                (byte) 0x0 // crc
        };
        buffer[buffer.length - 1] = (byte) getCRC(buffer.clone(), buffer.length - 1);
        return addHead(buffer, (byte) -51, false);
    }

    @Override
    public void setDataBodyStatus(DeviceBean device) {

    }

    @Override
    public Object toObject(byte[] bytes) {
        return null;
    }
}
