/*
 * Screen for filing a refund application against the payment record passed in as the "payRecordId"
 * extra. The user picks an application type from a popup, writes a reason, edits the contact
 * number prefilled from the user info, and picks images. Picked images are uploaded to object
 * storage one at a time, each next upload started from the previous one's completion progress, and
 * their public URLs are collected in uploadedUrls. Submitting sends all fields through
 * PublisViewModel.applicationReturn. On success it opens OrderColseActivity for the same record
 * and closes this screen; on error it either sends the user to login or shows a toast.
 */
package com.elrivio.cheliang.ui.message;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.publish.adapter.ImageGridAdapter;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.util.AppUtils;
import com.elrivio.cheliang.util.DateUtils;
import com.elrivio.cheliang.util.ImagePreviewOptions;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.OssUploader;
import com.elrivio.cheliang.util.ToastUtils;
import com.elrivio.cheliang.util.widght.view.CustomPartShadowPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyrefundActivity extends BaseVMActivity<PublisViewModel> {
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.choose_image)
    RecyclerView mchoose_image;
    @BindView(R.id.apply_value)
    TextView apply_value;
    @BindView(R.id.apply_content)
    EditText apply_content;
    @BindView(R.id.contactWay)
    EditText contactWay;
    // 图片
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * The grid adapter is built on this list, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();
    //用于预览item
    private ArrayList<Object> selectedImageItems = new ArrayList<>();
    /**
     * Filled by uploadImage in the order uploads complete, joined by AppUtils.listToString when
     * the form is submitted, and cleared on each new pick.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * The position of the chosen popup entry, sent as a decimal string. It stays 0 until the user
     * picks; choosing the second entry gives "1".
     */
    private int applicationType = 0;
    /**
     * Stays an empty string when the extra is missing, and is sent unchanged in that case.
     */
    private String payRecordId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_applyrefund;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // viewModel is assigned here. initObservers dereferences it without a null check.
        viewModel = new PublisViewModel();
        setupImageGrid();
        initTitleBar();
        contactWay.setText(getUserInfo().getMobile());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("payRecordId")){
                payRecordId = bundle.getString("payRecordId");
            }
        }
    }

    @OnClick(R.id.apply_type)
    void apply_type() {
        CustomPartShadowPopupView popupView = new CustomPartShadowPopupView(mContext);
        XPopup.Builder builder = new XPopup.Builder(mContext);
        builder.atView(apply_value);
        builder.asCustom(popupView);
        popupView.show();
        popupView.setOnitemClick(new CustomPartShadowPopupView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(String text, int pos) {
                applicationType = pos;
                popupView.dismiss();
                apply_value.setText(text);

            }
        });
    }

    @OnClick(R.id.apply_refund_btn)
    void apply_refund_btn() {
        // No field is checked before sending. Only URLs whose upload has already completed are
        // included in applicationPicture.
        Map<String, String> param = new HashMap<>();
        param.put("payRecordId", payRecordId);
        param.put("applicationType", "" + applicationType);
        param.put("applicationReason", apply_content.getText().toString());
        param.put("applicationPicture", AppUtils.listToString(uploadedUrls));
        param.put("contactWay", contactWay.getText().toString());
        viewModel.applicationReturn(param);
    }

    private void setupImageGrid() {
        imageAdapter = new ImageGridAdapter(this, selectedImagePaths);
        // Four images per row. Nested scrolling is off so the grid scrolls with its parent instead
        // of on its own.
        mchoose_image.setLayoutManager(new GridLayoutManager(this, 4));
        mchoose_image.setAdapter(imageAdapter);
        mchoose_image.setNestedScrollingEnabled(false);
        imageAdapter.setListener(new ImageGridAdapter.Listener() {
            @Override
            public void onAddImage(ImageGridAdapter adapter, List<String> imagePaths) {
                // The picker opens only when all three permissions are granted; a denial does
                // nothing. The result reaches this callback through onRequestPermissionsResult,
                // which forwards it to PermissionsManager.
                com.anthonycr.grant.PermissionsManager.getInstance()
                        .requestPermissionsIfNecessaryForResult(ApplyrefundActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new com.anthonycr.grant.PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                AppUtils.openImagePicker(ApplyrefundActivity.this, selectedMedia, 8);
                            }

                            @Override
                            public void onDenied(String deniedPermissions) {

                            }
                        });
            }

            @Override
            public void onPreviewImage(List<String> imagePaths, int position, ImageView imageView) {
                // The viewer shows selectedImageItems. When the user pages to another image, the
                // callback points the zoom-back source at that grid cell's image_feedback view, so
                // closing the viewer animates into the right thumbnail.
                new XPopup.Builder(ApplyrefundActivity.this).asImageViewer(imageView, position, selectedImageItems, false,
                        -1, -1, -1, false, (popup, shownPosition) -> {
                            ConstraintLayout cell = (ConstraintLayout) mchoose_image.getChildAt(shownPosition);
                            popup.updateSrcView(cell.findViewById(R.id.image_feedback));
                        }, new ImagePreviewOptions()).show();
            }

            @Override
            public void onRemoveImage(int index) {
                selectedImageItems.remove(index);
                // Uploads finish in grid order, so the removed picture's URL sits at the same index.
                if (index < uploadedUrls.size()) uploadedUrls.remove(index);
            }
        });
    }

    private void initTitleBar() {
        mTitlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                //返回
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

    private ImageGridAdapter imageAdapter;
    private OssUploader ossUploader;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A new pick replaces the old one. Paths and preview items are rebuilt, and only
                // items for which media.isCompressed() is true are added and uploaded.
                case PictureConfig.CHOOSE_REQUEST:
                    // 结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // An empty result returns before anything is cleared, so the previous
                    // selection and its uploaded URLs stay.
                    if (selectedMedia.size() < 1) return;
                    imageAdapter.setSelectedMedia(selectedMedia);
                    selectedImagePaths.clear();
                    selectedImageItems.clear();
                    uploadedUrls.clear();
                    for (LocalMedia media : selectedMedia) {
                        if (media.isCompressed()) {
                            Log.i("图片-----》", media.getCompressPath());
                            selectedImagePaths.add(media.getCompressPath());
                            selectedImageItems.add(media.getCompressPath());
                        }
                    }
                    // Only the first image is uploaded here; the rest are chained from
                    // uploadImage's progress callback. If the first item is not compressed, no
                    // upload starts.
                    if (selectedMedia.size() > 0 && selectedMedia.get(0).isCompressed()) {
                        uploadIndex = 0;
                        uploadImage(selectedMedia.get(0).getCompressPath());
                    }
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Index into selectedMedia of the image currently uploading. It is reset to 0 for each new
     * pick.
     */
    private int uploadIndex = 0;

    private void uploadImage(String filePath) {
        // Returning here also ends the chain, so none of the later images in the pick are
        // attempted.
        if (TextUtils.isEmpty(ApiConfig.ossAccessKeyId)
                || TextUtils.isEmpty(ApiConfig.ossEndpoint)
                || TextUtils.isEmpty(ApiConfig.ossBucketName)
                || TextUtils.isEmpty(ApiConfig.ossSecurityToken)) {
            return;
        }
        // For "/sdcard/pics/b.jpg", fileName is "b.jpg" and objectName becomes "post/" + current
        // date text + "/b.jpg".
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        String objectName = "post/" + DateUtils.getCurrentTime(DateUtils.DATE_PATTERN) + "/" + fileName;
        // The uploader is created once with the credentials present at that moment, and reused for
        // every later image.
        if (ossUploader == null) {
            ossUploader = new OssUploader(this, ApiConfig.ossAccessKeyId, ApiConfig.ossAccessKeySecret, ApiConfig.ossEndpoint, ApiConfig.ossBucketName, ApiConfig.ossSecurityToken);
            ossUploader.init();
        }
        ossUploader.upload(this, objectName, filePath);
        // Each call replaces the listener, so only the latest upload's progress is handled.
        ossUploader.setUploadListener(new OssUploader.UploadListener() {
            @Override
            public void onProgress(double currentSize) {
                Logger.debug("上传进度：" + currentSize);
                if ((int) currentSize == 100) {
                    uploadedUrls.add("http://" + ApiConfig.ossBucketName + "." + ApiConfig.ossEndpoint + "/" + objectName);
                    // With three images, index goes 0 to 1 to 2. It then stops, since 2 is not
                    // less than 2.
                    if (uploadIndex < selectedMedia.size() - 1) {
                        uploadIndex++;
                        uploadImage(selectedMedia.get(uploadIndex).getCompressPath());
                    }
                }
                for (int i = 0; i < uploadedUrls.size(); i++) {
                    Log.e("successimage", uploadedUrls.get(i));
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the PermissionsManager callbacks set up in onAddImage fire.
        com.anthonycr.grant.PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getDataResult().observe(this, this::onApplySuccess);
        viewModel.getErrorMessage().observe(this, this::handleErrorMessage);
    }

    private void onApplySuccess(Object result) {
        Logger.error("申请成功-----");
        showToast("申请成功");
        Bundle bundle = new Bundle();
        bundle.putString("id", payRecordId);
        // Passes the record id under the key "id", and finishes so that Back does not return to
        // the submitted form.
        openActivityWithBundle(OrderColseActivity.class, bundle);
        finish();
    }

    private void handleErrorMessage(Object entity) {
        // An Integer error is treated as an expired session and leads to the login screen. A
        // String error is shown as is, and other types are ignored.
        if (entity instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            navigateToLogin();
        } else if (entity instanceof String) {
            ToastUtils.show(entity.toString());
        }
    }

}
