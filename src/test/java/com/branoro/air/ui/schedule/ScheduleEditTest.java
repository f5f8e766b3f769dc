/*
 * Robolectric tests add, edit and delete appliance schedules through ScheduleEditActivity, then
 * read the stored list back. open selects the device and builds the screen, in add mode when no
 * entity is given and in edit mode otherwise. save clicks the save button and settles pending
 * work, and stored queries the saved schedules the same way. The cases cover repeat modes, power
 * on and off, deletion, the clash dialog and dehumidifier settings, each after signing in.
 */
package com.branoro.air.ui.schedule;

import static com.branoro.air.ui.schedule.SignedIn.settle;
import static com.branoro.air.ui.schedule.SignedIn.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.schedule.bean.ScheduleEntity;
import com.branoro.air.ui.schedule.util.ScheduleParseUtil;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.basic.utils.DateFormatUtil;
import com.branoro.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Adding, editing and deleting an appliance's schedule through its edit screen, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleEditTest {

    @Before
    public void signIn() {
        SignedIn.signIn();
    }

    /**
     * The edit flag comes from entity != null, so passing null opens the add page with a null
     * entity extra.
     */
    private static Activity open(String deviceId, String type, ScheduleEntity entity) {
        SignedIn.useDevice(deviceId);
        Intent intent = new Intent(App.getInstance(), ScheduleEditActivity.class)
                .putExtra(ScheduleEditActivity.PAGE_MODE_IS_EDIT_KEY, entity != null)
                .putExtra(ScheduleEditActivity.PAGE_APPLIANCE_TYPE_KEY, type)
                .putExtra(ScheduleEditActivity.PAGE_SCHEDULE_ENTITY_KEY, entity);
        return Robolectric.buildActivity(ScheduleEditActivity.class, intent).setup().get();
    }

    private static Activity openAc(ScheduleEntity entity) {
        return open("100001", ScheduleEntity.ApplianceType.AC.getValue(), entity);
    }

    /**
     * The callback fills the list and settle lets it run before the method returns. onError throws
     * AssertionError, so a failing query fails the test. Tests index the result in save order.
     */
    static List<ScheduleEntity> stored(String applianceId) {
        List<ScheduleEntity> out = new ArrayList<>();
        ScheduleHelper.queryScheduleList(applianceId, new ScheduleHelper.QueryScheduleListCallBack() {
            @Override
            public void onSuccess(List<ScheduleEntity> scheduleList) {
                out.addAll(scheduleList);
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        settle();
        return out;
    }

    /**
     * Settling after the click lets the save finish, so the screen has either finished or shown a
     * dialog by the time the caller checks.
     */
    private static void save(Activity screen) {
        screen.findViewById(R.id.saveBtn).performClick();
        settle();
    }

    /**
     * The hour wheel index comes from TimerUtil for the current 12- or 24-hour setting, and the
     * AM/PM wheel is set from the same hour.
     */
    private static void setStart(Activity screen, int hour, int minute) {
        boolean is24 = DateFormatUtil.is24HourFormat(screen);
        ((WheelView) screen.findViewById(R.id.startMin)).setCurrentItem(minute);
        ((WheelView) screen.findViewById(R.id.startHour)).setCurrentItem(TimerUtil.getHourIndex(hour, is24));
        ((WheelView) screen.findViewById(R.id.startAMPM)).setCurrentItem(TimerUtil.get12HourAMPMIndex(hour));
    }

    @Test
    public void aNewAcScheduleIsSavedWithItsRepeatModeAndSettings() {
        Activity screen = openAc(null);
        // Every day gives the repeat value "1111111", one character per weekday.
        screen.findViewById(R.id.repeatEveryDay).performClick();
        screen.findViewById(R.id.settingLayout).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // Choosing "Heat" makes the summary start with "Heat" and stores a setting whose parsed
        // mode is "heat".
        withText(settings.getWindow().getDecorView(), "Heat").performClick();
        settings.findViewById(R.id.tv_confirm).performClick();
        assertTrue(((TextView) screen.findViewById(R.id.settingTxt)).getText().toString().startsWith("Heat"));

        save(screen);

        List<ScheduleEntity> list = stored("100001");
        assertEquals(1, list.size());
        ScheduleEntity saved = list.get(0);
        assertEquals("1111111", saved.getRepeatValue());
        assertEquals("heat", ScheduleParseUtil.parseMode(saved.getSetting()));
        // A new schedule saves as power on with its duration enabled.
        assertTrue(saved.isEnableDuration());
        assertEquals(ScheduleEntity.PowerAction.POWER_ON.getValue(), saved.getPowerAction());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void withoutRepeatItRunsOnceOnADateAndCustomDaysMakeAMask() {
        Activity once = openAc(null);
        // Unchecking repeat stores ONLY_ONCE with a yyyy-MM-dd date as the repeat value.
        once.findViewById(R.id.repeatCheckbox).performClick();
        save(once);
        ScheduleEntity saved = stored("100001").get(0);
        assertEquals(ScheduleEntity.RepeatType.ONLY_ONCE.getValue(), saved.getRepeatType());
        assertTrue(saved.getRepeatValue().matches("\\d{4}-\\d{2}-\\d{2}"));

        Activity custom = openAc(null);
        // Moving the start 30 minutes, for example from minute 45 to 15, keeps the second schedule
        // from starting at the same time as the first.
        setStart(custom, saved.getStartHour(), (saved.getStartMin() + 30) % 60);
        custom.findViewById(R.id.repeatCustom).performClick();
        RecyclerView days = custom.findViewById(R.id.customDayRecyclerView);
        days.measure(0, 0);
        days.layout(0, 0, 720, 200);
        StringBuilder expected = new StringBuilder("0000000"); // the grid starts on today alone
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the grid
        // positions 0 to 6.
        expected.setCharAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, '1');
        days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.day).performClick(); // Sunday
        days.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.day).performClick(); // Saturday
        save(custom);
        // Each click toggles a day. For example, if today is Sunday the mask starts as "1000000",
        // the Sunday click clears it and the Saturday click sets it, giving "0000001".
        for (int i : new int[]{0, 6}) {
            expected.setCharAt(i, expected.charAt(i) == '1' ? '0' : '1');
        }
        assertEquals(expected.toString(), stored("100001").get(1).getRepeatValue());
    }

    @Test
    public void editingChangesTheScheduleAndDeleteRemovesIt() {
        save(openAc(null));
        Activity edit = openAc(stored("100001").get(0));
        assertEquals("Edit schedule", ((TextView) edit.findViewById(R.id.layout_top_title)).getText().toString());
        // Switching to power off is stored as POWER_OFF and turns off the duration.
        edit.findViewById(R.id.radio_button_off).performClick();
        save(edit);
        ScheduleEntity changed = stored("100001").get(0);
        assertEquals(ScheduleEntity.PowerAction.POWER_OFF.getValue(), changed.getPowerAction());
        assertFalse(changed.isEnableDuration());

        Activity delete = openAc(changed);
        // In edit mode the top-right text starts a delete, and the dialog's positive button
        // confirms it, which empties the list and finishes the screen.
        delete.findViewById(R.id.layout_top_right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        settle();
        assertTrue(stored("100001").isEmpty());
        assertTrue(delete.isFinishing());
    }

    @Test
    public void aClashShowsTheOtherScheduleAndContinueSavesOverIt() {
        // Schedules at 7:00 and 8:00 are saved, then the 8:00 one is moved to 7:00. The save is
        // held: the screen stays open and a dialog lists the one clashing schedule.
        Activity first = openAc(null);
        setStart(first, 7, 0);
        save(first);
        Activity second = openAc(null);
        setStart(second, 8, 0);
        save(second);
        ScheduleEntity eight = stored("100001").get(1);

        Activity edit = openAc(eight);
        setStart(edit, 7, 0);
        save(edit);
        assertFalse(edit.isFinishing());
        Dialog conflict = ShadowDialog.getLatestDialog();
        RecyclerView list = conflict.findViewById(R.id.conflictRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        // Continuing keeps only the edited schedule, with its own id and the new start hour 7, and
        // then closes the screen.
        conflict.findViewById(R.id.dialog_positive).performClick();
        settle();
        List<ScheduleEntity> after = stored("100001");
        assertEquals(1, after.size());
        assertEquals(eight.getId(), after.get(0).getId());
        assertEquals(7, after.get(0).getStartHour());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aDehumidifierScheduleKeepsModeHumidityAndFan() {
        Activity screen = open("100002", ScheduleEntity.ApplianceType.DEHUMIDIFIER.getValue(), null);
        screen.findViewById(R.id.settingLayout).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.tv_mode_4).performClick();
        ((SeekBar) settings.findViewById(R.id.sb_humidity)).setProgress(5);
        settings.findViewById(R.id.tv_fan_high).performClick();
        settings.findViewById(R.id.tv_confirm).performClick();
        assertNotNull(withText(screen.getWindow().getDecorView(), "Dry clothes High 55%"));

        save(screen);
        ScheduleEntity saved = stored("100002").get(0);
        assertEquals(ScheduleEntity.ApplianceType.DEHUMIDIFIER.getValue(), saved.getApplianceType());
        // The setting is saved as a JSON string, with "dryClothes" as the mode value for the
        // dry-clothes choice.
        assertEquals("{\"mode\":\"dryClothes\",\"humidity\":55,\"windSpeed\":100}", saved.getSetting());
    }
}
