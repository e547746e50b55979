/*
 * Drives a paged, two-column commodity grid backed by PublisViewModel. Each load path calls
 * getCommoditysByCategorys with the current filter fields. Search, setFilter, the EventBus
 * category reset and pull-to-refresh first set page to 0 and isRefresh to true, while load-more
 * advances page and clears isRefresh. Results arrive through the LiveData observed in initListener
 * and go to onDataLoaded, which replaces or appends adapter data depending on isRefresh; errors
 * from the same ViewModel go to handleError. EventBus registration in initData and unregistration
 * in onDestroyView must stay paired.
 */
package com.elrivio.cheliang.ui.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseActivity;
import com.elrivio.cheliang.base.BaseViewModelFragment;
import com.elrivio.cheliang.bean.ChildBean;
import com.elrivio.cheliang.bean.CommoditysByCategorysListBean;
import com.elrivio.cheliang.bean.SendBoolBean;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.util.GlideImageLoader;
import com.elrivio.cheliang.util.GridSpacingItemDecoration;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.DensityUtil;
import com.elrivio.cheliang.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows commodities in a two-column grid. The list is filtered by category, brand, price range and
 * keyword, plus the category given at creation.
 */
public class ShoppingListFragment extends BaseViewModelFragment<PublisViewModel> implements OnRefreshLoadMoreListener {

    @BindView(R.id.shopping_list)
    RecyclerView mshopping_list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefrsh;
    /**
     * Zero-based page index. onRefresh resets it to 0 and onLoadMore advances it by one.
     */
    private int page = 0;
    /**
     * Tells onDataLoaded whether the next response replaces the grid (true) or is appended to it
     * (false). It must be set before each request because the response itself carries no page
     * information.
     */
    private boolean isRefresh = true;
    /**
     * Set from the arguments in initData; the search, filter and reset paths never change it.
     */
    private String categoryId = "";
    private List<CommoditysByCategorysListBean> dataList = new ArrayList<>();
    BaseQuickAdapter<CommoditysByCategorysListBean, BaseViewHolder> adapter;
    /**
     * These four strings are passed unchanged to every request, and onCategoryChanged restores all
     * of them to empty.
     */
    private String attributeIds="";
    private String commodityType="";
    private String keyword="";
    private String parentAttributeIds="";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shoppinglist;
    }

    private void initRecyclerView() {
        // This fragment handles both the refresh and the load-more gestures.
        mSmartRefrsh.setOnRefreshLoadMoreListener(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mshopping_list.setLayoutManager(manager);
        // The adapter starts over dataList, but onDataLoaded later feeds it through setNewData and
        // addData rather than by mutating that list.
        adapter = new BaseQuickAdapter<CommoditysByCategorysListBean, BaseViewHolder>(R.layout.item_shopping, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, CommoditysByCategorysListBean item) {
                //加载商品单图
                if (item.getCommodityPicture().contains(",")){
                    // For a comma-separated picture list only the first entry is loaded; in both
                    // branches ApiConfig.version is appended to the URL.
                    String[] pictureStr = item.getCommodityPicture().split(",");
                    if(pictureStr.length>1){
                        GlideImageLoader.loadImage(pictureStr[0]+ ApiConfig.version, (ImageView) helper.getView(R.id.shop_image));
                    }
                }else GlideImageLoader.loadImage(item.getCommodityPicture()+ApiConfig.version, (ImageView) helper.getView(R.id.shop_image));
                // A freightType of 0 shows free shipping; any other value shows freight paid on
                // delivery.
                helper.setText(R.id.consignmentPrice, "￥" + item.getPrice())
                        .setText(R.id.address, item.getAddress())
                        .setText(R.id.way, item.getFreightType() == 0 ? "包邮" : "运费到付")
                        .setText(R.id.description, item.getCommodityName())
                        .setText(R.id.brand, item.getBrand());
            }
        };
        mshopping_list.setAdapter(adapter);
        // The first argument matches the grid's span count of 2, and the spacing is 5dp converted
        // to pixels for the current screen.
        mshopping_list.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(getActivity(), 5.0F), true, true));
        //点击item事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The item is put in the bundle as Serializable, so this cast fails at runtime
                // unless the bean type implements Serializable.
                bundle.putSerializable("detailsBean", (Serializable) ShoppingListFragment.this.adapter.getData().get(position));
                startActivityWithBundle(ShopDetailsActivity.class, bundle);
            }
        });
    }


    @Override
    public void initView() {
        //初始化ViewModel
        viewModel = new PublisViewModel();
        // viewModel must exist before initListener observes it and before any other load path
        // runs.
        viewModel.getCommoditysByCategorys(0,attributeIds,categoryId,parentAttributeIds, keyword,commodityType);
    }

    /**
     * The category id is stored under "STATUS" and read back in initData.
     */
    public static ShoppingListFragment newInstance(String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("STATUS", categoryId);
        ShoppingListFragment fragment = new ShoppingListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        initRecyclerView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle has no "STATUS" entry, Bundle.getString returns null and categoryId
            // becomes null.
            categoryId = bundle.getString("STATUS");
        }
        // EventBus needs at least one @Subscribe method on this class, which onCategoryChanged and
        // onFilterChosen provide; registering again while still registered throws.
        EventBus.getDefault().register(this);

    }

    @Override
    public void initListener() {
        // Both observers use this fragment as their lifecycle owner, so updates stop once it is
        // destroyed.
        super.initListener();
        //设置数据监听
        ((PublisViewModel) viewModel).getCommoditiesByCategory().observe(this, list -> onDataLoaded(list));
        ((PublisViewModel) viewModel).getErrorMessage().observe(this, error -> handleError(error));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void search(String keyword) {
        this.keyword=keyword;
        page=0;
        isRefresh=true;
        // A new keyword restarts at page 0 and replaces the grid; the other filters are kept.
        viewModel.getCommoditysByCategorys(0,attributeIds,categoryId,parentAttributeIds,keyword, commodityType);
    }

    /**
     * The value passed as parentAttributeIds becomes the parent attribute filter.
     */
    public void setFilter(String attributeIds, String parentAttributeIds, String commodityType) {
        this.attributeIds=attributeIds;
        this.parentAttributeIds=parentAttributeIds;
        this.commodityType=commodityType;
        page=0;
        isRefresh=true;
        // Keeps the keyword and category, resets paging, and replaces the grid contents with the
        // first page.
        viewModel.getCommoditysByCategorys(0,attributeIds,categoryId,parentAttributeIds,keyword, commodityType);
    }
    private void onDataLoaded(List<CommoditysByCategorysListBean> list) {
        Logger.error("获取二手商品-----");
        // After this, dataList holds only the latest page, not the accumulated grid.
        dataList=list;
    if (isRefresh) {
        mSmartRefrsh.finishRefresh();
        // A refresh re-enables load-more in case an earlier load-more ended with no more data.
        mSmartRefrsh.setNoMoreData(false);
        adapter.setNewData(dataList);
    } else {
        // On load-more, an empty page ends paging and adds nothing. A page of fewer than 10 items,
        // say 7, is appended and ends paging. A page of 10 or more is appended and leaves paging
        // open.
        if (list.size() == 0) {
            mSmartRefrsh.finishLoadMoreWithNoMoreData();
            return;
        } else if (dataList.size() < 10) mSmartRefrsh.finishLoadMoreWithNoMoreData();
        else mSmartRefrsh.finishLoadMore();
        adapter.addData(dataList);
    }
}

@Override
public void onRefresh(RefreshLayout refreshLayout) {
    page=0;
    isRefresh=true;
    viewModel.getCommoditysByCategorys(page,attributeIds,categoryId,parentAttributeIds, keyword,commodityType);
}

@Override
public void onLoadMore(RefreshLayout refreshLayout) {
    // page is advanced before the request and stays advanced even when the response comes back
    // empty.
    page++;
    isRefresh=false;
    viewModel.getCommoditysByCategorys(page,attributeIds,categoryId,parentAttributeIds, keyword,commodityType);
}

@Subscribe(threadMode = ThreadMode.MAIN)
public void onCategoryChanged(SendBoolBean sendBoolBean) {
    // Any SendBoolBean event, whatever its content, clears all filters and the keyword but keeps
    // categoryId, then reloads page 0 on the main thread.
    attributeIds="";
    parentAttributeIds="";
    keyword="";
    commodityType="";
    page=0;
    isRefresh=true;
    viewModel.getCommoditysByCategorys(0,attributeIds,categoryId,parentAttributeIds, keyword,commodityType);
}



@Subscribe(threadMode = ThreadMode.MAIN)
public void onFilterChosen(ChildBean childBean) {
}
    private void handleError(Object error) {
        // An Integer error is treated as an expired login: a toast, then navigation to login
        // through the host, which must be a BaseActivity for the cast to succeed. A String is
        // shown as a toast, and any other type is ignored.
        if (error instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            ((BaseActivity) getActivity()).navigateToLogin();
        } else if (error instanceof String) {
            ToastUtils.show(error.toString());
        }
    }

    }
