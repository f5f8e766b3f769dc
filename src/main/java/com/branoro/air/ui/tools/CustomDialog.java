/*
 * A Dialog in the CustomDialog style, configured through its Builder, which only collects values
 * until create() inflates dialog_custom and applies them. The title and message views show only
 * when set, and a view of its own goes into the dialog_content frame. The three buttons are kept
 * in parallel arrays indexed 0 positive, 1 negative and 2 neutral, and create() maps those indexes
 * to layout ids and DialogInterface button constants. Each button calls its listener with the
 * dialog and that constant, then dismisses.
 */
package com.branoro.air.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;

/**
 * The app's dialog: a title, a message or a view of its own, and up to three buttons. Each
 * button closes the dialog after its listener ran.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View contentView;
        /**
         * Cancelable by default, so back and an outside tap close the dialog unless
         * setCancelable(false) is called.
         */
        private boolean cancelable = true;
        /**
         * 0 keeps the layout's own background, since create() applies only a nonzero resource.
         */
        private int backgroundRes;
        /**
         * 0 draws no icon, because setCompoundDrawablesWithIntrinsicBounds takes 0 as no drawable.
         */
        private int centerIcon;
        /**
         * A null text leaves that button hidden in create(), even if a listener was given.
         */
        private final CharSequence[] buttonText = new CharSequence[3];
        private final DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[3];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /** The dialog's background drawable. */
        public Builder setBackgroundDrawable(int resId) {
            this.backgroundRes = resId;
            return this;
        }

        /** A picture above the title. */
        public Builder setCenterIcon(int drawableRes) {
            this.centerIcon = drawableRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return button(0, context.getString(resId), listener);
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return button(1, context.getString(resId), listener);
        }

        public Builder setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(context.getString(resId), listener);
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            return button(2, text, listener);
        }

        /**
         * Setting a button again overwrites both its text and its listener at that index.
         */
        private Builder button(int i, CharSequence text, DialogInterface.OnClickListener listener) {
            buttonText[i] = text;
            listeners[i] = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            if (backgroundRes != 0) {
                root.setBackgroundResource(backgroundRes);
            }
            TextView titleView = root.findViewById(R.id.dialog_title);
            TextView messageView = root.findViewById(R.id.dialog_message);
            titleView.setText(title);
            // Only null hides the title; an empty string still shows an empty view. The message
            // follows the same rule.
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, centerIcon, 0, 0);
            messageView.setText(message);
            messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
            if (contentView != null) {
                ((FrameLayout) root.findViewById(R.id.dialog_content)).addView(contentView,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // These arrays line up by index with buttonText and listeners: for i = 1,
            // dialog_negative gets listeners[1] and passes BUTTON_NEGATIVE (-2) as which.
            int[] ids = {R.id.dialog_positive, R.id.dialog_negative, R.id.dialog_neutral};
            int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
            for (int i = 0; i < 3; i++) {
                Button button = root.findViewById(ids[i]);
                button.setVisibility(buttonText[i] == null ? View.GONE : View.VISIBLE);
                button.setText(buttonText[i]);
                // Copied into locals because the lambda can capture only effectively final values,
                // and the loop variable i is not one.
                DialogInterface.OnClickListener listener = listeners[i];
                int w = which[i];
                button.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(dialog, w);
                    }
                    // Dismisses after the listener in every case, including when the listener
                    // already dismissed the dialog itself.
                    dialog.dismiss();
                });
            }
            dialog.setContentView(root);
            // Carries the builder's cancelable flag, true unless changed, over to the dialog.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
