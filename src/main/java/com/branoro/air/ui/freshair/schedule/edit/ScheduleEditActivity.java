/*
 * Drives the screen for adding or editing a schedule entry. loadData reads the mode from the
 * intent, and initBar uses it to pick the title and whether a red delete action appears. initView
 * binds the views and wires two radio groups, then builds the four time wheels and the weekday
 * grid. It finishes by checking default buttons, which sets the first visibility state. Choosing
 * on/off shows the start wheels, the end wheels or both, and re-chains the layout. Choosing a
 * repeat option switches between a weekday tip and the custom day grid.
 */
package com.branoro.air.ui.freshair.schedule.edit;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.schedule.adapter.ScheduleDayAdapter;
import com.branoro.air.ui.schedule.bean.ScheduleDayBean;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;
import com.branoro.widget.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScheduleEditActivity extends JBaseActivity {

    /**
     * Intent extra key for a boolean. When the extra is absent, loadData falls back to true, so
     * add mode needs an explicit false.
     */
    public static final String PAGE_MODE_KEY = "PAGE_MODE_KEY";
    /**
     * Starts as true and is only overwritten in loadData. If initBar ran before loadData, it would
     * always show the edit title.
     */
    private boolean mIsEditMode = true; // true:编辑页面，false:添加日程页面

    // 开关
    private RadioGroup mOnOffRadioGroup;
    // 开始时间
    private WheelView mStartHourWheel, mStartMinuteWheel;
    // 结束时间
    private WheelView mEndHourWheel, mEndMinuteWheel;
    // 灰色分割线
    private View mWheelDivider;
    // "开启"、“关闭” 标签
    private TextView mTimeOnLabel, mTimeOffLabel;
    // "开始"、“结束” 标签
    private TextView mStartTimeLabel, mEndTimeLabel;
    // 滚轮时间级联布局
    private ConstraintLayout mConstraintLayout;
    // true:显示24小时制，false:显示12小时制
    private boolean mIs24Hour = true;

    // 周期按钮组
    private RadioGroup mRepeatRadioGroup;
    // 按周重复提示布局
    private TextView mWeekDaysTipLayout;
    // 自定义星期列表布局
    private BaseRecyclerView mCustomDayRecyclerView;
    // 自定义星期列表适配器
    private ScheduleDayAdapter mScheduleDayAdapter;
    // 自定义星期列表数据
    private List<ScheduleDayBean> mScheduleDayList;


    /**
     * Reads the page mode with default true, so a launch without the extra opens as an edit page.
     */
    @Override
    public void loadData() {
        // 获取页面模式标识:true:编辑页面，false:添加日程页面
        mIsEditMode = getIntent().getBooleanExtra(PAGE_MODE_KEY, true);
    }

    /**
     * The branch depends on mIsEditMode. Edit mode gets the edit title plus a top-right delete
     * text. Add mode gets only the add title and no right action.
     */
    @Override
    public void initBar() {
        // 设置状态栏: 白色背景，深色字体
        StatusBarHelper.setStatusColor(this, false, true, ResourseUtils.getColor(this, R.color.white));

        initBarHeight(0);

        ((RelativeLayout) findViewById(R.id.action_bar)).setBackgroundColor(ResourseUtils.getColor(this,R.color.white));
        // Shows the back icon at the top left in both modes.
        initTopLeft(true, R.drawable.icon_back_);

        // 根据页面模式展示对应标题
        if (mIsEditMode) {
            initTitle(getResources().getString(R.string.edit_schedule),
                    getResources().getColor(R.color.black));
            // After initTopRight puts the delete text in place, the text view is looked up by id
            // and coloured red.
            initTopRight(true, 1, R.string.delete);
            ((TextView)findViewById(R.id.layout_top_right_text))
                    .setTextColor(getResources().getColor(R.color.red_color_FFF23D3D));
        } else {
            initTitle(getResources().getString(R.string.add_schedule),
                    getResources().getColor(R.color.black));
        }
    }

    @Override
    public int setLayout() {
        return R.layout.schedule_activity_edit_layout;
    }

    /**
     * Every view field is assigned here before the listeners, initWheelView or
     * initCustomDayRecyclerView touch them. Calling those first would hit null fields.
     */
    @Override
    public void initView() {
        mOnOffRadioGroup = findViewById(R.id.radio_group);
        mRepeatRadioGroup = findViewById(R.id.repeatRadioGroup);
        mConstraintLayout = findViewById(R.id.ConstraintLayout);
        mStartHourWheel = findViewById(R.id.startHour);
        mStartMinuteWheel = findViewById(R.id.startMinute);
        mEndHourWheel = findViewById(R.id.endHour);
        mEndMinuteWheel = findViewById(R.id.endMinute);
        mStartTimeLabel = findViewById(R.id.startTimeLabel);
        mEndTimeLabel = findViewById(R.id.endTimeLabel);
        mWheelDivider = findViewById(R.id.divider);
        mTimeOnLabel = findViewById(R.id.TimeOnLabel);
        mTimeOffLabel = findViewById(R.id.TimeOffLabel);
        mWeekDaysTipLayout = findViewById(R.id.weekDayTipLayout);
        mCustomDayRecyclerView = findViewById(R.id.customDayRecyclerView);

        // The listener is attached before the check call at the end of this method, so that call
        // runs handleOnOffRadioChanged and sets the first wheel visibility. This holds unless the
        // layout already checks that button, since RadioGroup.check does not notify when the id is
        // unchanged.
        mOnOffRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handleOnOffRadioChanged(checkedId);
            }
        });

        // Attached before the default check of repeatWeekDay, which then runs
        // handleRepeatRadioChanged. That shows the weekday tip and hides the custom grid from the
        // start.
        mRepeatRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handleRepeatRadioChanged(checkedId);
            }
        });

        // 初始化时间滚轮
        initWheelView();
        // 初始化自定义星期列表
        initCustomDayRecyclerView();

        // 默认"开启/关闭"
        mOnOffRadioGroup.check(R.id.radio_button_on_and_off);
        // 默认"按周重复"
        mRepeatRadioGroup.check(R.id.repeatWeekDay);
    }

    /**
     * Builds one adapter per wheel. Every adapter shares the same styling: 8dp spacing between
     * rows, unselected size 20 in grey, and the selected item bold in black. All four wheels are
     * made cyclic.
     */
    private void initWheelView() {
        // 时间转轮支持滚动循环显示
        mStartHourWheel.setNeedShadows(false);
        mEndHourWheel.setNeedShadows(false);
        mStartMinuteWheel.setNeedShadows(false);
        mEndMinuteWheel.setNeedShadows(false);

        // One grey shared by the unselected text of every adapter built below.
        int textColor = getResources().getColor(R.color.transparent_color_66000000);
        // 12小时制文本使用整数数组
        Integer[] hour12 = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        // The range 0 to 59 is inclusive, giving 60 items. The "%02d" format pads single digits,
        // so 5 shows as "05".
        NumericWheelAdapter minuteStartAdapter = new NumericWheelAdapter(this, 0, 59, "%02d", getResources().getColor(R.color.black));
        // 设置上下两行文本到中间文本距离地大小
        minuteStartAdapter.setTextTopAndBottomPaddingSize((int)UnitHelper.dp2px(this, 8));
        minuteStartAdapter.setUnselectedTextSize(20);
        minuteStartAdapter.setUnselectedTextColor(textColor);
        minuteStartAdapter.setNeedBoldTextStyleSelected(true);

        // The end minute wheel gets its own adapter with identical settings instead of sharing the
        // start one.
        NumericWheelAdapter minuteEndAdapter = new NumericWheelAdapter(this, 0, 59, "%02d", getResources().getColor(R.color.black));
        minuteEndAdapter.setTextTopAndBottomPaddingSize((int)UnitHelper.dp2px(this, 8));
        minuteEndAdapter.setUnselectedTextSize(20);
        minuteEndAdapter.setUnselectedTextColor(textColor);
        minuteEndAdapter.setNeedBoldTextStyleSelected(true);

        // Picks the hour adapters. When mIs24Hour is set, they are numeric 00 to 23; otherwise
        // they use the hour12 array.
        if (mIs24Hour) {
            // 24 entries from "00" to "23", with the selected one black and bold.
            NumericWheelAdapter hourStartAdapter = new NumericWheelAdapter(this, 0, 23, "%02d", getResources().getColor(R.color.black));
            // 设置上下两行文本到中间文本距离地大小
            hourStartAdapter.setTextTopAndBottomPaddingSize((int)UnitHelper.dp2px(this, 8));
            hourStartAdapter.setUnselectedTextSize(20);
            hourStartAdapter.setUnselectedTextColor(textColor);
            hourStartAdapter.setNeedBoldTextStyleSelected(true);

            NumericWheelAdapter hourEndAdapter = new NumericWheelAdapter(this, 0, 23, "%02d", getResources().getColor(R.color.black));
            hourEndAdapter.setTextTopAndBottomPaddingSize((int)UnitHelper.dp2px(this, 8));
            hourEndAdapter.setUnselectedTextSize(20);
            hourEndAdapter.setUnselectedTextColor(textColor);
            hourEndAdapter.setNeedBoldTextStyleSelected(true);

            mStartHourWheel.setViewAdapter(hourStartAdapter);
            // Cyclic, so scrolling past 23 wraps to 00 instead of stopping.
            mStartHourWheel.setCyclic(true);
            mEndHourWheel.setViewAdapter(hourEndAdapter);
            mEndHourWheel.setCyclic(true);
        } else {
            // hour12 holds 24 entries, two runs of 1 to 12, so the 12-hour wheel has as many
            // positions as the 24-hour one.
            ArrayWheelAdapter hourStartAdapter = new ArrayWheelAdapter(this, hour12, getResources().getColor(R.color.black));
            // 设置上下两行文本到中间文本距离地大小
            hourStartAdapter.setTextTopAndBottomPaddingSize((int)UnitHelper.dp2px(this, 8));
            hourStartAdapter.setUnselectedTextSize(20);
            hourStartAdapter.setUnselectedTextColor(textColor);
            hourStartAdapter.setNeedBoldTextStyleSelected(true);

            ArrayWheelAdapter hourEndAdapter = new ArrayWheelAdapter(this, hour12, getResources().getColor(R.color.black));
            hourEndAdapter.setTextTopAndBottomPaddingSize((int)UnitHelper.dp2px(this, 8));
            hourEndAdapter.setUnselectedTextSize(20);
            hourEndAdapter.setUnselectedTextColor(textColor);
            hourEndAdapter.setNeedBoldTextStyleSelected(true);

            mStartHourWheel.setViewAdapter(hourStartAdapter);
            mStartHourWheel.setCyclic(true);
            mEndHourWheel.setViewAdapter(hourEndAdapter);
            mEndHourWheel.setCyclic(true);
        }
        // The minute wheels are set after the branch because they are the same in both hour
        // formats.
        mStartMinuteWheel.setViewAdapter(minuteStartAdapter);
        mStartMinuteWheel.setCyclic(true);
        mEndMinuteWheel.setViewAdapter(minuteEndAdapter);
        mEndMinuteWheel.setCyclic(true);
    }

    /**
     * Builds one ScheduleDayBean per string in the week_day_abbreviation array, in array order.
     * The list stays in mScheduleDayList.
     */
    private void initCustomDayRecyclerView() {
        String[] weekDaysAbbreviation = getResources().getStringArray(R.array.week_day_abbreviation);
        mScheduleDayList = new ArrayList<>();
        for (String s : weekDaysAbbreviation) {
            ScheduleDayBean day = new ScheduleDayBean(s);
            mScheduleDayList.add(day);
        }

        mScheduleDayAdapter = new ScheduleDayAdapter();
        // Seven columns, so seven abbreviations fill exactly one row, and any extra entries wrap
        // to a new row.
        mCustomDayRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        mCustomDayRecyclerView.setAdapter(mScheduleDayAdapter);
        // The list is submitted only after the adapter is attached to the recycler view.
        mScheduleDayAdapter.submitList(mScheduleDayList);
    }

    /**
     * 处理时间段类型选择
     */
    private void handleOnOffRadioChanged(int checkedId) {
        // Each case sets all nine views explicitly, so the result never depends on which option
        // was shown before.
        switch (checkedId) {
            case R.id.radio_button_on_and_off: // 时间段
                mStartHourWheel.setVisibility(View.VISIBLE);
                mStartMinuteWheel.setVisibility(View.VISIBLE);
                mStartTimeLabel.setVisibility(View.VISIBLE);
                mTimeOnLabel.setVisibility(View.VISIBLE);
                mWheelDivider.setVisibility(View.VISIBLE);
                mEndHourWheel.setVisibility(View.VISIBLE);
                mEndMinuteWheel.setVisibility(View.VISIBLE);
                mEndTimeLabel.setVisibility(View.VISIBLE);
                mTimeOffLabel.setVisibility(View.VISIBLE);
                {
                    // Clones the current constraints, changes only the chain style, and applies
                    // them back. Packed keeps the visible start and end groups pushed together.
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(mConstraintLayout);
                    constraintSet.setHorizontalChainStyle(mStartHourWheel.getId(), ConstraintSet.CHAIN_PACKED);
                    constraintSet.applyTo(mConstraintLayout);
                }
                break;
            // On only: the start wheels and start label stay visible, and everything for the end
            // time is GONE.
            case R.id.radio_button_on: // 开启
                mStartHourWheel.setVisibility(View.VISIBLE);
                mStartMinuteWheel.setVisibility(View.VISIBLE);
                mStartTimeLabel.setVisibility(View.VISIBLE);
                mTimeOnLabel.setVisibility(View.GONE);
                mWheelDivider.setVisibility(View.GONE);
                mEndHourWheel.setVisibility(View.GONE);
                mEndMinuteWheel.setVisibility(View.GONE);
                mEndTimeLabel.setVisibility(View.GONE);
                mTimeOffLabel.setVisibility(View.GONE);
                {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(mConstraintLayout);
                    // Spread style spaces out the remaining visible start views, since GONE views
                    // take no room in the chain.
                    constraintSet.setHorizontalChainStyle(mStartHourWheel.getId(), ConstraintSet.CHAIN_SPREAD);
                    constraintSet.applyTo(mConstraintLayout);
                }
                break;
            // Off only: the end wheels and end label show, while the start views and both on/off
            // labels are hidden.
            case R.id.radio_button_off: // 关闭
                mStartHourWheel.setVisibility(View.GONE);
                mStartMinuteWheel.setVisibility(View.GONE);
                mStartTimeLabel.setVisibility(View.GONE);
                mTimeOnLabel.setVisibility(View.GONE);
                mWheelDivider.setVisibility(View.GONE);
                mEndHourWheel.setVisibility(View.VISIBLE);
                mEndMinuteWheel.setVisibility(View.VISIBLE);
                mEndTimeLabel.setVisibility(View.VISIBLE);
                mTimeOffLabel.setVisibility(View.GONE);
                {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(mConstraintLayout);
                    // The chain style is set through the end hour wheel's id here, since the start
                    // wheels are GONE in this case.
                    constraintSet.setHorizontalChainStyle(mEndHourWheel.getId(), ConstraintSet.CHAIN_SPREAD);
                    constraintSet.applyTo(mConstraintLayout);
                }
                break;
            // Any other id is ignored, including -1, which RadioGroup reports when the selection
            // is cleared. In that case the views keep their last state.
            default:
                break;
        }
    }

    /**
     * 处理周期选择
     */
    private void handleRepeatRadioChanged(int checkedId) {
        // The weekday tip and the custom day grid are never shown together. Every day hides both,
        // weekly shows only the tip, and custom shows only the grid.
        switch (checkedId) {
            case R.id.repeatEveryDay: // 每天
                mWeekDaysTipLayout.setVisibility(View.GONE);
                mCustomDayRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.repeatWeekDay: // 按周重复
                mWeekDaysTipLayout.setVisibility(View.VISIBLE);
                mCustomDayRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.repeatCustom: // 自定义
                mWeekDaysTipLayout.setVisibility(View.GONE);
                mCustomDayRecyclerView.setVisibility(View.VISIBLE);
                break;
            // Unknown ids or a cleared selection leave both views as they were.
            default:
                break;
        }
    }


}
