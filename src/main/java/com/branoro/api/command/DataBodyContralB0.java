/*
 * Encodes an on/off command as an 11-byte body carrying the same flag at two fixed offsets and
 * closed by a checksum. The body is then wrapped with a header and logged in hex.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;

public class DataBodyContralB0 extends FactoryDataBody {

    public static final int SMARTWIND_ON = 99;
    public static final int SMARTWIND_OFF = 100;

    private int type;

	public DataBodyContralB0() {
	}

	public DataBodyContralB0(int type) {
		this.type = type;
	}

    public byte[] toBytes() {
        // Any other type yields null, including the default 0 from the no-argument constructor.
        if (type != SMARTWIND_ON && type != SMARTWIND_OFF) return null;

        byte[] body = new byte[11];
        body[0] = (byte) 0xB0;
        body[1] = 0x02;
        body[2] = 0x18;
        body[3] = 0x00;
        body[4] = 0x01;
        body[5] = (byte)(type == SMARTWIND_ON ? 1 : 0);
        body[6] = 0x1A;
        body[7] = 0x00;
        body[8] = 0x01;
        body[9] = (byte)(type == SMARTWIND_ON ? 1 : 0);
        // The checksum covers the first ten bytes and fills the last one.
        body[body.length - 1] = (byte) getCRC(body.clone(), body.length - 1);
        byte[] data = addQueryB0Header(body, (byte) 0xAC);
        Log.d("rawData", "result = " + printHexString(data));
        return data;
    }

	@Override
	public void setDataBodyStatus(DeviceBean deviceBean) {

	}

	@Override
	public Object toObject(byte[] body) {
		return null;
	}
}
