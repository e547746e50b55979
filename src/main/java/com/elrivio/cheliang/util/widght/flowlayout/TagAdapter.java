/*
 * Supplies TagFlowLayout with one tag View per list item and holds the callback that rebuilds the
 * layout. The list is kept by reference, so after changing it the caller must call
 * notifyDataChanged. The package-private methods are called by TagFlowLayout.
 */
package com.elrivio.cheliang.util.widght.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据适配器, 每条数据一个标签 View
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 数据变化后重建标签
     */
    public void notifyDataChanged() {
        // Does nothing until the adapter has been passed to TagFlowLayout.setAdapter, which
        // installs the rebuild callback.
        if (onDataChanged != null) onDataChanged.run();
    }

    int getCount() {
        // A null list counts as zero tags.
        return datas == null ? 0 : datas.size();
    }

    View getTagView(FlowLayout parent, int position) {
        return getView(parent, position, datas.get(position));
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
