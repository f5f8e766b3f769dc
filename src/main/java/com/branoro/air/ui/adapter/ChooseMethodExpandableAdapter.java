/*
 * Adapts ChooseMethodGroupBean groups and their ChooseMethodChildBean children to an expandable
 * list: group rows show a title, child rows a title and icon. Tapping a child row reports the
 * child's id to the listener given at construction. Item ids come straight from the beans.
 */
package com.branoro.air.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.beans.ChooseMethodChildBean;
import com.branoro.air.ui.beans.ChooseMethodGroupBean;

import java.util.List;

/** The add-device list: groups of device kinds; a tap on a kind hands its id on. */
public class ChooseMethodExpandableAdapter extends BaseExpandableListAdapter {

    public interface OnChildClickListener {
        void onClick(int childId);
    }

    private final Context mContext;
    private final List<ChooseMethodGroupBean> mGroups;
    private final OnChildClickListener mListener;

    public ChooseMethodExpandableAdapter(Context context, List<ChooseMethodGroupBean> groups, OnChildClickListener listener) {
        mContext = context;
        mGroups = groups;
        // The listener is called without a null check, so it must not be null.
        mListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's children list must not be null.
        return mGroups.get(groupPosition).children.size();
    }

    @Override
    public ChooseMethodGroupBean getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public ChooseMethodChildBean getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mGroups.get(groupPosition).groupId;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are declared stable, so each groupId and each child id must be unique and
        // unchanging, or the list can mix up expanded state across updates.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_method_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group)).setText(getGroup(groupPosition).title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_method_child, parent, false);
        }
        ChooseMethodChildBean child = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(child.title);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(child.iconRes);
        // The listener is set again on each bind, capturing this child, so a recycled row reports
        // the kind it now shows; the row takes the tap itself, so taps arrive here rather than
        // through the list's own child-click callback.
        convertView.setOnClickListener(v -> mListener.onClick(child.id));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
