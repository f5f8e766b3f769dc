/*
 * Lets the user pick a holiday length of 1 to mMaxDay days on a non-cyclic wheel in a bottom
 * sheet. The constructor clamps the range and start, builderDialog fills the wheel and wires the
 * buttons, and the wheel's change callback keeps mSelectedIndex current for getSelectedIndex. The
 * buttons only call the given listeners; dismissing on them is up to the caller, through
 * getDialog.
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
 * A bottom dialog with a wheel of holiday lengths, 1 to maxDay days; the selected index is the
 * number of days less one.
 */
public class WHHolidayDialog implements OnWheelChangedListener {

    private final Context mContext;
    private final int mMaxDay;
    private int mSelectedIndex;
    private Dialog mDialog;
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;

    public WHHolidayDialog(Context context, int position, int maxDay) {
        mContext = context;
        // At least one entry, so the wheel is never empty; a maxDay of 0 or below gives a single
        // 1-day entry.
        mMaxDay = Math.max(1, maxDay);
        // Caps the start at the last entry: with maxDay 30 and position 45 the wheel starts at
        // index 29, that is 30 days.
        mSelectedIndex = Math.min(position, mMaxDay - 1);
    }

    public void setConfirmOnClickListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setCancelOnClickListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /** The listeners must be set before. */
    public void builderDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wh_wheel, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.wh_label_holiday);
        view.findViewById(R.id.tip).setVisibility(View.GONE);
        String[] days = new String[mMaxDay];
        for (int i = 0; i < days.length; i++) {
            // Only the first entry uses the singular label: index 0 shows 1 with the day label,
            // index 2 shows 3 with the days label.
            days[i] = (i + 1) + " " + mContext.getString(i == 0 ? R.string.wh_label_day : R.string.wh_label_days);
        }
        WheelView wheel = view.findViewById(R.id.wheelView);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(mContext, days));
        wheel.setVisibleItems(5);
        wheel.setCyclic(false);
        wheel.setCurrentItem(mSelectedIndex);
        // Registered after setCurrentItem, so the starting position is not reported back;
        // mSelectedIndex already holds it.
        wheel.addChangingListener(this);
        // The listeners are read now; setting them after this call leaves the buttons unchanged.
        view.findViewById(R.id.cancelBtn).setOnClickListener(mCancelListener);
        view.findViewById(R.id.confirmBtn).setOnClickListener(mConfirmListener);
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the wheel index, so the days chosen are newValue plus one.
        mSelectedIndex = newValue;
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
