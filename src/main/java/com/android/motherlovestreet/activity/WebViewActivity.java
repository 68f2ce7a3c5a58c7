/*
 * Shows a web page whose title and URL come from the title and link intent extras. initViews sets
 * up the title bar with a refresh listener and loads the page through checkNetworkAndLoad, then
 * turns on JavaScript, zoom and wide viewport and installs a WebClient. Back key presses walk the
 * page history before leaving the screen.
 */
package com.android.motherlovestreet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.ProgressWebView;

public class WebViewActivity extends BaseTitleActivity {

	RelativeLayout loadFailedLayout;
	ProgressWebView webView = null;

	private String pageTitle = null;
	private String pageUrl = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_webview);
		
		Intent intent = this.getIntent();
		pageTitle = intent.getStringExtra("title");
		pageUrl = intent.getStringExtra("link");
		initViews();
	}

	@Override
	protected void initViews() {
		super.findViewsWithRefresh(1);
		super.setRefreshListener(new WebBackClickListener(this));
		setTitleOnly(pageTitle);
		webView = (ProgressWebView) this.findViewById(R.id.web_view);
		loadFailedLayout = (RelativeLayout) this.findViewById(R.id.load_failed);
		checkNetworkAndLoad();
		WebSettings webSettings = webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);     
	    webSettings.setSupportZoom(true);  
	    webSettings.setBuiltInZoomControls(true);  
	    webSettings.setUseWideViewPort(true);
	    webSettings.setLoadWithOverviewMode(true);
	    webView.requestFocus();     
	    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebClient(this));
		
	}
	
	final void checkNetworkAndLoad(){
		// When offline, the page is not requested: the web view is hidden, and the failure layout
		// and the inherited layout are shown; when online, all three are reversed.
		if(!isNetworkConnected(this)){
			Toast.makeText(this, "网络异常，检查网络设置",Toast.LENGTH_SHORT).show();
			layout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			loadFailedLayout.setVisibility(View.VISIBLE);
			return;
		}
		webView.loadUrl(pageUrl);
		webView.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.GONE);
	}
	public boolean openQqScanner(String str) {
		Intent intent = new Intent();

		// The argument is appended after k%3D without encoding, so it must already be valid inside
		// the URI.
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ str));

		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			return false;
		}

	}

	
	private Handler handler = new WebMessageHandler(this);
	
	boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        // A null or empty package name reports false without asking the package manager.
        if (packageName != null && !"".equals(packageName)) {
            try {    
                // GET_UNINSTALLED_PACKAGES makes the lookup also find packages that were
                // uninstalled but kept their data, so those count as installed too.
                context.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return result;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = true;
		// Back goes to the previous page while the web view has history; otherwise the default key
		// handling decides.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else {
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The web view is hidden before the base class tears down the screen.
		webView.setVisibility(View.GONE);
		super.onDestroy();
	}

	
}
