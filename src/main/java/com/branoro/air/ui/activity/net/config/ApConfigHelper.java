package com.branoro.air.ui.activity.net.config;

import android.app.Activity;
import android.content.Intent;

import com.branoro.air.ui.activity.net.ChooseMethodActivityV2;

/** Shared steps of the AP configuration screens. */
public class ApConfigHelper {

    /** The AP steps (ApConfigNet1 to ApConfigNetSuccess) are the configuration this program has. */
    public static boolean isEnableNewConfigFunc() {
        return true;
    }

    /** Leaves the configuration: back to the kinds of device, closing the steps above it. */
    public static void doQuitAction(Activity activity) {
        Intent intent = new Intent(activity, ChooseMethodActivityV2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
