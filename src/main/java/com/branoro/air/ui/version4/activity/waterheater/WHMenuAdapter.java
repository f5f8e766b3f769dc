/*
 * Binds each Menu entry to a row that shows its label and icon, and passes taps on the icon area
 * to an OnIconClickListener along with the row position. The icon is found by name at run time.
 * getView builds a drawable name from "wh_menu_" plus the menu's type string and a suffix chosen
 * from the device's power, vacation and mode state, then looks it up with getIdentifier. The label
 * color is set in the same pass, so the color and the icon match the same state. The list is held
 * by reference, so callers that change it must notify the adapter themselves.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.beans.Menu;
import com.branoro.api.command.waterheater.WHStatusModel;

import java.util.List;

public class WHMenuAdapter extends BaseAdapter {
    private Context mContext;
    private List<Menu> mInfoList;
    private LayoutInflater mLayoutInflater;
    /**
     * Optional; when it is null, icon taps do nothing.
     */
    private OnIconClickListener mOnIconClickListener;

    /**
     * Keeps the caller's list by reference, and the listener may be null; every new row is
     * inflated with the inflater made from this context.
     */
    public WHMenuAdapter(Context context, List<Menu> list, OnIconClickListener onIconClick) {
        this.setInfoList(list);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.setOnIconClickListener(onIconClick);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        if (getInfoList() != null) {
            return getInfoList().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (getInfoList() != null) {
            return getInfoList().get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder viewHolder = null;
        // New rows are inflated and their views cached in a ViewHolder stored as the view's tag,
        // while recycled rows reuse that holder, so text color or icon set for an earlier item
        // stays until something below overwrites it.
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.layout_menu_item_wh, null);

            viewHolder = new ViewHolder();
            viewHolder.rl_icon = (RelativeLayout) view.findViewById(R.id.rl_icon);
            viewHolder.mTagTxt = (TextView) view.findViewById(R.id.tag);
            viewHolder.mIcon = (ImageView) view.findViewById(R.id.icon);
            viewHolder.mTempLayout = view.findViewById(R.id.parent);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        Menu menu = (Menu) getItem(position);
        // Rows without a menu entry are returned without rebinding. Rows without a water heater
        // status get their label and click handler, with no icon.
        if (menu == null) {
            return view;
        }
        viewHolder.mTagTxt.setText(menu.getTagTxt());
        // The listener field is read at click time, so a later setOnIconClickListener also applies
        // to rows already shown; the position is the one captured when the row was bound.
        viewHolder.rl_icon.setOnClickListener(v -> {
            if (WHMenuAdapter.this.mOnIconClickListener != null) {
                WHMenuAdapter.this.mOnIconClickListener.onIconClick(v, position);
            }
        });
        WHStatusModel model = null;
        if (menu.getDevice() != null
                && menu.getDevice().getStatus() != null
                && menu.getDevice().getStatus() instanceof WHStatusModel) {
            model = (WHStatusModel) menu.getDevice().getStatus();
        }
        if (model == null) {
            // Clears any icon left from a recycled row, but the label color keeps whatever the
            // previous item set.
            viewHolder.mIcon.setImageDrawable(null);
            return view;
        }
        String resName = "wh_menu_" + menu.getTypeStr();

        boolean isChanged = false;

        // Timer and schedule rows are settled here alone: with vacation on they get "_dis" and a
        // gray label (for example "wh_menu_timer_dis"), and otherwise they use the base name with
        // a black label.
        switch (menu.getTypeStr()) {
            case "timer":
            case "schedule":
                if (model.getVacationEnable()) {
                    resName = resName + "_dis";
                    viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(R.color.ac_menu_dis_txt_color));
                } else {
                    viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(R.color.black));
                }
                isChanged = true;
                break;
            default:
                break;
        }

        // timer and schedule icons only depend on vacation mode
        if (!isChanged) {
            // With power on, the suffix follows the active mode while the row is on, vacation
            // changes holiday and disinfection rows, and a row that is off keeps the base name.
            if (model.getPower()) {
                if (menu.isOn()) {
                    if (!model.getVacationEnable()) {
                        // Mode 1 gives "_e", 2 gives "_h", 3 gives "_heat", and 4 and 5 give
                        // "_smart"; any other mode adds nothing, so the bare base name is looked
                        // up.
                        switch (model.getModeSet()) {
                            case 1:
                                resName = resName + "_e";
                                break;
                            case 2:
                                resName = resName + "_h";
                                break;
                            case 3:
                                resName = resName + "_heat";
                                break;
                            case 4:
                            case 5:
                                resName = resName + "_smart";
                                break;
                        }
                    } else {
                        switch (menu.getTypeStr()) {
                            // For example, an on holiday row with power and vacation on becomes
                            // "wh_menu_holiday_h" with a black label.
                            case "holiday":
                                resName = resName + "_h";
                                viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(R.color.black));
                                isChanged = true;
                                break;
                            case "disinfection":
                            case "disinfection_v2":
                                resName = resName + "_dis";
                                viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(R.color.ac_menu_dis_txt_color));
                                isChanged = true;
                                break;
                            default:
                                switch (model.getModeSet()) {
                                    case 1:
                                        resName = resName + "_e";
                                        break;
                                    case 2:
                                        resName = resName + "_h";
                                        break;
                                    case 3:
                                        resName = resName + "_heat";
                                        break;
                                    case 4:
                                    case 5:
                                        resName = resName + "_smart";
                                        break;
                                }

                                break;
                        }
                    }
                } else {
                    // An off row keeps the base name, except disinfection rows during vacation,
                    // which get "_dis" and a gray label.
                    if (model.getVacationEnable()) {
                        switch (menu.getTypeStr()) {
                            case "disinfection":
                            case "disinfection_v2":
                                resName = resName + "_dis";
                                isChanged = true;
                                viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(R.color.ac_menu_dis_txt_color));
                                break;
                        }
                    }
                }
            } else {
                // With power off, a holiday row shows "_off_selected" if vacation is on and "_dis"
                // if not; every other type gets "_dis", for example "wh_menu_disinfection_dis".
                switch (menu.getTypeStr()) {
                    case "holiday":
                        if (model.getVacationEnable()) {
                            resName = resName + "_off_selected";
                        } else {
                            resName = resName + "_dis";
                        }

                        break;

                    default:
                        resName = resName + "_dis";
                        break;

                }
            }
        }
        // Rows whose color was not set above turn gray when power is off and black when it is on,
        // so a power-off holiday row is gray even with the "_off_selected" icon.
        if (!isChanged) {
            viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(!model.getPower() ? R.color.ac_menu_dis_txt_color : R.color.black));
        }
        try {
            // getIdentifier searches this package's drawables for the built name; any exception
            // from the lookup or from setting the image is printed, and the row is still returned.
            viewHolder.mIcon.setImageResource(mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public List<Menu> getInfoList() {
        return mInfoList;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for rows to redraw.
     */
    public void setInfoList(List<Menu> infoList) {
        this.mInfoList = infoList;
    }

    public OnIconClickListener getOnIconClickListener() {
        return mOnIconClickListener;
    }

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.mOnIconClickListener = onIconClickListener;
    }

    /**
     * Receives the tapped icon area and the row position captured when the row was bound.
     */
    public interface OnIconClickListener {
        void onIconClick(View v, int position);
    }

    /**
     * Holds a row's looked-up views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        RelativeLayout rl_icon;
        TextView mTagTxt;
        ImageView mIcon;
        View mTempLayout;
    }
}
