/*
 * Draws a horizontal divider under RecyclerView rows. getItemOffsets reserves dividerHeight pixels
 * below every item, except the last unless includeLast is set, and onDraw paints a filled
 * rectangle of that height just below each visible child. The rectangle spans the parent's width
 * minus its horizontal padding.
 */
package com.elrivio.cheliang.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    /**
     * Pixel height, converted once from the dp value given to the constructor.
     */
    private int dividerHeight;
    private boolean includeLast;

    public DividerItemDecoration(Context context, float dividerHeight, int dividerColor, boolean includeLast) {
        this.dividerHeight = DensityUtil.dp2px(context, dividerHeight);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // dividerColor is a color resource id, resolved here through ContextCompat rather than
        // used as a raw color.
        paint.setColor(ContextCompat.getColor(context, dividerColor));
        paint.setStyle(Paint.Style.FILL);
        this.includeLast = includeLast;
    }

    /**
     * Shorthand for a half-dp divider with no space after the last item.
     */
    public DividerItemDecoration(Context context, int dividerColor) {
        this(context, .5f, dividerColor, false);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter position is compared with itemCount - 1, e.g. with 10 items position 9
        // gets bottom space only when includeLast is true.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            if (includeLast) {
                outRect.set(0, 0, 0, dividerHeight);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        // Measured width minus right padding keeps the divider within the padded content area.
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting below the child's bottom margin places the divider in the gap reserved by
            // getItemOffsets instead of over the item.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerHeight;
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

}
