/*
 * Holds the cached state of a zoned air-conditioning controller and turns user edits into control
 * commands. initZoneModel reads a ZoneStatus snapshot into plain fields, and generateLuaZoneStatus
 * writes those fields back into the same cached status. The command methods stamp
 * mCurrentControlRequestId and then send a small JSON object through ZoneLuaParseHelper.control.
 * isNeedUpdateUI compares that stamp with the one given to setCacheQueryRequestId, so a query sent
 * before the latest command does not overwrite the screen. Zone and scene commands refetch their
 * list on success and report errors through a RequestListener. Mode changes also open every zone
 * damper for the modes 1, 3 and 5.
 */
package com.branoro.air.ui.zone.bean;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.branoro.air.ui.lua.LuaParseHelper;
import com.branoro.air.ui.lua.zone.AppInfoBean;
import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.air.ui.lua.zone.ZoneStatus;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.zone.freshair.CmdCallback;
import com.branoro.air.ui.zone.freshair.LuaParseHelper2;
import com.branoro.air.ui.zone.util.ZoneTemperatureUtil;
import com.branoro.basic.utils.NumberFormatUtil;
import com.branoro.bean.base.DeviceBean;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 对应的实体bean
 */
public class ZoneControllerModel extends DeviceBean {

    /**
     * Log tag built from the class name; the command methods prepend it to their log messages.
     */
    public static final String TAG = ZoneControllerModel.class.getSimpleName();

    /**
     * 该对象不开放set接口，缓存一份
     */
    private ZoneStatus mZoneStatus;

    /**
     * Copied from near_bright_screen_switch in initZoneModel; ctrlMotionSensor sends its argument
     * without changing this field.
     */
    public int motionSensorSwitch = 0;

    /*
     * Power：开/关
     */
    private boolean power = false;

    /**
     * Mode：运行模式
     */
    private int mode = 2;

    /**
     * Target Temp：客户设置的目标温度
     */
    private float setTemp = 18;

    //室内温度
    private float indoorTemp = 10;

    //Fan：高/中/低
    private int fanSpeed = 0x03;

    //最小温度
    private int minTemp = 17;
    //最大温度
    private int maxTemp = 30;

    /*
     * 是否有半度设置
     * Have Half Degrees the Setting(Precision)：true/false
     */
    private boolean isHaveHalfPoint = false;

    /*
     * Abnormal Dialog content
     */
    private String errorMsg = "";

    //室内湿度
    private int humidity = 60;

    /**
     * Set in initZoneModel from temperature_unit == 0; it picks the 17–30 or 62–86 range and is
     * copied into each zone by setupZonesConfigureByMainTemp.
     */
    private boolean isCelsiusUnit = true;

    /**
     * These three identifiers are passed to the ZoneLuaParseHelper.control overload that most
     * single-setting commands use, so they must be set before those commands run.
     */
    private String deviceApplianceId;
    private String deviceSubType;
    private String deviceSN;

    /**
     * Built fresh on each initZoneModel call, so a value given to setTCFunctionBean lasts only
     * until the next init; it can be null, and generateLuaZoneStatus and isInSelfCleanProcessing
     * check for that.
     */
    private TCFunctionBean tcFunctionBean;

    /**
     * getTcSceneList changes each scene's isEnable on every call.
     */
    private List<TCSceneBean> tcSceneBeanList = new ArrayList<>();

    /**
     * generateSortedScheduleList sorts this list in place, so other holders of the same list see
     * the new order.
     */
    private List<TCScheduleBean> tcScheduleBeanList = new ArrayList<>();

    /**
     * Null until setZoneList is called; getZoneList then recomputes allZonePower from it.
     */
    private List<ZoneBean> zoneList;

    /**
     * mCacheQueryRequestId is set through setCacheQueryRequestId, and mCurrentControlRequestId is
     * stamped by each command; isNeedUpdateUI compares the two.
     */
    private long mCacheQueryRequestId;
    private long mCurrentControlRequestId;

    /**
     * Id of the schedule currently running, copied from the status; generateScheduleTipData
     * matches it against TCScheduleBean ids.
     */
    private String execute_week_time_id;

    /**
     * Copied from the status in initZoneModel and only read back through its getter.
     */
    private int screen_ac_setting_clean_time;

    /**
     * 1 when any zone is on and 0 otherwise; controlAllZonePower sets it before the command is
     * sent, and getZoneList recomputes it from the zone switches.
     */
    public int allZonePower = 0;

    /**
     * For every zone, copies the current unit; for zones that allow temperature control, it also
     * sets the sub-controller target to the given value and rebuilds the manual range around it.
     * Does nothing on a null or empty list.
     */
    private void setupZonesConfigureByMainTemp(float setTemp) {
        List<ZoneBean> zoneList = getZoneList();
        if (zoneList != null && !zoneList.isEmpty()) {
            for (ZoneBean zone : zoneList) {
                zone.setCelsiusUnit(isCelsiusUnit);
                if (zone.isEnableControlTemp()) {
                    zone.setSubControllerTemp(setTemp);
                    //已经重置了，需要把用户手动操作范围恢复
                    zone.setupEnableMinManRange(setTemp);
                }
            }
        }
    }

    /**
     * Turns every zone damper on at full opening (100); setMode calls this when the new mode is 1
     * or 3.
     */
    private void setupZonesConfigureInAutoOrDry() {
        List<ZoneBean> zoneList = getZoneList();
        if (zoneList != null && !zoneList.isEmpty()) {
            for (ZoneBean zone : zoneList) {
                zone.setDamperPower(true);
                zone.setDamperOpening(100);
            }
        }
    }

    /**
     * Same damper setup as the auto/dry case, used by setMode for mode 5.
     */
    private void setupZonesConfigureInFan() {
        List<ZoneBean> zoneList = getZoneList();
        if (zoneList != null && !zoneList.isEmpty()) {
            for (ZoneBean zone : zoneList) {
                zone.setDamperPower(true);
                zone.setDamperOpening(100);
            }
        }
    }

    /**
     * Leaves the field defaults in place (Celsius, range 17–30, mode 2, target 18) and mZoneStatus
     * null, so initZoneModel must run before generateLuaZoneStatus or controlTempSensor.
     */
    public ZoneControllerModel() {

    }

    public ZoneControllerModel(ZoneStatus zoneStatus) {
        initZoneModel(zoneStatus);
    }

    /**
     * Keeps zoneStatus as the cached snapshot and converts its raw values into model fields
     * through the parse helpers. The unit is read first because it decides the allowed range.
     * zoneStatus and its status must not be null.
     */
    public void initZoneModel(ZoneStatus zoneStatus) {
        mZoneStatus = zoneStatus;
        // A temperature_unit of 0 means Celsius; any other value selects the Fahrenheit range
        // 62–86.
        isCelsiusUnit = zoneStatus.getStatus().temperature_unit == 0;
        if (isCelsiusUnit) {
            minTemp = 17;
            maxTemp = 30;
        } else {
            minTemp = 62;
            maxTemp = 86;
        }
        motionSensorSwitch = zoneStatus.getStatus().near_bright_screen_switch;
        power = ZoneLuaParseHelper.covertPowerToModel(zoneStatus.getStatus().getPower());
        mode = ZoneLuaParseHelper.covertModeToModel(zoneStatus.getStatus().getMode());
        setTemp = ZoneLuaParseHelper.convertSetTempToModel(zoneStatus.getStatus().getTemperature());
        fanSpeed = ZoneLuaParseHelper.convertWindSpeedToModel(zoneStatus.getStatus().getWind_speed());
        humidity = LuaParseHelper.covertIntValueToModel(zoneStatus.getStatus().getScreen_humidity_sensor_value());
        // The raw indoor reading is in tenths of a degree. For example, 235 becomes 23.5f, is
        // formatted to one decimal as "23.5" and is parsed back to 23.5.
        float indoorTemp = zoneStatus.getStatus().getScreen_indoor_temperature();
        float showIndoorTemp = indoorTemp / 10f;
        String strIndoorTemp = NumberFormatUtil.keep1Decimals(showIndoorTemp);
        this.indoorTemp = Float.parseFloat(strIndoorTemp);

        screen_ac_setting_clean_time = zoneStatus.getStatus().getScreen_ac_setting_clean_time();
        execute_week_time_id = zoneStatus.getStatus().getExecute_week_time_id();

        // The function switches are rebuilt from the status each time, which replaces any earlier
        // bean.
        tcFunctionBean = new TCFunctionBean();
        tcFunctionBean.setEcoSwitch(LuaParseHelper.covertOnOFFToModel(zoneStatus.getStatus().getEco()));
        tcFunctionBean.setUvLightSwitch(LuaParseHelper.covertOnOFFToModel(zoneStatus.getStatus().getDisinfect()));
        tcFunctionBean.setAuxiliaryHeatSwitch(LuaParseHelper.covertOnOFFToModel(zoneStatus.getStatus().getPtc()));
        tcFunctionBean.setDegreeHeatingSwitch(LuaParseHelper.covertIntOnOFFToModel(zoneStatus.getStatus().getTemperature8_heat()));
        tcFunctionBean.setSelfCleanSwitch(LuaParseHelper.covertOnOFFToModel(zoneStatus.getStatus().getSelf_clean()));

        //build 信息
        toString();
    }

    /**
     * Writes power, mode, set temperature, fan speed and the function switches back into the
     * cached status object and returns that same object, not a copy. The function switches are
     * copied only when tcFunctionBean is not null.
     */
    public ZoneStatus generateLuaZoneStatus() {
        mZoneStatus.getStatus().setPower(ZoneLuaParseHelper.covertPowerToLua(power));
        mZoneStatus.getStatus().setMode(ZoneLuaParseHelper.covertModeToLua(mode));
        mZoneStatus.getStatus().setTemperature(ZoneLuaParseHelper.convertSetTempToLua(setTemp));
        mZoneStatus.getStatus().setWind_speed(ZoneLuaParseHelper.covertWindSpeedToLua(fanSpeed));
        if (tcFunctionBean != null) {
            mZoneStatus.getStatus().setEco(LuaParseHelper.covertOnOFFToLua(tcFunctionBean.isEcoSwitch()));
            mZoneStatus.getStatus().setDisinfect(LuaParseHelper.covertOnOFFToLua(tcFunctionBean.isUvLightSwitch()));
            mZoneStatus.getStatus().setPtc(LuaParseHelper.covertOnOFFToLua(tcFunctionBean.isAuxiliaryHeatSwitch()));
            // The degree-heating switch goes out as the int 1 or 0 instead of through
            // covertOnOFFToLua.
            mZoneStatus.getStatus().setTemperature8_heat(LuaParseHelper.covertIntValueToLua(tcFunctionBean.isDegreeHeatingSwitch() ? 1 : 0));
            mZoneStatus.getStatus().setSelf_clean(LuaParseHelper.covertOnOFFToLua(tcFunctionBean.isSelfCleanSwitch()));
        }

        return mZoneStatus;
    }

    /**
     * Filled in asynchronously by queryAppInfo and null until that callback runs.
     */
    public AppInfoBean appInfoBean;

    /**
     * Sends only wind_speed, built from the current fanSpeed, so callers set the fan speed first.
     * The request id is stamped before sending, so any query that started earlier is ignored by
     * isNeedUpdateUI.
     */
    public void controlWindSpeed() {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("wind_speed", ZoneLuaParseHelper.covertWindSpeedToLua(fanSpeed));
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    /**
     * Sends only the converted setTemp; updateTempData or setSetTemp is expected to run first.
     */
    public void controlTempSet() {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("temperature", ZoneLuaParseHelper.convertSetTempToLua(setTemp));
        Log.e(TAG + "  zzb ", "controlTempSet:  controlParamJson =  " + jsonObject);
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    /**
     * Sends the constant 1 for clear_filter_reminder, with no model field involved.
     */
    public void controlClearFilterRemind() {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("clear_filter_reminder", 1);
        Log.e(TAG + "  zzb ", "controlClearFilterRemind:  controlParamJson =  " + jsonObject);
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    /**
     * 温度源
     */
    public void controlTempSensor() {
        // Each of the eight generateLuaZoneStatus calls rewrites the cached status from the model.
        // The fields read here are the temperature-source fields, which generateLuaZoneStatus does
        // not write, so their values come from the last cached status.
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("display_temperature_source_morning_control", generateLuaZoneStatus().getStatus().display_room_temperature_source_morning);
        jsonObject.addProperty("display_temperature_source_midday_control", generateLuaZoneStatus().getStatus().display_room_temperature_source_midday);
        jsonObject.addProperty("display_temperature_source_evening_control", generateLuaZoneStatus().getStatus().display_room_temperature_source_evening);
        jsonObject.addProperty("display_temperature_source_night_control", generateLuaZoneStatus().getStatus().display_room_temperature_source_night);

        jsonObject.addProperty("room_id_morning", generateLuaZoneStatus().getStatus().room_temperature_source_num_morning);
        jsonObject.addProperty("room_id_midday", generateLuaZoneStatus().getStatus().room_temperature_source_num_midday);
        jsonObject.addProperty("room_id_evening", generateLuaZoneStatus().getStatus().room_temperature_source_num_evening);
        jsonObject.addProperty("room_id_night", generateLuaZoneStatus().getStatus().room_temperature_source_num_night);

        Log.e(TAG + "  zzb ", "controlTempSensor:  controlParamJson =  " + jsonObject);
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    /**
     * 控制当前区域开关或者配置
     */
    public void controlZone(final ZoneBean zone, final ZoneLuaParseHelper.RequestListener callBackListener) {
        // Sends the main unit's temperature, power and mode together with the given zone's switch,
        // target temperature, room id and damper opening in one command. ac_set_temperature uses
        // setTemp as stored, while ac_set_mode goes through covertModeToLua.
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        //主机 温度
        jsonObject.addProperty("ac_set_temperature", setTemp);
        //主机开关
        jsonObject.addProperty("ac_switch", power ? 1 : 0);
        //主机模式
        jsonObject.addProperty("ac_set_mode", ZoneLuaParseHelper.covertModeToLua(mode));
        //子机 开关
        jsonObject.addProperty("subController_switch", zone.zoneSwitcher);
        //子机 温度
        jsonObject.addProperty("subController_target_temperature", zone.getSubControllerTemp());
        //区域ID
        jsonObject.addProperty("room_num", zone.roomId);
        //空调阀开度
        jsonObject.addProperty("damper_target_opening", zone.getDamperOpening());

        // On success, the zone list is fetched again and handed to callBackListener, so the caller
        // receives refreshed zones instead of the Bundle.
        ZoneLuaParseHelper.control(this, jsonObject.toString(), "{}", new CmdCallback<Bundle>(device, Bundle.class) {
            @Override
            public void onData(Bundle bundle) {
                ZoneLuaParseHelper.fetchZoneListData(ZoneControllerModel.this.device, callBackListener);
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                // The base handler runs first; the listener then gets the message with a prefix,
                // and only if it is not null.
                super.onError(errorMessage);
                if (callBackListener != null) {
                    callBackListener.onError("onError fetchZoneListData: " + errorMessage.getErrorMessage());
                }
            }
        });
    }

    /**
     * Uses a local request id and leaves mCurrentControlRequestId untouched, so this query does
     * not affect isNeedUpdateUI. device must already be set, because its serial number is read
     * here.
     */
    public void queryAppInfo() {
        long requestId = CmdCallback.getTimeStamp4Request();
        L.i(TAG, device.getSn() + "  queryAppInfo.... requestId = " + requestId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("query_type", "screen_software_version_num_query");
        LuaParseHelper2.query(jsonObject, "0x44", device.getSn(),
                new CmdCallback<AppInfoBean>(device, AppInfoBean.class) {
                    @Override
                    public void onData(AppInfoBean appInfoBeanList) {
                        // Stores the parsed version info for later reads of appInfoBean.
                        ZoneControllerModel.this.appInfoBean = appInfoBeanList;
                    }

                }, requestId);
    }


    /**
     * 修改区域名称
     *
     * @param zone
     */
    public void updateZoneInfo(final ZoneBean zone) {
        // Sends the room id with the name encoded by toUniCodeRoomName. On success, the zone list
        // is refetched with no listener; errors are left to the default CmdCallback handling.
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("need_modified_room_num", zone.roomId);
        jsonObject.addProperty("room_name", zone.toUniCodeRoomName());
        ZoneLuaParseHelper.control(this, jsonObject.toString(), "{}", new CmdCallback<Bundle>(device, Bundle.class) {
            @Override
            public void onData(Bundle bundle) {
                ZoneLuaParseHelper.fetchZoneListData(ZoneControllerModel.this.device, null);
            }
        });
    }

    /**
     * 近感亮屏开关
     */
    public void ctrlMotionSensor(boolean power) {
        // The parameter shadows the power field, so the main unit's power is not affected. It is
        // sent as 1/0 with no callback, and motionSensorSwitch is not updated.
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("near_bright_screen_switch_2017", power ? 1 : 0);
        ZoneLuaParseHelper.control(this, jsonObject.toString(), "{}", null);
    }

    /**
     * allZonePower is set before the command is confirmed; a later getZoneList call recomputes it
     * from the zone switches and can overwrite it.
     */
    public void controlAllZonePower(final boolean power, final ZoneLuaParseHelper.RequestListener callBackListener) {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        allZonePower = power ? 1 : 0;

        jsonObject.addProperty("partition_full_control_switch", power ? 1 : 0);
        ZoneLuaParseHelper.control(this, jsonObject.toString(), "{}", new CmdCallback<Bundle>(device, Bundle.class) {
            @Override
            public void onData(Bundle bundle) {
                ZoneLuaParseHelper.fetchZoneListData(ZoneControllerModel.this.device, callBackListener);
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                super.onError(errorMessage);
                // Logs the error under this class's tag before passing the plain message to the
                // listener, if one is set.
                L.e(ZoneControllerModel.TAG, errorMessage.getErrorMessage());
                if (callBackListener != null) {
                    callBackListener.onError(errorMessage.getErrorMessage());
                }
            }
        });
    }

    /**
     * Sends the current power field after conversion; callers update it with setPower first.
     */
    public void controlPower() {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("power", ZoneLuaParseHelper.covertPowerToLua(power));
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    /**
     * Sends the current mode; setMode has already applied any zone damper changes for that mode.
     */
    public void controlMode() {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mode", ZoneLuaParseHelper.covertModeToLua(mode));
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    /**
     * Forces fanSpeed to 2 in the model before building the command, so the model and the command
     * agree on the fan speed sent with the mode.
     */
    public void controlModeAndMedFan() {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        fanSpeed = 2;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mode", ZoneLuaParseHelper.covertModeToLua(mode));
        jsonObject.addProperty("wind_speed", ZoneLuaParseHelper.covertWindSpeedToLua(fanSpeed));
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    //eco

    public void controlECO(boolean powerOn) {

        // Sends the argument as given; tcFunctionBean is not updated here and changes only on the
        // next initZoneModel.
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("eco", LuaParseHelper.covertOnOFFToLua(powerOn));
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    public void controlAuxiliaryHet(boolean powerOn) {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ptc", LuaParseHelper.covertOnOFFToLua(powerOn));
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    /**
     * The on/off state goes out as 1/0, together with the constant 8 for
     * temperature8_heat_temperature.
     */
    public void controlEightHeat(boolean powerOn) {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("temperature8_heat", powerOn ? 1 : 0);
        jsonObject.addProperty("temperature8_heat_temperature", 8);
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    public void controlUvLight(boolean powerOn) {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("disinfect", LuaParseHelper.covertOnOFFToLua(powerOn));
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    public void controlSelfClean(boolean powerOn) {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("self_clean", LuaParseHelper.covertOnOFFToLua(powerOn));
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    /**
     * Celsius maps to 0 and Fahrenheit to 1, the same code initZoneModel tests for. isCelsiusUnit
     * and the min/max range stay as they are until the next initZoneModel.
     */
    public void controlTempUnit(boolean isCelsius) {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        //摄氏度，华氏度
        jsonObject.addProperty("temperature_unit", LuaParseHelper.covertIntValueToModel(isCelsius ? 0 : 1));
        ZoneLuaParseHelper.control(this, deviceApplianceId, deviceSubType, deviceSN, jsonObject.toString());
    }

    public String getDeviceApplianceId() {
        return deviceApplianceId;
    }

    public void setDeviceApplianceId(String deviceApplianceId) {
        this.deviceApplianceId = deviceApplianceId;
    }

    public String getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(String deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public TCFunctionBean getTCFunctionBean() {
        return tcFunctionBean;
    }

    public void setTCFunctionBean(TCFunctionBean tcFunctionBean) {
        this.tcFunctionBean = tcFunctionBean;
    }

    /**
     * Each call sets every scene's isEnable to the current power field before returning the held
     * list.
     */
    public List<TCSceneBean> getTcSceneList() {
        for (TCSceneBean tcSceneBean : tcSceneBeanList) {
            tcSceneBean.isEnable = power;
        }
        return tcSceneBeanList;
    }

    public void setTcSceneBeanList(List<TCSceneBean> tcSceneBeanList) {
        this.tcSceneBeanList = tcSceneBeanList;
    }

    public List<TCScheduleBean> getTcScheduleBeanList() {
        return tcScheduleBeanList;
    }

    public void setTcScheduleBeanList(List<TCScheduleBean> tcScheduleBeanList) {
        this.tcScheduleBeanList = tcScheduleBeanList;
    }

    //RequestId检查
    public boolean isNeedUpdateUI() {
        // 只有查询请求晚于最近一次控制请求时才刷新界面
        return mCurrentControlRequestId < mCacheQueryRequestId;
    }

    /**
     * Returns false when tcFunctionBean is null; otherwise returns the self-clean switch.
     */
    public boolean isInSelfCleanProcessing() {
        if (tcFunctionBean == null) {
            return false;
        } else {
            if (tcFunctionBean.isSelfCleanSwitch()) {
                // 1-打开
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Records the stamp of the latest status query, which isNeedUpdateUI compares with the latest
     * command stamp.
     */
    @Override
    public void setCacheQueryRequestId(long requestId) {
        mCacheQueryRequestId = requestId;
    }

    public boolean getPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns true only when leaving mode 1 or 3 for mode 5, 2 or 4; for example 3→5 returns true
     * and 1→3 returns false. For new mode 1 or 3 every damper is opened fully, and for mode 5 the
     * same happens; for other modes the zones are left as they are.
     */
    public boolean setMode(int mode) {

        int preMode = this.mode;
        this.mode = mode;

        boolean flag = ((preMode == 1 || preMode == 3) &&
                (mode == 5 || mode == 2 || mode == 4));


        if (getMode() == 1 || getMode() == 3) {
            setupZonesConfigureInAutoOrDry();
        } else if (getMode() == 5) {
            setupZonesConfigureInFan();
        }


        return flag;
    }

    public float getSetTemp() {
        return setTemp;
    }

    public void setSetTemp(float setTemp) {
        this.setTemp = setTemp;
    }

    public float getIndoorTemp() {
        return indoorTemp;
    }

    public void setIndoorTemp(float indoorTemp) {
        this.indoorTemp = indoorTemp;
    }

    public int getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(int fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public boolean isHaveHalfPoint() {
        return isHaveHalfPoint;
    }

    public void setHaveHalfPoint(boolean haveHalfPoint) {
        isHaveHalfPoint = haveHalfPoint;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    /**
     * Each call recomputes allZonePower: 1 if at least one zone has zoneSwitcher == 1, and 0 for
     * an empty list or all zones off. A null list leaves allZonePower unchanged and returns null.
     */
    public List<ZoneBean> getZoneList() {
        if (zoneList != null) {
            boolean subPower = false;
            for (ZoneBean zoneBean : zoneList) {
                if (zoneBean.zoneSwitcher == 1) {
                    subPower = true;
                }
            }
            allZonePower = subPower ? 1 : 0;
        }
        return zoneList;
    }

    public void setZoneList(List<ZoneBean> zoneList) {
        this.zoneList = zoneList;
    }

    /**
     * The step is 0.5 when half degrees are supported and 1 otherwise; getReduceStepTempOffset
     * returns the negative of it.
     */
    public float getAddStepTempOffset() {
        if (isHaveHalfPoint()) {
            return 0.5f;
        }

        return 1f;
    }

    public float getReduceStepTempOffset() {
        if (isHaveHalfPoint()) {
            return -0.5f;
        }

        return -1f;
    }

    /**
     * Converts setTemp to display units, adds one step and stores the result back through
     * updateTempData. There is no clamp to minTemp/maxTemp here.
     */
    public void addStepTemp() {
        updateTempData(ZoneTemperatureUtil.covertDisplayTemp(getCurrentTempFloat(), isCelsiusUnit()) + getAddStepTempOffset());
    }

    public void reduceStepTemp() {
        updateTempData(ZoneTemperatureUtil.covertDisplayTemp(getCurrentTempFloat(), isCelsiusUnit()) + getReduceStepTempOffset());
    }

    /**
     * Takes a temperature in display units and stores it in model units through
     * ZoneTemperatureUtil.
     */
    public void updateTempData(float setTemp) {
        setSetTemp(ZoneTemperatureUtil.covertModelTemp(setTemp, isCelsiusUnit()));
    }

    public float getCurrentTempFloat() {
        return getSetTemp();
    }

    public int getScreen_ac_setting_clean_time() {
        return screen_ac_setting_clean_time;
    }


    public boolean isCelsiusUnit() {
        return isCelsiusUnit;
    }

    /**
     * Truncates toward zero, so 23.5 gives 23 and -0.5 gives 0.
     */
    public static int getSetTempInt(float currentTemp) {
        int tempInt = Float.valueOf(currentTemp).intValue();
        return tempInt;
    }

    /**
     * Returns the first decimal digit as an int by truncation: 23.5 gives (23.5 − 23) × 10 = 5,
     * and -1.5 gives -5.
     */
    public static int getSetTempDot(float currentTemp) {
        float tempFloat = Float.valueOf(currentTemp);
        int tempInt = getSetTempInt(currentTemp);
        float tempDotFloat = (tempFloat - tempInt) * 10;
        return Float.valueOf(tempDotFloat).intValue();
    }

    /**
     * Orders schedules by getTimeInMillis from latest to earliest; equal times compare as 0.
     */
    class ScheduleSortComparator implements Comparator<TCScheduleBean> {

        @Override
        public int compare(TCScheduleBean tC1, TCScheduleBean tC2) {
            long tC1time = tC1.getTimeInMillis();
            long tC2time = tC2.getTimeInMillis();
            if (tC1time > tC2time) {
                return -1;
            }

            if (tC1time < tC2time) {
                return 1;
            }
            return 0;
        }

    }

    /**
     * Sorts with the descending comparator and then reverses, which gives the earliest time first.
     * The held list is reordered in place and returned as the same instance; a null list gives a
     * new empty list instead.
     */
    public List<TCScheduleBean> generateSortedScheduleList() {
        if (getTcScheduleBeanList() == null) {
            return new ArrayList<TCScheduleBean>();
        }
        List<TCScheduleBean> scheduleList = getTcScheduleBeanList();
        Collections.sort(scheduleList, new ScheduleSortComparator());
        Collections.reverse(scheduleList);
        return scheduleList;
    }

    /**
     * Returns the first schedule whose id equals execute_week_time_id. It returns null if that id
     * is null or empty, if the list is null or empty, or if no id matches.
     */
    public TCScheduleBean generateScheduleTipData() {

        if (TextUtils.isEmpty(execute_week_time_id)) {
            return null;
        }

        List<TCScheduleBean> tcScheduleBeanList = getTcScheduleBeanList();
        if (tcScheduleBeanList == null || tcScheduleBeanList.isEmpty()) {
            return null;
        }

        for (TCScheduleBean bean : tcScheduleBeanList) {
            if (execute_week_time_id.equals(bean.getId())) {
                return bean;
            }
        }

        return null;
    }

    @Override
    public DeviceBean getDeviceBean(byte[] bytes) {
        return null;
    }

    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    /**
     * Used by the callbacks and queryAppInfo; setDevice must be called before those methods run.
     */
    public Device device;

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * A newScene of 0 selects the key scene_id_2018 and any other value selects scene_id_2013. On
     * success, the scene list is refetched and passed to the listener.
     */
    public void execScene(final TCSceneBean tcSceneBean, int newScene, final ZoneLuaParseHelper.RequestListener callBackListener) {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        String key = newScene == 0 ? "scene_id_2018" : "scene_id_2013";
        jsonObject.addProperty(key, tcSceneBean.id);
        ZoneLuaParseHelper.control(this, jsonObject.toString(), "{}", new CmdCallback<Bundle>(device, Bundle.class) {
            @Override
            public void onData(Bundle bundle) {
                ZoneLuaParseHelper.fetchSceneListData(ZoneControllerModel.this.device, callBackListener);
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                super.onError(errorMessage);
                if (callBackListener != null) {
                    callBackListener.onError("onError fetchSceneListData: " + errorMessage.getErrorMessage());
                }
            }
        });
    }

    /**
     * The scene's temperature is held in tenths and sent in degrees, for example 235 goes out as
     * 23.5. The reserve fields are always sent as 0, and a new scene is sent with id 0.
     */
    public void addAndEditScene(final TCSceneBean tcSceneBean, boolean isAdd, final ZoneLuaParseHelper.RequestListener callBackListener) {
        mCurrentControlRequestId = CmdCallback.getTimeStamp4Request();
        JsonObject jsonObject = new JsonObject();
        //新增的情景sceneid设为0
        jsonObject.addProperty("display_scene_id_control", isAdd ? 0 : tcSceneBean.id);
        jsonObject.addProperty("scene_mode", tcSceneBean.mode);
        jsonObject.addProperty("reserve_byte0", 0);
        jsonObject.addProperty("reserve_byte1", 0);
        jsonObject.addProperty("reserve_byte5", 0);
        jsonObject.addProperty("scene_set_temperature", (float) tcSceneBean.temperature / 10f);
        jsonObject.addProperty("scene_set_wind_speed", ZoneLuaParseHelper.covertWindSpeedToLua(tcSceneBean.fanSpeed));
        jsonObject.addProperty("scene_name", tcSceneBean.name);

        ZoneLuaParseHelper.control(this, jsonObject.toString(), "{}", new CmdCallback<Bundle>(device, Bundle.class) {
            @Override
            public void onData(Bundle bundle) {
                ZoneLuaParseHelper.fetchSceneListData(ZoneControllerModel.this.device, callBackListener);
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                super.onError(errorMessage);
                // Unlike the other callbacks, this one calls the listener without a null check, so
                // callers must pass a non-null listener.
                callBackListener.onError(errorMessage.getErrorMessage());
            }
        });
    }
}
