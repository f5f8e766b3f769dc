/*
 * Lists descriptions of the zone controller features that the current device supports. loadData
 * reads the B5 capability model from the app's current device. initView turns each reported
 * feature into a FunctionDesBean and submits the list to a FunctionDesAdapter styled for the dark
 * zone theme. No status listener is registered, so the list reflects the capabilities at the
 * moment the page opens.
 */
package com.branoro.air.ui.zone;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.function.FunctionDesAdapter;
import com.branoro.air.ui.function.FunctionDesBean;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.bean.ZoneB5Model;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.basic.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class TCFunctionDescriptionActivity extends JBaseActivity {

    private View mPageContainerLayout;
    private RecyclerView mRecyclerView;

    private FunctionDesAdapter mFunctionDesAdapter;

    private ZoneControllerModel zoneControllerModel;
    /**
     * Capability flags that decide which descriptions appear. It stays null when there is no
     * current device or its B5 data is of another type.
     */
    private ZoneB5Model zoneB5Model;


    @Override
    public int setLayout() {
        return R.layout.activity_function_description_layout;
    }

    @Override
    public void loadData() {
        Device device = App.getInstance().getCurrentDevice();
        if (device != null) {
            // Unlike TCFunctionActivity, this page does not finish when the models are missing; it
            // shows an empty list instead.
            if (device.getStatus() != null && device.getStatus() instanceof ZoneControllerModel) {
                this.zoneControllerModel = (ZoneControllerModel)device.getStatus();
            }
            if (device.getB5() != null && device.getB5() instanceof ZoneB5Model){
                this.zoneB5Model = (ZoneB5Model)device.getB5();
            }
        }
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, false,
                ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initBarHeight(0);
        findViewById(R.id.action_bar).setBackgroundColor(
                ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initTitle(R.string.zone_function_description);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void initView() {
        mPageContainerLayout = findViewById(R.id.containerLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        // Opaque black page background behind the item cards, whose background and text colours
        // are set on the adapter next.
        mPageContainerLayout.setBackgroundColor(0xFF000000);

        mFunctionDesAdapter = new FunctionDesAdapter();
        mFunctionDesAdapter.setItemBgRes(R.drawable.tc_schedule_list_item_bg);
        mFunctionDesAdapter.setTitleTextColorRes(R.color.white);
        mFunctionDesAdapter.setContentTextColorRes(R.color.grey_color_FF7e7e7e);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mFunctionDesAdapter);

        // Items appear in a fixed order (ECO, auxiliary heat from isPtc, 8-degree heating,
        // self-clean, UV light), each only when the B5 model reports it. With a null model the
        // list stays empty. Example: a model reporting only ECO and UV light yields two items, ECO
        // first.
        List<FunctionDesBean> itemList = new ArrayList<>();
        if (zoneB5Model != null) {
            if (zoneB5Model.isEco()) {
                itemList.add(new FunctionDesBean(R.drawable.ac_menu_eco_func, getResources().getString(R.string.eco),getResources().getString(R.string.zone_function_description_eco)));
            }

            if (zoneB5Model.isPtc()) {
                itemList.add(new FunctionDesBean(R.drawable.ac_menu_8heat_func, getResources().getString(R.string.auxiliary_heat),getResources().getString(R.string.zone_function_description_ptc)));
            }

            if (zoneB5Model.isEightHeat()) {
                itemList.add(new FunctionDesBean(R.drawable.ac_menu_8heat_func, getResources().getString(R.string._8_degree_heating),getResources().getString(R.string.zone_function_description_eightheat)));
            }

            if (zoneB5Model.isSelfClean()) {
                itemList.add(new FunctionDesBean(R.drawable.ac_menu_clean_func, getResources().getString(R.string.self_clean_),getResources().getString(R.string.zone_function_description_selfclean)));
            }

            if (zoneB5Model.isUvLight()) {
                itemList.add(new FunctionDesBean(R.drawable.ac_menu_ion_func, getResources().getString(R.string.uv_light),getResources().getString(R.string.zone_function_description_uvlight)));
            }
        }


        // The full list is handed to the adapter in one call, and nothing on this page updates it
        // later.
        mFunctionDesAdapter.submitList(itemList);
    }
}
