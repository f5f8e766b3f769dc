/*
 * Feeds the water heater's menu list: each Menu becomes an icon and a label whose look depends on
 * the device's power, vacation flag and the item's own on state. The icon is picked by building a
 * drawable name from the item's type string plus a suffix and looking it up by name at run time.
 * Views are recycled through a holder kept as the view's tag, and icon taps are forwarded with the
 * item's position to the listener given at construction.
 */
package com.branoro.air.ui.carrier.version4.activity.waterheater;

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

//用于绑定menu list 的Adapter
public class CarrierWHMenuAdapter extends BaseAdapter {

    /**
     * May be null, in which case the list shows no rows and getItem returns null.
     */
    private List<Menu> mInfoList;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private OnIconClickListener mOnIconClickListener;

    /**
     * Keeps the given list reference itself rather than a copy.
     */
    public CarrierWHMenuAdapter(Context context, List<Menu> infoList, OnIconClickListener onIconClickListener) {
        setInfoList(infoList);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        setOnIconClickListener(onIconClickListener);
    }

    @Override
    public int getCount() {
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
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View layoutView;
        ViewHolder viewHolder;
        if (null == convertView) {
            layoutView = mLayoutInflater.inflate(R.layout.layout_menu_item_wh, null);
            viewHolder = new ViewHolder();
            viewHolder.rl_icon = (RelativeLayout) layoutView.findViewById(R.id.rl_icon);
            viewHolder.mTagTxt = (TextView) layoutView.findViewById(R.id.tag);
            viewHolder.mIcon = (ImageView) layoutView.findViewById(R.id.icon);
            viewHolder.mTempLayout = layoutView.findViewById(R.id.parent);

            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups.
            layoutView.setTag(viewHolder);
        } else {
            layoutView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Menu info = (Menu) getItem(position);
        // Both early returns clear the icon, text and click listener, so a recycled view keeps
        // nothing of the item it showed before.
        if (null == info) {
            return clearView(layoutView, viewHolder);
        }
        // Only a device whose status is a WHStatusModel is drawn; no device, no status or another
        // status type leads to a cleared row.
        WHStatusModel status = null;
        if (info.getDevice() != null && info.getDevice().getStatus() != null
                && info.getDevice().getStatus() instanceof WHStatusModel) {
            status = (WHStatusModel) info.getDevice().getStatus();
        }
        if (status == null) {
            return clearView(layoutView, viewHolder);
        }
        // Base name is the type prefix without suffix; for example type "holiday", powered on,
        // item on and vacation on gives "wh_menu_holiday_on" with black text.
        String pic_url = "wh_menu_" + info.getTypeStr();
        boolean bPic = false;
        switch (info.getTypeStr()) {
            case "switch":
                viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(R.color.black));
                // The switch shows the action a tap would take: a powered-off heater gets the
                // "switch_on" image and, further down, the "on" label.
                if (!status.getPower()) {
                    //当前关机
                    pic_url = "ac_menu_carrier_switch_on";
                } else {
                    //当前开机
                    pic_url = "ac_menu_carrier_switch_off";
                }
                break;
            case "schedule":
            case "timer":
                // Schedule and timer are greyed out with the "_dis" suffix while vacation mode is
                // on, and bPic records that the text color is already set.
                bPic = status.getVacationEnable();
                if (bPic) {
                    pic_url += "_dis";
                    viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(R.color.ac_menu_dis_txt_color));
                } else {
                    viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(R.color.black));
                }
                break;
            default:
                // Powered on with vacation off, the item's state picks "_on" or "_off"; with
                // vacation on, disinfection items are greyed out and holiday stays "_on" with
                // black text.
                if (status.getPower()) {
                    if (info.isOn()) {
                        if (!status.getVacationEnable()) {
                            pic_url += "_on";
                        } else {
                            switch (info.getTypeStr()) {
                                case "disinfection":
                                case "disinfection_v2":
                                    pic_url += "_dis";
                                    bPic = true;
                                    viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(R.color.ac_menu_dis_txt_color));
                                    break;
                                case "holiday":
                                    pic_url += "_on";
                                    viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(R.color.black));
                                    bPic = true;
                                    break;
                                default:
                                    pic_url += "_on";
                                    break;
                            }
                        }
                    } else {
                        // With the item off and vacation on, only disinfection types get a suffix;
                        // any other type keeps the bare "wh_menu_<type>" name and falls through to
                        // the color rule below.
                        if (!status.getVacationEnable()) {
                            pic_url += "_off";
                        } else {
                            switch (info.getTypeStr()) {
                                case "disinfection":
                                case "disinfection_v2":
                                    pic_url += "_dis";
                                    viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(R.color.ac_menu_dis_txt_color));
                                    bPic = true;
                                    break;
                            }
                        }
                    }
                } else {
                    // Powered off, every item is greyed out except holiday with vacation on, which
                    // gets "_off_selected".
                    if ("holiday".equals(info.getTypeStr())) {
                        if (status.getVacationEnable()) {
                            pic_url += "_off_selected";
                        } else {
                            pic_url += "_dis";
                        }
                    } else {
                        pic_url += "_dis";
                    }
                }
                // bPic marks branches that already chose a text color; otherwise the color follows
                // power alone, greyed when off and black when on.
                if (!bPic) {
                    viewHolder.mTagTxt.setTextColor(mContext.getResources().getColor(!status.getPower() ? R.color.ac_menu_dis_txt_color : R.color.black));
                }
        }
        try {
            // The built name must match a drawable in the app package; a failure here is only
            // printed and the row is still returned.
            viewHolder.mIcon.setImageResource(mContext.getResources().getIdentifier(pic_url, "drawable", mContext.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mirrors the switch icon: powered off shows "on", powered on shows "off"; other items
        // show their own tag text.
        if (info.getTypeStr().equals("switch")) {
            if (!status.getPower()) {
                viewHolder.mTagTxt.setText(mContext.getString(R.string.on));
            } else {
                viewHolder.mTagTxt.setText(mContext.getString(R.string.off));
            }
        } else {
            viewHolder.mTagTxt.setText(info.getTagTxt());
        }
        // Set again on every bind so a recycled view reports the current position, replacing the
        // previous listener; a null listener makes the tap do nothing.
        viewHolder.rl_icon.setOnClickListener(v ->  {
            if (null != getOnIconClickListener()) {
                getOnIconClickListener().onIconClick(v, position);
            }
        });

        return layoutView;
    }

    /**
     * Empties the icon, label and tap handler of a reused row and returns the same view.
     */
    private View clearView(View layoutView, ViewHolder viewHolder) {
        viewHolder.mIcon.setImageDrawable(null);
        viewHolder.mTagTxt.setText("");
        viewHolder.rl_icon.setOnClickListener(null);
        return layoutView;
    }

    public List<Menu> getInfoList() {
        return mInfoList;
    }

    public void setInfoList(List<Menu> infoList) {
        mInfoList = infoList;
    }


    public OnIconClickListener getOnIconClickListener() {
        return mOnIconClickListener;
    }

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.mOnIconClickListener = onIconClickListener;
    }


    public interface OnIconClickListener {
        public void onIconClick(View view, int position);
    }



    static class ViewHolder {
        RelativeLayout rl_icon;
        ImageView mIcon;
        TextView mTagTxt;
        View mTempLayout;

    }
}
