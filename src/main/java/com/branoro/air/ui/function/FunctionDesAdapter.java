/*
 * Inflates one card layout per item and fills its icon, title and text from a FunctionDesBean.
 * Three optional resource ids, read at bind time, override the background and the two text colours
 * when they are non-zero. Diff binds simply rebind the whole card.
 */
package com.branoro.air.ui.function;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;

/**
 * The cards of a function description list; the card background and text colours can be set for
 * a dark page.
 */
public class FunctionDesAdapter extends BaseAdapter<FunctionDesBean, FunctionDesAdapter.ItemViewHolder> {

    /**
     * 0 means keep the layout's own value. Set these before the items are bound, because cards
     * already on screen keep what they had until they are bound again.
     */
    private int mItemBgRes;
    private int mTitleTextColorRes;
    private int mContentTextColorRes;

    public void setItemBgRes(int itemBgRes) {
        mItemBgRes = itemBgRes;
    }

    public void setTitleTextColorRes(int titleTextColorRes) {
        mTitleTextColorRes = titleTextColorRes;
    }

    public void setContentTextColorRes(int contentTextColorRes) {
        mContentTextColorRes = contentTextColorRes;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(getLayoutInflater(parent).inflate(R.layout.function_des_item_layout, parent, false));
    }

    public class ItemViewHolder extends BaseViewHolder<FunctionDesBean> {
        private final ImageView mIcon;
        private final TextView mTitle;
        private final TextView mContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mTitle = itemView.findViewById(R.id.title);
            mContent = itemView.findViewById(R.id.content);
        }

        @Override
        public void bindDataFully(FunctionDesBean data, int position, int itemCount) {
            mIcon.setImageResource(data.getIconRes());
            mTitle.setText(data.getTitle());
            mContent.setText(data.getContent());
            if (mItemBgRes != 0) {
                itemView.setBackgroundResource(mItemBgRes);
            }
            if (mTitleTextColorRes != 0) {
                // getColor turns the colour resource id into the ARGB value that setTextColor
                // needs; passing the id itself would be read as a colour.
                mTitle.setTextColor(itemView.getResources().getColor(mTitleTextColorRes));
            }
            if (mContentTextColorRes != 0) {
                mContent.setTextColor(itemView.getResources().getColor(mContentTextColorRes));
            }
        }

        @Override
        public void bindDiffData(FunctionDesBean data, Bundle diff, int position, int itemCount) {
            // The diff Bundle is not read, so a payload bind refills the whole card just like a
            // full bind.
            bindDataFully(data, position, itemCount);
        }
    }
}
