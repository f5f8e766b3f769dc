/*
 * On every layout pass, detaches all views and re-lays every item from position 0, measuring each
 * one with its margins and decorations. Items are placed left to right in rows. No scrolling is
 * handled and nothing is left unbound, so each item gets a view in every pass.
 */
package com.branoro.basic.uikit;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Lays items out in rows, left to right, starting a new row when the next item does not fit. */
public class WaterfallFlowLayoutManager extends RecyclerView.LayoutManager {

    public WaterfallFlowLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets a wrap-content RecyclerView take the height of the rows laid out here.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft(), top = getPaddingTop(), rowHeight = 0;
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps when the item would pass the right edge, unless it is first in its row, so an
            // oversized item takes its own row. For example, with width 300 and three 120 px
            // items, the third wraps down by the row height.
            if (left + w > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            left += w;
            // A row is as tall as its tallest item, and the next row starts below that.
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
