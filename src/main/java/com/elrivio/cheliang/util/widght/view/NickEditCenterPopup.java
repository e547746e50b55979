/*
 * Centered popup for editing a nickname. setNickEdit stores a starting value that onCreate()
 * writes into the field, and onShow() binds the buttons to the views onCreate() found. A non-blank
 * confirm hands the text to the listener and then dismisses.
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

/**
 * Centered nickname editor. Confirm passes the trimmed text to the listener; cancel only calls
 * dismiss().
 */
public class NickEditCenterPopup extends CenterPopupView {

    private TextView confirmView;

    private TextView cancelView;

    private EditText nickEditText;

    /**
     * Initial nickname, read only once, in onCreate().
     */
    private String nick;

    /**
     * Package-private; while it is null, a valid confirm only dismisses.
     */
    OnNickEditListener listener;

    public NickEditCenterPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        nickEditText = findViewById(R.id.et_nick);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        // Prefills the field and puts the cursor after the last character, e.g. "abc" gives
        // selection 3. Null or empty leaves the field blank. setNickEdit must be called before
        // onCreate().
        if (!TextUtils.isEmpty(nick)) {
            nickEditText.setText(nick);
            nickEditText.setSelection(nick.length());
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Binding here relies on onCreate() having already filled confirmView and cancelView.
        confirmView.setOnClickListener(this::onConfirmClick);
        cancelView.setOnClickListener(this::onCancelClick);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_nickedit_center;
    }


    private void onConfirmClick(View view) {
        // Text that is blank after trimming, e.g. "   ", shows a toast and returns without
        // dismissing, so the user can keep typing.
        if (TextUtils.isEmpty(nickEditText.getText().toString().trim())) {
            ToastUtils.show("请填写昵称");
            return;
        }
        // The text is read and trimmed again, so " Tom " reaches the listener as "Tom"; the
        // listener runs before dismiss().
        if (listener != null)
            listener.onNickConfirmed(nickEditText.getText().toString().trim());
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public void setNickEdit(String nick) {
        this.nick = nick;
    }

    public void setOnNickEditListener(NickEditCenterPopup.OnNickEditListener listener) {
        this.listener = listener;
    }

    public interface OnNickEditListener {
        void onNickConfirmed(String nick);
    }
}
