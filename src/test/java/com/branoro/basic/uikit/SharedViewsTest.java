package com.branoro.basic.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.statusView.StatusView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Context context = activity;
    private final List<String> events = new ArrayList<>();

    private void show(View view, int w, int h) {
        activity.setContentView(view, new ViewGroup.LayoutParams(w, h));
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shownMaskSwallowsTapsAndReportsThem() {
        MaskFrameLayout layout = new MaskFrameLayout(context);
        TextView button = new TextView(context);
        button.setOnClickListener(v -> events.add("content"));
        layout.addView(button, new FrameLayout.LayoutParams(100, 100));
        layout.setMaskOnClickListener(v -> events.add("mask"));

        show(layout, 100, 100);
        layout.showMask();
        ShadowLooper.idleMainLooper();
        tap(layout, 50, 50);
        layout.hideMask();
        ShadowLooper.idleMainLooper();
        tap(layout, 50, 50);
        assertEquals(List.of("mask", "content"), events);
    }

    @Test
    public void recyclerViewReportsItemClickAndLongClickPositions() {
        BaseRecyclerView list = new BaseRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> events.add("click " + position));
        list.setOnItemLongClickListener((parent, view, position, id) -> events.add("long " + position));
        show(list, 200, 150);

        tap(list, 100, 75);
        assertTrue(list.getChildAt(2).performLongClick());
        assertEquals(List.of("click 1", "long 2"), events);
    }

    @Test
    public void statusViewSwitchesBetweenContentAndEmptyView() {
        FrameLayout container = new FrameLayout(context);
        View content = new View(context);
        container.addView(content);
        StatusView statusView = new StatusView(context);
        statusView.showAt(container);
        statusView.setEmptyView(android.R.layout.simple_list_item_1);

        statusView.react(-1);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, statusView.getEmptyView().getVisibility());
        statusView.react(1);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, statusView.getEmptyView().getVisibility());
    }
}
