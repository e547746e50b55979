/*
 * Centered popup with a title and one text field; confirming passes the trimmed input to an
 * OnConfirmListener and closes the popup. The title has to be set before onCreate() copies it into
 * its view. The confirm click is bound in onShow(), once the views exist. Blank input keeps the
 * popup open and shows a toast instead.
 */
package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.ToastUtils;

public class AttributeCenterPopup extends CenterPopupView {

    private String dialogTitle;
    private EditText editText;
    private TextView titleView;
    private TextView confirmView;
    OnConfirmListener listener;

    public AttributeCenterPopup(Context context) {
        super(context);
    }

    /**
     * Input that is empty after trimming, such as "   ", shows a toast and returns early, so the
     * popup stays open and the listener is not called.
     */
    private void onConfirmClick(View view) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtils.show("请填写属性值");
            return;
        }
        if (listener != null) {
            listener.onConfirm(editText.getText().toString().trim());
        }
        // Dismisses after a valid entry even when no listener is set.
        dismiss();
    }

    /**
     * Must be called before onCreate() runs, because the title is copied into the view only there.
     */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        editText = findViewById(R.id.dialog_edit);
        titleView = findViewById(R.id.dialog_title);
        confirmView = findViewById(R.id.tv_confirm);
        titleView.setText(dialogTitle);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Wired here rather than in onCreate(), after onCreate() has looked up confirmView.
        confirmView.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_attribute_center;
    }

    public interface OnConfirmListener {
        void onConfirm(String input);
    }
}
