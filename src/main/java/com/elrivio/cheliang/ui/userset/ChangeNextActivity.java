/*
 * Second step of changing the account's phone number: the user enters a new number, requests an
 * SMS code for it, and submits the number with the code. A number of valid length starts a
 * 60-second countdown that locks the code button, then asks LoginViewModel to send the code. The
 * code field's text watcher enables the title bar's right button only at exactly six characters.
 * Pressing that button calls updateUserMobile, and the shared callback stores the cached user with
 * the new number, posts an event and closes the screen. The countdown is cancelled in onPause.
 */
package com.elrivio.cheliang.ui.userset;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.ResponseData;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.event.DataWrapper;
import com.elrivio.cheliang.http.RetrofitHelper;
import com.elrivio.cheliang.ui.login.LoginViewModel;
import com.elrivio.cheliang.util.CountdownManager;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.elrivio.cheliang.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 换绑手机新手机号
 */
public class ChangeNextActivity extends BaseVMActivity<LoginViewModel> {

    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    /*手机号*/
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    /*验证码*/
    @BindView(R.id.et_verfiy)
    EditText mEtVerfiy;
    /*获取验证码*/
    @BindView(R.id.btn_verify)
    Button mBtnVerfiy;

    /**
     * Resolved at bind time. unClickColor and clickColor mark the right button as disabled or
     * enabled, and textColor and optionBg style the code button while it counts down.
     */
    @BindColor(R.color.colora4)
    int unClickColor;
    @BindColor(R.color.colorApp)
    int clickColor;
    @BindColor(R.color.colorc0)
    int textColor;
    @BindDrawable(R.drawable.option_bg)
    Drawable optionBg;

    private void initTitleBar() {
        // Starts disabled; afterTextChanged turns it on once the code field holds six characters.
        mTitlebar.getRightView().setEnabled(false);
        mTitlebar.getRightView().setTextColor(unClickColor);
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
               // Checks the untrimmed code for emptiness; the phone and code are trimmed before
               // sending, and the user id comes from the cached user info.
               if(TextUtils.isEmpty(mEtVerfiy.getText().toString())){
                   showToast("请填写验证码");
                }else{
                   //提交验证码操作
                   bindPhone(getUserInfo().getUserId(),mEtPhone.getText().toString().trim(),mEtVerfiy.getText().toString().trim());
               }
            }
        });
    }

    private void bindPhone(int userId, String phone, String verifyCode) {

        RetrofitHelper.INSTANCE.getService().updateUserMobile(userId,phone,verifyCode).enqueue(callback);
        }



    /**
     * Shared callback for updateUserMobile. Code 0 means success: a "bindsuccess" DataWrapper goes to
     * the default EventBus and the screen closes. Any other code shows the server's message.
     */
    Callback<ResponseData<Object>> callback =new Callback<ResponseData<Object>>() {
        @Override
        public void onResponse(Call<ResponseData<Object>> call, Response<ResponseData<Object>> response) {
            ResponseData<Object> data = response.body();
            // Retrofit leaves body() null when the HTTP status is not successful, so that case is
            // reported as a failed binding without reading a code.
            if (data == null) {
                ToastUtils.show("绑定失败");
                return;
            }
            if (data.getCode() == 0) {
                ToastUtils.show("绑定成功");
                User user = getUserInfo();
                // Copies the cached user with the fifth component replaced by the trimmed phone
                // field, read again at response time, and the other nine carried over, then stores
                // it as JSON under the "user" key.
                SharedPrefUtils.getInstance().putString("user", new Gson().toJson(user.copy(user.component1(), user.component2(), user.component3(), user.component4(), mEtPhone.getText().toString().trim(), user.component6(), user.component7(), user.component8(), user.component9(), user.component10())));
                // Sent before finish() so that subscribers on the default EventBus hear of the
                // change; the payload is only the "bindsuccess" string.
                EventBus.getDefault().post(new DataWrapper("bindsuccess"));
                finish();
            } else {
                showToast(data.getMsg());
            }
        }
        @Override
        public void onFailure(Call<ResponseData<Object>> call, Throwable t) {
            call.cancel();
            ToastUtils.show("绑定失败");
        }
    };
    @Override
    public void initView() {
        initTitleBar();
        // initObservers registers observers only when viewModel is non-null, so this assignment
        // must happen before it runs.
        viewModel = new LoginViewModel();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown when the screen is paused; ChangePhoneActivity uses the same
        // CountdownManager.getInstance() object.
        CountdownManager.getInstance().cancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_next;
    }

    @OnClick
    void onViewClick() {

        /*点击获取验证码*/
        if (checkPhone()) {
            // 发送验证码
            startCountDown();
            // The countdown starts before the request, so the button locks even if sending fails.
            // The number is trimmed here, but checkPhone measured it untrimmed.
            viewModel.verify(mEtPhone.getText().toString().trim());
        }



    }

    private boolean checkPhone() {

        if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            showToast("请输入手机号");
            return false;
        } else if (mEtPhone.getText().toString().length() < 11) {
            showToast("手机号码少于11位");
            return false;
        }
        return true;
    }

    /*开始验证码倒计时*/
    private void startCountDown() {
        CountdownManager.getInstance()
                .start(60 * 1000, new CountdownManager.CountdownListener() {
                    @Override
                    public void onFinish() {
                        mBtnVerfiy.setTextColor(clickColor);
                        mBtnVerfiy.setClickable(true);
                        mBtnVerfiy.setBackgroundResource(R.drawable.bg_comm_btn);
                        mBtnVerfiy.setText("获取验证码");
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        mBtnVerfiy.setClickable(false);
                        mBtnVerfiy.setBackground(optionBg);
                        mBtnVerfiy.setTextColor(textColor);
                        // Integer division shows whole seconds, so 59500 ms left reads "59s后发送";
                        // every tick reapplies the locked look.
                        mBtnVerfiy.setText(millisUntilFinished / 1000 + "s后发送");
                    }
                });
    }


    @OnTextChanged
    void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @OnTextChanged
    void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @OnTextChanged
    void afterTextChanged(Editable s) {
        // Wired only to the code field. Exactly six characters enable submission, so 5 or 7
        // characters disable it again.
        if (s.toString().length() == 6) {
            mTitlebar.getRightView().setEnabled(true);
            mTitlebar.getRightView().setTextColor(clickColor);
        } else {
            mTitlebar.getRightView().setEnabled(false);
            mTitlebar.getRightView().setTextColor(unClickColor);
        }
        }

    private void logSms(String smsResult) {
        Logger.error("短信数据-----" + smsResult);
    }
  /*
        liveData订阅部分
         */

    @Override
    public void initObservers() {
        super.initObservers();
        if (viewModel != null) {
            // The verify result is only logged, and the status stream is logged as its integer
            // value.
            viewModel.getVerifyLiveData().observe(this, smsResult -> {
                logSms(smsResult);
            });
            viewModel.getStatusLiveData().observe(this, integer -> {
                Logger.error(integer.toString());
            });
        }
    }
    }
