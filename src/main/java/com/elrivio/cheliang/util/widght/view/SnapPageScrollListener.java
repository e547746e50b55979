/*
 * Turns raw RecyclerView scroll events into page-change events for a list that snaps with a
 * SnapHelper. Every scroll-state change and scroll delta is forwarded to the PageChangeListener,
 * and when scrolling goes idle the snapped view's adapter position is compared with the last one
 * reported, so onPageSelected fires once per newly settled page.
 */
package com.elrivio.cheliang.util.widght.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class SnapPageScrollListener extends RecyclerView.OnScrollListener {
    // 上一次选定页面的序号
    private int lastSettledPosition = -1;
    // RecyclerView的snapHelper
    private SnapHelper snapHelper;
    // 滚动监听器
    private PageChangeListener pageListener;


    /**
     * @param snapHelper   RecyclerView使用的snapHelper
     * @param pageListener 用于RecyclerView滚动,页面改变时的回调
     */
    public SnapPageScrollListener(SnapHelper snapHelper, PageChangeListener pageListener) {
        this.snapHelper = snapHelper;
        this.pageListener = pageListener;
    }


    // 滚动状态改变时的回调
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 用recyclerView的layoutManager和snapHelper计算将要选定的item的position
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        //通过layoutManager找到当前被选定的View
        View targetView = snapHelper.findSnapView(layoutManager);
        //通过targetView获取到具体的positon
        int targetPos = 0;
        // When no view is snapped, for example on an empty list, targetPos stays 0, so going idle
        // with nothing snapped can still report page 0.
        if (targetView != null){
            targetPos = layoutManager.getPosition(targetView);
        }

        if (pageListener == null) {
            return;
        }
        pageListener.onScrollStateChanged(recyclerView, newState);

        //滚动停止且选定的位置发生变化时,才认为页面发生了改变
        if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (lastSettledPosition != targetPos)) {
            // Starting from -1 means the first idle state reports its page, even page 0; a later
            // idle on the same page is ignored, so settling on page 3 twice fires
            // onPageSelected(3) once.
            lastSettledPosition = targetPos;
            pageListener.onPageSelected(targetPos);
        }
    }



    // 滚动时的回调
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (pageListener==null){
            return;
        }
        pageListener.onScrolled(recyclerView,dx,dy);
    }

    /**
     * RecyclerView的滚动监听
     */
    public interface PageChangeListener {
        /*
         * 当RecyclerView滚动状态改变时的回调
         */
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        /*
         * 当RecyclerView停止滚动且选定的页面改变时的回调
         */
        void onPageSelected(int position);
    }
}
