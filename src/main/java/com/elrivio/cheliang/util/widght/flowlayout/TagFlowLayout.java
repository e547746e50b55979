/*
 * Builds its children from a TagAdapter and keeps a set of selected positions that each click
 * toggles. setAdapter clears the selection, registers changeAdapter as the adapter's rebuild
 * callback and builds the tags at once. A later notifyDataChanged reruns changeAdapter, which
 * recreates every tag view. The selection is keyed by position rather than by item, so it survives
 * rebuilds even when items shift.
 */
package com.elrivio.cheliang.util.widght.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elrivio.cheliang.util.DensityUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局: 标签由 TagAdapter 提供, 点击切换选中状态并回调 OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private final Set<Integer> selectedPositions = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        selectedPositions.clear();
        // setOnDataChanged replaces any earlier callback, so an adapter shared by two layouts
        // rebuilds only the last one it was given to.
        adapter.setOnDataChanged(this::changeAdapter);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getTagView(this, i);
            // Views that already carry layout params keep them. Others get 5 dp on every side so
            // the tags are spaced apart.
            if (tagView.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = DensityUtil.dp2px(getContext(), 5);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            final int position = i;
            // Restores the selected look after a rebuild, since freshly created views start
            // unselected.
            tagView.setSelected(selectedPositions.contains(position));
            tagView.setOnClickListener(v -> {
                // remove returns false when the position was not selected, so this one line
                // toggles: it adds the position if absent and removes it if present.
                if (!selectedPositions.remove(position)) selectedPositions.add(position);
                v.setSelected(selectedPositions.contains(position));
                // The toggle has already happened when the listener runs, and its boolean result
                // is ignored.
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
            });
            addView(tagView);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
