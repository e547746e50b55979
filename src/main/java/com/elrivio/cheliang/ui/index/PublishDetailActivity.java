/*
 * Shows one post by its id: the author, time, title, text and address, a paged list of large
 * pictures with a thumbnail strip kept in step, and a comment list with nested replies. It also
 * has a box for posting comments and, when the signed-in user wrote the post, a delete menu.
 * initView reads the post id from the intent extras and sets up the lists. initData then asks the
 * IndexViewModel for the detail, and initObservers routes its streams to bindDetail,
 * onCommentsLoaded, onSubmitResult and onRequestError. The fields parentQuestionId and askUserId
 * carry the reply target from a tapped comment to submitComment.
 */
package com.elrivio.cheliang.ui.index;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.elrivio.cheliang.CheLiangApp;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.CommentBean;
import com.elrivio.cheliang.bean.CommodityQuestionChild;
import com.elrivio.cheliang.bean.PublishDetailBean;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.util.DensityUtil;
import com.elrivio.cheliang.util.DividerItemDecoration;
import com.elrivio.cheliang.util.GlideImageLoader;
import com.elrivio.cheliang.util.ImagePreviewOptions;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.widght.view.DeleteBottomPopup;
import com.elrivio.cheliang.util.widght.view.SnapPageScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PublishDetailActivity extends BaseVMActivity<IndexViewModel> {
    @BindView(R.id.iv_user)
    ImageView mIvUser;//用户头像
    @BindView(R.id.tv_name)
    TextView mTvUserName;//用户名称
    @BindView(R.id.tv_time)
    TextView mTvTime;//用户发表时间
    @BindView(R.id.iv_more)
    ImageView mIvMore;//我发表的帖子点击弹出菜单图
    @BindView(R.id.iv_publish)
    ImageView mIvPublish;//帖子图片
    @BindView(R.id.rv_publish)
    RecyclerView mRvPublish;//大图列表
    @BindView(R.id.rv_imglist)
    RecyclerView mRvImgList;//缩略图列表
    @BindView(R.id.tv_loaction)
    TextView mTvLoaction;//地址
    @BindView(R.id.tv_title)
    TextView mTvTitle;//标题
    @BindView(R.id.tv_content)
    TextView mTvContent;//内容
    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;//用户评论列表
    @BindView(R.id.rl_send)
    RelativeLayout sendView;//编辑功能找父布局
    @BindView(R.id.et_comment)
    EditText mEtcomment;//编辑评论内容
    /**
     * bigPicAdapter is the snapping full-size list and picAdapter is the thumbnail strip;
     * bindDetail builds both again each time it runs.
     */
    private BaseQuickAdapter<String, BaseViewHolder> bigPicAdapter, picAdapter;//帖子图片列表
    private CommentAdapter commentAdapter;//评论列表
    /**
     * Selection state of the thumbnail strip, keyed by picture index. Each writer sets the chosen
     * index true and every other index below picUrls.size() false. A key that is missing reads as
     * false.
     */
    private SparseBooleanArray selectedPicFlags = new SparseBooleanArray();//记录更改选中图片
    /**
     * bindDetail fills this by splitting the post's comma-joined picture field. Both picture
     * adapters are built on this same list, so the large list and the thumbnails have the same
     * count and order.
     */
    private List<String> picUrls = new ArrayList<>();//帖子图片Url
    /**
     * Read from the intent extra "publishPostId". It is used to load the detail, reload comments,
     * post comments and delete the post.
     */
    private int postId;//帖子ID
    /**
     * 0 means the next comment is top level; otherwise it is the id of the comment being answered,
     * sent as commodityQuestionParentId.
     */
    private int parentQuestionId;//父问题ID
    /**
     * Id of the user whose comment is being answered, sent as askUserId; it is reset to 0 after
     * each send.
     */
    private int askUserId;//提问用户id
    private int replayUserId;//回复给哪个用户id
    private List<CommentBean> comments = new ArrayList<>();//评论列表
    /**
     * Set only by deletePost. It lets onSubmitResult tell a delete result from a comment result,
     * since both arrive on the same operate-result stream. A failed request clears it.
     */
    private boolean deleting = false;
    /**
     * Hint put into the comment box when a reply row is tapped. It is written by onReplyRequested
     * and also every time a reply row is bound.
     */
    private String replyHint="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_detail;
    }

    @Override
    public void initData() {
        // postId must already have been read from the extras in initView, or the request goes out
        // with 0. This line replaces the instance that initView created.
        viewModel = new IndexViewModel();
        viewModel.getPublishDetail(postId);
    }

    @Override
    public void initView() {
        viewModel = new IndexViewModel();
        mRvPublish.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvPublish.setHasFixedSize(true);
        mRvPublish.setNestedScrollingEnabled(false);
        // PagerSnapHelper makes each fling settle on a single picture, which lets the scroll
        // listener report one page index.
        SnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRvPublish);
        mRvPublish.addOnScrollListener(new SnapPageScrollListener(snapHelper, new SnapPageScrollListener.PageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Mark only the settled page as selected. For example, with 3 pictures and page 1
                // the flags become false, true, false. The thumbnails are then redrawn so the
                // highlight follows the swipe.
                for (int i = 0; i < picUrls.size(); i++) {
                    if (index == i) {
                        selectedPicFlags.put(i, true);
                    } else {
                        selectedPicFlags.put(i, false);
                    }

                }
                // The thumbnail adapter exists only after bindDetail has run.
                if (picAdapter != null) {
                    picAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        }));
        mRvImgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvImgList.setHasFixedSize(true);
        mRvImgList.setNestedScrollingEnabled(false);
        mRvComment.setLayoutManager(new LinearLayoutManager(this));
        mRvComment.setHasFixedSize(true);
        mRvComment.setNestedScrollingEnabled(false);
        mRvComment.addItemDecoration(new DividerItemDecoration(this, R.color.colorf8));
        commentAdapter = new CommentAdapter(comments);
        mRvComment.setAdapter(commentAdapter);
        // Fires for taps on iv_comment and rv_replay, the child ids registered in the
        // CommentAdapter constructor.
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            //点击评论按钮回复该评论
            onReplyRequested(adapter, view, position);
        });
        // Without extras, postId stays 0.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            postId = bundle.getInt("publishPostId");
        }

    }

    /**
     * 当用户点击发帖子的评论按钮时候
     */
    private void onReplyRequested(BaseQuickAdapter adapter, View view, int position) {

        mEtcomment.requestFocus();
        String askUserName = "我想说";
        replyHint = "我想说";
        mEtcomment.setHint(askUserName);
        //弹出软键盘
        toggleSoftInput(mEtcomment);
        // The tapped top-level comment becomes the parent and its author the user being answered,
        // so the next send from submitComment is a second-level reply.
        parentQuestionId = commentAdapter.getItem(position).getCommodityQuestionId();

        askUserId = commentAdapter.getItem(position).getAskUserId();
        getUserInfo().getUserId();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //关闭软键盘
        mEtcomment.clearFocus();
        toggleSoftInput(mEtcomment);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initObservers() {
        super.initObservers();
        // Every request's failure comes through the toast stream to onRequestError, which also
        // stops any loading dialog.
        viewModel.getPublishDetail().observe(this, this::onDetailLoaded);
        viewModel.getComments().observe(this, this::onCommentsLoaded);
        viewModel.getOperateResult().observe(this, this::onSubmitResult);
        viewModel.getToastMessage().observe(this, this::onRequestError);
    }

    private void onDetailLoaded(PublishDetailBean publishDetailBean) {

        bindDetail(publishDetailBean);
    }

    /**
     * 加载评论
     */
    private void onCommentsLoaded(List<CommentBean> commentBeans) {
        // Replaces the shared list with the server's list. A null or empty result resets the reply
        // target to top level but leaves the adapter's current rows in place, because setNewData
        // is only called for a non-empty list.
        comments = commentBeans;
        if (commentBeans == null || commentBeans.size() == 0) {
            parentQuestionId = 0;
        }
        if (comments != null && comments.size() > 0) {
            commentAdapter.setNewData(comments);
        }
    }

    private void onSubmitResult(Object obj) {
        // After a delete, the string "update" is posted on the default EventBus for any
        // subscriber, and then the screen closes.
        if (deleting) {
            dismissLoading();
            showToast("删除帖子成功");
            EventBus.getDefault().post("update");
            finish();
            return;
        }
        // A comment result: its text is shown and the post's comment list is requested again,
        // which arrives through onCommentsLoaded.
        showToast(obj.toString());
        viewModel.getPublishComment(postId);
    }

    private void onRequestError(Object obj) {
        dismissLoading();
        // Clearing the flag keeps a later comment result from being handled as a successful
        // delete.
        deleting = false;
        showToast(obj.toString());
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.iv_send})
    void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: { // 返回
                mEtcomment.clearFocus();
                toggleSoftInput(mEtcomment);
                finish();
            }
            break;
            case R.id.iv_more:// 弹出菜单
                showMoreMenu();
                break;
            case R.id.iv_send: {// 发送评论
                // Whitespace-only input counts as empty and leaves the reply target untouched.
                if (TextUtils.isEmpty(mEtcomment.getText().toString().trim())) {
                    showToast("请先输入评论内容");
                    return;
                }
                // submitComment reads the box text and parentQuestionId, so it must run before
                // they are cleared below.
                submitComment();
                mEtcomment.setText("");
                // The reply target was for this comment only; the next one is top level again.
                parentQuestionId = 0;
                askUserId = 0;
                mEtcomment.clearFocus();
                toggleSoftInput(mEtcomment);
            }
            break;
        }
    }

    /**
     * 删除帖子
     */
    private void deletePost() {
        showLoadingWithTitle("正在删除......");
        // Set before the request so that its result, which arrives on the operate-result stream,
        // takes the delete branch of onSubmitResult.
        deleting = true;
        viewModel.deletePublishPost(getUserInfo().getUserId(), postId);
    }

    /**
     * 弹出菜单可以删除该帖
     */
    private void showMoreMenu() {
        DeleteBottomPopup deleteBottomPopup = new DeleteBottomPopup(mContext);
        XPopup.Builder builder = new XPopup.Builder(mContext);
        builder.atView(findViewById(R.id.iv_more));
        builder.asCustom(deleteBottomPopup);
        deleteBottomPopup.show();
        // deletePost is attached to the popup's dismiss listener, so the delete request goes out
        // from that callback and not from this method.
        deleteBottomPopup.setOnDisMissListener(this::deletePost);

    }

    /**
     * 发布评论
     */
    private void submitComment() {

        // Builds the form for publishQuestion. For example, replying to comment 42 by user 7 as
        // user 3 on post 9 sends commodityQuestionParentId 42, questionTypeId 9, askUserId 7 and
        // replayUserId 3. With no reply target set, it sends parent 0, askUserId 0 and no
        // replayUserId.
        Map<String, String> map = new HashMap<>();
        map.put("content", mEtcomment.getText().toString().trim());
        /**
         * 父问题ID(回复某个问题)
         * 0为最顶层，第二层需要要加上第一层的问题ID
         */
        map.put("commodityQuestionParentId", String.valueOf(parentQuestionId));
        map.put("questionTypeId", String.valueOf(postId));
        //你需要回复哪个用户
        map.put("askUserId", String.valueOf(askUserId));
        //谁回复了
        if (parentQuestionId != 0) {
            map.put("replayUserId", String.valueOf(getUserInfo().getUserId()));
        }
        Logger.error("发送----" + map.toString());
        viewModel.publishQuestion(map);
    }

    /**
     * 填充帖子详情数据
     *
     * @param publish 帖子详情
     */
    private void bindDetail(PublishDetailBean publish) {

        // The more menu, and with it deletion, is shown and clickable only when the signed-in user
        // published this post; INVISIBLE keeps its space in the layout.
        mIvMore.setVisibility(getUserInfo().getUserId() == publish.getPublishUserId() ? View.VISIBLE : View.INVISIBLE);
        mIvMore.setEnabled(getUserInfo().getUserId() == publish.getPublishUserId());
        mTvUserName.setText(publish.getPublishUserName());
        mTvTime.setText(publish.getPublishTime());
        mTvTitle.setText(publish.getPublishTitle());
        mTvContent.setText(publish.getPublishContent());
        // Address parts arrive comma-joined, so "a,b" displays as "a b".
        mTvLoaction.setText(TextUtils.isEmpty(publish.getPublishAddress()) ? "" : publish.getPublishAddress().replaceAll(",", " "));
        GlideImageLoader.loadCroppedImage(publish.getPublishUserPicture(), mIvUser);
        // Arrays.asList gives a fixed-size list over the split array, and both picture adapters
        // share it.
        picUrls = Arrays.asList(publish.getPublishPicture().split(","));
        // The image viewer gets its own list with ApiConfig.version appended to each URL, matching
        // what the rows load.
        final List<String> bigPicList = new ArrayList<>();//大图列表
        for (String item : picUrls) {
            bigPicList.add(item + ApiConfig.version);
        }
        bigPicAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_publish_bigpic, picUrls) {
            //大图切换时同步选中状态
            private void showBigPicPreview(ImageViewerPopupView popupView, int position) {
                // As the viewer pages, it takes the child at this index in mRvPublish as its
                // source view. The list scrolls there and the thumbnail highlight moves to the
                // same index.
                popupView.updateSrcView((ImageView) mRvPublish.getChildAt(position));
                mRvPublish.smoothScrollToPosition(position);

                for (int i = 0; i < picUrls.size(); i++) {
                    if (position == i) {
                        selectedPicFlags.put(i, true);
                    } else {
                        selectedPicFlags.put(i, false);
                    }

                }
                if (picAdapter != null) {
                    picAdapter.notifyDataSetChanged();
                }
            }

            /**
             * 预览大图
             */
            private void previewPic(ImageView imageView, BaseViewHolder baseViewHolder, List<String> bigPicList, View view) {

                // Opens the full-screen viewer on bigPicList at this row's adapter position, with
                // showBigPicPreview as the paging callback.
                new XPopup.Builder(mContext)
                        .asImageViewer(imageView, baseViewHolder.getAdapterPosition(), bigPicList, false, -1, -1, -1, false, (popupView, position) -> showBigPicPreview(popupView, position), new ImagePreviewOptions()).show();
            }

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                //初始化大图预览
                ImageView imageView = helper.getView(R.id.iv_publish_bigpic);
                GlideImageLoader.loadImage(item + ApiConfig.version, imageView);
                imageView.setOnClickListener(view -> previewPic(imageView, helper, bigPicList, view));
            }
        };

        mRvPublish.setAdapter(bigPicAdapter);
        picAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_publish_pic, picUrls) {

            private void selectPic(BaseViewHolder baseViewHolder, View view) {
                // Tapping a thumbnail jumps the large list to the same index without animation and
                // moves the highlight there.
                mRvPublish.scrollToPosition(baseViewHolder.getAdapterPosition());
                for (int i = 0; i < picUrls.size(); i++) {
                    if (baseViewHolder.getAdapterPosition() == i) {
                        selectedPicFlags.put(i, true);
                    } else {
                        selectedPicFlags.put(i, false);
                    }
                }
                if (picAdapter != null) {
                    picAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void convert(BaseViewHolder helper, String item) {

                //初始化图片选中列表
                ImageView imageView = helper.getView(R.id.iv_publish_pic);
                // 5dp of left padding spaces the thumbnails apart.
                imageView.setPadding(DensityUtil.dp2px(PublishDetailActivity.this, 5.0F), 0, 0, 0);
                GlideImageLoader.loadImage(item + ApiConfig.version, imageView);
                // An unselected thumbnail gets a fully transparent filter, which clears any tint
                // left on a recycled view. The selected one is tinted with a MULTIPLY color
                // filter.
                if (!selectedPicFlags.get(helper.getAdapterPosition())) {
                    imageView.setColorFilter(Color.argb(0, 0, 0, 0));
                } else {
                    imageView.setColorFilter(Color.argb(186, 251, 198, 71), PorterDuff.Mode.MULTIPLY);
                }
                imageView.setOnClickListener(view -> selectPic(helper, view));
            }
        };
        mRvImgList.setAdapter(picAdapter);
        // The first picture starts selected, matching the large list's starting position.
        for (int i = 0; i < picUrls.size(); i++) {
            if (i == 0) {
                selectedPicFlags.put(i, true);
            } else {
                selectedPicFlags.put(i, false);
            }
        }
        // Comments come inside the detail response and are handled the same way as in
        // onCommentsLoaded.
        comments = publish.getCommodityQuestions();
        if (comments == null || comments.size() == 0) {
            parentQuestionId = 0;
        }
        if (comments != null && comments.size() > 0) {
            commentAdapter.setNewData(comments);
        }


    }

    /**
     * 帖子评论列表
     */
    class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
        /**
         * Overwritten on every row bind, so it refers to the reply adapter of the row bound last.
         */
        BaseQuickAdapter<CommodityQuestionChild, BaseViewHolder> replyAdapter;

        /**
         * @param data 实体bean集合
         */
        public CommentAdapter(List<CommentBean> data) {
            super(R.layout.item_comment, data);
            // Taps on these child views reach the listener set in initView, which makes the tapped
            // comment the reply target.
            addChildClickViewIds(R.id.iv_comment,R.id.rv_replay);
        }

        /**
         * 填充评论数据及其回复列表
         *
         * @param helper item父布局
         * @param item   评论数据
         */
        @Override
        protected void convert(BaseViewHolder helper, CommentBean item) {
            helper.setText(R.id.tv_item_username, item.getAskUserName())//用户名称
                    .setText(R.id.tv_item_content, item.getContent())//评论内容
                    .setText(R.id.tv_item_time, item.getCreateTime());//评论时间
            //评论图片事件绑定
            GlideImageLoader.loadCroppedImage(item.getAskUserPicture(), helper.getView(R.id.iv_item_avatar));
            // Each comment row builds a new nested list and adapter for its replies on every bind.
            RecyclerView rvReplay = helper.getView(R.id.rv_replay);
            rvReplay.setLayoutManager(new LinearLayoutManager(CheLiangApp.Companion.getCONTEXT()));
            rvReplay.setHasFixedSize(true);
            rvReplay.setNestedScrollingEnabled(false);
            replyAdapter = new BaseQuickAdapter<CommodityQuestionChild, BaseViewHolder>(R.layout.item_replay, item.getCommodityQuestionChilds()) {
                @Override
                protected void convert(BaseViewHolder helper, CommodityQuestionChild item) {

                    String replayName = TextUtils.isEmpty(item.getReplayUserName()) ? "" : item.getReplayUserName();
                    String askUserName = TextUtils.isEmpty(item.getAskUserName()) ? "" : item.getAskUserName();
                    ForegroundColorSpan fromSpan = new ForegroundColorSpan(Color.parseColor("#27a6ff"));
                    ForegroundColorSpan toSpan = new ForegroundColorSpan(Color.parseColor("#27a6ff"));
                    SpannableString spannableString = null;
                    //自己回复自己
                    if (item.getReplayUserId() == (item.getAskUserId())) {
                        spannableString = new SpannableString(askUserName + "：" + item.getContent());
                        replyHint = "回复"+askUserName + "：" + item.getContent();
                        // A reply to oneself shows "name：content" with only the name colored.
                        spannableString.setSpan(fromSpan, 0, askUserName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {//别人回复我
                        replayUserId = item.getReplayUserId();
                        spannableString = new SpannableString(replayName + "回复" + askUserName + "：" + item.getContent());
                        replyHint = replayName + "回复" + askUserName + "：" + item.getContent();
                        spannableString.setSpan(fromSpan, 0, replayName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The text is replayName + "回复" + askUserName, so the second name starts 2
                        // characters after the first. For names "A" and "BC" the colored ranges
                        // are [0,1) and [3,5). Empty names give zero-length spans.
                        spannableString.setSpan(toSpan, replayName.length() + 2, replayName.length() + 2 + askUserName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    helper.setText(R.id.tv_replay_content, spannableString);

                }
            };

            // item is the outer comment, not the tapped reply, and it is what onReplayClick
            // receives.
            replyAdapter.setOnItemClickListener((adapter, view, position) -> onReplayClick(item, adapter, view, position));
            rvReplay.setAdapter(replyAdapter);
        }

        /**
         * 点击回复时弹出软键盘，并记录要回复的评论
         */
        private void onReplayClick(CommentBean item, BaseQuickAdapter adapter, View view, int position) {
            //获取得到焦点
            mEtcomment.requestFocus();
            //软键盘弹出
            toggleSoftInput(mEtcomment);

            // Shows whatever replyHint last held, whether from onReplyRequested or from the latest
            // reply bind.
            mEtcomment.setHint(replyHint);
            // Both ids come from the outer comment, so the new reply is filed under that comment
            // and addressed to its author.
            askUserId = item.getAskUserId();
            parentQuestionId = item.getCommodityQuestionId();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);

        }

    }
}
