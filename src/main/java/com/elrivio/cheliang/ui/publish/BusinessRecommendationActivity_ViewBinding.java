/*
 * Connects BusinessRecommendationActivity's list, refresh layout and title bar to views found by
 * id under a root view, and releases them on unbind.
 */
package com.elrivio.cheliang.ui.publish;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elrivio.cheliang.R;

public class BusinessRecommendationActivity_ViewBinding implements Unbinder {
  private BusinessRecommendationActivity target;

  public BusinessRecommendationActivity_ViewBinding(BusinessRecommendationActivity target,
      View source) {
    // Each lookup throws if its id is missing under source or if the view found has a different
    // class than the field.
    this.target = target;

    target.mBusinessRecommend_list = Utils.findRequiredViewAsType(source, R.id.BusinessRecommend_list, "field 'mBusinessRecommend_list'", RecyclerView.class);
    target.mSmartRefrsh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefrsh'", SmartRefreshLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    // target is set to null before the fields are cleared, so a second unbind sees null and throws
    // instead of clearing again.
    BusinessRecommendationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBusinessRecommend_list = null;
    target.mSmartRefrsh = null;
    target.titlebar = null;
  }
}
