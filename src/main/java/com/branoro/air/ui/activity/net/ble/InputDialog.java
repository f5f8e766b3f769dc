/*
 * Builds an alert dialog with one masked text field for the router password; the caller adds its
 * buttons, creates the dialog and reads the field back through the same builder, typically from a
 * button listener.
 */
package com.branoro.air.ui.activity.net.ble;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.branoro.air.ui.R;

/** Asks for the router's password again. */
public class InputDialog {

    public static class Builder {
        private final AlertDialog.Builder mBuilder;
        private final EditText mInput;

        public Builder(Context context) {
            mInput = new EditText(context);
            // Text class with the password variation, so typed characters are masked.
            mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mInput.setHint(R.string.router_password);
            mBuilder = new AlertDialog.Builder(context).setTitle(R.string.input_router_password).setView(mInput);
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(textRes, listener);
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(textRes, listener);
            return this;
        }

        /** What was typed. */
        public String getMessage() {
            // Reads the live field, so it gives the current text whenever called, including from a
            // button listener after create.
            return mInput.getText().toString();
        }

        public Dialog create() {
            return mBuilder.create();
        }
    }
}
