/*
 * Collects free-text feedback and sends it to the server. The submit handler rejects empty input
 * with a toast; otherwise it sends the user id and content through the view model's saveFeedBack.
 * The observer on the view model's result data shows the reply and closes the screen. The view
 * model is created in initView and is used by initObservers and the click handler, so it must be
 * assigned before either of them runs.
 */
package com.elrivio.cheliang.ui.userset;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.ui.userset.model.PersonalViewModel;

import java.util.HashMap;

//意见反馈
public class FeedBackActivity extends BaseVMActivity<PersonalViewModel> {
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.et_content)
    EditText mEtContent;

    /**
     * Turns whatever the result data emits into toast text with toString, then finishes, so one
     * reply ends the activity.
     */
    private void showResultAndFinish(Object data) {
        showToast(data.toString());
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        viewModel = new PersonalViewModel();
        initTitleBar();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getResultData().observe(this, data -> showResultAndFinish(data));

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.btn_submit})
    void viewClick() {
        // Only a zero-length string is rejected, so content made only of spaces passes and is sent
        // as typed.
        if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            showToast("请输入内容");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Both values go out as strings; the user id comes from getUserInfo in the base class.
        params.put("userId", String.valueOf(getUserInfo().getUserId()));
        params.put("content", mEtContent.getText().toString());

        viewModel.saveFeedBack(params);
    }

    private void initTitleBar() {
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                //返回
                finish();

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

    }
}
