/*
 * Connects IndexFragment's title bar, refresh layout and list fields to views found by id in a
 * source view. It routes clicks on the search icon to the fragment's onClick through a debouncing
 * listener. unbind undoes this once by nulling the fields and detaching the click listener.
 */
package com.elrivio.cheliang.ui.index;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elrivio.cheliang.R;

public class IndexFragment_ViewBinding implements Unbinder {
    private IndexFragment target;

    private View clickView ;

    public IndexFragment_ViewBinding(final IndexFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        target.mSmartRefrsh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefrsh'", SmartRefreshLayout.class);
        target.mRvIndex = Utils.findRequiredViewAsType(source, R.id.rv_index, "field 'mRvIndex'", RecyclerView.class);

        // This local variable shadows the field and is copied into it so that unbind can clear its
        // listener.
        View clickView = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
        this.clickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        IndexFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mSmartRefrsh = null;
        target.mRvIndex = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
