package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.elrivio.cheliang.R;

public class CommonCenterPopup extends CenterPopupView {

    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;
    private String title;
    private String content;
    OnDismissListener dismissListener;

    public CommonCenterPopup(Context context) {
        super(context);
    }

    /**
     * Only confirm notifies the listener, before dismiss(). Cancel just calls dismiss(), so despite its name
     * onDismiss fires only on confirm.
     */
    private void onConfirmClick(View view) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Call before onCreate(). A null or empty value leaves the layout's own text in place.
     */
    public void setUIView(String title, String content) {
        this.title = title;
        this.content = content;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        // Confirm is wired in onCreate() and cancel in onShow(), so both exist only after both have run.
        confirmView.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
        cancelView.setOnClickListener(this::onCancelClick);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_common_center;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
