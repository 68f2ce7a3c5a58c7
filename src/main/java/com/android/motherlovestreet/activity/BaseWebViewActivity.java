/*
 * Base for screens that show a page in a ProgressWebView, holding the page URL, the share fields
 * and a ShareHelper. Subclasses must set their layout with web_view and load_failed before calling
 * initWebView, set url, and then call loadContent; offline, loadContent shows the failure view
 * instead. Activity results are forwarded to the ShareHelper. onDestroy takes down the WebView and
 * releases the helper before calling super, and subclasses implement onPageLoaded.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.ProgressWebView;
import com.android.motherlovestreet.share.ShareHelper;
import com.android.motherlovestreet.utils.WebUtils;

public abstract class BaseWebViewActivity extends BaseTitleActivity {
    protected ShareHelper resultHandler;
    //分享text,title,image预留,可以供子类使用
    protected String shareText;
    protected String shareImage;

    protected String title;
    protected String shareUrl;
    protected ProgressWebView webView = null;;// webview
    /**
     * An empty url makes loadContent load nothing while still hiding the failure view.
     */
    protected String url = "";
    protected String redirectUrl = null; // 重定向URL
    protected String cookie = ""; // cookie
    protected String userAgent = ""; // userAgent
    protected String postData = null; //post内容

    protected WebUtils webUtils;//辅助类

    protected RelativeLayout loadFailedView;//加载失败界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resultHandler = new ShareHelper(this);
        webUtils = new WebUtils(this);
    }

    /**
     * 初始化WebView配置
     */
    protected void initWebView() {
        webView = (ProgressWebView) findViewById(R.id.web_view);
        loadFailedView = (RelativeLayout) findViewById(R.id.load_failed);

        // JavaScript, zoom, wide viewport and overview mode are set before any page loads, so the
        // first load already uses them.
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);//允许js调用

        settings.setSupportZoom(true); // 开启对页面的缩放功能
        settings.setBuiltInZoomControls(true); // 显示变焦标志
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // 长按
        webView.setOnLongClickListener(new WebViewLongClickListener(this));
        // Page loading and long presses are handled by helper classes that receive this activity.
        webView.setWebViewClient(new WebViewLoadClient(this));
    }

    /**
     * 加载网页
     */
    protected void loadContent() {
        // Uses webView and loadFailedView, so initWebView must have run first.
        if (!isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，检查网络设置", Toast.LENGTH_SHORT).show();

            webView.setVisibility(View.GONE);
            loadFailedView.setVisibility(View.VISIBLE);
            return;
        }

        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
        }

        if (loadFailedView != null) {
            loadFailedView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            webView.getSettings().setBuiltInZoomControls(true);
            webView.destroy();
        }

        // The share helper is released after the WebView and before super.onDestroy.
        if (resultHandler != null) {
            resultHandler.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected abstract void onPageLoaded(String url, WebView view);
}
