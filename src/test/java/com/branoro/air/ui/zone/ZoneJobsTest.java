/*
 * Drives each zone controller job through its screen, or through the model calls the screens make,
 * and checks the result in the stub cloud's stored JSON. Before each test the controller is the
 * only and current device, with status and B5 data already queried and settled. Screens are built
 * with Robolectric. Started intents are taken from the shadow activity and used to build the next
 * screen, so multi-screen flows run one screen at a time.
 */
package com.branoro.air.ui.zone;

import static com.branoro.air.ui.schedule.SignedIn.withText;
import static com.branoro.air.ui.zone.ZoneControllerTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.air.ui.tools.TCZoneNameDialog;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.zone.bean.TCSceneBean;
import com.branoro.air.ui.zone.bean.TCScheduleBean;
import com.branoro.air.ui.zone.bean.ZoneBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.air.ui.zone.menu.TCMenuActivity;
import com.branoro.air.ui.zone.menu.TCTemperatureSensorsActivity;
import com.branoro.air.ui.zone.scenes.TCAddScenesActivity;
import com.branoro.air.ui.zone.scenes.TCScenesListActivity;
import com.branoro.air.ui.zone.schedule.EditTCScheduleActivity;
import com.branoro.air.ui.zone.schedule.TCScheduleListActivity;
import com.branoro.air.ui.zone.schedule.TCScheduleRepeatActivity;
import com.branoro.iot.sdk.stub.Cloud;
import com.branoro.widget.WheelViewV2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The zone controller's jobs, each through its screen or its model as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class ZoneJobsTest {

    private Device zone;
    private ZoneControllerModel model;

    @Before
    public void openTheController() {
        Cloud.reset();
        Cloud.get().login("demo@example.com", "demo1234");
        zone = ZoneControllerTest.zoneDevice();
        // The list is cleared so the controller sits at index 0, which the main screen is opened
        // with.
        App.getInstance().getDeviceList().clear();
        App.getInstance().getDeviceList().add(zone);
        App.getInstance().setCurrentDevice(zone);
        zone.queryStatusData();
        zone.queryB5Data();
        settle();
        model = (ZoneControllerModel) zone.getStatus();
    }

    private static JsonObject stored() {
        // This is the stub's live record for the controller, keyed by its serial number. Tests
        // read it to see what was sent, and edit it to change what later queries return.
        return Cloud.get().data.data.getAsJsonObject("zoneControllers").getAsJsonObject("00004411100005");
    }

    /** A finger's tap on the middle of v, from the window down. */
    private static void tap(View v) {
        // Window coordinates plus half the view's size give its centre. The events are sent to the
        // root view so touch handling runs as for a real finger, not only click listeners.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        // Work posted by the touch handlers runs here, before the caller looks for a started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsTheStatusAndSendsPower() {
        ActivityController<TCMainActivity> c = Robolectric.buildActivity(TCMainActivity.class,
                new Intent().putExtra("DEVICE_INDEX_KEY", 0)).setup();
        TCMainActivity main = c.get();
        assertEquals("Cool", ((TextView) main.findViewById(R.id.mode)).getText().toString());
        assertEquals("Med", ((TextView) main.findViewById(R.id.fan)).getText().toString());
        View ring = (View) main.findViewById(R.id.circularView).getParent();
        assertEquals("24.0", ((TextView) ring.findViewById(R.id.currentTemp)).getText().toString());
        assertEquals("23.5", ((TextView) main.findViewById(R.id.temp)).getText().toString());
        // One step up from 24 is expected to store 24.5, so the increase button moves in half
        // degrees.
        main.findViewById(R.id.increaseBtn).performClick();
        main.findViewById(R.id.powerBtn).performClick();
        settle();
        // The stored status holds power as the string "off", not a boolean.
        assertEquals("off", stored().getAsJsonObject("status").get("power").getAsString());
        assertEquals(24.5f, stored().getAsJsonObject("status").get("temperature").getAsFloat(), 0);
        assertFalse(((ZoneControllerModel) zone.getStatus()).getPower());
    }

    @Test
    public void zoneAndAllZonesPowerReachTheController() {
        ZoneBean kitchen = model.getZoneList().get(2);
        // The Kitchen zone is switched on with a 70 damper opening, and the reply must keep that
        // opening.
        kitchen.zoneSwitcher = 1;
        kitchen.setDamperOpening(70);
        model.controlZone(kitchen, null);
        settle();
        assertEquals(70, model.getZoneList().get(2).getDamperOpening());
        model.controlAllZonePower(false, null);
        settle();
        // Switching all zones off clears both the model's allZonePower and each zone's switch,
        // shown here for the first zone.
        assertEquals(0, model.allZonePower);
        assertEquals(0, model.getZoneList().get(0).zoneSwitcher);

        JsonArray zones = stored().getAsJsonArray("zones"); // the cloud's list decides which zones there are
        // The fourth zone is replaced by a zone numbered 5. The next all-zone command must rebuild
        // the model's list from the stored zones.
        zones.remove(3);
        zones.add(JsonParser.parseString("{\"number\": 5, \"name\": \"Hall\", \"powerOn\": false, \"hasSubController\": false, \"opening\": 50, \"settingTemperature\": 24.0}"));
        model.controlAllZonePower(true, null);
        settle();
        assertEquals(4, model.getZoneList().size());
        assertEquals("Hall", model.getZoneList().get(3).roomName);
    }

    @Test
    public void scenesAreAddedEditedRunAndDeleted() {
        // The new scene has id 0 and a temperature of 215, which runs as 21.5 below, so scene
        // temperatures are held in tenths.
        TCSceneBean scene = new TCSceneBean(0, 215f);
        scene.name = "Reading";
        scene.mode = 4;
        scene.fanSpeed = 3;
        // true adds the scene, and false further down edits an existing one.
        model.addAndEditScene(scene, true, null);
        settle();
        TCSceneBean added = model.getTcSceneList().get(4);
        assertEquals("Reading", added.name);
        // After the add, the scene appended after the four stored scenes reads back with fan speed
        // 80, not the 3 set here.
        assertEquals(80, added.fanSpeed);
        added.name = "Reading light";
        added.fanSpeed = 1;
        model.addAndEditScene(added, false, null);
        settle();
        assertEquals("Reading light", model.getTcSceneList().get(4).name);
        // A second argument of 0 runs the scene, and 1 deletes it, as the list shrinking back to
        // four shows.
        model.execScene(model.getTcSceneList().get(4), 0, null);
        settle();
        JsonObject status = stored().getAsJsonObject("status");
        assertEquals(4, status.get("mode").getAsInt());
        assertEquals(21.5f, status.get("temperature").getAsFloat(), 0);
        // Fan speed 1 is sent as wind_speed 40.
        assertEquals(40, status.get("wind_speed").getAsInt());
        model.execScene(model.getTcSceneList().get(4), 1, null);
        settle();
        assertEquals(4, model.getTcSceneList().size());
    }

    @Test
    public void schedulesAreAddedToggledAndDeleted() {
        TCScheduleBean schedule = new TCScheduleBean();
        schedule.setId("0");
        schedule.setName("Evening");
        schedule.setMode(4);
        schedule.setTemperature(22f);
        schedule.setFan_speed(40);
        schedule.setStartHour(18);
        schedule.setEndHour(20);
        // Days 1 and 7 are kept as given, and zones 1 and 4 are the zone ids.
        schedule.setWeek(Arrays.asList(1, 7));
        schedule.setZoneIdList(Arrays.asList(1, 4));
        schedule.setStatus(2);
        ZoneLuaParseHelper.updateZoneSchedule(zone, schedule, true, null);
        settle();
        // In the sorted list, index 1 holds the new 18:00 schedule.
        TCScheduleBean added = model.generateSortedScheduleList().get(1);
        assertEquals("Evening", added.getName());
        assertEquals(Arrays.asList(1, 7), added.getWeek());
        assertEquals(Arrays.asList(1, 4), added.getZoneIdList());
        // This week of days is expected to give repeat flag 4.
        assertEquals(4, added.getRepeat());
        added.setStatus(1);
        ZoneLuaParseHelper.updateZoneSchedule(zone, added, false, null);
        settle();
        // In the unsorted list the new schedule is appended after the two stored ones, at index 2.
        // Setting status 1 and saving with false updates it in place.
        assertEquals(1, model.getTcScheduleBeanList().get(2).getStatus());
        ZoneLuaParseHelper.deleteZoneSchedule(zone, added.getId(), null);
        settle();
        assertEquals(2, model.getTcScheduleBeanList().size());
    }

    @Test
    public void menuRenamesAZoneWithin15CharactersAndSwitchesTheUnit() {
        TCZoneNameDialog dialog = new TCZoneNameDialog.Builder(App.getInstance()).setMessage("Kitchen").create();
        EditText name = dialog.findViewById(R.id.message);
        name.setText("Kitchen and dining room");
        // The name field cuts input to 15 characters, and that cut name is the one stored for the
        // zone.
        assertEquals("Kitchen and din", name.getText().toString());
        ZoneBean kitchen = model.getZoneList().get(2);
        kitchen.roomName = name.getText().toString();
        model.updateZoneInfo(kitchen);
        settle();
        assertEquals("Kitchen and din", stored().getAsJsonArray("zones").get(2).getAsJsonObject().get("name").getAsString());
        model.controlTempUnit(false);
        settle();
        assertFalse(model.isCelsiusUnit());
        // false selects Fahrenheit. The model's upper limit then becomes 86.
        assertEquals(86, model.getMaxTemp());
        assertTrue(model.getTCFunctionBean() != null);
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void aSceneSavedUnchangedKeepsItsFanAndHalfDegree() {
        // Scene 3's stored fan speed is set to 40 and the scene list is fetched again. The scene
        // is then saved unchanged, and the save must keep that value.
        stored().getAsJsonArray("scenes").get(3).getAsJsonObject().addProperty("fanSpeed", 40);
        ZoneLuaParseHelper.fetchSceneListData(zone);
        settle();
        TCScenesListActivity list = Robolectric.buildActivity(TCScenesListActivity.class).setup().get();
        settle();
        ((View) withText(list.getWindow().getDecorView(), "Movie night").getParent().getParent()).performClick();
        Activity edit = Robolectric.buildActivity(TCAddScenesActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("22.5℃", ((TextView) edit.findViewById(R.id.tv_temp)).getText().toString());
        edit.findViewById(R.id.tv_save).performClick();
        settle();
        JsonObject scene = stored().getAsJsonArray("scenes").get(3).getAsJsonObject();
        // The 22.5 shown is stored back as 225 tenths. The fan speed stays 40 after the round trip
        // through the edit screen.
        assertEquals(225, scene.get("temperature").getAsInt());
        assertEquals(40, scene.get("fanSpeed").getAsInt());
    }

    @Test
    public void aTappedScheduleOpensForEditingAndSavesTheChange() {
        TCScheduleListActivity list = Robolectric.buildActivity(TCScheduleListActivity.class).setup().get();
        settle();
        // A touch, not performClick(), opens the schedule, so the tap helper is used.
        tap(withText(list.getWindow().getDecorView(), "Morning"));
        Activity edit = Robolectric.buildActivity(EditTCScheduleActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Morning", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
        edit.findViewById(R.id.checkbox).performClick();
        edit.findViewById(R.id.tv_save).performClick();
        settle();
        // The count stays at two, so saving edited the tapped schedule and did not add one.
        assertEquals(2, stored().getAsJsonArray("schedules").size());
        // After the checkbox is ticked, the saved end hour is "255". ZoneRulesTest reads that
        // value as a schedule with only a start time.
        assertEquals("255", stored().getAsJsonArray("schedules").get(0).getAsJsonObject().get("weekly_timing_end_time_hour").getAsString());
    }

    @Test
    public void aNewScheduleSavesTheTemperatureItShows() {
        TCScheduleListActivity list = Robolectric.buildActivity(TCScheduleListActivity.class).setup().get();
        list.findViewById(R.id.tv_add).performClick();
        Activity edit = Robolectric.buildActivity(EditTCScheduleActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // A new schedule's edit screen starts at 17.0℃.
        assertEquals("17.0℃", ((TextView) edit.findViewById(R.id.tv_temp)).getText().toString());
        edit.findViewById(R.id.week_layout).performClick();
        ShadowActivity.IntentForResult toRepeat = shadowOf(edit).getNextStartedActivityForResult();
        Activity repeat = Robolectric.buildActivity(TCScheduleRepeatActivity.class, toRepeat.intent).setup().get();
        repeat.findViewById(R.id.once_parent).performClick();
        repeat.findViewById(R.id.tv_confirm).performClick();
        // Confirming "once" brings up a dialog. Its positive button must be pressed before the
        // repeat screen sets its result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The repeat screen's result goes back to the edit screen by hand, since both screens are
        // built separately.
        shadowOf(edit).receiveResult(toRepeat.intent, Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        edit.findViewById(R.id.tv_save).performClick();
        settle();
        // The new schedule is stored third, behind the two stored ones, with the temperature the
        // screen showed.
        assertEquals("17.0", stored().getAsJsonArray("schedules").get(2).getAsJsonObject().get("weekly_timing_set_temperature").getAsString());
    }

    @Test
    public void tickingFahrenheitInTheMenuSwitchesTheUnit() {
        Activity menu = Robolectric.buildActivity(TCMenuActivity.class).setup().get();
        menu.findViewById(R.id.switch_temp).performClick();
        settle();
        // Ticking Fahrenheit is stored as temperature_unit 1.
        assertEquals(1, stored().getAsJsonObject("status").get("temperature_unit").getAsInt());
        assertFalse(((ZoneControllerModel) zone.getStatus()).isCelsiusUnit());
    }

    @Test
    public void untickingTheMotionSensorInTheMenuTurnsItOff() {
        Activity menu = Robolectric.buildActivity(TCMenuActivity.class).setup().get();
        // Clicking unticks the motion sensor. The fresh status query must then show it off as 0.
        menu.findViewById(R.id.cbMotion).performClick();
        settle();
        zone.queryStatusData();
        settle();
        assertEquals(0, ((ZoneControllerModel) zone.getStatus()).motionSensorSwitch);
    }

    @Test
    public void theSensorsScreenOpensShowingTheStatusSourcesAndKeepsAChoice() {
        // A stored morning source of 2 must show as "Zone controller". The evening source left in
        // the stub shows as "Indoor unit".
        stored().getAsJsonObject("status").addProperty("display_room_temperature_source_morning", 2);
        zone.queryStatusData();
        settle();
        Activity menu = Robolectric.buildActivity(TCMenuActivity.class).setup().get();
        menu.findViewById(R.id.ll_temperature_sensors).performClick();
        Intent toSensors = shadowOf(menu).getNextStartedActivity();
        Activity sensors = Robolectric.buildActivity(TCTemperatureSensorsActivity.class, toSensors).setup().get();
        assertEquals("Zone controller", ((TextView) sensors.findViewById(R.id.tvMorning)).getText().toString());
        assertEquals("Indoor unit", ((TextView) sensors.findViewById(R.id.tvEve)).getText().toString());
        sensors.findViewById(R.id.ll_evening).performClick();
        ((WheelViewV2) ShadowDialog.getLatestDialog().findViewById(R.id.wv)).setCurrentItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        settle();
        assertEquals(2, stored().getAsJsonObject("status").get("display_room_temperature_source_evening").getAsInt());
        // A second sensors screen opened from the same intent shows the new evening choice.
        ActivityController<TCTemperatureSensorsActivity> closed = Robolectric.buildActivity(TCTemperatureSensorsActivity.class, toSensors).setup();
        assertEquals("Zone controller", ((TextView) closed.get().findViewById(R.id.tvEve)).getText().toString());
        closed.pause().stop().destroy(); // a closed screen no longer follows the status
        // After the status changes, the destroyed screen must keep its old text.
        stored().getAsJsonObject("status").addProperty("display_room_temperature_source_evening", 1);
        zone.queryStatusData();
        settle();
        assertEquals("Zone controller", ((TextView) closed.get().findViewById(R.id.tvEve)).getText().toString());
    }
}
