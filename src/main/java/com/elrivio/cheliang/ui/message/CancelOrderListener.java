/*
 * Click handler for the cancel button on an unpaid row. It sends the row's payRecordId with
 * payStatus "9" to updateOrderStatus on the host activity's view model, which
 * TransactionnewsActivity.initData creates as a PublisViewModel.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;

import com.elrivio.cheliang.bean.TransactionNewsListBean;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;

import java.util.HashMap;
import java.util.Map;

class CancelOrderListener implements View.OnClickListener {
    final TransactionAdapter adapter;
    final TransactionNewsListBean bean;

    CancelOrderListener(TransactionAdapter adapter, TransactionNewsListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        map.put("payRecordId", bean.getPayRecordId() + "");
        // "9" is the code that TransactionAdapter.convert shows as 订单取消.
        map.put("payStatus", "9");
        ((PublisViewModel) adapter.activity.viewModel).updateOrderStatus(map);
    }
}
