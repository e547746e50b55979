package com.elrivio.cheliang.ui.message;

import com.elrivio.cheliang.util.widght.view.ChoosePayTypePopup;

class PayTypeSelectListener implements ChoosePayTypePopup.OnPayTypeSelectListener {
    final OrderButtonClickListener buttonListener;

    PayTypeSelectListener(OrderButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onItemSelected(int position) {
        // Stores the type before submitting, so startPay later picks the matching SDK.
        switch (position) {
            case 0:
                buttonListener.activity.selectedPayType = "0";
                buttonListener.activity.submitPayOrder(buttonListener.bean, "0");
                break;
            case 1:
                buttonListener.activity.selectedPayType = "1";
                buttonListener.activity.submitPayOrder(buttonListener.bean, "1");
                break;
            // Any other position submits nothing.
            default:
                break;
        }
    }
}
