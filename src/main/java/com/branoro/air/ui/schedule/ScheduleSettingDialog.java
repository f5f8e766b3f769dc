/*
 * Shows a bottom-anchored dialog for editing one air-conditioner schedule entry: the mode, the
 * temperature, the fan speed, and either of two mutually exclusive features (IECO or sleep curve).
 * Builder.create inflates the layout, sizes the window and then calls init, which binds views and
 * listeners; setDevice must come after that because it writes into those views. setDevice labels
 * the mode buttons from the device's CmdB5 capability flags, then preloads either the device's
 * current status or the values parsed from a schedule string. Every user change is written into
 * one shared ScheduleSettingBean, and the confirm button dismisses the dialog and hands that bean
 * to the OnConfirmClickListener.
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
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.schedule.bean.ScheduleEntity;
import com.branoro.air.ui.schedule.bean.ScheduleSettingBean;
import com.branoro.air.ui.schedule.util.ScheduleParseUtil;
import com.branoro.air.ui.schedule.view.FanSpeedControlView;
import com.branoro.air.ui.schedule.view.TemperatureControlView;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeviceStatus;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.bean.command.CmdB5;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one ScheduleSettingBean for its whole life; setMode, setIECO and setSleepCurve each change
 * both the views and that bean, so the bean tracks what the user sees when confirm is pressed.
 */
public class ScheduleSettingDialog extends Dialog implements View.OnClickListener {
    public static final String TAG = "ScheduleSettingDialog";
    private View mRootLayout;
    private Context mContext;
    private TextView tv_confirm;
    private FanSpeedControlView fan_speed_control_view;
    private TemperatureControlView temperature_control_view;

    private TextView tv_mode_1;
    private TextView tv_mode_2;
    private TextView tv_mode_3;
    private TextView tv_mode_4;
    private TextView tv_mode_5;

    private MaskFrameLayout mfl_ieco;
    private MaskFrameLayout mfl_sleep_curve;
    private MaskFrameLayout mfl_temperature;
    private MaskFrameLayout mfl_fan_speed;
    private TextView tv_ieco;
    private TextView tv_sleep_curve;

    /**
     * Five mode slots in layout order. setDevice fills them from the left with the labels of
     * supported modes, so a slot's position says nothing about its mode; lookups by mode number go
     * through each slot's text instead.
     */
    private TextView[] mModeTextViewArray = new TextView[5];

    /**
     * Labels of the modes the device reports, in the fixed order cool, dry, heat, fan, auto;
     * cleared and rebuilt on every non-null setDevice call.
     */
    private List<String> mModeList = new ArrayList<>();

    /**
     * Created in init if absent; collects mode, temperature, fan speed, feature states and the
     * Celsius flag, and is the object passed to the confirm listener.
     */
    private ScheduleSettingBean scheduleSettingBean;
    private OnConfirmClickListener onConfirmClickListener;
    private Device mDevice;
    /**
     * Assigned only when the device's B5 is a CmdB5, so a later device without one leaves the
     * earlier value in place.
     */
    private CmdB5 mB5;
    private DeviceStatus mDeviceStatus;

    /**
     * Receives the same bean instance the dialog has been editing.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(ScheduleSettingBean scheduleSettingBean);
    }

    public ScheduleSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public OnConfirmClickListener getOnConfirmClickListener() {
        return onConfirmClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Must run once, after the content view is added, because every findViewById here needs the
     * inflated layout; Builder.create does this before returning the dialog.
     */
    private void init() {
        if(null == scheduleSettingBean){
            scheduleSettingBean = new ScheduleSettingBean();
        }

        tv_confirm = findViewById(R.id.tv_confirm);
        temperature_control_view = findViewById(R.id.temperature_control_view);
        fan_speed_control_view = findViewById(R.id.fan_speed_control_view);

        tv_mode_1 = findViewById(R.id.tv_mode_1);
        tv_mode_2 = findViewById(R.id.tv_mode_2);
        tv_mode_3 = findViewById(R.id.tv_mode_3);
        tv_mode_4 = findViewById(R.id.tv_mode_4);
        tv_mode_5 = findViewById(R.id.tv_mode_5);

        tv_mode_1.setOnClickListener(this);
        tv_mode_2.setOnClickListener(this);
        tv_mode_3.setOnClickListener(this);
        tv_mode_4.setOnClickListener(this);
        tv_mode_5.setOnClickListener(this);

        mModeTextViewArray[0] = tv_mode_1;
        mModeTextViewArray[1] = tv_mode_2;
        mModeTextViewArray[2] = tv_mode_3;
        mModeTextViewArray[3] = tv_mode_4;
        mModeTextViewArray[4] = tv_mode_5;

        // Mode buttons start hidden and disabled; only slots that setDevice later gives a label
        // become visible and tappable.
        for (TextView textView : mModeTextViewArray) {
            textView.setVisibility(View.INVISIBLE);
            textView.setEnabled(false);
        }

        mfl_ieco = findViewById(R.id.mfl_ieco);
        mfl_sleep_curve = findViewById(R.id.mfl_sleep_curve);
        mfl_temperature = findViewById(R.id.mfl_temperature);
        mfl_fan_speed = findViewById(R.id.mfl_fan_speed);

        tv_ieco = findViewById(R.id.tv_ieco);
        tv_sleep_curve = findViewById(R.id.tv_sleep_curve);

        tv_ieco.setOnClickListener(this);
        tv_sleep_curve.setOnClickListener(this);

        // All four masks use the same translucent overlay colour; the show/hide helpers below then
        // toggle them per mode and feature.
        mfl_ieco.setMaskColorRes(R.color.transparent_color_4C000000);
        mfl_sleep_curve.setMaskColorRes(R.color.transparent_color_4C000000);
        mfl_temperature.setMaskColorRes(R.color.transparent_color_4C000000);
        mfl_fan_speed.setMaskColorRes(R.color.transparent_color_4C000000);

        // A tap on a masked feature area shows a hint instead of doing nothing; these masks are
        // shown through setIECO(0) and setSleepCurve(0), which setMode uses for every mode except
        // cool and heat.
        mfl_ieco.setMaskOnClickListener(v -> ToastUtil.show(mContext, mContext.getString(R.string.Only_available_in_cool_or_heat_mode)));

        mfl_sleep_curve.setMaskOnClickListener(v -> ToastUtil.show(mContext, mContext.getString(R.string.Only_available_in_cool_or_heat_mode)));

        // Dismisses first, then reports; the null check means the listener, if set, never receives
        // a null bean.
        tv_confirm.setOnClickListener(v -> {
            dismiss();

            if(null == scheduleSettingBean){
                scheduleSettingBean = new ScheduleSettingBean();
            }

            if(null != onConfirmClickListener){
                onConfirmClickListener.onConfirmClick(scheduleSettingBean);
            }
        });

        // Slider changes go straight into the bean, so the last values the views reported are what
        // confirm hands back.
        temperature_control_view.setOnTemperatureProgressChangeListener(new TemperatureControlView.OnTemperatureChangeListener() {
            @Override
            public void onTemperatureChange(float temperature) {
                if (null != scheduleSettingBean) {
                    scheduleSettingBean.setSetTemp(temperature);
                }
            }
        });

        fan_speed_control_view.setOnFanSpeedChangeListener(new FanSpeedControlView.OnFanSpeedChangeListener() {
            @Override
            public void onFanSpeedChange(int fanSpeed) {
                if (null != scheduleSettingBean) {
                    scheduleSettingBean.setSetFanSpeed(fanSpeed);
                }
            }
        });

    }

    /**
     * Resets every mode button to unselected, highlights the one for this mode, then masks or
     * unmasks the feature, temperature and fan controls for that mode and finally records the mode
     * in the bean.
     */
    private void setMode(int mode) {
        // clear all modes' selected status
        tv_mode_1.setBackgroundResource(R.drawable.dialog_schedule_setting_mode_bg_nor);
        tv_mode_2.setBackgroundResource(R.drawable.dialog_schedule_setting_mode_bg_nor);
        tv_mode_3.setBackgroundResource(R.drawable.dialog_schedule_setting_mode_bg_nor);
        tv_mode_4.setBackgroundResource(R.drawable.dialog_schedule_setting_mode_bg_nor);
        tv_mode_5.setBackgroundResource(R.drawable.dialog_schedule_setting_mode_bg_nor);

        tv_mode_1.setTextColor(mContext.getResources().getColor(R.color.grey_color_666666));
        tv_mode_2.setTextColor(mContext.getResources().getColor(R.color.grey_color_666666));
        tv_mode_3.setTextColor(mContext.getResources().getColor(R.color.grey_color_666666));
        tv_mode_4.setTextColor(mContext.getResources().getColor(R.color.grey_color_666666));
        tv_mode_5.setTextColor(mContext.getResources().getColor(R.color.grey_color_666666));

        // set current selected mode
        TextView currentSelectedModeTextView = getModeTextView(mode);
        if (null != currentSelectedModeTextView) {
            currentSelectedModeTextView.setBackgroundResource(R.drawable.dialog_schedule_setting_mode_bg_sel);
            currentSelectedModeTextView.setTextColor(Color.WHITE);
        }

        // Set before the switch, which may reinitialise the fan view in the auto and dry case.
        if(null != fan_speed_control_view){
            fan_speed_control_view.setCurrentSelectedMode(mode);
        }

        // 1 auto, 2 cool, 3 dry, 4 heat, 5 fan
        switch (mode) {
            // Auto and dry turn both features off and mask them, keep temperature editable and
            // lock the fan slider.
            case 1:
            case 3:
                setIECO(0);
                setSleepCurve(0);
                hideTempComponentMask();
                showFanComponentMask();
                if (null != fan_speed_control_view) {
                    fan_speed_control_view.initViewByData(mDevice, 102);
                }
                break;
            // Cool and heat are the only modes that unmask both features. Their existing states
            // are kept: if either is already 1 in the bean, temperature and fan stay locked, as
            // setSleepCurve(1) would leave them; e.g. switching heat to cool with sleep curve 1
            // keeps both sliders masked.
            case 2:
            case 4:
                mfl_ieco.hideMask();
                mfl_sleep_curve.hideMask();
                if(null != scheduleSettingBean){
                    if(scheduleSettingBean.getSetIECO() == 1 ||
                            scheduleSettingBean.getSetSleepCurve() == 1){
                        showTempComponentMask();
                        showFanComponentMask();
                    }else{
                        hideTempComponentMask();
                        hideFanComponentMask();
                    }
                }else{
                    hideTempComponentMask();
                    hideFanComponentMask();
                }
                break;
            // Fan mode turns the features off, locks temperature and leaves fan speed editable.
            case 5:
                setIECO(0);
                setSleepCurve(0);
                showTempComponentMask();
                hideFanComponentMask();
                break;
            // Any other value, including 0 from convertToModeByLabel for an unmatched label, is
            // handled like auto.
            default:
                setIECO(0);
                setSleepCurve(0);
                hideTempComponentMask();
                showFanComponentMask();
                break;
        }

        if (null != scheduleSettingBean) {
            scheduleSettingBean.setSetMode(mode);
        }
    }

    /**
     * Type 0 is unavailable (masked), 1 selected, 2 available but not selected; any other value
     * only resets the button style but is still stored. Unlike setSleepCurve it never touches the
     * temperature or fan masks, so selecting IECO leaves those controls as the mode set them. The
     * bean must already exist, which init ensures.
     */
    private void setIECO(int type) {
        tv_ieco.setBackgroundResource(R.drawable.dialog_schedule_setting_mode_bg_nor);
        tv_ieco.setTextColor(mContext.getResources().getColor(R.color.grey_color_666666));

        switch (type) {
            case 1: // selected
                mfl_ieco.hideMask();
                tv_ieco.setBackgroundResource(R.drawable.dialog_schedule_setting_mode_bg_sel);
                tv_ieco.setTextColor(Color.WHITE);
                break;
            case 2: // available, not selected
                mfl_ieco.hideMask();
                break;
            case 0: // unavailable
                mfl_ieco.showMask();
                break;
        }

        scheduleSettingBean.setSetIECO(type);
    }

    /**
     * Same 0/1/2 encoding as setIECO, but selecting the curve also locks temperature and fan, and
     * type 2 unlocks both; type 0 leaves those masks alone so setMode can decide them.
     */
    private void setSleepCurve(int type) {
        tv_sleep_curve.setBackgroundResource(R.drawable.dialog_schedule_setting_mode_bg_nor);
        tv_sleep_curve.setTextColor(mContext.getResources().getColor(R.color.grey_color_666666));

        switch (type) {
            case 1: // selected
                showTempComponentMask();
                showFanComponentMask();
                mfl_sleep_curve.hideMask();
                tv_sleep_curve.setBackgroundResource(R.drawable.dialog_schedule_setting_mode_bg_sel);
                tv_sleep_curve.setTextColor(Color.WHITE);
                break;
            case 2: // available, not selected
                hideTempComponentMask();
                hideFanComponentMask();
                mfl_sleep_curve.hideMask();
                break;
            case 0: // unavailable
                mfl_sleep_curve.showMask();
                break;
        }

        scheduleSettingBean.setSetSleepCurve(type);
    }

    /**
     * The overlay and the control's own enabled state change together; hideTempComponentMask
     * undoes both.
     */
    private void showTempComponentMask() {
        if (null != mfl_temperature) {
            mfl_temperature.showMask();
        }

        if (null != temperature_control_view) {
            temperature_control_view.setViewEnable(false);
        }
    }

    private void hideTempComponentMask() {
        if (null != mfl_temperature) {
            mfl_temperature.hideMask();
        }

        if (null != temperature_control_view) {
            temperature_control_view.setViewEnable(true);
        }
    }

    /**
     * Same pairing for the fan area: overlay plus the seekbar's enabled state, undone by
     * hideFanComponentMask.
     */
    private void showFanComponentMask() {
        if (null != mfl_fan_speed) {
            mfl_fan_speed.showMask();
        }

        if (null != fan_speed_control_view) {
            fan_speed_control_view.setSeekbarEnable(false);
        }
    }

    private void hideFanComponentMask() {
        if (null != mfl_fan_speed) {
            mfl_fan_speed.hideMask();
        }

        if (null != fan_speed_control_view) {
            fan_speed_control_view.setSeekbarEnable(true);
        }
    }

    public void setRootLayout(View rootLayout) {
        mRootLayout = rootLayout;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Call after the Builder has created the dialog. A null device only clears mDevice and
     * returns, leaving earlier labels and bean values untouched. With an empty schedule the
     * controls start from the device's current status; otherwise mode, temperature, fan speed and
     * feature come from the schedule string via ScheduleParseUtil.
     */
    public void setDevice(Device device,String schedule) {
        mDevice = device;

        if(null == device){
            return;
        }

        if (null != device.getB5() && device.getB5() instanceof CmdB5) {
            mB5 = (CmdB5) device.getB5();
        }

        if (null != device && null != device.getStatus() && device.getStatus() instanceof DeviceStatus) {
            mDeviceStatus = (DeviceStatus) device.getStatus();
        }

        if (null == mModeList) {
            mModeList = new ArrayList<>();
        }

        mModeList.clear();

        // Labels go in the order cool, dry, heat, fan, auto; a device supporting cool, heat and
        // auto shows them in slots 1 to 3 in that order, and slots 4 and 5 stay hidden.
        if (null != mB5) {
            if (mB5.cool) {
                mModeList.add(getContext().getResources().getString(R.string.cool_));
            }
            if (mB5.dry) {
                mModeList.add(getContext().getResources().getString(R.string.dry_));
            }
            if (mB5.hot) {
                mModeList.add(getContext().getResources().getString(R.string.heat_));
            }
            if (mB5.wind) {
                mModeList.add(getContext().getResources().getString(R.string.fan_));
            }
            if (mB5.auto) {
                mModeList.add(getContext().getResources().getString(R.string.auto_));
            }
        }

        for (int i = 0; i < mModeList.size(); i++) {
            if (i <= mModeTextViewArray.length) {
                mModeTextViewArray[i].setText(mModeList.get(i));
                mModeTextViewArray[i].setVisibility(View.VISIBLE);
                mModeTextViewArray[i].setEnabled(true);
            }
        }

        // Removes the IECO area from the layout regardless of the device, leaving the sleep curve
        // as the only visible feature; setIECO still updates its stored state.
        mfl_ieco.setVisibility(View.GONE);

        // tempUnit 0 selects Celsius; any other unit, or a missing status, sets Fahrenheit.
        if(null != mDeviceStatus &&
                mDeviceStatus.tempUnit == 0){
            scheduleSettingBean.setCelsius(true);
        }else{
            scheduleSettingBean.setCelsius(false);
        }

        // Both branches need a status; without one the mode, temperature and fan views are not
        // initialised here.
        if(TextUtils.isEmpty(schedule)){
            if (null != device && null != mDeviceStatus) {
                setMode(mDeviceStatus.mode);
                temperature_control_view.initViewByData(device,-1.0F);
                fan_speed_control_view.initViewByData(device,-1);
            }
        }else{
            if(null != device && null != mDeviceStatus){
                String mode = ScheduleParseUtil.parseMode(schedule);
                // Maps the schedule's mode string to the codes setMode uses (auto 1, cool 2, dry
                // 3, heat 4, fan 5); an unrecognised string leaves the mode unchanged.
                if(ScheduleEntity.AcMode.AUTO.getValue().equals(mode)){
                    setMode(1);
                }else if(ScheduleEntity.AcMode.DRY.getValue().equals(mode)){
                    setMode(3);
                }else if(ScheduleEntity.AcMode.HEAT.getValue().equals(mode)){
                    setMode(4);
                }else if(ScheduleEntity.AcMode.FAN.getValue().equals(mode)){
                    setMode(5);
                }else if(ScheduleEntity.AcMode.COOL.getValue().equals(mode)){
                    setMode(2);
                }

                float temperature = ScheduleParseUtil.parseTemperature(schedule);
                temperature_control_view.initViewByData(device,temperature);
                int fanSpeed = ScheduleParseUtil.parseFanSpeed(schedule);


                fan_speed_control_view.initViewByData(device,fanSpeed);

                // Applied after setMode so its masking wins: sleep curve 1 locks temperature and
                // fan. Only a matching feature is restored; any other value leaves both features
                // as setMode left them.
                String feature = ScheduleParseUtil.parseFeature(schedule);
                if(ScheduleEntity.FeatureType.SLEEP_CURVE.getValue().equals(feature)){
                    setSleepCurve(1);
                }else if(ScheduleEntity.FeatureType.IECO.getValue().equals(feature)){
                    setIECO(1);
                }
            }
        }
    }

    /**
     * IECO and sleep curve exclude each other: turning one on sets the other to 2, and tapping the
     * selected one sets it back to 2, so both can be off. Order matters: for sleep curve,
     * setIECO(2) runs last and does not unmask, so temperature and fan stay locked; for IECO,
     * setSleepCurve(2) runs last and unmasks them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ieco:
                if (scheduleSettingBean.getSetIECO() == 1) {
                    setIECO(2);
                } else {
                    setIECO(1);
                    setSleepCurve(2);
                }
                break;
            case R.id.tv_sleep_curve:
                if (scheduleSettingBean.getSetSleepCurve() == 1) {
                    setSleepCurve(2);
                } else {
                    setSleepCurve(1);
                    setIECO(2);
                }
                break;
            // Each mode button is resolved through its displayed label, because which mode sits in
            // which slot depends on the device's capabilities.
            case R.id.tv_mode_1:
                setMode(convertToModeByLabel(tv_mode_1.getText().toString()));
                break;
            case R.id.tv_mode_2:
                setMode(convertToModeByLabel(tv_mode_2.getText().toString()));
                break;
            case R.id.tv_mode_3:
                setMode(convertToModeByLabel(tv_mode_3.getText().toString()));
                break;
            case R.id.tv_mode_4:
                setMode(convertToModeByLabel(tv_mode_4.getText().toString()));
                break;
            case R.id.tv_mode_5:
                setMode(convertToModeByLabel(tv_mode_5.getText().toString()));
                break;

        }
    }

    /**
     * Inverse of getModeTextView, matching the same localized strings setDevice wrote. Returns 1
     * to 5, or 0 for an empty or unknown label, which setMode treats like auto.
     */
    private int convertToModeByLabel(String Label) {
        if (TextUtils.isEmpty(Label)) {
            return 0;
        } else if (getContext().getResources().getString(R.string.auto_).equals(Label)) {
            return 1;
        } else if (getContext().getResources().getString(R.string.cool_).equals(Label)) {
            return 2;
        } else if (getContext().getResources().getString(R.string.dry_).equals(Label)) {
            return 3;
        } else if (getContext().getResources().getString(R.string.heat_).equals(Label)) {
            return 4;
        } else if (getContext().getResources().getString(R.string.fan_).equals(Label)) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Returns null for modes outside 1 to 5 and for modes whose label is on no button.
     */
    private TextView getModeTextView(int mode) {
        if (null == mModeTextViewArray) {
            return null;
        }

        switch (mode) {
            case 1:
                return getTextViewByLabel(getContext().getResources().getString(R.string.auto_), mModeTextViewArray);

            case 2:
                return getTextViewByLabel(getContext().getResources().getString(R.string.cool_), mModeTextViewArray);

            case 3:
                return getTextViewByLabel(getContext().getResources().getString(R.string.dry_), mModeTextViewArray);

            case 4:
                return getTextViewByLabel(getContext().getResources().getString(R.string.heat_), mModeTextViewArray);

            case 5:
                return getTextViewByLabel(getContext().getResources().getString(R.string.fan_), mModeTextViewArray);

            default:
                return null;
        }
    }

    /**
     * Returns the first slot whose text equals the label, or null when none does.
     */
    private TextView getTextViewByLabel(String label, TextView[] textViewArray) {
        if (label == null || null == textViewArray) {
            return null;
        }

        for (int i = 0; i < textViewArray.length; i++) {
            if (label.equals(textViewArray[i].getText())) {
                return textViewArray[i];
            }
        }

        return null;
    }

    /**
     * Construction path that also runs init, so dialogs built here are ready for setDevice.
     */
    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public ScheduleSettingDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ScheduleSettingDialog dialog = new ScheduleSettingDialog(mContext, R.style.ConfigNetDialogStyle);
            View layout = inflater.inflate(R.layout.dialog_ac_schedule_setting, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Pins the window to the bottom at full width and content height, with decor padding
            // cleared so the sheet reaches the screen edges.
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            dialog.setRootLayout(layout);

            // Runs last because init looks up views inside the content added above.
            dialog.init();

            return dialog;
        }
    }
}
