/*
 * Lets the user pick a whole-degree temperature between mMin and mMax on a non-cyclic wheel in a
 * bottom sheet, returned as mMin plus the chosen index. The title, tip and max label are held in
 * fields and applied by builderDialog; the tip setter also updates the shown text once the view
 * exists. setSelectedIndex clamps to the wheel and works before or after building, and the wheel's
 * change callback keeps mSelectedIndex in step with scrolling. The buttons only call the given
 * listeners.
 */
package com.branoro.air.ui.version4.activity.waterheater.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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
 * A bottom dialog with a wheel of temperatures from min to max in the unit shown; the selected
 * value is min plus the selected index. With the max label the top entry is marked as the maximum.
 */
public class WHTempSelectDialog implements OnWheelChangedListener {

    private final Context mContext;
    private final int mMin;
    private final int mMax;
    private final boolean mIsCelsius;
    private int mSelectedIndex;
    private String mTitle;
    private String mTitleTip;
    private boolean mNeedMaxLabel;
    private Dialog mDialog;
    private WheelView mWheel;
    private TextView mTipTxt;
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;

    public WHTempSelectDialog(Context context, int currentIndex, int min, int max, boolean isCelsius) {
        mContext = context;
        mMin = min;
        // Guards a reversed range: with max below min the wheel holds the single value min.
        mMax = Math.max(min, max);
        mIsCelsius = isCelsius;
        // Not clamped here; builderDialog passes it through setSelectedIndex, which clamps it.
        mSelectedIndex = currentIndex;
    }

    public void setConfirmOnClickListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setCancelOnClickListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleTip(String tip) {
        mTitleTip = tip;
        if (mTipTxt != null) {
            mTipTxt.setText(tip);
            // An empty or null tip hides the tip line instead of leaving a blank gap.
            mTipTxt.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        }
    }

    public void setNeedMaxLabel(boolean needMaxLabel) {
        mNeedMaxLabel = needMaxLabel;
    }

    public int getSelectedValue() {
        // Example: min 35 and index 10 give 45, in whatever unit the wheel showed.
        return mMin + mSelectedIndex;
    }

    /** The title, label and listeners must be set before. */
    public void builderDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wh_wheel, null);
        ((TextView) view.findViewById(R.id.title)).setText(mTitle);
        mTipTxt = view.findViewById(R.id.tip);
        // Applies a tip set before the view existed, now that mTipTxt is bound.
        setTitleTip(mTitleTip);
        String unit = mContext.getString(mIsCelsius ? R.string.celsius_label : R.string.fahrenheit_label);
        // The range is inclusive: min 35 and max 60 give 26 entries, indices 0 to 25.
        String[] temps = new String[mMax - mMin + 1];
        for (int i = 0; i < temps.length; i++) {
            temps[i] = (mMin + i) + unit;
        }
        if (mNeedMaxLabel) {
            // Only the top entry, which is max, gets the label.
            temps[temps.length - 1] += " " + mContext.getString(R.string.wh_label_max);
        }
        mWheel = view.findViewById(R.id.wheelView);
        mWheel.setViewAdapter(new ArrayWheelAdapter<>(mContext, temps));
        mWheel.setVisibleItems(5);
        mWheel.setCyclic(false);
        mWheel.addChangingListener(this);
        // Clamps the stored index and moves the wheel to it; because mSelectedIndex is written
        // after the wheel moves, it ends at the clamped value even if the attached listener fires.
        setSelectedIndex(mSelectedIndex);
        view.findViewById(R.id.cancelBtn).setOnClickListener(mCancelListener);
        view.findViewById(R.id.confirmBtn).setOnClickListener(mConfirmListener);
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(true);
    }

    /** An index outside the wheel goes to its nearer end. */
    public void setSelectedIndex(int index) {
        // Example with min 35 and max 60: index -3 becomes 0 and index 40 becomes 25.
        int selected = Math.max(0, Math.min(mMax - mMin, index));
        if (mWheel != null) {
            mWheel.setCurrentItem(selected);
        }
        // Written after moving the wheel so it wins over any value the change callback stored
        // meanwhile.
        mSelectedIndex = selected;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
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
