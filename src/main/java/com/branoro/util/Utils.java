package com.branoro.util;

/**
 * Byte helpers for protocol logs.
 */
public class Utils {

    /** Each byte as two upper-case hex digits. */
    public static String[] parseBytes2HexStr(byte[] bytes) {
        String[] hex = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            hex[i] = String.format("%02X", bytes[i] & 0xff);
        }
        return hex;
    }
}
