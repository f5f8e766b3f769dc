/*
 * A name-entry dialog that its Builder builds from widget_name_dialog. create() adds a text
 * watcher that copies each edit back into the builder's message field, updates the "n/max" counter
 * and turns confirm on or off, so the typed name is read from the builder, for example inside the
 * positive listener. Closing the dialog hides the soft keyboard first. Both buttons go through one
 * binding helper, which on each click either calls the listener or dismisses, never both.
 */
package com.branoro.air.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.air.ui.R;

/**
 * Dialog with one text field for entering a name, with cancel and confirm buttons. Build it with
 * {@link Builder}; the builder's getMessage() follows the field as the user types.
 */
public class NameDialog extends Dialog {

    public NameDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /** Hides the soft keyboard before closing. */
    @Override
    public void dismiss() {
        // The focused view, usually the text field, supplies the window token that
        // hideSoftInputFromWindow needs; with no focus the dialog just closes.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        /**
         * 0 or less means no length filter and a hidden counter.
         */
        private int maxInputLength;
        private boolean canChangeConfirmBtnEnable = true;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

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

        /** The text the field starts with. */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The text now in the field (after create(), as typed). */
        public String getMessage() {
            // Never returns null: before create() and without setMessage it gives "".
            return message == null ? "" : message;
        }

        /** At most this many characters can be typed; a counter shows the count. */
        public Builder setMaxInputLength(int maxInputLength) {
            this.maxInputLength = maxInputLength;
            return this;
        }

        /** When true (the default) confirm is enabled only while the field holds more than blanks. */
        public Builder setCanChangeConfirmBtnEnable(boolean canChange) {
            this.canChangeConfirmBtnEnable = canChange;
            return this;
        }

        /** A listener given here closes the dialog itself; without one the button just closes it. */
        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            positiveText = context.getString(resId);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            negativeText = context.getString(resId);
            negativeListener = listener;
            return this;
        }

        public NameDialog create() {
            NameDialog dialog = new NameDialog(context);
            View root = LayoutInflater.from(context).inflate(R.layout.widget_name_dialog, null);
            TextView titleView = root.findViewById(R.id.name_dialog_title);
            EditText input = root.findViewById(R.id.name_dialog_input);
            TextView count = root.findViewById(R.id.name_dialog_count);
            Button confirm = root.findViewById(R.id.name_dialog_confirm);
            titleView.setText(title);
            titleView.setVisibility(title == null || title.trim().isEmpty() ? View.GONE : View.VISIBLE);
            // The filter also applies to the setText in create(), so a starting message longer
            // than maxInputLength is cut to its first maxInputLength characters.
            if (maxInputLength > 0) {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
            }
            count.setVisibility(maxInputLength > 0 ? View.VISIBLE : View.GONE);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher also runs for the initial setText below, so the message, counter
                    // and confirm state are right from the start: "Bedroom" with a maximum of 20
                    // shows "7/20" and confirm enabled.
                    message = s.toString();
                    count.setText(s.length() + "/" + maxInputLength);
                    // With the flag false confirm stays enabled; with it true, "   " trims to
                    // length 0 and disables confirm.
                    confirm.setEnabled(!canChangeConfirmBtnEnable || message.trim().length() > 0);
                }
            });
            // This has to come after addTextChangedListener so that the watcher fills in the
            // counter and confirm state; setSelection then puts the cursor at the end of the text.
            input.setText(getMessage());
            input.setSelection(input.getText().length());
            bindButton(dialog, confirm, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            // No setNegativeButton call leaves negativeText null, which hides the cancel button.
            bindButton(dialog, root.findViewById(R.id.name_dialog_cancel), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            return dialog;
        }

        /**
         * A click runs either the listener or dismiss(), never both, so with a listener the dialog
         * stays open until that listener closes it.
         */
        private static void bindButton(NameDialog dialog, Button button, String text,
                                       DialogInterface.OnClickListener listener, int which) {
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
        }
    }
}
