/*
 * Spaces grid items horizontally so that neighbouring columns are separated by a fixed gap and the
 * outer edges get none. For each child, getItemOffsets reads its layout position and the span
 * count of a GridLayoutManager or StaggeredGridLayoutManager. It then splits the gap into left and
 * right insets and mirrors them for right-to-left locales. Vertical insets are always zero. The
 * private row and column predicates share the same position-and-span arithmetic.
 */
package com.branoro.air.ui.component.recyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Width in pixels of the gap between two adjacent columns.
     */
    private int space;
    private int count;

    public SpaceItemDecoration(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The column is taken as pos % spanCount, which presumes every item occupies exactly one
        // span.
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);

        isLastRow(parent, pos, spanCount, parent.getAdapter().getItemCount());

        // Each item gets (spanCount-1)*space/spanCount of total horizontal inset, shifted
        // rightward by column. With space 30 and 3 columns, tempCalculate is 20, so columns 0, 1
        // and 2 get left/right of 0/20, 10/10 and 20/0. Each gap between neighbours then adds up
        // to 30.
        int tempCalculate = (spanCount - 1) * space / spanCount;
        int left = (pos % spanCount) * (space - tempCalculate);
        int right = tempCalculate - left;
        // In right-to-left locales the first column's inset is moved from the right side to the
        // left, e.g. 0/20 becomes 20/0.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(view.getContext().getResources().getConfiguration().locale) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            if (left == 0) {
                left = right;
                right = 0;
            }
        }
        outRect.set(left, 0, right, 0);

        // The three XOR assignments exchange left and right without a temporary for every item in
        // a right-to-left layout. For example, column 2 in the example above goes from left 20,
        // right 0 to left 0, right 20.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(view.getContext().getResources().getConfiguration().locale) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            outRect.right = outRect.left ^ outRect.right;
            outRect.left = outRect.left ^ outRect.right;
            outRect.right = outRect.left ^ outRect.right;
        }

    }


    /***
     * 是否是最后1列
     *
     * @param parent     parent
     * @param pos        当前 item 位置
     * @param spanCount  当前列数
     * @param childCount adapter 中 item 的总数目
     * @return true 或 false
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {


        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // For grids, every spanCount-th position closes a row, so with 3 spans positions 2, 5 and
        // 8 return true.
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)
                {
                    return true;
                }
            } else {
                // Horizontal staggered grids round the count down to a multiple of spanCount and
                // treat only positions past it as last. For example, 10 items in 3 spans gives 9,
                // so only position 9 is true.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 是否是最后1行
     *
     * @param parent     parent
     * @param pos        位置
     * @param spanCount  列数
     * @param childCount 子 view 数量
     * @return true 或 false
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            // Rounds the item count up to whole rows. With 10 items in 3 columns there are 4 rows,
            // and only pos 9 (row 9/3+1 = 4) matches. With 9 items, positions 6 to 8 match.
            childCount = childCount % spanCount == 0 ? childCount / spanCount
                    : childCount / spanCount + 1;
            if (childCount == (pos / spanCount) + 1)
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Vertical staggered grids use the same rounded-down test as the horizontal
                // staggered branch of isLastColumn.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 是否是第1行
     *
     * @param view       view
     * @param pos        位置
     * @param spanCount  列数
     * @param childCount 子 view 数量
     * @return true 或 false
     */
    private boolean isFirstRow(RecyclerView view, int pos, int spanCount,
                               int childCount) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            // True exactly for positions 0 to spanCount-1.
            if ((pos / spanCount) + 1 == 1)
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // The staggered branches repeat the tests of isLastRow unchanged.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 获取列数
     *
     * @param parent parent
     * @return 列数
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any other layout manager, or none at all, leaves the result at -1.
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
