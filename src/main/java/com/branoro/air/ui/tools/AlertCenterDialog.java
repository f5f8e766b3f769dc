package com.branoro.air.ui.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/** A centred alert with an optional title, a message and up to two buttons. */
public class AlertCenterDialog {

    private final Context mContext;
    private AlertDialog.Builder mBuilder;

    public AlertCenterDialog(Context context) {
        mContext = context;
    }

    public AlertCenterDialog builder() {
        mBuilder = new AlertDialog.Builder(mContext);
        return this;
    }

    public AlertCenterDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public AlertCenterDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public AlertCenterDialog setMsg(String msg) {
        mBuilder.setMessage(msg);
        return this;
    }

    public AlertCenterDialog setPositiveButton(String text, View.OnClickListener listener) {
        mBuilder.setPositiveButton(text, (dialog, which) -> listener.onClick(null));
        return this;
    }

    public AlertCenterDialog setNegativeButton(String text, View.OnClickListener listener) {
        mBuilder.setNegativeButton(text, (dialog, which) -> listener.onClick(null));
        return this;
    }

    public void show() {
        mBuilder.create().show();
    }
}
