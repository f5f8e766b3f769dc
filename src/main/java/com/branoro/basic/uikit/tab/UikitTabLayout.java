package com.branoro.basic.uikit.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose tabs are UikitTabViews.
 */
public class UikitTabLayout extends TabLayout {

    public UikitTabLayout(Context context) {
        super(context);
    }

    public UikitTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a tab showing tabView; the first tab added is selected. */
    public void addTab(UikitTabView tabView) {
        addTab(newTab().setCustomView(tabView));
    }
}
