/*
 * Click handler that opens ApplyrefundActivity for one order row. It passes the row's payRecordId,
 * turned into a string, in a Bundle under the key "payRecordId", and starts the screen through the
 * adapter's host activity.
 */
package com.elrivio.cheliang.ui.message;

import android.os.Bundle;
import android.view.View;

import com.elrivio.cheliang.bean.TransactionNewsListBean;

class ApplyRefundListener implements View.OnClickListener {
    final TransactionAdapter adapter;
    final TransactionNewsListBean bean;

    ApplyRefundListener(TransactionAdapter adapter, TransactionNewsListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("payRecordId", bean.getPayRecordId() + "");
        adapter.activity.openActivityWithBundle(ApplyrefundActivity.class, bundle);
    }
}
