/*
 * Shows the user's orders as a paged, pull-to-refresh list and carries out the actions its rows
 * trigger. initData creates the PublisViewModel and requests page 0, and the view model's LiveData
 * then drive the screen. showOrderList replaces or appends order pages; a status change or a
 * successful payment reloads from page 0. Pay data starts Alipay or WeChat payment, and errors
 * become toasts or a return to login. pageNum and pageStatus are shared by every request path and
 * must be set before each request so that its reply is placed correctly.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;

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
import com.elrivio.cheliang.bean.PayBean;
import com.elrivio.cheliang.bean.TransactionNewsListBean;
import com.elrivio.cheliang.pay.AliPay;
import com.elrivio.cheliang.pay.PayCallback;
import com.elrivio.cheliang.pay.WeChatPay;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.util.DateUtils;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易消息
 */
public class TransactionnewsActivity extends BaseVMActivity<PublisViewModel> implements OnRefreshLoadMoreListener {
    @BindView(R.id.mSmartRefrsh)
    SmartRefreshLayout mSmartRefrsh;
    @BindView(R.id.transactionNews_list)
    RecyclerView transactionNews_list;
    /**
     * Holds only the most recent page received, not the whole list. It starts empty and is the
     * list the adapter is first built on.
     */
    private List<TransactionNewsListBean> orders = new ArrayList<>();
    private BaseQuickAdapter<TransactionNewsListBean, BaseViewHolder> adapter;
    @BindView(R.id.mTitlebar)
    TitleBar mTitlebar;
    /**
     * Read by startPay to pick the payment provider. "0" means Alipay, and any other value,
     * including null, means WeChat.
     */
    String payType;
    //刷新页码
    private int pageNum = 0;
    //true 刷新    false 加载
    private boolean pageStatus = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transactionnews;
    }

    @Override
    public void initData() {
        // Created here; every later request, observer and row listener uses this instance.
        viewModel = new PublisViewModel();
        viewModel.getOrderInformations(getUserInfo().getUserId() + "", pageNum + "");
    }

    @Override
    public void initView() {
        mSmartRefrsh.setOnRefreshLoadMoreListener(this);
        initRecyclierView();
        initTitle();
    }

    private void initTitle() {
        mTitlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }


            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    @Override
    public void initObservers() {
        super.initObservers();

        // Each LiveData is routed to one handler below: status updates, order pages, pay data and
        // errors.
        viewModel.getDataResult().observe(this, this::onStatusUpdated);
        viewModel.getTransactionNews().observe(this, this::showOrderList);
        viewModel.getPayResult().observe(this, this::startPay);
        viewModel.getErrorMessage().observe(this, this::handleError);
    }

    /**
     * 修改订单状态成功，刷新列表
     *
     * @param data 返回数据
     */
    private void onStatusUpdated(Object data) {
        Logger.error("修改订单状态成功-----");
        // Resetting to page 0 in refresh mode makes showOrderList replace the list rather than
        // append to it.
        pageNum = 0;
        pageStatus = true;
        viewModel.getOrderInformations(getUserInfo().getUserId() + "", pageNum + "");
        showToast("订单状态成功");
    }

    /**
     * 获取交易消息列表展示
     */
    private void showOrderList(List<TransactionNewsListBean> transactionNewsListBean) {
        Logger.error("获取消息-----");
        // After a load-more, orders holds only that page. The adapter still holds the list from
        // the last refresh and the page is added to it.
        orders = transactionNewsListBean;
        if (pageStatus) {
            mSmartRefrsh.finishRefresh();
            // pageStatus starts true, so the first result from initData also replaces the list.
            adapter.setNewData(orders);
        } else {
            // An empty appended page adds nothing and takes the finishLoadMoreWithNoMoreData()
            // branch. A page of 1 to 9 rows also takes it, but is still appended.
            if (transactionNewsListBean.size() == 0) {
                mSmartRefrsh.finishLoadMoreWithNoMoreData();
            } else {
                // A page counts as full at 10 rows. Ten or more leave load-more enabled; fewer end
                // it.
                if (orders.size() < 10) {
                    mSmartRefrsh.finishLoadMoreWithNoMoreData();
                } else {
                    mSmartRefrsh.finishLoadMore();
                }
                adapter.addData(orders);
            }
        }

    }

    /**
     * PayBean 发起支付
     */
    private void startPay(PayBean data) {
        Logger.error("发起支付");
        // Comparing from the literal means a null payType falls to the WeChat branch instead of
        // throwing.
        if ("0".equals(payType)) {
            // Alipay uses the bean's getAliData, while WeChat below uses getDataMap.
            AliPay.AliPayFactory.create().pay(TransactionnewsActivity.this, data.getAliData(), new PayCallback() {
                @Override
                public void onCancel() {
                    showToast("支付取消!");
                }

                @Override
                public void onSuccess() {
                    showToast("支付成功");
                    // On success both providers reset to page 0 and fetch the list again from the
                    // first page.
                    pageNum = 0;
                    pageStatus = true;
                    viewModel.getOrderInformations(getUserInfo().getUserId() + "", pageNum + "");
                }

                @Override
                public void onError(int errcode) {
                    //                        支付失败
                    showToast("支付失败!");
                    Logger.error(errcode + "");

                }


            });
        } else {
            //            微信
            WeChatPay.WeChatPayFactory.getInstance().pay(data.getDataMap(), new PayCallback() {
                // Unlike the Alipay branch, a WeChat cancel shows no toast.
                @Override
                public void onCancel() {

                }

                @Override
                public void onSuccess() {
                    showToast("支付成功");
                    pageNum = 0;
                    pageStatus = true;
                    viewModel.getOrderInformations(getUserInfo().getUserId() + "", pageNum + "");
                }

                @Override
                public void onError(int errcode) {
                    //                        支付失败
                    showToast("支付失败!");
                    Logger.error(errcode + "");

                }
            });
        }
    }

    /**
     * 处理错误信息
     */
    private void handleError(Object error) {
        // An Integer error is treated as an expired login whatever its value. A String is shown as
        // is, and any other type is ignored.
        if (error instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            navigateToLogin();
        } else if (error instanceof String) {
            ToastUtils.show(error.toString());

        }
    }

    /**
     * 提交支付
     *
     * @param bean    订单信息
     * @param payType 支付类型  0-支付宝  1-微信
     */
    void submitPayment(TransactionNewsListBean bean, String payType) {
        // The payType parameter shadows the field of the same name; only the parameter goes into
        // the request.
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserInfo().getUserId() + "");
        map.put("userAddressId", bean.getUserAddressId() + "");
        map.put("money", bean.getPayMoney() + "");
        map.put("payType", payType);//支付类型  0-支付宝  1-微信
        // cargoType is always "0" here. cargoId, money and userAddressId come from the row's bean.
        map.put("cargoType", "0");
        map.put("cargoId", bean.getCargoId() + "");//货源id
        viewModel.pay(map);
    }

    /**
     * 列表数据
     */
    private void initRecyclierView() {
        //设置下拉刷新
        mSmartRefrsh.setOnRefreshLoadMoreListener(this);
        transactionNews_list.setLayoutManager(new LinearLayoutManager(this));
        // A TransactionAdapter is used so that row listeners can reach this activity's view model,
        // title bar and navigation.
        adapter = new TransactionAdapter(TransactionnewsActivity.this, R.layout.item_transctionnews, orders);
        transactionNews_list.setAdapter(adapter);
    }



    /**
     * 付款后 900 秒内可取消交易，超过则只能申请退款
     */
    String getActionLabel(String payDate) {
        // Both times are parsed with the same pattern, and the difference is truncated to whole
        // seconds. Paid at 10:00:00 with now at 10:15:00 gives 900 and 取消交易; at 10:15:01 it gives
        // 901 and 申请退款.
        long currentTime = DateUtils.toMillis(DateUtils.DEFAULT_PATTERN, DateUtils.getCurrentTime());
        long orderTime = DateUtils.toMillis(DateUtils.DEFAULT_PATTERN, payDate);
        long timeDiff = (currentTime - orderTime) / 1000;
        // A payDate in the future gives a negative difference and therefore 取消交易.
        return timeDiff <= 900 ? "取消交易" : "申请退款";
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting both before the request makes the reply replace the list. The status-update
        // and payment-success paths reset the same pair.
        pageNum = 0;
        pageStatus = true;

        viewModel.getOrderInformations(getUserInfo().getUserId() + "", pageNum + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum is advanced before the request and pageStatus set to false, so showOrderList
        // appends the reply. For example, the second load-more asks for page 2.
        pageNum += 1;
        pageStatus = false;
        viewModel.getOrderInformations(getUserInfo().getUserId() + "", pageNum + "");
    }



}
