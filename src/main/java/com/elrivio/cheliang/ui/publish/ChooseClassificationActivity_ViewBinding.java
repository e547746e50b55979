/*
 * Looks up ChooseClassificationActivity's category RecyclerView and title bar by id under a root
 * view, and sets both fields to null on unbind.
 */
package com.elrivio.cheliang.ui.publish;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class ChooseClassificationActivity_ViewBinding implements Unbinder {
  private ChooseClassificationActivity target;

  public ChooseClassificationActivity_ViewBinding(ChooseClassificationActivity target,
      View source) {
    // A missing id, or a view of another class, makes findRequiredViewAsType throw here.
    this.target = target;

    target.mCliassification_list = Utils.findRequiredViewAsType(source, R.id.Cliassification_list, "field 'mCliassification_list'", RecyclerView.class);
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    ChooseClassificationActivity target = this.target;
    // The null check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCliassification_list = null;
    target.mTitlebar = null;
  }
}
