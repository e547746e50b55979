/*
 * First step of changing the account's phone number: it proves that the user holds the number
 * already stored in the user info. The tip shows that stored number formatted, and the code button
 * starts a 60-second countdown and asks LoginViewModel to send a code to it. The code field's
 * watcher enables the title bar's right button only at six characters. Submitting calls
 * verificationMobile; result code 0 opens ChangeNextActivity and closes this screen, and any other
 * code shows the server message. The countdown is cancelled in onPause.
 */
package com.elrivio.cheliang.ui.userset;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.ResponseData;
import com.elrivio.cheliang.http.RetrofitHelper;
import com.elrivio.cheliang.ui.login.LoginViewModel;
import com.elrivio.cheliang.util.CountdownManager;
import com.elrivio.cheliang.util.PhoneUtil;
import com.elrivio.cheliang.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 更换绑定手机号第一步
 */
public class ChangePhoneActivity extends BaseVMActivity<LoginViewModel> {

  @BindView(R.id.titlebar)
  TitleBar mTitlebar;
  @BindView(R.id.tips)
  TextView tipsView;
  @BindView(R.id.et_verfiy)
  EditText mEtVerfiy;
  @BindView(R.id.btn_verify)
  Button mBtnVerfiy;

  @BindColor(R.color.colora4)
  int unClickColor;
  @BindColor(R.color.colorApp)
  int clickColor;
  @BindString(R.string.str_verify_phone)
  String tips;

  private void initTitleBar() {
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
        // Checks only for empty text; the right button stays disabled unless exactly six
        // characters are present.
        if (TextUtils.isEmpty(mEtVerfiy.getText().toString())) {
          showToast("请填写验证码");
        } else {
          verifyCurrentPhone();
        }
      }
    });
  }


  /*绑定手机*/
  private void verifyCurrentPhone() {

    // Sends the stored mobile from getUserInfo(), not typed input. The code is sent without trimming.
    RetrofitHelper.INSTANCE.getService()
            .verificationMobile(getUserInfo().getUserId(), getUserInfo().getMobile(),
                    mEtVerfiy.getText().toString()).enqueue(callback);
  }

  Callback<ResponseData<Object>> callback = new Callback<ResponseData<Object>>() {
    @Override
    public void onResponse(Call<ResponseData<Object>> call, Response<ResponseData<Object>> response) {
      ResponseData<Object> data = response.body();
      // A null body, as for an unsuccessful HTTP status, is treated as a failure without reading a
      // code.
      if (data == null) {
        ToastUtils.show("绑定失败");
        return;
      }
      if (data.getCode() == 0) {
        // The next step opens before this screen finishes, so going back from ChangeNextActivity
        // does not return here.
        openActivity(ChangeNextActivity.class);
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
    /*默认不可点击*/
    mTitlebar.getRightView().setEnabled(false);
    // Disabled until afterTextChanged sees six characters.
    mTitlebar.getRightView().setTextColor(unClickColor);
    initTitleBar();
    // tips is a format string. The stored mobile, passed through PhoneUtil.formatMobile, fills its
    // placeholder.
    tipsView.setText(String.format(tips, PhoneUtil.formatMobile(getUserInfo().getMobile())));
    // initObservers registers observers only when viewModel is non-null, so this assignment must
    // come first.
    viewModel = new LoginViewModel();
  }

  @Override
  public void initData() {
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops the countdown on pause; ChangeNextActivity drives its button with the same
    // CountdownManager.getInstance() object.
    CountdownManager.getInstance().cancel();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_change_phone;
  }

  @OnTextChanged
  void afterTextChanged(Editable editable) {
    // The watcher sits on the code field. Exactly six characters enable submission, and any other
    // length disables it.
    if (editable.toString().length() == 6) {
      mTitlebar.getRightView().setEnabled(true);
      mTitlebar.getRightView().setTextColor(clickColor);
    } else {
      mTitlebar.getRightView().setEnabled(false);
      mTitlebar.getRightView().setTextColor(unClickColor);
    }
  }

  /**
   * No phone check is made, because the number comes from the cached user info. The countdown
   * starts before the request, so the button locks even if sending fails.
   */
  @OnClick
  void onViewClick() {
        /*点击获取验证码*/
    startCountDown();
    // 发送验证码
    viewModel.verify(getUserInfo().getMobile());
  }
  /*开始验证码倒计时*/
  private void startCountDown() {
    CountdownManager.getInstance()
            .start(60 * 1000, new CountdownManager.CountdownListener() {
              @Override
              public void onFinish() {
                // Colors are resolved through ContextCompat in each callback rather than taken
                // from bound fields; this restores the clickable look.
                mBtnVerfiy.setTextColor(ContextCompat.getColor(ChangePhoneActivity.this, R.color.colorApp));
                mBtnVerfiy.setClickable(true);
                mBtnVerfiy.setBackgroundResource(R.drawable.bg_comm_btn);
                mBtnVerfiy.setText("获取验证码");
              }

              @Override
              public void onTick(long millisUntilFinished) {
                mBtnVerfiy.setClickable(false);
                mBtnVerfiy.setBackgroundResource(R.drawable.option_bg);
                mBtnVerfiy.setTextColor(ContextCompat.getColor(ChangePhoneActivity.this, R.color.colorc0));
                // Integer division shows whole seconds, so 30999 ms left reads "30s后发送".
                mBtnVerfiy.setText(millisUntilFinished / 1000 + "s后发送");
              }
            });
  }

  private void onSmsReceived(String smsResult) {
  }

  @Override
  public void initObservers() {
    super.initObservers();
    if (viewModel != null) {
      viewModel.getVerifyLiveData().observe(this, s -> {
        onSmsReceived(s);
      });
      viewModel.getStatusLiveData().observe(this, integer -> {
      });
    }
  }
}
