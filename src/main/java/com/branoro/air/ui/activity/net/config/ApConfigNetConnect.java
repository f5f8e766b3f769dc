/*
 * Runs the access-point configuration screen for a new device and shows its progress as three step
 * rows. initView builds the rows, a shared progress animator and the device image, then
 * resetConnect hands the router credentials, the device SSID and the region and server parameters
 * to the SDK device manager. SDK step reports move the rows forward. Errors open the failure
 * screen with a message chosen by error code and step, and completion opens the naming or home
 * screen. mCurrentStep, the row list and the animator are shared by every callback, and initView
 * needs loadData to have set mType, mSubType and mDeviceConfigBean first.
 */
package com.branoro.air.ui.activity.net.config;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.activity.net.config.adapter.AddDeviceStepAdapter;
import com.branoro.air.ui.config.AddDeviceBean;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.config.fragment.DeviceConfigBean;
import com.branoro.air.ui.oemserver.deviceconfig.DeviceConfigHelper;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.PermissionUtils;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.BitmapUtils;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.view.CircleWaveView;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.event.ReportEvent;
import com.branoro.iot.sdk.business.internal.config.DeviceApConfigParams;
import com.branoro.iot.sdk.openapi.FunctionConstant;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartCountryChannel;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;
import com.needjava.animateplayer.AnimateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApConfigNetConnect extends JBaseActivity {
    /**
     * AP配网，正在配置中
     **/
    public static final int CONNECTING = 1;

    /**
     * 配置失败
     **/
    public static final int FAILURE = 2;

    /**
     * 配置成功
     **/
    public static final int DONE = 3;

    /**
     * 等待配置
     **/
    public static final int WAITING = 0;

    private static final String TAG = "ApConfigNetConnect";

    /**
     * String resources for the step rows. Its length of three sets the row count, and later code
     * reads rows 0, 1 and 2 by fixed index, so it must keep at least three entries.
     */
    private int[] dataAP = {
            R.string.ap_config_connecting_step_1,
            R.string.ap_config_connecting_step_2,
            R.string.ap_config_connecting_step_3
    };
    /**
     * Row beans shared with mAdapter. Their states are changed in place, and each change is
     * followed by notifyDataSetChanged so the list redraws.
     */
    private List<AddDeviceBean> mAddDeviceStepsList = new ArrayList<>();
    /**
     * One retry listener per row, matched to rows by index in initView, so initListeners must fill
     * this list before the rows are built.
     */
    private List<View.OnClickListener> mTryAgainListeners = new ArrayList<>();
    private CircleWaveView mCircleWaveView;
    private ImageView mDeviceImage;
    private AddDeviceStepAdapter mAdapter;
    private ListView mListView;
    /**
     * One animator reused for every phase. It is restarted with a new duration each time, and its
     * int value is shown as a percentage in the adapter.
     */
    private ValueAnimator mAnimator;
    private CustomDialog mDialogRouter;
    /**
     * Highest step number the SDK has reported in the current attempt. It is reset to 0 on each
     * start, filters out stale reports and selects which row is marked failed.
     */
    private int mCurrentStep = 0;

    private ImageView mFirstStepIv;
    private ImageView mSecondStepIv;
    private AnimateManager mFirstStepAnimateManager;
    private AnimateManager mSecondStepAnimateManager;

    /**
     * 是否需要用户操作
     */
    private boolean mNeedUserOperation = false;

    /**
     * Taken from the DataBase singleton and read for router SSID, password, capabilities and
     * device SSID. It is set to null there once configuration completes.
     */
    private DeviceConfigBean mDeviceConfigBean;
    String mType;
    int mSubType;

    /**
     * Reads the type and subtype of the device being added. A null config bean is only skipped in
     * the log and is not guarded anywhere else.
     */
    @Override
    public void loadData() {
        mType = Content.mNetBean.getDeviceType();
        mSubType = Content.mNetBean.getDeviceSubType();
        mDeviceConfigBean = DataBase.getInstance().getDeviceConfigBean();
        L.d(TAG, "mType: " + mType);
        L.d(TAG, "mSubType: " + mSubType);
        if (mDeviceConfigBean != null) {
            L.d(TAG, "mDeviceConfigBean: " + mDeviceConfigBean.toString());
        }
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, true, ResourseUtils.getColor(this, R.color.white));
        initBarHeight(0);
        RelativeLayout rl = findViewById(R.id.action_bar);
        rl.setBackgroundColor(ResourseUtils.getColor(this, R.color.white));
        TextView tv = findViewById(R.id.layout_top_right_text);
        tv.setTextColor(ResourseUtils.getColor(this, R.color.black));
        initTopLeft(true, R.drawable.icon_back_);
    }

    /**
     * Requests permissions, then builds listeners before rows so rows can take them. It picks the
     * image and wave colour, builds the rows and animator, and finally calls resetConnect to start
     * the first attempt.
     */
    @Override
    public void initView() {
        PermissionUtils.requestNetWorkPermission(this);
        PermissionUtils.requestLocationPermission(this);
        initListeners();

        mDeviceImage = findViewById(R.id.deviceIcon);
        mCircleWaveView = findViewById(R.id.deviceWave);
        mListView = findViewById(R.id.StepList);
        mFirstStepIv = findViewById(R.id.firstStepIV);
        mSecondStepIv = findViewById(R.id.secondStepIV);

        Button btnBack = findViewById(R.id.button);
        btnBack.setOnClickListener(view -> finish());

        TextView remindView = findViewById(R.id.remind);
        // The tips string must contain a format slot that receives the highlighted phrase, so that
        // indexOf finds it. For example, a 5-character phrase found at index 10 is coloured over
        // [10, 15), with the end exclusive.
        String remindText = String.format(getString(R.string.ap_config_4_tips), getString(R.string.ap_config_4_tips_do_not_leave));
        int length = getString(R.string.ap_config_4_tips_do_not_leave).length();
        int index1 = remindText.indexOf(getString(R.string.ap_config_4_tips_do_not_leave));
        SpannableString spannableString = new SpannableString(remindText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
        spannableString.setSpan(colorSpan, index1, length + index1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        remindView.setText(spannableString);

        String type = mType;
        int subType = mSubType;
        // Types are matched as exact, case-sensitive strings. A type that matches none of these
        // branches keeps the image and wave colour set by the layout.
        if ("0xAC".equals(type)) {
            // 01, 02 and 03 are octal literals with the values 1, 2 and 3. Subtype 6 gets its own
            // image, and every other subtype falls back to the first image.
            if (subType == 01) {
                Glide.with(getBaseContext()).load(R.drawable.air_add_device_ac).into(mDeviceImage);
            } else if (subType == 02) {
                Glide.with(getBaseContext()).load(R.drawable.air_add_device_portable_ac).into(mDeviceImage);
            } else if (subType == 03) {
                Glide.with(getBaseContext()).load(R.drawable.air_add_device_window_ac).into(mDeviceImage);
            } else if (subType == 6) {
                Glide.with(getBaseContext()).load(R.drawable.air_add_device_cabinet_ac).into(mDeviceImage);
            } else {
                Glide.with(getBaseContext()).load(R.drawable.air_add_device_ac).into(mDeviceImage);
            }
            mCircleWaveView.setWaveColor(getResources().getColor(R.color.air_device_ac));
        } else if ("0xFD".equals(type)) {
            Glide.with(getBaseContext()).load(R.drawable.air_add_device_hum).into(mDeviceImage);
            mCircleWaveView.setWaveColor(getResources().getColor(R.color.air_device_ac));
        } else if ("0xA1".equals(type)) {
            if (subType == 1) {
                Glide.with(getBaseContext()).load(R.drawable.air_add_device_dm1).into(mDeviceImage);
            } else {
                Glide.with(getBaseContext()).load(R.drawable.air_add_device_dehum1).into(mDeviceImage);
            }
            mCircleWaveView.setWaveColor(getResources().getColor(R.color.air_device_ac));
        } else if ("0xC3".equals(type)) {
            Glide.with(getBaseContext()).load(R.drawable.air_add_device_air2water_connect).into(mDeviceImage);
            mCircleWaveView.setWaveColor(getResources().getColor(R.color.air_device_ac));
        } else if ("0xCD".equals(type)) {
            // mSubType holds the same value as the local subType.
            if (mSubType == 0X01) {
                Glide.with(getBaseContext()).load(R.drawable.air_add_device_waterheater_connect).into(mDeviceImage);
                mCircleWaveView.setWaveColor(getResources().getColor(R.color.device_water_heater));
            } else {
                Glide.with(getBaseContext()).load(R.drawable.air_add_device_waterheater_connect_subtype_02).into(mDeviceImage);
                mCircleWaveView.setWaveColor(getResources().getColor(R.color.device_water_heater));
            }

        } else if ("0x4F".equals(type)) {
            Glide.with(getBaseContext()).load(R.drawable.air_add_device_freshair_connect).into(mDeviceImage);
            mCircleWaveView.setWaveColor(getResources().getColor(R.color.device_fresh_air));
        }
        /**数据**/
        mAddDeviceStepsList.clear();

        // Every row starts as WAITING with retry text. A row gets a listener only when one exists
        // at its index.
        for (int i = 0; i < dataAP.length; i++) {
            AddDeviceBean mBean = new AddDeviceBean();
            mBean.setDeviceAddStep(getResources().getString(dataAP[i]));
            mBean.setDeviceAddState(WAITING);
            mBean.setDeviceAddRetry(getString(R.string.net_config_retry));
            if (i < mTryAgainListeners.size()) {
                mBean.setRetryListener(mTryAgainListeners.get(i));
            }
            mAddDeviceStepsList.add(mBean);
        }

        mAdapter = new AddDeviceStepAdapter(this, WAITING, mAddDeviceStepsList);
        mListView.setAdapter(mAdapter);

        // The 0..100 range is replaced by 0..99 in startAPConnect before the first start. Each
        // frame writes "N%" to the adapter and redraws the list.
        mAnimator = ValueAnimator.ofInt(0, 100);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mAdapter.setProgress(animation.getAnimatedValue() + "%");
            mAdapter.notifyDataSetChanged();
        });
        resetConnect();
        playFirstStepAnim();
        playSecondStepAnim();
    }

    /**
     * All three listeners do the same thing: whichever row's retry is tapped, the whole attempt
     * restarts from the first row.
     */
    private void initListeners() {
        mTryAgainListeners.clear();
        mTryAgainListeners.add(v -> resetConnect());
        mTryAgainListeners.add(v -> resetConnect());
        mTryAgainListeners.add(v -> resetConnect());
    }

    /**
     * Clears every row back to WAITING, then starts a fresh SDK configuration.
     */
    private void resetConnect() {
        tryAgain(0);
        startAPConnect();
    }

    /**
     * Sets rows from index Nemb to the end back to WAITING, so 0 resets all of them.
     */
    private void tryAgain(int Nemb) {
        for (int i = Nemb; i < mAddDeviceStepsList.size(); i++) {
            mAddDeviceStepsList.get(i).setDeviceAddState(WAITING);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 开始连接
     **/
    private void startAPConnect() {
        // Tries to switch Wi-Fi on before configuring. Any exception is printed and ignored, so
        // configuration goes ahead either way.
        try {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null && !wifi.isWifiEnabled()) {
                postShowToast(R.string.please_open_your_wlan);
                wifi.setWifiEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCircleWaveView.startAnimatorSet();
        // Only rows 0 and 1 are set here. When the 35-second timer restarts the attempt without
        // tryAgain, row 2 keeps its current state.
        mAddDeviceStepsList.get(0).setDeviceAddState(CONNECTING);
        mAddDeviceStepsList.get(1).setDeviceAddState(WAITING);
        // Reset so that step reports from this new attempt pass the filter in onStepChangedAction.
        mCurrentStep = 0;
        // Runs 0 to 99 over 20 seconds, so the bar waits at 99% until a step report arrives. Later
        // restarts keep this range and change only the duration.
        mAnimator.setIntValues(0, 99);
        mAnimator.setDuration(20000);
        mAnimator.start();

        // Dereferences mDeviceConfigBean, so it must not be null by the time an attempt starts.
        // The router port is passed as the fixed 6116.
        L.i(TAG, "config info = " + mDeviceConfigBean.toString());
        connect(mDeviceConfigBean.getRouterSSID(), mDeviceConfigBean.getWifiPd(),
                mDeviceConfigBean.getCapabilities(), 6116, mDeviceConfigBean.getDeviceSSID());
    }

    /**
     * 连接ap热点
     **/
    private void connect(final String ssid, final String password, final String networkCapabilities, final int routerPort,
                         final String deviceSSID) {
        try {
            // The name derived from the device SSID is passed to the SDK as the "deviceName"
            // extra.
            String name = Utils.obtainDeviceName(ApConfigNetConnect.this, deviceSSID);
            // ap配网参数
            DeviceApConfigParams deviceConfigParams = new DeviceApConfigParams();
            // The country code is set only when both the zone and its location exist. Otherwise
            // the parameter stays unset.
            if (DeviceConfigHelper.getCurrentZone() != null) {
                if (DeviceConfigHelper.getCurrentZone().getLocation() != null) {
                    deviceConfigParams.setCountryCode(DeviceConfigHelper.getCurrentZone().getLocation().getCountryCode());
                }
            }
            deviceConfigParams.setCountryChannelList(DeviceConfigHelper.getChannelList().toArray(new MSmartCountryChannel[DeviceConfigHelper.getChannelList().size()]));
            if (DeviceConfigHelper.getCurrentZone() != null) {
                // The cast to byte keeps only the low 8 bits of the time zone value.
                deviceConfigParams.setTimeZone((byte) DeviceConfigHelper.getCurrentZone().getMSmartTimeZone());
            }
            // Server domain and port are copied only when ads info exists, and the region id only
            // when a region exists.
            if (DeviceConfigHelper.getAds() != null) {
                deviceConfigParams.setModuleServerDomain(DeviceConfigHelper.getAds().getAdsDomain());
                deviceConfigParams.setModuleServerPort(DeviceConfigHelper.getAds().getAdsPort());
            }
            if (DeviceConfigHelper.getRegion() != null)
                deviceConfigParams.setRegionId(DeviceConfigHelper.getRegion().getCityId());
            deviceConfigParams.setFunctionType(FunctionConstant.MSmartFunctionType.OVERSEAS.value);
            // A null ads object or a non-numeric id throws here. The exception is logged, the ads
            // id stays unset and configuration continues.
            try {
                deviceConfigParams.setAdsId(Integer.parseInt(DeviceConfigHelper.getAds().getAdsId()));
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }
            L.d(TAG, deviceConfigParams.toString());
            // The device manager is fetched from the SDK by its "deviceManager" key. The callback
            // below routes each SDK event back to this activity.
            MSmartUserDeviceManager deviceManager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
            deviceManager.startConfigureDevice(ssid, password, networkCapabilities,
                    routerPort, deviceSSID, deviceConfigParams, new MSmartStepDataCallback<Bundle>() {
                        @Override
                        public void onError(MSmartErrorMessage errCode) {
                            // Stops the animator, timer and SDK session before the error is
                            // handled, so nothing is left running when the failure screen opens.
                            ApConfigNetConnect.this.stopConfigure();
                            ApConfigNetConnect.this.onErrorAction(errCode);
                        }

                        @Override
                        public void onComplete(Bundle bundle) {
                            // Stops the session first, then handles the result, then stores the
                            // password in shared preferences under the router SSID as key.
                            ApConfigNetConnect.this.stopConfigure();
                            ApConfigNetConnect.this.onCompleteAction(bundle);
                            SharedPreferencesTool.put(ContextUtil.getApplicationContext(), ssid, password);
                        }

                        @Override
                        public void onStepChanged(int totalStep, int currentStep, Bundle data) {
                            // Only the bundle is passed on, and onStepChangedAction reads the step
                            // numbers back out of it.
                            ApConfigNetConnect.this.onStepChangedAction(data);
                        }

                    }, new HashMap<String, String>() {
                        {
                            put("deviceName", name);
                        }
                    });
        } catch (Exception e) {
            // Builds a report from the last, outermost stack frame when there is more than one
            // frame, and otherwise from the exception string. It posts a ReportEvent, shows a
            // toast and calls DeviceConfigHelper.check().
            String message = "";
            StackTraceElement[] elements = e.getStackTrace();
            if (elements != null && elements.length > 1) {
                message = message + " " + elements[elements.length - 1].toString();
            } else {
                message = e.toString();
            }
            EventBus.getDefault().post(new ReportEvent("startConfigureDevice", message));
            e.printStackTrace();
            L.e(TAG, message);
            L.e(TAG, e.getMessage());
            postShowToast(e.getMessage());
            DeviceConfigHelper.check();
        }
    }

    /**
     * Reports the error, reads whether the SDK asks for a manual user action, and opens the
     * failure screen with a message chosen from the error code or from mCurrentStep.
     */
    private void onErrorAction(MSmartErrorMessage errCode) {
        EventBus.getDefault().post(new ReportEvent("startConfigureDevice", errCode.toString()));

        String msg = errCode.getErrorMessage();
        int errCodeInt = errCode.getErrorCode();
        printLog("errCode: " + errCodeInt + " Msg: " + msg);
        try {
            Bundle bundle = errCode.getExtras();
            // getExtras may return null, and that exception is caught here like a missing key.
            mNeedUserOperation = bundle.getBoolean("manualOperation");
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "Exception mNeedUserOperation: " + e.getMessage());
        }
        L.i(TAG, "mNeedUserOperation: " + mNeedUserOperation);

        L.i(TAG, "errCode: " + errCodeInt + " Msg: " + msg);

        // 需要用户执行某个操作，跳转失败页提示切换网络
        if (mNeedUserOperation) {
            if (errCodeInt == 12800 || errCodeInt == 12804
                    || errCodeInt == 14848 || errCodeInt == 14852
            ) {
                gotoFailPage(getString(R.string.config_reminder_switch_to_home_wifi, mDeviceConfigBean.getRouterSSID()));
            } else if (errCodeInt == 13056 || errCodeInt == 13058) {
                gotoFailPage(getString(R.string.config_reminder_switch_to_ap, mDeviceConfigBean.getDeviceSSID()));
            } else if (mCurrentStep >= 0 && mCurrentStep < 4) {
                gotoFailPage(getString(R.string.config_reminder_switch_to_ap, mDeviceConfigBean.getDeviceSSID()));
            } else if (mCurrentStep > 8) {
                gotoFailPage(getString(R.string.config_reminder_switch_to_home_wifi, mDeviceConfigBean.getRouterSSID()));
            }
            return;
        } else {
            // 不需用户操作 只显示错误信息
            if (errCodeInt == 15104) {
                gotoFailPage(msg);
            } else if (errCodeInt == 13312) {
                gotoFailPage(msg);
            } else {
                gotoFailPage(StringUtils.errorCodeToString(errCodeInt));
            }
        }

        // 按当前步骤标记失败的阶段
        if (mCurrentStep >= 0 && mCurrentStep < 4) {
            mAddDeviceStepsList.get(0).setDeviceAddState(FAILURE);
            mAdapter.notifyDataSetChanged();
        } else if (mCurrentStep >= 4 && mCurrentStep < 9) {
            mAddDeviceStepsList.get(1).setDeviceAddState(FAILURE);
            mAdapter.notifyDataSetChanged();
        } else {
            mAddDeviceStepsList.get(2).setDeviceAddState(FAILURE);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Clears both shared config holders, then builds an ApplianceInfo from the SDK result keys
     * "deviceID", "deviceSN", "deviceName", "isOnline" and "deviceType".
     */
    private void onCompleteAction(Bundle data) {
        printLog("onComplete");
        ConfigManger.getInstance().setConfigBean(null);
        DataBase.getInstance().setDeviceConfigBean(null);
        printLog(data.toString());
        dismissLoadDialog();
        String applianceId = data.getString("deviceID");
        String deviceSN = data.getString("deviceSN");
        String name = data.getString("deviceName");
        ApplianceInfo applianceInfo = new ApplianceInfo();
        applianceInfo.setApplianceId(applianceId);
        applianceInfo.setName(name);
        applianceInfo.setOnlineStatus(data.getBoolean("isOnline"));
        applianceInfo.setApplianceType(data.getString("deviceType"));
        applianceInfo.setApplianceSN(deviceSN);
        // Both sides are upper-cased, so a reported "0xac" matches "0XAC". 0xFD is not in this
        // list, so it goes to the home screen instead of the naming page.
        if ((applianceInfo.getApplianceType() != null) && (
                "0xC3".toUpperCase().equals(applianceInfo.getApplianceType().toUpperCase())
                        || "0xAC".toUpperCase().equals(applianceInfo.getApplianceType().toUpperCase())
                        || "0xA1".toUpperCase().equals(applianceInfo.getApplianceType().toUpperCase())
                        || "0xCD".toUpperCase().equals(applianceInfo.getApplianceType().toUpperCase())
                        ||"0x4F".toUpperCase().equals(applianceInfo.getApplianceType().toUpperCase())
        )) {
            JumpUtils.goToDeviceNamePage(ApConfigNetConnect.this, applianceInfo);
            finish();
        } else {
            // CLEAR_TOP brings an existing HomeActivity to the front. The "index_page" extra is
            // set to "0".
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_page", "0");
            startActivity(intent);
            finish();
        }
    }

    /**
     * The casts unbox the step values, so a missing "totalStep" or "currentStep" key throws.
     * "manualOperation" is only logged.
     */
    private void onStepChangedAction(Bundle data) {
        int totalStep = (int) data.get("totalStep");
        int currentStep = (int) data.get("currentStep");
        String des = (String) data.get("manualOperation");

        L.i(TAG, "total=" + totalStep);
        L.i(TAG, "curr=" + currentStep);
        L.i(TAG, "des=" + des);
        L.i(TAG, "mCurrentStep=" + mCurrentStep);

        // Drops repeated or older reports. With mCurrentStep at 4, a report of 3 or 4 is ignored.
        if (currentStep <= mCurrentStep) {
            return;
        }
        // Every newer step is recorded, which affects how errors are mapped. Only steps 4, 9 and
        // 10 change the screen.
        mCurrentStep = currentStep;
        // 根据 SDK 上报的步骤更新界面
        switch (currentStep) {

            case 4:
                // end() moves the bar to its final value before it restarts from 0 with the new
                // duration. Row 0 is marked done and row 1 active, and a 35-second timer restarts
                // the attempt unless step 9 or 10 cancels it first.
                mAnimator.end();
                mAddDeviceStepsList.get(0).setDeviceAddState(DONE);
                mAddDeviceStepsList.get(1).setDeviceAddState(CONNECTING);
                mAdapter.notifyDataSetChanged();
                mAnimator.setDuration(30000);
                mAnimator.start();

                startTimer();

                break;

            case 9:
                // Row 1 is marked done and row 2 active. The first-step animation is swapped for a
                // checked icon and the retry timer is cancelled.
                mAnimator.end();
                mAddDeviceStepsList.get(1).setDeviceAddState(DONE);
                mAdapter.notifyDataSetChanged();
                mAddDeviceStepsList.get(2).setDeviceAddState(CONNECTING);
                mAnimator.setDuration(20000);
                mAnimator.start();
                stopFirstStepAnim();
                if (mFirstStepIv != null) {
                    mFirstStepIv.setImageBitmap(BitmapUtils.getBitmap(ApConfigNetConnect.this, R.drawable.icon_ap_config_checked));
                }
                cancelTimer();

                break;

            case 10:
                // Runs the final phase over 60 seconds and asks the user to switch back to home
                // Wi-Fi. If the reports jump straight from 4 to 10, row 1 keeps its CONNECTING
                // state.
                mAnimator.end();
                mAddDeviceStepsList.get(2).setDeviceAddState(CONNECTING);
                mAdapter.notifyDataSetChanged();
                mAnimator.setDuration(60000);
                mAnimator.start();
                cancelTimer();
                showDialogToSwitchHomeWifi();
                break;
            default:
        }
    }

    /**
     * Opens the failure screen and passes the reason as "MSG_KEY".
     */
    private void gotoFailPage(String reason) {
        Intent intent = new Intent(this, ApConfigNetFail.class);
        intent.putExtra("MSG_KEY", reason);
        navigate(intent);
    }

    /**
     * The dialog is built once, and its message holds the router SSID read at that first call. It
     * is shown only when it is not already showing and the activity is not finishing.
     */
    public void showDialogToSwitchHomeWifi() {
        if (mDialogRouter == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(getString(R.string.config_reminder_switch_to_home_wifi, mDeviceConfigBean.getRouterSSID()));
            builder.setPositiveButton(R.string.go_to_wifi_settings, (dialog, which) -> {
                navigate(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            });
            mDialogRouter = builder.create();
            mDialogRouter.setCancelable(true);
        }
        if (!mDialogRouter.isShowing() && !isFinishing()) {
            mDialogRouter.show();
        }
    }

    /**
     * Clears any pending callback first, so only one restart is queued. After 35 seconds it stops
     * the session and calls startAPConnect again without resetting rows through tryAgain.
     */
    private void startTimer() {
        cancelTimer();
        UIHandler.postDelayed(() -> {
            stopConfigure();
            startAPConnect();
        }, 35000);
    }

    private void cancelTimer() {
        // Passing null removes every pending callback and message on UIHandler, not only the
        // restart timer.
        UIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called from both SDK callbacks, from the timer and from onDestroy. cancel() leaves the bar
     * at its current value, and the SDK session is stopped every time.
     */
    private void stopConfigure() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mCircleWaveView.stopAnimatorSet();
        stopAPConnect();
    }

    private void stopAPConnect() {
        cancelTimer();
        MSmartSDKHelper.getUserDeviceManager().stopConfigureDevice();
    }

    /**
     * Stops the timer, the SDK session and both frame animations, and dismisses a visible dialog,
     * so nothing keeps running after the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        stopConfigure();
        stopFirstStepAnim();
        stopSecondStepAnim();
        if (mDialogRouter != null && mDialogRouter.isShowing()) {
            mDialogRouter.dismiss();
        }
    }

    /**
     * Plays a frame animation in the first-step image from a raw resource URI built from the
     * package name. It returns early when the view is missing.
     */
    private void playFirstStepAnim() {
        if (mFirstStepIv == null) {
            return;
        }

        mFirstStepAnimateManager = new AnimateManager();
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131231906");
        mFirstStepAnimateManager.setTerminated();
        mFirstStepAnimateManager.setView(mFirstStepIv);
        mFirstStepAnimateManager.setUri(uri);
        mFirstStepAnimateManager.setType(2);
        mFirstStepAnimateManager.restart(mFirstStepAnimateManager.getInputStream());
    }

    /**
     * Pauses, terminates and detaches the manager, then nulls it, so repeated calls do nothing.
     */
    private void stopFirstStepAnim() {
        if (mFirstStepAnimateManager != null) {
            mFirstStepAnimateManager.setPaused(true);
            mFirstStepAnimateManager.setTerminated();
            mFirstStepAnimateManager.setView(null);
            mFirstStepAnimateManager = null;
        }
    }

    /**
     * Uses the same resource as the first step. This animation is stopped only in onDestroy.
     */
    private void playSecondStepAnim() {
        if (mSecondStepIv == null) {
            return;
        }

        mSecondStepAnimateManager = new AnimateManager();
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131231906");
        mSecondStepAnimateManager.setTerminated();
        mSecondStepAnimateManager.setView(mSecondStepIv);
        mSecondStepAnimateManager.setUri(uri);
        mSecondStepAnimateManager.setType(2);
        mSecondStepAnimateManager.restart(mSecondStepAnimateManager.getInputStream());
    }

    private void stopSecondStepAnim() {

        if (mSecondStepAnimateManager != null) {
            mSecondStepAnimateManager.setPaused(true);
            mSecondStepAnimateManager.setTerminated();
            mSecondStepAnimateManager.setView(null);
            mSecondStepAnimateManager = null;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_config_layout_202304_4_connect;
    }
}
