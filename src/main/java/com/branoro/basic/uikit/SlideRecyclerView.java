/*
 * Tracks the row under the finger and at most one open row. onInterceptTouchEvent records the down
 * point and claims the gesture once a mostly horizontal drag passes 20 px. onTouchEvent then
 * scrolls that row's content by the drag distance, clamped to its menu width, and on release snaps
 * it fully open or closed.
 */
package com.branoro.basic.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows slide left to show the menu laid out past their right edge (the row
 * is a horizontal layout wider than the list); closeMenu slides the open row back.
 */
public class SlideRecyclerView extends RecyclerView {

    private View mOpenItem;
    private View mTouchItem;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The menu width is the width of the row's last child. A row with fewer than two children
     * counts as having no menu, gives 0, and so never slides.
     */
    private static int menuWidth(View item) {
        if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 1) {
            ViewGroup row = (ViewGroup) item;
            return row.getChildAt(row.getChildCount() - 1).getWidth();
        }
        return 0;
    }

    /**
     * A swipe needs a touched row, no vertical list drag in progress, and a horizontal move over
     * 20 px that exceeds the vertical one. For example, dx 30 with dy 10 starts a swipe, while dx
     * 15 does not.
     */
    private boolean startsSwipe(MotionEvent e) {
        float dx = Math.abs(e.getX() - mDownX);
        return mTouchItem != null && getScrollState() != SCROLL_STATE_DRAGGING
                && dx > 20 && dx > Math.abs(e.getY() - mDownY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = e.getX();
            mDownY = e.getY();
            mSwiping = false;
            mTouchItem = findChildViewUnder(e.getX(), e.getY());
            // Touching anywhere other than the open row closes it first, which keeps at most one
            // row open.
            if (mOpenItem != null && mOpenItem != mTouchItem) {
                closeMenu();
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && startsSwipe(e)) {
            mSwiping = true;
            // Returning true takes the rest of the gesture away from the row's children.
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Checked again here for move events that arrive without passing through the intercept
        // branch.
        if (!mSwiping && e.getAction() == MotionEvent.ACTION_MOVE && startsSwipe(e)) {
            mSwiping = true;
        }
        if (mSwiping && mTouchItem != null && (e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_UP)) {
            int width = menuWidth(mTouchItem);
            // Dragging left by d px scrolls the row by d, clamped to 0 through the menu width.
            // With a 200 px menu, a 250 px drag gives 200, and a rightward drag gives 0.
            int x = (int) Math.max(0, Math.min(width, mDownX - e.getX()));
            if (e.getAction() == MotionEvent.ACTION_UP) {
                // Release snaps open past half the menu. With width 200, x 120 opens to 200 and
                // records the row as open; x 80 closes to 0 and clears it.
                x = x > width / 2 ? width : 0;
                mOpenItem = x > 0 ? mTouchItem : null;
            }
            mTouchItem.scrollTo(x, 0);
            return true;
        }
        return super.onTouchEvent(e);
    }

    public void closeMenu() {
        if (mOpenItem != null) {
            mOpenItem.scrollTo(0, 0);
            mOpenItem = null;
        }
    }
}
