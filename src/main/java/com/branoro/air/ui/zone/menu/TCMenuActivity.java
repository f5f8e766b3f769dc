/*
 * Builds the zone controller's menu: a temperature-unit switch, a motion-sensor switch,
 * filter-life reset, device deletion and links to other screens. loadData caches the current
 * device's ZoneControllerModel and subscribes to its status pushes; each control then acts through
 * that model, which sends the device commands. The motion switch uses the updatingSensorUI flag so
 * that setting it from device data does not echo a command back. The unit switch is driven by
 * click events, so refresh can reset it without sending anything. Status pushes flagged
 * isNeedUpdateUI redraw the sensor switch and refresh the unit switch.
 */
package com.branoro.air.ui.zone.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.tools.AlertCenterDialog;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.TCFunctionDescriptionActivity;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.api.shareperference.MideaSharePreference;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

public class TCMenuActivity extends JBaseActivity implements OnStatusChangeListener {

    private Device mDevice;
    private CheckBox motionCb;
    private ZoneControllerModel zoneControllerModel;
    private CheckBox mTempUnitCb;
    /**
     * True only while updateSensorUI is setting the motion box; it tells the box's change listener
     * to ignore that change.
     */
    private boolean updatingSensorUI;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.removeStatusChangeListener(this);
        }
    }

    @Override
    public void onStatusChange(DeviceBean deviceInfo) {
        if (deviceInfo != null && deviceInfo instanceof ZoneControllerModel) {
            zoneControllerModel = (ZoneControllerModel) deviceInfo;
            if (zoneControllerModel != null && zoneControllerModel.isNeedUpdateUI()) {
                updateSensorUI(zoneControllerModel);
                refresh();
            }
        }
    }


    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice != null) {
            // Assumes the device status is a ZoneControllerModel. A null status leads to finish
            // below.
            zoneControllerModel = (ZoneControllerModel) mDevice.getStatus();
            mDevice.addStatusChangeListener(this);
            printLog(mDevice.toString());
        }
        // The controls read zoneControllerModel without null checks, so the screen closes rather
        // than run without it.
        if(mDevice == null || zoneControllerModel == null){
            finish();
        }
    }


    private void updateSensorUI(ZoneControllerModel model) {
        if (motionCb != null) {
            updatingSensorUI = true;
            // A motionSensorSwitch of 1 shows as checked, and any other value shows as unchecked.
            motionCb.setChecked(model.motionSensorSwitch == 1);
            updatingSensorUI = false;
        }
    }

    public static void startAct(Context context) {
        context.startActivity(new Intent(context, TCMenuActivity.class));
    }


    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, false, ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initBarHeight(0);
        findViewById(R.id.action_bar).setBackgroundColor(ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initTitle(R.string.menu);
        initTopLeft(true, R.drawable.icon_back);
    }


    @Override
    public void initView() {

        findViewById(R.id.ll_filter_life_reset).setOnClickListener(this);
        findViewById(R.id.ll_temperature_sensors).setOnClickListener(this);
        findViewById(R.id.ll_zone_name).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_feature_description).setOnClickListener(this);
        // The feature-description row gets a click listener but is hidden, so it cannot be tapped.
        findViewById(R.id.ll_feature_description).setVisibility(View.GONE);

        motionCb = (CheckBox) findViewById(R.id.cbMotion);
        mTempUnitCb = (CheckBox)findViewById(R.id.switch_temp);
        // Checked means Fahrenheit: the box shows the negation of isCelsiusUnit.
        mTempUnitCb.setChecked(!zoneControllerModel.isCelsiusUnit());
        // This is an OnClickListener, not a checked-change listener, so the setChecked calls here
        // and in refresh send no command.
        mTempUnitCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time this runs the box has already toggled. Checking it (Fahrenheit)
                // calls switchTempUnit(true), which calls controlTempUnit(false).
                switchTempUnit(mTempUnitCb.isChecked());
            }
        });
        updateSensorUI(zoneControllerModel);
        // The listener is attached after the first updateSensorUI, so the initial setChecked sends
        // no command. Later status pushes that flip the box send no command either.
        motionCb.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (!updatingSensorUI) {
                zoneControllerModel.ctrlMotionSensor(checked);
            }
        });
        findViewById(R.id.llDel).setOnClickListener(view -> {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle(R.string.Delete);
            builder.setMessage(R.string.are_you_sure_to_delete);
            builder.setNegativeButton(R.string.no_but, null);
            // Read when the delete row is tapped, before the dialog shows, and reused by both SDK
            // callbacks.
            String applianceId = zoneControllerModel.device.getApplianceInfo().getApplianceId();
            builder.setPositiveButton(R.string.yes_but, (dialog, id) -> {
                try {
                    MSmartSDKHelper.getUserDeviceManager().deleteDevice(applianceId, new MSmartCallback() {
                        @Override
                        public void onError(MSmartErrorMessage e) {
                            showToast(StringUtils.handleErrorMessage(e));
                        }

                        @Override
                        public void onComplete() {
                            // After the server confirms, the device is dropped from local
                            // preferences and from the app's device list, then HomeActivity is
                            // brought to the top.
                            MideaSharePreference.getInstance(TCMenuActivity.this).delete(applianceId);
                            App.getInstance().removeDeviceById(applianceId);
                            showToast(R.string.delete_device_successful);
                            HomeActivity.startTopAct(TCMenuActivity.this);

                        }
                    });
                } catch (Exception e) {
                    // Only exceptions thrown while starting the request land here. Failures
                    // reported by the SDK go to onError.
                    e.printStackTrace();
                    L.e("TCMenuActivity", e.getMessage());
                }
                // Closes the dialog as soon as the request is started, without waiting for the
                // result.
                dialog.cancel();
            });
            builder.create().show();
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_filter_life_reset:
                new AlertCenterDialog(mContext).builder()
                        .setCancelable(true)
                        .setMsg("Confirm to restart the life counting system of the filter?")
                        .setPositiveButton(getString(R.string.yes), dialog -> {
                            // The toast shows as soon as the command is handed to the model, not
                            // when the device confirms it.
                            zoneControllerModel.controlClearFilterRemind();
                            ToastUtil.show(mContext,"Reset filter life completes");
                        })
                        .setNegativeButton(getString(R.string.cancel_2), dialog -> {
                        }).show();
                break;
            case R.id.ll_temperature_sensors:
                navigate(TCTemperatureSensorsActivity.class);
                break;
            case R.id.ll_zone_name:
                navigate(TCZoneNameActivity.class);
                break;
            case R.id.ll_about:
                // The About screen reads appInfoBean directly. Without it, a query is started and
                // the user has to tap again once the data arrives.
                if( zoneControllerModel.appInfoBean!=null) {
                    navigate(TCAboutActivity.class);
                }else{
                    zoneControllerModel.queryAppInfo();
                    ToastUtil.show(this, "data is loading ,try later");
                }


				break;
			case R.id.ll_feature_description:
				navigate(TCFunctionDescriptionActivity.class);
				break;
			default:
				break;
		}
	}

    @Override
    public void refresh() {
        super.refresh();
        // Ends the loading indicator shown by switchTempUnit and sets the unit box back in line
        // with the model's current unit.
        hideLoad();
        mTempUnitCb.setChecked(!zoneControllerModel.isCelsiusUnit());
    }

    /**
     * The loading indicator shown here stays until the next refresh call hides it.
     */
    private void switchTempUnit(boolean isEnable) {
        showLoad();
        zoneControllerModel.controlTempUnit(!isEnable);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_tc_menu;
    }

}
