/*
 * Binds ZoneBean items into list rows built from the edit-zone-name item layout, showing each
 * zone's room name. A full bind also stores the row position on the bean itself.
 */
package com.branoro.air.ui.zone.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.zone.bean.ZoneBean;

public class TCEditZoneNameAdapter extends BaseAdapter<ZoneBean, TCEditZoneNameAdapter.ItemViewHolder> {

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = getLayoutInflater(parent).inflate(R.layout.widget_edit_zone_name_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends BaseViewHolder<ZoneBean> {

        private TextView tv_name;

        private ConstraintLayout cl_root;

        private Context mContext;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            tv_name = itemView.findViewById(R.id.tv_name);
            cl_root = itemView.findViewById(R.id.cl_root);
        }

        @Override
        public void bindDataFully(ZoneBean data, int position, int adapterPosition) {
            tv_name.setText(data.roomName);
            // The bean keeps the position it was last bound at, so it can be matched to its row
            // later.
            data.setAdapterPosition(position);
        }

        /**
         * Partial payload binds do nothing, so the name only changes on a full bind.
         */
        @Override
        public void bindDiffData(ZoneBean data, Bundle payloads, int position, int adapterPosition) {

        }
    }

    public interface SelectChangedListener {
        void onChange();
    }
}
