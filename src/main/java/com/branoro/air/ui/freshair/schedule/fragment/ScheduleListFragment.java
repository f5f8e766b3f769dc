package com.branoro.air.ui.freshair.schedule.fragment;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.fragment.JBaseFragment;

/**
 * One day's fresh-air schedules, in the day list and on each page of the week list. The fresh-air
 * schedules are kept nowhere yet, so the list shows that it is empty.
 */
public class ScheduleListFragment extends JBaseFragment {

    @Override
    public int setLayout() {
        return R.layout.schedule_fragment_list_layout;
    }
}
