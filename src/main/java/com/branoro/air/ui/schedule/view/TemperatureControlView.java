/*
 * A schedule-screen temperature picker made of a seek bar, plus and minus buttons, a value text
 * and a row of step labels. initViewByData reads the device's status and B5 data to pick the unit,
 * the allowed range and whether half-degree steps apply, then places the value on the bar.
 * Dragging and both buttons change the same static fields and report the new value through
 * OnTemperatureChangeListener. Because those fields are static, all instances share one range and
 * one current value, and the latest initViewByData call sets them for all.
 */
package com.branoro.air.ui.schedule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.region.RegionHelper;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.api.command.DeviceStatus;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.basic.utils.NumberFormatUtil;
import com.branoro.bean.command.CmdB5;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;
import com.branoro.util.TemperatureUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TemperatureControlView extends RelativeLayout {
    //最高温度
    public static float MAX_VALUE_TEMP = 30;
    //最低温度
    public static float MIN_VALUE_TEMP = 16;

    //当前的温度
    public static float CURRENT_VALUE_TEMP = 26.5f;

    //是否支持0.5度调节
    public static boolean IS_HAVE_POINT = false;

    /**
     * 摄氏度
     */
    private String CELSIUS_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.celsius_label);
    /**
     * 华氏度
     */
    private String FAHRENHEIT_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.fahrenheit_label);

    private String mCurrentTempUnitLabel = CELSIUS_LABEL;

    private OnTemperatureChangeListener onTemperatureChangeListener;

    private MaskFrameLayout fl_mask;
    private TextView tv_temp;
    private SeekBar mProgressBar;
    private LinearLayout mStepLayout;
    private MaskFrameLayout mDecreaseMask;
    private MaskFrameLayout mIncreaseMask;
    private ImageView mDecreaseBtn;
    private ImageView mIncreaseBtn;

    private List<String> mStepLabels = new ArrayList<>();

    /**
     * Unit suffix appended to the displayed value; initViewByData switches it between the Celsius
     * and Fahrenheit labels.
     */
    private String str_temp_unit = CELSIUS_LABEL;
    private Device mDevice;

    /**
     * Fahrenheit bounds used by initViewByData in place of the B5 Celsius bounds when the status
     * unit is not Celsius.
     */
    private int cool_down_F = 62;
    private int cool_up_F = 88;
    private int auto_down_F = 62;
    private int auto_up_F = 88;
    private int hot_down_F = 62;
    private int hot_up_F = 88;

    public interface OnTemperatureChangeListener {
        void onTemperatureChange(float value);
    }

    public void setOnTemperatureProgressChangeListener(OnTemperatureChangeListener onTemperatureChangeListener) {
        this.onTemperatureChangeListener = onTemperatureChangeListener;
    }


    public TemperatureControlView(Context context) {
        this(context, null);
    }

    public TemperatureControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private static final String TAG = "TemperatureControlView";

    /**
     * The layout is inflated with attachToRoot true, so the child views below are found with this
     * view's findViewById.
     */
    private void initView(Context context) {
        Objects.requireNonNull(context, "context is null with " + TAG);
        LayoutInflater.from(context).inflate(R.layout.widget_schedule_temperature_control_layout, this, true);
        fl_mask = findViewById(R.id.fl_mask);
        fl_mask.setMaskColorRes(R.color.transparent_color_80000000);
        tv_temp = findViewById(R.id.tv_temp);
        mProgressBar = findViewById(R.id.progressBar);
        mStepLayout = findViewById(R.id.linearLayout);
        mDecreaseMask = findViewById(R.id.decreaseBtnMaskFrameLayout);
        mIncreaseMask = findViewById(R.id.increaseBtnMaskFrameLayout);
        mIncreaseMask.setSemiTransparentViewRadius(999);
        mDecreaseMask.setSemiTransparentViewRadius(999);
        mDecreaseBtn = findViewById(R.id.decreaseBtn);
        mIncreaseBtn = findViewById(R.id.increaseBtn);

        //设置滑动条
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags are handled, so the setProgress call in setTemp does not loop
                // back here. With no listener set, neither the value nor the text changes on a
                // drag.
                if (b) {
                    if (onTemperatureChangeListener != null) {
                        if (IS_HAVE_POINT) {

                            // In half-degree mode each progress step is 0.5: with min 17 and
                            // progress 5, 5 / 2 is 2 by integer division, giving 19, and the odd
                            // remainder adds 0.5 for 19.5.
                            float a = i % 2;

                            CURRENT_VALUE_TEMP = i / 2 + MIN_VALUE_TEMP;


                            if (i != 0 && a > 0) {

                                CURRENT_VALUE_TEMP += 0.5;
                            }

                        } else {
                            // One degree per step: min 17 and progress 3 give 20.
                            CURRENT_VALUE_TEMP = i + MIN_VALUE_TEMP;
                        }
                        tv_temp.setText(NumberFormatUtil.stripTrailingZeros(String.valueOf(CURRENT_VALUE_TEMP)) + str_temp_unit);
                        onTemperatureChangeListener.onTemperatureChange(CURRENT_VALUE_TEMP);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mIncreaseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button steps by the same size as the bar and stops once the value reaches
                // MAX_VALUE_TEMP.
                if (CURRENT_VALUE_TEMP < MAX_VALUE_TEMP) {

                    if (IS_HAVE_POINT) {

                        CURRENT_VALUE_TEMP += 0.5;
                    } else {
                        CURRENT_VALUE_TEMP += 1;
                    }

                    // setTemp moves the bar from code, which onProgressChanged ignores, and
                    // refreshes the text before the listener is told.
                    setTemp();
                    if (onTemperatureChangeListener != null) {
                        onTemperatureChangeListener.onTemperatureChange(CURRENT_VALUE_TEMP);
                    }
                }
            }
        });
        mDecreaseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the increase button, stopping once the value reaches MIN_VALUE_TEMP.
                if (CURRENT_VALUE_TEMP > MIN_VALUE_TEMP) {
                    if (IS_HAVE_POINT) {

                        CURRENT_VALUE_TEMP -= 0.5;
                    } else {
                        CURRENT_VALUE_TEMP -= 1;
                    }


                    setTemp();
                    if (onTemperatureChangeListener != null) {
                        onTemperatureChangeListener.onTemperatureChange(CURRENT_VALUE_TEMP);
                    }

                }
            }
        });


    }

    /**
     * A negative temp means "use the device's set temperature"; otherwise temp is read as Celsius.
     * A null device leaves everything unchanged.
     */
    public void initViewByData(Device device, float temp) {

        if (device == null) {
            return;
        }

        try {
            this.mDevice = device;
            int min = 17;
            int max = 30;

            // Default range by unit: 17 to 30 for Celsius, 62 to 86 otherwise.
            min = getStatus().tempUnit == 0 ? 17 : 62;
            max = getStatus().tempUnit == 0 ? 30 : 86;

            // With Fahrenheit the branches below take the *_F fields and never dereference
            // getB5(), so a missing B5 is fine there too. Modes 2, 3, 5 and 6 use the cool bounds,
            // 1 the auto bounds, 4 the hot bounds; any other mode keeps the defaults.
            if (getB5() == null && getStatus().tempUnit == 0) {
                // Without B5 data the default Celsius range stays.
            } else if (getStatus().mode == 2 || getStatus().mode == 3 || getStatus().mode == 6 || getStatus().mode == 5) {


                min = getStatus().tempUnit == 0 ? getB5().cool_adjust_down_temp : cool_down_F;
                max = getStatus().tempUnit == 0 ? getB5().cool_adjust_up_temp : cool_up_F;

            } else if (getStatus().mode == 1) {

                min = getStatus().tempUnit == 0 ? getB5().auto_adjust_down_temp : auto_down_F;
                max = getStatus().tempUnit == 0 ? getB5().auto_adjust_up_temp : auto_up_F;

            } else if (getStatus().mode == 4) {

                min = getStatus().tempUnit == 0 ? getB5().hot_adjust_down_temp : hot_down_F;
                max = getStatus().tempUnit == 0 ? getB5().hot_adjust_up_temp : hot_up_F;


            }

            if (getStatus().tempUnit == 0) {
                str_temp_unit = CELSIUS_LABEL;
            } else {
                str_temp_unit = FAHRENHEIT_LABEL;
            }

            //如果是摄氏度，并且返回的是有小数点的
            IS_HAVE_POINT = getB5() != null && getB5().isHavePoint && getStatus().tempUnit == 0;

            // This region check replaces the range computed above: 20 to 28 for Celsius, 68 to 82
            // otherwise.
            if (RegionHelper.ifUserIsEgyptOrUAERegion()) {
                MIN_VALUE_TEMP = getStatus().tempUnit == 0 ? 20 : 68;
                MAX_VALUE_TEMP = getStatus().tempUnit == 0 ? 28 : 82;
            } else {
                MIN_VALUE_TEMP = min;
                MAX_VALUE_TEMP = max;
            }

            if (temp < 0) {

                // Status value plus the dot flag: setTemperature 24 with setTemperature_dot 1 in
                // half-degree mode gives 24.5.
                CURRENT_VALUE_TEMP = getStatus().setTemperature;
                if (IS_HAVE_POINT && getStatus().setTemperature_dot == 1) {
                    CURRENT_VALUE_TEMP += 0.5f;
                }

            } else {


                if (getStatus().tempUnit == 0) {//摄氏度
                    // Celsius is floored, then raised to the half degree only in half-degree mode:
                    // 23.7 gives 23.5, or 23 without half steps.
                    CURRENT_VALUE_TEMP = (float) Math.floor(temp);
                    if (IS_HAVE_POINT) {
                        float dd = temp % 1;
                        if (dd >= 0.5) {
                            CURRENT_VALUE_TEMP += 0.5f;
                        }
                    }

                } else { //华氏度
                    // temp is rounded down to the half degree (23.7 to 23.5), formatted to one
                    // decimal, converted by TemperatureUtil and parsed back, so the result may
                    // carry a fraction.
                    float originalNumber = (float) Math.floor(temp);
                    float decimalPart = temp % 1;
                    if (decimalPart >= 0.5) {
                        originalNumber += 0.5f;
                    }

                    CURRENT_VALUE_TEMP = Float.parseFloat(TemperatureUtil.centigrade2Fahrenheit(NumberFormatUtil.keep1Decimals(originalNumber)));


                }
            }


            if (IS_HAVE_POINT) {
                // The cast applies to the span before doubling: a 17 to 30 range gives a bar
                // maximum of 26 in half-degree mode and 13 otherwise.
                setProgressRange(0, (int) (MAX_VALUE_TEMP - MIN_VALUE_TEMP) * 2);
            } else {
                setProgressRange(0, (int) (MAX_VALUE_TEMP - MIN_VALUE_TEMP));
            }

            // Clamping keeps a stored or converted value that falls outside the chosen range on
            // the bar.
            if (CURRENT_VALUE_TEMP < MIN_VALUE_TEMP) {
                CURRENT_VALUE_TEMP = MIN_VALUE_TEMP;
            }
            if (CURRENT_VALUE_TEMP > MAX_VALUE_TEMP) {
                CURRENT_VALUE_TEMP = MAX_VALUE_TEMP;
            }
            setTemp();


            // Labels are built after the range is final, since the first and last label come from
            // MIN_VALUE_TEMP and MAX_VALUE_TEMP.
            setupTempStepLabels();

            if (onTemperatureChangeListener != null) {
                onTemperatureChangeListener.onTemperatureChange(CURRENT_VALUE_TEMP);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            L.e(TAG, ex.getMessage());
        }
    }

    private void setTemp() {
        // Progress is the offset from the minimum, doubled in half-degree mode, with any fraction
        // dropped by the cast: 19.5 with min 17 gives 5.
        int progress = (int) (IS_HAVE_POINT ? (CURRENT_VALUE_TEMP - MIN_VALUE_TEMP) * 2 : (CURRENT_VALUE_TEMP - MIN_VALUE_TEMP));
        mProgressBar.setProgress(progress);
        //set temp text
        tv_temp.setText(NumberFormatUtil.stripTrailingZeros(String.valueOf(CURRENT_VALUE_TEMP)) + str_temp_unit);

    }

    /***
     * 设置各种样式
     * @param isEnable
     */
    public void setViewEnable(boolean isEnable) {
        // Only the bar's drawables change here; the bar and buttons keep taking input either way.
        if (isEnable) {
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.temperature_seekbar_progress_drawable));
            mProgressBar.setThumb(getResources().getDrawable(R.drawable.temperature_seekbar_thumb));
        } else {
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.temperature_seekbar_progress_drawable_unenable));
            mProgressBar.setThumb(getResources().getDrawable(R.drawable.temperature_seekbar_thumb_unenable));
        }
    }

    /**
     * 设置进度条
     *
     * @param min 最小进度
     * @param max 最大进度
     */
    public void setProgressRange(int min, int max) {
        // min is applied as the current progress, not as a lower bound, so the bar's lower end is
        // unchanged.
        mProgressBar.setMax(max);
        mProgressBar.setProgress(min);
    }

    public void showMask() {
        if (fl_mask != null) {
            fl_mask.showMask();
        }
    }

    public void hideMask() {
        if (fl_mask != null) {
            fl_mask.hideMask();
        }
    }

    /**
     * Four labels: the minimum, two fixed middle values (20 and 25 Celsius, or 68 and 77), and the
     * maximum; with a 20 to 28 range the first two both read 20.
     */
    private void setupTempStepLabels() {

        if (getStatus().tempUnit == 0) {
            mStepLabels = new ArrayList<>();
            mStepLabels.add((int) (MIN_VALUE_TEMP) + "℃");
            mStepLabels.add(20 + "℃");
            mStepLabels.add(25 + "℃");
            mStepLabels.add((int) (MAX_VALUE_TEMP) + "℃");

        } else {
            mStepLabels = new ArrayList<>();
            mStepLabels.add((int) (MIN_VALUE_TEMP) + "℉");
            mStepLabels.add(68 + "℉");
            mStepLabels.add(77 + "℉");
            mStepLabels.add((int) (MAX_VALUE_TEMP) + "℉");

        }
        setStepLabels(mStepLabels);
        return;
    }

    private void updateStepLayout() {
        // Removing first means an empty or null label list leaves the row blank.
        mStepLayout.removeAllViews();
        if (mStepLabels == null || mStepLabels.isEmpty()) {
            return;
        }

        int count = mStepLabels.size();
        for (int ix = 0; ix < count; ix++) {
            TextView tv = new TextView(getContext());
            tv.setText(mStepLabels.size() > ix ? mStepLabels.get(ix) : "");
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(10);
            tv.setTextColor(ResourseUtils.getColor(getContext(), R.color.color_999));
            // Zero width with weight 1 gives each label an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            if (ix == 0) {
                layoutParams.setMarginStart(0);
            } else if (ix == count - 1) {
                layoutParams.setMarginEnd(0);
            }
            // First and last labels hug the edges; inner labels in the first half align to the
            // start with 12dp start padding, the rest to the end with 12dp end padding. With four
            // labels, count / 2 is 2, so index 1 goes start and index 2 goes end.
            if (ix == 0) {
                tv.setGravity(Gravity.START);
            } else if (ix == count - 1) {
                tv.setGravity(Gravity.END);
            } else if (ix < count / 2) {
                tv.setGravity(Gravity.START);
                tv.setPadding((int) UnitHelper.dp2px(tv.getContext(), 12), tv.getPaddingTop(), tv.getPaddingEnd(), tv.getPaddingBottom());
            } else {
                tv.setGravity(Gravity.END);
                tv.setPadding(tv.getPaddingStart(), tv.getPaddingTop(), (int) UnitHelper.dp2px(tv.getContext(), 12), tv.getPaddingBottom());
            }
            mStepLayout.addView(tv, layoutParams);
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        mProgressBar.setProgressDrawable(drawable);
    }

    public Drawable getProgressDrawable() {
        return mProgressBar.getProgressDrawable();
    }

    /**
     * The list is kept by reference and the row rebuilt at once.
     */
    public void setStepLabels(List<String> stepLabels) {
        mStepLabels = stepLabels;
        updateStepLayout();
    }


    /**
     * Never returns null: with no device, or a status of another type, a fresh DeviceStatus is
     * returned and its field values are those of a new instance.
     */
    public DeviceStatus getStatus() {

        if (mDevice != null) {
            if (mDevice.getStatus() != null) {
                if (mDevice.getStatus() instanceof DeviceStatus) {
                    return (DeviceStatus) mDevice.getStatus();
                }
            }
        }
        return new DeviceStatus();
    }

    /**
     * Returns null when there is no device or its B5 is not a CmdB5, so callers must check before
     * reading its fields.
     */
    public CmdB5 getB5() {

        if (mDevice != null) {
            if (mDevice.getB5() != null) {
                if (mDevice.getB5() instanceof CmdB5) {
                    return (CmdB5) mDevice.getB5();
                }
            }
        }
        return null;
    }
}
