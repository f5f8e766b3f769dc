/*
 * Reserves space under every row, the last included, and paints it with one colour before the rows
 * are drawn.
 */
package com.branoro.air.ui.component.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the colour below each row of a vertical list; its height is in dp.
 */
public class RecyclerviewDrawItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public RecyclerviewDrawItemDecoration(Context context, int colorRes, int heightDp) {
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        // dp to pixels, rounded: 1 dp at density 2.75 gives 2.75, so 3 px.
        mHeight = Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached child views are painted, that is the rows currently laid out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Spans the list's width inside its left and right padding, from the row's bottom down
            // by the reserved height.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + mHeight, mPaint);
        }
    }
}
