/*
 * Displays a list of DeviceModel entries as tiles, and each tile shows one of three panels: an
 * "add" placeholder, a normal panel, or an offline panel. The item listener is given at
 * construction and gets taps on a tile's root. The delete listener is set later and gets taps on
 * either delete icon. bindDataFully does all of the drawing, while bindDiffData is empty, so binds
 * that carry only a payload leave the tile as it was.
 */
package com.branoro.air.ui.version4.activity.scene;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.beans.DeviceModel;
import com.branoro.util.TemperatureUtil;

import java.util.List;

public class EditSceneRVAdapter extends BaseAdapter<DeviceModel, EditSceneRVAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * Required: tapping any tile's root calls this without a null check.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Must be set through setOnDelectBtnClickListener before any delete icon is tapped, because
     * the click handlers call it without a null check.
     */
    private OnDelectBtnClickListener onDelectBtnClickListener;

    public EditSceneRVAdapter(Context context, List<DeviceModel> list, OnItemClickListener onItemClickListener) {
        mContext = context;
        // The list goes to the base adapter; the adapter keeps no copy of its own.
        submitList(list);
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDelectBtnClickListener(OnDelectBtnClickListener onDelectBtnClickListener) {
        this.onDelectBtnClickListener = onDelectBtnClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the parent for layout params but not attached (false), because
        // the RecyclerView attaches holder views itself.
        View itemView = getLayoutInflater(parent)
                .inflate(R.layout.layout_name_the_scene_grid_item,parent,false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends BaseViewHolder<DeviceModel>{
        private RelativeLayout rl_root,rl_normal,rl_add,rl_offline;
        private ImageView mIcon,iv_mode,icon_offline,iv_delect,iv_delect_offline;
        private TextView mNameTxt,name_offline,tv_temp,tv_open_btn;


        public ItemViewHolder(View itemView) {
            super(itemView);
            rl_root = itemView.findViewById(R.id.rl_root);
            rl_normal = itemView.findViewById(R.id.rl_normal);
            rl_add = itemView.findViewById(R.id.rl_add);
            rl_offline = itemView.findViewById(R.id.rl_offline);
            mNameTxt = itemView.findViewById(R.id.name);
            name_offline = itemView.findViewById(R.id.name_offline);
            tv_open_btn = itemView.findViewById(R.id.tv_open_btn);
            tv_temp = itemView.findViewById(R.id.tv_temp);
            iv_mode = itemView.findViewById(R.id.iv_mode);
            mIcon = itemView.findViewById(R.id.icon);
            icon_offline = itemView.findViewById(R.id.icon_offline);
            iv_delect = itemView.findViewById(R.id.iv_delect);
            iv_delect_offline = itemView.findViewById(R.id.iv_delect_offline);
        }

        @Override
        public void bindDataFully(DeviceModel data, int position, int viewType) {
            // The listeners are bound before the null check, so a null item still gets handlers,
            // and they pass null to the callbacks.
            rl_root.setOnClickListener(v -> {
                onItemClickListener.OnItemClick(data);
            });

            iv_delect.setOnClickListener(v -> {
                onDelectBtnClickListener.OnDelectBtnClick(data);
            });

            iv_delect_offline.setOnClickListener(v -> {
                onDelectBtnClickListener.OnDelectBtnClick(data);
            });

            if (!(data != null)) {
                return;
            }

            // isAdd wins over every other field; only the add panel is shown and nothing else is
            // bound.
            if (data.isAdd) {
                rl_normal.setVisibility(View.GONE);
                rl_add.setVisibility(View.VISIBLE);
                rl_offline.setVisibility(View.GONE);
            } else {
                // This visibility is provisional; the isOnline check at the end chooses between
                // the normal and offline panels.
                rl_normal.setVisibility(View.VISIBLE);
                rl_add.setVisibility(View.GONE);
                mNameTxt.setText(data.applianceName);
                name_offline.setText(data.applianceName);
                // The match is exact and case-sensitive, so any type other than "AC" (including
                // "ac") is drawn as a dehumidifier, with a percent value and DEHU mode icons.
                if (data.applianceType.equals("AC")) {
                    mIcon.setImageResource(data.cmd.run.equals("1")?R.drawable.main_icon_air_on:R.drawable.main_icon_air_off);
                    icon_offline.setImageResource(R.drawable.main_icon_air_off);
                    // set temperatures below 50 are stored in Celsius, others in Fahrenheit
                    boolean isFahrenheit = false;
                    // tempSet must parse as a whole integer, or Integer.valueOf throws. For
                    // example, "24" gives true here and, with isCelsius, shows "24°C" unchanged.
                    if((Integer.valueOf(data.cmd.tempSet)) < 50) isFahrenheit = true;
                    String temp =  data.cmd.tempSet;
                    if (data.isCelsius) {
                        if (isFahrenheit){
                            tv_temp.setText(data.cmd.tempSet+"°C");
                        }else {
                            // "75" has no dot, so "75.0" is passed to the converter, and every
                            // ".0" in the result is removed before "°C" is added.
                            tv_temp.setText(TemperatureUtil.fahrenheit2Centigrade(temp.contains(".")?temp:temp+".0").replace(".0","")+"°C");
                        }
                    }else {
                        if (isFahrenheit) {
                            // ".0" is added only when tempSet has no dot, so the converter always
                            // receives a decimal-form string.
                            tv_temp.setText(TemperatureUtil.centigrade2Fahrenheit(temp.contains(".")?temp:temp+".0")+"°F");
                        }else {
                            tv_temp.setText(data.cmd.tempSet+"°F");
                        }
                    }
                    iv_mode.setBackground(Utils.intAICModeToImgMode(mContext, Integer.valueOf(data.cmd.mode)));
                } else {
                    mIcon.setImageResource(data.cmd.run.equals("1")?R.drawable.main_icon_dehu_on:R.drawable.main_icon_dehu_off);
                    icon_offline.setImageResource(R.drawable.main_icon_dehu_off);
                    tv_temp.setText(data.cmd.tempSet + "%");
                    iv_mode.setBackground(Utils.intDEHUModeToImgMode(mContext, Integer.valueOf(data.cmd.mode)));
                }
                // run equal to "1" means on. Any other value, including "0", shows the close label
                // and off icons.
                tv_open_btn.setText(data.cmd.run.equals("1")?mContext.getResources().getString(R.string.open):mContext.getResources().getString(R.string.close));
                if (data.cmd.run.equals("1")){
                    // Temperature and mode are shown only while the device is on; they are GONE
                    // otherwise.
                    tv_temp.setVisibility(View.VISIBLE);
                    iv_mode.setVisibility(View.VISIBLE);
                }else {
                    tv_temp.setVisibility(View.GONE);
                    iv_mode.setVisibility(View.GONE);
                }
                // Offline replaces the normal panel; the name and icon were already written to
                // both panels, so the offline panel has them too.
                if (data.isOnline){
                    rl_offline.setVisibility(View.GONE);
                    rl_normal.setVisibility(View.VISIBLE);
                } else {
                    rl_offline.setVisibility(View.VISIBLE);
                    rl_normal.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Left empty: a payload-only notify does not update any view.
         */
        @Override
        public void bindDiffData(DeviceModel data, Bundle payloads, int position, int viewType) {

        }
    }

    /**
     * Called with the tile's DeviceModel, or null when the bound item was null.
     */
    public interface OnItemClickListener {
        void OnItemClick(DeviceModel data);
    }

    public interface OnDelectBtnClickListener {
        void OnDelectBtnClick(DeviceModel data);
    }
}
