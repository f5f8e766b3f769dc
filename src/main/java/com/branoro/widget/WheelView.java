/*
 * A drag moves the rows through scrollRows, which keeps the pixel offset within half a row by
 * stepping currentItem and telling listeners of each step. On release, fling or snap starts the
 * Scroller at y 0, and computeScroll feeds each frame's change in y back through scrollRows, so
 * dragging and animation share a single path. When a fling ends, snap settles whatever offset is
 * left. onDraw paints the rows around currentItem shifted by offset, then the divider lines and
 * the optional shades. The adapter supplies item count, labels, row height and text style.
 */
package com.branoro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.branoro.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It draws the current item in the middle with the visible items around it,
 * scrolls when dragged (in onTouchEvent, so an OnTouchListener that consumes the events locks it),
 * flings, and settles on an item. Every change of the current item goes to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Length in milliseconds of the settle animation started by snap.
     */
    private static final int SNAP_DURATION = 200;

    private AbstractWheelTextAdapter adapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Index of the item in the middle; kept within 0..count-1 by setViewAdapter, setCurrentItem
     * and scrollRows.
     */
    private int currentItem;
    /**
     * Rows the measured height holds; setVisibleItems keeps it at least 1.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean needShadows = true;

    /** Pixels the rows are moved from their resting place; positive means moved down. */
    private int offset;
    private float lastTouchY;
    /**
     * The Scroller's y at the previous frame. fling and snap reset it to 0 because they start the
     * Scroller at 0, so y minus this value is the step to apply.
     */
    private int lastScrollerY;
    private final Scroller scroller;
    /**
     * Obtained on the first touch event of a gesture and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    /**
     * Speeds in pixels per second, scaled for the screen; a release slower than the minimum snaps
     * instead of flinging, and the maximum caps the tracked speed.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gets a new gradient shader for each shade on every draw.
     */
    private final Paint shadePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Stops any motion and clamps the current item to the new adapter's range without calling the
     * listeners; for example, item 8 with a new 5-item adapter becomes 4.
     */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        offset = 0;
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        requestLayout();
        invalidate();
    }

    /**
     * requestLayout is needed because the measured height is visibleItems times the row height.
     */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /**
     * Only a redraw is needed, since onMeasure does not read cyclic.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Turns the fading shades at the top and bottom on or off. */
    public void setNeedShadows(boolean needShadows) {
        this.needShadows = needShadows;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once. An index out of range wraps round on a cyclic wheel and is held
     * to the first or last item otherwise. Listeners are told when the item changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scroller.forceFinished(true);
        offset = 0;
        // With 10 items, a cyclic wheel turns -1 into 9 and 12 into 2, while a non-cyclic wheel
        // turns 12 into 9.
        changeCurrent(cyclic ? Math.floorMod(index, count) : Math.max(0, Math.min(index, count - 1)));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Does nothing when the index is unchanged. Listeners are called from a copy of the list, so
     * one that adds a listener during its callback does not break the loop.
     */
    private void changeCurrent(int index) {
        int old = currentItem;
        if (index == old) {
            return;
        }
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        return adapter == null ? 1 : adapter.getItemHeight();
    }

    /** Moves the rows by dy pixels, stepping the current item each time a row passes the middle. */
    private void scrollRows(int dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Example with h 100, offset 0 and dy 160: offset becomes 160, steps is round(1.6) = 2,
        // the target is two items earlier because rows moved down, and the offset becomes 160 -
        // 200 = -40.
        int h = getItemHeight();
        offset += dy;
        int steps = Math.round((float) offset / h);
        int target = currentItem - steps;
        if (cyclic) {
            target = Math.floorMod(target, count);
        } else {
            // When clamping cuts the move short, steps is recomputed from the real change, so the
            // offset keeps only the part that was applied. Example: item 1, steps 2, target -1
            // becomes 0, steps becomes 1, and the offset is 160 - 100 = 60.
            target = Math.max(0, Math.min(target, count - 1));
            steps = currentItem - target;
        }
        offset -= steps * h;
        // At either end of a non-cyclic wheel, an offset pointing past the end is dropped, so the
        // rows cannot be pulled beyond the first or last item; the 60 above becomes 0.
        if (!cyclic && ((target == 0 && offset > 0) || (target == count - 1 && offset < 0))) {
            offset = 0;
        }
        changeCurrent(target);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here, including on the down event, leaves this gesture to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Adding the rounded dy, instead of storing the raw y, keeps the sub-pixel
                // remainder, so slow moves add up instead of being lost.
                int dy = Math.round(event.getY() - lastTouchY);
                if (dy != 0) {
                    lastTouchY += dy;
                    scrollRows(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A unit of 1000 gives pixels per second, capped at the maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancel always snaps; only an up faster than the minimum flings.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    fling(velocity);
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    private void fling(int velocity) {
        int h = getItemHeight();
        // For a non-cyclic wheel, the fling range is the distance that brings the last item (minY)
        // or item 0 (maxY) to the middle. Example with 5 items, item 2, h 100 and offset 0: -200
        // to 200. A cyclic wheel gets a range too wide to reach.
        int minY = cyclic ? -Integer.MAX_VALUE / 2 : -(getItemsCount() - 1 - currentItem) * h - offset;
        int maxY = cyclic ? Integer.MAX_VALUE / 2 : currentItem * h - offset;
        lastScrollerY = 0;
        scroller.fling(0, 0, 0, velocity, 0, 0, minY, maxY);
        postInvalidateOnAnimation();
    }

    /** Settles the rows on the item nearest the middle. */
    private void snap() {
        if (offset == 0) {
            return;
        }
        lastScrollerY = 0;
        // Scrolls by -offset over SNAP_DURATION; computeScroll passes the steps to scrollRows
        // until the offset is back at 0.
        scroller.startScroll(0, 0, 0, -offset, SNAP_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // After the last frame of a fling, snap settles the remaining offset. When a snap
        // finishes, the offset is 0, so the next snap returns at once and the animation stops.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollRows(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                snap();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int count = getItemsCount();
        if (count > 0) {
            // Every label is measured in the current item's style, so the width fits the widest
            // label, plus half a row height and the padding; the cost grows with the item count.
            adapter.stylePaint(textPaint, true);
            float widest = 0;
            for (int i = 0; i < count; i++) {
                CharSequence text = adapter.getItemLabel(i);
                widest = Math.max(widest, text == null ? 0 : textPaint.measureText(text.toString()));
            }
            width += (int) Math.ceil(widest) + getItemHeight() / 2;
        }
        // The height is visibleItems rows plus padding, and resolveSize lets the parent's spec
        // limit it.
        int height = visibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // One extra row on each side is drawn so rows sliding in with the offset are already
        // painted; 5 visible items draw i from -3 to 3, which is seven rows.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemLabel(index);
            if (text == null) {
                continue;
            }
            // textPaint is restyled before every label, so the line colour set below never carries
            // into the next draw's text.
            adapter.stylePaint(textPaint, i == 0);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float rowCenter = centerY + i * h + offset;
            // ascent is negative, so subtracting half of ascent plus descent puts the glyphs'
            // middle on the row centre.
            canvas.drawText(text.toString(), centerX, rowCenter - (fm.ascent + fm.descent) / 2, textPaint);
        }
        // Thin lines above and below the middle row.
        textPaint.setColor(adapter.getUnselectedTextColor());
        // The dividers use the unselected colour at a third of its alpha and mark the middle row's
        // top and bottom edges.
        textPaint.setAlpha(textPaint.getAlpha() / 3);
        canvas.drawRect(0, centerY - h / 2f, getWidth(), centerY - h / 2f + 1, textPaint);
        canvas.drawRect(0, centerY + h / 2f - 1, getWidth(), centerY + h / 2f, textPaint);
        if (needShadows) {
            // Each shade is one and a half rows tall but no more than half the view, so the top
            // and bottom shades do not overlap.
            float shade = Math.min(h * 1.5f, centerY);
            // The shades fade from mostly opaque white to transparent, which suits light
            // backgrounds; WheelViewV2 turns them off.
            shadePaint.setShader(new LinearGradient(0, 0, 0, shade, 0xCCFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), shade, shadePaint);
            shadePaint.setShader(new LinearGradient(0, getHeight() - shade, 0, getHeight(), 0x00FFFFFF, 0xCCFFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - shade, getWidth(), getHeight(), shadePaint);
        }
    }
}
