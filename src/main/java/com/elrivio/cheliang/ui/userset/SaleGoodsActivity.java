/*
 * Lists the goods and orders that PublisViewModel.getPublishUserOrders returns for the current
 * user, with pull-to-refresh and paged load-more, and lets the seller act on each row.
 * initObservers routes four view-model streams: the order list goes to onListLoaded, a generic
 * result to onDataChanged (which reloads from page 0), a payment payload to startPayment, and
 * errors to onErrorReceived. Putting an item back on the shelf is a chain of calls.
 * toggleShelfStatus stores cargoId and money, showPayTypePopup asks for a method, and
 * submitPayment sends the deposit request. startPayment then hands the returned payload to Alipay
 * or WeChat Pay according to payType and reloads page 0 on success.
 */
package com.elrivio.cheliang.ui.userset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.CommoditysByCategorysListBean;
import com.elrivio.cheliang.bean.PayBean;
import com.elrivio.cheliang.bean.TransactionNewsListBean;
import com.elrivio.cheliang.pay.AliPay;
import com.elrivio.cheliang.pay.PayCallback;
import com.elrivio.cheliang.pay.WeChatPay;
import com.elrivio.cheliang.ui.message.OrderColseActivity;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.ui.shopping.ShopDetailsActivity;
import com.elrivio.cheliang.util.GlideImageLoader;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.ToastUtils;
import com.elrivio.cheliang.util.widght.view.ChoosePayTypePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已售的商品
 */
public class SaleGoodsActivity extends BaseVMActivity<PublisViewModel> implements OnRefreshLoadMoreListener {

    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.sale_list)
    RecyclerView sale_list;   //交易列表
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefrsh;

    /**
     * Created in initRecyclerView over saleList; onListLoaded either replaces its data with a
     * refreshed first page or appends a load-more page to it.
     */
    private BaseQuickAdapter<TransactionNewsListBean, BaseViewHolder> saleAdapter;
    /**
     * Zero-based page number sent to getPublishUserOrders. Every reload resets it to 0, and each
     * load-more adds 1.
     */
    private int pageIndex = 0;
    /**
     * True when the next list result should replace the adapter's data: the first load,
     * pull-to-refresh, or a reload after an action. False when it should be appended as a
     * load-more page. onListLoaded reads it to pick both the data call and the refresh-layout
     * finish call.
     */
    private boolean isRefresh = true;
    /**
     * onListLoaded reassigns this to each page it receives, so after the first load it holds the
     * latest page, not every row shown.
     */
    private List<TransactionNewsListBean> saleList = new ArrayList<>();  //交易列表
    /**
     * toggleShelfStatus sets money to the item's deposit before the pay popup opens, and
     * onPayTypeSelected sets payType to "0" or "1". submitPayment sends both, and startPayment
     * reads payType again to pick the payment SDK once the view model returns the payload.
     */
    private String money, payType;
    /**
     * Commodity id of the item being put back on the shelf, stored by toggleShelfStatus and sent
     * as cargoId by submitPayment.
     */
    private int cargoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sale_goods;
    }

    @Override
    public void initView() {
        mSmartRefrsh.setOnRefreshLoadMoreListener(this);
        initRecyclerView();
        initTitleBar();
    }

    /**
     * 弹出付款方式选择框
     */
    private void showPayTypePopup() {
        // The list order fixes the index the popup reports: position 0 is Alipay and position 1 is
        // WeChat, which onPayTypeSelected maps to payType "0" and "1".
        List<String> payTypes = new ArrayList<>();
        payTypes.add("支付宝");
        payTypes.add("微信");
        ChoosePayTypePopup choosePayTypePopup = new ChoosePayTypePopup(mContext,
                payTypes, "选择付款方式", "");
        // 弹出选择支付类型
        com.lxj.xpopup.XPopup.Builder popupBuilder = new com.lxj.xpopup.XPopup.Builder(mContext);
        popupBuilder.atView(mTitlebar);
        popupBuilder.asCustom(choosePayTypePopup);
        choosePayTypePopup.show();
        // The chosen index is delivered through the popup's dismiss listener rather than at
        // selection time.
        choosePayTypePopup.setOnDisMissListen(selectType -> onPayTypeSelected(selectType));
    }

    /**
     * Any index other than 0 or 1 leaves payType unchanged and sends no payment request.
     */
    private void onPayTypeSelected(int selectType) {
        switch (selectType) {
            case 0:
                payType = "0";
                submitPayment(payType);
                break;
            case 1:
                payType = "1";
                submitPayment(payType);
                break;
        }
    }

    /**
     * Ignores the posted value: it closes the loading dialog and reloads from page 0 with
     * isRefresh set, so the new first page replaces every row instead of being appended.
     */
    private void onDataChanged(Object data) {
        dismissLoading();
        pageIndex = 0;
        isRefresh = true;
        viewModel.getPublishUserOrders("" + getUserInfo().getUserId(), "" + pageIndex);
    }

    /**
     * On a refresh the page becomes the adapter's whole data set. On a load-more, an empty page
     * ends paging at once, while a non-empty page is appended and the layout is told whether more
     * may follow.
     */
    private void onListLoaded(List list) {
        saleList = list;
        //刷新按钮
        if (isRefresh) {
            mSmartRefrsh.finishRefresh();
            saleAdapter.setNewData(saleList);
        } else {
            //加載更多
            if (list.size() == 0) {
                mSmartRefrsh.finishLoadMoreWithNoMoreData();
            } else {
                // A non-empty page shorter than 10 is taken as the last page. For example, 7 items
                // go to finishLoadMoreWithNoMoreData(), while 10 items go to finishLoadMore() and
                // allow another load.
                if (saleList.size() < 10) {
                    mSmartRefrsh.finishLoadMoreWithNoMoreData();
                } else {
                    mSmartRefrsh.finishLoadMore();
                }
                saleAdapter.addData(saleList);
            }
        }
    }

    /**
     * payType "0" sends payBean.getAliData() to Alipay, and any other value sends
     * payBean.getDataMap() to WeChat Pay. Both success callbacks reload page 0 so the row's new
     * shelf status shows. Cancel and error only close the loading dialog; errors also log the
     * code, and only the Alipay cancel shows a toast.
     */
    private void startPayment(PayBean payBean) {
        //支付
        if ("0".equals(payType)) {
            //支付宝
            AliPay.AliPayFactory.create().pay(SaleGoodsActivity.this, payBean.getAliData(), new PayCallback() {

                @Override
                public void onCancel() {
                    dismissLoading();
                    showToast("支付取消!");
                }

                @Override
                public void onSuccess() {
                    showToast("支付成功");
                    dismissLoading();
                    // Same reset as onRefresh: page 0 with isRefresh true makes the reloaded first
                    // page replace the list rather than being appended to it.
                    pageIndex = 0;
                    isRefresh = true;
                    viewModel.getPublishUserOrders("" + getUserInfo().getUserId(), "" + pageIndex);
                }

                @Override
                public void onError(int errCode) {
                    showToast("支付失败!");
                    dismissLoading();
                    Logger.error(errCode + "");
                }
            });
        } else {
            WeChatPay.WeChatPayFactory.getInstance().pay(payBean.getDataMap(), new PayCallback() {
                @Override
                public void onSuccess() {
                    showToast("支付成功");
                    dismissLoading();
                    pageIndex = 0;
                    isRefresh = true;
                    viewModel.getPublishUserOrders("" + getUserInfo().getUserId(), "" + pageIndex);
                }

                @Override
                public void onCancel() {
                    dismissLoading();
                }

                @Override
                public void onError(int errCode) {
                    showToast("支付失败!");
                    dismissLoading();
                    Logger.error(errCode + "");
                }
            });
        }
    }

    /**
     * Handles an error from any view-model request. Passing false to both finish calls stops
     * whichever refresh or load-more spinner is running in its failed state. An Integer payload is
     * treated as an expired login and sends the user to the login screen, a String is shown as a
     * toast, and any other type only stops the spinners and the dialog.
     */
    private void onErrorReceived(Object errorMessage) {
        dismissLoading();
        // A failed load-more gives its page back, so the next one asks for the same page again.
        if (mSmartRefrsh.isLoading()) pageIndex--;
        mSmartRefrsh.finishRefresh(false);
        mSmartRefrsh.finishLoadMore(false);
        if (errorMessage instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            navigateToLogin();
        } else if (errorMessage instanceof String) {
            ToastUtils.show(errorMessage.toString());
        }
    }

    /**
     * Builds the deposit payment request from the fields toggleShelfStatus stored, with cargoType
     * fixed at "0". The view model's answer comes back through getPayResult to startPayment. The
     * loading dialog shown here is closed only by startPayment's callbacks or by onErrorReceived.
     */
    private void submitPayment(String payT) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + getUserInfo().getUserId());
        map.put("money", money);
        map.put("payType", payT);
        map.put("cargoType", "0");
        map.put("cargoId", String.valueOf(cargoId));
        showLoadingWithTitle("支付中......");
        Logger.error("支付参数" + map.toString());
        viewModel.depositPay(map);
    }

    /**
     * Each row has two modes chosen by payRecordId. 0 means the item has no order yet, so the row
     * shows its shelf status and an on/off-shelf button. Any other value means an order exists,
     * and the row's label and buttons follow payStatus.
     */
    private void initRecyclerView() {
        mSmartRefrsh.setOnRefreshLoadMoreListener(this);
        sale_list.setLayoutManager(new LinearLayoutManager(this));
        sale_list.setHasFixedSize(true);
        saleAdapter = new BaseQuickAdapter<TransactionNewsListBean, BaseViewHolder>(R.layout.item_sale_goods, saleList) {
            @Override
            protected void convert(BaseViewHolder helper, TransactionNewsListBean item) {
                helper.setText(R.id.commodityName, item.getCommodityName());
                // Rows without an order show the listing price, and rows with an order show the
                // amount paid. For example, payRecordId 0 with price 50 shows ￥50, while
                // payRecordId 12 with payMoney 45 shows ￥45.
                helper.setText(R.id.payMoney, "￥" + (item.getPayRecordId() == 0 ? item.getPrice() : item.getPayMoney()));
                if (!TextUtils.isEmpty(item.getCommodityPicture())) {
                    // commodityPicture may hold several images separated by commas, and only the
                    // first is loaded, so "a.jpg,b.jpg" loads "a.jpg". A value without a comma is
                    // loaded whole, and an empty or null value is still handed to the loader.
                    if (item.getCommodityPicture().contains(",")) {
                        String[] imgs = item.getCommodityPicture().split(",");
                        if (imgs.length > 0) {
                            GlideImageLoader.loadImage(imgs[0], helper.getView(R.id.commodityPicture));

                        }
                    } else {
                        GlideImageLoader.loadImage(item.getCommodityPicture(), helper.getView(R.id.commodityPicture));
                    }
                } else {
                    GlideImageLoader.loadImage(item.getCommodityPicture(), helper.getView(R.id.commodityPicture));
                }
                TextView sq_tk = helper.getView(R.id.sq_tk);
                TextView order_btn = helper.getView(R.id.order_btn);

                LinearLayout trans_layout = helper.getView(R.id.trans_layout);
                // Listeners are reassigned on every bind, so a recycled row view acts on the item
                // now bound, not the one it showed before.
                trans_layout.setOnClickListener(v -> openItemDetail(item, v));

                if (item.getPayRecordId() == 0) {
                    //尚无交易记录，显示上下架状态
                    if (item.getAuditStatus() == 1) {
                        helper.setText(R.id.payStatus, "已上架");
                        sq_tk.setVisibility(View.GONE);
                        order_btn.setVisibility(View.VISIBLE);
                        order_btn.setText("下架");
                    } else if (item.getAuditStatus() == 2) {
                        helper.setText(R.id.payStatus, "已下架");
                        sq_tk.setVisibility(View.GONE);
                        order_btn.setVisibility(View.VISIBLE);
                        order_btn.setText("上架");
                    }
                    order_btn.setBackgroundResource(R.drawable.bg_comm_btn);
                    order_btn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    // toggleShelfStatus reads auditStatus at click time to choose between taking
                    // the item off the shelf and paying to put it back.
                    order_btn.setOnClickListener(v -> toggleShelfStatus(item, v));
                } else {
                    //已有交易记录，按支付状态显示
                    switch (item.getPayStatus()) {
                        case 0: //未付款
                            helper.setText(R.id.payStatus, "未付款");
                            sq_tk.setVisibility(View.VISIBLE);
                            order_btn.setVisibility(View.VISIBLE);
                            sq_tk.setText("删除订单");
                            order_btn.setText("查看订单");
                            order_btn.setBackgroundResource(R.drawable.bg_comm_btn);
                            order_btn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            sq_tk.setOnClickListener(v -> cancelUnpaidOrder(item, v));
                            order_btn.setOnClickListener(v -> viewUnpaidOrder(item, v));
                            break;
                        case 1: //待发货
                            helper.setText(R.id.payStatus, "待发货");
                            sq_tk.setVisibility(View.GONE);
                            order_btn.setVisibility(View.VISIBLE);
                            order_btn.setText("填写单号");
                            order_btn.setBackgroundResource(R.drawable.bg_comm_btn);
                            order_btn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            order_btn.setOnClickListener(v -> fillShipmentNumber(item, v));
                            break;
                        case 2://已发货
                            helper.setText(R.id.payStatus, "已发货，待收货");
                            sq_tk.setVisibility(View.GONE);
                            order_btn.setVisibility(View.VISIBLE);
                            sq_tk.setText("删除订单");
                            order_btn.setText("查看订单");
                            order_btn.setBackgroundResource(R.drawable.bg_comm_btn);
                            order_btn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            sq_tk.setOnClickListener(v -> deleteShippedOrder(item, v));
                            order_btn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            order_btn.setOnClickListener(v -> viewShippedOrder(item, v));
                            break;
                        case 3: //交易成功
                            helper.setText(R.id.payStatus, "交易成功");
                            sq_tk.setVisibility(View.GONE);
                            order_btn.setVisibility(View.GONE);
                            order_btn.setText("删除订单");
                            order_btn.setBackgroundResource(R.drawable.bg_login_edit);
                            order_btn.setTextColor(ContextCompat.getColor(mContext, R.color.colorea7));
                            order_btn.setOnClickListener(v -> deleteCompletedOrder(item, v));
                            break;
                        case 4: //待退款
                            helper.setText(R.id.payStatus, "待退款");
                            sq_tk.setVisibility(View.GONE);
                            order_btn.setVisibility(View.GONE);
                            break;
                        case 5: //退款中
                            helper.setText(R.id.payStatus, "退款中");
                            sq_tk.setVisibility(View.GONE);
                            order_btn.setVisibility(View.GONE);
                            order_btn.setText("查看订单");
                            order_btn.setBackgroundResource(R.drawable.bg_login_edit);
                            order_btn.setTextColor(ContextCompat.getColor(mContext, R.color.colorea7));
                            order_btn.setOnClickListener(v -> viewRefundOrder(item, v));
                            break;
                        case 6: //已退款
                            helper.setText(R.id.payStatus, "已退款");
                            sq_tk.setVisibility(View.GONE);
                            order_btn.setVisibility(View.VISIBLE);
                            order_btn.setText("删除订单");
                            order_btn.setBackgroundResource(R.drawable.bg_login_edit);
                            order_btn.setTextColor(ContextCompat.getColor(mContext, R.color.colorea7));
                            order_btn.setOnClickListener(v -> deleteRefundedOrder(item, v));
                            break;
                        case 7: //已拒绝退款
                            helper.setText(R.id.payStatus, "已拒绝退款");
                            sq_tk.setVisibility(View.GONE);
                            order_btn.setVisibility(View.VISIBLE);
                            order_btn.setText("删除订单");
                            order_btn.setBackgroundResource(R.drawable.bg_login_edit);
                            order_btn.setTextColor(ContextCompat.getColor(mContext, R.color.colorea7));
                            order_btn.setOnClickListener(v -> deleteRejectedRefundOrder(item, v));
                            break;
                        case 9: //订单取消
                            helper.setText(R.id.payStatus, "订单取消");
                            sq_tk.setVisibility(View.GONE);
                            order_btn.setVisibility(View.VISIBLE);
                            order_btn.setText("删除订单");
                            order_btn.setBackgroundResource(R.drawable.bg_login_edit);
                            order_btn.setTextColor(ContextCompat.getColor(mContext, R.color.colorea7));
                            order_btn.setOnClickListener(v -> deleteCancelledOrder(item, v));
                            break;
                    }
                }
            }

            // auditStatus 1 asks the view model for a deposit refund by commodityId to take the
            // item off the shelf. auditStatus 2 stores cargoId and money and opens the pay popup.
            // Any other status does nothing.
            private void toggleShelfStatus(TransactionNewsListBean item, View v) {
                switch (item.getAuditStatus()) {
                    case 1: //下架
                        Map<String, String> map = new HashMap<>();
                        map.put("commodityId", String.valueOf(item.getCommodityId()));
                        // In this class only onDataChanged, onErrorReceived and the payment
                        // callbacks dismiss this dialog.
                        showLoadingWithTitle("下架中......");
                        viewModel.depositRefund(map);
                        break;
                    case 2: //上架，需支付押金
                        cargoId = item.getCommodityId();
                        money = String.valueOf(item.getDeposit());
                        showPayTypePopup();
                        break;
                }
            }

            /**
             * 删除拒绝退款的订单
             */
            private void deleteRejectedRefundOrder(TransactionNewsListBean item, View v) {
                // Deleting is a status update with payStatus "10"; the other delete handlers send
                // the same request and differ only in which row state offers them.
                Map<String, String> map = new HashMap<>();
                map.put("payRecordId", item.getPayRecordId() + "");
                map.put("payStatus", "10");
                viewModel.updateOrderStatus(map);
            }


            /**
             * 删除已取消的订单
             */
            private void deleteCancelledOrder(TransactionNewsListBean item, View v) {
                Map<String, String> map = new HashMap<>();
                map.put("payRecordId", item.getPayRecordId() + "");
                map.put("payStatus", "10");
                viewModel.updateOrderStatus(map);
            }

            /**
             * 取消订单
             */
            private void cancelUnpaidOrder(TransactionNewsListBean item, View v) {
                // Sends payStatus "9", the value convert renders as 订单取消, instead of the "10" sent
                // by the delete handlers.
                Map<String, String> map = new HashMap<>();
                map.put("payRecordId", item.getPayRecordId() + "");
                map.put("payStatus", "9");
                viewModel.updateOrderStatus(map);
            }

            /**
             * 查看未付款的订单
             */
            private void viewUnpaidOrder(TransactionNewsListBean item, View v) {
                // The order screen gets the payment record id as a String under "id";
                // viewShippedOrder, viewRefundOrder and openItemDetail pass it the same way.
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getPayRecordId() + "");
                openActivityWithBundle(OrderColseActivity.class, bundle);
            }

            /**
             * 填写货运单号
             */
            private void fillShipmentNumber(TransactionNewsListBean item, View v) {
                // ShipmentNumberActivity gets the payment record id under the same "id" key as the
                // order screens.
                Bundle bundle = new Bundle();
                bundle.putString("id", "" + item.getPayRecordId());
                openActivityWithBundle(ShipmentNumberActivity.class, bundle);
            }

            /**
             * 删除发货订单
             */
            private void deleteShippedOrder(TransactionNewsListBean item, View v) {
                Map<String, String> updateOrderStatusParams = new HashMap<>();
                updateOrderStatusParams.put("payRecordId", item.getPayRecordId() + "");
                updateOrderStatusParams.put("payStatus", "10");
                viewModel.updateOrderStatus(updateOrderStatusParams);
            }

            /**
             * 查看订单
             */
            private void viewShippedOrder(TransactionNewsListBean item, View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getPayRecordId() + "");
                openActivityWithBundle(OrderColseActivity.class, bundle);
            }

            /**
             * 删除已完成的订单
             */
            private void deleteCompletedOrder(TransactionNewsListBean item, View v) {
                Map<String, String> map = new HashMap<>();
                map.put("payRecordId", item.getPayRecordId() + "");
                map.put("payStatus", "10");
                viewModel.updateOrderStatus(map);
            }

            /**
             * 查看退款中的订单
             */
            private void viewRefundOrder(TransactionNewsListBean item, View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getPayRecordId() + "");
                openActivityWithBundle(OrderColseActivity.class, bundle);
            }

            /**
             * 删除已退款的订单
             */
            private void deleteRefundedOrder(TransactionNewsListBean item, View v) {
                Map<String, String> map = new HashMap<>();
                map.put("payRecordId", item.getPayRecordId() + "");
                map.put("payStatus", "10");
                viewModel.updateOrderStatus(map);
            }

            // With no order (payRecordId 0), it builds a CommoditysByCategorysListBean from the
            // row for ShopDetailsActivity, passing commodityId as oldCommodityId and
            // receiveAddress as address. Otherwise it opens the order screen by payment record id.
            private void openItemDetail(TransactionNewsListBean item, View v) {
                Bundle bundle = new Bundle();
                if (item.getPayRecordId() == 0) {
                    //本商品
                    CommoditysByCategorysListBean bean = new CommoditysByCategorysListBean();
                    bean.setOldCommodityId(item.getCommodityId());
                    bean.setCommodityName(item.getCommodityName());
                    bean.setPrice(item.getPrice());
                    bean.setAddress(item.getReceiveAddress());
                    bean.setCommodityPicture(item.getCommodityPicture());
                    bundle.putSerializable("detailsBean", bean);
                    openActivityWithBundle(ShopDetailsActivity.class, bundle);
                } else {
                    bundle.putString("id", "" + item.getPayRecordId());
                    openActivityWithBundle(OrderColseActivity.class, bundle);
                }
            }

        };
        sale_list.setAdapter(saleAdapter);
    }

    /**
     * Only the left button does anything; it closes the activity.
     */
    private void initTitleBar() {
        mTitlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }


    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts at page 0 and marks the result as a replacement; onListLoaded or
        // onErrorReceived ends the refresh animation.
        pageIndex = 0;
        isRefresh = true;
        viewModel.getPublishUserOrders("" + getUserInfo().getUserId(), "" + pageIndex);
    }

    @Override
    public void initData() {
        // pageIndex starts at 0 and isRefresh starts true, so this first result replaces the
        // adapter's initially empty data.
        viewModel = new PublisViewModel();
        viewModel.getPublishUserOrders("" + getUserInfo().getUserId(), "" + pageIndex);
    }

    @Override
    public void initObservers() {
        // observe(this, ...) ties each stream to this activity's lifecycle, so results arriving
        // after it is destroyed are not delivered.
        super.initObservers();
        viewModel.getDataResult().observe(this, this::onDataChanged);
        viewModel.getTransactionNews().observe(this, this::onListLoaded);
        viewModel.getPayResult().observe(this, this::startPayment);
        viewModel.getErrorMessage().observe(this, this::onErrorReceived);
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number advances before the request; if the request fails, onErrorReceived steps
        // it back so the same page is asked for next time.
        pageIndex++;
        isRefresh = false;
        viewModel.getPublishUserOrders("" + getUserInfo().getUserId(), "" + pageIndex);
    }
}
