/*
 * Butter Knife view binder for PublishDetailActivity. The constructor finds each bound view by id
 * in the given root, casts it and stores it in the activity's field. It also wires the back, more
 * and send views to viewOnClick through debouncing listeners. unbind undoes this by nulling the
 * fields and detaching the three listeners, and can succeed only once per binder.
 */
package com.elrivio.cheliang.ui.index;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivio.cheliang.R;

public class PublishDetailActivity_ViewBinding implements Unbinder {
  private PublishDetailActivity target;

  private View viewIvMore;

  private View viewIvBack;

  private View viewIvSend;

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws, naming the field
   * from the description string.
   */
  public PublishDetailActivity_ViewBinding(final PublishDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mIvUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mIvUser'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvUserName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // iv_more is both a field and a click target, so it is found once and used for both.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'viewOnClick'");
    target.mIvMore = Utils.castView(view, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    // The three click views are kept so that unbind can detach their listeners.
    viewIvMore = view;
    // The debouncing listener filters rapid repeated taps before calling viewOnClick, which picks
    // the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick(v);
      }
    });
    target.mIvPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'mIvPublish'", ImageView.class);
    target.mRvPublish = Utils.findRequiredViewAsType(source, R.id.rv_publish, "field 'mRvPublish'", RecyclerView.class);
    target.mRvImgList = Utils.findRequiredViewAsType(source, R.id.rv_imglist, "field 'mRvImgList'", RecyclerView.class);
    target.mTvLoaction = Utils.findRequiredViewAsType(source, R.id.tv_loaction, "field 'mTvLoaction'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'sendView'", RelativeLayout.class);
    target.mEtcomment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtcomment'", EditText.class);
    // Back and send have no field, only a click binding.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'viewOnClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "method 'viewOnClick'");
    viewIvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUser = null;
    target.mTvUserName = null;
    target.mTvTime = null;
    target.mIvMore = null;
    target.mIvPublish = null;
    target.mRvPublish = null;
    target.mRvImgList = null;
    target.mTvLoaction = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mRvComment = null;
    target.sendView = null;
    target.mEtcomment = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSend.setOnClickListener(null);
    viewIvSend = null;
  }
}
