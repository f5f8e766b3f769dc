package com.branoro.air.ui.component.statusView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches a container between its own content and alternative layouts: react(1) shows the
 * content, react(-1) the empty view, 0 the loading view, 403 the error view and 404 the custom
 * view. The layouts are added to the container given to showAt, hidden until chosen.
 */
public class StatusView {

    public static final int EMPTY = -1;
    public static final int LOADING = 0;
    public static final int CONTENT = 1;
    public static final int ERROR = 403;
    public static final int CUSTOM = 404;

    private final Context context;
    private final int[] codes = {EMPTY, LOADING, ERROR, CUSTOM};
    private final int[] layouts = new int[codes.length];
    private final View[] views = new View[codes.length];
    private final List<View> content = new ArrayList<>();
    private ViewGroup host;

    public StatusView(Context context) {
        this.context = context;
    }

    public void setEmptyView(int layout) {
        setLayout(EMPTY, layout);
    }

    public void setLoadingView(int layout) {
        setLayout(LOADING, layout);
    }

    public void setErrorView(int layout) {
        setLayout(ERROR, layout);
    }

    public void setCustomView(int layout) {
        setLayout(CUSTOM, layout);
    }

    public View getEmptyView() {
        return views[slot(EMPTY)];
    }

    public View getLoadingView() {
        return views[slot(LOADING)];
    }

    public View getErrorView() {
        return views[slot(ERROR)];
    }

    public View getCustomeView() {
        return views[slot(CUSTOM)];
    }

    /**
     * Puts the layouts into the container (or, for a view that is no container, into its parent,
     * with the view itself as the content). What the container already holds is the content.
     */
    public void showAt(View view) {
        content.clear();
        if (view instanceof ViewGroup) {
            host = (ViewGroup) view;
            for (int i = 0; i < host.getChildCount(); i++) {
                content.add(host.getChildAt(i));
            }
        } else {
            host = (ViewGroup) view.getParent();
            content.add(view);
        }
        for (int i = 0; i < codes.length; i++) {
            inflate(i);
        }
    }

    /** Shows the view for the code and hides the others; unknown codes change nothing. */
    public void react(int code) {
        if (code != CONTENT && slot(code) < 0) {
            return;
        }
        for (View v : content) {
            v.setVisibility(code == CONTENT ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < codes.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(codes[i] == code ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setLayout(int code, int layout) {
        int i = slot(code);
        if (views[i] != null && host != null) {
            host.removeView(views[i]);
        }
        views[i] = null;
        layouts[i] = layout;
        if (host != null) {
            inflate(i);
        }
    }

    private void inflate(int i) {
        if (layouts[i] == 0 || views[i] != null) {
            return;
        }
        views[i] = LayoutInflater.from(context).inflate(layouts[i], host, false);
        views[i].setVisibility(View.GONE);
        host.addView(views[i]);
    }

    private int slot(int code) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                return i;
            }
        }
        return -1;
    }
}
