package com.branoro.air.ui.tools;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Gives a view a rounded rectangle background drawn from code: fill, corner radii (dp) and a
 * stroke (dp).
 */
public class ViewShapeUtil {

    public static class Builder {
        private final Context mContext;
        private int mFillColor;
        private int mStrokeColor;
        private int mStrokeWidth;
        // top-left, top-right, bottom-right, bottom-left
        private final int[] mRadii = new int[4];

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setFillColor(int color) {
            mFillColor = color;
            return this;
        }

        public Builder setStrokeColor(int color, int widthDp) {
            mStrokeColor = color;
            mStrokeWidth = widthDp;
            return this;
        }

        public Builder setRadius(int radius) {
            return setAroundRadius(radius, radius, radius, radius);
        }

        public Builder setAroundRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
            mRadii[0] = topLeft;
            mRadii[1] = topRight;
            mRadii[2] = bottomRight;
            mRadii[3] = bottomLeft;
            return this;
        }

        public void show(View view) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(mFillColor);
            float[] radii = new float[8];
            for (int i = 0; i < 4; i++) {
                radii[2 * i] = radii[2 * i + 1] = UnitHelper.dp2px(mContext, mRadii[i]);
            }
            drawable.setCornerRadii(radii);
            if (mStrokeWidth > 0) {
                drawable.setStroke(UnitHelper.dp2px(mContext, mStrokeWidth), mStrokeColor);
            }
            view.setBackground(drawable);
        }
    }
}
