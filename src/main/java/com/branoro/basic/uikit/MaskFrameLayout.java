package com.branoro.basic.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A FrameLayout that can lay a see-through mask over its content; the mask takes the taps, which
 * go to its own listener instead of the content.
 */
public class MaskFrameLayout extends FrameLayout {

    private final SemiTransparentView mMask;
    private View.OnClickListener mMaskListener;

    public MaskFrameLayout(Context context) {
        this(context, null);
    }

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMask = new SemiTransparentView(context);
        mMask.setClickable(true);
        mMask.setOnClickListener(v -> {
            if (mMaskListener != null) {
                mMaskListener.onClick(v);
            }
        });
        mMask.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showMask() {
        if (mMask.getParent() == null) {
            addView(mMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mMask.bringToFront();
        mMask.setVisibility(VISIBLE);
    }

    public void hideMask() {
        mMask.setVisibility(GONE);
    }

    public void setMaskOnClickListener(View.OnClickListener listener) {
        mMaskListener = listener;
    }

    public void setMaskColorRes(int colorRes) {
        mMask.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setSemiTransparentViewRadius(int radius) {
        mMask.setRadius(radius);
    }
}
