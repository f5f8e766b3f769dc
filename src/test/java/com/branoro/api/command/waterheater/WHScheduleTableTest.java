/*
 * Checks WHScheduleControlModel's schedule table. One test encodes a single Monday slot into a
 * 0x03 frame, checks its header, enable bits and slot bytes, then parses the frame back. The other
 * checks updateSchedule: an enabled schedule switches off the ones it overlaps on the same
 * weekday, depending on the third argument and on its own enable flag. The schedule helper builds
 * each slot with fixed leading bytes and sets its times from hours and minutes.
 */
package com.branoro.api.command.waterheater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branoro.api.command.FactoryDataBody;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The schedule table frame (0x03) and its overlap rule. */
public class WHScheduleTableTest {

    /**
     * The constructor's 55 and 5 reappear as the last two bytes of the encoded slot checked below.
     */
    private static WHSchedule schedule(int startHour, int startMin, int endHour, int endMin, boolean enable, int index) {
        WHSchedule s = new WHSchedule((byte) 0, (byte) 0, (byte) 55, (byte) 5, enable, index);
        s.setStartMin(startHour, startMin);
        s.setEndMin(endHour, endMin);
        return s;
    }

    @Test
    public void tableCarriesEachWeekdaysSlotsAndEnableBits() {
        WHScheduleControlModel table = new WHScheduleControlModel();
        table.updateSchedule(schedule(9, 0, 10, 30, true, 2), 1, true);
        byte[] frame = table.toBytes();
        byte[] body = Arrays.copyOfRange(frame, FactoryDataBody.HEAD_LENGTH, frame.length - 1);
        // 9 header bytes plus 7 weekdays × 6 slots × 4 bytes = 177.
        assertEquals(9 + 7 * 6 * 4, body.length);
        assertEquals(0x03, body[0]);
        // body[2 + week] holds a weekday's enable bits; slot index 2 sets bit 2, giving 0b100 for
        // Monday.
        assertEquals(0b100, body[2 + 1]);
        // Monday is week 1, so its slots start after 6 Sunday slots, and slot index 2 adds 2 more:
        // 9 + 8 × 4 = 41.
        int at = 9 + (6 + 2) * 4; // Monday, slot 3: 10-minute steps
        // Times are stored in 10-minute steps: 9:00 = 540 min → 54, 10:30 = 630 min → 63, followed
        // by the constructor's 55 and 5.
        assertArrayEquals(new byte[]{54, 63, 55, 5}, Arrays.copyOfRange(body, at, at + 4));

        List<WHSchedule> monday = new WHScheduleControlModel().toModel(frame).getVisibleSchedulesByWeek(1);
        assertEquals(1, monday.size());
        WHSchedule back = monday.get(0);
        assertEquals(2, back.getIndex());
        assertEquals(9 * 60, back.getStartMin());
        assertEquals(10, back.getEndTimeHour());
        assertEquals(30, back.getEndTimeMin());
        assertTrue(back.isEnable());
        // Only slot 2 is filled, so slot 0 is still the first free one.
        assertEquals(0, table.getNextEmptyConfigScheduleIndexByWeek(1));
    }

    @Test
    public void anEnabledScheduleSwitchesOffTheOnesItOverlaps() {
        WHScheduleControlModel table = new WHScheduleControlModel();
        WHSchedule night = schedule(22, 0, 2, 0, true, 0);
        WHSchedule noon = schedule(12, 0, 13, 0, true, 1);
        table.updateSchedule(night, 0, true);
        table.updateSchedule(noon, 0, true);
        // The night slot stays enabled, since 22:00 to 02:00 is not read as crossing midnight
        // here.
        table.updateSchedule(schedule(1, 0, 3, 0, true, 2), 0, false); // the old version reads no end past midnight
        assertTrue(night.isEnable());
        table.updateSchedule(schedule(1, 0, 3, 0, false, 2), 0, true); // a switched-off one changes nothing
        assertTrue(night.isEnable());
        // With true, 22:00 to 02:00 runs past midnight and shares 01:00 to 02:00 with this slot,
        // so night is switched off; noon does not overlap and stays on.
        table.updateSchedule(schedule(1, 0, 3, 0, true, 2), 0, true);
        assertFalse(night.isEnable());
        assertTrue(noon.isEnable());
        // Switched-off schedules still count as visible: night, noon and the new slot.
        assertEquals(3, table.getVisibleSchedulesByWeek(0).size());
    }
}
