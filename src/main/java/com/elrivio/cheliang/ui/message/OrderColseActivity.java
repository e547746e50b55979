/*
 * Shows the details of one order and drives paying for it. initView reads the order id from the
 * intent extras and asks PublisViewModel for the details; the observer renders them, choosing
 * status text or a progress step by payStatus, and wires the main button. Paying runs
 * submitPayOrder, then viewModel.pay, then the pay-result observer into startPay, which picks
 * Alipay or WeChat from selectedPayType, so that field must be set before the request is sent. For
 * payStatus 1, a countdown runnable and a message handler share countDownSeconds and tick once a
 * second until it reaches zero or onDestroy runs.
 */
package com.elrivio.cheliang.ui.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.OrderDetailsBean;
import com.elrivio.cheliang.bean.PayBean;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.pay.AliPay;
import com.elrivio.cheliang.pay.PayCallback;
import com.elrivio.cheliang.pay.WeChatPay;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.util.DateUtils;
import com.elrivio.cheliang.util.GlideImageLoader;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.ToastUtils;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

import java.util.HashMap;
import java.util.Map;

public class OrderColseActivity extends BaseVMActivity<PublisViewModel> {
    /**
     * PayTypeSelectListener sets this to "0" or "1" just before calling submitPayOrder. startPay
     * treats "0" as Alipay and any other value, including null, as WeChat.
     */
    String selectedPayType;
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.order_statu)
    TextView order_statu;
    @BindView(R.id.tv_receive)
    TextView tv_receive;
    @BindView(R.id.receive_address)
    TextView receive_address;
    @BindView(R.id.shopName)
    TextView shopName;
    @BindView(R.id.shopPicture)
    ImageView shopPicture;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.payMoney)
    TextView payMoney;
    @BindView(R.id.payRecordId)
    SuperTextView payRecordId;
    @BindView(R.id.payDate)
    SuperTextView payDate;
    @BindView(R.id.logisticsCode)
    TextView logisticsCode;
    @BindView(R.id.payType)
    SuperTextView payType;
    @BindView(R.id.tradeNo)
    SuperTextView tradeNo;
    @BindView(R.id.deliveryTime)
    SuperTextView deliveryTime;
    @BindView(R.id.has_pay)
    LinearLayout has_pay;
    @BindView(R.id.has_pay_image)
    ImageView has_pay_image;
    @BindView(R.id.view_one)
    View view_one;
    @BindView(R.id.Shipped)
    ImageView Shipped;
    @BindView(R.id.view_two)
    View view_two;
    @BindView(R.id.successfultrade)
    ImageView successfultrade;
    @BindView(R.id.order_status_btn)
    Button order_status_btn;
    @BindView(R.id.count_down)
    TextView count_down;
    /**
     * Stays null when the extras have no "id" key, and in that case null is passed to
     * getOrderDetail as is.
     */
    private String orderId;
    //取消订单剩余秒数
    private long countDownSeconds = 500;
    Handler countDownHandler = new Handler();
    /**
     * Decrements before checking, so a start of 780 first shows 779. While the count is above zero
     * it reposts itself every second; on reaching zero it hands the final state to messageHandler
     * instead of setting the text itself. Trace from 2: the first tick shows 1 and reposts, and
     * the second tick reaches 0 and sends message 1.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDownSeconds--;
            Logger.error("leftTime=" + countDownSeconds);
            if (countDownSeconds > 0) {
                count_down.setText(formatCountDown(countDownSeconds));
                countDownHandler.postDelayed(this, 1000);
            } else {
                Message message = new Message();
                message.what = 1;
                messageHandler.sendMessage(message);
            }
        }
    };
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * activity, so handleMessage runs on that thread. Message 1 zeroes the counter, drops any
     * pending tick and shows the 00: 00 text.
     */
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countDownSeconds = 0;
                countDownHandler.removeCallbacks(countDownRunnable);
                count_down.setText("还剩下00: 00可免费取消订单、超时将扣取2%人工费");
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initView() {
        initTitleBar();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id")) {
            orderId = bundle.getString("id");
        }
        viewModel = new PublisViewModel();
        viewModel.getOrderDetail(orderId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderclose;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick here stops the runnable from updating count_down after the
        // activity is gone.
        countDownSeconds = 0;
        countDownHandler.removeCallbacks(countDownRunnable);
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getOrderDetails().observe(this, orderDetailsBean -> onOrderDetailsLoaded(orderDetailsBean));
        viewModel.getPayResult().observe(this, this::startPay);
        viewModel.getErrorMessage().observe(this, this::onRequestError);
    }

    /**
     * 开始倒计时
     */

    private void startCountDown(OrderDetailsBean orderDetailsBean) {
        //倒计时总时长为15分钟
        int totalSeconds = 900;
        //已经过去的时间
        long elapsedMillis = DateUtils.toMillis(DateUtils.DEFAULT_PATTERN, DateUtils.getCurrentTime()) - DateUtils.toMillis(DateUtils.DEFAULT_PATTERN, orderDetailsBean.getPayDate());
        // Both times are parsed with DEFAULT_PATTERN, so payDate must follow that pattern.
        // Example: paying 120 seconds ago gives 120000 ms, then 120 seconds, then a start of 780,
        // and the first tick shows 12: 59. A payDate later than now makes the elapsed value
        // negative and the start above 900.
        int elapsedSeconds = (int) (elapsedMillis / 1000);
        if (totalSeconds > elapsedSeconds) {
            countDownSeconds = totalSeconds - elapsedSeconds;
            countDownHandler.postDelayed(countDownRunnable, 1000);
        } else {
            // If fifteen minutes or more have passed since payment, no ticking starts and the zero
            // text is shown at once.
            count_down.setText("还剩下00: 00可免费取消订单、超时将扣取2%人工费");
        }
    }

    private void onOrderDetailsLoaded(OrderDetailsBean orderDetailsBean) {
        Logger.error("获取订单详情-----");
        showOrderDetails(orderDetailsBean);
    }

    /**
     * Runs when the server's pay data arrives. Alipay gets this activity and the Ali data string,
     * while WeChat gets the data map. On success both refetch the order so the screen shows its
     * new status; a WeChat cancel does nothing.
     */
    private void startPay(PayBean payBean) {
        Logger.error("发起支付");
        if ("0".equals(selectedPayType)) {
            AliPay.AliPayFactory.create().pay(this, payBean.getAliData(), new PayCallback() {
                @Override
                public void onCancel() {
                    showToast("支付取消!");
                }

                @Override
                public void onSuccess() {
                    showToast("支付成功");
                    //刷新订单详情
                    viewModel.getOrderDetail(orderId);
                }

                @Override
                public void onError(int errcode) {
                    showToast("支付失败!");
                    Logger.error("" + errcode);
                }
            });
        } else {
            WeChatPay.WeChatPayFactory.getInstance().pay(payBean.getDataMap(), new PayCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onSuccess() {
                    viewModel.getOrderDetail(orderId);
                    showToast("支付成功");
                }

                @Override
                public void onError(int errcode) {
                    showToast("支付失败!");
                    Logger.error("" + errcode);
                }
            });
        }
    }

    /**
     * An Integer error is treated as an expired login and sends the user to the login screen. A
     * String error is shown as a toast, and any other type is only logged.
     */
    private void onRequestError(Object error) {
        Logger.error("数据---" + error.toString());
        if (error instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            navigateToLogin();
        } else if (error instanceof String) {
            ToastUtils.show(error.toString());
        }
    }

    /**
     * Builds the pay request from the loaded order. cargoType is always "0", and payType is the
     * "0" or "1" chosen in the popup. The reply comes back through the getPayResult observer into
     * startPay.
     */
    final void submitPayOrder(OrderDetailsBean orderDetailsBean, String payType) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + getUserInfo().getUserId());
        params.put("userAddressId", "" + orderDetailsBean.getUserAddressId());
        params.put("money", "" + orderDetailsBean.getPayMoney());
        params.put("payType", payType);
        params.put("cargoType", "0");
        params.put("cargoId", "" + orderDetailsBean.getCargoId());
        viewModel.pay(params);
    }

    private void showOrderDetails(OrderDetailsBean orderDetailsBean) {
        // Statuses 1 to 3 hide the status text and show the three-step progress row, and status 1
        // also starts the countdown. Status 0 sets the status text and relabels the button to pay
        // now. Statuses 4 to 7, 9 and 10 set the status text only, and 8 or any unknown value
        // changes neither.
        switch (orderDetailsBean.getPayStatus()) {
            case 0:
                order_statu.setText("等待付款");
                order_status_btn.setText("立即付款");
                break;
            case 1:
                count_down.setVisibility(View.VISIBLE);
                updateOrderProgress(1);
                startCountDown(orderDetailsBean);
                break;
            case 2:
                updateOrderProgress(2);
                break;
            case 3:
                updateOrderProgress(3);
                break;
            case 4:
                order_statu.setText("等待退款");
                break;
            case 5:
                order_statu.setText("退款中");
                break;
            case 6:
                order_statu.setText("已退款");
                break;
            case 7:
                order_statu.setText("已拒绝退款");
                break;
            case 9:
                order_statu.setText("已取消");
                break;
            case 10:
                order_statu.setText("已删除");
                break;
            default:
                break;
        }

        // The fields below are filled in for every status.
        payRecordId.setRightText(orderDetailsBean.getOrderNo());
        logisticsCode.setText(TextUtils.isEmpty(orderDetailsBean.getLogisticsCode()) ? "物流单号:暂无物流信息" : "物流单号:" + orderDetailsBean.getLogisticsCode());
        tradeNo.setRightText(orderDetailsBean.getTradeNo());
        // A payType of 0 shows Alipay and any other value shows WeChat, the same split by "0" that
        // startPay uses.
        payType.setRightText(orderDetailsBean.getPayType() == 0 ? "支付宝" : "微信");
        if (TextUtils.isEmpty(orderDetailsBean.getDeliveryTime())) {
            deliveryTime.setVisibility(View.GONE);
        } else {
            deliveryTime.setRightText(orderDetailsBean.getDeliveryTime());
        }

        tv_receive.setText(String.format("收货人：%s    %s", orderDetailsBean.getReceiver(), orderDetailsBean.getReceiveMobile()));
        receive_address.setText(orderDetailsBean.getReceiveAddress());
        shopName.setText(orderDetailsBean.getCommodityName());
        address.setText(orderDetailsBean.getReceiveAddress());
        payMoney.setText(String.format("￥%s", orderDetailsBean.getPayMoney()));
        payDate.setRightText(orderDetailsBean.getPayDate());
        // For a comma-separated list only the first picture is loaded; for example, "a.jpg,b.jpg"
        // loads a.jpg. The length check covers input such as ",", which splits to an empty array.
        // Every load appends ApiConfig.version to the address, even when the value is empty.
        if (!TextUtils.isEmpty(orderDetailsBean.getCommodityPicture())) {
            if (orderDetailsBean.getCommodityPicture().contains(",")) {
                String[] pictures = orderDetailsBean.getCommodityPicture().split(",");
                if (pictures.length > 0) {
                    GlideImageLoader.loadImage(pictures[0] + ApiConfig.version, shopPicture);
                }
            } else {
                GlideImageLoader.loadImage(orderDetailsBean.getCommodityPicture() + ApiConfig.version, shopPicture);
            }
        } else {
            GlideImageLoader.loadImage(orderDetailsBean.getCommodityPicture() + ApiConfig.version, shopPicture);
        }
        //设置按钮事件
        order_status_btn.setOnClickListener(new OrderButtonClickListener(OrderColseActivity.this,orderDetailsBean));
    }


    /**
     * Only the left title-bar button does anything, and it closes the screen.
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

    /**
     * Resets all three step icons to unchecked and both connectors to colorde, then marks only the
     * chosen step. Step 1 marks the paid icon, step 2 the shipped icon and first connector, and
     * step 3 the success icon and second connector; earlier steps stay unchecked.
     */
    private void updateOrderProgress(int orderProgressIndex) {
        order_statu.setVisibility(View.GONE);
        has_pay.setVisibility(View.VISIBLE);
        has_pay_image.setImageResource(R.drawable.order_tips_nocheck);
        view_one.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorde));
        Shipped.setImageResource(R.drawable.order_tips_nocheck);
        view_two.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorde));
        has_pay_image.setImageResource(R.drawable.order_tips_nocheck);
        successfultrade.setImageResource(R.drawable.order_tips_nocheck);
        switch (orderProgressIndex) {
            case 1:
                has_pay_image.setImageResource(R.drawable.order_tips);
                break;
            case 2:
                Shipped.setImageResource(R.drawable.order_tips);
                view_one.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorApp));
                break;
            case 3:
                successfultrade.setImageResource(R.drawable.order_tips);
                view_two.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorApp));
                break;
            default:
                break;
        }
    }

    /**
     * Splits the seconds into minutes and seconds without zero padding, inside the same sentence
     * the zero text uses. For example, 779 gives 12: 59 and 5 gives 0: 5.
     */
    public String formatCountDown(Long seconds) {
        String resultStr = "";
        // 秒
        int second = seconds.intValue();
        // 分
        int minute = 0;
        // 时
        if (second > 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute > 60) {
            int hour = minute / 60;
            minute = minute % 60;
        }
        resultStr = "还剩下" + minute + ": " + second + "可免费取消订单、超时将扣取2%人工费";
        return resultStr;
    }
}
