/*
 * Shows a bottom-anchored dialog that lists zones in a RecyclerView through TCZoneAdapter, with an
 * all-zones power checkbox, a close icon and a tip icon, and paints a blurred screenshot behind
 * its content while it is shown. Builder.create builds the window and calls init, which binds the
 * views and listeners; the setters forward mode, unit, cool-mode and listener settings to the
 * adapter and return silently before init. submitData and notifyDataChanged hold back adapter
 * updates while the RecyclerView is in layout or animating. The checkbox drives
 * TCMainActivity.ctrlAllZonePower and updates the status zone list at once, restoring it if the
 * request fails.
 */
package com.branoro.air.ui.zone.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.zone.TCMainActivity;
import com.branoro.air.ui.zone.adapter.TCZoneAdapter;
import com.branoro.air.ui.zone.bean.ZoneBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.basic.utils.BlurredBitmapUtil;
import com.branoro.util.L;

import java.util.List;

public class TCZoneControllerBottomDialog extends Dialog {

    public interface OnDataChangedListener extends TCZoneAdapter.DataChangedListener {
    }


    private BaseRecyclerView mRecyclerView;
    private TCZoneAdapter mTCZoneAdapter;

    private View mContainerLayout;
    private ImageView mCloseBtn;
    private ImageView mTipIcon;
    private MaskFrameLayout allZoneCheckboxMask;
    private CheckBox checkBox;
    /**
     * Set by a touch on the checkbox and cleared by the next checked-change callback; code that
     * calls setChecked clears it first, so the listener can tell a user toggle from a programmatic
     * one.
     */
    private boolean isFromUser = false;

    public TCZoneControllerBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public TCZoneControllerBottomDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TCZoneControllerBottomDialog dialog = new TCZoneControllerBottomDialog(mContext, R.style.bottom_view_style);

            View layout = inflater.inflate(R.layout.widget_zone_controller_dialog_layout, null);

        // Sets the blur once at build time, and show sets it again later; any exception from
        // taking the blurred screenshot is printed and the dialog still opens without that
        // background.
        try {
            View mContainerLayout = layout.findViewById(R.id.containerLayout);
            mContainerLayout.setBackground(BlurredBitmapUtil.getScreenshotBlurredBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.init(mContext);
            return dialog;
        }
    }

    private void init(Context context) {
        mContainerLayout = findViewById(R.id.containerLayout);
        mCloseBtn = findViewById(R.id.closeIcon);
        mTipIcon = findViewById(R.id.zonesTipIcon);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Caps the list at 500 dp converted to pixels, so a long zone list scrolls inside the
        // dialog.
        mRecyclerView.setMaxHeight((int) UnitHelper.dp2px(getContext(), 500));
        mTCZoneAdapter = new TCZoneAdapter(context);
        mRecyclerView.setAdapter(mTCZoneAdapter);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });

        mTipIcon.setOnClickListener(v->{
            showTipDialog();
        });

        allZoneCheckboxMask = findViewById(R.id.allZoneCheckboxMask);
        checkBox = findViewById(R.id.allZoneCheckbox);
        allZoneCheckboxMask.setSemiTransparentViewRadius((int) UnitHelper.dp2px(context, 20));

        // Returning false leaves the event to the checkbox's own handling, so the toggle still
        // happens after the flag is set.
        checkBox.setOnTouchListener((v, event) -> {
            isFromUser = true;
            return false;
        });

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isFromUser) {//it's not composed by user touching,we just ignore it
                return;
            }
            isFromUser = false;
            // With any other context the box just changes state and no request or zone update is
            // made.
            if (context instanceof TCMainActivity) {
                ZoneControllerModel status = (ZoneControllerModel) App.getInstance().getCurrentDevice().getStatus();
                List<ZoneBean> zones = status != null ? status.getZoneList() : null;
                // Snapshot of each zone's zoneSwitcher for rollback: zones [1,0,1] with isChecked
                // true become [1,1,1] at once while previous keeps [1,0,1]. A null status or list
                // gives an empty array and no local change.
                int[] previous = new int[zones != null ? zones.size() : 0];
                if (zones != null) {
                    int i = 0;
                    for (ZoneBean zoneBean : zones) {
                        previous[i++] = zoneBean.zoneSwitcher;
                        zoneBean.zoneSwitcher = isChecked ? 1 : 0;
                    }
                    notifyDataChanged();
                }
                ((TCMainActivity) context).ctrlAllZonePower(isChecked, new ZoneLuaParseHelper.RequestListener() {
                    @Override
                    public void onSuccess() {
                        notifyDataChanged();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showCenterByZone(context,"power operation failed");
                        if (zones != null) {
                            // Bounded by both lengths so a zone list that shrank while the request
                            // ran is restored only as far as both reach.
                            for (int j = 0; j < previous.length && j < zones.size(); j++) {
                                zones.get(j).zoneSwitcher = previous[j];
                            }
                            notifyDataChanged();
                        }
                        // Cleared before setChecked so the listener returns early on this
                        // programmatic revert and sends no second request.
                        isFromUser = false;
                        checkBox.setChecked(!isChecked);
                    }
                });
            }
        });
    }

    /**
     * A return inside the try leaves the whole method, so the checkbox sync after the block runs
     * only when both the adapter and the RecyclerView exist.
     */
    public void submitData(List<ZoneBean> data) {
        try {
            if (mTCZoneAdapter == null) {
                return;
            }
            if (mRecyclerView == null) {
                return;
            }
            // While the RecyclerView is computing layout or animating, the update is posted to run
            // on a later pass of its message queue instead of changing the adapter mid-layout.
            if (mRecyclerView.isComputingLayout() || mRecyclerView.isAnimating()) {
                mRecyclerView.post(() -> {
                    if (mTCZoneAdapter != null)
                        mTCZoneAdapter.submitList(data);
                });
            } else {
                if (mTCZoneAdapter != null)
                    mTCZoneAdapter.submitList(data);
            }
        } catch (Exception e) {
            L.e("zzb", e.getMessage());
            e.printStackTrace();
        }
        // The checkbox mirrors allZonePower: 1 checks it and any other value unchecks it, and
        // isFromUser is cleared so the listener ignores the change.
        ZoneControllerModel status = (ZoneControllerModel) App.getInstance().getCurrentDevice().getStatus();
        isFromUser = false;
        checkBox.setChecked(status.allZonePower == 1);
    }

    @Override
    public void show() {
        // Takes the blurred screenshot after super.show, so it is refreshed each time the dialog
        // appears.
        super.show();
        try {
            if (mContainerLayout==null){
                return;
            }
            mContainerLayout.setBackground(BlurredBitmapUtil.getScreenshotBlurredBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            if (mContainerLayout==null){
                return;
            }
            // Drops the blurred background drawable before the window closes; show sets a new one
            // next time.
            mContainerLayout.setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    public void hideDialog() {
        //隐藏
        this.dismiss();
    }


    public void setCoolMode(boolean isCoolMode) {
        if (mTCZoneAdapter == null) {
            return;
        }
        mTCZoneAdapter.setCoolMode(isCoolMode);
    }

    public void setDataChangedListener(TCZoneAdapter.DataChangedListener dataChangedListener) {
        if (mTCZoneAdapter == null) {
            return;
        }
        mTCZoneAdapter.setDataChangedListener(dataChangedListener);
    }

    public void setCurrentMainMode(int mMode) {
        if (mTCZoneAdapter == null) {
            return;
        }
        mTCZoneAdapter.setCurrentMainMode(mMode);
        // Modes 1 and 3 show the mask over the all-zones checkbox, 2, 4 and 5 hide it, and any
        // other value leaves it as it was; the adapter receives every mode.
        switch (mMode) {
            case 1:
            case 3:
                allZoneCheckboxMask.showMask();
                break;
            case 2:
            case 4:
            case 5:
                allZoneCheckboxMask.hideMask();
                break;
        }
    }

    public void setIsCelsiusUnit(boolean isCelsiusUnit) {
        if (mTCZoneAdapter == null) {
            return;
        }
        mTCZoneAdapter.setIsCelsiusUnit(isCelsiusUnit);
    }

    /**
     * Uses the same deferral as submitData but only redraws the current list, which suits the
     * in-place zoneSwitcher edits made by the checkbox listener.
     */
    public void notifyDataChanged() {
        if (mTCZoneAdapter == null) return;
        if (mRecyclerView == null) return;
        if (mRecyclerView.isComputingLayout() || mRecyclerView.isAnimating()) {
            mRecyclerView.post(() -> {
                if (mTCZoneAdapter != null)
                    mTCZoneAdapter.notifyDataSetChanged();
            });
        } else {
            if (mTCZoneAdapter != null)
                mTCZoneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a separate CustomDialog on top of this one whose only button, labeled with
     * R.string.ok_2, just dismisses it.
     */
    private void showTipDialog() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_zone_set_up_tip_layout, null);
        CustomDialog builder = new CustomDialog.Builder(getContext()).setContentView(contentView)
                .setNeutralButton(R.string.ok_2,(dialog,button)->dialog.dismiss())
                .create();
        builder.show();
    }
}
