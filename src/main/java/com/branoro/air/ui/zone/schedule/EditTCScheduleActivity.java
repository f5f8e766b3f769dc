/*
 * Builds the screen that adds or edits one timed schedule on the current zone controller device,
 * and sends the result to the device. loadData must run before initBar and initView: it takes the
 * device status model and fills a TCScheduleBean, either from the intent extra (edit mode) or with
 * defaults (add mode), and the later setup reads both. After that, every change goes through the
 * same path. Wheels, the checkbox, bottom dialogs, the name dialog and the repeat page first
 * update the working time fields or the bean, then call updateView (directly or through refresh).
 * updateView redraws all labels, masks and wheel visibility and re-runs the save checks. Saving
 * validates through checkSaveStatus, sends the bean with ZoneLuaParseHelper, and on success edits
 * the schedule list held by the shared ZoneControllerModel before closing.
 */
package com.branoro.air.ui.zone.schedule;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.air.ui.tools.AlertCenterDialog;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.NameDialog;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.bean.TCScheduleBean;
import com.branoro.air.ui.zone.bean.ZoneBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.air.ui.zone.component.TCFanBottomDialog;
import com.branoro.air.ui.zone.component.TCModeBottomDialog;
import com.branoro.air.ui.zone.component.TCSelectZoneBottomDialog;
import com.branoro.air.ui.zone.util.ScheduleConflictUtil;
import com.branoro.air.ui.zone.util.ZoneTemperatureUtil;
import com.branoro.air.ui.zone.util.ZoneTimerUtil;
import com.branoro.air.ui.zone.view.TCProgressViewGroup;
import com.branoro.air.ui.zone.view.TemperatureControlView;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.basic.utils.DateFormatUtil;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;
import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.WheelViewV2;
import com.branoro.widget.adapters.ArrayWheelAdapter;
import com.branoro.widget.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own time wheels through onChanged and to device status pushes through
 * onStatusChange. loadData registers it on the device and onDestroy removes it.
 */
public class EditTCScheduleActivity extends JBaseActivity implements OnWheelChangedListener, OnStatusChangeListener {

    private static final String TAG = "EditTCScheduleActivity";
    /**
     * Its progress listener writes every slider move into the bean's temperature in model form.
     * updateView pushes the bean's value back in display form.
     */
    private TemperatureControlView tc_view;
    private TextView tv_name;
    private TextView tv_fan;
    private TextView tv_mode;
    private TextView tv_zones;
    /**
     * Shown in place of tv_zones and its arrow whenever the selection is empty.
     */
    private TextView tv_zones_notSet;
    private View mZonesArrowIV;
    private TextView tv_start_time;
    private TextView tv_stop_time;
    private TextView mSaveBtn;

    //滚轮资源文件
    private WheelViewV2 mStartHourWheel, mStartMinWheel, mStartAMPMWheel;
    private WheelViewV2 mEndHourWheel, mEndMinWheel, mEndAMPMWheel;
    private View mWheelDivider;

    /**
     * Wheel positions. The hour index comes from TimerUtil.getHourIndex and depends on 12/24-hour
     * mode. The minute index is minutes / 10, and the AM/PM index is 0 or 1 into mAMPMContent.
     */
    private int mStartHourIndex = 0, mStartMinIndex = 0, mStartAMPMIndex = 0;
    private int mEndHourIndex = 0, mEndMinIndex = 0, mEndAMPMIndex = 0;
    /**
     * Working times in 24-hour form, rebuilt from wheel indexes by TimerUtil.get24Hour. They are
     * copied into the bean only by updateData and save, so the bean can lag behind them until one
     * of those runs.
     */
    private int mStartHours, mStartMinutes, mEndHours, mEndMinutes;
    /**
     * Read from the system format in loadData. It decides the hour wheel range, whether AM/PM
     * wheels show, and how time labels are formatted.
     */
    private boolean mIs24Hours = true, oIs24Hours = true;
    /**
     * While true, the end wheels, divider and label row are hidden, but mEndHours and mEndMinutes
     * keep their values and are still saved.
     */
    private boolean mIsOnlyStartTime; // 仅计时时间开启
    private String oLabel = "";

    //滚轮内容
    private String[] mAMPMContent = {"AM", "PM"};
    /**
     * Minute wheels step by ten, so wheel index times ten gives the minutes. A stored 25 gives
     * index 2 and the wheel shows "20", yet mStartMinutes stays 25 until that wheel is turned.
     */
    private String[] mMinOptionArray = {"00", "10", "20", "30", "40", "50"};

    /**
     * The extra defaults to true, so the screen opens in edit mode unless the caller passes false.
     * Edit mode also expects a TCScheduleBean under the key "TCScheduleBean".
     */
    public static final String PAGE_MODE_KEY = "PAGE_MODE_KEY";

    /**
     * roomId given to the synthetic "All" row that generateZonesData puts first in the zone dialog
     * list. parseZonesData strips a row with this id before using a selection.
     */
    public static final int TEMP_ALL_ZONE_ENTITY_ID = -999;
    private boolean mIsEditMode = true;

    private View mTimeLabelLayout;
    private String mCurWeekStr, oWeekStr;
    private TextView mRepeatDayTxt;
    private TextView mSettingTxt;
    private TCModeBottomDialog tcModeBottomDialog;
    private TCFanBottomDialog tcFanBottomDialog;
    private TCSelectZoneBottomDialog tcSelectZoneBottomDialog;
    private TCScheduleBean tcScheduleBean;
    /**
     * Request code for the repeat-day page; onActivityResult acts only on this code with
     * RESULT_OK.
     */
    public static final int REQUEST_CODE = 200;
    public static final String IS_12H_KEY = "IS_USER_SELECT24";

    /**
     * The six wheel tags are set in initWheelViews and matched in onChanged against
     * String.valueOf(wheel.getTag()) to tell the wheels apart.
     */
    public static final String LABEL_START_HOUR_TAG = "LABEL_START_HOUR_TAG";
    public static final String LABEL_START_MIN_TAG = "LABEL_START_MIN_TAG";
    public static final String LABEL_START_AMPM_TAG = "LABEL_START_AMPM_TAG";
    public static final String LABEL_END_HOUR_TAG = "LABEL_END_HOUR_TAG";
    public static final String LABEL_END_MIN_TAG = "LABEL_END_MIN_TAG";
    public static final String LABEL_END_AMPM_TAG = "LABEL_END_AMPM_TAG";

    private CheckBox mOnlyStartTimeCheckBox;
    private String mScheduleOriginLabel = "";
    /**
     * Shared device status. Its zone list supplies the ZoneBean objects that the selection code
     * flags in place, and its schedule list is checked for conflicts and edited after a save or
     * delete succeeds. onStatusChange replaces it.
     */
    private ZoneControllerModel zoneControllerModel;
    private int oMode;
    private int oFan;
    private int oOnOFF;
    private MaskFrameLayout fl_mask_fan;
    private MaskFrameLayout fl_mask_zones;
    /**
     * Target of every update and delete request. This activity is registered as its status
     * listener from loadData until onDestroy.
     */
    private Device mDevice;

    @Override
    protected void onDestroy() {
        // Unregisters the listener so that later device pushes no longer reach this finished
        // screen.
        super.onDestroy();
        if (mDevice != null) {
            mDevice.removeStatusChangeListener(this);
        }
    }

    @Override
    public void onStatusChange(DeviceBean deviceBean) {
        // Status pushes that are not a ZoneControllerModel are ignored, so the previous model
        // stays in use.
        if (deviceBean == null || !(deviceBean instanceof ZoneControllerModel)) {
            return;
        }
        // Swapping in the new model means later conflict checks and zone lists use the newest
        // device data. The screen is redrawn only when the model asks for it through
        // isNeedUpdateUI.
        zoneControllerModel = ((ZoneControllerModel) deviceBean);
        if (zoneControllerModel != null && zoneControllerModel.isNeedUpdateUI()) {
            refresh();
        }
    }

    @Override
    public void loadData() {

        // Device and model come from the app-wide current device. Without either, the screen
        // closes before reading the intent, because initBar and initView dereference both.
        mDevice = App.getInstance().getCurrentDevice();

        if (mDevice != null) {
            if (mDevice.getStatus() != null && mDevice.getStatus() instanceof ZoneControllerModel) {
                zoneControllerModel = (ZoneControllerModel) mDevice.getStatus();
            }
            mDevice.addStatusChangeListener(this);
            printLog(mDevice.toString());
        }

        if (mDevice == null || zoneControllerModel == null) {
            finish();
            return;
        }

        Intent intent = getIntent();
        mIsEditMode = intent.getBooleanExtra(PAGE_MODE_KEY, true);
        mIs24Hours = DateFormatUtil.is24HourFormat(this);

        if (mIsEditMode) {
            // Edit mode copies the incoming bean's times and flag into the working fields.
            // Original mode, fan, status, name and clock format are kept in the o-prefixed fields.
            tcScheduleBean = ApiCompat.getSerializableExtraCompat(intent, "TCScheduleBean", TCScheduleBean.class);
            mScheduleOriginLabel = tcScheduleBean.getName();
            mStartHours = tcScheduleBean.getStartHour();
            mStartMinutes = tcScheduleBean.getStartMin();
            mEndHours = tcScheduleBean.getEndHour();
            mEndMinutes = tcScheduleBean.getEndMin();
            mIsOnlyStartTime = tcScheduleBean.isOnlyStartTime();

            oMode = tcScheduleBean.getMode();
            oFan = tcScheduleBean.getFan_speed();
            oOnOFF = tcScheduleBean.getStatus();
            oWeekStr = mCurWeekStr;
            oLabel = tcScheduleBean.getName();
            oIs24Hours = mIs24Hours;

            // Marks the model zones whose roomId is in the bean's zone id list and stores them as
            // the bean's selected list, which the zones label and dialog start from.
            initSelectedZonesData(zoneControllerModel.getZoneList());

        } else {
            // Add mode builds a new bean: name from the Custom string, only-start off, temperature
            // at the model minimum, start from ZoneTimerUtil, and end thirty minutes later.
            tcScheduleBean = new TCScheduleBean();
            tcScheduleBean.setName(getString(R.string.Custom));
            tcScheduleBean.setOnlyStartTime(false);
            tcScheduleBean.setTemperature(zoneControllerModel.getMinTemp());

            // Times are handled as minutes of the day (hour * 60 + minute, the same form the
            // checkbox listener builds). A start of 10:10 is 610, the end sum is 640, and
            // ZoneTimerUtil splits each back into hour and minute.
            int currentSumMinute = ZoneTimerUtil.getStartTimeSumMin();
            int nextSumMinute = currentSumMinute + 30; // start time + 00:30
            tcScheduleBean.setStartHour(ZoneTimerUtil.getTimeH(currentSumMinute));
            tcScheduleBean.setStartMin(ZoneTimerUtil.getTimeM(currentSumMinute));

            mStartHours = tcScheduleBean.getStartHour();
            mStartMinutes = tcScheduleBean.getStartMin();

            tcScheduleBean.setEndHour(ZoneTimerUtil.getTimeH(nextSumMinute));
            tcScheduleBean.setEndMin(ZoneTimerUtil.getTimeM(nextSumMinute));

            mEndHours = tcScheduleBean.getEndHour();
            mEndMinutes = tcScheduleBean.getEndMin();

            // Mode 1 with the fan value converted from 6 matches what showModeDialog applies when
            // mode 1 or 3 is picked.
            tcScheduleBean.setMode(1);
            int enumFanSpeed = ZoneLuaParseHelper.covertWindSpeedToLua(6);
            tcScheduleBean.setFan_speed(enumFanSpeed);
            // A new schedule starts with every zone of the model selected. This also fills the
            // bean's zone id list, which checkSaveStatus requires to be non-empty.
            List<ZoneBean> generateAllSelectedDatas = generateAllSelectedData();
            tcScheduleBean.setSelectedZoneList(generateAllSelectedDatas);
        }
    }

    @Override
    public void initBar() {

        // Status bar and action bar share the schedule background color.
        StatusBarHelper.setStatusColor(this, false, false, ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initBarHeight(0);

        findViewById(R.id.action_bar).setBackgroundColor(ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initTopLeft(true, R.drawable.icon_back);

        // Only edit mode gets a red top-right action; onClick treats a click on it as delete.
        if (mIsEditMode) {
            initTitle(R.string.edit_schedule);
            initTopRight(true, 1, R.string.delete);
            TextView tvRight = findViewById(R.id.layout_top_right_text);
            tvRight.setTextColor(ResourseUtils.getColor(this, R.color.red_color_FFF23D3D));
        } else {
            initTitle(R.string.add_schedule);
        }
    }


    @Override
    public void initView() {

        mSaveBtn = (TextView) findViewById(R.id.tv_save);
        findViewById(R.id.week_layout).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);

        findViewById(R.id.rl_mode).setOnClickListener(this);
        findViewById(R.id.rl_fan).setOnClickListener(this);

        mSaveBtn.setOnClickListener(this);

        findViewById(R.id.rl_select_zone).setOnClickListener(this);
        mTimeLabelLayout = findViewById(R.id.timeLabelLayout);
        mWheelDivider = findViewById(R.id.divider);

        tv_name = findViewById(R.id.tv_name);
        tv_zones = findViewById(R.id.tv_zones);
        tv_zones_notSet = findViewById(R.id.tv_zones_not_set_label);
        mZonesArrowIV = findViewById(R.id.iv_arrow_zones);
        mRepeatDayTxt = (TextView) findViewById(R.id.time_repeat_day);
        mSettingTxt = (TextView) findViewById(R.id.settings_repeat_day);
        mRepeatDayTxt.setText("");

        tc_view = findViewById(R.id.tc_view);
        // The unit must be set before initViewByData so the control reads the bean's value in the
        // right scale.
        tc_view.setIsCelsiusUnit(zoneControllerModel.isCelsiusUnit());
        tc_view.initViewByData(tcScheduleBean.getTemperature());

        // The seekbar bounds are saved first and reapplied to the replacement drawable, so the new
        // progress drawable draws over the same area as the one it replaces.
        Rect oSeekbarDrawableBounds = tc_view.getTCProgressViewGroup().getProgressDrawable().getBounds();

        tc_view.getTCProgressViewGroup().setProgressDrawable(getResources().getDrawable(R.drawable.tc_seekbar_progress_drawable));
        tc_view.getTCProgressViewGroup().getProgressBar().setThumb(ContextCompat.getDrawable(this, R.drawable.tc_seekbar_thumb));
        tc_view.getTCProgressViewGroup().getProgressDrawable().setBounds(oSeekbarDrawableBounds);

        // Bar height is pinned to 18dp by setting both min and max height. ProgressBar has those
        // setters only from Android Q (API 29), so older versions keep the layout height.
        int maxHeight = (int) UnitHelper.dp2px(this, 18.0F);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tc_view.getTCProgressViewGroup().getProgressBar().setMaxHeight(maxHeight);
            tc_view.getTCProgressViewGroup().getProgressBar().setMinHeight(maxHeight);
        }

        tc_view.setProgressChangeListener(new TCProgressViewGroup.ProgressChangeListener() {
            @Override
            public void onChange(Object tag, boolean fromUser, int progress) {
                // Progress counts from a fixed offset, 17 in Celsius and 62 in Fahrenheit.
                // Progress 8 in Celsius gives 25.0, which is shown and then stored in the bean
                // through covertModelTemp.
                float temp = progress + (tc_view.isCelsiusUnit() ? 17 : 62);
                tc_view.refreshTemp(temp);
                L.d(TAG, "ProgressChangeListener onChange result: " + temp);
                float covertModelTemp = ZoneTemperatureUtil.covertModelTemp(temp, tc_view.isCelsiusUnit());
                L.d(TAG, "ProgressChangeListener onChange result covertModelTemp: " + covertModelTemp);
                tcScheduleBean.setTemperature(covertModelTemp);
            }

            @Override
            public void onStopChange(Object tag, boolean fromUser, int progress) {

            }
        });

        tv_mode = findViewById(R.id.tv_mode);
        tv_fan = findViewById(R.id.tv_fan);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_stop_time = findViewById(R.id.tv_stop_time);
        fl_mask_fan = findViewById(R.id.fl_mask_fan);
        fl_mask_zones = findViewById(R.id.fl_mask_zones);
        // Both masks use a semi-transparent overlay that updateView shows or hides according to
        // the mode code.
        fl_mask_fan.setMaskColorRes(R.color.transparent_color_80000000);
        fl_mask_zones.setMaskColorRes(R.color.transparent_color_80000000);

        mOnlyStartTimeCheckBox = findViewById(R.id.checkbox);
        // The initial state is set before the listener is attached, so restoring a saved flag does
        // not trigger the end-time reset below.
        mOnlyStartTimeCheckBox.setChecked(mIsOnlyStartTime);
        mOnlyStartTimeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // 取消 仅计时 -> 默认开始时间 + 30 min
                if (!b) {
                    // Unchecking gives a fresh end time thirty minutes after the start, because
                    // the end wheels were hidden and may hold an old value. From 08:20 the sum is
                    // 500 + 30 = 530, and setupEndTimeWheel moves the end wheels to match.
                    int nextSumMinute = mStartHours * 60 + mStartMinutes + 30;// start time + 00:30
                    tcScheduleBean.setEndHour(ZoneTimerUtil.getTimeH(nextSumMinute));
                    tcScheduleBean.setEndMin(ZoneTimerUtil.getTimeM(nextSumMinute));

                    mEndHours = tcScheduleBean.getEndHour();
                    mEndMinutes = tcScheduleBean.getEndMin();

                    setupEndTimeWheel();
                }

                // The flag changes only after the end time is reset, and updateView then shows or
                // hides the end wheels for the new state.
                mIsOnlyStartTime = b;
                updateView();
            }
        });

        // The wheels must exist before updateView runs, because updateView sets their visibility.
        initWheelViews();
        updateView();
    }

    /**
     * 初始化 Wheel View
     */
    private void initWheelViews() {
        // Each wheel is tagged here so onChanged can route its changes; the adapters and start
        // positions come from updateWheelView.
        mStartHourWheel = (WheelViewV2) findViewById(R.id.startHour);
        mStartMinWheel = (WheelViewV2) findViewById(R.id.startMin);
        mStartAMPMWheel = (WheelViewV2) findViewById(R.id.startAMPM);
        mEndHourWheel = (WheelViewV2) findViewById(R.id.endHour);
        mEndMinWheel = (WheelViewV2) findViewById(R.id.endMin);
        mEndAMPMWheel = (WheelViewV2) findViewById(R.id.endAMPM);
        mStartHourWheel.setTag(LABEL_START_HOUR_TAG);
        mStartMinWheel.setTag(LABEL_START_MIN_TAG);
        mStartAMPMWheel.setTag(LABEL_START_AMPM_TAG);
        mEndHourWheel.setTag(LABEL_END_HOUR_TAG);
        mEndMinWheel.setTag(LABEL_END_MIN_TAG);
        mEndAMPMWheel.setTag(LABEL_END_AMPM_TAG);

        updateWheelView();
    }

    /**
     * 更新滚轮视图
     */
    private void updateWheelView() {
        //Wheel 字体颜色
        int textColor = getResources().getColor(R.color.grey_color_FF787878);
        // Start AMPM
        ArrayWheelAdapter ampmAdapter = new ArrayWheelAdapter(this, mAMPMContent, getResources().getColor(R.color.white));
        // AM/PM wheels show white selected text and grey unselected text, are not cyclic, and are
        // hidden in 24-hour mode.
        ampmAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12.0F));
        ampmAdapter.setTextSize(14);
        ampmAdapter.setUnselectedTextSize(12);
        ampmAdapter.setUnselectedTextColor(textColor);
        mStartAMPMWheel.setViewAdapter(ampmAdapter);//上下午
        mStartAMPMWheel.setVisibleItems(7);
        mStartAMPMWheel.setCyclic(false);
        mStartAMPMWheel.setVisibility(mIs24Hours ? View.GONE : View.VISIBLE);
        // End AMPM
        ArrayWheelAdapter endampmAdapter = new ArrayWheelAdapter(this, mAMPMContent, getResources().getColor(R.color.white));
        endampmAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12.0F));
        endampmAdapter.setTextSize(14);
        endampmAdapter.setUnselectedTextSize(12);
        endampmAdapter.setUnselectedTextColor(textColor);
        mEndAMPMWheel.setViewAdapter(endampmAdapter);//上下午
        mEndAMPMWheel.setVisibleItems(7);
        mEndAMPMWheel.setCyclic(false);
        mEndAMPMWheel.setVisibility(mIs24Hours ? View.GONE : View.VISIBLE);

        // Hour
        if (mIs24Hours) {
            // Hour wheels run from 0 to 23 in 24-hour mode and from 1 to 12 otherwise. TimerUtil
            // maps the stored 24-hour value to an index in the range being shown.
            NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d", getResources().getColor(R.color.white));
            hourAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12.0F));
            hourAdapter.setTextSize(24);
            hourAdapter.setUnselectedTextSize(18);
            hourAdapter.setUnselectedTextColor(textColor);
            mStartHourWheel.setViewAdapter(hourAdapter);

            NumericWheelAdapter endHourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d", getResources().getColor(R.color.white));
            endHourAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12.0F));
            endHourAdapter.setTextSize(24);
            endHourAdapter.setUnselectedTextSize(18);
            endHourAdapter.setUnselectedTextColor(textColor);
            mEndHourWheel.setViewAdapter(endHourAdapter);
        } else {
            NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 1, 12, "%02d", getResources().getColor(R.color.white));
            hourAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12.0F));
            hourAdapter.setTextSize(24);
            hourAdapter.setUnselectedTextSize(18);
            hourAdapter.setUnselectedTextColor(textColor);
            mStartHourWheel.setViewAdapter(hourAdapter);

            NumericWheelAdapter endHourAdapter = new NumericWheelAdapter(this, 1, 12, "%02d", getResources().getColor(R.color.white));
            endHourAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12.0F));
            endHourAdapter.setTextSize(24);
            endHourAdapter.setUnselectedTextSize(18);
            endHourAdapter.setUnselectedTextColor(textColor);
            mEndHourWheel.setViewAdapter(endHourAdapter);
        }
        // Hour and minute wheels wrap when scrolled past the end; the two-item AM/PM wheels do
        // not.
        mStartHourWheel.setCyclic(true);
        mEndHourWheel.setCyclic(true);


        // Minute
        ArrayWheelAdapter minuteAdapter = new ArrayWheelAdapter(this, mMinOptionArray, getResources().getColor(R.color.white));
        minuteAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12.0F));
        minuteAdapter.setTextSize(24);
        minuteAdapter.setUnselectedTextSize(18);
        minuteAdapter.setUnselectedTextColor(textColor);
        mStartMinWheel.setViewAdapter(minuteAdapter);
        mStartMinWheel.setVisibleItems(7);
        mStartMinWheel.setCyclic(true);
        // Final visibility is set by updateView, which initView calls next and which shows both
        // minute wheels in every case.
        mStartMinWheel.setVisibility(mIs24Hours ? View.GONE : View.VISIBLE);

        ArrayWheelAdapter endMinuteAdapter = new ArrayWheelAdapter(this, mMinOptionArray, getResources().getColor(R.color.white));
        endMinuteAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12.0F));
        endMinuteAdapter.setTextSize(24);
        endMinuteAdapter.setUnselectedTextSize(18);
        endMinuteAdapter.setUnselectedTextColor(textColor);
        mEndMinWheel.setViewAdapter(endMinuteAdapter);
        mEndMinWheel.setVisibleItems(7);
        mEndMinWheel.setCyclic(true);
        mEndMinWheel.setVisibility(mIs24Hours ? View.GONE : View.VISIBLE);

        //Default select values
        mStartHourIndex = TimerUtil.getHourIndex(mStartHours, mIs24Hours);
        // Start positions come from the working times. For example, 35 minutes gives index 3
        // ("30"), and the AM/PM index comes from the 24-hour hour.
        mStartMinIndex = mStartMinutes / 10;
        mStartAMPMIndex = TimerUtil.get12HourAMPMIndex(mStartHours);

        mStartMinWheel.setCurrentItem(mStartMinIndex);
        mStartHourWheel.setCurrentItem(mStartHourIndex);
        mStartAMPMWheel.setCurrentItem(mStartAMPMIndex);


        mEndHourIndex = TimerUtil.getHourIndex(mEndHours, mIs24Hours);
        mEndMinIndex = mEndMinutes / 10;
        mEndAMPMIndex = TimerUtil.get12HourAMPMIndex(mEndHours);

        mEndMinWheel.setCurrentItem(mEndMinIndex);
        mEndHourWheel.setCurrentItem(mEndHourIndex);
        mEndAMPMWheel.setCurrentItem(mEndAMPMIndex);

        setupEndTimeWheel();

        // Listeners are attached only after the start positions are set, so the initial
        // setCurrentItem calls are not routed into onChanged.
        mStartHourWheel.addChangingListener(this);
        mStartMinWheel.addChangingListener(this);
        mStartAMPMWheel.addChangingListener(this);

        mEndHourWheel.addChangingListener(this);
        mEndMinWheel.addChangingListener(this);
        mEndAMPMWheel.addChangingListener(this);
    }

    /**
     * Moves the end wheels to mEndHours and mEndMinutes. It is used when the end time is changed
     * in code rather than by the user.
     */
    private void setupEndTimeWheel() {
        mEndHourIndex = TimerUtil.getHourIndex(mEndHours, mIs24Hours);
        mEndMinIndex = mEndMinutes / 10;
        mEndAMPMIndex = TimerUtil.get12HourAMPMIndex(mEndHours);

        mEndMinWheel.setCurrentItem(mEndMinIndex);
        mEndHourWheel.setCurrentItem(mEndHourIndex);
        mEndAMPMWheel.setCurrentItem(mEndAMPMIndex);
    }


    @Override
    public void refresh() {
        super.refresh();
        updateView();
    }

    /**
     * Redraws the whole form from the working fields and the bean, then re-runs checkSaveStatus
     * without toasts, so the save button's enabled look follows every change.
     */
    private void updateView() {

        // In only-start mode only the start wheels stay visible, and in 12-hour mode the start
        // AM/PM wheel as well.
        if (mIsOnlyStartTime) {// 勾选了Only timing时间
            mStartHourWheel.setVisibility(View.VISIBLE);
            mStartMinWheel.setVisibility(View.VISIBLE);
            mEndHourWheel.setVisibility(View.GONE);
            mEndMinWheel.setVisibility(View.GONE);
            mWheelDivider.setVisibility(View.GONE);
            mTimeLabelLayout.setVisibility(View.GONE);

            if (mIs24Hours) {
                mStartAMPMWheel.setVisibility(View.GONE);
                mEndAMPMWheel.setVisibility(View.GONE);
            } else {
                mStartAMPMWheel.setVisibility(View.VISIBLE);
                mEndAMPMWheel.setVisibility(View.GONE);
            }
        } else {// 未勾选了Only timing时间
            mStartHourWheel.setVisibility(View.VISIBLE);
            mStartMinWheel.setVisibility(View.VISIBLE);
            mEndHourWheel.setVisibility(View.VISIBLE);
            mEndMinWheel.setVisibility(View.VISIBLE);
            mWheelDivider.setVisibility(View.VISIBLE);
            mTimeLabelLayout.setVisibility(View.VISIBLE);
            if (mIs24Hours) {
                mStartAMPMWheel.setVisibility(View.GONE);
                mEndAMPMWheel.setVisibility(View.GONE);
            } else {
                mStartAMPMWheel.setVisibility(View.VISIBLE);
                mEndAMPMWheel.setVisibility(View.VISIBLE);
            }
        }
        // Repeat codes 1, 2 and 3 map to fixed labels. Code 0 shows "not set" in a darker color
        // and also blocks saving. Any other code lists the days from the bean's week value.
        int weekSelectColor = ResourseUtils.getColor(this, R.color.grey_color_9E9E9E);
        if (tcScheduleBean.getRepeat() == 1) {
            mCurWeekStr = getResources().getString(R.string.Once);
        } else if (tcScheduleBean.getRepeat() == 2) {
            mCurWeekStr = getResources().getString(R.string.Everyday);
        } else if (tcScheduleBean.getRepeat() == 3) {
            mCurWeekStr = getResources().getString(R.string.weekdays);
        } else if (tcScheduleBean.getRepeat() == 0) {
            mCurWeekStr = getResources().getString(R.string.not_set);
            weekSelectColor = ResourseUtils.getColor(this, R.color.color_555);
        } else {
            mCurWeekStr = ZoneTimerUtil.getWeekStr(mContext, tcScheduleBean.getWeek());
        }

        mRepeatDayTxt.setText(mCurWeekStr);
        mRepeatDayTxt.setTextColor(weekSelectColor);

        // An empty name is shown as the "unnamed" string. checkSaveStatus reads this label, so an
        // empty name blocks saving.
        if (StringUtils.isNotEmpty(tcScheduleBean.getName())) {
            tv_name.setText(tcScheduleBean.getName());
        } else {
            tv_name.setText(getResources().getString(R.string.unnamed));
        }

        // The stored fan value is in lua form and is converted back to the model value before it
        // is turned into a label.
        tv_mode.setText(Utils.intAICModeToStrMode(mContext, tcScheduleBean.getMode()));
        tv_fan.setText(Utils.TCIntWindToStrWind(mContext, ZoneLuaParseHelper.convertWindSpeedToModel(tcScheduleBean.getFan_speed())));

        tc_view.setIsCelsiusUnit(zoneControllerModel.isCelsiusUnit());
        // The bean keeps the temperature in model form; it is converted to display form, the
        // reverse of the slider listener.
        tc_view.initViewByData(ZoneTemperatureUtil.covertDisplayTemp(tcScheduleBean.getTemperature(), zoneControllerModel.isCelsiusUnit()));

        // Masks follow the mode code. Codes 1 and 3 mask fan and zones, codes 2 and 4 unmask
        // everything, and code 5 masks only the temperature control. Any other code leaves the
        // masks as they were.
        switch (tcScheduleBean.getMode()) {
            case 1:
                fl_mask_fan.showMask();
                tc_view.hideMask();
                fl_mask_zones.showMask();
                break;
            case 2:
            case 4:
                tc_view.hideMask();
                fl_mask_fan.hideMask();
                fl_mask_zones.hideMask();
                break;
            case 3:
                fl_mask_fan.showMask();
                tc_view.hideMask();
                fl_mask_zones.showMask();
                break;
            case 5:
                tc_view.showMask();
                fl_mask_fan.hideMask();
                fl_mask_zones.hideMask();
                break;
        }

        // In only-start mode the stop label is cleared. In 12-hour mode ZoneTimerUtil receives an
        // unpadded "h:m" string, so 8:05 is passed as "8:5".
        if (mIsOnlyStartTime) {
            if (mIs24Hours) {
                tv_start_time.setText(String.format("%s %s", getString(R.string.from), getTimeFormatText(mStartHours) + ":" + getTimeFormatText(mStartMinutes)));
            } else {
                tv_start_time.setText(ZoneTimerUtil.getTimeStr(mIs24Hours, String.format("%s:%s", mStartHours, mStartMinutes), true));
            }
            tv_stop_time.setText("");
        } else {
            String targetDay = "";
            // The next-day suffix is added when TCScheduleBean.isEndTimeInNextDay decides the end
            // falls on the following day.
            if (TCScheduleBean.isEndTimeInNextDay(mStartHours, mStartMinutes, mEndHours, mEndMinutes)) {
                targetDay = getString(R.string.next_day);
            }

            if (mIs24Hours) {
                tv_start_time.setText(getTimeFormatText(mStartHours) + ":" + getTimeFormatText(mStartMinutes));
                tv_stop_time.setText(" - " + getTimeFormatText(mEndHours) + ":" + getTimeFormatText(mEndMinutes) + targetDay);
            } else {
                tv_start_time.setText(ZoneTimerUtil.getTimeStr(mIs24Hours, String.format("%s:%s", mStartHours, mStartMinutes), true));
                tv_stop_time.setText(" - " + ZoneTimerUtil.getTimeStr(mIs24Hours, String.format("%s:%s", mEndHours, mEndMinutes), true) + targetDay);
            }
        }

        // Passing false refreshes only the zones label and the selected list, leaving the bean's
        // zone id list as it is.
        parseZonesData(zoneControllerModel.getZoneList(), tcScheduleBean.getSelectedZoneList(), false);
        checkSaveStatus(false);
    }

    /**
     * Copies the working times into the bean, so the bean that checkSaveStatus hands to the
     * conflict check carries the times on screen. It also stamps the phone's current time zone
     * offset and id.
     */
    private void updateData() {
        if (tcScheduleBean != null) {
            String hours = mStartHours < 10 ? "0" + mStartHours : String.valueOf(mStartHours);
            String minutes = mStartMinutes < 10 ? "0" + mStartMinutes : String.valueOf(mStartMinutes);
            tcScheduleBean.setStartHour(mStartHours);
            tcScheduleBean.setStartMin(mStartMinutes);
            hours = mEndHours < 10 ? "0" + mEndHours : String.valueOf(mEndHours);
            minutes = mEndMinutes < 10 ? "0" + mEndMinutes : String.valueOf(mEndMinutes);
            tcScheduleBean.setEndHour(mEndHours);
            tcScheduleBean.setEndMin(mEndMinutes);
            tcScheduleBean.setTimezone(TimerUtil.getCurrentTimeZone());
            tcScheduleBean.setTimezoneName(TimerUtil.getCurrentTimeZoneId());// 默认获取手机当前时区名称
        }
    }

    /**
     * 滚轮滚动监听器
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A change to the hour wheel or the AM/PM wheel re-derives the hour from both indexes. A
        // change to a minute wheel sets minutes to index times ten, so index 4 gives 40.
        switch (String.valueOf(wheel.getTag())) {
            case LABEL_START_HOUR_TAG:
                mStartHourIndex = newValue;
                // index -> AMPM index -> 12h to 24h
                mStartHours = TimerUtil.get24Hour(mStartHourIndex, mIs24Hours, mStartAMPMIndex);
                break;
            case LABEL_START_MIN_TAG:
                mStartMinIndex = newValue;
                mStartMinutes = mStartMinIndex * 10;
                break;
            case LABEL_START_AMPM_TAG:
                mStartAMPMIndex = newValue;
                // AMPM index -> start index -> 12h to 24h
                mStartHours = TimerUtil.get24Hour(mStartHourIndex, mIs24Hours, mStartAMPMIndex);
                break;

            case LABEL_END_HOUR_TAG:
                mEndHourIndex = newValue;
                // index -> AMPM index -> 12h to 24h
                mEndHours = TimerUtil.get24Hour(mEndHourIndex, mIs24Hours, mEndAMPMIndex);
                break;
            case LABEL_END_MIN_TAG:
                mEndMinIndex = newValue;
                mEndMinutes = mEndMinIndex * 10;
                break;
            case LABEL_END_AMPM_TAG:
                mEndAMPMIndex = newValue;
                // AMPM index -> end index -> 12h to 24h
                mEndHours = TimerUtil.get24Hour(mEndHourIndex, mIs24Hours, mEndAMPMIndex);
                break;
        }

        // updateData runs first so the conflict check inside updateView's checkSaveStatus sees the
        // new times.
        updateData();
        updateView();
    }

    /**
     * 跳转星期选择界面
     */
    private void jumpToWeekListPage() {
        // The whole bean goes to the repeat page, and the page's result replaces it in
        // onActivityResult.
        Intent intent = new Intent(mContext, TCScheduleRepeatActivity.class);
        intent.putExtra("TCScheduleBean", tcScheduleBean);
        startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left://返回
                // Back does not leave at once; it asks whether to save first.
                showDialog();
                break;

            case R.id.layout_top_right_icon:
            case R.id.layout_top_right_text:// 删除
                // Delete runs only after confirmation; cancel does nothing.
                new AlertCenterDialog(mContext).builder().setMsg(String.format("%s%s", getString(R.string.delete_schedule), "?")).setPositiveButton(getString(R.string.confirm), view -> {
                    deleteSchedule(tcScheduleBean);
                }).setNegativeButton(getString(R.string.cancel_2), view -> {
                }).show();
                break;

            case R.id.ll_name:
                showNameDialog();
                break;

            case R.id.rl_fan:
                showFanDialog();
                break;

            case R.id.rl_mode:
                showModeDialog();
                break;

            case R.id.rl_select_zone:
                showZoneSelectedDialog();
                break;

            case R.id.week_layout:// 重复
                jumpToWeekListPage();
                break;

            case R.id.tv_save:// 保存
                // Saving validates with toasts and sends only if every check passes.
                checkBeforeSaveData();
                break;
            default:
                break;
        }
    }

    /**
     * 星期选择界面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The returned bean replaces the current one outright. updateData then writes the
                // working times back into it before the redraw.
                tcScheduleBean = ApiCompat.getSerializableExtraCompat(data, "TCScheduleBean", TCScheduleBean.class);
                updateData();
                updateView();
            }
        }
    }

    /**
     * Prefills the current name and limits input to 20 characters. OK stores the text in the bean
     * and redraws.
     */
    public void showNameDialog() {
        final NameDialog.Builder builder = new NameDialog.Builder(EditTCScheduleActivity.this);
        builder.setTitle(R.string.schedule_name);
        String message = tcScheduleBean.getName();
        builder.setMessage(StringUtils.isNullOrEmpty(message) ? "" : message);
        // 设置最大输入字符串长度
        builder.setMaxInputLength(20);
        builder.setPositiveButton(R.string.ok_2, (dialog, which) -> {
            tcScheduleBean.setName(builder.getMessage());
            refresh();
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.Cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Yes runs validation and save, and the dialog closes even if a check fails, leaving the
     * screen open. No closes the screen without saving.
     */
    public void showDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(EditTCScheduleActivity.this);
        builder.setMessage(R.string.change_dialog_content_1);
        builder.setPositiveButton(R.string.yes_but, (dialog, which) -> {
            checkBeforeSaveData();
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.no_but, (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.create().show();
    }


    /**
     * The button is first painted disabled and is painted enabled only if every rule passes.
     * Checks run in this order, returning at the first failure: same start and end, conflict,
     * name, repeat, zones. With showToast true, only that first failure is announced.
     */
    private boolean checkSaveStatus(boolean showToast) {
        mSaveBtn.setTextColor(ResourseUtils.getColor(this, R.color.grey_color_FF4d4d4d));
        mSaveBtn.setBackgroundResource(R.drawable.tc_schedule_save_disable_bg);

        boolean isSameTime = false;
        if (!mIsOnlyStartTime) {
            // 开始时间==结束时间
            isSameTime = mStartHours == mEndHours && mStartMinutes == mEndMinutes;

            if (isSameTime) {
                if (mIs24Hours) {
                    if (showToast)
                        ToastUtil.showCenterByZone(mContext, getString(R.string.start_time_and_stop_time_cannot_be_the_same));
                    return false;
                } else {
                    if (mStartAMPMIndex == mEndAMPMIndex) {
                        if (showToast)
                            ToastUtil.showCenterByZone(mContext, getString(R.string.start_time_and_stop_time_cannot_be_the_same));
                        return false;
                    }
                }
            }
        }

        if (ScheduleConflictUtil.checkIfConflict(tcScheduleBean, zoneControllerModel.getTcScheduleBeanList())) {
            if (showToast)
                ToastUtil.showCenterByZone(mContext, getString(R.string.schdule_conflict_tip));
            return false;
        }


        // The rule reads the name label, not the bean. A blank label, or one equal to the
        // "unnamed" string, fails, and that includes a name typed as exactly that string.
        if (!(!TextUtils.isEmpty(tv_name.getText().toString()) && !getResources().getString(R.string.unnamed).equals(tv_name.getText().toString()))) {
            if (showToast)
                ToastUtil.showCenterByZone(mContext, getString(R.string.schedule_name_cannot_be_empty));
            return false;
        }

        // 星期不为空
        if (tcScheduleBean.getRepeat() == 0) {
            if (showToast)
                ToastUtil.showCenterByZone(mContext, getString(R.string.please_select_a_repeating_time));
            return false;
        }

        // The rule reads the zone id list, which the dialog path and generateAllSelectedData keep
        // up to date, not the selected ZoneBean list.
        if (tcScheduleBean.getZoneIdList() == null || tcScheduleBean.getZoneIdList().size() == 0) {
            if (showToast)
                ToastUtil.showCenterByZone(mContext, getString(R.string.select_at_least_one_zone));
            return false;
        }

        mSaveBtn.setTextColor(ResourseUtils.getColor(this, R.color.white));
        mSaveBtn.setBackgroundResource(R.drawable.tc_schedule_save_bg);
        return true;
    }

    private void checkBeforeSaveData() {
        if (checkSaveStatus(true)) {
            save();
        }
    }

    /**
     * The dialog is created once, and its start value is set only then. Picking mode 1 or 3
     * selects every zone and sets the fan to the value converted from 6. Any other mode sets fan
     * model value 2, and moves an existing fan dialog to it so its highlight matches.
     */
    private void showModeDialog() {
        if (tcModeBottomDialog == null) {
            tcModeBottomDialog = new TCModeBottomDialog.Builder(this).create();
            tcModeBottomDialog.setInitValue(tcScheduleBean.getMode());
            tcModeBottomDialog.setOptionSelectedChangeListener(position -> {
                tv_mode.setText(Utils.intModeToStrMode(mContext, position));
                tcScheduleBean.setMode(position);
                if (position == 1 || position == 3) {
                    tv_fan.setText(getResources().getString(R.string.auto_));
                    tcScheduleBean.setSelectedZoneList(generateAllSelectedData());
                    int enumFanSpeed = ZoneLuaParseHelper.covertWindSpeedToLua(6);
                    tcScheduleBean.setFan_speed(enumFanSpeed);
                } else {
                    int defaultMode = 2;
                    tv_fan.setText(Utils.TCIntWindToStrWind(mContext, defaultMode));
                    if (tcFanBottomDialog != null) {
                        tcFanBottomDialog.setInitValue(defaultMode);
                    }
                    tcScheduleBean.setFan_speed(ZoneLuaParseHelper.covertWindSpeedToLua(defaultMode));
                }
                refresh();
                if (tcModeBottomDialog != null) {
                    tcModeBottomDialog.hideDialog();
                }
            });
        }
        tcModeBottomDialog.show();
    }

    /**
     * Created once with the bean's fan value converted to model form. A selection stores the lua
     * form, updates the label and redraws.
     */
    private void showFanDialog() {
        if (tcFanBottomDialog == null) {
            tcFanBottomDialog = new TCFanBottomDialog.Builder(this).create();
            tcFanBottomDialog.setInitValue(ZoneLuaParseHelper.convertWindSpeedToModel(tcScheduleBean.getFan_speed()));
            tcFanBottomDialog.setOptionSelectedChangeListener(position -> {
                tcScheduleBean.setFan_speed(ZoneLuaParseHelper.covertWindSpeedToLua(position));
                tv_fan.setText(Utils.TCIntWindToStrWind(mContext, position));
                refresh();
                if (tcFanBottomDialog != null) {
                    tcFanBottomDialog.hideDialog();
                }
            });
        }

        tcFanBottomDialog.show();
    }

    /**
     * Pads to two digits, so 7 becomes "07".
     */
    private String getTimeFormatText(int time) {
        return String.format("%02d", time);
    }

    /**
     * Copies the model zone references into a new list and flags each one selected, changing the
     * shared ZoneBean objects. Their roomIds become the bean's zone id list. With no zones, the
     * list comes back empty and the id list is left unchanged.
     */
    private List<ZoneBean> generateAllSelectedData() {
        if (zoneControllerModel == null || tcScheduleBean == null)
            return null;

        List<ZoneBean> zoneBeans = new ArrayList<>();
        List<Integer> zoneIdList = new ArrayList<>();

        if (zoneControllerModel.getZoneList() != null) {
            zoneBeans.addAll(zoneControllerModel.getZoneList());
        }

        if (!zoneBeans.isEmpty()) {
            for (ZoneBean zoneBean : zoneBeans) {
                zoneBean.setSelect(true);
                zoneIdList.add(zoneBean.roomId);
            }
            tcScheduleBean.setZoneIdList(zoneIdList);
        }
        return zoneBeans;
    }

    /**
     * Dialog choices come back through parseZonesData with true, so the bean's zone id list is
     * rebuilt. The list is rebuilt from the current selection on every show.
     */
    private void showZoneSelectedDialog() {
        if (tcSelectZoneBottomDialog == null) {
            tcSelectZoneBottomDialog = new TCSelectZoneBottomDialog.Builder(this).create();
            tcSelectZoneBottomDialog.setOnTCZoneSelectListener(new TCSelectZoneBottomDialog.OnTCZoneSelectListener() {
                @Override
                public void onTCZoneSelect(List<ZoneBean> datas) {
                    parseZonesData(zoneControllerModel.getZoneList(), datas, true);
                    refresh();
                }
            });
        }

        tcSelectZoneBottomDialog.show();
        tcSelectZoneBottomDialog.submitData(generateZonesData(zoneControllerModel.getZoneList(), tcScheduleBean.getSelectedZoneList()));
    }

    /**
     * Clears the select flag on each model zone, then flags those whose roomId is in the
     * selection. The flags live on the shared model objects.
     */
    private List<ZoneBean> generateZonesData(List<ZoneBean> zoneBeans, List<ZoneBean> selectedZoneBeans) {
        List<ZoneBean> zones = new ArrayList<>();

        if (zoneBeans != null)
            zones.addAll(zoneBeans);

        for (ZoneBean zoneBean : zones) {
            zoneBean.setSelect(false);
        }

        // 已经选中的项目
        if (selectedZoneBeans != null && !selectedZoneBeans.isEmpty()) {
            for (ZoneBean zoneBean : zones) {
                for (ZoneBean selectedZoneBean : selectedZoneBeans) {
                    if (zoneBean.roomId == selectedZoneBean.roomId) {
                        zoneBean.setSelect(true);
                    }
                }
            }
        }

        // 如果命中的设备与组数相同， 则选中全部， 否则不应该选中全部
        int hitZones = 0;
        for (ZoneBean zoneBean : zones) {
            if (zoneBean.isSelect()) {
                hitZones++;
            }
        }

        // The "All" row is selected only when every zone is flagged. With three zones and two
        // selected, hitZones is 2, not 3, so it stays unselected. An empty zone list gives 0 == 0
        // and selects it.
        ZoneBean zoneBean = new ZoneBean(getString(R.string.all));
        zoneBean.roomId = TEMP_ALL_ZONE_ENTITY_ID;

        if (hitZones == zones.size()) {
            zoneBean.setSelect(true);
        } else {
            zoneBean.setSelect(false);
        }

        // 添加 all 项目在第一个位置
        zones.add(0, zoneBean);

        return zones;
    }

    /**
     * Turns a selection into the zones label and the bean's selected list. Only the dialog path,
     * with isUpdateSelectedList true, also rewrites the zone id list.
     */
    private void parseZonesData(List<ZoneBean> zoneBeans, List<ZoneBean> selectedZoneBeans, boolean isUpdateSelectedList) {
        // 尽量保证数据有效性
        if (tv_zones == null || tcScheduleBean == null)
            return;

        if (zoneBeans == null)
            zoneBeans = new ArrayList<>();

        // An empty selection shows the not-set label. Only the dialog path clears the zone ids,
        // which then makes checkSaveStatus fail.
        if (selectedZoneBeans == null || selectedZoneBeans.isEmpty()) {
            tv_zones.setVisibility(View.INVISIBLE);
            mZonesArrowIV.setVisibility(View.INVISIBLE);
            tv_zones_notSet.setVisibility(View.VISIBLE);

            if (isUpdateSelectedList) {
                tcScheduleBean.setZoneIdList(new ArrayList<>());
            }
            return;
        }

        // 此处手动将 ALL 标识移除
        if (selectedZoneBeans.get(0).roomId == TEMP_ALL_ZONE_ENTITY_ID) {
            selectedZoneBeans.remove(0);
        }

        if (selectedZoneBeans != null && !selectedZoneBeans.isEmpty()) {
            // Flags the model zones whose roomId matches a selected entry. Flags already set are
            // never cleared here.
            for (ZoneBean zoneBean : zoneBeans) {
                for (ZoneBean selectedZoneBean : selectedZoneBeans) {
                    if (zoneBean.roomId == selectedZoneBean.roomId) {
                        if (selectedZoneBean.isSelect()) {
                            zoneBean.setSelect(true);
                        }
                    }
                }
            }
        }

        int hitZones = 0;
        for (ZoneBean zoneBean : zoneBeans) {
            if (zoneBean.isSelect()) {
                hitZones++;
            }
        }

        // The label joins the names of flagged entries with commas and drops the trailing comma,
        // so "A,B," becomes "A,B".
        StringBuilder currZoneText = new StringBuilder();
        List<ZoneBean> selectedList = new ArrayList<>();

        for (ZoneBean selectedZoneBean : selectedZoneBeans) {
            if (selectedZoneBean.isSelect()) {
                currZoneText.append(selectedZoneBean.roomName).append(",");
                selectedList.add(selectedZoneBean);
            }
        }

        String retVal = currZoneText.toString();
        if (!TextUtils.isEmpty(retVal)) {
            retVal = retVal.substring(0, retVal.length() - 1);
        }

        // 命中全部
        if (hitZones == zoneBeans.size()) {
            tv_zones.setText(getString(R.string.all));
        } else {
            tv_zones.setText(retVal);
        }

        tv_zones.setVisibility(View.VISIBLE);
        mZonesArrowIV.setVisibility(View.VISIBLE);
        tv_zones_notSet.setVisibility(View.INVISIBLE);
        // Entries that came back unflagged are dropped from the bean's selected list.
        tcScheduleBean.setSelectedZoneList(selectedList);

        if (isUpdateSelectedList) {
            List<Integer> zoneIdList = new ArrayList<>();

            for (ZoneBean selectedZoneBean : selectedList) {
                zoneIdList.add(selectedZoneBean.roomId);
            }

            tcScheduleBean.setZoneIdList(zoneIdList);
        }
    }

    /**
     * Used in edit mode to turn the stored zone ids into flagged model zones. If an id appears
     * twice in the id list, its zone is added to the selected list twice.
     */
    private void initSelectedZonesData(List<ZoneBean> datas) {
        if (tcScheduleBean == null)
            return;

        List<Integer> zoneIdList = tcScheduleBean.getZoneIdList();
        List<ZoneBean> selectedList = new ArrayList<>();

        if (zoneIdList == null || zoneIdList.isEmpty() || datas == null || datas.isEmpty()) {
            tcScheduleBean.setSelectedZoneList(new ArrayList<>());
            return;
        }

        for (ZoneBean zoneBean : datas) {
            zoneBean.setSelect(false);
            for (Integer zoneId : zoneIdList) {
                if (zoneBean.roomId == zoneId) {
                    zoneBean.setSelect(true);
                    selectedList.add(zoneBean);
                }
            }
        }

        tcScheduleBean.setSelectedZoneList(selectedList);
    }

    /**
     * Writes the final working values into the bean and sets status 2 before sending. The loading
     * view stays until one of the callbacks below hides it.
     */
    private void save() {
        tcScheduleBean.setStartHour(mStartHours);
        tcScheduleBean.setStartMin(mStartMinutes);
        tcScheduleBean.setEndHour(mEndHours);
        tcScheduleBean.setEndMin(mEndMinutes);
        tcScheduleBean.setOnlyStartTime(mIsOnlyStartTime);
        tcScheduleBean.setStatus(2);
        showLoad();

        if (mIsEditMode) {
            ZoneLuaParseHelper.updateZoneSchedule(mDevice, tcScheduleBean, true, new ZoneLuaParseHelper.RequestListener() {
                @Override
                public void onSuccess() {
                    // Result handling runs on the UI thread, where hideLoad, the model list update
                    // and finish run.
                    RxSchedulerHelper.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoad();
                            // Replaces the first schedule in the model list whose id equals this
                            // bean's. If none matches, the list is unchanged.
                            for (int i = 0; i < zoneControllerModel.getTcScheduleBeanList().size(); i++) {
                                if (zoneControllerModel.getTcScheduleBeanList().get(i).getId().equals(tcScheduleBean.getId())) {
                                    zoneControllerModel.getTcScheduleBeanList().set(i, tcScheduleBean);
                                    break;
                                }
                            }
                            finish();
                        }
                    });
                }

                @Override
                public void onError(final String errorTip) {
                    RxSchedulerHelper.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoad();
                            // On error the screen stays open with its edits and the message is
                            // shown on the top activity.
                            ToastUtil.showBottomByZone(ActivityStackHelper.getTopActivity(), errorTip);
                        }
                    });
                }
            });
        } else {
            // New schedules are sent with id "0". After success, the same bean, still holding "0",
            // is appended to the model's list.
            tcScheduleBean.setId("0");
            ZoneLuaParseHelper.updateZoneSchedule(mDevice, tcScheduleBean, true, new ZoneLuaParseHelper.RequestListener() {
                @Override
                public void onSuccess() {
                    RxSchedulerHelper.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoad();
                            if (zoneControllerModel != null) {
                                zoneControllerModel.getTcScheduleBeanList().add(tcScheduleBean);
                            }
                            finish();
                        }
                    });
                }

                @Override
                public void onError(final String errorTip) {
                    RxSchedulerHelper.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoad();
                            ToastUtil.showBottomByZone(ActivityStackHelper.getTopActivity(), errorTip);
                        }
                    });
                }
            });
        }
    }

    // 删除计划
    private void deleteSchedule(TCScheduleBean tcScheduleBean) {
        showLoad();
        // Only the schedule id is sent. On success the first model entry with that id is removed
        // and the screen closes; on error the screen stays.
        ZoneLuaParseHelper.deleteZoneSchedule(mDevice, tcScheduleBean.getId(), new ZoneLuaParseHelper.RequestListener() {
            @Override
            public void onSuccess() {
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoad();
                        for (int i = 0; i < zoneControllerModel.getTcScheduleBeanList().size(); i++) {
                            if (zoneControllerModel.getTcScheduleBeanList().get(i).getId().equals(tcScheduleBean.getId())) {
                                zoneControllerModel.getTcScheduleBeanList().remove(i);
                                break;
                            }
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onError(final String errorTip) {
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoad();
                        ToastUtil.showBottomByZone(ActivityStackHelper.getTopActivity(), errorTip);
                    }
                });
            }
        });
    }

    @Override
    public int setLayout() {
        // Layout inflated by the base activity.
        return R.layout.activity_edit_tc_schedule;
    }

}
