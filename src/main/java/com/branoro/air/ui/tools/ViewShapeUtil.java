package com.branoro.air.ui.tools;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Gives a view a rounded, outlined background. */
public class ViewShapeUtil {

    public static class Builder {
        private final GradientDrawable mDrawable = new GradientDrawable();

        public Builder(Context context) {
        }

        public Builder setRadius(int radius) {
            mDrawable.setCornerRadius(radius);
            return this;
        }

        public Builder setStrokeColor(int color, int width) {
            mDrawable.setStroke(width, color);
            return this;
        }

        public void show(View view) {
            view.setBackground(mDrawable);
        }
    }
}
