/*
 * A RecyclerView subclass that replaces only touch interception. It records each event's
 * coordinates, logs the decision and returns false for every event. RecyclerView's own
 * interception logic is never invoked, so the list never claims a gesture from its children at
 * this stage.
 */
package com.branoro.air.ui.component.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.util.L;

public class MyProgress extends RecyclerView {

    private static final String TAG = "MyProgress";

    private float xLast;
    private float yLast;

    private int mLastXIntercept;
    private int mLastYIntercept;

    public MyProgress(Context context) {
        this(context, null);
    }

    public MyProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        boolean isIntercept = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastXIntercept = x;
                mLastYIntercept = y;
                isIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The travel compared here is measured from the previous event, not from
                // ACTION_DOWN, because the stored coordinates are overwritten at the end of every
                // call. Either outcome leaves isIntercept false.
                if (Math.abs(x - mLastXIntercept) < Math.abs(y - mLastYIntercept)) {
                    isIntercept = false;
                }
                break;
        }
        L.i(TAG, "onInterceptTouchEvent: isIntercept：" + isIntercept);
        xLast = mLastXIntercept;
        yLast = mLastYIntercept;
        mLastXIntercept = x;
        mLastYIntercept = y;
        return isIntercept;
    }
}
