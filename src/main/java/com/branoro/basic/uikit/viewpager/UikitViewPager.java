/*
 * While mCanPageScroll is false, both touch methods return false without calling ViewPager. Drags
 * then neither intercept children's touches nor turn pages, but setCurrentItem still changes the
 * page.
 */
package com.branoro.basic.uikit.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class UikitViewPager extends ViewPager {

    private boolean mCanPageScroll = true;

    public UikitViewPager(Context context) {
        super(context);
    }

    public UikitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanPageScroll(boolean canPageScroll) {
        mCanPageScroll = canPageScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the super call entirely, so ViewPager sees none of these events.
        return mCanPageScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanPageScroll && super.onTouchEvent(ev);
    }
}
