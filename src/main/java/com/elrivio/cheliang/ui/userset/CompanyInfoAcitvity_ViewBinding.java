/*
 * Butter Knife binding that attaches the title bar from the root view to CompanyInfoAcitvity and
 * clears it in unbind(), which throws on a second call.
 */
package com.elrivio.cheliang.ui.userset;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class CompanyInfoAcitvity_ViewBinding implements Unbinder {
  private CompanyInfoAcitvity target;

  public CompanyInfoAcitvity_ViewBinding(CompanyInfoAcitvity target, View source) {
    this.target = target;

    // Throws if R.id.titlebar is missing or is not a TitleBar.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    CompanyInfoAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
