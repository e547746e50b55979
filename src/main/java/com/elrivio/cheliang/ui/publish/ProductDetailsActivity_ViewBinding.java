/*
 * Binds the three view fields of ProductDetailsActivity from a root view and clears them again.
 * The constructor finds each view by id and type and fails if one is missing or of another class.
 * unbind nulls the fields and the stored target, and a second call throws IllegalStateException.
 */
package com.elrivio.cheliang.ui.publish;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class ProductDetailsActivity_ViewBinding implements Unbinder {
  private ProductDetailsActivity target;

  public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.tab_detail = Utils.findRequiredViewAsType(source, R.id.tab_detail, "field 'tab_detail'", TabLayout.class);
    target.rv_detail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rv_detail'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.tab_detail = null;
    target.rv_detail = null;
  }
}
