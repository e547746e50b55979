/*
 * Fills SaleGoodsActivity's three view fields from the views with ids titlebar, sale_list and
 * refreshLayout in the given root, throwing if one is missing or of the wrong type, and clears
 * them again in unbind.
 */
package com.elrivio.cheliang.ui.userset;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elrivio.cheliang.R;

public class SaleGoodsActivity_ViewBinding implements Unbinder {
    private SaleGoodsActivity target;

    public SaleGoodsActivity_ViewBinding(SaleGoodsActivity target, View source) {
        this.target = target;

        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
        target.sale_list = Utils.findRequiredViewAsType(source, R.id.sale_list, "field 'sale_list'", RecyclerView.class);
        target.mSmartRefrsh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefrsh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SaleGoodsActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws and each binding can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
        target.sale_list = null;
        target.mSmartRefrsh = null;
    }
}
