/*
 * Sends water-heater frames through BusinessApi.executeWHDeviceControl to the stub Cloud, which is
 * reset and signed in again before each test. send() clears the last outcome, passes a frame with
 * a callback that stores either the reply or the error, then idles the main looper so the callback
 * has run before any assertion. The first test checks the reply's model class for each frame, that
 * only the disinfect control changes WHRequestIDHelper.REQUEST_ID, and the error text for an
 * unanswered device. The second test checks Device status against the request id.
 */
package com.branoro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHB1Model;
import com.branoro.api.command.waterheater.WHB1Request;
import com.branoro.api.command.waterheater.WHDisinfectControlModel;
import com.branoro.api.command.waterheater.WHScheduleControlModel;
import com.branoro.api.command.waterheater.WHScheduleControlRequest;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.util.WHRequestIDHelper;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.bean.BaseMessage;
import com.branoro.iot.sdk.stub.Cloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Water-heater frames through BusinessApi: the reply's model by its type, failures, stale status. */
@RunWith(RobolectricTestRunner.class)
public class BusinessApiTest {

    /**
     * Written only by the callback and cleared by each send, so an assertion always reads the
     * outcome of the latest call.
     */
    private Object reply;
    private BaseMessage error;

    @Before
    public void signIn() {
        // Resetting before login keeps cloud state from one test out of the next.
        Cloud.reset();
        Cloud.get().login("demo@example.com", "demo1234");
    }

    private static ApplianceInfo appliance(String id, String type) {
        ApplianceInfo info = new ApplianceInfo();
        info.setApplianceId(id);
        info.setApplianceType(type);
        return info;
    }

    private void send(String id, byte[] frame) {
        reply = null;
        error = null;
        BusinessApi.getInstance().executeWHDeviceControl(appliance(id, "0xCD"), frame, new IWHCallback() {
            @Override
            public void notifyData(Object data) {
                reply = data;
            }

            @Override
            public void notifyErrorData(BaseMessage message) {
                error = message;
            }
        });
        // The callback is delivered through the main looper; without this idle, reply and error
        // would still be null when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void replyComesBackAsItsCommandsModelAndOnlyAControlBumpsTheRequestId() {
        // Taken before any frame, so the two checks below count only the bumps made by these
        // sends.
        long id = WHRequestIDHelper.REQUEST_ID;
        send("100004", new WHScheduleControlRequest().toInquiryCommandBytes());
        assertEquals(1, ((WHScheduleControlModel) reply).getVisibleSchedulesByWeek(1).size());
        send("100004", new WHB1Request().toBytes());
        assertTrue(((WHB1Model) reply).isNewVersionWaterHeater());
        // Neither the schedule inquiry nor the B1 request has moved the id.
        assertEquals(id, WHRequestIDHelper.REQUEST_ID);
        send("100004", new WHDisinfectControlModel().toBytes(new WHStatusModel()));
        assertTrue(reply instanceof WHDisinfectControlModel);
        assertEquals(id + 1, WHRequestIDHelper.REQUEST_ID);

        // Same inquiry that succeeded for 100004, so only the device differs.
        send("100007", new WHScheduleControlRequest().toInquiryCommandBytes()); // offline
        assertEquals("The device did not answer", error.getMessage());
    }

    @Test
    public void aStatusAskedForBeforeAControlIsNotShown() {
        Device heater = new Device(appliance("100004", "0xCD"));
        // This status query is issued before the control below bumps REQUEST_ID.
        heater.queryStatusData();
        send("100004", new WHDisinfectControlModel().toBytes(new WHStatusModel()));
        // The status from the earlier query is not marked for display under the newer id.
        assertFalse(heater.getStatus().isNeedUpdateUI(WHRequestIDHelper.REQUEST_ID));
        heater.queryStatusData();
        // The second query's reply arrives only once the looper runs; after that the status is
        // marked for display under the current id.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heater.getStatus().isNeedUpdateUI(WHRequestIDHelper.REQUEST_ID));
    }
}
