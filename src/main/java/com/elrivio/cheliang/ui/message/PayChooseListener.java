/*
 * Click handler for the pay-now button on an unpaid row. It shows a ChoosePayTypePopup with two
 * payment options. It then passes this listener, which carries the adapter and the row's bean, to
 * the PayTypeSelectListener registered for the popup's dismissal.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;

import com.lxj.xpopup.XPopup;

import com.elrivio.cheliang.bean.TransactionNewsListBean;
import com.elrivio.cheliang.util.widght.view.ChoosePayTypePopup;

import java.util.ArrayList;
import java.util.List;

class PayChooseListener implements View.OnClickListener {
    final TransactionAdapter adapter;
    final TransactionNewsListBean bean;

    PayChooseListener(TransactionAdapter adapter, TransactionNewsListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        List<String> data = new ArrayList<>();
        // Alipay sits at index 0 and WeChat at index 1. This matches the 0/1 payType codes
        // documented on TransactionnewsActivity.submitPayment.
        data.add("支付宝支付");
        data.add("微信支付");
        ChoosePayTypePopup payTypePopup = new ChoosePayTypePopup(adapter.activity, data, "请选择支付类型", "");

        XPopup.Builder builder = new XPopup.Builder(adapter.activity);
        // The builder is anchored to the activity's title bar and bound to the popup before show()
        // is called on the popup itself.
        builder.atView(adapter.activity.mTitlebar);
        builder.asCustom(payTypePopup);
        payTypePopup.show();

        payTypePopup.setOnDisMissListen(new PayTypeSelectListener(this));
    }
}
