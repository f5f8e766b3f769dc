package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.CompoundButton;
import android.widget.TextView;
import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.Predicate;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/**
 * Starts the app's launcher activity under Robolectric, plays a script of user actions and, after each
 * step, prints the screen and writes it to target/run/NN.png. Not a test: surefire's default includes
 * skip it. Run: mvn -q test -Dtest=AppRun -Drun.script="type:name=Ada;click:greet;clicktext:Open compat"
 * Steps, ';'-separated, or one per line in a file given as -Drun.script=@steps.txt ('#' = comment):
 *   click:ID longclick:ID clicktext:TEXT longclicktext:TEXT type:ID=TEXT type:TEXT (into the focused
 *   field) back key:ENTER (any KEYCODE_ name) wait:MS start:CLASS[,EXTRAS] (a screen nothing starts).
 *   ID: name, R.id.name, @id/name, android:id/button1.
 *   The phone's surroundings: hotspots:A,B (Wi-Fi networks in range) wifi:SSID (the phone joins SSID)
 *   ble:NAME (Bluetooth on, a device named NAME advertising) grant (the user allows every permission
 *   the manifest asks for) scan:CODE (the scanner app answers the pending SCAN request with CODE).
 *   drag:ID,DX,DY: a finger down on the view's centre, moved DX,DY dp, held still, lifted.
 * Also: -Drun.activity=.ui.Other (instead of the LAUNCHER), -Drun.qualifiers=w360dp-h640dp-xhdpi (the
 * device), -Drun.settle=500 (ms the clock runs after each step), -Drun.out=target/run,
 * -Drun.extras=KEY:int=1,KEY:long=2,KEY:bool=true,KEY=text (extras of the first intent),
 * -Dcloud.json=FILE (the stand-in cloud's accounts and devices; default stubs/cloud.json).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
  record Entry(ActivityController<? extends Activity> c, int requestCode) { Activity a() { return c.get(); } }
  record Asked(Entry by, Intent intent, int requestCode) {}

  private final Application app = RuntimeEnvironment.getApplication();
  private final Deque<Entry> stack = new ArrayDeque<>(); // top first
  private final long settle = Long.getLong("run.settle", 500);
  private final File out = new File(System.getProperty("run.out", "target/run"));
  private int toasts;
  private Asked asked; // the last request for a result that no activity of the app answers

  @Test
  public void run() throws Exception {
    RuntimeEnvironment.setQualifiers(System.getProperty("run.qualifiers", "w360dp-h640dp-xhdpi"));
    out.mkdirs();
    for (File f : out.listFiles((d, n) -> n.endsWith(".png"))) f.delete();
    String name = System.getProperty("run.activity", "");
    Intent start = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
        : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
    if (start == null) throw new AssertionError("no LAUNCHER activity in the manifest: pass -Drun.activity=CLASS");
    putExtras(start, System.getProperty("run.extras", ""));
    launch(start, -1);
    settle();
    show(0, "start");
    String script = System.getProperty("run.script", "");
    List<String> steps = script.startsWith("@")
        ? Files.readAllLines(new File(script.substring(1)).toPath()) : List.of(script.split(";"));
    int n = 0;
    for (String s : steps) {
      if ((s = s.strip()).isEmpty() || s.startsWith("#")) continue;
      if (stack.isEmpty()) throw new AssertionError("no activity left for step '" + s + "'");
      step(s);
      settle();
      show(++n, s);
    }
  }

  private void step(String s) {
    String verb = s.replaceFirst(":.*", ""), arg = s.substring(Math.min(s.length(), verb.length() + 1));
    boolean lng = verb.startsWith("long");
    int e = arg.indexOf('=');
    switch (verb) {
      case "click", "longclick" -> tap(find(byId(arg), "id " + arg), lng);
      case "clicktext", "longclicktext" -> tap(findText(arg), lng);
      case "drag" -> {
        String[] p = arg.split(",");
        drag(find(byId(p[0]), "id " + p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]));
      }
      case "type" -> {
        View v = e < 0 ? find(View::isFocused, "focus") : find(byId(arg.substring(0, e)), "id " + arg.substring(0, e));
        v.requestFocus();
        ((TextView) v).setText(arg.substring(e + 1));
      }
      case "start" -> { // start:CLASS or start:CLASS,KEY:int=1,... (a screen nothing in the app starts)
        String[] p = arg.split(",", 2);
        Intent i = new Intent().setClassName(app, p[0]);
        putExtras(i, p.length > 1 ? p[1] : "");
        launch(i, -1);
      }
      case "back" -> key("BACK");
      case "key" -> key(arg);
      case "wait" -> idle(Long.parseLong(arg));
      case "hotspots" -> inRange(arg.split(","));
      case "wifi" -> {
        inRange(arg);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(arg);
        shadowOf(wifi()).setConnectionInfo(info);
        app.sendBroadcast(new Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION));
      }
      case "ble" -> {
        android.bluetooth.BluetoothAdapter a = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(a).setEnabled(true);
        byte[] name = arg.getBytes(), ad = new byte[name.length + 2];
        ad[0] = (byte) (name.length + 1);
        ad[1] = 0x09; // complete local name
        System.arraycopy(name, 0, ad, 2, name.length);
        shadowOf(a.getBluetoothLeScanner()).addScanResult(new android.bluetooth.le.ScanResult(
            a.getRemoteDevice("00:11:22:33:44:" + String.format("%02X", arg.hashCode() & 0xff)), android.bluetooth.le.ScanRecord.parseFromBytes(ad), -50, 0));
      }
      case "grant" -> {
        try { shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions); }
        catch (android.content.pm.PackageManager.NameNotFoundException x) { throw new AssertionError(x); }
      }
      case "scan" -> { // as the zxing scanner app answers its SCAN intent
        if (asked == null || !stack.contains(asked.by()) || !"com.google.zxing.client.android.SCAN".equals(asked.intent().getAction()))
          throw new AssertionError("no pending request for a scanner");
        Entry by = asked.by();
        by.c().pause();
        shadowOf(by.a()).callOnActivityResult(asked.requestCode(), Activity.RESULT_OK,
            new Intent(asked.intent().getAction()).putExtra("SCAN_RESULT", arg).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        asked = null;
        by.c().resume();
      }
      default -> throw new IllegalArgumentException("unknown step '" + s + "'");
    }
  }

  private android.net.wifi.WifiManager wifi() { return (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE); }

  /** Adds Wi-Fi networks to those in range, as a scan reports them. */
  private void inRange(String... ssids) {
    List<android.net.wifi.ScanResult> list = new ArrayList<>(Optional.ofNullable(wifi().getScanResults()).orElse(List.of()));
    for (String ssid : ssids) if (list.stream().noneMatch(r -> r.SSID.equals(ssid)))
      list.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:" + String.format("%02X", list.size()), ssid.startsWith("net_") ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]", -50, 2437));
    shadowOf(wifi()).setScanResults(list);
    app.sendBroadcast(new Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
  }

  /** Extras given as KEY:int=1,KEY:long=2,KEY:bool=true,KEY=text. */
  private static void putExtras(Intent intent, String extras) {
    for (String x : extras.split(",")) {
      if (x.isBlank()) continue;
      String k = x.substring(0, x.indexOf('=')), v = x.substring(x.indexOf('=') + 1), t = k.contains(":") ? k.substring(k.indexOf(':') + 1) : "";
      k = k.replaceFirst(":.*", "");
      switch (t) {
        case "int" -> intent.putExtra(k, Integer.parseInt(v));
        case "long" -> intent.putExtra(k, Long.parseLong(v));
        case "bool" -> intent.putExtra(k, Boolean.parseBoolean(v));
        default -> intent.putExtra(k, v);
      }
    }
  }

  /** A finger on the middle of the view's visible part; the whole gesture goes to its window. */
  private void tap(View v, boolean longPress) {
    Rect r = new Rect();
    v.getGlobalVisibleRect(r);
    long t = SystemClock.uptimeMillis();
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      if (action == MotionEvent.ACTION_UP && longPress) idle(ViewConfiguration.getLongPressTimeout() + 100);
      MotionEvent m = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, r.exactCenterX(), r.exactCenterY(), 0);
      m.setSource(InputDevice.SOURCE_TOUCHSCREEN);
      v.getRootView().dispatchTouchEvent(m);
    }
  }

  /** Down on the view's centre, 10 moves a frame apart, a rest and a last move in place (so nothing flings),
   *  up; then frames for run.settle ms, so what moves in draw() (Scroller, computeScroll) settles. */
  private void drag(View v, float dx, float dy) {
    Rect r = new Rect();
    v.getGlobalVisibleRect(r);
    float d = v.getResources().getDisplayMetrics().density;
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i <= 12; i++) { // through its window, as tap
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      float f = Math.min(i, 10) / 10f;
      MotionEvent m = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, r.exactCenterX() + dx * d * f, r.exactCenterY() + dy * d * f, 0);
      m.setSource(InputDevice.SOURCE_TOUCHSCREEN);
      v.getRootView().dispatchTouchEvent(m);
      frames(i == 10 ? 200 : i == 12 ? settle : 16);
    }
  }

  private void frames(long ms) {
    for (long e = 0; e < ms; e += 16) { render(windows()); idle(16); }
  }

  private void key(String name) { // to the top focusable window, as on a device
    int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
    if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("unknown key " + name);
    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
      ShadowUiAutomation.injectInputEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0));
  }

  /** Runs the clock; work that it makes due on the app's background loopers runs too. */
  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    for (Looper l : ShadowLooper.getAllLoopers()) if (l != Looper.getMainLooper()) shadowOf(l).idle();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the clock, then follows started activities and drops finished ones until nothing changes. */
  private void settle() {
    for (idle(settle); !stack.isEmpty(); idle(settle)) {
      ShadowActivity.IntentForResult next = shadowOf(stack.peek().a()).getNextStartedActivityForResult();
      Entry dead = stack.stream().filter(x -> x.a().isFinishing()).findFirst().orElse(null);
      if (next != null) {
        shadowOf(stack.peek().a()).clearNextStartedActivities();
        launch(next.intent, next.requestCode);
      } else if (dead != null) finish(dead);
      else return;
    }
  }

  private void launch(Intent i, int requestCode) {
    ResolveInfo ri = i.getComponent() == null ? app.getPackageManager().resolveActivity(i, 0) : null;
    if (ri != null) i.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
    Class<?> cls = null;
    try { cls = i.getComponent() == null ? null : Class.forName(i.getComponent().getClassName()); } catch (ClassNotFoundException e) { }
    if (cls == null || !Activity.class.isAssignableFrom(cls)) {
      System.out.println("  (not followed: " + i + ")");
      if (requestCode >= 0) asked = new Asked(stack.peek(), i, requestCode);
      return;
    }
    Entry prev = stack.peek();
    if (prev != null) prev.c().pause();
    Entry e = new Entry(Robolectric.buildActivity(cls.asSubclass(Activity.class), i).setup(), requestCode);
    if (prev != null) prev.c().stop();
    if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) while (!stack.isEmpty()) stack.pop().c().destroy();
    stack.push(e);
  }

  private void finish(Entry dead) {
    boolean wasTop = dead == stack.peek();
    stack.remove(dead);
    if (!wasTop) { dead.c().destroy(); return; } // it was stopped already
    dead.c().pause();
    Entry back = stack.peek();
    if (back != null) {
      back.c().restart();
      if (dead.requestCode() >= 0) shadowOf(back.a()).callOnActivityResult(dead.requestCode(),
          shadowOf(dead.a()).getResultCode(), shadowOf(dead.a()).getResultIntent());
      back.c().resume();
    }
    dead.c().stop().destroy();
  }

  /** Windows of the top activity, top-most first: dialogs, bottom sheets, popups, then its own. */
  private List<View> windows() {
    Activity top = stack.peek().a();
    List<View> all = WindowManagerGlobal.getInstance().getWindowViews(), ws = new ArrayList<>();
    for (View w : all) if (w != top.getWindow().getDecorView() && w.isShown() && w.getWidth() > 0 && owner(w.getContext()) == top) ws.add(0, w);
    ws.add(top.getWindow().getDecorView());
    return ws;
  }

  private static Activity owner(Context c) {
    for (; c instanceof ContextWrapper w; c = w.getBaseContext()) if (c instanceof Activity a) return a;
    return null;
  }

  private View find(Predicate<View> p, String what) {
    for (View w : windows()) { View v = search(w, p); if (v != null) return v; }
    if (what == null) return null;
    throw new AssertionError("no visible view with " + what + " on " + stack.peek().a().getClass().getName());
  }

  /** Exact text (ignoring case) on something tappable, then exact text, then part of a text. */
  private View findText(String text) {
    String t = text.toLowerCase();
    View v = find(x -> t.equals(label(x)) && tappable(x), null);
    if (v == null) v = find(x -> t.equals(label(x)), null);
    return v != null ? v : find(x -> label(x) != null && label(x).contains(t), "text '" + text + "'");
  }

  private static View search(View v, Predicate<View> p) {
    if (!visible(v)) return null;
    if (p.test(v)) return v;
    for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) { View f = search(g.getChildAt(i), p); if (f != null) return f; }
    return null;
  }

  private static boolean visible(View v) { return v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(new Rect()); }

  private static boolean tappable(View v) { return v.isClickable() || v.getParent() instanceof View p && tappable(p); }

  private static String label(View v) {
    CharSequence s = v instanceof TextView t ? t.getText() : v.getContentDescription();
    return s == null || s.length() == 0 ? null : s.toString().toLowerCase();
  }

  private static Predicate<View> byId(String key) {
    String n = key.replaceFirst("^.*[./]", "");
    return v -> n.equals(idName(v));
  }

  private static String idName(View v) {
    try { return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? null : v.getResources().getResourceEntryName(v.getId()); }
    catch (RuntimeException e) { return null; }
  }

  private void show(int n, String step) throws Exception {
    System.out.printf("%n== %02d %s -> %s%n", n, step, stack.isEmpty() ? "(no activity left)" : stack.peek().a().getClass().getName());
    if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
    toasts = ShadowToast.shownToastCount(); // only toasts shown by this step are printed
    if (stack.isEmpty()) return;
    List<View> ws = windows();
    render(ws); // a first frame: scrolls that advance in draw() (Scroller, computeScroll) end in it, as on a device
    idle(16);
    Bitmap b = render(ws);
    for (View w : ws) {
      if (w != ws.get(ws.size() - 1)) System.out.println("  -- window over the activity:");
      TreeMap<Long, String> lines = new TreeMap<>(); // in reading order: by top, then left
      dump(w, lines);
      lines.values().forEach(l -> System.out.println("  " + l));
    }
    if (!ShadowView.useRealGraphics()) { System.out.println("  png: none (needs @GraphicsMode NATIVE)"); return; }
    File f = new File(out, String.format("%02d.png", n));
    try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    System.out.println("  png: " + f + " " + b.getWidth() + "x" + b.getHeight());
  }

  /** The windows bottom-up into one bitmap. ShadowUiAutomation.takeScreenshot() does the same, but
   *  in 4.18.1 it calls List.getFirst() (Java 21+) and leaves dialogs at 0,0. */
  private static Bitmap render(List<View> ws) {
    View decor = ws.get(ws.size() - 1);
    Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    for (int i = ws.size() - 1; i >= 0; i--) {
      View w = ws.get(i);
      WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
      if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
      Rect at = new Rect(); // Robolectric leaves every window at 0,0: place it as the window manager would
      Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, at);
      c.save();
      c.translate(at.left, at.top);
      w.draw(c);
      c.restore();
    }
    return b;
  }

  /** Each visible text (or tappable icon's description) with its class, id and state. */
  private static void dump(View v, TreeMap<Long, String> lines) {
    if (!visible(v)) return;
    String s = null;
    if (v instanceof TextView t) {
      CharSequence shown = t.getTransformationMethod() == null ? t.getText() : t.getTransformationMethod().getTransformation(t.getText(), t);
      s = shown.length() > 0 ? "\"" + shown + "\"" : t.getHint() != null ? "hint \"" + t.getHint() + "\"" : null;
    } else if (!(v instanceof ViewGroup) && v.isClickable() && v.getContentDescription() != null) s = "desc \"" + v.getContentDescription() + "\"";
    if (s != null) {
      int[] xy = new int[2];
      v.getLocationInWindow(xy);
      String id = idName(v);
      lines.put(((long) xy[1] << 32) + ((long) xy[0] << 16) + lines.size(), v.getClass().getSimpleName() + (id == null ? "" : "#" + id)
          + (v instanceof CompoundButton k ? (k.isChecked() ? " [x]" : " [ ]") : "") + (v.isEnabled() ? "" : " (disabled)") + " " + s.replace("\n", "\\n"));
    }
    for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) dump(g.getChildAt(i), lines);
  }
}
