/*
 * Guides the user through joining the device's own Wi-Fi hotspot during access-point setup, then
 * moves on to ApConfigNetConnect once the phone is on that hotspot. loadData reads the device type
 * from Content.mNetBean and registers a network-state receiver. initView turns that type into a
 * placeholder SSID such as net_cd_xxxx. Readiness is decided by isDeviceWifiOk, which checks the
 * SSID already stored in DeviceConfigBean, or by handleConnectListener, which checks the phone's
 * current SSID and stores it when it matches. Network changes are debounced into
 * handleConnectEvent, while the bottom button either advances or opens a Wi-Fi list dialog, and
 * mHasCalledApConfigNetConnect (reset in onResume) keeps both paths from opening the next page
 * twice.
 */
package com.branoro.air.ui.activity.net.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.oemserver.deviceconfig.DeviceConfigHelper;
import com.branoro.air.ui.tools.ClickUtil;
import com.branoro.air.ui.tools.DeviceConnectUtil;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.cons.Content;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import cz.msebera.android.httpclient.util.TextUtils;

/**
 * AP配网第三步: 引导用户将手机连接至设备热点。
 * 已连接设备热点时，底部按钮进入下一步(ApConfigNetConnect)；
 * 未连接时，底部按钮弹出WiFi列表，供用户选择设备热点。
 */
public class ApConfigNet3 extends JBaseActivity {
    private static final String TAG = "ApConfigNet3";

    private TextView mApTipTxt;
    private TextView mTitleTipTxt;
    private TextView mApSsidTxt;
    private Button mNextBtn;

    // 设备类型 0xAC，0xA1，0xCD
    String mType;
    /**
     * Read from Content.mNetBean and only logged in this class.
     */
    int mSubType;

    /**
     * Built on the first showWifiDialog call and reused afterwards.
     */
    private WifiListBottomDialog mWifiListBottomDialog;
    /**
     * Placeholder SSID shown to the user. initView replaces it, but even this default yields the
     * six-character prefix net_ac that handleConnectListener and handleConnectEvent cut from it.
     */
    private String mTypeSsid = "net_ac_xxxx";

    // 是否调用过ApConfigNetConnect页面
    private volatile boolean mHasCalledApConfigNetConnect = false;

    /**
     * Acts only while this page is on top, so Wi-Fi changes seen while another page is in front
     * are ignored.
     */
    public class WifiConnectBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ActivityStackHelper.getTopActivity() instanceof ApConfigNet3
                    && WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Removing any pending message 0 before posting a new one 900 ms later debounces
                // bursts. For example, five state broadcasts within 900 ms produce a single
                // handleConnectEvent, which runs 900 ms after the last broadcast.
                UIHandler.removeMessages(0);
                Message message = Message.obtain();
                message.what = 0;
                UIHandler.sendMessageDelayed(message, 900);
            }
        }
    }

    private IntentFilter mFilter;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void loadData() {
        // Device type and subtype come from the shared Content.mNetBean.
        mType = Content.mNetBean.getDeviceType();
        mSubType = Content.mNetBean.getDeviceSubType();

        // An empty type falls back to 0xAC, matching the ac defaults used for SSID prefixes
        // elsewhere in this class.
        if (TextUtils.isEmpty(mType)) {
            mType = "0xAC";
        }
        L.d(TAG, "mType: " + mType);
        L.d(TAG, "mSubType: " + mSubType);

        // Registered here and unregistered in onDestroy, so the receiver stays active while the
        // page is in the background too; the top-activity check in onReceive covers that time.
        mBroadcastReceiver = new WifiConnectBroadcastReceiver();
        mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            // Android 13 及以上注册广播需指定导出标志
            registerReceiver(mBroadcastReceiver, mFilter, 2);
        } else {
            registerReceiver(mBroadcastReceiver, mFilter);
        }
    }

    @Override
    public void initBar() {
        // Gives the page a white status bar and action bar, with a black right-hand quit label
        // that onClick handles.
        StatusBarHelper.setStatusColor(ApConfigNet3.this, false, true, ResourseUtils.getColor(ApConfigNet3.this, R.color.white));
        initBarHeight(0);

        RelativeLayout relativeLayout = findViewById(R.id.action_bar);
        relativeLayout.setBackgroundColor(ResourseUtils.getColor(ApConfigNet3.this, R.color.white));
        TextView textView = findViewById(R.id.layout_top_right_text);
        textView.setTextColor(ResourseUtils.getColor(ApConfigNet3.this, R.color.black));
        initTopLeft(true, R.drawable.icon_back_);
        initTopRight(true, 1, R.string.action_bar_quit);
    }

    @Override
    public void initView() {
        mApTipTxt = findViewById(R.id.firstTip);
        mTitleTipTxt = findViewById(R.id.titleTip);
        mApSsidTxt = findViewById(R.id.apName);
        mNextBtn = findViewById(R.id.button);
        mNextBtn.setOnClickListener(this);

        // Maps the device type to the lowercase tag used in the hotspot name. The match is
        // case-sensitive and any other type keeps ac, so 0xA1 gives net_a1_xxxx while 0xa1 gives
        // net_ac_xxxx.
        String type = "ac";

        if ("0xFD".equals(mType)) {
            type = "FD".toLowerCase();
        } else if ("0xC3".equals(mType)) {
            type = "C3".toLowerCase();
        } else if ("0xCD".equals(mType)) {
            type = "CD".toLowerCase();
        } else if ("0xA1".equals(mType)) {
            type = "A1".toLowerCase();
        } else if ("0x4F".equals(mType)) {
            type = "4F".toLowerCase();
        }
        mTypeSsid = String.format("net_%s_xxxx", type);

        mApSsidTxt.setText(mTypeSsid);
        // The title string takes the placeholder SSID and the retry label as its two format
        // arguments.
        setText(mTitleTipTxt, String.format(getString(R.string.ap_config_3_title_tips), mTypeSsid, getString(R.string.text_try_again)));
        setText(mApTipTxt, R.string.ap_config_3_common_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on each return so the label reflects whatever network the phone joined
        // while the page was hidden.
        updateNextStepText();

        // Clearing the flag here lets the user advance again after coming back, for example after
        // backing out of ApConfigNetConnect.
        mHasCalledApConfigNetConnect = false;

        DeviceConfigHelper.check();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadData.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.layout_top_right_text: {   // 最右边退出按钮
                doQuitAction();
                break;
            }

            case R.id.button: {   // 下一步或者显示wifi列表
                doNextStepAction();
                break;
            }

            default:
                break;
        }
    }

    /**
     * 最右边退出按钮的点击事件处理
     */
    private void doQuitAction() {
        ApConfigHelper.doQuitAction(ApConfigNet3.this);
    }

    /**
     * Shows a toast naming the expected hotspot. isFastDoubleClick, keyed on the firstTip id,
     * throttles it so repeated network events do not stack toasts, and isFinishing skips it on a
     * closing page.
     */
    private void showTip() {
        try {
            if (!isFinishing()) {
                if (ClickUtil.isFastDoubleClick(R.id.firstTip)) {
                    return;
                }
                // 设备未连接至设备热点
                String message = String.format(getString(R.string.ap_config_3_connect_device_ssid_tip), mTypeSsid);
                postShowToast(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the stored SSID rather than the live connection. It must be non-empty, start with the
     * type prefix and not end with the XXXX placeholder, all compared ignoring case. With mType
     * 0xCD, net_cd_12AB passes, while net_cd_xxxx and net_ac_12AB fail.
     */
    private boolean isDeviceWifiOk() {
        String deviceSSID = DataBase.getInstance().getDeviceConfigBean().getDeviceSSID();
        String deviceType = mType;
        String type = "net_ac_";
        try {
            if (StringUtils.isNotEmpty(deviceType) && "0xA1".toUpperCase().equals(deviceType.toUpperCase())) {
                type = "net_a1_";
            } else if (StringUtils.isNotEmpty(deviceType) && "0xC3".toUpperCase().equals(deviceType.toUpperCase())) {
                type = "net_c3_";
            } else if (StringUtils.isNotEmpty(deviceType) && "0xCD".toUpperCase().equals(deviceType.toUpperCase())) {
                type = "net_cd_";
            } else if (StringUtils.isNotEmpty(deviceType) && "0x4F".toUpperCase().equals(deviceType.toUpperCase())) {
                type = "net_4f_";
            } else if (StringUtils.isNotEmpty(deviceType) && "0xFD".toUpperCase().equals(deviceType.toUpperCase())) {
                type = "net_fd_";
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }

        L.d(TAG, "deviceSSID: " + deviceSSID);
        L.d(TAG, "deviceType: " + deviceType);
        L.d(TAG, "type: " + type);

        boolean isOk = StringUtils.isNotEmpty(deviceSSID) && StringUtils.isNotEmpty(deviceType) && !deviceSSID.toUpperCase().endsWith("XXXX".toUpperCase()) && deviceSSID.toUpperCase().startsWith(type.toUpperCase());
        return isOk;
    }

    /**
     * 更新底部按钮的提示文字
     */
    private void updateNextStepText() {
        // Defaults to true, so an exception in either check leaves the button reading next rather
        // than the Wi-Fi list label.
        boolean isOk = true;
        try {
            // handleConnectListener runs only when the stored SSID fails, and it may store the
            // current SSID as a side effect.
            isOk = isDeviceWifiOk() || handleConnectListener();
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }

        // The checks above run before this guard, so a matching SSID is still stored even if the
        // button is not bound yet.
        if (null == mNextBtn) {
            return;
        }

        if (isOk) {
            mNextBtn.setText(R.string.next);
        } else {
            mNextBtn.setText(R.string.go_to_wifi_list);
        }
    }

    private void doNextStepAction() {
        /**
         * 如果当前已经是设备热点，那么进入下一步，如果未连接设备热点，那么展示WiFi列表
         */
        try {
            // Recomputed on every click so the choice follows the current network;
            // updateNextStepText then repeats the checks to keep the label in sync.
            boolean isOk = isDeviceWifiOk() || handleConnectListener();
            updateNextStepText();

            L.d(TAG, "doNextStepAction isOk: " + isOk);
            if (isOk) {
                L.d(TAG, "mHasCalledApConfigNetConnect: " + mHasCalledApConfigNetConnect);
                // The flag blocks a second navigation when a click and a debounced network event
                // both arrive before onResume clears it.
                if (!mHasCalledApConfigNetConnect) {
                    navigate(ApConfigNetConnect.class);
                    mHasCalledApConfigNetConnect = true;
                    L.d(TAG, "navigate ApConfigNetConnect mHasCalledApConfigNetConnect: " + mHasCalledApConfigNetConnect);
                }
            } else {
                // Same type-to-prefix mapping as isDeviceWifiOk; the result is handed to the
                // dialog as its SSID prefix.
                String ssidType = "net_ac_";
                String deviceType = mType;
                if (StringUtils.isNotEmpty(deviceType) && "0xA1".toUpperCase().equals(deviceType.toUpperCase())) {
                    ssidType = "net_a1_";
                } else if (StringUtils.isNotEmpty(deviceType) && "0xC3".toUpperCase().equals(deviceType.toUpperCase())) {
                    ssidType = "net_c3_";
                } else if (StringUtils.isNotEmpty(deviceType) && "0xCD".toUpperCase().equals(deviceType.toUpperCase())) {
                    ssidType = "net_cd_";
                } else if (StringUtils.isNotEmpty(deviceType) && "0x4F".toUpperCase().equals(deviceType.toUpperCase())) {
                    ssidType = "net_4f_";
                } else if (StringUtils.isNotEmpty(deviceType) && "0xFD".toUpperCase().equals(deviceType.toUpperCase())) {
                    ssidType = "net_fd_";
                }
                // 去WiFi列表
                showWifiDialog(ssidType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }


    /**
     * 展示wifi列表界面
     */
    private void showWifiDialog(String ssidTypePreString) {
        // The dialog and its prefix are fixed on the first call. Later calls reuse the dialog, so
        // a different ssidTypePreString has no effect then.
        if (null == mWifiListBottomDialog) {
            mWifiListBottomDialog = new WifiListBottomDialog.Builder(this)
                    .setIsFamilyWifi(false)
                    .setSsidTypePreString(ssidTypePreString)
                    .setConnectOnClickListener(v -> {
                        // Dismisses the dialog first, then turns Wi-Fi on if it is off. After that
                        // it asks DeviceConnectUtil to join whatever SSID DeviceConfigBean holds
                        // at the moment of the click.
                        mWifiListBottomDialog.dismiss();
                        try {
                            WifiManager wifiManager = (WifiManager) ContextUtil.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            if (wifiManager != null) {
                                if (!wifiManager.isWifiEnabled()) {
                                    postShowToast(R.string.please_open_your_wlan);
                                    wifiManager.setWifiEnabled(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            L.e(TAG, e.getMessage());
                        }
                        DeviceConnectUtil.connectDeviceBySsid(ContextUtil.getApplicationContext(), DataBase.getInstance().getDeviceConfigBean().getDeviceSSID());
                    })
                    .create();
        }
        mWifiListBottomDialog.show();
        mWifiListBottomDialog.autoRefresh();
    }

    /**
     * Compares the live SSID against the first six characters of mTypeSsid, for example net_cd
     * from net_cd_xxxx. On a match it records that SSID in DeviceConfigBean, so later
     * isDeviceWifiOk calls can pass without another lookup.
     */
    private boolean handleConnectListener() {
        String ssid = DeviceConnectUtil.getCurrentSSID(getApplicationContext());
        boolean isOk = false;

        if (DeviceConnectUtil.isMideaAPWithPre(ssid, mTypeSsid.substring(0, 6))) {
            DataBase.getInstance().getDeviceConfigBean().setDeviceSSID(ssid);
            isOk = true;
        }
        L.d(TAG, "ssid: " + ssid);
        L.d(TAG, "isOK: " + isOk);

        return isOk;
    }

    /**
     * Runs from the debounced message. A matching hotspot goes through doNextStepAction, any other
     * known network shows the tip, and an unreadable or empty SSID does nothing.
     */
    private void handleConnectEvent() {
        String ssid = DeviceConnectUtil.getCurrentSSID(getApplicationContext());
        if (DeviceConnectUtil.isMideaAPWithPre(ssid, mTypeSsid.substring(0, 6))) {
            doNextStepAction();
        } else if (!"<unknown ssid>".equals(ssid) && !"".equals(ssid)) {
            // 设备未连接至设备热点
            showTip();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Message 0 comes from WifiConnectBroadcastReceiver; other codes fall through.
        switch (msg.what) {
            case 0: {
                handleConnectEvent();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_config_layout_202304_3;
    }
}
