/*
 * Builds a bottom sheet listing the zone controller's five modes and reports the one tapped.
 * Builder.create inflates the layout, pins the window full-width to the bottom and only then calls
 * init, which needs the content view to find its list. init gives the options the values 1 to 5
 * and wires the taps: the tapped option becomes the only selected one, then the listener hears its
 * value. setInitValue marks the current mode from outside, but only on a dialog made by create,
 * since the adapter is built in init.
 */
package com.branoro.air.ui.zone.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.zone.adapter.TCModeFanOptionAdapter;
import com.branoro.air.ui.zone.bean.OptionBean;

import java.util.ArrayList;
import java.util.List;

/** The zone controller's mode picker at the bottom of the screen: auto, cool, dry, heat, fan. */
public class TCModeBottomDialog extends Dialog {

    /**
     * Adds nothing to the interface it extends; the setter accepts any
     * OptionSelectedChangeListener.
     */
    public interface OnOptionSelectedChangeListener extends OptionSelectedChangeListener {
    }

    /**
     * Handed to the adapter in init; setInitValue changes the selected flags of these same objects
     * and then redraws the whole list.
     */
    private final List<OptionBean> data = new ArrayList<>();
    private TCModeFanOptionAdapter mAdapter;
    private OptionSelectedChangeListener mListener;

    public TCModeBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public TCModeBottomDialog create() {
            TCModeBottomDialog dialog = new TCModeBottomDialog(mContext, R.style.bottom_view_style);
            dialog.addContentView(LayoutInflater.from(mContext).inflate(R.layout.widget_zone_mode_fan_option_dialog_layout, null),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);
            // Must stay after addContentView: init looks up recyclerView and containerLayout,
            // which exist only once the content view is added.
            dialog.init();
            return dialog;
        }
    }

    private void init() {
        Context c = getContext();
        data.add(new OptionBean(1, R.drawable.zone_icon_mode_auto, c.getString(R.string.auto_)));
        data.add(new OptionBean(2, R.drawable.zone_icon_mode_cool, c.getString(R.string.cool_)));
        data.add(new OptionBean(3, R.drawable.zone_icon_mode_dry, c.getString(R.string.dry_)));
        data.add(new OptionBean(4, R.drawable.zone_icon_mode_heat, c.getString(R.string.heat_)));
        data.add(new OptionBean(5, R.drawable.zone_icon_mode_fan, c.getString(R.string.fan_)));
        BaseRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(c));
        mAdapter = new TCModeFanOptionAdapter();
        mAdapter.submitList(data);
        recyclerView.setAdapter(mAdapter);
        // The listener receives the option's value, not its position: tapping the third row (dry)
        // passes 3. The row is marked first, so the check shows even if the listener closes the
        // dialog.
        recyclerView.setOnItemClickListener((parent, view, position, id) -> {
            setInitValue(data.get(position).getIntValue());
            if (mListener != null) {
                mListener.onSelectedChange(data.get(position).getIntValue());
            }
        });
        // A tap on the container closes the dialog, as a touch outside it does.
        findViewById(R.id.containerLayout).setOnClickListener(v -> hideDialog());
    }

    /**
     * Selects only the option whose value equals mode; any other value, such as 0, leaves none
     * selected.
     */
    public void setInitValue(int mode) {
        for (OptionBean option : data) {
            option.setSelected(option.getIntValue() == mode);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setOptionSelectedChangeListener(OptionSelectedChangeListener listener) {
        mListener = listener;
    }

    public void hideDialog() {
        dismiss();
    }
}
