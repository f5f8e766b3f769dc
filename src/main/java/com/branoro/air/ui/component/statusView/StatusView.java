package com.branoro.air.ui.component.statusView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows one of four layouts in a container, by a code: 404 the custom one, -1 the empty one, 0 the
 * loading one, 403 the error one.
 */
public class StatusView {

    private final Context mContext;
    private final int[] mLayouts = new int[4];
    private final View[] mViews = new View[4];

    public StatusView(Context context) {
        mContext = context;
    }

    public void setCustomView(int layout) {
        mLayouts[0] = layout;
    }

    public void setEmptyView(int layout) {
        mLayouts[1] = layout;
    }

    public void setLoadingView(int layout) {
        mLayouts[2] = layout;
    }

    public void setErrorView(int layout) {
        mLayouts[3] = layout;
    }

    /** Inflates the layouts into the container, the custom one showing. */
    public void showAt(View container) {
        ViewGroup group = (ViewGroup) container;
        for (int i = 0; i < 4; i++) {
            if (mLayouts[i] != 0) {
                mViews[i] = LayoutInflater.from(mContext).inflate(mLayouts[i], group, false);
                group.addView(mViews[i]);
            }
        }
        react(404);
    }

    public View getCustomeView() {
        return mViews[0];
    }

    public View getEmptyView() {
        return mViews[1];
    }

    public View getLoadingView() {
        return mViews[2];
    }

    public View getErrorView() {
        return mViews[3];
    }

    public void react(int code) {
        int shown = code == 404 ? 0 : code == -1 ? 1 : code == 0 ? 2 : code == 403 ? 3 : -1;
        for (int i = 0; i < 4; i++) {
            if (mViews[i] != null) {
                mViews[i].setVisibility(i == shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
