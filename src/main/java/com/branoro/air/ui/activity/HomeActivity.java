/*
 * Shows App's device list as a two-column grid of cards with an add card at the end, rebuilt on
 * resume and when the SDK reports the list changed. The screen listens to every shown device's
 * status and redraws all cards on any change. A click opens the screen for the device's type after
 * making it App's current device, a long press asks to delete it, and the card's switch flips
 * power with a command chosen by the class of the device's status. The SDK listener and status
 * listeners added here are removed in onDestroy.
 */
package com.branoro.air.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ChooseMethodActivityV2;
import com.branoro.air.ui.adapter.MainRVAdapter;
import com.branoro.air.ui.adapter.ResultListener;
import com.branoro.air.ui.component.recyclerView.SpaceItemDecoration;
import com.branoro.air.ui.freshair.FreshAirActivity;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.DensityUtil;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.waterheater.WHMainActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.api.command.waterheater.WHBasicControlModel;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.air.ui.zone.TCMainActivity;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cons.B5CacheHelper;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.iot.sdk.openapi.event.MSmartEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list: a card per device of the account (MainRVAdapter) and one to add a device.
 * A card opens its device's screen, its switch turns the device on or off, a long press offers to
 * delete it. The list is read again on resume and when the SDK reports that it changed.
 */
public class HomeActivity extends JBaseActivity implements OnStatusChangeListener, MSmartEventListener {

    /**
     * Backs the adapter: App's devices in order, then mAddCard last.
     */
    private final List<Device> mCards = new ArrayList<>();
    /**
     * Placeholder card with an empty ApplianceInfo, marked isAdd in initView.
     */
    private final Device mAddCard = new Device(new ApplianceInfo());
    private MainRVAdapter mAdapter;

    /** Back to the device list, closing the screens above it. */
    public static void startTopAct(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("index_page", "0");
        // With CLEAR_TOP an existing HomeActivity in the task is brought forward and the screens
        // above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_home;
    }

    @Override
    public void initBar() {
        initTitle(R.string.home_title);
    }

    @Override
    public void initView() {
        mAddCard.isAdd = true;
        RecyclerView rv = findViewById(R.id.rv_device);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 8), 2));
        // The switch listener casts the clicked view's tag to Device, so the adapter must tag each
        // switch with its card's device.
        mAdapter = new MainRVAdapter(this, mCards, v -> switchPower((Device) v.getTag()));
        mAdapter.setOnItemClickListener(new MainRVAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                openDevice(position);
            }

            @Override
            public boolean OnLongClick(int position) {
                return askDelete(position);
            }
        });
        rv.setAdapter(mAdapter);
        // Paired with removeSDKEventListener in onDestroy.
        MSmartSDK.getInstance().registerSDKEventListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the list on every resume picks up devices added or renamed on other screens.
        refresh();
    }

    @Override
    protected void onDestroy() {
        MSmartSDK.getInstance().removeSDKEventListener(this);
        // Devices deleted earlier already lost this listener in deleteDevice.
        for (Device d : App.getInstance().getDeviceList()) {
            d.removeStatusChangeListener(this);
        }
        super.onDestroy();
    }

    /** Reads the device list again. */
    @Override
    public void refresh() {
        App.getInstance().updateSDKDeviceList(new ResultListener() {
            @Override
            protected void onResult(List<Device> list, boolean success) {
                // Cards are rebuilt whether or not the read succeeded; on failure App's list still
                // holds the previous devices.
                showCards();
            }
        });
    }

    private void showCards() {
        mCards.clear();
        for (Device d : App.getInstance().getDeviceList()) {
            // Added again for every device on each refresh.
            d.addStatusChangeListener(this);
            mCards.add(d);
        }
        // Always last, so an account with no devices still shows one card.
        mCards.add(mAddCard);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStatusChange(DeviceBean deviceBean) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSDKEventNotify(MSmartEvent event) {
        // Only list-changed events trigger a refresh; other SDK events are ignored.
        if (event.getEventCode() == MSmartEvent.EVENT_DEVICE_LIST_CHANGED) {
            refresh();
        }
    }

    private void openDevice(int position) {
        Device device = mCards.get(position);
        // The add card starts the configuration flow instead of a device screen.
        if (device.isAdd) {
            // add a device
            navigate(ChooseMethodActivityV2.class);

            return;
        }
        // Offline devices are not opened; a toast says so.
        if (!device.isOnline()) {
            showToast(R.string.Deviceisoffline);
            return;
        }
        // Set before navigating, so the opened screen finds the device through App or Content.
        App.getInstance().setCurrentDevice(device);
        Class<?> screen = null;
        // Upper-casing lets "0x4f" match as "0X4F", which opens FreshAirActivity; any type other
        // than the three listed leaves screen null and the click does nothing.
        switch (device.getType().toUpperCase()) {
            // water heater
            case "0XCD": screen = WHMainActivity.class; break;
            // zone controller
            case "0X44":
                screen = TCMainActivity.class;
                break;

            // fresh air
            case "0X4F": screen = FreshAirActivity.class; break;

            default:
                break;
        }
        if (screen == null) {
            return;
        }
        Intent intent = new Intent(this, screen);
        // The index in App's list, which is -1 if the device has left that list since the cards
        // were built.
        intent.putExtra("DEVICE_INDEX_KEY", App.getInstance().getDeviceList().indexOf(device));
        navigate(intent);
    }

    private boolean askDelete(int position) {
        Device device = mCards.get(position);
        // The add card cannot be deleted, so the long press is reported as not handled.
        if (device.isAdd) {
            return false;
        }
        new CustomDialog.Builder(this)
                .setTitle(R.string.delete_device)
                .setMessage(getString(R.string.delete_device_ask, device.getName()))
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.yes_but, (dialog, which) -> deleteDevice(device))
                .create()
                .show();
        // The long press is reported as handled even before the user answers the dialog.
        return true;
    }

    private void deleteDevice(Device device) {
        showLoad();
        MSmartSDKHelper.getUserDeviceManager().deleteDevice(device.getDeviceId(), new MSmartCallback() {
            @Override
            public void onComplete() {
                // On success, the device loses this listener, leaves App's list and its B5 cache
                // record, and the cards are rebuilt from the shortened list; on error nothing
                // changes but a toast.
                hideLoad();
                device.removeStatusChangeListener(HomeActivity.this);
                App.getInstance().removeDeviceById(device.getDeviceId());
                B5CacheHelper.removeRecordByDevice(device.getApplianceInfo());
                showCards();
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                hideLoad();
                showToast(StringUtils.handleErrorMessage(errorMessage));
            }
        });
    }

    /** The card's switch: the command that turns the device on or off; its reply updates the card. */
    private void switchPower(Device device) {
        // The command depends on the status class; a null status or any other class does nothing.
        DeviceBean status = device.getStatus();
        if (status instanceof DeviceStatus) {
            // A copy, so the shown status is unchanged until the reply is parsed; powerStatus 1
            // becomes 0 and any other value becomes 1.
            DeviceStatus next = new DeviceStatus((DeviceStatus) status);
            next.powerStatus = (byte) (next.powerStatus == 1 ? 0 : 1);
            device.send(next.toBytes(), reply -> device.setStatus(next.getDeviceBean(reply), true));
        } else if (status instanceof DeHumidification) {
            DeHumidification dh = (DeHumidification) status;
            // A fresh object that carries only mode, wind speed and humidity setting from the
            // current status, with powerMode flipped the same way.
            DeHumidification next = new DeHumidification();
            next.setMode = dh.setMode;
            next.windSpeed = dh.windSpeed;
            next.humidity_set = dh.humidity_set;
            next.powerMode = dh.powerMode == 1 ? 0 : 1;
            device.send(next.toBytes(), reply -> device.setStatus(next.getDeviceBean(reply), true));
        } else if (status instanceof WHStatusModel) {
            WHStatusModel wh = (WHStatusModel) status;
            // Changed in place before sending; the reply is not parsed, a full status query
            // follows instead.
            wh.setPower(!wh.getPower());
            device.send(new WHBasicControlModel().toBytes(wh), reply -> device.queryStatusData());
        } else if (status instanceof ZoneControllerModel) {
            ZoneControllerModel zone = (ZoneControllerModel) status;
            zone.setPower(!zone.getPower());
            // The zone controller sends its own power command.
            zone.controlPower();
        }
    }
}
