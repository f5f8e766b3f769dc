/*
 * Builds a centred alert from the dialog_custom layout. builder() inflates the layout, creates the
 * Dialog and hides every part, and then each setter reveals only the part it fills. The setters
 * and show() all use the dialog and root that builder() made, so calling any of them first fails
 * with a NullPointerException. Each button runs its listener and then dismisses the alert.
 */
package com.branoro.air.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branoro.air.ui.R;

/**
 * A centred alert with an optional title, a message and up to two buttons. Call builder() first,
 * then the setters (each returns this), then show(). A button runs its listener and closes the
 * alert.
 */
public class AlertCenterDialog {

    private final Context context;
    private Dialog dialog;
    private View root;

    public AlertCenterDialog(Context context) {
        this.context = context;
    }

    public AlertCenterDialog builder() {
        root = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(root);
        // Hiding all five views here, the neutral button too although no setter here reveals it,
        // means any part left unset stays out of view.
        root.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        root.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        root.findViewById(R.id.dialog_positive).setVisibility(View.GONE);
        root.findViewById(R.id.dialog_negative).setVisibility(View.GONE);
        root.findViewById(R.id.dialog_neutral).setVisibility(View.GONE);
        return this;
    }

    public AlertCenterDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertCenterDialog setTitle(String title) {
        return text(R.id.dialog_title, title);
    }

    public AlertCenterDialog setMsg(String msg) {
        return text(R.id.dialog_message, msg);
    }

    public AlertCenterDialog setPositiveButton(String text, View.OnClickListener listener) {
        return button(R.id.dialog_positive, text, listener);
    }

    public AlertCenterDialog setNegativeButton(String text, View.OnClickListener listener) {
        return button(R.id.dialog_negative, text, listener);
    }

    public void show() {
        dialog.show();
    }

    private AlertCenterDialog text(int id, String text) {
        TextView view = root.findViewById(id);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The listener runs before dismiss(), so it still sees the alert showing; a null listener
     * gives a button that only closes it. Setting the same button again replaces its text and
     * listener.
     */
    private AlertCenterDialog button(int id, String text, View.OnClickListener listener) {
        Button button = root.findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }
}
