/*
 * Binds MessageListActivity's title bar, message RecyclerView and refresh layout by id, and throws
 * if any of them is missing or has another type. unbind clears those three fields and the stored
 * target. A second call throws IllegalStateException because the target is already null.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elrivio.cheliang.R;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.mMessage_list = Utils.findRequiredViewAsType(source, R.id.Message_list, "field 'mMessage_list'", RecyclerView.class);
    target.mSmartRefrsh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefrsh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mMessage_list = null;
    target.mSmartRefrsh = null;
  }
}
