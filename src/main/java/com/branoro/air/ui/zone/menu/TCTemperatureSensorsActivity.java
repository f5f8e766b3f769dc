/*
 * Lets the user choose which temperature sensor source a zone controller uses for each of four
 * periods of the day: morning, midday, evening and night. loadData takes the current device's
 * ZoneControllerModel and registers a status listener. initView wires the four rows and fills
 * their labels from the model's status codes through getTempSensor. Tapping a row opens one shared
 * bottom dialog, whose choice comes back through onSelectedChange; that method writes the chosen
 * code into the model's status and calls controlTempSensor.
 */
package com.branoro.air.ui.zone.menu;

import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.bean.TempSensorBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.air.ui.zone.component.TCTempSensorBottomDialog;
import com.branoro.basic.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class TCTemperatureSensorsActivity extends JBaseActivity implements TCTempSensorBottomDialog.SelectedListener {
    /**
     * Created on the first row tap and reused for all four rows; only the row id passed to it
     * changes per tap.
     */
    private TCTempSensorBottomDialog optionDlg;
    private Device mDevice;
    /**
     * Kept so onDestroy can unregister the exact lambda instance that loadData registered.
     */
    private OnStatusChangeListener mStatusListener;

    /**
     * Options offered by the dialog, in this order: the dialog's selected index is used directly
     * as a position here, and entry 0 is the fallback label in getTempSensor.
     */
    public List<TempSensorBean> tempSourceList = new ArrayList<>();
    private ZoneControllerModel zoneControllerModel;

    private TextView tvMorning;
    private TextView tvDay;
    private TextView tvEve;
    private TextView tvNight;

    @Override
    public int setLayout() {
        return R.layout.activity_tc_temperature_sensors;
    }

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice != null) {
            zoneControllerModel = (ZoneControllerModel) mDevice.getStatus();
            // Every status update triggers refresh(). Only a ZoneControllerModel update replaces
            // the cached model and rewrites the four labels; other bean types keep the old model.
            mDevice.addStatusChangeListener(mStatusListener = bean -> {
                if (bean != null) {
                    if (bean instanceof ZoneControllerModel) {
                        zoneControllerModel = (ZoneControllerModel) bean;
                        updateSensorUI(zoneControllerModel);
                    }
                }
                refresh();
            });
            printLog(mDevice.toString());
        }
        // finish() does not return early, so the two options below are still added even when the
        // screen is closing.
        if (mDevice == null || zoneControllerModel == null) {
            finish();
        }
        tempSourceList.add(new TempSensorBean(getString(R.string.indoor_unit), 1));
        tempSourceList.add(new TempSensorBean(getString(R.string.zoneController), 2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The device stops calling back into this destroyed screen.
        if (mDevice != null) {
            mDevice.removeStatusChangeListener(mStatusListener);
        }
    }

    /**
     * Calls generateLuaZoneStatus() again for each period and maps that period's source code to a
     * title. The model must be non-null and the TextViews already bound by initView.
     */
    private void updateSensorUI(ZoneControllerModel zoneControllerModel) {
        tvMorning.setText(getTempSensor(zoneControllerModel.generateLuaZoneStatus().getStatus().display_room_temperature_source_morning));
        tvDay.setText(getTempSensor(zoneControllerModel.generateLuaZoneStatus().getStatus().display_room_temperature_source_midday));
        tvEve.setText(getTempSensor(zoneControllerModel.generateLuaZoneStatus().getStatus().display_room_temperature_source_evening));
        tvNight.setText(getTempSensor(zoneControllerModel.generateLuaZoneStatus().getStatus().display_room_temperature_source_night));
    }

    /**
     * Starts with the first option's title and overwrites it on each code match, so an unknown
     * code shows the first title, and with duplicate codes the last match wins. Example: code 2
     * gives the zoneController title, while code 7 gives the indoor unit title.
     */
    private String getTempSensor(int display_room_temperature_source_evening) {
        String title = tempSourceList.get(0).title;
        for (TempSensorBean temp : tempSourceList) {
            if (temp.code == display_room_temperature_source_evening) {
                title = temp.title;
            }
        }
        return title;
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, false, ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initBarHeight(0);
        findViewById(R.id.action_bar).setBackgroundColor(ResourseUtils.getColor(this, R.color.tc_common_bg_color));

        initTitle(R.string.temperature_sensors);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void initView() {
        findViewById(R.id.ll_morning).setOnClickListener(this);
        findViewById(R.id.ll_midday).setOnClickListener(this);
        findViewById(R.id.ll_evening).setOnClickListener(this);
        findViewById(R.id.ll_night).setOnClickListener(this);
        tvMorning = findViewById(R.id.tvMorning);
        tvDay = findViewById(R.id.tvDay);
        tvEve = findViewById(R.id.tvEve);
        tvNight = findViewById(R.id.tvNight);
        // Fills the labels from the model cached by loadData; a null model here would throw on
        // generateLuaZoneStatus().
        updateSensorUI(zoneControllerModel);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_morning:
            case R.id.ll_midday:
            case R.id.ll_evening:
            case R.id.ll_night:
                // The dialog is built with the id of the first tapped row only.
                // setSelectedListener then passes the current row's id on each tap, and that id
                // returns as the id argument of onSelectedChange.
                if (optionDlg == null) {
                    optionDlg = new TCTempSensorBottomDialog.Builder(this,v.getId()).create();
                }
                optionDlg.setSelectedListener(this, v.getId());
                optionDlg.show();
                break;
        }
    }

    @Override
    public void onSelectedChange(int index, int id) {
        // index is a position in tempSourceList, and id selects which period's fields change. For
        // code 3 the option's roomId is also stored as that period's room number. Each case sets
        // its label at once instead of waiting for a status callback, then calls
        // controlTempSensor.
        TempSensorBean optionBean = tempSourceList.get(index);
        switch (id) {
            case R.id.ll_morning:
                zoneControllerModel.generateLuaZoneStatus().getStatus().display_room_temperature_source_morning = optionBean.code;
                if(optionBean.code == 3){
                    zoneControllerModel.generateLuaZoneStatus().getStatus().room_temperature_source_num_morning=optionBean.roomId;
                }
                tvMorning.setText(optionBean.title);
                zoneControllerModel.controlTempSensor();
                break;
            case R.id.ll_midday:
                zoneControllerModel.generateLuaZoneStatus().getStatus().display_room_temperature_source_midday = optionBean.code;
                if(optionBean.code == 3){
                    zoneControllerModel.generateLuaZoneStatus().getStatus().room_temperature_source_num_midday=optionBean.roomId;
                }
                tvDay.setText(optionBean.title);
                zoneControllerModel.controlTempSensor();
                break;
            case R.id.ll_evening:
                zoneControllerModel.generateLuaZoneStatus().getStatus().display_room_temperature_source_evening = optionBean.code;
                if(optionBean.code == 3){
                    zoneControllerModel.generateLuaZoneStatus().getStatus().room_temperature_source_num_evening=optionBean.roomId;
                }
                tvEve.setText(optionBean.title);
                zoneControllerModel.controlTempSensor();
                break;
            case R.id.ll_night:
                zoneControllerModel.generateLuaZoneStatus().getStatus().display_room_temperature_source_night = optionBean.code;
                if(optionBean.code == 3){
                    zoneControllerModel.generateLuaZoneStatus().getStatus().room_temperature_source_num_night=optionBean.roomId;
                }
                tvNight.setText(optionBean.title);
                zoneControllerModel.controlTempSensor();
                break;
        }

    }
}
