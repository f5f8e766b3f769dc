/*
 * Builds a bottom-sheet dialog with two wheels and reports the user's choice through
 * OnConfirmListener. One wheel picks the water heater work mode and the other a target temperature
 * from mMinTemp to mMaxTemp. Callers set the title and cancel listener, then call builderDialog(),
 * then show(); the title and cancel listener are read only while the view is built, so setting
 * them later does not reach the built dialog. Wheel moves arrive in onChanged, which keeps
 * mModeSelectedIndex and mTempSelectedIndex current, and confirm() turns those row indices back
 * into a device mode code and a temperature. setSelected may run before or after building, because
 * the stored indices are applied once the wheels exist.
 */
package com.branoro.air.ui.version4.activity.waterheater.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;

/**
 * @description 热水器模式与温度设置对话框
 */
public class WHModeTempDialog implements OnWheelChangedListener {

    private Context mContext;
    private View mView;
    private Dialog mDialog;
    private WheelView mModeWheel;
    private WheelView mTempWheel;

    // 默认摄氏度
    private boolean mIsCelsiusUnit = true;
    private boolean mIsHasSmartMode = false;        // 是否有智能模式
    private boolean mIsHasHeatPumpMode = false;     // 是否有热泵模式

    /**
     * Inclusive temperature range of the wheel; each row i stands for mMinTemp + i, so mMaxTemp
     * must be at least mMinTemp or the label array in updateWheelView gets a negative size.
     */
    private int mMinTemp;
    private int mMaxTemp;

    /**
     * Wheel row positions, not device values: mode rows 0 to 3 map to codes 3, 1, 2 and 5 in
     * confirm(), and the temperature row is an offset from mMinTemp.
     */
    private int mModeSelectedIndex;
    private int mTempSelectedIndex;

    private TextView mTitleTxt;
    private String mTitleLabel;

    private OnConfirmListener mConfirmOnClickListener;
    private View.OnClickListener mCancelOnClickListener;

    /**
     * Uses the three-mode wheel, without the heat pump row.
     */
    public WHModeTempDialog(Context context, int minTemp, int maxTemp, boolean isCelsiusUnit) {

        this(context, minTemp, maxTemp, isCelsiusUnit, false);
    }

    public WHModeTempDialog(Context context, int minTemp, int maxTemp, boolean isCelsiusUnit, boolean isHasHeatPumpMode) {
        this.mContext = context;
        this.mMinTemp = minTemp;
        this.mMaxTemp = maxTemp;
        this.mIsCelsiusUnit = isCelsiusUnit;
        this.mIsHasHeatPumpMode = isHasHeatPumpMode;
    }

    public void show() {
        // Does nothing until builderDialog() has created mDialog, and does not show it a second
        // time while it is already visible.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Must run before show(); each call inflates a new view and replaces mDialog.
     */
    public void builderDialog() {

        initView();

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);

        mDialog.setContentView(mView);

        Window window = mDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);

        // 宽度铺满屏幕
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mDialog.setCancelable(false);

        // 设置点击外窗口可以取消
        mDialog.setCanceledOnTouchOutside(true);
    }

    private void initView() {

        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wh_mode_temp_setting, null);

        mTitleTxt = mView.findViewById(R.id.title);
        mModeWheel = mView.findViewById(R.id.modeWheelView);
        mTempWheel = mView.findViewById(R.id.tempWheelView);

        // The cancel listener is read at this moment, so setCancelOnClickListener must be called
        // before builderDialog(); if it is still null the button gets no listener.
        mView.findViewById(R.id.cancelBtn).setOnClickListener(getCancelOnClickListener());
        mView.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // A null or empty title keeps the text the layout already has.
        if (!TextUtils.isEmpty(mTitleLabel)) {
            mTitleTxt.setText(mTitleLabel);
        }

        updateWheelView();
    }

    /**
     * 更新数值轮子
     */
    private void updateWheelView() {

        String degreeUnit = mContext.getString(R.string.celsius_label);

        if (!mIsCelsiusUnit) {
            degreeUnit = mContext.getString(R.string.fahrenheit_label);
        }

        // Rows 0 to 2 are always present; row 3 exists only with the heat pump mode, and the row
        // order must stay in step with the switches in confirm() and setSelected.
        String[] modeArr = new String[3];

        if (mIsHasHeatPumpMode) {
            modeArr = new String[4];
        }

        modeArr[0] = mContext.getString(R.string.wh_label_eheating_mode);
        modeArr[1] = mContext.getString(R.string.wh_label_economy_mode);
        modeArr[2] = mContext.getString(R.string.wh_label_hybrid_mode);

        if (mIsHasHeatPumpMode) {
            modeArr[3] = mContext.getString(R.string.wh_label_heat_pump_mode);
        }

        mModeWheel.setViewAdapter(new ArrayWheelAdapter<>(mContext, modeArr));
        mModeWheel.setVisibleItems(5);
        mModeWheel.setCyclic(false);
        mModeWheel.setVisibility(View.VISIBLE);
        mModeWheel.addChangingListener(this);

        // 温度
        String[] tempArr = new String[mMaxTemp - mMinTemp + 1];
        // Values below 10 get a leading space so single digits line up with two-digit rows; with
        // mMinTemp 5 the first row is a space, then 5, then the unit label.
        for (int i = 0; i < tempArr.length; i++) {

            if (mMinTemp + i < 10) {
                tempArr[i] = " " + String.valueOf(mMinTemp + i) + degreeUnit;
            } else {
                tempArr[i] = String.valueOf(mMinTemp + i) + degreeUnit;
            }
        }

        mTempWheel.setViewAdapter(new ArrayWheelAdapter<>(mContext, tempArr));
        mTempWheel.setVisibleItems(5);
        mTempWheel.setCyclic(false);
        mTempWheel.setVisibility(View.VISIBLE);
        mTempWheel.addChangingListener(this);

        // Applies any selection stored by an earlier setSelected call now that the wheels exist.
        initData();
    }

    private void initData() {

        // The wheels are null before builderDialog(), so setSelected then only stores the indices
        // and they are applied later from updateWheelView.
        if (null != mModeWheel && null != mTempWheel) {
            mModeWheel.setCurrentItem(mModeSelectedIndex);
            mTempWheel.setCurrentItem(mTempSelectedIndex);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        if (wheel == mModeWheel) {

            mModeSelectedIndex = newValue;

        } else if (wheel == mTempWheel) {

            mTempSelectedIndex = newValue;
        }
    }

    private void confirm() {

        // Without a confirm listener the click does nothing; this method never dismisses the
        // dialog itself.
        if (null == getConfirmOnClickListener()) {
            return;
        }

        // Stays 0 if the mode index is outside 0 to 3.
        int workMode = 0;

        switch (mModeSelectedIndex) {

            case 0: {
                // 电加热工作模式
                workMode = 3;
                break;
            }

            case 1: {
                // 节能模式
                workMode = 1;
                break;
            }

            case 2: {
                // 灵动模式
                workMode = 2;
                break;
            }

            case 3: {
                // 热泵模式
                workMode = 5;
                break;
            }
        }

        // Example: mMinTemp 35 and temperature row 10 give 45.
        int targetTemp = mMinTemp + mTempSelectedIndex;

        getConfirmOnClickListener().onConfirm(workMode, targetTemp);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public OnConfirmListener getConfirmOnClickListener() {
        return mConfirmOnClickListener;
    }

    public void setConfirmOnClickListener(OnConfirmListener confirmOnClickListener) {
        this.mConfirmOnClickListener = confirmOnClickListener;
    }

    /**
     * 取消回调监听
     */
    public View.OnClickListener getCancelOnClickListener() {
        return mCancelOnClickListener;
    }

    /**
     * 取消回调监听
     */
    public void setCancelOnClickListener(View.OnClickListener mCancelOnClickListener) {
        this.mCancelOnClickListener = mCancelOnClickListener;
    }

    /**
     * 设置标签
     */
    public void setTitleLabel(String titleLabel) {
        this.mTitleLabel = titleLabel;
    }

    /**
     * Inverse of confirm(): device codes 1, 2, 3 and 5 map to rows 1, 2, 0 and 3; any other code
     * keeps the previous mode row.
     */
    public void setSelected(int workMode, int targetTemp) {

        switch (workMode) {

            case 1: {
                mModeSelectedIndex = 1;
                break;
            }

            case 2: {
                mModeSelectedIndex = 2;
                break;
            }

            case 3: {
                // 电加热工作模式
                mModeSelectedIndex = 0;
                break;
            }

            case 5: {
                // 热泵模式
                mModeSelectedIndex = 3;
                break;
            }
        }

        // Clamps into the wheel range; with a range of 35 to 75, a target of 80 selects row 40,
        // which confirm() turns back into 75.
        if (targetTemp < mMinTemp) {
            mTempSelectedIndex = 0;
        } else if (targetTemp > mMaxTemp) {
            mTempSelectedIndex = (mMaxTemp - mMinTemp);
        } else {
            mTempSelectedIndex = targetTemp - mMinTemp;
        }

        initData();
    }

    /**
     * Receives the device mode code and the temperature in the unit the dialog was built with.
     */
    public interface OnConfirmListener {

        void onConfirm(int mode, int temp);
    }
}
