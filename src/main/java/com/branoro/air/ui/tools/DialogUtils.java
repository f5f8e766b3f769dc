package com.branoro.air.ui.tools;

import android.app.Activity;

import com.branoro.air.ui.R;

/** Dialogs that more than one screen shows. */
public class DialogUtils {

    /** How to put a device into network configuration mode. */
    public static void showConfigNetDialog(Activity activity) {
        new CustomDialog.Builder(activity)
                .setTitle(R.string.config_net_help_title)
                .setMessage(R.string.config_net_help)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }
}
