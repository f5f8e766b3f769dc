package com.branoro.air.ui.component.recyclerView.protocol;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A long press on an item of a BaseRecyclerView; returns true when it used the press.
 */
public interface IOnItemLongClickListener {
    boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
}
