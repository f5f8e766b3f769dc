/*
 * Binds schedule entries to list rows, showing a mode icon, a start time with an optional end
 * time, a coloured weekday strip or one-off date, a label and a settings summary. Three flags
 * shape each bind: read-only mode hides the icon, switch and delete button and draws rows as one
 * rounded group; edit mode shows a selection checkbox and mutes the click, delete and switch
 * callbacks; the 24-hour flag picks the time format. Each bound view carries its entity as its
 * tag, and the shared listeners read that tag to report clicks, deletes, status toggles and
 * selection changes to the OperateListener. The device stored by setDevice is passed to the
 * settings-text conversion, so rows bound before it is set pass null.
 */
package com.branoro.air.ui.schedule.adapter;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.schedule.bean.ScheduleEntity;
import com.branoro.air.ui.schedule.util.ScheduleParseUtil;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.basic.utils.DateFormatUtil;
import com.branoro.util.ContextUtil;

public class ScheduleAdapter extends BaseAdapter<ScheduleEntity, ScheduleAdapter.ItemViewHolder> {
    private static final String TAG = "ScheduleAdapter";
    private Device mDevice;
    private OperateListener mOperateListener;
    /**
     * Colours, dimensions and the hour format below are resolved once from the application context
     * when the adapter is constructed, so later resource or setting changes are not picked up by
     * an existing adapter.
     */
    private int mWhiteBgColor = ContextUtil.getApplicationContext().getResources().getColor(R.color.white);
    private int selectedColor = ResourseUtils.getColor(
            ContextUtil.getApplicationContext(),
            R.color.grey_color_FF858585);
    private int unSelectedColor = ResourseUtils.getColor(ContextUtil.getApplicationContext(), R.color.grey_color_FFDADADA);
    /**
     * End margin of the enable switch outside edit mode; bindDataFully swaps it for the negative
     * value below when edit mode is on.
     */
    private int mMarginEnd = (int) UnitHelper.dp2px(ContextUtil.getApplicationContext(), 16);
    private int mEditModeMarginEnd = -(int) UnitHelper.dp2px(ContextUtil.getApplicationContext(), 16);
    /**
     * Upper bound on the name label's width: 160dp with 24-hour times and 80dp with 12-hour times,
     * applied per bind in bindDataFully.
     */
    private int mMaxWidthIn24 = (int) UnitHelper.dp2px(ContextUtil.getApplicationContext(), 160);
    private int mMaxWidthIn12 = (int) UnitHelper.dp2px(ContextUtil.getApplicationContext(), 80);

    /**
     * Read only at construction, so flipping the system clock format needs a new adapter before
     * rows change format.
     */
    private boolean mIs24Hour = DateFormatUtil.is24HourFormat(ContextUtil.getApplicationContext());
    private boolean mIsEditMode = false;
    private boolean mIsOnlyReadMode = false;
    /**
     * One instance is shared by every row; the entity comes from the clicked view's tag, and a
     * missing or foreign tag is ignored. Edit mode suppresses the callback entirely.
     */
    private View.OnClickListener ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsEditMode) {
                return;
            }
            if (v.getTag() == null || !(v.getTag() instanceof ScheduleEntity)) {
                return;
            }
            ScheduleEntity scheduleEntity = (ScheduleEntity) v.getTag();
            if (mOperateListener != null) {
                mOperateListener.onClick(scheduleEntity);
            }
        }
    };
    private View.OnClickListener DeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsEditMode) {
                return;
            }
            if (v.getTag() == null || !(v.getTag() instanceof ScheduleEntity)) {
                return;
            }
            ScheduleEntity scheduleEntity = (ScheduleEntity) v.getTag();
            if (mOperateListener != null) {
                mOperateListener.onDelete(scheduleEntity);
            }
        }
    };
    /**
     * Writes the new OPEN or CLOSED value into the entity before notifying, so the listener
     * receives the entity already updated and a later rebind shows the same state.
     */
    private CompoundButton.OnCheckedChangeListener StatusCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
            if (mIsEditMode) {
                return;
            }
            if (compoundButton.getTag() == null || !(compoundButton.getTag() instanceof ScheduleEntity)) {
                return;
            }
            ScheduleEntity scheduleEntity = (ScheduleEntity) compoundButton.getTag();
            scheduleEntity.setStatus(isEnabled ? ScheduleEntity.Status.OPEN.getValue() : ScheduleEntity.Status.CLOSED.getValue());
            if (mOperateListener != null) {
                mOperateListener.onStatusChange(scheduleEntity);
            }
        }
    };
    /**
     * Unlike the other three listeners, this one is not muted in edit mode, because the selection
     * checkbox is only visible in edit mode.
     */
    private CompoundButton.OnCheckedChangeListener SelectedCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
            if (compoundButton.getTag() == null || !(compoundButton.getTag() instanceof ScheduleEntity)) {
                return;
            }
            ScheduleEntity scheduleEntity = (ScheduleEntity) compoundButton.getTag();
            scheduleEntity.setIsSelected(isEnabled);
            if (mOperateListener != null) {
                mOperateListener.onSelectedChange();
            }
        }
    };

    public void setDevice(Device device) {
        mDevice = device;
    }

    /**
     * Does not notify the adapter, so the new mode only reaches rows as they are next bound.
     */
    public void setIsOnlyReadMode(boolean mIsOnlyReadMode) {
        this.mIsOnlyReadMode = mIsOnlyReadMode;
    }

    /**
     * notifyDataSetChanged rebinds every row so the selection checkbox visibility, switch margin
     * and switch clickability follow the new mode.
     */
    public void setIsEditMode(boolean mIsEditMode) {
        this.mIsEditMode = mIsEditMode;
        notifyDataSetChanged();
    }

    public void setOperateListener(OperateListener operateListener) {
        mOperateListener = operateListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = getLayoutInflater(parent).inflate(R.layout.newer_schedule_widget_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Repeating schedules get the fixed label "S M T W T F S" with each day coloured; a null
     * weekday array means a one-off schedule, shown as month/day instead.
     */
    private void generateWeekLabel(ScheduleEntity scheduleEntity, TextView weekTv) {
        if (scheduleEntity == null || weekTv == null) {
            return;
        }
        boolean[] weekSelected = scheduleEntity.getWeekSelected();
        if (weekSelected != null) {
            // Each weekday letter sits at an even index in the label
            SpannableStringBuilder weekText = new SpannableStringBuilder("S M T W T F S");
            // Day i maps to character i*2 because letters and single spaces alternate; for example
            // i = 2 covers index 4, the first "T". The array may hold at most seven entries, since
            // the text has only 13 characters.
            for (int i = 0; i < weekSelected.length; i++) {
                if (weekSelected[i]) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(selectedColor);
                    weekText.setSpan(foregroundColorSpan, i * 2, i * 2 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(unSelectedColor);
                    weekText.setSpan(foregroundColorSpan, i * 2, i * 2 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            weekTv.setText(weekText);
        } else {
            // For example, month 3 and day 7 give "3/7"; the whole text then takes the selected
            // colour.
            weekTv.setText(String.format("%d/%d", scheduleEntity.getOnlyOnceDateMonth(), scheduleEntity.getOnlyOnceDateDay()));
            weekTv.setTextColor(selectedColor);
        }
    }

    /**
     * Power-off schedules show only the localized close string; other schedules get a summary
     * built from the entity and the stored device.
     */
    private void generateSettingLabel(ScheduleEntity scheduleEntity, TextView settingTv) {
        if (ScheduleEntity.PowerAction.POWER_OFF.getValue().equals(scheduleEntity.getPowerAction())) {
            settingTv.setText(settingTv.getContext().getString(R.string.close));
            return;
        }
        settingTv.setText(ScheduleParseUtil.convertSettingToString(scheduleEntity, mDevice));
    }

    public class ItemViewHolder extends BaseViewHolder<ScheduleEntity> {
        private CheckBox mSelectedCb;
        private ImageView mImg;
        private TextView mTime;
        private TextView mWeek;
        private TextView mName;
        private TextView mSettings;
        private CheckBox mEnableCb;
        private TextView mDeleteBtn;
        private View mLastItemPlaceHolder;
        private View mContentLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mSelectedCb = itemView.findViewById(R.id.selectedCheckBox);
            mImg = itemView.findViewById(R.id.img);
            mTime = itemView.findViewById(R.id.time);
            mWeek = itemView.findViewById(R.id.week);
            mName = itemView.findViewById(R.id.name);
            mSettings = itemView.findViewById(R.id.settings);
            mEnableCb = itemView.findViewById(R.id.checkbox);
            mDeleteBtn = itemView.findViewById(R.id.deleteBtn);
            mLastItemPlaceHolder = itemView.findViewById(R.id.placeholder);
            mContentLayout = itemView.findViewById(R.id.contentLayout);
        }

        @Override
        public void bindDataFully(ScheduleEntity item, int adapterPosition, int itemCount) {
            // Read-only rows form one rounded card: the first row rounds its top corners, the last
            // its bottom corners, middle rows stay square. With itemCount 3, row 0 is top, row 1
            // plain, row 2 bottom.
            if (mIsOnlyReadMode) {
                mLastItemPlaceHolder.setVisibility(View.GONE);
                if (adapterPosition == 0) {
                    new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
                            .setAroundRadius(12, 12, 0, 0)
                            .setFillColor(ContextUtil.getApplicationContext().getResources().getColor(R.color.colorF6))
                            .show(mContentLayout);
                    // A lone row is both first and last, but the else-if below is skipped for
                    // position 0, so this second shape rounds all four corners and replaces the
                    // top-only one.
                    if (itemCount == 1) {
                        new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
                                .setRadius(12)
                                .setFillColor(ContextUtil.getApplicationContext().getResources().getColor(R.color.colorF6))
                                .show(mContentLayout);
                    }
                } else if (adapterPosition == itemCount - 1) {
                    new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
                            .setAroundRadius(0, 0, 12, 12)
                            .setFillColor(ContextUtil.getApplicationContext().getResources().getColor(R.color.colorF6))
                            .show(mContentLayout);
                } else {
                    new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
                            .setFillColor(ContextUtil.getApplicationContext().getResources().getColor(R.color.colorF6))
                            .show(mContentLayout);
                }
                new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
                        .setRadius(12)
                        .setFillColor(ContextUtil.getApplicationContext().getResources().getColor(R.color.grey_color_E9E9E9))
                        .show(mName);
            } else {
                // Outside read-only mode only the final row shows the trailing placeholder; every
                // other row hides it so recycled views do not keep it.
                if (adapterPosition == itemCount - 1) {
                    mLastItemPlaceHolder.setVisibility(View.VISIBLE);
                } else {
                    mLastItemPlaceHolder.setVisibility(View.GONE);
                }
                mContentLayout.setBackgroundColor(mWhiteBgColor);
                new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
                        .setRadius(12)
                        .setFillColor(ContextUtil.getApplicationContext().getResources().getColor(R.color.grey_color_f2f2f2))
                        .show(mName);
            }
            // The switch's layout params are changed in place; the negative edit-mode margin
            // shifts the switch toward the end edge while the selection checkbox is shown.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mEnableCb.getLayoutParams();
            if (mIsEditMode) {
                mSelectedCb.setVisibility(View.VISIBLE);
                layoutParams.setMarginEnd(mEditModeMarginEnd);
            } else {
                mSelectedCb.setVisibility(View.GONE);
                layoutParams.setMarginEnd(mMarginEnd);
            }
            // Air conditioners default to the cool icon and dehumidifiers to the set icon when the
            // parsed mode matches none of the known values.
            if (ScheduleEntity.ApplianceType.AC.getValue().equals(item.getApplianceType())) {
                String mode = ScheduleParseUtil.parseMode(item.getSetting());
                int resourceId = R.drawable.newer_schedule_ac_mode_cool;
                if (ScheduleEntity.AcMode.AUTO.getValue().equals(mode)) {
                    resourceId = R.drawable.newer_schedule_ac_mode_auto;
                } else if (ScheduleEntity.AcMode.COOL.getValue().equals(mode)) {
                    resourceId = R.drawable.newer_schedule_ac_mode_cool;
                } else if (ScheduleEntity.AcMode.DRY.getValue().equals(mode)) {
                    resourceId = R.drawable.newer_schedule_ac_mode_dry;
                } else if (ScheduleEntity.AcMode.HEAT.getValue().equals(mode)) {
                    resourceId = R.drawable.newer_schedule_ac_mode_heat;
                } else if (ScheduleEntity.AcMode.FAN.getValue().equals(mode)) {
                    resourceId = R.drawable.newer_schedule_ac_mode_fan;
                }
                mImg.setImageResource(resourceId);

            } else if (ScheduleEntity.ApplianceType.DEHUMIDIFIER.getValue().equals(item.getApplianceType())) {
                String mode = ScheduleParseUtil.parseMode(item.getSetting());
                int resourceId = R.drawable.newer_schedule_a1_mode_set;
                if (ScheduleEntity.A1Mode.SMART.getValue().equals(mode)) {
                    resourceId = R.drawable.newer_schedule_a1_mode_smart;
                } else if (ScheduleEntity.A1Mode.DRY_CLOTHES.getValue().equals(mode)) {
                    resourceId = R.drawable.newer_schedule_a1_mode_dryer_clothes;
                } else if (ScheduleEntity.A1Mode.CONTINUITY.getValue().equals(mode)) {
                    resourceId = R.drawable.newer_schedule_a1_mode_cont;
                } else if (ScheduleEntity.A1Mode.SET.getValue().equals(mode)) {
                    resourceId = R.drawable.newer_schedule_a1_mode_set;
                }
                mImg.setImageResource(resourceId);
            }

            // Applied after the appliance-specific choice, so a power-off schedule always shows
            // the off icon whatever its mode.
            if (ScheduleEntity.PowerAction.POWER_OFF.getValue().equals(item.getPowerAction())) {
                mImg.setImageResource(R.drawable.newer_schedule_status_off);
            }

            // With a duration enabled both ends are shown, as "start - end"; in 12-hour mode each
            // end is converted separately.
            if (mIs24Hour) {
                if (item.isEnableDuration()) {
                    mTime.setText(String.format("%s - %s", item.getLocalTime(), item.getEndLocalTime()));
                } else {
                    mTime.setText(String.format("%s", item.getLocalTime()));
                }
                mName.setMaxWidth(mMaxWidthIn24);
            } else {
                if (item.isEnableDuration()) {
                    mTime.setText(String.format("%s - %s", TimerUtil.convertTo12HourFormat(item.getLocalTime()), TimerUtil.convertTo12HourFormat(item.getEndLocalTime())));
                } else {
                    mTime.setText(String.format("%s", TimerUtil.convertTo12HourFormat(item.getLocalTime())));
                }
                mName.setMaxWidth(mMaxWidthIn12);
            }
            mName.setText(item.getLabel());
            generateWeekLabel(item, mWeek);

            generateSettingLabel(item, mSettings);
            // The listener is cleared before setChecked so that applying the stored status to a
            // recycled row does not fire a status callback for this or a previous entity.
            mEnableCb.setTag(item);
            mEnableCb.setOnCheckedChangeListener(null);
            mEnableCb.setChecked(ScheduleEntity.Status.OPEN.getValue().equals(item.getStatus()));
            // In edit mode the switch stays unclickable and has no listener, so its state only
            // mirrors the entity.
            if (mIsEditMode) {
                mEnableCb.setClickable(false);
            } else {
                mEnableCb.setClickable(true);
                mEnableCb.setOnCheckedChangeListener(StatusCheckedChangeListener);
            }
            // Same order as the switch: tag, clear the listener, apply the stored selection, then
            // reattach, so binding never reports a selection change.
            mSelectedCb.setTag(item);
            mSelectedCb.setOnCheckedChangeListener(null);
            mSelectedCb.setChecked(item.getIsSelected());
            mSelectedCb.setOnCheckedChangeListener(SelectedCheckedChangeListener);
            // The delete button and the row body carry the entity as their tag and are read by the
            // shared click listeners.
            mDeleteBtn.setTag(item);
            mDeleteBtn.setOnClickListener(DeleteClickListener);
            mContentLayout.setTag(item);
            mContentLayout.setOnClickListener(ClickListener);

            // Visibility is set in both branches so recycled rows do not keep the other mode's
            // state.
            if (mIsOnlyReadMode) {
                mImg.setVisibility(View.GONE);
                mEnableCb.setVisibility(View.GONE);
                mDeleteBtn.setVisibility(View.GONE);
            } else {
                mImg.setVisibility(View.VISIBLE);
                mEnableCb.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Binds that carry a change payload do nothing here, so only full binds update a row.
         */
        @Override
        public void bindDiffData(ScheduleEntity item, Bundle payload, int adapterPosition, int itemCount) {

        }
    }

    /**
     * onStatusChange gets the entity with its status already written, and onSelectedChange carries
     * no argument, so the receiver reads each entity's selection flag itself.
     */
    public interface OperateListener {
        void onStatusChange(ScheduleEntity scheduleEntity);

        void onSelectedChange();

        void onDelete(ScheduleEntity scheduleEntity);

        void onClick(ScheduleEntity scheduleEntity);
    }
}
