/*
 * Edits one water-heater schedule or timer entry: its start time, end time, mode and temperature.
 * loadData reads the current device's status and the intent extras, and builds a default schedule
 * when none is passed. initView wires the click handlers, and refresh renders the schedule into
 * three text rows. Three lazily built dialogs each write into the shared mWHSchedule and then call
 * refresh. Saving validates the entry, shows a loading state and posts a WHUpdateScheduleEvent;
 * the screen closes only when a successful WHUpdateScheduleNotifyEvent arrives on the main thread.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHModeTempDialog;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHTimeDialog;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleNotifyEvent;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.waterheater.WHB1Model;
import com.branoro.api.command.waterheater.WHSchedule;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.util.WHTemperatureUtil;
import com.branoro.basic.utils.ApiCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WHScheduleEditActivity extends JBaseActivity {

    /**
     * Intent extra keys read in loadData; the weekday index is read with a literal "WeekdayIndex"
     * key rather than a constant here.
     */
    public static final String SCHEDULE_INDEX_KEY = "ScheduleIndex";
    public static final String SCHEDULE_DATA_KEY = "ScheduleData";
    public static final String PAGE_TYPE_KEY = "PageType";


    private View mStartUpTimeLayout;
    private TextView mStartUpTimeTxt;
    private View mShutdownTimeLayout;
    private TextView mShutdownTimeTxt;
    private View mSettingLayout;
    private TextView mSettingTxt;

    /**
     * Slot index of the entry, used in the default WHSchedule and carried in the update event.
     */
    private int mScheduleIndex;
    /**
     * A negative value marks a standalone timer; zero or above marks a weekly schedule day and
     * also indexes mWeekDays for the title.
     */
    private int mWeekdayIndex;


    private WHStatusModel mWHStatusModel;
    private WHB1Model mWHB1Model;
    private Device mDevice;
    /**
     * Stays Celsius when the device status is not a WHStatusModel.
     */
    private boolean mIsCelsiusUnit = true;
    /**
     * Derived in loadData from mWeekdayIndex; it picks the overlap check and the time picker
     * variant.
     */
    private boolean mIsEditSchedule = true;
    private boolean mIsNewVersionWaterHeater;
    /**
     * Min and max are in model units and stay 0 when there is no status model; the mode dialog
     * converts them for display.
     */
    private int mMinTempSet;
    private int mMaxTempSet;
    /**
     * True unless the intent says otherwise; when true, saveSchedule forces the entry enabled.
     */
    private boolean mIsAddPageType = true;

    /**
     * The one entry that all three dialogs mutate, that refresh renders and that saveSchedule
     * posts.
     */
    private WHSchedule mWHSchedule;
    private String[] mWeekDays;

    /**
     * Each dialog is built on first use and reused on later opens.
     */
    private WHTimeDialog mWHStartTimeDialog;
    private WHTimeDialog mWHEndTimeDialog;
    private WHModeTempDialog mWHModeTempDialog;


    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();

        // Only a WHStatusModel status is read; any other status leaves the unit, range and version
        // fields at their defaults.
        if (mDevice != null && mDevice.getStatus() != null) {
            if (mDevice.getStatus() instanceof WHStatusModel) {
                mWHStatusModel = (WHStatusModel) mDevice.getStatus();
                mWHB1Model = mWHStatusModel.getWHB1Model();
                if (mWHB1Model != null) {
                    // With no B1 model the heater is treated as the older version.
                    mIsNewVersionWaterHeater = mWHB1Model.isNewVersionWaterHeater();
                }
                mIsCelsiusUnit = mWHStatusModel.isCelsiusUnit();
                mMinTempSet = mWHStatusModel.getMinTempSet();
                mMaxTempSet = mWHStatusModel.getMaxTempSet();
            }
        }

        mWeekDays = getResources().getStringArray(R.array.week_day);

        Intent mIntent = getIntent();
        if (mIntent != null) {
            // A missing intent extra gives index 0 and weekday 0, which means editing the first
            // weekday's schedule, not a timer.
            mScheduleIndex = mIntent.getIntExtra(SCHEDULE_INDEX_KEY, 0);
            mWeekdayIndex = mIntent.getIntExtra("WeekdayIndex", 0);
            mIsAddPageType = mIntent.getBooleanExtra(PAGE_TYPE_KEY, true);
            mWHSchedule = ApiCompat.getSerializableExtraCompat(mIntent, SCHEDULE_DATA_KEY, WHSchedule.class);
        }

        // With no schedule passed in, a new entry starts at 0:00–0:00, enabled, using the device's
        // current mode and temperature. A device mode of 4 is stored as 2; for example, mode 4
        // yields a schedule in mode 2.
        if (mWHSchedule == null) {
            if (mWHStatusModel != null) {
                int modeSet = mWHStatusModel.getModeSet();
                if (modeSet == 4) {
                    modeSet = 2;
                }
                mWHSchedule = new WHSchedule((byte) 0, (byte) 0, (byte) mWHStatusModel.getTempSet(),
                        (byte) modeSet, true, mScheduleIndex);
            } else {
                // Without status, mode 0 is used, which refresh shows with the default hybrid
                // label.
                mWHSchedule = new WHSchedule((byte) 0, (byte) 0, (byte) mMinTempSet,
                        (byte) 0, true, mScheduleIndex);
            }
        }

        if (mWeekdayIndex >= 0) {
            mIsEditSchedule = true;
        } else {
            mIsEditSchedule = false;
        }
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);

        // The weekday index must be below the length of R.array.week_day, or this lookup throws.
        if (mWeekdayIndex >= 0) {
            initTitle(mWeekDays[mWeekdayIndex]);
        } else {
            initTitle(R.string.timer);
        }

        // onClick maps the layout_top_right_text id to saveSchedule.
        initTopRight(true, 1, R.string.save);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_water_heater_schedule_edit_layout;
    }

    @Override
    public void initView() {
        mStartUpTimeLayout = findViewById(R.id.startUpTimeLayout);
        mShutdownTimeLayout = findViewById(R.id.shutdownTimeLayout);
        mSettingLayout = findViewById(R.id.settingLayout);

        mStartUpTimeTxt = findViewById(R.id.startUpTimeTip);
        mShutdownTimeTxt = findViewById(R.id.shutdownTimeTip);
        mSettingTxt = findViewById(R.id.settingTip);


        mStartUpTimeLayout.setOnClickListener(this);
        mShutdownTimeLayout.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);

        // Runs after the text views are bound, because refresh writes into them.
        refresh();
    }


    @Override
    public void refresh() {
        if (mWHSchedule == null)
            return;

        // Hour and minute are joined without padding, for example 7 and 5 give "7:5", and
        // TimerUtil.formatTime produces the displayed text.
        String startTime = String.format("%s:%s", mWHSchedule.getStartTimeHour(), mWHSchedule.getStartTimeMin());
        startTime = TimerUtil.formatTime(startTime);

        String endTime = String.format("%s:%s", mWHSchedule.getEndTimeHour(), mWHSchedule.getEndTimeMin());
        endTime = TimerUtil.formatTime(endTime);

        mStartUpTimeTxt.setText(startTime);
        mShutdownTimeTxt.setText(endTime);

        // Starting from the hybrid label covers mode values outside 1–5, such as 0.
        String modeLabel = mContext.getString(R.string.wh_label_hybrid_mode);
        switch (mWHSchedule.getMode()) {
            case 1:
                modeLabel = mContext.getString(R.string.wh_label_economy_mode);
                break;
            case 2:
                modeLabel = mContext.getString(R.string.wh_label_hybrid_mode);
                break;
            case 3:
                modeLabel = mContext.getString(R.string.wh_label_eheating_mode);
                break;
            case 4:
                modeLabel = mContext.getString(R.string.wh_label_smart_mode);
                break;
            case 5:
                modeLabel = mContext.getString(R.string.wh_label_heat_pump_mode);
                break;
        }

        String celsiusUnitLabel = mContext.getString(R.string.celsius_label);

        String unitLabel = celsiusUnitLabel;
        if (!mIsCelsiusUnit) {
            unitLabel = mContext.getString(R.string.fahrenheit_label);
        }
        // The stored temperature is in model units and is converted to the chosen display unit
        // before the unit label is appended.
        String tempSetLabel = String.format("%s%s", WHTemperatureUtil.covertDisplayTemp(mWHSchedule.getTempSet(), mIsCelsiusUnit), unitLabel);
        String settingTipLabel = String.format("%s %s", modeLabel, tempSetLabel);
        mSettingTxt.setText(settingTipLabel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow leads to the same save prompt as the system back key.
            case R.id.layout_top_left:
                showSaveTipDialog();
                break;
            case R.id.layout_top_right_text:
                saveSchedule();
                break;
            case R.id.startUpTimeLayout:
                showStartUpTimeDialog();
                break;
            case R.id.shutdownTimeLayout:
                showShutdownTimeDialog();
                break;
            case R.id.settingLayout:
                showModeTempDialog();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it closes only through
        // the prompt or a successful save.
        showSaveTipDialog();
    }

    private void showStartUpTimeDialog() {
        if (mWHStartTimeDialog == null) {

            // Variant 1 is used for weekly schedules and for timers on new-version heaters;
            // variant 2 is used only for timers on older heaters.
            if (mIsEditSchedule) {
                mWHStartTimeDialog = new WHTimeDialog(this, mWHSchedule.getStartTimeHour(), mWHSchedule.getStartTimeMin(), 1);
            } else {
                if (mIsNewVersionWaterHeater) {
                    mWHStartTimeDialog = new WHTimeDialog(this, mWHSchedule.getStartTimeHour(), mWHSchedule.getStartTimeMin(), 1);
                } else {
                    mWHStartTimeDialog = new WHTimeDialog(this, mWHSchedule.getStartTimeHour(), mWHSchedule.getStartTimeMin(), 2);
                }
            }

            mWHStartTimeDialog.setTitleLabel(getString(R.string.wh_label_startup_time));
            mWHStartTimeDialog.setConfirmOnClickListener(new WHTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int hour, int min) {
                    // setStartMin takes hour and minute; saveSchedule later compares the results
                    // of getStartMin and getEndMin.
                    mWHSchedule.setStartMin(hour, min);
                    refresh();
                    mWHStartTimeDialog.getDialog().dismiss();
                }
            });
            mWHStartTimeDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWHStartTimeDialog.getDialog().dismiss();
                }
            });

            mWHStartTimeDialog.builderDialog();
        }

        // The dialog is reused, so it is reset to the schedule's current value on every open.
        mWHStartTimeDialog.setSelectedTime(mWHSchedule.getStartTimeHour(), mWHSchedule.getStartTimeMin());
        mWHStartTimeDialog.show();
    }

    /**
     * Mirrors showStartUpTimeDialog, but for the end time.
     */
    private void showShutdownTimeDialog() {
        if (mWHEndTimeDialog == null) {
            if (mIsEditSchedule) {
                mWHEndTimeDialog = new WHTimeDialog(this, mWHSchedule.getEndTimeHour(), mWHSchedule.getEndTimeMin(), 1);
            } else {
                if (mIsNewVersionWaterHeater) {
                    mWHEndTimeDialog = new WHTimeDialog(this, mWHSchedule.getEndTimeHour(), mWHSchedule.getEndTimeMin(), 1);
                } else {
                    mWHEndTimeDialog = new WHTimeDialog(this, mWHSchedule.getEndTimeHour(), mWHSchedule.getEndTimeMin(), 2);
                }
            }
            mWHEndTimeDialog.setTitleLabel(getString(R.string.wh_label_shutdown_time));
            mWHEndTimeDialog.setConfirmOnClickListener(new WHTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int hour, int min) {
                    mWHSchedule.setEndMin(hour, min);
                    refresh();
                    mWHEndTimeDialog.getDialog().dismiss();
                }
            });
            mWHEndTimeDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWHEndTimeDialog.getDialog().dismiss();
                }
            });

            mWHEndTimeDialog.builderDialog();
        }

        mWHEndTimeDialog.setSelectedTime(mWHSchedule.getEndTimeHour(), mWHSchedule.getEndTimeMin());
        mWHEndTimeDialog.show();
    }

    private void showModeTempDialog() {
        if (mWHModeTempDialog == null) {
            // mIsNewVersionWaterHeater can only be true once loadData has set mWHStatusModel, so
            // the heat-pump query here follows from that.
            if (mIsNewVersionWaterHeater) {
                mWHModeTempDialog = new WHModeTempDialog(this,
                        WHTemperatureUtil.covertDisplayTemp(mMinTempSet, mIsCelsiusUnit),
                        WHTemperatureUtil.covertDisplayTemp(mMaxTempSet, mIsCelsiusUnit),
                        mIsCelsiusUnit,
                        mWHStatusModel.isSupportHeatPumpMode());
            } else {
                mWHModeTempDialog = new WHModeTempDialog(this,
                        WHTemperatureUtil.covertDisplayTemp(mMinTempSet, mIsCelsiusUnit),
                        WHTemperatureUtil.covertDisplayTemp(mMaxTempSet, mIsCelsiusUnit),
                        mIsCelsiusUnit);
            }


            mWHModeTempDialog.setConfirmOnClickListener(new WHModeTempDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int mode, int temp) {
                    mWHSchedule.setMode(mode);
                    // The dialog returns display units, so the value is converted back to model
                    // units. This is the inverse of the covertDisplayTemp call used for
                    // setSelected below.
                    temp = WHTemperatureUtil.covertModelTemp(temp, mIsCelsiusUnit);
                    mWHSchedule.setTempSet(temp);
                    refresh();
                    mWHModeTempDialog.getDialog().dismiss();
                }
            });
            mWHModeTempDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWHModeTempDialog.getDialog().dismiss();
                }
            });

            mWHModeTempDialog.builderDialog();
        }

        mWHModeTempDialog.setSelected(mWHSchedule.getMode(),
                WHTemperatureUtil.covertDisplayTemp(mWHSchedule.getTempSet(), mIsCelsiusUnit));
        mWHModeTempDialog.show();
    }

    /**
     * Checks run in order: overlap, then time order, then the setting text. The first one that
     * fails shows a toast and returns before any loading state starts.
     */
    private void saveSchedule() {
        if (mIsEditSchedule) {
            if (WHSameTimeJudgeHelper.isContainSameTimeInSchedule(mWHSchedule)) {
                toast(R.string.wh_label_same_schedule_tip);
                return;
            }
        } else {
            if (WHSameTimeJudgeHelper.isContainSameTimeInTimer(mWHSchedule)) {
                toast(R.string.wh_label_same_timer_tip);
                return;
            }
        }

        if (mIsNewVersionWaterHeater) {
            // New-version heaters reject only equal start and end times, so an entry may cross
            // midnight. Older heaters need the end strictly after the start; for example,
            // 22:00–06:00 passes on a new-version heater but is rejected on an older one.
            if (mWHSchedule.getEndMin() == mWHSchedule.getStartMin()) {
                toast(R.string.wh_label_schedule_save_tip_for_newversion);
                return;
            }
        } else {
            if (mWHSchedule.getEndMin() <= mWHSchedule.getStartMin()) {
                toast(R.string.wh_label_schedule_save_tip);
                return;
            }
        }

        // The setting row is filled by refresh, so an empty row means refresh never rendered a
        // schedule.
        if (TextUtils.isEmpty(mSettingTxt.getText())) {
            toast(R.string.wh_label_schedule_save_tip2);
            return;
        }


        // The loading state stays until onReceiveEvent calls hideLoad.
        showLoad();
        if (mIsAddPageType) {
            mWHSchedule.setEnable(true); // 添加的定时器状态为开启
        }

        // The screen stays open after posting; it finishes only when a successful notify event
        // comes back.
        EventBus.getDefault().post(new WHUpdateScheduleEvent(mWHSchedule, mScheduleIndex, mWeekdayIndex));
    }

    /**
     * The negative button discards the edits and closes the screen. The positive button runs
     * saveSchedule, which may toast and leave the screen open if validation fails.
     */
    private void showSaveTipDialog() {
        new CustomDialog.Builder(this)
                .setMessage(R.string.wh_label_save_tip)
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveSchedule();
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Runs on the main thread because it changes the loading UI and may finish the activity. On
     * failure, only the loader is hidden and the edits stay for a retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateScheduleNotifyEvent event) {
        if (event != null) {
            hideLoad();
            if (event.isSuccess()) {
                finish();
            }
        }
    }
}
