/*
 * Phone-number login screen for two cases: SMS-code login (loginType "0") and finishing a WeChat
 * login by binding a phone (loginType "1", with the WeChat code passed in). The verify button
 * checks the number, starts a 60 second countdown on the button and requests an SMS with the
 * RSA-encrypted number. The login button builds a request map from the fields and calls
 * LoginViewModel.login. Results come back through the view model's LiveData: a null user on the
 * WeChat path triggers bindMobileLogin with the same password values, and any other result saves
 * the session and opens MainActivity. onPause cancels the shared countdown.
 */
package com.elrivio.cheliang.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.event.DataWrapper;
import com.elrivio.cheliang.ui.main.MainActivity;
import com.elrivio.cheliang.util.CountdownManager;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.RsaUtil;
import com.elrivio.cheliang.util.SharedPrefUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 *  包名:    com.elrivio.cheliang.ui.login.PhoneLoginActivity
 *  功能:    手机号登录
 */

public class PhoneLoginActivity extends BaseVMActivity<LoginViewModel> {

    /**
     * The title bar's left button closes the screen.
     */
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;

    //手机号
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    //验证码
    @BindView(R.id.et_verfiy)
    EditText mEtVerfiy;
    //获得验证码
    @BindView(R.id.btn_verify)
    Button mBtnVerfiy;
    //登录
    @BindView(R.id.btn_login)
    Button mBtnLogin;

    //密码的随机数
    int randomCode;
    //倒计时毫秒数
    private int delay = 1000;
    private String loginType = "";//0短信验证码登录 1微信登录
    /**
     * Stays null on the SMS path because LoginActivity puts no wxCode extra there.
     */
    private String wxCode = "";
    //手机尾号
    private String phoneTail="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    public void initData() {
        viewModel = new LoginViewModel();
        // Both callers pass a bundle; starting this screen without extras would throw here.
        loginType = getIntent().getExtras().getString("loginType");
        wxCode = getIntent().getExtras().getString("wxCode");
    }

    @Override
    public void initView() {
        // Dark status bar icons, with 0.2 darkening where dark icons are not supported.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true,0.2f).init();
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

            }
        });
    }

    //按钮点击
    @OnClick({R.id.btn_verify,R.id.btn_login})
    public void onClick(View v){
        // ButterKnife routes both buttons here through PhoneLoginActivity_ViewBinding.
        switch (v.getId()){
            case R.id.btn_verify:
                // False skips the code check, because no code has been sent yet.
                if (validateInput(false)){
                    //点击获取验证码，倒计时
                    startCountdown();
                    try {
                        //RSA加密手机号
                        String encryPhone = RsaUtil.encryptByPublicKey(mEtPhone.getText().toString(),ApiConfig.publicKey);
                        //发送短信
                        viewModel.verify(encryPhone);
                    }catch (Exception e){
                        // Failure is only logged; the user sees no message, only the running
                        // countdown.
                        Logger.error("RSA加密串 Exception=="+e);
                    }
                }
                break;
            case R.id.btn_login:
                if (validateInput(true)){
                    // The loading dialog is closed in onLoginError or onLoginResult, except when
                    // the WeChat path goes on to bind the phone.
                    showLoadingWithTitle("正在登录......");
                    submitLogin();
                }
                break;
        }
    }


    //校验输入
    private boolean validateInput(boolean needValidCode){
        // Checks run in a fixed order and stop at the first failure, so only one toast appears.
        if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            showToast("请输入手机号");
            return false;
        }
        // Only a lower limit is checked: "1381234" (7 digits) is rejected, while 12 or more
        // characters are accepted.
        if (mEtPhone.getText().toString().length()<11){
            showToast("手机号码少于11位");
            return false;
        }
        if(TextUtils.isEmpty(mEtVerfiy.getText().toString()) && needValidCode){
            showToast("请输入验证码");
            return false;
        }
        return true;
    }

    /** 获取验证码倒计时，倒计时期间按钮不可用 */
    private void startCountdown() {
        // 60 × 1000 ms = 60000 ms; a tick at 59000 ms left shows "59s后发送" because of integer
        // division by 1000.
        CountdownManager.getInstance().start(60 * delay, new CountdownManager.CountdownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled again on every tick so it cannot be pressed during the
                // countdown.
                mBtnVerfiy.setClickable(false);
                mBtnVerfiy.setBackgroundResource(R.drawable.option_bg);
                mBtnVerfiy.setText(millisUntilFinished / 1000 + "s后发送");
            }

            @Override
            public void onFinish() {
                // Restores the button's clickable state, background and label after the 60
                // seconds.
                mBtnVerfiy.setClickable(true);
                mBtnVerfiy.setBackgroundResource(R.drawable.bg_comm_btn);
                mBtnVerfiy.setText("获取验证码");
            }
        });
    }
    //登录请求
    private void submitLogin(){
        //手机尾号
        phoneTail = mEtPhone.getText().toString().substring(mEtPhone.getText().toString().length()- 4);
        //1000~9999的随机数
        randomCode = new SecureRandom().nextInt(9000) + 1000;
        // Validation has already made sure the number has at least 11 characters, so taking its
        // last four characters above cannot fail.
        Map<String, String> map = new HashMap<>();
        map.put("mobile",mEtPhone.getText().toString().trim());

        // SMS login sends the generated password and the typed code; the WeChat path sends only
        // the WeChat code with the number.
        if(TextUtils.equals(loginType,"0")){
            map.put("password",phoneTail+randomCode);
            map.put("verificationCode",mEtVerfiy.getText().toString());
            map.put("loginType",loginType);
        } else {
            map.put("loginType",loginType);
            map.put("code",wxCode);
        }
        // The result arrives through the LiveData observed in initObservers.
        viewModel.login(map);
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // Guards against a missing view model; initData creates it before this runs in the normal
        // order.
        if(viewModel!=null){
            //验证码
            viewModel.getVerifyLiveData().observe(this,d->{
                Logger.error("短信数据-----"+d);
            });
            //登录
            viewModel.getUserLiveData().observe(this,user -> {
                // Also receives the result of bindMobileLogin when it is delivered to the same
                // user LiveData.
                onLoginResult(user);
            });
            //错误
            viewModel.getStatusLiveData().observe(this,error->{
                // Any error closes the loading dialog and is shown as a toast.
                onLoginError(error);
            });
        }

    }

    /**
     * 登录失败
     */
    private void onLoginError(Object error) {
        dismissLoading();
        showToast(error.toString());
        Logger.error(error.toString());
    }

    /**
     * On the WeChat path a null user means the code is not yet linked to an account, so the phone
     * number is bound next.
     */
    private void onLoginResult(User user) {
        Logger.error("登录数据-----"+user);
        if(loginType.equals("1") && user == null){
            Map<String, String> map = new HashMap<>();
            map.put("mobile",mEtPhone.getText().toString().trim());
            // Reuses phoneTail and randomCode from submitLogin, so the bind request carries the
            // same password as the first attempt.
            map.put("password",phoneTail+randomCode);
            map.put("verificationCode",mEtVerfiy.getText().toString());
            map.put("loginType",loginType);//0短信验证码登录 1微信登录
            map.put("code",wxCode);
            viewModel.bindMobileLogin(map);
            // Returns before dismissLoading, so the dialog stays up while the bind request runs.
            return;
        }
        dismissLoading();
        // Saves the same keys as LoginActivity; loginType keeps "0" or "1", which decides how the
        // next WeChat code is handled.
        SharedPrefUtils.getInstance().putBoolean("loginFlag", true);
        SharedPrefUtils.getInstance().putString("loginType", loginType);
        SharedPrefUtils.getInstance().putString("user", new Gson().toJson(user));
        openActivity(MainActivity.class);
        finish();
        // Posted after finish so that LoginActivity, still registered on EventBus, closes too and
        // the user lands only on MainActivity.
        DataWrapper dataWrapper = new DataWrapper("loginExit");
        EventBus.getDefault().post(dataWrapper);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown manager is a shared instance; cancelling on pause stops its listener from
        // updating this screen's button while it is not visible.
        CountdownManager.getInstance().cancel();
    }
}
