/*
 * Attaches shared click and long-click handlers to each item view as it is attached, and again to
 * the visible children whenever a listener is set. The handlers turn the view into its adapter
 * position and item id before calling the listener. onMeasure narrows the height spec when a
 * maximum height is set.
 */
package com.branoro.air.ui.component.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.component.recyclerView.protocol.IOnItemClickListener;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemLongClickListener;

/**
 * A RecyclerView that reports taps and long presses on its items with their adapter position, and
 * can be kept to a maximum height.
 */
public class BaseRecyclerView extends RecyclerView {

    private IOnItemClickListener onItemClickListener;
    private IOnItemLongClickListener onItemLongClickListener;
    private int maxHeight;

    private final OnClickListener itemClick = v -> {
        int position = getChildAdapterPosition(v);
        // NO_POSITION, as during pending adapter changes or for a row being removed, is ignored.
        if (onItemClickListener != null && position != NO_POSITION) {
            onItemClickListener.onItemClick(this, v, position, getChildItemId(v));
        }
    };

    private final OnLongClickListener itemLongClick = v -> {
        int position = getChildAdapterPosition(v);
        // Returns false when there is no listener or no position, so the long press is left
        // unhandled.
        return onItemLongClickListener != null && position != NO_POSITION
                && onItemLongClickListener.onItemLongClick(this, v, position, getChildItemId(v));
    };

    public BaseRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                bindItem(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    /**
     * These replace any click listeners the adapter set on the item's root view; a listener set to
     * null later leaves the handlers in place, but they then do nothing.
     */
    private void bindItem(View item) {
        if (onItemClickListener != null) {
            item.setOnClickListener(itemClick);
        }
        if (onItemLongClickListener != null) {
            item.setOnLongClickListener(itemLongClick);
        }
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        this.onItemClickListener = listener;
        // Views already on screen were attached before the listener existed, so they are bound
        // here.
        for (int i = 0; i < getChildCount(); i++) {
            bindItem(getChildAt(i));
        }
    }

    public void setOnItemLongClickListener(IOnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindItem(getChildAt(i));
        }
    }

    /** Caps the list's height at px pixels; 0 removes the cap. */
    public void setMaxHeight(int px) {
        this.maxHeight = px;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            int mode = MeasureSpec.getMode(heightSpec);
            int size = MeasureSpec.getSize(heightSpec);
            // Example with a 600 px cap: an AT_MOST 1000 spec becomes AT_MOST 600, EXACTLY 400
            // stays EXACTLY 400, and UNSPECIFIED becomes AT_MOST 600, so the list may still be
            // shorter than the cap.
            heightSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight),
                    mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
