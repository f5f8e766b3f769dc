package com.branoro.air.ui.component.recyclerView.protocol;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap on an item of a BaseRecyclerView: the list, the item's view, its adapter position and id.
 */
public interface IOnItemClickListener {
    void onItemClick(RecyclerView parent, View view, int position, long id);
}
