/*
 * Shows a web page whose title, link, image URL and page kind come from Intent extras, with a
 * share icon and a reload hook in the title bar. initViews sets up the title bar, then loadPage
 * either loads pageLink or, when offline, shows the failure layout. Afterwards JavaScript and zoom
 * are enabled, NativeWebViewClient is attached, and a JsObject bridge is given socialHelper.
 * handleUrl turns "Module:{json}" links into native screens or in-page loads. socialHelper
 * receives onActivityResult results and is released in onDestroy.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.ProgressWebView;
import com.android.motherlovestreet.share.ShareHelper;
import com.android.motherlovestreet.utils.JsObject;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 提供web网页显示，可以进行分享,可以处理JS
 */
public class NativeWebPage extends BaseTitleActivity {
	/**
	 * web页面展示
	 */
	ProgressWebView webView = null;

	/**
	 * Shown together with the inherited layout when offline, and hidden once a load starts.
	 */
	RelativeLayout loadFailedView;

	/**
	 * 页面标题
	 */
	private String pageTitle = null;

	/**
	 * 页面链接
	 */
	String pageLink = "";

	/**
	 * 当前页面的主图片
	 */
	String pageImageUrl = "";

	/**
	 * 页面类型（PageKind） webpage:普通网页，goodsaction：商品详情页面
	 * 针对不同的页面类型显示或隐藏标题栏右侧图标。
	 */
	private String pageKind = "";

	/**
	 * 接收 onActivityResult 回调的辅助对象
	 */
	ShareHelper socialHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lay_native_web_page);

		// 读取页面相关数据
		pageTitle = getIntent().getStringExtra("title");
		pageLink = getIntent().getStringExtra("link");
		pageImageUrl = getIntent().getStringExtra("imageUrl");
		// All extras are read before initViews, because initViews uses the title and page kind and
		// loadPage uses the link.
		pageKind = getIntent().getStringExtra("PageKind");
		initViews();
	}

	@Override
	protected void initViews() {
		// 标题栏带“重新加载”按钮
		this.findViewsWithRefresh(1);

		// 重新加载监听器
		this.setRefreshListener(new RefreshClickListener(this));

		// 标题
		this.setTitleWithIcon(pageTitle, R.drawable.button_share_bg,
				new ShareClickListener2(this));

		socialHelper = new ShareHelper();
		// Only "goodsaction" (any case) shows the second title icon. "webpage", null or any other
		// value hides it.
		if ("webpage".equalsIgnoreCase(pageKind)) {
			// 普通网页
			rightSecondIcon.setVisibility(View.GONE);
		} else if ("goodsaction".equalsIgnoreCase(pageKind)) {
			// 商品详情页面
			rightSecondIcon.setVisibility(View.VISIBLE);
		} else {
			rightSecondIcon.setVisibility(View.GONE);
		}

		webView = (ProgressWebView) findViewById(R.id.web_view);
		loadFailedView = (RelativeLayout) findViewById(R.id.load_failed);

		// loadPage runs before the WebSettings, client and JS bridge below are applied to the same
		// WebView.
		loadPage();
		// 设置WebView属性，能够执行Javascript脚本
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		webView.requestFocus();
		// 滚动条覆盖在内容内部
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new NativeWebViewClient(this));
		// 网页调用的原生方法（领券、邀请、分享）
		new JsObject(this, webView).setAppConShare(socialHelper);

		Log.i("test", "NativeWebPage activity load link = " + pageLink);
	}

	// 加载页面
	final void loadPage() {
		// Offline, this toasts and shows the inherited layout plus the failure view instead of the
		// WebView. Online, it loads pageLink and hides both of them.
		if (!this.isNetworkConnected(NativeWebPage.this)) {
			Toast.makeText(NativeWebPage.this, "网络异常，检查网络设置", Toast.LENGTH_SHORT)
					.show();
			layout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			loadFailedView.setVisibility(View.VISIBLE);
		} else {
			webView.loadUrl(pageLink);
			webView.setVisibility(View.VISIBLE);

			layout.setVisibility(View.GONE);
			loadFailedView.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理页面中的跳转链接
	 * 
	 * @param url
	 * @param view
	 */
	void handleUrl(String url, final WebView view) {
		// Splits the url at the first colon into a module name and a JSON object. For example,
		// "Detail:{\"GoodsId\":\"5\",\"ActivityId\":\"9\"}" opens GoodsDetailActivityAgain with
		// those two ids. Empty input is ignored. A missing colon, bad JSON or a missing required
		// key ends in the catch with no navigation, and unknown modules are ignored.
		if (!TextUtils.isEmpty(url)) {
			try {
				int pos = url.indexOf(':');
				String moduleName = url.substring(0, pos);
				String modulePara = url.substring(pos + 1);
				JSONObject jo = new JSONObject(modulePara);

				if ("Detail".equalsIgnoreCase(moduleName)) {
					// 商品详情
					if (jo != null) {
						String goodsId = jo.getString("GoodsId");
						String activityId = jo.getString("ActivityId");
						Intent intent = new Intent();
						intent.putExtra("GoodsId", goodsId);
						intent.putExtra("ActivityId", activityId);
						intent.setClass(NativeWebPage.this,
								GoodsDetailActivityAgain.class);
						startActivity(intent);
					}
				} else if ("CategoryGoodsList".equalsIgnoreCase(moduleName)) {
					// 商品分类列表
					if (jo != null) {
						String activityId = jo.getString("ActivityId");
						String SortBy = jo.getString("SortBy");
						String AttachGoodsId = jo.getString("AttachGoodsId");
						// Title is optional (optString gives "" when absent) and is URL-decoded as
						// UTF-8, so "a%20b" becomes "a b".
						String Title = jo.optString("Title");
						Title = URLDecoder.decode(Title, "utf-8");

						Intent intent = new Intent();
						intent.putExtra("ActivityId", activityId);
						intent.putExtra("SortBy", SortBy);
						intent.putExtra("AttachGoodsId", AttachGoodsId);
						intent.putExtra("Title", Title);
						intent.setClass(NativeWebPage.this,
								OneCategoryGoodsList2.class);
						startActivity(intent);
					}
				} else if ("GoodsList".equalsIgnoreCase(moduleName)) {
					// 分类商品列表
					if (jo != null) {
						String classId = jo.getString("ClassId");
						String SortBy = jo.getString("SortBy");
						String BrandId = jo.getString("BrandId");

						Intent intent = new Intent();
						intent.putExtra("parentClassId", classId);
						intent.putExtra("SortBy", SortBy);
						// Opens GoodsListActivity as a non-search list with empty keywords;
						// ClassId is passed on as parentClassId.
						intent.putExtra("keyWords", "");
						intent.putExtra("isSearchIn", false);
						intent.putExtra("BrandId", BrandId);
						intent.setClass(NativeWebPage.this,
								GoodsListActivity.class);
						startActivity(intent);
					}
				} else if ("SelfPage".equalsIgnoreCase(moduleName)) {
					if (jo != null) {
						String link = jo.getString("Link");
						String title = jo.getString("Title");
						// SelfPage stays in this WebView: it loads Link here and replaces the
						// title text with the decoded Title.
						view.loadUrl(link);
						titleText.setText(URLDecoder.decode(title, "utf-8"));
					}
				} else if ("NativeView".equalsIgnoreCase(moduleName)) {
					// 相关的原生view
					if (jo != null) {
						String goTo = jo.getString("GoTo");

						// GoTo "Register" opens registration, "shopping" closes this page, and any
						// other value is ignored.
						if ("Register".equalsIgnoreCase(goTo)) {
							// 注册
							Intent intent = new Intent();
							intent.setClass(NativeWebPage.this,
									RegisterOneActivity.class);
							startActivity(intent);
						} else if ("shopping".equalsIgnoreCase(goTo)) {
							// 返回购物：关闭当前页面
							NativeWebPage.this.finish();
						}

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Hides and destroys the WebView and releases the share helper before super.onDestroy.
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			webView.destroy();
		}

		if (socialHelper != null) {
			socialHelper.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (socialHelper != null) {
			// Forwards results so that share flows started through the helper receive their
			// callbacks.
			socialHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

}
