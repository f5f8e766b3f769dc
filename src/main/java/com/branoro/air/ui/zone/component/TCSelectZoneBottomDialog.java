/*
 * Shows a bottom sheet of check boxes, one per zone, that writes each box's state back into its
 * ZoneBean. Builder.create sets up the window and the OK and container taps. submitData must come
 * after it, because it fills the row container that create looks up. Row 0 acts as "All": toggling
 * it sets every other row, whose own listeners then update their beans. OK passes on the list that
 * submitData was given, with its flags as the boxes left them.
 */
package com.branoro.air.ui.zone.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.branoro.air.ui.R;
import com.branoro.air.ui.zone.bean.ZoneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The zone picker of a schedule at the bottom of the screen: a check box per zone, the first row
 * ("All") checks or clears them all; OK hands on the rows, selected or not.
 */
public class TCSelectZoneBottomDialog extends Dialog {

    public interface OnTCZoneSelectListener {
        void onTCZoneSelect(List<ZoneBean> zones);
    }

    private OnTCZoneSelectListener mListener;
    private List<ZoneBean> mZones = new ArrayList<>();
    private LinearLayout mList;

    public TCSelectZoneBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public TCSelectZoneBottomDialog create() {
            TCSelectZoneBottomDialog dialog = new TCSelectZoneBottomDialog(mContext, R.style.bottom_view_style);
            dialog.addContentView(LayoutInflater.from(mContext).inflate(R.layout.widget_zone_select_zone_dialog_layout, null),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.mList = dialog.findViewById(R.id.ll_zones);
            dialog.findViewById(R.id.containerLayout).setOnClickListener(v -> dialog.dismiss());
            dialog.findViewById(R.id.tv_ok).setOnClickListener(v -> {
                if (dialog.mListener != null) {
                    // Hands over the whole list, each zone with its current flag, not only the
                    // checked ones. Before any submitData call it is an empty list.
                    dialog.mListener.onTCZoneSelect(dialog.mZones);
                }
                dialog.dismiss();
            });
            return dialog;
        }
    }

    public void setOnTCZoneSelectListener(OnTCZoneSelectListener listener) {
        mListener = listener;
    }

    public void submitData(List<ZoneBean> zones) {
        // Keeps the caller's list rather than a copy, so the select flags the boxes set show in
        // it.
        mZones = zones;
        mList.removeAllViews();
        for (int i = 0; i < zones.size(); i++) {
            ZoneBean zone = zones.get(i);
            CheckBox box = new CheckBox(getContext());
            box.setText(zone.roomName);
            // The state is set before the change listener is attached, so building the rows
            // changes no bean and starts no "All" cascade.
            box.setChecked(zone.isSelect());
            int index = i;
            box.setOnCheckedChangeListener((b, checked) -> {
                zone.setSelect(checked);
                if (index == 0) {
                    // Child j is zone j, because the rows were just added in list order.
                    // setChecked fires a row's listener only when its state changes, so rows
                    // already matching are left alone. Clearing a single zone does not clear row
                    // 0.
                    for (int j = 1; j < mZones.size(); j++) {
                        ((CheckBox) mList.getChildAt(j)).setChecked(checked);
                    }
                }
            });
            mList.addView(box);
        }
    }
}
