/*
 * Builds and shows a centred, non-cancellable tip dialog whose text comes from its layout. builder
 * must run before show, since show does nothing while dialog is null. The remark row flips
 * isSelectRemark and swaps its icon. Agree stores the flag under a preferences key only when the
 * toggle is on, then closes the dialog and calls the listener; disagree only closes it.
 */
package com.branoro.air.ui.version4.activity.waterheater.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.SharedPreferencesTool;

/**
 * What demand response (DR) does, with a "don't show again" toggle: agreeing tells the listener
 * (and with the toggle on keeps the tip from showing again); cancelling only closes.
 */
public class WHDRTipDialog {

    private final Context context;
    private final OnDialogBtnClickListener onDialogBtnClickListener;
    /**
     * Starts false, so the tip counts as remarked only after an odd number of taps on the toggle.
     */
    private boolean isSelectRemark;
    private Dialog dialog;

    public WHDRTipDialog(Context context, OnDialogBtnClickListener onDialogBtnClickListener) {
        this.context = context;
        this.onDialogBtnClickListener = onDialogBtnClickListener;
    }

    public WHDRTipDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wh_dr_tip_layout, null);
        ImageView remark = view.findViewById(R.id.iv_remark);
        view.findViewById(R.id.ll_remark).setOnClickListener(v -> {
            isSelectRemark = !isSelectRemark;
            remark.setBackgroundResource(isSelectRemark ? R.drawable.icon_policy_sel : R.drawable.icon_policy_nor);
        });
        view.findViewById(R.id.tv_disagree).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_agree).setOnClickListener(v -> {
            if (isSelectRemark) {
                // Writes only true; leaving the toggle off never clears a value stored earlier.
                SharedPreferencesTool.putObj(context, "IS_REMARK_WATER_HEATER_DR_TIPS", true);
            }
            dialog.dismiss();
            if (onDialogBtnClickListener != null) {
                onDialogBtnClickListener.onAgreeBtnClick(v);
            }
        });
        dialog = new Dialog(context, R.style.center_dialog_style);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Back presses are ignored, so the dialog closes only through agree or disagree.
        dialog.setCancelable(false);
        return this;
    }

    public void show() {
        // Keeps a second show call from showing it again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface OnDialogBtnClickListener {
        void onAgreeBtnClick(View v);
    }
}
