package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The weekly schedule table, six slots per weekday (Sunday first, as in the status frame's slot
 * bits), sent in frame type 0x03. Payload: [0] 0x03, [1] 0x01, [2..8] one byte per weekday whose
 * bits 0 to 5 enable its slots 1 to 6, then 42 records of 4 bytes (start, end, temperature, mode),
 * weekday by weekday.
 */
public class WHScheduleControlModel extends FactoryDataBody {

    public static final byte TYPE = 0x03;
    public static final int DAYS = 7;
    public static final int SLOTS = 6;
    private static final int RECORDS = 2 + DAYS;
    private static final int LENGTH = RECORDS + DAYS * SLOTS * 4;

    private final WHSchedule[][] schedules = new WHSchedule[DAYS][SLOTS];

    public WHScheduleControlModel() {
        for (int d = 0; d < DAYS; d++) {
            for (int s = 0; s < SLOTS; s++) {
                schedules[d][s] = new WHSchedule((byte) 0, (byte) 0, (byte) 0, (byte) 0, false, s);
            }
        }
    }

    /** The configured schedules of a weekday, in slot order. */
    public List<WHSchedule> getVisibleSchedulesByWeek(int week) {
        List<WHSchedule> list = new ArrayList<>();
        for (WHSchedule schedule : schedules[week]) {
            if (!schedule.isEmptyConfig()) {
                list.add(schedule);
            }
        }
        return list;
    }

    /** The first free slot of a weekday; 0 when all six are taken, as for the timers. */
    public int getNextEmptyConfigScheduleIndexByWeek(int week) {
        for (int s = 0; s < SLOTS; s++) {
            if (schedules[week][s].isEmptyConfig()) {
                return s;
            }
        }
        return 0;
    }

    /**
     * Stores the schedule in its slot of the weekday. An enabled schedule disables the other
     * enabled ones of that day that overlap it; with isCrossDay an end before the start runs past
     * midnight.
     */
    public void updateSchedule(WHSchedule schedule, int week, boolean isCrossDay) {
        if (schedule.isEnable()) {
            for (WHSchedule other : schedules[week]) {
                if (other.getIndex() != schedule.getIndex() && other.isEnable() && overlap(schedule, other, isCrossDay)) {
                    other.setEnable(false);
                }
            }
        }
        schedules[week][schedule.getIndex()] = schedule;
    }

    static boolean overlap(WHSchedule a, WHSchedule b, boolean isCrossDay) {
        int aStart = a.getStartMin(), aEnd = end(a, isCrossDay);
        int bStart = b.getStartMin(), bEnd = end(b, isCrossDay);
        for (int shift = -1440; shift <= 1440; shift += 1440) {
            if (aStart < bEnd + shift && bStart + shift < aEnd) {
                return true;
            }
        }
        return false;
    }

    private static int end(WHSchedule s, boolean isCrossDay) {
        return isCrossDay && s.getEndMin() < s.getStartMin() ? s.getEndMin() + 1440 : s.getEndMin();
    }

    public WHScheduleControlModel toModel(byte[] frame) {
        byte[] data = Arrays.copyOfRange(frame, HEAD_LENGTH, frame.length - 1);
        if (data.length < LENGTH || data[0] != TYPE) {
            return this;
        }
        for (int d = 0; d < DAYS; d++) {
            for (int s = 0; s < SLOTS; s++) {
                int at = RECORDS + (d * SLOTS + s) * 4;
                schedules[d][s] = new WHSchedule(data[at], data[at + 1], data[at + 2], data[at + 3],
                        (data[2 + d] >> s & 1) == 1, s);
            }
        }
        return this;
    }

    @Override
    public byte[] toBytes() {
        byte[] data = new byte[LENGTH];
        data[0] = TYPE;
        data[1] = 0x01;
        for (int d = 0; d < DAYS; d++) {
            for (int s = 0; s < SLOTS; s++) {
                if (schedules[d][s].isEnable()) {
                    data[2 + d] |= (byte) (1 << s);
                }
                System.arraycopy(schedules[d][s].toBytes(), 0, data, RECORDS + (d * SLOTS + s) * 4, 4);
            }
        }
        return addHead(data, (byte) 0xCD, false);
    }

    @Override
    public void setDataBodyStatus(DeviceBean device) {
    }

    @Override
    public Object toObject(byte[] bytes) {
        return new WHScheduleControlModel().toModel(bytes);
    }
}
