package com.branoro.air.ui.lua;

/**
 * Converts values between the app's models and the JSON of the cloud's Lua codec: switches are
 * "on"/"off" (or 1/0) there, plain numbers are the same on both sides.
 */
public class LuaParseHelper {

    public static int covertIntValueToModel(int value) {
        return value;
    }

    public static int covertIntValueToLua(int value) {
        return value;
    }

    public static boolean covertOnOFFToModel(String value) {
        return "on".equals(value);
    }

    public static boolean covertIntOnOFFToModel(int value) {
        return value == 1;
    }

    public static String covertOnOFFToLua(boolean on) {
        return on ? "on" : "off";
    }
}
