/*
 * Shows WHSchedule entries in a RecyclerView, one row each with the time range, a mode icon and
 * label, the set temperature and an enable checkbox. setData swaps the list and rebinds every row,
 * while the unit flag and listener are read at bind and click time. Tapping the checkbox flips the
 * enable flag in place on the schedule object from the caller's list, then reports the row
 * position to the CheckBoxChangeListener.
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
import com.branoro.api.command.waterheater.WHSchedule;
import com.branoro.api.command.waterheater.util.WHTemperatureUtil;

import java.util.List;

public class WHScheduleAdapter extends RecyclerView.Adapter {

    private List<WHSchedule> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private CheckBoxChangeListener mCheckBoxChangeListener;
    /**
     * Celsius by default; setIsCelsiusUnit does not redraw, so rows already shown change only when
     * rebound.
     */
    private boolean mIsCelsiusUnit = true;

    public WHScheduleAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Holds the caller's list by reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<WHSchedule> data) {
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
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_schedule_item_layout, parent, false);
        return new ItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Uses the holder's current adapter position rather than the position argument; a null
        // schedule, as when no list is set, leaves the row as last bound.
        WHSchedule schedule = getItem(viewHolder.getAdapterPosition());
        if (schedule == null || viewHolder == null) return;
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // Hour and minute are joined as "h:m" before TimerUtil.formatTime, so values 7 and 30 give
        // "7:30".
        String startTime = TimerUtil.formatTime(String.format("%s:%s", schedule.getStartTimeHour(), schedule.getStartTimeMin()));
        String endTime = TimerUtil.formatTime(String.format("%s:%s", schedule.getEndTimeHour(), schedule.getEndTimeMin()));
        holder.mTimeText.setText(String.format("%s - %s", startTime, endTime));


        String modeText = "";
        // Modes 1, 3, 4 and 5 each have their own label and icon; any other value, including 2,
        // shows the hybrid label and icon.
        switch (schedule.getMode()) {
            case 1:
                modeText = mContext.getString(R.string.wh_label_economy_mode);
                holder.mImg.setImageResource(R.drawable.main_wh_mode_e);
                break;
            case 3:
                modeText = mContext.getString(R.string.wh_label_eheating_mode);
                holder.mImg.setImageResource(R.drawable.main_wh_mode_heat);
                break;
            case 4:
                modeText = mContext.getString(R.string.wh_label_smart_mode);
                holder.mImg.setImageResource(R.drawable.main_wh_mode_smart);
                break;
            case 5:
                modeText = mContext.getString(R.string.wh_label_heat_pump_mode);
                holder.mImg.setImageResource(R.drawable.main_wh_mode_heatpump);
                break;
            default:
                modeText = mContext.getString(R.string.wh_label_hybrid_mode);
                holder.mImg.setImageResource(R.drawable.main_wh_mode_h);
                break;
        }

        String unit = mContext.getString(R.string.celsius_label);
        if (!mIsCelsiusUnit) {
            unit = mContext.getString(R.string.fahrenheit_label);
        }
        // The stored tempSet and the unit flag go to WHTemperatureUtil.covertDisplayTemp, and the
        // unit label is appended, giving a mode line of "<mode label> <temp><unit>".
        String temp = String.format("%s%s", WHTemperatureUtil.covertDisplayTemp(schedule.getTempSet(), mIsCelsiusUnit), unit);
        holder.mModeText.setText(String.format("%s %s", modeText, temp));

        holder.mCheckBox.setChecked(schedule.isEnable());
        // The schedule is kept in the checkbox tag, so the click handler edits whichever item the
        // row was last bound to.
        holder.mCheckBox.setTag(schedule);
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WHSchedule tagData = (WHSchedule) view.getTag();
                // The checkbox toggles itself before its click listener runs, so flipping the flag
                // here keeps the object in step with the box before the listener hears of it.
                tagData.setEnable(!tagData.isEnable());
                if (mCheckBoxChangeListener != null) {
                    // Sends the position at the moment of the tap, which can differ from the bind
                    // position after inserts or removals.
                    mCheckBoxChangeListener.onChange(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return mData.size();
    }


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
     * Returns null only when no list is set; an index outside the list throws from List.get.
     */
    public WHSchedule getItem(int position) {
        if (mData == null) return null;

        return mData.get(position);

    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay with the row slot rather than with a schedule.
        return position;
    }


    public interface CheckBoxChangeListener {

        void onChange(int position);
    }
}
