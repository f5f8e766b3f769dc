/*
 * Binds AddDeviceBean stages to list rows, drawing each row from the stage's state constant
 * defined in ApConfigNetConnect and from one progress text shared by all stages. The caller
 * changes states in the beans and progress here; setProgress does not notify, so the caller
 * refreshes the list itself.
 */
package com.branoro.air.ui.activity.net.config.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.config.ApConfigNetConnect;
import com.branoro.air.ui.config.AddDeviceBean;

import java.util.List;

/**
 * The stages of a configuration: waiting, connecting (with the progress), done, or failed (with
 * its retry).
 */
public class AddDeviceStepAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AddDeviceBean> mList;
    private String mProgress = "";

    /** state: what a stage shows before it gets its own. */
    public AddDeviceStepAdapter(Context context, int state, List<AddDeviceBean> list) {
        mContext = context;
        mList = list;
        // Every bean in the given list is overwritten with state, so the caller's objects start
        // from the same stage.
        for (AddDeviceBean bean : list) {
            bean.setDeviceAddState(state);
        }
    }

    /** The connecting stage's progress, e.g. "42%". */
    public void setProgress(String progress) {
        mProgress = progress;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AddDeviceBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view field below is set on each bind; skipping one would
        // leave another stage's text, visibility or listener in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_device_step, parent, false);
        }
        AddDeviceBean bean = getItem(position);
        TextView step = convertView.findViewById(R.id.tv_step);
        TextView state = convertView.findViewById(R.id.tv_state);
        TextView retry = convertView.findViewById(R.id.tv_retry);
        step.setText(bean.getDeviceAddStep());
        // The step label is disabled only while waiting.
        step.setEnabled(bean.getDeviceAddState() != ApConfigNetConnect.WAITING);
        retry.setVisibility(bean.getDeviceAddState() == ApConfigNetConnect.FAILURE ? View.VISIBLE : View.GONE);
        retry.setText(bean.getDeviceAddRetry());
        retry.setOnClickListener(bean.getRetryListener());
        switch (bean.getDeviceAddState()) {
            case ApConfigNetConnect.CONNECTING:
                // Every connecting stage shows the same mProgress text.
                state.setText(mProgress);
                break;
            case ApConfigNetConnect.DONE:
                state.setText(R.string.step_done);
                break;
            case ApConfigNetConnect.FAILURE:
                state.setText(R.string.step_failed);
                break;
            // Waiting or any unknown state clears the text.
            default:
                state.setText("");
                break;
        }
        return convertView;
    }
}
