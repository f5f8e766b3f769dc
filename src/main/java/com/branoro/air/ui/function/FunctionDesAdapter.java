package com.branoro.air.ui.function;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;

/** The rows of a function description list: icon, title and text, in the screen's colours. */
public class FunctionDesAdapter extends BaseAdapter<FunctionDesBean, FunctionDesAdapter.ItemViewHolder> {

    private int mItemBgRes;
    private int mTitleColorRes;
    private int mContentColorRes;

    public void setItemBgRes(int res) {
        mItemBgRes = res;
    }

    public void setTitleTextColorRes(int res) {
        mTitleColorRes = res;
    }

    public void setContentTextColorRes(int res) {
        mContentColorRes = res;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(getLayoutInflater(parent).inflate(R.layout.widget_function_des_item_layout, parent, false));
    }

    class ItemViewHolder extends BaseViewHolder<FunctionDesBean> {
        private final ImageView icon;
        private final TextView title;
        private final TextView content;

        ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void bindDataFully(FunctionDesBean data, int position, int itemCount) {
            if (mItemBgRes != 0) {
                itemView.setBackgroundResource(mItemBgRes);
            }
            icon.setImageResource(data.icon);
            title.setText(data.title);
            content.setText(data.content);
            if (mTitleColorRes != 0) {
                title.setTextColor(ContextCompat.getColor(itemView.getContext(), mTitleColorRes));
            }
            if (mContentColorRes != 0) {
                content.setTextColor(ContextCompat.getColor(itemView.getContext(), mContentColorRes));
            }
        }

        @Override
        public void bindDiffData(FunctionDesBean data, Bundle payload, int position, int itemCount) {
            bindDataFully(data, position, itemCount);
        }
    }
}
