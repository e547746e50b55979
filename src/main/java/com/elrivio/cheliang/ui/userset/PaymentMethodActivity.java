/*
 * Lets the user pick, bind or unbind the Alipay and WeChat payout accounts. The view model's
 * account list feeds updateBindViews, which records each account's id and uses the selected state
 * of the bind text views as a bound flag. viewOnClick reads that flag to choose between the unbind
 * screen and a bind flow. Tapping the row of a bound account returns its label and id to the
 * caller. Binding WeChat sends an auth request to the WeChat SDK, and a code posted on EventBus
 * reaches wxLogin, which hands it to bindAccount; the list is then reloaded, as it also is when a
 * bind or unbind screen returns RESULT_OK.
 */
package com.elrivio.cheliang.ui.userset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.CheLiangApp;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.AccountBean;
import com.elrivio.cheliang.bean.ResponseData;
import com.elrivio.cheliang.event.DataWrapper;
import com.elrivio.cheliang.http.RetrofitHelper;
import com.elrivio.cheliang.ui.userset.model.PersonalViewModel;
import com.elrivio.cheliang.util.PhoneUtil;
import com.elrivio.cheliang.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//提现方式,支付宝，微信
public class PaymentMethodActivity extends BaseVMActivity<PersonalViewModel> {
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_ali_account)
    TextView mTvAliAccount;
    @BindView(R.id.tv_alibind)
    TextView mTvAliBind;
    @BindView(R.id.tv_wxbind)
    TextView mTvWXBind;
    @BindColor(R.color.colorApp)
    int selectColor;
    @BindColor(R.color.colora4)
    int unSelectColor;
    /**
     * Starts empty, so the click loops and updateBindViews see no accounts before the first load;
     * each load replaces the list rather than merging into it.
     */
    private List<AccountBean> accountList = new ArrayList<>();
    /**
     * Set by updateBindViews and passed as strings to the unbind screen; both keep the default 0
     * until an account of their type arrives.
     */
    private int aliAccountId;
    private int wxAccountId;


    private void onAccountsLoaded(List<AccountBean> accountList) {
        this.accountList = accountList;
        updateBindViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_method;
    }

    @Override
    public void initData() {
        // Starts the account load; the result reaches onAccountsLoaded through the observer set in
        // initObservers.
        viewModel.getUserAccoutInfo(getUserInfo().getUserId());

    }

    @Override
    public void initView() {

        // Registered here and unregistered in onDestroy, so wxLogin receives codes only while this
        // screen exists.
        EventBus.getDefault().register(this);
        initTitleBar();
        viewModel = new PersonalViewModel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is shared by the Alipay bind screen and both unbind launches, so any of
        // them ending with RESULT_OK reloads the list; any other result changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    //绑定返回数据
                    viewModel.getUserAccoutInfo(getUserInfo().getUserId());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops EventBus from delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getAccountList().observe(this, data -> onAccountsLoaded(data));
    }

    @OnClick({R.id.rl_wxpay, R.id.rl_alipay, R.id.tv_alibind, R.id.tv_wxbind})
    void viewOnClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.rl_wxpay:
                // Scans for WeChat (type 1); only a bound entry sets a result and finishes, so
                // tapping an unbound row does nothing. The id goes under the key aliAccountId, the
                // same key the Alipay row uses.
                for (int i = 0; i < accountList.size(); i++) {
                    AccountBean accountBean = accountList.get(i);
                    if (accountBean.getAccountType() == 1) {

                        String itemAccountId = "" + accountBean.getUserAccountId();
                        if (accountBean.getBindStatus() == 1) {
                            intent = new Intent();
                            intent.putExtra("type", "微信");
                            intent.putExtra("aliAccountId", itemAccountId);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
                break;
            case R.id.rl_alipay:
                for (int i = 0; i < accountList.size(); i++) {
                    AccountBean accountBean = accountList.get(i);
                    // Alipay is type 0; the flow matches the WeChat row except for the label.
                    if (accountBean.getAccountType() == 0) {

                        String itemAccountId = "" + accountBean.getUserAccountId();
                        if (accountBean.getBindStatus() == 1) {
                            intent = new Intent();
                            intent.putExtra("type", "支付宝");
                            intent.putExtra("aliAccountId", itemAccountId);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
                break;
            case R.id.tv_alibind:
                //跳转绑定支付宝
                if (mTvAliBind.isSelected()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userAccountId", String.valueOf(aliAccountId));
                    bundle.putString("bindType", "ali");
                    openActivityWithBundleForResult(UnBindActivity.class, bundle, 200);
                    return;
                }
                openActivityForResult(BindAliPayActivity.class, 200);
                break;
            case R.id.tv_wxbind:
                //跳转绑定微信

                if (mTvWXBind.isSelected()) {
                   //解绑
                    Bundle bundle = new Bundle();
                    bundle.putString("userAccountId", String.valueOf(wxAccountId));
                    bundle.putString("bindType", "wx");
                    openActivityWithBundleForResult(UnBindActivity.class, bundle, 200);
                    return;
                }

                // Asks WeChat for the snsapi_userinfo scope. The code is not handled here; wxLogin
                // picks up a code posted on EventBus and starts the bind.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "app_wechat";
                IWXAPI wxapi = WXAPIFactory.createWXAPI(CheLiangApp.Companion.getCONTEXT(), "YOUR_WECHAT_APP_ID");
                wxapi.registerApp("YOUR_WECHAT_APP_ID");
                wxapi.sendReq(req);
                break;

        }
    }

    /**
     * Posts the WeChat code with accountType 1 directly through Retrofit rather than the view
     * model, so each callback dismisses the loading dialog that wxLogin opened.
     */
    private void bindAccount(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(getUserInfo().getUserId()));
        params.put("accountType", "1");
        params.put("code", code);

        RetrofitHelper.INSTANCE.getService().bindUserAccount(params)
                .enqueue(new Callback<ResponseData<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseData<Object>> call, Response<ResponseData<Object>> response) {
                        dismissLoading();
                        ResponseData<Object> body = response.body();
                        // A null body, as Retrofit gives for a non-2xx response, shows nothing and
                        // skips the reload. Otherwise the server's data text is preferred over its
                        // message.
                        if (body != null) {
                            ToastUtils.show(body.getData() != null ? body.getData().toString() : body.getMsg());
                            viewModel.getUserAccoutInfo(getUserInfo().getUserId());

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseData<Object>> call, Throwable t) {
                        call.cancel();
                        dismissLoading();
                        ToastUtils.show("绑定失败");
                    }
                });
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

    private void updateBindViews() {

        // An empty list leaves both rows as the layout drew them and keeps the ids from any
        // earlier load.
        if (accountList.size() == 0) return;
        for (int i = 0; i < accountList.size(); i++) {
            AccountBean accountBean = accountList.get(i);
            // Type 0 is Alipay and every other type is treated as WeChat; a later entry of the
            // same type overwrites what an earlier one set. Example: [{type 0, id 5, bound}, {type
            // 1, id 8, unbound}] gives aliAccountId 5 with the Alipay button reading 解绑 and the
            // account line filled in, and wxAccountId 8 with the WeChat button reading 绑定.
            if (accountBean.getAccountType() == 0) {
                //支付宝
                aliAccountId = accountBean.getUserAccountId();
                if (accountBean.getBindStatus() == 1) {
                    mTvAliBind.setSelected(true);
                    mTvAliBind.setText("解绑");
                    mTvAliBind.setTextColor(unSelectColor);
                    // Shows the real name and the account as formatted by PhoneUtil.formatMobile,
                    // separated by two spaces.
                    mTvAliAccount.setText(
                            String.format("%s  %s", accountBean.getRealName(), PhoneUtil.formatMobile(accountBean.getUserAccount())));
                } else {
                    mTvAliBind.setSelected(false);
                    mTvAliBind.setTextColor(selectColor);
                    mTvAliBind.setText("绑定");
                    mTvAliAccount.setText("未绑定");

                }
            } else {
                //微信
                wxAccountId = accountBean.getUserAccountId();
                if (accountBean.getBindStatus() == 1) {
                    mTvWXBind.setSelected(true);
                    mTvWXBind.setText("解绑");
                    mTvWXBind.setTextColor(unSelectColor);

                } else {
                    mTvWXBind.setSelected(false);
                    mTvWXBind.setText("绑定");
                    mTvWXBind.setTextColor(selectColor);
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLogin(DataWrapper wrapper) {
        // TextUtils.isEmpty covers both null and empty, so an event without a code is ignored and
        // no loading dialog appears.
        String code = wrapper.getData();
        if (!TextUtils.isEmpty(code)) {
            showLoadingWithTitle("微信绑定中...");
            bindAccount(code);
        }
    }


}
