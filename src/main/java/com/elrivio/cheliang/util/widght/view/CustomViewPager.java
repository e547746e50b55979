/*
 * ViewPager whose page swiping can be switched off with setCanPageScroll(false) while its child
 * views still get their touches. When swiping is disabled the pager stops intercepting. Its own
 * onTouchEvent then swallows horizontal moves beyond the paging slop instead of scrolling.
 */
package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    // 是否可以进行滑动，默认是可以滑动
    private boolean canPageScroll = true;

    // 在被判定为滚动之前用户手指可以移动的最大值
    private int touchSlop = 0;

    // onTouch事件消费掉之前用户的触摸的X坐标
    private float downX = 0;

    // onTouch事件消费掉之前用户的触摸的Y坐标
    private float downY = 0;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Distance in pixels that a move must cover horizontally before isHorizontalSwipe counts
        // it as a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();// 表示的是我们认为的用户的活动的最小距离
    }


    private boolean isHorizontalSwipe(MotionEvent ev) {
        boolean should = false;
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts as horizontal when the x travel beats the y travel and reaches the
                // slop. Going down at (100, 200) and moving to (130, 210) gives 30 against 10,
                // which is true with a slop of 16.
                if (Math.abs(y - downY) < Math.abs(x - downX) && Math.abs(x - downX) >= touchSlop) {
                    should = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = 0;
                downY = 0;
                break;
        }

        return should;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, the down position is recorded only while scrolling is
        // disabled. Events that are not horizontal, including ACTION_DOWN, still reach the
        // superclass.
        if (!canPageScroll && isHorizontalSwipe(ev)) {
            // 不可滑动的ViewPage，消费到除了水平滑动事件
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is disabled a swipe is never taken from the child it started on.
        return canPageScroll && super.onInterceptTouchEvent(ev);
    }

    public void setCanPageScroll(boolean canPageScroll) {
        this.canPageScroll = canPageScroll;
    }
}
