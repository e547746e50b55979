/*
 * Finds OriginalfactoryListFragment's three views by id and stores them in its fields. It routes
 * clicks on search_btn to the fragment's search_btn method. unbind removes the click listener and
 * drops the field references. The required lookups throw if a view is missing or has the wrong
 * type.
 */
package com.elrivio.cheliang.ui.shopping;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.widght.view.LetterIndexView;

public class OriginalfactoryListFragment_ViewBinding implements Unbinder {
  private OriginalfactoryListFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View searchButtonView;

  public OriginalfactoryListFragment_ViewBinding(final OriginalfactoryListFragment target,
      View source) {
    this.target = target;

    View view;
    target.option_list = Utils.findRequiredViewAsType(source, R.id.option_list, "field 'option_list'", ExpandableListView.class);
    target.letterIndexView = Utils.findRequiredViewAsType(source, R.id.liv_letters, "field 'letterIndexView'", LetterIndexView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'search_btn'");
    searchButtonView = view;
    // The debouncing listener drops rapid repeated taps before calling search_btn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search_btn();
      }
    });
  }

  @Override
  public void unbind() {
    OriginalfactoryListFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.option_list = null;
    target.letterIndexView = null;
    target.tv_hint = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
