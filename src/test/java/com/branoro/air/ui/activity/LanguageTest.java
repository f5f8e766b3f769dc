/*
 * Drives the language screen under Robolectric. It lays out the screen's list, reads which rows
 * show the select mark, and taps rows and the top-right save. It then checks the app's locale, the
 * language the cloud keeps for the user and the SwitchLanguageEvent posted on the default
 * EventBus. The test instance subscribes itself, so the events list fills only between listen and
 * stopListening. The last test calls LanguageUtil.changeLanguage directly to pin how a language
 * and a country become the app's locale.
 */
package com.branoro.air.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.event.SwitchLanguageEvent;
import com.branoro.air.ui.language.LanguageActivity;
import com.branoro.air.ui.tools.LanguageUtil;
import com.branoro.air.ui.tools.LanguageUtils;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.iot.sdk.stub.Cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The language screen: pick, save, and the app, the cloud and the listeners follow. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Filled by onEvent from the default EventBus. JUnit makes a new instance for each test, so
     * the list starts empty in each one.
     */
    private final List<SwitchLanguageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(SwitchLanguageEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        // Resets the cloud before each test, so the language saved under the user's id is read
        // from this test's data alone.
        Cloud.reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // The default bus is shared, so an instance left registered from an earlier test would
        // keep collecting events.
        EventBus.getDefault().unregister(this);
    }

    private static RecyclerView list(LanguageActivity screen) {
        RecyclerView rv = screen.findViewById(R.id.recycler_view);
        // Uses a fixed 720 by 4000 pixel layout, so the adapter binds rows as children; row and
        // marked search only bound children, and the tall height leaves room for more of them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    private static View row(LanguageActivity screen, String name) {
        RecyclerView rv = list(screen);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matches the exact text of tv_language, so a name must be given as displayed, such as
            // Deutsch.
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_language)).getText().toString().equals(name)) {
                return rv.getChildAt(i);
            }
        }
        // Fails with the missing name rather than a null view further on.
        throw new AssertionError("no row " + name);
    }

    /** The names of the marked rows. */
    private static List<String> marked(LanguageActivity screen) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list(screen);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A row counts as marked only when iv_select is VISIBLE; INVISIBLE and GONE both count
            // as unmarked.
            if (rv.getChildAt(i).findViewById(R.id.iv_select).getVisibility() == View.VISIBLE) {
                out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_language)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void savingAPickedLanguageSwitchesTheAppTellsTheCloudAndIsMarkedNextTime() {
        // Signs in first, so the cloud holds a user whose id 1001 keys the saved language further
        // down.
        SessionExpiryTest.signedIn();
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Twenty rows, the follow-the-system row among them.
        assertEquals(20, list(screen).getAdapter().getItemCount());
        assertEquals(List.of("Follow the system"), marked(screen));
        row(screen, "Deutsch").performClick();
        screen.finish(); // left without Save
        // A fresh screen reads the kept choice again, which shows that a tap alone stores nothing.
        screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(List.of("Follow the system"), marked(screen));

        row(screen, "Deutsch").performClick();
        assertEquals(List.of("Deutsch"), marked(screen));
        // The top-right text is the save action; settle lets the cloud call finish before the
        // checks.
        screen.findViewById(R.id.layout_top_right_text).performClick();
        StartTest.settle();

        assertTrue(screen.isFinishing());
        assertEquals("de", App.getInstance().getResources().getConfiguration().locale.getLanguage());
        // The cloud keeps the language under the user's id as a word, here germany for the Deutsch
        // row.
        assertEquals("germany", Cloud.get().data.data.getAsJsonObject("languages").get("1001").getAsString());
        // Only one event arrives: the earlier tap that was left unsaved posted none.
        assertEquals(1, events.size());
        assertEquals("DE", events.get(0).getCountry());
        LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(List.of("Deutsch"), marked(again));
    }

    @Test
    public void followingTheSystemSavesThePhonesLanguage() {
        // Stores French as the phone's language under the keys the follow-the-system choice reads,
        // so its event can be told apart from the Italiano tap.
        SharedPreferencesTool.putObj(App.getInstance(), "STR_LOCAL_LANGUAGE", "fr");
        SharedPreferencesTool.putObj(App.getInstance(), "STR_LOCAL_COUNTRY", "FR");
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        row(screen, "Italiano").performClick();
        row(screen, "Follow the system").performClick();
        screen.findViewById(R.id.layout_top_right_text).performClick();
        // Checked without settling, so the event is posted within the click itself; it carries the
        // stored fr and FR, not Italiano.
        assertEquals("fr", events.get(0).getLanguage());
        assertEquals("FR", events.get(0).getCountry());
        // The server's name for the language follows the same choice: fr becomes french.
        assertEquals("french", LanguageUtils.getACServerLan());
        screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(List.of("Follow the system"), marked(screen));
    }

    @Test
    public void chineseBecomesTraditionalChineseAndOtherLanguagesDropTheirCountry() {
        // Chinese with the mainland country becomes zh_TW.
        LanguageUtil.changeLanguage(App.getInstance(), "zh", "CN");
        assertEquals(new Locale("zh", "TW"), App.getInstance().getResources().getConfiguration().locale);
        // Any other language drops its country: pt with PT gives a locale whose country is empty.
        LanguageUtil.changeLanguage(App.getInstance(), "pt", "PT");
        assertEquals(new Locale("pt", ""), App.getInstance().getResources().getConfiguration().locale);
        // An empty language leaves the locale at pt, as set by the call above.
        LanguageUtil.changeLanguage(App.getInstance(), "", "PT");
        assertEquals(new Locale("pt", ""), App.getInstance().getResources().getConfiguration().locale);
    }
}
