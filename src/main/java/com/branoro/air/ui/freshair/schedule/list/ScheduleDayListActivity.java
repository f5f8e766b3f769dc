/*
 * Shows one day's schedule list: the layout hosts a ScheduleListFragment, and this activity only
 * styles the white status and action bars, a back icon, a title and an add icon on the right. The
 * base activity calls these hooks. setLayout supplies the layout in which the views are looked up,
 * and loadData does nothing here.
 */
package com.branoro.air.ui.freshair.schedule.list;

import android.view.View;
import android.widget.RelativeLayout;

import com.branoro.air.ui.R;
import com.branoro.air.ui.freshair.schedule.fragment.ScheduleListFragment;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.util.ContextUtil;

/**
 * <p>描述：一天定时计划列表页面</p>
 */
public class ScheduleDayListActivity extends JBaseActivity {

    private ScheduleListFragment mScheduleListFragment;
    private View mBottomLayout;

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, true,
                ResourseUtils.getColor(this, R.color.white));
        initBarHeight(0);
        ((RelativeLayout) findViewById(R.id.action_bar)).setBackgroundColor(ResourseUtils.getColor(this, R.color.white));
        initTopLeft(true, R.drawable.icon_back_);
        initTitle(getResources().getString(R.string.schedule_day), getResources().getColor(R.color.black));
        initTopRight(true, 0, R.drawable.icon_add_black);
    }

    @Override
    public void initView() {
        // The view with id frameLayout gets a white fill, with corner radii set through
        // ViewShapeUtil, and passes its clicks to this activity's onClick.
        mBottomLayout = findViewById(R.id.frameLayout);

        new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
                .setFillColor(ResourseUtils.getColor(ContextUtil.getApplicationContext(), R.color.white))
                .setAroundRadius(32, 32, 0, 0)
                .show(mBottomLayout);

        // The fragment is declared in the layout, so it is looked up rather than created; the cast
        // fails if that id holds a fragment of another type.
        mScheduleListFragment = (ScheduleListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

        mBottomLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void loadData() {

    }

    @Override
    public int setLayout() {
        return R.layout.schedule_activity_day_list_layout;
    }
}
