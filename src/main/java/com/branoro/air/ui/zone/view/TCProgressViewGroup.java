/*
 * Wraps a SeekBar with increase and decrease buttons, masks over those buttons and a row of step
 * labels, and keeps progress inside an enabled sub-range. A change inside that range refreshes the
 * masks and reaches the listener through onChange. A change outside it is clamped and fed back
 * through setCurrentProgress, which re-enters the change callback with the clamped value. Button
 * taps report onStopChange at once, while drags report it when touch tracking ends. When the
 * view's tag is a ZoneBean and tag R.id.currentValue holds a TextView, each reported change also
 * rewrites that TextView. setProgressRange resets the enabled range, so setEnableRange has to come
 * after it.
 */
package com.branoro.air.ui.zone.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.adapter.TCZoneAdapter;
import com.branoro.air.ui.zone.bean.ZoneBean;
import com.branoro.air.ui.zone.util.ZoneTemperatureUtil;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.basic.utils.NumberFormatUtil;
import com.branoro.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 温度控制器-进度条
 */
public class TCProgressViewGroup extends FrameLayout {

    /**
     * Read from the application context once per instance; setIsCelsiusUnit chooses between these
     * two labels.
     */
    private String CELSIUS_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.celsius_label);
    private String FAHRENHEIT_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.fahrenheit_label);

    /**
     * Kept in step with mCurrentTempUnitLabel by setIsCelsiusUnit, the only method that changes
     * either of them.
     */
    private boolean mIsCelsiusUnit = true;
    private String mCurrentTempUnitLabel = CELSIUS_LABEL;

    private SeekBar mProgressBar;
    private MaskFrameLayout mDecreaseMask;
    private MaskFrameLayout mIncreaseMask;
    private ImageView mDecreaseBtn;
    private ImageView mIncreaseBtn;
    private LinearLayout mStepLayout;
    private List<String> mStepLabels = new ArrayList<>();
    /**
     * mMin and mMax are the full range given to setProgressRange; only mMax reaches the SeekBar,
     * whose own minimum is not set here.
     */
    private int mMin;
    private int mMax;
    /**
     * Progress is held inside [mEnableMin, mEnableMax], inclusive at both ends, and the masks are
     * shown at these two edges.
     */
    private int mEnableMin;
    private int mEnableMax;
    private ProgressChangeListener mProgressChangeListener;
    /**
     * Passed unchanged to every listener callback, so the listener can tell which kind of bar
     * fired.
     */
    private boolean mIsTempController;

    public interface ProgressChangeListener {
        void onChange(Object tag,boolean isTempController,int progress);

        void onStopChange(Object tag,boolean isTempController,int progress);
    }

    // step applied by the increase / decrease buttons
    public int stepValue = 1;
    /**
     * Bounds are set here to 18dp square because setCompoundDrawables, unlike
     * setCompoundDrawablesWithIntrinsicBounds, draws with the drawable's existing bounds.
     */
    private Drawable mFanDrawable = generateFanDrawable();

    public TCProgressViewGroup(Context context) {
        this(context,null);
    }

    public TCProgressViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TCProgressViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateContentViewWithContext(context);
    }

    private void inflateContentViewWithContext(Context context) {
        Objects.requireNonNull(context, "context is null with TCProgressViewGroup");
        // attachToRoot is true, so the inflated children join this FrameLayout and the returned
        // view is this group itself.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_zone_progress_viewgroup_layout, this, true);
        mProgressBar = view.findViewById(R.id.progressBar);
        mStepLayout = view.findViewById(R.id.linearLayout);
        mDecreaseMask = view.findViewById(R.id.decreaseBtnMaskFrameLayout);
        mIncreaseMask = view.findViewById(R.id.increaseBtnMaskFrameLayout);
        mIncreaseMask.setSemiTransparentViewRadius(999);
        mDecreaseMask.setSemiTransparentViewRadius(999);
        mDecreaseBtn = view.findViewById(R.id.decreaseBtn);
        mIncreaseBtn = view.findViewById(R.id.increaseBtn);


        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Last in-range progress, which onStopChange reports instead of the bar's value. It
            // starts at 0, so a drag that never produced an in-range change reports 0.
            int currentValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example with enabled range 2..10: a drag to 12 takes the else branch,
                // setCurrentProgress(10) runs, and the SeekBar calls back with 10, which then
                // passes this check.
                if(progress >= mEnableMin && progress <= mEnableMax){
                    currentValue = progress;
                    updateMaskStatus();
                    if(null != mProgressChangeListener){
                        // The label below is rewritten after onChange and reads from the ZoneBean,
                        // so values the listener writes into the bean are the ones shown. The
                        // label is only refreshed when a listener is set.
                        mProgressChangeListener.onChange(getTag(),mIsTempController,progress);
                        // update value
                        Object tagValue = TCProgressViewGroup.this.getTag();
                        if(null != tagValue && tagValue instanceof ZoneBean){
                            ZoneBean zoneBean = (ZoneBean) tagValue;

                            Object menuLabel = TCProgressViewGroup.this.getTag(R.id.currentValue);
                            if(null != menuLabel && menuLabel instanceof TextView){
                                TextView menuLabelTxt = (TextView) menuLabel;
                                // The mode comes from a static field on TCZoneAdapter, shared by
                                // every instance rather than held per view.
                                generateCurrentTempFanLabel(TCZoneAdapter.mCurrentMainMode, menuLabelTxt, zoneBean, getContext());
                            }
                        }
                    }
                }else{
                    // 刷新重设进度
                    setCurrentProgress(getCorrectProgress(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(null != mProgressChangeListener){
                    // Reports the last in-range value seen during the drag, not a value that was
                    // clamped away.
                    mProgressChangeListener.onStopChange(getTag(),mIsTempController,currentValue);
                }
            }
        });

        mIncreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at progress 9 with stepValue 1 and enabled max 10, this sets 10. A
                // second tap computes 11, clamps it to 10, and leaves progress unchanged, so no
                // onChange fires, but onStopChange below still reports 10.
                setCurrentProgress(getCorrectProgress(mProgressBar.getProgress() + stepValue));

                if(null != mProgressChangeListener){
                    // Reads progress back after setting it, so the listener receives the clamped
                    // value.
                    mProgressChangeListener.onStopChange(getTag(),mIsTempController,mProgressBar.getProgress());
                }
            }
        });
        mDecreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentProgress(getCorrectProgress(mProgressBar.getProgress() - stepValue));

                if(null != mProgressChangeListener){
                    mProgressChangeListener.onStopChange(getTag(),mIsTempController,mProgressBar.getProgress());
                }
            }
        });
    }

    /**
     * 更新步阶控件
     */
    private void updateStepLayout() {
        // The row is rebuilt from nothing on every call. With a null or empty list it stays empty.
        mStepLayout.removeAllViews();
        if (mStepLabels != null && !mStepLabels.isEmpty()) {
            int length = mStepLabels.size();
            for (int idx = 0; idx < length; idx++) {
                TextView tv = new TextView(getContext());
                tv.setText(mStepLabels.size() > idx ? mStepLabels.get(idx) : "");
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(10.0f);
                tv.setTextColor(ResourseUtils.getColor(getContext(), R.color.grey_color_FF9E9E9E));
                // Width 0 with weight 1 gives every label an equal share of the row, whatever its
                // text length.
                LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                if (idx == 0) {
                    lllp.setMarginStart(0);
                } else if (idx == length - 1) {
                    lllp.setMarginEnd(0);
                }
                mStepLayout.addView(tv, lllp);
            }
        }
    }

    /**
     * 更新遮罩层控件
     */
    private void updateMaskStatus(){
        // If mEnableMin equals mEnableMax, only the increase mask is shown, because the first
        // branch wins.
        int currentProgress = mProgressBar.getProgress();
        if(currentProgress == mEnableMax){
            // 打开设置：遮住增加按键
            mIncreaseMask.showMask();
            mDecreaseMask.hideMask();
        }else if(currentProgress == mEnableMin){
            // 打开设置：遮住减少按钮
            mIncreaseMask.hideMask();
            mDecreaseMask.showMask();
        }else{
            // 打开设置：取消遮罩
            mIncreaseMask.hideMask();
            mDecreaseMask.hideMask();
        }
    }

    /**
     * No clamping happens here. The SeekBar keeps the value within 0..max, and a value outside the
     * enabled range is pulled in by the change callback.
     */
    public void setCurrentProgress(int currentProgress){
        mProgressBar.setProgress(currentProgress);
    }

    /**
     * Also resets the enabled range to the full range. Moving progress to mMin fires the change
     * callback if progress actually changes.
     */
    public void setProgressRange(int min , int max){
        this.mMin = min;
        this.mMax = max;
        this.mEnableMin = min;
        this.mEnableMax = max;
        mProgressBar.setMax(mMax);
        mProgressBar.setProgress(mMin);
    }

    /**
     * Neither moves the current progress nor refreshes the masks. A value now outside the range is
     * clamped only on its next change.
     */
    public void setEnableRange(int min,int max) {
        this.mEnableMin = min;
        this.mEnableMax = max;
    }

    /**
     * Example with enabled range 2..10: 12 gives 10, 1 gives 2, and 5 stays 5. The max check runs
     * first, so it wins if the range is inverted.
     */
    private int getCorrectProgress(int progress){
        int correctProgress = progress;
        if(correctProgress >= mEnableMax){
            correctProgress = mEnableMax;
        }else if(correctProgress <= mEnableMin){
            correctProgress = mEnableMin;
        }
        return correctProgress;
    }

    public void setProgressDrawable(Drawable d){
        mProgressBar.setProgressDrawable(d);
    }

    public Drawable getProgressDrawable(){
        return mProgressBar.getProgressDrawable();
    }

    /**
     * Replaces the labels and rebuilds the row immediately.
     */
    public void setStepLabels(List<String> stepLabels) {
        this.mStepLabels = stepLabels;
        updateStepLayout();
    }

    public void setProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.mProgressChangeListener = progressChangeListener;
    }

    public void setIsTempController(boolean isTempController) {
        this.mIsTempController = isTempController;
    }

    public SeekBar getProgressBar(){
        return mProgressBar;
    }

    /**
     * Shows either the damper opening with a fan icon or the zone temperature, depending on the main mode.
     */
    private void generateCurrentTempFanLabel(int modeIndex, TextView textView, ZoneBean zoneBean, Context context){
        // Nothing changes if any argument is null or the mode is not one of the listed cases, so
        // the previous text stays.
        if(null != textView && null != zoneBean && null != context){
            switch (modeIndex){
                case 1:
                case 3:
                case 5:{
                    textView.setText(zoneBean.getDamperOpening() + "%");
                    textView.setCompoundDrawables(mFanDrawable, null, null, null);
                }break;
                case 2:
                case 4:{
                    // In modes 2 and 4, temperature is shown when temperature control is on or
                    // when both controls are off. Only fan control on its own shows the damper
                    // opening with the fan icon.
                    if(zoneBean.isEnableControlTemp()){
                        // covertDisplayTemp converts using the current unit flag. Trailing zeros
                        // are then stripped before the unit label is appended.
                        textView.setText(NumberFormatUtil.stripTrailingZeros(String.valueOf(ZoneTemperatureUtil.covertDisplayTemp(zoneBean.getSubControllerTemp(), mIsCelsiusUnit))) + mCurrentTempUnitLabel);
                        textView.setCompoundDrawables(null, null, null, null);
                    }else if(!zoneBean.isEnableControlTemp() && !zoneBean.isEnableControlFan()){
                        textView.setText(NumberFormatUtil.stripTrailingZeros(String.valueOf(ZoneTemperatureUtil.covertDisplayTemp(zoneBean.getSubControllerTemp(), mIsCelsiusUnit))) + mCurrentTempUnitLabel);
                        textView.setCompoundDrawables(null, null, null, null);
                    }else{
                        textView.setText(zoneBean.getDamperOpening() + "%");
                        textView.setCompoundDrawables(mFanDrawable, null, null, null);
                    }
                }break;
            }
        }
    }

    private Drawable generateFanDrawable(){
        Drawable fanDrawable = ContextUtil.getApplicationContext().getResources().getDrawable(R.drawable.zone_icon_little_fan);
        fanDrawable.setBounds(0, 0, (int)UnitHelper.dp2px(ContextUtil.getApplicationContext(),18f), (int)UnitHelper.dp2px(ContextUtil.getApplicationContext(),18f));
        return fanDrawable;
    }

    public MaskFrameLayout getDecreaseMask() {
        return mDecreaseMask;
    }

    public MaskFrameLayout getIncreaseMask() {
        return mIncreaseMask;
    }

    /**
     * Only affects text written afterwards; a label already on screen keeps its old unit until the
     * next progress change.
     */
    public void setIsCelsiusUnit(boolean mIsCelsiusUnit) {
        this.mIsCelsiusUnit = mIsCelsiusUnit;
        if(mIsCelsiusUnit){
            // 摄氏度
            mCurrentTempUnitLabel = CELSIUS_LABEL;
        }else{
            // 华氏度
            mCurrentTempUnitLabel = FAHRENHEIT_LABEL;
        }
    }
}
