/*
 * Shows a paged list of shops from getQualityShops near the device, returns the tapped shop to the
 * caller, and can pass a shop's address to a map app for driving directions. initData asks
 * PublisViewModel for the first page at the current coordinates, which stay 0.0 until the location
 * listener gets a fix after permission is granted. onShopsLoaded and handleResultMessage receive
 * results through the observers registered in initObservers. pageIndex, refreshing and the
 * coordinates are the state shared by onRefresh, onLoadMore, the listener and those handlers.
 */
package com.elrivio.cheliang.ui.publish;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDAbstractLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.BusinessRecommendListBean;
import com.elrivio.cheliang.bean.LatLng;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.util.AppUtils;
import com.elrivio.cheliang.util.GlideImageLoader;
import com.elrivio.cheliang.util.LocationHelper;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.widght.view.ChoosePayTypePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * As the refresh layout's OnRefreshLoadMoreListener, a pull-to-refresh reloads the first page and
 * a pull-up requests the next one.
 */
public class BusinessRecommendationActivity extends BaseVMActivity<PublisViewModel> implements OnRefreshLoadMoreListener {
    @BindView(R.id.BusinessRecommend_list)
    RecyclerView mBusinessRecommend_list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefrsh;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    /**
     * Page counter: onRefresh() resets it to 0 and onLoadMore() adds one per call, so the third
     * onLoadMore() after a reset requests page 3.
     */
    private int pageIndex = 0;
    /**
     * True after onRefresh and false after onLoadMore, it tells the result handlers whether a
     * response belongs to a refresh or to a load-more; because it starts as true, the first
     * response to initData counts as a refresh.
     */
    private boolean refreshing = true;
    private BaseQuickAdapter<BusinessRecommendListBean, BaseViewHolder> adapter;
    /**
     * Set to the latest delivered list on each response, so after a load-more it holds only that
     * page.
     */
    private List<BusinessRecommendListBean> shopList = new ArrayList<>();

    double latitude; //纬度
    double longitude; //经度
    /**
     * Assigned only in onGranted, which is also where locationListener is registered, so the
     * listener finds it set when it calls start().
     */
    private LocationHelper locationHelper;

    /**
     * Stores each usable fix in the coordinate fields and shows its city in the title bar's right
     * text.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Results that are null, or whose getLocType() equals 167, leave the coordinates and
            // title text unchanged.
            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError) {
                // An empty getProvince() starts the helper again, but the coordinates and title from
                // this result are still applied.
                if (TextUtils.isEmpty(bdLocation.getProvince())) {
                    locationHelper.start();
                }
                // The first page went out for 0.0, 0.0; the first fix fetches it again.
                boolean firstFix = latitude == 0 && longitude == 0;
                // firstFix has to be read before these assignments, because afterwards the fields
                // already hold the new fix.
                longitude = bdLocation.getLongitude();
                latitude = bdLocation.getLatitude();
                titlebar.getRightView().setText(bdLocation.getCity());
                if (firstFix) {
                    onRefresh(mSmartRefrsh);
                }
            }
        }
    };

    /**
     * In refresh mode even an empty list replaces the adapter data; only in load-more mode does an
     * empty page end paging without touching the adapter.
     */
    private void onShopsLoaded(List<BusinessRecommendListBean> shops) {
        Logger.error("获取质检商家-----");
        shopList = shops;
        if (refreshing) {
            mSmartRefrsh.finishRefresh();
            adapter.setNewData(shopList);
        } else {
            if (shops.size() == 0) {
                mSmartRefrsh.finishLoadMoreWithNoMoreData();
                return;
            }
            // shopList is the new page here, so a page of 7 calls finishLoadMoreWithNoMoreData() and
            // a page of 10 or more calls finishLoadMore().
            if (shopList.size() < 10) {
                mSmartRefrsh.finishLoadMoreWithNoMoreData();
            } else {
                mSmartRefrsh.finishLoadMore();
            }
            adapter.addData(shopList);
        }
    }

    private void handleResultMessage(Object message) {
        // An Integer means the login expired and leads to the login screen; a String is shown as a
        // toast; other types are ignored.
        // The refresh or load indicator finishes either way, and a failed load-more gives its page back.
        if (refreshing) {
            mSmartRefrsh.finishRefresh(false);
        } else {
            pageIndex -= 1;
            mSmartRefrsh.finishLoadMore(false);
        }
        if (message instanceof Integer) {
            showToast("登录过期，请重新登录");
            navigateToLogin();
        } else if (message instanceof String) {
            showToast(message.toString());
        }
    }

    /**
     * Registers this activity for refresh and load-more, builds the row adapter on shopList, and
     * wires a row tap to return the shop and the tv_nav child view to open navigation.
     */
    private void initRecyclerView() {
        mSmartRefrsh.setOnRefreshLoadMoreListener(this);
        mBusinessRecommend_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<BusinessRecommendListBean, BaseViewHolder>(R.layout.item_businessrecommend, shopList) {
            @Override
            protected void convert(BaseViewHolder helper, BusinessRecommendListBean item) {
                // The address line removes every comma from getAddress() and appends
                // getDetailAddress(); an address "A,B" with detail "C" shows as "ABC".
                helper.setText(R.id.shopName, item.getShopName())
                        .setText(R.id.address, item.getAddress().replace(",", "")+item.getDetailAddress())
                        .setText(R.id.businessTime, item.getBusinessTime());
                GlideImageLoader.loadImage(item.getShopPicture(), (ImageView) helper.getView(R.id.shopPicture));
            }
        };
        mBusinessRecommend_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Data is read from the field adapter, not from the listener's parameter. The name
                // goes under "value", and the id, turned into a String by appending "", goes under
                // "qualityShopId".
                intent.putExtra("value", BusinessRecommendationActivity.this.adapter.getData().get(position).getShopName());
                intent.putExtra("qualityShopId", BusinessRecommendationActivity.this.adapter.getData().get(position).getQualityShopId()+"");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adapter.addChildClickViewIds(R.id.tv_nav);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onNavigateClick(adapter, view, position));
    }

    private void initTitleBar() {
        // The nav_location drawable sits to the left of the title bar's right text, which is where
        // the location listener writes the city.
        Drawable drawable = this.getResources().getDrawable(R.drawable.nav_location);
        titlebar.getRightView().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        titlebar.setOnTitleBarListener(new OnTitleBarListener() {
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
     * The chooser offers one entry; when the popup is dismissed, the chosen position is passed as
     * the map type to navigateWithApp together with the coordinates and address.
     */
    private void showNavigationChooser(double longitude, double latitude, String address) {
        List<String> list = new ArrayList<>();
        list.add("高德地图");
        ChoosePayTypePopup xPopup = new ChoosePayTypePopup(this, list, "请选择导航方式", "");
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(this);
        builder.atView(titlebar);
        // With both flags false, back presses and touches outside do not close the popup.
        Boolean disabled = Boolean.FALSE;
        builder.dismissOnBackPressed(disabled);
        builder.dismissOnTouchOutside(disabled);
        builder.asCustom(xPopup);
        xPopup.show();
        xPopup.setOnDisMissListen(position -> navigateWithApp(latitude, longitude, address, position));
    }

    /**
     * Location starts only when both permissions are granted; a denial does nothing, so the
     * coordinates stay 0.0 for every request.
     */
    private void requestLocationPermission() {
        com.anthonycr.grant.PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, new com.anthonycr.grant.PermissionsResultAction() {
            @Override
            public void onGranted() {
                locationHelper = new LocationHelper(BusinessRecommendationActivity.this);
                // 注册监听
                locationHelper.registerListener(locationListener);
                locationHelper.updateOption(locationHelper.getDefaultOption());
                // 开始定位
                locationHelper.start();
            }

            @Override
            public void onDenied(String msg) {
            }
        });
    }

    /**
     * Scans every installed package for an exact name match; a null list counts as not installed.
     */
    private boolean isAppInstalled(String packageName) {
        List<PackageInfo> packageInfoList = mContext.getPackageManager().getInstalledPackages(0);
        if (packageInfoList != null) {
            for (PackageInfo info : packageInfoList) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Longitude and latitude come from the row as strings and are parsed with Double.valueOf, so a
     * non-numeric value throws NumberFormatException; the address text is built the same way as in
     * the row.
     */
    private void onNavigateClick(BaseQuickAdapter adapter, View view, int position) {
        showNavigationChooser(
                Double.valueOf(this.adapter.getData().get(position).getLongitude()),
                Double.valueOf(this.adapter.getData().get(position).getLatitude()),
                this.adapter.getData().get(position).getAddress().replace(",", "") + this.adapter.getData().get(position).getDetailAddress()
        );
    }

    /**
     * A mapType of 1 takes the first branch and any other value takes the second; each branch
     * checks for its app's package first, and if it is missing it shows a toast and returns.
     */
    private void navigateWithApp(double destLat, double destLng, String destination, int mapType) {
        if (mapType == 1) {
            if (!isAppInstalled("com.baidu.BaiduMap")) {
                showToast("请先安装百度地图客户端");
                return;
            }
            Intent intent = new Intent();
            // This URI passes the coordinates unchanged with coord_type=gcj02, while the other
            // branch first runs them through AppUtils.convertLatLng.
            intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=" + destLat + "," + destLng + "|" + destination + "&coord_type=gcj02&mode=driving&src=" + getPackageName()));
            startActivity(intent);
        } else {
            if (!isAppInstalled("com.autonavi.minimap")) {
                showToast("请先安装高德地图客户端");
                return;
            }
            // LatLng is built with destLng first and destLat second; its converted getLat() and
            // getLong() fill dlat and dlon.
            LatLng latLng = new LatLng(destLng, destLat);
            LatLng latLngBD = AppUtils.convertLatLng(latLng);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("amapuri://route/plan/?sourceApplication=" + getPackageName() + "&dlat=" + latLngBD.getLat() + "&dlon=" + latLngBD.getLong() + "&dname=" + destination + "&dev=1&t=0"));
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        pageIndex = 0;
        refreshing = true;
        viewModel.getQualityShops(0, longitude, latitude);
    }

    @Override
    public void initData() {
        viewModel = new PublisViewModel();
        viewModel.getQualityShops(pageIndex, longitude, latitude);
    }

    @Override
    public void initView() {
        initRecyclerView();
        initTitleBar();
        requestLocationPermission();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getBusinessRecommends().observe(this, this::onShopsLoaded);
        viewModel.getErrorMessage().observe(this, this::handleResultMessage);
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        pageIndex += 1;
        refreshing = false;
        viewModel.getQualityShops(pageIndex, longitude, latitude);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_businessrecommendation;
    }

    @Override
    protected void onDestroy() {
        // 未授予定位权限时定位助手不会被创建
        if (locationHelper != null) {
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
        }
        super.onDestroy();
    }
}
