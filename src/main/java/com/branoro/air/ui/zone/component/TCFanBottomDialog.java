/*
 * Shows a bottom-anchored, full-width dialog that lists four fan options in a vertical
 * RecyclerView and reports the integer value of the option the user picks. Builder.create inflates
 * the layout, adds it as content, sizes the window and then calls init. init must run after the
 * content is added because it looks views up by id; it wires the clicks and fills the fixed option
 * list. A row tap marks that row selected in the shared data list, refreshes the adapter and
 * passes the row's int value to the listener. setInitValue preselects by value instead, and
 * tapping the container layout dismisses the dialog.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemClickListener;
import com.branoro.air.ui.zone.adapter.TCModeFanOptionAdapter;
import com.branoro.air.ui.zone.bean.OptionBean;

import java.util.ArrayList;
import java.util.List;

public class TCFanBottomDialog extends Dialog {

    public interface OnOptionSelectedChangeListener extends OptionSelectedChangeListener {
    }

    private BaseRecyclerView mRecyclerView;
    private TCModeFanOptionAdapter mTCModeFanOptionAdapter;
    /**
     * Built in init and handed to the adapter; setSelectedIndex and setInitValue change the
     * selected flag on these same beans and then call notifyDataSetChanged.
     */
    private List<OptionBean> data;
    private int mSelectedIndex=-1;
    private View mContainerLayout;
    private OptionSelectedChangeListener mOptionSelectedChangeListener;

    public TCFanBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public TCFanBottomDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TCFanBottomDialog dialog = new TCFanBottomDialog(mContext, R.style.bottom_view_style);

            View layout = inflater.inflate(R.layout.widget_zone_mode_fan_option_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.getDecorView().setPadding(0, 0, 0, 0);
            // The width matches the screen and the height wraps the content, so with the bottom
            // gravity above the dialog sits as a sheet along the screen's lower edge.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Runs last because findViewById in init only finds views once the inflated layout is
            // attached.
            dialog.init();
            return dialog;
        }
    }

    private void init() {
        mContainerLayout = findViewById(R.id.containerLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mTCModeFanOptionAdapter = new TCModeFanOptionAdapter();
        mRecyclerView.setAdapter(mTCModeFanOptionAdapter);
        mRecyclerView.setOnItemClickListener(new IOnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                setSelectedIndex(position);
                if (mOptionSelectedChangeListener != null) {
                    // The position indexes data directly, so adapter rows must keep data's order;
                    // the listener gets the stored value rather than the position, e.g. tapping
                    // the fourth row (position 3) sends 5.
                    mOptionSelectedChangeListener.onSelectedChange(data.get(position).getIntValue());
                }

            }
        });
        mContainerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        // Fixed order Low, Med, High, Turbo with values 1, 2, 3 and 5; no option carries 4, so
        // setInitValue(4) leaves every row unselected.
        data=new ArrayList<>();
        data.add(new OptionBean(1, R.drawable.zone_icon_fan_low,getContext().getString(R.string.Low)));
        data.add(new OptionBean(2, R.drawable.zone_icon_fan_med,getContext().getString(R.string.Med)));
        data.add(new OptionBean(3, R.drawable.zone_icon_fan_high,getContext().getString(R.string.High)));
        data.add(new OptionBean(5, R.drawable.zone_icon_fan_turbo,getContext().getString(R.string.turbo_)));
        submitData(data);
    }

    /**
     * Does nothing when called before init has created the adapter.
     */
    public void submitData(List<OptionBean> data) {
        if(mTCModeFanOptionAdapter!=null){
            mTCModeFanOptionAdapter.submitList(data);
        }
    }

    /**
     * Clears every flag before setting one, so exactly one row ends up selected; index must lie in
     * 0..size-1 or data.get throws IndexOutOfBoundsException. With an empty list only the refresh
     * happens.
     */
    public void setSelectedIndex(int index) {
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(false);
            }
            data.get(index).setSelected(true);
        }

        mTCModeFanOptionAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by value, not by position; a code that matches no option clears all selections, and
     * the adapter is refreshed only when the list has entries.
     */
    public void setInitValue(int code){
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                if(data.get(i).getIntValue()==code){
                    data.get(i).setSelected(true);
                }else{
                    data.get(i).setSelected(false);
                }
            }
            mTCModeFanOptionAdapter.notifyDataSetChanged();
        }
    }


    /**
     * A null listener is allowed: taps then only move the highlight.
     */
    public void setOptionSelectedChangeListener(OptionSelectedChangeListener listener) {
        this.mOptionSelectedChangeListener = listener;
    }

    public void hideDialog() {
        //隐藏
        this.dismiss();

    }
}
