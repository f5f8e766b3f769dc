package com.branoro.iot.sdk.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Part of the stand-in for the vendor's devices: a water heater keeps what a control sets in its
 * stored replies, so that a later query returns it. Basic control (0x01) and disinfection (0x06)
 * go into the status (the reply to the 0x01 query); the timer table (0x02) and the schedule table
 * (0x03) become the replies to their queries (02 01, 03 01), the schedules' enable bits also go
 * into the status's per-weekday slot bits; a B0 function write changes its item in the B1 reply.
 * It acknowledges with the control itself, a B0 write with the B1 reply.
 * Also the cloud's favourite ("express run") of each appliance: /expressRun/update, /expressRun/get.
 */
public class WaterHeaterSim {

    private static final int P = 10; // payload start

    static byte[] onControl(Appliance appliance, byte[] frame) {
        byte[] c = Appliance.body(frame);
        String stored = appliance.replies.get("01");
        if (c.length == 0 || stored == null) {
            return frame;
        }
        byte[] status = Hex.fromHex(stored);
        switch (c[0]) {
            case 0x01:
                basic(status, c);
                break;
            case 0x02:
                appliance.replies.put("02", Hex.toHex(frame));
                return frame;
            case 0x03:
                appliance.replies.put("03", Hex.toHex(frame));
                for (int day = 0; day < 7; day++) {
                    status[P + 38 + day] = (byte) ((status[P + 38 + day] & 0xC0) | (c[2 + day] & 0x3F));
                }
                break;
            case 0x06:
                disinfection(status, c);
                break;
            case (byte) 0xB0:
                return writeFunction(appliance, c);
            default:
                return frame;
        }
        appliance.replies.put("01", Hex.toHex(Appliance.sum(status)));
        return frame;
    }

    private static void basic(byte[] status, byte[] c) {
        boolean fahrenheit = (c[8] & 0x80) != 0;
        if (fahrenheit != ((status[P + 35] & 0x80) != 0)) {
            convertTemperatures(status, fahrenheit);
        }
        int mode = c[3];
        status[P + 2] = (byte) ((status[P + 2] & 0xF0) | (c[2] & 0x01) | (mode >= 1 && mode <= 3 ? 1 << mode : 0));
        if (status.length > P + 55) {
            status[P + 52] = (byte) ((status[P + 52] & ~0x0C) | (mode == 4 ? 0x08 : 0) | (mode == 5 ? 0x04 : 0));
        }
        status[P + 3] = c[4];
        status[P + 35] = (byte) ((status[P + 35] & 0x7E) | ((c[8] >> 4) & 0x01) | (c[8] & 0x80));
        status[P + 36] = c[9];
        status[P + 37] = c[10];
        System.arraycopy(c, 18, status, P + 48, 4);
        if (c.length > 22 && status.length > P + 57) {
            status[P + 56] = c[22];
        }
        if (c.length > 23) {
            status[P + 10] = c[23];
        }
        if (c.length > 24 && status.length > P + 64) {
            status[P + 63] = c[24];
        }
    }

    /** A unit switch: the device reports its temperatures in the new unit (the command's own ones follow). */
    private static void convertTemperatures(byte[] status, boolean fahrenheit) {
        for (int i : new int[]{4, 8, 11, 57, 58, 59, 60, 61}) {
            if (status.length > P + i + 1) {
                int v = i == 4 || i == 8 ? status[P + i] : status[P + i] & 0xff;
                status[P + i] = (byte) Math.round(fahrenheit ? v * 9 / 5f + 32 : (v - 32) * 5 / 9f);
            }
        }
    }

    /** The 7-byte command of the new protocol starts an immediate disinfection at its temperature. */
    private static void disinfection(byte[] status, byte[] c) {
        boolean on = (c[2] & 0x80) != 0;
        System.arraycopy(c, 3, status, P + 45, 3);
        if (c.length > 6 && status.length > P + 63) {
            status[P + 62] = (byte) ((status[P + 62] & ~1) | (on ? 1 : 0));
            status[P + 61] = c[6];
        } else {
            status[P + 28] = (byte) ((status[P + 28] & 0x7F) | (on ? 0x80 : 0));
        }
    }

    /** B0 body: B0, count, code low, code high, length, value...; B1 items: code low, high, result, length, value. */
    private static byte[] writeFunction(Appliance appliance, byte[] c) {
        String stored = appliance.replies.get("B1");
        if (stored == null) {
            return null;
        }
        byte[] b1 = Hex.fromHex(stored);
        for (int i = P + 2; i + 4 < b1.length - 1; i += 4 + b1[i + 3]) {
            if (b1[i] == c[2] && b1[i + 1] == c[3] && b1[i + 3] == c[4]) {
                System.arraycopy(c, 5, b1, i + 4, c[4]);
            }
        }
        appliance.replies.put("B1", Hex.toHex(Appliance.sum(b1)));
        return b1;
    }

    static void register() {
        Cloud.API.put("/expressRun/update", (body, cloud) -> {
            JsonObject favourite = JsonParser.parseString(body).getAsJsonObject();
            if (!favourite.has("applianceId")) {
                return Cloud.error("1", "applianceId is missing");
            }
            favourites(cloud).add(favourite.get("applianceId").getAsString(), favourite);
            return new JsonObject();
        });
        Cloud.API.put("/expressRun/get", (body, cloud) -> {
            JsonElement id = JsonParser.parseString(body).getAsJsonObject().get("applianceId");
            JsonElement favourite = id == null ? null : favourites(cloud).get(id.getAsString());
            return favourite == null ? new JsonObject() : favourite;
        });
    }

    private static JsonObject favourites(Cloud cloud) {
        if (!cloud.data.data.has("expressRun")) {
            cloud.data.data.add("expressRun", new JsonObject());
        }
        return cloud.data.data.getAsJsonObject("expressRun");
    }
}
