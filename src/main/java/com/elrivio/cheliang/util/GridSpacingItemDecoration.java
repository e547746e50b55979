/*
 * Spaces grid cells evenly by splitting spacing between each cell's left and right insets
 * according to its column. With includeEdge the outer edges also get the full spacing; without it
 * only the gaps between columns do. Every cell gets spacing below it, and first-row cells may get
 * it above.
 */
package com.elrivio.cheliang.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 格子间距
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private boolean includeTop;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean includeTop) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Column comes from position modulo spanCount, which assumes each item takes exactly one
        // span.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Worked case, spanCount 3, spacing 30: column 0 gets left 30 right 10, column 1 left
            // 20 right 20, column 2 left 10 right 30, so each inner gap totals 30 and the outer
            // edges 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                if (includeTop) {
                    if (position > spanCount) {
                        outRect.top = spacing;
                    }
                } else {
                    outRect.top = spacing;
                }

            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Same numbers without edges: column 0 gets left 0 right 20, column 1 left 10 right
            // 10, column 2 left 20 right 0, so inner gaps total 30 and outer edges 0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Only positions below spanCount, the first row, get top spacing here.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        }
    }
}
