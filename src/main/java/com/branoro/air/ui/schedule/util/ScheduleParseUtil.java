/*
 * Reads and builds the JSON setting strings of schedules for air conditioners and dehumidifiers.
 * Each parse method pulls one key from a setting with Gson and falls back to null or 0 when the
 * key is absent or anything fails. convertSettingToString turns an entity's setting into a short
 * localized label. It takes the temperature unit from the device's live status and passes the
 * device's B5 capability object to the fan-speed formatters. The two generate methods build a
 * default setting from the device's current status and substitute fixed values when the device is
 * powered off.
 */
package com.branoro.air.ui.schedule.util;

import static com.branoro.air.ui.schedule.util.ScheduleDataChangeUtils.STR_FEATURE;
import static com.branoro.air.ui.schedule.util.ScheduleDataChangeUtils.STR_HUMIDITY;
import static com.branoro.air.ui.schedule.util.ScheduleDataChangeUtils.STR_MODE;
import static com.branoro.air.ui.schedule.util.ScheduleDataChangeUtils.STR_TEMPERATURE;
import static com.branoro.air.ui.schedule.util.ScheduleDataChangeUtils.STR_WINDSPEED;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.branoro.air.ui.R;
import com.branoro.air.ui.schedule.bean.ScheduleEntity;
import com.branoro.air.ui.version4.activity.air.util.FanSpeedConvertUtil;
import com.branoro.air.ui.version4.activity.dehu.util.DehuFanSpeedConvertUtil;
import com.branoro.air.ui.version4.activity.dehu.util.DehumidifierHelper;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.basic.utils.NumberFormatUtil;
import com.branoro.bean.command.CmdB5;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;
import com.branoro.util.TemperatureUtil;

public class ScheduleParseUtil {
    private static final String TAG = ScheduleParseUtil.class.getSimpleName();

    /**
     * Each parse method builds a new Gson and parses the whole setting. It returns null or 0 when
     * the key is missing, the setting is null or malformed, or the value has the wrong type.
     * Errors are logged, not thrown.
     */
    public static String parseMode(String setting) {
        String mode = null;
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(setting, JsonObject.class);
            if (jsonObject.has(ScheduleDataChangeUtils.STR_MODE)) {
                mode = jsonObject.get(ScheduleDataChangeUtils.STR_MODE).getAsString();
            }
        }catch (Exception e){
            e.printStackTrace();
            L.d(TAG,e.getMessage());
        }
        return mode;
    }

    /**
     * A missing temperature also gives 0, so callers cannot tell it from a stored 0.
     */
    public static float parseTemperature(String setting) {
        float val = 0;
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(setting, JsonObject.class);
            if (jsonObject.has(ScheduleDataChangeUtils.STR_TEMPERATURE)) {
                val = jsonObject.get(ScheduleDataChangeUtils.STR_TEMPERATURE).getAsFloat();
            }
        }catch (Exception e){
            e.printStackTrace();
            L.d(TAG,e.getMessage());
        }
        return val;
    }

    /**
     * @return 风速，0x66为自动
     */
    public static int parseFanSpeed(String setting) {
        int val = 0;
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(setting, JsonObject.class);
            if (jsonObject.has(ScheduleDataChangeUtils.STR_WINDSPEED)) {
                val = jsonObject.get(ScheduleDataChangeUtils.STR_WINDSPEED).getAsInt();
            }
        }catch (Exception e){
            e.printStackTrace();
            L.d(TAG,e.getMessage());
        }
        return val;
    }

    /**
     * Settings from beanToJson and generateAcDefaultSettingJson carry no humidity key, so they
     * give 0 here.
     */
    public static int parseHumidity(String setting) {
        int val = 0;
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(setting, JsonObject.class);
            if (jsonObject.has(ScheduleDataChangeUtils.STR_HUMIDITY)) {
                val = jsonObject.get(ScheduleDataChangeUtils.STR_HUMIDITY).getAsInt();
            }
        }catch (Exception e){
            e.printStackTrace();
            L.d(TAG,e.getMessage());
        }
        return val;
    }

    /**
     * Returns the stored feature value, iECO or sleep curve, or null when no feature was saved.
     */
    public static String parseFeature(String setting) {
        String mode = null;
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(setting, JsonObject.class);
            if (jsonObject.has(ScheduleDataChangeUtils.STR_FEATURE)) {
                mode = jsonObject.get(ScheduleDataChangeUtils.STR_FEATURE).getAsString();
            }
        }catch (Exception e){
            e.printStackTrace();
            L.d(TAG,e.getMessage());
        }
        return mode;
    }

    /**
     * AC schedules get mode, temperature with unit, fan speed and feature. Every other appliance
     * type gets mode, fan speed and humidity. Null input returns empty. A missing key leaves its
     * slot blank while the separating spaces are still appended.
     */
    public static String convertSettingToString(ScheduleEntity entity,Device device){
        if(entity == null || device == null){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Context context = ContextUtil.getApplicationContext();
        if(ScheduleEntity.ApplianceType.AC.getValue().equals(entity.getApplianceType())) {
            // Celsius is the default. tempUnit 0 means Celsius, and a status that is not a
            // DeviceStatus, or any error, keeps the default.
            boolean isC = true;
            try {
                if(device.getStatus() instanceof DeviceStatus){
                    isC = ((DeviceStatus)device.getStatus()).tempUnit == 0;
                }
            }catch (Exception e){
                e.printStackTrace();
                L.e(TAG,e.getMessage());
            }

            Gson gson = new Gson();
            // A null or empty setting parses to a null object, and the label then stays empty.
            JsonObject jsonObject = gson.fromJson(entity.getSetting(), JsonObject.class);
            // Sleep curve is detected before anything is appended because it suppresses both the
            // temperature and the fan speed in the label.
            boolean isSleep = false;
            if (jsonObject != null && jsonObject.has(STR_FEATURE)) {
                String feature = jsonObject.get(STR_FEATURE).getAsString();
                if(ScheduleEntity.FeatureType.SLEEP_CURVE.getValue().equals(feature)){
                    isSleep = true;
                }
            }
            if (jsonObject != null) {
                if (jsonObject.has(STR_MODE)) {
                    String mode = jsonObject.get(STR_MODE).getAsString();
                    if (ScheduleEntity.AcMode.COOL.getValue().equals(mode)) {
                        stringBuilder.append(context.getString(R.string.COOL));
                    } else if (ScheduleEntity.AcMode.DRY.getValue().equals(mode)) {
                        stringBuilder.append(context.getString(R.string.DRY));
                    } else if (ScheduleEntity.AcMode.HEAT.getValue().equals(mode)) {
                        stringBuilder.append(context.getString(R.string.HEAT));
                    } else if (ScheduleEntity.AcMode.FAN.getValue().equals(mode)) {
                        stringBuilder.append(context.getString(R.string.FAN));
                    } else if (ScheduleEntity.AcMode.AUTO.getValue().equals(mode)) {
                        stringBuilder.append(context.getString(R.string.AUTO));
                    }
                }
                if(!isSleep) {
                    stringBuilder.append(" ");
                    if (jsonObject.has(STR_TEMPERATURE)) {
                        double temperature = jsonObject.get(STR_TEMPERATURE).getAsDouble();
                        // The stored value is Celsius. For a Fahrenheit device it is rounded to
                        // one decimal and converted for display with the Fahrenheit label.
                        // Trailing zeros are stripped in both units.
                        if (isC) {
                            stringBuilder.append(NumberFormatUtil.stripTrailingZeros(String.valueOf(temperature)));
                            stringBuilder.append(context.getString(R.string.celsius_label));
                        } else {
                            stringBuilder.append(NumberFormatUtil.stripTrailingZeros(TemperatureUtil.centigrade2Fahrenheit(NumberFormatUtil.keep1Decimals(temperature))));
                            stringBuilder.append(context.getString(R.string.fahrenheit_label));
                        }
                    }
                    stringBuilder.append(" ");
                    if(jsonObject.has(STR_WINDSPEED)){
                        int speed = jsonObject.get(STR_WINDSPEED).getAsInt();
                        // If B5 is not a CmdB5, the cast fails; the error is logged and a null
                        // capability object is passed to the fan-speed formatter.
                        CmdB5 cmdB5 = null;
                        try {
                            cmdB5 = (CmdB5) device.getB5();
                        }catch (Exception e){
                            e.printStackTrace();
                            L.e(TAG,e.getMessage());
                        }
                        stringBuilder.append(FanSpeedConvertUtil.covertToString(context,speed,cmdB5));
                    }
                }
                // The feature word comes last, so a sleep-curve schedule reads as the mode
                // followed by the sleep label.
                if (jsonObject.has(STR_FEATURE)) {
                    String feature = jsonObject.get(STR_FEATURE).getAsString();
                    if(ScheduleEntity.FeatureType.SLEEP_CURVE.getValue().equals(feature)){
                        stringBuilder.append(" ");
                        stringBuilder.append(context.getString(R.string.sleep));
                    }else if(ScheduleEntity.FeatureType.IECO.getValue().equals(feature)){
                        stringBuilder.append(" ");
                        stringBuilder.append(context.getString(R.string.iECO));
                    }
                }
            }
        }else{
            // Every appliance type other than AC is labelled as a dehumidifier, with A1Mode values
            // for the mode.
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(entity.getSetting(), JsonObject.class);
            if (jsonObject != null) {
                if (jsonObject.has(STR_MODE)) {
                    String mode = jsonObject.get(STR_MODE).getAsString();
                    if(ScheduleEntity.A1Mode.SET.getValue().equals(mode)){
                        stringBuilder.append(context.getString(R.string.schedule_dh_dehumidify));
                    }else if(ScheduleEntity.A1Mode.CONTINUITY.getValue().equals(mode)){
                        stringBuilder.append(context.getString(R.string.schedule_dh_continuous));
                    }else if(ScheduleEntity.A1Mode.DRY_CLOTHES.getValue().equals(mode)){
                        stringBuilder.append(context.getString(R.string.schedule_dh_dry_clothes));
                    }else if(ScheduleEntity.A1Mode.SMART.getValue().equals(mode)){
                        stringBuilder.append(DehumidifierHelper.getSmartModeLabel());
                    }
                }
                stringBuilder.append(" ");
                if(jsonObject.has(STR_WINDSPEED)){
                    int speed = jsonObject.get(STR_WINDSPEED).getAsInt();
                    // Same cast-and-log handling as the AC branch, with DeHumiFunctions as the
                    // capability type.
                    DeHumiFunctions deHumiFunctions = null;
                    try {
                        deHumiFunctions = (DeHumiFunctions)device.getB5();
                    }catch (Exception e){
                        e.printStackTrace();
                        L.e(TAG,e.getMessage());
                    }
                    stringBuilder.append(DehuFanSpeedConvertUtil.covertToString(context,speed,deHumiFunctions));
                }
                stringBuilder.append(" ");
                if(jsonObject.has(STR_HUMIDITY)){
                    int humidity = jsonObject.get(STR_HUMIDITY).getAsInt();
                    // Shown as a bare percentage, e.g. 50 becomes 50%.
                    stringBuilder.append(humidity+"%");
                }
            }
        }

        String label = stringBuilder.toString();
        L.d(TAG, "convertSettingToString: "+label);
        return label;
    }

    /**
     * Builds a default AC setting from the device's current DeviceStatus and returns empty when
     * the device or that status is missing. A powered-off unit gets auto mode, or fan when its
     * CmdB5 has auto false, plus 26 degrees and auto fan speed.
     */
    public static String generateAcDefaultSettingJson(Device device){
        if(device == null){
            return "";
        }
        JsonObject jsonObject = new JsonObject();
        DeviceStatus status = null;
        if(device.getStatus() instanceof DeviceStatus){
            status = (DeviceStatus)device.getStatus();
        }
        if(status == null){
            return "";
        }

        String mode = ScheduleEntity.AcMode.AUTO.getValue();
        // Status mode codes map as follows: 1 to auto, 2 to cool, 3 and 6 to dry, 4 to heat, 5 to
        // fan. Any other code keeps auto.
        switch (status.mode){
            case 2:
                mode = ScheduleEntity.AcMode.COOL.getValue();
                break;
            case 3:
                mode = ScheduleEntity.AcMode.DRY.getValue();
                break;
            case 4:
                mode = ScheduleEntity.AcMode.HEAT.getValue();
                break;
            case 5:
                mode = ScheduleEntity.AcMode.FAN.getValue();
                break;
            case 6:
                mode = ScheduleEntity.AcMode.DRY.getValue();
                break;
            case 1:
                mode = ScheduleEntity.AcMode.AUTO.getValue();
                break;
        }

        // Power status 0 discards the status mode. A CmdB5 whose auto flag is false switches the
        // default to fan.
        if(status.powerStatus == 0){
            mode = ScheduleEntity.AcMode.AUTO.getValue();
            if(device.getB5() != null && device.getB5() instanceof CmdB5 && !((CmdB5)device.getB5()).auto){
                mode = ScheduleEntity.AcMode.FAN.getValue();
            }
        }

        jsonObject.addProperty(STR_MODE,mode);
        float temperature;
        // Stored in Celsius; a Fahrenheit set point is rounded to one decimal and converted.
        if(status.tempUnit == 0) {
            temperature = status.setTemperature;
        } else {
            temperature = Float.parseFloat(TemperatureUtil.fahrenheit2Centigrade(NumberFormatUtil.keep1Decimals(status.setTemperature)));
        }
        try {
            // The half degree is added only for a Celsius unit whose CmdB5 reports isHavePoint,
            // e.g. 24 with setTemperature_dot 1 gives 24.5. A null or non-CmdB5 B5 throws, is
            // logged, and the value stays unadjusted.
            boolean isHavePoint = ((CmdB5)device.getB5()).isHavePoint && status.tempUnit == 0 ;
            if(isHavePoint && status.setTemperature_dot == 1){
                temperature = temperature + 0.5f;
            }
        }catch (Exception e){
            e.printStackTrace();
            L.e(TAG,e.getMessage());
        }
        int windSpeed = status.fanSpeed;
        // This runs after the conversion and the half-degree step, so an off device always stores
        // exactly 26.
        if(status.powerStatus == 0){
            temperature = 26f;
        }
        jsonObject.addProperty(STR_TEMPERATURE,temperature);
        // Auto mode always stores 0x66; other modes keep the device's current fanSpeed.
        if(ScheduleEntity.AcMode.AUTO.getValue().equals(mode)){
            windSpeed = 0x66;
        }
        jsonObject.addProperty(STR_WINDSPEED,windSpeed);
        String setting = jsonObject.toString();
        L.d(TAG, "generateAcDefaultSettingJson:"+setting );
        return setting;
    }

    /**
     * Builds a default dehumidifier setting and returns empty when the status is not a
     * DeHumidification. setMode 2, 3 and 4 map to continuity, smart and dry clothes; anything else
     * maps to set. A powered-off unit gets set mode and humidity 35.
     */
    public static String generateA1DefaultSettingJson(Device device){
        if(device == null){
            return "";
        }
        JsonObject jsonObject = new JsonObject();
        DeHumiFunctions deHumiFunctions = null;
        if(device.getB5() != null && device.getB5() instanceof DeHumiFunctions){
            deHumiFunctions = (DeHumiFunctions)device.getB5();
        }
        DeHumidification deHumidification = null;
        if(device != null && device.getStatus() != null && device.getStatus() instanceof DeHumidification){
            deHumidification = (DeHumidification)device.getStatus();
        }
        if(deHumidification == null){
            return "";
        }

        String mode = ScheduleEntity.A1Mode.SET.getValue();
        switch (deHumidification.setMode){
            case 2:
                mode = ScheduleEntity.A1Mode.CONTINUITY.getValue();
                break;
            case 3:
                mode = ScheduleEntity.A1Mode.SMART.getValue();
                break;
            case 4:
                mode = ScheduleEntity.A1Mode.DRY_CLOTHES.getValue();
                break;
        }

        if(deHumidification.powerMode == 0){
            mode = ScheduleEntity.A1Mode.SET.getValue();
        }

        jsonObject.addProperty(STR_MODE,mode);
        int humidity = deHumidification.humidity_set;
        if(deHumidification.powerMode == 0){
            humidity = 35;
        }
        jsonObject.addProperty(STR_HUMIDITY,humidity);
        int windSpeed = deHumidification.windSpeed;
        if(deHumidification.powerMode == 0){
            // With power off, MotorType 8 gives fan speed 60. Any other motor type, or a missing
            // DeHumiFunctions, gives 40.
            if(deHumiFunctions != null && (deHumiFunctions.MotorType == 8)){
                windSpeed = 60;
            }else{
                windSpeed = 40;
            }
        }
        jsonObject.addProperty(STR_WINDSPEED,windSpeed);

        String setting = jsonObject.toString();
        L.d(TAG, "generateA1DefaultSettingJson:"+setting );
        return setting;
    }
}
