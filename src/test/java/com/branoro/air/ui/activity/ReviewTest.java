/*
 * Exercises the review prompt that is kept per account. Signing in loads the account's record into
 * BoxHelper.latestVersion. firstBound or firstSceneCreated then marks the event, and
 * firstTriggeredByShortcut or firstSceneTriggered returns true just once, asks for a review and
 * reports the outcome through the listener. The record saved for each account is read back with
 * BoxHelper.getDataByAccount.
 */
package com.branoro.air.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branoro.air.ui.review.BoxHelper;
import com.branoro.air.ui.review.OperationRecord;
import com.branoro.air.ui.review.ReviewHelper;
import com.branoro.iot.sdk.stub.Cloud;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-app review: asked once per account, after its first bound device or first scene. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * Keeps each listener callback in order, so a test can see how many requests reached the
     * listener.
     */
    private final List<String> calls = new ArrayList<>();
    private final ReviewHelper.onReviewListener listener = new ReviewHelper.onReviewListener() {
        @Override
        public void onError() {
            calls.add("error");
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }
    };

    @Before
    public void freshCloud() {
        Cloud.reset();
        // Cleared so that awaitRecord waits for the record loaded in this test, not one left by an
        // earlier test.
        BoxHelper.latestVersion = null;
    }

    /** initRecord loads on a thread of its own: waits until the account's record is the latest. */
    private static void awaitRecord(String account) throws InterruptedException {
        // Polls at most 200 times, 10 ms apart, about 2 seconds in all, before the check below
        // runs.
        for (int i = 0; i < 200 && (BoxHelper.latestVersion == null || !account.equals(BoxHelper.latestVersion.account)); i++) {
            Thread.sleep(10);
        }
        assertEquals(account, BoxHelper.latestVersion.account);
    }

    @Test
    public void theShortcutAsksForAReviewOnceAfterTheFirstBoundDevice() throws InterruptedException {
        HomeActivity home = SessionExpiryTest.signedIn();
        awaitRecord("demo@example.com");
        ReviewHelper.getInst().firstBound();
        assertTrue(ReviewHelper.getInst().firstTriggeredByShortcut(home, listener));
        StartTest.settle();
        assertEquals(List.of("error"), calls); // no Play Store on this phone: the request fails
        // The second call returns false, because the flag saved with the record allows only one
        // request.
        assertFalse(ReviewHelper.getInst().firstTriggeredByShortcut(home, listener));
        OperationRecord saved = BoxHelper.getDataByAccount("demo@example.com");
        assertTrue(saved.firstBound && saved.firstTriggeredByShortCut);
        assertEquals(20240507, saved.version);
    }

    @Test
    public void theSceneAsksForAReviewOnceAfterTheFirstSceneCreated() throws InterruptedException {
        HomeActivity home = SessionExpiryTest.signedIn();
        awaitRecord("demo@example.com");
        ReviewHelper.getInst().firstSceneCreated();
        assertTrue(ReviewHelper.getInst().firstSceneTriggered(home, listener));
        StartTest.settle();
        assertEquals(List.of("error"), calls);
        assertFalse(ReviewHelper.getInst().firstSceneTriggered(home, listener));
        assertTrue(BoxHelper.getDataByAccount("demo@example.com").sceneFirstTriggered);
    }

    @Test
    public void nothingIsAskedBeforeItsEventAndEachAccountKeepsItsOwnRecord() throws InterruptedException {
        HomeActivity home = SessionExpiryTest.signedIn();
        awaitRecord("demo@example.com");
        // Before firstBound or firstSceneCreated, both triggers return false and never reach the
        // listener, which is why calls ends with a single entry.
        assertFalse(ReviewHelper.getInst().firstTriggeredByShortcut(home, listener));
        assertFalse(ReviewHelper.getInst().firstSceneTriggered(home, listener));
        ReviewHelper.getInst().firstBound();

        // An account with no saved record gets a fresh one, with version -1 and nothing marked.
        ReviewHelper.getInst().initRecord("other@example.com");
        awaitRecord("other@example.com");
        assertEquals(-1, BoxHelper.latestVersion.version);
        assertFalse(BoxHelper.latestVersion.firstBound);

        // Loading the first account again brings back its firstBound mark, so the shortcut now
        // asks.
        ReviewHelper.getInst().initRecord("demo@example.com");
        awaitRecord("demo@example.com");
        assertTrue(BoxHelper.latestVersion.firstBound);
        assertTrue(ReviewHelper.getInst().firstTriggeredByShortcut(home, listener));
        StartTest.settle();
        assertEquals(List.of("error"), calls);
    }
}
