/*
 * Shows a centred tip dialog with a "do not remind again" toggle that cannot be closed by the back
 * key or an outside touch; the shown code dismisses it from the tv_disagree click. The toggle
 * flips isSelectRemark and swaps the icon, and if the flag is set at that click a true value is
 * stored in shared preferences under a fixed key. Callers must call builder() before show(), since
 * show() does nothing while dialog is null.
 */
package com.branoro.air.ui.version4.activity.waterheater.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.SharedPreferencesTool;

public class WHSelfCleanTipDialog {
    private Context context;
    /**
     * 是否勾选“不再提示”
     */
    private boolean isSelectRemark = false;
    private LinearLayout ll_remark;
    private ImageView iv_remark;
    private TextView tv_disagree;
    private Display display;
    private Dialog dialog;
    private OnDialogBtnClickListener onDialogBtnClickListener;
    /**
     * The display is captured here because builder() sizes the layout from its width.
     */
    public WHSelfCleanTipDialog(Context context,OnDialogBtnClickListener onDialogBtnClickListener) {
        this.onDialogBtnClickListener = onDialogBtnClickListener;
        this.context = context;
        initDisplay();
    }

    public void initDisplay() {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public WHSelfCleanTipDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_wh_self_clean_tip_layout, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        ll_remark = (LinearLayout) view.findViewById(R.id.ll_remark);
        iv_remark = (ImageView) view.findViewById(R.id.iv_remark);
        // The icon is chosen from the state before the flip: from off it shows the selected icon,
        // then the flag becomes true.
        ll_remark.setOnClickListener(v -> {
            if (isSelectRemark) {
                iv_remark.setBackgroundResource(R.drawable.icon_policy_nor);
            } else {
                iv_remark.setBackgroundResource(R.drawable.icon_policy_sel);
            }
            isSelectRemark = !isSelectRemark;
        });

        tv_disagree = (TextView) view.findViewById(R.id.tv_disagree);

        tv_disagree.setOnClickListener(v -> {
            if (isSelectRemark) {
               // Only a ticked toggle writes the key; closing while unticked leaves any earlier
               // stored value as it was.
               SharedPreferencesTool.putObj(context, "IS_REMARK_WATER_HEATER_Self_Clean_TIPS", true);
            }
            dialog.dismiss();
        });
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.center_dialog_style);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Zero offsets keep the window exactly where the centre gravity above puts it.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // 设置Dialog不可取消
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return this;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface OnDialogBtnClickListener {
        void onAgreeBtnClick(View v);
    }
}
