package com.elrivio.cheliang.ui.publish;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

/**
 * Binds the activity's six view fields and its two click handlers. a() undoes both.
 */
public class PublishpostsActivity_ViewBinding implements Unbinder {
  private PublishpostsActivity target;

  private View forumNeedKnowView;

  private View publishpotsView;

  public PublishpostsActivity_ViewBinding(final PublishpostsActivity target, View source) {
    this.target = target;

    View view;
    target.mTitlebar = c_2.c(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.mchoose_image = c_2.c(source, R.id.choose_image, "field 'mchoose_image'", RecyclerView.class);
    target.publishposts_title = c_2.c(source, R.id.publishposts_title, "field 'publishposts_title'", EditText.class);
    target.publishContent = c_2.c(source, R.id.publishContent, "field 'publishContent'", EditText.class);
    target.location_address = c_2.c(source, R.id.location_address, "field 'location_address'", TextView.class);
    target.needknow_check = c_2.c(source, R.id.needknow_check, "field 'needknow_check'", CheckBox.class);
    view = c_2.b(source, R.id.forumNeedKnow, "method 'forumNeedKnow'");
    // Kept so a() can detach the listener from this view.
    forumNeedKnowView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.forumNeedKnow();
      }
    });
    view = c_2.b(source, R.id.publishpots, "method 'publishpots'");
    publishpotsView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.publishpots();
      }
    });
  }

  @Override
  public void a() {
    PublishpostsActivity target = this.target;
    // Since target is nulled just below, a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code touching them must not run later.
    target.mTitlebar = null;
    target.mchoose_image = null;
    target.publishposts_title = null;
    target.publishContent = null;
    target.location_address = null;
    target.needknow_check = null;

    forumNeedKnowView.setOnClickListener(null);
    forumNeedKnowView = null;
    publishpotsView.setOnClickListener(null);
    publishpotsView = null;
  }
}
