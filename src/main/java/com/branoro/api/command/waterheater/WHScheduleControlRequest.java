package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;

/**
 * Asks the water heater for its schedule table: query body 03 01; the reply is the table of
 * WHScheduleControlModel.
 */
public class WHScheduleControlRequest {

    public byte[] toInquiryCommandBytes() {
        return FactoryDataBody.addHead(new byte[]{WHScheduleControlModel.TYPE, 0x01}, (byte) 0xCD, true);
    }
}
