package com.branoro.iot.sdk.stub;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's cloud and devices: one appliance of stubs/cloud.json.
 * A frame is 10 header bytes (type at 2, message type at 9: 0x03 query, 0x02 control), the body
 * and a checksum. A query is answered with the stored reply whose key (hex) is the longest prefix
 * of the query body; a control frame goes to the handler of the appliance's type, or else is
 * echoed back as the acknowledgement. A frame for another type of appliance gets no answer.
 */
public class Appliance {

    /** What an appliance of one type does with a control frame; returns the reply frame. */
    public interface ControlHandler {
        byte[] onControl(Appliance appliance, byte[] frame);
    }

    static final Map<String, ControlHandler> CONTROL = new HashMap<>();

    static {
        CONTROL.put("0xAC", AirConditionerSim::onControl);
        CONTROL.put("0xC3", AirConditionerSim::onControl);
        CONTROL.put("0xA1", AirConditionerSim::onControl);
        CONTROL.put("0xCD", WaterHeaterSim::onControl);
        CONTROL.put("0x44", ZoneControllerSim::onControl);
    }

    public String id;
    public String sn;
    public String name;
    public String type;
    public String userId;
    public boolean online = true;
    public boolean owner = true;
    /** Query body prefix (hex) to the reply frame (hex). */
    public Map<String, String> replies = new LinkedHashMap<>();

    /** The reply to a frame, or null when the appliance has none. */
    public byte[] handle(byte[] frame) {
        if (frame.length > 9 && frame[0] == (byte) 0xAA && frame[2] != (byte) Integer.parseInt(type.substring(2), 16)) {
            return null;
        }
        if (frame.length > 9 && frame[9] == 0x03) {
            String body = Hex.toHex(body(frame));
            String best = null;
            for (String key : replies.keySet()) {
                if (body.startsWith(key.toUpperCase()) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            return best == null ? null : Hex.fromHex(replies.get(best));
        }
        ControlHandler handler = CONTROL.get(type);
        return handler == null ? frame : handler.onControl(this, frame);
    }

    public static byte[] body(byte[] frame) {
        return Arrays.copyOfRange(frame, 10, frame.length - 1);
    }

    /** Sets the frame's checksum after its bytes were changed. */
    public static byte[] sum(byte[] frame) {
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i] & 0xff;
        }
        frame[frame.length - 1] = (byte) -sum;
        return frame;
    }
}
