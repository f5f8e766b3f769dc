/*
 * Feeds fixed inputs to the schedule and setting helpers and compares the exact numbers or strings
 * they return. The time helpers get minute counts outside one day, and the repeat helpers get
 * seven-character masks and one-off dates. The JSON and label helpers get Device objects whose
 * status and capability beans are filled field by field. The label helpers take the application
 * context, so these tests run under Robolectric.
 */
package com.branoro.air.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.schedule.bean.ScheduleEntity;
import com.branoro.air.ui.schedule.bean.ScheduleSettingBean;
import com.branoro.air.ui.schedule.util.ScheduleDataChangeUtils;
import com.branoro.air.ui.schedule.util.ScheduleParseUtil;
import com.branoro.air.ui.schedule.util.ScheduleTimeUtil;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.air.util.FanSpeedConvertUtil;
import com.branoro.air.ui.version4.activity.dehu.util.DehuFanSpeedConvertUtil;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.bean.base.DeviceBean;
import com.branoro.bean.command.CmdB5;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the schedules and settings rest on: time across midnight, repeat masks, setting JSON, fan bands, °C/°F. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    /**
     * The application instance, used as the context for the localized labels such as Low, Auto or
     * Silent.
     */
    private final Context context = App.getInstance();

    @Test
    public void minutesOfTheDayWrapAcrossMidnightAndTwelveHourWheelsRoundTrip() {
        // 23:55 plus 10 minutes is 23 × 60 + 65 = 1445 minutes. That wraps to 1445 − 1440 = 5,
        // which is 00:05.
        assertEquals(0, ScheduleTimeUtil.getTimeH(23 * 60 + 55 + 10));
        assertEquals(5, ScheduleTimeUtil.getTimeM(23 * 60 + 55 + 10));
        // 5 − 10 = −5 minutes wraps back into the previous day: −5 + 1440 = 1435, which is 23:55.
        assertEquals(23, ScheduleTimeUtil.getTimeH(5 - 10));
        assertEquals(55, ScheduleTimeUtil.getTimeM(5 - 10));
        // For every hour, the 12-hour wheel index and the AM/PM index together map back to the
        // same 24-hour value.
        for (int hour = 0; hour < 24; hour++) {
            int index = TimerUtil.getHourIndex(hour, false);
            assertEquals(hour, TimerUtil.get24Hour(index, false, TimerUtil.get12HourAMPMIndex(hour)));
        }
        assertEquals(11, TimerUtil.getHourIndex(0, false)); // 12 AM
        // Hour 0 prints as 12 AM and hour 13 as 01 PM, with the two-digit padding kept.
        assertEquals("12:05 AM", TimerUtil.convertTo12HourFormat("00:05"));
        assertEquals("01:30 PM", TimerUtil.convertTo12HourFormat("13:30"));
    }

    @Test
    public void repeatMasksAreSundayFirstAndAOneOffIsADate() {
        ScheduleEntity entity = new ScheduleEntity();
        entity.setRepeatValue("0111110");
        // The UI repeat type is 2 for Monday to Friday and 1 for every day. The
        // Sunday-plus-Saturday mask below gives 3.
        assertEquals(2, entity.getUIRepeatType());
        entity.setRepeatValue("1111111");
        assertEquals(1, entity.getUIRepeatType());
        entity.setRepeatValue("1000001");
        // After parseWeek, getWeekSelected follows the mask: with 1000001, index 0 (Sunday) and
        // index 6 (Saturday) are true, and index 1 is false.
        entity.parseWeek();
        assertEquals(3, entity.getUIRepeatType());
        boolean[] week = entity.getWeekSelected();
        assertTrue(week[0] && week[6] && !week[1]);

        // A one-off date replaces the mask with a yyyy-MM-dd string and clears the week array.
        // Month 6 comes back as 6, so months here count from 1.
        entity.setOnlyOnceDate(2024, 6, 2);
        assertEquals("2024-06-02", entity.getRepeatValue());
        assertNull(entity.getWeekSelected());
        assertEquals(6, entity.getOnlyOnceDateMonth());
        // A date becomes a mask with a single 1 at its weekday: Sunday at position 0 and Wednesday
        // at position 3.
        assertEquals("1000000", ScheduleTimeUtil.generateRepeatValueByDate("2024-06-02")); // a Sunday
        assertEquals("0001000", ScheduleTimeUtil.generateRepeatValueByDate("2024-06-05")); // a Wednesday

        // The selection flag must not appear in Gson's JSON, so it stays out of the serialized
        // schedule.
        entity.setIsSelected(true);
        assertFalse(new Gson().toJson(entity).contains("elected"));
    }

    @Test
    public void acSettingJsonKeepsCelsiusAndOneFeature() {
        // The temperature is entered as 77 °F and written in Celsius: (77 − 32) × 5 / 9 = 25.
        ScheduleSettingBean bean = new ScheduleSettingBean();
        bean.setSetMode(ScheduleSettingBean.MODE_HEAT);
        bean.setCelsius(false);
        bean.setSetTemp(77f);
        // The fan speed passes through unchanged as windSpeed 60.
        bean.setSetFanSpeed(60);
        bean.setSetIECO(1);
        // With iECO and sleep curve both at 1, only feature sleepCurve is written, so sleep curve
        // takes the single feature slot.
        bean.setSetSleepCurve(1);
        assertEquals("{\"mode\":\"heat\",\"temperature\":25,\"windSpeed\":60,\"feature\":\"sleepCurve\"}", ScheduleDataChangeUtils.beanToJson(bean));
        // Mode 0 drops the mode key. With sleep curve at 2 instead, the feature becomes iECO.
        bean.setSetMode(0);
        bean.setSetSleepCurve(2);
        assertEquals("{\"temperature\":25,\"windSpeed\":60,\"feature\":\"iECO\"}", ScheduleDataChangeUtils.beanToJson(bean));
    }

    /**
     * Wraps a status bean and a capability (B5) bean in a Device. The temperature test passes null
     * for the B5.
     */
    private static Device device(DeviceBean status, DeviceBean b5) {
        Device device = new Device();
        device.setStatus(status);
        device.setB5(b5);
        return device;
    }

    @Test
    public void defaultSettingsFollowTheDeviceOrItsOffDefaults() {
        DeviceStatus status = new DeviceStatus();
        status.powerStatus = 1;
        status.mode = 2;
        status.setTemperature = 24;
        status.setTemperature_dot = 1;
        status.fanSpeed = 40;
        CmdB5 b5 = new CmdB5();
        b5.isHavePoint = true;
        // Powered on, mode 2 reads as cool. With setTemperature 24, setTemperature_dot 1 and
        // isHavePoint true, the temperature becomes 24.5.
        assertEquals("{\"mode\":\"cool\",\"temperature\":24.5,\"windSpeed\":40}", ScheduleParseUtil.generateAcDefaultSettingJson(device(status, b5)));
        // When powered off, the device's own mode and temperature no longer appear in the default.
        status.powerStatus = 0;
        b5.auto = false;
        // Without auto capability, the off default is fan at 26.0, keeping the current fan speed
        // 40.
        assertEquals("{\"mode\":\"fan\",\"temperature\":26.0,\"windSpeed\":40}", ScheduleParseUtil.generateAcDefaultSettingJson(device(status, b5)));
        b5.auto = true;
        // With auto capability, the off default is auto at 26.0 with speed 102, the value the fan
        // labels show as Auto.
        assertEquals("{\"mode\":\"auto\",\"temperature\":26.0,\"windSpeed\":102}", ScheduleParseUtil.generateAcDefaultSettingJson(device(status, b5)));

        DeHumidification dh = new DeHumidification();
        DeHumiFunctions cube = new DeHumiFunctions();
        cube.MotorType = 8;
        // Starting from a fresh dehumidifier status with MotorType 8, the default is set mode at
        // humidity 35 and speed 60.
        assertEquals("{\"mode\":\"set\",\"humidity\":35,\"windSpeed\":60}", ScheduleParseUtil.generateA1DefaultSettingJson(device(dh, cube)));
    }

    @Test
    public void fanSpeedsFallInTheBandsTheCapabilitiesAllow() {
        CmdB5 b5 = new CmdB5();
        List<String> labels = new ArrayList<>();
        // Each hasWindSpeed kind labels speeds 40, 60, 80 and 102, so the expected list holds four
        // labels per kind, in order.
        for (int kind : new int[]{0, 1, 2, 4, 7}) {
            b5.hasWindSpeed = kind;
            for (int speed : new int[]{40, 60, 80, 102}) {
                labels.add(FanSpeedConvertUtil.covertToString(context, speed, b5));
            }
        }
        // Kind 1 shows percentages. Kind 2 has no Mid or Auto, so 60, 80 and 102 all read High.
        // Kind 4 lacks Mid only, and kind 7 gives an empty label for 102.
        assertEquals(List.of("Low", "Mid", "High", "Auto", "40%", "60%", "80%", "Auto", "Low", "High", "High", "High",
                "Low", "High", "High", "Auto", "Low", "Mid", "High", ""), labels);
        // Without a capability bean, the raw speed prints as a percentage, here 55%.
        assertEquals("55%", FanSpeedConvertUtil.covertToString(context, 55, null));

        DeHumiFunctions cube = new DeHumiFunctions();
        cube.MotorType = 8;
        // Dehumidifier labels depend on MotorType: with 8, speed 40 is Silent; with a fresh bean,
        // 60 is Medium.
        assertEquals("Silent", DehuFanSpeedConvertUtil.covertToString(context, 40, cube));
        assertEquals("Medium", DehuFanSpeedConvertUtil.covertToString(context, 60, new DeHumiFunctions()));
        // Codes 1 to 4 survive a round trip through intWindTointWind and back through
        // intWindTointWindV2.
        for (int code = 1; code <= 4; code++) {
            assertEquals(code, Utils.intWindTointWindV2(Utils.intWindTointWind(code)));
        }
        assertEquals("Auto", Utils.intWindToStrWindV2(context, 102));
    }

    @Test
    public void temperaturesShowInTheDevicesUnitFromCelsiusSettings() {
        DeviceStatus status = new DeviceStatus();
        status.tempUnit = 1;
        ScheduleEntity entity = new ScheduleEntity();
        entity.setApplianceType(ScheduleEntity.ApplianceType.AC.getValue());
        entity.setSetting("{\"mode\":\"cool\",\"temperature\":24.0,\"windSpeed\":102}");
        // With tempUnit 1, the stored 24 °C shows as Fahrenheit: 24 × 9 / 5 + 32 = 75.2, printed
        // as 75. With tempUnit 0, the same setting shows 24 ℃.
        assertEquals("Cool 75℉ Auto", ScheduleParseUtil.convertSettingToString(entity, device(status, null)));
        status.tempUnit = 0;
        assertEquals("Cool 24℃ Auto", ScheduleParseUtil.convertSettingToString(entity, device(status, null)));
    }
}
