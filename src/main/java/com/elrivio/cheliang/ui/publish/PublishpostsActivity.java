/*
 * Screen for writing a forum post: the user enters a title and body, picks images, ticks the
 * agreement box, and the post is handed to the view model, closing the screen on success. Picked
 * images are uploaded one at a time as soon as the picker returns: onActivityResult resets the
 * lists and starts at index 0, and each upload's progress callback records its URL and starts the
 * next. The location listener fills province, city, district, coordinates and address fields that
 * publishpots reads later, so a post sent before any fix carries their initial values. Observers
 * on the view model's result and error streams dismiss the loading dialog and then finish or
 * report.
 */
package com.elrivio.cheliang.ui.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDAbstractLocationListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.publish.adapter.ImageGridAdapter;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.ui.shopping.PlatformIntroActivity;
import com.elrivio.cheliang.util.AppUtils;
import com.elrivio.cheliang.util.DateUtils;
import com.elrivio.cheliang.util.ImagePreviewOptions;
import com.elrivio.cheliang.util.LocationHelper;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.OssUploader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishpostsActivity extends BaseVMActivity<PublisViewModel> {
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.choose_image)
    RecyclerView mchoose_image;
    @BindView(R.id.publishposts_title)
    EditText publishposts_title;
    @BindView(R.id.publishContent)
    EditText publishContent;
    @BindView(R.id.location_address)
    TextView location_address;
    @BindView(R.id.needknow_check)
    CheckBox needknow_check;

    /**
     * Replaced by each picker result; the upload chain reads compressed paths from it by
     * uploadIndex.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Handed to the adapter at creation; onActivityResult refills it with compressed paths before
     * notifying the adapter.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Holds the same paths as imagePaths, typed as Object for the image viewer popup;
     * onRemoveImage keeps its positions in step with the grid.
     */
    private ArrayList<Object> imageSources = new ArrayList<>();
    /**
     * Public URLs in the order their uploads reached 100 percent; cleared when a new selection
     * arrives and joined into publishPicture on publish.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    private ImageGridAdapter imageAdapter;
    /**
     * These start empty, so an address built before any fix is ",,".
     */
    private String province = "";
    private String city = "";
    private String district = "";
    /**
     * Stay null until the first fix, and publishpots puts them into the map as they are.
     */
    private String longitude;
    private String latitude;
    private String detailAddress;
    private LocationHelper locationHelper;
    /**
     * Position in selectedMedia of the image now uploading; reset to 0 each time a new selection
     * starts the chain.
     */
    private int uploadIndex = 0;
    /**
     * Created on the first upload and reused for every later one.
     */
    private OssUploader uploader;

    @OnClick(R.id.forumNeedKnow)
    void forumNeedKnow(){
        // Opens the intro screen with the rules page URL and its title passed as bundle extras.
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiConfig.forumNeedKnowUrl);
        bundle.putString("title", "发帖须知");
        openActivityWithBundle(PlatformIntroActivity.class, bundle);
    }

    @OnClick(R.id.publishpots)
    void publishpots(){
        // validateInput shows its own toast, so a failed check just returns.
        if (!validateInput()) return;
        
        Map<String, String> map = new HashMap<>();
        map.put("publishTitle", publishposts_title.getText().toString());
        map.put("publishContent", publishContent.getText().toString());
        map.put("publishUserId", getUserInfo().getUserId() + "");
        // Only images whose upload has already reported 100 percent are included; ones still
        // uploading are left out.
        map.put("publishPicture", AppUtils.listToString(uploadedUrls));
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("detailAddress", detailAddress);
        // Comma-joined; with no location fix yet this is ",," since the three fields start empty.
        map.put("publishAddress", province + "," + city + "," + district);
        showLoadingWithTitle("发布帖子中......");
        // The outcome arrives through the observers set up in initObservers, which dismiss this
        // loading dialog.
        viewModel.savePublishPost(map);
    }
    
    /**
     * 验证输入是否有效
     */
    private boolean validateInput() {
        // Checks run title, then content, then the agreement box, so only the first problem is
        // reported.
        if (TextUtils.isEmpty(publishposts_title.getText().toString())) {
            showToast("请输入标题");
            return false;
        }
        if (TextUtils.isEmpty(publishContent.getText().toString())) {
            showToast("请输入内容");
            return false;
        }
        if (!needknow_check.isChecked()) {
            showToast("请勾选阅读并同意发帖须知");
            return false;
        }
        return true;
    }

    @Override
    public void initViewModel() {
        viewModel = new PublisViewModel();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getDataResult().observe(this, data -> onPublishSuccess(data));
        viewModel.getErrorMessage().observe(this, error -> onPublishError(error));
    }
    
    /**
     * 处理发布成功回调
     */
    private void onPublishSuccess(Object data) {
        Logger.error("发布帖子-----");
        dismissLoading();
        showToast("发布成功");
        // Posts the plain string "update" on the default EventBus before closing, for any
        // subscriber that receives String events.
        EventBus.getDefault().post("update");
        finish();
    }
    
    /**
     * 处理发布失败回调
     */
    private void onPublishError(Object error) {
        dismissLoading();
        // An Integer error is treated as an expired login and leads to the login screen; a String
        // is shown as is; any other type only dismisses the dialog.
        if (error instanceof Integer) {
            showToast("登录过期，请重新登录");
            navigateToLogin();
        } else if (error instanceof String) {
            showToast(error.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publishposts;
    }

    @Override
    public void initData() {
        // locationHelper exists only after the location permission grant inside requestLocation,
        // so nothing here may use it directly.
        initTitleBar();
        initImageList();
        requestLocation();
    }

    @Override
    public void initView() {

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitlebar.setTitle("发布帖子");
        hideKeyboard(this, publishposts_title);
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

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(Context context, View editText) {
        // A flags value of 0 hides the keyboard without the implicit-only or not-always
        // restrictions; the given view supplies the window token.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 请求定位
     */
    private void requestLocation() {
        // The helper is created, registered and started only in onGranted; on denial nothing
        // happens and the location fields keep their initial values. Results reach these callbacks
        // through onRequestPermissionsResult.
        com.anthonycr.grant.PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, new com.anthonycr.grant.PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        locationHelper = new LocationHelper(PublishpostsActivity.this);
                        // Registering before start means the first fix reaches locationListener.
                        locationHelper.registerListener(locationListener);
                        // 设置选项
                        locationHelper.updateOption(locationHelper.getDefaultOption());
                        // 开始定位
                        locationHelper.start();
                    }

                    @Override
                    public void onDenied(String permissionName) {
                    }
                });
    }

    /**
     * 初始化图片选择列表
     */
    private void initImageList() {
        imageAdapter = new ImageGridAdapter(this, imagePaths);
        // Four columns; nested scrolling is off so the grid moves with its scrolling parent.
        mchoose_image.setLayoutManager(new GridLayoutManager(this, 4));
        mchoose_image.setAdapter(imageAdapter);
        mchoose_image.setNestedScrollingEnabled(false);
        
        imageAdapter.setListener(new ImageGridAdapter.Listener() {
            private void previewImage(ImageViewerPopupView popupView, int position) {
                // Takes the grid child at the viewer's current index and gives its thumbnail to
                // the popup as the source view for that page.
                ConstraintLayout itemLayout = (ConstraintLayout) mchoose_image.getChildAt(position);
                ImageView imageView = itemLayout.findViewById(R.id.image_feedback);
                popupView.updateSrcView(imageView);
            }

            @Override
            public void onPreviewImage(List<String> previewUrls, int position, ImageView imageView) {
                // The viewer pages through imageSources, not previewUrls, starting at the tapped
                // position.
                new XPopup.Builder(PublishpostsActivity.this)
                        .asImageViewer(imageView, position, imageSources,
                                false, -1, -1, -1, false,
                                (popupView, index) -> previewImage(popupView, index),
                                new ImagePreviewOptions())
                        .show();
            }

            @Override
            public void onAddImage(ImageGridAdapter adapter, List<String> currentList) {
                // Camera and storage permissions are requested on each add tap; the picker opens
                // only from onGranted.
                com.anthonycr.grant.PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(PublishpostsActivity.this,
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        new com.anthonycr.grant.PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                // The chosen media come back through onActivityResult with
                                // PictureConfig.CHOOSE_REQUEST.
                                AppUtils.openImagePicker(PublishpostsActivity.this, null, 8);
                            }

                            @Override
                            public void onDenied(String permissionName) {
                            }
                        });
            }

            @Override
            public void onRemoveImage(int position) {
                // Keeps the preview list and the uploaded URLs aligned with the grid after an item is removed.
                imageSources.remove(position);
                if (position < uploadedUrls.size()) uploadedUrls.remove(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the current images, URLs and upload state untouched.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            // An empty selection also keeps the previous images.
            if (selectedMedia.size() < 1) return;
            
            imageAdapter.setSelectedMedia(selectedMedia);
            // A new selection replaces the old one entirely, including URLs already uploaded.
            imagePaths.clear();
            imageSources.clear();
            uploadedUrls.clear();
            
            for (LocalMedia media : selectedMedia) {
                // Only compressed items get a path, so uncompressed ones appear neither in the
                // grid nor in the preview.
                if (media.isCompressed()) {
                    Log.i("图片-----》", media.getCompressPath());
                    imagePaths.add(media.getCompressPath());
                    imageSources.add(media.getCompressPath());
                    Log.e("image", media.getCompressPath());
                }
            }
            
            // The chain starts only if the first item is compressed. With three compressed images
            // it uploads index 0, and each 100 percent report moves on to 1 and then 2, stopping
            // once uploadIndex equals size - 1.
            if (selectedMedia.size() > 0 && selectedMedia.get(0).isCompressed()) {
                uploadIndex = 0;
                uploadImage(selectedMedia.get(0).getCompressPath());
            }
            
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 未授予定位权限时定位助手不会被创建
        if (locationHelper != null) {
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to the permission library, which then runs the onGranted or onDenied
        // action given to requestPermissionsIfNecessaryForResult.
        com.anthonycr.grant.PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 定位监听器
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix with an empty getProvince() restarts the helper, but the fields below are still
            // overwritten with this fix.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                if (TextUtils.isEmpty(location.getProvince())) {
                    locationHelper.start();
                }
                
                province = location.getProvince();
                city = location.getCity();
                district = location.getDistrict();
                // Coordinates are doubles turned into text by concatenation, e.g. 113.26 becomes
                // "113.26".
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
                detailAddress = location.getAddrStr();

                try {
                    String provinceName = "";
                    String cityName = "";
                    
                    // A part shows only when it carries its suffix: a province ending in 省 is
                    // shown without it, while one lacking 省 leaves provinceName empty. A null
                    // province or city throws here, is caught, and leaves the label unchanged.
                    if (location.getProvince().contains("省")) {
                        provinceName = location.getProvince().replace("省", "");
                    }
                    if (location.getCity().contains("市")) {
                        cityName = location.getCity().replace("市", "");
                    }
                    location_address.setText(provinceName + " " + cityName);
                } catch (Exception ignored) {
                }
            }
        }
    };

    /**
     * 上传图片
     */
    private void uploadImage(String imagePath) {
        // Uploads run only when the access key id, endpoint, bucket and security token are all
        // non-empty; otherwise nothing is uploaded and the chain stops here.
        if (!TextUtils.isEmpty(ApiConfig.ossAccessKeyId)
                && !TextUtils.isEmpty(ApiConfig.ossEndpoint)
                && !TextUtils.isEmpty(ApiConfig.ossBucketName)
                && !TextUtils.isEmpty(ApiConfig.ossSecurityToken)) {
            
            // For "/storage/a/b.jpg" fileName is "b.jpg" and remotePath becomes "post/", the
            // current time formatted with DateUtils.DATE_PATTERN, "/b.jpg".
            String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
            String remotePath = "post/" + DateUtils.getCurrentTime(DateUtils.DATE_PATTERN) + "/" + fileName;
            
            if (uploader == null) {
                uploader = new OssUploader(this, ApiConfig.ossAccessKeyId, ApiConfig.ossAccessKeySecret,
                        ApiConfig.ossEndpoint, ApiConfig.ossBucketName, ApiConfig.ossSecurityToken);
                uploader.init();
            }
            uploader.upload(this, remotePath, imagePath);
            // This listener captures this image's remotePath, which becomes the URL recorded at
            // 100 percent.
            uploader.setUploadListener(new OssUploader.UploadListener() {
                @Override
                public void onProgress(double currentPercentage) {
                    Logger.debug("上传进度：" + currentPercentage);
                    // The cast truncates, so 99.9 counts as 99. Only a report of exactly 100 or
                    // more records the URL.
                    if ((int) currentPercentage == 100) {
                        Log.e("100image", "http://" + ApiConfig.ossBucketName + "." + ApiConfig.ossEndpoint + "/" + remotePath);
                        uploadedUrls.add("http://" + ApiConfig.ossBucketName + "." + ApiConfig.ossEndpoint + "/" + remotePath);
                        
                        // The next upload starts only from inside this callback, so images go up
                        // one after another in selection order.
                        if (uploadIndex < selectedMedia.size() - 1) {
                            uploadIndex++;
                            uploadImage(selectedMedia.get(uploadIndex).getCompressPath());
                        }
                    }
                    // Logs every URL collected so far on each progress report.
                    for (int i = 0; i < uploadedUrls.size(); i++) {
                        Log.e("successimage", uploadedUrls.get(i));
                    }
                }
            });
        }
    }
}
