/*
 * Checks four separate helpers: the per-kind B5 cache, the language string sent to the server, the
 * firmware state derived from an OTA detail, and the default date of a one-off schedule. Several
 * of these change process-wide state, such as the default Locale, shared preferences and the
 * static cache, instead of working on instances.
 */
package com.branoro.air.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.branoro.air.ui.beans.Firmware;
import com.branoro.air.ui.oemserver.bean.OtaDeviceDetail;
import com.branoro.air.ui.schedule.util.ScheduleTimeUtil;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cons.B5CacheHelper;
import com.branoro.util.ContextUtil;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void b5CacheIsKeptPerKindAndDroppedWithItsDevice() {
        WHStatusModel b5 = new WHStatusModel();
        B5CacheHelper.putRecord(B5CacheHelper.TYPE_ZONE, "7", b5);
        // The record is found under the kind and id it was stored with.
        assertSame(b5, B5CacheHelper.getRecord(B5CacheHelper.TYPE_ZONE, "7"));
        // Records are keyed by kind and id together, so the same id under TYPE_AC finds nothing.
        assertNull(B5CacheHelper.getRecord(B5CacheHelper.TYPE_AC, "7"));
        ApplianceInfo info = new ApplianceInfo();
        info.setApplianceId("7");
        info.setApplianceType("0x44");
        // Removing by the device info with id "7" also clears the record stored under TYPE_ZONE.
        B5CacheHelper.removeRecordByDevice(info);
        assertNull(B5CacheHelper.getRecord(B5CacheHelper.TYPE_ZONE, "7"));
    }

    @Test
    public void serverLanguageFollowsTheSavedChoiceThenTheLocale() {
        Locale.setDefault(Locale.GERMANY);
        // Before any saved language is written, the German default locale gives "germany".
        assertEquals("germany", LanguageUtils.getACServerLan());
        SharedPreferencesTool.putObj(ContextUtil.getApplicationContext(), "STR_SET_LANGUAGE", "zh");
        SharedPreferencesTool.putObj(ContextUtil.getApplicationContext(), "STR_SET_COUNTRY", "TW");
        // A saved "zh" with country "TW" gives "zh-CHT", so the saved choice wins over the default
        // locale.
        assertEquals("zh-CHT", LanguageUtils.getACServerLan());
        SharedPreferencesTool.putObj(ContextUtil.getApplicationContext(), "STR_SET_LANGUAGE", "xx");
        // An unknown saved language falls back to "english", not to the locale's "germany".
        assertEquals("english", LanguageUtils.getACServerLan());
        LanguageUtil.saveLocalLanguage();
        // saveLocalLanguage stores the default locale's country code, here DE, under
        // STR_LOCAL_COUNTRY.
        assertEquals("DE", SharedPreferencesTool.getObj(ContextUtil.getApplicationContext(), "STR_LOCAL_COUNTRY", ""));
    }

    @Test
    public void firmwareStatusFromTheOtaDetail() {
        // Gson's default lenient reader accepts the unquoted keys and single-quoted strings.
        OtaDeviceDetail detail = new Gson().fromJson(
                "{otaVersions:[{currentVersion:'1.0',newVersion:'1.1',upgradeDesc:'fixes'}]}", OtaDeviceDetail.class);
        Firmware firmware = new Firmware();
        firmware.setIotOtaDetail(detail);
        // The differing current and new versions make the update needed with status 1, and the
        // description comes back with a trailing newline.
        assertEquals(1, firmware.getNeedUpdate());
        assertEquals(1, firmware.getStatus());
        assertEquals("fixes\n", firmware.getUpdateVersionDesc());
        detail.setUpgradeStatus(2);
        // The detail is set again after changing upgradeStatus to 2, and the status then reads 3.
        firmware.setIotOtaDetail(detail);
        assertEquals(3, firmware.getStatus());
        assertTrue(firmware.isIotOta());
    }

    @Test
    public void onceScheduleDateDefaultsToTodayOrTomorrow() {
        // Given an existing date, the helper returns an empty string. Given none, with 0 and 0, it
        // returns a date that counts as tomorrow.
        assertEquals("", ScheduleTimeUtil.generateDefaultOnlyOnceDate("2026-12-17", 8, 0));
        String date = ScheduleTimeUtil.generateDefaultOnlyOnceDate("", 0, 0);
        assertTrue(ScheduleTimeUtil.checkIfSettingDateIsTomorrow(date));
        // getWeek treats 1 as Sunday and 7 as Saturday and returns Chinese short labels.
        assertEquals(Arrays.asList("周日", "周六"), Arrays.asList(DateUtils.getWeek(1), DateUtils.getWeek(7)));
    }
}
