/*
 * Binds an Alipay account in two stages. The bind button validates the account and name fields and
 * asks the view model for a payment of 0.1. The order string returned through result data goes to
 * the AliPay client. Only when that payment succeeds does submitBind post the account details
 * through Retrofit, and a reply with code 0 closes the screen with RESULT_OK. Cancellation or a
 * payment error only shows a toast and leaves the fields for another try.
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
import com.elrivio.cheliang.bean.ResponseData;
import com.elrivio.cheliang.http.RetrofitHelper;
import com.elrivio.cheliang.pay.AliPay;
import com.elrivio.cheliang.pay.PayCallback;
import com.elrivio.cheliang.ui.userset.model.PersonalViewModel;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindAliPayActivity extends BaseVMActivity<PersonalViewModel> {

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.et_realname)
    EditText mEtRealName;


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initTitleBar();
        viewModel = new PersonalViewModel();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // Every result data value is treated as the payment order for AliPay.
        viewModel.getResultData().observe(this, obj -> {
            startAliPay(obj);
        });

    }

    private void startAliPay(Object obj) {
        Logger.error("发起支付");
        // The object's toString() is passed as the order info; the callback decides whether
        // binding goes ahead.
        AliPay.AliPayFactory.create().pay(this, obj.toString(), new PayCallback() {
            @Override
            public void onCancel() {
                //取消
                showToast("支付取消!");
            }

            @Override
            public void onSuccess() {
                //成功
                submitBind();
            }

            @Override
            public void onError(int errCode) {
                //失败
                showToast("支付失败!");
                // The error code is only logged; the user sees the generic toast.
                Logger.error(errCode + "");
            }
        });
    }


    @OnClick({R.id.btn_bind})
    void viewClick() {
        if (TextUtils.isEmpty(mEtAccount.getText().toString())) {
            showToast("请填写支付宝账号");
            return;
        }
        if (TextUtils.isEmpty(mEtRealName.getText().toString())) {
            showToast("请填写支付宝真实姓名");
            return;
        }

        // BigDecimal.valueOf(0.1).toString() yields "0.1" as the amount string.
        viewModel.bindAliAccountPay(getUserInfo().getUserId(), BigDecimal.valueOf(0.1).toString());
    }

    private void submitBind() {
        // The loading dialog opens before the request, and both callbacks close it.
        showLoadingWithTitle("正在绑定中...");
        Map<String, String> mapbind = new HashMap<>();
        mapbind.put("userId", String.valueOf(getUserInfo().getUserId()));
        mapbind.put("realName", mEtRealName.getText().toString());
        mapbind.put("userAccount", mEtAccount.getText().toString());
        //支付宝绑定
        mapbind.put("accountType", "0");
        // Retrofit's enqueue runs the request off the main thread and calls back on the main
        // thread on Android, so the callbacks can update the UI.
        RetrofitHelper.INSTANCE.getService().bindUserAccount(mapbind).enqueue(new Callback<ResponseData<Object>>() {
            @Override
            public void onFailure(Call<ResponseData<Object>> call, Throwable t) {
                call.cancel();
                dismissLoading();
                ToastUtils.show("绑定失败");
            }

            @Override
            public void onResponse(Call<ResponseData<Object>> call, Response<ResponseData<Object>> response) {
                ResponseData<Object> data = response.body();
                dismissLoading();
                // A null body closes the loading dialog but shows nothing and keeps the screen
                // open.
                if (data == null)
                    return;

                // Prefers the data payload's text for the toast and falls back to the message when
                // data is null.
                ToastUtils.show(data.getData() != null ? data.getData().toString() : data.getMsg());
                // Code 0 counts as success.
                if (data.getCode() == 0) {
                    // Any other code leaves the screen open after the toast.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void initTitleBar() {
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }
}
