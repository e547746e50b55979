/*
 * Shows the order details layout with only its title bar wired. The left button finishes the
 * activity, and the title and right buttons do nothing.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;

import butterknife.BindView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseActivity;

public class OrderDetailsActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;

    @Override
    public void initView() {
        initTitleBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderdetails;
    }

    @Override
    public void initData() {

    }

    /**
     * Called from initView, so mTitlebar must already be bound by that point.
     */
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

            }
        });
    }
}
