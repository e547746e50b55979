/*
 * Settings screen that sends each row tap to another screen, a web page, a cache wipe, an update
 * check or a logout confirmation, and keeps the profile row showing the current user's picture and
 * name. The layout views are bound into the m-prefixed fields, and every row click ends up in
 * onViewClick, which switches on the view id. Profile data is drawn in onResume and drawn again
 * whenever a DataWrapper event arrives on the EventBus. Registration happens in initData and is
 * undone in onDestroy, so those two calls must stay paired.
 */
package com.elrivio.cheliang.ui.userset;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.CheLiangApp;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseActivity;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.event.DataWrapper;
import com.elrivio.cheliang.ui.message.TransactionnewsActivity;
import com.elrivio.cheliang.ui.shopping.PlatformIntroActivity;
import com.elrivio.cheliang.util.AppUpdater;
import com.elrivio.cheliang.util.FileUtils;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.elrivio.cheliang.util.widght.view.CommonCenterPopup;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {

    /**
     * Title bar: setupTitleBar styles its right view and wires its taps; a left tap closes the
     * screen.
     */
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    /**
     * Profile row; onResume and updateView refill its icon and name from getUserInfo().
     */
    @BindView(R.id.stv_user)
    SuperTextView mStvUser;

    @BindView(R.id.stv_order)
    SuperTextView mStvOrder;

    @BindView(R.id.stv_method)
    SuperTextView mStvMethod;

    @BindView(R.id.stv_clear)
    SuperTextView mStvClear;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        // Registering here lets updateView receive DataWrapper events for as long as this activity
        // lives. EventBus rejects a second register of the same subscriber, so this must run once
        // per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy drops the bus's reference to this activity, so no
        // event reaches the views after teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Moves to the login screen, then stores false under the loginFlag preference.
     */
    private void logout() {
        navigateToLogin();
        SharedPrefUtils.getInstance().putBoolean("loginFlag", false);
    }

    private void setupTitleBar() {
        // The right title view is drawn bold; tapping it opens PlatformIntroActivity with the site
        // base URL and a fixed title passed as the url and title extras.
        mTitleBar.getRightView().setTypeface(Typeface.DEFAULT_BOLD);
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
                Bundle bundle = new Bundle();
                bundle.putString("url", ApiConfig.siteBaseUrl);
                bundle.putString("title", "星途管理平台");
                openActivityWithBundle(PlatformIntroActivity.class, bundle);
            }
        });
    }

    @Override
    public void initView() {
        setupTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getUserInfo() is checked for null first; with no user, the row keeps what the layout
        // shows.
        if (getUserInfo() != null) {
            // An empty or null picture string falls back to the bundled user drawable; otherwise
            // the URL is handed to the row to load.
            if (TextUtils.isEmpty(getUserInfo().getUserPicture())) {
                mStvUser.setLeftIcon(CheLiangApp.Companion.getCONTEXT().getResources().getDrawable(R.drawable.user));
            } else {
                mStvUser.setLeftIconUrl(getUserInfo().getUserPicture());
            }
            mStvUser.setLeftText(getUserInfo().getUserName());
            mStvUser.setLeftTextBold();
        }
    }

    @OnClick({R.id.stv_user, R.id.stv_order, R.id.stv_method, R.id.stv_clear, R.id.stv_address,
            R.id.stv_sell, R.id.stv_feedback, R.id.stv_bind, R.id.stv_coop, R.id.tv_exit, R.id.stv_info, R.id.stv_private,
            R.id.stv_protocol, R.id.stv_update})
    void onViewClick(View view){
        // Every bound row arrives here, and the view id alone picks the action; an id with no case
        // does nothing.
        switch (view.getId()){
            case R.id.stv_private:
                // The two policy rows both open PlatformIntroActivity and differ only in the url
                // and title extras.
                Bundle bundle = new Bundle();
                bundle.putString("url", ApiConfig.privateProvisionUrl);
                bundle.putString("title", "隐私政策");
                openActivityWithBundle(PlatformIntroActivity.class, bundle);
                break;
            case R.id.stv_protocol:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", ApiConfig.userServiceProtocolUrl);
                bundle1.putString("title", "服务协议");
                openActivityWithBundle(PlatformIntroActivity.class, bundle1);
                break;

            case R.id.stv_info:
                openActivity(CompanyInfoAcitvity.class);
                break;
            case R.id.stv_coop:
                openActivity(ContactInfoAcitvity.class);
                break;

            case R.id.tv_exit:
                // The confirmation popup calls logout() from its dismiss listener. The builder is
                // set so that back presses and outside touches do not dismiss it.
                CommonCenterPopup popup = new CommonCenterPopup(mContext);
                popup.setUIView("退出登录", "是否退出当前账号？");
                popup.setOnDismissListener(() -> logout());
                XPopup.Builder builder = new XPopup.Builder(mContext);
                builder.dismissOnBackPressed(Boolean.FALSE);
                builder.dismissOnTouchOutside(Boolean.FALSE);
                builder.asCustom(popup);
                popup.show();

                break;
            case R.id.stv_bind:
                openActivity(BindAccountActivity.class);
                break;
            case R.id.stv_user:
                openActivity(UserHomePageActivity.class);
                break;
            case R.id.stv_order:
                openActivity(TransactionnewsActivity.class);
                break;
            case R.id.stv_method:
                openActivity(PaymentMethodActivity.class);
                break;
            case R.id.stv_clear:
                // Empties the app's cache directory through FileUtils, then confirms with a toast.
                FileUtils.cleanDirectory(getCacheDir());
                showToast("缓存已清除");
                break;
            case R.id.stv_address:
                openActivity(AddressManagerActivity.class);
                break;
            case R.id.stv_sell:
                openActivity(SaleGoodsActivity.class);
                break;
            case R.id.stv_feedback:
                openActivity(FeedBackActivity.class);
                break;
            case R.id.stv_update:
                // Hands the update check to the AppUpdater instance obtained for this activity,
                // passing true.
                AppUpdater.getInstance(SettingActivity.this).checkUpdate(true);
                break;
        }
    }

    /**
     * Delivered on the main thread, so touching views here is allowed. Only an event with
     * non-empty data triggers a redraw. The picture follows the same fallback rule as onResume,
     * but the name goes into the row's right text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateView(DataWrapper event) {
        if (!TextUtils.isEmpty(event.getData())) {
            if (TextUtils.isEmpty(getUserInfo().getUserPicture())) {
                mStvUser.setLeftIcon(CheLiangApp.Companion.getCONTEXT().getResources().getDrawable(R.drawable.user));
            } else {
                mStvUser.setLeftIconUrl(getUserInfo().getUserPicture());
            }
            mStvUser.setRightText(getUserInfo().getUserName());
        }
    }
}
