package com.elrivio.cheliang.ui.publish;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.widght.view.LetterIndexView;

/**
 * Fills the title bar, expandable list, letter index and hint fields by id, and sets all four back
 * to null on unbind.
 */
public class CarModelsActivity_ViewBinding implements Unbinder {
  private CarModelsActivity target;

  public CarModelsActivity_ViewBinding(CarModelsActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.option_list = Utils.findRequiredViewAsType(source, R.id.option_list, "field 'option_list'", ExpandableListView.class);
    target.letterIndexView = Utils.findRequiredViewAsType(source, R.id.liv_letters, "field 'letterIndexView'", LetterIndexView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
  }

  @Override
  public void unbind() {
    CarModelsActivity target = this.target;
    // target is cleared first, so calling unbind a second time throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.option_list = null;
    target.letterIndexView = null;
    target.tv_hint = null;
  }
}
