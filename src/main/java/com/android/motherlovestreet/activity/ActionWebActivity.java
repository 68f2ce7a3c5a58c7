/*
 * Shows a web page in a ProgressWebView with a share icon in the title bar, taking its title, link
 * and share data from intent extras. onCreate reads the extras before initViews so that the title
 * bar and loadUrl see them, and ShareHelper receives activity results and is released on destroy.
 * handleNativeUrl turns "Type:{json}" strings into screens of the app. Its goodsaction case opens
 * another instance of this activity using the same extra keys that onCreate reads.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.ProgressWebView;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ActionWebActivity extends BaseTitleActivity{

    private static final String TAG = "NativeWebPage";

    String imageUrl, shareTitle, shareContent, shareLink;

    private ProgressWebView webView = null;
    private String title = null;
    private String link = "";
    com.android.motherlovestreet.share.ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_web);
        // getStringExtra returns null for an absent extra, so missing values leave nulls behind
        // instead of reaching the catch.
        try {
            title = getIntent().getStringExtra("title");
            link = getIntent().getStringExtra("link");
            imageUrl = getIntent().getStringExtra("imageUrl");
            shareContent = getIntent().getStringExtra("shareContent");
            shareTitle = getIntent().getStringExtra("shareTitle");
            shareLink = getIntent().getStringExtra("shareLink");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Has to follow the extras, because initViews uses title for the title bar and link for
        // loadUrl.
        initViews();
        Log.d(TAG,"--webView--"+link);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The share icon's click handler is given this activity.
        setTitleWithIcon(title,R.drawable.button_share_bg,new ActionWebBuyClickListener(this));

        webView = (ProgressWebView) findViewById(R.id.web_view);
        shareHelper = new com.android.motherlovestreet.share.ShareHelper();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 启用JavaScript
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // A wide viewport combined with overview mode loads the page zoomed out to fit the screen
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.requestFocus();// 使页面获取焦点

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // 覆盖WebView默认通过第三方或者系统浏览器打开网页的行为，使得网页可以在WebView中打开
        webView.setWebViewClient(new ActionWebViewClient(this));

        Log.i(TAG, "NativeWebPage activity load link = " + link);
        webView.loadUrl(link);
    }

    @Override
    protected void onDestroy() {
        // Detaches child views and hides the WebView, and releases the share resources, before
        // super.onDestroy runs.
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        shareHelper.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to ShareHelper after the default handling.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Expects "Type:json" and splits it at the first colon, since the JSON itself contains colons.
     * Example: Detail:{"GoodsId":"12","ActivityId":"3"} gives type "Detail" and opens
     * GoodsDetailActivityAgain with both ids. Type matching ignores case, and null or empty input
     * does nothing.
     */
    void handleNativeUrl(String ativityurl) {
        Log.d("test", "url---" + ativityurl);
        if (!TextUtils.isEmpty(ativityurl)) {
            String ActivityType = null;
            String paramsString = null;
            try {
                // Without a colon, indexOf returns -1 and substring(0, -1) throws. That case,
                // invalid JSON, and getString on a missing key all end in the catch, so no screen
                // opens.
                int index = ativityurl.indexOf(':');
                ActivityType = ativityurl.substring(0, index);
                paramsString = ativityurl.substring(index + 1);
                Log.d("test", ActivityType+"---"+paramsString);
                JSONObject json = new JSONObject(paramsString);
                if ("Detail".equalsIgnoreCase(ActivityType)) {
                    if (json != null) {
                        String goodsId = json.getString("GoodsId");
                        String activityId = json.getString("ActivityId");
                        Intent intentGoodsList = new Intent();
                        intentGoodsList.putExtra("GoodsId", goodsId);
                        intentGoodsList.putExtra("ActivityId", activityId);
                        intentGoodsList.setClass(ActionWebActivity.this, GoodsDetailActivityAgain.class);
                        startActivity(intentGoodsList);
                    }
                } else if ("CategoryGoodsList".equalsIgnoreCase(ActivityType)) {
                    if (json != null) {
                        String activityId = json.getString("ActivityId");
                        String SortBy = json.getString("SortBy");
                        String AttachGoodsId = json.getString("AttachGoodsId");
                        Intent intentGoodsList = new Intent();
                        intentGoodsList.putExtra("ActivityId", activityId);
                        intentGoodsList.putExtra("SortBy", SortBy);
                        intentGoodsList.putExtra("AttachGoodsId", AttachGoodsId);
                        intentGoodsList.setClass(ActionWebActivity.this, OneCategoryGoodsList2.class);
                        startActivity(intentGoodsList);
                    }
                } else if ("GoodsList".equalsIgnoreCase(ActivityType)) {
                    if (json != null) {
                        // ClassId is passed on as parentClassId, with an empty keyword and
                        // isSearchIn set to false.
                        String activityClassId = json.getString("ClassId");
                        String sortBy = json.getString("SortBy");
                        String activityclassbrand = json.getString("BrandId");
                        Intent intentGoodsList = new Intent();
                        intentGoodsList.putExtra("parentClassId", activityClassId);
                        intentGoodsList.putExtra("SortBy", sortBy);
                        intentGoodsList.putExtra("keyWords", "");
                        intentGoodsList.putExtra("isSearchIn", false);
                        intentGoodsList.putExtra("BrandId", activityclassbrand);
                        intentGoodsList.setClass(ActionWebActivity.this, GoodsListActivity.class);
                        startActivity(intentGoodsList);
                    }
                } else if ("WebPage".equalsIgnoreCase(ActivityType)) {
                    if (json != null) {
                        String link = json.getString("Link");
                        String title = json.getString("Title");
                        Intent intentGoodsList = new Intent();
                        intentGoodsList.putExtra("link", link);
                        // The title is URL-decoded as UTF-8 before it is passed on, while the link
                        // is passed unchanged.
                        intentGoodsList.putExtra("title", URLDecoder.decode(title, "utf-8"));
                        intentGoodsList.putExtra("PageKind", "webpage");
                        intentGoodsList.setClass(ActionWebActivity.this, NativeWebPage.class);
                        startActivity(intentGoodsList);
                    }
                } else if ("goodsaction".equalsIgnoreCase(ActivityType)) {
                    // Link is required, while the title and share fields use optString, so absent
                    // ones become empty strings before decoding. The keys match those onCreate
                    // reads, so the new page gets its own share data.
                    if (json != null) {
                        Intent intentGoodsList = new Intent();
                        Log.d("test", json.getString("Link")+"---"+json.optString("Title"));
                        intentGoodsList.putExtra("link", json.getString("Link"));
                        intentGoodsList.putExtra("title",URLDecoder.decode(json.optString("Title"), "utf-8"));
                        intentGoodsList.putExtra("shareLink", URLDecoder.decode(json.optString("ShareLink"), "utf-8"));
                        intentGoodsList.putExtra("shareTitle", URLDecoder.decode(json.optString("ShareTitle"), "utf-8"));
                        intentGoodsList.putExtra("imageUrl", URLDecoder.decode(json.optString("ShareImage"), "utf-8"));
                        intentGoodsList.putExtra("shareContent", URLDecoder.decode(json.optString("ShareContent"), "utf-8"));
                        intentGoodsList.setClass(ActionWebActivity.this, ActionWebActivity.class);
                        startActivity(intentGoodsList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
