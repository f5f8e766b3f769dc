/*
 * Shows the week-day grid of the schedule editors. Each cell shows its bean's label and selected
 * state. A tap flips the bean's flag, restyles the cell and calls the listener, which reads the
 * new selection from the beans.
 */
package com.branoro.air.ui.schedule.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.schedule.bean.ScheduleDayBean;

/**
 * The week-day grid of the schedule editors: a tap picks or drops the day and tells the listener.
 */
public class ScheduleDayAdapter extends BaseAdapter<ScheduleDayBean, ScheduleDayAdapter.ItemViewHolder> {

    /**
     * Optional. With none set, taps still toggle days.
     */
    private ScheduleDaySelectedChangeListener mListener;

    public interface ScheduleDaySelectedChangeListener {
        void onSelectedChange();
    }

    public void setListener(ScheduleDaySelectedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item views come from BaseAdapter's inflater helper.
        return new ItemViewHolder(getLayoutInflater(parent).inflate(R.layout.newer_schedule_day_item_layout, parent, false));
    }

    public class ItemViewHolder extends BaseViewHolder<ScheduleDayBean> {
        private final TextView mDayTxt;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mDayTxt = itemView.findViewById(R.id.day);
        }

        @Override
        public void bindDataFully(ScheduleDayBean data, int position, int itemCount) {
            mDayTxt.setText(data.getLabel());
            mDayTxt.setSelected(data.isSelected());
            // The listener is replaced on every bind, so a tap always toggles the bean currently
            // bound.
            mDayTxt.setOnClickListener(v -> {
                data.setSelected(!data.isSelected());
                mDayTxt.setSelected(data.isSelected());
                if (mListener != null) {
                    mListener.onSelectedChange();
                }
            });
        }

        @Override
        public void bindDiffData(ScheduleDayBean data, Bundle diff, int position, int itemCount) {
            // The diff bundle is ignored, and every partial update rebinds the whole cell.
            bindDataFully(data, position, itemCount);
        }
    }
}
