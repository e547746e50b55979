package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.elrivio.cheliang.R;

/**
 * Centered notice with a title, content, a details link and confirm/cancel buttons. Confirm and
 * details call the listener before dismiss(); cancel only calls dismiss().
 */
public class NeedKnowPopup extends CenterPopupView {

    private TextView titleView;

    private TextView contentView;

    private TextView detailsView;

    private TextView confirmView;

    private TextView cancelView;

    OnNeedKnowListener listener;

    private String titleText;

    private String contentText;

    public NeedKnowPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        detailsView = findViewById(R.id.look_details);
        // Null or empty strings keep the layout's own text. setUIView must be called before onCreate()
        // for its values to appear.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Clicks are bound in onShow(), which relies on the views found in onCreate().
        detailsView.setOnClickListener(this::onLookDetailsClick);
        confirmView.setOnClickListener(this::onConfirmClick);
        cancelView.setOnClickListener(this::onCancelClick);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_needknow_center;
    }


    private void onLookDetailsClick(View view) {
        if (listener != null)
            listener.onLookDetails();
        dismiss();
    }

    private void onConfirmClick(View view) {
        if (listener != null)
            listener.onDismiss();
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public void setOnDismissListener(OnNeedKnowListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the strings; onCreate() applies them, so calls made after onCreate() change nothing on screen.
     */
    public void setUIView(String title, String content) {
        titleText = title;
        contentText = content;
    }

    public interface OnNeedKnowListener {
        void onLookDetails();

        void onDismiss();
    }
}
