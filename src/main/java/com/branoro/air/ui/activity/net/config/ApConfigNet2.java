/*
 * Shows the first step of access-point network setup: it reads the device type and subtype from
 * Content.mNetBean, picks the matching instruction text and illustration, and enables Next only
 * while the confirmation checkbox is ticked. initView reads mType and mSubType, so it relies on
 * loadData having set them first. Next stops the BLE scan and moves on to ApConfigNet3. scanBle
 * can register a ConfigManger listener that opens a device-list dialog once, after the first scan
 * finishes. onDestroy clears the ConfigManger callbacks, stops configuration and scanning, and
 * dismisses that dialog.
 */
package com.branoro.air.ui.activity.net.config;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ble.CallBack;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.activity.net.ble.ConfigNetDialog;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;
import com.permissionx.guolindev.PermissionX;

/**
 * 第1步操作(ap界面)
 */
public class ApConfigNet2 extends JBaseActivity {

    private ImageView mCenterImg;
    private TextView mApTipTxt;
    private TextView mApCheckTipTxt;
    private CheckBox mApCheckBox;
    private Button mNextBtn;
    /**
     * Stays null until showNetDialog first runs initNetDialog; once created it is also registered
     * as a ConfigManger callback.
     */
    private ConfigNetDialog mBleNetDialog;
    private TextView mTitleTipTxt;

    public static final String TAG = "ApConfigNet2";
    /**
     * Cleared by the first onBleScanDone even when both result lists are empty, so later scan
     * results never open the dialog automatically.
     */
    private boolean isFirstShowNetDialog = true;

    /**
     * Compared with exact strings such as "0xFD"; any value not matched by initView's branches
     * falls through to the air-conditioner subtype checks.
     */
    String mType;
    int mSubType;

    @Override
    public void loadData() {
        mType = Content.mNetBean.getDeviceType();
        mSubType = Content.mNetBean.getDeviceSubType();
        L.d(TAG, "mType: " + mType);
        L.d(TAG, "mSubType: " + mSubType);
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, true,  ResourseUtils.getColor(this,R.color.white));
        initBarHeight(0);
        ((RelativeLayout) findViewById(R.id.action_bar)).setBackgroundColor(ResourseUtils.getColor(this,R.color.white));
        ((TextView) findViewById(R.id.layout_top_right_text)).setTextColor(ResourseUtils.getColor(this,R.color.black));
        initTopLeft(true, R.drawable.icon_back_);
        initTopRight(true, 1, R.string.action_bar_quit);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_config_layout_202304_2;
    }

    @Override
    public void initView() {
        mCenterImg = findViewById(R.id.centerImg);
        mApTipTxt = findViewById(R.id.firstTip);
        mApCheckTipTxt = findViewById(R.id.optionTip);
        mTitleTipTxt = findViewById(R.id.titleTip);
        mApCheckBox = findViewById(R.id.ApCheck);
        mNextBtn = findViewById(R.id.button);
        mNextBtn.setOnClickListener(this);

        // True in the branches that already put image spans into mApTipTxt; it skips the
        // plain-text assignment below and switches the check tip to its icon version.
        boolean needShowImperialCopper = false;
        String anotherTipStr = "";
        // Defaults apply when no branch overrides them, e.g. 0xCD with subtype 3, or the final
        // branch with a subtype other than 2, 3, 5 or 6.
        int tipStrid = R.string.net_content_split_2;
        int tipResId = R.drawable.add_device_config_split_two;
        if ("0xFD".equals(mType)
        ) {
            tipStrid = R.string.net_content_humidifier_2;
            tipResId = R.drawable.add_device_config_humi_two;
        } else if ("0xA1".equals(mType)) {
            //除湿机 0xa1，子类型1使用单独的图片和翻译
            tipStrid = (mSubType == 1 ? R.string.net_content_dm_2 : R.string.net_content_dehumidifier_2);
            if (mSubType == 1) {
                tipResId = R.drawable.add_device_config_dm_two;
            } else {
                tipResId = R.drawable.add_device_config_dehu_two;
            }
        } else if ("0xC3".equals(mType)) {
            tipStrid = R.string.net_content_air2water_2;
            tipResId = R.drawable.add_device_config_air2water_two;
            needShowImperialCopper = true;
            // The tip is set here with inline images, so needShowImperialCopper must be true to
            // stop the plain string from overwriting it below.
            SpannableString stringspan = StringUtils.formatStrImage(this, getResources().getString(tipStrid), R.drawable.ic_air2water_config_net_function, R.drawable.ic_air2water_config_net_wifi, R.drawable.ic_air2water_config_net_confirm);
            mApTipTxt.setText(stringspan);
        } else if ("0xCD".equals(mType)) {
            if (mSubType == 1) {
                tipStrid = R.string.net_content_water_heater_2;
                tipResId = R.drawable.add_device_config_waterheater_two;
                needShowImperialCopper = true;
                SpannableString stringspan = StringUtils.formatStrImage(this, getResources().getString(tipStrid), R.drawable.ic_waterheater_config_net_function, R.drawable.ic_waterheater_config_net_function_1_yellow);
                mApTipTxt.setText(stringspan);
            } else if (mSubType == 2) {
                //S3
                //铜头
                tipStrid = R.string.net_content_water_heater_subtype_2;
                tipResId = R.drawable.add_device_config_waterheater_two_subtype_02;
                needShowImperialCopper = true;
                SpannableString stringspan = StringUtils.formatStrImage(this, getResources().getString(tipStrid), R.drawable.ic_waterheater_config_net_function_power_yellow, R.drawable.ic_waterheater_config_net_function_1_yellow);
                mApTipTxt.setText(stringspan);
            }
        } else if ("0x4F".equals(mType)) {
            //新风机
            tipStrid = R.string.net_content_fresh_air_2;
            tipResId = R.drawable.add_device_config_fresh_air_two;
            needShowImperialCopper = true;
            // Uses the local formatStrImage with id 1, so the orange colouring starts one
            // character before the {1#pic} placeholder and runs to the end of the text.
            SpannableString stringspan = formatStrImage(this, getResources().getString(tipStrid), 1,R.drawable.ic_waterheater_config_net_function_1_yellow);
            mApTipTxt.setText(stringspan);
        } else {
            if (mSubType == 3) {
                tipStrid = R.string.net_content_window_2;
                tipResId = R.drawable.add_device_config_window_airc_two;
            } else if (mSubType == 2) {
                tipStrid = R.string.net_content_portable_2;
                tipResId = R.drawable.add_device_config_portable_airc_two;
                // Only the portable subtype supplies an extra title tip; the other branches leave
                // the layout's title text unchanged.
                anotherTipStr = getString(R.string.ap_config_2_title_antoher_tips);
            } else if (mSubType == 5) {
                tipStrid = R.string.net_content_ptac_2;
                tipResId = R.drawable.add_device_config_ptac_airc_two;
            } else if (mSubType == 6) {
                tipStrid = R.string.net_content_cabinet_2;
                tipResId = R.drawable.add_device_config_cabinet_airc_two;
            }
        }
        if (!needShowImperialCopper) {
            String content = getString(tipStrid);
            // The resource text embeds a blue colour code; swapping it for orange keeps the
            // plain-text tips in the same highlight colour the span-based tips use.
            if (content.contains("#3298FD")) {
                content = content.replace("#3298FD", "#FF8225");
            }
            setText(mApTipTxt, content);
        }
        if (needShowImperialCopper) {
            SpannableString stringspan = StringUtils.formatStrImage(this, getResources().getString(R.string.ap_config_2_ap_tips_with_wifi_icon), R.drawable.ic_waterheater_config_net_function_1);
            mApCheckTipTxt.setText(stringspan);
        }

        // Empty when no branch set it, so the title keeps its layout text.
        if (!TextUtils.isEmpty(anotherTipStr)) {
            mTitleTipTxt.setText(anotherTipStr);
        }
        /**
         * 如果是挂机子类型为1，则使用gif
         */
        if ("0xAC".equals(mType) && mSubType == 1) {
            // For 0xAC with subtype 1 the final branch matches no subtype, so the default
            // add_device_config_split_two drawable is the one loaded here as a GIF.
            Glide.with(this).asGif().load(tipResId).set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888).into(mCenterImg);//加载GIF
        }else {
            Glide.with(this).load(tipResId).into(mCenterImg);
        }

        // The button state changes only on checkbox events; before the first toggle it keeps
        // whatever the layout gives it.
        mApCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateNextBtnStatus());

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch only adds the quit and next
        // actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_top_right_text: //点击右上角的“退出”按钮
                doQuitAction();
                break;
            case R.id.button://点击“下一步按钮”
                doNextStepAction();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the refresh to the dialog if it exists, so its content updates when the user
        // returns to this screen.
        refresh();
    }

    @Override
    protected void onDestroy() {
        // The callbacks include the dialog and the scan listener, both of which reference this
        // activity, so they are removed before scanning and configuration are stopped.
        ConfigManger.getInstance().removeAllCallbacks();
        ConfigManger.getInstance().stopConfig();
        ConfigManger.getInstance().stopScanBleDevices();
        // Dismissing the dialog here keeps it from outliving the activity's window.
        if (mBleNetDialog != null) {
            mBleNetDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mBleNetDialog != null) {
            mBleNetDialog.refresh();
        }
    }

    /**
     * 退出配网
     */
    private void doQuitAction() {
        ApConfigHelper.doQuitAction(this);
    }

    /**
     * 点击下一步，跳转ApConfigNet3
     */
    private void doNextStepAction() {
        // The scan is stopped before leaving because this screen's listener would otherwise keep
        // reacting to results while the next step runs.
        ConfigManger.getInstance().stopScanBleDevices();
        navigate(ApConfigNet3.class);
    }

    /**
     * 更新按钮状态
     */
    private void updateNextBtnStatus() {
        // Next is enabled only while the checkbox exists and is checked; every other state
        // disables it.
        if (mApCheckBox != null && mApCheckBox.isChecked()) {
            mNextBtn.setEnabled(true);
        } else {
            mNextBtn.setEnabled(false);
        }
    }

    @SuppressLint("MissingPermission")
    private void scanBle() {
        //安卓12开始需要申请新的权限
        if (Build.VERSION.SDK_INT > 30) {
            // The request is asynchronous; scanning starts only inside the result callback, and
            // only after every permission is granted.
            PermissionX.init(this)
                    .permissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
                    .onForwardToSettings((scope, deniedList) -> {
                        ToastUtil.show(this, getString(R.string.bluetooth_permission_is_not_obtained_please_open_bluetooth_permission_in_settings));
                    })
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                ConfigManger.getInstance().startScanBleDevices();
                            } else {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                // With Bluetooth off, the system enable prompt is shown (request
                                // code 2) instead of scanning.
                                startActivityForResult(enableBtIntent, 2);
                            }
                        } else {
                            ToastUtil.show(this, getString(R.string.bluetooth_permission_is_not_obtained_please_open_bluetooth_permission_in_settings));
                        }
                    });
        } else {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                ConfigManger.getInstance().startScanBleDevices();
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 2);
            }
        }
        // Added right away, without waiting for the asynchronous permission result; of these
        // events only onBleScanDone is handled.
        ConfigManger.getInstance().getCallBacks().add(new CallBack() {
            @Override
            public void onBleScanStart() {

            }

            @Override
            public void onBleScanStop() {

            }

            @Override
            public void onWifiScanDone() {

            }

            @Override
            public void onBleScanDone() {
                // The dialog is touched only on the UI thread, and the first-show flag is read and
                // cleared there.
                RxSchedulerHelper.runOnUIThread(() -> {
                    if (isFirstShowNetDialog) {
                        isFirstShowNetDialog = false;
                        // The dialog opens when either BLE devices or Wi-Fi networks were found;
                        // with both lists empty nothing is shown.
                        if (!ConfigManger.getInstance().getBleInfoList().isEmpty() || !ConfigManger.getInstance().getWifiList().isEmpty()) {
                            showNetDialog();
                        }
                    }
                });

            }

            @Override
            public void onConfigError(MSmartErrorMessage mSmartErrorMessage) {

            }

            @Override
            public void onConfigDone() {

            }

            @Override
            public void onConfigFail() {

            }

            @Override
            public void onStepChanged(int i, int i1, Bundle bundle) {

            }

            @Override
            public void onScanDone() {

            }
        });
    }


    // 展示配网列表
    public void showNetDialog() {
        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // request is dropped.
        if (isFinishing()) {
            return;
        }
        if (mBleNetDialog == null) {
            initNetDialog();
        }
        // A dialog that is already visible is left as is rather than shown again.
        if (!mBleNetDialog.isShowing()) {
            if (isFinishing()) {
                return;
            }
            mBleNetDialog.show();
        }
    }

    /**
     * 初始化蓝牙设备列表
     */
    private void initNetDialog() {
        if (mBleNetDialog == null) {
            // Built once. Registering it as a callback lets it receive ConfigManger events
            // directly. Because it cannot be cancelled, back presses and outside touches do not
            // close it.
            mBleNetDialog = new ConfigNetDialog.Builder(this).create();
            ConfigManger.getInstance().getCallBacks().add(mBleNetDialog);
            mBleNetDialog.setCancelable(false);
            mBleNetDialog.setCanceledOnTouchOutside(false);
            mBleNetDialog.setActivity(this);
        }
    }

    /**
     * Placeholders are numbered from 1 in the order of imgResources, and each is covered by its
     * drawable. id picks the placeholder whose preceding character starts the orange span.
     * Example: txt "Tap {1#pic} then {2#pic}" with id 2 gives the images at 4 and 17, and colours
     * from 16 to the end.
     */
    private SpannableString formatStrImage(Context context, String txt, int id, int... imgResources) {
        SpannableString spannableString = new SpannableString(txt);
        int allSpanStart = -1;
        if (imgResources != null && imgResources.length > 0) {
            int index = 1;
            for (int imgResource : imgResources) {
                // For index 2 this yields "{2#pic}"; replace only swaps the literal "NO" and
                // leaves the braces and "#pic" in place.
                String placeHolder = "{NO#pic}".replace("NO", "" + index);
                int startIndex = txt.indexOf(placeHolder);
                if (index == id) {
                    allSpanStart = startIndex - 1;
                }
                ImageSpan imgSpan = new ImageSpan(context, imgResource);
                // The image span covers exactly the placeholder's characters, so the drawable is
                // shown in place of the placeholder text.
                spannableString.setSpan(imgSpan, startIndex, startIndex + placeHolder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ++index;
            }
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.yellow_color_FFFF8225));
        // The colour span always runs to the end of the string, so every placeholder after the
        // chosen one is inside it too.
        spannableString.setSpan(foregroundColorSpan, allSpanStart, txt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
