/*
 * Keeps one WHTimerControlModel as the screen's copy of the device's timer table. queryTimers
 * fills it. Every change, from a switch, the delete dialog or an event, is merged into the copy;
 * updateTimer then sends the whole copy, and the reply replaces it. refresh hands the visible
 * timers to the adapter, to WHSameTimeJudgeHelper and to the status view. Actions that come before
 * the first reply are dropped, because mModel is still null.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.adapter.decoration.RecyclerviewDrawItemDecoration;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.statusView.StatusView;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleNotifyEvent;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHB1Model;
import com.branoro.api.command.waterheater.WHSchedule;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.WHTimer;
import com.branoro.api.command.waterheater.WHTimerControlModel;
import com.branoro.bean.BaseMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The water heater's six timers: the list from the device (query 02 01), add and edit in
 * WHScheduleEditActivity (timer mode: a negative WeekdayIndex; it answers with
 * WHUpdateScheduleEvent), switch one on or off, delete one with a long press. Each change sends
 * the whole timer table and shows the device's reply.
 */
public class WHTimerListActivity extends JBaseActivity {

    private StatusView mStatusView;
    private WHTimerAdapter mAdapter;
    private Device mDevice;
    /**
     * Null until the first query answers. refresh runs only from replies that have already set it.
     */
    private WHTimerControlModel mModel;
    private boolean mIsNewVersionWaterHeater;
    /**
     * Stays Celsius when the device status is not a WHStatusModel.
     */
    private boolean mIsCelsiusUnit = true;

    @Override
    public int setLayout() {
        return R.layout.activity_schedule_list_layout;
    }

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice == null) {
            // The base onCreate then skips initBar and initView, so no view is built for a missing
            // device.
            finish();
            return;
        }
        if (mDevice.getStatus() instanceof WHStatusModel) {
            WHStatusModel status = (WHStatusModel) mDevice.getStatus();
            mIsCelsiusUnit = status.isCelsiusUnit();
            WHB1Model b1 = status.getWHB1Model();
            // A missing B1 model counts as not the new version. The flag is passed to
            // mModel.updateTimer for every change.
            mIsNewVersionWaterHeater = b1 != null && b1.isNewVersionWaterHeater();
        }
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.timer);
        // Type 0 shows the add icon, which onClick recognises by the id layout_top_right_icon.
        initTopRight(true, 0, R.drawable.icon_add);
    }

    @Override
    public void initView() {
        mStatusView = new StatusView(this);
        mStatusView.showAt(findViewById(R.id.container));
        mStatusView.setEmptyView(R.layout.fragment_schedule_empty_layout);
        BaseRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WHTimerAdapter(this);
        // Read once in loadData, so a unit change on the device shows only after the screen
        // reopens.
        mAdapter.setIsCelsiusUnit(mIsCelsiusUnit);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerviewDrawItemDecoration(this, R.color.grey_color_edf4ff, 12));
        recyclerView.setOnItemClickListener((parent, view, position, id) -> gotoEdit(mAdapter.getItem(position)));
        recyclerView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Deleting writes an empty, disabled timer at this index; see showDeleteDialog.
            showDeleteDialog(mAdapter.getItem(position).getIndex());
            return true;
        });
        mAdapter.setCheckBoxChangeListener(position -> updateTimer(mAdapter.getItem(position)));
        // Runs last because its reply calls refresh, which needs the adapter and the status view.
        queryTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the timer data that refresh handed to the shared static helper, so it does not
        // outlive this screen.
        WHSameTimeJudgeHelper.clear();
    }

    @Override
    public void refresh() {
        List<WHTimer> list = mModel.getVisibleTimers();
        mAdapter.setData(list);
        WHSameTimeJudgeHelper.setupTimerData(list);
        // −1 shows the empty layout set in initView; 1 shows the list.
        mStatusView.react(list.isEmpty() ? -1 : 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_top_right_icon && mModel != null) {
            // Adding is refused once the visible count reaches MAX_VISIBLE_COUNT.
            if (mModel.getVisibleTimers().size() >= WHScheduleListActivity.MAX_VISIBLE_COUNT) {
                toast(R.string.wh_label_timer_add_tip);
                return;
            }
            Intent intent = new Intent(this, WHScheduleEditActivity.class);
            // INDEX_KEY −1 puts the edit screen in timer mode. PAGE_TYPE_KEY is true for a new
            // timer and false in gotoEdit.
            intent.putExtra(WHScheduleListActivity.INDEX_KEY, -1);
            intent.putExtra(WHScheduleEditActivity.PAGE_TYPE_KEY, true);
            // A new timer takes the table's next empty slot.
            intent.putExtra(WHScheduleEditActivity.SCHEDULE_INDEX_KEY, mModel.getNextEmptyConfigTimerIndex());
            navigate(intent);
        }
    }

    /** The edit screen takes a timer as a WHSchedule. */
    private void gotoEdit(WHTimer timer) {
        // Temperature and mode are narrowed to bytes. The start and end times are copied
        // separately through setStartMin and setEndMin.
        WHSchedule schedule = new WHSchedule((byte) 0, (byte) 0, (byte) timer.getTempSet(), (byte) timer.getMode(),
                timer.isEnable(), timer.getIndex());
        schedule.setStartMin(timer.getStartTimeHour(), timer.getStartTimeMin());
        schedule.setEndMin(timer.getEndTimeHour(), timer.getEndTimeMin());
        Intent intent = new Intent(this, WHScheduleEditActivity.class);
        intent.putExtra(WHScheduleListActivity.INDEX_KEY, -1);
        intent.putExtra(WHScheduleEditActivity.PAGE_TYPE_KEY, false);
        intent.putExtra(WHScheduleEditActivity.SCHEDULE_INDEX_KEY, timer.getIndex());
        intent.putExtra(WHScheduleEditActivity.SCHEDULE_DATA_KEY, schedule);
        navigate(intent);
    }

    private void showDeleteDialog(int index) {
        new CustomDialog.Builder(this)
                .setTitle(R.string.delete_timer)
                .setMessage(R.string.ask_you)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.yes_but, (dialog, which) -> {
                    // The index is kept, so this empty, disabled timer overwrites that slot when
                    // updateTimer sends the table.
                    updateTimer(new WHTimer((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, false, index));
                    dialog.dismiss();
                })
                .create().show();
    }

    private void queryTimers() {
        showLoad();
        // Wraps the query bytes 02 01 with a header for type 0xCD, the water heater type also used
        // in Utils.obtainDeviceName.
        byte[] query = FactoryDataBody.addHead(new byte[]{0x02, 0x01}, (byte) 0xCD, true);
        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), query, new IWHCallback() {
            @Override
            public void notifyData(Object data) {
                hideLoad();
                // A reply of any other type only closes the loading dialog and leaves the list as
                // it was.
                if (data instanceof WHTimerControlModel) {
                    mModel = (WHTimerControlModel) data;
                    refresh();
                }
            }

            @Override
            public void notifyErrorData(BaseMessage message) {
                hideLoad();
                postShowToast(message.getMessage());
            }
        });
    }

    /** Writes the timer into the table (an enabled one switches off those it overlaps) and sends it. */
    private void updateTimer(WHTimer timer) {
        if (mModel == null) {
            return;
        }
        // The local table is changed before sending. On failure it is re-queried, so a change the
        // device refused does not stay on screen.
        mModel.updateTimer(timer, mIsNewVersionWaterHeater);
        showLoad();
        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), mModel.toBytes(), new IWHCallback() {
            @Override
            public void notifyData(Object data) {
                hideLoad();
                if (data instanceof WHTimerControlModel) {
                    mModel = (WHTimerControlModel) data;
                }
                // Runs even when the reply is not a model, and then shows the locally merged
                // table.
                refresh();
                // Other screens learn the outcome through WHUpdateScheduleNotifyEvent: true on
                // success, false on failure.
                EventBus.getDefault().post(new WHUpdateScheduleNotifyEvent(true));
            }

            @Override
            public void notifyErrorData(BaseMessage message) {
                hideLoad();
                postShowToast(message.getMessage());
                EventBus.getDefault().post(new WHUpdateScheduleNotifyEvent(false));
                queryTimers();
            }
        });
    }

    /** A timer saved in the edit screen (a negative weekday); schedules are the weekday lists'. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateScheduleEvent event) {
        // Non-negative weekday indexes belong to the weekday schedule lists, so this screen
        // ignores them.
        if (event.getWeekdayIndex() >= 0) {
            return;
        }
        WHSchedule s = event.getSchedule();
        // Turns the edited schedule into a WHTimer at the same index, which updateTimer merges
        // into the table and sends.
        updateTimer(new WHTimer((byte) s.getStartTimeHour(), (byte) s.getStartTimeMin(), (byte) s.getEndTimeHour(),
                (byte) s.getEndTimeMin(), (byte) s.getTempSet(), (byte) s.getMode(), s.isEnable(), s.getIndex()));
    }
}
