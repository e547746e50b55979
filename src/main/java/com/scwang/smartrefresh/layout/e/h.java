package com.scwang.smartrefresh.layout.e;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * View contract for the views driven by the refresh layout.
 */
public interface h extends com.scwang.smartrefresh.layout.f.f_2 {

    View getView();

    SpinnerStyle getSpinnerStyle();

    /**
     * j and b both take the kernel plus the same two sizes, so a caller must pick the right one by
     * name.
     */
    void j(j kernel, int height, int maxDragHeight);

    void b(j kernel, int height, int maxDragHeight);

    void d(RefreshKernel layout, int height, int extendHeight);

    void f(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void e(float offsetX, int initialX, int initialY);

    int h(j kernel, boolean isSuccess);

    boolean i();

    /**
     * Colors come as varargs, so a caller may pass none at all; implementations decide how many
     * they use.
     */
    void setPrimaryColors(int ... colors);
}
