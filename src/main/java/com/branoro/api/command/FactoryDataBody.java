package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;

/**
 * A command or reply body of the appliance's serial protocol, and the frame around it:
 * 0xAA, length, appliance type, sync (length ^ type), 0, 0, message id, 0, protocol version,
 * message type (0x02 control, 0x03 query), body, checksum (two's complement of the byte sum
 * from the length on).
 */
public abstract class FactoryDataBody {

    public static final int HEAD_LENGTH = 10;
    public static final byte MSG_TYPE_CONTROL = 0x02;
    public static final byte MSG_TYPE_QUERY = 0x03;

    private static byte sMessageId;

    public abstract byte[] toBytes();

    public abstract void setDataBodyStatus(DeviceBean device);

    public abstract Object toObject(byte[] bytes);

    public static byte[] addHead(byte[] body, byte deviceType, boolean isQuery) {
        byte[] frame = new byte[HEAD_LENGTH + body.length + 1];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) (frame.length - 1);
        frame[2] = deviceType;
        frame[3] = (byte) (frame[1] ^ deviceType);
        frame[6] = ++sMessageId;
        frame[9] = isQuery ? MSG_TYPE_QUERY : MSG_TYPE_CONTROL;
        System.arraycopy(body, 0, frame, HEAD_LENGTH, body.length);
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i] & 0xff;
        }
        frame[frame.length - 1] = (byte) (-sum);
        return frame;
    }

    /** The B0 property write of the air conditioner: a control frame. */
    public byte[] addQueryB0Header(byte[] body, byte deviceType) {
        return addHead(body, deviceType, false);
    }

    /** CRC-8 (polynomial 0x31, reflected) of the first len bytes. */
    public static int getCRC(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }

    public static String printHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(printHexString(b)).append(' ');
        }
        return sb.toString().trim();
    }

    public static String printHexString(byte b) {
        return String.format("%02X", b & 0xff);
    }
}
