/*
 * Runs a keyword search of index posts with paged loading. Pressing the keyboard's search action
 * resets pageIndex to 0, sets isRefresh to true and asks IndexViewModel.getMainPageInfo for that
 * page. A load-more increments pageIndex, clears isRefresh and asks for the next page. Results
 * come back through a LiveData observer into showSearchResult. isRefresh decides there whether the
 * results replace or extend the adapter's list, and what SmartRefreshLayout is told about further
 * pages. Because the response handler reads pageIndex and isRefresh, both must be set before each
 * request. Tapping a result opens PublishDetailActivity with its post id.
 */
package com.elrivio.cheliang.ui.search;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.IndexBean;
import com.elrivio.cheliang.ui.index.IndexViewModel;
import com.elrivio.cheliang.ui.index.PublishDetailActivity;
import com.elrivio.cheliang.ui.index.adapter.IndexAdapter;
import com.elrivio.cheliang.util.DividerItemDecoration;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseVMActivity<IndexViewModel> implements OnRefreshLoadMoreListener {

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefrsh;
    @BindView(R.id.rv_search)
    RecyclerView mRvSearch;
    @BindView(R.id.input_search)
    EditText input_search;


    /**
     * Page number of the last request; 0 is the first page of a search.
     */
    private int pageIndex = 0;
    private List<IndexBean> searchResults = new ArrayList<>();
    /**
     * True while the next result belongs to a new search rather than a load-more.
     */
    private boolean isRefresh = true;
    private IndexAdapter adapter;


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With an empty query nothing is requested, and loading is ended as if no more data
        // existed.
        if (TextUtils.isEmpty(input_search.getText().toString())){
            mSmartRefrsh.finishLoadMoreWithNoMoreData();
        }else{
            isRefresh = false;
            // Uses a pre-increment, so after page 0 the first load-more requests page 1.
            viewModel.getMainPageInfo(++pageIndex, input_search.getText().toString());
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        mRvSearch.setLayoutManager(new LinearLayoutManager(this));
        mRvSearch.setHasFixedSize(true);
        mRvSearch.setNestedScrollingEnabled(false);
        mRvSearch.addItemDecoration(new DividerItemDecoration(this, getResources().getDimension(R.dimen.dp5), R.color.colorf7, true));
        // The observers in initObservers are attached only if viewModel is already non-null when
        // that method runs.
        viewModel = new IndexViewModel();
        mSmartRefrsh.setOnRefreshLoadMoreListener(this);
        adapter = new IndexAdapter(R.layout.item_index, searchResults);
        mRvSearch.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemClicked(baseQuickAdapter,view,position));
        mTitleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {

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

    private void onItemClicked(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Bundle bundle=new Bundle();
        // Passes the clicked item's post id to the detail screen under the key publishPostId.
        bundle.putInt("publishPostId",adapter.getItem(position).getPublishPostId());
        openActivityWithBundle(PublishDetailActivity.class,bundle);
    }

    private void showSearchResult(List list) {
        Logger.error("搜索数据---"+list);
        searchResults=list;
        // An empty first page only shows a toast. It returns before finishing the refresh and
        // before touching the adapter, so the list keeps whatever it showed before.
        if (pageIndex == 0 && list.size() == 0) {
            ToastUtils.show("无搜索结果");
            return;
        }
        // isRefresh is true for a new search and false after a load-more. A new search's result
        // replaces the adapter data instead of appending.
        if (isRefresh) {
            mSmartRefrsh.finishRefresh();
            // Clears a no-more-data state left by an earlier search, so load-more works again for
            // the new query.
            mSmartRefrsh.setNoMoreData(false);
            adapter.setNewData(searchResults);
        } else {
            if (searchResults.size() == 0) {
                mSmartRefrsh.finishLoadMoreWithNoMoreData();
            } else {
                // A page shorter than 10 is taken as the last one. A last page of exactly 10 leads
                // to one more request, which returns 0 items and ends in finishLoadMoreWithNoMoreData().
                if (searchResults.size() < 10)
                    mSmartRefrsh.finishLoadMoreWithNoMoreData();
                else
                    mSmartRefrsh.finishLoadMore();
                adapter.addData(searchResults);
            }

        }
    }

    /**
     * An Integer message means the login has expired and leads to the login screen. A String is
     * shown as a toast. Any other type is ignored.
     */
    private void handleError(Object toastMessage) {
        if (toastMessage instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            navigateToLogin();
        } else if (toastMessage instanceof String) {
            ToastUtils.show(toastMessage.toString());
        }
    }

    /**
     * 搜索
     */
    @OnEditorAction(R.id.input_search)
    boolean editTextAction(TextView v, int actionId, KeyEvent event) {
        // Searches on the IME search action, and also on any key-down event delivered to the
        // editor, such as Enter on a hardware keyboard.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.ACTION_DOWN == event.getAction())) {
            toggleSoftInput(input_search);
            if (TextUtils.isEmpty(input_search.getText().toString())) {
                ToastUtils.show("请输入搜索内容");
                return true;
            }
            // A new search starts at page 0 and replaces the list.
            pageIndex = 0;
            isRefresh = true;
            viewModel.getMainPageInfo( pageIndex, input_search.getText().toString());
        }
        // Always returns true, so the editor action counts as handled even when nothing was
        // searched.
        return true;
    }

    @OnClick(R.id.tv_search)
    public void onClick() {
        // The tv_search button clears the query text; it does not start a search.
        input_search.setText("");
    }

    @Override
    public void initObservers() {
        super.initObservers();
        if (null != viewModel){
            ((IndexViewModel) viewModel).getIndexList().observe(this, it -> showSearchResult(it));
            ((IndexViewModel) viewModel).getToastMessage().observe(this, it -> handleError(it));
        }

    }

    @Override
    public void initData() {
    }
}
