/*
 * Shows a temperature text under an optional dark mask, above a TCProgressViewGroup whose progress
 * counts whole degrees up from the active unit's minimum. Choosing a unit sets the min and max and
 * the four step labels. initViewByData then sizes the bar to max minus min, clamps the
 * temperature, shows it and positions the bar. The listener is stored here so it can be detached
 * while the bar is positioned and reattached afterwards.
 */
package com.branoro.air.ui.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TemperatureControlView  extends RelativeLayout {

    private MaskFrameLayout fl_mask;// 遮罩
    private TextView tv_temp;// 温度
    private TCProgressViewGroup mTCProgressViewGroup;

    private TCProgressViewGroup.ProgressChangeListener mProgressChangeListener;

    private String CELSIUS_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.celsius_label);
    private String FAHRENHEIT_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.fahrenheit_label);

    private boolean mIsCelsiusUnit = true;

    private List<String> mStepLabels = new ArrayList<>();// 步阶控件

    /**
     * Offset from temperature_min_value. Example: 22.7 in Celsius gives (int)5.7 = 5.
     */
    private int temp_progress;// 温度进度

    private String str_temp_unit = CELSIUS_LABEL;// 温度单位

    /**
     * These defaults match the Celsius branch of setIsCelsiusUnit.
     */
    private int temperature_min_value = 17;
    private int temperature_max_value = 30;

    public boolean isCelsiusUnit() {
        return mIsCelsiusUnit;
    }

    /**
     * The bar range and the displayed text keep the old unit until initViewByData runs again; only
     * the step labels change here.
     */
    public void setIsCelsiusUnit(boolean isCelsiusUnit) {
        this.mIsCelsiusUnit = isCelsiusUnit;
        if(mIsCelsiusUnit){
            // 摄氏度
            str_temp_unit = CELSIUS_LABEL;
            temperature_min_value = 17;
            temperature_max_value = 30;
        }else{
            // 华氏度
            str_temp_unit = FAHRENHEIT_LABEL;
            temperature_min_value = 62;
            temperature_max_value = 86;
        }
        setupTempStepLabels();
    }

    /**
     * Stored so initViewByData can reattach it after positioning the bar.
     */
    public void setProgressChangeListener(TCProgressViewGroup.ProgressChangeListener progressChangeListener) {
        mProgressChangeListener = progressChangeListener;
        if(null != mTCProgressViewGroup){
            mTCProgressViewGroup.setProgressChangeListener(progressChangeListener);
        }
    }

    public TemperatureControlView(Context context) {
        this(context,null);
    }

    public TemperatureControlView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TemperatureControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        Objects.requireNonNull(context, "context is null with TemperatureControlView");
        LayoutInflater.from(context).inflate(R.layout.widget_temperature_control_layout, this, true);
        fl_mask =  findViewById(R.id.fl_mask);
        fl_mask.setMaskColorRes(R.color.transparent_color_80000000);// 透明背景
        tv_temp = findViewById(R.id.tv_temp);
        mTCProgressViewGroup = findViewById(R.id.tempProgressViewGroup);
        setupTempStepLabels();
    }

    public void initViewByData(float temp) {
        // 温度
        // The listener is off until the bar is set, so the caller's value is not replaced by the
        // bar's whole degree.
        mTCProgressViewGroup.setProgressChangeListener(null);
        // The bar runs from 0 to max minus min, which is 13 in Celsius and 24 in Fahrenheit.
        mTCProgressViewGroup.setProgressRange(0, temperature_max_value - temperature_min_value);
        float temp_value = (float) temp;
        // Example: 90 in Fahrenheit clamps to 86, which gives progress 24, the bar's end. 16.4 in
        // Celsius clamps to 17, which gives progress 0.
        if (temp < temperature_min_value) {
            temp_value = temperature_min_value;
        } else if (temp > temperature_max_value) {
            temp_value = temperature_max_value;
        }
        refreshTemp(temp_value);
        // Truncation means the bar can sit below the shown value: 22.7 displays as 22.7 but places
        // the bar at 22.
        temp_progress = (int) (temp_value - temperature_min_value);
        mTCProgressViewGroup.setCurrentProgress(temp_progress);
        mTCProgressViewGroup.setProgressChangeListener(mProgressChangeListener);
    }

    public void refreshTemp(float temp_value) {
        // Plain float concatenation keeps one decimal, for example 30.0, unlike
        // TCProgressViewGroup, which strips trailing zeros.
        tv_temp.setText(temp_value + str_temp_unit);
    }

    public void showMask() {
        if (null != fl_mask) {
            fl_mask.showMask();
        }
    }

    public void hideMask() {
        if (null != fl_mask) {
            fl_mask.hideMask();
        }
    }

    public TCProgressViewGroup getTCProgressViewGroup(){
        return mTCProgressViewGroup;
    }

    /**
     * A new list is built on each call. The four labels are spaced evenly, not in proportion to
     * their values.
     */
    private void setupTempStepLabels(){
        if(mIsCelsiusUnit){
            // 摄氏度
            mStepLabels = new ArrayList<String>();
            mStepLabels.add("17℃");
            mStepLabels.add("20℃");
            mStepLabels.add("25℃");
            mStepLabels.add("30℃");
        }else{
            // 华氏度
            mStepLabels = new ArrayList<String>();
            mStepLabels.add("62℉");
            mStepLabels.add("68℉");
            mStepLabels.add("77℉");
            mStepLabels.add("86℉");
        }
        if(null != mTCProgressViewGroup){
            mTCProgressViewGroup.setStepLabels(mStepLabels);
        }

    }
}
