/*
 * Click handler for the delete button on a row in status 6 (已退款). It posts the row's payRecordId
 * with payStatus "10" through updateOrderStatus on the activity's PublisViewModel.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;

import com.elrivio.cheliang.bean.TransactionNewsListBean;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;

import java.util.HashMap;
import java.util.Map;

class DeleteRefundedOrderListener implements View.OnClickListener {
    final TransactionAdapter adapter;
    final TransactionNewsListBean bean;

    DeleteRefundedOrderListener(TransactionAdapter adapter, TransactionNewsListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        map.put("payRecordId", bean.getPayRecordId() + "");
        // Every delete listener sends this same "10", which has no case in
        // TransactionAdapter.convert's switch.
        map.put("payStatus", "10");
        ((PublisViewModel) adapter.activity.viewModel).updateOrderStatus(map);
    }
}
