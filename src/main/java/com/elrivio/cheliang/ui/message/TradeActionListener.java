/*
 * Click handler for the first button on a paid, unshipped row. It picks its action from that
 * button's current label, which TransactionAdapter sets from getActionLabel. 取消交易 sends the
 * payRecordId to PublisViewModel.refund. 申请退款 opens ApplyrefundActivity with the same id. Any
 * other text does nothing.
 */
package com.elrivio.cheliang.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrivio.cheliang.bean.TransactionNewsListBean;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;

import java.util.HashMap;
import java.util.Map;

class TradeActionListener implements View.OnClickListener {
    final TransactionAdapter adapter;
    final TextView textView;
    final TransactionNewsListBean bean;

    TradeActionListener(TransactionAdapter adapter, TextView textView, TransactionNewsListBean bean) {
        this.adapter = adapter;
        this.textView = textView;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The label is read at click time but was fixed when the row was bound. For example, a row
        // bound 800 s after payment still sends refund when tapped at 1000 s, until the row is
        // bound again.
        if (TextUtils.equals(textView.getText().toString(), "取消交易")) {
            Map<String, String> map = new HashMap<>();
            map.put("payRecordId", bean.getPayRecordId() + "");
            ((PublisViewModel) adapter.activity.viewModel).refund(map);
        } else if (TextUtils.equals(textView.getText().toString(), "申请退款")) {
            Bundle bundle = new Bundle();
            bundle.putString("payRecordId", bean.getPayRecordId() + "");
            adapter.activity.openActivityWithBundle(ApplyrefundActivity.class, bundle);
        }
    }
}
