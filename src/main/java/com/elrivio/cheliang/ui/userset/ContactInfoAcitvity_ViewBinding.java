/*
 * Butter Knife binding that looks up the title bar and the phone, email and web text views for
 * ContactInfoAcitvity, and nulls them again in unbind().
 */
package com.elrivio.cheliang.ui.userset;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class ContactInfoAcitvity_ViewBinding implements Unbinder {
  private ContactInfoAcitvity target;

  public ContactInfoAcitvity_ViewBinding(ContactInfoAcitvity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all four views.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvWeb = Utils.findRequiredViewAsType(source, R.id.tv_web, "field 'tvWeb'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactInfoAcitvity target = this.target;
    // A second unbind() throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvWeb = null;
  }
}
