/*
 * Edits a dehumidifier schedule's settings in a bottom sheet. Builder.create() inflates the
 * layout, pins the window to the bottom at full width and calls init() to wire the views.
 * setDevice() then fills the fan labels and the current mode, humidity and fan speed. Each tap or
 * slider move writes into the single mBean through setMode, setHumidity or setFan, and Confirm
 * passes that same bean to the listener.
 */
package com.branoro.air.ui.schedule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.schedule.bean.ScheduleEntity;
import com.branoro.air.ui.schedule.bean.ScheduleSettingDehuBean;
import com.branoro.air.ui.schedule.util.ScheduleParseUtil;
import com.branoro.air.ui.version4.activity.dehu.util.DehuFanSpeedConvertUtil;
import com.branoro.air.ui.version4.activity.dehu.util.DehumidifierHelper;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeHumiFunctions;

/**
 * Bottom sheet with a dehumidifier schedule's settings: mode, target humidity (35 to 85 % in
 * steps of 5) and fan speed. Confirm dismisses it and hands the edited settings to the listener.
 */
public class ScheduleSettingDehuDialog extends Dialog implements View.OnClickListener {

    /**
     * Index i of this array matches the mode view ids and labels built in init(), and the index
     * that setMode receives.
     */
    private static final ScheduleEntity.A1Mode[] MODES = {ScheduleEntity.A1Mode.SET,
            ScheduleEntity.A1Mode.CONTINUITY, ScheduleEntity.A1Mode.SMART, ScheduleEntity.A1Mode.DRY_CLOTHES};

    private final TextView[] mModeViews = new TextView[MODES.length];
    /**
     * Three fan buttons, one per entry of mFanSpeeds.
     */
    private final TextView[] mFanViews = new TextView[3];
    /** The fan speeds (percent) of the three fan buttons; the cube model's motor runs faster. */
    private int[] mFanSpeeds = {40, 60, 80};
    private TextView mHumidityTxt;
    private SeekBar mHumiditySeekBar;
    /**
     * A single instance that every edit writes into. The listener receives this object itself, not
     * a copy.
     */
    private final ScheduleSettingDehuBean mBean = new ScheduleSettingDehuBean();
    private OnConfirmClickListener mOnConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick(ScheduleSettingDehuBean scheduleSettingDehuBean);
    }

    public ScheduleSettingDehuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    private void init() {
        int[] modeIds = {R.id.tv_mode_1, R.id.tv_mode_2, R.id.tv_mode_3, R.id.tv_mode_4};
        String[] modeLabels = {getContext().getString(R.string.schedule_dh_dehumidify),
                getContext().getString(R.string.schedule_dh_continuous), DehumidifierHelper.getSmartModeLabel(),
                getContext().getString(R.string.schedule_dh_dry_clothes)};
        // Wires each mode view to the MODES entry at the same index.
        for (int i = 0; i < MODES.length; i++) {
            mModeViews[i] = findViewById(modeIds[i]);
            mModeViews[i].setText(modeLabels[i]);
            mModeViews[i].setOnClickListener(this);
        }
        int[] fanIds = {R.id.tv_fan_low, R.id.tv_fan_mid, R.id.tv_fan_high};
        for (int i = 0; i < fanIds.length; i++) {
            mFanViews[i] = findViewById(fanIds[i]);
            mFanViews[i].setOnClickListener(this);
        }
        mHumidityTxt = findViewById(R.id.tv_humidity);
        mHumiditySeekBar = findViewById(R.id.sb_humidity);
        mHumiditySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 1..11 stands for 35..85 %, the marks CarrierDMSeekBar draws.
                if (progress < 1) {
                    seekBar.setProgress(1);
                    return;
                }
                // For example, progress 1 gives 35, 6 gives 60 and 11 gives 85.
                setHumidity((progress + 6) * 5);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The dialog closes before the listener runs. The listener gets mBean as it stands.
            dismiss();
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirmClick(mBean);
            }
        });
    }

    /**
     * Shows the settings of the schedule (its JSON), or, when it has none, the device's own
     * (its status, or the defaults of a device that is off).
     */
    public void setDevice(Device device, String setting) {
        // functions is null when there is no device or its B5 is not a DeHumiFunctions. The
        // converter below receives that null as well.
        DeHumiFunctions functions = device != null && device.getB5() instanceof DeHumiFunctions ? (DeHumiFunctions) device.getB5() : null;
        // A MotorType of 8 shifts the three speeds to 60, 80 and 100. This must happen before the
        // labels are set and the fan index is matched.
        if (functions != null && functions.MotorType == 8) {
            mFanSpeeds = new int[]{60, 80, 100};
        }
        for (int i = 0; i < mFanViews.length; i++) {
            mFanViews[i].setText(DehuFanSpeedConvertUtil.covertToString(getContext(), mFanSpeeds[i], functions));
        }
        // A schedule with no setting starts from defaults generated for this device.
        if (TextUtils.isEmpty(setting)) {
            setting = ScheduleParseUtil.generateA1DefaultSettingJson(device);
        }
        String mode = ScheduleParseUtil.parseMode(setting);
        int modeIndex = 0;
        // A mode that matches no entry leaves index 0, the SET mode.
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i].getValue().equals(mode)) {
                modeIndex = i;
            }
        }
        setMode(modeIndex);
        // Clamped to the slider's range, so a setting of 90 shows as 85 and one of 20 as 35.
        int humidity = Math.max(35, Math.min(85, ScheduleParseUtil.parseHumidity(setting)));
        setHumidity(humidity);
        // For example, 85 gives progress 11 and 35 gives progress 1. A value between steps can be
        // rewritten: 52 gives progress 4, and if the progress changes, the callback sets 50 %.
        mHumiditySeekBar.setProgress(humidity / 5 - 6);
        int speed = ScheduleParseUtil.parseFanSpeed(setting);
        int fanIndex = 0;
        // Picks the highest speed not above the setting. With 40/60/80, a setting of 70 picks 60,
        // and anything below 40 falls to the first button.
        for (int i = 0; i < mFanSpeeds.length; i++) {
            if (speed >= mFanSpeeds[i]) {
                fanIndex = i;
            }
        }
        setFan(fanIndex);
    }

    private void setMode(int index) {
        select(mModeViews, index);
        // The bean stores the mode's text value, not its index.
        mBean.setMode(MODES[index].getValue());
    }

    private void setFan(int index) {
        select(mFanViews, index);
        // The bean gets the speed in percent from mFanSpeeds, so the 100 % set applies once
        // setDevice has switched to it.
        mBean.setWindSpeed(mFanSpeeds[index]);
    }

    private void setHumidity(int humidity) {
        mBean.setHumidity(humidity);
        mHumidityTxt.setText(humidity + "%");
    }

    /**
     * Exactly one view in the group is styled as selected. An index outside the group leaves all
     * of them unselected.
     */
    private void select(TextView[] views, int index) {
        for (int i = 0; i < views.length; i++) {
            views[i].setBackgroundResource(i == index ? R.drawable.dialog_schedule_setting_mode_bg_sel : R.drawable.dialog_schedule_setting_mode_bg_nor);
            views[i].setTextColor(i == index ? Color.WHITE : getContext().getResources().getColor(R.color.grey_color_666666));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against both groups. A click outside both groups
        // changes nothing.
        for (int i = 0; i < mModeViews.length; i++) {
            if (v == mModeViews[i]) {
                setMode(i);
            }
        }
        for (int i = 0; i < mFanViews.length; i++) {
            if (v == mFanViews[i]) {
                setFan(i);
            }
        }
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Use create() rather than the constructor. init() needs the inflated layout, and the
         * content view has to be added before the window is sized.
         */
        public ScheduleSettingDehuDialog create() {
            ScheduleSettingDehuDialog dialog = new ScheduleSettingDehuDialog(mContext, R.style.ConfigNetDialogStyle);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_dehu_schedule_setting, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            // Full width at the bottom with no decor padding, so the dialog sits flush like a
            // bottom sheet.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Must run after addContentView so that findViewById finds the views. setDevice() may
            // only be called after create().
            dialog.init();
            return dialog;
        }
    }
}
