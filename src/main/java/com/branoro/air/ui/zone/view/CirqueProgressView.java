package com.branoro.air.ui.zone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 270-degree ring showing a value between a start and an end; dragging along it changes the
 * value (reported while moving and at the end). The colour tells the mode: 0 cool, 1 heat, 2 auto,
 * 4 dry.
 */
public class CirqueProgressView extends View {

    public interface OnCirqueProgressChangeListener {
        void onChange(int startProgress, int endProgress, int currentProgress);

        void onChangeEnd(int startProgress, int endProgress, int currentProgress);

        boolean onChangeBefore();
    }

    private static final int[] COLORS = {0xFF2196F3, 0xFFFF7043, 0xFF66BB6A, 0xFF2196F3, 0xFFFFCA28};
    private static final float START_ANGLE = 135;
    private static final float SWEEP = 270;

    private final Paint mTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mStart = 0;
    private int mEnd = 100;
    private int mProgress;
    private OnCirqueProgressChangeListener mListener;

    public CirqueProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Paint p : new Paint[]{mTrack, mArc}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
        }
        mTrack.setColor(0x33FFFFFF);
        mArc.setColor(COLORS[0]);
    }

    public void setProgressRange(int start, int end) {
        mStart = start;
        mEnd = Math.max(end, start + 1);
        invalidate();
    }

    public void setProgress(int progress, boolean notify) {
        mProgress = Math.max(mStart, Math.min(mEnd, progress));
        invalidate();
        if (notify && mListener != null) {
            mListener.onChange(mStart, mEnd, mProgress);
        }
    }

    public void setCirqueColor(int color) {
        mArc.setColor(COLORS[Math.max(0, Math.min(COLORS.length - 1, color))]);
        invalidate();
    }

    public void setOnCirqueProgressChangeListener(OnCirqueProgressChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mArc.getStrokeWidth();
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mRect, START_ANGLE, SWEEP, false, mTrack);
        canvas.drawArc(mRect, START_ANGLE, SWEEP * (mProgress - mStart) / (mEnd - mStart), false, mArc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return mListener.onChangeBefore();
        }
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        float along = (float) ((angle - START_ANGLE + 720) % 360);
        if (along <= SWEEP) {
            mProgress = mStart + Math.round(along / SWEEP * (mEnd - mStart));
            invalidate();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mListener.onChangeEnd(mStart, mEnd, mProgress);
        } else {
            mListener.onChange(mStart, mEnd, mProgress);
        }
        return true;
    }
}
