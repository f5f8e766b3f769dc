/*
 * Feeds the self-clean steps to the Banner library. The list goes to the BannerAdapter base.
 * onCreateHolder inflates one step page, and StepHolder looks up its three views once. For each
 * page shown, onBindView copies the bean's picture resource, title and tip onto those views.
 */
package com.branoro.air.ui.zone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.zone.bean.SelfCleanStepBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/** The pages of the self-clean banner: one step each, picture, title and tip. */
public class TCSelfCleanBannerAdapter extends BannerAdapter<SelfCleanStepBean, TCSelfCleanBannerAdapter.StepHolder> {

    public TCSelfCleanBannerAdapter(List<SelfCleanStepBean> steps) {
        super(steps);
    }

    @Override
    public StepHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new StepHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_zone_self_clean_step_layout, parent, false));
    }

    @Override
    public void onBindView(StepHolder holder, SelfCleanStepBean data, int position, int size) {
        // Position and size are ignored, so a page's content depends only on its bean.
        holder.image.setImageResource(data.drawable);
        holder.title.setText(data.title);
        holder.tip.setText(data.tip);
    }

    static class StepHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView tip;

        StepHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_step);
            title = itemView.findViewById(R.id.tv_step_title);
            tip = itemView.findViewById(R.id.tv_step_tip);
        }
    }
}
