/*
 * Draws an animated dot-and-line chart over 31 fixed x positions and 6 horizontal lines scaled to
 * the current range. setColumnValues stores new targets, keeps the old ones and starts a 400 ms
 * animator whose updates blend old into new and redraw. onDraw turns each blended value into a
 * height through mColumnUnit, clamps it to the plot height and joins consecutive positive points.
 * The x positions are fixed on the first draw from the width at that moment.
 */
package com.branoro.ai.aircondition.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.branoro.air.ui.tools.DensityUtil;

public class LineChartView extends View {
    boolean mIsTest = false; //是不是模拟测试
    int test = 0; //测试用id

    private static final int XANCHOR_COUNT = 31;
    private static final int Y_ANCHOR_COUNT = 6;

    private Paint mColumnPaint = new Paint();
    private Paint mDividingLinePaint = new Paint();
    private Paint mTextPaint = new Paint();

    private int mColumnWidth = 4;
    /**
     * Static, so its value is shared by every instance of the chart.
     */
    private static int COLUMN_RANGE = 10;
    private int mMaxColumnHeight = 130;
    /**
     * Pixels per data unit: with a 130 px plot and range 10 this is 13, so a value of 5 sits 65 px
     * above the baseline.
     */
    private float mColumnUnit;

    private int mPaddingH = 28;
    private int mPaddingV = 54;
    private int mLineInterval = 30;
    private int mVTextMargin = 8;
    private int mHTextMargin = 6;
    private int mTextSize = 14;

    private int mMonth;

    private int[] mXAnchors = new int[XANCHOR_COUNT];

    /**
     * Targets in effect before the latest setColumnValues; each animation starts from these.
     */
    private float[] mPreColumnValues = new float[XANCHOR_COUNT];
    /**
     * Values actually drawn; the animator rewrites all of them on every frame.
     */
    private float[] mStandColumnValues = new float[XANCHOR_COUNT];
    /**
     * Latest targets; each animation ends at these.
     */
    private float[] mColumnValues = new float[XANCHOR_COUNT];

    private float[] mColumnValuest = {150, 1230, 500, 1524, 751,
        1923, 635, 227, 1953, 2120, 333, 999};

    private float[] mColumnValuestt = {220, 1950, 2120, 333, 999,
        150, 1230, 500, 1524, 750, 1920, 630};

    private ValueAnimator mAnimator;

    /**
     * Set on the first draw, after which mXAnchors are not recomputed even if the width changes.
     */
    boolean mHasInit = false;
    boolean mIsFirstAnimate = true;

    public LineChartView(Context context) {
        super(context);
        initData();
        if(mIsTest) testAnim();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        if(mIsTest) testAnim();
    }

    private void testAnim() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                test++;
                if(test % 2 == 0){
                    setColumnRange(10);
                    setColumnValues(mColumnValuest);
                }
                else {
                    setColumnRange(20);
                    setColumnValues(mColumnValuestt);
                }
                LineChartView.this.postDelayed(this, 2000);
            }
        }, 2000);
    }

    private void initData() {
        //柱状图的属性
        mColumnWidth = DensityUtil.dip2px(getContext(), 2.85f);
        mColumnPaint.setAntiAlias(true);
        mColumnPaint.setColor(0xFFFFFFFF);

        //分割线的属性
        mDividingLinePaint.setAntiAlias(true);
        mDividingLinePaint.setColor(0x33FFFFFF);
        mDividingLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));

        //字体的属性
        mTextSize = DensityUtil.dip2px(getContext(), 11.5f);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(0x7FFFFFFF);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mPaddingH = DensityUtil.dip2px(getContext(), 15);
        mPaddingV = DensityUtil.dip2px(getContext(), 30);

        mVTextMargin = DensityUtil.dip2px(getContext(), 2);
        mHTextMargin = DensityUtil.dip2px(getContext(), 6);

        mMaxColumnHeight = DensityUtil.dip2px(getContext(), 130);  //y轴的长度
        mColumnUnit = mMaxColumnHeight / (float)COLUMN_RANGE;
        // Pixel gap between the 6 horizontal lines, which span the plot height in 5 gaps.
        mLineInterval = mMaxColumnHeight / (Y_ANCHOR_COUNT - 1); //y轴的间隔

        //初始化动画
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator updatedAnimation) {
                float val = (Float) updatedAnimation.getAnimatedValue();
                for (int i = 0; i < mColumnValues.length; i++) {
                    // Linear blend by the eased fraction: old 2, new 6 and fraction 0.5 give a
                    // drawn value of 4.
                    mStandColumnValues[i] = mPreColumnValues[i] + (mColumnValues[i] - mPreColumnValues[i]) * val;
                }
                LineChartView.this.invalidate();
            }
        });
        mAnimator.setDuration(400);
    }

    public void setColumnRange(int scope) {
        // Only rescales; nothing is redrawn until the next invalidate, such as the one in
        // setColumnValues.
        COLUMN_RANGE = scope;
        mColumnUnit = mMaxColumnHeight / (float)COLUMN_RANGE;
    }

    public void setMonth(int month) {
        mMonth = month;
        invalidate();
    }

    public void setColumnValues(float[] values) {
        // Saved before overwriting so the animation runs from the previous targets; a
        // still-running animation restarts from those, not from the values on screen.
        System.arraycopy(mColumnValues, 0, mPreColumnValues, 0, mColumnValues.length);
        // Copies at most 31 values; extra input is ignored and positions without input keep their
        // earlier targets.
        for(int i = 0; i < mColumnValues.length && i < values.length; i++) {
            mColumnValues[i] = values[i];
        }
        mAnimator.start();
        invalidate();
    }

    protected void onDraw(Canvas g) {
        super.onDraw(g);
        int width = getWidth();
        int height = getHeight();
        if(!mHasInit) { //格式化x轴
            mHasInit = true;
            // Integer division happens before the float conversion: width 330 with 15 px padding
            // gives 300 / 30 = 10 px between anchors.
            float avgX = (width - 2 * mPaddingH) / (XANCHOR_COUNT - 1);
            for(int i = 0; i < mXAnchors.length; i++) {
                mXAnchors[i] = (int)(mPaddingH + avgX * i);
            }
        }

        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for(int i = 0; i < Y_ANCHOR_COUNT; i++) { // 画 y 轴相关文字和分割线
            // The baseline is drawn brighter and gets no label.
            if(i == 0) {
                mDividingLinePaint.setColor(0x66FFFFFF);
            }
            else {
                mDividingLinePaint.setColor(0x33FFFFFF);
                mTextPaint.setColor(0x7FFFFFFF);
                // Integer labels of range / 5 times the line index: range 10 gives 2, 4, 6, 8, 10;
                // range 20 gives 4 up to 20.
                g.drawText(String.valueOf(COLUMN_RANGE / (Y_ANCHOR_COUNT - 1) * i),
                    width - mPaddingH,
                    height - mPaddingV - mLineInterval * i + mVTextMargin + mTextSize,
                    mTextPaint); // y轴右侧的数字
            }
            //分割线
            g.drawLine(mPaddingH, height - mPaddingV - mLineInterval * i,
                width - mPaddingH, height - mPaddingV - mLineInterval * i,
                mDividingLinePaint);
        }

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for(int i = 0; i < 4; i++) {  // x轴下面的数字
            mTextPaint.setColor(0xFFFFFFFF);
            // Four labels month.1, month.10, month.20 and month.30, placed at anchors 0, 9, 19 and
            // 29.
            String text = mMonth + "." + String.valueOf(i == 0 ? 1 : (i * 10));
            int xIndex = i == 0 ? 0 : (i * 10 - 1);
            g.drawText(text, mXAnchors[xIndex], height - mPaddingV + mHTextMargin + mTextSize, mTextPaint);
        }

        //各点及点之间的线
        for(int i = 0; i < mStandColumnValues.length; i++) {
            float heightRatio = mStandColumnValues[i] * mColumnUnit;
            // Values above the range are drawn on the top line; zero or negative values get no
            // dot.
            if(heightRatio > mMaxColumnHeight) heightRatio = mMaxColumnHeight;
            if(heightRatio > 0) {
                g.drawCircle(mXAnchors[i], height - mPaddingV - heightRatio, mColumnWidth, mColumnPaint);
            }
            // A segment needs both neighbours positive, so a non-positive value breaks the line.
            if(i > 0 && heightRatio > 0) {
                float preRatio = mStandColumnValues[i-1] * mColumnUnit;
                if(preRatio > mMaxColumnHeight) preRatio = mMaxColumnHeight;
                if(preRatio > 0) {
                    g.drawLine(mXAnchors[i-1], height - mPaddingV - preRatio,
                            mXAnchors[i], height - mPaddingV - heightRatio, mDividingLinePaint);
                }
            }
        }
    }
}
