package com.branoro.air.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.branoro.air.ui.version4.activity.JBaseActivity;

/**
 * A screen that reads a QR code and hands its text to scanCode. The reading is done by a scanner
 * app through its SCAN intent (result in "SCAN_RESULT"); resetScanner asks for the next code.
 * A subclass may set its content view before onCreate; mScaleType says what the code is for.
 */
public class BaseCaptureActivity extends JBaseActivity {

    private static final int REQUEST_SCAN = 0x51;
    protected int mScaleType;

    @Override
    public void initView() {
        resetScanner();
    }

    /** A code was read. */
    public void scanCode(String code) {
    }

    /** Reads the next code. */
    public void resetScanner() {
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            startActivityForResult(scan, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            printLog("no scanner: " + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            scanCode(data.getStringExtra("SCAN_RESULT"));
        }
    }
}
