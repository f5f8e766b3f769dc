package com.branoro.air.ui.tools;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Gives a view a plain rounded background drawn in code: a fill colour and corner radii in dp.
 */
public class ViewShapeUtil {

    public static class Builder {
        private final Context mContext;
        private int mFillColor;
        private final float[] mRadii = new float[8];

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setFillColor(int color) {
            mFillColor = color;
            return this;
        }

        /** The same radius (dp) on every corner. */
        public Builder setRadius(int radiusDp) {
            return setAroundRadius(radiusDp, radiusDp, radiusDp, radiusDp);
        }

        /** Radii (dp) from the top-left corner clockwise. */
        public Builder setAroundRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
            int[] corners = {topLeft, topRight, bottomRight, bottomLeft};
            for (int i = 0; i < 4; i++) {
                mRadii[2 * i] = mRadii[2 * i + 1] = UnitHelper.dp2px(mContext, corners[i]);
            }
            return this;
        }

        public void show(View view) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(mFillColor);
            drawable.setCornerRadii(mRadii);
            view.setBackground(drawable);
        }
    }
}
