package com.scwang.smartrefresh.layout.f;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.e.j;

/**
 * Refresh state change listener.
 */
public interface f_2 {
    /**
     * Gets both the old and the new state, so a listener can react to specific transitions.
     */
    void a(j kernel, RefreshState oldState, RefreshState newState);
}
