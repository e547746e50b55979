/*
 * Shows one web page in a SafetyWebView, taking the url and title from the intent extras "url" and
 * "title". initData enables JavaScript and storage, chooses cache-first loading and suppresses
 * JavaScript alerts. It also turns every link the page follows into a reload of the starting url.
 * File-chooser results come back through onActivityResult and are handed to SafetyWebView's static
 * filePathCallback. onPause, onResume and onDestroy pause, resume and tear down the WebView in
 * step with the activity.
 */
package com.elrivio.cheliang.ui.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseActivity;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.widght.view.SafetyWebView;

public class PlatformIntroActivity extends BaseActivity {
    @BindView(R.id.act_platform_intro_wv)
    SafetyWebView mWebView;
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;

    /**
     * The starting page from the "url" extra. shouldOverrideUrlLoading loads it again on every
     * navigation.
     */
    private String url;


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initData() {
        WebSettings webSettings = mWebView.getSettings();
        // The NORMAL layout algorithm is set only above API level 19.
        if (Build.VERSION.SDK_INT > 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // Cached content is used even if it has expired; the network is used only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Cancels each alert and returns true, so no dialog appears and the page's alert
                // call returns at once.
                result.cancel();
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Any navigation the page starts reloads this.url instead, and returning true
                // stops the WebView from opening the requested url. For example, tapping a link on
                // the intro page reloads the intro page.
                view.loadUrl(PlatformIntroActivity.this.url);
                return true;
            }
        });

        // With no extras nothing is loaded and the title bar keeps its default title.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("url")) {
                url = bundle.getString("url");
                mWebView.loadUrl(url);
            }

            if (bundle.containsKey("title")) {
                mTitlebar.setTitle(bundle.getString("title"));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_platform_intro;
    }

    @Override
    public void initView() {
        setupTitleBar();
    }

    private void setupTitleBar() {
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

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        // If no callback is waiting, the user is told the feature is unsupported and no callback
        // is made.
        if (requestCode == SafetyWebView.fileChooserRequestCode) {
            if (null == SafetyWebView.filePathCallback) {
                showToast("暂不支持此功能");
            } else {
                handleFileChooserResult(resultCode, intent);
            }
        }
        // Runs after the chooser handling for every request code.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void handleFileChooserResult(int resultCode, Intent intent) {
        Logger.error("返回调用方法--chooseAbove");
        Uri[] results = null;
        // Only RESULT_OK with a non-null data Uri delivers a one-element array. Every other case
        // delivers null, which tells the page that no file was chosen.
        if (Activity.RESULT_OK == resultCode) {
            if (intent != null) {
                Uri u = intent.getData();
                if (u != null) {
                    results = new Uri[]{u};
                    SafetyWebView.filePathCallback.onReceiveValue(results);
                } else {
                    SafetyWebView.filePathCallback.onReceiveValue(null);
                }
            } else {
                SafetyWebView.filePathCallback.onReceiveValue(null);
            }
        } else {
            SafetyWebView.filePathCallback.onReceiveValue(null);
        }

        // Cleared after one delivery, so a later result cannot reach a callback that has already
        // been answered.
        SafetyWebView.filePathCallback = null;

    }


    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Teardown order: disable JavaScript, blank the page, clear cache and history, detach
            // from the parent, and only then destroy.
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            // pauseTimers stops JavaScript timers for all WebViews in the process, not only this
            // one. onResume restarts them.
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }
}
