package com.branoro.iot.sdk.stub;

/**
 * Part of the stand-in for the vendor's devices: a water heater keeps what its basic control
 * (0x01) sets in its stored status (the reply to the 0x01 query) and acknowledges with the
 * control itself.
 */
public class WaterHeaterSim {

    static byte[] onControl(Appliance appliance, byte[] frame) {
        byte[] c = Appliance.body(frame);
        String stored = appliance.replies.get("01");
        if (stored == null || c[0] != 0x01) {
            return frame;
        }
        byte[] status = Hex.fromHex(stored);
        int p = 10; // payload start
        int mode = c[3];
        status[p + 2] = (byte) ((status[p + 2] & 0xF0) | (c[2] & 0x01) | (mode >= 1 && mode <= 3 ? 1 << mode : 0));
        if (status.length > p + 55) {
            status[p + 52] = (byte) ((status[p + 52] & ~0x0C) | (mode == 4 ? 0x08 : 0) | (mode == 5 ? 0x04 : 0));
        }
        status[p + 3] = c[4];
        status[p + 35] = (byte) ((status[p + 35] & 0x7E) | ((c[8] >> 4) & 0x01) | (c[8] & 0x80));
        status[p + 36] = c[9];
        status[p + 37] = c[10];
        System.arraycopy(c, 18, status, p + 48, 4);
        if (c.length > 22 && status.length > p + 57) {
            status[p + 56] = c[22];
        }
        if (c.length > 24 && status.length > p + 64) {
            status[p + 63] = c[24];
        }
        appliance.replies.put("01", Hex.toHex(Appliance.sum(status)));
        return frame;
    }
}
