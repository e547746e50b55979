/*
 * Binds TransactionnewsActivity's title bar, transaction news RecyclerView and SmartRefreshLayout
 * by id from a root view, and unbind clears those fields.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elrivio.cheliang.R;

public class TransactionnewsActivity_ViewBinding implements Unbinder {
  private TransactionnewsActivity target;

  public TransactionnewsActivity_ViewBinding(TransactionnewsActivity target, View source) {
    // Each view is looked up with findRequiredViewAsType, so a missing id or a view of the wrong
    // class throws while the screen is being bound.
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.transactionNews_list = Utils.findRequiredViewAsType(source, R.id.transactionNews_list, "field 'transactionNews_list'", RecyclerView.class);
    target.mSmartRefrsh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefrsh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, because the first call sets target to null.
    TransactionnewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.transactionNews_list = null;
    target.mSmartRefrsh = null;
  }
}
