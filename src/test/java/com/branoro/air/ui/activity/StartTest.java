/*
 * Walks through sign-in and the home device list on real screens under Robolectric, building each
 * next screen from the intent the previous one started. The shared settle helper advances
 * simulated time and drains every looper, so background replies reach the screens. The card helper
 * finds a device's card in the laid-out list by any visible text on it. Tests check card values,
 * the power switch, deleting by long press, refresh, a resumed session and a session that ends
 * during device naming, all against the cloud data that Cloud.reset restores before each test.
 */
package com.branoro.air.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.api.command.DeviceStatus;
import com.branoro.air.ui.activity.net.config.ApConfigNetSuccess;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.stub.Appliance;
import com.branoro.iot.sdk.stub.Cloud;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Sign-in and the device list, through the screens as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshCloud() {
        // Each test starts from the same cloud users and devices, so changes such as a delete do
        // not carry over.
        Cloud.reset();
    }

    static void settle() {
        // Four rounds let a chain of up to four delayed or cross-thread hops complete; each round
        // moves the main clock by 2.1 s, about 8.4 s in all.
        for (int i = 0; i < 4; i++) {
            // Runs main-thread tasks due within 2100 ms, which covers callbacks posted with delays
            // up to that length.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            // Background loopers run as well, so their results can post to the main thread, which
            // the idle below then runs.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent signIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_account)).setText("demo@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // The intent points home on success, or to the sign-in screen again on failure.
        return shadowOf(login).getNextStartedActivity();
    }

    private static HomeActivity home() {
        Intent next = signIn("demo1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        settle();
        return home;
    }

    /** The card of the device with that name. */
    private static View card(HomeActivity home, String name) {
        RecyclerView rv = home.findViewById(R.id.rv_device);
        // A fixed 720 by 4000 layout binds the cards as children, and only bound cards can be
        // found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(name)) {
                return rv.getChildAt(i);
            }
        }
        // Returns null rather than failing, so a test can assert that a card is gone.
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only shown TextViews count, so a hidden label on a card never matches.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        // Recurses depth-first through view groups and collects texts in layout order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void signInOpensHomeAndAWrongPasswordStaysWithTheError() {
        // A wrong password makes the sign-in screen start itself again, with tv_error visible.
        Intent next = signIn("wrong");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_error).getVisibility());

        next = signIn("demo1234");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(App.isLogin());
    }

    @Test
    public void theLauncherResumesTheKeptSessionAndHomeAnswers() {
        signIn("demo1234");
        Cloud.get().user = null; // the SDK starts again without a session
        // Clearing the app's user as well leaves only the kept session, which the sign-in screen
        // then uses by itself.
        Content.currUser = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        // With no input, the sign-in screen finishes itself and starts home.
        assertTrue(login.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(App.isLogin());
        // The card shows live values, here 24 and 26, read with the resumed session.
        assertTrue(texts(card(home, "Living room AC")).containsAll(List.of("24", "26")));
    }

    @Test
    public void namingAfterTheSessionEndedShowsTheExpiryDialogAndSigningInAgainListsTheDevice() {
        signIn("demo1234");
        // The session lasts 30 seconds; the clock moves on by 31 below, so it has ended before the
        // rename.
        Cloud.get().user.sessionSeconds = 30;
        Appliance added = new Appliance();
        added.id = "100099";
        added.sn = "0000AC11100099";
        added.type = "0xAC";
        added.name = "Air conditioner 1A2B";
        added.userId = "1001";
        // The new device belongs to user 1001, the signed-in user, so home lists it once the user
        // is signed in again.
        Cloud.get().data.devices.add(added);
        ApplianceInfo info = new ApplianceInfo();
        info.setApplianceId(added.id);
        info.setApplianceType(added.type);
        ApConfigNetSuccess naming = Robolectric.buildActivity(ApConfigNetSuccess.class,
                new Intent(RuntimeEnvironment.getApplication(), ApConfigNetSuccess.class).putExtra("ApplianceInfo_key", info)).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        ((TextView) naming.findViewById(R.id.search_edit)).setText("Kitchen AC");
        naming.findViewById(R.id.button).performClick();
        settle();
        // The latest dialog is the expiry dialog; its neutral button leads to sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_neutral).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(naming).getNextStartedActivity()).setup().get();
        settle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        settle();
        // The card is looked up by the device's original name, not the name typed on the naming
        // screen.
        assertTrue(card(home, "Air conditioner 1A2B") != null);
    }

    @Test
    public void theHeatPumpCardShowsItsHotWaterTemperatureAndItsSwitchIsAnswered() {
        HomeActivity home = home();
        // 50 is the hot water temperature shown on the heat pump card.
        assertTrue(texts(card(home, "Heat pump")).contains("50"));
        card(home, "Heat pump").findViewById(R.id.switcher).performClick();
        settle();
        assertTrue(texts(card(home, "Heat pump")).contains("Off"));
    }

    @Test
    public void homeListsEveryDeviceWithItsDecodedValues() {
        HomeActivity home = home();
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.rv_device)).getAdapter().getItemCount()); // 7 devices and the add card
        assertTrue(texts(card(home, "Living room AC")).containsAll(List.of("24", "26")));
        assertTrue(texts(card(home, "Water heater")).containsAll(List.of("50", "45")));
        assertTrue(texts(card(home, "Zone controller")).containsAll(List.of("24.0", "23.5")));
        assertTrue(texts(card(home, "Basement dehumidifier")).containsAll(List.of("50", "62")));
        // A device the cloud reports as offline shows Offline instead of values.
        assertTrue(texts(card(home, "Bedroom AC")).contains("Offline"));
    }

    @Test
    public void theSwitchTurnsTheDeviceOffAndTheReplyUpdatesTheCard() {
        HomeActivity home = home();
        card(home, "Living room AC").findViewById(R.id.switcher).performClick();
        settle();
        // After the reply, the stored status of device 100001 reads powerStatus 0 and the card
        // shows Off.
        assertEquals(0, ((DeviceStatus) App.getInstance().getDeviceById("100001").getStatus()).powerStatus);
        assertTrue(texts(card(home, "Living room AC")).contains("Off"));
        card(home, "Water heater").findViewById(R.id.switcher).performClick();
        settle();
        assertTrue(texts(card(home, "Water heater")).contains("Off"));
    }

    @Test
    public void longPressAndConfirmDeletesTheDevice() {
        HomeActivity home = home();
        card(home, "Heat pump").performLongClick();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        settle();
        // Deleting removes the device from the app, from the list and from the cloud.
        assertNull(App.getInstance().getDeviceById("100003"));
        assertNull(card(home, "Heat pump"));
        assertNull(Cloud.get().device("100003"));
    }

    @Test
    public void refreshReadsTheListAgainAndTheCardShowsTheNewState() {
        HomeActivity home = home();
        // Only the cloud changes here; the home screen learns of it through a refresh.
        Cloud.get().device("100007").online = true;
        View freshAir = card(home, "Fresh air").findViewById(R.id.rl_refresh);
        assertEquals(View.VISIBLE, freshAir.getVisibility());
        // The refresh on one card reads the whole list again, so a different card, Bedroom AC,
        // loses its Offline label and shows 24.
        freshAir.performClick();
        settle();
        assertFalse(texts(card(home, "Bedroom AC")).contains("Offline"));
        assertTrue(texts(card(home, "Bedroom AC")).contains("24"));
    }
}
