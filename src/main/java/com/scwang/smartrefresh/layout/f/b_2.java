package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.e.j;

public interface b_2 {
    /**
     * Called with the layout's kernel handle.
     */
    void s(j kernel);
}
