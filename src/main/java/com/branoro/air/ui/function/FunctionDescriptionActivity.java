/*
 * Builds the help list of feature descriptions for the current air conditioner, and records in
 * shared preferences that the list has been read. initView reads the device's B5 capability data
 * and adds one FunctionDesBean (icon, title, text) per feature, in the order the rows appear on
 * screen, then hands the list to FunctionDesAdapter. Favorite, sleep and schedule are listed for
 * every device that has B5 data. Most other rows depend on a capability flag, or are forced on
 * when the app is a Carrier build.
 */
package com.branoro.air.ui.function;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.bean.command.CmdB5;

import java.util.ArrayList;
import java.util.List;

public class FunctionDescriptionActivity extends JBaseActivity {

    /**
     * 功能列表
     */
    private RecyclerView mRecyclerView;
    /**
     * 功能列表数据的适配器
     */
    private FunctionDesAdapter mFunctionDesAdapter;

    @Override
    public void loadData() {
        // Stores true under FUNCTION_DESCRIPTION_READ_RECORD each time loadData runs; this class
        // never reads the key back.
        SharedPreferencesTool.putObj(this, "FUNCTION_DESCRIPTION_READ_RECORD", true);
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.function_description);
        initTopRight(false, 0, 0);
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mFunctionDesAdapter = new FunctionDesAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mFunctionDesAdapter);

        List<FunctionDesBean> list = new ArrayList<>();
        // Carrier版本展示全部通用功能说明
        boolean isCarrier = Utils.isCarrier();
        CmdB5 cmdB5 = null;
        try {
            // Any exception while reading the current device or casting its B5 data is printed and
            // leaves cmdB5 null.
            cmdB5 = (CmdB5) App.getInstance().getCurrentDevice().getB5();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without B5 data the adapter, already attached, is never given a list, so the screen
        // stays empty.
        if (cmdB5 == null) {
            return;
        }
        list.add(new FunctionDesBean(R.drawable.ac_menu_express_func, getResources().getString(R.string.favorite), getResources().getString(R.string.function_description_favorite)));
        if (cmdB5.leftrightFan || isCarrier) {
            list.add(new FunctionDesBean(R.drawable.ac_menu_vswing_func, getResources().getString(R.string.Left_and_Right), getResources().getString(R.string.function_description_vertical_s)));
        }
        if (cmdB5.updownFan || isCarrier) {
            list.add(new FunctionDesBean(R.drawable.ac_menu_hswing_func, getResources().getString(R.string.Up_and_Down), getResources().getString(R.string.function_description_horizontal_s)));
        }
        if (cmdB5.hasHorizontalWind || cmdB5.hasVerticalWind || isCarrier) {
            list.add(new FunctionDesBean(R.drawable.ac_menu_wind_direction_func, getResources().getString(R.string.direction), getString(R.string.function_description_direction)));
        }

        if (cmdB5.eco || cmdB5.special_eco || isCarrier) {
            list.add(new FunctionDesBean(R.drawable.ac_menu_eco_func, getResources().getString(R.string.eco), getResources().getString(R.string.function_description_eco)));
        }
        list.add(new FunctionDesBean(R.drawable.ac_menu_sleep_func, getResources().getString(R.string.sleep), getResources().getString(R.string.function_description_sleep_curve)));

        if (cmdB5.eightHot || isCarrier) {
            list.add(new FunctionDesBean(R.drawable.ac_menu_8heat_func, getResources().getString(R.string.frost_protection), getResources().getString(R.string.function_description_fp)));
        }
        if (cmdB5.hasNoWindFeel || isCarrier) {
            list.add(new FunctionDesBean(R.drawable.ac_menu_silky_func, getResources().getString(R.string.naturalflow), getString(R.string.function_description_naturalflow)));
        }

        list.add(new FunctionDesBean(R.drawable.ac_menu_schedule_func, getResources().getString(R.string.Schedule), getResources().getString(R.string.function_description_schedules)));

        if (cmdB5.hasSelfClean || isCarrier) {
            list.add(new FunctionDesBean(R.drawable.ac_menu_clean_func, getResources().getString(R.string.self_clean), getResources().getString(R.string.function_description_active_clean)));
        }
        // && binds tighter than ||, so this reads (hasOneKeyNoWindOnMe && !hasBreezeOption) ||
        // isCarrier: a non-Carrier device with both flags true gets no breeze-away row.
        if (cmdB5.hasOneKeyNoWindOnMe && !cmdB5.hasBreezeOption || isCarrier) {
            list.add(new FunctionDesBean(R.drawable.ac_menu_bleezeawayonekey_func, getResources().getString(R.string.breeze_away), getResources().getString(R.string.function_description_breeze_away)));
        }

        // These two rows join isCarrier with &&, so they appear only in Carrier builds and only
        // when the device reports the feature.
        if (cmdB5.hasCoolPowerSaving && isCarrier) {
            list.add(new FunctionDesBean(R.drawable.ac_menu_carrier_coolpowersaving_func, getResources().getString(R.string.coolpowersaving), getResources().getString(R.string.function_description_coolpowersaving)));
        }
        if (cmdB5.hasIntelligentTemperatureControl && isCarrier) {
            list.add(new FunctionDesBean(R.drawable.ac_menu_carrier_intelligenttemperaturecontrol_func, getResources().getString(R.string.intelligenttemperaturecontrol), getResources().getString(R.string.function_description_intelligenttemperaturecontrol)));
        }
        // Worked example: a non-Carrier device with only leftrightFan and eco set gets five rows,
        // in this order: favorite, left and right, eco, sleep, schedule.
        mFunctionDesAdapter.submitList(list);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_function_description_layout;
    }

}
