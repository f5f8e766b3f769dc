/*
 * Shows the zone controller's function switches (ECO, gear, auxiliary heat, 8-degree heating, UV
 * light and a self-clean entry) and sends most toggles to the device. loadData reads the
 * controller status and the B5 capability model from the app's current device, and registers for
 * status updates. initView then hides the sections the B5 model does not report and calls
 * updateStatus, which paints every switch from tcFunctionBean and masks sections by power and
 * mode. A click flips the shared tcFunctionBean, redraws, then sends a control command, and
 * onStatusChange replaces the model and bean with pushed device state. Because initView and
 * updateStatus dereference these models, loadData must set them first.
 */
package com.branoro.air.ui.zone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.tools.AlertCenterDialog;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.bean.TCFunctionBean;
import com.branoro.air.ui.zone.bean.ZoneB5Model;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.air.ui.zone.event.ExecuteInSelfCleanEvent;
import com.branoro.air.ui.zone.menu.TCMenuActivity;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.bean.base.DeviceBean;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

/**
 * 功能
 */
public class TCFunctionActivity extends JBaseActivity implements OnStatusChangeListener {
    /**
     * Controller status from the current device. It supplies power, mode and self-clean progress,
     * receives every control call, and is swapped for the pushed instance in onStatusChange.
     */
    private ZoneControllerModel zoneControllerModel;
    /**
     * Capability model read once in loadData. initView uses it to decide which feature sections
     * are present, and status pushes never replace it.
     */
    private ZoneB5Model zoneB5Model;
    /**
     * Switch states that updateStatus paints. Clicks change it locally before the control call is
     * sent, so the UI shows the requested value until the next status push replaces it with the
     * controller's own bean.
     */
    private TCFunctionBean tcFunctionBean;
    private TextView tv_gear_off,tv_gear_1st,tv_gear_2nd;
    private ImageView iv_eco,iv_auxiliary_heat,iv_8_degree_heating,iv_uv_light;
    /**
     * One mask wrapper per feature section. setVisibility decides whether a section is present at
     * all, while showMask and hideMask in updateStatus toggle the mask over a present section the
     * current power and mode do not allow.
     */
    private MaskFrameLayout mECOMask,mGearMask,mAuxiliaryHeatMask,m8HeatMask,mSelfCleanMask,mUvLightMask;
    private View ll_self_clean;

    @Override
    public int setLayout() {
        return R.layout.activity_tc_function;
    }


    @Override
    protected void onDestroy() {
        // Unregisters from the current device, pairing with the registration in loadData, so a
        // destroyed activity no longer receives onStatusChange calls.
        super.onDestroy();
        if (App.getInstance().getCurrentDevice() != null) {
            App.getInstance().getCurrentDevice().removeStatusChangeListener(this);
        }
    }

    @Override
    public void onStatusChange(DeviceBean deviceBean) {
        // Only controller-type updates are used, and other DeviceBean pushes are ignored. The bean
        // is replaced even when isNeedUpdateUI is false, so the next redraw uses the latest
        // values.
        if (deviceBean!=null && deviceBean instanceof ZoneControllerModel) {
            zoneControllerModel = (ZoneControllerModel) deviceBean;
            tcFunctionBean = zoneControllerModel.getTCFunctionBean();
            if (zoneControllerModel!=null && zoneControllerModel.isNeedUpdateUI()) {
                updateStatus();
                refresh();
            }
        }

    }

    @Override
    public void loadData() {
        Device device = App.getInstance().getCurrentDevice();
        if (device != null) {
            // The instanceof checks keep a device of another type from being cast. If the status
            // is not a ZoneControllerModel, zoneControllerModel stays null and the screen finishes
            // below.
            if (device.getStatus() != null && device.getStatus() instanceof ZoneControllerModel) {
                this.zoneControllerModel = (ZoneControllerModel)device.getStatus();
                this.tcFunctionBean = zoneControllerModel.getTCFunctionBean();
            }
            if (device.getB5() != null && device.getB5() instanceof ZoneB5Model){
                this.zoneB5Model = (ZoneB5Model)device.getB5();
            }
            device.addStatusChangeListener(this);
            printLog(device.toString());
        }
        // finish only schedules closing, so the self-clean prompt check below still runs.
        if (device == null || zoneControllerModel == null){
            finish();
        }
        // A caller that sets NEED_SELF_CLEAN_TIP to true gets a prompt to stop self-clean as soon
        // as the page loads.
        if (getIntent() != null && getIntent().getBooleanExtra(NEED_SELF_CLEAN_TIP, false) ){
            showStopSelfCleanDialog();
        }
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, false,
            ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initBarHeight(0);
        findViewById(R.id.action_bar).setBackgroundColor(
            ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initTitle(R.string.functions);
        initTopLeft(true, R.drawable.icon_back);
        initTopRight(false, 0, R.drawable.icon_more);
        findViewById(R.id.layout_top_right_icon).setOnClickListener(this);
    }

    @Override
    public void initView() {
        iv_eco = (ImageView)findViewById(R.id.iv_eco);
        tv_gear_off = (TextView)findViewById(R.id.tv_gear_off);
        tv_gear_1st = (TextView)findViewById(R.id.tv_gear_1st);
        tv_gear_2nd = (TextView)findViewById(R.id.tv_gear_2nd);
        iv_auxiliary_heat = (ImageView)findViewById(R.id.iv_auxiliary_heat);
        iv_8_degree_heating = (ImageView)findViewById(R.id.iv_8_degree_heating);
        iv_uv_light = (ImageView)findViewById(R.id.iv_uv_light);
        ll_self_clean = findViewById(R.id.ll_self_clean);

        mECOMask = findViewById(R.id.ecoMaskFrameLayout);
        mGearMask = findViewById(R.id.gearMaskFrameLayout);
        mAuxiliaryHeatMask = findViewById(R.id.auxiliaryHeatMaskFrameLayout);
        m8HeatMask = findViewById(R.id.eightHeatMaskFrameLayout);
        mSelfCleanMask = findViewById(R.id.selfCleanMaskFrameLayout);
        mUvLightMask = findViewById(R.id.uvLightMaskFrameLayout);

        iv_eco.setOnClickListener(this);
        tv_gear_off.setOnClickListener(this);
        tv_gear_1st.setOnClickListener(this);
        tv_gear_2nd.setOnClickListener(this);
        iv_auxiliary_heat.setOnClickListener(this);
        iv_8_degree_heating.setOnClickListener(this);
        iv_uv_light.setOnClickListener(this);
        ll_self_clean.setOnClickListener(this);

        // Tapping a masked section shows the matching tip string centred on whichever activity is
        // on top of the stack. Only ECO, auxiliary heat and 8-degree heating get tips.
        mECOMask.setMaskOnClickListener(v -> ToastUtil.showCenterByZone(ActivityStackHelper.getTopActivity(), getString(R.string.zone_eco_tip)));
        mAuxiliaryHeatMask.setMaskOnClickListener(v -> ToastUtil.showCenterByZone(ActivityStackHelper.getTopActivity(), getString(R.string.zone_ptc_tip)));
        m8HeatMask.setMaskOnClickListener(v -> ToastUtil.showCenterByZone(ActivityStackHelper.getTopActivity(), getString(R.string.zone_8heat_tip)));


        // 档位模块不能控制,所以屏蔽
        mGearMask.setVisibility(View.GONE);


        // 根据功能来显示蒙层
        if (zoneB5Model != null) {
            // Each section is present only if the B5 model reports its feature, and auxiliary heat
            // follows isPtc. When zoneB5Model is null, none of these visibilities are touched and
            // the layout's defaults apply.
            if (zoneB5Model.isEco()) {
                mECOMask.setVisibility(View.VISIBLE);
            } else {
                mECOMask.setVisibility(View.GONE);
            }

            if (zoneB5Model.isEightHeat()) {
                m8HeatMask.setVisibility(View.VISIBLE);
            } else {
                m8HeatMask.setVisibility(View.GONE);
            }

            if (zoneB5Model.isSelfClean()) {
                mSelfCleanMask.setVisibility(View.VISIBLE);
            } else {
                mSelfCleanMask.setVisibility(View.GONE);
            }

            if (zoneB5Model.isUvLight()) {
                mUvLightMask.setVisibility(View.VISIBLE);
            } else {
                mUvLightMask.setVisibility(View.GONE);
            }

            if (zoneB5Model.isPtc()) {
                mAuxiliaryHeatMask.setVisibility(View.VISIBLE);
            } else {
                mAuxiliaryHeatMask.setVisibility(View.GONE);
            }
        }


        // Paints the initial state, which requires tcFunctionBean and zoneControllerModel to be
        // non-null.
        updateStatus();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // While the controller reports self-clean in progress, each control click is blocked and
        // an ExecuteInSelfCleanEvent is posted instead. Only the self-clean row, the back button
        // and the menu icon still act.
        if ( v.getId() != R.id.ll_self_clean
            && v.getId() != R.id.layout_top_left
            && v.getId() != R.id.layout_top_right_icon
            && zoneControllerModel.isInSelfCleanProcessing()){
            EventBus.getDefault().post(new ExecuteInSelfCleanEvent());
            return;
        }

        switch (v.getId()){
            case R.id.layout_top_right_icon://设置
                navigate(TCMenuActivity.class);
                break;
            // Each toggle follows one order: flip the bean, redraw, then send the new value.
            // Example: with ECO off, a tap sets isEcoSwitch to true, paints the selected
            // background and calls controlECO(true).
            case R.id.iv_eco://eco
                this.tcFunctionBean.setEcoSwitch(!this.tcFunctionBean.isEcoSwitch());
                updateStatus();
                zoneControllerModel.controlECO(this.tcFunctionBean.isEcoSwitch());
                break;
            // Gear taps only change the local bean and the highlight; no control command is sent.
            case R.id.tv_gear_off://档位off
                this.tcFunctionBean.setGearSwitch(0);
                updateStatus();
                break;
            case R.id.tv_gear_1st://档位1
                this.tcFunctionBean.setGearSwitch(1);
                updateStatus();
                break;
            case R.id.tv_gear_2nd://档位2
                this.tcFunctionBean.setGearSwitch(2);
                updateStatus();
                break;
            case R.id.iv_auxiliary_heat://辅助热源
                this.tcFunctionBean.setAuxiliaryHeatSwitch(!tcFunctionBean.isAuxiliaryHeatSwitch());
                updateStatus();
                zoneControllerModel.controlAuxiliaryHet(this.tcFunctionBean.isAuxiliaryHeatSwitch());
                break;
            case R.id.iv_8_degree_heating://8度热
                this.tcFunctionBean.setDegreeHeatingSwitch(!tcFunctionBean.isDegreeHeatingSwitch());
                updateStatus();
                zoneControllerModel.controlEightHeat(this.tcFunctionBean.isDegreeHeatingSwitch());
                break;
            case R.id.iv_uv_light://uv灯
                this.tcFunctionBean.setUvLightSwitch(!tcFunctionBean.isUvLightSwitch());
                updateStatus();
                zoneControllerModel.controlUvLight(this.tcFunctionBean.isUvLightSwitch());
                break;
            case R.id.ll_self_clean://自清洁
                navigate(TCSelfCleanActivity.class);
                break;
        }
    }

    /**
     * Rebuilds all widget backgrounds from tcFunctionBean, then masks the sections that the
     * current power and mode do not allow.
     */
    private void updateStatus(){
        if (tcFunctionBean.isEcoSwitch()) {
            iv_eco.setBackgroundResource(R.drawable.tc_function_switch_select_bg);
        }else {
            iv_eco.setBackgroundResource(R.drawable.tc_function_switch_unselect_bg);
        }

        // Exactly one gear option is highlighted for the values 0, 1 and 2. Any other value leaves
        // the previous gear backgrounds as they were.
        if (tcFunctionBean.getGearSwitch() == 0) {
            tv_gear_off.setBackgroundResource(R.drawable.tc_function_radio_sel_bg);
            tv_gear_1st.setBackgroundResource(R.drawable.tc_function_radio_nor_bg);
            tv_gear_2nd.setBackgroundResource(R.drawable.tc_function_radio_nor_bg);
        }else if (tcFunctionBean.getGearSwitch() == 1) {
            tv_gear_off.setBackgroundResource(R.drawable.tc_function_radio_nor_bg);
            tv_gear_1st.setBackgroundResource(R.drawable.tc_function_radio_sel_bg);
            tv_gear_2nd.setBackgroundResource(R.drawable.tc_function_radio_nor_bg);
        }else if (tcFunctionBean.getGearSwitch() == 2){
            tv_gear_off.setBackgroundResource(R.drawable.tc_function_radio_nor_bg);
            tv_gear_1st.setBackgroundResource(R.drawable.tc_function_radio_nor_bg);
            tv_gear_2nd.setBackgroundResource(R.drawable.tc_function_radio_sel_bg);
        }

        if (tcFunctionBean.isAuxiliaryHeatSwitch()){
            iv_auxiliary_heat.setBackgroundResource(R.drawable.tc_function_switch_select_bg);
        }else {
            iv_auxiliary_heat.setBackgroundResource(R.drawable.tc_function_switch_unselect_bg);
        }
        if(tcFunctionBean.isDegreeHeatingSwitch()){
            iv_8_degree_heating.setBackgroundResource(R.drawable.tc_function_switch_select_bg);
        }else {
            iv_8_degree_heating.setBackgroundResource(R.drawable.tc_function_switch_unselect_bg);
        }
        if (tcFunctionBean.isUvLightSwitch()){
            iv_uv_light.setBackgroundResource(R.drawable.tc_function_switch_select_bg);
        }else {
            iv_uv_light.setBackgroundResource(R.drawable.tc_function_switch_unselect_bg);
        }


        // ECO 和 档位模块 模式
        if (zoneControllerModel.getPower() && zoneControllerModel.getMode() == 2) {
            mECOMask.hideMask();
            mGearMask.hideMask();
        } else {
            mECOMask.showMask();
            mGearMask.showMask();
        }

        // 辅助热源 和 8度热
        if (zoneControllerModel.getPower() && zoneControllerModel.getMode() == 4) {
            mAuxiliaryHeatMask.hideMask();
            m8HeatMask.hideMask();
        } else {
            mAuxiliaryHeatMask.showMask();
            m8HeatMask.showMask();
        }

        // UV light depends on power alone and stays unmasked in every mode while power is on.
        if(zoneControllerModel.getPower()) {
            mUvLightMask.hideMask();
        } else {
            mUvLightMask.showMask();
        }

    }

    private void showStopSelfCleanDialog() {
        // A cancelable confirmation where only the positive button acts, by calling stopSelfClean.
        // The negative button just closes the dialog.
        new AlertCenterDialog(this).builder().setCancelable(true)
                .setTitle(getString(R.string.self_clean_stop_tips_titls))
                .setMsg(getString(R.string.self_clean_stop_tips_msg))
                .setPositiveButton(getString(R.string.sure), v -> stopSelfClean()).
                setNegativeButton(getString(R.string.cancel_2), v -> {}).show();
    }

    private void stopSelfClean() {
        // Does nothing unless both the model and the bean are loaded. Otherwise it clears the
        // self-clean switch and sends that false value to the controller.
        if (Objects.isNull(zoneControllerModel) || Objects.isNull(tcFunctionBean)) return;
        tcFunctionBean.setSelfCleanSwitch(false);
        zoneControllerModel.controlSelfClean(tcFunctionBean.isSelfCleanSwitch());
    }

    /**
     * Intent extra key read by loadData; a true value shows the stop-self-clean prompt when the
     * page opens.
     */
    public static final String NEED_SELF_CLEAN_TIP = "NEED_SELF_CLEAN_TIP";
}
