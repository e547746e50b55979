package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Each override runs the superclass first and then sets typeface (b, d) or text size (a, c), so
 * these values replace whatever the superclass set.
 */
public class CustomPageTitleView extends SimplePagerTitleView {
    public CustomPageTitleView(Context context) {
        super(context);
    }

    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.b(index, totalCount, enterPercent, leftToRight);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void a(int index, int totalCount) {
        super.a(index, totalCount);
        setTextSize(17);
    }


    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.d(index, totalCount, leavePercent, leftToRight);
        setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void c(int index, int totalCount) {
        super.c(index, totalCount);
        setTextSize(20);
    }
}
