package com.branoro.air.ui.version4.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.view.utils.BitmapUtils;

/**
 * A half-circle dial: the track from the left end over the top to the right end, filled up to the
 * progress, with a thumb at its end. Dragging the thumb changes the progress within the range;
 * the listener hears each step and the end of the drag, and may refuse the drag before it starts.
 */
public class CirqueProgressView extends View {

    public interface OnCirqueProgressChangeListener {
        void onChange(int min, int max, int progress);

        void onChangeEnd(int min, int max, int progress);

        /** Whether a drag may start. */
        boolean onChangeBefore();
    }

    private static final float START_ANGLE = 180;
    private static final float SWEEP_ANGLE = 180;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Bitmap mThumb;
    private OnCirqueProgressChangeListener mListener;
    private int mMin;
    private int mMax = 100;
    private int mProgress;

    public CirqueProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{mTrackPaint, mProgressPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        mTrackPaint.setColor(0x55FFFFFF);
        mProgressPaint.setColor(Color.WHITE);
        mThumb = BitmapUtils.getBitmap(context, R.drawable.wh_cirque_thumb);
    }

    public void setOnCirqueProgressChangeListener(OnCirqueProgressChangeListener listener) {
        mListener = listener;
    }

    public void setProgressRange(int min, int max) {
        mMin = min;
        mMax = max;
        setProgress(mProgress, false);
    }

    /** The progress, kept within the range; notify tells the listener (onChange). */
    public void setProgress(int progress, boolean notify) {
        mProgress = Math.max(mMin, Math.min(mMax, progress));
        invalidate();
        if (notify && mListener != null) {
            mListener.onChange(mMin, mMax, mProgress);
        }
    }

    private float fraction() {
        return mMax > mMin ? (mProgress - mMin) / (float) (mMax - mMin) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(mThumb.getWidth(), mThumb.getHeight()) / 2f + mTrackPaint.getStrokeWidth();
        float radius = Math.min(getWidth() / 2f, getHeight()) - inset;
        float cx = getWidth() / 2f, cy = inset + radius;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE, false, mTrackPaint);
        float angle = START_ANGLE + SWEEP_ANGLE * fraction();
        canvas.drawArc(mOval, START_ANGLE, angle - START_ANGLE, false, mProgressPaint);
        double rad = Math.toRadians(angle);
        canvas.drawBitmap(mThumb, (float) (cx + radius * Math.cos(rad)) - mThumb.getWidth() / 2f,
                (float) (cy + radius * Math.sin(rad)) - mThumb.getHeight() / 2f, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null && !mListener.onChangeBefore()) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touch point is the first step
            case MotionEvent.ACTION_MOVE:
                int progress = progressAt(event.getX(), event.getY());
                if (progress != mProgress) {
                    setProgress(progress, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onChangeEnd(mMin, mMax, mProgress);
                }
                return true;
            default:
                return true;
        }
    }

    /** The progress of the track point nearest the touch; below the track: the nearer end. */
    private int progressAt(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - mOval.centerY(), x - mOval.centerX()));
        float along = (angle - START_ANGLE + 720) % 360;
        if (along > SWEEP_ANGLE) {
            along = along > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        return mMin + Math.round(along / SWEEP_ANGLE * (mMax - mMin));
    }
}
