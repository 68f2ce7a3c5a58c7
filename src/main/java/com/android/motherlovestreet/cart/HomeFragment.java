/*
 * Shows the home screen as a web page in a WebView and turns special jump links from that page
 * into native screens. onCreateView inflates the layout once and calls initWebView, which sets
 * caching and storage, loads the session's base address plus the home path, and wires
 * HomeWebViewClient and RetryClickListener. Those helpers use the package-visible webView and
 * loadFailedLayout fields to switch between the page and the failure panel, and they send jump
 * links to handleUrl. A separate path, loadChannel then requestConfig, reports the install channel
 * to the server, and RedirectResponseHandler passes the reply to handleRedirect.
 */
package com.android.motherlovestreet.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.ActionWebActivity;
import com.android.motherlovestreet.activity.GoodsDetailActivityAgain;
import com.android.motherlovestreet.activity.GoodsListActivity;
import com.android.motherlovestreet.activity.NativeWebPage;
import com.android.motherlovestreet.activity.OneCategoryGoodsList2;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.ProgressWebView;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
	private PullToRefreshWebView refreshView = null;
	/**
	 * Package-visible so HomeWebViewClient and RetryClickListener can hide, show and reload it;
	 * null until onCreateView first runs.
	 */
	ProgressWebView webView = null;
	private ImageView categoryButton = null;
	/**
	 * Failure panel shown in place of webView when a load fails; its to_refresh button reloads the
	 * page through RetryClickListener.
	 */
	RelativeLayout loadFailedLayout = null;
	private Button refreshButton = null;
	/**
	 * Cached across onCreateView calls, so the layout is inflated and the page loaded only once
	 * per fragment instance.
	 */
	private View rootView = null;
	/**
	 * Install channel read from the manifest meta-data by loadChannel and sent by requestConfig;
	 * it stays empty if the lookup fails.
	 */
	private String channel = "";
	/**
	 * Subdirectory of the app's files dir that clearWebCache deletes.
	 */
	private static final String WEB_CACHE_PATH = "/webcache";
	/**
	 * Memoized by getDatabaseDirPath, like appCachePath by getAppCachePath; null until first
	 * requested.
	 */
	private String databaseDirPath = null;
	private String appCachePath = null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
		// Only the first call builds the views, and the lookups must come before initWebView,
		// which dereferences categoryButton, webView and refreshButton.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.lay_frag_main_page, container, false);
			categoryButton = (ImageView) rootView.findViewById(R.id.category_home);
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
		categoryButton.setOnClickListener(new CategoryClickListener(this));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// The cache mode is chosen once, from connectivity at creation time, and is not changed if
		// the network state changes later.
		CommonUtils commonUtils = new CommonUtils(getActivity());
		if (commonUtils.isNetworkAvailable()) {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存策略；如果缓存可用且没有过期，则从缓存加载；否则就从网络端重新获取数据
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//无网络时优先使用缓存，否则从网络加载
		}
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH); 
		settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The database and app cache paths are private app directories resolved lazily below, so
        // this needs the fragment attached to an activity.
        settings.setDatabasePath(getDatabaseDirPath());
        settings.setAppCacheEnabled(true);
        // 8*1024*1024 = 8,388,608 bytes, an 8 MiB cap for the application cache.
        settings.setAppCacheMaxSize(8*1024*1024);
        settings.setAppCachePath(getAppCachePath());
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);//是否可以通过缩放支撑用户的WebView
        settings.setBuiltInZoomControls(false);//是否使用内置缩放，默认false
        // setDisplayZoomControls exists only from API level 11, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 11) {
			settings.setDisplayZoomControls(false);//是否显示缩放按钮
		}
        settings.setUseWideViewPort(true);//使用宽视口并以概览模式加载页面
        settings.setLoadWithOverviewMode(true);
        
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new HomeWebViewClient(this));
		// The URL is the session's changeAddress base followed by HOME_PAGE_PATH;
		// RetryClickListener rebuilds the same string, so both must change together.
		webView.loadUrl(getSessionHelper().getString("changeAddress")+ApiUrls.HOME_PAGE_PATH);
		
		refreshButton.setOnClickListener(new RetryClickListener(this));
	}
	
	/**
	 * getDir creates the named private directory if it is missing and returns its path;
	 * getActivity() must be non-null here.
	 */
	private String getStoragePath(String type) {
	    return getActivity().getDir(type, Context.MODE_PRIVATE).getPath();
	}
	
	/**
	 * The first call resolves the directory and later calls reuse it; an empty cached value also
	 * triggers a fresh lookup.
	 */
	private String getAppCachePath() {
		if (TextUtils.isEmpty(appCachePath)) {
			appCachePath = getStoragePath("cache");
		}
		return appCachePath;
	}
	
	private String getDatabaseDirPath() {
		if (TextUtils.isEmpty(databaseDirPath)) {
			databaseDirPath = getStoragePath("database");
		}
		return databaseDirPath;
	}
	
	/**
	 * Deletes the WebView database files, then the webviewCache directory under the cache dir and
	 * the webcache directory under the files dir; a failure in the first block is printed and the
	 * directory removal still runs.
	 */
	public void clearWebCache(){
        try {
        	getActivity().deleteDatabase("webview.db");  
        	getActivity().deleteDatabase("webviewCache.db"); 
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
     * Depth-first: children are removed before the final delete, because File.delete cannot remove
     * a non-empty directory.
     */
    public void deleteRecursively(File file){
        if (file.exists()) {
        	if(file.isFile()){
        		file.delete();
            }else if(file.isDirectory()){
                File files[] = file.listFiles();
                for(int i=0; i<files.length; i++) {
                    deleteRecursively(files[i]);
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
		Log.d("test", "url---"+url);
		// Null or empty input is ignored. Any exception below, such as a missing ':' making
		// substring fail, a body that is not JSON, or a required key missing for getString, is
		// printed and no screen opens.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			// Splits at the first ':' only, so colons inside the JSON survive. Example:
			// Detail:{"GoodsId":"12","ActivityId":"3"} gives jumpCode Detail and opens
			// GoodsDetailActivityAgain with GoodsId 12 and ActivityId 3.
			int index = url.indexOf(':');
			String jumpCode = url.substring(0, index);
			String urlStr = url.substring(index + 1);
			Log.d("test", jumpCode+"---"+urlStr);
			JSONObject json = new JSONObject(urlStr);
			// Jump codes match case-insensitively; a code that matches none of the five branches
			// opens nothing.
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
					// Title is optional here: optString yields an empty string when it is absent,
					// and decoding turns New%20Arrivals into New Arrivals.
					String title = json.optString("Title");
					title = URLDecoder.decode(title, "utf-8");
					Intent intent = new Intent();
					intent.putExtra("ActivityId", activityId);
					intent.putExtra("SortBy", sortBy);
					intent.putExtra("AttachGoodsId", attachGoodsId);
					intent.putExtra("Title", title);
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
					intent.putExtra("title", URLDecoder.decode(title, "utf-8"));
					intent.putExtra("PageKind", "webpage");
					intent.setClass(getActivity(), NativeWebPage.class);
					startActivity(intent);
				}
			}else if ("goodsaction".equalsIgnoreCase(jumpCode)) {//活动页面
				if (json != null) {
					// Every field in this branch uses optString except ShareContent, whose absence
					// throws and cancels the jump; Link and ShareImage are passed without
					// decoding.
					String link = json.optString("Link");
					String title = json.optString("Title");
					title = URLDecoder.decode(title, "utf-8");
					String shareLink = json.optString("ShareLink");
					shareLink = URLDecoder.decode(shareLink, "utf-8");
					String shareTitle = json.optString("ShareTitle");
					shareTitle = URLDecoder.decode(shareTitle, "utf-8");
					String imageUrl = json.optString("ShareImage");
					// A '%' not followed by two hex digits is first escaped to %25 so URLDecoder
					// does not reject it; for example, save 50% becomes save 50%25 and decodes
					// back to save 50%.
					String shareContent = json.getString("ShareContent").replaceAll(
							"%(?![0-9a-fA-F]{2})", "%25");
					shareContent = URLDecoder.decode(shareContent,"utf-8");
					Intent intent = new Intent();
					intent.putExtra("link", link);
					intent.putExtra("title", title);
					intent.putExtra("shareLink", shareLink);
					intent.putExtra("shareTitle", shareTitle);
					intent.putExtra("imageUrl", imageUrl);
					intent.putExtra("shareContent", shareContent);
					intent.setClass(getActivity(), ActionWebActivity.class);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//获取渠道号
	private void loadChannel() {
		final UserSession session = new UserSession(getActivity());
		boolean channelChecked = session.isChannelChecked();
		// Once the session reports the channel as checked, nothing is read or requested.
		if (!channelChecked) {//未检测过渠道号时才请求
			try {
				ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(
						getActivity().getPackageName(), PackageManager.GET_META_DATA);
				channel = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The request is sent even when the lookup failed, and channelSrc then carries the
			// current value of channel, initially empty.
			requestConfig();
		}
	}
	
	//检测渠道号请求
	private void requestConfig() {
		// The reply arrives in RedirectResponseHandler.onSuccess, which decodes the body and calls
		// handleRedirect.
		RequestParams params = new RequestParams().put("channelSrc", channel);
		String url = ApiUrls.CHECK_CHANNEL_URL;
		HttpClient.request(url, getActivity(), params, new RedirectResponseHandler(this));
	}
	
	final void handleRedirect(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json != null) {
				// Only ResultCode 0 with a non-empty RedirectUrl opens NativeWebPage, titled with
				// the app name; any other code or an empty URL does nothing, and a missing key or
				// malformed JSON is printed.
				int resultCode = json.getInt("ResultCode");
				if (resultCode == 0) {//请求成功
					final String redirectUrl = json.getString("RedirectUrl");
					if (!TextUtils.isEmpty(redirectUrl)) {
						String title = getResources().getString(R.string.app_name);
						Intent intent = new Intent();
						intent.putExtra("link", redirectUrl);
						try {
							intent.putExtra("title", URLDecoder.decode(title, "utf-8"));
							intent.setClass(getActivity(), NativeWebPage.class);
							startActivity(intent);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Requests focus in touch mode each time the fragment resumes; this relies on onCreateView
		// having already set webView.
		webView.requestFocusFromTouch();
	}
	
	@Override
	public void onDestroy() {
		// webView is null if the view was never created; otherwise it is hidden and destroyed
		// before the fragment's own teardown.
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
