/*
 * Builds a row for each name in the week_day array, using the array position as the weekday index.
 * A tap passes that position under INDEX_KEY to WHScheduleListActivity, which shows that day's
 * schedules.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.decoration.RecyclerviewDrawItemDecoration;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.version4.activity.JBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The week of the water heater's schedules: a tap on a weekday opens its schedules
 * (WHScheduleListActivity).
 */
public class WHScheduleMainActivity extends JBaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_schedule_list_layout;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.wh_label_schedule);
    }

    @Override
    public void initView() {
        String[] weekDays = getResources().getStringArray(R.array.week_day);
        List<WHWeekDayBean> days = new ArrayList<>();
        // The order of week_day decides which index each day gets, and the schedule screens read
        // that index.
        for (int i = 0; i < weekDays.length; i++) {
            days.add(new WHWeekDayBean(i, weekDays[i]));
        }
        WHWeekDayAdapter adapter = new WHWeekDayAdapter();
        adapter.submitList(days);
        BaseRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerviewDrawItemDecoration(this, R.color.grey_color_edf4ff, 1));
        // The clicked position equals the WHWeekDayBean index, because the list is built in array
        // order and never reordered here.
        recyclerView.setOnItemClickListener((parent, view, position, id) ->
                navigate(new Intent(this, WHScheduleListActivity.class).putExtra(WHScheduleListActivity.INDEX_KEY, position)));
    }
}
