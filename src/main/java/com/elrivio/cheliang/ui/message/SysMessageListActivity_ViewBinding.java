/*
 * Binds the three views that SysMessageListActivity reads (the title bar, the message RecyclerView
 * and the SmartRefreshLayout) by id from a root view, and clears them again on unbind.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elrivio.cheliang.R;

public class SysMessageListActivity_ViewBinding implements Unbinder {
  private SysMessageListActivity target;

  /**
   * Each lookup goes through ButterKnife's findRequiredViewAsType, which throws an exception
   * naming the field when the id is absent or the view has another class.
   */
  public SysMessageListActivity_ViewBinding(SysMessageListActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.mMessage_list = Utils.findRequiredViewAsType(source, R.id.Message_list, "field 'mMessage_list'", RecyclerView.class);
    target.mSmartRefrsh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefrsh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SysMessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mMessage_list = null;
    target.mSmartRefrsh = null;
  }
}
