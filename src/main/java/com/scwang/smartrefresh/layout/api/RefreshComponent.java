/*
 * Lists what a view driven by the refresh layout must provide. That covers its view and spinner
 * style, setup with its height and maximum drag height, move and horizontal-drag notifications,
 * the end of a refresh with a success flag, and theme colors. These come on top of the
 * state-change callbacks it inherits.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * View contract for the views driven by the refresh layout.
 */
public interface RefreshComponent extends OnStateChangedListener {

    View getView();

    SpinnerStyle getSpinnerStyle();

    /**
     * j and b both take the layout plus the same two sizes, so a caller must pick the right one by
     * name.
     */
    void j(RefreshLayout layout, int height, int maxDragHeight);

    void b(RefreshLayout layout, int height, int maxDragHeight);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onHorizontalDrag(float offsetX, int initialX, int initialY);

    int onFinish(RefreshLayout layout, boolean isSuccess);

    boolean isSupportHorizontalDrag();

    /**
     * Colors come as varargs, so a caller may pass none at all; implementations decide how many
     * they use.
     */
    void setPrimaryColors(int ... colors);
}
