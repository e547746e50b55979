/*
 * Lists system messages page by page, with pull-to-refresh and load-more. Each gesture sets
 * pageIndex and isRefresh and calls getInformations with the user id and type "1". The
 * message-list observer then either replaces the adapter's data or appends a page, and the error
 * observer ends the gesture. Both fields are shared by the request side and the reply side, so
 * they must describe the request in flight when its reply arrives.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.MessageListBean;
import com.elrivio.cheliang.bean.SysInfo;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SysMessageListActivity extends BaseVMActivity<PublisViewModel> implements OnRefreshLoadMoreListener {
    /**
     * Handed to the adapter when it is constructed; each reply then replaces this reference with
     * the newest page.
     */
    private List<SysInfo> sysInfos = new ArrayList<>();
    private BaseQuickAdapter<SysInfo, BaseViewHolder> adapter;
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.message_list)
    RecyclerView mMessage_list;
    @BindView(R.id.smart_refrsh)
    SmartRefreshLayout mSmartRefrsh;
    //改变未读消息图标
    private ImageView newTradeInfoIcon;
    /**
     * Zero-based page number sent to the server.
     */
    private int pageIndex = 0;
    /**
     * True while the request in flight is a refresh and false for a load-more; the reply handlers
     * branch on it.
     */
    private boolean isRefresh = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_messagelist;
    }

    @Override
    public void initData() {
        // Requests page 0 as the first load. isRefresh starts as true, so the reply replaces the
        // whole list.
        viewModel = new PublisViewModel();
        viewModel.getInformations("" + getUserInfo().getUserId(), "1", "" + pageIndex);
    }

    @Override
    public void initView() {
        initTitleBar();
        initRecyclerView();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getMessageList().observe(this, messageListBean -> handleMessageList(messageListBean));
        viewModel.getErrorMessage().observe(this, error -> handleRequestError(error));
    }

    private void handleMessageList(MessageListBean messageListBean) {
        Logger.error("获取消息-----");
        sysInfos = messageListBean.getSysInfos();
        if (messageListBean.getTradeNewInfoCount() > 0 && newTradeInfoIcon != null) {
            newTradeInfoIcon.setVisibility(View.VISIBLE);
        }
        // On load-more, ten is the full-page size this code checks for. An empty page ends paging
        // without adding anything, 1 to 9 items are appended and end paging, and 10 or more are
        // appended with load-more left open. Example: a second page of 7 adds 7 rows and shows no
        // more data.
        if (isRefresh) {
            mSmartRefrsh.finishRefresh();
            adapter.setNewData(sysInfos);
        } else {
            if (sysInfos.size() == 0) {
                mSmartRefrsh.finishLoadMoreWithNoMoreData();
            } else {
                if (sysInfos.size() < 10) {
                    mSmartRefrsh.finishLoadMoreWithNoMoreData();
                } else {
                    mSmartRefrsh.finishLoadMore();
                }
                adapter.addData(sysInfos);
            }
        }
    }

    private void handleRequestError(Object error) {
        // A failed request ends the pull; a failed page is asked for again on the next pull-up.
        if (isRefresh) {
            mSmartRefrsh.finishRefresh(false);
        } else {
            pageIndex--;
            mSmartRefrsh.finishLoadMore(false);
        }
        // An Integer error means the login has expired and leads to the login screen. A String
        // error is shown as a toast.
        if (error instanceof Integer) {
            showToast("登录过期，请重新登录");
            navigateToLogin();
        } else if (error instanceof String) {
            showToast(error.toString());
        }
    }

    private void initRecyclerView() {
        mSmartRefrsh.setOnRefreshLoadMoreListener(this);
        mMessage_list.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the producer's name as the title, the message content and its date.
        adapter = new BaseQuickAdapter<SysInfo, BaseViewHolder>(R.layout.item_sysmessage, sysInfos) {
            @Override
            protected void convert(BaseViewHolder helper, SysInfo sysInfo) {
                helper.setText(R.id.sys_message_title, sysInfo.getProduceUserName())
                        .setText(R.id.sys_message_content, sysInfo.getInfoContent())
                        .setText(R.id.message_date, sysInfo.getProduceDate());
            }
        };
        mMessage_list.setAdapter(adapter);
        // Every row opens ConfimOrderActivity, and neither the position nor the row data is
        // passed.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openActivity(ConfimOrderActivity.class);
            }
        });
    }

    private void initTitleBar() {
        mTitlebar.setTitle("系统消息");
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

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to the first page, and the reply replaces the whole list.
        pageIndex = 0;
        isRefresh = true;
        viewModel.getInformations("" + getUserInfo().getUserId(), "1", "" + pageIndex);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances the page before asking; handleRequestError steps it back if the request fails.
        pageIndex++;
        isRefresh = false;
        viewModel.getInformations("" + getUserInfo().getUserId(), "1", "" + pageIndex);
    }
}
