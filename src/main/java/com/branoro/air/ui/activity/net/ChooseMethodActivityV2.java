/*
 * Lets the user pick an appliance type to network and, alongside, runs a Bluetooth LE scan whose
 * results are shown in a ConfigNetDialog. initView builds the grouped list of appliance entries,
 * and tapping an entry goes through chooseCategory, which writes the device type, subtype and SSID
 * pattern into Content.mNetBean before opening the next setup screen. The activity registers
 * itself with the ConfigManger singleton as a CallBack, so scan start, stop and done events arrive
 * here and drive the spinning Bluetooth icon and the dialog. Dialog display is funnelled through
 * the main-thread handler's ON_SCAN_FINISH message, which lazily creates the dialog and registers
 * it as a callback too. onDestroy unregisters all callbacks and stops scanning and configuration.
 */
package com.branoro.air.ui.activity.net;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ble.CallBack;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.activity.net.ble.ConfigNetDialog;
import com.branoro.air.ui.activity.net.ble.InputDialog;
import com.branoro.air.ui.activity.net.config.ApConfigHelper;
import com.branoro.air.ui.activity.net.config.ApConfigNet1;
import com.branoro.air.ui.adapter.ChooseMethodExpandableAdapter;
import com.branoro.air.ui.beans.ChooseMethodChildBean;
import com.branoro.air.ui.beans.ChooseMethodGroupBean;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.message.guides.GuidesMessageDetailsActivity;
import com.branoro.air.ui.message.guides.bean.GuidesMessageDetailsBean;
import com.branoro.air.ui.oemserver.deviceconfig.DeviceConfigHelper;
import com.branoro.air.ui.tools.ActivityUtils;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.DeviceConnectUtil;
import com.branoro.air.ui.tools.DialogUtils;
import com.branoro.air.ui.tools.GPSUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.zone.bind.TCScanToBindActivity;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;

/**
 * Doubles as a ConfigManger callback; only the Bluetooth scan callbacks and onConfigError do work,
 * and the other callback methods are empty.
 */
public class ChooseMethodActivityV2 extends JBaseActivity implements CallBack {

    private ExpandableListView elv_method_list;
    private ChooseMethodExpandableAdapter chooseMethodExpandableAdapter;
    /**
     * Groups shown by the expandable list; filled once in initView and handed to the adapter.
     */
    private List<ChooseMethodGroupBean> chooseMethodGroupBeanList = new ArrayList<>();
    /**
     * Running id handed to each group as it is added, so the ids follow insertion order: 0, 1, 2
     * when all three groups are present.
     */
    private int groupId = 0;
    private int childId = 0;
    private BluetoothAdapter bleAdapter;
    /**
     * Request code passed to startActivityForResult when asking the system to switch Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Created lazily by the handler or by enableBle; setNetDialog also registers it with
     * ConfigManger.
     */
    private ConfigNetDialog mNetDialog;
    private ImageView mBleIcon;
    private RotateAnimation rotateAnimation;
    private CustomDialog mCustomDialog;

    @Override
    public int setLayout() {
        return R.layout.activity_method_v2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceLayout) {
        // Location services are checked on every create; if they are off, the user is offered a
        // jump to the location settings before anything else.
        super.onCreate(savedInstanceLayout);
        if (!GPSUtils.isOpen(this)) {
            showDialogToOpenLocation();
        }
        DeviceConfigHelper.init();
    }


    private void scanBle() {
        // Runs on every onStart, so the activity is re-added to the callback collection each time
        // it becomes visible.
        ConfigManger.getInstance().getCallBacks().add(this);
        // On SDK levels above 30 the runtime Bluetooth permissions must be granted first, so the
        // scan is started from the permission result instead of here.
        if (Build.VERSION.SDK_INT > 30) {
            requestBlePermission();
        } else {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                L.i("ChooseMethod", "Ble close");
                // The scan cannot run with Bluetooth off, so the spinner is stopped while the
                // enable prompt is shown.
                onBleScanStop();
                return;
            } else {
                ConfigManger.getInstance().startScanBleDevices();
            }
        }

    }

    @Override
    public void initBar() {
        initTopLeft(true, false, R.drawable.icon_back);
        initTitle(R.string.select_appliance_type);
    }

    public void requestBlePermission() {
        // Asks for all five Bluetooth permissions in one request; only a full grant starts a scan
        // or the enable prompt, and any denial just shows a toast.
        PermissionX.init(ChooseMethodActivityV2.this)
                .permissions(Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT)
                .onForwardToSettings((scope, deniedList) -> ToastUtil.show(this, getString(R.string.bluetooth_permission_is_not_obtained_please_open_bluetooth_permission_in_settings)))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // With permissions granted but Bluetooth off, the system enable prompt is
                        // launched and the spinner stopped; any exception from launching it is
                        // logged and swallowed.
                        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            ConfigManger.getInstance().startScanBleDevices();
                        } else {
                            try {
                                Intent enableBtIntent = new Intent(
                                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                                onBleScanStop();
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.d("requestBlePermission", e.getMessage());

                            }
                        }
                    } else {
                        ToastUtil.show(this, getString(R.string.bluetooth_permission_is_not_obtained_please_open_bluetooth_permission_in_settings));
                    }
                });

    }

    public boolean checkBlePermission() {

        // True only if every one of the five permissions is granted; a single missing one makes
        // enableBle fall back to requestBlePermission.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void initView() {
        ChooseMethodChildBean splitTypeAc;
        ChooseMethodChildBean portableAc;
        ChooseMethodChildBean windowAc;
        ChooseMethodChildBean cassetteDuctCeilingFloor;
        ChooseMethodChildBean ptac;
        ChooseMethodChildBean cabinetUnits;
        // The flag from Utils picks which icon set the entries use; the labels and view ids are
        // the same in both branches.
        if (Utils.isCarrier()) {
            splitTypeAc = new ChooseMethodChildBean(getString(R.string.air_device_split_type_ac), R.id.cm_split_type_ac, R.drawable.carrier_ic_cm_split_type_ac);
            portableAc = new ChooseMethodChildBean(getString(R.string.air_device_portable_ac), R.id.cm_portable_ac, R.drawable.carrier_ic_cm_portable_ac);
            windowAc = new ChooseMethodChildBean(getString(R.string.air_device_window_ac), R.id.cm_window_ac, R.drawable.carrier_ic_cm_window_ac);
            cassetteDuctCeilingFloor = new ChooseMethodChildBean(getString(R.string.air_device_humidifier), R.id.cm_cassette_duct_ceiling_floor, R.drawable.carrier_ic_cm_cassette_duct_ceiling_floor);
            ptac = new ChooseMethodChildBean(getString(R.string.air_device_ptac), R.id.cm_ptac_pthp, R.drawable.carrier_ic_cm_ptac_pthp);
            cabinetUnits = new ChooseMethodChildBean(getString(R.string.air_device_cabinet), R.id.cm_cabinet_units, R.drawable.carrier_ic_cm_cabinet_units);
        } else {
            splitTypeAc = new ChooseMethodChildBean(getString(R.string.air_device_split_type_ac), R.id.cm_split_type_ac, R.drawable.ic_cm_split_type_ac);
            portableAc = new ChooseMethodChildBean(getString(R.string.air_device_portable_ac), R.id.cm_portable_ac, R.drawable.ic_cm_portable_ac);
            windowAc = new ChooseMethodChildBean(getString(R.string.air_device_window_ac), R.id.cm_window_ac, R.drawable.ic_cm_window_ac);
            cassetteDuctCeilingFloor = new ChooseMethodChildBean(getString(R.string.air_device_humidifier), R.id.cm_cassette_duct_ceiling_floor, R.drawable.ic_cm_cassette_duct_ceiling_floor);
            ptac = new ChooseMethodChildBean(getString(R.string.air_device_ptac), R.id.cm_ptac_pthp, R.drawable.ic_cm_ptac_pthp);
            cabinetUnits = new ChooseMethodChildBean(getString(R.string.air_device_cabinet), R.id.cm_cabinet_units, R.drawable.ic_cm_cabinet_units);
        }

        // Entry order here is the order shown in the air-conditioner group.
        List<ChooseMethodChildBean> airConditionerBeenList = new ArrayList<>();
        airConditionerBeenList.add(splitTypeAc);
        airConditionerBeenList.add(portableAc);
        airConditionerBeenList.add(windowAc);
        airConditionerBeenList.add(cassetteDuctCeilingFloor);
        airConditionerBeenList.add(ptac);
        airConditionerBeenList.add(cabinetUnits);

        // Package names are matched by substring, and each match removes entries from the list.
        // For example, the first filter leaves only the PTAC entry, so the group still appears
        // with one child.
        if (getPackageName().contains("com.pohl.schmitt")) {
            airConditionerBeenList.remove(splitTypeAc);
            airConditionerBeenList.remove(portableAc);
            airConditionerBeenList.remove(windowAc);
            airConditionerBeenList.remove(cassetteDuctCeilingFloor);
            airConditionerBeenList.remove(cabinetUnits);
        }
        if (getPackageName().contains("com.danby.ai.acm")) {
            airConditionerBeenList.remove(cassetteDuctCeilingFloor);
            airConditionerBeenList.remove(cabinetUnits);
        }
        if (getPackageName().contains("com.olimpia.ac")) {
            airConditionerBeenList.remove(windowAc);
            airConditionerBeenList.remove(cabinetUnits);
        }
        if (getPackageName().contains("com.oxygensmart.ac")) {
            airConditionerBeenList.remove(windowAc);
            airConditionerBeenList.remove(cabinetUnits);
        }
        // A group is added only if it has entries, and groupId advances only when it is added, so
        // the ids stay consecutive.
        if (airConditionerBeenList.size() > 0) {
            chooseMethodGroupBeanList.add(new ChooseMethodGroupBean(getString(R.string.air_conditioner), groupId++, airConditionerBeenList));
        }

        List<ChooseMethodChildBean> dehumidifierList = new ArrayList<>();

        ChooseMethodChildBean dehumidifier;
        ChooseMethodChildBean dehumidifierCube;
        if (Utils.isCarrier()) {
            dehumidifier = new ChooseMethodChildBean(getString(R.string.Dehumidifier), R.id.cm_dehumidifier, R.drawable.carrier_ic_cm_dehumidifier);
            dehumidifierCube = new ChooseMethodChildBean(getString(R.string.air_device_dehum_dm), R.id.cm_cube, R.drawable.carrier_ic_cm_cube);
        } else {
            dehumidifier = new ChooseMethodChildBean(getString(R.string.Dehumidifier), R.id.cm_dehumidifier, R.drawable.ic_cm_dehumidifier);
            dehumidifierCube = new ChooseMethodChildBean(getString(R.string.air_device_dehum_dm), R.id.cm_cube, R.drawable.ic_cm_cube);
        }

        dehumidifierList.add(dehumidifier);
        dehumidifierList.add(dehumidifierCube);

        if (dehumidifierList.size() > 0) {
            chooseMethodGroupBeanList.add(new ChooseMethodGroupBean(getString(R.string.Dehumidifier), groupId++, dehumidifierList));
        }
        List<ChooseMethodChildBean> waterHeaterList = new ArrayList<>();

        ChooseMethodChildBean waterHeater_1;
        ChooseMethodChildBean airToWater;
        ChooseMethodChildBean waterHeater_2;
        if (Utils.isCarrier()) {
            waterHeater_1 = new ChooseMethodChildBean(
                    getString(R.string.wh_label_water_heater),
                    R.id.cm_air_source_water_heater,
                    R.drawable.carrier_ic_cm_air_source_water_heater
            );
            airToWater = new ChooseMethodChildBean(getString(R.string.air_to_water), R.id.cm_air_to_water, R.drawable.carrier_ic_cm_air_to_water);
            waterHeater_2 = new ChooseMethodChildBean(
                    getString(R.string.wh_label_water_heater_2),
                    R.id.cm_waterheater_02,
                    R.drawable.carrier_ic_cm_water_heater_02
            );
        } else {
            waterHeater_1 = new ChooseMethodChildBean(
                    getString(R.string.wh_label_water_heater),
                    R.id.cm_air_source_water_heater,
                    R.drawable.ic_cm_air_source_water_heater
            );
            airToWater = new ChooseMethodChildBean(getString(R.string.air_to_water), R.id.cm_air_to_water, R.drawable.ic_cm_air_to_water);
            waterHeater_2 = new ChooseMethodChildBean(
                    getString(R.string.wh_label_water_heater_2),
                    R.id.cm_waterheater_02,
                    R.drawable.air_add_device_waterheater_2
            );
        }

        waterHeaterList.add(waterHeater_1);
        waterHeaterList.add(airToWater);
        waterHeaterList.add(waterHeater_2);
        if (waterHeaterList.size() > 0) {
            chooseMethodGroupBeanList.add(new ChooseMethodGroupBean(getString(R.string.water_heater), groupId++, waterHeaterList));
        }

        // Both the question icon and the top-right area route taps to onClick.
        findViewById(R.id.ivQuestion).setOnClickListener(this);

        View rightPart = findViewById(R.id.right_part);
        rightPart.setOnClickListener(this);
        ImageView rightIcon = (ImageView) findViewById(R.id.layout_top_right_icon);
        rightPart.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.q_mark);
        mBleIcon = findViewById(R.id.ble_icon);
        // The Bluetooth icon starts spinning right away; the scan callbacks stop and restart it
        // later.
        startRotate();
        elv_method_list = findViewById(R.id.elv_method_list);
        // The adapter reports the tapped child's view id, which chooseCategory maps to a device
        // type.
        chooseMethodExpandableAdapter = new ChooseMethodExpandableAdapter(mContext, chooseMethodGroupBeanList, (childId) -> {
            chooseCategory(childId);
        });
        elv_method_list.setAdapter(chooseMethodExpandableAdapter);

        elv_method_list.setGroupIndicator(null);
        elv_method_list.setDivider(null);
        elv_method_list.setChildDivider(null);
        elv_method_list.setDividerHeight(0);
        // Right after setAdapter every group is collapsed, so the item count equals the group
        // count (3 with all groups present), and the loop expands each one so every entry is
        // visible.
        int groupCount = elv_method_list.getCount();
        for (int i = 0; i < groupCount; i++) {
            elv_method_list.expandGroup(i);
        }
        chooseMethodExpandableAdapter.notifyDataSetChanged();

    }

    private void startRotate() {
        if (rotateAnimation == null) {
            // One full turn about the icon's centre every 600 ms at a constant rate, repeated
            // without end (-1); the animation object is built once and reused on later calls.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(600);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(-1);
        }
        if (mBleIcon != null) {
            mBleIcon.startAnimation(rotateAnimation);
        }
    }

    private void stopRotate() {
        // Posted to the UI thread so clearing the animation works whichever thread reports the
        // scan stop.
        runOnUiThread(() -> {
            try {
                if (mBleIcon != null) {
                    mBleIcon.clearAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Pending ON_SCAN_FINISH messages are dropped first so the handler cannot show the dialog
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        ConfigManger.getInstance().removeAllCallbacks();
        ConfigManger.getInstance().stopConfig();
        ConfigManger.getInstance().stopScanBleDevices();
        super.onDestroy();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // The top-left button returns straight after the base handling, so it never reaches
        // enableBle.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_top_left:
                return;
            case R.id.ivQuestion:
                DialogUtils.showConfigNetDialog(this);
                break;
            case R.id.right_part:
                GuidesMessageDetailsBean calendar = new GuidesMessageDetailsBean();
                // The help page address depends on whether the newer setup flow is enabled.
                if (ApConfigHelper.isEnableNewConfigFunc()) {
                    calendar.urlViewDetail = "https://guides.example/orac-appmsg-web/static/appView.html?id=88";
                } else {
                    calendar.urlViewDetail = "https://guides.example/orac-appmsg-web/static/appView.html?id=79";
                }
                calendar.mainTitle = "Q&A";
                GuidesMessageDetailsActivity.startAct(this, calendar);
                break;
        }
        // The right-hand area both opens the help page above and falls through to this check, so
        // tapping it also starts the Bluetooth flow.
        if (v.getId() == R.id.ble_scan_parent
                || v.getId() == R.id.right_part
                || v.getId() == R.id.layout_top_right_text
                || v.getId() == R.id.layout_top_right_icon) {
            enableBle(v);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // first started the activity.
        setIntent(intent);
        // Removes the setup screens from the ActivityUtils registry by class simple name, so
        // coming back here leaves none of them behind.
        ActivityUtils.getInstance().delActivity(ConfigNet1.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet2.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3_1.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3_2.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet4.class.getSimpleName());
        refresh();
    }

    @Override
    protected void onStart() {
        // Scanning is started before the base onStart runs, so the callback is registered before
        // the activity becomes visible.
        scanBle();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtils.getInstance().delActivity(ConfigNet1.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet2.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3_1.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3_2.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet4.class.getSimpleName());

        // Copies the stored router SSID into Content and into the ConfigManger config bean, and
        // records whether the current Wi-Fi is 5 GHz, so the dialog refresh below sees current
        // values.
        Content.FAMiLY_SSID = DataBase.getInstance().getDeviceConfigBean().getRouterSSID();
        Content.isFamilyId5G = DeviceConnectUtil.isWifi5G(this);
        ConfigManger.getInstance().getConfigBean().setRouterSSID(DataBase.getInstance().getDeviceConfigBean().getRouterSSID());
        refresh();
    }


    /**
     * With Bluetooth off it asks to enable it, first checking permissions on SDK levels above 30;
     * with Bluetooth on it scans and opens the dialog at its first step.
     */
    private void enableBle(View v) {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (Build.VERSION.SDK_INT > 30) {
                if (checkBlePermission()) {
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    onBleScanStop();
                } else {
                    requestBlePermission();
                }
            } else {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                onBleScanStop();
            }

        } else {
            if (Build.VERSION.SDK_INT > 30) {
                requestBlePermission();
            } else {
                ConfigManger.getInstance().startScanBleDevices();
            }
            // showNetDialog only queues a message, so on the first call the dialog may not exist
            // yet when the next lines run.
            showNetDialog();
            try {
                if (getNetDialog() != null) {
                    getNetDialog().toFirstStep();
                } else {
                    // When the dialog is still missing, it is created and moved to its first step
                    // after 1.5 s; initNetDialog does nothing if the handler created it in the
                    // meantime.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initNetDialog();
                            getNetDialog().toFirstStep();
                        }
                    }, 1500);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void chooseCategory(int id) {
        // The scan is stopped before leaving for the setup screens.
        ConfigManger.getInstance().stopScanBleDevices();
        // Defaults cover ids that set no subtype. For example, cm_air_source_water_heater leaves
        // iDeviceType at 1 and sets "net_cd_XXXX" and "0xCD".
        int iDeviceType = 1;
        String deviceSSID = "net_a1_XXXX";
        String deviceType = "0xA1";
        switch (id) {
            case R.id.cm_dehumidifier:
                iDeviceType = 0;
                deviceSSID = "net_a1_XXXX";
                deviceType = "0xA1";
                break;
            case R.id.cm_cube:
                iDeviceType = 1;
                deviceSSID = "net_a1_XXXX";
                deviceType = "0xA1";
                break;
            case R.id.cm_split_type_ac:
            // default shares this branch, so any id not listed below is treated as a split-type AC
            // with subtype 1.
            default:
                iDeviceType = 1;
                deviceSSID = "net_ac_XXXX";
                deviceType = "0xAC";
                break;
            case R.id.cm_portable_ac:
                iDeviceType = 2;
                deviceSSID = "net_ac_XXXX";
                deviceType = "0xAC";
                break;
            case R.id.cm_window_ac:
                iDeviceType = 3;
                deviceSSID = "net_ac_XXXX";
                deviceType = "0xAC";
                break;
            case R.id.cm_cassette_duct_ceiling_floor:
                iDeviceType = 4;
                deviceSSID = "net_ac_XXXX";
                deviceType = "0xAC";
                break;
            case R.id.cm_ptac_pthp:
                iDeviceType = 5;
                deviceSSID = "net_ac_XXXX";
                deviceType = "0xAC";
                break;
            case R.id.cm_cabinet_units:
                iDeviceType = 6;
                deviceSSID = "net_ac_XXXX";
                deviceType = "0xAC";
                break;
            case R.id.cm_air_to_water:
                deviceSSID = "net_c3_XXXX";
                deviceType = "0xC3";
                break;
            case R.id.cm_air_source_water_heater:
                deviceSSID = "net_cd_XXXX";
                deviceType = "0xCD";
                break;
            case R.id.cm_waterheater_02:
                iDeviceType = 2;
                deviceSSID = "net_cd_XXXX";
                deviceType = "0xCD";
                break;
            // This entry skips Content.mNetBean and opens the scan-to-bind screen with SCALE_TYPE
            // 2 instead.
            case R.id.cm_zone_controller:
                Intent intent=new Intent(ChooseMethodActivityV2.this, TCScanToBindActivity.class);
                intent.putExtra("SCALE_TYPE", 2);

                navigate(intent);

                return;
        }
        // Content.mNetBean is the shared holder that the next screen reads the chosen device from.
        Content.mNetBean.setDeviceSubType(iDeviceType);
        Content.mNetBean.setDeviceType(deviceType);
        Content.mNetBean.setDeviceSSID(deviceSSID);

        Intent intent;
        // The same flag that picks the help page chooses between the two setup flows.
        if (ApConfigHelper.isEnableNewConfigFunc()) {
            intent = new Intent(ChooseMethodActivityV2.this, ApConfigNet1.class);
        } else {
            intent = new Intent(ChooseMethodActivityV2.this, ConfigNet1.class);
        }
        navigate(intent);
    }


    /**
     * Set from the "manualOperation" extra of the last config error that carried extras; otherwise
     * it keeps its previous value.
     */
    boolean mOperation = false;

    @Override
    public void onScanDone() {

    }

    @Override
    public void onWifiScanDone() {

    }

    @Override
    public void onBleScanDone() {
        // Posted to the main handler; the dialog is not reopened once the user has chosen "not
        // now" on it.
        handler.post(() -> {
            if (getNetDialog() != null && getNetDialog().isNotNowClicked()) {
                // user chose "not now": keep the dialog hidden
            } else {
                showNetDialog();
            }
        });
    }

    @Override
    public void onBleScanStart() {
        handler.post(() -> startRotate());
    }

    @Override
    public void onBleScanStop() {
        handler.post(() -> stopRotate());
    }

    @Override
    public void onStepChanged(int step, int MSG, Bundle data) {

    }

    @Override
    public void onConfigDone() {

    }

    @Override
    public void onConfigFail() {

    }

    @Override
    public void onConfigError(MSmartErrorMessage errorMessage1) {
        String errorMessage = errorMessage1.getErrorMessage();
        int errCode = errorMessage1.getErrorCode();
        if (errorMessage1.getExtras() != null) {
            // Extras can be absent, in which case the earlier value is kept.
            mOperation = errorMessage1.getExtras().getBoolean("manualOperation");
        }
        L.i("ConfigTag", "mOperation: " + mOperation);
        L.i("ConfigTag", "errCode: " + errCode + " Msg: " + errorMessage);
        // Only these three error codes ask the user to re-enter the Wi-Fi password; other codes
        // are just logged.
        if (errCode == 12802 || errCode == 14850 || errCode == 13059) {
            showInputDialog();
        }
    }

    public void showInputDialog() {
        InputDialog.Builder builder = new InputDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            // The typed password is stored in the shared config bean, and the open dialog reloads
            // it from there.
            ConfigManger.getInstance().getConfigBean().setWifiPd(builder.getMessage());
            if (getNetDialog() != null) {
                getNetDialog().refreshPassword();
            }
            dialog.cancel();

        });

        builder.setNegativeButton(R.string.Cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    @Override
    public void refresh() {
        // Also refreshes the dialog if it exists; called from onResume and onNewIntent and, after
        // the first show, from the handler.
        super.refresh();
        if (getNetDialog() != null) {
            getNetDialog().refresh();
        }
    }

    /**
     * Lets the first ON_SCAN_FINISH skip the refresh, since the dialog is being created then;
     * later messages refresh before showing.
     */
    private boolean isFirstShowNetDialog = true;
    private static final int ON_SCAN_FINISH = 101;
    /**
     * Bound to the main looper, so the dialog is created and shown on the UI thread whichever
     * thread reports scan results.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == ON_SCAN_FINISH) {
                if (!isFirstShowNetDialog) {
                    refresh();
                }
                isFirstShowNetDialog = false;
                // The dialog is not created or shown while the activity is finishing.
                if (isFinishing()) return;
                if (getNetDialog() == null) {
                    initNetDialog();
                }
                // Repeated messages leave an already visible dialog as it is, so several scan
                // results show it only once.
                if (!getNetDialog().isShowing()) {
                    getNetDialog().show();
                }
            }
        }
    };

    private void initNetDialog() {
        if (getNetDialog() == null) {
            // The dialog cannot be dismissed by back or by touching outside, so only its own
            // controls close it.
            setNetDialog(new ConfigNetDialog.Builder(this).create());
            getNetDialog().setCancelable(false);
            getNetDialog().setCanceledOnTouchOutside(false);
            getNetDialog().setActivity(ChooseMethodActivityV2.this);
        }
    }

    public void showNetDialog() {
        // All dialog display goes through the handler, so the lazy creation and refresh rules
        // there apply to every caller.
        handler.sendEmptyMessage(ON_SCAN_FINISH);
    }

    public void dismissDialog() {
        if (getNetDialog() != null && getNetDialog().isShowing()) {
            getNetDialog().dismiss();
        }
    }

    public ConfigNetDialog getNetDialog() {
        return mNetDialog;
    }

    public void setNetDialog(ConfigNetDialog dialog) {
        mNetDialog = dialog;
        // Every dialog set here is also added to ConfigManger's callbacks so it receives scan and
        // config events directly.
        ConfigManger.getInstance().getCallBacks().add(getNetDialog());
    }

    public void showDialogToOpenLocation() {
        // Built once and reused; a later call only shows it again if it is not already visible.
        if (mCustomDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle(R.string.gps_request_title);
            builder.setMessage(R.string.gps_request_content);
            builder.setNegativeButton(R.string.permission_request_btn_cancel, null);
            // The cancel button has no listener, while the positive button opens the location
            // settings through GPSUtils and closes the dialog.
            builder.setPositiveButton(R.string.go_to_gps_settings, (dialog, which) -> {
                GPSUtils.jumpToOpenPage(this);
                dialog.dismiss();

            });
            mCustomDialog = builder.create();
            mCustomDialog.setCancelable(false);
        }
        if (!mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }
}
