/*
 * Static company-information screen whose content all comes from its layout; the only behaviour is
 * that the title bar's left button closes it.
 */
package com.elrivio.cheliang.ui.userset;

import android.view.View;

import butterknife.BindView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseActivity;

public class CompanyInfoAcitvity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @Override
    public void initView() {
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            // Title and right-button clicks are ignored.
            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_info;
    }

    @Override
    public void initData() {

    }
}
