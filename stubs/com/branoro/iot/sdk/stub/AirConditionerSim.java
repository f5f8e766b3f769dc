package com.branoro.iot.sdk.stub;

/**
 * Part of the stand-in for the vendor's devices: an air conditioner or heat pump takes a 0x40
 * control whose bytes 1 to 3 (power, mode and set temperature, fan) sit where its 0xC0 status has
 * them; a dehumidifier takes a 0x48 control with power, mode and fan at 1 to 3 and the set
 * humidity at 7, as in its 0xC8 status. Either keeps them in its stored status (the reply to 0x41)
 * and answers with that status.
 */
public class AirConditionerSim {

    static byte[] onControl(Appliance appliance, byte[] frame) {
        byte[] control = Appliance.body(frame);
        String stored = appliance.replies.get("41");
        if ((control[0] != 0x40 && control[0] != 0x48) || stored == null) {
            return frame;
        }
        byte[] status = Hex.fromHex(stored);
        System.arraycopy(control, 1, status, 11, 3);
        if (control[0] == 0x48) {
            status[17] = control[7];
        }
        appliance.replies.put("41", Hex.toHex(Appliance.sum(status)));
        return status;
    }
}
