/*
 * Extends the seek bar to draw a percentage label above the thumb, four fixed tick labels below
 * the track and a two-part thumb decoration. Each draw first runs getTextLocation to build the
 * current label and its width. onDraw then lays out labels from a per-step width, based on the
 * view width less its RelativeLayout start and end margins, so it expects RelativeLayout
 * parameters. Progress p maps to (p + mMin) * 5 percent, so with mMin 6 progress 1 reads 35% and
 * 11 reads 85%.
 */
package com.branoro.air.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.UnitHelper;

public class CarrierDMSeekBar extends AppCompatSeekBar {

    private static final int ORIENTATION_BOTTOM = 2;
    private static final int ORIENTATION_TOP = 1;

    private Paint mPaint;
    private Paint circlePaint,bgPaint;
    private RectF rectF;
    private int mRulerWidth = 2;
    private Paint mTextPaint;
    private int mTextColor;
    private float mTextSize;
    private int mTextOrientation;
    private float mBarHeight;

    /**
     * Exclusive lower bound for the thumb label: progress 0 never gets a label above the thumb.
     */
    private int min = 0;

    /**
     * Upper bound for the label text and the number of tick positions walked below the track.
     */
    private int max = 11;

    /**
     * Offset added to progress before scaling by 5 to get the percent shown.
     */
    int mMin = 6;

    public CarrierDMSeekBar(Context context) {
        this(context, null);
    }

    public CarrierDMSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarrierDMSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mBarHeight = getResources().getDimension(R.dimen.height_33dp);

        mTextPaint = new Paint();
        mTextPaint.setColor(getResources().getColor(R.color.text_gray));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(2);
        mTextPaint.setTextSize(36);
        // Attributes are matched by their index within the DMSeekBar styleable; the orientation
        // entry sets ORIENTATION_TOP whatever its value.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DMSeekBar, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 3:
                    // 进度文字大小
                    mTextSize = a.getDimension(attr, 18f);
                    break;
                case 1:
                    // 进度文字颜色
                    mTextColor = a.getColor(attr, getResources().getColor(R.color.text_gray));
                    break;
                case 2:
                    // 进度文字方向
                    mTextOrientation = ORIENTATION_TOP;
                    break;
            }
        }
        a.recycle();

        // mPaint draws both the thumb label and the filled thumb parts, so the styled text colour
        // is also the fill colour.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setFakeBoldText(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#F2F2F2"));
        rectF = new RectF();


    }

    private float mTextWidth;
    private float mTextHeight;
    private float mTextBaseLineY;
    private String mText;

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        getTextLocation();


        RelativeLayout.LayoutParams p = null;
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            p = (RelativeLayout.LayoutParams) getLayoutParams();
        }

        // Float division, e.g. width 605, no margins, max 12 gives step about 50.42.
        float step = (getWidth() - p.getMarginStart() - p.getMarginEnd()) / (float) getMax();
        // Vertical reference half a bar height below the centre; the thumb label sits one bar
        // height plus 11.5 px above it and tick labels half a bar plus 2 px below it.
        float textY = getHeight() / 2f + mBarHeight / 2 - 0.5f;
        getThumb().getBounds();
        // Horizontal position is progress times step plus half the label width, e.g. step 50 and
        // progress 4 with a 40 px wide label give 220.
        float left = getProgress() * step + mTextWidth / 2;

        // Labels the thumb only for progress strictly above min and below getMax(); at 0 or at the
        // maximum nothing is drawn there.
        if (getMax() - 1 >= getProgress() && getProgress() > min) {
            canvas.drawText(mText, left, textY - mBarHeight - 11.5f, mPaint);
        }

        // Tick i stands for 30 + 5i percent; only i 1, 4, 7 and 11 (35, 50, 65, 85) pass the
        // checks below and get a label, centred on marginStart + i * step by subtracting half the
        // measured width of the text with its percent sign.
        for (int i = 1; i <= max; i++) {
            float x = p.getMarginStart() + i * step;
            // draw text

            String mText = (30 + i * 5) + "";
            float mTextY = mBarHeight / 2 + textY + 2;
            if (mText.equals("35"))  {

                Rect rect = new Rect();
                float textWidth = mTextPaint.measureText(mText + "%");
                mTextPaint.getTextBounds(mText, 0, mText.length(), rect);
                canvas.drawText(mText + "%", x - textWidth / 2, mTextY, mTextPaint);

            }
            if (mText.equals("50")) {
                Rect rect = new Rect();
                float textWidth = mTextPaint.measureText(mText + "%");
                mTextPaint.getTextBounds(mText, 0, mText.length(), rect);

                canvas.drawText(mText + "%", x - textWidth / 2, mTextY, mTextPaint);
            }
            if (mText.equals("65")) {
                Rect rect = new Rect();
                float textWidth = mTextPaint.measureText(mText + "%");
                mTextPaint.getTextBounds(mText, 0, mText.length(), rect);

                canvas.drawText(mText + "%", x - textWidth / 2, mTextY, mTextPaint);

            }
            if (mText.equals("85")) {
                Rect rect = new Rect();
                float textWidth = mTextPaint.measureText(mText + "%");
                mTextPaint.getTextBounds(mText, 0, mText.length(), rect);

                canvas.drawText(mText + "%", x - textWidth / 2, mTextY, mTextPaint);
            }

        }
        int l = getThumb().getBounds().left;
        int t = getThumb().getBounds().top;
        int r = getThumb().getBounds().right;
        int b = getThumb().getBounds().bottom;
        int thumbWidth = r - l;
        // Progress 0 and the maximum get no decoration; with integer division of the max, exactly
        // half (6 of 12) matches neither branch and also draws nothing.
        if (getProgress() > 0 && getProgress() != getMax()){
            if (getProgress() < getMax() / 2){
                // Lower half: fills the left half of the thumb bounds with mPaint and puts a 10 dp
                // white dot at the thumb centre.
                rectF.set(l,t,l + (thumbWidth) / 2,b);
                canvas.drawRoundRect(rectF,0,0,mPaint);
                canvas.drawCircle(l + (thumbWidth) / 2, t+(b-t)/2, UnitHelper.dp2px(getContext(),10), circlePaint);

            } else if (getProgress() > getMax() / 2){
                // Upper half: fills the right half with the light background paint, then draws a
                // 14 dp mPaint circle under a 10 dp white one, which leaves a coloured ring.
                rectF.set(l + (thumbWidth) / 2,t,r,b);
                canvas.drawRoundRect(rectF,0,0,bgPaint);

                canvas.drawCircle(l + (thumbWidth) / 2, t+(b-t)/2, UnitHelper.dp2px(getContext(),14), mPaint);
                canvas.drawCircle(l + (thumbWidth) / 2, t+(b-t)/2, UnitHelper.dp2px(getContext(),10), circlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A redraw is requested on every touch so the label and decoration are rebuilt from the
        // new progress while dragging.
        invalidate();
        return super.onTouchEvent(event);
    }




    private void getTextLocation() {
        // Outside min < progress <= max the text falls back to 35%, the same as progress 1;
        // progress 3 gives (3 + 6) * 5 = 45%.
        if (max >= getProgress() && getProgress() > min) {
            mText = (getProgress() + mMin) * 5 + "%";
        } else {
            mText = "35%";
        }

        Paint.FontMetrics metric = mPaint.getFontMetrics();

        mTextHeight = mPaint.descent() - mPaint.ascent();
        mTextWidth = mPaint.measureText(mText);

        mTextBaseLineY = (metric.descent - metric.ascent) / 2 + metric.descent + 100;

    }
}
