/*
 * Shows one second-hand commodity. The list bean passed in the "detailsBean" extra fills the
 * title, address, price, shipping tip and top picture banner at once, and its id is sent to
 * PublisViewModel to fetch the full details. When the view model's shop-details LiveData emits,
 * showDetails fills the description fields and hands the attribute rows to a RecyclerView adapter.
 * Each row can carry its own picture banner. Picture strings in both places are comma-separated
 * URL lists, and tapping a banner page opens an XPopup image viewer over the same URLs. The buy
 * button forwards the same list bean to the order confirmation screen.
 */
package com.elrivio.cheliang.ui.shopping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.CommoditysByCategorysListBean;
import com.elrivio.cheliang.bean.OldCommodityDetail;
import com.elrivio.cheliang.bean.ShopDetailsBean;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.message.ConfimOrderActivity;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.util.DensityUtil;
import com.elrivio.cheliang.util.DividerItemDecoration;
import com.elrivio.cheliang.util.GlideImageLoader;
import com.elrivio.cheliang.util.ImagePreviewOptions;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.ToastUtils;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShopDetailsActivity extends BaseVMActivity<PublisViewModel> {

    /**
     * Initial backing list for detailsAdapter; later rows arrive through setNewData in
     * showDetails, not by adding to this list here.
     */
    private List<OldCommodityDetail> commodityDetails = new ArrayList<>();
    /**
     * Created in initRecyclerView and used by showDetails, so initRecyclerView has to run before
     * any details can arrive; initView calls it first for that reason.
     */
    BaseQuickAdapter<OldCommodityDetail, BaseViewHolder> detailsAdapter;

    @BindView(R.id.tv_shoptitle)
    TextView tv_shoptitle;

    @BindView(R.id.banner_guide_content)
    BGABanner banner_guide_content;

    @BindView(R.id.indicator_circle_line)
    ViewPagerIndicator indicator_circle_line;

    @BindView(R.id.rv_shopdetails)
    RecyclerView rv_shopdetails;

    @BindView(R.id.address_shop_details)
    TextView address_shop_details;
    @BindView(R.id.shop_details_price)
    TextView shop_details_price;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.additionalDescription)
    TextView additionalDescription;
    @BindView(R.id.shop_details_tips)
    TextView shop_details_tips;

    /**
     * Read from the intent extra in initView; buy and initBanner both read it, and it stays null
     * when the activity starts without extras.
     */
    private CommoditysByCategorysListBean commodityBean;
    /**
     * Holds the last details received; showDetails reads its fields from here after storing the
     * argument.
     */
    private ShopDetailsBean shopDetailsBean;

    @OnClick({R.id.buy})
    void buy() {
        // The order screen gets the list bean under the same "detailsBean" key this activity
        // reads, not the fetched ShopDetailsBean.
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailsBean", commodityBean);
        openActivityWithBundle(ConfimOrderActivity.class, bundle);
    }

    @OnClick({R.id.iv_share})
    void share() {
    }

    @OnClick({R.id.iv_back})
    void iv_back() {
        finish();
    }

    private void initRecyclerView() {
        // Each attribute row puts the attribute name on the left and the value on the right of a
        // SuperTextView, with a picture banner below that is hidden when the row has no picture
        // string.
        detailsAdapter = new BaseQuickAdapter<OldCommodityDetail, BaseViewHolder>(R.layout.item_shopdetails, commodityDetails) {
            @Override
            protected void convert(BaseViewHolder helper, OldCommodityDetail item) {
                SuperTextView shop_details_tv = helper.getView(R.id.shop_details_tv);
                BGABanner banner_details_content = helper.getView(R.id.banner_details_content);
                shop_details_tv.setLeftText(item.getAttributeName());


                // Both lists get the same URLs: imageUrls feeds the banner pages and imgs feeds
                // the full-screen viewer.
                List<String> imageUrls = new ArrayList<>();// 加载网络图片地址的集合
                List imgs = new ArrayList<>();


                shop_details_tv.setRightText(item.getAttributeValue());
                if (TextUtils.isEmpty(item.getPictureUrls())) {
                    // TextUtils.isEmpty is true for null as well as "", so rows with no pictures
                    // hide the banner completely.
                    helper.setGone(R.id.banner_details_content, true);
                } else {
                    // Rows are recycled, so a banner hidden for an earlier item has to be made
                    // visible again here.
                    helper.setVisible(R.id.banner_details_content, true);
                    // "a.jpg,b.jpg" gives two pages, each with ApiConfig.version appended. Without
                    // a comma the whole string is one URL.
                    if (item.getPictureUrls().contains(",")) {
                        // Java's split drops trailing empty strings, so "a.jpg,b.jpg," still gives
                        // two pages.
                        String[] split = item.getPictureUrls().split(",");
                        for (int i = 0; i < split.length; i++) {
                            imageUrls.add(split[i] + ApiConfig.version);
                            imgs.add(split[i] + ApiConfig.version);
                        }
                    } else {
                        imageUrls.add(item.getPictureUrls() + ApiConfig.version);
                        imgs.add(item.getPictureUrls() + ApiConfig.version);
                    }
                /*
                设置适配器
               */
                    banner_details_content.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                            // Each page loads its URL into the page's ImageView through
                            // GlideImageLoader.
                            GlideImageLoader.loadImage(model, itemView);
                        }
                    });
                    /*
                设置点击事件处理
                 */
                    banner_details_content.setDelegate(new BGABanner.Delegate() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                            // Opens the viewer at the tapped page; the callback points the viewer
                            // back at the banner's ImageView for whatever index it is showing.
                            new XPopup.Builder(ShopDetailsActivity.this)
                                    .asImageViewer((ImageView) itemView, position, imgs,
                                            false,
                                            -1, -1, -1,
                                            false,
                                            (popupView, index) -> popupView.updateSrcView(banner_details_content.getItemImageView(index)),
                                            new ImagePreviewOptions())
                                    .show();
                        }
                    });

                    /*
                为BGABanner设置数据
                */
                    banner_details_content.setData(imageUrls, new LinkedList<>());//最后一个参数为可选参数,用于设置标题
                    // setPageMargin takes pixels, so pages of this row's banner are separated by
                    // 50 px.
                    banner_details_content.getViewPager().setPageMargin(50);

                }


            }
        };
        rv_shopdetails.setAdapter(detailsAdapter);
        rv_shopdetails.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list moves with the enclosing scroll view instead of
        // scrolling by itself.
        rv_shopdetails.setNestedScrollingEnabled(false);
        // Spaces rows with a white divider built by DividerItemDecoration from these arguments.
        rv_shopdetails.addItemDecoration(new DividerItemDecoration(this, 18.0F, R.color.colorWhite, true));

    }

    private void showDetails(ShopDetailsBean detailsBean) {
        Logger.error("获取商品详情-----");
        shopDetailsBean = detailsBean;
        // Called for each emission of the shop-details LiveData observed in initObservers.
        description.setText(shopDetailsBean.getDescription());
        // An absent or empty additional description is shown as "无" rather than as a blank field.
        additionalDescription.setText(TextUtils.isEmpty(shopDetailsBean.getAdditionalDescription()) ? "无" : shopDetailsBean.getAdditionalDescription());
        // Replaces all attribute rows at once; each row is then drawn by the convert method in
        // initRecyclerView.
        detailsAdapter.setNewData(shopDetailsBean.getOldCommodityDetails());
    }

    private void handleResponse(Object obj) {
        // An Integer from the error LiveData is taken as an expired login and sends the user to
        // the login screen; a String is shown as a toast, and anything else is ignored.
        if (obj instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            navigateToLogin();
        } else if (obj instanceof String) {
            ToastUtils.show(obj.toString());
        }

    }

    private void initBanner() {
        // With no picture string, the banner is given no data and the page indicator is never
        // bound.
        if (TextUtils.isEmpty(commodityBean.getCommodityPicture()))
            return;
        List<String> imageUrls = new ArrayList<>();// 加载网络图片地址的集合
        List imgs = new ArrayList<>();

        // Same splitting rule as the row banners: commas separate URLs and ApiConfig.version is
        // appended to each one.
        if (commodityBean.getCommodityPicture().contains(",")) {
            String[] split = commodityBean.getCommodityPicture().split(",");
            for (int i = 0; i < split.length; i++) {
                imageUrls.add(split[i] + ApiConfig.version);
                imgs.add(split[i] + ApiConfig.version);
            }
        } else {
            imageUrls.add(commodityBean.getCommodityPicture() + ApiConfig.version);
            imgs.add(commodityBean.getCommodityPicture() + ApiConfig.version);
        }

        /**
         * 设置适配器
         */
        banner_guide_content.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                GlideImageLoader.loadImage( model, itemView);
            }
        });

        /**
         * 设置点击事件处理
         */
        banner_guide_content.setDelegate(new BGABanner.Delegate() {
            // Keeps the viewer's source view matched to the banner page at the index the viewer
            // shows.
            private void updateSrcView(ImageViewerPopupView popupView, int position) {
                popupView.updateSrcView(banner_guide_content.getItemImageView(position));
            }

            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                new XPopup.Builder(ShopDetailsActivity.this)
                        .asImageViewer((ImageView) itemView, position, imgs,
                                false,
                                -1, -1, -1,
                                false,
                                (popupView, index) -> updateSrcView(popupView, index),
                                new ImagePreviewOptions())
                        .show();
            }
        });

        /**
         * 为BGABanner设置数据
         */
        banner_guide_content.setData(imageUrls, new LinkedList<>());//最后一个参数为可选参数,用于设置标题

        // The cast requires the banner's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) banner_guide_content.getLayoutParams();
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is half the screen width: a width of 1080 gives a height of 540.
        linearParams.height = (int) (DensityUtil.getScreenWidth(this) * 0.5);
        banner_guide_content.setLayoutParams(linearParams);

        // The indicator is given the page count explicitly, e.g. 3 for "a,b,c".
        indicator_circle_line.setViewPager(banner_guide_content.getViewPager(), imageUrls.size());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopdetails;
    }

    @Override
    public void initView() {
        // Builds the adapter before anything else so that showDetails always finds it.
        initRecyclerView();
        viewModel = new PublisViewModel();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            commodityBean = (CommoditysByCategorysListBean) extras.getSerializable("detailsBean");
            // The id becomes a String by concatenation; the answer comes back through
            // getShopDetails, observed in initObservers.
            viewModel.getOldCommodityDetails(commodityBean.getOldCommodityId() + "");
            tv_shoptitle.setText(commodityBean.getCommodityName());
            if (TextUtils.isEmpty(commodityBean.getAddress())) {
                address_shop_details.setVisibility(View.GONE);
            } else {
                address_shop_details.setVisibility(View.VISIBLE);
                address_shop_details.setText(commodityBean.getAddress());
            }
            // The price is prefixed with the yuan sign, so a price of 12.5 is shown as ￥12.5.
            shop_details_price.setText(String.format("￥%s", commodityBean.getPrice()));
            // A freight type of 0 hides the tip; any other value shows it.
            shop_details_tips.setVisibility(commodityBean.getFreightType() == 0 ? View.GONE : View.VISIBLE);//包邮与否
            // The banner is built last, from the same commodityBean, and only when extras were
            // present.
            initBanner();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initObservers() {
        super.initObservers();
        // Details go to showDetails, while errors go to handleResponse.
        viewModel.getShopDetails().observe(this, obj -> showDetails(obj));
        viewModel.getErrorMessage().observe(this, obj -> handleResponse(obj));
    }

}
