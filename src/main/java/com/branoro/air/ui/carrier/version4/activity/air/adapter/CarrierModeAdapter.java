/*
 * Adapts a list of ModeBean items to icon-and-label tiles: onCreateViewHolder inflates one item
 * layout per holder, and bindDataFully paints the tile from the bean's label resource and enable
 * flag.
 */
package com.branoro.air.ui.carrier.version4.activity.air.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.version4.activity.air.adapter.ModeBean;

public class CarrierModeAdapter extends BaseAdapter<ModeBean, CarrierModeAdapter.ItemViewHolder> {

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because the list
        // attaches item views itself.
        View view = getLayoutInflater(parent).inflate(R.layout.item_ac_mode_layout, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends BaseViewHolder<ModeBean> {

        private ImageView mImg;
        private TextView mText;
        private View mContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            mText = itemView.findViewById(R.id.txt);
            mContainer = itemView.findViewById(R.id.container);
        }

        @Override
        public void bindDataFully(ModeBean data, int layoutPosition, int itemViewType) {
            // The bean holds a string resource id, resolved through the view's context at bind
            // time.
            mText.setText(mText.getContext().getResources().getString(data.getFlagRes()));
            // Both branches set the image, text color and background, so a recycled holder keeps
            // nothing of its previous item: enabled tiles get the enabled image, dark text and the
            // selected background, and disabled ones get the disabled image, white text and no
            // background.
            if(data.isEnable()) {
                mImg.setImageResource(data.getEnableImgRes());
                mText.setTextColor(Color.parseColor("#152C73"));
                mContainer.setBackground(mContainer.getContext().getDrawable(R.drawable.ac_mode_item_sel));
            } else {
                mImg.setImageResource(data.getDisableImgRes());
                mText.setTextColor(Color.WHITE);
                mContainer.setBackground(null);
            }
        }

        /**
         * Left empty, so a bind with a diff bundle changes nothing and only a full bind updates
         * the tile.
         */
        @Override
        public void bindDiffData(ModeBean data, Bundle diff, int layoutPosition, int itemViewType) {

        }
    }
}
