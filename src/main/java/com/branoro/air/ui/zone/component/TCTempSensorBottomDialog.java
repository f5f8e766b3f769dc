/*
 * Shows a bottom-anchored dialog with a wheel picker of temperature sources and reports the picked
 * index together with an id. Builder.create inflates and sets the layout, sizes the window and
 * calls init with the builder's id. The wheel gets items only when the context is a
 * TCTemperatureSensorsActivity, and then it reads that activity's tempSourceList. Pressing OK
 * passes the wheel's current item and the stored id to the listener and then dismisses; tapping
 * the container layout only dismisses. setSelectedListener replaces the id that came from the
 * builder.
 */
package com.branoro.air.ui.zone.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.zone.bean.TempSensorBean;
import com.branoro.air.ui.zone.menu.TCTemperatureSensorsActivity;
import com.branoro.widget.WheelViewV2;
import com.branoro.widget.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class TCTempSensorBottomDialog extends Dialog {

    private WheelViewV2 wv;
    private View mContainerLayout;
    private SelectedListener mOptionSelectedChangeListener;
    /**
     * Echoed back unchanged with each selection; whichever of init or setSelectedListener ran last
     * decides its value.
     */
    private int id;

    public TCTempSensorBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context mContext;
        private int id;

        public Builder(Context context, int id) {
            this.mContext = context;
            this.id = id;
        }

        public TCTempSensorBottomDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TCTempSensorBottomDialog dialog = new TCTempSensorBottomDialog(mContext, R.style.bottom_view_style);

            View layout = inflater.inflate(R.layout.temp_sensor_dialog_layout, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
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
            // Passes the builder's context so init can check whether it is the sensors activity
            // that holds the source list.
            dialog.init(mContext, id);
            return dialog;
        }
    }

    private void init(Context context, int id) {
        this.id = id;
        mContainerLayout = findViewById(R.id.containerLayout);
        wv = findViewById(R.id.wv);
        // For any other context no adapter is set, so the wheel shows nothing, yet OK still
        // reports whatever getCurrentItem returns.
        if (context instanceof TCTemperatureSensorsActivity) {
            // The adapter reads this list on every call instead of copying it, so entries the
            // activity changes later show up when the wheel redraws; the index comes from the
            // wheel and must stay below the list size.
            List<TempSensorBean> tempSourceList = ((TCTemperatureSensorsActivity) context).tempSourceList;
            AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(context) {
                @Override
                protected CharSequence getItemText(int index) {
                    return tempSourceList.get(index).title;
                }

                @Override
                public int getItemsCount() {
                    return tempSourceList.size();
                }
            };
            // The selected item is drawn in white at size 22 and the others at size 20 in a
            // translucent white; the vertical padding of 12 dp is converted to pixels by
            // UnitHelper.
            adapter.setTextColor(Color.parseColor("#FFFFFF"));
            adapter.setTextSize(22);
            adapter.setTextTopAndBottomPaddingSize((int) UnitHelper.dp2px(context, 12));

            adapter.setUnselectedTextSize(20);
            adapter.setUnselectedTextColor(Color.parseColor("#80FFFFFF"));

            wv.setViewAdapter(adapter);
        }
        findViewById(R.id.tvOk).setOnClickListener(v -> {
            if (mOptionSelectedChangeListener != null)
                mOptionSelectedChangeListener.onSelectedChange(wv.getCurrentItem(), TCTempSensorBottomDialog.this.id);
            dismiss();
        });
        mContainerLayout.setOnClickListener(view -> hideDialog());
    }

    /**
     * Overrides the id given to the Builder, so call it after create for the new id to take
     * effect.
     */
    public void setSelectedListener(SelectedListener listener, int id) {
        this.id = id;
        this.mOptionSelectedChangeListener = listener;
    }

    public void hideDialog() {
        //隐藏
        this.dismiss();
    }

    public interface SelectedListener {
        void onSelectedChange(int value, int id);
    }
}
