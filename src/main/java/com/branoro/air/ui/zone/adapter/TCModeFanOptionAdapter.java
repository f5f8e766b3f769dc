/*
 * Binds OptionBean rows for the mode and fan pickers. onCreateViewHolder inflates the item layout,
 * and ItemViewHolder looks up its icon, label and check views once, so binding only copies the
 * bean's icon, label and selected flag into them.
 */
package com.branoro.air.ui.zone.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.zone.bean.OptionBean;

/** The rows of the mode and fan pickers: icon, label, and a mark on the selected one. */
public class TCModeFanOptionAdapter extends BaseAdapter<OptionBean, TCModeFanOptionAdapter.ItemViewHolder> {

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(getLayoutInflater(parent).inflate(R.layout.widget_zone_option_item_layout, parent, false));
    }

    static class ItemViewHolder extends BaseViewHolder<OptionBean> {
        private final ImageView icon;
        private final TextView label;
        private final View check;

        ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            label = itemView.findViewById(R.id.tv_name);
            check = itemView.findViewById(R.id.iv_check);
        }

        @Override
        public void bindDataFully(OptionBean data, int position, int itemCount) {
            icon.setImageResource(data.getIconRes());
            label.setText(data.getLabel());
            // The selected flag goes to the label's selected state as well as to the check mark.
            label.setSelected(data.isSelected());
            // INVISIBLE rather than GONE keeps the check's space, so selected and unselected rows
            // lay out the same.
            check.setVisibility(data.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void bindDiffData(OptionBean data, Bundle payload, int position, int itemCount) {
            // The payload is not read: a partial update redraws the whole row, so a selection
            // change still shows.
            bindDataFully(data, position, itemCount);
        }
    }
}
