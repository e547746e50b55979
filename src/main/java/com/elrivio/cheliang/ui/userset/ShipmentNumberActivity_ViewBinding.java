/*
 * Binds ShipmentNumberActivity's title bar and input field by id, and routes taps on the save
 * button to saveNumber through a debouncing listener. unbind clears those fields and the listener,
 * and it may be called only once.
 */
package com.elrivio.cheliang.ui.userset;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class ShipmentNumberActivity_ViewBinding implements Unbinder {
  private ShipmentNumberActivity target;

  private View btnSaveView;

  public ShipmentNumberActivity_ViewBinding(ShipmentNumberActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.numberEt = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'numberEt'", EditText.class);
    // The save button has no field of its own; it is kept here only so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveNumber'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveNumber();
      }
    });
  }

  @Override
  public void unbind() {
    ShipmentNumberActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.numberEt = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
