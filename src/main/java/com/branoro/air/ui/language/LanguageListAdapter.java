/*
 * Binds each LanguageListBean in the given list to a row, showing the check mark and the selected
 * state from is_select. The tapped row's position goes to the click listener. The adapter keeps
 * the caller's list reference, so a change to a bean's is_select shows only after the caller
 * notifies the adapter.
 */
package com.branoro.air.ui.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;

import java.util.List;

/**
 * The language list: each row shows a language's name, and a mark on the one picked.
 */
public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void OnClick(int position);
    }

    private final Context mContext;
    private final List<LanguageListBean> mList;
    private OnItemClickListener onItemClickListener;

    public LanguageListAdapter(Context context, List<LanguageListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LanguageListBean bean = mList.get(position);
        holder.name.setText(bean.name);
        // INVISIBLE rather than GONE keeps the mark's space, so the names stay aligned whether or
        // not a row is picked.
        holder.select.setVisibility(bean.is_select ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(bean.is_select);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time, not captured at bind, so it stays right after
                // rows move. It can be NO_POSITION (−1) while the row is being removed.
                onItemClickListener.OnClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView select;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_language);
            select = itemView.findViewById(R.id.iv_select);
        }
    }
}
