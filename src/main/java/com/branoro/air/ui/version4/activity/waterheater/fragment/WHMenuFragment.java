/*
 * Shows one page of menu entries in a grid whose adapter is built in onCreateView from the list
 * and listener held at that moment. newInstance or setBeanList, and setOnClickListener, must
 * therefore run before the view is created; later calls change only the fields. refresh redraws
 * the grid and does nothing until the view, and with it the adapter, exists.
 */
package com.branoro.air.ui.version4.activity.waterheater.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.waterheater.WHMenuAdapter;
import com.branoro.air.ui.version4.beans.Menu;

import java.util.ArrayList;

/**
 * One page of the water heater's bottom menu: a grid of its entries (WHMenuAdapter); a tap goes
 * to the host's listener.
 */
public class WHMenuFragment extends Fragment {

    public GridView myGridView;
    private ArrayList<Menu> mBeanList;
    private WHMenuAdapter.OnIconClickListener mListener;
    private WHMenuAdapter mAdapter;

    public static WHMenuFragment newInstance(ArrayList<Menu> menus) {
        WHMenuFragment fragment = new WHMenuFragment();
        fragment.setBeanList(menus);
        return fragment;
    }

    public void setBeanList(ArrayList<Menu> menus) {
        mBeanList = menus;
    }

    public void setOnClickListener(WHMenuAdapter.OnIconClickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wh_menu, container, false);
        myGridView = view.findViewById(R.id.gridView);
        // The list and listener are captured here; replacing them afterwards does not reach this
        // adapter.
        mAdapter = new WHMenuAdapter(getContext(), mBeanList, mListener);
        myGridView.setAdapter(mAdapter);
        return view;
    }

    /** Draws the entries again from their state and the device's status. */
    public void refresh() {
        // Null until onCreateView has run.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
