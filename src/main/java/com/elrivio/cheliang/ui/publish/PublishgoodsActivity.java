/*
 * Builds a goods listing from form input, uploads its photos, publishes it and then charges a
 * deposit for it. The option rows, popups and screens opened for a result fill fields on the
 * activity. Picked images are uploaded one after another, and each finished upload adds its
 * address to a list. The publish button stays disabled until the price popup returns a price.
 * Pressing it checks the input and shows the seller notice, and closing that notice posts the
 * listing as JSON through PublisViewModel. The id that comes back leads to a pay-type popup, a
 * deposit payment request and the Alipay or WeChat SDK, and a successful payment posts "update" on
 * EventBus and closes the screen.
 */
package com.elrivio.cheliang.ui.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDAbstractLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.AccountBean;
import com.elrivio.cheliang.bean.CommidityAttributeDetailBean;
import com.elrivio.cheliang.bean.MessageListBean;
import com.elrivio.cheliang.bean.OptionBean;
import com.elrivio.cheliang.bean.PayBean;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.pay.AliPay;
import com.elrivio.cheliang.pay.PayCallback;
import com.elrivio.cheliang.pay.WeChatPay;
import com.elrivio.cheliang.ui.publish.adapter.ImageGridAdapter;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.ui.shopping.PlatformIntroActivity;
import com.elrivio.cheliang.ui.userset.PaymentMethodActivity;
import com.elrivio.cheliang.util.AppUtils;
import com.elrivio.cheliang.util.DateUtils;
import com.elrivio.cheliang.util.DividerItemDecoration;
import com.elrivio.cheliang.util.ImagePreviewOptions;
import com.elrivio.cheliang.util.LocationHelper;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.OssUploader;
import com.elrivio.cheliang.util.ToastUtils;
import com.elrivio.cheliang.util.widght.view.ChoosePayTypePopup;
import com.elrivio.cheliang.util.widght.view.CustomEditTextBottomPopup;
import com.elrivio.cheliang.util.widght.view.NeedKnowPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Form state lives in fields that later steps read: the option rows and screen results set price,
 * deposit, categoryId and attributeDetails, submitPublish sends them, and the payment steps read
 * deposit, cargoId and payType.
 */
public class PublishgoodsActivity extends BaseVMActivity<PublisViewModel> {
    @BindView(R.id.title_bar)
    TitleBar mTitlebar;
    @BindView(R.id.commodity_name)
    EditText commodityName;
    @BindView(R.id.choose_image)
    RecyclerView mchoose_image;
    @BindView(R.id.location_address)
    TextView location_address;
    @BindView(R.id.show_option)
    RecyclerView mshow_option;
    @BindView(R.id.needknow_check)
    CheckBox needknow_check;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.publish_commodity)
    TextView publishCommodity;
    //图片选择器的原始数据
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * This same list object is given to ImageGridAdapter and is afterwards only cleared and
     * refilled, never reassigned, with notifyDataSetChanged after each refill.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Holds the same compressed paths as imagePaths, in the same order, for the XPopup image
     * viewer.
     */
    private ArrayList<Object> imageObjects = new ArrayList<>();
    private ImageGridAdapter imageAdapter;
    /**
     * Other code writes row values by fixed index (0 price, 1 category, 2 details, 3 purchase
     * date, 4 payout method, 5 freight), so reordering or inserting rows would send those writes
     * to the wrong row.
     */
    List<OptionBean> optionList = new ArrayList<OptionBean>();
    private BaseQuickAdapter<OptionBean, BaseViewHolder> optionAdapter;
    private LocationHelper locationHelper;
    private String province = "", city = "", district = "", detailAddress, categoryId, latitude, longitude, purchaseDate, deposit;
    /**
     * commodityType comes from request 400, cargoId from the publish response and freightType is
     * the index picked in the freight list; each stays 0 until set.
     */
    private int commodityType, cargoId, freightType;
    private List<CommidityAttributeDetailBean> attributeDetails = new ArrayList<>();
    private MessageListBean messageBean;
    private String payType;
    private String price = "";
    /**
     * Position in selectedMedia of the image being uploaded; it is reset to 0 whenever a new
     * selection starts the chain.
     */
    private int uploadIndex = 0;
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Created on the first upload and reused for every later one.
     */
    private OssUploader uploadHelper;


    /**
     * Creates the view model and fires two requests whose results arrive through the LiveData
     * observers registered in initObservers.
     */
    @Override
    public void initData() {
        viewModel = new PublisViewModel();
        viewModel.getCommodityRate();
        viewModel.getUserAccoutInfo(getUserInfo().getUserId());

    }

    /**
     * Opens the seller notice page with the same url and title bundle that onLookDetails in the
     * notice popup uses.
     */
    @OnClick(R.id.forum_need_know)
    void forumNeedKnow() {
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiConfig.salerNeedKnowUrl);
        bundle.putString("title", "卖家须知");
        openActivityWithBundle(PlatformIntroActivity.class, bundle);
    }

    /**
     * initTitleBar runs first so the publish button starts disabled, and location is requested
     * last, once the views exist.
     */
    @Override
    public void initView() {
        initTitleBar();
        initImageList();
        initOptionList();
        requestLocation();
    }

    /**
     * 添加点击图片的监听
     */
    private void initImageList() {
        // Four columns; nested scrolling is turned off so the grid scrolls with the page instead
        // of on its own.
        imageAdapter = new ImageGridAdapter(this, imagePaths);
        mchoose_image.setLayoutManager(new GridLayoutManager(this, 4));
        mchoose_image.setAdapter(imageAdapter);
        mchoose_image.setNestedScrollingEnabled(false);
        imageAdapter.setListener(new ImageGridAdapter.Listener() {
            @Override
            public void onAddImage(ImageGridAdapter adapter, List<String> imagePaths) {
                // The picker opens only after all three permissions are granted. A denial does
                // nothing, and the picker gets the current selectedMedia and 8.
                com.anthonycr.grant.PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(PublishgoodsActivity.this,
                        new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"}, new com.anthonycr.grant.PermissionsResultAction() {
                            @Override
                            public void onGranted() {

                                AppUtils.openImagePicker(PublishgoodsActivity.this, selectedMedia, 8);

                            }

                            @Override
                            public void onDenied(String permission) {

                            }
                        });
            }

            @Override
            public void onPreviewImage(List<String> imagePaths, int position,
                                       final ImageView iv) {
                // The viewer opens at the tapped position over imageObjects. Its callback looks up
                // the grid child at the shown index so the viewer can return to that thumbnail,
                // which requires each grid item's root to be a ConstraintLayout containing
                // image_feedback.
                new XPopup.Builder(PublishgoodsActivity.this)
                        .asImageViewer(iv, position, imageObjects, false, -1, -1, -1, false, (popupView, index) -> {
                            //如果你想实现和QQ类似的旋转缩放图层回退效果，这行代码是必须的
                            ConstraintLayout constraintLayout = (ConstraintLayout) (mchoose_image.getChildAt(index));
                            //这里你要找到原始的ImageView
                            popupView.updateSrcView((ImageView) constraintLayout.findViewById(R.id.image_feedback));
                        }, new ImagePreviewOptions())
                        .show();
            }


            @Override
            public void onRemoveImage(int index) {
                // imageObjects and uploadedUrls (in upload order, the grid's) are updated here, so
                // their positions must keep matching the grid for the right picture to go.
                imageObjects.remove(index);
                if (index < uploadedUrls.size()) uploadedUrls.remove(index);
            }
        });

    }

    private void initOptionList() {
        // Every row is created with its arrow visible; the hints are the initial values until a
        // choice replaces them.
        optionList.add(new OptionBean("一口价", "请输入价格", true));
        optionList.add(new OptionBean("产品分类", "请选择产品分类", true));
        optionList.add(new OptionBean("产品数据详情", "", true));
        optionList.add(new OptionBean("购入日期", "请选择购入日期", true));
        optionList.add(new OptionBean("收款方式", "请选择收款方式", true));
        optionList.add(new OptionBean("运费方式", "", true));
        mshow_option.setLayoutManager(new LinearLayoutManager(this));
        optionAdapter = new BaseQuickAdapter<OptionBean, BaseViewHolder>(R.layout.item_publisgoods_option, optionList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, OptionBean item) {
                helper.setText(R.id.option_title, item.getTitle())
                        .setText(R.id.option_value, item.getValue())
                        .setVisible(R.id.arrow_right, item.isShowArrow());
            }
        };
        mshow_option.setAdapter(optionAdapter);
        mshow_option.addItemDecoration(new DividerItemDecoration(this, 5.0F, R.color.colorWhite, true));

        optionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The switch matches on the row title rather than the position, so a title must
                // equal a case label exactly to react to taps.
                switch (optionList.get(position).getTitle()) {
                    case "一口价":
                        // The popup gets messageBean, which onMessageLoaded stores from the
                        // message list observer.
                        final CustomEditTextBottomPopup editPopup = new CustomEditTextBottomPopup(PublishgoodsActivity.this);
                        editPopup.setCommodityRate(messageBean);
                        editPopup.setOnDisMissListen(new CustomEditTextBottomPopup.OnEditDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Closing the price popup with a price stores its price and deposit and
                                // enables the publish button that initTitleBar disabled. The
                                // deposit shown is the one sent with the payment. Without a positive
                                // whole price the popup computed nothing (getActualPrice() is empty).
                                if (TextUtils.isEmpty(editPopup.getActualPrice())) return;
                                price = editPopup.getInputPrice();
                                optionList.get(0).setValue(price);
                                optionAdapter.notifyDataSetChanged();
                                deposit = editPopup.getDeposit();
                                publishCommodity.setText(String.format("支付保证金 %s", editPopup.getDeposit()));
                                publishCommodity.setBackgroundResource(R.drawable.bg_comm_btn);
                                publishCommodity.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                                publishCommodity.setEnabled(true);
                            }
                        });
                        XPopup.Builder builder = new XPopup.Builder(PublishgoodsActivity.this);
                        builder.autoOpenSoftInput(true);
                        builder.asCustom(editPopup);
                        editPopup.show();
                        break;
                    case "产品分类":
                        // The result comes back under request code 100, which sets row 1 and
                        // categoryId.
                        openActivityForResult(ChooseClassificationActivity.class, 100);
                        break;
                    case "运费方式":
                        // freightType stores the tapped index, so choosing the second entry stores
                        // 1 while row 5 shows its text.
                        String[] PAYWAY = new String[]{"包邮", "到付"};
                        XPopup.Builder paybuilder = new XPopup.Builder(mContext);
                        paybuilder.autoDismiss(true);
                        paybuilder.asBottomList("", PAYWAY,
                                (index, text) -> {
                                    freightType = index;
                                    optionList.get(5).setValue(text);
                                    optionAdapter.notifyDataSetChanged();
                                })
                                .show();
                        break;
                    case "购入日期":
                        com.bigkoo.pickerview.builder.TimePickerBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(PublishgoodsActivity.this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                // purchaseDate keeps only the formatted date that is submitted,
                                // while row 3 shows the same date followed by two spaces and its
                                // weekday.
                                purchaseDate = DateUtils.formatDate(date, DateUtils.DATE_PATTERN);
                                String week = DateUtils.getWeek(DateUtils.formatDate(date, DateUtils.DATE_PATTERN), DateUtils.DATE_PATTERN);
                                optionList.get(3).setValue(DateUtils.formatDate(date, DateUtils.DATE_PATTERN) + "  " + week);
                                optionAdapter.notifyDataSetChanged();
                            }
                        });
                        pvTime.setSubmitColor(Color.BLACK);
                        pvTime.setCancelColor(Color.BLACK);
                        pvTime.build().show();
                        break;
                    case "收款方式":
                        openActivityForResult(PaymentMethodActivity.class, 300);
                        break;
                    case "产品数据详情":
                        // The details screen needs categoryId, so a category has to be chosen
                        // first; its result returns under request 400.
                        if (TextUtils.isEmpty(categoryId)) {
                            ToastUtils.show("请先选择商品分类");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCategoryId", categoryId);
                        openActivityWithBundleForResult(ProductDetailsActivity.class, bundle, 400);
                        break;
                    case "质检店家选择":
                        openActivityForResult(BusinessRecommendationActivity.class, 200);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and every branch reads extras from data, so
        // data is expected to be present on success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100://选择商品分类后回显
                    optionList.get(1).setValue(data.getStringExtra("value"));
                    categoryId = data.getStringExtra("commodityCategoryId");
                    optionAdapter.notifyDataSetChanged();
                    break;
                case 200: //质检店家选择后回显
                    optionList.get(2).setValue(data.getStringExtra("value"));
                    optionAdapter.notifyDataSetChanged();
                    break;
                case PictureConfig.CHOOSE_REQUEST://图片选出完成回调
                    // A new selection replaces the old one: imagePaths, imageObjects and
                    // uploadedUrls are all cleared, so earlier uploads are dropped and the chain
                    // restarts. Picking three compressed images gives three grid entries and
                    // starts uploading entry 0.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    if (selectedMedia.size() < 1)
                        return;
                    imageAdapter.setSelectedMedia(selectedMedia);
                    imagePaths.clear();
                    imageObjects.clear();
                    uploadedUrls.clear();
                    for (LocalMedia medias : selectedMedia) {
                        // Only entries passing isCompressed() reach the grid and the preview list.
                        if (medias.isCompressed()) {
                            Log.i("图片-----》", medias.getCompressPath());
                            imagePaths.add(medias.getCompressPath());
                            imageObjects.add(medias.getCompressPath());
                        }
                    }
                    //开始上传选择的图片
                    if (selectedMedia.size() > 0 && selectedMedia.get(0).isCompressed()) {
                        uploadIndex = 0;
                        uploadImage(selectedMedia.get(0).getCompressPath());
                    }
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 300://收款方式
                    optionList.get(4).setValue(data.getStringExtra("type"));
                    optionAdapter.notifyDataSetChanged();
                    break;
                case 400: //商品配置
                    commodityType = data.getIntExtra("commodityType", 0);
                    // checkInput refuses to publish while this list is empty, so this result is
                    // required before publishing.
                    attributeDetails = (List<CommidityAttributeDetailBean>) data.getSerializableExtra("commidityAttributeDetail");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // locationHelper exists only if the location permissions were granted, so it can still be
        // null here.
        if (locationHelper != null) {
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
        }
        super.onDestroy();
    }

    @OnClick(R.id.publish_commodity)
    void publishCommodity() {
        // The order is: check the input, show the seller notice, and submit only from the notice's
        // onDismiss. Back presses and outside taps are disabled, so the popup can only close
        // through its own controls.
        if (checkInput()) {
            NeedKnowPopup needKnowPopup = new NeedKnowPopup(mContext);
            needKnowPopup.setUIView("卖家须知", getString(R.string.saleneedknow));
            needKnowPopup.setOnDismissListener(new NeedKnowPopup.OnNeedKnowListener() {
                @Override
                public void onLookDetails() {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", ApiConfig.salerNeedKnowUrl);
                    bundle.putString("title", "卖家须知");
                    openActivityWithBundle(PlatformIntroActivity.class, bundle);
                }

                @Override
                public void onDismiss() {
                    submitPublish();
                }
            });
            XPopup.Builder builder = new XPopup.Builder(mContext);
            builder.dismissOnBackPressed(false);
            builder.dismissOnTouchOutside(false);
            builder.asCustom(needKnowPopup);
            needKnowPopup.show();

        }
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // The generic data result is only logged.
        viewModel.getDataResult().observe(this, result -> {
            Logger.error("发布商品数据" + result);
        });
        viewModel.getAccounts().observe(this, it -> onAccountsLoaded(it));
        viewModel.getMessageList().observe(this, it -> onMessageLoaded(it));
        // The publish response drives the next step: onCargoIdLoaded parses the id and opens the
        // payment choice.
        viewModel.getReleaseResult().observe(this, it -> onCargoIdLoaded(it));
        viewModel.getPayResult().observe(this, it -> handlePayData(it));
        viewModel.getErrorMessage().observe(this, it -> handlePublishError(it));
    }

    /**
     * Checks run in order and the first failure shows its toast. Price is not checked here because
     * the button is enabled only after a price is set, and the image, purchase date, payout and
     * freight choices are not checked at all.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(commodityName.getText().toString())) {
            showToast("请输入商品名称");
            return false;
        }
        if (TextUtils.isEmpty(categoryId)) {
            showToast("请选择商品分类");
            return false;
        }
        if (attributeDetails.size() == 0) {
            showToast("请选择产品数据详情");
            return false;
        }
        if (!needknow_check.isChecked()) {
            showToast("请勾选阅读并同意卖家须知");
            return false;
        }
        return true;
    }

    private void onAccountsLoaded(List<AccountBean> data) {
        bindAccounts(data);
    }

    private void onMessageLoaded(MessageListBean data) {
        messageBean = data;

    }

    private void onCargoIdLoaded(Object response) {
        // BigDecimal accepts both "42" and "42.0" and intValue gives 42; a fraction such as "42.9"
        // is truncated to 42, and non-numeric text throws NumberFormatException.
        cargoId = new BigDecimal(response.toString()).intValue();
        showPayTypePopup();
    }

    private void showPayTypePopup() {
        List<String> payTypeLists = new ArrayList<>();
        payTypeLists.add("支付宝");
        payTypeLists.add("微信");
        // The list order sets the clicked index that onPayTypeSelected receives: 0 is Alipay and 1
        // is WeChat.
        ChoosePayTypePopup choosePayTypePopup = new ChoosePayTypePopup(mContext, payTypeLists, "选择付款方式", "");
        XPopup.Builder builder = new XPopup.Builder(mContext);
        builder.atView(publishCommodity);
        builder.asCustom(choosePayTypePopup);
        choosePayTypePopup.show();
        choosePayTypePopup.setOnDisMissListen(clickType -> onPayTypeSelected(clickType));
    }

    private void onPayTypeSelected(int position) {
        // payType is kept in a field so that handlePayData, called later by the observer, can pick
        // the matching SDK; any other position does nothing.
        switch (position) {
            case 0:
                payType = "0";
                requestPay("0");
                break;
            case 1:
                payType = "1";
                requestPay("1");
                break;
        }

    }

    //请求支付
    private void requestPay(String payType) {
        // money is the deposit from the price popup and cargoId is the id returned by the publish
        // request. The loading dialog stays up until a payment callback or handlePublishError
        // dismisses it.
        Map<String, String> mapInfo = new HashMap<>();
        mapInfo.put("userId", "" + getUserInfo().getUserId());
        mapInfo.put("money", deposit);
        mapInfo.put("payType", payType);
        mapInfo.put("cargoType", "0");
        mapInfo.put("cargoId", String.valueOf(cargoId));
        showLoadingWithTitle("支付中......");
        Logger.error("支付参数" + mapInfo.toString());
        viewModel.depositPay(mapInfo);
    }

    private void handlePayData(PayBean beans) {
        // Any stored payType other than "0" takes the WeChat branch.
        if ("0".equals(payType)) {
            AliPay aliPay = AliPay.AliPayFactory.create();
            aliPay.pay(this, beans.getAliData(), new PayCallback() {
                @Override
                public void onSuccess() {
                    showToast("发布成功");
                    dismissLoading();
                    // The "update" event tells subscribers elsewhere to refresh before this screen
                    // finishes.
                    EventBus.getDefault().post("update");
                    finish();
                }

                @Override
                public void onError(int failType) {
                    showToast("支付失败!");
                    dismissLoading();
                    Logger.error("" + failType);
                }

                @Override
                public void onCancel() {
                    dismissLoading();
                    showToast("支付取消!");
                }
            });

        } else {
            WeChatPay.WeChatPayFactory.getInstance().pay(beans.getDataMap(), new PayCallback() {
                @Override
                public void onSuccess() {
                    showToast("发布成功");
                    dismissLoading();
                    EventBus.getDefault().post("update");
                    finish();
                }

                @Override
                public void onError(int failType) {
                    showToast("支付失败!");
                    dismissLoading();
                    Logger.error("" + failType);
                }

                @Override
                public void onCancel() {
                    dismissLoading();
                    showToast("支付取消!");
                }
            });
        }
    }

    private void handlePublishError(Object message) {
        dismissLoading();
        // An Integer error is treated as an expired login and sends the user to log in, a String
        // is shown as a toast, and any other type only dismisses the loading dialog.
        if (message instanceof Integer) {
            showToast("登录过期，请重新登录");
            navigateToLogin();
        } else if (message instanceof String) {
            showToast(message.toString());
        }
    }


    /**
     * 把权限申请结果转交给权限管理器
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what makes the onGranted and onDenied callbacks passed to
        // PermissionsManager in this class run.
        com.anthonycr.grant.PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 初始化标题栏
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
        // Sets the disabled grey look; the price popup's onDismiss is the only place that enables
        // the button again.
        publishCommodity.setText("支付保证金 ¥0.00");
        publishCommodity.setBackgroundResource(R.drawable.option_bg);
        publishCommodity.setTextColor(ContextCompat.getColor(mContext, R.color.colorbb));
        publishCommodity.setEnabled(false);
    }


    private void submitPublish() {
        // auditStatus is always sent as 0, and Gson turns the whole map, including the nested
        // attribute list, into the JSON body.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("auditStatus", 0);
        requestMap.put("description", description.getText().toString());
        requestMap.put("deposit", deposit);
        requestMap.put("commodityPicture", AppUtils.listToString(uploadedUrls));
        requestMap.put("publishUserId", "" + getUserInfo().getUserId());
        requestMap.put("detailAddress", detailAddress);
        requestMap.put("price", price);
        // The parts are joined with commas, so if no location has arrived the address is sent as
        // ",,".
        requestMap.put("address", province + "," + city + "," + district);
        requestMap.put("commodityCategoryId", categoryId);
        requestMap.put("commodityName", commodityName.getText().toString());
        requestMap.put("commodityType", commodityType);
        requestMap.put("freightType", freightType);
        requestMap.put("purchaseDate", purchaseDate);
        requestMap.put("publishUserMobile", getUserInfo().getMobile());
        requestMap.put("commidityAttributeDetail", attributeDetails);

        String jsonParams = new Gson().toJson(requestMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonParams);//一个Json的String
        Logger.error("发布提交参数" + jsonParams);
        viewModel.releaseCommodity(requestBody);

    }

    /*************************************************
     * 百度地图获取定位信息
     ******************************************************/
    private void requestLocation() {
        // Location starts only if both permissions are granted. The helper is kept in a field so
        // that onDestroy can unregister the listener and stop it.
        com.anthonycr.grant.PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                new com.anthonycr.grant.PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        locationHelper = new LocationHelper(PublishgoodsActivity.this);
                        //注册监听函数
                        locationHelper.registerListener(locationListener);
                        locationHelper.updateOption(locationHelper.getDefaultOption());
                        locationHelper.start();
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });


    }

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A null location or one whose getLocType() is 167 is dropped, and the previously stored
            // address fields stay as they were.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            // An empty province triggers another location request, but the fields below are still
            // overwritten with this result.
            if (TextUtils.isEmpty(location.getProvince())) {
                locationHelper.start();//如果省没获取到则重新定位
            }

            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
            longitude = location.getLongitude() + "";
            latitude = location.getLatitude() + "";
            detailAddress = location.getAddrStr();
            try {
                // With a province ending in 省 and a city ending in 市, both suffixes are removed
                // and the label shows "province city". A city without 市 shows as an empty part,
                // and a null province or city throws inside the try, which leaves the label
                // unchanged.
                String provinceName = location.getProvince().contains("省") ? location.getProvince().replace("省", "") : location.getProvince();
                String cityName = location.getCity().contains("市") ? location.getCity().replace("市", "") : "";
                location_address.setText(provinceName + " " + cityName);
            } catch (Exception e) {
            }
        }
    };


    /** 绑定账号 */
    private void bindAccounts(List<AccountBean> data) {
        // Only accounts with bindStatus 1 write the payout row, so if several are bound the last
        // one wins; accountType 0 shows Alipay and any other value shows WeChat.
        if (data.size() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            AccountBean item = data.get(i);
            if (item.getBindStatus() == 1) {
                //有绑定账号
                if (optionList.size() < 4) {
                    return;
                }
                // The account result can arrive before initOptionList has built the adapter, in
                // which case the row is left unchanged.
                if (optionAdapter == null) {
                    return;
                }
                optionList.get(4).setValue(item.getAccountType() == 0 ? "支付宝" : "微信");
                optionAdapter.notifyDataSetChanged();

            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_publishgoods;
    }

    /**
     * 开始上传，一张完成后接着上传下一张
     */
    private void uploadImage(String imagePath) {
        // If any of the four checked OSS settings is empty, the method returns and this image and
        // any later ones in the chain are not uploaded.
        if (TextUtils.isEmpty(ApiConfig.ossAccessKeyId) || TextUtils.isEmpty(ApiConfig.ossEndpoint) || TextUtils.isEmpty(ApiConfig.ossBucketName) || TextUtils.isEmpty(ApiConfig.ossSecurityToken)) {
            return;
        }
        // The object name is everything after the last "/", so "/a/b/x.jpg" becomes "x.jpg".
        String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
        // Object key is "post/", then the current date in DATE_PATTERN, then the file name.
        final String imageKey = "post/" + DateUtils.getCurrentTime(DateUtils.DATE_PATTERN) + "/" + imageName;
        if (uploadHelper == null) {
            uploadHelper = new OssUploader(this, ApiConfig.ossAccessKeyId, ApiConfig.ossAccessKeySecret, ApiConfig.ossEndpoint, ApiConfig.ossBucketName, ApiConfig.ossSecurityToken);
            uploadHelper.init();
        }

        // The listener is replaced on every call, so it always closes over the current imageKey.
        uploadHelper.upload(PublishgoodsActivity.this, imageKey, imagePath);
        uploadHelper.setUploadListener(new OssUploader.UploadListener() {
            @Override
            public void onProgress(double process) {

                Logger.debug("上传进度：" + process);
                // The cast truncates, so only a reported progress of 100 or more (up to 101)
                // counts as done; 99.9 does not. With three images, finishing index 0 uploads
                // index 1, finishing index 1 uploads index 2, and the chain stops once uploadIndex
                // equals size minus one.
                if ((int) process == 100) {
                    // The stored address uses ApiConfig.ossBucketName and ApiConfig.ossEndpoint as host and
                    // imageKey as path; submitPublish later sends this list as commodityPicture.
                    uploadedUrls.add("http://" + ApiConfig.ossBucketName + "." + ApiConfig.ossEndpoint + "/" + imageKey);
                    if (uploadIndex < selectedMedia.size() - 1) {
                        uploadIndex += 1;
                        uploadImage(selectedMedia.get(uploadIndex).getCompressPath());
                    }
                }

                // Logs every collected address on each progress callback.
                for (int m = 0; m < uploadedUrls.size(); m++) {
                    Log.e("successimage", uploadedUrls.get(m));
                }
            }
        });
    }


}
