/*
 * Connects AddAddressActivity's annotated fields to views found under the source view and routes
 * clicks on the area row and the save button to onViewClick. The constructor needs the layout
 * already inflated, because each required lookup expects its view to exist. unbind reverses this
 * once, clearing the fields and click listeners.
 */
package com.elrivio.cheliang.ui.userset;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View areaView;

  private View saveView;

  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.etReceName = Utils.findRequiredViewAsType(source, R.id.et_receiver_name, "field 'etReceName'", EditText.class);
    target.etReceAddr = Utils.findRequiredViewAsType(source, R.id.et_receiver_address, "field 'etReceAddr'", EditText.class);
    View view;
    // The area row is both a bound field and a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.stv_area, "field 'stvArea' and method 'onViewClick'");
    target.stvArea = Utils.castView(view, R.id.stv_area, "field 'stvArea'", SuperTextView.class);
    areaView = view;
    // The debouncing listener passes the clicked view on, so onViewClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.etReceMobile = Utils.findRequiredViewAsType(source, R.id.et_receiver_mobile, "field 'etReceMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddAddressActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.etReceName = null;
    target.etReceAddr = null;
    target.stvArea = null;
    target.etReceMobile = null;

    areaView.setOnClickListener(null);
    areaView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
