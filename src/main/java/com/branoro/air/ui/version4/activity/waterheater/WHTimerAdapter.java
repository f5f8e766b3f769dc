/*
 * Binds a list of WHTimer entries into rows that show the start–end time, a mode icon, the mode
 * label with the set temperature in the chosen unit, and an enable checkbox. setData replaces the
 * list and redraws every row, and setIsCelsiusUnit affects rows bound afterwards. Clicking a
 * checkbox flips the enable flag on the bound WHTimer object itself, then reports the row's
 * current adapter position to the CheckBoxChangeListener so the owner can push the change.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.api.command.waterheater.WHTimer;
import com.branoro.api.command.waterheater.util.WHTemperatureUtil;

import java.util.List;

/**
 * 预约设置列表adapter
 */
public class WHTimerAdapter extends RecyclerView.Adapter {
    private List<WHTimer> mData;
    private Context mContext;
    private CheckBoxChangeListener mCheckBoxChangeListener;
    /**
     * Changing this does not trigger a redraw. Rows already on screen keep their unit until they
     * are bound again.
     */
    private boolean mIsCelsiusUnit = true;

    public WHTimerAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<WHTimer> data) {
        // Keeps the caller's list reference, and redraws every row.
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setCheckBoxChangeListener(CheckBoxChangeListener checkBoxChangeListener) {
        this.mCheckBoxChangeListener = checkBoxChangeListener;
    }

    public void setIsCelsiusUnit(boolean isCelsiusUnit) {
        this.mIsCelsiusUnit = isCelsiusUnit;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_schedule_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the bind argument as the position; getItem does no bounds check, so an
        // out-of-range position throws.
        final WHTimer data = getItem(position);
        if (data == null || holder == null) {
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Joins the raw hour and minute with a colon before formatting; for example, 7 and 5
        // become "7:5", which TimerUtil.formatTime then turns into display text.
        String start = String.format("%s:%s", data.getStartTimeHour(), data.getStartTimeMin());
        String end = String.format("%s:%s", data.getEndTimeHour(), data.getEndTimeMin());
        String startText = TimerUtil.formatTime(start);
        String endText = TimerUtil.formatTime(end);
        itemViewHolder.mTimeText.setText(String.format("%s - %s", startText, endText));
        String modeText;
        // Mode codes 1, 3, 4 and 5 get their own label and icon. Any other code, such as 0 or 2,
        // is shown as hybrid.
        switch (data.getMode()) {
            case 1:
                modeText = mContext.getString(R.string.wh_label_economy_mode);
                itemViewHolder.mImg.setImageResource(R.drawable.main_wh_mode_e);
                break;
            case 3:
                modeText = mContext.getString(R.string.wh_label_eheating_mode);
                itemViewHolder.mImg.setImageResource(R.drawable.main_wh_mode_heat);
                break;
            case 4:
                modeText = mContext.getString(R.string.wh_label_smart_mode);
                itemViewHolder.mImg.setImageResource(R.drawable.main_wh_mode_smart);
                break;
            case 5:
                modeText = mContext.getString(R.string.wh_label_heat_pump_mode);
                itemViewHolder.mImg.setImageResource(R.drawable.main_wh_mode_heatpump);
                break;
            default:
                modeText = mContext.getString(R.string.wh_label_hybrid_mode);
                itemViewHolder.mImg.setImageResource(R.drawable.main_wh_mode_h);
                break;
        }
        String celsius = mContext.getString(R.string.celsius_label);
        String unit = celsius;
        if (!mIsCelsiusUnit) {
            unit = mContext.getString(R.string.fahrenheit_label);
        }
        // The stored set temperature is converted by WHTemperatureUtil for the chosen unit, and
        // the matching unit label is appended.
        String temp = String.format("%s%s", WHTemperatureUtil.covertDisplayTemp(data.getTempSet(), mIsCelsiusUnit), unit);
        itemViewHolder.mModeText.setText(String.format("%s %s", modeText, temp));

        // Sets the state on every bind so a recycled row does not show the previous item's state.
        // This uses a click listener, so setChecked here does not trigger it.
        itemViewHolder.mCheckBox.setChecked(data.isEnable());

        // The click handler reads the item from the tag, so it acts on whichever item is bound to
        // the row at click time.
        itemViewHolder.mCheckBox.setTag(data);

        itemViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WHTimer data = (WHTimer) v.getTag();
                // Changes the shared WHTimer object in place before notifying. The checkbox itself
                // has already toggled from the click.
                data.setEnable(!data.isEnable());
                if (mCheckBoxChangeListener != null) {
                    // Uses the holder's current adapter position rather than the bind-time
                    // position, which can be stale. RecyclerView returns NO_POSITION for a row
                    // that is being removed.
                    mCheckBoxChangeListener.onChange(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no data set there are no rows.
        return mData == null ? 0 : mData.size();
    }

    public WHTimer getItem(int position) {
        // Null only before any data has been set.
        if (mData == null) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the list shifts.
        return position;
    }

    /**
     * Caches the row's views once, when the row is created, so binding doesn't repeat
     * findViewById.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private View mContainer;
        private ImageView mImg;
        private TextView mTimeText;
        private TextView mModeText;
        private CheckBox mCheckBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.container);
            mImg = itemView.findViewById(R.id.img);
            mTimeText = itemView.findViewById(R.id.timeText);
            mModeText = itemView.findViewById(R.id.modeText);
            mCheckBox = itemView.findViewById(R.id.cb);
        }
    }

    /**
     * Receives the adapter position after the item's enable flag has already been flipped.
     */
    public interface CheckBoxChangeListener {
        void onChange(int position);
    }
}
