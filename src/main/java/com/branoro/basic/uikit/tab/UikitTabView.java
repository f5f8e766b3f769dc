package com.branoro.basic.uikit.tab;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A tab's view: its text in the middle and an indicator under it. Both follow the tab's selected
 * state, so colour state lists on them show which tab is chosen.
 */
public class UikitTabView extends RelativeLayout {

    private final TextView mTabText;
    private final View mIndicator;

    public UikitTabView(Context context) {
        super(context);
        mTabText = new TextView(context);
        mTabText.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(mTabText, textParams);

        mIndicator = new View(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mIndicator, indicatorParams);
    }

    public void setText(CharSequence text) {
        mTabText.setText(text);
    }

    public TextView getTabText() {
        return mTabText;
    }

    public View getIndicator() {
        return mIndicator;
    }
}
