/*
 * Fills each row of the user's published posts with its time, its text and a rounded thumbnail,
 * always using the item_area layout.
 */
package com.elrivio.cheliang.ui.userset.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.bean.UserPublishBean;
import com.elrivio.cheliang.util.GlideImageLoader;

import java.util.List;

/**
 * @Description 我的发布adapter
 */
public class UserPublishAdapter extends BaseQuickAdapter<UserPublishBean, BaseViewHolder> {
    public UserPublishAdapter(List<UserPublishBean> data) {
        super(R.layout.item_area, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPublishBean item) {
        helper.setText(R.id.tv_time, item.getPublishTime())
                .setText(R.id.tv_content, item.getPublishContent());
        // The picture field holds comma-separated URLs and only the first is loaded, e.g.
        // "a.jpg,b.jpg" loads "a.jpg"; a value without commas is used whole.
        GlideImageLoader.loadRoundedImage(item.getPublishPicture().split(",")[0], helper.getView(R.id.iv_publish));
    }
}
