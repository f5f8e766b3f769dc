/*
 * Checks that FunctionDescriptionActivity lists functions from the current device's parsed B5
 * capabilities. One test stores a parsed B5 reply on the device and checks the titles that result.
 * The other selects a device without one and expects no rows. Each test signs in first.
 */
package com.branoro.air.ui.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.schedule.SignedIn;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.command.CmdB5;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The function descriptions follow the capabilities the air conditioner's B5 reply reports. */
@RunWith(RobolectricTestRunner.class)
public class FunctionDescriptionTest {

    @Before
    public void signIn() {
        SignedIn.signIn();
    }

    /**
     * Builds a new activity on each call, so the rows reflect whichever device is current at that
     * moment. The titles are read from the adapter's list in order.
     */
    private static List<String> titles() {
        FunctionDescriptionActivity screen = Robolectric.buildActivity(FunctionDescriptionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (FunctionDesBean bean : ((FunctionDesAdapter) list.getAdapter()).submitList()) {
            titles.add(bean.getTitle());
        }
        return titles;
    }

    @Test
    public void theListShowsWhatTheCapabilitiesReport() {
        SignedIn.useDevice("100001");
        // B5 reply: two items, modes (all five) and care functions (bit1: cool power saving)
        byte[] body = {(byte) 0xB5, 2, 0x14, 0, 0, 1, 0x1F, 0x39, 0, 0, 1, 0x02};
        // addHead wraps the body into a full frame, CmdB5 parses that frame into a bean, and setB5
        // stores the bean on the current device before the screen is built.
        App.getInstance().getCurrentDevice().setB5(new CmdB5().getDeviceBean(FactoryDataBody.addHead(body, (byte) 0xAC, false)));

        List<String> titles = titles();
        // Twelve rows with "Favorite" first. A reported care function appears and an unreported
        // one does not.
        assertEquals(12, titles.size());
        assertEquals("Favorite", titles.get(0));
        assertTrue(titles.contains("Cool power saving"));
        assertFalse(titles.contains("Intelligent temperature control"));
    }

    @Test
    public void withoutCapabilitiesTheListStaysEmpty() {
        SignedIn.useDevice("100007"); // offline: never answered the B5 query
        assertTrue(titles().isEmpty());
    }
}
