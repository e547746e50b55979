package com.elrivio.cheliang.ui.message;

import com.elrivio.cheliang.util.widght.view.ChoosePayTypePopup;

/**
 * Turns the chosen position into payType and starts the payment for this row.
 */
class PayTypeSelectListener implements ChoosePayTypePopup.OnPayTypeSelectListener {
    final PayChooseListener chooseListener;

    PayTypeSelectListener(PayChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case 0:
                // payType is stored first because startPay reads it later, when the payment data
                // arrives. Positions other than 0 and 1 do nothing.
                chooseListener.adapter.activity.payType = "0";
                chooseListener.adapter.activity.submitPayment(chooseListener.bean, "0");
                break;
            case 1:
                chooseListener.adapter.activity.payType = "1";
                chooseListener.adapter.activity.submitPayment(chooseListener.bean, "1");
                break;
        }
    }
}
