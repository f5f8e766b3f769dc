/*
 * Builds a DeviceModel by hand, shows SceneSetDeviceModelDialog for it, and checks the summary
 * line before and after the nested pickers are confirmed. Each picker is opened by clicking a row,
 * fetched as Robolectric's latest dialog, and driven by setting wheel indexes directly before
 * pressing confirm. Signing in first loads the account's appliances, so appliance 100001 has
 * capabilities while the unknown id 100099 has none and gets the fixed mode list.
 */
package com.branoro.air.ui.version4.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.schedule.SignedIn;
import com.branoro.air.ui.version4.beans.DeviceModel;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A scene's appliance: power and settings picked in the dialogs come back into its command. */
@RunWith(RobolectricTestRunner.class)
public class SceneDialogsTest {

    /**
     * A plain host activity for the dialogs, built again after signing in for each test.
     */
    private Activity activity;

    @Before
    public void signIn() {
        SignedIn.signIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SceneSetDeviceModelDialog open(String id, String type, String temp, String mode, String wind) {
        DeviceModel model = new DeviceModel();
        model.applianceId = id;
        model.applianceName = "Scene device";
        model.applianceType = type;
        model.isCelsius = true;
        // The cmd fields are strings. For an AC, mode "2" and wind "40" read back as Cool and Low,
        // and tempSet "24" as 24°C.
        model.cmd = new DeviceModel.Cmd();
        model.cmd.run = "1";
        model.cmd.tempSet = temp;
        model.cmd.mode = mode;
        model.cmd.wind = wind;
        SceneSetDeviceModelDialog dialog = new SceneSetDeviceModelDialog.Builder(activity).create();
        dialog.setDeviceModel(model);
        dialog.show();
        return dialog;
    }

    private static void turn(Dialog dialog, int wheelId, int index) {
        ((WheelView) dialog.findViewById(wheelId)).setCurrentItem(index);
    }

    private static String text(Dialog dialog, int id) {
        // Reads the summary or power text the dialog currently shows.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void acSettingsPickModeTemperatureAndFanAndHandThemBack() {
        SceneSetDeviceModelDialog scene = open("100001", "AC", "24", "2", "40");
        assertEquals("Cool 24°C Low", text(scene, R.id.tv_setting));
        scene.findViewById(R.id.ll_setting).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        turn(wheels, R.id.mode, 3);        // the B5's modes: Dry, Auto, Cool, Heat, Fan
        turn(wheels, R.id.temperature, 5); // 17..30 °C
        turn(wheels, R.id.fan, 3);         // Auto, Low, Medium, High
        wheels.findViewById(R.id.confirm_btn).performClick();
        // Mode index 3 is Heat. Temperature index 5, counted from 17, is 22. Fan index 3 is High.
        assertEquals("Heat 22°C High", text(scene, R.id.tv_setting));

        SceneSetDeviceModelDialog withoutB5 = open("100099", "AC", "24", "2", "40"); // no such appliance: no B5
        withoutB5.findViewById(R.id.ll_setting).performClick();
        wheels = ShadowDialog.getLatestDialog();
        turn(wheels, R.id.mode, 3);        // the fixed modes: Dry, Auto, Cool, Heat, Fan
        wheels.findViewById(R.id.confirm_btn).performClick();
        // Index 3 also lands on Heat in the fixed list, which has the same order, so only the mode
        // part is checked.
        assertTrue(text(withoutB5, R.id.tv_setting).startsWith("Heat "));
    }

    @Test
    public void powerIsPickedOnItsOwnWheel() {
        SceneSetDeviceModelDialog scene = open("100001", "AC", "24", "2", "40");
        scene.findViewById(R.id.ll_power).performClick();
        Dialog power = ShadowDialog.getLatestDialog();
        // Index 0 on the power wheel is Off.
        turn(power, R.id.power, 0);
        power.findViewById(R.id.confirm_btn).performClick();
        assertEquals("Off", text(scene, R.id.tv_power));
    }

    @Test
    public void dehumidifierSettingsPickModeHumidityAndFan() {
        // For A1, tempSet carries the humidity: mode "1" reads Dehumidify, "50" shows as 50% and
        // wind "40" as Low.
        SceneSetDeviceModelDialog scene = open("100002", "A1", "50", "1", "40");
        assertEquals("Dehumidify 50% Low", text(scene, R.id.tv_setting));
        scene.findViewById(R.id.ll_setting).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        turn(wheels, R.id.mode, 3);        // Dehumidify, Continuous, Smart, Dry clothes
        turn(wheels, R.id.temperature, 6); // 35..85 % in fives
        turn(wheels, R.id.fan, 1);         // Low, Medium, High
        wheels.findViewById(R.id.confirm_btn).performClick();
        // Mode index 3 is Dry clothes. Humidity index 6 is 35 + 6 × 5 = 65. Fan index 1 is Medium,
        // shortened to Med in the summary.
        assertEquals("Dry clothes 65% Med", text(scene, R.id.tv_setting));
        // The appliance's status object is still a DeHumidification after the pick.
        assertTrue(App.getInstance().getDeviceById("100002").getStatus() instanceof DeHumidification);
    }
}
