package com.branoro.basic.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A see-through cover with rounded corners, drawn over what it masks. */
public class SemiTransparentView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mRadius;

    public SemiTransparentView(Context context) {
        this(context, null);
    }

    public SemiTransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x80000000);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }
}
