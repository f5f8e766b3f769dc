package com.branoro.basic.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A FrameLayout that can lay a see-through mask over its content. While the mask shows, it takes
 * every tap, so the content below cannot be used, and hands the tap to the mask click listener.
 */
public class MaskFrameLayout extends FrameLayout {

    private final SemiTransparentView mask;
    private View.OnClickListener maskOnClickListener;

    public MaskFrameLayout(Context context) {
        this(context, null);
    }

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mask = new SemiTransparentView(context);
        mask.setVisibility(GONE);
        mask.setClickable(true);
        mask.setOnClickListener(v -> {
            if (maskOnClickListener != null) {
                maskOnClickListener.onClick(v);
            }
        });
        addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame takes the size of what it masks; the mask then covers exactly that.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mask.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void showMask() {
        // Children inflated from XML come after the mask; keep the mask on top.
        if (indexOfChild(mask) != getChildCount() - 1) {
            bringChildToFront(mask);
        }
        mask.setVisibility(VISIBLE);
    }

    public void hideMask() {
        mask.setVisibility(GONE);
    }

    public void setMaskOnClickListener(View.OnClickListener listener) {
        this.maskOnClickListener = listener;
    }

    public void setMaskColorRes(int colorRes) {
        mask.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setSemiTransparentViewRadius(int radius) {
        mask.setRadius(radius);
    }
}
