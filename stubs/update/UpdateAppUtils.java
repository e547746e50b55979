// Stand-in for the UpdateAppUtils library.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

/**
 * Shows the update dialog over the activity in front. Its update button downloads apkUrl to
 * apkSavePath/apkSaveName.apk, reporting to the download listener on the main thread.
 */
public class UpdateAppUtils {
    private static final String UPDATE_TEXT = "立即更新";
    private static UpdateAppUtils instance;
    private static Activity frontActivity;
    private static boolean tracking;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private CharSequence updateTitle;
    private CharSequence updateContent;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private UpdateDownloadListener downloadListener;

    public static synchronized UpdateAppUtils getInstance() {
        if (instance == null) {
            instance = new UpdateAppUtils();
        }
        return instance;
    }

    /** Takes the activity to show the dialog over, and from then on follows the activity in front. */
    public static void init(Context context) {
        if (frontActivity == null && context instanceof Activity) {
            frontActivity = (Activity) context;
        }
        if (tracking) {
            return;
        }
        tracking = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                frontActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (frontActivity == activity) {
                    frontActivity = null;
                }
            }
        });
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence updateTitle) {
        this.updateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public void update() {
        if (frontActivity == null) {
            return;
        }
        final boolean force = updateConfig.isForce();
        // The dialog is always a plain AlertDialog that takes only the button color from UiConfig,
        // unlike UpdateAppUtils, which builds its own dialog layout chosen by ui type.
        AlertDialog.Builder builder = new AlertDialog.Builder(frontActivity)
                .setTitle(updateTitle)
                .setMessage(updateContent)
                .setPositiveButton(UPDATE_TEXT, null)
                .setCancelable(!force);
        if (!force) {
            builder.setNegativeButton("取消", null);
        }
        final AlertDialog dialog = builder.show();
        final Button updateButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (uiConfig.getUpdateBtnBgColor() != 0) {
            updateButton.setBackgroundColor(uiConfig.getUpdateBtnBgColor());
            updateButton.setTextColor(Color.WHITE);
        }
        updateButton.setOnClickListener(v -> {
            if (force || updateConfig.isAlwaysShowDownLoadDialog()) {
                updateButton.setEnabled(false);
            } else {
                dialog.dismiss();
            }
            download(dialog, updateButton);
        });
    }

    /**
     * This stub stops after saving the file and calling onFinish, with no install step, unlike
     * UpdateAppUtils, which goes on to install the downloaded apk.
     */
    private void download(final AlertDialog dialog, final Button updateButton) {
        final File apkFile = new File(updateConfig.getApkSavePath(), updateConfig.getApkSaveName() + ".apk");
        if (downloadListener != null) {
            downloadListener.onStart();
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apkFile)) {
                    long total = connection.getContentLength();
                    long done = 0;
                    int reported = -1;
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != reported) {
                            reported = progress;
                            mainHandler.post(() -> {
                                updateButton.setText("下载中 " + progress + "%");
                                if (downloadListener != null) {
                                    downloadListener.onDownload(progress);
                                }
                            });
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                mainHandler.post(() -> {
                    dialog.dismiss();
                    if (downloadListener != null) {
                        downloadListener.onFinish();
                    }
                });
            } catch (IOException e) {
                mainHandler.post(() -> {
                    updateButton.setText(UPDATE_TEXT);
                    updateButton.setEnabled(true);
                    if (downloadListener != null) {
                        downloadListener.onError(e);
                    }
                });
            }
        }).start();
    }
}
