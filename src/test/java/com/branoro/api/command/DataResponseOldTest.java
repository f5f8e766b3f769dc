/*
 * Builds a 24-byte status body with known bit fields, wraps it with FactoryDataBody.addHead under
 * type 0xAC, decodes it through DataResponseOld.toObject and checks the resulting DeviceStatus.
 * Sixteen fields are joined into one string so that a single mismatch shows every decoded value at
 * once.
 */
package com.branoro.api.command;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataResponseOldTest {

    @Test
    public void decodesTheFieldsOfAStatusFrame() {
        byte[] body = new byte[24];
        body[0] = (byte) 0xC0;
        body[1] = 0x01;                        // power on
        // The expected values show the packing: low nibble 9 gives 25 (9 + 16), bit 0x10 the half
        // degree, bits 5 to 7 the mode.
        body[2] = (byte) (0x09 | 0x10 | 2 << 5); // 25.5 degrees, mode 2
        body[3] = 60;                          // fan
        // Bit 0x80 is timer_on; 3 << 2 gives timer_on_hour 3.
        body[4] = (byte) (0x80 | 3 << 2);      // timer on, 3 h
        body[7] = 0x0C;                        // up/down swing only
        body[8] = 0x08 | 0x20;                 // save, turbo
        body[9] = 0x10;                        // eco
        // Both expected readings fit (raw - 50) / 2: (100 - 50) / 2 = 25.0 and (60 - 50) / 2 =
        // 5.0.
        body[11] = 100;                        // indoor 25.0
        body[12] = 60;                         // outdoor 5.0
        body[16] = 5;                          // error
        body[19] = 45;                         // humidity
        body[21] = (byte) 0x80;                // 8 degree heating
        DeviceStatus s = (DeviceStatus) new DataResponseOld().toObject(FactoryDataBody.addHead(body, (byte) 0xAC, true));

        // tempUnit stays 0 because no unit bit is set, and leftRightFan is 0 because 0x0C sets
        // only up/down.
        assertEquals("1 25 1 2 60 1 3 1 0 1 1 1 0 5 45 1", s.powerStatus + " " + s.setTemperature + " "
                + s.setTemperature_dot + " " + s.mode + " " + s.fanSpeed + " " + s.timer_on + " " + s.timer_on_hour + " "
                + s.updownFan + " " + s.leftRightFan + " " + s.save + " " + s.turbo + " " + s.eco + " " + s.tempUnit + " "
                + s.errInfo + " " + s.humidity + " " + s.Eight_Hot);
        assertEquals(25.0, s.indoor_temp, 0);
        assertEquals(5.0, s.outdoor_temp, 0);
    }
}
