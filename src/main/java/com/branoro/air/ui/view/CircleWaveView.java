/*
 * Draws WAVES rings spread evenly over one animation cycle. The animator runs from 0 to 1 every
 * 2.4 s and repeats forever. Each update stores the phase and redraws, and onDraw turns each
 * ring's share of the phase into its radius and its fade. Nothing is drawn while the animator is
 * not started, which is why stopAnimatorSet clears the view.
 */
package com.branoro.air.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** Circles that grow from the middle and fade, one after another, while the animation runs. */
public class CircleWaveView extends View {

    private static final int WAVES = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mPhase;

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF4F93FF);
        mAnimator.setDuration(2400);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(a -> {
            mPhase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void setWaveColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void startAnimatorSet() {
        // Calling start again would restart the cycle from 0 and make the rings jump.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stopAnimatorSet() {
        mAnimator.cancel();
        mPhase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling keeps the endlessly repeating animator from going on invalidating a view that
        // is no longer attached.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mAnimator.isStarted()) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // The base alpha is saved and restored after the loop, so the per-ring fades do not pile
        // up on the shared paint from frame to frame.
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < WAVES; i++) {
            // With a phase of 0.5 and three waves, f is 0.5, 0.83 and 0.17. The 0.83 ring is near
            // full radius and almost transparent.
            float f = (mPhase + i / (float) WAVES) % 1f;
            mPaint.setAlpha((int) (alpha * (1f - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, mPaint);
        }
        mPaint.setAlpha(alpha);
    }
}
