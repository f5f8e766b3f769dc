/*
 * A schedule-screen widget that lets the user pick an air conditioner fan speed and reports each
 * choice through OnFanSpeedChangeListener. It inflates a layout holding two panels: a row of
 * stepped speed buttons, and a stepless slider with an auto switch. initViewByData stores the
 * device and a starting speed, then updateFanSpeedData turns the device's B5 hasWindSpeed code
 * into capability flags and updateFanSpeedView shows the matching panel. Every path keeps
 * currentFanSpeed as the single shared value, where 102 is treated as auto. Set the listener
 * before initViewByData to receive the initial report.
 */
package com.branoro.air.ui.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeviceStatus;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.bean.command.CmdB5;

import java.util.Objects;

/**
 * 空调风力控制模块
 */
public class FanSpeedControlView extends RelativeLayout implements View.OnClickListener {
    /**
     * Root overlay that showMask and hideMask toggle; it is given its mask color once in initView.
     */
    private MaskFrameLayout fl_root;

    /**
     * Null until initViewByData; while null, getB5 returns null and getStatus returns a new empty
     * DeviceStatus.
     */
    private Device mDevice;
    private LinearLayout ll_level_speed;
    private TextView tv_fan_speed_level;
    private RelativeLayout rl_fan_speed_auto;
    private RelativeLayout rl_fan_speed_low;
    private RelativeLayout rl_fan_speed_mid;
    private RelativeLayout rl_fan_speed_high;
    private RelativeLayout rl_fan_speed_turbo;
    private ImageView iv_fan_speed_auto;
    private ImageView iv_fan_speed_low;
    private ImageView iv_fan_speed_mid;
    private ImageView iv_fan_speed_high;
    private ImageView iv_fan_speed_turbo;
    private LinearLayout ll_no_level_speed;
    private TextView tv_fan_speed_no_level;
    private ImageView iv_switch_auto;
    private SeekBar sb_fan;
    private MaskFrameLayout mfl_sb_fan_speed;
    /**
     * Capability flags written only by updateFanSpeedData and read by updateFanSpeedView and
     * setLevelSpeedValue; all start false.
     */
    private boolean isNoLevelSpeed = false;
    private boolean isNeedAuto = false;
    private boolean isNeedMid = false;
    private boolean isOneSpeed = false;
    /**
     * Percent from 1 to 100 from the slider or the fixed button values 40, 60 and 80, or 102,
     * which both panels display as auto.
     */
    private int currentFanSpeed = 0;
    /**
     * Read only by setSeekbarEnable, where modes 1 and 3 force the disabled slider drawables.
     */
    private int currentSelectedMode = 2;

    private OnFanSpeedChangeListener onFanSpeedChangeListener;

    /**
     * Only stores the mode; the slider look changes at the next setSeekbarEnable call, for example
     * from setNoLevelSpeedValue.
     */
    public void setCurrentSelectedMode(int mode) {
        this.currentSelectedMode = mode;
    }

    /**
     * Must be set before initViewByData for the initial speed to be reported, because updating the
     * view calls the listener.
     */
    public void setOnFanSpeedChangeListener(OnFanSpeedChangeListener onFanSpeedChangeListener) {
        this.onFanSpeedChangeListener = onFanSpeedChangeListener;
    }

    public FanSpeedControlView(Context context) {
        this(context, null);
    }

    public FanSpeedControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FanSpeedControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's children belong to this view and
     * findViewById on this resolves them.
     */
    private void initView(Context context) {
        Objects.requireNonNull(context, "context is null with TemperatureControlView");
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_schedule_fan_speed_layout, this, true);
        fl_root = findViewById(R.id.fl_root);
        fl_root.setMaskColorRes(R.color.transparent_color_80000000);

        ll_level_speed = findViewById(R.id.ll_level_speed);
        tv_fan_speed_level = findViewById(R.id.tv_fan_speed_level);
        rl_fan_speed_auto = findViewById(R.id.rl_fan_speed_auto);
        rl_fan_speed_low = findViewById(R.id.rl_fan_speed_low);
        rl_fan_speed_mid = findViewById(R.id.rl_fan_speed_mid);
        rl_fan_speed_high = findViewById(R.id.rl_fan_speed_high);
        rl_fan_speed_turbo = findViewById(R.id.rl_fan_speed_turbo);

        iv_fan_speed_auto = findViewById(R.id.iv_fan_speed_auto);
        iv_fan_speed_low = findViewById(R.id.iv_fan_speed_low);
        iv_fan_speed_mid = findViewById(R.id.iv_fan_speed_mid);
        iv_fan_speed_high = findViewById(R.id.iv_fan_speed_high);
        iv_fan_speed_turbo = findViewById(R.id.iv_fan_speed_turbo);

        iv_fan_speed_auto.setOnClickListener(this);
        iv_fan_speed_low.setOnClickListener(this);
        iv_fan_speed_mid.setOnClickListener(this);
        iv_fan_speed_high.setOnClickListener(this);
        iv_fan_speed_turbo.setOnClickListener(this);

        ll_no_level_speed = findViewById(R.id.ll_no_level_speed);
        tv_fan_speed_no_level = findViewById(R.id.tv_fan_speed_no_level);
        iv_switch_auto = findViewById(R.id.iv_switch_auto);
        sb_fan = findViewById(R.id.sb_fan);
        mfl_sb_fan_speed = findViewById(R.id.mfl_sb_fan_speed);
        mfl_sb_fan_speed.setMaskColorRes(R.color.transparent_color_4C000000);
        iv_switch_auto.setOnClickListener(this);
        // A max of 100 lets slider progress be used directly as the percent value.
        sb_fan.setMax(100);
        sb_fan.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in setNoLevelSpeedValue also fires this callback with fromUser
                // false, so the guard stops that call from feeding back into itself.
                if (fromUser) {
                    currentFanSpeed = progress;
                    // Progress 0 is raised to 1, so dragging to the left end reports 1 % and never
                    // 0.
                    if (progress <= 0) {
                        currentFanSpeed = 1;
                    }
                    // Any drag turns the auto switch off; for example, dragging from auto (102) to
                    // 30 stores 30 and shows "30%".
                    setNoLevelSpeedValue(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * A negative speed means use the device's stored fanSpeed; the order matters because the view
     * step reads the flags the data step sets.
     */
    public void initViewByData(Device device, int currentFanSpeed) {
        mDevice = device;
        if (currentFanSpeed < 0) {
            this.currentFanSpeed = getStatus().fanSpeed;
        } else {
            this.currentFanSpeed = currentFanSpeed;
        }
        updateFanSpeedData();
        updateFanSpeedView();
    }

    /**
     * Leaves every flag unchanged when the device has no B5 or the code is not listed; with the
     * default flags the stepped panel shows low without auto or mid.
     */
    private void updateFanSpeedData() {
        CmdB5 b5 = getB5();
        if (b5 == null) {
            return;
        }
        switch (b5.hasWindSpeed) {
            case 0:
                isNoLevelSpeed = false;
                isNeedAuto = true;
                isNeedMid = true;
                isOneSpeed = false;
                break;
            // Only the stepless flag changes here; the others keep earlier values but matter only
            // for the hidden stepped panel.
            case 1://无级别
                isNoLevelSpeed = true;
                break;
            // isOneSpeed later hides mid, high and turbo, and auto is off, so only the low button
            // stays visible.
            case 2://2极档
                isNoLevelSpeed = false;
                isNeedAuto = false;
                isNeedMid = false;
                isOneSpeed = true;
                break;
            case 3://3级档
                isNoLevelSpeed = false;
                isNeedAuto = false;
                isNeedMid = false;
                isOneSpeed = false;
                break;
            case 4:
                isNoLevelSpeed = false;
                isNeedAuto = true;
                isNeedMid = false;
                isOneSpeed = false;
                break;
            case 7://3级档
                isNoLevelSpeed = false;
                isNeedAuto = false;
                isNeedMid = true;
                isOneSpeed = false;
                break;
            case 5://5级档
            case 6://6级档
                isNoLevelSpeed = false;
                isNeedAuto = true;
                isNeedMid = true;
                isOneSpeed = false;
                break;
            default:
                break;
        }
    }

    /**
     * The isOneSpeed check runs after the isNeedMid check, so it overrides a visible mid. High and
     * turbo are only ever hidden here; otherwise they keep the layout's visibility.
     */
    private void updateFanSpeedView() {
        if (isNoLevelSpeed) {
            ll_no_level_speed.setVisibility(View.VISIBLE);
            ll_level_speed.setVisibility(View.GONE);
            // The switch state follows the stored speed: 102 turns it on, and any other value
            // shows the percent.
            setNoLevelSpeedValue(currentFanSpeed == 102);
        } else {
            ll_no_level_speed.setVisibility(View.GONE);
            ll_level_speed.setVisibility(View.VISIBLE);
            if (isNeedAuto) {
                rl_fan_speed_auto.setVisibility(View.VISIBLE);
            } else {
                rl_fan_speed_auto.setVisibility(View.GONE);
            }
            if (isNeedMid) {
                rl_fan_speed_mid.setVisibility(View.VISIBLE);
            } else {
                rl_fan_speed_mid.setVisibility(View.GONE);
            }
            if (isOneSpeed) {
                rl_fan_speed_mid.setVisibility(View.GONE);
                rl_fan_speed_high.setVisibility(View.GONE);
                rl_fan_speed_turbo.setVisibility(View.GONE);
            }
            setLevelSpeedValue();
        }
    }

    /**
     * Resets all five icons to normal, then selects one. With mid, 40 or below is Low, 41 to 79 is
     * Med and 80 or above is High, so 60 shows Med. Without mid, below 50 is Low, so 60 shows
     * High. Turbo is never selected. Each call reports currentFanSpeed to the listener.
     */
    private void setLevelSpeedValue() {
        iv_fan_speed_auto.setBackgroundResource(R.drawable.icon_fan_speed_auto_nor);
        iv_fan_speed_low.setBackgroundResource(R.drawable.icon_fan_speed_low_nor);
        iv_fan_speed_mid.setBackgroundResource(R.drawable.icon_fan_speed_mid_nor);
        iv_fan_speed_high.setBackgroundResource(R.drawable.icon_fan_speed_high_nor);
        iv_fan_speed_turbo.setBackgroundResource(R.drawable.icon_fan_speed_turbo_nor);
        // Auto is checked first because 102 would otherwise fall into the High range.
        if (currentFanSpeed == 102) {
            iv_fan_speed_auto.setBackgroundResource(R.drawable.icon_fan_speed_auto_sel);
            tv_fan_speed_level.setText(getResources().getString(R.string.Auto));
            if (onFanSpeedChangeListener != null) {
                onFanSpeedChangeListener.onFanSpeedChange(currentFanSpeed);
            }
            return;
        }
        if (isNeedMid) {
            if (currentFanSpeed <= 40) {
                iv_fan_speed_low.setBackgroundResource(R.drawable.icon_fan_speed_low_sel);
                tv_fan_speed_level.setText(getResources().getString(R.string.Low));
            } else if (currentFanSpeed > 40 && currentFanSpeed < 80) {
                iv_fan_speed_mid.setBackgroundResource(R.drawable.icon_fan_speed_mid_sel);
                tv_fan_speed_level.setText(getResources().getString(R.string.Med));
            } else if (currentFanSpeed >= 80) {
                iv_fan_speed_high.setBackgroundResource(R.drawable.icon_fan_speed_high_sel);
                tv_fan_speed_level.setText(getResources().getString(R.string.High));
            }
        } else {
            if (currentFanSpeed < 50) {
                iv_fan_speed_low.setBackgroundResource(R.drawable.icon_fan_speed_low_sel);
                tv_fan_speed_level.setText(getResources().getString(R.string.Low));
            } else {
                iv_fan_speed_high.setBackgroundResource(R.drawable.icon_fan_speed_high_sel);
                tv_fan_speed_level.setText(getResources().getString(R.string.High));
            }
        }

        if (onFanSpeedChangeListener != null) {
            onFanSpeedChangeListener.onFanSpeedChange(currentFanSpeed);
        }
    }

    /**
     * @param isAuto 是否设置成自动模式iv_switch_auto
     */
    private void setNoLevelSpeedValue(boolean isAuto) {
        // Both branches hide the slider mask and request the enabled look, so they differ only in
        // the switch image and the label; for example, 35 shows "35%".
        if (isAuto) {
            iv_switch_auto.setBackgroundResource(R.drawable.switch_new_on);
            mfl_sb_fan_speed.hideMask();
            tv_fan_speed_no_level.setText(getResources().getString(R.string.auto_));
            setSeekbarEnable(true);
        } else {
            iv_switch_auto.setBackgroundResource(R.drawable.switch_new_off);
            mfl_sb_fan_speed.hideMask();
            tv_fan_speed_no_level.setText(currentFanSpeed + "%");
            setSeekbarEnable(true);
        }
        // With auto, 102 is above the max of 100, which SeekBar clamps, so auto shows a full bar.
        sb_fan.setProgress(currentFanSpeed);
        if (onFanSpeedChangeListener != null) { // 无级风设置
            onFanSpeedChangeListener.onFanSpeedChange(currentFanSpeed);
        }
    }

    /**
     * Swaps only the progress and thumb drawables and leaves the SeekBar's own enabled state
     * untouched; the null check covers calls made before initView assigns sb_fan.
     */
    public void setSeekbarEnable(boolean isenable) {
        if (sb_fan == null) {
            return;
        }
        // modes 1 and 3 always show the seek bar as disabled
        boolean isWarm = currentSelectedMode == 1 || currentSelectedMode == 3;
        if (isWarm) {
            isenable = false;
        }
        if (isenable) {
            sb_fan.setProgressDrawable(getResources().getDrawable(R.drawable.temperature_seekbar_progress_drawable));
            sb_fan.setThumb(getResources().getDrawable(R.drawable.temperature_seekbar_thumb));
        } else {
            sb_fan.setProgressDrawable(getResources().getDrawable(R.drawable.temperature_seekbar_progress_drawable_unenable));
            sb_fan.setThumb(getResources().getDrawable(R.drawable.temperature_seekbar_thumb_unenable));
        }
    }

    /**
     * Dims the whole widget with the mask color set in initView.
     */
    public void showMask() {
        if (fl_root  != null) {
            fl_root.showMask();
        }
    }

    public void hideMask() {
        if (fl_root  != null) {
            fl_root.hideMask();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_auto:
                if (currentFanSpeed == 102) {
                    currentFanSpeed = 100;
                } else {
                    currentFanSpeed = 102;
                }
                setNoLevelSpeedValue(currentFanSpeed == 102);
                break;
            case R.id.iv_fan_speed_auto://自动
                currentFanSpeed = 102;
                onFanSpeedChangeListener.onFanSpeedChange(102);
                setLevelSpeedValue();
                break;
            case R.id.iv_fan_speed_low://低
                currentFanSpeed = 40;
                onFanSpeedChangeListener.onFanSpeedChange(40);
                setLevelSpeedValue();
                break;
            case R.id.iv_fan_speed_mid://中
                currentFanSpeed = 60;
                onFanSpeedChangeListener.onFanSpeedChange(60);
                setLevelSpeedValue();
                break;
            case R.id.iv_fan_speed_high://高
                currentFanSpeed = 80;
                onFanSpeedChangeListener.onFanSpeedChange(80);
                setLevelSpeedValue();
                break;
            case R.id.iv_fan_speed_turbo://超强

                break;
            default:
                break;
        }
    }

    /**
     * Receives a percent from 1 to 100, or 102 for auto.
     */
    public interface OnFanSpeedChangeListener {
        void onFanSpeedChange(int speed);
    }

    /**
     * The instanceof test also rejects a null B5, so callers only need a null check.
     */
    public CmdB5 getB5() {
        if (mDevice != null && mDevice.getB5() instanceof CmdB5) {
            return (CmdB5) mDevice.getB5();
        }
        return null;
    }

    /**
     * Never returns null, so initViewByData can read fanSpeed even when no device or status is
     * present.
     */
    public DeviceStatus getStatus() {
        if (mDevice != null && mDevice.getStatus() != null && mDevice.getStatus() instanceof DeviceStatus) {
            return (DeviceStatus) mDevice.getStatus();
        }
        return new DeviceStatus();
    }

}
