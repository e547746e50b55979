/*
 * Shows one tab per ViewPager page inside a horizontal scroller and draws an underline that slides
 * between tabs. setViewPager must be called after the pager has its adapter; it builds the tabs
 * and registers this view as a page-change listener. onPageScrolled records the position and
 * offset that onDraw uses for the indicator and keeps the current tab centered. onPageSelected and
 * the setters recolor and resize the tab texts.
 */
package com.elrivio.cheliang.util.widght.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrivio.cheliang.util.DensityUtil;

/**
 * 跟随 ViewPager 的标签栏: 标题取自 PagerAdapter.getPageTitle, 点击标签切换页面, 指示线随滑动移动
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    private float currentPositionOffset;
    private int textSelectColor = Color.parseColor("#333333");
    private int textUnselectColor = Color.parseColor("#999999");
    private float textsize = 14;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport, together with the equal weights given to the tabs, spreads a few
        // tabs across the full width instead of bunching them at the left.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and this flag lets the indicator be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator takes the selected text color once, here at construction.
        indicatorPaint.setColor(textSelectColor);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing first keeps a second call from registering this view twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        // The pager must already have an adapter, whose count and page titles decide the tabs.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            int padding = DensityUtil.dp2px(getContext(), 15);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Weight 1 with wrap width shares the leftover space equally when the tabs are
            // narrower than the view.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = viewPager.getCurrentItem();
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    /**
     * @param textsize 字号(sp)
     */
    public void setTextsize(float textsize) {
        this.textsize = textsize;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // The selected tab comes from the pager, not currentTab, because currentTab follows the
        // left page during a drag. Before a pager is set, tab 0 is treated as selected.
        int selected = viewPager == null ? 0 : viewPager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? textSelectColor : textUnselectColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the drag, and positionOffset is its fraction toward
        // the next page, from 0 up to just under 1.
        currentTab = position;
        currentPositionOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            int offset = (int) (positionOffset * tab.getWidth());
            // Keeps the tab centered, shifted by the dragged fraction of its width. A tab at left
            // 300 and 100 px wide, half-way (offset 50) in a 400 px view, scrolls to 300 + 50 -
            // 150 = 200. HorizontalScrollView clamps values that run past either end.
            scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        // The indicator spans the tab's text area, inside its side padding.
        float left = tab.getLeft() + tab.getPaddingLeft();
        float right = tab.getRight() - tab.getPaddingRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentPositionOffset > 0) {
            // Each edge moves linearly toward the matching edge of the next tab. For example, left
            // edges at 30 and 150 with offset 0.25 give 30 + 0.25 * 120 = 60.
            left += currentPositionOffset * (next.getLeft() + next.getPaddingLeft() - left);
            right += currentPositionOffset * (next.getRight() - next.getPaddingRight() - right);
        }
        float indicatorHeight = DensityUtil.dp2px(getContext(), 2);
        // Tab bounds are relative to tabsContainer, so its own left is added. Drawing in content
        // coordinates keeps the 2 dp bar under the tab while the view scrolls.
        canvas.drawRect(tabsContainer.getLeft() + left, getHeight() - indicatorHeight,
                tabsContainer.getLeft() + right, getHeight(), indicatorPaint);
    }
}
