/*
 * Removes a linked account of the type named by the bindType extra, after SMS verification on the
 * user's mobile. The verify button asks LoginViewModel to send a code and starts a 60-second
 * countdown. The title bar's right action posts userAccountId, the mobile and the typed code
 * through RetrofitHelper's service. A reply code of 0 returns RESULT_OK to the caller and closes
 * the screen; any other reply keeps the user here to try again.
 */
package com.elrivio.cheliang.ui.userset;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.ResponseData;
import com.elrivio.cheliang.http.RetrofitHelper;
import com.elrivio.cheliang.ui.login.LoginViewModel;
import com.elrivio.cheliang.util.CountdownManager;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.PhoneUtil;
import com.elrivio.cheliang.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnBindActivity extends BaseVMActivity<LoginViewModel> {

    @BindView(R.id.titlebar)
    TitleBar mTitlebar;

    @BindView(R.id.tips)
    TextView tipsView;

    @BindView(R.id.et_verfiy)
    EditText mEtVerfiy;

    @BindView(R.id.btn_verify)
    Button mBtnVerfiy;

    private String verifyCode;
    private String userAccountId = "";
    private String bindType = "";

    @BindString(R.string.str_verify_phone)
    String tips;

    private void setupTitleBar() {
        mTitlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The entered code goes to the server, which checks it against the SMS it sent
                if (TextUtils.isEmpty(mEtVerfiy.getText().toString())){
                    showToast("请填写验证码");
                    return;
                }

                // The loading indicator shown here is dismissed in both the response and the
                // failure callbacks.
                showLoading();
                unbindAccount();

            }
        });
    }

    @Override
    public void initData() {
        // getExtras() is not null-checked, so the launching intent must carry extras. Both the id
        // and the type come from them.
        userAccountId = getIntent().getExtras().getString("userAccountId");
        bindType = getIntent().getExtras().getString("bindType");
        // Only the value "ali" selects the first title; any other non-empty value gets the second,
        // and an empty one keeps the layout's title.
        if (!TextUtils.isEmpty(bindType)){
            mTitlebar.getTitleView().setText(bindType.equals("ali") ? "解除支付宝绑定" : "解除微信绑定");
        }
    }

    @Override
    public void initView() {
        setupTitleBar();
        // Fills the tips format string from resources with the mobile as returned by
        // PhoneUtil.formatMobile.
        tipsView.setText(String.format(tips, PhoneUtil.formatMobile(getUserInfo().getMobile())));
        viewModel = new LoginViewModel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown is a shared singleton; cancelling it on pause stops its callbacks from
        // changing this screen's button while the screen is not in front.
        CountdownManager.getInstance().cancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unbind_alipay;
    }

    private void unbindAccount() {
        Map<String, String> params = new HashMap<>();
        params.put("userAccountId", userAccountId);
        params.put("mobile", getUserInfo().getMobile());
        params.put("verificationCode", mEtVerfiy.getText().toString());

        // enqueue runs the request asynchronously, and on Android Retrofit delivers the callbacks
        // on the main thread, so dismissLoading, the toast and finish run on the UI thread.
        RetrofitHelper.INSTANCE.getService().unbindUserAccount(params).enqueue(new Callback<ResponseData<Object>>() {
            @Override
            public void onResponse(Call<ResponseData<Object>> call, Response<ResponseData<Object>> response) {
                dismissLoading();
                // body() is null for a non-2xx HTTP reply; in that case only the loading indicator
                // is dismissed and no message is shown.
                ResponseData<Object> body = response.body();
                if (body != null) {
                    // The toast shows the data payload's text and falls back to msg when data is
                    // null.
                    ToastUtils.show(body.getData() != null ? body.getData().toString() : body.getMsg());
                    if (body.getCode() == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData<Object>> call, Throwable t) {
                dismissLoading();
                // Reached on network or conversion errors; the call is cancelled and a generic
                // failure toast is shown.
                call.cancel();
                ToastUtils.show("解绑失败");
            }
        });
    }

    @OnClick(R.id.btn_verify)
    void onViewClick() {
        if (!TextUtils.isEmpty(mEtVerfiy.getText().toString())){
            showToast("请输入验证码");
            return;
        }
        startCountDown();
        // Asks the view model to send a code to the account's mobile; the reply arrives through
        // verifyLiveData in onSmsReceived.
        viewModel.verify(getUserInfo().getMobile());
    }

    private void startCountDown() {
        // 60 * 1000 = 60000 ms. Each tick makes the button unclickable, greys it and shows the
        // remaining whole seconds; with 59400 ms left, integer division gives 59, shown as 59s.
        CountdownManager.getInstance().start(60 * 1000, new CountdownManager.CountdownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnVerfiy.setClickable(false);
                mBtnVerfiy.setBackgroundResource(R.drawable.option_bg);
                mBtnVerfiy.setTextColor(ContextCompat.getColor(UnBindActivity.this, R.color.colorc0));
                mBtnVerfiy.setText(millisUntilFinished / 1000 + "s后发送");
            }

            // When the countdown ends, the button becomes clickable again with its normal colour,
            // background and label.
            @Override
            public void onFinish() {
                mBtnVerfiy.setTextColor(ContextCompat.getColor(UnBindActivity.this, R.color.colorApp));
                mBtnVerfiy.setClickable(true);
                mBtnVerfiy.setBackgroundResource(R.drawable.bg_comm_btn);
                mBtnVerfiy.setText("获取验证码");
            }
        });
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getVerifyLiveData().observe(this, this::onSmsReceived);
        // Status updates are only logged.
        viewModel.getStatusLiveData().observe(this, status -> {
            Logger.error(status.toString());
        });
    }

    private void onSmsReceived(String msg) {
        Logger.error("短信数据-----");
        this.verifyCode = msg;
    }
}
