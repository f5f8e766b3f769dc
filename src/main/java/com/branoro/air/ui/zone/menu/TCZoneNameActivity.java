/*
 * Lists the zones of the current zone controller and lets the user rename one through a text
 * dialog. loadData takes the device's ZoneControllerModel and registers the activity itself as
 * status listener, closing the screen if the device or model is missing; onDestroy unregisters it.
 * initView fills the adapter from the model's zone list, and a row tap opens showNameDialog for
 * that position. Confirming writes the new name into the ZoneBean, refreshes the list and passes
 * the bean to updateZoneInfo.
 */
package com.branoro.air.ui.zone.menu;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.TCZoneNameDialog;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.adapter.TCEditZoneNameAdapter;
import com.branoro.air.ui.zone.bean.ZoneBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.bean.base.DeviceBean;

import java.util.List;

public class TCZoneNameActivity extends JBaseActivity implements OnStatusChangeListener {
    private Device mDevice;

    private ZoneControllerModel zoneControllerModel;
    private BaseRecyclerView recycler_view;
    private TCEditZoneNameAdapter tcEditZoneNameAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_tc_zone_name;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the device this screen registered with. The call is
        // skipped when there is no such device.
        if (null != mDevice) {
            mDevice.removeStatusChangeListener(this);
        }
    }

    @Override
    public void onStatusChange(DeviceBean status) {
        // instanceof already rejects null. The cached model is replaced on every zone-controller
        // update, but refresh() runs only when the model reports isNeedUpdateUI().
        if (status != null && status instanceof ZoneControllerModel) {
            zoneControllerModel = (ZoneControllerModel) status;
            if (zoneControllerModel != null && zoneControllerModel.isNeedUpdateUI()) {
                refresh();//update UI
            }
        }
    }

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice != null) {
            // The model is kept only if the current status is a ZoneControllerModel; any other
            // status leaves it null, and the check below closes the screen. The listener is
            // registered before that check either way.
            if (mDevice.getStatus() != null && mDevice.getStatus() instanceof ZoneControllerModel) {
                zoneControllerModel = (ZoneControllerModel) mDevice.getStatus();
            }
            mDevice.addStatusChangeListener(this);
            printLog(mDevice.toString());
        }
        if (mDevice == null || zoneControllerModel == null) {
            finish();
        }
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, false, ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initBarHeight(0);
        findViewById(R.id.action_bar).setBackgroundColor(ResourseUtils.getColor(this, R.color.tc_common_bg_color));

        initTitle(R.string.zone_name);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        tcEditZoneNameAdapter = new TCEditZoneNameAdapter();
        recycler_view.setAdapter(tcEditZoneNameAdapter);
        // position is used as an index into the model's zone list, so the adapter rows must stay
        // in the same order as getZoneList().
        recycler_view.setOnItemClickListener((parent, view, position, id) -> {
            showNameDialog(position);
        });

        List<ZoneBean> list = zoneControllerModel.getZoneList();
        tcEditZoneNameAdapter.submitList(list);
    }

    public void showNameDialog(int index) {

        TCZoneNameDialog.Builder builder = new TCZoneNameDialog.Builder(this);
        builder.setTitle(R.string.Label);
        // A null or empty name is shown as an empty field. On OK the bean's roomName is
        // overwritten with the dialog text and the list is redrawn before updateZoneInfo is
        // called; Cancel changes nothing.
        ZoneBean zoneBean = zoneControllerModel.getZoneList().get(index);
        String name = zoneBean.roomName;
        builder.setMessage(StringUtils.isNullOrEmpty(name) ? "" : name);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            zoneBean.roomName = builder.getMessage();
            tcEditZoneNameAdapter.notifyDataSetChanged();
            zoneControllerModel.updateZoneInfo(zoneBean);
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.Cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

}
