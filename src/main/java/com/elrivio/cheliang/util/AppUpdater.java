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
    private static AppUpdater instance;
    private String versionName;
    private int versionCode;
    private String downloadPath;
    private int forceUpdate;


    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the process, and contexts passed on later
     * calls are ignored.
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
     * isShowLatest only decides whether a toast appears when no update is offered. Network
     * failures, empty responses and exceptions show nothing.
     */
    public void checkUpdate(boolean isShowLatest) {
        // 检查版本更新
        Call<ResponseData<AppUpdateBean>> call = RetrofitHelper.INSTANCE.getService().getAppVersion(0);
        call.enqueue(new Callback<ResponseData<AppUpdateBean>>() {
            @Override
            public void onFailure(Call<ResponseData<AppUpdateBean>> call, Throwable t) {
                // A request failure ends the check silently, even when isShowLatest is true.
                call.cancel();
            }

            @Override
            public void onResponse(Call<ResponseData<AppUpdateBean>> call, Response<ResponseData<AppUpdateBean>> response) {
                try {
                    ResponseData<AppUpdateBean> body = response.body();
                    // A missing body or missing data returns without the toast, so the user sees
                    // no result at all.
                    if (body == null) {
                        return;
                    }
                    AppUpdateBean data = body.getData();
                    if (data == null) {
                        return;
                    }
                    // These fields are overwritten on every successful response, and the last
                    // check wins.
                    versionName = data.getEquipmentVersion();
                    versionCode = data.getVersionCode();
                    downloadPath = data.getEquipmentPath();
                    String updateContent = data.getUpdateContent();
                    // The prompt is built only when the server's version code is above 10. Any
                    // other value falls through to the "latest version" branch.
                    if (versionCode > 10) {
                        // Any nonzero value is treated as a forced update.
                        forceUpdate = body.getData().isForceUpdate();
                        f.a uiConfig = new f.a();
                        uiConfig.u("SIMPLE");
                        uiConfig.v(ContextCompat.getColor(context, R.color.colorApp));

                        f.b_2 downConfig = new f.b_2();
                        downConfig.r(forceUpdate != 0);
                        // The APK directory is "downloadapk" under the external storage root and
                        // is created on first use.
                        File downloadApkPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadapk");
                        if (!downloadApkPath.exists()) {
                            downloadApkPath.mkdirs();
                        }
                        downConfig.q(downloadApkPath.getAbsolutePath());
                        // The version name is appended to the prefix, so "2.1" gives
                        // "cheliang_v2.1".
                        downConfig.p("cheliang_v" + versionName);
                        downConfig.o(true);

                        update.a builder = update.a.c();
                        builder.a(downloadPath);
                        builder.n("新版本升级");
                        builder.m(updateContent);
                        builder.j(uiConfig);
                        builder.l(downConfig);
                        builder.i(new e.d_2() {
                            @Override
                            public void a() {

                            }

                            @Override
                            public void b() {

                            }

                            @Override
                            public void c(int progress) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                        builder.k();
                    } else {
                        if (isShowLatest) {
                            ToastUtils.showToast("已经是最新版本");
                        }
                    }
                } catch (Exception e) {
                    // Exceptions while reading the response or building the prompt are only
                    // printed, and no prompt or toast appears.
                    e.printStackTrace();
                }
            }
        });
    }
}
