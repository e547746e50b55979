/*
 * Shows a paged, pull-to-refresh list of index items in a RecyclerView and opens a detail screen
 * for the tapped item. Three paths call the view model's getMainPageInfo with a page number:
 * refresh, load-more and an EventBus "update" string. The view model's list LiveData then feeds
 * showData, which reads the shared isRefresh flag to decide whether to replace the list or append
 * to it. Toast messages from the view model either show text or send the user to login.
 */
package com.elrivio.cheliang.ui.index;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseActivity;
import com.elrivio.cheliang.base.BaseViewModelFragment;
import com.elrivio.cheliang.bean.IndexBean;
import com.elrivio.cheliang.ui.index.adapter.IndexAdapter;
import com.elrivio.cheliang.ui.message.MessageListActivity;
import com.elrivio.cheliang.ui.search.SearchActivity;
import com.elrivio.cheliang.ui.userset.SettingActivity;
import com.elrivio.cheliang.util.DividerItemDecoration;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseViewModelFragment<IndexViewModel> implements OnRefreshLoadMoreListener {
    @BindView(R.id.rv_index)
    RecyclerView mRvIndex;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefrsh;
    /**
     * This is the page index for the next request, and 0 is the first page. Load-more increments
     * it before requesting, so the first load-more asks for page 1.
     */
    private int pageNum = 0;
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    //首页列表 adapter
    private IndexAdapter adapter;

    //首页列表 数据源
    private List<IndexBean> dataList= new ArrayList<>();
    /**
     * Each request path sets this flag, and showData reads it when the result arrives to choose
     * between replacing and appending.
     */
    private boolean isRefresh = true;

    /**
     * An Integer message means the session expired, so it shows a toast and goes to login. A
     * String is shown as is, and any other type is ignored.
     */
    private void handleMessage(Object o) {
        if (o instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            ((BaseActivity) getActivity()).navigateToLogin();
        } else if (o instanceof String) {
            ToastUtils.show(o.toString());
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //跳转详情
        Bundle bundle = new Bundle();
        // Reads the id through the fragment's adapter field, not the lambda parameter of the same
        // name.
        bundle.putInt("publishPostId", this.adapter.getItem(position).getPublishPostId());
        startActivityWithBundle(PublishDetailActivity.class, bundle);
    }

    @OnClick(R.id.iv_search)
    public void onClick() {
        //跳转到搜索页
        openActivity(SearchActivity.class);
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 0;
        isRefresh = true;
        viewModel.getMainPageInfo(0,"");
    }

    //上拉加载下一页
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        isRefresh = false;
        viewModel.getMainPageInfo(pageNum, "");
    }

    /**
     * 展示数据
     */
    private void showData(List<IndexBean> list) {
        Logger.debug("首页数据---" + list);
        // The field now points at the incoming page, not at the accumulated list the adapter shows
        // after appends.
        dataList = list;
        if (isRefresh) {
            mSmartRefrsh.finishRefresh();
            adapter.setNewData(dataList);
        } else {
            // An empty page ends loading with no-more-data and leaves the adapter unchanged.
            if (list.size() == 0) {
                mSmartRefrsh.finishLoadMoreWithNoMoreData();
                return;
            }
            //不足一页时视为没有更多数据
            if (dataList.size() < 10) {
                mSmartRefrsh.finishLoadMoreWithNoMoreData();
            } else {
                mSmartRefrsh.finishLoadMore();
            }
            adapter.addData(dataList);
        }
    }


    @Override
    public void initListener() {
        super.initListener();
        // viewModel is only created in initData, so if this runs first, no observers are
        // registered.
        if (viewModel!=null){
            viewModel.getIndexList().observe(this, list -> showData(list));
            viewModel.getToastMessage().observe(this, o -> handleMessage(o));
        }

    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_index;
    }

    @Override
    public void initView() {
        // Requests the current page only when the adapter already exists and is empty; a null
        // adapter means no request is made here.
        if (adapter!=null&&adapter.getData().size()==0) {
            viewModel.getMainPageInfo(pageNum, "");
        }
    }

    @Override
    public void initData() {
        // This registration is paired with the unregister in onDestroyView, and receviceMsg is the
        // subscriber.
        EventBus.getDefault().register(this);
        mRvIndex.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvIndex.setHasFixedSize(true);
        mRvIndex.setNestedScrollingEnabled(false);
        //item 分割线
        mRvIndex.addItemDecoration(new DividerItemDecoration(getContext(),
                getResources().getDimension(R.dimen.dp5), R.color.colorf7, true));
        viewModel = new IndexViewModel();

        mSmartRefrsh.setOnRefreshLoadMoreListener(this);
        adapter=new IndexAdapter(R.layout.item_index,dataList);
        mRvIndex.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(adapter, view, position));
        mTitleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);

        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View leftView) {
                //跳转消息
                openActivity(MessageListActivity.class);
            }

            @Override
            public void onTitleClick(View titleView) {

            }

            @Override
            public void onRightClick(View rightView) {
                //设置
                openActivity(SettingActivity.class);
            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receviceMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // An "update" string reloads from page 0, just like a pull-to-refresh. Null, empty or
        // other strings do nothing.
        if (msg.equals("update")) {
            pageNum = 0;
            isRefresh = true;
            viewModel.getMainPageInfo(0,"");
        }
    }

}
