/*
 * Shows the signed-in user's profile header and a list of that user's published items, and opens
 * the edit screen from the settings control. initView fills the header from stored user data and
 * attaches an adapter to an empty list. initData asks the view model for the published items, and
 * initObservers routes the returned list into the adapter and string messages into toasts. When
 * the edit screen returns with request code 200, the header is refreshed from the intent extras
 * rather than from stored data.
 */
package com.elrivio.cheliang.ui.userset;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.UserPublishBean;
import com.elrivio.cheliang.ui.userset.adapter.UserPublishAdapter;
import com.elrivio.cheliang.ui.userset.model.PersonalViewModel;
import com.elrivio.cheliang.util.GlideImageLoader;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageActivity extends BaseVMActivity<PersonalViewModel> {
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.iv_type)
    ImageView mIvType;
    @BindView(R.id.tv_username)
    TextView mTvUserName;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.rv_userpub)
    RecyclerView mRvUserPub;
    private UserPublishAdapter adapter;
    /**
     * Starts empty so the adapter can be built in initView, and is replaced whole when the list
     * arrives.
     */
    private List<UserPublishBean> publishList = new ArrayList<>();
    @BindDrawable(R.drawable.sex_female)
    Drawable sexFemale;
    @BindDrawable(R.drawable.sex_male)
    Drawable sexMale;
    @BindDrawable(R.drawable.wechat_white)
    Drawable wechat;
    @BindDrawable(R.drawable.phone_white)
    Drawable phone;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @Override
    public int getLayoutId() {
        return R.layout.activity_userpage;
    }

    @Override
    public void initView() {
        viewModel = new PersonalViewModel();
        initTitleBar();
        // A stored sex code of 1 shows the male icon; every other value shows the female one.
        mIvSex.setBackground(getUserInfo().getSex()==1?sexMale:sexFemale);
        // A stored login type of "0" shows the phone icon, and any other value shows the WeChat
        // icon.
        mIvType.setBackground("0".equals(SharedPrefUtils.getInstance().getString("loginType")) ? phone :wechat); //根据登录类型更换标识
        mTvUserName.setText(getUserInfo().getUserName());
        String cityName = TextUtils.isEmpty(getUserInfo().getCityName()) ? "" :getUserInfo().getCityName();
        mTvPosition.setText(cityName);
        GlideImageLoader.loadCroppedImage(getUserInfo().getUserPicture(),mIvAvatar);
        mRvUserPub.setLayoutManager(new LinearLayoutManager(mContext));
        mRvUserPub.setHasFixedSize(true);
        adapter = new UserPublishAdapter(publishList);
        mRvUserPub.setAdapter(adapter);
    }

    /**
     * Swaps in the delivered list and passes it to the adapter with setNewData, which replaces the
     * items shown.
     */
    private void updatePublishList(List list) {
        publishList = list;
        adapter.setNewData(publishList);
    }

    /**
     * Messages that are not strings are ignored.
     */
    private void handleResultMessage(Object message) {
        if (message instanceof String) {
            showToast(message.toString());
        }
    }

    private void initTitleBar() {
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

    @OnClick
    void viewClick() {
        // Request code 200 is the value onActivityResult checks for this screen's results.
        openActivityForResult(UserEditActivity.class, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error("更新数据==="+data);
        if (resultCode == RESULT_OK && requestCode == 200) {
           refreshUserInfo(data);
        }
    }

    private void refreshUserInfo(Intent data) {
        if (data==null){
            return;
        }
        // The edit screen returns a zero-based index rather than the stored code, so 0 means male
        // here; a missing extra also defaults to 0 and shows male.
        mIvSex.setBackground(data.getIntExtra("sex",0)==0?sexMale:sexFemale);
        mTvUserName.setText(data.getStringExtra("userName"));
        // The avatar is reloaded only when the edit screen finished an upload; otherwise the
        // current image stays.
        if (!TextUtils.isEmpty(data.getStringExtra("userAvatar"))){
            GlideImageLoader.loadCroppedImage(data.getStringExtra("userAvatar"),mIvAvatar);
        }
    }

    @Override
    public void initData() {
        // The result comes back through getPublishList, which initObservers observes.
        viewModel.getUserPublish(getUserInfo().getUserId());
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getPublishList().observe(this,lists->updatePublishList(lists));
        viewModel.getToastMessage().observe(this,message->handleResultMessage(message));
    }
}
