package com.branoro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branoro.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the current item in the middle, its neighbours above and below; a tap above
 * the middle turns it back one item, below it forward one (round when cyclic).
 */
public class WheelView extends View {

    private AbstractWheelTextAdapter mAdapter;
    private int mCurrent;
    private int mVisibleItems = 3;
    private boolean mCyclic;
    private final List<OnWheelChangedListener> mListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        index = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        if (index != mCurrent) {
            int old = mCurrent;
            mCurrent = index;
            invalidate();
            for (OnWheelChangedListener l : new ArrayList<>(mListeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setCurrentItem(mCurrent + (event.getY() < getHeight() / 2f ? -1 : 1));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        float rowHeight = getHeight() / (float) mVisibleItems;
        for (int row = 0; row < mVisibleItems; row++) {
            int index = mCurrent + row - mVisibleItems / 2;
            if (mCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            boolean current = index == mCurrent;
            mPaint.setColor(current ? mAdapter.textColor : mAdapter.unselectedTextColor);
            mPaint.setTextSize((current ? mAdapter.textSize : mAdapter.unselectedTextSize) * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(String.valueOf(mAdapter.itemText(index)), getWidth() / 2f, rowHeight * row + rowHeight / 2 + mPaint.getTextSize() / 3, mPaint);
        }
    }
}
