/*
 * Binds ShoppingFragment's views from an inflated layout, wires its two search click sources, and
 * releases everything on unbind. The constructor looks up each required view by id and casts it to
 * the field's declared type. It keeps the two clickable views so that unbind can detach their
 * listeners. The search area and the cancel control both call the same click_search method through
 * debouncing listeners. unbind clears the target reference first, so a second call throws.
 */
package com.elrivio.cheliang.ui.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.widght.tablayout.SlidingTabLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShoppingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a repeated unbind is detected.
   */
  private ShoppingFragment target;

  private View cancelSearchView;

  private View clickSearchView;

  public ShoppingFragment_ViewBinding(final ShoppingFragment target, View source) {
    this.target = target;

    View view;
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.shopping_tablayout_vp = Utils.findRequiredViewAsType(source, R.id.shopping_tablayout_vp, "field 'shopping_tablayout_vp'", ViewPager.class);
    target.search_tablayout = Utils.findRequiredViewAsType(source, R.id.search_tablayout, "field 'search_tablayout'", SlidingTabLayout.class);
    target.search_tablayout_vp = Utils.findRequiredViewAsType(source, R.id.search_tablayout_vp, "field 'search_tablayout_vp'", ViewPager.class);
    target.mscreen_layout = Utils.findRequiredViewAsType(source, R.id.screen_layout, "field 'mscreen_layout'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.input_search = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'input_search'", EditText.class);
    // One view is both the serch_content_layout field and a click source, so it is found once and
    // then cast, and the reference is kept for listener removal.
    view = Utils.findRequiredView(source, R.id.click_search, "field 'serch_content_layout' and method 'click_search'");
    target.serch_content_layout = Utils.castView(view, R.id.click_search, "field 'serch_content_layout'", RelativeLayout.class);
    clickSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_search();
      }
    });
    // The cancel control has no field on the fragment; it is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.cancle_search, "method 'click_search'");
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_search();
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.shopping_tablayout_vp = null;
    target.search_tablayout = null;
    target.search_tablayout_vp = null;
    target.mscreen_layout = null;
    target.magicIndicator = null;
    target.input_search = null;
    target.serch_content_layout = null;

    // Listeners are cleared before the references are dropped, so the views no longer call into
    // the released fragment.
    clickSearchView.setOnClickListener(null);
    clickSearchView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
