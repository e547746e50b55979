/*
 * Binds each order row in the transaction-message list: address, product name, price and first
 * picture. It then sets a status label and up to two action buttons whose text, style and click
 * listener depend on payStatus. Each listener receives this adapter and the row's bean. Through
 * the activity field, the listeners start screens, call the view model or anchor popups. Tapping
 * the row body opens the order detail screen.
 */
package com.elrivio.cheliang.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.bean.TransactionNewsListBean;
import com.elrivio.cheliang.util.GlideImageLoader;

import java.util.List;

class TransactionAdapter extends BaseQuickAdapter<TransactionNewsListBean, BaseViewHolder> {
    /**
     * Host activity shared by every click listener in this package. They use its viewModel,
     * mTitlebar and openActivityWithBundle.
     */
    final TransactionnewsActivity activity;

    TransactionAdapter(TransactionnewsActivity activity, int layoutResId, List<TransactionNewsListBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /**
     * Opens OrderColseActivity with the payRecordId under the key "id", whereas the button
     * listeners use "payRecordId".
     */
    private void openOrderClose(TransactionNewsListBean item, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("id", item.getPayRecordId() + "");
        activity.openActivityWithBundle(OrderColseActivity.class, bundle);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TransactionNewsListBean item) {
        // With an empty address the text is left untouched, so a recycled row can still show the
        // previous item's address.
        if (!TextUtils.isEmpty(item.getReceiveAddress())) {
            String[] parts = item.getReceiveAddress().split(",");
            // Only the first two comma-separated parts are shown, joined by a space. For example,
            // "A,B,C" shows "A B" and "A" shows "A".
            helper.setText(R.id.receiveAddress, parts.length > 1 ? parts[0] + " " + parts[1] : parts[0]);
        }
        // The price is prefixed with ￥, so 12.5 shows as "￥12.5".
        helper.setText(R.id.commodityName, item.getCommodityName()).setText(R.id.payMoney, "￥" + item.getPayMoney());
        if (!TextUtils.isEmpty(item.getCommodityPicture())) {
            // For a comma list only the first URL is loaded, so "a.jpg,b.jpg" loads "a.jpg".
            if (item.getCommodityPicture().contains(",")) {
                String[] commpic = item.getCommodityPicture().split(",");
                // split drops trailing empty strings, so a value of only commas such as ",," gives
                // an empty array and no image is loaded.
                if (commpic.length > 0) {
                    GlideImageLoader.loadImage(commpic[0], helper.getView(R.id.commodityPicture));
                }
            } else {
                GlideImageLoader.loadImage(item.getCommodityPicture(), helper.getView(R.id.commodityPicture));
            }

        } else {
            // An empty value is still passed to the loader unchanged.
            GlideImageLoader.loadImage(item.getCommodityPicture(), helper.getView(R.id.commodityPicture));
        }
        // sq_tk and order_btn are the row's two action buttons. Every listed status sets the
        // visibility of both, because views are reused across rows.
        TextView sq_tk = helper.getView(R.id.sq_tk);
        TextView order_btn = helper.getView(R.id.order_btn);

        LinearLayout trans_lay = helper.getView(R.id.trans_layout);
        trans_lay.setOnClickListener(v -> openOrderClose(item, v));
        // Any status other than 0–7 and 9 falls to default, which changes neither the label nor
        // the buttons. A recycled row then keeps the previous item's state.
        switch (item.getPayStatus()) {
            case 0:
                //                    未付款
                helper.setText(R.id.payStatus, "未付款");
                sq_tk.setVisibility(View.VISIBLE);
                order_btn.setVisibility(View.VISIBLE);

                sq_tk.setText("取消订单");
                order_btn.setText("立即付款");
                order_btn.setBackgroundResource(R.drawable.bg_comm_btn);
                order_btn.setTextColor(ContextCompat.getColor(activity, R.color.white));

                // Cancel sends status 9. Pay opens the payment-type popup.
                sq_tk.setOnClickListener(new CancelOrderListener(this, item));
                order_btn.setOnClickListener(new PayChooseListener(this, item));
                break;
            case 1:
                helper.setText(R.id.payStatus, "已付款，待发货");
                sq_tk.setVisibility(View.VISIBLE);
                // Within 900 s of payDate the label is 取消交易, and after that it is 申请退款.
                // TradeActionListener picks its action from this text.
                sq_tk.setText(activity.getActionLabel(item.getPayDate()));
                sq_tk.setOnClickListener(new TradeActionListener(this, sq_tk, item));
                order_btn.setVisibility(View.VISIBLE);
                order_btn.setText("确认收货");
                order_btn.setBackgroundResource(R.drawable.bg_comm_btn);
                order_btn.setTextColor(ContextCompat.getColor(activity, R.color.white));
                // Confirming receipt sends status 3, the same as for a shipped row.
                order_btn.setOnClickListener(new ConfirmReceiptAfterPayListener(this, item));
                break;
            case 2:
                helper.setText(R.id.payStatus, "已发货");
                sq_tk.setVisibility(View.VISIBLE);
                order_btn.setVisibility(View.VISIBLE);
                sq_tk.setText("申请退货");
                order_btn.setText("确认收货");
                order_btn.setBackgroundResource(R.drawable.bg_comm_btn);
                order_btn.setTextColor(ContextCompat.getColor(activity, R.color.white));
                // For a shipped row the return button opens the refund screen directly, with no
                // time check, unlike status 1.
                sq_tk.setOnClickListener(new ApplyRefundListener(this, item));
                order_btn.setTextColor(ContextCompat.getColor(activity, R.color.white));

                order_btn.setOnClickListener(new ConfirmReceivedListener(this, item));
                break;
            case 3:
                helper.setText(R.id.payStatus, "交易成功");
                sq_tk.setVisibility(View.GONE);
                order_btn.setVisibility(View.VISIBLE);
                order_btn.setText("删除订单");
                // Finished states use the bg_login_edit background and colorea7 text instead of
                // the bg_comm_btn and white style of the active states.
                order_btn.setBackgroundResource(R.drawable.bg_login_edit);
                order_btn.setTextColor(ContextCompat.getColor(activity, R.color.colorea7));
                // Delete sends status 10, which has no case in this switch.
                order_btn.setOnClickListener(new DeleteTradedOrderListener(this, item));
                break;
            case 4:
                helper.setText(R.id.payStatus, "待退款");
                sq_tk.setVisibility(View.GONE);
                // Status 4 shows only the label. Both buttons are hidden and no listener is
                // reassigned.
                order_btn.setVisibility(View.GONE);
                break;
            case 5:
                helper.setText(R.id.payStatus, "退货中");
                sq_tk.setVisibility(View.GONE);
                order_btn.setVisibility(View.GONE);
                order_btn.setText("删除订单");
                order_btn.setBackgroundResource(R.drawable.bg_login_edit);
                order_btn.setTextColor(ContextCompat.getColor(activity, R.color.colorea7));
                order_btn.setOnClickListener(new DeleteRefundingOrderListener(this, item));
                break;
            case 6:
                helper.setText(R.id.payStatus, "已退款");
                sq_tk.setVisibility(View.GONE);
                order_btn.setVisibility(View.VISIBLE);
                order_btn.setText("删除订单");
                order_btn.setBackgroundResource(R.drawable.bg_login_edit);
                order_btn.setTextColor(ContextCompat.getColor(activity, R.color.colorea7));
                // Same delete style and status 10 as case 3, through a separate listener class.
                order_btn.setOnClickListener(new DeleteRefundedOrderListener(this, item));
                break;
            case 7:
                helper.setText(R.id.payStatus, "已拒绝退款");
                sq_tk.setVisibility(View.GONE);
                order_btn.setVisibility(View.VISIBLE);
                order_btn.setText("删除订单");
                order_btn.setBackgroundResource(R.drawable.bg_login_edit);
                order_btn.setTextColor(ContextCompat.getColor(activity, R.color.colorea7));
                order_btn.setOnClickListener(new DeleteRejectedRefundListener(this, item));
                break;

            case 9:
                helper.setText(R.id.payStatus, "订单取消");
                sq_tk.setVisibility(View.GONE);
                order_btn.setVisibility(View.VISIBLE);
                order_btn.setText("删除订单");
                order_btn.setBackgroundResource(R.drawable.bg_login_edit);
                order_btn.setTextColor(ContextCompat.getColor(activity, R.color.colorea7));
                order_btn.setOnClickListener(new DeleteCancelledOrderListener(this, item));
                break;
            default:
                break;
        }

    }
}
