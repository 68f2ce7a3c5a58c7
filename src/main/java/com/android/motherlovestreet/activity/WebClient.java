/*
 * Decides how each link the web view tries to open is handled, and keeps the screen's layout,
 * failure layout and web view visibility in step. mailto, geo and tel links go to external apps;
 * mqqwpa links and the shang.qq.com page go to an external app through an intent or openQqScanner.
 * Other URLs load in place when the network is up, or show the failure layout when it is not.
 * onPageFinished hides both layouts once a page is done, and onReceivedError blanks the view and
 * brings the failure layout back.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

    class WebClient extends WebViewClient {
        final WebViewActivity activity;

        WebClient(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Because the method ends by returning true, the WebView never loads a URL on its own;
            // each branch decides what happens.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } else if (url.startsWith("mqqwpa:")) {
                try {
                    Toast.makeText(activity, "启动QQ", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                    // goBack runs on both the success path and the exception path, returning the
                    // web view to the previous page.
                    view.goBack();
                } catch (Exception e) {
                    Toast.makeText(activity, "未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
                    view.goBack();
                }
            } else if (url.startsWith("http://shang.qq.com/")) {
                // openQqScanner reports whether the external app could be opened; false shows the
                // not-installed toast and steps the web view back.
                if (!activity.openQqScanner("YOUR_QQ_KEY")) {
                    Toast.makeText(activity, "未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
                    view.goBack();
                } else {
                    Toast.makeText(activity, "启动QQ", Toast.LENGTH_SHORT).show();
                }
            } else if (!activity.isNetworkConnected(activity)) {
                Toast.makeText(activity, "网络异常，检查网络设置", Toast.LENGTH_SHORT).show();
                activity.layout.setVisibility(View.VISIBLE);
                activity.webView.setVisibility(View.GONE);
                activity.loadFailedLayout.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            } else {
                view.loadUrl(url);
                activity.layout.setVisibility(View.VISIBLE);
                activity.loadFailedLayout.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.layout.setVisibility(View.GONE);
            activity.loadFailedLayout.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String
                description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Loading about:blank replaces the browser's own error page before the failure layout
            // is shown.
            activity.webView.loadUrl("about:blank");
            activity.webView.setVisibility(View.GONE);
            activity.layout.setVisibility(View.VISIBLE);
            activity.loadFailedLayout.setVisibility(View.VISIBLE);
        }
    }
