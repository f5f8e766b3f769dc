/*
 * Lists the zone controller's schedules in the order given by the model's
 * generateSortedScheduleList, with swipe-to-delete, a per-row enable toggle and an add button.
 * loadData picks up the current device and its ZoneControllerModel and registers for status
 * pushes. initView closes the screen with a toast if either is missing, wires the swipe menu and
 * adapter, and fetches schedules from the device when the sorted list is empty. refresh copies the
 * sorted list into the adapter and switches between the empty view and the list. Delete and enable
 * requests go through ZoneLuaParseHelper, with their callbacks posted to the UI thread, and a
 * failed enable request flips the status back.
 */
package com.branoro.air.ui.zone.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.DensityUtil;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.view.swipemenulistview.SwipeMenu;
import com.branoro.air.ui.view.swipemenulistview.SwipeMenuCreator;
import com.branoro.air.ui.view.swipemenulistview.SwipeMenuItem;
import com.branoro.air.ui.view.swipemenulistview.SwipeMenuListView;
import com.branoro.air.ui.zone.adapter.TCScheduleListAdapter;
import com.branoro.air.ui.zone.bean.TCScheduleBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.air.ui.zone.util.ScheduleTipUtil;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.List;

public class TCScheduleListActivity extends JBaseActivity implements OnStatusChangeListener {

    public static final String TAG = "TCScheduleListActivity";

    /**
     * Empty-state view, shown in place of the list whenever the sorted schedule list has no
     * entries.
     */
    private LinearLayout ll_empty;
    private SwipeMenuListView mListView;
    private TCScheduleListAdapter mAdapter;

    /**
     * Set in loadData and replaced by each ZoneControllerModel pushed to onStatusChange.
     */
    private ZoneControllerModel zoneControllerModel;
    private Device mDevice;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the device this screen registered with, so this screen stops
        // receiving status pushes.
        if (mDevice != null){
            mDevice.removeStatusChangeListener(this);
        }
    }

    @Override
    public void onStatusChange(DeviceBean status) {
        if (status == null || !(status instanceof ZoneControllerModel)){
            return;
        }
        zoneControllerModel = (ZoneControllerModel) status;
        if (zoneControllerModel != null && zoneControllerModel.isNeedUpdateUI()){
            // refresh changes view visibility, so it is run through runOnUIThread rather than
            // directly inside the listener.
            RxSchedulerHelper.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_tc_schedule_list;
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, false, ResourseUtils.getColor(this, R.color.black));
        initBarHeight(0);
        findViewById(R.id.action_bar).setBackgroundColor(ResourseUtils.getColor(this, R.color.black));
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.Schedule);
    }

    @Override
    public void initView() {
        // Repeats the loadData check. finish() does not end the current call, so this return is
        // what keeps the rest of initView from dereferencing a null model.
        if (mDevice == null || zoneControllerModel == null){
            ToastUtil.showBottomByZone(mContext, "Device or ZoneControllerModel is null");
            finish();
            return;
        }
        mListView = (SwipeMenuListView) findViewById(R.id.smlv_schedule_list);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(R.drawable.tc_schedule_list_item_delete_icon);
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(mContext, 65));
                // The menu has a single item, a 65dp-wide delete button with a 12dp top margin,
                // which is why the click handler only handles index 0.
                deleteItem.setMargins(0,DensityUtil.dip2px(mContext, 12),0,0);
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The swipe position is mapped into a freshly generated sorted list. This
                        // works because syncListData gives the adapter that same sorted order.
                        TCScheduleBean tcScheduleBean = zoneControllerModel.generateSortedScheduleList().get(position);
                        showDeleteDialog(tcScheduleBean);
                        break;
                }
                return false;
            }
        });

        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        mListView.setCloseInterpolator(new DecelerateInterpolator());

        mAdapter = new TCScheduleListAdapter(this, zoneControllerModel.generateSortedScheduleList());
        mAdapter.setIsCelsiusUnit(zoneControllerModel.isCelsiusUnit());
        mAdapter.setDataChangedListener(new TCScheduleListAdapter.DataChangedListener() {
            @Override
            public void onChanged(List<TCScheduleBean> scheduleBeanList, TCScheduleBean tcScheduleBean) {
                zoneControllerModel.setTcScheduleBeanList(scheduleBeanList);
                refresh();

                updateScheduleEnableStatus(tcScheduleBean);
            }
        });

        mListView.setAdapter(mAdapter);

        //有数据隐藏提示文字和背景
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        // With no schedules the empty view is shown and a fetch from the device starts; its
        // success calls refresh, which swaps the list back in if entries arrived.
        List<TCScheduleBean> scheduleBeanList = zoneControllerModel.generateSortedScheduleList();
        if (scheduleBeanList.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

            fetchListData();
        }

        findViewById(R.id.tv_add).setOnClickListener(this);

    }

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice != null) {
            if (mDevice.getStatus() != null && mDevice.getStatus() instanceof ZoneControllerModel){
                zoneControllerModel = (ZoneControllerModel) mDevice.getStatus();
            }
            mDevice.addStatusChangeListener(this);
            printLog(mDevice.toString());
        }
        if (mDevice == null || zoneControllerModel == null){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click; this override adds only the tv_add case, which opens
        // EditTCScheduleActivity with PAGE_MODE_KEY set to false.
        super.onClick(v);
        if (v.getId() == R.id.tv_add) {
            Intent intent = new Intent(TCScheduleListActivity.this, EditTCScheduleActivity.class);
            intent.putExtra("PAGE_MODE_KEY", false);
            navigate(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Adapter data is updated first, then the empty view and list are toggled from the same
        // sorted list.
        syncListData();
        List<TCScheduleBean> scheduleBeanList = zoneControllerModel.generateSortedScheduleList();
        if (scheduleBeanList.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    public void showDeleteDialog(final TCScheduleBean tcScheduleBean) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(TCScheduleListActivity.this);
        customBuilder.setMessage(R.string.delete_schedule);
        customBuilder.setNegativeButton(R.string.Cancel, null);
        customBuilder.setPositiveButton(R.string.ok_2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSchedule(tcScheduleBean);
                dialog.dismiss();
            }
        });
        CustomDialog dialog = customBuilder.create();
        dialog.show();
    }

    private void syncListData() {
        // Skipped until initView has built the adapter, for example when a push arrives early.
        if (mAdapter != null && zoneControllerModel != null) {
            mAdapter.setScheduleBeanList(zoneControllerModel.generateSortedScheduleList());
            mAdapter.notifyDataSetChanged();
        }
    }

    private void fetchListData(){
        showLoad();
        // Unlike the delete and update callbacks, these callbacks call hideLoad and refresh
        // directly. Errors are shown on whichever activity is currently on top of the stack.
        ZoneLuaParseHelper.fetchScheduleListData(mDevice, new ZoneLuaParseHelper.RequestListener() {
            @Override
            public void onSuccess() {
                hideLoad();
                refresh();
            }

            @Override
            public void onError(String msg) {
                hideLoad();
                ToastUtil.showBottomByZone(ActivityStackHelper.getTopActivity(), msg);
            }
        });
    }

    private void deleteSchedule(TCScheduleBean tcScheduleBean) {
        showLoad();
        ZoneLuaParseHelper.deleteZoneSchedule(mDevice, tcScheduleBean.getId(), new ZoneLuaParseHelper.RequestListener() {
            @Override
            public void onSuccess() {
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoad();
                        // The bean is removed from the list returned by
                        // generateSortedScheduleList, and then refresh rebuilds the adapter and
                        // empty state from the model.
                        zoneControllerModel.generateSortedScheduleList().remove(tcScheduleBean);
                        refresh();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoad();
                        ToastUtil.showBottomByZone(ActivityStackHelper.getTopActivity(), msg);
                    }
                });
            }
        });
    }

    private void updateScheduleEnableStatus(TCScheduleBean tcScheduleBean) {
        showLoad();
        // On success the list is redrawn and an enable tip may be shown. On failure the status
        // toggle is undone before the error toast.
        ZoneLuaParseHelper.updateZoneSchedule(mDevice, tcScheduleBean, false, new ZoneLuaParseHelper.RequestListener() {
            @Override
            public void onSuccess() {
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoad();

                        refresh();

                        showEnableTip(tcScheduleBean);
                    }
                });

            }

            @Override
            public void onError(String msg) {
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        revertScheduleEnableStatus(tcScheduleBean);

                        hideLoad();
                        ToastUtil.showBottomByZone(ActivityStackHelper.getTopActivity(), msg);
                    }
                });

            }
        });
    }

    /**
     * Undoes the adapter's toggle. For example, a bean switched to 2 whose update fails goes back
     * to 1, and any other value becomes 2.
     */
    private void revertScheduleEnableStatus(TCScheduleBean tcScheduleBean) {
        // toggle the status between 2 and 1
        if (tcScheduleBean.getStatus() == 2) {
            tcScheduleBean.setStatus(1);
        } else {
            tcScheduleBean.setStatus(2);
        }
        // The bean's own status has already been flipped above; the model's entry is synced only
        // when the model list holds schedules.
        if (zoneControllerModel.getTcScheduleBeanList() == null || zoneControllerModel.getTcScheduleBeanList().isEmpty()) {
            return;
        }
        for (TCScheduleBean bean : zoneControllerModel.getTcScheduleBeanList()) {
            // Model entries are matched by id rather than by reference, and the redraw happens
            // only when a match is found.
            if (bean.getId().equals(tcScheduleBean.getId())) {
                bean.setStatus(tcScheduleBean.getStatus());
                refresh();
                L.d("TAG", "revert success:" + tcScheduleBean.toString());
                break;
            }
        }
    }

    private void showEnableTip(TCScheduleBean tcScheduleBean) {
        // No tip is shown for a null bean or status 1. Any other status, such as 2 after enabling,
        // shows the text built by ScheduleTipUtil.
        if (tcScheduleBean == null || tcScheduleBean.getStatus() == 1) {
            return;
        }
        ToastUtil.showBottomByZone(TCScheduleListActivity.this, ScheduleTipUtil.generateEnableTip(tcScheduleBean));
    }
}
