/*
 * Builds the home-screen device list: one card per Device, filled in by device type and online
 * state, or shown as an add tile. onCreateViewHolder picks one of two layouts from
 * Utils.isCarrier(), and ItemViewHolder looks up every card view once and rewrites them all on
 * each bindDataFully call. Row taps and long presses go to an optional OnItemClickListener with
 * the bound position, while the power switch uses one View.OnClickListener shared by all rows and
 * reads the device from the switch's tag. A refresh button spins an animator stored on its icon's
 * tag, asks the device for data again, and reloads the device list from App.
 */
package com.branoro.air.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.air.ui.zone.util.ZoneTemperatureUtil;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.util.WHTemperatureUtil;
import com.branoro.bean.command.CmdB5;

import java.util.List;

/**
 * Adapter over Device items whose holders do all view work in bindDataFully; the click listeners
 * and context are shared by every row.
 */
public class MainRVAdapter extends BaseAdapter<Device, MainRVAdapter.ItemViewHolder> {
    /**
     * Context used for colors, strings and the reload toast; it is kept for as long as the adapter
     * lives.
     */
    private Context mContext;
    /**
     * Optional; every click handler checks it for null, so rows still bind when it was never set.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * One listener for all power switches; it is set on each row's switch during binding.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Can be called at any time, because the click lambdas read this field when the tap happens,
     * not when the row is bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Saves the context and switch listener before handing the first list to the base class, so
     * rows bound from that list can already reach both.
     */
    public MainRVAdapter(Context ctx, List<Device> deviceBeans, View.OnClickListener onClickListener) {
        this.mContext = ctx;
        mOnClickListener = onClickListener;
        submitList(deviceBeans);
    }

    /**
     * Both layouts must define every id the holder looks up, because the holder calls methods on
     * each view it finds without checking for null.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (Utils.isCarrier()) {
            v = getLayoutInflater(parent).inflate(R.layout.carrier_layout_main_item, parent, false);
        } else {
            v = getLayoutInflater(parent).inflate(R.layout.layout_main_item, parent, false);
        }
        return new ItemViewHolder(v);
    }

    /**
     * Caches the card's views once per holder; since holders are reused for other devices, each
     * bind must set again every view it touches.
     */
    public class ItemViewHolder extends BaseViewHolder<Device> {
        private RelativeLayout rl_root;
        private RelativeLayout rl_center;
        private RelativeLayout rl_add;
        private TextView mNameTxt;
        private TextView mStatusTxt;
        private ImageView mIcon;
        private ImageView mMode;
        private ImageView mSwitcher;
        private TextView mValueTxt;
        private TextView mVUnitTxt;
        private TextView mTempTxt;
        private TextView mUnitTxt;
        private View mTempLayout;
        private View mValueLayout;
        private ImageView mWaterIcon;
        private ImageView iv_refresh;
        private RelativeLayout rl_refresh;
        private TextView mSpecialStatusTxt;

        /**
         * The lookups run once here, so bindDataFully only writes to views it already holds.
         */
        public ItemViewHolder(View view) {
            super(view);
            rl_root = view.findViewById(R.id.rl_root);
            rl_center = view.findViewById(R.id.rl_center);
            rl_add = view.findViewById(R.id.rl_add);
            mNameTxt = view.findViewById(R.id.name);
            mTempTxt = view.findViewById(R.id.temp);
            mUnitTxt = view.findViewById(R.id.unit);
            mStatusTxt = view.findViewById(R.id.status);
            mSwitcher = view.findViewById(R.id.switcher);
            mValueTxt = view.findViewById(R.id.value);
            mVUnitTxt = view.findViewById(R.id.v_unit);
            mMode = view.findViewById(R.id.mode);
            mIcon = view.findViewById(R.id.icon);
            mTempLayout = view.findViewById(R.id.temp_parent);
            mValueLayout = view.findViewById(R.id.on_status_parent);
            mWaterIcon = view.findViewById(R.id.water_icon);
            iv_refresh = view.findViewById(R.id.iv_refresh);
            rl_refresh = view.findViewById(R.id.rl_refresh);
            mSpecialStatusTxt = view.findViewById(R.id.specialStatus);
        }

        /**
         * Runs for every full bind. It sets the click handlers, prepares the refresh animator,
         * then fills the card with one of four states: add tile, online with status, online
         * without status, or offline.
         */
        @Override
        public void bindDataFully(Device device, final int position, int itemCount) {
            // The lambda keeps the position from this bind, so the click reports the index the row
            // had when it was last fully bound.
            rl_root.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.OnClick(position);
                }
            });
            // Returns the listener's answer so it can consume the long press; with no listener,
            // false leaves the press unhandled.
            rl_root.setOnLongClickListener(view -> {
                if (onItemClickListener != null) {
                    return onItemClickListener.OnLongClick(position);
                }
                return false;
            });

            // The tag carries the bound device, the only per-row data the shared listener can
            // reach through the clicked view.
            mSwitcher.setOnClickListener(mOnClickListener);
            mSwitcher.setTag(device);

            // The animator lives in the icon's tag, so each reused holder creates it only once;
            // later binds find it here and reuse it.
            ObjectAnimator animator = (ObjectAnimator) iv_refresh.getTag();
            if (null == animator) {
                // Turns the icon from 0 to 360 degrees in 1500 ms; a repeat count of 6 means seven
                // turns, about 10.5 seconds, and it starts right away when first created.
                animator = ObjectAnimator.ofFloat(iv_refresh, "rotation", 0f, 360f);
                animator.setRepeatCount(6);
                animator.setDuration(1500);
                animator.start();
                animator.setInterpolator(new LinearInterpolator());
                // The listener is added only when the row is not the add tile at the time the
                // animator is created.
                if (!device.isAdd) {
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
                iv_refresh.setTag(animator);
            }
            // The add tile shows only the add view; refresh is hidden and its handlers removed,
            // and a running spin is ended so it does not keep going on a reused holder.
            if (device.isAdd) {
                rl_add.setVisibility(View.VISIBLE);
                rl_center.setVisibility(View.GONE);
                rl_refresh.setVisibility(View.GONE);
                rl_refresh.setOnClickListener(null);
                rl_refresh.setOnLongClickListener(null);
                if (null != animator && animator.isRunning()) {
                    animator.end();
                }
            } else {
                rl_add.setVisibility(View.GONE);
                rl_center.setVisibility(View.VISIBLE);

                // Device was already dereferenced for isAdd above, so this check only matters for
                // the lines below.
                if (device != null) {
                    mNameTxt.setText(device.getName());
                    // Name and status text are black when online; offline rows use gray for the
                    // name and the off color for the status.
                    int nameTxtColor = mContext.getResources().getColor(device.isOnline() ? R.color.common_black : R.color.common_gray);
                    int statusTxtColor = mContext.getResources().getColor(device.isOnline() ? R.color.common_black : R.color.main_item_off_color);
                    mNameTxt.setTextColor(nameTxtColor);
                    mStatusTxt.setTextColor(statusTxtColor);
                    // These defaults are reset on every bind, so a type branch that sets nothing
                    // shows an empty value, no mode image and the power-off state.
                    String unit = "";
                    String temp = "";
                    int id = 0;
                    boolean isOn = false;
                    // Online with a status object takes the per-type branches; online without
                    // status gets a blank card; offline gets the offline icon and text.
                    if (device.isOnline()) {
                        if (null != device.getStatus()) {
                            // set when the water heater is in vacation mode
                            boolean T1 = false;
                            // Both sides are upper-cased, so "0xa1" and "0xA1" both match;
                            // getType() must not be null here.
                            if ("0xA1".toUpperCase().equals(device.getType().toUpperCase())) {
                                mIcon.setImageResource(R.drawable.main_icon_dm_on);
                                DeHumidification dh = device.getStatus() instanceof DeHumidification ? (DeHumidification) device.getStatus() : null;
                                if (null != dh) {
                                    // Power counts as on only for powerMode 1; any other value
                                    // shows the off icons and the power-off text.
                                    isOn = dh.powerMode == 1;

                                    // Without a DeHumiFunctions B5, the icon set just above stays
                                    // as the on icon whatever the power state is; with it, isDM
                                    // picks which icon pair to use.
                                    if (null != device.getB5() && device.getB5() instanceof DeHumiFunctions) {
                                        if (device.isDM()) {
                                            mIcon.setImageResource(isOn ? R.drawable.main_icon_dm_on : R.drawable.main_icon_dm_off);

                                        } else {
                                            mIcon.setImageResource(isOn ? R.drawable.main_icon_dehu_on : R.drawable.main_icon_dehu_off);

                                        }

                                    }
                                    // The card's large text shows current humidity, while temp
                                    // holds the humidity target that appears as the value, both
                                    // with a % unit.
                                    int t = dh.humidity;
                                    // If humidity_set is a float such as 55.0, String.valueOf
                                    // gives "55.0" and the replace shortens it to "55".
                                    temp = String.valueOf(dh.humidity_set).replace(".0", "");
                                    unit = "%";
                                    String currtentTemp = String.valueOf(t).replace(".0", "");
                                    id = R.drawable.main_dehu_mode_c;
                                    // setMode 1, 3, 4 and 9 each get their own image; 2 and any
                                    // other value keep the default chosen just above.
                                    if (dh.setMode == 1) {
                                        id = R.drawable.main_dehu_mode_a;
                                    } else if (dh.setMode == 2) {
                                    } else if (dh.setMode == 3) {
                                        id = R.drawable.main_dehu_mode_ai;
                                    } else if (dh.setMode == 4) {
                                        id = R.drawable.main_dehu_mode_dc;
                                    } else if (dh.setMode == 9) {
                                        id = R.drawable.main_dehu_mode_eco;
                                    }
                                    mTempTxt.setText(currtentTemp);
                                    mWaterIcon.setImageResource(R.drawable.main_icon_home_bg);
                                    mTempLayout.setVisibility(View.VISIBLE);
                                }
                            } else if ("0xAC".toUpperCase().equals(device.getType().toUpperCase())) {
                                // Branch for type 0xAC: the status must be a DeviceStatus, and the
                                // B5 data, when present, controls half degrees and the extra heat
                                // mode images.
                                DeviceStatus ds = device.getStatus() instanceof DeviceStatus ? (DeviceStatus) device.getStatus() : null;
                                if (null != ds) {
                                    CmdB5 b5 = device.getB5() instanceof CmdB5 ? (CmdB5) device.getB5() : null;
                                    // Half degrees are shown only when B5 reports support and the
                                    // unit is Celsius (tempUnit 0).
                                    boolean hasPoint = b5 != null && b5.isHavePoint && ds.tempUnit == 0;
                                    isOn = ds.powerStatus == 1;
                                    mIcon.setImageResource(isOn ? R.drawable.main_icon_air_on : R.drawable.main_icon_air_off);
                                    float setTemperature = ds.setTemperature;
                                    // The cast drops the fraction, toward zero: 23.7 shows as 23
                                    // and -9.5 as -9.
                                    int IntergetTemperature = (int) ds.indoor_temp;
                                    temp = String.valueOf(setTemperature).replace(".0", "");
                                    String indoortemp = String.valueOf(IntergetTemperature);

                                    // Example: setTemperature 24.0 gives "24"; with hasPoint and a
                                    // nonzero setTemperature_dot it becomes "24.5".
                                    if (hasPoint) {
                                        if (ds.setTemperature_dot != 0) {
                                            temp += ".5";
                                        }
                                    }
                                    unit = ds.tempUnit == 0 ? "℃" : "℉";
                                    id = R.drawable.main_ac_mode_c;
                                    // Mode 4 starts from its own image and, when B5 lists the
                                    // extra heat modes, can switch to one of them; modes 1, 5 and
                                    // 3 have their own images, and any other mode keeps the
                                    // default.
                                    if (ds.mode == 4) {
                                        id = R.drawable.main_ac_mode_he;
                                        if (b5 != null && b5.isContainAuxOrAuxHeat()) {
                                            if (ds.isAuxMode()) {
                                                id = R.drawable.main_ac_mode_aux;
                                            }

                                            // This test runs after isAuxMode, so if both are true
                                            // the combined image wins.
                                            if (ds.isAuxAndHeatMode()) {
                                                id = R.drawable.main_ac_mode_auxandheat;
                                            }
                                        }
                                    } else if (ds.mode == 1) {
                                        id = R.drawable.main_ac_mode_a;
                                    } else if (ds.mode == 5) {
                                        id = R.drawable.main_ac_mode_f;
                                    } else if (ds.mode == 3) {
                                        id = R.drawable.main_ac_mode_hu;
                                    }
                                    mTempTxt.setText(indoortemp);

                                    // The indoor reading is shown only inside a fixed range: 16 to
                                    // 122 for Fahrenheit (tempUnit 1), -9 to 50 otherwise. Outside
                                    // it the layout is INVISIBLE, so it still takes up its space.
                                    if(ds.tempUnit == 1){
                                        if (IntergetTemperature>=16 &&IntergetTemperature<=122){
                                            mTempLayout.setVisibility(View.VISIBLE);
                                        }else{
                                            mTempLayout.setVisibility(View.INVISIBLE);
                                        }
                                    }else{
                                        if (IntergetTemperature>=-9 && IntergetTemperature<=50){
                                            mTempLayout.setVisibility(View.VISIBLE);
                                        }else{
                                            mTempLayout.setVisibility(View.INVISIBLE);
                                        }
                                    }

                                    mWaterIcon.setImageResource(R.drawable.main_icon_home_bg);
                                }
                            } else if ("0xC3".toUpperCase().equals(device.getType().toUpperCase())) {
                                // Branch for type 0xC3: same power and set-point handling as
                                // above, but no B5 check is needed for the half degree.
                                DeviceStatus ds = device.getStatus() instanceof DeviceStatus ? (DeviceStatus) device.getStatus() : null;
                                if (null != ds) {
                                    isOn = ds.powerStatus == 1;
                                    mIcon.setImageResource(isOn ? R.drawable.main_icon_atw_on : R.drawable.main_icon_atw_off);
                                    float setTemperature = ds.setTemperature;
                                    double atwDhwSetTemperature = ds.atwDhwSetTemperature;
                                    temp = String.valueOf(setTemperature).replace(".0", "");
                                    // The large text here is atwDhwSetTemperature, not a measured
                                    // value; a double such as 45.0 becomes "45".
                                    String currtentTemp = String.valueOf(atwDhwSetTemperature).replace(".0", "");
                                    // Unlike the 0xAC branch, any Celsius status with a nonzero
                                    // setTemperature_dot gets ".5", whatever B5 says.
                                    if (ds.tempUnit == 0) {
                                        if (ds.setTemperature_dot != 0) {
                                            temp += ".5";
                                        }
                                    }

                                    unit = ds.tempUnit == 0 ? "℃" : "℉";
                                    id = R.drawable.atw_heat;
                                    mTempTxt.setText(currtentTemp);

                                    // Same visible ranges as the 0xAC indoor reading, tested on
                                    // the unrounded double.
                                    if(ds.tempUnit == 1){
                                        if (atwDhwSetTemperature>=16&& atwDhwSetTemperature<=122){
                                            mTempLayout.setVisibility(View.VISIBLE);
                                        }else{
                                            mTempLayout.setVisibility(View.INVISIBLE);
                                        }
                                    }else{
                                        if (atwDhwSetTemperature>=-9 && atwDhwSetTemperature<=50){
                                            mTempLayout.setVisibility(View.VISIBLE);
                                        }else{
                                            mTempLayout.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mWaterIcon.setImageResource(R.drawable.atw_heat_water);
                                }
                            } else if ("0xCD".toUpperCase().equals(device.getType().toUpperCase())) {
                                // Starts as true so it has a value when the status is not a
                                // WHStatusModel; in that case the branch below is skipped anyway.
                                boolean tempUnit = true;

                                WHStatusModel whStatusModel = device.getStatus() instanceof WHStatusModel
                                        ? (WHStatusModel) device.getStatus() : null;
                                if (whStatusModel != null) {
                                    tempUnit = whStatusModel.isCelsiusUnit();
                                }

                                // Unit labels come from string resources here, not from the fixed
                                // symbols used by the branches above.
                                if (null != whStatusModel) {
                                    unit = whStatusModel.isCelsiusUnit() ? mIcon.getContext().getString(R.string.celsius_label) : mIcon.getContext().getString(R.string.fahrenheit_label);
                                    isOn = whStatusModel.getPower();
                                    mIcon.setImageResource(isOn ? R.drawable.main_icon_wh_on : R.drawable.main_icon_wh_off);
                                    // A modeSet outside 1 to 5 leaves id at 0, which is then
                                    // passed to mMode.
                                    switch (whStatusModel.getModeSet()) {
                                        case 1:
                                            id = R.drawable.main_wh_mode_e;
                                            break;
                                        case 2:
                                            id = R.drawable.main_wh_mode_h;
                                            break;
                                        case 3:
                                            id = R.drawable.main_wh_mode_heat;
                                            break;
                                        case 4:
                                            id = R.drawable.main_wh_mode_smart;
                                            break;
                                        case 5:
                                            id = R.drawable.main_wh_mode_heatpump;
                                            break;
                                    }

                                    // Both the set point and the current reading go through
                                    // WHTemperatureUtil with the unit flag before display.
                                    temp = String.valueOf(WHTemperatureUtil.covertDisplayTemp(whStatusModel.getTempSet(), tempUnit));
                                    mWaterIcon.setImageResource(R.drawable.main_wh_currtent_temp);
                                    mTempTxt.setText(String.valueOf(WHTemperatureUtil.covertDisplayTemp(whStatusModel.getCurrentTemp(), tempUnit)));

                                    // Vacation mode hides the temperature block completely (GONE)
                                    // and sets T1; otherwise the block shows only while powered
                                    // on.
                                    if (whStatusModel.getVacationEnable()) {
                                        mTempLayout.setVisibility(View.GONE);

                                        T1 = true;
                                    } else {
                                        mTempLayout.setVisibility(isOn ? View.VISIBLE : View.GONE);
                                    }
                                }

                            } else if ("0x44".toUpperCase().equals(device.getType().toUpperCase())) {
                                // Branch for type 0x44: uses the same mode images as the 0xAC
                                // branch, through ZoneControllerModel getters, with no extra heat
                                // variants.
                                ZoneControllerModel zoneController = device.getStatus() instanceof ZoneControllerModel ? (ZoneControllerModel) device.getStatus() : null;
                                if (null != zoneController) {
                                    boolean tempUnit = zoneController.isCelsiusUnit();
                                    unit = tempUnit ? mIcon.getContext().getString(R.string.celsius_label) : mIcon.getContext().getString(R.string.fahrenheit_label);
                                    isOn = zoneController.getPower();
                                    mIcon.setImageResource(isOn ? R.drawable.main_icon_zone_on : R.drawable.main_icon_zone_off);
                                    id = R.drawable.main_ac_mode_c;
                                    if (zoneController.getMode() == 4) {
                                        id = R.drawable.main_ac_mode_he;
                                    } else if (zoneController.getMode() == 1) {
                                        id = R.drawable.main_ac_mode_a;
                                    } else if (zoneController.getMode() == 5) {
                                        id = R.drawable.main_ac_mode_f;
                                    } else if (zoneController.getMode() == 3) {
                                        id = R.drawable.main_ac_mode_hu;
                                    }
                                    mTempTxt.setText(String.valueOf(ZoneTemperatureUtil.covertDisplayIndoorTemp(zoneController.getIndoorTemp(), tempUnit)));
                                    mWaterIcon.setImageResource(R.drawable.main_icon_home_bg);
                                    // The indoor reading is always shown here, with no range
                                    // check.
                                    mTempLayout.setVisibility(View.VISIBLE);
                                    temp = String.valueOf(ZoneTemperatureUtil.covertDisplayTemp(zoneController.getSetTemp(), tempUnit));
                                }
                            } else if ("0x4F".toUpperCase().equals(device.getType().toUpperCase())) {
                                mIcon.setImageResource(R.drawable.main_icon_freshair_off);
                                unit = "";
                            }
                            // Vacation mode replaces the status and value with a special label but
                            // still updates the switch image; unit, value and mode image are not
                            // written, so they keep earlier content while hidden.
                            if (T1) {
                                mSpecialStatusTxt.setText(R.string.vacation_mode);
                                mSpecialStatusTxt.setVisibility(View.VISIBLE);
                                mStatusTxt.setVisibility(View.GONE);
                                mValueLayout.setVisibility(View.GONE);
                                if (Utils.isCarrier()) {
                                    mSwitcher.setImageResource(isOn ? R.drawable.carrier_switch_new_on : R.drawable.carrier_switch_new_off);
                                } else {
                                    mSwitcher.setImageResource(isOn ? R.drawable.switch_new_on : R.drawable.switch_new_off);
                                }
                            } else {
                                // Normal path: the unit goes into both unit views, and temp
                                // becomes the value text shown only while on.
                                mSpecialStatusTxt.setVisibility(View.GONE);
                                mUnitTxt.setText(unit);
                                mValueTxt.setText(temp);
                                mVUnitTxt.setText(unit);
                                mMode.setImageResource(id);
                                // When on, the status text is cleared and hidden; when off, it
                                // shows the power-off label and the value block is hidden.
                                mStatusTxt.setText(isOn ? R.string.empty_string : R.string.main_card_power_off);
                                mStatusTxt.setVisibility(isOn ? View.GONE : View.VISIBLE);
                                mValueLayout.setVisibility(isOn ? View.VISIBLE : View.GONE);
                                if (Utils.isCarrier()) {
                                    mSwitcher.setImageResource(isOn ? R.drawable.carrier_switch_new_on : R.drawable.carrier_switch_new_off);
                                } else {
                                    mSwitcher.setImageResource(isOn ? R.drawable.switch_new_on : R.drawable.switch_new_off);
                                }
                            }
                        } else {
                            // Online but with no status yet: the icon is cleared and the switch
                            // shows off, until status data arrives and the row is bound again.
                            mSpecialStatusTxt.setVisibility(View.GONE);
                            mIcon.setImageDrawable(null);
                            mStatusTxt.setText(R.string.empty_string);
                            mStatusTxt.setVisibility(View.GONE);
                            mValueLayout.setVisibility(View.GONE);
                            mSwitcher.setImageResource(Utils.isCarrier() ? R.drawable.carrier_switch_new_off : R.drawable.switch_new_off);
                        }
                    } else {
                        // INVISIBLE keeps the temperature block's space while offline; unknown
                        // types keep whatever icon the reused view last had.
                        mTempLayout.setVisibility(View.INVISIBLE);
                        if ("0xA1".toUpperCase().equals(device.getType().toUpperCase())) {
                            mIcon.setImageResource(R.drawable.main_icon_dehu_offline);
                        } else if ("0xAC".toUpperCase().equals(device.getType().toUpperCase())) {
                            mIcon.setImageResource(R.drawable.main_icon_air_offline);
                        } else if ("0xC3".toUpperCase().equals(device.getType().toUpperCase())) {
                            mIcon.setImageResource(R.drawable.main_icon_atw_offline);
                        } else if ("0xCD".toUpperCase().equals(device.getType().toUpperCase())) {
                            mIcon.setImageResource(R.drawable.main_icon_wh_offline);
                        } else if ("0x4F".toUpperCase().equals(device.getType().toUpperCase())) {
                            mIcon.setImageResource(R.drawable.main_icon_freshair_offline);
                        } else if ("0x44".toUpperCase().equals(device.getType().toUpperCase())) {
                            mIcon.setImageResource(R.drawable.main_icon_zone_offline);
                        }
                        // Offline rows show only the "Offline" label; the value block and special
                        // label are hidden.
                        mStatusTxt.setText(R.string.Offline);
                        mStatusTxt.setVisibility(View.VISIBLE);
                        mValueLayout.setVisibility(View.GONE);
                        mSpecialStatusTxt.setVisibility(View.GONE);
                    }

                    // Tapping refresh shows a toast, restarts the spin if it is not running, marks
                    // the B5 request as not sent, queries B5 again, and then reloads the device
                    // list.
                    rl_refresh.setOnClickListener(view -> {
                        ToastUtil.show(mContext, mContext.getString(R.string.reloadTips));
                        // The animator is read from the tag when tapped, so it is the same one
                        // this holder created.
                        ObjectAnimator animator1 = (ObjectAnimator) iv_refresh.getTag();
                        if (null != animator1 && !animator1.isRunning()) {
                            animator1.start();
                        }

                        // The flag is cleared before the query; the callback below sets it to true
                        // again on the reloaded devices with the same tag.
                        device.setCmdB5Send(false);
                        device.queryB5Data();
                        // The callback matches devices by tag, not by object, because the reloaded
                        // list may hold different Device objects.
                        App.getInstance().updateSDKDeviceList(new ResultListener() {
                            @Override
                            protected void onResult(List<Device> deviceLs, boolean b) {
                                // Every device in the result whose tag equals this device's tag is
                                // marked; getTag() must not be null here.
                                for (Device d : deviceLs) {
                                    if (device.getTag().equals(d.getTag())) {
                                        d.setCmdB5Send(true);
                                    }
                                }
                            }
                        });
                    });

                    // Long-pressing refresh acts like long-pressing the row, with the same
                    // position from this bind.
                    rl_refresh.setOnLongClickListener(view -> {
                        if (onItemClickListener != null) {
                            return onItemClickListener.OnLongClick(position);
                        }
                        return false;
                    });

                    // For 0xCD, refresh shows only when the device is online but has no status;
                    // otherwise it is hidden and the spin ended.
                    if ("0xCD".toUpperCase().equals(device.getType().toUpperCase())) {
                        if (device.getStatus() == null && device.isOnline()) {
                            rl_refresh.setVisibility(View.VISIBLE);
                        } else {
                            rl_refresh.setVisibility(View.GONE);
                            if (null != animator) {
                                animator.end();
                            }
                        }
                    } else {
                        // Java reads this as (status and B5 both present) or offline. Refresh is
                        // hidden in that case, so it shows only for online devices that lack
                        // status or B5 data.
                        if (device.getStatus() != null && device.getB5() != null || !device.isOnline()) {
                            rl_refresh.setVisibility(View.GONE);
                            if (null != animator) {
                                animator.end();
                            }
                        } else {
                            rl_refresh.setVisibility(View.VISIBLE);
                        }
                    }

                    // The switch is shown only for online devices; offline rows have no power
                    // control.
                    mSwitcher.setVisibility(device.isOnline() ? View.VISIBLE : View.GONE);
                }
                // On carrier layouts, one fixed color is applied to the mode and water icons and
                // to all temperature and status text; this runs after the color set earlier, so it
                // overrides the status text color.
                if (Utils.isCarrier()) {
                    mMode.setColorFilter(Color.parseColor("#617080"));
                    mWaterIcon.setColorFilter(Color.parseColor("#617080"));
                    mTempTxt.setTextColor(Color.parseColor("#617080"));
                    mUnitTxt.setTextColor(Color.parseColor("#617080"));
                    mStatusTxt.setTextColor(Color.parseColor("#617080"));
                    mValueTxt.setTextColor(Color.parseColor("#617080"));
                    mVUnitTxt.setTextColor(Color.parseColor("#617080"));
                }
            }
        }

        /**
         * Leaves the row untouched when called with a diff bundle, so any change to the card must
         * come from bindDataFully.
         */
        @Override
        public void bindDiffData(Device device, Bundle diffBundle, int position, int itemCount) {

        }
    }

    /**
     * Callbacks for row taps; both receive the adapter position from the last full bind.
     */
    public interface OnItemClickListener {
        void OnClick(int position);

        /**
         * The result is returned from the view's long-click handler, so true consumes the press.
         */
        boolean OnLongClick(int position);
    }

}
