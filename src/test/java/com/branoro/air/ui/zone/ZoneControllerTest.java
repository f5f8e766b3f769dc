/*
 * Checks the zone controller against the stub cloud. Each test signs in, queries status, lets
 * settle() run the replies, and reads the parsed ZoneControllerModel. ZoneJobsTest and
 * ZoneRulesTest reuse zoneDevice() and settle().
 */
package com.branoro.air.ui.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.iot.sdk.stub.Cloud;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZoneControllerTest {

    private Device zone;

    @Before
    public void signIn() {
        // Reset comes before login, so each test's queries start after a reset of the stub.
        Cloud.reset();
        Cloud.get().login("demo@example.com", "demo1234");
        zone = zoneDevice();
        App.getInstance().getDeviceList().add(zone);
    }

    static Device zoneDevice() {
        ApplianceInfo info = new ApplianceInfo();
        info.setApplianceId("100005");
        // ZoneJobsTest.stored() uses this serial number as the key for this controller's record in
        // the stub's data.
        info.setApplianceSN("00004411100005");
        info.setApplianceType("0x44");
        info.setName("Zone controller");
        info.setOnlineStatus(true);
        return new Device(info);
    }

    /** Runs the posted replies and the IO thread's delayed re-queries until all is quiet. */
    static void settle() {
        // Each of the six rounds moves the main clock on by 2100 ms so delayed tasks come due. It
        // then drains every looper, and drains the main looper again for replies those loopers
        // posted back.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void statusQueryGivesTheControllerWithItsZonesScenesAndSchedules() {
        zone.queryStatusData();
        settle();
        ZoneControllerModel model = (ZoneControllerModel) zone.getStatus();
        assertTrue(model.getPower());
        assertEquals(2, model.getMode());
        assertEquals(24f, model.getSetTemp(), 0);
        assertEquals(23.5f, model.getIndoorTemp(), 0);
        assertEquals(2, model.getFanSpeed());
        // The stub's controller has four zones, the third of which is Kitchen, and four scenes,
        // and its schedule tip is Morning.
        assertEquals(4, model.getZoneList().size());
        assertEquals("Kitchen", model.getZoneList().get(2).roomName);
        assertEquals(4, model.getTcSceneList().size());
        assertEquals("Morning", model.generateScheduleTipData().getName());
        assertEquals("", model.getErrorMsg());
    }

    @Test
    public void powerControlReachesTheControllerAndTheReQueryShowsIt() {
        zone.queryStatusData();
        settle();
        ZoneControllerModel model = (ZoneControllerModel) zone.getStatus();
        // The value is set on the model first, and controlPower() sends it.
        model.setPower(false);
        model.controlPower();
        settle();
        assertTrue(model.isNeedUpdateUI());
        // A new Device from the same info starts with no status of its own, so its query shows
        // what the stub stored rather than the first model's local change.
        Device fresh = zoneDevice();
        fresh.queryStatusData();
        settle();
        assertFalse(((ZoneControllerModel) fresh.getStatus()).getPower());
    }
}
