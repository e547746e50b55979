/*
 * Entry login screen offering WeChat login and phone login, plus a privacy line whose two text
 * ranges open the service agreement and the privacy policy in PlatformIntroActivity. WeChat login
 * sends an auth request to the WeChat SDK; a code later arrives on EventBus as a DataWrapper in
 * wxLogin. If the stored "loginType" is "1", wxLogin logs in directly through LoginViewModel;
 * otherwise it hands the code to PhoneLoginActivity to bind a phone number. A successful login
 * stores the login flag, type and user JSON in shared preferences and opens MainActivity. The
 * screen registers with EventBus in initView and unregisters in onDestroy; the "loginExit" event
 * lets PhoneLoginActivity close this screen after its own login succeeds.
 */
package com.elrivio.cheliang.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.elrivio.cheliang.CheLiangApp;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.event.DataWrapper;
import com.elrivio.cheliang.ui.main.MainActivity;
import com.elrivio.cheliang.ui.shopping.PlatformIntroActivity;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  包名:    com.elrivio.cheliang.ui.login.LoginActivity
 *  功能:    登录
 */

public class LoginActivity extends BaseVMActivity<LoginViewModel> implements View.OnClickListener {
    /**
     * The three views are filled by LoginActivity_ViewBinding.
     */
    @BindView(R.id.wx_login)
    LinearLayout mWxLogin;
    @BindView(R.id.phone_login)
    LinearLayout mPhoneLogin;
    @BindView(R.id.tv_private)
    TextView tvPrivate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

        // The view model is created here, before initObservers subscribes to its LiveData.
        viewModel = new LoginViewModel();

    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorBlack).autoDarkModeEnable(true).init();
        // Registration pairs with the unregister in onDestroy; between them wxLogin receives
        // posted DataWrapper events.
        EventBus.getDefault().register(this);

        mWxLogin.setOnClickListener(this);
        mPhoneLogin.setOnClickListener(this);

        //隐私协议的标记
        SpannableString private_spanablestring = new SpannableString(tvPrivate.getText().toString());
        // This span covers characters at index 6 through 11 of the layout text, so that text must
        // be at least 12 characters long or setSpan throws.
        private_spanablestring.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /* 设置文本的颜色 */
                ds.setColor(getResources()
                        .getColor(R.color.colorApp));
            }
            // Opens the in-app page with the service agreement URL and its title.
            @Override
            public void onClick(View widget) {
                Bundle bundle =new Bundle();
                bundle.putString("url", ApiConfig.userServiceProtocolUrl);
                bundle.putString("title", "服务协议");
                openActivityWithBundle(PlatformIntroActivity.class,bundle);
            }
        }, 6, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The second span runs from index 13 to the end of the text, so index 12 belongs to
        // neither link.
        private_spanablestring.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /* 设置文本的颜色 */
                ds.setColor(getResources()
                        .getColor(R.color.colorApp));
            }
            @Override
            public void onClick(View widget) {
                Bundle bundle =new Bundle();
                bundle.putString("url", ApiConfig.privateProvisionUrl);
                bundle.putString("title", "隐私政策");
                openActivityWithBundle(PlatformIntroActivity.class,bundle);
            }
        }, 13, tvPrivate.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // A transparent highlight hides the selection colour that LinkMovementMethod would paint
        // on the tapped link.
        tvPrivate.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        // Without this movement method a ClickableSpan receives no taps.
        tvPrivate.setMovementMethod(LinkMovementMethod.getInstance());
        // The spanned copy replaces the plain text; the spans are only on this copy.
        tvPrivate.setText(private_spanablestring);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wx_login:
                // The WeChat auth request asks for user info; nothing here waits for the response,
                // which comes back through wxLogin.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "app_wechat";
                // The API object is created with the application context and registered before
                // sendReq, because the request is only sent for a registered app id.
                final IWXAPI api = WXAPIFactory.createWXAPI(CheLiangApp.Companion.getCONTEXT(), "YOUR_WECHAT_APP_ID");
                //将应用的appId注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
                api.sendReq(req);
                break;
            case R.id.phone_login:
                // Phone login starts with type "0", so PhoneLoginActivity gets no wxCode extra.
                Bundle bundle = new Bundle();
                bundle.putString("loginType","0");//0短信验证码登录 1微信登录
                openActivityWithBundle(PhoneLoginActivity.class,bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // Only direct WeChat logins from wxLogin use this screen's view model, so any user
        // delivered here counts as a success.
        viewModel.getUserLiveData().observe(this, user -> onLoginSucceeded(user));
        // Errors are only logged here; no message is shown to the user.
        viewModel.getStatusLiveData().observe(this, error -> Logger.error(error.toString()));

    }

    /**
     * These preference keys are the ones LaunchActivity and later logins read: loginFlag decides
     * the start screen and loginType "1" sends the next WeChat code straight to login.
     */
    private void onLoginSucceeded(User user) {
        Logger.error("登录数据-----");
        SharedPrefUtils.getInstance().putBoolean("loginFlag", true);
        SharedPrefUtils.getInstance().putString("loginType", "1");
        SharedPrefUtils.getInstance().putString("user", new Gson().toJson(user));
        openActivity(MainActivity.class);
        finish();
    }

    /**
     * MAIN delivery runs this on the main thread, so it can start activities and call the view
     * model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLogin(DataWrapper dataWrapper) {
        // An empty payload is ignored; the same event type carries either a WeChat code or the
        // "loginExit" signal.
        if(!TextUtils.isEmpty(dataWrapper.getData())){
            // PhoneLoginActivity posts "loginExit" after its login succeeds, so this screen closes
            // too.
            if(TextUtils.equals(dataWrapper.getData(),"loginExit")){
                finish();
                return;
            }
            // A stored type of "1" means the last login was by WeChat, so the code is used at once
            // without asking for a phone number.
            if(SharedPrefUtils.getInstance().getString("loginType").equals("1")){
                // Takes the last four characters of the code; e.g. "abcd1234" gives "1234", and
                // with a random 5678 the password becomes "12345678". A payload shorter than four
                // characters makes substring throw.
                String phoneTail = dataWrapper.getData().substring(dataWrapper.getData().length() - 4);
                //1000~9999的随机数
                int randomCode = new SecureRandom().nextInt(9000) + 1000;
                Map<String, String> map = new HashMap<>();
                map.put("code", dataWrapper.getData());
                map.put("password",phoneTail+randomCode);
                map.put("loginType","1");
                viewModel.login(map);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("loginType","1");//0短信验证码登录 1微信登录
                bundle.putString("wxCode",dataWrapper.getData());
                openActivityWithBundle(PhoneLoginActivity.class,bundle);

            }

        }
    }

}
