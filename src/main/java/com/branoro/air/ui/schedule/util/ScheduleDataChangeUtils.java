/*
 * Serializes a ScheduleSettingBean into the JSON setting string that ScheduleParseUtil reads back,
 * using the key names defined here. Temperatures are always stored in Celsius, and at most one
 * feature value is written.
 */
package com.branoro.air.ui.schedule.util;

import com.branoro.air.ui.schedule.bean.ScheduleEntity;
import com.branoro.air.ui.schedule.bean.ScheduleSettingBean;
import com.branoro.basic.utils.NumberFormatUtil;
import com.branoro.util.TemperatureUtil;

import org.json.JSONObject;

public class ScheduleDataChangeUtils {
    /**
     * JSON keys shared with ScheduleParseUtil. Humidity is never written by beanToJson but is
     * written and read for dehumidifier settings.
     */
    public static final String STR_MODE = "mode";
    public static final String STR_TEMPERATURE = "temperature";
    public static final String STR_WINDSPEED = "windSpeed";
    public static final String STR_HUMIDITY = "humidity";
    public static final String STR_FEATURE = "feature";

    public static String beanToJson(ScheduleSettingBean bean) {
        try {
            JSONObject json_new = new JSONObject();
            // A mode outside 1..5 matches no case, so the JSON simply has no mode key.
            switch (bean.getSetMode()) {
                case ScheduleSettingBean.MODE_AUTO:
                    json_new.put(STR_MODE, ScheduleEntity.AcMode.AUTO.getValue());
                    break;
                case ScheduleSettingBean.MODE_COLD:
                    json_new.put(STR_MODE, ScheduleEntity.AcMode.COOL.getValue());
                    break;
                case ScheduleSettingBean.MODE_DRY:
                    json_new.put(STR_MODE, ScheduleEntity.AcMode.DRY.getValue());
                    break;
                case ScheduleSettingBean.MODE_HEAT:
                    json_new.put(STR_MODE, ScheduleEntity.AcMode.HEAT.getValue());
                    break;
                case ScheduleSettingBean.MODE_WIND:
                    json_new.put(STR_MODE, ScheduleEntity.AcMode.FAN.getValue());
                    break;
            }
            //保存时，一律存的是摄氏度
            if (bean.isCelsius()) {
                json_new.put(STR_TEMPERATURE, bean.getSetTemp());
            } else {
                // A Fahrenheit value is rounded to one decimal, converted to Celsius by
                // TemperatureUtil and parsed back to a float, so the stored value is always
                // Celsius.
                json_new.put(STR_TEMPERATURE, Float.parseFloat(TemperatureUtil.fahrenheit2Centigrade(NumberFormatUtil.keep1Decimals(bean.getSetTemp()))));
            }

            //风速
            json_new.put(STR_WINDSPEED, bean.getSetFanSpeed());

            //iECO / SLEEP_CURVE 两种都有时，按照 SLEEP_CURVE 来，否则iECO存在，只写入 iECO，SLEEP_CURVE 也是如此
            if (bean.getSetIECO() == 1) {
                json_new.put(STR_FEATURE, ScheduleEntity.FeatureType.IECO.getValue());
            }

            // This runs after the iECO check and overwrites the same key, which is how sleep curve
            // wins when both flags are 1.
            if (bean.getSetSleepCurve() == 1) {
                json_new.put(STR_FEATURE, ScheduleEntity.FeatureType.SLEEP_CURVE.getValue());
            }
            return json_new.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
