package com.branoro.air.ui.tools;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** A rounded background (fill, stroke) for a view; sizes in dp. */
public class ViewShapeUtil {

    public static class Builder {
        private final float mDensity;
        private int mFillColor;
        private int mStrokeColor;
        private int mStrokeWidth;
        private int mRadius;

        public Builder(Context context) {
            mDensity = context.getResources().getDisplayMetrics().density;
        }

        public Builder setFillColor(int color) {
            mFillColor = color;
            return this;
        }

        public Builder setStrokeColor(int color, int width) {
            mStrokeColor = color;
            mStrokeWidth = width;
            return this;
        }

        public Builder setRadius(int radius) {
            mRadius = radius;
            return this;
        }

        public void show(View view) {
            GradientDrawable d = new GradientDrawable();
            d.setColor(mFillColor);
            d.setCornerRadius(mRadius * mDensity);
            if (mStrokeWidth > 0) {
                d.setStroke(Math.round(mStrokeWidth * mDensity), mStrokeColor);
            }
            view.setBackground(d);
        }
    }
}
