package com.branoro.air.ui.component.recyclerView.protocol;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Hears a tap on an item of a BaseRecyclerView. */
public interface IOnItemClickListener {
    void onItemClick(RecyclerView parent, View view, int position, long id);
}
