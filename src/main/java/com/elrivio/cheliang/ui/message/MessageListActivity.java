/*
 * Lists paged system messages in a RecyclerView, below a header that has entries for trade and
 * system messages and a red dot for each. initData and the SmartRefreshLayout callbacks all call
 * getInformations with the current pageIndex. The one message-list LiveData answers into
 * handleMessageList, which uses the refreshing flag to decide whether a page replaces the adapter
 * data or is appended to it. handleError reads the same flag to end the right gesture and to step
 * back a failed page.
 */
package com.elrivio.cheliang.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.elrivio.cheliang.ui.index.PublishDetailActivity;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.util.GlideImageLoader;
import com.elrivio.cheliang.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseVMActivity<PublisViewModel> implements OnRefreshLoadMoreListener {
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.Message_list)
    RecyclerView mMessage_list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefrsh;
    /**
     * Built in initMessageList; each row binds the sender's avatar, name, message content and date
     * from its SysInfo.
     */
    private BaseQuickAdapter<SysInfo, BaseViewHolder> adapter;
    // 交易消息小红点
    private ImageView tradeMessageTips;
    // 系统消息小红点
    private ImageView sysMessageTips;
    /**
     * After the first response this holds only the latest page, because handleMessageList
     * reassigns it instead of adding to it.
     */
    private List<SysInfo> messages = new ArrayList<>();
    // 分页
    private int pageIndex = 0;
    /**
     * Starts true, so the first response to initData is handled as a refresh and replaces the
     * list.
     */
    private boolean refreshing = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_messagelist;
    }

    @Override
    public void initData() {
        // The view model is created here before the first request, so initObservers must run after
        // initData for the observers to attach to this instance.
        viewModel = new PublisViewModel();
        // 获取消息
        viewModel.getInformations(getUserInfo().getUserId() + "", "2", pageIndex + "");
    }

    @Override
    public void initView() {
        initTitleBar();
        initMessageList();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getMessageList().observe(this, this::handleMessageList);
        viewModel.getErrorMessage().observe(this, this::handleError);
    }

    /**
     * Each response also carries the unread counts for the two header entries, so the red dots
     * update on every refresh and on every extra page.
     */
    private void handleMessageList(MessageListBean messageListBean) {
        Logger.error("获取消息-----");
        // 系统消息
        messages = messageListBean.getSysInfos();
        // 显示小红点
        tradeMessageTips.setVisibility(messageListBean.getTradeNewInfoCount() > 0 ? View.VISIBLE : View.GONE);
        sysMessageTips.setVisibility(messageListBean.getSystemNewInfoCount() > 0 ? View.VISIBLE : View.GONE);

        // A refresh replaces the whole adapter list with page 0.
        if (refreshing) {
            mSmartRefrsh.finishRefresh();
            adapter.setNewData(messages);
        } else {
            // 加载更多
            if (messages.size() == 0) {
                mSmartRefrsh.finishLoadMoreWithNoMoreData();
                return;
            }
            // Fewer than 10 items marks the last page: 7 items are appended and loading more is
            // turned off, while 10 items are appended and more may be loaded.
            if (messages.size() < 10) {
                mSmartRefrsh.finishLoadMoreWithNoMoreData();
            } else {
                mSmartRefrsh.finishLoadMore();
            }
            adapter.addData(messages);
        }

    }

    private void handleError(Object msg) {
        // A failed request ends the pull; a failed page is asked for again on the next pull-up.
        if (refreshing) {
            mSmartRefrsh.finishRefresh(false);
        } else {
            pageIndex--;
            mSmartRefrsh.finishLoadMore(false);
        }
        // The gesture is ended first, so even an expired-login error never leaves the refresh or
        // load-more spinner running.
        if (msg instanceof Integer) {
            showToast("登录过期，请重新登录");
            navigateToLogin();
        } else if (msg instanceof String) {
            showToast(msg.toString());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down always restarts from page 0 and sets refreshing, so the reply replaces the
        // list.
        pageIndex = 0;
        refreshing = true;
        viewModel.getInformations(getUserInfo().getUserId() + "", "2", pageIndex + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is raised before the request; handleError lowers it again if that
        // request fails.
        pageIndex++;
        refreshing = false;
        viewModel.getInformations(getUserInfo().getUserId() + "", "2", pageIndex + "");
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

    private void initMessageList() {
        mSmartRefrsh.setOnRefreshLoadMoreListener(this);
        mMessage_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the initial empty list, and later pages reach it only through
        // setNewData and addData.
        adapter = new BaseQuickAdapter<SysInfo, BaseViewHolder>(R.layout.item_message_list, messages) {
            @Override
            protected void convert(BaseViewHolder helper, SysInfo item) {
                GlideImageLoader.loadCroppedImage(item.getProduceUserPicture(), helper.getView(R.id.iv_item_avatar));
                helper.setText(R.id.produceUserName, item.getProduceUserName())
                        .setText(R.id.infoContent, item.getInfoContent())
                        .setText(R.id.produceDate, item.getProduceDate());
            }
        };

        // The header is inflated without a parent, and its red-dot views are kept in fields so
        // handleMessageList can toggle them.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_message_head, null);
        tradeMessageTips = headView.findViewById(R.id.has_message);
        sysMessageTips = headView.findViewById(R.id.sys_message_tips);
        LinearLayout transactionMessage = headView.findViewById(R.id.transaction_message);
        LinearLayout sysMessage = headView.findViewById(R.id.sys_message);

        // The header is added before the adapter is set, so it is part of the list from the first
        // layout.
        adapter.addHeaderView(headView);

        mMessage_list.setAdapter(adapter);
        // 交易信息
        transactionMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(TransactionnewsActivity.class);
            }
        });
        // 系统消息
        sysMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SysMessageListActivity.class);
            }
        });
        // 条目点击查看帖子详情
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // A message's infoId is passed to the detail screen as the publishPostId of the
                // post it refers to.
                bundle.putInt("publishPostId", MessageListActivity.this.adapter.getItem(position).getInfoId());
                openActivityWithBundle(PublishDetailActivity.class, bundle);
            }
        });
    }
}
