/*
 * Shows whether the user has a mobile number and opens the screen to bind or change it. The labels
 * come from getUserInfo() at start, and again whenever a DataWrapper event arrives on EventBus.
 * For that, the activity registers in initView and unregisters in onDestroy. It also requests
 * account info from the view model, but the list observer does nothing with it, and result data is
 * only toasted.
 */
package com.elrivio.cheliang.ui.userset;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.event.DataWrapper;
import com.elrivio.cheliang.ui.userset.model.PersonalViewModel;
import com.elrivio.cheliang.util.PhoneUtil;
import com.elrivio.cheliang.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindAccountActivity extends BaseVMActivity<PersonalViewModel> {

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    @Override
    public void initData() {
        viewModel.getUserAccoutInfo(getUserInfo().getUserId());
    }

    @Override
    public void initView() {
        // Registration must be paired with the unregister in onDestroy, or the bus keeps a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);
        initTitleBar();
        viewModel = new PersonalViewModel();
        // An empty or null mobile shows the unbound state; otherwise the number is formatted by
        // PhoneUtil and offered for change.
        if (TextUtils.isEmpty(getUserInfo().getMobile())) {
            mTvPhone.setText("未绑定");
            mTvState.setText("绑定手机号");
        } else {
            mTvPhone.setText(PhoneUtil.formatMobile(getUserInfo().getMobile()));
            mTvState.setText("更换号码");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getAccountList().observe(this, data -> {
            updateList(data);
        });

        viewModel.getResultData().observe(this, result -> {
            ToastUtils.show(result.toString());
        });

    }


    /**
     * Any DataWrapper event, whatever it holds, is treated as a changed number, and the labels are
     * rebuilt from the current user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DataWrapper dataWrapper) {
        mTvPhone.setText(PhoneUtil.formatMobile(getUserInfo().getMobile()));
        mTvState.setText("更换号码");
    }

    @OnClick({R.id.rl_bind})
    void viewClick() {
        // Without a number the user goes to ChangeNextActivity; with one, to ChangePhoneActivity.
        if (TextUtils.isEmpty(getUserInfo().getMobile()))
            openActivity(ChangeNextActivity.class);
        else openActivity(ChangePhoneActivity.class);
    }

    private void updateList(List list) {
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
        return R.layout.activity_bindaccount;
    }
}
