/*
 * Shows the water heater's function settings and turns taps on them into device actions. loadData
 * takes the current device and its WHStatusModel from App and registers this activity as a status
 * listener. initView then picks which rows to show, and refresh copies every later status update
 * onto the checkboxes and labels. A tap either opens another screen, posts an EventBus event
 * (schedule mode, temperature unit, favorite, max target temperature), or sends a B0 command built
 * from the cached WHB1Model. The loading indicator shown for each request is hidden by refresh, by
 * a favorite-notify event or by a failed B0 call.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.InformationActivity;
import com.branoro.air.ui.region.RegionHelper;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.TemperatureUnit;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHModeTempDialog;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHTempSelectDialog;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateFavoriteEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateFavoriteNotifyEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateMaxTargetTempEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleModeEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateTempUnitEvent;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHB0Request;
import com.branoro.api.command.waterheater.WHB1Model;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.util.WHTemperatureUtil;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热水器功能界面
 */
public class WHFunctionActivity extends JBaseActivity implements OnStatusChangeListener {
    /**
     * Intent extra key under which loadData reads a serializable WHFavoriteBean; the extra may be
     * absent, leaving the favorite null.
     */
    public static final String KEY_FAVORITE_DATA = "KEY_FAVORITE_DATA";
    private TextView mFavoriteTxt;
    private TextView mDisinfectionTitleTxt;
    private View mFavoriteItem;
    private View mSchedulesItem;
    private View mDisinfectionItem;
    private View mMaintenanceItem;
    private View mHotWaterPriorityItem;
    private View mCheckItem;
    private View mAboutItem;
    private View mDeleteItem;
    private CheckBox mMaintenanceCb;
    private CheckBox mHotWaterPriorityCb;
    private CheckBox mUnitSwitch;
    /**
     * Favorite mode and temperature, with the temperature held as a Celsius string. It comes from
     * the intent and is replaced by WHUpdateFavoriteEvent; when null, the favorite dialog falls
     * back to mode 2 and mMinTempSet.
     */
    private WHFavoriteBean mWHFavoriteBean;
    private Device mDevice;
    /**
     * Latest status snapshot, replaced only when onStatusChange receives a WHStatusModel; while it
     * is null, refresh does nothing except hide the loading indicator.
     */
    private WHStatusModel mWHStatusModel;
    /**
     * Built on first use and then reused; changeUnit clears it so the next dialog is built with
     * the new unit and range.
     */
    private WHModeTempDialog mWHModeTempDialog;
    private WHTempSelectDialog mWHTempSelectDialog;
    /**
     * Stays true until a WHStatusModel is read, so a device without one is treated as Celsius.
     */
    private boolean mIsCelsiusUnit = true; //温度单位
    /**
     * Copied from the status in both loadData and refresh, and passed to the favorite dialog as
     * its range and default selection.
     */
    private int mMinTempSet;
    private int mMaxTempSet;
    private View mMaxTargetTempLayout;
    private TextView mMaxTargetTempTxt;
    private WHB1Model mWHB1Model;
    /**
     * Set only in loadData, so a later status update does not change which schedule controls
     * refresh maintains.
     */
    private boolean mIsNewVersionWaterHeater; //是否为新版热水器

    private CheckBox mNewTimerCb; //新版热水器定时器开关
    private CheckBox mNewScheduleCb; //新版热水器schedule开关
    private View mNewTimerItem;
    private View mNewScheduleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_water_heater_function_layout;
    }

    @Override
    public void loadData() {
        // initView reads the models set here to choose which rows to show, so a missing device or
        // a non-water-heater status hides every new-version row.
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice != null) {
            if (mDevice.getStatus() != null && mDevice.getStatus() instanceof WHStatusModel) {
                mWHStatusModel = (WHStatusModel) mDevice.getStatus();
                mWHB1Model = mWHStatusModel.getWHB1Model();
                if (mWHB1Model != null) {
                    mIsNewVersionWaterHeater = mWHB1Model.isNewVersionWaterHeater();
                }
                mIsCelsiusUnit = mWHStatusModel.isCelsiusUnit();
                mMinTempSet = mWHStatusModel.getMinTempSet();
                mMaxTempSet = mWHStatusModel.getMaxTempSet();
            }
            // The matching removal is in onDestroy, which keeps the device from calling back into
            // a finished screen.
            mDevice.addStatusChangeListener(this);
        }
        mWHFavoriteBean = ApiCompat.getSerializableExtraCompat(getIntent(), KEY_FAVORITE_DATA, WHFavoriteBean.class);
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.function);
    }

    @Override
    public void initView() {
        mFavoriteTxt = findViewById(R.id.favoriteText);
        mDisinfectionTitleTxt = findViewById(R.id.disinfectionTitle);
        mFavoriteItem = findViewById(R.id.favorite_item);
        mSchedulesItem = findViewById(R.id.schedule_item);
        mDisinfectionItem = findViewById(R.id.disinfection_item);
        mMaintenanceItem = findViewById(R.id.maintenance);
        mHotWaterPriorityItem = findViewById(R.id.hotWaterPriority); //多联机优先
        mCheckItem = findViewById(R.id.check_item);
        mAboutItem = findViewById(R.id.about_item);
        mDeleteItem = findViewById(R.id.delete_item);
        mUnitSwitch = findViewById(R.id.switch_temp);
        mMaintenanceCb = findViewById(R.id.cbMaintenance);
        mHotWaterPriorityCb = findViewById(R.id.cbHotWaterPriority);
        mNewTimerItem = findViewById(R.id.new_version_timer_item);
        mNewScheduleItem = findViewById(R.id.new_version_schedule_item);
        mNewTimerCb = findViewById(R.id.cbNewTimer);
        mNewScheduleCb = findViewById(R.id.cbNewSchedule);
        mMaxTargetTempLayout = findViewById(R.id.maxTargetTempLayout);
        mMaxTargetTempTxt = findViewById(R.id.maxTargetTemp);
        // The maintenance and hot-water-priority rows get no click listener; their checkboxes act
        // through the change listeners set further down.
        mFavoriteItem.setOnClickListener(this);
        mSchedulesItem.setOnClickListener(this);
        mDisinfectionItem.setOnClickListener(this);
        mCheckItem.setOnClickListener(this);
        mAboutItem.setOnClickListener(this);
        mDeleteItem.setOnClickListener(this);
        mUnitSwitch.setOnClickListener(this);
        mNewTimerItem.setOnClickListener(this);
        mNewScheduleItem.setOnClickListener(this);
        mNewTimerCb.setOnClickListener(this);
        mNewScheduleCb.setOnClickListener(this);
        mMaxTargetTempLayout.setOnClickListener(this);

        //北美消毒功能文字显示
        if (RegionHelper.ifUserIsNorthAmericaRegion()) {
            mDisinfectionTitleTxt.setText(getString(R.string.wh_label_disinfection_setting_self_clean));
        } else {
            mDisinfectionTitleTxt.setText(getString(R.string.wh_label_disinfection_setting));
        }

        //是否新版本，是否展示维保提醒
        if (mWHB1Model != null && mWHB1Model.isNewVersionWaterHeater()) {
            //是否显示多联机优先
            if (mWHB1Model.isEnableACHeaterPriority()) {
                mHotWaterPriorityItem.setVisibility(View.VISIBLE);
            } else {
                mHotWaterPriorityItem.setVisibility(View.GONE);
            }
            mMaintenanceItem.setVisibility(View.VISIBLE);
            mMaintenanceCb.setChecked(mWHB1Model.isMaintenanceReminder());
            mHotWaterPriorityCb.setChecked(mWHB1Model.isACHeaterPriority());

            mNewTimerItem.setVisibility(View.VISIBLE);
            mNewScheduleItem.setVisibility(View.VISIBLE);
            mSchedulesItem.setVisibility(View.GONE);
        } else {
            mMaintenanceItem.setVisibility(View.GONE);
            mHotWaterPriorityItem.setVisibility(View.GONE);

            mNewTimerItem.setVisibility(View.GONE);
            mNewScheduleItem.setVisibility(View.GONE);
            mSchedulesItem.setVisibility(View.VISIBLE);
        }

        //温度单位切换
        if (mWHStatusModel != null && mWHStatusModel.isSupportTempUnitSwitch()) {
            findViewById(R.id.units_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.units_item).setVisibility(View.GONE);
        }

        // Attached after the initial setChecked calls above, so those send no command.
        // CompoundButton calls this whenever the checked state changes, including from setChecked
        // in refresh, and each call sends a B0 command.
        mMaintenanceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeMaintenanceStatus(isChecked);
            }
        });

        mHotWaterPriorityCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeHotWaterPriorityStatus(isChecked);
            }
        });
        // Fills the unit switch, timer and schedule boxes and the max target temperature, which
        // the branches above do not set.
        refresh();

        // The favorite row is hidden on every device, whatever the version branch above decided.
        mFavoriteItem.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.removeStatusChangeListener(this);
        }
    }

    @Override
    public void onStatusChange(DeviceBean deviceBean) {
        if (deviceBean != null) {
            if (deviceBean instanceof WHStatusModel) {
                mWHStatusModel = (WHStatusModel) deviceBean;
                mWHB1Model = mWHStatusModel.getWHB1Model();
            }
        }
        refresh();
    }

    @Override
    public void refresh() {
        if (mWHStatusModel == null) {
            hideLoad();
            return;
        }
        mIsCelsiusUnit = mWHStatusModel.isCelsiusUnit();
        mMinTempSet = mWHStatusModel.getMinTempSet();
        mMaxTempSet = mWHStatusModel.getMaxTempSet();
        // Checked means Fahrenheit; changeUnit inverts the switch state so the event carries the
        // same Celsius flag.
        mUnitSwitch.setChecked(!mWHStatusModel.isCelsiusUnit());

        // 单位切换之后设置单位文字
        String temperatureUnitLabel = mContext.getString(R.string.celsius_label);
        if (!mIsCelsiusUnit) {
            temperatureUnitLabel = mContext.getString(R.string.fahrenheit_label);
        }
        hideLoad();
        // Checkbox states are re-synced from the B1 model; a difference from the current state
        // fires the change listeners set in initView.
        if (mWHB1Model != null && mWHB1Model.isNewVersionWaterHeater()) {
            mMaintenanceCb.setChecked(mWHB1Model.isMaintenanceReminder());
            mHotWaterPriorityCb.setChecked(mWHB1Model.isACHeaterPriority());
        }

        //新版本，定时器开关状态
        if (mIsNewVersionWaterHeater) {
            // 0 clears both boxes, 1 checks only schedule and 2 checks only timer, the same codes
            // changeScheduleMode posts; any other value leaves both boxes as they were.
            int scheduleMode = mWHStatusModel.getScheduleMode();
            switch (scheduleMode) {
                case 0:
                    mNewTimerCb.setChecked(false);
                    mNewScheduleCb.setChecked(false);
                    break;
                case 1:
                    mNewTimerCb.setChecked(false);
                    mNewScheduleCb.setChecked(true);
                    break;
                case 2:
                    mNewTimerCb.setChecked(true);
                    mNewScheduleCb.setChecked(false);
                    break;
            }
            mMaxTargetTempLayout.setVisibility(View.VISIBLE);
            // The stored max set value is converted into the current display unit, and the
            // matching unit label is appended.
            mMaxTargetTempTxt.setText(WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMaxTempSet(), mIsCelsiusUnit) + temperatureUnitLabel);
        } else {
            mMaxTargetTempLayout.setVisibility(View.GONE);
        }
        // Vacation or mode set 4 disables both boxes, and onClick shows the same tips for the rows
        // in those states.
        if(mWHStatusModel.getVacationEnable() || mWHStatusModel.getModeSet() == 4){
            mNewTimerCb.setEnabled(false);
            mNewScheduleCb.setEnabled(false);
        }else{
            mNewTimerCb.setEnabled(true);
            mNewScheduleCb.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click before the screen-specific routing below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.schedule_item: //排程
                // The old schedule row is blocked only by vacation, whereas the new timer and
                // schedule rows are also blocked when mode set is 4.
                if (mWHStatusModel != null && mWHStatusModel.getVacationEnable()) {
                    showToast(R.string.wh_vacation_mode_schedule_tip);
                } else {
                    navigate(WHScheduleMainActivity.class);
                }
                break;
            case R.id.new_version_timer_item: //新版热水器定时器
                if (mWHStatusModel != null && (mWHStatusModel.getVacationEnable() || mWHStatusModel.getModeSet() == 4)) {
                    showToast(R.string.wh_vacation_mode_timer_tip_for_newversion);
                } else {
                    navigate(WHTimerListActivity.class);
                }
                break;
            case R.id.new_version_schedule_item: //新版热水器schedule
                if (mWHStatusModel != null && (mWHStatusModel.getVacationEnable() || mWHStatusModel.getModeSet() == 4)) {
                    showToast(R.string.wh_vacation_mode_schedule_tip_for_newversion);
                } else {
                    navigate(WHScheduleMainActivity.class);
                }
                break;
            case R.id.cbNewTimer: //新版热水器定时器
                if (mWHStatusModel != null && (mWHStatusModel.getVacationEnable() || mWHStatusModel.getModeSet() == 4)) {
                    showToast(R.string.wh_vacation_mode_timer_tip_for_newversion);
                } else {
                    // A CompoundButton toggles before its click listener runs, so isChecked is the
                    // state the user just chose.
                    changeScheduleMode(true, mNewTimerCb.isChecked());
                }
                break;
            case R.id.cbNewSchedule: //新版热水器自动排程
                if (mWHStatusModel != null && (mWHStatusModel.getVacationEnable() || mWHStatusModel.getModeSet() == 4)) {
                    showToast(R.string.wh_vacation_mode_schedule_tip_for_newversion);
                } else {
                    changeScheduleMode(false, mNewScheduleCb.isChecked());
                }
                break;
            case R.id.maxTargetTempLayout: //最高目标温度设置
                showTempSelectDialog();
                break;
            case R.id.favorite_item:
                showModeTempDialog();
                break;
            case R.id.disinfection_item://热水器消毒
                // The power-off check runs before the vacation check, so a heater that is off gets
                // the power tip. With no status the screen opens anyway.
                if (mWHStatusModel != null && !mWHStatusModel.getPower()) {
                    showToast(R.string.wh_poweroff_mode_disinfection_tip);
                } else if (mWHStatusModel != null && mWHStatusModel.getVacationEnable()) {
                    showToast(R.string.wh_vacation_mode_disinfection_tip);
                } else {
                    navigate(WHDisinfectionActivity.class);
                }
                break;
            case R.id.about_item:
                navigate(InformationActivity.class);
                break;
            case R.id.delete_item:
                showDeleteDialog();
                break;
            case R.id.switch_temp:
                // Reads the switch after its toggle, so this is the unit the user just selected.
                changeUnit(mUnitSwitch.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * 排程模式切换
     *
     * @param isTimerSwitch 是否为定时器开关切换
     * @param isChecked     是否开启
     */
    private void changeScheduleMode(boolean isTimerSwitch, boolean isChecked) {
        // Timer and schedule exclude each other: turning one on unchecks the other and posts 2 for
        // timer or 1 for schedule, and turning either off posts 0. setChecked here does not
        // re-enter onClick.
        if (isTimerSwitch) {
            if (isChecked) {
                mNewScheduleCb.setChecked(false);
                EventBus.getDefault().post(new WHUpdateScheduleModeEvent(2));
            } else {
                EventBus.getDefault().post(new WHUpdateScheduleModeEvent(0));
            }
        } else {
            if (isChecked) {
                mNewTimerCb.setChecked(false);
                EventBus.getDefault().post(new WHUpdateScheduleModeEvent(1));
            } else {
                EventBus.getDefault().post(new WHUpdateScheduleModeEvent(0));
            }
        }
        // Loading stays visible until a later refresh or notify event hides it.
        showLoad();
    }

    /**
     * 切换温度单位
     */
    private void changeUnit(boolean b) {
        showLoad();
        // Passes true when the switch is unchecked, the Celsius state in refresh.
        EventBus.getDefault().post(new WHUpdateTempUnitEvent(!b));
        // Dropping the cached dialog forces a rebuild with the new unit flag on the next favorite
        // click.
        mWHModeTempDialog = null;
    }

    /**
     * 改变维保提醒状态
     *
     * @param check
     */
    private void changeMaintenanceStatus(boolean check) {
        if (mWHB1Model == null) {
            return;
        }
        // The shared B1 model is changed in place, so the B0 request sent next carries this flag
        // along with every other current B1 field.
        mWHB1Model.setMaintenanceReminder(check);
        executeB0Control();
    }

    /**
     * 改变热水优先状态
     *
     * @param check
     */
    private void changeHotWaterPriorityStatus(boolean check) {
        if (mWHB1Model == null) {
            return;
        }
        mWHB1Model.setACHeaterPriority(check);
        executeB0Control();
    }

    /**
     * 控制B0，维保功能或者热泵优先
     */
    private void executeB0Control() {
        if (mWHB1Model == null) {
            return;
        }
        if (mDevice == null) {
            return;
        }
        showLoad();
        // The whole cached B1 model is serialized into the B0 payload; a null model or device
        // returns earlier without showing loading.
        byte[] b0Bytes = new WHB0Request(mWHB1Model).toBytes();
        BusinessApi.getInstance().executeWHDeviceB0Control(mDevice.getApplianceInfo(), b0Bytes, new IWHCallback() {
            @Override
            public void notifyData(Object obj) {
                // On success, B1 is queried at once and the full status 300 ms later on the UI
                // thread. Loading is not hidden here; refresh hides it once a status update
                // arrives.
                mDevice.queryStatusDataB1();
                RxSchedulerHelper.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        mDevice.queryStatusData();
                    }
                }, 300L);
            }

            @Override
            public void notifyErrorData(BaseMessage obj) {
                // On failure, loading is hidden and the message is shown; the in-place change to
                // mWHB1Model is not reverted.
                hideLoad();
                postShowToast(obj.getMessage());
            }
        });
    }

    /**
     * 设置收藏温度
     */
    private void showModeTempDialog() {
        if (mWHModeTempDialog == null) {
            // New-version heaters also pass heat-pump-mode support to the dialog; the dialog is
            // created once and its listeners are wired only then.
            if (mIsNewVersionWaterHeater) {
                mWHModeTempDialog = new WHModeTempDialog(this, mMinTempSet, mMaxTempSet, mIsCelsiusUnit, mWHStatusModel.isSupportHeatPumpMode());
            } else {
                mWHModeTempDialog = new WHModeTempDialog(this, mMinTempSet, mMaxTempSet, mIsCelsiusUnit);
            }
            mWHModeTempDialog.setConfirmOnClickListener(new WHModeTempDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int mode, int temperature) {
                    showLoad();
                    // Dialog values are in the display unit, but the favorite is always posted in
                    // Celsius. String.valueOf of a double writes a whole value such as 50 as
                    // "50.0".
                    double selectedTemp = temperature;
                    if (!mIsCelsiusUnit) { //如果使用华氏度，则需要转摄氏度
                        selectedTemp = TemperatureUnit.FtoC(selectedTemp);
                    }
                    EventBus.getDefault().post(new WHUpdateFavoriteEvent(new WHFavoriteBean(String.valueOf(selectedTemp), mode), true));
                    mWHModeTempDialog.getDialog().dismiss();
                }
            });
            mWHModeTempDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWHModeTempDialog.getDialog().dismiss();
                }
            });
            mWHModeTempDialog.builderDialog();
        }
        // With no favorite, mode 2 and the minimum set temperature are preselected.
        if (mWHFavoriteBean == null) { //如果数据为空，则设置默认值
            mWHModeTempDialog.setSelected(2, mMinTempSet);
        } else {
            if (mIsCelsiusUnit) { //摄氏度不需要转换
                // The stored Celsius string is parsed and rounded to an int, so "49.6" selects 50.
                // In Fahrenheit it is converted back with CtoF before rounding.
                mWHModeTempDialog.setSelected(mWHFavoriteBean.getMode(), (int) Math.round(Double.parseDouble(mWHFavoriteBean.getTemperature())));
            } else {
                mWHModeTempDialog.setSelected(mWHFavoriteBean.getMode(), (int) Math.round(TemperatureUnit.CtoF(Double.parseDouble(mWHFavoriteBean.getTemperature()))));
            }
        }
        mWHModeTempDialog.show();
    }

    private void showDeleteDialog() {
        // Cancel has no listener and only closes the dialog.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setTitle(R.string.Delete_device);
        customBuilder.setMessage(R.string.are_you_sure_to_delete);
        customBuilder.setNegativeButton(R.string.Cancel, null);
        customBuilder.setPositiveButton(R.string.yes_but, (arg0, arg1) -> {
            // Deletion uses the appliance id from Content.currDevice rather than mDevice, and the
            // dialog is cancelled right after the request starts, before any result.
            MSmartSDKHelper.getUserDeviceManager().deleteDevice(Content.currDevice.getApplianceId(), new MSmartCallback() {
                @Override
                public void onError(MSmartErrorMessage e) {
                    postShowToast(StringUtils.handleErrorMessage(e));
                }

                @Override
                public void onComplete() {
                    deleteSuccess();
                }
            });
            arg0.cancel();
        });

        customBuilder.create().show();
    }

    /**
     * 删除设备成功后返回首页
     */
    final void deleteSuccess() {
        toast(R.string.DeleteSuccessfully);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("index_page", "0");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }

    /**
     * 显示最高目标温度选择弹出框
     */
    private void showTempSelectDialog() {
        // With no status there is nothing to base a range on, so no dialog is shown.
        if (mWHStatusModel == null) {
            return;
        }
        // The selected index is the offset of the current max from the lower limit, both in
        // display units; a max of 60 with a lower limit of 40 gives index 20.
        int display = WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMaxTempSet(), mWHStatusModel.isCelsiusUnit()) - WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMaxTempSetDownLimit(), mWHStatusModel.isCelsiusUnit());
        // A new dialog is built on every click, with its range running from the converted lower
        // limit to the converted upper limit.
        mWHTempSelectDialog = new WHTempSelectDialog(this, display, WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMaxTempSetDownLimit(), mWHStatusModel.isCelsiusUnit()), WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMaxTempSetUpLimit(), mWHStatusModel.isCelsiusUnit()), mWHStatusModel.isCelsiusUnit());
        mWHTempSelectDialog.setConfirmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the value the dialog reports as selected, then shows loading until a
                // refresh or notify event hides it.
                EventBus.getDefault().post(new WHUpdateMaxTargetTempEvent(mWHTempSelectDialog.getSelectedValue()));
                mWHTempSelectDialog.getDialog().dismiss();
                showLoad();
            }
        });

        mWHTempSelectDialog.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWHTempSelectDialog.getDialog().dismiss();
            }
        });

        mWHTempSelectDialog.setTitle(getString(R.string.wh_label_max_target_temperature));
        mWHTempSelectDialog.setNeedMaxLabel(false);
        mWHTempSelectDialog.builderDialog();
        // The tip is filled with the current min and max set values, both converted into the
        // display unit.
        String title = String.format(getString(R.string.wh_label_max_target_temperature_tip), String.valueOf(WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMinTempSet(), mWHStatusModel.isCelsiusUnit())), String.valueOf(WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMaxTempSet(), mWHStatusModel.isCelsiusUnit())));
        mWHTempSelectDialog.setTitleTip(title);
        mWHTempSelectDialog.setSelectedIndex(display);
        mWHTempSelectDialog.show();
    }

    //=================================EventBus===========================

    /**
     * 需要注意的是：
     * 这里EventBus的方法要运行在主线程，请一定要使用ThreadMode.MAIN注解
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateFavoriteEvent event) {
        if (event != null) {
            // The new favorite is kept for the next time the favorite dialog opens; refresh does
            // not display it.
            mWHFavoriteBean = event.getFavoriteBean();
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateFavoriteNotifyEvent event) {
        if (event != null) {
            // Hides the loading shown when a favorite was submitted, then re-syncs the screen.
            hideLoad();
            refresh();
        }
    }
}
