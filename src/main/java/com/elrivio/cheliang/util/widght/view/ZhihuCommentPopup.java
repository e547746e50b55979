/*
 * A bottom popup built on XPopup's BottomPopupView and inflated from publish_layout, offering two
 * publish actions. When the popup is created, the floating button is rotated 45 degrees over 500
 * ms and wired to close the popup, while the posts and goods text views each forward a click to
 * the PublishActionListener; the same listener is told when the popup is dismissed. The listener
 * is optional: each call is skipped when none is set.
 */
package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.elrivio.cheliang.R;

public class ZhihuCommentPopup extends BottomPopupView {
    FloatingActionButton floatingButton;
    TextView postsButton;
    TextView goodsButton;
    PublishActionListener dismissListener;

    public interface PublishActionListener {
        void onPublishGoods();

        void onPublishPosts();

        void onDismiss();
    }

    public ZhihuCommentPopup(Context context) {
        super(context);
    }

    /**
     * Holds a single listener; each call replaces the previous one, and it may be set before or
     * after showing, since every use checks it at click or dismiss time.
     */
    public void setOnDisMissListen(PublishActionListener listener) {
        dismissListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        floatingButton = findViewById(R.id.fab);
        floatingButton.animate().rotation(45F).setDuration(500).start();

        postsButton = findViewById(R.id.Publishposts);
        goodsButton = findViewById(R.id.Publishgoods);
        postsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener != null) {
                    dismissListener.onPublishPosts();
                }
            }
        });
        goodsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener != null) {
                    dismissListener.onPublishGoods();
                }
            }
        });
        floatingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    @Override
    protected void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.publish_layout;
    }
}
