/*
 * Walks through adding a device screen by screen under Robolectric. The kind is chosen from the
 * home add card or from a Bluetooth scan; then the router is entered, AP mode confirmed and the
 * device hotspot joined; the configuration stages are watched; and the run ends at naming or at
 * the failure screen. The screens share one configuration bean, which signIn makes the same object
 * in Content.mNetBean and DataBase, so the kind and router helpers can set up any step directly.
 * start builds each screen and assertStarted checks the one it starts. Later tests call
 * ApConfigNetConnect's private error and step handlers by reflection to pin how codes and steps
 * map to stages and failure messages.
 */
package com.branoro.air.ui.activity.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.activity.net.config.ApConfigNet1;
import com.branoro.air.ui.activity.net.config.ApConfigNet2;
import com.branoro.air.ui.activity.net.config.ApConfigNet3;
import com.branoro.air.ui.activity.net.config.ApConfigNetConnect;
import com.branoro.air.ui.activity.net.config.ApConfigNetFail;
import com.branoro.air.ui.activity.net.config.ApConfigNetSuccess;
import com.branoro.air.ui.config.AddDeviceBean;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.config.fragment.DeviceConfigBean;
import com.branoro.air.ui.tools.ClickUtil;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.zone.bind.TCScanToBindActivity;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.api.model.UserInfo;
import com.branoro.cons.UserInfoHelper;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.stub.Appliance;
import com.branoro.iot.sdk.stub.Cloud;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Adding a device: from the home screen's add card through the AP steps to the named device on the home list. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /**
     * The Robolectric application, used for strings, the Wi-Fi service and broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        Cloud.reset();
        // Signs in straight through the cloud, skipping the sign-in screen, since only the add
        // screens are tested here.
        Cloud.get().login("demo@example.com", "demo1234");
        // animation frames follow the clock, so the stages of a configuration can be watched
        ShadowChoreographer.setPaused(true);
        // DataBase now returns the same bean as Content.mNetBean, so a kind set by kind and router
        // values set through DataBase end up in one object.
        DataBase.getInstance().setDeviceConfigBean(Content.mNetBean);
        ConfigManger.getInstance().stopScanBleDevices(); // the screens of an earlier test were never closed
        ConfigManger.getInstance().removeAllCallbacks();
        // PermissionX takes no request while one is open, and a request of an earlier test stays open
        Field inRequestFlow = PermissionBuilder.class.getDeclaredField("inRequestFlow");
        inRequestFlow.setAccessible(true);
        // The field is static, so it is set on null; clearing it lets this test's permission
        // request go ahead.
        inRequestFlow.set(null, false);
        // Each test starts with kind 0xAC, subtype 1, unless it sets another.
        kind("0xAC", 1);
    }

    @After
    public void framesRunAheadAgain() {
        // Frames run freely again, so later test classes are not held to the clock.
        ShadowChoreographer.setPaused(false);
    }

    // ---- the jobs

    @Test
    public void homeAddCardListsTheKindsAndAKindOpensTheApSteps() {
        HomeActivity home = start(HomeActivity.class);
        idle(100);
        RecyclerView cards = home.findViewById(R.id.rv_device);
        // The add card is the adapter's last item.
        int add = cards.getAdapter().getItemCount() - 1;
        cards.scrollToPosition(add);
        // Measuring again at the current size after the scroll binds the add card, so
        // findViewHolderForAdapterPosition does not return null.
        cards.measure(View.MeasureSpec.makeMeasureSpec(cards.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cards.getHeight(), View.MeasureSpec.EXACTLY));
        cards.layout(cards.getLeft(), cards.getTop(), cards.getRight(), cards.getBottom());
        cards.findViewHolderForAdapterPosition(add).itemView.findViewById(R.id.rl_root).performClick();
        // Only the start is checked; the choosing screen is then built fresh, since Robolectric
        // does not start it.
        assertStarted(ChooseMethodActivityV2.class, home);

        ChooseMethodActivityV2 choose = start(ChooseMethodActivityV2.class);
        ExpandableListAdapter kinds = ((ExpandableListView) choose.findViewById(R.id.elv_method_list)).getExpandableListAdapter();
        // Three groups of kinds, the first with six kinds, Portable AC among them.
        assertEquals(3, kinds.getGroupCount());
        assertEquals(6, kinds.getChildrenCount(0));
        ((View) findText(choose, "Portable AC").getParent()).performClick();
        // Tapping the row that holds the Portable AC label picks that kind: type 0xAC, subtype 2.
        assertStarted(ApConfigNet1.class, choose);
        assertEquals("0xAC", Content.mNetBean.getDeviceType());
        assertEquals(2, Content.mNetBean.getDeviceSubType());
    }

    @Test
    public void routerIsEnteredAndTheCheckedBoxEnablesNext() {
        ApConfigNet1 router = start(ApConfigNet1.class);
        ((EditText) router.findViewById(R.id.et_router_ssid)).setText("HomeNet");
        ((EditText) router.findViewById(R.id.et_router_password)).setText("home1234");
        router.findViewById(R.id.button).performClick();
        // Next copies the SSID and password into the shared bean before the AP step starts.
        assertEquals("HomeNet", DataBase.getInstance().getDeviceConfigBean().getRouterSSID());
        assertEquals("home1234", DataBase.getInstance().getDeviceConfigBean().getWifiPd());
        assertStarted(ApConfigNet2.class, router);

        ApConfigNet2 apMode = start(ApConfigNet2.class);
        assertEquals(app.getString(R.string.net_content_split_2), text(apMode, R.id.firstTip));
        Button next = apMode.findViewById(R.id.button);
        // Next stays disabled until the AP box is checked.
        assertFalse(next.isEnabled());
        ((CheckBox) apMode.findViewById(R.id.ApCheck)).setChecked(true);
        assertTrue(next.isEnabled());
        next.performClick();
        assertStarted(ApConfigNet3.class, apMode);
    }

    @Test
    public void hotspotIsDetectedOrPickedFromTheListAndOneOfAnotherKindIsRefused() {
        ApConfigNet3 join = start(ApConfigNet3.class);
        ClickUtil.isFastDoubleClick(R.id.firstTip); // a tip of an earlier test is no repeat of this one's
        // Gives the screen 600 ms before the first join.
        idle(600);
        joinWifi("net_cd_7A8B");
        // Joining a hotspot of another kind only shows a toast with the expected pattern,
        // net_ac_xxxx for 0xAC, and starts nothing.
        assertEquals(app.getString(R.string.ap_config_3_connect_device_ssid_tip, "net_ac_xxxx"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(join).getNextStartedActivity());
        joinWifi("net_ac_1A2B");
        assertStarted(ApConfigNetConnect.class, join);
        // The name of the joined hotspot is stored as the device SSID for the connect step.
        assertEquals("net_ac_1A2B", DataBase.getInstance().getDeviceConfigBean().getDeviceSSID());

        DataBase.getInstance().getDeviceConfigBean().setDeviceSSID("net_ac_XXXX");
        // Back on the home network, with both hotspots in range, the screen offers the Wi-Fi list
        // instead of moving on.
        joinWifi("HomeNet");
        inRange("net_cd_7A8B", "net_ac_1A2B");
        ApConfigNet3 pick = start(ApConfigNet3.class);
        assertEquals(app.getString(R.string.go_to_wifi_list), text(pick, R.id.button));
        pick.findViewById(R.id.button).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // Picking the other kind's hotspot from the list gives the same toast and leaves the list
        // open.
        clickItem(list, "net_cd_7A8B");
        assertEquals(app.getString(R.string.ap_config_3_connect_device_ssid_tip, "net_ac_xxxx"), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isShowing());
        clickItem(list, "net_ac_1A2B");
        // The right hotspot closes the list, and the button then goes on to the connect screen.
        assertFalse(list.isShowing());
        pick.findViewById(R.id.button).performClick();
        assertStarted(ApConfigNetConnect.class, pick);
    }

    @Test
    public void configuringShowsItsStagesThenNamesTheNewDevice() {
        router("HomeNet", "home1234", "net_ac_1A2B");
        ApConfigNetConnect connect = start(ApConfigNetConnect.class);
        assertNotNull(((ImageView) connect.findViewById(R.id.firstStepIV)).getDrawable()); // the animation of the pinned resource
        // Stage states read 1 0 0 at the start; each stage goes from 0 to 1 to 3 as the
        // configuration moves on, here at 2.5 s and at 5.5 s.
        assertEquals("1 0 0", stages(connect));
        idle(2500);
        assertEquals("3 1 0", stages(connect));
        idle(3000);
        assertEquals("3 3 1", stages(connect));
        idle(1000);
        // At 6.5 s in all, the naming screen starts with the new device's info.
        Intent naming = assertStarted(ApConfigNetSuccess.class, connect);
        ApplianceInfo info = (ApplianceInfo) naming.getSerializableExtra("ApplianceInfo_key");
        assertEquals("0xAC", info.getApplianceType());
        // The default name ends with the hotspot's suffix, 1A2B from net_ac_1A2B, and the cloud
        // holds the same name.
        assertEquals("Air conditioner 1A2B", info.getName());
        assertEquals("Air conditioner 1A2B", Cloud.get().device(info.getApplianceId()).name);
    }

    @Test
    public void anSdkErrorOpensTheFailureScreenAndRetryStartsAgain() {
        // The password wrong makes the configuration stop in the second stage.
        router("HomeNet", "wrong", "net_ac_1A2B");
        ApConfigNetConnect connect = start(ApConfigNetConnect.class);
        idle(4000);
        // After 4 s the first stage is done and the second reads 2 rather than 1 or 3.
        assertEquals("3 2 0", stages(connect));
        Intent fail = assertStarted(ApConfigNetFail.class, connect);
        // The SDK's message is passed to the failure screen as MSG_KEY and shown there in
        // tv_reason.
        assertEquals("The appliance could not join HomeNet: wrong password", fail.getStringExtra("MSG_KEY"));

        ApConfigNetFail failure = Robolectric.buildActivity(ApConfigNetFail.class, fail).setup().get();
        assertEquals("The appliance could not join HomeNet: wrong password", text(failure, R.id.tv_reason));
        failure.findViewById(R.id.button).performClick();
        Intent retry = assertStarted(ApConfigNet1.class, failure);
        // With FLAG_ACTIVITY_CLEAR_TOP, retry clears the screens above ApConfigNet1 instead of
        // stacking a new one.
        assertTrue((retry.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A fresh router screen is filled from the shared bean, so the password entered before is
        // still there.
        assertEquals("wrong", ((EditText) start(ApConfigNet1.class).findViewById(R.id.et_router_password)).getText().toString());
    }

    @Test
    public void namingRenamesTheDeviceAndHomeListsItUnderThatName() {
        ApConfigNetSuccess naming = namingScreen();
        EditText name = naming.findViewById(R.id.search_edit);
        Button ok = naming.findViewById(R.id.button);
        name.setText("");
        // An empty name disables OK.
        assertFalse(ok.isEnabled());
        name.setText("   ");
        // Spaces enable OK but are refused with a toast, so a name made only of spaces counts as
        // empty.
        ok.performClick();
        assertEquals(app.getString(R.string.device_name_should_not_be_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Kitchen AC");
        ok.performClick();
        // The rename goes through the cloud; 100 ms is enough for the reply before home starts.
        idle(100);
        assertStarted(HomeActivity.class, naming);

        start(HomeActivity.class);
        idle(100);
        List<String> names = new ArrayList<>();
        for (Device d : App.getInstance().getDeviceList()) {
            names.add(d.getName());
        }
        // On failure the message lists every name.
        assertTrue(names.toString(), names.contains("Kitchen AC"));
    }

    @Test
    public void devicesFoundByBluetoothAreOfferedAndChoosingOneFillsTheKind() {
        // The Bluetooth permissions are granted first, so no permission prompt holds up the scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        advertise("net_cd_7A8B");
        ChooseMethodActivityV2 choose = start(ChooseMethodActivityV2.class);
        // Waits 10.5 s of simulated time before the scan's findings are offered in a dialog.
        idle(10500);
        Dialog nearby = ShadowDialog.getLatestDialog();
        assertTrue(nearby.isShowing());
        // A row shows the kind's name, then the advertised name in brackets; choosing it sets type
        // 0xCD.
        clickItem(nearby, app.getString(R.string.water_heater) + " (net_cd_7A8B)");
        assertEquals("0xCD", Content.mNetBean.getDeviceType());
        assertStarted(ApConfigNet1.class, choose);
    }

    @Test
    public void aZoneControllerIsBoundByItsScreensCodeAndNamedInBindMode() {
        // The bind screen is given the cloud's session through UserInfoHelper.
        UserInfo user = new UserInfo();
        user.setSessionId(Cloud.get().session);
        UserInfoHelper.setUserInfo(user);
        Intent scan = new Intent(app, TCScanToBindActivity.class).putExtra("SCALE_TYPE", TCScanToBindActivity.TYPE_SCAN_TO_BIND_ZONE_CONTROLLER);
        TCScanToBindActivity bind = Robolectric.buildActivity(TCScanToBindActivity.class, scan).setup().get();
        Intent scanner = shadowOf(bind).getNextStartedActivity();
        // The screen starts a scan with the ZXing scan action, and the result is returned as if a
        // code had been scanned.
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // The code ZC-100005 carries the appliance id 100005 after its prefix.
        shadowOf(bind).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ZC-100005"));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive)).performClick(); // agree
        idle(100);
        Intent naming = assertStarted(ApConfigNetSuccess.class, bind);
        // Bind mode arrives as TYPE_BIND_DEVICE under TYPE_KEY; the default of -1 would show that
        // it is missing.
        assertEquals(ApConfigNetSuccess.TYPE_BIND_DEVICE, naming.getIntExtra(ApConfigNetSuccess.TYPE_KEY, -1));
        assertEquals("100005", ((ApplianceInfo) naming.getSerializableExtra("ApplianceInfo_key")).getApplianceId());
    }

    // ---- the rules they rest on

    @Test
    public void theHotspotMustBeOfTheChosenKind() {
        // Each row holds a kind, its own hotspot and a hotspot of another kind. Each own hotspot
        // is net_ followed by the kind's two digits in lower case, as in net_4f_9C0D for 0x4F.
        String[][] kinds = {{"0xAC", "net_ac_1A2B", "net_a1_3C4D"}, {"0xA1", "net_a1_3C4D", "net_ac_1A2B"},
                {"0xC3", "net_c3_5E6F", "net_cd_7A8B"}, {"0xCD", "net_cd_7A8B", "net_c3_5E6F"}, {"0x4F", "net_4f_9C0D", "net_ac_1A2B"}};
        for (String[] k : kinds) {
            kind(k[0], 1);
            // Clears the stored hotspot, so only the network joined below decides the outcome.
            DataBase.getInstance().getDeviceConfigBean().setDeviceSSID(null);
            joinWifi(k[2]);
            ApConfigNet3 other = start(ApConfigNet3.class);
            other.findViewById(R.id.button).performClick();
            // The kind is the assertion message, so a failure names its row.
            assertNull(k[0], shadowOf(other).getNextStartedActivity());
            joinWifi(k[1]);
            ApConfigNet3 own = start(ApConfigNet3.class);
            own.findViewById(R.id.button).performClick();
            assertEquals(k[0], ApConfigNetConnect.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void errorsGoToTheFailureScreenByCodeAndStep() throws Exception {
        router("HomeNet", "home1234", "net_ac_1A2B");
        // The screen's own reminders: go back to the home Wi-Fi, or go on to the device hotspot.
        String home = app.getString(R.string.config_reminder_switch_to_home_wifi, "HomeNet");
        String ap = app.getString(R.string.config_reminder_switch_to_ap, "net_ac_1A2B");
        // code, the user has to act, step, the failure screen's message (null: none), the stage marked failed (-1: none)
        Object[][] cases = {
                {12804, true, 6, home, -1}, {13058, true, 9, ap, -1}, {7, true, 2, ap, -1}, {7, true, 9, home, -1},
                {7, true, 6, null, -1}, {15104, false, 2, "no router", 0}, {13312, false, 6, "wrong password", 1},
                {7, false, 9, app.getString(R.string.error_with_code, 7), 2}};
        // Each case gets a fresh connect screen, so no stage marked in an earlier case remains.
        for (Object[] c : cases) {
            ApConfigNetConnect connect = start(ApConfigNetConnect.class);
            set(connect, "mCurrentStep", c[2]);
            Bundle extras = new Bundle();
            extras.putBoolean("manualOperation", (Boolean) c[1]);
            // When no stage should fail, the SDK text is empty, so any message checked then comes
            // from the screen. Where the user need not act, steps 2, 6 and 9 mark stages 0, 1 and
            // 2. With code 7 and the user acting, step 2 gives the hotspot reminder, step 9 the
            // home reminder, and step 6 no failure screen.
            call(connect, "onErrorAction", new MSmartErrorMessage((Integer) c[0], 0, c[4].equals(-1) ? "" : (String) c[3], extras));
            Intent fail = shadowOf(connect).getNextStartedActivity();
            // An expected null means no failure screen was started.
            assertEquals(c[0] + "@" + c[2], c[3], fail == null ? null : fail.getStringExtra("MSG_KEY"));
            for (int stage = 0; stage < 3; stage++) {
                int state = ((AddDeviceBean) ((ListView) connect.findViewById(R.id.StepList)).getAdapter().getItem(stage)).getDeviceAddState();
                // The expected stage, and only that stage, reads FAILURE.
                assertEquals(c[0] + "@" + c[2] + " stage " + stage, stage == (Integer) c[4], state == ApConfigNetConnect.FAILURE);
            }
        }
    }

    @Test
    public void stagesOnlyMoveForward() throws Exception {
        router("HomeNet", "home1234", "net_ac_1A2B");
        Cloud.get().data.data.remove("hotspots"); // the stand-in fails after step 1: only the steps sent here count
        ApConfigNetConnect connect = start(ApConfigNetConnect.class);
        // Step 4 of 10 puts the run in the second stage: 3 1 0.
        step(connect, 4);
        assertEquals("3 1 0", stages(connect));
        // A lower step afterwards changes nothing.
        step(connect, 3);
        assertEquals("3 1 0", stages(connect));
        // Step 9 reaches the third stage; step 10 after it leaves the states as they are.
        step(connect, 9);
        assertEquals("3 3 1", stages(connect));
        step(connect, 10);
        assertEquals("3 3 1", stages(connect));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // back to the home Wi-Fi
    }

    // ---- helpers

    private static void idle(long ms) {
        // Runs only main-looper tasks due within ms of simulated time; other loopers are not
        // idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup runs create, start and resume, and the short idle lets tasks posted by them run.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle(50);
        return activity;
    }

    private static Intent assertStarted(Class<?> screen, Activity from) {
        Intent intent;
        // Takes the started intents one by one, skipping those without a component, and fails once
        // none are left; each intent taken is used up.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(screen.getSimpleName() + " not started", intent);
        } while (intent.getComponent() == null); // permission requests
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void kind(String type, int subType) {
        // Sets the kind on the shared bean that the add screens read.
        Content.mNetBean.setDeviceType(type);
        Content.mNetBean.setDeviceSubType(subType);
    }

    private static void router(String ssid, String password, String hotspot) {
        DeviceConfigBean bean = DataBase.getInstance().getDeviceConfigBean();
        bean.setRouterSSID(ssid);
        bean.setWifiPd(password);
        bean.setDeviceSSID(hotspot);
    }

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone joins ssid; the broadcast's handling waits 900 ms. */
    private void joinWifi(String ssid) {
        // Reports the phone as joined to ssid through the Wi-Fi shadow, then broadcasts the
        // network change the screens listen for.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi()).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle(1000);
    }

    private void inRange(String... ssids) {
        List<android.net.wifi.ScanResult> list = new ArrayList<>();
        for (String ssid : ssids) {
            // Each result gets its own address from its index; signal and frequency are the same
            // for all.
            list.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:0" + list.size(), "[ESS]", -50, 2437));
        }
        shadowOf(wifi()).setScanResults(list);
    }

    /** Bluetooth on, and a device named name advertising. */
    private static void advertise(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // One advertising field: a length byte that counts the type byte and the name, then the
        // type byte, then the name. net_cd_7A8B gives 13 bytes, starting with 12.
        byte[] ad = new byte[name.length() + 2];
        ad[0] = (byte) (name.length() + 1);
        ad[1] = 0x09;
        System.arraycopy(name.getBytes(), 0, ad, 2, name.length());
        // The shadow scanner returns this result from a fixed device address once a scan runs.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(ad), -50, 0));
    }

    private static String stages(ApConfigNetConnect connect) {
        ListView steps = connect.findViewById(R.id.StepList);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Joins the three stage states with spaces, as in 3 1 0.
            s.append(i == 0 ? "" : " ").append(((AddDeviceBean) steps.getAdapter().getItem(i)).getDeviceAddState());
        }
        return s.toString();
    }

    private static void step(ApConfigNetConnect connect, int step) throws Exception {
        Bundle data = new Bundle();
        data.putInt("totalStep", 10);
        data.putInt("currentStep", step);
        call(connect, "onStepChangedAction", data);
    }

    private static void call(Object target, String name, Object arg) throws Exception {
        // Looks the method up by the argument's exact class, so the declared parameter must be
        // that class and not a supertype.
        Method m = target.getClass().getDeclaredMethod(name, arg.getClass());
        m.setAccessible(true);
        m.invoke(target, arg);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        // Field.set unboxes an Integer into an int field such as mCurrentStep.
        f.setAccessible(true);
        f.set(target, value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View findText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        return v;
    }

    private static View findText(View v, String text) {
        // contentEquals compares the TextView's CharSequence text, styled or not, with the string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Searches depth-first, and the first match in child order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row of a dialog's list that shows text. */
    private static void clickItem(Dialog dialog, String text) {
        ListView list = findList(dialog.getWindow().getDecorView());
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // Matches each item's string form, so the adapter's items must print as the row text.
            if (text.equals(String.valueOf(list.getAdapter().getItem(position)))) {
                // Clicks by position without a view; the list still calls its item click listener.
                list.performItemClick(null, position, list.getItemIdAtPosition(position));
                idle(50);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static ListView findList(View v) {
        // Returns the first ListView found depth-first, or null when there is none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The naming screen of a device that was just configured. */
    private ApConfigNetSuccess namingScreen() {
        Appliance a = new Appliance();
        a.id = "100099";
        a.sn = "0000AC11100099";
        a.name = "Air conditioner 1A2B";
        a.type = "0xAC";
        // Owned by the signed-in user, so the rename and the home list accept the device.
        a.userId = Cloud.get().user.userId;
        Cloud.get().data.devices.add(a);
        ApplianceInfo info = new ApplianceInfo();
        info.setApplianceId(a.id);
        info.setName(a.name);
        info.setApplianceType(a.type);
        Intent intent = new Intent(app, ApConfigNetSuccess.class).putExtra("ApplianceInfo_key", info);
        ApConfigNetSuccess naming = Robolectric.buildActivity(ApConfigNetSuccess.class, intent).setup().get();
        idle(50);
        return naming;
    }
}
