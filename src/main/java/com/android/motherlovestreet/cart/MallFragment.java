/*
 * Shows the mall tab as a web page in a WebView under a title bar whose back and right buttons are
 * hidden. onCreateView inflates once and calls initWebView, which loads the session's base address
 * plus the mall path and wires MallWebViewClient and MallRetryClickListener. onActivityCreated
 * then shows the page or the failure panel, depending on connectivity. The helper classes use the
 * package-visible webView and loadFailedLayout fields and send jump links to handleUrl, which
 * opens native screens for four jump codes.
 */
package com.android.motherlovestreet.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.GoodsDetailActivityAgain;
import com.android.motherlovestreet.activity.GoodsListActivity;
import com.android.motherlovestreet.activity.NativeWebPage;
import com.android.motherlovestreet.activity.OneCategoryGoodsList2;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.ProgressWebView;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;

public class MallFragment extends BaseFragment {
	private TextView titleView;
	/**
	 * Package-visible for MallWebViewClient and MallRetryClickListener; set in the first
	 * onCreateView.
	 */
	ProgressWebView webView = null;
	RelativeLayout loadFailedLayout = null;
	private Button refreshButton = null;
	/**
	 * Cached so that later onCreateView calls reuse the inflated layout without reloading the
	 * page.
	 */
	private View rootView = null;
	private static final String WEB_CACHE_PATH = "/webcache";
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so webView and loadFailedLayout are set. Offline, the page is
		// hidden and the failure panel shown; online, only webView is made visible.
		if (isNetworkAvailable(getActivity())) {// 有网络连接
			webView.setVisibility(View.VISIBLE);
		}else {
			webView.setVisibility(View.GONE);
			loadFailedLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// First call only; the view lookups must come before initWebView, which uses webView,
		// loadFailedLayout and refreshButton.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.lay_frag_mall_page, container, false);
			rootView.findViewById(R.id.button_return).setVisibility(View.GONE);//隐藏回退按钮
			titleView = (TextView) rootView.findViewById(R.id.alter_title);
			titleView.setText("商城");	
			rootView.findViewById(R.id.button_right).setVisibility(View.GONE);//隐藏右边按钮
			webView = (ProgressWebView) rootView.findViewById(R.id.web_view);
			loadFailedLayout = (RelativeLayout) rootView.findViewById(R.id.load_failed);
			refreshButton =  (Button) rootView.findViewById(R.id.to_refresh);
			initWebView();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，
		// 要不然会发生这个rootView已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	//初始化webview设置
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Zoom is enabled here, unlike on the home page. Any exception while configuring or
		// loading switches to the failure panel, and the retry listener is still attached
		// afterwards.
		try {
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(true);//是否可以通过缩放支撑用户的WebView
	        settings.setBuiltInZoomControls(true);//是否使用内置缩放，默认false
	  
	        settings.setUseWideViewPort(true);//使用宽视口并以概览模式加载页面
	        settings.setLoadWithOverviewMode(true);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setWebViewClient(new MallWebViewClient(this));
			// This is the same base-plus-path URL that MallRetryClickListener rebuilds, so change
			// both together.
			webView.loadUrl(getSessionHelper().getString("changeAddress")+ApiUrls.MALL_PAGE_PATH);
		} catch (Exception e) {
			webView.setVisibility(View.GONE);
			loadFailedLayout.setVisibility(View.VISIBLE);
		}
		
		refreshButton.setOnClickListener(new MallRetryClickListener(this));
	}
	
	/**
	 * Clears the WebView databases and its cache, including disk files, then deletes webviewCache
	 * under the cache dir and webcache under the files dir; a failure in the first block is
	 * printed and the directory removal still runs.
	 */
	public void clearWebCache(){
        try {
        	getActivity().deleteDatabase("webview.db");  
            getActivity().deleteDatabase("webviewCache.db"); 
            webView.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getActivity().getFilesDir().getAbsolutePath() + WEB_CACHE_PATH);  
        File webviewCacheDir = new File(getActivity().getCacheDir().getAbsolutePath() + "/webviewCache");  
        if (webviewCacheDir.exists()) {
        	deleteRecursively(webviewCacheDir);
		}
        if (appCacheDir.exists()) {
        	deleteRecursively(appCacheDir);
		}
    }
     
    /**
     * Depth-first, so each directory is empty before its own delete. listFiles returns null on an
     * I/O error, and the guard then skips the loop.
     */
    public void deleteRecursively(File file){
        if (file.exists()) {
        	if(file.isFile()){
        		file.delete();
            }else if(file.isDirectory()){
                File files[] = file.listFiles();
                if (files != null && files.length > 0) {
                	 for(int i=0; i<files.length; i++) {
                         deleteRecursively(files[i]);
                     }
				}
               
            }
        	file.delete();
        }
    }
	
	/**
	 * 解析并处理跳转请求
	 * @param url 形如 跳转类型:JSON参数 的字符串
	 */
	final void handleUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			// Splits at the first ':' into a jump code and a JSON body; a missing colon, malformed
			// JSON or a missing required key throws, is printed below, and opens nothing.
			int index = url.indexOf(':');
			String jumpCode = url.substring(0, index);
			String urlStr = url.substring(index + 1);
			JSONObject json = new JSONObject(urlStr);
			// Matched case-insensitively against four codes; any other code is ignored.
			if ("Detail".equalsIgnoreCase(jumpCode)) {//跳至商品详情
				if (json != null) {
					String goodsId = json.getString("GoodsId");
					String activityId = json.getString("ActivityId");
					Intent intent = new Intent();
					intent.putExtra("GoodsId", goodsId);//商品ID
					intent.putExtra("ActivityId", activityId);//活动ID
					intent.setClass(getActivity(), GoodsDetailActivityAgain.class);
					startActivity(intent);
				}
			}else if ("CategoryGoodsList".equalsIgnoreCase(jumpCode)) {//跳至分类商品列表
				if (json != null) {
					String activityId = json.getString("ActivityId");//活动Id
					String sortBy = json.getString("SortBy");// 排序方式
					String attachGoodsId = json.getString("AttachGoodsId");// 附加商品Id
					// Unlike the home page's handler, no Title extra is sent for this code.
					Intent intent = new Intent();
					intent.putExtra("ActivityId", activityId);
					intent.putExtra("SortBy", sortBy);
					intent.putExtra("AttachGoodsId", attachGoodsId);
					intent.setClass(getActivity(), OneCategoryGoodsList2.class);
					startActivity(intent);
				}
			}else if ("GoodsList".equalsIgnoreCase(jumpCode)) {//跳至商品列表
				if (json != null) {
					String classId = json.getString("ClassId");//分类ID
					String sortBy = json.getString("SortBy"); // 排序方式
					String brandId =  json.getString("BrandId");// 品牌ID
					Intent intent = new Intent();
					// The class id travels under the key parentClassId, with an empty keyword and
					// isSearchIn false.
					intent.putExtra("parentClassId", classId);
					intent.putExtra("SortBy", sortBy);
					intent.putExtra("keyWords", "");//搜索关键字
					intent.putExtra("isSearchIn", false);
					intent.putExtra("BrandId", brandId);
					intent.setClass(getActivity(), GoodsListActivity.class);
					startActivity(intent);
				}
			}else if ("WebPage".equalsIgnoreCase(jumpCode)) {//内部网页跳转
				if (json != null) {
					String link = json.getString("Link");
					String title = json.getString("Title");
					Intent intent = new Intent();
					intent.putExtra("link", link);
					// Only the title is URL-decoded and the link is passed as given; for example,
					// Sale%20Today becomes Sale Today.
					intent.putExtra("title", URLDecoder.decode(title, "utf-8"));
					intent.setClass(getActivity(), NativeWebPage.class);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		// webView is null if the view was never created; otherwise it is hidden and destroyed
		// before the fragment tears down.
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
}
