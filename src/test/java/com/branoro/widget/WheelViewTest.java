package com.branoro.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.branoro.widget.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView wheel;
    private int rowHeight;
    private final List<int[]> changes = new ArrayList<>();

    @Before
    public void setUp() {
        wheel = new WheelView(RuntimeEnvironment.getApplication());
        NumericWheelAdapter adapter = new NumericWheelAdapter(wheel.getContext(), 0, 59, "%02d", 0xFF000000);
        wheel.setViewAdapter(adapter);
        wheel.setVisibleItems(5);
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(new int[]{oldValue, newValue}));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        rowHeight = adapter.getItemHeight();
    }

    /** Slow drag by dy pixels (slow, so it settles without a fling). */
    private void drag(float dy) {
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, 150, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 150, y + dy, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void dragAndSetCurrentItemMoveTheWheelAndNotify() {
        drag(-2.2f * rowHeight);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(0, changes.get(0)[0]);
        assertEquals(2, changes.get(changes.size() - 1)[1]);

        wheel.setCurrentItem(30);
        assertEquals(30, wheel.getCurrentItem());
        assertEquals(30, changes.get(changes.size() - 1)[1]);

        // Not cyclic: out-of-range values and drags stop at the ends.
        wheel.setCurrentItem(99);
        assertEquals(59, wheel.getCurrentItem());
        drag(-3f * rowHeight);
        assertEquals(59, wheel.getCurrentItem());
    }

    @Test
    public void cyclicWheelWrapsAndLockedWheelStays() {
        wheel.setCyclic(true);
        drag(1.1f * rowHeight);
        assertEquals(59, wheel.getCurrentItem());
        wheel.setCurrentItem(-5);
        assertEquals(55, wheel.getCurrentItem());

        int notified = changes.size();
        wheel.setOnTouchListener((v, event) -> true);
        drag(-2f * rowHeight);
        assertEquals(55, wheel.getCurrentItem());
        assertEquals(notified, changes.size());
    }
}
