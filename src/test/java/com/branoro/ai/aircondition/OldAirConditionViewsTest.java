/*
 * Runs the old air-conditioner views under Robolectric. Each test builds a view, feeds it data,
 * and reads back what it shows: the icon colours the five control pages and the wind buttons set
 * from a status, the on and enabled states the dehumidifier menu gives its beans, the text an edit
 * view keeps after inserts, and the circle heights a line chart draws.
 */
package com.branoro.ai.aircondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.branoro.ai.aircondition.fragment.DehuMenuFragment;
import com.branoro.ai.aircondition.fragment.FragmentOfDeviceControl1;
import com.branoro.ai.aircondition.fragment.FragmentOfDeviceControl2;
import com.branoro.ai.aircondition.fragment.FragmentOfDeviceControl3;
import com.branoro.ai.aircondition.fragment.FragmentOfDeviceControl4;
import com.branoro.ai.aircondition.fragment.FragmentOfDeviceControl5;
import com.branoro.ai.aircondition.view.JEditView;
import com.branoro.ai.aircondition.view.LineChartView;
import com.branoro.air.ui.model.MenuBean;
import com.branoro.air.ui.tools.DensityUtil;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.carrier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OldAirConditionViewsTest {

    /**
     * Colours the tests expect on an icon's ColorDrawable for a lit and an unlit button.
     */
    private static final int ON = 0xFF1E88E5;
    private static final int OFF = 0xFF9E9E9E;

    /**
     * The view must be an ImageView holding a ColorDrawable, or the casts throw.
     */
    private static int colour(View root, int id) {
        return ((ColorDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getColor();
    }

    @Test
    public void controlPagesShowTheStatusTheyAreGiven() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceStatus lit = new DeviceStatus();
        lit.turbo = 1;
        lit.eco = 1;
        lit.mode = 6;
        lit.updownFan = 1;
        lit.leftRightFan = 1;
        lit.tempUnit = 1;
        // Buttons checked on each page; a page without one of these ids skips it at the null
        // check.
        int[] ids = {R.id.home_power, R.id.home_eco, R.id.home_dehumidification, R.id.home_updown,
                R.id.home_leftright, R.id.home_fahrenheit};
        Fragment[] pages = {new FragmentOfDeviceControl1(), new FragmentOfDeviceControl2(),
                new FragmentOfDeviceControl3(), new FragmentOfDeviceControl4(), new FragmentOfDeviceControl5()};
        for (Fragment page : pages) {
            // commitNow creates the page's view before update is called on it.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The lit status expects ON on every button present, and a default DeviceStatus
            // expects OFF.
            for (DeviceStatus status : new DeviceStatus[]{lit, new DeviceStatus()}) {
                // getMethod finds only public methods, so each page class must declare a public
                // update(DeviceStatus).
                page.getClass().getMethod("update", DeviceStatus.class).invoke(page, status);
                for (int id : ids) {
                    if (page.getView().findViewById(id) != null) {
                        // The page's class name is the failure message, which shows which page
                        // failed.
                        assertEquals(page.getClass().getSimpleName(), status == lit ? ON : OFF, colour(page.getView(), id));
                    }
                }
            }
        }
        FragmentOfDeviceControl1 first = (FragmentOfDeviceControl1) pages[0];
        // With (1, 1) the avoid button is lit and blowing is off; with (1, 0) this is reversed.
        first.updateBlowingAvoid((byte) 1, (byte) 1);
        assertEquals(OFF, colour(first.getView(), R.id.home_wind_blowing));
        assertEquals(ON, colour(first.getView(), R.id.home_wind_avoid));
        first.updateBlowingAvoid((byte) 1, (byte) 0);
        assertEquals(ON, colour(first.getView(), R.id.home_wind_blowing));
        assertEquals(OFF, colour(first.getView(), R.id.home_wind_avoid));
    }

    /**
     * Each bean becomes 1 or 0 for on, then a or - for enabled, so three beans read like "1a 0a
     * 0-".
     */
    private static String states(List<MenuBean> beans) {
        StringBuilder sb = new StringBuilder();
        for (MenuBean bean : beans) {
            sb.append(bean.isOn() ? '1' : '0').append(bean.isAble() ? 'a' : '-').append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void dehumidifierMenuFollowsPowerModeAndErrors() {
        ArrayList<MenuBean> beans = new ArrayList<>();
        for (int id : new int[]{R.id.iv_power, R.id.iv_display, R.id.iv_dry_clothes, R.id.iv_continued,
                R.id.iv_comfort, R.id.iv_negative_ions}) {
            beans.add(new MenuBean(id, ""));
        }
        DehuMenuFragment menu = DehuMenuFragment.newInstance(beans);
        DeHumidification dh = new DeHumidification();
        dh.powerMode = 1;
        dh.setMode = 4;
        dh.pumbMode = 1;
        dh.ionSetSwitch = 1;
        menu.updateButtonStatus(dh);
        // Powered on: power, display, dry clothes and ions are on, continuous and comfort are off,
        // and all six are enabled.
        assertEquals("1a 1a 1a 0a 0a 1a", states(beans));
        dh.powerMode = 0;
        menu.updateButtonStatus(dh);
        // With power off, every button is off and only the power button stays enabled.
        assertEquals("0a 0- 0- 0- 0- 0-", states(beans));
        dh.powerMode = 1;
        dh.errCode = 0x26; // no pump
        menu.updateButtonStatus(dh);
        // With this error code and power on, every button is off and disabled.
        assertEquals("0- 0- 0- 0- 0- 0-", states(beans));
    }

    @Test
    public void editViewRefusesAnInsertWithAt() {
        JEditView edit = new JEditView(RuntimeEnvironment.getApplication());
        for (String typed : new String[]{"ab", "@", "x@y", "c"}) {
            // Each string goes in at the end as one insert, so "@" and "x@y" are refused whole and
            // only "ab" and "c" remain.
            edit.setSelection(edit.length());
            edit.getText().insert(edit.getSelectionEnd(), typed);
        }
        assertEquals("abc", edit.getText().toString());
    }

    @Test
    public void lineChartDrawsEachValueCappedAtItsRange() {
        Context context = RuntimeEnvironment.getApplication();
        LineChartView chart = new LineChartView(context);
        chart.setColumnRange(10);
        chart.setColumnValues(new float[]{5, 10, 15});
        // Advances the main looper by 400 ms, so anything posted within that time runs before the
        // chart is drawn.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        chart.layout(0, 0, 1080, 800);
        List<Float> ys = new ArrayList<>();
        // The Canvas subclass records the y of each drawn circle, and one circle per value is
        // expected.
        chart.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                ys.add(cy);
            }
        });
        // The axis lies 30 dp above the bottom and a full range is 130 dp above it. So 5 of 10
        // sits half that height up, while 10 and 15 both sit at the full height, and 0.5 px covers
        // rounding.
        float axis = 800 - DensityUtil.dip2px(context, 30);
        float max = DensityUtil.dip2px(context, 130);
        assertEquals(3, ys.size());
        assertEquals(axis - max / 2, ys.get(0), 0.5f);
        assertEquals(axis - max, ys.get(1), 0.5f);
        assertEquals(axis - max, ys.get(2), 0.5f);
    }
}
