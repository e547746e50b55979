/*
 * Uploads local files to an Alibaba Cloud OSS bucket and reports percentage progress to one
 * listener. Construct it with the credentials, call init to build the client, set a listener, then
 * call upload once per file. upload uses the client that init creates, so init must come first.
 * The SDK's callbacks are re-posted through mainHandler before the listener sees them. A failed
 * upload is only logged, and the listener hears nothing for that file.
 */
package com.elrivio.cheliang.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 阿里云 OSS 上传(STS 临时凭证). 进度以百分比在主线程回调, 上传成功时回调 100.
 */
public class OssUploader {
    private final Context context;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String endpoint;
    private final String bucketName;
    private final String securityToken;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OSS oss;
    private UploadListener uploadListener;

    public OssUploader(Context context, String accessKeyId, String accessKeySecret, String endpoint,
                       String bucketName, String securityToken) {
        // Keeps the application context so that a long upload holds no reference to an Activity.
        this.context = context.getApplicationContext();
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
        this.securityToken = securityToken;
    }

    public void init() {
        // This replaces any earlier client. The STS token is fixed at construction, so new
        // credentials need a new OssUploader.
        oss = new OSSClient(context, endpoint, new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken));
    }

    public void upload(Context context, String objectKey, String localPath) {
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, localPath);
        // 100 只在上传成功后回调
        request.setProgressCallback((putRequest, currentSize, totalSize) -> {
            // Transfer progress stays below 100: 512 of 2048 bytes reports 25.0, while the final
            // chunk, where currentSize equals totalSize, is skipped. A totalSize of 0 is also
            // skipped, so there is no division by zero.
            if (currentSize < totalSize) notifyProgress(currentSize * 100.0 / totalSize);
        });
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putRequest, PutObjectResult result) {
                notifyProgress(100);
            }

            @Override
            public void onFailure(PutObjectRequest putRequest, ClientException clientException, ServiceException serviceException) {
                // Whichever exception is non-null is logged together with the object key. The
                // listener is not called, so callers never receive a final 100 for this file.
                Logger.error("上传失败：" + objectKey + " " + (clientException != null ? clientException : serviceException));
            }
        });
    }

    private void notifyProgress(double percentage) {
        mainHandler.post(() -> {
            // The listener is read when the posted task runs, not when it was posted. A listener
            // set or cleared in between decides who receives the value.
            if (uploadListener != null) uploadListener.onProgress(percentage);
        });
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public interface UploadListener {
        void onProgress(double percentage);
    }
}
