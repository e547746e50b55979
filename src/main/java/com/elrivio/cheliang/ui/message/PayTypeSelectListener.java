/*
 * Turns a position chosen in ChoosePayTypePopup into a pay request. Each instance is built with
 * exactly one of two owners. onItemSelected uses the chooseListener path when that owner is set,
 * and the buttonListener path otherwise.
 */
package com.elrivio.cheliang.ui.message;

import com.elrivio.cheliang.util.widght.view.ChoosePayTypePopup;

class PayTypeSelectListener implements ChoosePayTypePopup.OnPayTypeSelectListener {
    final OrderButtonClickListener buttonListener;
    final PayChooseListener chooseListener;

    PayTypeSelectListener(OrderButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
        this.chooseListener = null;
    }

    PayTypeSelectListener(PayChooseListener chooseListener) {
        this.buttonListener = null;
        this.chooseListener = chooseListener;
    }

    /**
     * Position 0 maps to pay type "0" and position 1 to "1"; other positions do nothing. On the
     * buttonListener path, selectedPayType is stored before submitPayOrder because startPay reads
     * it when the pay result arrives.
     */
    @Override
    public void onItemSelected(int position) {
        if (chooseListener != null) {
            switch (position) {
                case 0:
                    chooseListener.adapter.activity.payType = "0";
                    chooseListener.adapter.activity.submitPayment(chooseListener.bean, "0");
                    break;
                case 1:
                    chooseListener.adapter.activity.payType = "1";
                    chooseListener.adapter.activity.submitPayment(chooseListener.bean, "1");
                    break;
            }
            return;
        }
        switch (position) {
            case 0:
                buttonListener.activity.selectedPayType = "0";
                buttonListener.activity.submitPayOrder(buttonListener.bean, "0");
                break;
            case 1:
                buttonListener.activity.selectedPayType = "1";
                buttonListener.activity.submitPayOrder(buttonListener.bean, "1");
                break;
            default:
                break;
        }
    }
}
