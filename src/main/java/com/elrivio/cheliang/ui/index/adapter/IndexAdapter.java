/*
 * Binds each home-list entry to one row of the list: the publisher's name, time, title and content
 * go into text views, the avatar is loaded cropped, and the first published picture is shown or
 * cleared. The list adapter calls convert once for each row it binds, and views are reused between
 * rows, so every view is set on every call.
 */
package com.elrivio.cheliang.ui.index.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.bean.IndexBean;
import com.elrivio.cheliang.util.GlideImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 *  包名:    com.elrivio.cheliang.ui.index.adapter.IndexAdapter
 *  功能:    首页列表
 */

public class IndexAdapter extends BaseQuickAdapter<IndexBean, BaseViewHolder> {

    /**
     * The layout id and the initial entry list go straight to the base adapter, which owns the
     * data and inflates one row per entry.
     */
    public IndexAdapter(int layoutResId, List<IndexBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexBean item) {
        // Each setText returns the holder, so the four text fields are set in one chain; a null
        // getter value is passed through as is.
        helper.setText(R.id.tv_item_username, item.getPublishUserName())
                .setText(R.id.tv_item_time, item.getPublishTime())
                .setText(R.id.tv_item_title, item.getPublishTitle())
                .setText(R.id.tv_item_content, item.getPublishContent());

        // The avatar goes through the project's cropped loader, unlike the published picture
        // below, which uses the plain loader.
        GlideImageLoader.loadCroppedImage(item.getPublishUserPicture(), (ImageView) helper.getView(R.id.iv_item_avatar));

        //图片，只显示第一张
        if (!TextUtils.isEmpty(item.getPublishPicture())){
            // The field holds comma-separated URLs and only the first is loaded. An empty field
            // skips this block, and the image view is cleared below.
            List<String> publishList = Arrays.asList(item.getPublishPicture().split(","));
            // For a field such as "a.jpg,b.jpg" the request URL is "a.jpg" followed by
            // ApiConfig.version appended with no separator.
            GlideImageLoader.loadImage(publishList.get(0) + ApiConfig.version, (ImageView) helper.getView(R.id.iv_item_public));
            ImageView publicView = (ImageView) helper.getView(R.id.iv_item_public);
        } else {
            // Clearing matters because the row view may be recycled from an entry that had a
            // picture; without this the old image would stay visible.
            Glide.with(helper.itemView).clear((ImageView) helper.getView(R.id.iv_item_public));
        }
    }
}
