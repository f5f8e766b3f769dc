/*
 * Signs in through the login screen, opens the water heater card (appliance 100004) from the home
 * list, and moves through its screens by tapping views found by text or id. Each test then checks
 * both what the screens show and what the Cloud's copy of the device now answers. Every screen is
 * started through start, so each next screen comes from the intent its predecessor launched, and
 * all of them are torn down after the test. Pickers are driven by setting wheel indexes and
 * confirming, and because the replies arrive on loopers, every tap is followed by settle.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.LoginActivity;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateFavoriteEvent;
import com.branoro.api.command.waterheater.WHSchedule;
import com.branoro.api.command.waterheater.WHScheduleControlModel;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.WHTimerControlModel;
import com.branoro.iot.sdk.stub.Appliance;
import com.branoro.iot.sdk.stub.Cloud;
import com.branoro.iot.sdk.stub.Hex;
import com.branoro.widget.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The water heater's jobs, from its card on the home screen, against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class WaterHeaterJobsTest {

    /**
     * Controllers in start order. closeScreens walks them backwards, so the newest screen is
     * paused, stopped and destroyed first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void freshCloud() {
        Cloud.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1)); // past earlier tests' taps (ClickUtil)
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    /**
     * Advances the main looper in 500 ms steps and drains every other looper after each step, so
     * delayed posts and background replies both arrive. settle(3000) runs seven steps (t = 0 to
     * 3000), which is 3.5 s of main-looper time.
     */
    private static void settle(long millis) {
        for (long t = 0; t <= millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static void settle() {
        settle(3000);
    }

    /**
     * Every screen goes through here, so it is tracked for teardown and given time for its first
     * requests to come back.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        settle();
        return c.get();
    }

    /** The screen that the activity started last. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with the class name when the tap launched a different screen than expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    private static Appliance heater() {
        // Finds the appliance in the Cloud's device list by id, or returns null once it has been
        // deleted.
        return Cloud.get().data.devices.stream().filter(a -> a.id.equals("100004")).findFirst().orElse(null);
    }

    /** The device's own status, as it would answer a query now. */
    private static WHStatusModel deviceStatus() {
        // The tests below read this after each tap, so the reply stored under "01" carries the
        // values the app has just written.
        return new WHStatusModel().toModel(Hex.fromHex(heater().replies.get("01")));
    }

    /** Signs in and taps the water heater's card. */
    private WHMainActivity openFromHome() {
        LoginActivity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.et_account)).setText("demo@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("demo1234");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        HomeActivity home = next(login, HomeActivity.class);
        View list = home.findViewById(R.id.rv_device);
        // The device list gets an explicit 720 × 4000 size and layout so its rows are created.
        // find skips views that are not shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        tap(list, "Water heater");
        return next(home, WHMainActivity.class);
    }

    private static View find(View v, String text) {
        // Only shown views match, so hidden views with the same text are skipped.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on the text: the nearest view that listens for it gets the click. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // Fails with the missing text rather than a NullPointerException when nothing matching is
        // shown.
        assertNotNull("no '" + text + "' shown", v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Turns the dialog's wheels to the items, then confirms. */
    private static void pick(int confirmId, int... wheelsAndItems) {
        // Takes the latest dialog, so it must be called right after the tap that opened it. The
        // varargs alternate a wheel id and an item index.
        Dialog d = dialog();
        for (int i = 0; i < wheelsAndItems.length; i += 2) {
            ((WheelView) d.findViewById(wheelsAndItems[i])).setCurrentItem(wheelsAndItems[i + 1]);
        }
        d.findViewById(confirmId).performClick();
        settle();
    }

    @Test
    public void mainScreenShowsTheDecodedStatus() {
        byte[] status = Hex.fromHex(heater().replies.get("01"));
        status[10 + 20] = 3; // error code 3
        // The reply is edited before openFromHome, so the main screen reads the edited status as
        // soon as it opens.
        heater().replies.put("01", Hex.toHex(Appliance.sum(status)));
        WHMainActivity main = openFromHome();
        assertEquals("50", text(main, R.id.tempSet));
        assertEquals("45", text(main, R.id.currentTemp));
        assertEquals("Outdoor 12℃", text(main, R.id.tempInfo));
        assertEquals("75", text(main, R.id.availableWater));
        assertEquals("35℃", text(main, R.id.temp_min));
        // Error code 3 shows as E3 and makes the error banner visible.
        assertEquals("Error: E3", text(main, R.id.errorTip));
        assertEquals(View.VISIBLE, main.findViewById(R.id.errorTipLayout).getVisibility());
        // The economy title is drawn in 0xFFFFFFFF, the same colour the hybrid title gets below
        // once hybrid mode is selected.
        assertEquals(0xFFFFFFFF, ((TextView) main.findViewById(R.id.EconomyModeTitle)).getCurrentTextColor());
        assertTrue(main.findViewById(R.id.power_btn_open).isShown());
    }

    @Test
    public void plusModeAndPowerSendTheirFrameAndShowTheReply() {
        WHMainActivity main = openFromHome();
        tap(main, R.id.increaseTempBtn);
        // Each tap moves the set temperature one step, 50 to 51 and back to 50, checked in the
        // device's own reply as well as on screen.
        assertEquals(51, deviceStatus().getTempSet());
        assertEquals("51", text(main, R.id.tempSet));
        tap(main, R.id.reduceTempBtn);
        assertEquals(50, deviceStatus().getTempSet());
        tap(main, R.id.hybridMode);
        assertEquals(WHStatusModel.MODE_HYBRID, deviceStatus().getModeSet());
        assertEquals(0xFFFFFFFF, ((TextView) main.findViewById(R.id.hybridModeTitle)).getCurrentTextColor());
        // Power off swaps the open button for the close one. Powering on again shows the set
        // temperature once more.
        tap(main, R.id.power_btn_open);
        assertFalse(deviceStatus().getPower());
        assertTrue(main.findViewById(R.id.power_btn_close).isShown());
        tap(main, R.id.power_btn_close);
        assertTrue(deviceStatus().getPower());
        assertTrue(main.findViewById(R.id.tempSet).isShown());
    }

    @Test
    public void holidayForSomeDaysThenDrAfterItsTip() {
        openFromHome();
        // turned: the rebuilt screen's menu keeps its entries and taps
        WHMainActivity main = (WHMainActivity) started.get(started.size() - 1).recreate().get();
        // The recreated screen needs its own settle before its menu can be tapped.
        settle();
        View sheet = main.findViewById(R.id.menu_vp);
        tap(sheet, "Holiday");
        pick(R.id.confirmBtn, R.id.wheelView, 2);
        // Waits 11 s instead of the default 3 s before reading the device. Wheel index 2 gives 3
        // days, so the wheel starts at one day.
        settle(11000);
        assertTrue(deviceStatus().getVacationEnable());
        assertEquals(3, deviceStatus().getHolidayCount());
        assertEquals("3 days", text(main, R.id.holidayCount));

        tap(sheet, "DR");
        // DR first shows a tip, and its agree button is pressed before the wait.
        dialog().findViewById(R.id.tv_agree).performClick();
        settle(11000);
        assertTrue(deviceStatus().isDrEnable());
        // Both the device's reply and the app's copy of the status for 100004 show DR enabled.
        assertTrue(((WHStatusModel) App.getInstance().getDeviceById("100004").getStatus()).isDrEnable());
    }

    @Test
    public void favouriteIsSavedInTheCloudAndReadBack() {
        WHMainActivity main = openFromHome();
        // The favourite is saved by posting the event directly. It lands in the Cloud's expressRun
        // object under the appliance id.
        EventBus.getDefault().post(new WHUpdateFavoriteEvent(new WHFavoriteBean("60.0", 1), true));
        settle();
        assertEquals("60.0", Cloud.get().data.data.getAsJsonObject("expressRun").getAsJsonObject("100004").get("temperature").getAsString());
        tap(main, R.id.layout_top_right_icon);
        // The favourite read back reaches the functions screen as a serializable extra with
        // temperature 60.0, mode 1 and the appliance id.
        WHFavoriteBean read = (WHFavoriteBean) shadowOf(main).getNextStartedActivity().getSerializableExtra(WHFunctionActivity.KEY_FAVORITE_DATA);
        assertEquals("60.0", read.getTemperature());
        assertEquals(1, read.getMode());
        assertEquals("100004", read.getApplianceId());
    }

    @Test
    public void disinfectionNowAndItsWeeklyTimeAskingBeforeLeaving() {
        WHMainActivity main = openFromHome();
        tap(main, R.id.layout_top_right_icon);
        WHFunctionActivity functions = next(main, WHFunctionActivity.class);
        tap(functions, R.id.disinfection_item);
        WHDisinfectionActivity disinfection = next(functions, WHDisinfectionActivity.class);
        tap(disinfection, R.id.cbDisinfectionImmediate);
        // Immediate disinfection reaches the device as soon as its switch is tapped.
        assertTrue(deviceStatus().getDisinfectForceFuncEnable());

        tap(disinfection, R.id.disinfection_item);
        WHDisinfectionSettingActivity setting = next(disinfection, WHDisinfectionSettingActivity.class);
        tap(setting.findViewById(R.id.recyclerView), "Friday");
        tap(setting, R.id.openingTimeLayout);
        // Hour index 7 and minute index 15 give 07:15, so both wheels start at 0 and move one unit
        // per step.
        pick(R.id.confirmBtn, R.id.hourWheelView, 7, R.id.minWheelView, 15);
        setting.onBackPressed();
        // Back with unsaved changes asks first, and the screen stays open until the positive
        // button saves and finishes it.
        assertFalse(setting.isFinishing());
        dialog().findViewById(R.id.dialog_positive).performClick();
        settle();
        assertTrue(setting.isFinishing());
        // Friday is stored as weekday 5.
        assertEquals(5, deviceStatus().getAutoDisinfectWeekSet());
        assertEquals(7, deviceStatus().getAutoDisinfectHourSet());
        assertEquals(15, deviceStatus().getAutoDisinfectMinSet());
        // The disinfection screen, still running underneath, shows the new weekly time after
        // settling.
        assertEquals("Every Friday at 07:15", text(disinfection, R.id.disinfectionScheduledTip));
    }

    @Test
    public void disinfectionOpensBeforeTheHeaterHasReported() {
        // With no current device, the screen opens without any reported status, and tapping
        // immediate disinfection must not close it.
        App.getInstance().setCurrentDevice(null);
        WHDisinfectionActivity disinfection = start(WHDisinfectionActivity.class, null);
        tap(disinfection, R.id.cbDisinfectionImmediate);
        assertFalse(disinfection.isFinishing());
    }

    @Test
    public void functionsChangeUnitMaximumRemindersAndTimerMode() {
        WHMainActivity main = openFromHome();
        tap(main, R.id.layout_top_right_icon);
        WHFunctionActivity functions = next(main, WHFunctionActivity.class);
        tap(functions, R.id.maxTargetTempLayout);
        pick(R.id.confirmBtn, R.id.wheelView, 35); // 35 + 35 = 70
        settle(11000);
        assertEquals(70, deviceStatus().getMaxTempSet());
        // The new maximum shows on the functions screen as well as in the device reply.
        assertEquals("70℃", text(functions, R.id.maxTargetTemp));

        tap(functions, R.id.cbMaintenance);
        tap(functions, R.id.cbHotWaterPriority);
        WHStatusModel shown = (WHStatusModel) App.getInstance().getDeviceById("100004").getStatus();
        assertTrue(shown.getWHB1Model().isMaintenanceReminder());
        // Maintenance and hot-water priority are checked in the app's copy of the status, not in
        // the device reply.
        assertFalse(shown.getWHB1Model().isACHeaterPriority());

        tap(functions, R.id.cbNewTimer);
        // The new-timer switch sets the schedule mode to SCHEDULE_MODE_DAY.
        assertEquals(WHStatusModel.SCHEDULE_MODE_DAY, deviceStatus().getScheduleMode());

        tap(functions, R.id.switch_temp);
        assertFalse(deviceStatus().isCelsiusUnit());
        // Switching to Fahrenheit converts the set 50 ℃ to 50 × 9 / 5 + 32 = 122, on the device
        // and on the main screen below.
        assertEquals(122, deviceStatus().getTempSet());
        assertEquals("122", text(main, R.id.tempSet));
        assertEquals("℉", text(main, R.id.tempSetUnit));
    }

    @Test
    public void deletingTheDeviceReturnsHomeWithoutIt() {
        WHMainActivity main = openFromHome();
        tap(main, R.id.layout_top_right_icon);
        WHFunctionActivity functions = next(main, WHFunctionActivity.class);
        tap(functions, R.id.delete_item);
        dialog().findViewById(R.id.dialog_positive).performClick();
        settle();
        Intent home = shadowOf(functions).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home opens with FLAG_ACTIVITY_CLEAR_TOP, so the screens above it are dropped.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(Cloud.get().device("100004"));
        // The appliance is gone from both the Cloud and the app's device list.
        assertNull(App.getInstance().getDeviceById("100004"));
    }

    private static List<WHSchedule> mondaySchedules() {
        // Decodes the reply stored under "03" and keeps the visible entries for week index 1, the
        // Monday list opened in the test.
        return new WHScheduleControlModel().toModel(Hex.fromHex(heater().replies.get("03"))).getVisibleSchedulesByWeek(1);
    }

    /** Start and end in the edit screen (10-minute steps), then save. */
    private void saveTimes(WHScheduleEditActivity edit, int startHour, int endHour) {
        tap(edit, R.id.startUpTimeLayout);
        // The hour index equals the hour, so 9 means 09:00, and the minute wheels are left
        // untouched.
        pick(R.id.confirmBtn, R.id.hourWheelView, startHour);
        tap(edit, R.id.shutdownTimeLayout);
        pick(R.id.confirmBtn, R.id.hourWheelView, endHour);
        tap(edit, R.id.layout_top_right_text);
    }

    @Test
    public void schedulesOfADayAreListedAddedEditedAndDeletedButNoClash() {
        WHMainActivity main = openFromHome();
        tap(main, R.id.layout_top_right_icon);
        WHFunctionActivity functions = next(main, WHFunctionActivity.class);
        tap(functions, R.id.new_version_schedule_item);
        WHScheduleMainActivity week = next(functions, WHScheduleMainActivity.class);
        tap(week.findViewById(R.id.recyclerView), "Monday");
        WHScheduleListActivity list = next(week, WHScheduleListActivity.class);
        View rows = list.findViewById(R.id.recyclerView);
        // Monday starts with a single schedule, 06:00 - 08:00.
        assertNotNull(find(rows, "06:00 - 08:00"));

        tap(list, R.id.layout_top_right_icon);
        WHScheduleEditActivity add = next(list, WHScheduleEditActivity.class);
        saveTimes(add, 9, 10);
        // A saved schedule finishes the edit screen, and the list underneath shows the new row.
        assertTrue(add.isFinishing());
        assertEquals(2, mondaySchedules().size());
        assertNotNull(find(rows, "09:00 - 10:00"));

        tap(list, R.id.layout_top_right_icon);
        WHScheduleEditActivity clash = next(list, WHScheduleEditActivity.class);
        saveTimes(clash, 9, 10);
        // Repeating an existing day's times gives a toast, keeps the edit screen open and writes
        // nothing.
        assertEquals("Another schedule of this day has the same times.", ShadowToast.getTextOfLatestToast());
        assertFalse(clash.isFinishing());
        assertEquals(2, mondaySchedules().size());

        tap(rows, "09:00 - 10:00");
        WHScheduleEditActivity edit = next(list, WHScheduleEditActivity.class);
        tap(edit, R.id.shutdownTimeLayout);
        pick(R.id.confirmBtn, R.id.hourWheelView, 11);
        tap(edit, R.id.layout_top_right_text);
        // The end of 11:00 is stored in minutes of the day, 11 × 60 = 660, on the second entry.
        assertEquals(660, mondaySchedules().get(1).getEndMin());
        assertNotNull(find(rows, "09:00 - 11:00"));

        ((View) find(rows, "06:00 - 08:00").getParent().getParent()).performLongClick();
        // The long click goes to the row two levels above the time text, and the positive button
        // confirms the delete.
        dialog().findViewById(R.id.dialog_positive).performClick();
        settle();
        assertEquals(1, mondaySchedules().size());
        assertNull(find(rows, "06:00 - 08:00"));
        // Only the first Monday slot is disabled, and the remaining schedule stays in slot 2.
        assertTrue(deviceStatus().mondaySchedule2Enable);
        assertFalse(deviceStatus().mondaySchedule1Enable);
    }

    @Test
    public void timersAreListedAddedAndDeletedButNoClash() {
        WHMainActivity main = openFromHome();
        tap(main, R.id.layout_top_right_icon);
        WHFunctionActivity functions = next(main, WHFunctionActivity.class);
        tap(functions, R.id.new_version_timer_item);
        WHTimerListActivity list = next(functions, WHTimerListActivity.class);
        View rows = list.findViewById(R.id.recyclerView);
        assertNotNull(find(rows, "06:00 - 08:00"));

        tap(list, R.id.layout_top_right_icon);
        WHScheduleEditActivity clash = next(list, WHScheduleEditActivity.class);
        saveTimes(clash, 6, 8);
        // The same 06:00 to 08:00 as the existing timer is refused with a toast, and the edit
        // screen stays.
        assertEquals("Another timer has the same times.", ShadowToast.getTextOfLatestToast());
        assertFalse(clash.isFinishing());

        tap(list, R.id.layout_top_right_icon);
        WHScheduleEditActivity add = next(list, WHScheduleEditActivity.class);
        saveTimes(add, 21, 23);
        assertTrue(add.isFinishing());
        assertNotNull(find(rows, "21:00 - 23:00"));
        // Timers are read back from the reply stored under "02".
        WHTimerControlModel timers = new WHTimerControlModel().toModel(Hex.fromHex(heater().replies.get("02")));
        assertEquals(2, timers.getVisibleTimers().size());

        ((View) find(rows, "06:00 - 08:00").getParent().getParent()).performLongClick();
        // The long click goes to the row two levels above the time text, and the positive button
        // confirms the delete.
        dialog().findViewById(R.id.dialog_positive).performClick();
        settle();
        timers = new WHTimerControlModel().toModel(Hex.fromHex(heater().replies.get("02")));
        assertEquals(1, timers.getVisibleTimers().size());
        // With the 06:00 timer deleted, getTimer(0) now starts at 21.
        assertEquals(21, timers.getTimer(0).getStartTimeHour());
        assertNull(find(rows, "06:00 - 08:00"));
    }
}
