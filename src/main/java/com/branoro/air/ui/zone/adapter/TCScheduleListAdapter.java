/*
 * ListView adapter for TCScheduleBean rows. Each row shows mode and temperature, the start time or
 * start-end range, an optional name label, the repeat days or "Once", and an enable checkbox. The
 * unit labels are read once in the constructor and swapped by setIsCelsiusUnit. Neither setter
 * redraws, so callers follow them with notifyDataSetChanged. Toggling a checkbox writes the status
 * into its bean and passes the list and that bean to the DataChangedListener. Tapping a row opens
 * EditTCScheduleActivity with the bean under the extra "TCScheduleBean".
 */
package com.branoro.air.ui.zone.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.bean.TCScheduleBean;
import com.branoro.air.ui.zone.schedule.EditTCScheduleActivity;
import com.branoro.air.ui.zone.util.ZoneTemperatureUtil;
import com.branoro.air.ui.zone.util.ZoneTimerUtil;
import com.branoro.basic.utils.DateFormatUtil;
import com.branoro.util.ContextUtil;

import java.util.List;

public class TCScheduleListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<TCScheduleBean> tcScheduleBeanList;

    private DataChangedListener mDataChangedListener;

    private String CELSIUS_LABEL;
    private String FAHRENHEIT_LABEL;
    private String mCurrentTempUnitLabel;
    private boolean mIsCelsiusUnit;

    /**
     * Starts in Celsius, with both labels read from the application context.
     */
    public TCScheduleListAdapter(Context mContext, List<TCScheduleBean> tcScheduleBeanList) {
        CELSIUS_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.celsius_label);
        FAHRENHEIT_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.fahrenheit_label);
        mCurrentTempUnitLabel = CELSIUS_LABEL;
        mIsCelsiusUnit = true;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.tcScheduleBeanList = tcScheduleBeanList;
    }

    /**
     * Only swaps the list reference; rows change after notifyDataSetChanged.
     */
    public void setScheduleBeanList(List<TCScheduleBean> tcScheduleBeanList) {
        this.tcScheduleBeanList = tcScheduleBeanList;
    }

    public List<TCScheduleBean> getTcScheduleBeanList() {
        return tcScheduleBeanList;
    }

    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        this.mDataChangedListener = dataChangedListener;
    }

    /**
     * Changes only the label and conversion flag that getView uses, so rows already drawn keep the
     * old unit until redrawn.
     */
    public void setIsCelsiusUnit(boolean isCelsiusUnit) {
        this.mIsCelsiusUnit = isCelsiusUnit;
        if (mIsCelsiusUnit) {
            mCurrentTempUnitLabel = CELSIUS_LABEL;
        } else {
            mCurrentTempUnitLabel = FAHRENHEIT_LABEL;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The list must be non-null, since its size is read directly.
     */
    @Override
    public int getCount() {
        return tcScheduleBeanList.size();
    }

    @Override
    public TCScheduleBean getItem(int position) {
        return tcScheduleBeanList.get(position);
    }

    /**
     * The id is the position, so ids shift when items are removed or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view;
        // A recycled row reuses the Holder stored in its tag instead of looking up the views
        // again.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.activity_tc_schedule_list_item, null);
            holder = new Holder();
            holder.tv_mode = view.findViewById(R.id.tv_mode);
            holder.mTimeTxt = view.findViewById(R.id.time);
            holder.tv_week = view.findViewById(R.id.tv_week);
            holder.mLabelTxt = view.findViewById(R.id.label);
            holder.mSwitchButton = view.findViewById(R.id.checkbox);
            holder.mContainer = view.findViewById(R.id.ll_item);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        boolean is24HourFormat = DateFormatUtil.is24HourFormat(view.getContext());
        TCScheduleBean itemData = getItem(position);

        // Mode codes map 2 to COOL, 3 to DRY, 4 to HEAT and 5 to FAN; any other value, including 0
        // or 1, shows AUTO.
        String strMode = itemData.getMode() == 2
                ? mContext.getString(R.string.COOL)
                : itemData.getMode() == 3
                ? mContext.getString(R.string.DRY)
                : itemData.getMode() == 4 ? mContext.getString(R.string.HEAT)
                : itemData.getMode() == 5 ? mContext.getString(R.string.FAN)
                : mContext.getString(R.string.AUTO);

        // The temperature is converted for display by the current unit flag. For example, mode 4
        // shows the HEAT text, " | ", the converted number and the unit label.
        String temperature = ZoneTemperatureUtil.covertDisplayTemp(itemData.getTemperature(), mIsCelsiusUnit) + "";
        String strTemp = temperature + mCurrentTempUnitLabel;

        holder.tv_mode.setText(strMode + " | " + strTemp);

        if (itemData.isOnlyStartTime()) {
            holder.mTimeTxt.setText(ZoneTimerUtil.getTimeStr(is24HourFormat, itemData.getStartTime()));
        } else {
            holder.mTimeTxt.setText(ZoneTimerUtil.getTimeStr(is24HourFormat, itemData.getStartTime()) + "-" + ZoneTimerUtil.getTimeStr(is24HourFormat, itemData.getEndTime()));
        }

        // An empty name hides the label and clears its text, so a recycled row does not keep the
        // previous schedule's name.
        if (StringUtils.isNotEmpty(itemData.getName())) {
            holder.mLabelTxt.setText(itemData.getName());
            holder.mLabelTxt.setVisibility(View.VISIBLE);
        } else {
            holder.mLabelTxt.setText("");
            holder.mLabelTxt.setVisibility(View.GONE);
        }

        // The week list must be non-null; it holds the day numbers that are switched on.
        List<Integer> week = itemData.getWeek();

        String WEEK_COLOR_DEACTIVATED = "#888888";
        String WEEK_COLOR_ACTIVATED = "#FFFFFF";

        // week days: 1 = Sunday ... 7 = Saturday
        String TARGET_COLOR_SUN = week.contains(1) ? WEEK_COLOR_ACTIVATED : WEEK_COLOR_DEACTIVATED;
        // Repeat values other than 1, 2 and 3 keep these week-based colours. For example, week [1,
        // 7] lights only the two S letters, in white, with the rest grey.
        String TARGET_COLOR_MON = week.contains(2) ? WEEK_COLOR_ACTIVATED : WEEK_COLOR_DEACTIVATED;
        String TARGET_COLOR_TUS = week.contains(3) ? WEEK_COLOR_ACTIVATED : WEEK_COLOR_DEACTIVATED;
        String TARGET_COLOR_WED = week.contains(4) ? WEEK_COLOR_ACTIVATED : WEEK_COLOR_DEACTIVATED;
        String TARGET_COLOR_THU = week.contains(5) ? WEEK_COLOR_ACTIVATED : WEEK_COLOR_DEACTIVATED;
        String TARGET_COLOR_FRI = week.contains(6) ? WEEK_COLOR_ACTIVATED : WEEK_COLOR_DEACTIVATED;
        String TARGET_COLOR_SAT = week.contains(7) ? WEEK_COLOR_ACTIVATED : WEEK_COLOR_DEACTIVATED;

        // repeat 2: every day
        if (itemData.getRepeat() == 2) {
            TARGET_COLOR_MON = TARGET_COLOR_SAT = TARGET_COLOR_FRI = TARGET_COLOR_TUS = TARGET_COLOR_THU = TARGET_COLOR_WED = TARGET_COLOR_SUN = WEEK_COLOR_ACTIVATED;
        }

        // repeat 3: Monday to Friday
        if (itemData.getRepeat() == 3) {
            TARGET_COLOR_SUN = TARGET_COLOR_SAT = WEEK_COLOR_DEACTIVATED;
            TARGET_COLOR_MON = TARGET_COLOR_FRI = TARGET_COLOR_TUS = TARGET_COLOR_THU = TARGET_COLOR_WED = WEEK_COLOR_ACTIVATED;
        }

        // repeat 1: once
        if (itemData.getRepeat() == 1) {
            TARGET_COLOR_MON = TARGET_COLOR_SAT = TARGET_COLOR_FRI = TARGET_COLOR_TUS = TARGET_COLOR_THU = TARGET_COLOR_WED = TARGET_COLOR_SUN = WEEK_COLOR_DEACTIVATED;
        }

        // Seven day letters, Sunday first, each wrapped in a font tag with its colour and
        // separated by spaces; Html.fromHtml turns them into coloured text.
        String weeks = "<font color='" + TARGET_COLOR_SUN + "'>"
                + "S" + "</font> "
                + "<font color='" + TARGET_COLOR_MON + "'>"
                + "M" + "</font> "
                + "<font color='" + TARGET_COLOR_TUS + "'>"
                + "T" + "</font> "
                + "<font color='" + TARGET_COLOR_WED + "'>"
                + "W" + "</font> "
                + "<font color='" + TARGET_COLOR_THU + "'>"
                + "T" + "</font> "
                + "<font color='" + TARGET_COLOR_FRI + "'>"
                + "F" + "</font> "
                + "<font color='" + TARGET_COLOR_SAT + "'>"
                + "S" + "</font>"
                ;

        // A one-time schedule shows the Once text in place of the coloured letters.
        if (itemData.getRepeat() == 1) {
            holder.tv_week.setText(mContext.getString(R.string.Once));
        } else {
            holder.tv_week.setText(Html.fromHtml(weeks));
        }

        // Clearing the listener before setChecked matters on recycled rows. The old tag is still
        // attached, so the check change would otherwise rewrite the previous schedule's status and
        // fire a false change report.
        holder.mSwitchButton.setOnCheckedChangeListener(null);

        // status 2: enabled, 1: disabled
        boolean checked = itemData.getStatus() == 2;
        // Status 2 shows as checked; any other value shows unchecked.
        holder.mSwitchButton.setChecked(checked);
        // The tag carries the bean, so the one shared listener knows which schedule was toggled.
        holder.mSwitchButton.setTag(itemData);
        holder.mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);

        holder.mContainer.setTag(itemData);
        holder.mContainer.setOnClickListener(mOnClickListener);

        return view;
    }

    private class Holder {
        private TextView tv_mode;
        private TextView mTimeTxt;
        private TextView tv_week;
        private TextView mLabelTxt;
        private CheckBox mSwitchButton;
        private View mContainer;
    }

    /**
     * One listener is shared by all rows; it reads the bean from the clicked view's tag and starts
     * the edit screen with it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof TCScheduleBean) {
                TCScheduleBean tcScheduleBean = (TCScheduleBean) v.getTag();
                Intent intent = new Intent(v.getContext(), EditTCScheduleActivity.class);
                intent.putExtra("TCScheduleBean", tcScheduleBean);
                v.getContext().startActivity(intent);
            }
        }
    };

    /**
     * Writes 2 or 1 into the bean in place, then reports the whole list and that bean. It does not
     * call notifyDataSetChanged itself.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getTag() != null && buttonView.getTag() instanceof TCScheduleBean) {
                TCScheduleBean tcScheduleBean = (TCScheduleBean) buttonView.getTag();
                tcScheduleBean.setStatus(isChecked ? 2 : 1);

                if (mDataChangedListener != null) {
                    mDataChangedListener.onChanged(getTcScheduleBeanList(), tcScheduleBean);
                }
            }
        }
    };

    public interface DataChangedListener {

        void onChanged(List<TCScheduleBean> tcScheduleBeanList, TCScheduleBean tcScheduleBean);

    }
}
