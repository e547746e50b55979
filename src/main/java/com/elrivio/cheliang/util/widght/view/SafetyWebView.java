/*
 * WebView that keeps navigation inside itself, draws a thin top progress bar from page-load
 * progress, swallows JavaScript alerts and answers file inputs with an image chooser. The
 * constructor installs a WebViewClient and initViews a WebChromeClient, which parks the page's
 * file callback in a static field and starts the chooser through the hosting Activity. destroy()
 * detaches these before removing the view from its parent.
 */
package com.elrivio.cheliang.util.widght.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.elrivio.cheliang.util.DensityUtil;

public class SafetyWebView extends WebView {

    /**
     * Static, so one pending file request is held across all instances; a new request replaces the
     * previous callback.
     */
    public static ValueCallback<Uri[]> filePathCallback;

    public static int fileChooserRequestCode = 1234;

    private Context context;

    private ProgressBar progressBar;

    public SafetyWebView(Context context) {
        this(context, null);
    }

    public SafetyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
        // 在当前 WebView 中打开链接
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is loaded in this same view and true is returned, so no other app is
                // asked to handle the link.
                view.loadUrl(url);
                return true;
            }

        });
        // Replaces the whole user-agent string with the literal "Mac" rather than appending to the
        // default.
        super.getSettings().setUserAgentString("Mac");
    }

    private void initViews(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params place the bar at x 0, y 0, full width and 2dp tall, across the top
        // edge of the page.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 2.0F), 0, 0));
        progressBar.setMax(100);
        progressBar.setProgressDrawable(new ClipDrawable(new ColorDrawable(Color.YELLOW), Gravity.START, ClipDrawable.HORIZONTAL));
        super.addView(progressBar);
        // 禁用 JS 弹框
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Cancelling the result and returning true closes the alert for the page without
                // showing any dialog.
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any other value, e.g. 40, makes it visible again and fills
                // 40 of the 100 set by setMax.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbackParam, FileChooserParams fileChooserParams) {
                filePathCallback = filePathCallbackParam;
                SafetyWebView.this.openFileChooser();
                return true;
            }
        });
    }

    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only image types are offered; context must be an Activity or the cast below throws
        // ClassCastException.
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(
                Intent.createChooser(intent, "选择文件"),
                fileChooserRequestCode);
    }


    @Override
    public void destroy() {
        // Detaches both clients, which reference this view and its progress bar, and turns off
        // JavaScript before super.destroy(); afterwards the view removes itself from a ViewGroup
        // parent.
        super.setWebViewClient(null);
        super.setWebChromeClient(null);
        super.getSettings().setJavaScriptEnabled(false);
        super.clearHistory();
        super.clearCache(true);
        super.destroy();
        ViewParent parent = super.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }


}
