/*
 * Lets the user pick a time of day on two cyclic wheels, hours 00 to 23 and minutes in the step
 * chosen by the type index into MINUTE_STEPS. The minute wheel holds step indices, not minutes:
 * setSelectedTime divides minutes by the step, and confirm multiplies the index back before
 * calling the OnConfirmListener. Wheel changes update the two index fields, and showSelection
 * pushes them onto the wheels once they exist, so setSelectedTime works before or after
 * builderDialog.
 */
package com.branoro.air.ui.version4.activity.waterheater.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;

/**
 * A bottom dialog with an hour wheel and a minute wheel. The type sets the minute step: 0 every
 * minute (disinfection), 1 every 10 minutes (schedules, the new version's timers: a schedule
 * keeps its times in 10-minute steps), 2 every 30 minutes (the old version's timers).
 */
public class WHTimeDialog implements OnWheelChangedListener {

    /**
     * Indexed by the constructor's type; each step divides 60 evenly, so the minute wheel has 60,
     * 6 or 2 entries.
     */
    private static final int[] MINUTE_STEPS = {1, 10, 30};

    private final Context mContext;
    private final int mStep;
    private int mHourIndex;
    private int mMinIndex;
    private String mTitleLabel;
    private Dialog mDialog;
    private WheelView mHourWheel;
    private WheelView mMinWheel;
    private OnConfirmListener mConfirmListener;
    private View.OnClickListener mCancelListener;

    public WHTimeDialog(Context context, int hour, int min, int type) {
        mContext = context;
        mStep = MINUTE_STEPS[type];
        // Needs mStep set first, since the minute index is derived from it.
        setSelectedTime(hour, min);
    }

    public void setTitleLabel(String titleLabel) {
        mTitleLabel = titleLabel;
    }

    public void setConfirmOnClickListener(OnConfirmListener listener) {
        mConfirmListener = listener;
    }

    public void setCancelOnClickListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    /** The listeners and title must be set before. */
    public void builderDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wh_time, null);
        ((TextView) view.findViewById(R.id.title)).setText(mTitleLabel);
        mHourWheel = view.findViewById(R.id.hourWheelView);
        mMinWheel = view.findViewById(R.id.minWheelView);
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.format("%02d", i);
        }
        // Example: step 10 gives 6 entries, 00 to 50.
        String[] mins = new String[60 / mStep];
        for (int i = 0; i < mins.length; i++) {
            mins[i] = String.format("%02d", i * mStep);
        }
        for (WheelView wheel : new WheelView[]{mHourWheel, mMinWheel}) {
            wheel.setViewAdapter(new ArrayWheelAdapter<>(mContext, wheel == mHourWheel ? hours : mins));
            wheel.setVisibleItems(5);
            // Cyclic, so scrolling past 23 or past the last minute step wraps round to 00.
            wheel.setCyclic(true);
            wheel.addChangingListener(this);
        }
        view.findViewById(R.id.cancelBtn).setOnClickListener(mCancelListener);
        view.findViewById(R.id.confirmBtn).setOnClickListener(v -> {
            if (mConfirmListener != null) {
                // Turns the index back into minutes: index 3 with step 10 reports 30. The dialog
                // stays open; dismissing is left to the listener.
                mConfirmListener.onConfirm(mHourIndex, mMinIndex * mStep);
            }
        });
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(true);
        // Applies the time given to the constructor, which came before the wheels existed.
        showSelection();
    }

    /** A minute between two steps goes to the step below. */
    public void setSelectedTime(int hour, int min) {
        mHourIndex = hour;
        // Integer division rounds down: 47 minutes with step 10 gives index 4, shown and reported
        // as 40.
        mMinIndex = min / mStep;
        showSelection();
    }

    private void showSelection() {
        // Both wheels are bound together in builderDialog, so checking the hour wheel covers the
        // minute wheel too.
        if (mHourWheel != null) {
            int hour = mHourIndex, min = mMinIndex;
            mHourWheel.setCurrentItem(hour);
            mMinWheel.setCurrentItem(min);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mHourWheel) {
            mHourIndex = newValue;
        } else if (wheel == mMinWheel) {
            mMinIndex = newValue;
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public interface OnConfirmListener {
        void onConfirm(int hour, int min);
    }
}
