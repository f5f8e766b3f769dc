/*
 * Shows the water heater schedules for one weekday, chosen by the intent's INDEX_KEY extra, and
 * lets the user add, edit, toggle or delete them. loadData reads the unit and version flags from
 * the current device's status, then queryScheduleSet sends an inquiry command. refresh stores the
 * returned WHScheduleControlModel and pushes that day's schedules into the adapter and
 * WHSameTimeJudgeHelper. A toggle, a delete or a WHUpdateScheduleEvent each change that shared
 * model in place, and executeScheduleSet then sends the whole model to the device and replaces it
 * with the device's reply. On errors the page shows a toast and posts a WHQueryDeviceStatusEvent.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.adapter.decoration.RecyclerviewDrawItemDecoration;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemClickListener;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemLongClickListener;
import com.branoro.air.ui.component.statusView.StatusView;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.waterheater.event.WHQueryDeviceStatusEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleNotifyEvent;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHB1Model;
import com.branoro.api.command.waterheater.WHSchedule;
import com.branoro.api.command.waterheater.WHScheduleControlModel;
import com.branoro.api.command.waterheater.WHScheduleControlRequest;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.bean.BaseMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约设置列表页
 */
public class WHScheduleListActivity extends JBaseActivity {
    /**
     * The same extra name is read from the incoming intent here and written into the intents for
     * the edit page, so both pages agree on which weekday is meant.
     */
    public static final String INDEX_KEY = "WeekdayIndex";
    private View mContainer;
    private StatusView mStatusView;
    private BaseRecyclerView mRecyclerView;
    private WHScheduleAdapter mWHScheduleAdapter;
    private Device mDevice;
    private String[] mWeekDays;
    /**
     * Stays 0 when the extra is missing. It picks both the title from mWeekDays and the schedules
     * shown from the model.
     */
    private int mWeekdayIndex;
    private WHScheduleControlModel mWHScheduleControlModel;
    private boolean mIsNewVersionWaterHeater;
    /**
     * gotoAdd refuses to open the add page once mVisibleCount reaches this value. For example, six
     * configured entries for the day show the add tip toast instead.
     */
    public static final int MAX_VISIBLE_COUNT = 6;
    /**
     * Recomputed in refresh as the number of the day's entries that are not empty configs.
     */
    private int mVisibleCount;
    /**
     * Keeps these defaults (Celsius, not new version) unless loadData finds a WHStatusModel
     * status.
     */
    private boolean mIsCelsiusUnit = true;
    private WHStatusModel mWHStatusModel;

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        // The instanceof test also rules out null. Only a WHStatusModel status supplies the unit
        // flag and, through its WHB1Model, the version flag that updateSchedule passes to the
        // model.
        if (mDevice != null && mDevice.getStatus() != null && mDevice.getStatus() instanceof WHStatusModel) {
            mWHStatusModel = (WHStatusModel) mDevice.getStatus();
            mIsCelsiusUnit = mWHStatusModel.isCelsiusUnit();
            WHB1Model whb1Model = mWHStatusModel.getWHB1Model();
            if (whb1Model != null) {
                mIsNewVersionWaterHeater = whb1Model.isNewVersionWaterHeater();
            }
        }

        mWeekDays = getResources().getStringArray(R.array.week_day);
        Intent intent = getIntent();
        if (intent != null) {
            mWeekdayIndex = intent.getIntExtra(INDEX_KEY, 0);
        }

        // The inquiry is asynchronous. Until its reply arrives, mWHScheduleControlModel is null,
        // so refresh, gotoAdd and executeScheduleSet return early.
        queryScheduleSet();
    }


    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(mWeekDays[mWeekdayIndex]);
        // Adds the add icon. Its click arrives in onClick with the id layout_top_right_icon.
        initTopRight(true, 0, R.drawable.icon_add);
    }

    @Override
    public void initView() {
        mStatusView = new StatusView(this);
        mContainer = findViewById(R.id.container);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // refresh later calls react(1) when the day has schedules and react(-1) when it has none,
        // which switches this view to the empty layout set below.
        mStatusView.showAt(mContainer);
        //设置没有数据时显示的内容
        mStatusView.setEmptyView(R.layout.fragment_schedule_empty_layout);

        mWHScheduleAdapter = new WHScheduleAdapter(this);
        // The adapter formats temperatures with this flag. It is set only here, from the value
        // loadData read.
        mWHScheduleAdapter.setIsCelsiusUnit(mIsCelsiusUnit);
        mRecyclerView.setAdapter(mWHScheduleAdapter);
        mRecyclerView.addItemDecoration(new RecyclerviewDrawItemDecoration(this, R.color.grey_color_edf4ff, 12));
        //item点击事件
        mRecyclerView.setOnItemClickListener(new IOnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (null != mWHScheduleAdapter && mWHScheduleAdapter.getItem(position) != null) {
                    gotoEdit(mWHScheduleAdapter.getItem(position));
                }
            }
        });
        //item长按事件
        mRecyclerView.setOnItemLongClickListener(new IOnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, View view, int position, long id) {
                if (null != mWHScheduleAdapter && mWHScheduleAdapter.getItem(position) != null) {
                    // Passes the schedule's own slot index, not the list position, because
                    // removeSchedule overwrites that slot in the model.
                    showDeleteDialog(mWHScheduleAdapter.getItem(position).getIndex());
                }
                // Returns true even when no schedule is found, so the long press is always
                // consumed.
                return true;
            }
        });
        mWHScheduleAdapter.setCheckBoxChangeListener(new WHScheduleAdapter.CheckBoxChangeListener() {
            @Override
            public void onChange(int position) {
                if (null != mWHScheduleAdapter && mWHScheduleAdapter.getItem(position) != null) {
                    // By the time this runs, the adapter has already changed the schedule object.
                    // Writing it back into the model and sending the model pushes the new state to
                    // the device.
                    updateSchedule(mWHScheduleAdapter.getItem(position), mWeekdayIndex);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the schedule data that refresh handed to the helper.
        WHSameTimeJudgeHelper.clear();
    }

    @Override
    public void refresh() {
        // Guards calls made before the inquiry reply or before initView has created the adapter.
        if (mWHScheduleControlModel == null || mWHScheduleAdapter == null) {
            return;
        }
        // The list can contain empty-config slots. For example, four entries with one empty slot
        // give mVisibleCount 3, and the add limit counts only those 3.
        List<WHSchedule> list = mWHScheduleControlModel.getVisibleSchedulesByWeek(mWeekdayIndex);
        if (list != null && !list.isEmpty()) {
            mVisibleCount = 0;
            for (WHSchedule schedule : list) {
                if (!schedule.isEmptyConfig()) {
                    mVisibleCount++;
                }
            }
            mWHScheduleAdapter.setData(list);
            // The helper gets the same list the adapter shows.
            WHSameTimeJudgeHelper.setupScheduleData(list);
            mStatusView.react(1);
        } else {
            mStatusView.react(-1);
            mVisibleCount = 0;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.layout_top_right_icon) {
            //添加
            gotoAdd();
        }
    }

    private void gotoAdd() {
        // The limit is checked before the model. At the limit the user sees the tip even if the
        // model is not loaded yet.
        if (mVisibleCount >= MAX_VISIBLE_COUNT) {
            toast(R.string.wh_label_schedule_add_tip);
            return;
        }
        if (mWHScheduleControlModel == null) {
            return;
        }
        // Asks the model for the next unused slot for this weekday. The edit page receives it as
        // ScheduleIndex so the new schedule fills that slot.
        int weekAvailableIndex = mWHScheduleControlModel.getNextEmptyConfigScheduleIndexByWeek(mWeekdayIndex);
        Intent intent = new Intent(this, WHScheduleEditActivity.class);
        intent.putExtra(INDEX_KEY, mWeekdayIndex);
        // PageType true marks an add; gotoEdit sends false for an edit.
        intent.putExtra("PageType", true);
        intent.putExtra("ScheduleIndex", weekAvailableIndex);
        navigate(intent);
    }


    private void gotoEdit(WHSchedule schedule) {
        Intent intent = new Intent(this, WHScheduleEditActivity.class);
        intent.putExtra(INDEX_KEY, mWeekdayIndex);
        intent.putExtra("PageType", false);
        intent.putExtra("ScheduleIndex", schedule.getIndex());
        // Sends the current schedule so the edit page can prefill it, along with its slot index.
        intent.putExtra("ScheduleData", schedule);
        navigate(intent);
    }

    /**
     * Changes the shared model before sending, so the change is already in the model when
     * executeScheduleSet serializes it.
     */
    private void updateSchedule(WHSchedule schedule, int weekdayIndex) {
        mWHScheduleControlModel.updateSchedule(schedule, weekdayIndex, mIsNewVersionWaterHeater);
        executeScheduleSet();
    }

    private void removeSchedule(int scheduleIndex, int weekdayIndex) {
        // Deletion is expressed as an update that overwrites the slot with zeroed times and mode
        // and a disabled flag, followed by sending the whole model.
        WHSchedule schedule = new WHSchedule((byte) 0, (byte) 0, (byte) 0,
                (byte) 0, false, scheduleIndex);
        mWHScheduleControlModel.updateSchedule(schedule, weekdayIndex, mIsNewVersionWaterHeater);
        executeScheduleSet();
    }

    public void showDeleteDialog(final int scheduleIndex) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        //设置标题
        builder.setTitle(R.string.delete_schedule);
        //设置内容
        builder.setMessage(R.string.ask_you);
        //添加取消
        builder.setNegativeButton(R.string.Cancel, null);
        //添加确定
        builder.setPositiveButton(R.string.yes_but, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The slot index was captured at long-press time, and the weekday comes from the
                // field.
                removeSchedule(scheduleIndex, mWeekdayIndex);
                dialog.dismiss();
            }
        });
        //创建一个Dialog并显示
        builder.create().show();
    }

    private void queryScheduleSet() {
        // The inquiry is a fresh request with no schedule data. Only a WHScheduleControlModel
        // reply is used, but loading is hidden whatever arrives.
        byte[] reqData = new WHScheduleControlRequest().toInquiryCommandBytes();
        showLoad();
        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), reqData, new IWHCallback() {
            @Override
            public void notifyData(Object data) {
                if (data != null && data instanceof WHScheduleControlModel) {
                    mWHScheduleControlModel = (WHScheduleControlModel) data;
                    refresh();
                }
                hideLoad();
            }

            @Override
            public void notifyErrorData(BaseMessage message) {
                postShowToast(message.getMessage());
                hideLoad();
                // Asks other subscribers to re-query the device status after a failed inquiry.
                EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
            }
        });
    }

    private void executeScheduleSet() {
        if (mWHScheduleControlModel == null || mDevice == null) {
            return;
        }
        showLoad();
        // The whole model is serialized, so the request carries every slot the model holds, not
        // just the changed one.
        byte[] reqData = mWHScheduleControlModel.toBytes();
        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), reqData, new IWHCallback() {
            @Override
            public void notifyData(Object data) {
                if (data != null && data instanceof WHScheduleControlModel) {
                    // The device's reply replaces the local model, so the list then shows what the
                    // device returned.
                    mWHScheduleControlModel = (WHScheduleControlModel) data;
                    refresh();
                }
                hideLoad();
                // Tells other pages the schedule update succeeded. The error path below posts
                // false instead.
                EventBus.getDefault().post(new WHUpdateScheduleNotifyEvent(true));
            }

            @Override
            public void notifyErrorData(BaseMessage message) {
                postShowToast(message.getMessage());
                EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
                EventBus.getDefault().post(new WHUpdateScheduleNotifyEvent(false));
            }
        });
    }

    /**
     * Delivered on the main thread. The event carries a schedule and its weekday, and they go
     * through the same update-and-send path as a checkbox toggle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateScheduleEvent event) {
        if (event != null) {
            // Hides any loading state before updateSchedule, whose send shows loading again.
            hideLoad();
            updateSchedule(event.getSchedule(), event.getWeekdayIndex());
        }
    }

    @Override
    public int setLayout() {
        // This layout must provide the container and recyclerView ids that initView looks up.
        return R.layout.activity_schedule_list_layout;
    }
}
