/*
 * Drives the control screen of one water heater, chosen by its index in the app's device list.
 * loadData resolves the device and its WHStatusModel, builds the menu list and starts the favorite
 * fetch. initView wires the mode row, the temperature dial, the three power-state layouts and the
 * bottom sheet of menu icons, and refresh then paints everything from the model. Each user action
 * changes mWHStatusModel in place, and executeBasicControlStatus sends a frame built from the
 * model and queries the device again, either at once or after ten seconds. Status pushes arrive
 * through onStatusChange, and EventBus events from the sub-screens feed the same path.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.statusView.StatusView;
import com.branoro.air.ui.event.UpdateDeviceNameEvent;
import com.branoro.air.ui.region.RegionHelper;
import com.branoro.air.ui.tools.ClickUtil;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.version4.activity.JBaseFragmentActivity;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHDRTipDialog;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHHolidayDialog;
import com.branoro.air.ui.version4.activity.waterheater.event.WHQueryDeviceStatusEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateDisinfectionStatusEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateFavoriteEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateFavoriteNotifyEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateMaxTargetTempEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleModeEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateTempUnitEvent;
import com.branoro.air.ui.version4.activity.waterheater.fragment.WHMenuFragment;
import com.branoro.air.ui.version4.adapter.BaseFragmentAdapter;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.Menu;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.CirqueProgressView;
import com.branoro.air.ui.version4.view.TextViewFlipper;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHB1Model;
import com.branoro.api.command.waterheater.WHBasicControlModel;
import com.branoro.api.command.waterheater.WHDisinfectControlModel;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.util.WHRequestIDHelper;
import com.branoro.api.command.waterheater.util.WHTemperatureUtil;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to device status pushes and to icon clicks from the menu fragment, as well as the view
 * clicks routed through onClick.
 */
public class WHMainActivity extends JBaseFragmentActivity implements OnStatusChangeListener, WHMenuAdapter.OnIconClickListener {

    public static final String TAG = WHMainActivity.class.getSimpleName();
    private ImageView mBgView;
    private View mPowerBtnClose;
    private View mModeContainer, mHybridMode, mEconomyMode, mEHeatingMode, mSmartMode, mHeatPumpMode;
    private ImageView mHybridModeImg, mEconomyModeImg, mEHeatingModeImg, mSmartModeImg, mHeatPumpModeImg, mArrowUpAnimateView;
    private TextView mHybridModeTxt, mEconomyModeTxt, mEHeatingModeTxt, mSmartModeTxt, mHeatPumpModeTxt;
    /**
     * Device taken from the app's list. It stays null until loadData finds a valid index, and the
     * screen finishes if it is still null.
     */
    private Device mDevice;
    /**
     * Single source of state for the screen. The control setters change it before it is encoded
     * and sent, and onStatusChange swaps in the object the device reports.
     */
    private WHStatusModel mWHStatusModel;
    private WHBasicControlModel mWHBasicControlModel;
    private LinearLayout mContainer;
    private View mPowerBtn, mAddTempBtn, mReduceTempBtn, mCenterOpenView, mCenterCloseView;
    private TextView mTempSetTxt, mTempSetUnitTxt, mCurrentTemp, mCurrentTempUnit, mMinTempTxt, mMaxTempTxt, mAvailableWaterPercent, mErrorTip;
    private RelativeLayout mTempSetParent;
    private CirqueProgressView mSeekView;
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout rl_bottom;
    private ArrayList<Menu> mMenus;
    private ViewPager mMenuVp;
    private BaseFragmentAdapter mFragmentAdapter;
    /**
     * Menu pages for the ViewPager. Only index 0 is ever created, and only when there are fewer
     * than 13 menus.
     */
    private WHMenuFragment[] mFragments;
    private StatusView mStatusView;
    /**
     * 底部弹出控制板是否是完全显示。
     */
    private boolean isMenuFullDisplay = true;
    private ImageView mPowerBtnInHoliday;
    private TextView mHolidayCountTxt;
    private WHHolidayDialog mWHHolidayDialog;
    /**
     * Half the menu grid's height in pixels, set in checkMenuLayoutHeight. The center panel slides
     * up by this much when the sheet expands.
     */
    private int topMargin;
    private TextView mOutdoorTempInfo;
    private View mMaintenanceTipLayout, mErrorTipLayout, mCurrentTempLayout;
    private TextViewFlipper mTextViewFlipper;
    /**
     * Read from the B1 model. It switches the menu set, the visible modes, the error-string prefix
     * and which disinfection flag is shown.
     */
    private boolean mIsNewVersionWaterHeater;
    private WHB1Model mWHB1Model;
    /**
     * Favorite setting loaded from the server. It stays null if the fetch fails, and while it is
     * null the favorite action does nothing.
     */
    private WHFavoriteBean mWHFavoriteBean;
    private String CELSIUS_LABEL;
    private String FAHRENHEIT_LABEL;
    /**
     * Celsius or Fahrenheit suffix, chosen on each refresh from the model's unit flag.
     */
    private String mCurrentTempUnitLabel;
    /**
     * Set when a command asks for a delayed status query. The next status push is then dropped and
     * the flag cleared. It is written inside the command callback and read in onStatusChange.
     */
    private volatile boolean mIsQueryDeviceDelay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_water_heater_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The labels are read here so they are ready before refresh builds unit suffixes with
        // them.
        CELSIUS_LABEL = getString(R.string.celsius_label);
        FAHRENHEIT_LABEL = getString(R.string.fahrenheit_label);
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("DEVICE_INDEX_KEY")) {
                // The index selects from App's device list. An index at or past the end leaves
                // mDevice null, and a negative one throws inside get and is caught, with the same
                // result.
                int index = getIntent().getIntExtra("DEVICE_INDEX_KEY", 0);
                printLog("index=" + index);
                try {
                    if (index < App.getInstance().getDeviceList().size()) {
                        mDevice = App.getInstance().getDeviceList().get(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mDevice != null) {
                    if (mDevice.getStatus() != null) {
                        // Only a WHStatusModel status is accepted. Any other status type leaves
                        // mWHStatusModel null, and the screen closes below.
                        if (mDevice.getStatus() instanceof WHStatusModel) {
                            mWHStatusModel = (WHStatusModel) mDevice.getStatus();
                            mWHB1Model = mWHStatusModel.getWHB1Model();
                            if (mWHB1Model != null) {
                                // This flag must be known before initMenuData runs at the end of
                                // this method, because it decides which menus are built.
                                mIsNewVersionWaterHeater = mWHB1Model.isNewVersionWaterHeater();
                            }
                        }
                    }
                    // Registers for status pushes; onDestroy removes the same listener.
                    mDevice.addStatusChangeListener(this);
                    printLog(mDevice.toString());
                    queryBasicControlStatus();
                    fetchFavoriteData();
                }
                // Without a device or a water heater status there is nothing to show, so the
                // activity finishes. initMenuData still runs after this call.
                if (mDevice == null || mWHStatusModel == null) {
                    finish();
                }
            }
        }
        initMenuData();
    }

    @Override
    public void initBar() {
        super.initBar();
        initTopLeft(true, R.drawable.icon_back);
        // The title and the more icon are set only for a found device. The action bar is made
        // transparent either way.
        if (mDevice != null) {
            TextView topTitle = ((TextView) findViewById(R.id.layout_top_title));
            topTitle.setText(mDevice.getName());
            findViewById(R.id.layout_top_left).setOnClickListener(this);
            ImageView rightIco = (ImageView) findViewById(R.id.layout_top_right_icon);
            rightIco.setImageResource(R.drawable.icon_more);
            rightIco.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_top_right_icon).setOnClickListener(this);
        }
        findViewById(R.id.action_bar).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void initView() {
        super.initView();
        // init menu fragment
        initMenuView();
        mBgView = (ImageView) findViewById(R.id.bg);
        mOutdoorTempInfo = (TextView) findViewById(R.id.tempInfo);
        mModeContainer = findViewById(R.id.mode_parent_container);
        mHybridMode = findViewById(R.id.hybridMode);
        mEconomyMode = findViewById(R.id.economyMode);
        mEHeatingMode = findViewById(R.id.eHeatingMode);
        mSmartMode = findViewById(R.id.smartMode);
        mHeatPumpMode = findViewById(R.id.heatPumpMode);
        mHybridModeImg = (ImageView) findViewById(R.id.hybridModeImg);
        mEconomyModeImg = (ImageView) findViewById(R.id.EconomyModeImg);
        mEHeatingModeImg = (ImageView) findViewById(R.id.eHeatingModeImg);
        mSmartModeImg = (ImageView) findViewById(R.id.smartModeImg);
        mHeatPumpModeImg = (ImageView) findViewById(R.id.heatPumpModeImg);
        mHybridModeTxt = (TextView) findViewById(R.id.hybridModeTitle);
        mEconomyModeTxt = (TextView) findViewById(R.id.EconomyModeTitle);
        mEHeatingModeTxt = (TextView) findViewById(R.id.eHeatingModeTitle);
        mSmartModeTxt = (TextView) findViewById(R.id.smartModeTitle);
        mHeatPumpModeTxt = (TextView) findViewById(R.id.heatPumpModeTitle);
        mContainer = (LinearLayout) findViewById(R.id.contentContainer);
        mArrowUpAnimateView = (ImageView) findViewById(R.id.arrow_up);
        mMaintenanceTipLayout = findViewById(R.id.maintenanceTip);
        mTextViewFlipper = (TextViewFlipper) findViewById(R.id.TextViewFlipper);
        findViewById(R.id.rl_arrow_up).setOnClickListener(this);
        findViewById(R.id.rl_handle).setOnClickListener(this);
        mBgView.setOnClickListener(this);
        mHybridMode.setOnClickListener(this);
        mEconomyMode.setOnClickListener(this);
        mEHeatingMode.setOnClickListener(this);
        mSmartMode.setOnClickListener(this);
        mHeatPumpMode.setOnClickListener(this);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        // The bottom sheet holds the menu pager. Its expanded and collapsed states drive the
        // center panel animations and isMenuFullDisplay.
        bottomSheetBehavior = BottomSheetBehavior.from(rl_bottom);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                switch (i) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    // Expanded: the arrow is rotated 180 degrees and the center panel shrinks
                    // upward to make room for the menu.
                    case BottomSheetBehavior.STATE_EXPANDED:
                        mArrowUpAnimateView.setRotation(180);
                        outMenuAnimation();
                        isMenuFullDisplay = true;
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    // Collapsed: the arrow rotation returns to 0 and the center panel returns to
                    // full size with its buttons shown.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        mArrowUpAnimateView.setRotation(0);
                        inMenuAnimation();
                        isMenuFullDisplay = false;
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                L.e(TAG, "onSlide slideOffset=" + v);
            }
        });
        // Three layouts share the content container: the loading slot holds the holiday layout,
        // the empty slot the power-off layout, and the custom slot the power-on layout. refresh
        // switches between them with react.
        mStatusView = new StatusView(this);
        mStatusView.setLoadingView(R.layout.fragment_water_heater_power_holiday_layout);
        mStatusView.setEmptyView(R.layout.fragment_water_heater_power_off_layout);
        mStatusView.setCustomView(R.layout.fragment_water_heater_power_on_layout);
        mStatusView.showAt(mContainer);

        // These views are looked up inside the StatusView layouts rather than the activity layout,
        // since each one lives in one of the three inflated power-state views.
        mPowerBtn = mStatusView.getCustomeView().findViewById(R.id.power_btn_open);
        mPowerBtnClose = mStatusView.getEmptyView().findViewById(R.id.power_btn_close);
        mAddTempBtn = mStatusView.getCustomeView().findViewById(R.id.increaseTempBtn);
        mReduceTempBtn = mStatusView.getCustomeView().findViewById(R.id.reduceTempBtn);
        mSeekView = mStatusView.getCustomeView().findViewById(R.id.half_circular_scale_view);
        mErrorTipLayout = mStatusView.getCustomeView().findViewById(R.id.errorTipLayout);
        mCurrentTempLayout = mStatusView.getCustomeView().findViewById(R.id.currentTempLayout);
        mErrorTip = mStatusView.getCustomeView().findViewById(R.id.errorTip);
        mCurrentTemp = mStatusView.getCustomeView().findViewById(R.id.currentTemp);
        mCurrentTempUnit = mStatusView.getCustomeView().findViewById(R.id.currentTempUnit);
        mAvailableWaterPercent = mStatusView.getCustomeView().findViewById(R.id.availableWater);
        mTempSetTxt = (TextView) mStatusView.getCustomeView().findViewById(R.id.tempSet);
        mTempSetUnitTxt = (TextView) mStatusView.getCustomeView().findViewById(R.id.tempSetUnit);
        mTempSetParent = (RelativeLayout) mStatusView.getCustomeView().findViewById(R.id.temp_parent);
        mMinTempTxt = (TextView) mStatusView.getCustomeView().findViewById(R.id.temp_min);
        mMaxTempTxt = (TextView) mStatusView.getCustomeView().findViewById(R.id.temp_max);
        mCenterOpenView = mStatusView.getCustomeView();
        mCenterCloseView = mStatusView.getEmptyView();
        mHolidayCountTxt = mStatusView.getLoadingView().findViewById(R.id.holidayCount);
        mPowerBtnInHoliday = mStatusView.getLoadingView().findViewById(R.id.power_btn_in_holiday);
        mPowerBtn.setOnClickListener(this);
        mPowerBtnClose.setOnClickListener(this);
        mPowerBtnInHoliday.setOnClickListener(this);
        mAddTempBtn.setOnClickListener(this);
        mReduceTempBtn.setOnClickListener(this);
        mTempSetTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTempSetParent != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTempSetParent.getLayoutParams();
                    // Four or more characters in the set-point text drop the side margins so the
                    // number fits. Shorter text, such as a two-digit value like 55, gets 16 dp on
                    // each side.
                    if (s.length() >= 4) {
                        // 动态调整边距
                        marginLayoutParams.setMarginStart(0);
                        marginLayoutParams.setMarginEnd(0);
                        mTempSetParent.setLayoutParams(marginLayoutParams);
                    } else {
                        int margin = (int) UnitHelper.dp2px(ContextUtil.getApplicationContext(), 16);
                        marginLayoutParams.setMarginStart(margin);
                        marginLayoutParams.setMarginEnd(margin);
                        mTempSetParent.setLayoutParams(marginLayoutParams);
                    }
                }
            }
        });
        // While the dial is dragged, only the label follows the finger. The command is sent once,
        // with the final value, when the drag ends.
        mSeekView.setOnCirqueProgressChangeListener(new CirqueProgressView.OnCirqueProgressChangeListener() {
            @Override
            public void onChange(int min, int max, int progress) {
                // progress is in display units, the same scale that setProgressRange receives in
                // refresh.
                refreshTempSetUI(progress);
            }

            @Override
            public void onChangeEnd(int min, int max, int progress) {
                // updateTemp converts the display value back with covertModelTemp before sending.
                updateTemp(progress);
            }

            @Override
            public boolean onChangeBefore() {
                // Returning true lets every drag start; no state is checked here.
                return true;
            }
        });
        mArrowUpAnimateView.setImageDrawable(getResources().getDrawable(R.drawable.animate_arrow_up));

        // Smart and heat-pump modes are shown only for the new-version heater, and only when the
        // status reports support. Older heaters never show them.
        if (mIsNewVersionWaterHeater) {
            if (mWHStatusModel != null && mWHStatusModel.isSupportSmartMode()) {
                mSmartMode.setVisibility(View.VISIBLE);
            } else {
                mSmartMode.setVisibility(View.GONE);
            }
        } else {
            mSmartMode.setVisibility(View.GONE);
        }
        if (mIsNewVersionWaterHeater) {
            if (mWHStatusModel != null && mWHStatusModel.isSupportHeatPumpMode()) {
                mHeatPumpMode.setVisibility(View.VISIBLE);
            } else {
                mHeatPumpMode.setVisibility(View.GONE);
            }
        } else {
            mHeatPumpMode.setVisibility(View.GONE);
        }
        // First paint from the model loaded in loadData; the tip flipper is filled right after.
        refresh();
        generateMaintenanceTipData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The arrow animation runs only while the activity is in the foreground; onPause stops it.
        startArrowAnimator();
        // Repaints from the current model when the user returns from a sub-screen.
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopArrowAnimator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.removeStatusChangeListener(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The grid has a measured height only after layout, so the sheet height is recomputed when
        // the window gains focus and after a configuration change.
        checkMenuLayoutHeight();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkMenuLayoutHeight();
    }

    private void checkMenuLayoutHeight() {
        if (rl_bottom == null) {
            return;
        }
        ViewGroup.LayoutParams params = rl_bottom.getLayoutParams();
        // Skipped until the first menu page and its grid exist.
        if (params == null || mFragments == null || mFragments[0] == null || mFragments[0].myGridView == null) {
            return;
        }
        // 动态修改底部菜单的高度
        params.height = (int) (mFragments[0].myGridView.getHeight() + UnitHelper.dp2px(this, 50));
        // Example: a grid 400 px tall makes the sheet 400 px plus 50 dp and sets topMargin to 200
        // px, the distance the center panel rises on expand.
        topMargin = mFragments[0].myGridView.getHeight() / 2;
        rl_bottom.setLayoutParams(params);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Nothing to paint before a status model exists.
        if (mWHStatusModel == null) {
            return;
        }
        // Every temperature below is passed through covertDisplayTemp with the model's unit flag
        // and then suffixed with this label.
        mCurrentTempUnitLabel = mWHStatusModel.isCelsiusUnit() ? CELSIUS_LABEL : FAHRENHEIT_LABEL;
        mOutdoorTempInfo.setText(String.format("%s %s%s", getString(R.string.wh_label_outdoor_temp),
                WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getOutdoorTemp(),
                        mWHStatusModel.isCelsiusUnit()), mCurrentTempUnitLabel));

        refreshModeUI();

        mCurrentTemp.setText(String.valueOf(WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getCurrentTemp(), mWHStatusModel.isCelsiusUnit())));
        mCurrentTempUnit.setText(mCurrentTempUnitLabel);
        mAvailableWaterPercent.setText(String.valueOf(mWHStatusModel.getRemainingHotWaterPercent()));
        // An empty error string shows the current temperature. A non-empty one hides it and shows
        // the error text in its place.
        String errorTip = generateErrorTipData();
        if (TextUtils.isEmpty(errorTip)) {
            mErrorTipLayout.setVisibility(View.INVISIBLE);
            mCurrentTempLayout.setVisibility(View.VISIBLE);
        } else {
            mCurrentTempLayout.setVisibility(View.INVISIBLE);
            mErrorTipLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(errorTip);
        }

        mTempSetTxt.setText(String.valueOf(WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getTempSet(), mWHStatusModel.isCelsiusUnit())));
        mTempSetUnitTxt.setText(mCurrentTempUnitLabel);
        mMinTempTxt.setText(String.format("%s%s", WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMinTempSet(), mWHStatusModel.isCelsiusUnit()), mCurrentTempUnitLabel));
        mMaxTempTxt.setText(String.format("%s%s", WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMaxTempSet(), mWHStatusModel.isCelsiusUnit()), mCurrentTempUnitLabel));
        try {
            // A maximum below the minimum collapses the dial range to the minimum alone. For
            // example, a minimum of 35 and a maximum of 30 give a range of 35 to 35 in display
            // units.
            if (mWHStatusModel.getMaxTempSet() < mWHStatusModel.getMinTempSet()) {
                mSeekView.setProgressRange(WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMinTempSet(), mWHStatusModel.isCelsiusUnit()), WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMinTempSet(), mWHStatusModel.isCelsiusUnit()));
            } else {
                mSeekView.setProgressRange(WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMinTempSet(), mWHStatusModel.isCelsiusUnit()), WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMaxTempSet(), mWHStatusModel.isCelsiusUnit()));
            }
            mSeekView.setProgress(WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getTempSet(), mWHStatusModel.isCelsiusUnit()), false);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
        // Menu states, the maintenance tip and the arrow are recomputed on every refresh, so they
        // follow power and vacation changes.
        refreshMenuUI();
        checkMaintenanceTipVisible();
        checkNeedArrowEnable();
        // Holiday mode.
        mModeContainer.setVisibility(View.VISIBLE);
        // Power off: react(-1) is called first, then react(0) if vacation is on, which also sets
        // the power-off background and the day count. Power on: react(0) if vacation is on,
        // otherwise react(404).
        if (!mWHStatusModel.getPower()) {
            mStatusView.react(-1);
            // The holiday layout's power button shows the off or on icon to match the model, and
            // clicking it toggles power.
            mPowerBtnInHoliday.setImageResource(R.drawable.ac_power_btn_off);
            if (mWHStatusModel.getVacationEnable()) {
                mStatusView.react(0);
                mBgView.setBackgroundResource(R.drawable.wh_main_bg_power_off);
                // The plural label is used only above one day. A count of 3 gives "3" with the
                // days label, while 1 or 0 get the singular label.
                String title = mWHStatusModel.getHolidayCount() > 1 ? getString(R.string.wh_label_days) : getString(R.string.wh_label_day);
                mHolidayCountTxt.setText(String.format("%s %s", mWHStatusModel.getHolidayCount(), title));
                mModeContainer.setVisibility(View.GONE);
            }
        } else {
            mPowerBtnInHoliday.setImageResource(R.drawable.ac_power_btn);
            if (mWHStatusModel.getVacationEnable()) {
                mStatusView.react(0);
                String title = mWHStatusModel.getHolidayCount() > 1 ? getString(R.string.wh_label_days) : getString(R.string.wh_label_day);
                mHolidayCountTxt.setText(String.format("%s %s", mWHStatusModel.getHolidayCount(), title));
                mModeContainer.setVisibility(View.GONE);
            } else {
                mStatusView.react(404);
            }
        }
    }

    private void refreshModeUI() {
        // The hybrid background is the default and is kept when the mode value matches none of the
        // cases.
        int bgRes = R.drawable.wh_main_bg_hybrid;
        // With power off, every mode is dimmed, the power-off background is set and the mode
        // buttons stop taking clicks, then the method returns.
        if (!mWHStatusModel.getPower()) {
            mHybridModeImg.setImageResource(R.drawable.wh_mode_hybrid);
            mEconomyModeImg.setImageResource(R.drawable.wh_mode_economy);
            mEHeatingModeImg.setImageResource(R.drawable.wh_mode_eheating);
            mSmartModeImg.setImageResource(R.drawable.wh_mode_smart);
            mHeatPumpModeImg.setImageResource(R.drawable.wh_mode_heatpump);
            mHybridModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
            mEconomyModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
            mEHeatingModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
            mSmartModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
            mHeatPumpModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
            mBgView.setBackgroundResource(R.drawable.wh_main_bg_power_off);
            mHybridMode.setClickable(false);
            mEconomyMode.setClickable(false);
            mEHeatingMode.setClickable(false);
            mSmartMode.setClickable(false);
            mHeatPumpMode.setClickable(false);
            return;
        }
        // Power on makes all five mode buttons clickable again, including ones hidden in initView.
        mHybridMode.setClickable(true);
        mEconomyMode.setClickable(true);
        mEHeatingMode.setClickable(true);
        mSmartMode.setClickable(true);
        mHeatPumpMode.setClickable(true);
        // Mode values match the setMode calls in onClick: 1 economy, 2 hybrid, 3 electric heating,
        // 4 smart, 5 heat pump. Only the matching icon is highlighted and its title turned white.
        // For a value outside 1 to 5, the icons and colors are left as they were.
        switch (mWHStatusModel.getModeSet()) {
            case 1:
                mHybridModeImg.setImageResource(R.drawable.wh_mode_hybrid);
                mEconomyModeImg.setImageResource(R.drawable.wh_mode_economy_hightlight);
                mEHeatingModeImg.setImageResource(R.drawable.wh_mode_eheating);
                mSmartModeImg.setImageResource(R.drawable.wh_mode_smart);
                mHeatPumpModeImg.setImageResource(R.drawable.wh_mode_heatpump);
                mHybridModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEconomyModeTxt.setTextColor(Color.WHITE);
                mEHeatingModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mSmartModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mHeatPumpModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                bgRes = R.drawable.wh_main_bg_economy;
                break;
            case 2:
                mHybridModeImg.setImageResource(R.drawable.wh_mode_hybrid_highlight);
                mEconomyModeImg.setImageResource(R.drawable.wh_mode_economy);
                mEHeatingModeImg.setImageResource(R.drawable.wh_mode_eheating);
                mSmartModeImg.setImageResource(R.drawable.wh_mode_smart);
                mHeatPumpModeImg.setImageResource(R.drawable.wh_mode_heatpump);
                mHybridModeTxt.setTextColor(Color.WHITE);
                mEconomyModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEHeatingModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mSmartModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mHeatPumpModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                bgRes = R.drawable.wh_main_bg_hybrid;
                break;
            case 3:
                mHybridModeImg.setImageResource(R.drawable.wh_mode_hybrid);
                mEconomyModeImg.setImageResource(R.drawable.wh_mode_economy);
                mEHeatingModeImg.setImageResource(R.drawable.wh_mode_eheating_highlight);
                mSmartModeImg.setImageResource(R.drawable.wh_mode_smart);
                mHeatPumpModeImg.setImageResource(R.drawable.wh_mode_heatpump);
                mHybridModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEconomyModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEHeatingModeTxt.setTextColor(Color.WHITE);
                mSmartModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mHeatPumpModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                bgRes = R.drawable.wh_main_bg_e_heater;
                break;
            case 4:
                mHybridModeImg.setImageResource(R.drawable.wh_mode_hybrid);
                mEconomyModeImg.setImageResource(R.drawable.wh_mode_economy);
                mEHeatingModeImg.setImageResource(R.drawable.wh_mode_eheating);
                mSmartModeImg.setImageResource(R.drawable.wh_mode_smart_highlight);
                mHeatPumpModeImg.setImageResource(R.drawable.wh_mode_heatpump);
                mHybridModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEconomyModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEHeatingModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mSmartModeTxt.setTextColor(Color.WHITE);
                mHeatPumpModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                bgRes = R.drawable.wh_main_bg_smart;
                break;
            case 5:
                mHybridModeImg.setImageResource(R.drawable.wh_mode_hybrid);
                mEconomyModeImg.setImageResource(R.drawable.wh_mode_economy);
                mEHeatingModeImg.setImageResource(R.drawable.wh_mode_eheating);
                mSmartModeImg.setImageResource(R.drawable.wh_mode_smart);
                mHeatPumpModeImg.setImageResource(R.drawable.wh_mode_heatpump_highlight);
                mHybridModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEconomyModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mEHeatingModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mSmartModeTxt.setTextColor(getResources().getColor(R.color.grey_55ffffff));
                mHeatPumpModeTxt.setTextColor(Color.WHITE);
                // Heat-pump mode reuses the smart-mode background.
                bgRes = R.drawable.wh_main_bg_smart;
                break;
        }
        // Holiday mode.
        if (mWHStatusModel.getVacationEnable()) {
            bgRes = R.drawable.wh_main_bg_hybrid;
        }
        mBgView.setBackgroundResource(bgRes);

    }

    private void refreshTempSetUI(int temp) {
        // Only the label changes here; the model keeps its set point until the drag ends.
        mTempSetTxt.setText(String.valueOf(temp));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_handle:
            case R.id.rl_arrow_up:
                // Toggling the sheet is allowed only when the arrow is enabled, which requires
                // more than four menus.
                if (!checkNeedArrowEnable()) {
                    return;
                }
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.bg:
                if (!checkNeedArrowEnable()) {
                    return;
                }
                // Tapping the background only collapses an expanded sheet; it never expands it.
                if (isMenuFullDisplay) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.power_btn_in_holiday:
                // The holiday layout's button flips the current power state.
                setPower(!mWHStatusModel.getPower());
                break;
            case R.id.power_btn_open:
                // The button on the power-on layout always turns power off, and the one on the
                // power-off layout always turns it on.
                setPower(false);
                break;
            case R.id.power_btn_close:
                setPower(true);
                break;
            case R.id.hybridMode:
                setMode(2);
                break;
            case R.id.economyMode:
                setMode(1);
                break;
            case R.id.eHeatingMode:
                setMode(3);
                break;
            case R.id.smartMode:
                setMode(4);
                break;
            case R.id.heatPumpMode:
                setMode(5);
                break;
            case R.id.increaseTempBtn:
                // A fast repeat tap is dropped, so one step is sent per press.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                addTemp();
                break;
            case R.id.reduceTempBtn:
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                reduceTemp();
                break;
            case R.id.layout_top_right_icon:
                // The device is published through these shared holders before the function screen
                // opens. The favorite bean goes along as an extra and is null if it has not loaded
                // yet.
                Content.mCurrentDevice = mDevice;
                Content.currDevice = mDevice.getApplianceInfo();
                App.getInstance().setCurrentDevice(mDevice);
                Intent intent = new Intent(this, WHFunctionActivity.class);
                intent.putExtra("KEY_FAVORITE_DATA", mWHFavoriteBean);
                navigate(intent);
                break;
            case R.id.layout_top_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onIconClick(View view, int position) {
        // position indexes mMenus, the same list handed to the menu fragment.
        Menu menu = mMenus.get(position);
        if (menu == null || mWHStatusModel == null) {
            return;
        }
        // With power off, only the schedule and timer icons respond.
        if ((menu.getId() != R.drawable.wh_menu_schedule && menu.getId() != R.drawable.wh_menu_timer) && !mWHStatusModel.getPower()) {
            return;
        }
        // Holiday mode.
        if (mWHStatusModel.getVacationEnable()) {
            if ((R.drawable.wh_menu_holiday != menu.getId() && R.drawable.wh_menu_dr != menu.getId())) {
                return;
            }
        }
        switch (menu.getId()) {
            case R.drawable.wh_menu_disinfection:
                navigate(WHDisinfectionActivity.class);
                break;
            case R.drawable.wh_menu_favorite:
                if (mWHStatusModel.getVacationEnable()) {
                    postShowToast(R.string.favoritecannotbeusedunderholidaymode);
                } else {
                    executeFavorite();
                }
                break;
            case R.drawable.wh_menu_holiday:
                // An active holiday is cancelled with a count of 0; an inactive one opens the day
                // picker.
                if (menu.isOn()) {
                    setHolidayConfig(false, 0);
                } else {
                    showHolidayDialog();
                }
                break;
            case R.drawable.wh_menu_timer:
                navigate(WHTimerListActivity.class);
                break;
            case R.drawable.wh_menu_schedule:
                navigate(WHScheduleMainActivity.class);
                break;
            case R.drawable.wh_menu_dr:
                // Turning dr off is sent at once; turning it on goes through showDRTip.
                if (menu.isOn()) {
                    setDrEnable(false);
                } else {
                    showDRTip();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStatusChange(DeviceBean deviceBean) {
        // After a command with a delayed query, the first status push to arrive is ignored and the
        // flag cleared, whichever push that is.
        if (mIsQueryDeviceDelay) {
            mIsQueryDeviceDelay = false;
            // 排除10s超时轮询影响
            return;
        }
        // Pushes that are not water heater status are ignored.
        if (deviceBean == null || !(deviceBean instanceof WHStatusModel)) {
            return;
        }
        // The pushed object replaces the local model, so local edits not yet confirmed are
        // overwritten by the device's state.
        mWHStatusModel = (WHStatusModel) deviceBean;
        mWHB1Model = mWHStatusModel.getWHB1Model();
        if (mWHB1Model != null) {
            mIsNewVersionWaterHeater = mWHB1Model.isNewVersionWaterHeater();
        }
        // Tip text is rebuilt on every push. The rest of the screen repaints only when the model
        // reports that this request id needs a UI update.
        generateMaintenanceTipData();
        if (mWHStatusModel.isNeedUpdateUI(WHRequestIDHelper.REQUEST_ID)) {
            L.d("isNeedUpdateUI", "true");
            refresh();
        }
    }

    /**
     * Returns whether the sheet can be toggled and shows or hides the arrow to match. Example: an
     * old-version heater outside the North America region with dr support has timer, schedule,
     * holiday, disinfection and dr, five menus, so the arrow shows. A new-version heater with the
     * same settings has three menus and hides it.
     */
    private boolean checkNeedArrowEnable() {
        if (mMenus == null || mArrowUpAnimateView == null) {
            return false;
        }
        if (mMenus.size() > 4) {
            mArrowUpAnimateView.setVisibility(View.VISIBLE);
            return true;
        } else {
            mArrowUpAnimateView.setVisibility(View.INVISIBLE);
            return false;
        }
    }

    /**
     * Visibility follows the same conditions that add entries in generateMaintenanceTipData,
     * except the electric-rod exception, which only adds text there.
     */
    private void checkMaintenanceTipVisible() {
        if (mWHStatusModel == null || mMaintenanceTipLayout == null) {
            return;
        }
        boolean lastVisibleState = false;
        // New-version heaters also need the B1 model's reminder switch; older ones use the status
        // flag alone.
        if (mIsNewVersionWaterHeater) {
            if (mWHB1Model != null && mWHB1Model.isMaintenanceReminder() && (mWHStatusModel.getMaintenanceReminderStatus())) {
                lastVisibleState = true;
            }
        } else {
            if ((mWHStatusModel.getMaintenanceReminderStatus())) {
                lastVisibleState = true;
            }
        }
        if (mWHStatusModel.isHighTempReminder()) {
            lastVisibleState = true;
        }
        if (mWHStatusModel.isSupportDr()) {
            // Only dr option 4 counts here, as it does in the tip list.
            switch (mWHStatusModel.getDrOption()) {
                case 4:
                    lastVisibleState = true;
                    break;
            }
        }
        if (lastVisibleState) {
            mMaintenanceTipLayout.setVisibility(View.VISIBLE);
        } else {
            mMaintenanceTipLayout.setVisibility(View.GONE);
        }
    }

    private void generateMaintenanceTipData() {
        if (mWHStatusModel == null || mTextViewFlipper == null) {
            return;
        }
        // Each true condition adds one line to the flipper. With no lines the flipper is hidden
        // but keeps its space.
        List<String> data = new ArrayList<>();
        if (mIsNewVersionWaterHeater) {
            if (mWHB1Model != null && mWHB1Model.isMaintenanceReminder() && mWHStatusModel.getMaintenanceReminderStatus()) {
                data.add(getString(R.string.wh_label_tmaintenance_reminder_tip));
            }
        } else {
            if (mWHStatusModel.getMaintenanceReminderStatus()) {
                data.add(getString(R.string.wh_label_tmaintenance_reminder_tip));
            }
        }
        if (mWHStatusModel.isHighTempReminder()) {
            data.add(getString(R.string.wh_label_high_temp_reminder_tip));
        }
        if (mWHStatusModel.isSupportDr()) {
            switch (mWHStatusModel.getDrOption()) {
                case 4:
                    data.add(getString(R.string.wh_label_dr_reminder_tip));
                    break;
            }
        }
        if (mWHStatusModel.isElectricRodException()) {
            data.add(getString(R.string.wh_label_electronic_rod_tip));
        }
        if (data.isEmpty()) {
            mTextViewFlipper.setVisibility(View.INVISIBLE);
        } else {
            mTextViewFlipper.setVisibility(View.VISIBLE);
            mTextViewFlipper.setData(data);
        }
    }

    /**
     * Returns "" when there is no status. Otherwise it looks up a string resource by a name built
     * from a prefix and the error code; for example, code 3 on a new-version heater gives
     * "wh_error_flag_new_3".
     */
    private String generateErrorTipData() {
        if (mWHStatusModel == null) {
            return "";
        }
        String errorTip = "";
        try {
            if (mIsNewVersionWaterHeater) {
                // When no such resource exists, getIdentifier returns 0 and getString throws, so
                // the catch leaves errorTip empty and refresh shows the current temperature
                // instead.
                errorTip = getString(getResources().getIdentifier(String.format("%s%s", "wh_error_flag_new_", mWHStatusModel.getErrorCode()), "string", getPackageName()));
            } else {
                errorTip = getString(getResources().getIdentifier(String.format("%s%s", "wh_error_flag_", mWHStatusModel.getErrorCode()), "string", getPackageName()));
            }
            if (!TextUtils.isEmpty(errorTip)) {
                // A found message is prefixed with the error-code label.
                errorTip = String.format("%s %s", getString(R.string.wh_label_error_code), errorTip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, "generateErrorTipData:  " + e.getMessage());
        }
        return errorTip;
    }

    /**
     * Builds the icon list handed to the menu fragment. Which of the built entries are added
     * depends on the heater version, the region and dr support.
     */
    private void initMenuData() {
        if (mMenus == null) {
            mMenus = new ArrayList<>();
        }
        Menu menu_schedule = new Menu();
        // setOnEnable(false) keeps refreshMenuUI from changing this entry's on state.
        menu_schedule.setOnEnable(false);
        menu_schedule.setId(R.drawable.wh_menu_schedule);
        menu_schedule.setTypeStr("schedule");
        menu_schedule.tagTxt = getResources().getString(R.string.wh_label_schedule);

        Menu menu_favorite = new Menu();
        menu_favorite.setOnEnable(false);
        menu_favorite.setId(R.drawable.wh_menu_favorite);
        menu_favorite.setTypeStr("favorite");
        menu_favorite.tagTxt = getResources().getString(R.string.favorite);

        Menu menu_holiday = new Menu();
        menu_holiday.setId(R.drawable.wh_menu_holiday);
        menu_holiday.setTypeStr("holiday");
        menu_holiday.tagTxt = getResources().getString(R.string.wh_label_holiday);

        Menu menu_maintenance = new Menu();
        menu_maintenance.setId(R.drawable.wh_menu_maintenance);
        menu_maintenance.setTypeStr("maintenance");
        menu_maintenance.tagTxt = getResources().getString(R.string.wh_label_maintenance_reminder);

        Menu menu_disinfection = new Menu();
        menu_disinfection.setId(R.drawable.wh_menu_disinfection);
        if (mIsNewVersionWaterHeater) {
            menu_disinfection.setTypeStr("disinfection_v2");
        } else {
            menu_disinfection.setTypeStr("disinfection");
        }
        // In the North America region, the disinfection label uses the self-clean wording, and the
        // entry itself is left out of the list below.
        if (RegionHelper.ifUserIsNorthAmericaRegion()) {
            menu_disinfection.tagTxt = getResources().getString(R.string.wh_label_disinfection_self_clean);
        } else {
            menu_disinfection.tagTxt = getResources().getString(R.string.wh_label_disinfection);
        }

        Menu menu_timer = new Menu();
        menu_timer.setId(R.drawable.wh_menu_timer);
        menu_timer.setTypeStr("timer");
        menu_timer.tagTxt = getResources().getString(R.string.timer);

        Menu menu_dr = new Menu();
        menu_dr.setId(R.drawable.wh_menu_dr);
        menu_dr.setTypeStr("dr");
        menu_dr.tagTxt = getResources().getString(R.string.wh_label_dr);

        // Timer and schedule are listed first, and only for old-version heaters.
        if (!mIsNewVersionWaterHeater) {
            mMenus.add(menu_timer);
            mMenus.add(menu_schedule);
        }
        mMenus.add(menu_holiday);
        if (!RegionHelper.ifUserIsNorthAmericaRegion()) {
            mMenus.add(menu_disinfection);
        }
        if (mWHStatusModel != null && mWHStatusModel.isSupportDr()) {
            mMenus.add(menu_dr);
        }

        if (mDevice != null) {
            // Every entry carries the device.
            for (Menu menu : mMenus) {
                menu.setDevice(mDevice);
            }
        }
    }

    private void refreshMenuUI() {
        if (mMenus != null && !mMenus.isEmpty()) {
            for (Menu menu : mMenus) {
                // Only entries with isOnEnable true are synced, and only while power is on. With
                // power off they keep their last on state.
                if (menu.isOnEnable() && mWHStatusModel.getPower()) {
                    switch (menu.getId()) {
                        case R.drawable.wh_menu_disinfection:
                            // New-version heaters show the forced-disinfection flag; older ones
                            // show the plain one.
                            if (mIsNewVersionWaterHeater) {
                                menu.setOn(mWHStatusModel.getDisinfectForceFuncEnable());
                            } else {
                                menu.setOn(mWHStatusModel.getDisinfectFuncEnable());
                            }
                            break;
                        case R.drawable.wh_menu_dr:
                            menu.setOn(mWHStatusModel.isDrEnable());
                            break;
                        case R.drawable.wh_menu_holiday:
                            menu.setOn(mWHStatusModel.getVacationEnable());
                            break;
                        case R.drawable.wh_menu_maintenance:
                            menu.setOn(mWHStatusModel.getMaintenanceReminderStatus());
                            break;
                    }
                }
            }
        }
        // Every page repaints from the same Menu objects updated above.
        if (mFragments != null && mFragments.length > 0) {
            for (WHMenuFragment fragment : mFragments) {
                fragment.refresh();
            }
        }
    }

    private void initMenuView() {
        initMenuFragments();
        mMenuVp = (ViewPager) findViewById(R.id.menu_vp);
        // The adapter receives mFragments as built by initMenuFragments, so that method must run
        // first.
        mFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments);
        mMenuVp.setAdapter(mFragmentAdapter);
    }

    protected void initMenuFragments() {
        WHMenuFragment fragment;
        // Fewer than 13 menus fit one page; at 13 or more, no page is created here.
        final int size = 13;
        if (mMenus != null && mMenus.size() < size) {
            mFragments = new WHMenuFragment[1];
            // After a turn or a restore the pager shows the page that the system rebuilt, under
            // FragmentPagerAdapter's tag and without menus or listener, so that page gets them.
            fragment = (WHMenuFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.menu_vp + ":0");
            if (fragment == null) {
                fragment = WHMenuFragment.newInstance(mMenus);
            }
            mFragments[0] = fragment;
            mFragments[0].setBeanList(mMenus);
            mFragments[0].setOnClickListener(this);
        }
    }

    /**
     * Expand animation: the power and temperature buttons hide, and both center views rise by
     * topMargin while scaling to 60 percent over 200 ms. If checkMenuLayoutHeight has not set
     * topMargin yet, the rise is 0.
     */
    private void outMenuAnimation() {
        mPowerBtn.setVisibility(View.GONE);
        mPowerBtnClose.setVisibility(View.GONE);
        mAddTempBtn.setVisibility(View.GONE);
        mReduceTempBtn.setVisibility(View.GONE);
        ObjectAnimator a1 = ObjectAnimator.ofFloat(mCenterOpenView, "translationY", 0, 0 - topMargin);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(mCenterOpenView, "scaleX", 1f, 0.8f, 0.6f);
        ObjectAnimator a3 = ObjectAnimator.ofFloat(mCenterOpenView, "scaleY", 1f, 0.8f, 0.6f);
        ObjectAnimator a4 = ObjectAnimator.ofFloat(mCenterCloseView, "translationY", 0, 0 - topMargin);
        ObjectAnimator a5 = ObjectAnimator.ofFloat(mCenterCloseView, "scaleX", 1f, 0.8f, 0.6f);
        ObjectAnimator a6 = ObjectAnimator.ofFloat(mCenterCloseView, "scaleY", 1f, 0.8f, 0.6f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(a1, a2, a3, a4, a5, a6);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Reverse of outMenuAnimation: the buttons return, and both views move from -topMargin and 60
     * percent back to rest at full size.
     */
    private void inMenuAnimation() {
        mPowerBtn.setVisibility(View.VISIBLE);
        mPowerBtnClose.setVisibility(View.VISIBLE);
        mAddTempBtn.setVisibility(View.VISIBLE);
        mReduceTempBtn.setVisibility(View.VISIBLE);
        ObjectAnimator b1 = ObjectAnimator.ofFloat(mCenterOpenView, "translationY", 0 - topMargin, 0);
        ObjectAnimator b2 = ObjectAnimator.ofFloat(mCenterOpenView, "scaleX", 0.6f, 0.8f, 1.0f);
        ObjectAnimator b3 = ObjectAnimator.ofFloat(mCenterOpenView, "scaleY", 0.6f, 0.8f, 1.0f);
        ObjectAnimator b4 = ObjectAnimator.ofFloat(mCenterCloseView, "translationY", 0 - topMargin, 0);
        ObjectAnimator b5 = ObjectAnimator.ofFloat(mCenterCloseView, "scaleX", 0.6f, 0.8f, 1.0f);
        ObjectAnimator b6 = ObjectAnimator.ofFloat(mCenterCloseView, "scaleY", 0.6f, 0.8f, 1.0f);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setDuration(200);
        animatorSet1.playTogether(b1, b2, b3, b4, b5, b6);
        animatorSet1.setDuration(200);
        animatorSet1.start();
    }

    private void startArrowAnimator() {
        if (mArrowUpAnimateView == null) {
            return;
        }
        try {
            // Stopping before starting restarts the animation from its first frame each time the
            // activity resumes.
            Drawable mAnimateDrawable = mArrowUpAnimateView.getDrawable();
            if (mAnimateDrawable instanceof Animatable) {
                ((Animatable) mAnimateDrawable).stop();
                ((Animatable) mAnimateDrawable).start();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void stopArrowAnimator() {
        if (mArrowUpAnimateView == null) {
            return;
        }
        try {
            // Stops only a running animation; a drawable that is not Animatable is left alone.
            Drawable mAnimateDrawable = mArrowUpAnimateView.getDrawable();
            if (mAnimateDrawable instanceof Animatable) {
                if (((Animatable) mAnimateDrawable).isRunning()) {
                    ((Animatable) mAnimateDrawable).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryBasicControlStatus() {
    }

    /**
     * The mode code is written into the model, then the control frame is sent. See refreshModeUI
     * for the code values.
     */
    private void setMode(int mode) {
        mWHStatusModel.setMode(mode);
        executeBasicControlStatus();
    }

    /**
     * true:power on
     * false:power off
     */
    private void setPower(boolean power) {
        // As with setMode, the model is changed locally first and then sent.
        mWHStatusModel.setPower(power);
        executeBasicControlStatus();
    }

    private void reduceTemp() {
        // Steps in display units. A set point of 50 with a minimum of 35 gives 49, which is sent.
        // At 35 the result 34 is below the minimum, so a toast shows and nothing is sent.
        int tempSet = WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getTempSet(), mWHStatusModel.isCelsiusUnit()) - 1;
        if (tempSet < WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMinTempSet(), mWHStatusModel.isCelsiusUnit())) {
            showToast(R.string.down_limit);
            return;
        }
        updateTemp(tempSet);
    }

    private void addTemp() {
        // Mirror of reduceTemp against the maximum: 60 with a maximum of 60 would give 61, so the
        // up-limit toast shows instead.
        int tempSet = WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getTempSet(), mWHStatusModel.isCelsiusUnit()) + 1;
        if (tempSet > WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getMaxTempSet(), mWHStatusModel.isCelsiusUnit())) {
            showToast(R.string.up_limit);
            return;
        }
        updateTemp(tempSet);
    }

    private void updateTemp(int temp) {
        // The dial and buttons work in display units, so the value is converted back with
        // covertModelTemp, the counterpart of covertDisplayTemp, before it is stored.
        int modelTemp = WHTemperatureUtil.covertModelTemp(temp, mWHStatusModel.isCelsiusUnit());
        mWHStatusModel.setTemp(modelTemp);
        executeBasicControlStatus();
    }

    private void setTempUnitToF() {
        // Unit code 1 selects Fahrenheit and 0 Celsius, the same flag executeFavorite reads
        // through getTempUnit.
        mWHStatusModel.setTempUnit(1);
        executeBasicControlStatus();
    }

    private void setTempUnitToC() {
        mWHStatusModel.setTempUnit(0);
        executeBasicControlStatus();
    }

    private void showHolidayDialog() {
        // The dialog is built once and reused, so later openings keep the first preselected day
        // and maximum.
        if (mWHHolidayDialog == null) {
            // The picker is zero-based: a count of 7 preselects index 6, and 0 clamps to index 0.
            // Without a B1 model the maximum is 180 days.
            int curItemPosition = mWHStatusModel.getHolidayCount() > 0 ? mWHStatusModel.getHolidayCount() - 1 : 0;
            int maxDay = mWHB1Model != null ? mWHB1Model.getHolidayMax() : 180;
            mWHHolidayDialog = new WHHolidayDialog(this, curItemPosition, maxDay);
            mWHHolidayDialog.setConfirmOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     *selectedIndex from 0
                     * dayIndex from 1
                     */
                    int dayIndex = mWHHolidayDialog.getSelectedIndex() + 1;
                    // Example: picking index 6 sends a holiday of 7 days.
                    setHolidayConfig(true, dayIndex);
                    mWHHolidayDialog.getDialog().dismiss();
                }
            });
            mWHHolidayDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWHHolidayDialog.getDialog().dismiss();
                }
            });
            mWHHolidayDialog.builderDialog();
        }
        mWHHolidayDialog.show();
    }

    private void setHolidayConfig(boolean setOn, int holidayCount) {
        // Holiday changes use the delayed query, and refresh repaints again from the local model.
        mWHStatusModel.setHolidayConfig(setOn, holidayCount);
        executeBasicControlStatus(true);
        refresh();
    }

    private void setDrEnable(boolean setOn) {
        // Sent with the delayed query, like holiday changes.
        mWHStatusModel.setDrEnable(setOn);
        executeBasicControlStatus(true);
    }

    private void showDRTip() {
        // When the stored flag is false, the tip dialog is shown and dr is enabled from its
        // callback. When the flag is true, dr is enabled at once.
        boolean isRemarkRechargeTips = (boolean) SharedPreferencesTool.getObj(this, "IS_REMARK_WATER_HEATER_DR_TIPS", false);
        if (!isRemarkRechargeTips) {
            new WHDRTipDialog(this, v -> {
                setDrEnable(true);
            }).builder().show();
        } else {
            setDrEnable(true);
        }
    }

    private void queryDeviceStatus() {
        mDevice.queryStatusData();
    }

    /**
     * The default path queries status right after the command succeeds.
     */
    private void executeBasicControlStatus() {
        executeBasicControlStatus(false);
    }

    /**
     * @param isDelayQueryStatus
     * 当为true时，delay查询设备返回数据，反之则立刻查询设备返回数据
     */
    private void executeBasicControlStatus(boolean isDelayQueryStatus) {
        if (mWHStatusModel == null || mDevice == null) {
            return;
        }
        // Repaints from the local model before sending, so the screen shows the change without
        // waiting for the device.
        refresh();
        WHBasicControlModel basicControlModel = new WHBasicControlModel();
        // The frame is built from the whole model, not from the single value that changed.
        byte[] body = basicControlModel.toBytes(mWHStatusModel);
        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), body, new IWHCallback() {
            @Override
            public void notifyData(Object o) {
                if (o != null) {
                    if (o instanceof WHBasicControlModel) {
                        // A reply of the control model type is kept. Any reply, including null,
                        // still leads to the status query below.
                        mWHBasicControlModel = (WHBasicControlModel) o;
                    }
                }
                // With the delay, the flag makes onStatusChange drop the next push, and the device
                // is queried again ten seconds later.
                if (isDelayQueryStatus) {
                    mIsQueryDeviceDelay = true;
                    // 10秒后再查询设备
                    RxSchedulerHelper.runOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            queryDeviceStatus();
                        }
                    }, 10 * 1000);
                } else {
                    queryDeviceStatus();
                }
            }

            @Override
            public void notifyErrorData(BaseMessage baseMessage) {
                // On failure only a toast is shown. The model keeps the local change until the
                // next status push replaces it.
                postShowToast(baseMessage.getMessage());
            }
        });
    }

    /**
     * Sets the disinfection flag and sends the disinfection frame. On success or failure it posts
     * a WHQueryDeviceStatusEvent, which onReceiveEvent turns into a status query.
     */
    private void executeDisinfectionSet(boolean enable) {
        if (mWHStatusModel == null || mDevice == null) {
            return;
        }
        mWHStatusModel.setDisinfectFuncEnable(enable);
        WHDisinfectControlModel disinfectControlModel = new WHDisinfectControlModel();
        byte[] body = disinfectControlModel.toBytes(mWHStatusModel);
        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), body, new IWHCallback() {
            @Override
            public void notifyData(Object o) {
                EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
            }

            @Override
            public void notifyErrorData(BaseMessage baseMessage) {
                postShowToast(baseMessage.getMessage());
                EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
            }
        });
    }

    private void fetchFavoriteData() {
        if (mDevice == null) {
            return;
        }
        String subUrl = "/expressRun/get";
        // The body is a JSON object whose applianceId is the raw device id, with no quotes around
        // it.
        String jsonBody = "{\"applianceId\":" + mDevice.getDeviceId() + "}";
        RequestUtils.request(subUrl, jsonBody, new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                // A reply that does not convert yields an empty bean, so a successful call always
                // leaves a bean. The appliance id is filled in either way.
                mWHFavoriteBean = (WHFavoriteBean) HttpResponseConvertUtil.convertObject(WHFavoriteBean.class, bundle);
                if (mWHFavoriteBean == null) {
                    mWHFavoriteBean = new WHFavoriteBean();
                }
                mWHFavoriteBean.setApplianceId(mDevice.getDeviceId());
            }

            @Override
            public void onError(MSmartErrorMessage msmartErrorMessage) {
            }
        });
    }

    private void updateFavoriteData(WHFavoriteBean bean) {
        if (bean == null) {
            return;
        }
        String subUrl = "/expressRun/update";
        RequestUtils.request(subUrl, bean, new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                // After a successful save, the favorite is fetched again and listeners get true. A
                // failure shows a toast and reports false.
                fetchFavoriteData();
                EventBus.getDefault().post(new WHUpdateFavoriteNotifyEvent(true));
            }

            @Override
            public void onError(MSmartErrorMessage msmartErrorMessage) {
                postShowToast(msmartErrorMessage.getErrorMessage());
                EventBus.getDefault().post(new WHUpdateFavoriteNotifyEvent(false));
            }
        });
    }

    private void executeFavorite() {
        // Does nothing until the favorite has loaded.
        if (mWHFavoriteBean == null || mWHStatusModel == null) {
            return;
        }
        // The favorite mode is set first. The temperature is then validated for the current unit,
        // where getTempUnit 0 means Celsius.
        mWHStatusModel.setMode(mWHFavoriteBean.getMode());
        boolean mode = mWHStatusModel.getTempUnit() == 0;
        boolean isRange = true;
        // calculateValidateTemp receives the unit flag and isRange true. Its result goes straight
        // into the model, with no display conversion.
        int temp = WHFavoriteBean.calculateValidateTemp(mode, isRange, mWHFavoriteBean.getTemperature());
        mWHStatusModel.setTemp(temp);
        executeBasicControlStatus();
    }

    ////////////////////////Event Dispatch///////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHQueryDeviceStatusEvent event) {
        if (event == null) {
            return;
        } else {
            // Sub-screens post this event to request a fresh status query.
            queryDeviceStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateTempUnitEvent event) {
        // A repeat of this event within the guard's window is dropped, so one change sends one
        // command.
        if (ClickUtil.isFastDoubleClick(9999, 1500)) {
            L.d(TAG, "onReceiveEvent WHUpdateTempUnitEvent again");
            return;
        }
        if (event == null) {
            return;
        } else if (event.isCelsiusUnit()) {
            setTempUnitToC();
        } else {
            setTempUnitToF();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateFavoriteEvent event) {
        if (event == null) {
            return;
        } else if (event.isNeedUpdate()) {
            WHFavoriteBean mNewFavoriteBean = event.getFavoriteBean();
            // The new bean takes over the applianceId of mWHFavoriteBean before it is sent for
            // update, or the device id when that bean has not been loaded yet.
            if (mWHFavoriteBean != null) {
                mNewFavoriteBean.setApplianceId(mWHFavoriteBean.getApplianceId());
            } else if (mDevice != null) {
                mNewFavoriteBean.setApplianceId(mDevice.getDeviceId());
            }
            updateFavoriteData(event.getFavoriteBean());
        } else {
            EventBus.getDefault().post(new WHUpdateFavoriteEvent(mWHFavoriteBean, false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(UpdateDeviceNameEvent event) {
        if (event == null || TextUtils.isEmpty(event.getName())) {
            return;
        } else {
            // Only a non-empty name updates the title.
            initTitle(event.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateScheduleModeEvent event) {
        if (event == null) {
            return;
        } else {
            // The schedule mode is stored and sent, followed by an immediate status query.
            mWHStatusModel.setScheduleMode(event.getMode());
            executeBasicControlStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateDisinfectionStatusEvent event) {
        if (event == null) {
            return;
        } else {
            // Only the local flag and the menu icons change here; no command is sent.
            mWHStatusModel.setDisinfectFuncEnable(event.isOn());
            refreshMenuUI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateMaxTargetTempEvent event) {
        if (event == null) {
            return;
        } else {
            // The event temperature is in display units and is converted with covertModelTemp. It
            // is written to both the set-up and the set maximum, then the screen repaints and a
            // command goes out with the delayed query.
            int maxTempC = WHTemperatureUtil.covertModelTemp(event.getTemp(), mWHStatusModel.isCelsiusUnit());
            mWHStatusModel.setMaxTempSetUp(maxTempC);
            mWHStatusModel.setMaxTempSet(maxTempC);
            refresh();
            executeBasicControlStatus(true);
        }
    }
}
