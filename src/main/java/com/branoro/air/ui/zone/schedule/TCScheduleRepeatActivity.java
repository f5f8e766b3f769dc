/*
 * Lets the user choose which days a schedule repeats on, either by toggling single days or by
 * picking the Once, Every day or Workdays presets. A TCScheduleBean is read from the launching
 * intent, and refresh draws its week list and repeat flag. Clicks then edit weekData, a list of
 * day codes from 1 = Sunday to 7 = Saturday. After each edit, check() derives the repeat flag from
 * that list through ScheduleRepeatUtil and writes both back into the bean. Leaving by confirm,
 * back or the top-left arrow asks whether to keep the changes, and Yes returns the bean as the
 * result.
 */
package com.branoro.air.ui.zone.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.AlertCenterDialog;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.bean.TCScheduleBean;
import com.branoro.air.ui.zone.util.ScheduleRepeatUtil;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.basic.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class TCScheduleRepeatActivity extends JBaseActivity {
    /**
     * Check marks for the three preset rows, shown with VISIBLE and hidden with GONE; after
     * refresh() or check() at most one of them is visible.
     */
    private ImageView mEveryDayIcon, mWorkDaysIcon, mOnceIcon;
    /**
     * Per-day marks: a tc_schedule_repeat_sel_icon background means the day's code is in weekData,
     * and tc_schedule_repeat_nor_icon means it is not.
     */
    private ImageView mMonView;
    private ImageView mTueView;
    private ImageView mWedView;
    private ImageView mThuView;
    private ImageView mFriView;
    private ImageView mSatView;
    private ImageView mSunView;

    private TextView mMonTxt,mTueTxt,mWedTxt,mThuTxt,mFriTxt,mSatTxt,mSunTxt;

    /**
     * Schedule being edited, read from the "TCScheduleBean" extra and handed back in the result;
     * it is null if the extra is absent, and then refresh draws nothing.
     */
    private TCScheduleBean tcScheduleBean;
    /**
     * Selected day codes in the order they were added; the list starts empty and refresh replaces
     * it with the list returned by the bean's getWeek.
     */
    private List<Integer> weekData = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_tc_schedule_repeat;
    }

    @Override
    protected void onResume() {
        // Redraws from the bean on every resume; check() writes weekData into the bean after each
        // edit, so edits made before a pause are redrawn rather than lost.
        super.onResume();
        refresh();
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, false, ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initBarHeight(0);
        findViewById(R.id.action_bar).setBackgroundColor(ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initTitle(R.string.Repeat);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void loadData() {
        // Uses the same key that jumpBackPage writes the result under, so the caller reads the
        // edited bean by the name it sent.
        tcScheduleBean = ApiCompat.getSerializableExtraCompat(getIntent(), "TCScheduleBean", TCScheduleBean.class);
    }

    @Override
    public void initView() {
        // The three preset rows and seven day rows all send clicks to onClick, which tells them
        // apart by view id.
        RelativeLayout everyDayParent = findViewById(R.id.everyday_parent);
        RelativeLayout weekDaysParent = findViewById(R.id.weekdays_parent);
        RelativeLayout onceParent = findViewById(R.id.once_parent);

        // layout1 to layout7 are the Monday to Sunday rows; onClick maps them to day codes 2 to 7
        // and then 1.
        RelativeLayout layout1 = findViewById(R.id.layout1);
        RelativeLayout layout2 = findViewById(R.id.layout2);
        RelativeLayout layout3 = findViewById(R.id.layout3);
        RelativeLayout layout4 = findViewById(R.id.layout4);
        RelativeLayout layout5 = findViewById(R.id.layout5);
        RelativeLayout layout6 = findViewById(R.id.layout6);
        RelativeLayout layout7 = findViewById(R.id.layout7);

        everyDayParent.setOnClickListener(this);
        weekDaysParent.setOnClickListener(this);
        onceParent.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
        layout6.setOnClickListener(this);
        layout7.setOnClickListener(this);

        mEveryDayIcon = findViewById(R.id.everyday_register_icon);
        mWorkDaysIcon = findViewById(R.id.weekdays_register_icon);
        mOnceIcon = findViewById(R.id.once_register_icon);

        mMonView = findViewById(R.id.Monday_register_icon);
        mTueView = findViewById(R.id.Tuesday_register_icon);
        mWedView = findViewById(R.id.Wednesday_register_icon);
        mThuView = findViewById(R.id.Thursday_register_icon);
        mFriView = findViewById(R.id.Friday_register_icon);
        mSatView = findViewById(R.id.Saturday_register_icon);
        mSunView = findViewById(R.id.Sunday_register_icon);

        mMonTxt = findViewById(R.id.Monday);
        mTueTxt = findViewById(R.id.Tuesday);
        mWedTxt = findViewById(R.id.Wednesday);
        mThuTxt = findViewById(R.id.Thursday);
        mFriTxt = findViewById(R.id.Friday);
        mSatTxt = findViewById(R.id.Saturday);
        mSunTxt = findViewById(R.id.Sunday);


        // Each label joins the Every string and the day name with a single space.
        mMonTxt.setText(String.format("%s %s",getString(R.string.Every),getString(R.string.Monday) ));
        mTueTxt.setText(String.format("%s %s",getString(R.string.Every),getString(R.string.Tuesday) ));
        mWedTxt.setText(String.format("%s %s",getString(R.string.Every),getString(R.string.Wednesday) ));
        mThuTxt.setText(String.format("%s %s",getString(R.string.Every),getString(R.string.Thursday) ));
        mFriTxt.setText(String.format("%s %s",getString(R.string.Every),getString(R.string.Friday) ));
        mSatTxt.setText(String.format("%s %s",getString(R.string.Every),getString(R.string.Saturday) ));
        mSunTxt.setText(String.format("%s %s",getString(R.string.Every),getString(R.string.Sunday) ));


        // Confirm, like system back and the top-left arrow, goes through the keep-changes dialog
        // rather than closing directly.
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        super.refresh();


        // Without a bean there is nothing to draw, and the views keep their layout defaults.
        if (tcScheduleBean == null) return;

        // All marks are reset first, so days no longer in the bean don't stay selected from an
        // earlier draw.
        mMonView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mTueView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mWedView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mThuView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mFriView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mSatView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mSunView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mEveryDayIcon.setVisibility(View.GONE);
        mWorkDaysIcon.setVisibility(View.GONE);
        mOnceIcon.setVisibility(View.GONE);

        // Later clicks edit the list that getWeek returned here, since weekData now refers to it.
        weekData = tcScheduleBean.getWeek();
        for(Integer i: tcScheduleBean.getWeek()){
            // Codes run from Sunday = 1 to Saturday = 7; any other value matches no case and marks
            // no day.
            switch (i){
                case 1:{
                    mSunView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    break;
                }
                case 2:{
                    mMonView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    break;
                }
                case 3:{
                    mTueView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    break;
                }
                case 4:{
                    mWedView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    break;
                }
                case 5:{
                    mThuView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    break;
                }
                case 6:{
                    mFriView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    break;
                }
                case 7:{
                    mSatView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    break;
                }
            }
        }
        // Repeat 1 shows the Once mark, 2 Every day and 3 Workdays; any other value leaves all
        // three hidden.
        if(tcScheduleBean.getRepeat() == 1){
            mOnceIcon.setVisibility(View.VISIBLE);
        }else if(tcScheduleBean.getRepeat() == 2){
            mEveryDayIcon.setVisibility(View.VISIBLE);
        }else if(tcScheduleBean.getRepeat() == 3){
            mWorkDaysIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks whether to keep the edits. Yes stores weekData in the bean, returns the bean under the
     * "TCScheduleBean" extra with RESULT_OK and finishes. No finishes without setting a result, so
     * the caller gets Android's default RESULT_CANCELED and no data. Because the dialog is
     * cancelable, dismissing it leaves the page open.
     */
    private void jumpBackPage() {
        new AlertCenterDialog(TCScheduleRepeatActivity.this)
                .builder()
                .setCancelable(true)
                .setMsg(getString(R.string.change_dialog_content_1))
                .setPositiveButton(getString(R.string.yes), v -> {
                    updateData();
                    Intent intent = new Intent();
                    intent.putExtra("TCScheduleBean",tcScheduleBean);
                    setResult(RESULT_OK,intent);
                    finish();
                })
                .setNegativeButton(getString(R.string.no), v -> {
                    finish();
                }).show();
    }

    /**
     * Handles every click on the page. Preset rows toggle their mark and rewrite weekData as a
     * whole, while day rows move one code in or out. Each edit path ends in check(), which
     * recomputes the repeat flag and can overrule the mark that was just toggled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm: {
                jumpBackPage();
                break;
            }
            case R.id.weekdays_parent: {
                // Flips between GONE and VISIBLE; a mark that is INVISIBLE counts as shown and
                // becomes GONE.
                mWorkDaysIcon.setVisibility(mWorkDaysIcon.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
                if (mWorkDaysIcon.getVisibility() == View.VISIBLE) {
                    mMonView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mTueView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mWedView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mThuView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mFriView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mSatView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
                    mSunView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
                    mEveryDayIcon.setVisibility(View.GONE);
                    mOnceIcon.setVisibility(View.GONE);

                    // Workdays means Monday to Friday, codes 2 to 6, and replaces whatever days
                    // were selected before.
                    weekData.clear();
                    weekData.add(2);
                    weekData.add(3);
                    weekData.add(4);
                    weekData.add(5);
                    weekData.add(6);
                    removeWeekData(7);
                    removeWeekData(1);

                } else {
                    // Turning Workdays off clears every day, not only Monday to Friday.
                    clearWeekData();
                }
                check();
                break;
            }
            case R.id.everyday_parent: {
                mEveryDayIcon.setVisibility(mEveryDayIcon.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
                if (mEveryDayIcon.getVisibility() == View.VISIBLE) {
                    mMonView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mTueView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mWedView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mThuView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mFriView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mSatView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mSunView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    mWorkDaysIcon.setVisibility(View.GONE);
                    mOnceIcon.setVisibility(View.GONE);

                    // Every day stores all seven codes, Monday first and Sunday last.
                    weekData.clear();
                    weekData.add(2);
                    weekData.add(3);
                    weekData.add(4);
                    weekData.add(5);
                    weekData.add(6);
                    weekData.add(7);
                    weekData.add(1);
                } else {
                    clearWeekData();
                }
                check();
                break;
            }
            case R.id.once_parent: {
                // Once hides the other two presets and empties weekData whether it was switched on
                // or off. The flag that check() derives from the empty list then decides which
                // mark stays visible.
                mOnceIcon.setVisibility(mOnceIcon.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
                mWorkDaysIcon.setVisibility(View.GONE);
                mEveryDayIcon.setVisibility(View.GONE);
                clearWeekData();
                check();
                break;
            }
            // The top-left back arrow prompts through the same dialog as confirm.
            case R.id.layout_top_left: {
                jumpBackPage();
                break;
            }
            // The top-right controls close the page without the dialog and without setting a
            // result.
            case R.id.layout_top_right_icon:
            case R.id.layout_top_right_text:{
                finish();
                break;
            }
            // Day rows toggle by membership: a code already in weekData is removed, otherwise it
            // is appended. The list therefore follows click order; clicking Friday then Monday on
            // an empty list gives [6, 2].
            case R.id.layout1: {
                if (weekData.contains(2)) {
                    mMonView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
                    removeWeekData(2);
                } else {
                    mMonView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    weekData.add(2);
                }
                check();
                break;
            }
            case R.id.layout2: {
                if (weekData.contains(3)) {
                    mTueView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
                    removeWeekData(3);
                } else {
                    mTueView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    weekData.add(3);
                }
                check();
                break;
            }
            case R.id.layout3: {
                if (weekData.contains(4)) {
                    mWedView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
                    removeWeekData(4);
                } else {
                    mWedView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    weekData.add(4);
                }
                check();
                break;
            }
            case R.id.layout4: {
                if (weekData.contains(5)) {
                    mThuView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
                    removeWeekData(5);
                } else {
                    mThuView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    weekData.add(5);
                }
                check();
                break;
            }
            case R.id.layout5: {
                if (weekData.contains(6)) {
                    mFriView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
                    removeWeekData(6);
                } else {
                    mFriView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    weekData.add(6);
                }
                check();
                break;
            }
            case R.id.layout6: {
                if (weekData.contains(7)) {
                    mSatView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
                    removeWeekData(7);
                } else {
                    mSatView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    weekData.add(7);
                }
                check();
                break;
            }
            case R.id.layout7: {
                if (weekData.contains(1)) {
                    mSunView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
                    removeWeekData(1);
                } else {
                    mSunView.setBackgroundResource(R.drawable.tc_schedule_repeat_sel_icon);
                    weekData.add(1);
                }
                check();
                break;
            }
        }
    }

    /**
     * Derives the repeat flag from weekData through ScheduleRepeatUtil and shows the matching
     * preset mark: 2 for Every day, 3 for Workdays, 1 for Once, and none for any other value. It
     * then writes weekData into the bean. It reads and writes tcScheduleBean, so it expects
     * loadData to have found a bean.
     */
    private void check() {
        tcScheduleBean.setRepeat(ScheduleRepeatUtil.convertToUIFlag(weekData));
        if (tcScheduleBean.getRepeat() == 2) {
            mEveryDayIcon.setVisibility(View.VISIBLE);
            mWorkDaysIcon.setVisibility(View.GONE);
            mOnceIcon.setVisibility(View.GONE);
        } else if (tcScheduleBean.getRepeat() == 3) {
            mWorkDaysIcon.setVisibility(View.VISIBLE);
            mEveryDayIcon.setVisibility(View.GONE);
            mOnceIcon.setVisibility(View.GONE);
        } else if (tcScheduleBean.getRepeat() == 1) {
            mWorkDaysIcon.setVisibility(View.GONE);
            mEveryDayIcon.setVisibility(View.GONE);
            mOnceIcon.setVisibility(View.VISIBLE);
        } else {
            mWorkDaysIcon.setVisibility(View.GONE);
            mEveryDayIcon.setVisibility(View.GONE);
            mOnceIcon.setVisibility(View.GONE);
        }
        updateData();
    }

    private void updateData() {
        // Hands the current weekData list to the bean; check() and the dialog's Yes path both call
        // this, so the returned bean carries the latest days.
        tcScheduleBean.setWeek(weekData);
    }

    @Override
    public void onBackPressed() {
        // System back goes through the keep-changes dialog instead of closing at once.
        jumpBackPage();
    }

    /**
     * Removes only the last entry equal to week, searching from the end. The comparison unboxes
     * each Integer, so it compares values, and remove(i) removes by int index rather than by
     * element. A list with a duplicate loses one copy: [2, 3, 2] with week 2 becomes [2, 3]. A
     * code that is not present leaves the list unchanged.
     */
    private void removeWeekData(int week) {
        for (int i = weekData.size() - 1; i >= 0; i--) {
            if (weekData.get(i) == week) {
                weekData.remove(i);
                break;
            }
        }
    }

    /**
     * Unmarks all seven days and empties weekData; it leaves the preset marks alone, and the
     * caller's check() sets them afterwards.
     */
    private void clearWeekData() {
        mMonView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mTueView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mWedView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mThuView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mFriView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mSatView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        mSunView.setBackgroundResource(R.drawable.tc_schedule_repeat_nor_icon);
        weekData.clear();
    }
}
