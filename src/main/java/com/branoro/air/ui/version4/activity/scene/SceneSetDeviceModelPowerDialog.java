/*
 * Shows a bottom dialog with a two-item wheel for turning a scene device off or on. Builder.create
 * inflates the layout and calls init, which fills the wheel and wires the buttons; setDeviceModel
 * must come after that, because it moves the wheel. Confirm writes "1" or "0" into the shared
 * model's cmd.run, calls the listener, then dismisses, so the caller sees the change on the same
 * object.
 */
package com.branoro.air.ui.version4.activity.scene;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.beans.DeviceModel;
import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;

public class SceneSetDeviceModelPowerDialog extends Dialog {
    private Context mContext;
    private View mRootLayout;
    private WheelView power;
    private String[] mPowerContent;
    private OnConfirmClickListener onConfirmClickListener;
    private DeviceModel mDeviceModel;
    /**
     * Set only by the wheel's changing listener and false at the start, so confirm writes "0"
     * unless that listener has set it to true.
     */
    private boolean isOpen;

    public SceneSetDeviceModelPowerDialog(Context context, int def) {
        super(context, def);
        mContext = context;
    }

    public OnConfirmClickListener getOnConfirmClickListener() {
        return onConfirmClickListener;
    }

    public void setOnConfirmClickListener(
            OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    private void init() {
        // The order matters: index 0 is close and index 1 is open, which the change listener and
        // setDeviceModel both depend on.
        mPowerContent = new String[]{mContext.getResources().getString(R.string.close),mContext.getResources().getString(R.string.open)};
        power = (WheelView) findViewById(R.id.power);
        power.setViewAdapter(new ArrayWheelAdapter<>(mContext, mPowerContent));
        power.setVisibleItems(5);
        // With only two items and no wrap-around, the wheel stops at each end.
        power.setCyclic(false);
        power.setVisibility(View.VISIBLE);
        power.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 0 (close) means off; any other index means on.
                if (newValue == 0){
                    isOpen = false;
                }else {
                    isOpen = true;
                }
            }
        });


        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // With a null model or cmd, confirm does nothing and the dialog stays open.
            if (mDeviceModel == null || mDeviceModel.cmd == null)return;
            if (isOpen){
                mDeviceModel.cmd.run = "1";
            }else {
                mDeviceModel.cmd.run = "0";
            }
            // The listener must be set; it is called before dismiss, while the model already holds
            // the new run value.
            onConfirmClickListener.onConfirmClick();
            dismiss();
        });
    }

    public void setRootLayout(View rootLayout) {
        mRootLayout = rootLayout;
    }

    public DeviceModel getDeviceModel() {
        return mDeviceModel;
    }

    /**
     * Must be called after create, so that the wheel exists. A null model shows a toast and leaves
     * the wheel unchanged, and a non-null model must have a non-null cmd.
     */
    public void setDeviceModel(DeviceModel data){
        mDeviceModel = data;
        if (mDeviceModel == null) {
            ToastUtil.show(mContext, "device info is null.");
            return;
        }
        if (mDeviceModel.cmd.run.equals("1")){
            power.setCurrentItem(1);
        }else {
            power.setCurrentItem(0);
        }
    }


    public static class Builder {
        private Context mContext;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public SceneSetDeviceModelPowerDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SceneSetDeviceModelPowerDialog dialog = new SceneSetDeviceModelPowerDialog(
                    mContext, R.style.ConfigNetDialogStyle);
            // The layout is inflated without a parent and added through addContentView with full
            // width and wrapped height.
            View layout = inflater.inflate(R.layout.dialog_set_power,
                    null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            // The window is pinned to the bottom at full width, with the decor padding cleared,
            // the same setup as the scene device dialog.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            View decorView = dialog.getWindow().getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.setRootLayout(layout);
            dialog.init();
            return dialog;
        }

    }

    public interface OnConfirmClickListener {
        public void onConfirmClick();
    }

}
