/*
 * Wraps whatever adapter is set in MenuAdapter, which builds each row as a horizontal
 * LinearLayout. The inner adapter's view takes the spare width, and the buttons the creator adds
 * follow it. Row taps go back through performItemClick, so the list's usual item click listener
 * still fires. Button taps call the menu listener. The creator is read when a row is built, so
 * rows built before setMenuCreator get no buttons.
 */
package com.branoro.air.ui.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows carry a menu (from the creator) at their end; a tap on a menu button
 * goes to the menu listener with the row's position and the button's index. The menu stays
 * beside the row here, so it needs no swipe to be reached.
 */
public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mCreator;
    private OnMenuItemClickListener mListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public void setSwipeDirection(int direction) {
    }

    public void setCloseInterpolator(Interpolator interpolator) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list keeps the wrapper, so getAdapter returns the MenuAdapter, and the caller's own
        // adapter is reached through getWrappedAdapter.
        super.setAdapter(new MenuAdapter(adapter));
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mInner;

        MenuAdapter(ListAdapter inner) {
            mInner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built on every call. The inner adapter gets null as convertView and the
            // row as parent, so it inflates its own view each time.
            LinearLayout row = new LinearLayout(parent.getContext());
            View content = mInner.getView(position, null, row);
            // A width of 0 with weight 1 lets the content fill whatever width the buttons leave.
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Because the row takes the click itself, the ListView item click is sent by hand with
            // the content view, the position and the inner adapter's id.
            row.setOnClickListener(v -> performItemClick(content, position, getItemId(position)));
            // The creator gets a fresh menu on every row build but is not told the position, so
            // every row gets the same set of buttons.
            SwipeMenu menu = new SwipeMenu();
            if (mCreator != null) {
                mCreator.create(menu);
            }
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(parent.getContext());
                button.setImageResource(item.background);
                button.setContentDescription("delete");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(item.margins[0], item.margins[1], item.margins[2], item.margins[3]);
                // The index is copied into a final local so each button's lambda keeps its own
                // index, along with the row's position and this menu.
                int index = i;
                button.setOnClickListener(v -> {
                    // The listener is read at tap time, so it may be set after the rows exist. Its
                    // boolean result is not used.
                    if (mListener != null) {
                        mListener.onMenuItemClick(position, menu, index);
                    }
                });
                row.addView(button, lp);
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mInner;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mInner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mInner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the inner adapter, so notifyDataSetChanged on the
            // caller's adapter refreshes this list.
            mInner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mInner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mInner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mInner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row is the same wrapper LinearLayout, so one view type is reported whatever
            // types the inner adapter has.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return mInner.isEmpty();
        }
    }
}
