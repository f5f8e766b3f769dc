/*
 * Shows the week's schedules as seven ScheduleListFragment pages under a row of weekday tabs.
 * initView finds the tab layout, pager and bottom panel, then setupTabLayout builds one tab per
 * entry of the week_day_abbreviation array and setupViewPager fills the pager. Tabs and pages are
 * kept in step both ways: selecting a tab moves the pager, and a newly selected page selects the
 * tab with the same index. Swiping is turned off, so tabs are the way to change page. The bars and
 * the bottom panel are styled the same way as on the one-day list.
 */
package com.branoro.air.ui.freshair.schedule.list;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branoro.air.ui.R;
import com.branoro.air.ui.adapter.FragmentPagerAdapterOfMideaActivity;
import com.branoro.air.ui.freshair.schedule.fragment.ScheduleListFragment;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.fragment.JBaseFragment;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.basic.uikit.tab.UikitTabLayout;
import com.branoro.basic.uikit.tab.UikitTabView;
import com.branoro.basic.uikit.viewpager.UikitViewPager;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：一周定时计划列表页面</p>
 */
public class ScheduleWeekListActivity extends JBaseActivity {

    private UikitTabLayout mUikitTabLayout;
    private UikitViewPager mUikitViewPager;
    private View mBottomLayout;

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, true,
                ResourseUtils.getColor(this, R.color.white));
        initBarHeight(0);
        ((RelativeLayout) findViewById(R.id.action_bar)).setBackgroundColor(ResourseUtils.getColor(this, R.color.white));
        initTopLeft(true, R.drawable.icon_back_);
        initTitle(getResources().getString(R.string.schedule_week), getResources().getColor(R.color.black));
        initTopRight(true, 0, R.drawable.icon_add_black);
    }

    @Override
    public void initView() {
        mUikitTabLayout = (UikitTabLayout) findViewById(R.id.tabLayout);
        mUikitViewPager = (UikitViewPager) findViewById(R.id.viewPager);
        mBottomLayout = findViewById(R.id.frameLayout);

        new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
                .setFillColor(ResourseUtils.getColor(ContextUtil.getApplicationContext(), R.color.white))
                .setAroundRadius(32, 32, 0, 0)
                .show(mBottomLayout);

        // setupTabLayout runs first; its listener keeps the pager found above, which gets its
        // adapter in setupViewPager right after.
        setupTabLayout();
        setupViewPager();

        mBottomLayout.setOnClickListener(this);
    }

    /**
     * 设置TabaLayout
     */
    private void setupTabLayout() {
        final String[] week_day_abbreviation = getResources().getStringArray(R.array.week_day_abbreviation);
        //实例化可复用的LayoutParams参数
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams((int) UnitHelper.dp2px(this, 24), (int) UnitHelper.dp2px(this, 3));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Tab order follows the string array, so tab i pairs with page i of the pager, which
        // always has seven pages.
        for (String name : week_day_abbreviation) {
            UikitTabView tabView = new UikitTabView(this);
            tabView.setText(name);
            tabView.getTabText().setTextColor(getResources().getColorStateList(R.drawable.schedule_selector_tabview_text_color));
            tabView.getIndicator().setBackgroundResource(R.drawable.schedule_selector_tabview_indicator_bg);
            tabView.getIndicator().setLayoutParams(params);

            mUikitTabLayout.addTab(tabView);
        }

        //关联ViewPager(视觉效果+手势)
        mUikitTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mUikitViewPager));
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        //创建集合，用于存放ViewPager需要使用的Fragment
        List<JBaseFragment> fragmentList = new ArrayList<>();
        // Seven separate fragment instances, one per weekday page; none receives an argument here,
        // so every page starts out the same.
        for (int i = 0; i < 7; i++) {
            fragmentList.add(new ScheduleListFragment());
        }

        //创建Adapter
        FragmentPagerAdapterOfMideaActivity pagerAdapter = new FragmentPagerAdapterOfMideaActivity(getSupportFragmentManager(), fragmentList);

        //配置Adapter
        mUikitViewPager.setAdapter(pagerAdapter);

        //页面切换时同步选中对应的Tab
        mUikitViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab row in step when the pager changes page, for example a move to
                // page 3 selects the fourth tab.
                mUikitTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置ViewPager是否支持手动左右滑动切换页面
        mUikitViewPager.setCanPageScroll(false);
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
        return R.layout.schedule_activity_week_list_layout;
    }
}
