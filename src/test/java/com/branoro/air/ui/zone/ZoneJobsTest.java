package com.branoro.air.ui.zone;

import static com.branoro.air.ui.zone.ZoneControllerTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import com.branoro.iot.sdk.stub.Cloud;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        App.getInstance().getDeviceList().clear();
        App.getInstance().getDeviceList().add(zone);
        zone.queryStatusData();
        zone.queryB5Data();
        settle();
        model = (ZoneControllerModel) zone.getStatus();
    }

    private static JsonObject stored() {
        return Cloud.get().data.data.getAsJsonObject("zoneControllers").getAsJsonObject("00004411100005");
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
        main.findViewById(R.id.increaseBtn).performClick();
        main.findViewById(R.id.powerBtn).performClick();
        settle();
        assertEquals("off", stored().getAsJsonObject("status").get("power").getAsString());
        assertEquals(24.5f, stored().getAsJsonObject("status").get("temperature").getAsFloat(), 0);
        assertFalse(((ZoneControllerModel) zone.getStatus()).getPower());
    }

    @Test
    public void zoneAndAllZonesPowerReachTheController() {
        ZoneBean kitchen = model.getZoneList().get(2);
        kitchen.zoneSwitcher = 1;
        kitchen.setDamperOpening(70);
        model.controlZone(kitchen, null);
        settle();
        assertEquals(70, model.getZoneList().get(2).getDamperOpening());
        model.controlAllZonePower(false, null);
        settle();
        assertEquals(0, model.allZonePower);
        assertEquals(0, model.getZoneList().get(0).zoneSwitcher);
    }

    @Test
    public void scenesAreAddedEditedRunAndDeleted() {
        TCSceneBean scene = new TCSceneBean(0, 215f);
        scene.name = "Reading";
        scene.mode = 4;
        scene.fanSpeed = 3;
        model.addAndEditScene(scene, true, null);
        settle();
        TCSceneBean added = model.getTcSceneList().get(4);
        assertEquals("Reading", added.name);
        assertEquals(80, added.fanSpeed);
        added.name = "Reading light";
        added.fanSpeed = 1;
        model.addAndEditScene(added, false, null);
        settle();
        assertEquals("Reading light", model.getTcSceneList().get(4).name);
        model.execScene(model.getTcSceneList().get(4), 0, null);
        settle();
        JsonObject status = stored().getAsJsonObject("status");
        assertEquals(4, status.get("mode").getAsInt());
        assertEquals(21.5f, status.get("temperature").getAsFloat(), 0);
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
        schedule.setWeek(Arrays.asList(1, 7));
        schedule.setZoneIdList(Arrays.asList(1, 4));
        schedule.setStatus(2);
        ZoneLuaParseHelper.updateZoneSchedule(zone, schedule, true, null);
        settle();
        TCScheduleBean added = model.generateSortedScheduleList().get(1);
        assertEquals("Evening", added.getName());
        assertEquals(Arrays.asList(1, 7), added.getWeek());
        assertEquals(Arrays.asList(1, 4), added.getZoneIdList());
        assertEquals(4, added.getRepeat());
        added.setStatus(1);
        ZoneLuaParseHelper.updateZoneSchedule(zone, added, false, null);
        settle();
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
        assertEquals("Kitchen and din", name.getText().toString());
        ZoneBean kitchen = model.getZoneList().get(2);
        kitchen.roomName = name.getText().toString();
        model.updateZoneInfo(kitchen);
        settle();
        assertEquals("Kitchen and din", stored().getAsJsonArray("zones").get(2).getAsJsonObject().get("name").getAsString());
        model.controlTempUnit(false);
        settle();
        assertFalse(model.isCelsiusUnit());
        assertEquals(86, model.getMaxTemp());
        assertTrue(model.getTCFunctionBean() != null);
    }
}
