/*
 * Asks the server for the newest release and, when it is newer than the installed build, opens an
 * update dialog that downloads the APK. checkUpdate enqueues an asynchronous request, and the
 * response callback stores the version name, code, download path and force flag in fields. It then
 * compares the code with the installed package's versionCode, configures the dialog's look, save
 * location and force mode, and calls update() last. One shared instance is kept through
 * getInstance and holds the first context it was given.
 */
package com.elrivio.cheliang.util;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.elrivio.cheliang.R;
import com.elrivio.cheliang.bean.AppUpdateBean;
import com.elrivio.cheliang.bean.ResponseData;
import com.elrivio.cheliang.http.RetrofitHelper;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 检查并提示应用更新
 */
public class AppUpdater {
    private Context context;
    /**
     * Created lazily by getInstance; later calls ignore their context argument and return this
     * object.
     */
    private static AppUpdater instance;
    private String versionName;
    private int versionCode;
    private String downloadPath;
    /**
     * Nonzero marks the update as forced, e.g. 1 gives setForce(true) and 0 gives setForce(false).
     */
    private int forceUpdate;


    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * The null test is repeated inside the lock so two threads that both pass the first test still
     * build only one instance.
     */
    public static AppUpdater getInstance(Context context) {
        if (instance == null) {
            synchronized (SyncLock.class) {
                if (instance == null) {
                    instance = new AppUpdater(context);

                }
            }
        }
        return instance;
    }

    /**
     * When isShowLatest is true, a toast reports that the app is current if the server's code is
     * not higher; when false, that case stays silent.
     */
    public void checkUpdate(boolean isShowLatest) {
        // 检查版本更新
        Call<ResponseData<AppUpdateBean>> call = RetrofitHelper.INSTANCE.getService().getEquipmentInfo(0);
        call.enqueue(new Callback<ResponseData<AppUpdateBean>>() {
            @Override
            public void onFailure(Call<ResponseData<AppUpdateBean>> call, Throwable t) {
                // A failed request is dropped with no retry and no message to the user.
                call.cancel();
            }

            @Override
            public void onResponse(Call<ResponseData<AppUpdateBean>> call, Response<ResponseData<AppUpdateBean>> response) {
                // Any exception, including a failed package lookup in getPackageInfo, is caught
                // and only printed, so the caller never learns of a failure.
                try {
                    ResponseData<AppUpdateBean> body = response.body();
                    // Retrofit gives a null body for non-success HTTP statuses; this and missing
                    // data both end the check quietly.
                    if (body == null) {
                        return;
                    }
                    AppUpdateBean data = body.getData();
                    if (data == null) {
                        return;
                    }
                    // These fields are overwritten on every response, so they reflect only the
                    // latest check.
                    versionName = data.getEquipmentVersion();
                    versionCode = data.getVersionCode();
                    downloadPath = data.getEquipmentPath();
                    String updateContent = data.getUpdateContent();
                    // The prompt is built only when the server's version code is above the installed app's. Any
                    // other value falls through to the "latest version" branch.
                    if (versionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                        forceUpdate = data.isForceUpdate();
                        model.UiConfig uiConfig = new model.UiConfig();
                        uiConfig.setUiType("SIMPLE");
                        uiConfig.setUpdateBtnBgColor(ContextCompat.getColor(context, R.color.colorApp));

                        model.UpdateConfig downConfig = new model.UpdateConfig();
                        downConfig.setForce(forceUpdate != 0);
                        // The APK goes into a downloadapk folder at the external storage root,
                        // created first if absent; the mkdirs result is not checked.
                        File downloadApkPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadapk");
                        if (!downloadApkPath.exists()) {
                            downloadApkPath.mkdirs();
                        }
                        downConfig.setApkSavePath(downloadApkPath.getAbsolutePath());
                        // The file name comes from the version name, e.g. version "2.1.0" gives
                        // "cheliang_v2.1.0".
                        downConfig.setApkSaveName("cheliang_v" + versionName);
                        downConfig.setAlwaysShowDownLoadDialog(true);

                        // The utility is initialised with the context before its instance is
                        // fetched and configured, and update() runs only after every setting is
                        // applied.
                        update.UpdateAppUtils.init(context);
                        update.UpdateAppUtils builder = update.UpdateAppUtils.getInstance();
                        builder.apkUrl(downloadPath);
                        builder.updateTitle("新版本升级");
                        builder.updateContent(updateContent);
                        builder.uiConfig(uiConfig);
                        builder.updateConfig(downConfig);
                        // All four callbacks are empty, so download progress, completion and
                        // errors are not reported back to this class.
                        builder.setUpdateDownloadListener(new listener.UpdateDownloadListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onDownload(int progress) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                        builder.update();
                    } else {
                        if (isShowLatest) {
                            ToastUtils.show("已经是最新版本");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
