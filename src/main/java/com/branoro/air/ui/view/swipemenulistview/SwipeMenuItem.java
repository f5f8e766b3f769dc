/*
 * Holds one button's settings for SwipeMenuListView, which reads the package-private fields
 * directly. The background becomes the ImageView's image, the width its layout width in pixels,
 * and the margins its layout margins.
 */
package com.branoro.air.ui.view.swipemenulistview;

import android.content.Context;

/** One button of a row's menu: its background, width and margins. */
public class SwipeMenuItem {

    int background;
    int width;
    /**
     * The margins are kept in left, top, right, bottom order.
     */
    final int[] margins = new int[4];

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(int drawableRes) {
        background = drawableRes;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
    }
}
