/*
 * Shows one zone-controller device and turns user actions into control commands. loadData picks
 * the Device by the intent's index from App's device list and takes its ZoneControllerModel
 * status. initBar and initView dereference mDevice and mZoneModel without null checks, so they
 * depend on loadData having set both. Each user change follows the same path: mutate mZoneModel,
 * syncData (write the status back to the Device and redraw through refresh), then a control call
 * on the model. Status pushed by the device arrives through onStatusChange and replaces
 * mZoneModel, while EventBus subscribers handle scene execution, self-clean prompts and renames.
 */
package com.branoro.air.ui.zone;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.statusView.StatusView;
import com.branoro.air.ui.event.UpdateDeviceNameEvent;
import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.air.ui.tools.AlertCenterDialog;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.bean.TCFunctionBean;
import com.branoro.air.ui.zone.bean.TCSceneBean;
import com.branoro.air.ui.zone.bean.TCScheduleBean;
import com.branoro.air.ui.zone.bean.ZoneB5Model;
import com.branoro.air.ui.zone.bean.ZoneBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.air.ui.zone.component.TCFanBottomDialog;
import com.branoro.air.ui.zone.component.TCModeBottomDialog;
import com.branoro.air.ui.zone.component.TCZoneControllerBottomDialog;
import com.branoro.air.ui.zone.event.ExecuteInSelfCleanEvent;
import com.branoro.air.ui.zone.event.ExecuteSceneEvent;
import com.branoro.air.ui.zone.menu.TCMenuActivity;
import com.branoro.air.ui.zone.scenes.TCScenesListActivity;
import com.branoro.air.ui.zone.schedule.TCScheduleListActivity;
import com.branoro.air.ui.zone.util.ZoneTemperatureUtil;
import com.branoro.air.ui.zone.view.CirqueProgressView;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.bean.base.DeviceBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the device's status listener at the end of initView and removed in onDestroy, so
 * pushed status only reaches onStatusChange between those two points.
 */
public class TCMainActivity extends JBaseActivity implements OnStatusChangeListener {

    /**
     * Holds four alternative centre layouts and swaps them through react codes; mContainer is the
     * view it is shown at.
     */
    private StatusView mStatusView;
    private View mContainer;

    private Device mDevice;
    /**
     * Single source for everything refresh draws; onStatusChange swaps in the pushed object, so
     * dialogs and handlers always read whichever instance is current.
     */
    private ZoneControllerModel mZoneModel;
    /**
     * Captured once in loadData from the model of that moment; onStatusChange does not reassign
     * it, and stopSelfClean writes its switch through this reference.
     */
    private TCFunctionBean tcFunctionBean;

    /**
     * Each mask wraps a panel whose click opens its bottom dialog; refresh shows or hides the
     * masks according to power and mode.
     */
    private MaskFrameLayout mZoneMask;
    private MaskFrameLayout mModeMask;
    private MaskFrameLayout mFanMask;

    private ImageView mIncreaseBtn;
    private ImageView mDecreaseBtn;
    private ImageView mPowerBtn;

    private TextView mCurrentTempTV;
    private TextView mCurrentTempUnitTV;
    private CirqueProgressView mCirqueProgressView;

    private View mWarningLayout;
    private TextView mWarningTV;

    private View mScheduleTipLayout;
    private View mScheduleTipCloseBtn;

    private TextView mModeTV;
    private ImageView mModeIV;
    private TextView mFanTV;
    private ImageView mFanIV;

    private TCZoneControllerBottomDialog mTCZoneDialog;
    private TCModeBottomDialog mTCModeBottomDialog;
    private TCFanBottomDialog mTCFanBottomDialog;

    private View mTopTempAndHumidityInfoView;
    private TextView mIndoorTempTV;
    private TextView mIndoorTempUnitTV;
    private TextView mHumidityTV;

    private TextView mSelfCleanIndoorTempTV;
    private TextView mSelfCleanIndoorTempUnitTV;
    private TextView mSelfCleanHumidityTV;
    /**
     * Id of the schedule last shown in the tip by checkScheduleTipStatus, passed on when the tip's
     * close button is pressed.
     */
    private String mCurrentTipScheduleId;

    /**
     * Mirror of mZoneModel.isHaveHalfPoint(); when true the slider uses twice as many steps so
     * each step is 0.5 degree.
     */
    private boolean IS_HAVE_HALT_POINT;//是否拥有0.5的温度
    //B5 ：是否支持0.5变温
    private ZoneB5Model zoneB5Model;

    /**
     * Filled in loadData and used wherever a unit label is set, choosing between the two by
     * isCelsiusUnit().
     */
    private String CELSIUS_LABEL;
    private String FAHRENHEIT_LABEL;
    /**
     * Background view inside the main centre layout, recoloured by updateModeBg.
     */
    private ImageView modeBg;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.removeStatusChangeListener(this);
        }
        App.getInstance().setCurrentDevice(null);
    }

    @Override
    public void loadData() {
        CELSIUS_LABEL = getString(R.string.celsius_label);
        FAHRENHEIT_LABEL = getString(R.string.fahrenheit_label);
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("DEVICE_INDEX_KEY")) {
                int index = getIntent().getIntExtra("DEVICE_INDEX_KEY", 0);
                printLog("index=" + index);
                try {
                    // Only the upper bound is checked; a negative index or a list entry that is
                    // not a Device throws, the catch swallows it and mDevice stays null. With a
                    // list of 3 devices, index 3 skips the lookup and the activity finishes below.
                    if (index < App.getInstance().getDeviceList().size()) {
                        mDevice = (Device) App.getInstance().getDeviceList().get(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mDevice != null) {
                    if (mDevice.getStatus() != null && mDevice.getStatus() instanceof ZoneControllerModel) {
                        mZoneModel = (ZoneControllerModel) mDevice.getStatus();
                        tcFunctionBean = mZoneModel.getTCFunctionBean();
                        //判断是否拥有温度0.5度值
                        IS_HAVE_HALT_POINT = mZoneModel.isHaveHalfPoint();

                        mZoneModel.queryAppInfo();
                    }
                    // The half-point decision needs both the status model and the B5 model, so it
                    // is recomputed here once both are known.
                    if (mDevice.getB5() != null && mDevice.getB5() instanceof ZoneB5Model) {
                        zoneB5Model = (ZoneB5Model) mDevice.getB5();
                        initTempHalfPoint();
                    }

                    printLog(mDevice.toString());
                }
                // The screen cannot draw without both objects, so it closes when either the device
                // or its zone status is missing.
                if (mDevice == null || mZoneModel == null) {
                    finish();
                }
            }
        }

    }

    /**
     * Half-degree steps are allowed only when the unit is Celsius and the B5 model supports them;
     * any other combination forces false into the model. Because onStatusChange also calls this,
     * switching the device to Fahrenheit clears the flag on the next push.
     */
    private void initTempHalfPoint() {
        if (mZoneModel == null || zoneB5Model == null)
            return;
        boolean isHaveHalfPoint = false;
        if (mZoneModel.isCelsiusUnit() && zoneB5Model.isSupportHalfPoint())//摄氏度单位状态下，支持0.5度的变温。
            isHaveHalfPoint = true;
        mZoneModel.setHaveHalfPoint(isHaveHalfPoint);
        IS_HAVE_HALT_POINT = mZoneModel.isHaveHalfPoint();
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, false, ResourseUtils.getColor(this, R.color.black));
        initBarHeight(0);

        RelativeLayout actionMenu = findViewById(R.id.action_bar);
        actionMenu.setBackgroundColor(ResourseUtils.getColor(this, R.color.black));

        initTopLeft(true, R.drawable.icon_back);

        // The more icon's clicks arrive in onClick under layout_top_right_icon, which opens
        // TCMenuActivity.
        initTopRight(true, 0, R.drawable.icon_more);

        initTitle(mDevice.getName());
    }

    @Override
    public void initView() {
        mStatusView = new StatusView(this);
        mContainer = findViewById(R.id.centerContentLayout);

        // The four layouts sit in the StatusView's custom, empty, loading and error slots;
        // setMainUI, setFanModeUI, setPowerOffUI and setSelfCleanProcessingUI pick among them with
        // react codes 404, -1, 0 and 403.
        mStatusView.setCustomView(R.layout.widget_zone_home_center_layout);
        mStatusView.setEmptyView(R.layout.widget_zone_home_center_fan_mode_layout);
        mStatusView.setLoadingView(R.layout.widget_zone_home_center_off_layout);
        mStatusView.setErrorView(R.layout.widget_zone_home_center_selfclean_layout);

        mStatusView.showAt(mContainer);
        // modeBg must be bound before updateModeBg runs; at this point the zone dialog does not
        // exist yet, so its setZoneCoolMode call does nothing.
        modeBg = mStatusView.getCustomeView().findViewById(R.id.modeBg);
        //显示当前zone model 的bg
        updateModeBg(mZoneModel.getMode());
        mCurrentTempTV = mStatusView.getCustomeView().findViewById(R.id.currentTemp);
        mCurrentTempUnitTV = mStatusView.getCustomeView().findViewById(R.id.currentTempUnit);
        mCirqueProgressView = mStatusView.getCustomeView().findViewById(R.id.circularView);
        mIncreaseBtn = mStatusView.getCustomeView().findViewById(R.id.increaseBtn);
        mDecreaseBtn = mStatusView.getCustomeView().findViewById(R.id.decreaseBtn);
        mZoneMask = findViewById(R.id.zoneMaskFrameLayout);
        mModeMask = findViewById(R.id.modeMaskFrameLayout);
        mFanMask = findViewById(R.id.fanMaskFrameLayout);
        mPowerBtn = findViewById(R.id.powerBtn);

        mWarningLayout = findViewById(R.id.warningLayout);
        mWarningTV = findViewById(R.id.warningText);

        mScheduleTipLayout = findViewById(R.id.scheduleTipLayout);
        mScheduleTipCloseBtn = findViewById(R.id.scheduleTipCloseBtn);

        mModeTV = findViewById(R.id.mode);
        mModeIV = findViewById(R.id.modeIcon);
        mFanTV = findViewById(R.id.fan);
        mFanIV = findViewById(R.id.fanIcon);

        mTopTempAndHumidityInfoView = findViewById(R.id.topInfo);
        mIndoorTempTV = findViewById(R.id.temp);
        mIndoorTempUnitTV = findViewById(R.id.tempUnitLabel);
        mHumidityTV = findViewById(R.id.humidity);

        // The self-clean layout has its own temperature and humidity views, filled by refresh
        // separately from the top bar.
        mSelfCleanIndoorTempTV = mStatusView.getErrorView().findViewById(R.id.currentTemp);
        mSelfCleanIndoorTempUnitTV = mStatusView.getErrorView().findViewById(R.id.currentTempUnit);
        mSelfCleanHumidityTV = mStatusView.getErrorView().findViewById(R.id.humidity);

        // Gives the schedule-tip close button a fully rounded outline in the normal button colour.
        new ViewShapeUtil.Builder(this).setRadius(999).setStrokeColor(getResources().getColor(R.color.tc_normal_button_color), 1).show(mScheduleTipCloseBtn);

        mScheduleTipCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels today's run of the schedule currently shown in the tip, using the id
                // stored by checkScheduleTipStatus.
                turnOffTodaySchedule(mCurrentTipScheduleId);
            }
        });

        mZoneMask.setMaskColorRes(R.color.transparent_color_80000000);
        mModeMask.setMaskColorRes(R.color.transparent_color_80000000);
        mFanMask.setMaskColorRes(R.color.transparent_color_80000000);

        // Mask corner radius is 12dp converted to pixels for this display.
        int radius = (int) UnitHelper.dp2px(this, 12);
        mZoneMask.setSemiTransparentViewRadius(radius);
        mModeMask.setSemiTransparentViewRadius(radius);
        mFanMask.setSemiTransparentViewRadius(radius);

        // All these targets route to this activity's onClick, which dispatches on view id.
        findViewById(R.id.functionLayout).setOnClickListener(this);
        findViewById(R.id.scheduleLayout).setOnClickListener(this);
        findViewById(R.id.sceneLayout).setOnClickListener(this);

        findViewById(R.id.powerBtn).setOnClickListener(this);
        mIncreaseBtn.setOnClickListener(this);
        mDecreaseBtn.setOnClickListener(this);

        mZoneMask.setOnClickListener(this);
        mModeMask.setOnClickListener(this);
        mFanMask.setOnClickListener(this);
        mWarningLayout.setOnClickListener(this);

        // The range starts at the minimum temperature and, with half points, spans twice the
        // degree count. For min 16 and max 30 that is progress 16 to 44, and progress p maps back
        // to 16 + (p - 16) / 2, so 21 means 18.5.
        mCirqueProgressView.setProgressRange(mZoneModel.getMinTemp(), mZoneModel.getMinTemp() + (mZoneModel.getMaxTemp() - mZoneModel.getMinTemp()) * (IS_HAVE_HALT_POINT ? 2 : 1));
        mCirqueProgressView.setOnCirqueProgressChangeListener(new CirqueProgressView.OnCirqueProgressChangeListener() {
            @Override
            public void onChange(int startProgress, int endProgress, int currentProgress) {
                // While dragging, only the displayed value moves; nothing is sent to the device
                // until the drag ends.
                updateTempSetValue(startProgress + (currentProgress - startProgress) / (IS_HAVE_HALT_POINT ? (float) 2 : (float) 1));
            }

            @Override
            public void onChangeEnd(int startProgress, int endProgress, int currentProgress) {
                // On release the mapped temperature goes through setTemp, which clamps it and
                // sends it.
                setTemp(startProgress + (currentProgress - startProgress) / (IS_HAVE_HALT_POINT ? (float) 2 : (float) 1));
            }

            @Override
            public boolean onChangeBefore() {
                // Dragging is never blocked by this listener.
                return true;
            }
        });

        // Main layout first as a default; refresh then switches to the layout that fits mode,
        // power and self-clean state.
        setMainUI();
        if (mDevice != null) {
            // Registered only after every view is bound, so a status push cannot reach refresh
            // with unbound views.
            mDevice.addStatusChangeListener(this);
        }

        refresh();
    }

    @Override
    public void refresh() {
        if (mZoneModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(mZoneModel.getErrorMsg())) {
            mWarningLayout.setVisibility(View.VISIBLE);
            mWarningTV.setText(String.valueOf(mZoneModel.getErrorMsg()));
        } else {
            mWarningLayout.setVisibility(View.GONE);
        }
        // The zone dialog is created lazily, so it only gets the fresh zone list once it has been
        // opened.
        if (mTCZoneDialog != null) {
            mTCZoneDialog.submitData(mZoneModel.getZoneList());
        }
        //显示/隐藏定时执行提示tip
        checkScheduleTipStatus();

        mCurrentTempUnitTV.setText(mZoneModel.isCelsiusUnit() ? CELSIUS_LABEL : FAHRENHEIT_LABEL);
        mIndoorTempUnitTV.setText(mZoneModel.isCelsiusUnit() ? CELSIUS_LABEL : FAHRENHEIT_LABEL);

        mIndoorTempTV.setText(String.valueOf(ZoneTemperatureUtil.covertDisplayIndoorTemp(mZoneModel.getIndoorTemp(), mZoneModel.isCelsiusUnit())));
        mHumidityTV.setText(String.valueOf(mZoneModel.getHumidity() + "%"));

        // In the self-clean layout, the indoor temperature uses the same unit conversion as the
        // top bar.
        mSelfCleanIndoorTempUnitTV.setText(mZoneModel.isCelsiusUnit() ? CELSIUS_LABEL : FAHRENHEIT_LABEL);
        mSelfCleanIndoorTempTV.setText(String.valueOf(ZoneTemperatureUtil.covertDisplayIndoorTemp(mZoneModel.getIndoorTemp(), mZoneModel.isCelsiusUnit())));
        mSelfCleanHumidityTV.setText(String.valueOf(mZoneModel.getHumidity() + "%"));

        // The set point is converted for the current unit before display and slider placement.
        updateTempSetValue(ZoneTemperatureUtil.covertDisplayTemp(mZoneModel.getCurrentTempFloat(), mZoneModel.isCelsiusUnit()));

        checkTempBtnStatus();

        // Mode codes 4, 2, 3, 1 and 5 map to the heat_, cool_, dry_, auto_ and fan_ labels; only 5
        // uses the fan layout. Codes 3 and 1 leave the zone dialog's colour as it was, and an
        // unknown code changes neither layout nor labels.
        switch (mZoneModel.getMode()) {
            case 4:
                setMainUI();
                mCirqueProgressView.setCirqueColor(1);
                mModeTV.setText(getString(R.string.heat_));
                mModeIV.setImageResource(R.drawable.zone_icon_mode_heat);
                setZoneCoolMode(false);
                break;
            case 2:
                setMainUI();
                mCirqueProgressView.setCirqueColor(0);
                mModeTV.setText(getString(R.string.cool_));
                mModeIV.setImageResource(R.drawable.zone_icon_mode_cool);
                setZoneCoolMode(true);
                break;
            case 3:
                setMainUI();
                mCirqueProgressView.setCirqueColor(4);
                mModeTV.setText(getString(R.string.dry_));
                mModeIV.setImageResource(R.drawable.zone_icon_mode_dry);
                break;
            case 1:
                setMainUI();
                mCirqueProgressView.setCirqueColor(2);
                mModeTV.setText(getString(R.string.auto_));
                mModeIV.setImageResource(R.drawable.zone_icon_mode_auto);
                break;
            case 5:
                setFanModeUI();
                mModeTV.setText(getString(R.string.fan_));
                mModeIV.setImageResource(R.drawable.zone_icon_mode_fan);
                setZoneCoolMode(true);
                break;
            default:
                break;
        }

        //Self Clean
        if (mZoneModel.isInSelfCleanProcessing()) {
            setSelfCleanProcessingUI();
        }

        // In modes 3 and 1 the fan label is fixed to Auto with the medium icon, whatever fanSpeed
        // holds; elsewhere speeds 1 to 5 pick the label, and any other value leaves the previous
        // text and icon.
        if (mZoneModel.getMode() == 3 || mZoneModel.getMode() == 1) {
            //设置固定
            mFanTV.setText(getString(R.string.Auto));
            mFanIV.setImageResource(R.drawable.zone_icon_fan_med);
        } else {
            switch (mZoneModel.getFanSpeed()) {
                case 1:
                    mFanTV.setText(getString(R.string.Low));
                    mFanIV.setImageResource(R.drawable.zone_icon_fan_low);
                    break;
                case 2:
                    mFanTV.setText(getString(R.string.Med));
                    mFanIV.setImageResource(R.drawable.zone_icon_fan_med);
                    break;
                case 3:
                    mFanTV.setText(getString(R.string.High));
                    mFanIV.setImageResource(R.drawable.zone_icon_fan_high);
                    break;
                case 4:
                    mFanTV.setText(getString(R.string.quiet));
                    mFanIV.setImageResource(R.drawable.zone_icon_fan_quiet);
                    break;
                case 5:
                    mFanTV.setText(getString(R.string.turbo_));
                    mFanIV.setImageResource(R.drawable.zone_icon_fan_turbo);
                    break;
                default:

                    break;
            }
        }

        // Powered on, the zone and mode panels are usable and the fan panel only outside modes 3
        // and 1. Powered off, all three are masked and the centre shows the self-clean or off
        // layout, replacing the one the mode switch chose.
        if (mZoneModel.getPower()) {
            mZoneMask.hideMask();
            mModeMask.hideMask();

            if (mZoneModel.getMode() == 3 || mZoneModel.getMode() == 1) {
                //dry or auto模式下不可以切换风速
                mFanMask.showMask();
            } else {
                mFanMask.hideMask();
            }

            mPowerBtn.setImageResource(R.drawable.zone_icon_power_on);
        } else {
            mZoneMask.showMask();
            mModeMask.showMask();
            mFanMask.showMask();

            mPowerBtn.setImageResource(R.drawable.zone_icon_power_off);

            if (mZoneModel.isInSelfCleanProcessing()) {
                setSelfCleanProcessingUI();
            } else {
                setPowerOffUI();
            }
        }
    }

    /**
     * 更新主页面bg 以及zone弹出框的颜色模式
     *
     * @param modex
     */
    private void updateModeBg(int modex) {
        // Modes 4 and 1 share the heat background, 3 and 5 have their own, and anything else gets
        // the cool one; only that last branch marks the zone dialog as cool. syncData calls this
        // after refresh, so for mode 5 the dialog ends with cool mode false although refresh set
        // it true.
        if (modex == 4) {
            this.modeBg.setBackgroundResource(R.drawable.zone_home_mode_heat_bg);
            setZoneCoolMode(false);
        } else if (modex == 3) {
            this.modeBg.setBackgroundResource(R.drawable.zone_home_mode_dry_bg);
            setZoneCoolMode(false);
        } else if (modex == 5) {
            this.modeBg.setBackgroundResource(R.drawable.zone_home_mode_fan_bg);
            setZoneCoolMode(false);
        } else if (modex == 1) {
            this.modeBg.setBackgroundResource(R.drawable.zone_home_mode_heat_bg);
            setZoneCoolMode(false);
        } else {
            this.modeBg.setBackgroundResource(R.drawable.zone_home_mode_cool_bg);
            setZoneCoolMode(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        //当前在self Clean流程中，排除查看原因dialog
        if (id != R.id.warningLayout) { //查看原因dialog
            if (mZoneModel.isInSelfCleanProcessing()) {
                EventBus.getDefault().post(new ExecuteInSelfCleanEvent());
                return;
            }
        }

        switch (id) {
            case R.id.functionLayout:
                navigate(TCFunctionActivity.class);
                break;
            case R.id.scheduleLayout:
                navigate(TCScheduleListActivity.class);
                break;
            case R.id.sceneLayout:
                navigate(TCScenesListActivity.class);
                break;

            case R.id.powerBtn:
                // The model and screen change first through syncData, then controlPower sends the
                // new state, so the button flips before the device answers.
                mZoneModel.setPower(!mZoneModel.getPower());
                syncData();

                mZoneModel.controlPower();
                break;
            case R.id.increaseBtn:
                addTemp();
                break;
            case R.id.decreaseBtn:
                reduceTemp();
                break;

            case R.id.zoneMaskFrameLayout:
                showZoneDialog();
                break;
            case R.id.modeMaskFrameLayout:
                showModeDialog();
                break;
            case R.id.fanMaskFrameLayout:
                showFanDialog();
                break;

            case R.id.warningLayout:
                showContactUsDialog();
                break;
            // Id used for the action bar's more icon.
            case R.id.layout_top_right_icon:
                navigate(TCMenuActivity.class);

                break;

            default:
                break;
        }
    }

    //显示定时中的schedule
    private void checkScheduleTipStatus() {
        if (mZoneModel == null) {
            return;
        }

        TCScheduleBean scheduleBean = mZoneModel.generateScheduleTipData();
        if (scheduleBean == null) {
            mScheduleTipLayout.setVisibility(View.GONE);
        } else {
            mScheduleTipLayout.setVisibility(View.VISIBLE);
            mCurrentTipScheduleId = scheduleBean.getId();
            ((TextView) findViewById(R.id.scheduleTipName)).setText(scheduleBean.getName());
            if (scheduleBean.isOnlyStartTime()) {
                ((TextView) findViewById(R.id.scheduleTipTime)).setText(scheduleBean.getStartTime());
            } else {
                ((TextView) findViewById(R.id.scheduleTipTime)).setText(scheduleBean.getStartTime() + " - " + scheduleBean.getEndTime());
            }
        }
    }

    /**
     * Each layout pairs a StatusView react code with a top margin for the zone panel: 404 with
     * -180dp, -1 with -220dp, 0 with 40dp and 403 with 0dp. Only the self-clean layout hides the
     * top temperature and humidity bar.
     */
    private void setMainUI() {
        mTopTempAndHumidityInfoView.setVisibility(View.VISIBLE);
        mStatusView.react(404);

        resetZoneMaskLayoutMarginTop(-180);
    }

    private void setFanModeUI() {
        mTopTempAndHumidityInfoView.setVisibility(View.VISIBLE);
        mStatusView.react(-1);

        resetZoneMaskLayoutMarginTop(-220);
    }

    private void setPowerOffUI() {
        mTopTempAndHumidityInfoView.setVisibility(View.VISIBLE);
        mStatusView.react(0);

        resetZoneMaskLayoutMarginTop(40);
    }

    private void setSelfCleanProcessingUI() {
        mTopTempAndHumidityInfoView.setVisibility(View.GONE);
        mStatusView.react(403);

        resetZoneMaskLayoutMarginTop(0);
    }

    /**
     * Uses exact float equality with the limits on the raw set point, so a button is disabled only
     * when the value sits exactly on the bound.
     */
    private void checkTempBtnStatus() {
        //达到最大温度，禁止加温按钮
        if (mZoneModel.getCurrentTempFloat() == mZoneModel.getMaxTemp()) {
            mIncreaseBtn.setEnabled(false);
        } else {
            mIncreaseBtn.setEnabled(true);
        }
        //达到最小温度，禁止降温按钮
        if (mZoneModel.getCurrentTempFloat() == mZoneModel.getMinTemp()) {
            mDecreaseBtn.setEnabled(false);
        } else {
            mDecreaseBtn.setEnabled(true);
        }
    }

    /**
     * Clamps to the maximum when one more step would reach or pass it; otherwise the model takes
     * its own step. With max 30, a displayed 29.5 and an offset of 0.5, the sum 30 clamps to 30.
     * Then buttons, screen and device are updated in that order.
     */
    private void addTemp() {
        float temp = ZoneTemperatureUtil.covertDisplayTemp(mZoneModel.getCurrentTempFloat(), mZoneModel.isCelsiusUnit());
        if (temp + mZoneModel.getAddStepTempOffset() >= mZoneModel.getMaxTemp()) {
            mZoneModel.updateTempData(mZoneModel.getMaxTemp());//最大温度

        } else {
            mZoneModel.addStepTemp();
        }
        checkTempBtnStatus();
        syncData();

        mZoneModel.controlTempSet();
    }

    private void reduceTemp() {
        float temp = ZoneTemperatureUtil.covertDisplayTemp(mZoneModel.getCurrentTempFloat(), mZoneModel.isCelsiusUnit());
        // The offset is added here as in addTemp; with min 16, a displayed 16.5 and an offset of
        // -0.5 the sum 16 clamps to 16.
        if (temp + mZoneModel.getReduceStepTempOffset() <= mZoneModel.getMinTemp()) {
            mZoneModel.updateTempData(mZoneModel.getMinTemp());//最小温度
        } else {
            mZoneModel.reduceStepTemp();
        }

        checkTempBtnStatus();
        syncData();

        mZoneModel.controlTempSet();
    }

    //直接设置温度
    private void setTemp(float temp) {
        if (temp >= mZoneModel.getMaxTemp()) {
            mZoneModel.updateTempData(mZoneModel.getMaxTemp());//最大温度
        } else if (temp <= mZoneModel.getMinTemp()) {
            mZoneModel.updateTempData(mZoneModel.getMinTemp());//最小温度
        } else {
            mZoneModel.updateTempData(temp);
        }

        checkTempBtnStatus();
        syncData();

        mZoneModel.controlTempSet();
    }

    /**
     * Resets the slider range each time because the half-point flag can change between pushes,
     * then shows the value as integer part and decimal part from the model's helpers.
     */
    private void updateTempSetValue(float value) {
       mCirqueProgressView.setProgressRange(mZoneModel.getMinTemp(), mZoneModel.getMinTemp() + (mZoneModel.getMaxTemp() - mZoneModel.getMinTemp()) * (IS_HAVE_HALT_POINT ? 2 : 1));
        String setIntPart = String.valueOf(ZoneControllerModel.getSetTempInt(value));
        String setDotPart = String.valueOf(ZoneControllerModel.getSetTempDot(value));
        if (mCurrentTempTV == null) {
            return;
        }
        mCurrentTempTV.setText(String.format("%s.%s", setIntPart, setDotPart));
        if (IS_HAVE_HALT_POINT) {
            // Half-point progress doubles the distance from the minimum: with min 16, value 18.5
            // gives 16 + round(5) = 21. Whole-degree mode uses the integer part directly, so 22.0
            // gives 22.
            mCirqueProgressView.setProgress(mZoneModel.getMinTemp() + Math.round((value - mZoneModel.getMinTemp()) * 2), false);
        } else {
            mCirqueProgressView.setProgress(Integer.parseInt(setIntPart), false);
        }

    }

    //发送数据给zone弹出框
    private void setZoneCoolMode(boolean isCoolMode) {
        if (mTCZoneDialog == null)
            return;
        mTCZoneDialog.setCoolMode(isCoolMode);
    }

    /**
     * Creates the dialog once; its edits are written into the model and redrawn by syncData, whose
     * refresh feeds the zone list back in. The first colour is white for heat (mode 4) and blue
     * otherwise, and every opening re-sends mode, unit and zone list.
     */
    private void showZoneDialog() {
        if (mTCZoneDialog == null) {
            mTCZoneDialog = new TCZoneControllerBottomDialog.Builder(this).create();
            mTCZoneDialog.setDataChangedListener(new TCZoneControllerBottomDialog.OnDataChangedListener() {
                @Override
                public void onChanged(List<ZoneBean> zoneBeans) {
                    mZoneModel.setZoneList(zoneBeans);
                    syncData();
                }
            });
            //当前zone 模式为heat，zone dialog 为white bg
            if (mZoneModel.getMode() == 4) {
                setZoneCoolMode(false);
            } else {
                //当前zone 模式为不为heat，zone dialog 为blue bg
                setZoneCoolMode(true);
            }
        }
        mTCZoneDialog.show();

        mTCZoneDialog.setCurrentMainMode(mZoneModel.getMode());
        mTCZoneDialog.setIsCelsiusUnit(mZoneModel.isCelsiusUnit());
        mTCZoneDialog.submitData(mZoneModel.getZoneList());
    }

    private void showModeDialog() {
        if (mTCModeBottomDialog == null) {
            mTCModeBottomDialog = new TCModeBottomDialog.Builder(this).create();
            mTCModeBottomDialog.setOptionSelectedChangeListener(new TCModeBottomDialog.OnOptionSelectedChangeListener() {
                @Override
                public void onSelectedChange(int mode) {
                    // When setMode returns true, fan speed is reset to 2. The mode command goes
                    // out before the background and screen update, unlike power, which redraws
                    // first.
                    if (mZoneModel.setMode(mode)) { //set fanSpeed

                        mZoneModel.setFanSpeed(2);//全局风速
                    }
                    mZoneModel.controlMode();//发送模式数据

                    updateModeBg(mode);
                    syncData();
                    if (mTCModeBottomDialog != null) {
                        mTCModeBottomDialog.hideDialog();
                    }
                }
            });
            mTCModeBottomDialog.setInitValue(mZoneModel.getMode());

        }
        // After the first opening, the preselected mode is only refreshed when the model reports
        // isNeedUpdateUI.
        if (mZoneModel != null && mZoneModel.isNeedUpdateUI()) {
            mTCModeBottomDialog.setInitValue(mZoneModel.getMode());
        }
        mTCModeBottomDialog.show();
    }

    /**
     * Built once; a chosen speed is written to the model, redrawn, then sent with
     * controlWindSpeed, and the preselected speed follows the same isNeedUpdateUI rule as the mode
     * dialog.
     */
    private void showFanDialog() {
        if (mTCFanBottomDialog == null) {
            mTCFanBottomDialog = new TCFanBottomDialog.Builder(this).create();
            mTCFanBottomDialog.setOptionSelectedChangeListener(new TCFanBottomDialog.OnOptionSelectedChangeListener() {
                @Override
                public void onSelectedChange(int fanSpeed) {
                    mZoneModel.setFanSpeed(fanSpeed);
                    syncData();

                    mZoneModel.controlWindSpeed();
                    if (mTCFanBottomDialog != null) {
                        mTCFanBottomDialog.hideDialog();
                    }
                }
            });
            mTCFanBottomDialog.setInitValue(mZoneModel.getFanSpeed());

        }
        if (mZoneModel != null && mZoneModel.isNeedUpdateUI()) {
            mTCFanBottomDialog.setInitValue(mZoneModel.getFanSpeed());
        }
        mTCFanBottomDialog.show();
    }

    /*
     * 改变ZoneMask 离顶部的高度
     * */
    private void resetZoneMaskLayoutMarginTop(int topMargin) {
        if (mZoneMask == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mZoneMask.getLayoutParams();
        int dpTopMargin = (int) UnitHelper.dp2px(this, topMargin);
        layoutParams.topMargin = dpTopMargin;
        mZoneMask.setLayoutParams(layoutParams);
    }

    private void showContactUsDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.widget_zone_contact_us_layout, null);

        new CustomDialog.Builder(this)
                .setTitle(R.string.about_contact_us)
                .setContentView(contentView)
                .setNeutralButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_tc_main_layout;
    }

    /**
     * Writes the model back into the Device with true, redraws, then reapplies the mode
     * background; it does nothing when either the device or the model is missing.
     */
    private void syncData() {
        if (mDevice != null && mZoneModel != null) {
            mDevice.setStatus(mZoneModel, true);
            refresh();

            updateModeBg(mZoneModel.getMode());
        }
    }

    @Override
    public void onStatusChange(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return;
        }


        if (deviceBean instanceof ZoneControllerModel) {
            mZoneModel = (ZoneControllerModel) deviceBean;
            if (mZoneModel == null)
                return;
            initTempHalfPoint();
            boolean isNeedUpdateUI = mZoneModel.isNeedUpdateUI();
            if (isNeedUpdateUI) {
                refresh();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ExecuteSceneEvent event) {
        if (event == null) {
            return;
        }

        TCSceneBean sceneBean = event.getSceneBean();
        if (sceneBean == null) {
            return;
        }
        //点击执行场景
        mZoneModel.setMode(sceneBean.getMode());

        mZoneModel.setFanSpeed(ZoneLuaParseHelper.convertWindSpeedToModel(sceneBean.getFan_speed()));

        mZoneModel.setSetTemp(sceneBean.getTemperature() / 10f);

        syncData();

        ToastUtil.showCenterByZone(TCMainActivity.this, String.format(getString(R.string.scene_mode_enabled_tip), sceneBean.getName()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ExecuteInSelfCleanEvent event) {
        if (event == null) {
            return;
        }
        showSelfCleanTipDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(UpdateDeviceNameEvent event) {
        if (event == null) {
            return;
        }
        String newName = event.getName();
        if (!TextUtils.isEmpty(newName)) {
            initTitle(newName);
        }
    }

    //self clean进行中，提示是否停止self clean
    private void showSelfCleanTipDialog() {

        new AlertCenterDialog(ActivityStackHelper.getTopActivity()).builder().setCancelable(true).setMsg(getString(R.string.self_clean_processing_tip))
                .setPositiveButton(getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setNegativeButton(getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStopSelfCleanDialog();
                    }
                }).show();
    }

    //Stop Self Clean
    private void showStopSelfCleanDialog() {
        new AlertCenterDialog(this).builder().setCancelable(true).setTitle(getString(R.string.self_clean_stop_tips_titls)).setMsg(getString(R.string.self_clean_stop_tips_msg))
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopSelfClean();
                    }
                })
                .setNegativeButton(getString(R.string.cancel_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Needs both the model and the function bean; it clears the self-clean switch locally and
     * sends that switch value through controlSelfClean.
     */
    private void stopSelfClean() {
        if (mZoneModel == null) {
            return;
        }
        if (tcFunctionBean == null)
            return;
        tcFunctionBean.setSelfCleanSwitch(false);
        mZoneModel.controlSelfClean(tcFunctionBean.isSelfCleanSwitch());
    }

    /**
     * Shows a loading state while the helper cancels the schedule; both callbacks are moved to the
     * UI thread before touching views.
     */
    private void turnOffTodaySchedule(String id) {
        showLoad();
        ZoneLuaParseHelper.turnOffZoneTodaySchedule(mDevice, id, new ZoneLuaParseHelper.RequestListener() {
            @Override
            public void onSuccess() {
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the tip is hidden and a toast shown, then the tip is checked
                        // again, so another pending schedule can replace it, and the screen is
                        // redrawn.
                        hideLoad();
                        if (mScheduleTipLayout != null) {
                            mScheduleTipLayout.setVisibility(View.GONE);
                            ToastUtil.showCenterByZone(ActivityStackHelper.getTopActivity(), getString(R.string.zone_schedule_tip));
                            checkScheduleTipStatus();
                            //reset
                            refresh();
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the loading state ends and the helper's message is
                        // shown; the tip stays as it was.
                        hideLoad();
                        ToastUtil.showBottomByZone(ActivityStackHelper.getTopActivity(), msg);
                    }
                });
            }
        });
    }

    /**
     * Hands a single zone command straight to the model with the caller's listener; no redraw
     * happens here.
     */
    public void ctrlZone(ZoneBean bean, ZoneLuaParseHelper.RequestListener listener) {
        //控制某个Zone
        mZoneModel.controlZone(bean, listener);
    }

    /**
     * Sets power for all zones at once through the model, reporting through the caller's listener.
     */
    public void ctrlAllZonePower(boolean isAllZonePower, ZoneLuaParseHelper.RequestListener listener) {
        mZoneModel.controlAllZonePower(isAllZonePower, listener);
    }

}
