/*
 * Drives ScheduleHelper's add, modify, close, open, delete and migration calls for appliance
 * 100001, then checks the list returned by stored("100001") after each batch. Every call reports
 * through one shared callback that appends "ok" or the error message to results, so that list
 * keeps the order in which the answers arrived. Each test signs in again, which resets the Cloud
 * first. The answers arrive on loopers, so settle() must run after a batch of calls and before
 * anything is read.
 */
package com.branoro.air.ui.schedule;

import static com.branoro.air.ui.schedule.ScheduleEditTest.stored;
import static com.branoro.air.ui.schedule.SignedIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.schedule.bean.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The schedule calls of the cloud: what each one leaves there and what reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleHelperTest {

    /**
     * One list per test, because JUnit builds a new instance for each test method, so outcomes
     * from one test never reach another.
     */
    private final List<String> results = new ArrayList<>();

    private final ScheduleHelper.OperateCallBack callBack = new ScheduleHelper.OperateCallBack() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onError(String message) {
            // The message itself is kept, so the clash test can inspect its text.
            results.add(message);
        }
    };

    @Before
    public void signIn() {
        SignedIn.signIn();
    }

    /**
     * Builds an open, repeating AC schedule for appliance 100001. days is a seven-character mask
     * starting on Sunday, so "0111110" is Monday to Friday.
     */
    private static ScheduleEntity schedule(int hour, String days) {
        ScheduleEntity entity = new ScheduleEntity();
        entity.setApplianceId("100001");
        entity.setApplianceType(ScheduleEntity.ApplianceType.AC.getValue());
        entity.setRepeatType(ScheduleEntity.RepeatType.REPEAT.getValue());
        entity.setRepeatValue(days);
        entity.setStartHour(hour);
        entity.setStatus(ScheduleEntity.Status.OPEN.getValue());
        return entity;
    }

    @Test
    public void listAddModifyBatchAndMigrationGoThroughTheCloud() {
        ScheduleHelper.addSchedule(schedule(7, "0111110"), callBack);
        ScheduleHelper.addSchedule(schedule(8, "0111110"), callBack);
        settle();
        List<ScheduleEntity> list = stored("100001");
        // Both adds were kept. The later assertions rely on index 0 being the 7:00 schedule and
        // index 1 the 8:00 one.
        assertEquals(2, list.size());

        // Only the first schedule's label changes. Closing then covers the whole list, but the
        // assertions check the label on the first and the status on the second.
        list.get(0).setLabel("Morning");
        ScheduleHelper.modifySchedule(list.get(0), callBack);
        ScheduleHelper.closeSchedule("100001", list, callBack);
        settle();
        list = stored("100001");
        assertEquals("Morning", list.get(0).getLabel());
        assertEquals(ScheduleEntity.Status.CLOSED.getValue(), list.get(1).getStatus());

        // subList(1, 2) is the 8:00 schedule and subList(0, 1) the 7:00 one, so after this batch
        // only the 8:00 schedule remains, and it is open again.
        ScheduleHelper.openSchedule("100001", list.subList(1, 2), callBack);
        ScheduleHelper.deleteSchedule("100001", list.subList(0, 1), callBack);
        ScheduleHelper.checkMigration(App.getInstance().getDeviceById("100001"), "Etc/UTC", 0,
                ScheduleEntity.ApplianceType.AC.getValue(), callBack);
        settle();
        list = stored("100001");
        assertEquals(1, list.size());
        assertEquals(8, list.get(0).getStartHour());
        assertEquals(ScheduleEntity.Status.OPEN.getValue(), list.get(0).getStatus());
        // Seven answers for seven calls (two adds, then modify, close, open, delete and
        // migration), and every one of them succeeded.
        assertEquals(List.of("ok", "ok", "ok", "ok", "ok", "ok", "ok"), results);
    }

    @Test
    public void aClashHandsTheCloudsMessageWithTheOtherScheduleToTheCaller() {
        ScheduleHelper.addSchedule(schedule(7, "0000011"), callBack);
        // Settling here stores the first schedule before the clashing one is sent.
        settle();
        ScheduleHelper.addSchedule(schedule(7, "1000001"), callBack); // both on Saturday at 7:00
        ScheduleHelper.addSchedule(schedule(7, "1000000"), callBack); // Sunday only: no clash
        settle();
        assertEquals("ok", results.get(0));
        // The failure text passed to onError is the cloud's JSON array, which names the existing
        // schedule by its mask 0000011 (Friday and Saturday).
        assertTrue(results.get(1), results.get(1).startsWith("[{") && results.get(1).contains("\"repeatValue\":\"0000011\""));
        assertEquals("ok", results.get(2));
        // Only the first and third adds were stored; the refused one left nothing behind.
        assertEquals(2, stored("100001").size());
    }
}
