/*
 * Shows the current zone controller's name, serial number and firmware versions, and lets the user
 * rename it. loadData takes the app's current device, keeps its ZoneControllerModel status and
 * subscribes to status changes; it closes the screen when there is no device. initView then fills
 * the labels from the device and the model. Tapping the name opens a dialog whose input is checked
 * before doHttpChangeDeviceName asks the SDK to rename the device. A successful rename posts an
 * UpdateDeviceNameEvent, and onReceiveEvent writes the new name into the label.
 */
package com.branoro.air.ui.zone.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.event.UpdateDeviceNameEvent;
import com.branoro.air.ui.tools.NameDialog;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TCAboutActivity extends JBaseActivity implements OnStatusChangeListener {

    private Device mDevice;
    private ZoneControllerModel zoneControllerModel;
    private TextView mDevName;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the device it was registered on in loadData.
        if (mDevice != null) {
            mDevice.removeStatusChangeListener(this);
        }
    }

    @Override
    public void onStatusChange(DeviceBean deviceInfo) {
        // Only ZoneControllerModel pushes replace the cached model, and the screen refreshes only
        // when the model flags isNeedUpdateUI.
        if (deviceInfo != null && deviceInfo instanceof ZoneControllerModel) {
            zoneControllerModel = (ZoneControllerModel) deviceInfo;
            if (zoneControllerModel != null && zoneControllerModel.isNeedUpdateUI()) {
                refresh();
            }
        }
    }


    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();

        if (mDevice != null) {
            if(mDevice.getStatus()!=null && mDevice.getStatus() instanceof ZoneControllerModel) {
                zoneControllerModel = (ZoneControllerModel) mDevice.getStatus();
            }
            // Pairs with removeStatusChangeListener in onDestroy.
            mDevice.addStatusChangeListener(this);
            printLog(mDevice.toString());
        }

        // Without a device there is nothing to show, so the activity closes.
        if(mDevice == null ){
            finish();
        }
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, false, ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initBarHeight(0);
        findViewById(R.id.action_bar).setBackgroundColor(ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initTitle(R.string.about);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void initView() {

        // 名称
        mDevName = (TextView) findViewById(R.id.tvDevName);
        // Reads mDevice and zoneControllerModel without null checks, so loadData must already have
        // set both. TCMenuActivity opens this screen only once appInfoBean is loaded.
        mDevName.setText(mDevice.getName());

        // SN
        ((TextView)findViewById(R.id.tvSn)).setText(mDevice.getSn());
        // Taps on the name reach onClick, which opens the rename dialog.
        mDevName.setOnClickListener(this);
        // 固件版本
        if(zoneControllerModel.appInfoBean!=null) {
            ((TextView) findViewById(R.id.tvFirmVer)).setText(zoneControllerModel.appInfoBean.status.screen_firmware_display_version_num);
            ((TextView) findViewById(R.id.tvVersion)).setText(zoneControllerModel.appInfoBean.status.screen_display_version_num +"");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvDevName) {
            modifyDeviceName();
        }
    }




    /**
     * modify device name
     */
    private void modifyDeviceName() {
        if (mDevice == null) {
            return;
        }
        List<String> devNames = new ArrayList<>();
        // Names of 0xAC and 0xA1 appliances form the list that a new name must not duplicate.
        List<ApplianceInfo> applianceInfoList = App.getInstance().getDeviceInfos();
        if (null != applianceInfoList) {
            for (ApplianceInfo device : applianceInfoList) {
                if ("0xAC".equals(device.getApplianceType()) || "0xA1".equals(device.getApplianceType())) {
                    devNames.add(device.getName());
                }
            }
        }
        NameDialog.Builder builder = new NameDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.device_name_));
        String devName = mDevice.getName();
        if (StringUtils.isNullOrEmpty(devName)) {
            devName = "";
        }

        // Prefills the dialog with the current name, or with empty text when that name is null or
        // empty.
        builder.setMessage(devName);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            // Checks run on the trimmed input in this order: empty, then longer than 19
            // characters, then equal to another listed appliance's name. Keeping the current name
            // passes the duplicate check, so entering "Living" for a device already named "Living"
            // still sends the request.
            String name = builder.getMessage().trim();
            dialog.dismiss();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(TCAboutActivity.this, getString(R.string.device_name_should_not_be_empty));
            } else if (name.length() > 19) {
                ToastUtil.show(TCAboutActivity.this, R.string.device_name_should_be_less_than_20_characters);
            } else if (devNames.contains(name) && !name.equals(mDevice.getName())) {
                ToastUtil.show(TCAboutActivity.this, getString(R.string.same_name_of_an_existing_device_tips));
            } else {
                dialog.dismiss();
                doHttpChangeDeviceName(name);
            }
        });
        // Caps typing at 19 characters, the same limit the length check enforces.
        builder.setMaxInputLength(19);
        builder.setNegativeButton(R.string.Cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();

    }


    private void doHttpChangeDeviceName(final String newDevName) {
        if (mDevice == null) {
            return;
        }
        // Both callbacks dismiss this loading dialog.
        showLoadDialog();
        MSmartSDKHelper.getUserDeviceManager().modifyDeviceInfo(mDevice.getDeviceId(), newDevName, "", new MSmartCallback() {
            @Override
            public void onError(MSmartErrorMessage e) {
                dismissLoadDialog();
                int code = e.getSubErrorCode();
                String msg = e.getErrorMessage();
                L.i("JUNE", "code=" + code + "msg=" + msg);
                // Sub-error 3202 shows the server's message as is, 9999 shows the illegal-name
                // text, and any other code goes through StringUtils.handleErrorMessage.
                if (code == 3202) {
                    ToastUtil.show(TCAboutActivity.this, msg);
                } else {
                    int msgId;
                    if (code == 9999) {
                        msgId = R.string.device_name_is_illegal;
                        ToastUtil.show(TCAboutActivity.this, getString(msgId));
                    } else {
                        ToastUtil.show(TCAboutActivity.this, StringUtils.handleErrorMessage(e));
                    }
                }
            }

            @Override
            public void onComplete() {
                dismissLoadDialog();
                ToastUtil.show(TCAboutActivity.this, R.string.success);
                // The label is not updated here. The event carries the new name to onReceiveEvent
                // and to any other subscriber.
                EventBus.getDefault().post(new UpdateDeviceNameEvent(newDevName));
            }
        });
    }

    /**
     * Runs on the main thread. A missing event, an empty name or a label not yet created leaves
     * the screen unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(UpdateDeviceNameEvent event) {
        if (event == null || TextUtils.isEmpty(event.getName())) {
            return;
        }
        if (null != mDevName) {
            mDevName.setText(event.getName());
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_tc_about;
    }
}
