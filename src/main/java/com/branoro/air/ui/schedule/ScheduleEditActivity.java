/*
 * Lets the user create or edit one appliance schedule held in a ScheduleEntity, with a power
 * action, start and end times, a repeat rule or a one-time date, a name and device settings.
 * loadData builds a default entity or unpacks the one passed in, and sets the start and end times.
 * initView wires the wheels, radio groups and day grid, and refresh pushes the entity's state back
 * into those widgets. Widget callbacks and dialog confirmations write straight into the shared
 * mScheduleEntity and the hour and minute fields. Saving runs checkBeforeSaveData, then an add or
 * modify call through ScheduleHelper. A failure whose message parses as a JSON list of schedules
 * opens a conflict dialog that can force the save.
 */
package com.branoro.air.ui.schedule;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.oemserver.deviceconfig.DeviceConfigHelper;
import com.branoro.air.ui.schedule.adapter.ScheduleAdapter;
import com.branoro.air.ui.schedule.adapter.ScheduleDayAdapter;
import com.branoro.air.ui.schedule.bean.ScheduleDayBean;
import com.branoro.air.ui.schedule.bean.ScheduleEntity;
import com.branoro.air.ui.schedule.bean.ScheduleSettingBean;
import com.branoro.air.ui.schedule.bean.ScheduleSettingDehuBean;
import com.branoro.air.ui.schedule.util.ScheduleDataChangeUtils;
import com.branoro.air.ui.schedule.util.ScheduleParseUtil;
import com.branoro.air.ui.schedule.util.ScheduleTimeUtil;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.NameDialog;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.basic.utils.DateFormatUtil;
import com.branoro.cons.UserInfoHelper;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;
import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;
import com.branoro.widget.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleEditActivity extends JBaseActivity implements OnWheelChangedListener {
    private static final String TAG = ScheduleEditActivity.class.getSimpleName();
    /**
     * Intent extra keys read by loadData: an edit flag that defaults to true, the serialized
     * ScheduleEntity used in edit mode, an appliance type compared with the AC value, and a time
     * zone id.
     */
    public static final String PAGE_MODE_IS_EDIT_KEY = "PAGE_MODE_IS_EDIT_KEY";
    public static final String PAGE_SCHEDULE_ENTITY_KEY = "PAGE_SCHEDULE_ENTITY_KEY";
    public static final String PAGE_APPLIANCE_TYPE_KEY = "PAGE_APPLIANCE_TYPE_KEY";
    public static final String PAGE_APPLIANCE_TIMEZONE_KEY = "PAGE_APPLIANCE_TIMEZONE_KEY";
    //滚轮选择的label
    public static final String LABEL_START_HOUR_TAG = "LABEL_START_HOUR_TAG";
    /**
     * Tags set on the six wheels in initWheelView; onChanged switches on the tag string to tell
     * which wheel moved, so each tag must stay unique.
     */
    public static final String LABEL_START_MIN_TAG = "LABEL_START_MIN_TAG";
    public static final String LABEL_START_AMPM_TAG = "LABEL_START_AMPM_TAG";
    public static final String LABEL_END_HOUR_TAG = "LABEL_END_HOUR_TAG";
    public static final String LABEL_END_MIN_TAG = "LABEL_END_MIN_TAG";
    public static final String LABEL_END_AMPM_TAG = "LABEL_END_AMPM_TAG";
    private boolean mIsEditMode = true;
    /**
     * Follows the device clock format and decides both the hour wheel range (0–23 or 1–12) and
     * whether the AM/PM wheels are shown.
     */
    private boolean mIs24Hour = true;
    /**
     * True for air conditioner schedules and false for dehumidifier ones; it picks the default
     * setting JSON for new schedules and which setting dialog opens.
     */
    private boolean mIsAcType = true;
    /**
     * Current times in 24-hour form. onChanged keeps them in step with the wheels, and the save
     * checks and the date picker read them.
     */
    private int mStartHours;
    private int mStartMinutes;
    private int mEndHours;
    private int mEndMinutes;
    private ScheduleEntity mScheduleEntity;
    private Device mDevice;
    private CompoundButton.OnCheckedChangeListener mRepeatCheckedChangeListener;
    /**
     * Index 0 is AM and index 1 is PM; the selected index is what TimerUtil receives as the AM/PM
     * index.
     */
    private String[] mAMPMContent = new String[]{"AM", "PM"};
    /**
     * Start time parked while off-only mode reuses the start wheel for the off time; -1 in both
     * means nothing is parked. handleOnOffRadioChanged fills and clears it, and loadData pre-fills
     * it for stored power-off schedules.
     */
    private int mStartHoursCache = -1;
    private int mStartMinutesCache = -1;

    //UI-------------------------
    private RadioGroup mOnOffRadioGroup;
    private RadioGroup mRepeatRadioGroup;
    private ConstraintLayout mConstraintLayout;
    private WheelView mStartHourWheel;
    private WheelView mStartMinWheel;
    private WheelView mStartAMPMWheel;
    private WheelView mEndHourWheel;
    private WheelView mEndMinWheel;
    private WheelView mEndAMPMWheel;
    private View mWheelDivider;
    private TextView mTimeOnLabel;
    private TextView mTimeOffLabel;
    private TextView mWeekDaysTipLayout;
    private BaseRecyclerView mCustomDayRecyclerView;
    private CheckBox mRepeatCheckbox;
    private View mRepeatContentLayout;
    private View mOnlyOnceContentLayout;
    private TextView mSpecificDateTxt;
    private Button mSaveBtn;
    private TextView mNameLabelTxt;
    private View mSettingLayout;
    private TextView mSettingTxt;
    private ScheduleDayAdapter mScheduleDayAdapter;
    /**
     * Seven day beans shown in the custom-day grid; position i matches character i of the entity's
     * week mask.
     */
    private List<ScheduleDayBean> mScheduleDayList;
    //----------------------------


    @Override
    public void loadData() {
        // Without a current device there is nothing to schedule, so the screen closes before any
        // extra is read and the other lifecycle methods must not rely on a device-less state.
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        mIsEditMode = intent.getBooleanExtra(PAGE_MODE_IS_EDIT_KEY, true);
        // Read once here, so a clock-format change while the screen is open is not picked up.
        mIs24Hour = DateFormatUtil.is24HourFormat(this);
        String mTimeZoneId = intent.getStringExtra(PAGE_APPLIANCE_TIMEZONE_KEY);
        // The zone id is only stored on new schedules; a missing or empty extra falls back to the
        // zone from DeviceConfigHelper.
        if (TextUtils.isEmpty(mTimeZoneId)) {
            mTimeZoneId = DeviceConfigHelper.getCurrentZone().getId();
        }
        String applianceType = intent.getStringExtra(PAGE_APPLIANCE_TYPE_KEY);
        // Any value other than the AC type, including a missing extra, is treated as a
        // dehumidifier.
        if (ScheduleEntity.ApplianceType.AC.getValue().equals(applianceType)) {
            mIsAcType = true;
        } else {
            mIsAcType = false;
        }
        if (mIsEditMode) {
            mScheduleEntity = ApiCompat.getSerializableExtraCompat(intent, PAGE_SCHEDULE_ENTITY_KEY, ScheduleEntity.class);
            // In edit mode the stored entity's own appliance type overrides the intent extra.
            mIsAcType = ScheduleEntity.ApplianceType.AC.getValue().equals(mScheduleEntity.getApplianceType());
            mStartHours = mScheduleEntity.getStartHour();
            mStartMinutes = mScheduleEntity.getStartMin();
            mEndHours = mScheduleEntity.getEndHour();
            mEndMinutes = mScheduleEntity.getEndMin();
            // Single-action schedules carry only one real time, so a companion time 10 minutes
            // away is derived for the hidden wheel; switching to on-and-off mode then has a second
            // time ready.
            if (!mScheduleEntity.isEnableDuration()) {
                // For power-off the stored start time is really the off time: it becomes the end
                // time and a start 10 minutes earlier is parked in the cache, which is the layout
                // handleOnOffRadioChanged expects for off mode. Example: off at 08:00 gives end
                // 08:00 and cached start 07:50.
                if (ScheduleEntity.PowerAction.POWER_OFF.getValue().equals(mScheduleEntity.getPowerAction())) {
                    int startSumMin = mStartHours * 60 + mStartMinutes;
                    int endSumMin = startSumMin - 10;
                    mStartHoursCache = ScheduleTimeUtil.getTimeH(endSumMin);
                    mStartMinutesCache = ScheduleTimeUtil.getTimeM(endSumMin);
                    mEndHours = ScheduleTimeUtil.getTimeH(startSumMin);
                    mEndMinutes = ScheduleTimeUtil.getTimeM(startSumMin);
                } else {
                    int startSumMin = mStartHours * 60 + mStartMinutes;
                    int endSumMin = startSumMin + 10;
                    mEndHours = ScheduleTimeUtil.getTimeH(endSumMin);
                    mEndMinutes = ScheduleTimeUtil.getTimeM(endSumMin);
                    mScheduleEntity.setEndHour(mEndHours);
                    mScheduleEntity.setEndMin(mEndMinutes);
                }
            }
        } else {
            //DEFAULT-----初始化默认的值；
            mScheduleEntity = new ScheduleEntity();
            // The new-schedule defaults below are an unnamed label, the owner and device ids, a
            // type-specific default setting JSON, a weekday repeat, power on, an open status and
            // on-and-off mode.
            mScheduleEntity.setLabel(getString(R.string.unnamed));
            mScheduleEntity.setZoneId(mTimeZoneId);
            mScheduleEntity.setUserId(UserInfoHelper.getUserInfo().getId());
            mScheduleEntity.setAppId(Constant.APPID);
            mScheduleEntity.setApplianceId(mDevice.getDeviceId());
            mScheduleEntity.setSn(mDevice.getSn());
            if (mIsAcType) {
                mScheduleEntity.setApplianceType(ScheduleEntity.ApplianceType.AC.getValue());
                mScheduleEntity.setSetting(ScheduleParseUtil.generateAcDefaultSettingJson(mDevice));
            } else {
                //除湿机
                mScheduleEntity.setApplianceType(ScheduleEntity.ApplianceType.DEHUMIDIFIER.getValue());
                mScheduleEntity.setSetting(ScheduleParseUtil.generateA1DefaultSettingJson(mDevice));
            }
            mScheduleEntity.setRepeatType(ScheduleEntity.RepeatType.REPEAT.getValue());
            // The mask is read Sunday first, so 0111110 selects Monday through Friday, the same
            // value the weekday radio writes.
            mScheduleEntity.setRepeatValue("0111110");
            mScheduleEntity.parseWeek();
            mScheduleEntity.setPowerAction(ScheduleEntity.PowerAction.POWER_ON.getValue());
            mScheduleEntity.setStatus(ScheduleEntity.Status.OPEN.getValue());
            // Duration is stored as a string flag; "true" matches the on-and-off radio that
            // initView checks for new schedules.
            mScheduleEntity.setEnableDuration("true");
            //时间默认设置为当前时间的10分钟后；
            int startSumMin = ScheduleTimeUtil.getStartTimeSumMin();
            // endSumMin holds the new start and hopeSumMin the new end. Example: if
            // getStartTimeSumMin returns 600 (10:00), the start becomes 10:10 and the end 10:20.
            int endSumMin = startSumMin + 10;
            int hopeSumMin = startSumMin + 20;
            mScheduleEntity.setStartHour(ScheduleTimeUtil.getTimeH(endSumMin));
            mScheduleEntity.setStartMin(ScheduleTimeUtil.getTimeM(endSumMin));
            mScheduleEntity.setEndHour(ScheduleTimeUtil.getTimeH(hopeSumMin));
            mScheduleEntity.setEndMin(ScheduleTimeUtil.getTimeM(hopeSumMin));
            mStartHours = mScheduleEntity.getStartHour();
            mStartMinutes = mScheduleEntity.getStartMin();
            mEndHours = mScheduleEntity.getEndHour();
            mEndMinutes = mScheduleEntity.getEndMin();
        }
    }

    @Override
    public void initBar() {
        // The delete action in the top-right text is only added in edit mode; its clicks reach
        // onClick as layout_top_right_text.
        initTopLeft(true, R.drawable.icon_back);
        if (mIsEditMode) {
            initTitle(getResources().getString(R.string.edit_schedule));
            initTopRight(true, 1, R.string.delete);
        } else {
            initTitle(getResources().getString(R.string.add_schedule));
        }
    }

    @Override
    public void initView() {
        // All views are looked up before any listener is attached, because the handlers and
        // refresh touch several of them at once.
        mOnOffRadioGroup = findViewById(R.id.radio_group);
        mRepeatRadioGroup = findViewById(R.id.repeatRadioGroup);

        mConstraintLayout = findViewById(R.id.ConstraintLayout);
        mStartHourWheel = findViewById(R.id.startHour);
        mStartMinWheel = findViewById(R.id.startMin);
        mStartAMPMWheel = findViewById(R.id.startAMPM);
        mEndHourWheel = findViewById(R.id.endHour);
        mEndMinWheel = findViewById(R.id.endMin);
        mEndAMPMWheel = findViewById(R.id.endAMPM);
        mWheelDivider = findViewById(R.id.divider);
        mTimeOnLabel = findViewById(R.id.TimeOnLabel);
        mTimeOffLabel = findViewById(R.id.TimeOffLabel);

        mWeekDaysTipLayout = findViewById(R.id.weekDayTipLayout);
        mCustomDayRecyclerView = findViewById(R.id.customDayRecyclerView);

        mRepeatCheckbox = findViewById(R.id.repeatCheckbox);
        mRepeatContentLayout = findViewById(R.id.repeatContentLayout);
        mOnlyOnceContentLayout = findViewById(R.id.onlyOnceContentLayout);
        mSpecificDateTxt = findViewById(R.id.specificDate);

        mNameLabelTxt = findViewById(R.id.name);
        mSettingLayout = findViewById(R.id.settingLayout);
        mSettingTxt = findViewById(R.id.settingTxt);

        mSaveBtn = findViewById(R.id.saveBtn);
        // The activity itself handles these clicks. onClick sends each container and its inner
        // text to the same action, so tapping anywhere on a row works.
        mSaveBtn.setOnClickListener(this);
        mSpecificDateTxt.setOnClickListener(this);
        mNameLabelTxt.setOnClickListener(this);
        mSettingTxt.setOnClickListener(this);
        findViewById(R.id.onlyOnceContentLayout).setOnClickListener(this);
        findViewById(R.id.settingLayout).setOnClickListener(this);
        findViewById(R.id.nameLayout).setOnClickListener(this);


        mOnOffRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handleOnOffRadioChanged(checkedId);
            }
        });
        mRepeatRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handleRepeatRadioChanged(checkedId);
            }
        });
        // Kept in a field so refresh can call it directly, even when setChecked fires nothing
        // because the box is already in the requested state.
        mRepeatCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkIfShowRepeatLayout(isChecked);
            }
        };
        mRepeatCheckbox.setOnCheckedChangeListener(mRepeatCheckedChangeListener);
        //初始化 wheelView
        initWheelView();
        //初始化 日期选择
        initCustomDayRecyclerView();
        // The listeners are attached above before these defaults are checked, so each check runs
        // its handler and sets the wheels, weekday tip and repeat layout for a new schedule.
        // refresh then re-reads the entity, which is what selects the buttons in edit mode.
        if (!mIsEditMode) {
            mOnOffRadioGroup.check(R.id.radio_button_on_and_off);
            mRepeatRadioGroup.check(R.id.repeatWeekDay);
            mRepeatCheckbox.setChecked(true);
        }
        // Runs in both modes as the last step, so the controls end up matching mScheduleEntity.
        refresh();
    }

    /**
     * 滚轮当前选中的下标
     */
    private int mStartHourIndex = 0;
    /**
     * Cached so onChanged can rebuild an hour when only the AM/PM wheel moves, or rebuild a
     * 12-hour value when only the hour wheel moves.
     */
    private int mStartMinIndex = 0;
    private int mStartAMPMIndex = 0;
    private int mEndHourIndex = 0;
    private int mEndMinIndex = 0;
    private int mEndAMPMIndex = 0;

    /**
     * Configures the six wheels: AM/PM wheels appear only in 12-hour mode, hour and minute wheels
     * wrap, and the wheels then take their start positions from the current time fields before the
     * change listener is attached.
     */
    private void initWheelView() {
        mStartHourWheel.setNeedShadows(false);
        mStartMinWheel.setNeedShadows(false);
        mStartAMPMWheel.setNeedShadows(false);
        mEndHourWheel.setNeedShadows(false);
        mEndMinWheel.setNeedShadows(false);
        mEndAMPMWheel.setNeedShadows(false);

        mStartHourWheel.setTag(LABEL_START_HOUR_TAG);
        mStartMinWheel.setTag(LABEL_START_MIN_TAG);
        mStartAMPMWheel.setTag(LABEL_START_AMPM_TAG);
        mEndHourWheel.setTag(LABEL_END_HOUR_TAG);
        mEndMinWheel.setTag(LABEL_END_MIN_TAG);
        mEndAMPMWheel.setTag(LABEL_END_AMPM_TAG);

        // Color shared by all adapters for the rows away from the selected one.
        int unSelectedColor = getResources().getColor(R.color.transparent_color_66000000);
        //AMPM
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(this, mAMPMContent, getResources().getColor(R.color.black));
        arrayWheelAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12));
        arrayWheelAdapter.setTextSize(14);
        arrayWheelAdapter.setUnselectedTextSize(12);
        arrayWheelAdapter.setUnselectedTextColor(unSelectedColor);
        mStartAMPMWheel.setViewAdapter(arrayWheelAdapter);
        mStartAMPMWheel.setVisibleItems(7);
        mStartAMPMWheel.setCyclic(false);
        mStartAMPMWheel.setVisibility(mIs24Hour ? View.GONE : View.VISIBLE);

        ArrayWheelAdapter endArrayWheelAdapter = new ArrayWheelAdapter(this, mAMPMContent, getResources().getColor(R.color.black));
        endArrayWheelAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12));
        endArrayWheelAdapter.setTextSize(14);
        endArrayWheelAdapter.setUnselectedTextSize(12);
        endArrayWheelAdapter.setUnselectedTextColor(unSelectedColor);
        mEndAMPMWheel.setViewAdapter(endArrayWheelAdapter);
        mEndAMPMWheel.setVisibleItems(7);
        mEndAMPMWheel.setCyclic(false);
        mEndAMPMWheel.setVisibility(mIs24Hour ? View.GONE : View.VISIBLE);
        //hour
        if (mIs24Hour) {
            // In 24-hour mode the hour wheel runs 0–23, so its index equals the hour. In 12-hour
            // mode it runs 1–12, and converting between index, AM/PM and 24-hour value is left to
            // TimerUtil.getHourIndex and get24Hour.
            NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 0, 23, "%02d", getResources().getColor(R.color.black));
            numericWheelAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12));
            numericWheelAdapter.setTextSize(24);
            numericWheelAdapter.setUnselectedTextSize(18);
            numericWheelAdapter.setUnselectedTextColor(unSelectedColor);
            mStartHourWheel.setViewAdapter(numericWheelAdapter);

            NumericWheelAdapter endNumericWheelAdapter = new NumericWheelAdapter(this, 0, 23, "%02d", getResources().getColor(R.color.black));
            endNumericWheelAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12));
            endNumericWheelAdapter.setTextSize(24);
            endNumericWheelAdapter.setUnselectedTextSize(18);
            endNumericWheelAdapter.setUnselectedTextColor(unSelectedColor);
            mEndHourWheel.setViewAdapter(endNumericWheelAdapter);
        } else {
            NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, 12, "%02d", getResources().getColor(R.color.black));
            numericWheelAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12));
            numericWheelAdapter.setTextSize(24);
            numericWheelAdapter.setUnselectedTextSize(18);
            numericWheelAdapter.setUnselectedTextColor(unSelectedColor);
            mStartHourWheel.setViewAdapter(numericWheelAdapter);

            NumericWheelAdapter endNumericWheelAdapter = new NumericWheelAdapter(this, 1, 12, "%02d", getResources().getColor(R.color.black));
            endNumericWheelAdapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12));
            endNumericWheelAdapter.setTextSize(24);
            endNumericWheelAdapter.setUnselectedTextSize(18);
            endNumericWheelAdapter.setUnselectedTextColor(unSelectedColor);
            mEndHourWheel.setViewAdapter(endNumericWheelAdapter);
        }
        // Hour wheels wrap, so scrolling past the last hour continues at the first; the AM/PM
        // wheels above do not wrap.
        mStartHourWheel.setCyclic(true);
        mEndHourWheel.setCyclic(true);
        //min
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 0, 59, "%02d", getResources().getColor(R.color.black));
        // Minute wheels start at 0, so a wheel index is the minute itself; setupStartTimeWheel,
        // setupEndTimeWheel and onChanged rely on this, e.g. index 45 means :45.
        numericWheelAdapter2.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12));
        numericWheelAdapter2.setTextSize(24);
        numericWheelAdapter2.setUnselectedTextSize(18);
        numericWheelAdapter2.setUnselectedTextColor(unSelectedColor);
        mStartMinWheel.setViewAdapter(numericWheelAdapter2);
        mStartMinWheel.setVisibleItems(7);
        mStartMinWheel.setCyclic(true);
        mStartMinWheel.setVisibility(mIs24Hour ? View.GONE : View.VISIBLE);

        NumericWheelAdapter endNumericWheelAdapter2 = new NumericWheelAdapter(this, 0, 59, "%02d", getResources().getColor(R.color.black));
        endNumericWheelAdapter2.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(this, 12));
        endNumericWheelAdapter2.setTextSize(24);
        endNumericWheelAdapter2.setUnselectedTextSize(18);
        endNumericWheelAdapter2.setUnselectedTextColor(unSelectedColor);
        mEndMinWheel.setViewAdapter(endNumericWheelAdapter2);
        mEndMinWheel.setVisibleItems(7);
        mEndMinWheel.setCyclic(true);
        mEndMinWheel.setVisibility(mIs24Hour ? View.GONE : View.VISIBLE);
        //设置默认值
        setupStartTimeWheel();
        setupEndTimeWheel();
        // Start positions are set before the listeners are attached, so any change events from
        // that first positioning never reach onChanged.
        mStartHourWheel.addChangingListener(this);
        mStartMinWheel.addChangingListener(this);
        mStartAMPMWheel.addChangingListener(this);
        mEndHourWheel.addChangingListener(this);
        mEndMinWheel.addChangingListener(this);
        mEndAMPMWheel.addChangingListener(this);
    }

    /**
     * 1.设置开始时间/更新时间
     */
    private void setupStartTimeWheel() {
        // Turns mStartHours and mStartMinutes into wheel positions and caches the indexes for
        // onChanged. The AM/PM index is computed even in 24-hour mode, where that wheel is hidden.
        mStartHourIndex = TimerUtil.getHourIndex(mStartHours, mIs24Hour);
        mStartMinIndex = mStartMinutes;
        mStartAMPMIndex = TimerUtil.get12HourAMPMIndex(mStartHours);
        mStartMinWheel.setCurrentItem(mStartMinIndex);
        mStartHourWheel.setCurrentItem(mStartHourIndex);
        mStartAMPMWheel.setCurrentItem(mStartAMPMIndex);
    }

    /**
     * 2.设置结束时间/更新时间
     */
    private void setupEndTimeWheel() {
        // Same as setupStartTimeWheel for the end wheels; mEndHours and mEndMinutes must be set
        // before it is called.
        mEndHourIndex = TimerUtil.getHourIndex(mEndHours, mIs24Hour);
        mEndMinIndex = mEndMinutes;
        mEndAMPMIndex = TimerUtil.get12HourAMPMIndex(mEndHours);
        mEndMinWheel.setCurrentItem(mEndMinIndex);
        mEndHourWheel.setCurrentItem(mEndHourIndex);
        mEndAMPMWheel.setCurrentItem(mEndAMPMIndex);
    }

    /**
     * 初始化日期选择RecyclerView
     */
    private void initCustomDayRecyclerView() {
        // One bean per entry of the week-day abbreviation array. The mask builders read positions
        // 0 to 6 of this list, so the array must have at least seven entries and follow the mask's
        // Sunday-first order.
        String[] weekDays = getResources().getStringArray(R.array.week_day_abbreviation);
        mScheduleDayList = new ArrayList<>();
        for (String weekDay : weekDays) {
            mScheduleDayList.add(new ScheduleDayBean(weekDay));
        }
        mScheduleDayAdapter = new ScheduleDayAdapter();
        // Each toggle in the grid rewrites the entity's mask at once, so the mask already reflects
        // the grid when save validation runs.
        mScheduleDayAdapter.setListener(new ScheduleDayAdapter.ScheduleDaySelectedChangeListener() {
            @Override
            public void onSelectedChange() {
                updateEntityScheduleDayData();
            }
        });
        // Seven columns put the whole week on one row.
        mCustomDayRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        mCustomDayRecyclerView.setAdapter(mScheduleDayAdapter);
        mScheduleDayAdapter.submitList(mScheduleDayList);
    }

    /**
     * 开/关按钮
     *
     * @param radioId 按钮 radioId
     */
    private void handleOnOffRadioChanged(int radioId) {
        // Switches between on-only, off-only and on-and-off. The start wheel always shows the
        // single visible time; in off mode that is the off (end) time, and the real start is
        // parked in the cache. Example: on-and-off 08:00–08:10, choose off: cache 08:00 and start
        // 08:10; choose on-and-off again: end 08:10, start 08:00, cache cleared.
        switch (radioId) {
            case R.id.radio_button_on:
                // Returning from off mode: the time on the start wheel was the off time, so it
                // moves back to the end and the parked start is restored.
                if (mStartMinutesCache != -1 && mStartHoursCache != -1) {
                    mEndHours = mStartHours;
                    mEndMinutes = mStartMinutes;
                    mStartHours = mStartHoursCache;
                    mStartMinutes = mStartMinutesCache;
                    mStartHoursCache = -1;
                    mStartMinutesCache = -1;
                    setupStartTimeWheel();
                    setupEndTimeWheel();
                }
                hideEndTime();
                mSettingLayout.setVisibility(View.VISIBLE);
                mScheduleEntity.setPowerAction(ScheduleEntity.PowerAction.POWER_ON.getValue());
                mScheduleEntity.setEnableDuration("false");
                mScheduleEntity.setupEntity();
                break;
            case R.id.radio_button_off:
                // The cache is filled only when it is empty, so a repeated off selection, or the
                // cache loadData prepared for a stored power-off schedule, is not overwritten.
                if (mStartHoursCache == -1 && mStartMinutesCache == -1) {
                    mStartHoursCache = mStartHours;
                    mStartMinutesCache = mStartMinutes;
                }
                mStartHours = mEndHours;
                mStartMinutes = mEndMinutes;
                setupStartTimeWheel();
                hideEndTime();
                // Off-only is the one mode that hides the settings row; both power-on branches
                // show it.
                mSettingLayout.setVisibility(View.GONE);
                mScheduleEntity.setPowerAction(ScheduleEntity.PowerAction.POWER_OFF.getValue());
                mScheduleEntity.setEnableDuration("false");
                mScheduleEntity.setupEntity();
                break;
            case R.id.radio_button_on_and_off:
                if (mStartMinutesCache != -1 && mStartHoursCache != -1) {
                    mEndHours = mStartHours;
                    mEndMinutes = mStartMinutes;
                    mStartHours = mStartHoursCache;
                    mStartMinutes = mStartMinutesCache;
                    mStartHoursCache = -1;
                    mStartMinutesCache = -1;
                    setupStartTimeWheel();
                    setupEndTimeWheel();
                }
                showStartEndTime();
                mSettingLayout.setVisibility(View.VISIBLE);
                mScheduleEntity.setPowerAction(ScheduleEntity.PowerAction.POWER_ON.getValue());
                mScheduleEntity.setEnableDuration("true");
                mScheduleEntity.setupEntity();
                break;
        }
    }

    /**
     * 显示整个时间块 开始/结束时间
     */
    private void showStartEndTime() {
        // Shows both time groups with their labels and the divider, and shows the AM/PM wheels
        // only in 12-hour mode.
        mStartHourWheel.setVisibility(View.VISIBLE);
        mStartMinWheel.setVisibility(View.VISIBLE);
        mTimeOnLabel.setVisibility(View.VISIBLE);
        mWheelDivider.setVisibility(View.VISIBLE);
        mEndHourWheel.setVisibility(View.VISIBLE);
        mEndMinWheel.setVisibility(View.VISIBLE);
        mTimeOffLabel.setVisibility(View.VISIBLE);
        if (mIs24Hour){
            mStartAMPMWheel.setVisibility(View.GONE);
            mEndAMPMWheel.setVisibility(View.GONE);
        }else {
            mStartAMPMWheel.setVisibility(View.VISIBLE);
            mEndAMPMWheel.setVisibility(View.VISIBLE);
        }
        // Visibility changes alter which views the horizontal chain spans, so the spread style is
        // re-applied through a cloned ConstraintSet anchored on the start hour wheel.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mConstraintLayout);
        constraintSet.setHorizontalChainStyle(mStartHourWheel.getId(), ConstraintSet.CHAIN_SPREAD);
        constraintSet.applyTo(mConstraintLayout);
    }

    /**
     * 隐藏整个时间块 结束时间
     */
    private void hideEndTime() {
        mStartHourWheel.setVisibility(View.VISIBLE);
        mStartMinWheel.setVisibility(View.VISIBLE);
        // The on label becomes INVISIBLE rather than GONE, so it keeps its space while the
        // end-time views leave the layout.
        mTimeOnLabel.setVisibility(View.INVISIBLE);
        mWheelDivider.setVisibility(View.GONE);
        mEndHourWheel.setVisibility(View.GONE);
        mEndMinWheel.setVisibility(View.GONE);
        mTimeOffLabel.setVisibility(View.GONE);

        mEndAMPMWheel.setVisibility(View.GONE);
        if (mIs24Hour){
            mStartAMPMWheel.setVisibility(View.GONE);
        }else {
            mStartAMPMWheel.setVisibility(View.VISIBLE);
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mConstraintLayout);
        constraintSet.setHorizontalChainStyle(mStartHourWheel.getId(), ConstraintSet.CHAIN_SPREAD);
        constraintSet.applyTo(mConstraintLayout);
    }

    /**
     * 重复类型按钮
     *
     * @param radioId 按钮 radioId
     */
    private void handleRepeatRadioChanged(int radioId) {
        // Maps the three repeat options to a seven-character mask where '1' marks an active day,
        // then copies the mask into the day grid. Every day writes 1111111 and weekdays write
        // 0111110.
        switch (radioId) {
            case R.id.repeatEveryDay://天
                mWeekDaysTipLayout.setVisibility(View.GONE);
                mCustomDayRecyclerView.setVisibility(View.GONE);
                mScheduleEntity.setRepeatValue("1111111");
                mScheduleEntity.parseWeek();
                break;
            case R.id.repeatWeekDay://周
                mWeekDaysTipLayout.setVisibility(View.VISIBLE);
                mCustomDayRecyclerView.setVisibility(View.GONE);
                mScheduleEntity.setRepeatValue("0111110");
                mScheduleEntity.parseWeek();
                break;
            case R.id.repeatCustom://自定义
                mWeekDaysTipLayout.setVisibility(View.GONE);
                mCustomDayRecyclerView.setVisibility(View.VISIBLE);
                // A one-time date left over from once mode is first converted back into a mask.
                if (ScheduleTimeUtil.isDateFormat(mScheduleEntity.getRepeatValue())) {
                    mScheduleEntity.setRepeatValue(ScheduleTimeUtil.generateRepeatValueByDate(mScheduleEntity.getRepeatValue()));
                }
                // A mask that is already custom (UI repeat type 3) is kept as it is. Otherwise the
                // custom grid starts with only today selected.
                if (mScheduleEntity.getUIRepeatType() == 3) {
                    break;
                }
                // The mask is Sunday first, so today's slot is DAY_OF_WEEK - 1, e.g. Sunday (1)
                // gives slot 0 and Tuesday (3) gives slot 2.
                int todayIndex = ScheduleTimeUtil.getCurrentWeek() - 1;
                // Builds the one-hot mask, e.g. on a Tuesday the result is 0010000.
                StringBuilder sbRepeat = new StringBuilder();
                for (int i = 0; i < 7; i++) {
                    if (i == todayIndex) {
                        sbRepeat.append("1");
                    } else {
                        sbRepeat.append("0");
                    }
                }
                mScheduleEntity.setRepeatValue(sbRepeat.toString());
                mScheduleEntity.parseWeek();
                break;
            default:
                break;
        }
        // Runs for every option, so the grid never shows a stale selection when it becomes
        // visible.
        updateScheduleDayAdapterData();
    }

    /**
     * 更新日期选择
     */
    private void updateScheduleDayAdapterData() {
        // Copies the entity's week flags onto the grid beans position by position and resubmits
        // the list. It does nothing until initCustomDayRecyclerView has built that list.
        if (mScheduleDayList == null || mScheduleDayList.isEmpty()) {
            return;
        }
        if (mScheduleEntity == null) {
            return;
        }
        boolean[] weekSelected = mScheduleEntity.getWeekSelected();
        if (weekSelected != null) {
            for (int i = 0; i < weekSelected.length; i++) {
                mScheduleDayList.get(i).setSelected(weekSelected[i]);
            }
        }
        mScheduleDayAdapter.submitList(mScheduleDayList);
    }

    /**
     * 更新实体对象内重复日期字段值
     */
    private void updateEntityScheduleDayData() {
        // Rebuilds the mask from the grid whenever a day is toggled.
        if (mScheduleEntity == null) {
            return;
        }
        if (mScheduleDayAdapter == null) {
            return;
        }
        boolean isEmptySelected = true;//是否未选中任何元素；
        // submitList with no argument returns the adapter's current list. An empty selection still
        // writes 0000000 and only shows a toast; the save is refused later by
        // checkIfSelectedScheduleDay.
        List<ScheduleDayBean> currentList = mScheduleDayAdapter.submitList();
        StringBuilder sbRepeat = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (currentList.get(i).isSelected()) {
                sbRepeat.append("1");
                isEmptySelected = false;
            } else {
                sbRepeat.append("0");
            }
        }
        if (isEmptySelected) {
            //提示标题 至少选择一天
            ToastUtil.show(this, getString(R.string.please_select_at_least_one_day));
        }
        mScheduleEntity.setRepeatValue(sbRepeat.toString());
        mScheduleEntity.parseWeek();
    }

    /**
     * 重复类型按钮 检测是否选择周
     */
    private boolean checkIfSelectedScheduleDay() {
        // Check used at save time for repeating schedules. It returns true only if at least one
        // grid day is selected, otherwise it shows a toast and returns false; a missing adapter
        // also counts as nothing selected.
        if (mScheduleDayAdapter == null) {
            return false;
        }
        boolean isEmptySelected = true;//是否未选中任何元素；
        List<ScheduleDayBean> currentList = mScheduleDayAdapter.submitList();
        StringBuilder sbRepeat = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (currentList.get(i).isSelected()) {
                sbRepeat.append("1");
                isEmptySelected = false;
            } else {
                sbRepeat.append("0");
            }
        }
        if (isEmptySelected) {
            //提示标题 至少选择一天
            ToastUtil.show(this, getString(R.string.please_select_at_least_one_day));
            return false;
        }
        return true;
    }

    /**
     * 检测是否显示周期或者单次时间选择
     *
     * @param isChecked false/单次时间选择；true/周期选择
     */
    private void checkIfShowRepeatLayout(boolean isChecked) {
        // Switches the entity between repeating and one-time. The repeat value holds either a week
        // mask or a date string, and isDateFormat tells them apart, so each direction converts
        // only a value that is still in the other form.
        if (isChecked) {
            mRepeatContentLayout.setVisibility(View.VISIBLE);
            mOnlyOnceContentLayout.setVisibility(View.GONE);
            mScheduleEntity.setRepeatType(ScheduleEntity.RepeatType.REPEAT.getValue());
            // Coming back from a one-time date, checking the weekday radio runs
            // handleRepeatRadioChanged when it changes the selection, and that replaces the date
            // with 0111110.
            if (ScheduleTimeUtil.isDateFormat(mScheduleEntity.getRepeatValue())) {
                //选择默认重复类型
                mRepeatRadioGroup.check(R.id.repeatWeekDay);
            }
        } else {
            mRepeatContentLayout.setVisibility(View.GONE);
            mOnlyOnceContentLayout.setVisibility(View.VISIBLE);
            mScheduleEntity.setRepeatType(ScheduleEntity.RepeatType.ONLY_ONCE.getValue());
            // A mask becomes a default date that ScheduleTimeUtil builds from the mask and the
            // current start time, and the date label is refreshed.
            if (!ScheduleTimeUtil.isDateFormat(mScheduleEntity.getRepeatValue())) {
                String dateFormat = ScheduleTimeUtil.generateDefaultOnlyOnceDate(mScheduleEntity.getRepeatValue(), mStartHours, mStartMinutes);
                mScheduleEntity.setRepeatValue(dateFormat);
                mScheduleEntity.parseWeek();
                updateSpecificDateTxt();
            }
        }
    }

    /**
     * One listener serves all six wheels, told apart by their tags. Each branch records the new
     * index, converts it to a 24-hour hour where needed, and writes the result into both the time
     * field and the entity.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        final String tag = String.valueOf(wheel.getTag());
        switch (tag) {
            case LABEL_START_HOUR_TAG:
                mStartHourIndex = newValue;
                mStartHours = TimerUtil.get24Hour(newValue, mIs24Hour, mStartAMPMIndex);
                mScheduleEntity.setStartHour(mStartHours);
                break;
            case LABEL_START_MIN_TAG:
                mStartMinIndex = newValue;
                mStartMinutes = newValue;
                mScheduleEntity.setStartMin(newValue);
                break;
            case LABEL_END_HOUR_TAG:
                mEndHourIndex = newValue;
                mEndHours = TimerUtil.get24Hour(newValue, mIs24Hour, mEndAMPMIndex);
                mScheduleEntity.setEndHour(mEndHours);
                break;
            case LABEL_END_MIN_TAG:
                mEndMinIndex = newValue;
                mEndMinutes = newValue;
                mScheduleEntity.setEndMin(newValue);
                break;
            // An AM/PM change keeps the cached hour index and recomputes only the 24-hour value.
            case LABEL_START_AMPM_TAG:
                mStartAMPMIndex = newValue;
                mStartHours = TimerUtil.get24Hour(mStartHourIndex, mIs24Hour, newValue);
                mScheduleEntity.setStartHour(mStartHours);
                break;
            case LABEL_END_AMPM_TAG:
                mEndAMPMIndex = newValue;
                mEndHours = TimerUtil.get24Hour(mEndHourIndex, mIs24Hour, newValue);
                mScheduleEntity.setEndHour(mEndHours);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the controls from mScheduleEntity: the power radio, the repeat mode, the name and
     * the settings summary. It is called at the end of initView and again after the setting and
     * name dialogs change the entity.
     */
    @Override
    public void refresh() {
        super.refresh();
        //按钮 开/关
        if (mScheduleEntity.isEnableDuration()) {
            mOnOffRadioGroup.check(R.id.radio_button_on_and_off);
        } else {
            if (ScheduleEntity.PowerAction.POWER_ON.getValue().equals(mScheduleEntity.getPowerAction())) {
                mOnOffRadioGroup.check(R.id.radio_button_on);
            } else {
                mOnOffRadioGroup.check(R.id.radio_button_off);
            }
        }
        //按钮 周期选择或者单次
        if (ScheduleEntity.RepeatType.REPEAT.getValue().equals(mScheduleEntity.getRepeatType())) {
            mRepeatCheckbox.setChecked(true);
            // setChecked fires no listener when the box is already in that state, so the handler
            // is called directly to apply the repeat layout and repeat type in every case.
            mRepeatCheckedChangeListener.onCheckedChanged(mRepeatCheckbox, true);
            // UI repeat types 1, 2 and 3 mean every day, weekdays and custom; any other value
            // leaves the radio selection unchanged.
            switch (mScheduleEntity.getUIRepeatType()) {
                case 1:
                    //天
                    mRepeatRadioGroup.check(R.id.repeatEveryDay);
                    break;
                case 2:
                    //周
                    mRepeatRadioGroup.check(R.id.repeatWeekDay);
                    break;
                case 3:
                    //自定义
                    mRepeatRadioGroup.check(R.id.repeatCustom);
                    break;
            }
        } else {
            mRepeatCheckbox.setChecked(false);
            // Same direct call for once mode, followed by the date label, which the handler only
            // updates when it converts a mask.
            mRepeatCheckedChangeListener.onCheckedChanged(mRepeatCheckbox, false);
            updateSpecificDateTxt();
        }
        //名称
        if (TextUtils.isEmpty(mScheduleEntity.getLabel())) {
            mNameLabelTxt.setText(getString(R.string.unnamed));
        } else {
            mNameLabelTxt.setText(mScheduleEntity.getLabel());
        }
        //设置
        mSettingTxt.setText(ScheduleParseUtil.convertSettingToString(mScheduleEntity, mDevice));
    }

    /**
     * 更新/设置 单次日期 格式：月/日/年
     */
    private void updateSpecificDateTxt() {
        if (mSpecificDateTxt == null)
            return;
        if (mScheduleEntity == null)
            return;
        // Shows the one-time date as month/day/year with no zero padding, read from the entity's
        // parsed date parts.
        mSpecificDateTxt.setText(String.format("%d/%d/%d", mScheduleEntity.getOnlyOnceDateMonth(), mScheduleEntity.getOnlyOnceDateDay(), mScheduleEntity.getOnlyOnceDateYear()));
    }

    /**
     * Routes clicks from the views registered in initView, plus the top-right text, after the base
     * activity's own handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.settingLayout:
            case R.id.settingTxt:
                showSettingDialog();
                break;
            case R.id.nameLayout:
            case R.id.name:
                // 名称
                showNameDialog();
                break;
            case R.id.onlyOnceContentLayout:
            case R.id.specificDate:
                showOnlyOnceDatePicker();
                break;
            case R.id.layout_top_right_text:
                showDeleteDialog();
                break;
            case R.id.saveBtn:
                // checkBeforeSaveData shows its own toast when it fails, so nothing else happens
                // here on false.
                if (checkBeforeSaveData()) {
                    save();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示设置设备的 Dialog
     */
    private void showSettingDialog() {
        // Opens the AC or dehumidifier setting dialog with the current device and setting JSON. On
        // confirm, the chosen bean is serialized back to JSON, stored in the entity, and refresh
        // updates the summary; a null bean leaves the setting unchanged.
        if (mIsAcType) {
            ScheduleSettingDialog scheduleSettingDialog = new ScheduleSettingDialog.Builder(this).create();
            scheduleSettingDialog.setDevice(mDevice, mScheduleEntity.getSetting());
            scheduleSettingDialog.setOnConfirmClickListener(new ScheduleSettingDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(ScheduleSettingBean scheduleSettingBean) {
                    if (scheduleSettingBean != null) {
                        String bean = ScheduleDataChangeUtils.beanToJson(scheduleSettingBean);
                        L.d(TAG, "ScheduleSettingDialog onConfirmClick:" + bean);
                        mScheduleEntity.setSetting(bean);
                        refresh();
                    }
                }
            });
            scheduleSettingDialog.show();
        } else {
            ScheduleSettingDehuDialog scheduleSettingDehuDialog = new ScheduleSettingDehuDialog.Builder(this).create();
            scheduleSettingDehuDialog.setDevice(mDevice, mScheduleEntity.getSetting());
            scheduleSettingDehuDialog.setOnConfirmClickListener(new ScheduleSettingDehuDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(ScheduleSettingDehuBean scheduleSettingDehuBean) {
                    if (scheduleSettingDehuBean != null) {
                        Gson gson = new Gson();
                        String data = gson.toJson(scheduleSettingDehuBean);
                        L.d(TAG, "scheduleSettingDehuDialog onConfirmClick:" + data);
                        mScheduleEntity.setSetting(data);
                        refresh();
                    }
                }
            });
            scheduleSettingDehuDialog.show();
        }
    }

    /**
     * 显示 单次选择日期
     */
    private void showOnlyOnceDatePicker() {
        // Opens a date picker limited to a seven-day window, and writes the picked date into the
        // entity.
        ScheduleEntity entity = mScheduleEntity;
        if (entity == null)
            return;
        int year = entity.getOnlyOnceDateYear();
        int month = entity.getOnlyOnceDateMonth();
        int day = entity.getOnlyOnceDateDay();
        Calendar nowCalendar = Calendar.getInstance();
        // With no stored one-time date (year 0 or less) the picker opens on today; Calendar months
        // are 0-based, hence the +1 here and the month - 1 passed to the picker.
        if (year <= 0) {
            year = nowCalendar.get(Calendar.YEAR);
            month = nowCalendar.get(Calendar.MONTH) + 1;
            day = nowCalendar.get(Calendar.DAY_OF_MONTH);
        }
        // The window starts today, or tomorrow when the start time is not later than
        // getStartTimeSumMin; for example, a 07:00 start (420) against a value of 570 moves it one
        // day ahead.
        int startSumMin = mStartHours * 60 + mStartMinutes;
        long startTime = nowCalendar.getTimeInMillis();
        if (startSumMin <= ScheduleTimeUtil.getStartTimeSumMin()) {
            startTime += 24 * 60 * 60 * 1000;
        }
        nowCalendar.setTimeInMillis(startTime);
        Calendar endCalendar = Calendar.getInstance();
        // Seven days in milliseconds is 604,800,000, which fits in int before it is added to the
        // long start.
        endCalendar.setTimeInMillis(startTime + 24 * 60 * 60 * 1000 * 7);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectYear, int monthOfYear, int dayOfMonth) {
                if (mScheduleEntity != null) {
                    // Picker months are 0-based, while the entity stores 1-based months.
                    mScheduleEntity.setOnlyOnceDate(selectYear, monthOfYear + 1, dayOfMonth);
                    updateSpecificDateTxt();
                }
            }
        }, year, month - 1, day);
        datePickerDialog.getDatePicker().setMinDate(nowCalendar.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(endCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * 定时名称 对话框
     */
    private void showNameDialog() {
        // Edits the label in a NameDialog. Confirming an empty name stores the localized unnamed
        // string instead, and refresh then shows the label.
        if (mScheduleEntity == null)
            return;
        NameDialog.Builder builder = new NameDialog.Builder(this);
        builder.setTitle(R.string.schedule_name)
                .setMessage(mScheduleEntity.getLabel())
                .setCanChangeConfirmBtnEnable(false)
                .setNegativeButton(R.string.cancel_2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.confirm_, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (builder != null) {
                    if (TextUtils.isEmpty(builder.getMessage())) {
                        mScheduleEntity.setLabel(ScheduleEditActivity.this.getString(R.string.unnamed));
                    } else {
                        mScheduleEntity.setLabel(builder.getMessage());
                    }
                    refresh();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 显示 冲突对话框
     */
    private void showConflictDialog(List<ScheduleEntity> conflictList) {
        // Lists the schedules parsed from a failed save in read-only mode, in a rounded panel
        // capped at 240dp tall. Continue dismisses the dialog and calls saveWithConflict; cancel
        // only closes it.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.newer_schedule_conflict_layout, null);
        View container = contentView.findViewById(R.id.container);
        BaseRecyclerView mRecyclerView = contentView.findViewById(R.id.conflictRecyclerView);

        new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
                .setRadius(12)
                .setFillColor(ContextUtil.getApplicationContext().getResources().getColor(R.color.colorF6))
                .show(container);

        ScheduleAdapter scheduleAdapter = new ScheduleAdapter();
        scheduleAdapter.setDevice(mDevice);
        scheduleAdapter.setIsOnlyReadMode(true);
        mRecyclerView.setMaxHeight((int) UnitHelper.dp2px(this, 240));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(scheduleAdapter);
        scheduleAdapter.submitList(conflictList);

        builder.setBackgroundDrawable(R.drawable.bg_dialog2);
        builder.setContentView(contentView);
        builder.setNegativeButton(R.string.cancel_2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.continue_watch, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveWithConflict();
            }
        });
        builder.create().show();
    }

    /**
     * 显示删除定时对话框
     */
    private void showDeleteDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.remove_schedule_tip)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        deleteSchedule();
                    }
                });
        builder.create().show();
    }

    /**
     * 删除定时
     */
    private void deleteSchedule() {
        // Deletes just this schedule, wrapped in a one-item list for
        // ScheduleHelper.deleteSchedule, and shows the loader until a callback arrives.
        List<ScheduleEntity> deleteList = new ArrayList<>();
        deleteList.add(mScheduleEntity);
        showLoad();
        ScheduleHelper.deleteSchedule(mDevice.getDeviceId(), deleteList, new ScheduleHelper.OperateCallBack() {
            @Override
            public void onSuccess() {
                // Both callbacks are moved onto the UI thread before they touch the loader, toast
                // or finish. The toast goes to the top activity because this one finishes right
                // away.
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoad();
                        ToastUtil.show(ActivityStackHelper.getTopActivity(), R.string.Delete_successfully);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String e) {
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoad();
                        ToastUtil.show(ActivityStackHelper.getTopActivity(), e);
                    }
                });
            }
        });
    }

    /**
     * 保存前 数据（重复类型/单次时间）时间检测
     */
    private boolean checkBeforeSaveData() {
        // Runs before every save, in this order. On-and-off schedules need distinct start and end
        // times. One-time schedules must not be in the past, meaning the date has gone or it is
        // today and the start time has gone. Repeating schedules need at least one selected day.
        boolean continueSave = true;
        if (mScheduleEntity.isEnableDuration()) {
            //检测时间
            if (mStartHours == mEndHours && mStartMinutes == mEndMinutes) {
                // Equal start and end hours and minutes block the save in both clock formats.
                if (mIs24Hour) {
                    ToastUtil.show(mContext, getString(R.string.schedule_start_end_time_are_the_same));
                    return false;
                } else {
                    if (mStartAMPMIndex == mEndAMPMIndex) {
                        ToastUtil.show(mContext, getString(R.string.schedule_start_end_time_are_the_same));
                    }
                    return false;
                }
            }
        }

        if (ScheduleEntity.RepeatType.ONLY_ONCE.getValue().equals(mScheduleEntity.getRepeatType())) {
            //日期在定时设置之前
            boolean isDateBeforeg = ScheduleTimeUtil.checkIfSettingDateHasGone(mScheduleEntity.getRepeatValue());
            // In once mode the repeat value holds a date string, so the past and today checks read
            // it as a date.
            if (isDateBeforeg) {
                ToastUtil.show(mContext, getString(R.string.the_start_time_must_be_later_than_current_time));
                return false;
            }

            //今天
            boolean isToday = ScheduleTimeUtil.checkIfSettingDateIsToady(mScheduleEntity.getRepeatValue());
            if (isToday) {
                //时间已经过去
                boolean isTimeBeforeg = ScheduleTimeUtil.checkIfSettingTimeHasGone(mStartHours, mStartMinutes);
                if (isTimeBeforeg) {
                    ToastUtil.show(mContext, getString(R.string.the_start_time_must_be_later_than_current_time));
                    return false;
                }
            }

        } else {
            //检测周期
            if (!checkIfSelectedScheduleDay()) {
                return false;
            }
        }
        return continueSave;
    }

    /**
     * 保存 定时
     */
    private void save() {
        // Edit mode modifies the existing schedule and add mode creates a new one. Both finish
        // with RESULT_OK on success. On error the message goes to parseConflictMsg, which opens
        // the conflict dialog when the message is a JSON list of schedules.
        showLoad();
        if (mIsEditMode) {
            ScheduleHelper.modifySchedule(mScheduleEntity, new ScheduleHelper.OperateCallBack() {
                @Override
                public void onSuccess() {
                    RxSchedulerHelper.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoad();
                            ToastUtil.show(ActivityStackHelper.getTopActivity(), R.string.Setting_successfully);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(String e) {
                    RxSchedulerHelper.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoad();
                            parseConflictMsg(e);
                        }
                    });
                }
            });
        } else {
            ScheduleHelper.addSchedule(mScheduleEntity, new ScheduleHelper.OperateCallBack() {
                @Override
                public void onSuccess() {
                    RxSchedulerHelper.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoad();
                            ToastUtil.show(ActivityStackHelper.getTopActivity(), R.string.Setting_successfully);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(String e) {
                    RxSchedulerHelper.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoad();
                            ScheduleEditActivity.this.parseConflictMsg(e);
                        }
                    });
                }
            });
        }
    }

    /**
     * 保存 定时, 遇到冲突仍保存
     */
    private void saveWithConflict() {
        // Reached from the conflict dialog's continue button. It calls modifyScheduleWithConflict
        // in both add and edit mode, and a failure here only shows the message as a toast.
        showLoad();
        ScheduleHelper.modifyScheduleWithConflict(mScheduleEntity, new ScheduleHelper.OperateCallBack() {
            @Override
            public void onSuccess() {
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoad();
                        ToastUtil.show(ActivityStackHelper.getTopActivity(), R.string.Setting_successfully);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String e) {
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoad();
                        ToastUtil.show(ActivityStackHelper.getTopActivity(), e);
                    }
                });
            }
        });
    }

    /**
     * 解析 冲突消息
     */
    private void parseConflictMsg(String msg) {
        // A message that is not a JSON list makes Gson throw, so the catch shows the raw message
        // as a toast instead. An empty message shows nothing, and a JSON null produces no dialog.
        try {
            if (!TextUtils.isEmpty(msg)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ScheduleEntity items rather than plain maps.
                List<ScheduleEntity> conflictList = gson.fromJson(msg, new TypeToken<List<ScheduleEntity>>() {
                }.getType());
                if (conflictList != null) {
                    showConflictDialog(conflictList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(this, msg);
            }
        }
    }

    @Override
    public int setLayout() {
        return R.layout.newer_schedule_activity_edit_layout;
    }
}
