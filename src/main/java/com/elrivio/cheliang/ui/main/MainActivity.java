/*
 * Hosts the two bottom-navigation tabs and a floating button that opens a publish menu. A tab tap
 * goes through onNavigationItemSelected to showIndexFragment or showShoppingFragment. Each of
 * those creates its fragment on first use, hides both fragments and shows one, so a fragment keeps
 * its state across switches. initData asks the PublisViewModel for storage credentials and a
 * watermark suffix, and initObservers copies the results into static ApiConfig fields that other
 * screens read. String events from EventBus show or hide the navigation bar and the button.
 */
package com.elrivio.cheliang.ui.main;

import android.annotation.SuppressLint;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.index.IndexFragment;
import com.elrivio.cheliang.ui.publish.PublishgoodsActivity;
import com.elrivio.cheliang.ui.publish.PublishpostsActivity;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.ui.shopping.ShoppingFragment;
import com.elrivio.cheliang.util.AppUpdater;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.widght.view.ZhihuCommentPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseVMActivity<PublisViewModel> implements
        BottomNavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.navigation)
    BottomNavigationView mBottomNavView;

    @BindView(R.id.fab)
    FloatingActionButton mFab;

    @BindView(R.id.out_layout)
    RelativeLayout out_layout;

    private ShoppingFragment shoppingFragment;
    /**
     * True while the publish popup is closed and the button rests at 0 degrees. onClick flips it,
     * and the popup's onDismiss callback sets it back to true.
     */
    private boolean fabCollapsed = true;
    private IndexFragment indexFragment;

    private ZhihuCommentPopup commentPopup;

    /**
     * Builds a new popup, anchored at out_layout, on every call. Both publish actions open their
     * activity and then dismiss the popup. onDismiss resets fabCollapsed and rotates the button
     * back over 300 ms, so the next click opens the popup again.
     */
    private void showPublishPopup() {
        commentPopup = new ZhihuCommentPopup(this);
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.atView(out_layout);
        builder.asCustom(commentPopup);
        commentPopup.show();
        commentPopup.setOnDisMissListen(new ZhihuCommentPopup.PublishActionListener() {
            @Override
            public void onPublishPosts() {
                openActivity(PublishpostsActivity.class);
                commentPopup.dismiss();
            }

            @Override
            public void onPublishGoods() {
                openActivity(PublishgoodsActivity.class);
                commentPopup.dismiss();
            }

            @Override
            public void onDismiss() {
                fabCollapsed = true;
                mFab.animate().rotation(0f).setDuration(300).start();
            }
        });
    }

    /**
     * The null checks let this run before either tab exists. Hiding the fragment that is about to
     * be shown does no harm, because its show() comes later in the same transaction and
     * transaction operations run in order.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (shoppingFragment != null) {
            transaction.hide(shoppingFragment);
        }
        if (indexFragment != null) {
            transaction.hide(indexFragment);
        }
    }

    private void showIndexFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only the first call adds the fragment to the container. Later calls reuse the same
        // instance, so its views and state are kept rather than recreated.
        if (indexFragment == null) {
            indexFragment = new IndexFragment();
            transaction.add(R.id.container, indexFragment);
        }

        hideFragments(transaction);

        // 显示IndexFragment
        transaction.show(indexFragment);
        transaction.commit();
    }

    private void showShoppingFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (shoppingFragment == null) {
            shoppingFragment = new ShoppingFragment();
            transaction.add(R.id.container, shoppingFragment);
        }

        hideFragments(transaction);

        // 显示ShoppingFragment
        transaction.show(shoppingFragment);
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // viewModel is assigned here. initObservers checks it for null before observing.
        viewModel = new PublisViewModel();
        viewModel.getSTSInfos();
        viewModel.getWatermarkPrefix();
        // Paired with unregister in onDestroy. Registering is what lets toggleNavigation receive
        // String events.
        EventBus.getDefault().register(this);// 接收消息
        AppUpdater.getInstance(this).checkUpdate(false);
    }

    @Override
    public void initView() {
        // A null tint list makes the bar draw the icons in their own colours instead of tinting
        // them.
        mBottomNavView.setItemIconTintList(null);
        mBottomNavView.setOnNavigationItemSelectedListener(this);
        showIndexFragment();
    }

    @OnClick({R.id.fab})
    public void onClick() {
        // When collapsed, this opens the popup and turns the button to 45 degrees over 500 ms. The
        // else branch only resets the flag and the rotation.
        if (fabCollapsed) {
            fabCollapsed = false;
            showPublishPopup();
            mFab.animate().rotation(45f).setDuration(500).start();
        } else {
            fabCollapsed = true;
            mFab.animate().rotation(0f).setDuration(500).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true marks the tapped item as selected in the bar. Any other item ID returns
        // false, and the selection stays unchanged.
        switch (item.getItemId()) {
            case R.id.navigation_home:
                showIndexFragment();
                return true;
            case R.id.navigation_shopping:
                showShoppingFragment();
                return true;
        }
        return false;
    }

    @Override
    public void initObservers() {
        super.initObservers();
        if (viewModel != null) {
            // Copies the fetched fields into the global ApiConfig. ApplyrefundActivity.uploadImage
            // returns without uploading while ossAccessKeyId, ossEndpoint, ossBucketName or ossSecurityToken is still empty,
            // so uploads depend on this having run.
            viewModel.getOosData().observe(this, entity -> {
                Logger.error("oss数据---" + entity);
                ApiConfig.ossAccessKeyId = entity.getAccessKeyId();
                ApiConfig.ossAccessKeySecret = entity.getAccessKeySecret();
                ApiConfig.ossEndpoint = entity.getEndpoint();
                ApiConfig.ossBucketName = entity.getBucketName();
                ApiConfig.ossSecurityToken = entity.getSecurityToken();
            });
            viewModel.getWatermark().observe(this, entity -> {
                // Stores the value with a leading "?", so a watermark value of "x" becomes "?x".
                ApiConfig.version = "?" + entity.toString();
                Logger.error("水印后缀" + entity.toString());
            });
            // Errors from the view model are observed but not acted on here.
            viewModel.getErrorMessage().observe(this, entity -> {

            });
        }
    }

    @SuppressLint("RestrictedApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toggleNavigation(String message) {
        // Only the exact string "0" hides the bar and the button. Any other message, including
        // null (since "0".equals(null) is false), shows them both.
        if ("0".equals(message)) {
            mBottomNavView.setVisibility(View.GONE);
            mFab.setVisibility(View.GONE);
        }else {
            mBottomNavView.setVisibility(View.VISIBLE);
            mFab.setVisibility(View.VISIBLE);
        }
    }
}
