/*
 * Click handler for the confirm-receipt button on a shipped row (status 2). It posts the row's
 * payRecordId with payStatus "3" through updateOrderStatus on the activity's PublisViewModel.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;

import com.elrivio.cheliang.bean.TransactionNewsListBean;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;

import java.util.HashMap;
import java.util.Map;

class ConfirmReceivedListener implements View.OnClickListener {
    final TransactionAdapter adapter;
    final TransactionNewsListBean bean;

    ConfirmReceivedListener(TransactionAdapter adapter, TransactionNewsListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        map.put("payRecordId", bean.getPayRecordId() + "");
        // This is the same code that ConfirmReceiptAfterPayListener sends for status 1. In convert
        // it is shown as 交易成功.
        map.put("payStatus", "3");
        ((PublisViewModel) adapter.activity.viewModel).updateOrderStatus(map);
    }
}
