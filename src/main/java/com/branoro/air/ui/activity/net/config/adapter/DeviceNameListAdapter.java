/*
 * Lists DeviceNameBean names through BaseAdapter and tracks one selected position.
 * selectedPosition redraws all rows and reports the new position to the listener, and each row
 * shows itself selected by comparing its position with the stored one.
 */
package com.branoro.air.ui.activity.net.config.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.config.bean.DeviceNameBean;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;

/** The recommended names; one may be selected (-1: none). */
public class DeviceNameListAdapter extends BaseAdapter<DeviceNameBean, DeviceNameListAdapter.ViewHolder> {

    public interface PositionChangeListener {
        void onChange(int position);
    }

    private int mSelectedPosition = -1;
    private PositionChangeListener mListener;

    public void setPositionChangeListener(PositionChangeListener listener) {
        mListener = listener;
    }

    public void selectedPosition(int position) {
        mSelectedPosition = position;
        // A full refresh rebinds both the old and the new selected row; any position matching no
        // row, such as -1, clears the selection, and the listener is told even when the position
        // did not change.
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onChange(position);
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater(parent).inflate(R.layout.item_device_name, parent, false));
    }

    class ViewHolder extends BaseViewHolder<DeviceNameBean> {
        private final TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bindDataFully(DeviceNameBean data, int position, int itemCount) {
            mName.setText(data.getDeviceName());
            mName.setSelected(position == mSelectedPosition);
        }

        @Override
        public void bindDiffData(DeviceNameBean data, android.os.Bundle diff, int position, int itemCount) {
            // The payload is ignored; a partial bind is a full one here.
            bindDataFully(data, position, itemCount);
        }
    }
}
