/*
 * Binds each ZoneBean to a list row showing the zone name, a current-value label, an on/off
 * checkbox, a temperature slider and a damper slider. Adapter-wide state (unit flag, min/max
 * temperature, step labels, cool-mode flag and the static main mode) is copied into each bean and
 * view on every full bind, so setters take effect only on the next rebind. Slider drags update the
 * bean directly; releasing a slider or toggling the checkbox calls ctrlZone, which sends the bean
 * to TCMainActivity and refreshes the whole list on success. Toggling also reports submitList() to
 * the DataChangedListener.
 */
package com.branoro.air.ui.zone.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.TCMainActivity;
import com.branoro.air.ui.zone.bean.ZoneBean;
import com.branoro.air.ui.zone.util.ZoneTemperatureUtil;
import com.branoro.air.ui.zone.view.TCProgressViewGroup;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.basic.uikit.SemiTransparentView;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.basic.utils.NumberFormatUtil;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域主页adapter
 */
public class TCZoneAdapter extends BaseAdapter<ZoneBean, TCZoneAdapter.ItemViewHolder> {
    private static final String TAG = TCZoneAdapter.class.getSimpleName();
    /**
     * Unit labels are read from the application context when the adapter is created, so the
     * current label starts as Celsius, matching the default unit flag.
     */
    private String CELSIUS_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.celsius_label);
    private String FAHRENHEIT_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.fahrenheit_label);
    private String mCurrentTempUnitLabel = CELSIUS_LABEL;
    /**
     * 当前主模式
     */
    public static int mCurrentMainMode = 2;
    /**
     * 小风扇图标
     */
    private Drawable mFanDrawable = generateFanDrawable();
    /**
     * 温度单位
     */
    private boolean mIsCelsiusUnit = true;
    /**
     * Celsius bounds by default; setIsCelsiusUnit switches them to 62 and 86 for Fahrenheit. They
     * are written into every bean at bind time, and the slider maths later reads them back from
     * the bean.
     */
    private int minTemp = 17;
    private int maxTemp = 30;
    /**
     * 温度标柱
     */
    private List<String> mTempStepLabels;
    /**
     * Six labels from 5% to 100%, filled once in the constructor to match the damper slider range
     * of 5 to 100.
     */
    private List<String> mFanStepLabels;
    /**
     * 制冷模式标识
     */
    private boolean mIsCoolMode;


    /**
     * 数据刷新监听器
     */
    public interface DataChangedListener {
        /**
         * Receives the result of submitList() after every checkbox change, whether or not a zone
         * request was sent.
         */
        void onChanged(List<ZoneBean> list);
    }

    private DataChangedListener mDataChangedListener;

    /**
     * Zone requests are sent only when this context is a TCMainActivity; any other context just
     * logs an error.
     */
    private Context ctx;

    public TCZoneAdapter(Context context) {
        this.ctx = context;
        setupTempStepLabels();
        mFanStepLabels = new ArrayList<>();
        mFanStepLabels.add("5%");
        mFanStepLabels.add("20%");
        mFanStepLabels.add("40%");
        mFanStepLabels.add("60%");
        mFanStepLabels.add("80%");
        mFanStepLabels.add("100%");
    }


    /**
     * 区控控制接口调用
     *
     * @param zoneBean
     */
    private void ctrlZone(final ZoneBean zoneBean) {
        // On success the whole list is rebound from the already changed beans. onError is empty,
        // so after a failure the bean keeps the value the user picked.
        if (ctx != null && ctx instanceof TCMainActivity) {
            ((TCMainActivity) ctx).ctrlZone(zoneBean, new ZoneLuaParseHelper.RequestListener() {
                @Override
                public void onSuccess() {
                    notifyDataSetChanged();
                }

                @Override
                public void onError(String msg) {

                }
            });
        } else {
            Log.e("TCZoneAdapter zzb", "ctrlZone: act =" + ctx);
        }


    }

    /**
     * 是否制冷模式
     *
     * @param mIsCoolMode true:制冷
     */
    public void setCoolMode(boolean mIsCoolMode) {
        // Does not refresh the list; the new progress background appears only on the next bind.
        this.mIsCoolMode = mIsCoolMode;
    }

    public void setDataChangedListener(DataChangedListener listener) {
        mDataChangedListener = listener;
    }

    /**
     * 设置当前主模式
     *
     * @param mode
     */
    public void setCurrentMainMode(int mode) {
        // The field is static, so this changes the mode for every adapter instance, and no refresh
        // is triggered here.
        mCurrentMainMode = mode;
    }


    /**
     * 温度单位修改
     *
     * @param isCelsiusUnit
     */
    public void setIsCelsiusUnit(boolean isCelsiusUnit) {
        // Labels are rebuilt and a refresh is requested before minTemp, maxTemp and the unit label
        // change, so both steps of this method are needed for rows to use the new unit.
        this.mIsCelsiusUnit = isCelsiusUnit;
        setupTempStepLabels();
        notifyDataSetChanged();
        if (mIsCelsiusUnit) {
            minTemp = 17;
            maxTemp = 30;
            mCurrentTempUnitLabel = CELSIUS_LABEL;
        } else {
            minTemp = 62;
            maxTemp = 86;
            mCurrentTempUnitLabel = FAHRENHEIT_LABEL;
        }
    }

    /**
     * A new list is created on each call instead of clearing the old one: four labels for Celsius
     * (17 to 30) or four for Fahrenheit (62 to 86).
     */
    private void setupTempStepLabels() {
        if (mIsCelsiusUnit) {
            mTempStepLabels = new ArrayList<>();
            mTempStepLabels.add("17℃");
            mTempStepLabels.add("20℃");
            mTempStepLabels.add("25℃");
            mTempStepLabels.add("30℃");
        } else {
            mTempStepLabels = new ArrayList<>();
            mTempStepLabels.add("62℉");
            mTempStepLabels.add("68℉");
            mTempStepLabels.add("77℉");
            mTempStepLabels.add("86℉");

        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list adds the row view itself.
        View root = getLayoutInflater(parent).inflate(R.layout.widget_zone_item_layout, parent, false);
        return new ItemViewHolder(root);
    }

    public class ItemViewHolder extends BaseViewHolder<ZoneBean> {
        private Context mContext;
        private TextView mName;
        private TextView mCurrentValue;
        private CheckBox mCheckBox;
        private MaskFrameLayout mCheckBoxMask;
        private TCProgressViewGroup mTempTCProgressViewGroup;
        private TCProgressViewGroup mFanTCProgressViewGroup;
        private View mProgressContainer;
        private View mProgressMask;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mName = itemView.findViewById(R.id.name);
            mCurrentValue = itemView.findViewById(R.id.currentValue);
            mCheckBox = itemView.findViewById(R.id.checkbox);
            mCheckBoxMask = itemView.findViewById(R.id.checkboxMask);
            mTempTCProgressViewGroup = itemView.findViewById(R.id.tempProgressViewGroup);
            mFanTCProgressViewGroup = itemView.findViewById(R.id.fanProgressViewGroup);
            mProgressContainer = itemView.findViewById(R.id.progressContainer);
            mProgressMask = itemView.findViewById(R.id.progressMask);
            // The checkbox mask radius is 20dp, converted to pixels for the current screen
            // density.
            mCheckBoxMask.setSemiTransparentViewRadius((int) UnitHelper.dp2px(mContext, 20));
        }

        @Override
        public void bindDataFully(ZoneBean data, int position, int payload) {
            //告知TCProgressViewGroup摄氏|华氏单位
            mTempTCProgressViewGroup.setIsCelsiusUnit(mIsCelsiusUnit);
            // Unit and bounds are stored in the bean so the progress listener can turn a slider
            // position back into a temperature without reading adapter fields.
            data.setCelsiusUnit(mIsCelsiusUnit);
            data.setMinTemp(minTemp);
            data.setMaxTemp(maxTemp);
            //使能/非使能范围
            data.setupEnableMinManRange(ZoneTemperatureUtil.covertDisplayTemp(data.getSubControllerTemp(), mIsCelsiusUnit));
            //得到Adapter的位置
            data.setAdapterPosition(position);
            // Listeners are removed before the ranges and current progress are set, so those
            // changes cannot reach onChange and overwrite the bean. They are attached again
            // further down, after the values are set.
            mTempTCProgressViewGroup.setProgressChangeListener(null);
            mFanTCProgressViewGroup.setProgressChangeListener(null);
            //每个大刻度所包含的小刻度个数
            mFanTCProgressViewGroup.stepValue = 5; //阀门以5的倍数显示

            mTempTCProgressViewGroup.getIncreaseMask().setMaskOnClickListener(mMaskClickListener);
            mTempTCProgressViewGroup.getDecreaseMask().setMaskOnClickListener(mMaskClickListener);
            // Likewise, setChecked below would otherwise fire onCheckedChanged and send a zone
            // request during a plain bind.
            mCheckBox.setOnCheckedChangeListener(null);

            mCheckBoxMask.hideMask();

            mTempTCProgressViewGroup.setStepLabels(mTempStepLabels);
            mFanTCProgressViewGroup.setStepLabels(mFanStepLabels);
            mName.setText(data.roomName);
            //绑定风扇进度条数据
            mFanTCProgressViewGroup.setProgressRange(5, 100);
            //绑定温度进度条数据
            mTempTCProgressViewGroup.setProgressRange(0, (data.getMaxTemp() - data.getMinTemp()) * (data.isHaveHalfPoint() ? 2 : 1));
            // 使能温度配置
            if (data.isEnableControlTemp()) {
                mTempTCProgressViewGroup.setVisibility(View.VISIBLE);
                // The flag set here decides which branch the progress listener takes. A hidden fan
                // group is marked as a temperature controller.
                mTempTCProgressViewGroup.setIsTempController(true);
            } else {
                mTempTCProgressViewGroup.setVisibility(View.GONE);
                mTempTCProgressViewGroup.setIsTempController(false);
            }

            if (data.isEnableControlFan()) {
                mFanTCProgressViewGroup.setVisibility(View.VISIBLE);
                mFanTCProgressViewGroup.setIsTempController(false);
            } else {
                mFanTCProgressViewGroup.setVisibility(View.GONE);
                mFanTCProgressViewGroup.setIsTempController(true);
            }


            // The enabled limits use the same step scale as the range. For example, an enabled
            // minimum of 18.5 with min 17 and half steps gives (18.5 − 17) × 2 = 3.
            if (data.isHaveHalfPoint()) {
                // 绑定温度进度条的使能数据
                mTempTCProgressViewGroup.setEnableRange((int) ((data.getEnableMinTemp() - data.getMinTemp()) * 2), (int) ((data.getEnableMaxTemp() - data.getMinTemp()) * 2));
            } else {
                // 绑定温度进度条的使能数据
                mTempTCProgressViewGroup.setEnableRange((int) (data.getEnableMinTemp() - data.getMinTemp()), (int) (data.getEnableMaxTemp() - data.getMinTemp()));
            }


            // 根据当前的模式生成当前的温度或者风扇阀门label
            generateCurrentTempFanLabel(mCurrentValue, data, mContext);
            //保存高感/制冷背景
            Rect tmpRect = mTempTCProgressViewGroup.getProgressDrawable().getBounds();
            // Each group's drawable bounds are saved before its drawable is replaced and set again
            // afterwards, so the new background draws at the same size instead of with its own
            // default bounds.
            Rect tmpRectFan;
            //高感/制冷区分背景
            if (mIsCoolMode) {
                mTempTCProgressViewGroup.setProgressDrawable(
                        mContext.getResources().getDrawable(
                                R.drawable.zone_progress_cool_bg)); //进度条背景颜色
                //恢复高感/制冷背景
                mTempTCProgressViewGroup.getProgressDrawable().setBounds(tmpRect);
                tmpRectFan = mFanTCProgressViewGroup.getProgressDrawable().getBounds();
                mFanTCProgressViewGroup.setProgressDrawable(
                        mContext.getResources().getDrawable(
                                R.drawable.zone_progress_cool_bg)); //进度条背景颜色
            } else {
                mTempTCProgressViewGroup.setProgressDrawable(
                        mContext.getResources().getDrawable(
                                R.drawable.zone_progress_heat_bg)); //进度条背景颜色
                //恢复高感/制冷背景
                mTempTCProgressViewGroup.getProgressDrawable().setBounds(tmpRect);
                tmpRectFan = mFanTCProgressViewGroup.getProgressDrawable().getBounds();
                mFanTCProgressViewGroup.setProgressDrawable(
                        mContext.getResources().getDrawable(
                                R.drawable.zone_progress_heat_bg)); //进度条背景颜色
            }
            mFanTCProgressViewGroup.getProgressDrawable().setBounds(tmpRectFan);

            //保存标识
            mTempTCProgressViewGroup.setTag(data);
            // The bean and the value text view are attached as tags to both groups, so each group
            // carries the row's current data.
            mTempTCProgressViewGroup.setTag(R.id.currentValue, mCurrentValue);
            mFanTCProgressViewGroup.setTag(data);
            mFanTCProgressViewGroup.setTag(R.id.currentValue, mCurrentValue);
            //绑定当前值
            if (data.isHaveHalfPoint()) {
                // Display temperature converted to steps, for example 24.5 with min 17 and half
                // steps gives 15. Without half steps the value is cast to int before minTemp is
                // subtracted.
                mTempTCProgressViewGroup.setCurrentProgress((int) ((ZoneTemperatureUtil.covertDisplayTemp(data.getSubControllerTemp(), mIsCelsiusUnit) - data.getMinTemp()) * 2));
            } else {
                mTempTCProgressViewGroup.setCurrentProgress((int) ZoneTemperatureUtil.covertDisplayTemp(data.getSubControllerTemp(), mIsCelsiusUnit) - data.getMinTemp());
            }
            // Damper opening is used directly because the fan range is already 5 to 100.
            mFanTCProgressViewGroup.setCurrentProgress(data.getDamperOpening());
            //进度条变化监听
            mTempTCProgressViewGroup.setProgressChangeListener(mTCProgressViewChangeListener);
            mFanTCProgressViewGroup.setProgressChangeListener(mTCProgressViewChangeListener);
            //绑定开关状态
            mCheckBox.setTag(data);
            mCheckBox.setTag(R.id.progressMask, mProgressMask);
            // zoneSwitcher 1 means the zone is on.
            mCheckBox.setChecked(data.zoneSwitcher == 1);
            mCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
            //按主模式调整遮罩和进度条显示
            switch (mCurrentMainMode) {
                case 1:
                    mCheckBoxMask.showMask();
                    mFanTCProgressViewGroup.setVisibility(View.GONE);
                    mTempTCProgressViewGroup.setVisibility(View.GONE);
                    break;
                case 5:
                    mFanTCProgressViewGroup.setVisibility(View.VISIBLE);
                    mTempTCProgressViewGroup.setVisibility(View.GONE);
                    break;

                case 3:
                    mCheckBoxMask.showMask();
                    mFanTCProgressViewGroup.setVisibility(View.GONE);
                    mTempTCProgressViewGroup.setVisibility(View.GONE);
                    break;
            }

            //区域开关
            if (data.zoneSwitcher == 1) {
                mProgressMask.setVisibility(View.GONE);
            }else{
                mProgressMask.setVisibility(View.VISIBLE);
            }

            //使能
            if(!data.isEnableControlTemp() && !data.isEnableControlFan()){
                mProgressMask.setVisibility(View.GONE);
            }
        }

        /**
         * Empty, so payload-only updates change nothing in the row.
         */
        @Override
        public void bindDiffData(ZoneBean data, Bundle payloads, int position, int listSize) {

        }
    }

    /**
     * 生成当前温度或者风扇阀门的label
     */
    private void generateCurrentTempFanLabel(TextView currentTempFanTextView, ZoneBean data, Context context) {
        // Returns without touching the label if any argument is null.
        if (currentTempFanTextView == null || data == null || context == null) {
            return;
        }
        // Modes 2 and 4 show the temperature unless only fan control is enabled. Modes 1, 3 and 5
        // show the damper percentage. Any other mode leaves the text from the previous bind of
        // this holder.
        switch (mCurrentMainMode) {
            case 4:
            case 2:
                if (data.isEnableControlTemp()) {
                    // The display temperature goes through NumberFormatUtil.stripTrailingZeros
                    // before the current unit label is added.
                    currentTempFanTextView.setText(NumberFormatUtil.stripTrailingZeros(String.valueOf(ZoneTemperatureUtil.covertDisplayTemp(data.getSubControllerTemp(), mIsCelsiusUnit))) + mCurrentTempUnitLabel);
                    currentTempFanTextView.setCompoundDrawables(null, null, null, null);
                } else if (!data.isEnableControlTemp() && !data.isEnableControlFan()) {
                    currentTempFanTextView.setText(NumberFormatUtil.stripTrailingZeros(String.valueOf(ZoneTemperatureUtil.covertDisplayTemp(data.getSubControllerTemp(), mIsCelsiusUnit))) + mCurrentTempUnitLabel);
                    currentTempFanTextView.setCompoundDrawables(null, null, null, null);
                } else {
                    currentTempFanTextView.setText(data.getDamperOpening()+"%");
                    currentTempFanTextView.setCompoundDrawables(null, null, null, null);
                }
                break;
            case 5:
            case 3:
                currentTempFanTextView.setText(data.getDamperOpening()+"%");
                currentTempFanTextView.setCompoundDrawables(null, null, null, null);
                break;
            case 1:
                currentTempFanTextView.setText(data.getDamperOpening()+"%");
                currentTempFanTextView.setCompoundDrawables(null, null, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * 生成风扇的Drawable
     */
    private Drawable generateFanDrawable() {
        // Bounds are set explicitly to an 18dp square, converted to pixels through the application
        // context.
        Drawable drawable = ContextUtil.getApplicationContext().getResources().getDrawable(R.drawable.zone_icon_little_fan);
        drawable.setBounds(0, 0, (int) UnitHelper.dp2px(ContextUtil.getApplicationContext(), 18), (int) UnitHelper.dp2px(ContextUtil.getApplicationContext(), 18));
        return drawable;
    }

    private TCProgressViewGroup.ProgressChangeListener mTCProgressViewChangeListener = new TCProgressViewGroup.ProgressChangeListener() {
        @Override
        public void onChange(Object attach, boolean isTempController, int progress) {
            ZoneBean zoneBean = (ZoneBean) attach;
            if (zoneBean == null) {
                return;
            }
            // Temperature branch: steps go back to a display value, for example progress 15 with
            // half steps and min 17 gives 24.5. The value is then converted to the model unit
            // using the unit flag stored in the bean.
            if (isTempController) {
                //控温
                float resultDisplayTemp = 0;
                if (zoneBean.isHaveHalfPoint()) {
                    resultDisplayTemp = progress / 2.0f + zoneBean.getMinTemp();
                } else {
                    resultDisplayTemp = progress + zoneBean.getMinTemp();

                }
                L.d(TAG, "resultDisplayTemp: " + resultDisplayTemp);
                zoneBean.setSubControllerTemp(ZoneTemperatureUtil.covertModelTemp(resultDisplayTemp, zoneBean.isCelsiusUnit()));
            } else {
                //控制阀门开关
                int ith = progress / 5;
                int remainder = progress % 5;
                int finalProgress;
                if (remainder != 0) { //有余数
                    if (ith % 2 != 0) { //奇数
                        ith += 1;
                    }
                    finalProgress = ith * 5;
                } else {
                    finalProgress = progress;
                }
                zoneBean.setDamperOpening(finalProgress);
            }
        }

        @Override
        public void onStopChange(Object attach, boolean isTempController, int progress) {
            // The request is sent once, when the drag ends, carrying all fields of the bean as
            // changed by onChange.
            ZoneBean zoneBean = (ZoneBean) attach;
            ctrlZone(zoneBean);

        }
    };

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            // Only a ZoneBean tag is handled; the listener call at the end still runs otherwise.
            if (buttonView.getTag() != null && buttonView.getTag() instanceof ZoneBean) {
                final ZoneBean zoneBean = (ZoneBean) buttonView.getTag();
                // The bean is changed before the request is sent, so it already holds the new
                // state if the request fails.
                zoneBean.zoneSwitcher = isChecked ? 1 : 0;
                // The mask is updated only when the tagged view is a SemiTransparentView. post
                // defers the visibility change to a later turn of the UI thread.
                if (buttonView.getTag(R.id.progressMask) != null && buttonView.getTag(R.id.progressMask) instanceof SemiTransparentView) {
                    final View progressMask = (View) buttonView.getTag(R.id.progressMask);
                    if (progressMask != null) {
                        progressMask.post(new Runnable() {
                            @Override
                            public void run() {
                                //区域开关
                                if (isChecked) {
                                    progressMask.setVisibility(View.GONE);
                                }else{
                                    progressMask.setVisibility(View.VISIBLE);
                                }

                                //使能
                                if(!zoneBean.isEnableControlTemp() && !zoneBean.isEnableControlFan()){
                                    progressMask.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                }

                ctrlZone(zoneBean);

            }

            if (mDataChangedListener != null) {
                mDataChangedListener.onChanged(submitList());
            }
        }
    };

    private View.OnClickListener mMaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the adjustment-limit tip as a top toast on the activity at the top of
            // ActivityStackHelper's stack.
            ToastUtil.showTopByZone(ActivityStackHelper.getTopActivity(), ContextUtil.getApplicationContext().getString(R.string.zone_adjust_limit_tip));

        }
    };
}
