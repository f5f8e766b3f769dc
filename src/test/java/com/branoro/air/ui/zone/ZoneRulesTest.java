/*
 * Checks the rules that the zone controller's jobs rely on, one rule per test, mostly on beans and
 * static helpers without the cloud. The rules covered are zone temperature ranges, half-degree set
 * temperatures, schedule conflicts, the merging of schedule replies into the model, repeat-day
 * mapping, and fan-speed conversion.
 */
package com.branoro.air.ui.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.air.ui.lua.zone.ZoneScheduleResponse;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.zone.bean.TCScheduleBean;
import com.branoro.air.ui.zone.bean.ZoneBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.air.ui.zone.util.ScheduleConflictUtil;
import com.branoro.air.ui.zone.util.ScheduleRepeatUtil;
import com.branoro.air.ui.zone.util.ZoneTemperatureUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the zone controller's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ZoneRulesTest {

    @Test
    public void zoneRangeIsTwoOrFourDegreesAroundTheControllerClampedAtTheLimits() {
        ZoneBean zone = new ZoneBean();
        // In Celsius, a controller set to 24 gives each zone 22 to 26. Setting 31 caps the top at
        // 30, and setting 16 raises the bottom to 17.
        zone.setupEnableMinManRange(24);
        assertEquals(22, zone.getEnableMinTemp(), 0);
        assertEquals(26, zone.getEnableMaxTemp(), 0);
        zone.setupEnableMinManRange(31);
        assertEquals(30, zone.getEnableMaxTemp(), 0);
        zone.setupEnableMinManRange(16);
        assertEquals(17, zone.getEnableMinTemp(), 0);
        zone.setCelsiusUnit(false);
        // In Fahrenheit the range is four degrees each way, so 24 gives 20 to 28.
        zone.setupEnableMinManRange(24);
        assertEquals(20, zone.getEnableMinTemp(), 0);
        assertEquals(28, zone.getEnableMaxTemp(), 0);
    }

    @Test
    public void setTemperaturesGoInHalfDegreesIndoorInTenths() {
        // Set temperatures shown on screen round up to the half degree (24.4 to 24.5). Model
        // temperatures drop to the half degree below (24.2 to 24). Indoor readings keep tenths
        // (23.43 to 23.4).
        assertEquals(24.5f, ZoneTemperatureUtil.covertDisplayTemp(24.4f, true), 0);
        assertEquals(24f, ZoneTemperatureUtil.covertModelTemp(24.2f, true), 0);
        assertEquals(23.4f, ZoneTemperatureUtil.covertDisplayIndoorTemp(23.43f, true), 0);
        ZoneControllerModel model = new ZoneControllerModel();
        model.setSetTemp(24);
        model.setHaveHalfPoint(true);
        // With the half point on, a step adds half a degree (24 to 24.5). With it off, a step
        // takes a whole degree (24.5 to 23.5).
        model.addStepTemp();
        assertEquals(24.5f, model.getSetTemp(), 0);
        model.setHaveHalfPoint(false);
        model.reduceStepTemp();
        assertEquals(23.5f, model.getSetTemp(), 0);
        // 23.5 splits into its whole part 23 and its tenths digit 5.
        assertEquals(23, ZoneControllerModel.getSetTempInt(23.5f));
        assertEquals(5, ZoneControllerModel.getSetTempDot(23.5f));
    }

    /**
     * Builds a bare schedule whose id doubles as its name, with a start hour and days. The days go
     * into a mutable list.
     */
    private static TCScheduleBean schedule(String id, int hour, Integer... days) {
        TCScheduleBean s = new TCScheduleBean();
        s.setId(id);
        s.setName(id);
        s.setStartHour(hour);
        s.setWeek(new ArrayList<>(Arrays.asList(days)));
        return s;
    }

    @Test
    public void schedulesConflictWhenTheyStartTogetherOnASharedDay() {
        List<TCScheduleBean> list = Arrays.asList(schedule("1", 7, 2, 3), schedule("2", 22));
        // A shared day 3 and the same hour 7 conflict, but day 4 at hour 7 does not.
        assertTrue(ScheduleConflictUtil.checkIfConflict(schedule("0", 7, 3), list));
        assertFalse(ScheduleConflictUtil.checkIfConflict(schedule("0", 7, 4), list));
        // Schedule 2 has no days, yet a new hour-22 schedule on day 6 still conflicts with it.
        assertTrue(ScheduleConflictUtil.checkIfConflict(schedule("0", 22, 6), list));
        // A schedule with id 1 does not conflict with schedule 1 in the list, so a schedule is not
        // checked against itself.
        assertFalse(ScheduleConflictUtil.checkIfConflict(schedule("1", 7, 2), list));
    }

    @Test
    public void scheduleMergeKeepsMatchedBeansDropsGoneOnesAndAppendsNewOnes() {
        Device device = ZoneControllerTest.zoneDevice();
        ZoneControllerModel model = new ZoneControllerModel();
        device.setStatus(model);
        TCScheduleBean kept = schedule("1", 7);
        model.setTcScheduleBeanList(new ArrayList<>(Arrays.asList(kept, schedule("2", 8))));
        ZoneScheduleResponse changed = new ZoneScheduleResponse();
        changed.weekly_timing_id = "1";
        changed.weekly_timing_begin_time_hour = "9";
        ZoneScheduleResponse added = new ZoneScheduleResponse();
        added.weekly_timing_id = "3";
        // The reply's id 1 matches a kept bean. Id 2 is absent from the reply, and id 3 is new.
        ZoneLuaParseHelper.parseScheduleData(device, Arrays.asList(changed, added));
        List<TCScheduleBean> merged = model.getTcScheduleBeanList();
        assertEquals(2, merged.size());
        // Matched beans stay the same objects and are updated in place, so the start hour becomes
        // 9. Unmatched beans are dropped, and new ones are appended.
        assertSame(kept, merged.get(0));
        assertEquals(9, kept.getStartHour());
        assertEquals("3", merged.get(1).getId());
        // An empty reply empties the model's list.
        ZoneLuaParseHelper.parseScheduleData(device, Collections.emptyList());
        assertTrue(model.getTcScheduleBeanList().isEmpty());
    }

    @Test
    public void repeatDaysMapMondayFirstFlagsToSundayFirstDays() {
        ZoneScheduleResponse r = new ZoneScheduleResponse();
        r.whether_repeat = "1";
        r.repeat_execution_day1 = "1";
        r.repeat_execution_day7 = "1";
        r.weekly_timing_end_time_hour = "255";
        r.room3_whether_select = "1";
        TCScheduleBean bean = new TCScheduleBean();
        bean.convertEntity(r);
        // Monday-first day1 and day7 become Sunday-first days 2 and 1, and the bean returns them
        // sorted as 1, 2.
        assertEquals(Arrays.asList(1, 2), bean.getWeek());
        assertTrue(bean.isOnlyStartTime());
        assertEquals(Collections.singletonList(3), bean.getZoneIdList());
        assertEquals(ScheduleRepeatUtil.CUSTOM, bean.getRepeat());
        // No days means once, days 2 to 6 mean weekdays, and all seven days mean every day.
        assertEquals(ScheduleRepeatUtil.ONCE, ScheduleRepeatUtil.convertToUIFlag(new ArrayList<>()));
        assertEquals(ScheduleRepeatUtil.WEEKDAYS, ScheduleRepeatUtil.convertToUIFlag(Arrays.asList(2, 3, 4, 5, 6)));
        assertEquals(ScheduleRepeatUtil.EVERYDAY, ScheduleRepeatUtil.convertToUIFlag(Arrays.asList(1, 2, 3, 4, 5, 6, 7)));
    }

    @Test
    public void fanSpeedsRoundTripAndSnapDownBetweenSteps() {
        // Levels 1 to 6 each survive conversion to the cloud's value and back.
        for (int level = 1; level <= 6; level++) {
            assertEquals(level, ZoneLuaParseHelper.convertWindSpeedToModel(ZoneLuaParseHelper.covertWindSpeedToLua(level)));
        }
        assertEquals(1, ZoneLuaParseHelper.convertWindSpeedToModel(50));
        // 20 maps to level 4 and 19 to level 3, so a value between steps drops to the step below.
        // 50 maps to 1, and level 0 goes out as 80.
        assertEquals(4, ZoneLuaParseHelper.convertWindSpeedToModel(20));
        assertEquals(3, ZoneLuaParseHelper.convertWindSpeedToModel(19));
        assertEquals(80, ZoneLuaParseHelper.covertWindSpeedToLua(0));
    }
}
