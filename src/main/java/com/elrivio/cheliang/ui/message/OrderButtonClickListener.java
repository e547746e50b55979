/*
 * Handles the order screen's main button. If the order's payStatus is anything other than zero, it
 * opens the phone dialer on a fixed number. For an unpaid order (payStatus 0), it shows a pay-type
 * popup, and the user's choice travels through PayTypeSelectListener back to
 * OrderColseActivity.submitPayOrder.
 */
package com.elrivio.cheliang.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lxj.xpopup.XPopup;

import com.elrivio.cheliang.bean.OrderDetailsBean;
import com.elrivio.cheliang.util.widght.view.ChoosePayTypePopup;

import java.util.ArrayList;
import java.util.List;

class OrderButtonClickListener implements View.OnClickListener {
    final OrderColseActivity activity;
    final OrderDetailsBean bean;

    OrderButtonClickListener(OrderColseActivity activity, OrderDetailsBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.getPayStatus() != 0) {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "10000000000"));
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //启动
            activity.startActivity(phoneIntent);
        } else {
            // The list order sets the positions that PayTypeSelectListener receives: position 0 is
            // the Alipay entry and position 1 is the WeChat entry.
            List<String> payType = new ArrayList<>();
            payType.add("支付宝支付");
            payType.add("微信支付");
            ChoosePayTypePopup popup = new ChoosePayTypePopup(activity, payType, "请选择支付类型", "");
            XPopup.Builder builder = new XPopup.Builder(activity);
            builder.atView(activity.mTitlebar);
            builder.asCustom(popup);
            popup.show();
            popup.setOnDisMissListen(new PayTypeSelectListener(this));

        }
    }
}
