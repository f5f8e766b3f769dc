/*
 * Shows a list of weekday rows and ticks the one whose own day number equals the selected index.
 * The holder compares each row's day number, not its list position, with mSelectedIndex, so the
 * tick follows the day whatever order the rows are in. setSelectedIndex redraws every row, so the
 * old tick clears and the new one appears in the same pass.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;

/**
 * Weekday rows, one of which may be selected (a tick); none until setSelectedIndex.
 */
public class WHWeekDayAdapter extends BaseAdapter<WHWeekDayBean, WHWeekDayAdapter.ItemViewHolder> {

    /**
     * -1 matches no day number, so no row shows a tick until setSelectedIndex is called.
     */
    private int mSelectedIndex = -1;

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        // Rebinds all rows rather than two, because the row ticked before is not remembered.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(getLayoutInflater(parent).inflate(R.layout.item_wh_week_day, parent, false));
    }

    class ItemViewHolder extends BaseViewHolder<WHWeekDayBean> {

        private final TextView mName;
        private final ImageView mCheck;

        ItemViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mCheck = itemView.findViewById(R.id.check);
        }

        @Override
        public void bindDataFully(WHWeekDayBean data, int position, int itemCount) {
            mName.setText(data.getName());
            // INVISIBLE rather than GONE keeps the tick's space, so the names stay aligned whether
            // a row is ticked or not.
            mCheck.setVisibility(data.getIndex() == mSelectedIndex ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void bindDiffData(WHWeekDayBean data, Bundle diff, int position, int itemCount) {
            // Partial payloads are ignored; a diff bind redraws the whole row.
            bindDataFully(data, position, itemCount);
        }
    }
}
