/*
 * Shows an order confirmation screen for one commodity passed in the launching intent. The user
 * picks a delivery address and Alipay or WeChat Pay, and the screen then submits the order and
 * starts the chosen payment SDK. The commodity fills the product card in initView. The user's
 * addresses, requested in initData, come back through the view model's address LiveData into
 * showDefaultAddress, and a pick from the address manager overwrites that choice through
 * onActivityResult. Both paths set addressId, which Placeanorder needs before it sends the pay
 * request; the pay result LiveData then feeds startPay, and errors from these requests go to
 * handleError.
 */
package com.elrivio.cheliang.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.AddressBean;
import com.elrivio.cheliang.bean.CommoditysByCategorysListBean;
import com.elrivio.cheliang.bean.PayBean;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.pay.AliPay;
import com.elrivio.cheliang.pay.PayCallback;
import com.elrivio.cheliang.pay.WeChatPay;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.ui.shopping.PlatformIntroActivity;
import com.elrivio.cheliang.ui.userset.AddressManagerActivity;
import com.elrivio.cheliang.util.AppUtils;
import com.elrivio.cheliang.util.GlideImageLoader;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.PhoneUtil;
import com.elrivio.cheliang.util.ToastUtils;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfimOrderActivity extends BaseVMActivity<PublisViewModel> {
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.comfim_address)
    TextView comfim_address;
    @BindView(R.id.shopPicture)
    ImageView shopPicture;
    @BindView(R.id.shop_name)
    TextView shop_name;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.all_price)
    TextView all_price;
    @BindView(R.id.receiver)
    TextView receiver;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.no_address)
    FrameLayout no_address;
    @BindView(R.id.has_address)
    FrameLayout has_address;
    @BindView(R.id.tv_tips)
    TextView tips;
    @BindView(R.id.click_alipay)
    SuperTextView click_alipay;
    @BindView(R.id.click_wechatpay)
    SuperTextView click_wechatpay;
    // 支付方式
    private String payType = "0";
    // 订单商品
    private CommoditysByCategorysListBean commodityDetails;
    //选择的地址
    private String addressId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confimorder;
    }

    /**
     * Asks only for the user's saved addresses; the list arrives later in showDefaultAddress
     * through the observer set up in initObservers.
     */
    @Override
    public void initData() {
        // 获取用户地址
        viewModel.getUserAddress(getUserInfo().getUserId());
    }

    @Override
    public void initView() {
        // The commodity must arrive as a Serializable under "detailsBean"; without extras the
        // product card is left unfilled and commodityDetails stays null, which Placeanorder later
        // reads.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            commodityDetails = (CommoditysByCategorysListBean) bundle.getSerializable("detailsBean");
            fillOrderInfo();
        }
        // 支付方式选择
        initPayTypeViews();
        // 初始化标题栏
        initTitleBar();

        viewModel = new PublisViewModel();
    }

    @Override
    public void initObservers() {
        // Three LiveData streams drive the screen: the address list chooses the default address,
        // the pay result launches the payment SDK, and the error message handles both expired
        // logins and plain text errors.
        super.initObservers();

        // 地址
        viewModel.getAddresses().observe(this, this::showDefaultAddress);
        // 支付信息
        viewModel.getPayResult().observe(this, this::startPay);
        // 错误信息
        viewModel.getErrorMessage().observe(this, this::handleError);
    }

    /**
     * Request code 200 is the value onActivityResult checks; the binding class wires both the
     * no_address and has_address frames to this method, so the user can also change an address
     * that is already shown.
     */
    @OnClick
    void no_address() {
        openActivityForResult(AddressManagerActivity.class, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with request code 200 is used; the chosen address replaces
        // whatever showDefaultAddress set and switches the panels to the filled address view.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    AddressBean item = (AddressBean) extras.getSerializable("addressBean");
                    receiver.setText(item.getReceiver());
                    mobile.setText(PhoneUtil.formatMobile(item.getMobile()));
                    // Stored addresses separate their parts with commas, so "Province,City,Street"
                    // is shown as "Province City Street".
                    address.setText(item.getAddress().replaceAll(",", " "));
                    // addressId is what Placeanorder sends as userAddressId, so this return path
                    // and showDefaultAddress are the two places that make ordering possible.
                    addressId = item.getUserAddressId() + "";
                    has_address.setVisibility(View.VISIBLE);
                    no_address.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * 下单
     */
    @OnClick
    void Placeanorder() {
        // An empty or null addressId means neither a default address nor a picked one exists yet.
        if (TextUtils.isEmpty(addressId)) {
            showToast("请选择地址");
            return;
        }
        // 有启动支付宝，但没有安装支付宝客户端
        if (payType.equals("0") && !AppUtils.isAliPayInstalled()) {
            showToast("支付宝客户端未安装！");
            return;
        }
        // All values go as strings; money is the commodity's price as it was passed in, not a
        // value entered on this screen.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserInfo().getUserId() + "");
        params.put("userAddressId", addressId);
        params.put("money", commodityDetails.getPrice() + "");
        params.put("payType", payType);
        // cargoType is always "0" from this screen, and the cargo is identified by the commodity's
        // old-commodity id.
        params.put("cargoType", "0");
        params.put("cargoId", commodityDetails.getOldCommodityId() + "");
        viewModel.pay(params);
    }

    /**
     * 买前必看
     */
    @OnClick
    void Beforebuying() {
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiConfig.buyerProtocolUrl);
        bundle.putString("title", "买前必看");
        openActivityWithBundle(PlatformIntroActivity.class, bundle);
    }

    private void startPay(PayBean payBean) {
        Logger.error("发起支付");
        // Branches on payType as it stands when the server reply arrives; "0" hands the Alipay
        // order string to the Alipay SDK, and any other value hands the WeChat data map to the
        // WeChat SDK.
        if ("0".equals(payType)) {
            AliPay.AliPayFactory.create().pay(this, payBean.getAliData(), new PayCallback() {
                @Override
                public void onCancel() {
                    showToast("支付取消!");
                }

                @Override
                public void onSuccess() {
                    showToast("支付成功");
                    openTransactionNews(payBean.getPayRecordId() + "");
                }

                @Override
                public void onError(int resultCode) {
                    showToast("支付失败!");
                }
            });
        } else {
            // In this branch a cancel has no handler, so only success and failure show a toast.
            WeChatPay.WeChatPayFactory.getInstance().pay(payBean.getDataMap(), new PayCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onSuccess() {
                    showToast("支付成功");
                    openTransactionNews(payBean.getPayRecordId() + "");
                }

                @Override
                public void onError(int resultCode) {
                    showToast("支付失败!");
                }
            });

        }

    }

    private void handleError(Object msg) {
        // An Integer error is taken as an expired login and leads to the login screen; a String is
        // shown as is, and any other type is ignored.
        if (msg instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            navigateToLogin();
        } else if (msg instanceof String) {
            ToastUtils.show(msg.toString());
        }
    }

    /**
     * Each pay row sets payType ("0" for Alipay, "1" for WeChat Pay) and swaps the right icons, so
     * the tick drawable always marks the row whose code is stored.
     */
    private void initPayTypeViews() {
        click_alipay.setOnSuperTextClickListener(new SuperTextView.OnSuperTextClickListener() {
            @Override
            public void onSuperTextClick(SuperTextView view) {
                payType = "0";
                click_alipay.setRightIcon(ContextCompat.getDrawable(ConfimOrderActivity.this, R.drawable.gou));
                click_wechatpay.setRightIcon(ContextCompat.getDrawable(ConfimOrderActivity.this, R.drawable.itembg_business));
            }
        });
        click_wechatpay.setOnSuperTextClickListener(new SuperTextView.OnSuperTextClickListener() {
            @Override
            public void onSuperTextClick(SuperTextView view) {
                payType = "1";
                click_wechatpay.setRightIcon(ContextCompat.getDrawable(ConfimOrderActivity.this, R.drawable.gou));
                click_alipay.setRightIcon(ContextCompat.getDrawable(ConfimOrderActivity.this, R.drawable.itembg_business));
            }
        });
    }

    private void fillOrderInfo() {
        // The pickup address is shown with commas turned into spaces and is hidden when empty;
        // price and total both show the single commodity price, since the order is always for one
        // item.
        comfim_address.setText(commodityDetails.getAddress() == null ? null : commodityDetails.getAddress().replaceAll(",", " "));
        if (TextUtils.isEmpty(commodityDetails.getAddress())) {
            comfim_address.setVisibility(View.GONE);
        }
        shop_name.setText(commodityDetails.getCommodityName());
        price.setText("￥" + commodityDetails.getPrice());
        all_price.setText("￥" + commodityDetails.getPrice());
        // commodityPicture may hold several comma-separated URLs, and only the first is loaded;
        // for "a.jpg,b.jpg" pics[0] is "a.jpg", to which ApiConfig.version is appended. A value
        // such as "a.jpg," splits to one element, so nothing is loaded.
        if (commodityDetails.getCommodityPicture().contains(",")) {
            String[] pics = commodityDetails.getCommodityPicture().split(",");
            if (pics.length > 1) {
                // 下载图片
                GlideImageLoader.loadImage(pics[0] + ApiConfig.version, shopPicture);
            }
        } else {
            // 下载图片
            GlideImageLoader.loadImage(commodityDetails.getCommodityPicture() + ApiConfig.version, shopPicture);
        }
        // Any freight type other than 0 shows the tips line.
        tips.setVisibility(commodityDetails.getFreightType() != 0 ? View.VISIBLE : View.GONE);
    }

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
     * Both payment SDK success callbacks land here and open the transaction news screen.
     */
    private void openTransactionNews(String payRecordId) {
        openActivity(TransactionnewsActivity.class);
    }

    private void showDefaultAddress(List<AddressBean> addressList) {
        // Takes the first address whose isDefault() is 1. For a list of three with the second
        // marked default, index becomes 1 and that address fills the panel; with no default, or an
        // empty list, index stays -1.
        int index = -1;
        // 查找默认地址
        for (int i = 0; i < addressList.size(); i++) {
            if (addressList.get(i).isDefault() == 1) {
                index = i;
                receiver.setText(addressList.get(index).getReceiver());
                mobile.setText(PhoneUtil.formatMobile(addressList.get(index).getMobile()));
                address.setText(addressList.get(index).getAddress().replaceAll(",", " "));
                addressId = addressList.get(index).getUserAddressId() + "";
                break;
            }
        }
        // With no default the empty-address panel is shown and addressId keeps its earlier value,
        // so the user must pick one through the address manager before ordering.
        if (index != -1) {
            // 有默认地址
            has_address.setVisibility(View.VISIBLE);
            no_address.setVisibility(View.GONE);
        } else {
            no_address.setVisibility(View.VISIBLE);
            has_address.setVisibility(View.GONE);
        }
    }
}
