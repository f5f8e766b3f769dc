package com.branoro.air.ui.component.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds one item of a BaseAdapter, fully or only what changed.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindDataFully(T data, int position, int itemCount);

    public abstract void bindDiffData(T data, Bundle diff, int position, int itemCount);
}
