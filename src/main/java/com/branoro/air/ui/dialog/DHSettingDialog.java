/*
 * Builds a bottom-anchored dialog of three non-cyclic wheels and presets them from the Schedule
 * given through setSchedule. Each wheel move is written straight back into that same Schedule
 * object, so the caller reads the choice through getSchedule when its confirm listener runs. Call
 * setSchedule and setOnClickListener before builderDialog, because the presets and the confirm
 * listener are taken only at build time. Cancel only dismisses, and moves already made stay in the
 * Schedule.
 */
package com.branoro.air.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.dehu.util.DehumidifierHelper;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;

/**
 * Bottom-sheet picker of a dehumidifier's mode, target humidity and fan, the counterpart of
 * ACSettingDialog. Each wheel change goes straight into the Schedule: mode 1 dehumidify,
 * 2 continuous, 3 smart, 4 dry clothes; the humidity (35 to 85 %) in its temperature; fan 1 low,
 * 2 medium, 3 high.
 */
public class DHSettingDialog implements OnWheelChangedListener {

    /**
     * Humidity wheel item i stands for 35 + 5 × i percent; with 11 items the last one is 35 + 50 =
     * 85.
     */
    private static final int HUMIDITY_MIN = 35;
    private static final int HUMIDITY_STEP = 5;
    private static final int HUMIDITY_COUNT = 11;

    private final Context mContext;
    private Dialog mDialog;
    private WheelView mModeWheel;
    private WheelView mHumidityWheel;
    private WheelView mFanWheel;
    private View.OnClickListener mOnClickListener;
    private Schedule mSchedule;

    public DHSettingDialog(Context context, Device device) {
        mContext = context;
    }

    public Schedule getSchedule() {
        return mSchedule;
    }

    public void setSchedule(Schedule schedule) {
        mSchedule = schedule;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** Called by the confirm button; set it before builderDialog. */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void builderDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_schedule, null);
        mModeWheel = view.findViewById(R.id.mode);
        mHumidityWheel = view.findViewById(R.id.temperature);
        mFanWheel = view.findViewById(R.id.fan);
        // The cancel lambda reads mDialog only when tapped, and by then mDialog has been assigned
        // further down in this method, before show.
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> mDialog.dismiss());
        view.findViewById(R.id.confirm_btn).setOnClickListener(mOnClickListener);

        String[] modes = {mContext.getString(R.string.schedule_dh_dehumidify), mContext.getString(R.string.schedule_dh_continuous),
                DehumidifierHelper.getSmartModeLabel(), mContext.getString(R.string.schedule_dh_dry_clothes)};
        String[] humidities = new String[HUMIDITY_COUNT];
        for (int i = 0; i < HUMIDITY_COUNT; i++) {
            humidities[i] = (HUMIDITY_MIN + i * HUMIDITY_STEP) + "%";
        }
        String[] fans = {mContext.getString(R.string.Low), mContext.getString(R.string.schedule_medium), mContext.getString(R.string.High)};
        setUpWheel(mModeWheel, modes);
        setUpWheel(mHumidityWheel, humidities);
        setUpWheel(mFanWheel, fans);
        // Without a schedule the wheels stay at their default items, and onChanged ignores every
        // move.
        if (mSchedule != null) {
            mModeWheel.setCurrentItem(clamp(mSchedule.getMode() - 1, modes.length));
            // Humidity to index: 60 gives (60 − 35) / 5 = 5. An off-grid 62 also gives 5 through
            // integer division. 30 gives −1, which clamp lifts to 0, and 90 gives 11, which clamp
            // lowers to 10.
            mHumidityWheel.setCurrentItem(clamp((mSchedule.getTemperature() - HUMIDITY_MIN) / HUMIDITY_STEP, HUMIDITY_COUNT));
            mFanWheel.setCurrentItem(clamp(mSchedule.getWind() - 1, fans.length));
        }
        // The listeners are added after the presets, so setting the current items above is not
        // written back through onChanged.
        mModeWheel.addChangingListener(this);
        mHumidityWheel.addChangingListener(this);
        mFanWheel.addChangingListener(this);

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    private void setUpWheel(WheelView wheel, String[] items) {
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, items));
        wheel.setVisibleItems(5);
        wheel.setCyclic(false);
    }

    /**
     * Keeps an index within 0..count−1: index 5 with count 4 gives 3, and −2 gives 0.
     */
    private static int clamp(int index, int count) {
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (mSchedule == null) {
            return;
        }
        // Wheel index to code is the inverse of the presets: mode item 2 is code 3, humidity item
        // 4 is 35 + 20 = 55, and fan item 0 is code 1.
        if (wheel == mModeWheel) {
            mSchedule.setMode(newValue + 1);
        } else if (wheel == mHumidityWheel) {
            mSchedule.setTemperature(HUMIDITY_MIN + newValue * HUMIDITY_STEP);
        } else if (wheel == mFanWheel) {
            mSchedule.setWind(newValue + 1);
        }
    }
}
