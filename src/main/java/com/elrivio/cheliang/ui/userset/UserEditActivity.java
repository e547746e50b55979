/*
 * Lets the signed-in user change avatar, sex and nickname, saving each change to the server one
 * field at a time and handing the new values back to the calling screen. Every edit follows the
 * same path: a picker, list popup or nickname popup feeds a handler, which updates the label,
 * builds a modified copy of the stored user in `user`, and calls updateUserField. When the view
 * model reports the save result, saveUserInfo writes that copy to shared preferences. An avatar is
 * first uploaded to OSS, and the progress callback builds its public URL and, at 100, triggers the
 * avatar save.
 */
package com.elrivio.cheliang.ui.userset;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.userset.model.PersonalViewModel;
import com.elrivio.cheliang.util.AppUtils;
import com.elrivio.cheliang.util.DateUtils;
import com.elrivio.cheliang.util.GlideImageLoader;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.OssUploader;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.elrivio.cheliang.util.ToastUtils;
import com.elrivio.cheliang.util.widght.view.NickEditCenterPopup;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserEditActivity extends BaseVMActivity<PersonalViewModel> {
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.stv_sex)
    SuperTextView stvSex;
    @BindView(R.id.stv_nick)
    SuperTextView stvNick;
    /**
     * Set only after an upload reaches 100; onBackPressed returns it only when it is non-empty.
     */
    String avatarUrl = "";
    /**
     * Zero-based index into the {"男", "女"} list, not the stored sex code: a stored 1 becomes 0,
     * anything else becomes 1, and the copy written to `user` uses sex + 1.
     */
    int sex = 0;
    String nickName = "";
    /**
     * Edited copy that saveUserInfo persists; each handler assigns it before calling
     * updateUserField, so the save result stores the new value.
     */
    User user;

    private void onSexSelected(int index, String sexName) {
        sex = index;
        stvSex.setRightText(sexName);
        // Copies the current user with only the sixth component replaced, so picking "女" at index
        // 1 stores 2.
        user = getUserInfo().copy(getUserInfo().component1(), getUserInfo().component2(), getUserInfo().component3(), getUserInfo().component4(), getUserInfo().component5(), sex + 1, getUserInfo().component7(), getUserInfo().component8(), getUserInfo().component9(), getUserInfo().component10());
        // The server value follows the label, not the index: "男" sends "1", and any other text
        // sends "2".
        if (sexName.equals("男")) {
            updateUserField("sex", "1");
        } else {
            updateUserField("sex", "2");
        }
    }

    /**
     * Sends one column per request as userId, columnName and columnValue; the response arrives
     * through the view model's result data observed in initObservers.
     */
    private void updateUserField(String fieldName, String fieldValue) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(getUserInfo().getUserId()));
        map.put("columnName", fieldName);
        map.put("columnValue", fieldValue);
        viewModel.saveUserDetail(map);
    }

    @OnClick
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar: //选择头像
                AppUtils.openImagePicker(UserEditActivity.this, null, 1);
                break;
            case R.id.stv_sex:
                // Opens a centered list with the current index preselected, so a stored sex of 1
                // shows "男" checked.
                new XPopup.Builder(mContext)
                        .asCenterList("请选择", new String[]{"男", "女"},
                                null, sex, (position, text) -> onSexSelected(position, text))
                        .show();
                break;
            case R.id.stv_nick: {
                NickEditCenterPopup popup = new NickEditCenterPopup(mContext);
                popup.setNickEdit(nickName);
                popup.setOnNickEditListener(nick -> onNickChanged(nick));
                // The builder is set to ignore back presses and outside taps before it wraps the
                // popup, so neither dismisses the nickname dialog.
                XPopup.Builder builder = new XPopup.Builder(mContext);
                builder.dismissOnBackPressed(Boolean.FALSE);
                builder.dismissOnTouchOutside(Boolean.FALSE);
                builder.asCustom(popup);
                popup.show();
                break;
            }
        }
    }

    private void initTitleBar() {
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    private void uploadAvatar(String path) {
        // Uploads only when the access key id, endpoint, bucket name and security token are all
        // non-empty; otherwise the picked image is dropped without a message.
        if (!TextUtils.isEmpty(ApiConfig.ossAccessKeyId) && !TextUtils.isEmpty(ApiConfig.ossEndpoint) &&
                !TextUtils.isEmpty(ApiConfig.ossBucketName) && !TextUtils.isEmpty(ApiConfig.ossSecurityToken)) {
            // Keeps the text after the last slash, so "/sdcard/pics/a.jpg" gives "a.jpg", and a
            // path with no slash is used whole.
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            String ossPath = "post" + "/" + DateUtils.getCurrentTime(DateUtils.DATE_PATTERN) + "/" + fileName;
            OssUploader uploader = new OssUploader(mContext, ApiConfig.ossAccessKeyId, ApiConfig.ossAccessKeySecret,
                    ApiConfig.ossEndpoint, ApiConfig.ossBucketName, ApiConfig.ossSecurityToken);
            uploader.init();
            uploader.upload(mContext, ossPath, path);
            // The listener captures ossPath, so the progress handler can build the URL without
            // extra state.
            uploader.setUploadListener(progress -> onUploadProgress(ossPath, progress));
        }
    }

    @Override
    public void initView() {
        // The view model is created here, before any click can reach updateUserField.
        viewModel = new PersonalViewModel();
        initTitleBar();
        GlideImageLoader.loadCroppedImage(getUserInfo().getUserPicture(), ivAvatar);
        stvNick.setRightText(TextUtils.isEmpty(getUserInfo().getUserName()) ? "" : getUserInfo().getUserName());
        nickName = getUserInfo().getUserName();
        stvSex.setRightText(getUserInfo().getSex() == 1 ? "男" : "女");
        // Converts the stored code to the list index: 1 maps to 0 ("男"), and every other value
        // maps to 1 ("女").
        sex = getUserInfo().getSex() == 1 ? 0 : 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (resultCode == RESULT_OK) {
            // Only the picker's choose request is handled; other results, and an empty selection,
            // leave everything unchanged.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (list.size() < 1) return;
                LocalMedia media = list.get(0);
                // Only a compressed image is uploaded, using its compressed path; an uncompressed
                // pick is ignored.
                if (media.isCompressed()) { // 上传图片到oss
                    uploadAvatar(media.getCompressPath());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the nickname, the zero-based sex index and, when an upload finished, the avatar
        // URL; the caller reads the index with 0 meaning "男".
        Intent intent = new Intent();
        intent.putExtra("userName", nickName);
        intent.putExtra("sex", sex);
        if (!TextUtils.isEmpty(avatarUrl)) {
            intent.putExtra("userAvatar", avatarUrl);
        }
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_useredit;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getResultData().observe(this, result -> saveUserInfo(result));
    }

    /**
     * Writes the edited `user` as JSON under the "user" key and toasts the result's text; the
     * result is not checked for success.
     */
    private void saveUserInfo(Object result) {
        Gson gson = new Gson();
        String strUser = gson.toJson(user);
        SharedPrefUtils.getInstance().putString("user", strUser);
        ToastUtils.show(result.toString());
    }

    /**
     * 头像上传成功
     */
    private void onAvatarUploaded() {
        // Runs on the main thread and loads the uploaded image into the avatar view before the
        // field is saved.
        GlideImageLoader.loadCroppedImage(avatarUrl, ivAvatar);
        // Copies the user with only the tenth component replaced by the new URL.
        user = getUserInfo().copy(getUserInfo().component1(), getUserInfo().component2(),
                getUserInfo().component3(), getUserInfo().component4(),
                getUserInfo().component5(), getUserInfo().component6(), getUserInfo().component7(),
                getUserInfo().component8(), getUserInfo().component9(), avatarUrl);
        updateUserField("userPicture", avatarUrl);
    }

    /**
     * 上传进度回调
     */
    private void onUploadProgress(String uploadPath, double progress) {
        Logger.debug("上传进度：" + progress);
        // The cast truncates, so 99.9 reads as 99. Only a reported value from 100 up to just under
        // 101 counts as done.
        if ((int) progress == 100) {
            // Built from ApiConfig.ossBucketName, ApiConfig.ossEndpoint and the upload path.
            avatarUrl = "http://" + ApiConfig.ossBucketName + "." + ApiConfig.ossEndpoint + "/" + uploadPath;
            Logger.error("上传的图片地址" + avatarUrl);
            // Posts to the main thread so the view update runs there, whatever thread reports
            // progress.
            runOnUiThread(() -> onAvatarUploaded());
        }
    }

    private void onNickChanged(String nick) {
        nickName = nick;
        // The label and nickName change before validation, so an empty entry still shows and is
        // returned on back even though nothing is saved.
        stvNick.setRightText(nick);
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.show("请输入昵称");
            return;
        }
        // Copies the user with only the ninth component replaced by the new nickname.
        user = getUserInfo().copy(getUserInfo().component1(), getUserInfo().component2(),
                getUserInfo().component3(), getUserInfo().component4(),
                getUserInfo().component5(), getUserInfo().component6(), getUserInfo().component7(),
                getUserInfo().component8(), nick, getUserInfo().component10());
        updateUserField("userName", nick);
    }
}
