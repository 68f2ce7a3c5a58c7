/*
 * Keeps all navigation inside the payment WebView and ties the fragment's loading dialog to page
 * loads, showing it when a page starts and dismissing it when one finishes. SSL errors cancel the
 * load.
 */
package com.android.motherlovestreet.cart;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWebViewClient extends WebViewClient {
    final PayWebFragment fragment;

    PayWebViewClient(PayWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String weburl) {
        Log.e("拦截url------------------", weburl);
        // Loading the URL in the same view and returning true keeps every link inside this WebView
        // instead of handing it to another app.
        view.loadUrl(weburl);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.loadingDialog.show("正在加载中");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.loadingDialog.dismiss();
    }

    @Override
    public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error) {
        // cancel() stops the load on any certificate error without a prompt.
        handler.cancel();
    }
}
