/*
 * A Builder inflates the four-option layout into a full-width, bottom-anchored dialog and then
 * calls init, which wires each option's click. A click marks that option, passes its mode code to
 * the listener if one is set, and dismisses the dialog. setSelectedIndex lets the caller mark the
 * current mode before showing.
 */
package com.branoro.air.ui.freshair.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branoro.air.ui.R;
import com.branoro.air.ui.zone.component.OptionSelectedChangeListener;

/**
 * Bottom dialog listing the fresh-air modes. Indexes are the mode codes the main screen shows:
 * 1 normal, 2 pressure +, 3 pressure -, 4 auto.
 */
public class FreshAirSelectModeDialog extends Dialog {

    /**
     * Order matters here: position i holds the option for mode code i + 1, so reordering this
     * array changes the code each option sends.
     */
    private static final int[] OPTION_IDS = {R.id.tv_mode_normal, R.id.tv_mode_pressure_add,
            R.id.tv_mode_pressure_min, R.id.tv_mode_auto};

    private OptionSelectedChangeListener mOptionSelectedChangeListener;

    public FreshAirSelectModeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public FreshAirSelectModeDialog create() {
            FreshAirSelectModeDialog dialog = new FreshAirSelectModeDialog(mContext, R.style.CustomDialog);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_fresh_air_select_mode, null);
            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // init runs after setContentView because the dialog's findViewById finds the options
            // only once the layout is its content.
            dialog.init();
            return dialog;
        }
    }

    private void init() {
        for (int i = 0; i < OPTION_IDS.length; i++) {
            // Copied into a final local so that each lambda captures its own code, 1 to 4, rather
            // than the changing loop variable.
            final int index = i + 1;
            findViewById(OPTION_IDS[i]).setOnClickListener(v -> {
                setSelectedIndex(index);
                if (mOptionSelectedChangeListener != null) {
                    // The listener is read at click time, so it may be set after create.
                    mOptionSelectedChangeListener.onSelectedChange(index);
                }
                dismiss();
            });
        }
    }

    /** Marks the option of this mode code; any other code marks none. */
    public void setSelectedIndex(int index) {
        for (int i = 0; i < OPTION_IDS.length; i++) {
            TextView option = findViewById(OPTION_IDS[i]);
            // Code 3 selects the third option (array index 2) and clears the rest; 0 or 5 clears
            // all of them.
            option.setSelected(i + 1 == index);
        }
    }

    public void setOptionSelectedChangeListener(OptionSelectedChangeListener listener) {
        this.mOptionSelectedChangeListener = listener;
    }
}
