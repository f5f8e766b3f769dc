/*
 * Shows the current zone controller's scene list and lets the user open, run, add or delete a
 * scene. loadData takes the current device and its ZoneControllerModel status, registers this
 * screen for status pushes, and finishes the screen if either is missing. initView builds the
 * adapter from the model's scene list, and refresh pushes the model's power state and scene list
 * back into the adapter. Running a scene calls execScene with 0 and then closes the screen, while
 * deleting calls execScene with 1 after a confirmation dialog.
 */
package com.branoro.air.ui.zone.scenes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.adapter.TCTemplateSceneListAdapter;
import com.branoro.air.ui.zone.bean.TCSceneBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.air.ui.zone.event.ExecuteSceneEvent;
import com.branoro.basic.uikit.SlideRecyclerView;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import org.greenrobot.eventbus.EventBus;

/**
 * Tc系列空调
 * 情景列表
 */
public class TCScenesListActivity extends JBaseActivity implements OnStatusChangeListener {

    public static final String TAG = "TCScenesListActivity";

    /**
     * Status model used by every handler, set in loadData and replaced by each ZoneControllerModel
     * that arrives in onStatusChange.
     */
    ZoneControllerModel zoneControllerModel;
    private Device mDevice;
    private SlideRecyclerView slideRecyclerView;
    /**
     * Null until initView runs, which is why refresh checks it before use.
     */
    private TCTemplateSceneListAdapter tcScenesListAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the device this screen registered with, so the finished screen
        // stops receiving onStatusChange.
        if (mDevice != null){
            mDevice.removeStatusChangeListener(this);
        }
    }

    @Override
    public void onStatusChange(DeviceBean status) {
        // Pushes of other DeviceBean types are ignored and the current model is kept; a matching
        // push redraws the list only when the model reports isNeedUpdateUI.
        if (status == null || !(status instanceof ZoneControllerModel)){
            return;
        }
        zoneControllerModel = (ZoneControllerModel) status;
        if (zoneControllerModel != null && zoneControllerModel.isNeedUpdateUI()){
            refresh();
        }
    }

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice != null) {
            // The status is kept only when it is a ZoneControllerModel; otherwise the model stays
            // null and the check below finishes the screen.
            if (mDevice.getStatus() != null && mDevice.getStatus() instanceof ZoneControllerModel){
                zoneControllerModel = (ZoneControllerModel) mDevice.getStatus();
            }
            // The listener is added whenever a device exists, even if its status is unusable, and
            // onDestroy removes it.
            mDevice.addStatusChangeListener(this);
            printLog(mDevice.toString());
        }
        if (mDevice == null || zoneControllerModel == null){
            finish();
        }
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, false, ResourseUtils.getColor(this, R.color.black));
        initBarHeight(0);
        findViewById(R.id.action_bar).setBackgroundColor(ResourseUtils.getColor(this, R.color.black));
        initTitle(getString(R.string.favorite));
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads power and the scene list each time the screen returns to the front, for example
        // after coming back from TCAddScenesActivity.
        refresh();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_tc_scenes_list;
    }

    @Override
    public void initView() {
        // initView uses the model without a null check, so it relies on loadData having set it.
        // The temperature unit is applied only here and is not re-applied by refresh.
        tcScenesListAdapter = new TCTemplateSceneListAdapter(this, zoneControllerModel.getTcSceneList());
        tcScenesListAdapter.setIsCelsiusUnit(zoneControllerModel.isCelsiusUnit());
        tcScenesListAdapter.setOnItemClickListener(new TCTemplateSceneListAdapter.OnItemClickListener() {
            @Override
            public void OnRootViewClick(int position) {
                Bundle myBundle = new Bundle();
                // The position indexes the model's list, which matches the rows because refresh
                // submits that same list.
                TCSceneBean tcSceneBean = zoneControllerModel.getTcSceneList().get(position);
                myBundle.putSerializable("TCSceneBean", tcSceneBean);
                Intent intent = new Intent(TCScenesListActivity.this, TCAddScenesActivity.class);
                intent.putExtra("PAGE_DATA_FROM_TEMPLATE_KEY", false);
                intent.putExtras(myBundle);
                startActivity(intent);
            }

            @Override
            public void OnEnableBtnClick(int pos, boolean needPower) {
                // Only isFixed is read from the adapter's list. executeScene looks up the scene
                // again by the same position in the model's list.
                TCSceneBean tcSceneBean = tcScenesListAdapter.submitList().get(pos);
                executeScene(tcSceneBean.isFixed, pos, needPower);
            }

            @Override
            public void OnDelete(int pos) {
                TCSceneBean tcSceneBean = zoneControllerModel.getTcSceneList().get(pos);
                // Fixed scenes are stopped here with a toast, so the delete dialog never opens for
                // them.
                if (tcSceneBean.isFixed == true) {  // fixed的scene不允许删除
                    ToastUtil.showBottomByZone(TCScenesListActivity.this, "This Scene is fixed ,can not be deleted");
                    return;
                }
                showDeleteDialog(tcSceneBean);
            }
        });
        slideRecyclerView = findViewById(R.id.SlideRecyclerView);
        // The adapter is given the recycler view directly, in addition to being set as its
        // adapter.
        tcScenesListAdapter.rv = slideRecyclerView;
        slideRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        slideRecyclerView.setAdapter(tcScenesListAdapter);
        findViewById(R.id.tv_add).setOnClickListener(this);
    }

    @Override
    public void refresh(){
        if (tcScenesListAdapter != null){
            // The model's power value controls whether the adapter's enable buttons act. Any open
            // slide menu is closed so a swiped row does not stay open after the list changes.
            tcScenesListAdapter.setEnableBtnAction(zoneControllerModel.getPower());
            tcScenesListAdapter.submitList(zoneControllerModel.getTcSceneList());
        }
        if (slideRecyclerView != null){
            slideRecyclerView.closeMenu();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_top_left) {
            finish();
        } else if (id == R.id.tv_add) {
            Intent intent = new Intent(this, TCAddScenesActivity.class);
            // A new scene is created with both PAGE_MODE_KEY and PAGE_DATA_FROM_TEMPLATE_KEY set
            // to false, whereas opening an existing scene passes the bean and only the template
            // flag.
            intent.putExtra("PAGE_MODE_KEY", false);
            intent.putExtra("PAGE_DATA_FROM_TEMPLATE_KEY", false);

            navigate(intent);
        }
    }

    public void showDeleteDialog(TCSceneBean tcSceneBean) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.delete_scene);
        builder.setMessage(R.string.ask_you);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.yes_but, (dialog, which) -> {
            showLoad();
            // Action code 1 deletes, while executeScene passes 0 to run. On success the bean is
            // removed from the model's list by reference and the list redrawn. On error the list
            // is left unchanged.
            zoneControllerModel.execScene(tcSceneBean, 1, new ZoneLuaParseHelper.RequestListener() {
                @Override
                public void onSuccess() {
                    zoneControllerModel.getTcSceneList().remove(tcSceneBean);
                    refresh();
                    dismissLoadDialog();
                }

                @Override
                public void onError(String msg) {
                    dismissLoadDialog();
                    ToastUtil.showBottomByZone(TCScenesListActivity.this, "delete failed");
                    L.d(TAG, "delete failed msg = " + msg);
                }
            });
            // The dialog closes as soon as the request starts; the loading indicator covers the
            // wait.
            dialog.dismiss();
        });
        builder.create().show();
    }

    private void executeScene(boolean isFixed, int pos, boolean needPower) {
        try {
            // A stale position raises an exception from get, which the catch below logs instead of
            // crashing.
            TCSceneBean tcSceneBean = zoneControllerModel.getTcSceneList().get(pos);
            showLoad();
            zoneControllerModel.execScene(tcSceneBean, 0, new ZoneLuaParseHelper.RequestListener() {
                @Override
                public void onSuccess() {
                    tcScenesListAdapter.submitList(zoneControllerModel.getTcSceneList());
                    // On success the executed scene is posted to EventBus as an ExecuteSceneEvent
                    // and the screen finishes, so the user leaves the list after running a scene.
                    EventBus.getDefault().post(new ExecuteSceneEvent(tcSceneBean));
                    dismissLoadDialog();
                    refresh();
                    finish();
                }

                @Override
                public void onError(String msg) {
                    dismissLoadDialog();
                    ToastUtil.showBottomByZone(TCScenesListActivity.this, "execScene failed");
                    L.d(TAG, "execScene failed msg = " + msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, e.getMessage());
        }
    }
}
