/*
 * Robolectric tests drive the fresh-air unit's screens: opening it from the home device list, its
 * power, fan, mode and switch controls, the day and week schedule lists, and the schedule editor.
 * The App instance's freshAirBean is the state the screen and the tests share. Tests set its
 * fields before building FreshAirActivity to check what the screen shows, and read its fields
 * after clicks to check what the screen wrote. The main looper is idled where a screen posts work
 * before the assertions run.
 */
package com.branoro.air.ui.freshair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.freshair.bean.FreshAirBean;
import com.branoro.air.ui.freshair.schedule.edit.ScheduleEditActivity;
import com.branoro.air.ui.freshair.schedule.list.ScheduleDayListActivity;
import com.branoro.air.ui.freshair.schedule.list.ScheduleWeekListActivity;
import com.branoro.air.ui.schedule.adapter.ScheduleDayAdapter;
import com.branoro.basic.uikit.tab.UikitTabLayout;
import com.branoro.basic.uikit.tab.UikitTabView;
import com.branoro.basic.uikit.viewpager.UikitViewPager;
import com.branoro.iot.sdk.stub.Cloud;
import com.branoro.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FreshAirTest {

    /**
     * Taken from the App instance, so it is the same object FreshAirActivity reads on creation and
     * writes on each click.
     */
    private FreshAirBean bean;

    @Before
    public void setUp() {
        bean = App.getInstance().freshAirBean;
    }

    /**
     * Casts the found view to TextView, so an id that points at another view type fails with
     * ClassCastException and an unknown id fails with NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs the queued main-looper tasks so posted work such as list binding or tab setup has
     * happened before the caller asserts, then returns the same activity for chaining.
     */
    private static Activity idle(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void homeCardOfTheFreshAirUnitOpensItsScreenShowingTheBean() {
        // Resetting first and then logging in makes HomeActivity load a fresh device list that is
        // expected to contain device "100006".
        Cloud.reset();
        Cloud.get().login("demo@example.com", "demo1234");
        HomeActivity home = (HomeActivity) idle(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // If no device matches, index stays -1, findViewHolderForAdapterPosition(-1) returns null
        // and the click below throws. If several devices match, the last one wins.
        int index = -1;
        for (int i = 0; i < App.getInstance().getDeviceList().size(); i++) {
            if ("100006".equals(App.getInstance().getDeviceList().get(i).getDeviceId())) {
                index = i;
            }
        }
        RecyclerView list = home.findViewById(R.id.rv_device);
        // Measuring and laying out by hand gives the list a size so it binds its rows. The
        // 4000-pixel height leaves room for every card, so the holder at index exists.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        // Robolectric records the started intent instead of launching it. The same intent is used
        // below to build FreshAirActivity, so the screen receives DEVICE_INDEX_KEY.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FreshAirActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(index, started.getIntExtra("DEVICE_INDEX_KEY", -1));

        // The fields are set before the screen is built so that onCreate shows them: mode 4 must
        // read "Auto", isOn must read "On" and show the animated image.
        bean.co2 = 650;
        bean.pm25 = 35;
        bean.fan_speed = 40;
        bean.mode = 4;
        bean.isOn = true;
        bean.isIONOn = true;
        Activity screen = Robolectric.buildActivity(FreshAirActivity.class, started).setup().get();
        assertEquals("650", text(screen, R.id.tv_co2));
        assertEquals("35", text(screen, R.id.tv_pm25));
        assertEquals("40", text(screen, R.id.tv_fan_speed_values));
        assertEquals(40, ((SeekBar) screen.findViewById(R.id.fan_seekbar)).getProgress());
        assertEquals("Auto", text(screen, R.id.tv_mode));
        assertEquals("On", text(screen, R.id.tv_switch_btn));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_gif).getVisibility());
    }

    @Test
    public void powerFanModeAndSwitchesChangeTheBeanAndTheScreen() {
        // Built without an intent, and the first assertion requires the bean to start with isOn
        // false.
        Activity screen = Robolectric.buildActivity(FreshAirActivity.class).setup().get();
        assertEquals("Off", text(screen, R.id.tv_switch_btn));
        screen.findViewById(R.id.ll_switch_btn).performClick();
        assertTrue(bean.isOn);
        assertEquals("On", text(screen, R.id.tv_switch_btn));

        ((SeekBar) screen.findViewById(R.id.fan_seekbar)).setProgress(100);
        screen.findViewById(R.id.iv_add).performClick();
        assertEquals(100, bean.fan_speed);
        assertEquals("100", text(screen, R.id.tv_fan_speed_values));
        screen.findViewById(R.id.iv_minus).performClick();
        assertEquals("99", text(screen, R.id.tv_fan_speed_values));

        // Picking the pressure-minus entry sets mode 3 and the label "Pressure -". Reopening the
        // dialog checks that it marks the current mode as selected.
        screen.findViewById(R.id.ll_mode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mode_pressure_min).performClick();
        assertEquals(3, bean.mode);
        assertEquals("Pressure -", text(screen, R.id.tv_mode));
        screen.findViewById(R.id.ll_mode).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_mode_pressure_min).isSelected());

        // Bypass and aux heat are clicked once each and end on. Ion is clicked twice and ends off,
        // which shows each row toggles and that all three start off.
        screen.findViewById(R.id.ll_bypass).performClick();
        screen.findViewById(R.id.ll_aux_heat).performClick();
        screen.findViewById(R.id.ll_ion).performClick();
        screen.findViewById(R.id.ll_ion).performClick();
        assertTrue(bean.isBypassOn && bean.isAuxHeatOn);
        assertFalse(bean.isIONOn);

        // A second power click turns the unit off and hides the animated image.
        screen.findViewById(R.id.ll_switch_btn).performClick();
        assertFalse(bean.isOn);
        assertEquals(View.GONE, screen.findViewById(R.id.iv_gif).getVisibility());
    }

    @Test
    public void dayAndWeekSchedulesListTheirDays() {
        Activity week = idle(Robolectric.buildActivity(ScheduleWeekListActivity.class).setup().get());
        UikitTabLayout tabs = week.findViewById(R.id.tabLayout);
        String[] days = week.getResources().getStringArray(R.array.week_day_abbreviation);
        // One tab per entry of week_day_abbreviation, in array order.
        assertEquals(7, tabs.getTabCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(days[i], ((UikitTabView) tabs.getTabAt(i).getCustomView()).getTabText().getText());
        }
        // Selecting tab 3 moves the pager to page 3, so the tabs and pages stay linked.
        tabs.getTabAt(3).select();
        assertEquals(3, ((UikitViewPager) week.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Week schedule", text(week, R.id.layout_top_title));

        Activity day = idle(Robolectric.buildActivity(ScheduleDayListActivity.class).setup().get());
        assertEquals("Day schedule", text(day, R.id.layout_top_title));
        // The day list hosts its content in a fragment placed in R.id.fragment.
        assertTrue(((ScheduleDayListActivity) day).getSupportFragmentManager()
                .findFragmentById(R.id.fragment).isAdded());
    }

    @Test
    public void scheduleEditorSetsOnOffTimesAndCustomDays() {
        // A PAGE_MODE_KEY of false opens the editor in add mode, which shows the "Add schedule"
        // title and the weekday tip.
        Intent intent = new Intent().putExtra(ScheduleEditActivity.PAGE_MODE_KEY, false);
        Activity edit = Robolectric.buildActivity(ScheduleEditActivity.class, intent).setup().get();
        assertEquals("Add schedule", text(edit, R.id.layout_top_title));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.weekDayTipLayout).getVisibility());

        WheelView startHour = edit.findViewById(R.id.startHour);
        WheelView endMinute = edit.findViewById(R.id.endMinute);
        // 24 hours and 60 minutes, round the clock
        startHour.setCurrentItem(24 + 7);
        // The minute wheel wraps as well: -30 on a 60-item wheel lands on -30 + 60 = 30.
        endMinute.setCurrentItem(-30);
        assertEquals(7, startHour.getCurrentItem());
        assertEquals(30, endMinute.getCurrentItem());
        // The on button hides the end-time wheels. The off button hides the start wheels and shows
        // the end wheels again.
        edit.findViewById(R.id.radio_button_on).performClick();
        assertEquals(View.GONE, endMinute.getVisibility());
        edit.findViewById(R.id.radio_button_off).performClick();
        assertEquals(View.GONE, startHour.getVisibility());
        assertEquals(View.VISIBLE, endMinute.getVisibility());

        // Custom repeat shows the day grid. It gets the same manual layout as the home list so
        // that position 1 has a holder.
        edit.findViewById(R.id.repeatCustom).performClick();
        RecyclerView grid = edit.findViewById(R.id.customDayRecyclerView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 200);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.day).performClick();
        ScheduleDayAdapter days = (ScheduleDayAdapter) grid.getAdapter();
        // The expected list shows that in this editor the grid starts with no day selected, and
        // one click selects only that day.
        assertEquals(Arrays.asList(false, true, false, false, false, false, false),
                Arrays.asList(days.submitList().stream().map(d -> d.isSelected()).toArray()));
    }
}
