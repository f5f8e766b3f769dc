/*
 * Covers what happens when a session ends. LoginExpirationHelper shows one expiry dialog, and its
 * button opens the sign-in screen. That screen signs in again with the account and password kept
 * from the last sign-in and goes home, or shows its error when the sign-in fails. setUpUserInfo
 * must rebuild the current user and session from saved data and post a SetupUserInfoEvent. Other
 * test classes reuse signedIn to reach the home screen.
 */
package com.branoro.air.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.event.SetupUserInfoEvent;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.cons.Content;
import com.branoro.cons.LoginExpirationHelper;
import com.branoro.iot.sdk.stub.Cloud;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The session's end: the expiry dialog signs in again with the kept account; a saved user is restored. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    /**
     * Collects SetupUserInfoEvent posts while this instance is registered.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(SetupUserInfoEvent event) {
        events.add(event);
    }

    @Before
    public void freshCloud() {
        Cloud.reset();
        // The helper keeps its dialog in this static field and shows no second one while the field
        // is set, so a dialog left by an earlier test is cleared first.
        LoginExpirationHelper.sCustomDialog = null;
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** Signs in as the file's user on the sign-in screen and opens the home screen it leads to. */
    static HomeActivity signedIn() {
        // Goes through the real sign-in screen, so the account and password are kept as after a
        // user's sign-in; the expiry tests sign in again from them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_account)).setText("demo@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("demo1234");
        login.findViewById(R.id.btn_login).performClick();
        StartTest.settle();
        // Robolectric does not start the next screen by itself, so home is built from the intent
        // the sign-in screen started.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        StartTest.settle();
        return home;
    }

    /** Shows the expiry dialog over the home screen and presses its button; the screen it opens. */
    private static LoginActivity expireAndConfirm(HomeActivity home) {
        LoginExpirationHelper.showExpiredDialog();
        StartTest.settle();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.unable_verify_account), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // The neutral button is the action pressed here; it starts the sign-in screen from home.
        dialog.findViewById(R.id.dialog_neutral).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // settle lets the sign-in that this screen starts by itself reach the cloud and return.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        StartTest.settle();
        return login;
    }

    @Test
    public void theExpiryDialogSignsInAgainWithTheKeptAccountAndGoesHome() {
        HomeActivity home = signedIn();
        // Dropping the cloud session means a new one can only come from signing in again.
        Cloud.get().session = null;
        LoginActivity login = expireAndConfirm(home);
        // With nothing typed, the sign-in screen uses the kept account, goes home and finishes.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(Cloud.get().session != null);
    }

    @Test
    public void aFailedSignInAgainShowsTheSignInScreenWithTheError() {
        HomeActivity home = signedIn();
        // Changing the kept password under userLoginpass makes the repeated sign-in fail.
        SharedPreferencesTool.put(home, "userLoginpass", "changed elsewhere");
        LoginActivity login = expireAndConfirm(home);
        Intent next = shadowOf(login).getNextStartedActivity();
        // On failure the sign-in screen starts itself again, and the new instance shows tv_error.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_error).getVisibility());
    }

    @Test
    public void aSavedUserIsRestoredWithItsSession() {
        signedIn();
        // Kept to compare with the session restored below.
        String session = Cloud.get().session;
        // Both the app's user and the cloud's user are cleared, so setUpUserInfo has to rebuild
        // each of them from saved data.
        Content.currUser = null;
        Cloud.get().user = null;
        LoginExpirationHelper.setUpUserInfo();
        StartTest.settle();
        assertEquals("1001", Content.currUser.getUserId());
        assertEquals(session, Content.SessionID);
        assertEquals("1001", Cloud.get().user.userId);
        // Exactly one SetupUserInfoEvent is posted for the restore.
        assertEquals(1, events.size());
    }

    @Test
    public void theDialogShowsOnceAndNotOverSignInOrWhenSignedOut() {
        HomeActivity home = signedIn();
        LoginExpirationHelper.showExpiredDialog();
        StartTest.settle();
        CustomDialog first = LoginExpirationHelper.sCustomDialog;
        // A second call while the field is set keeps the same dialog instance.
        LoginExpirationHelper.showExpiredDialog();
        StartTest.settle();
        assertSame(first, LoginExpirationHelper.sCustomDialog);
        // Not cancelable, so the back key cannot dismiss it.
        assertFalse(shadowOf(first).isCancelable());

        // With the field cleared and a sign-in screen open, showExpiredDialog shows nothing.
        LoginExpirationHelper.sCustomDialog = null;
        Robolectric.buildActivity(LoginActivity.class).setup();
        LoginExpirationHelper.showExpiredDialog();
        StartTest.settle();
        assertNull(LoginExpirationHelper.sCustomDialog);

        // With home finished and no current user, a new home screen still gets no dialog.
        home.finish();
        Content.currUser = null;
        Robolectric.buildActivity(HomeActivity.class).setup();
        LoginExpirationHelper.showExpiredDialog();
        StartTest.settle();
        assertNull(LoginExpirationHelper.sCustomDialog);
    }
}
