/*
 * Keeps the item list and routes binds to BaseViewHolder: a plain bind, or a bind whose first
 * payload is not a Bundle, calls bindDataFully, and a Bundle payload calls bindDiffData.
 */
package com.branoro.air.ui.component.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list; a Bundle payload binds only what changed.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    private List<T> mList = new ArrayList<>();

    public void submitList(List<T> list) {
        // The given list is held, not copied; null becomes an empty list so mList is never null.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public List<T> submitList() {
        return mList;
    }

    public LayoutInflater getLayoutInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bindDataFully(mList.get(position), position, getItemCount());
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is looked at; an empty payload list means a full bind.
        if (!payloads.isEmpty() && payloads.get(0) instanceof Bundle) {
            holder.bindDiffData(mList.get(position), (Bundle) payloads.get(0), position, getItemCount());
        } else {
            onBindViewHolder(holder, position);
        }
    }
}
