/*
 * Binds ShoppingListFragment's grid RecyclerView and refresh layout by id from an inflated view,
 * failing if either is missing or of the wrong type, and clears both on unbind. unbind nulls its
 * target first, so calling it twice throws IllegalStateException.
 */
package com.elrivio.cheliang.ui.shopping;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elrivio.cheliang.R;

public class ShoppingListFragment_ViewBinding implements Unbinder {
  private ShoppingListFragment target;

  public ShoppingListFragment_ViewBinding(ShoppingListFragment target, View source) {
    this.target = target;

    target.mshopping_list = Utils.findRequiredViewAsType(source, R.id.shopping_list, "field 'mshopping_list'", RecyclerView.class);
    target.mSmartRefrsh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefrsh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ShoppingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mshopping_list = null;
    target.mSmartRefrsh = null;
  }
}
