package com.branoro.basic.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A see-through coloured cover with rounded corners, drawn over other views (the mask of
 * MaskFrameLayout).
 */
public class SemiTransparentView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public SemiTransparentView(Context context) {
        this(context, null);
    }

    public SemiTransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66000000);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Corner radius in px; a large value gives round ends. */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** Takes no room of its own unless told its size: it covers what its parent sizes it to. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
    }
}
