/*
 * Hosts the payment page in a WebView. onCreateView configures the WebView settings and loads the
 * SubmitUrl argument when it is present. It then attaches PayWebKeyListener for back navigation
 * and PayWebViewClient, which shows and dismisses loadingDialog around page loads. The listener
 * and client reach webView and loadingDialog through package-visible fields.
 */
package com.android.motherlovestreet.cart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.PayAndBackActivity;
import com.android.motherlovestreet.listener.BaseActivity;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.LoadingDialog;

public class PayWebFragment extends Fragment {
	
	private Context context;
	private MainApplication application;

	BaseActivity activity = null;
	/**
	 * Created in initWebView, so it exists before PayWebViewClient uses it.
	 */
	LoadingDialog loadingDialog = null;
	WebView webView;
	private CommonUtils networkUtil = null;
	
	private String submitUrl;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		View view = inflater.inflate(R.layout.fra_web_pay, container, false);
		initWebView(view);
		Bundle args = this.getArguments();
		loadSubmitUrl(args);
		bindListeners();
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (PayAndBackActivity) activity;
	}
	
	private void initWebView(View view) {
		networkUtil = new CommonUtils(getActivity());
		loadingDialog = new LoadingDialog(getActivity());

		webView = (WebView)view.findViewById(R.id.webView);
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		//设置此属性，可任意比例缩放
		s.setUseWideViewPort(true);
		//双击缩放
		s.setSupportZoom(true);
		//缩放按钮
		s.setBuiltInZoomControls(false);
        s.setDomStorageEnabled(true);
        s.setPluginState(WebSettings.PluginState.ON);
		//自适应屏幕
		s.setLoadWithOverviewMode(true);
		s.setDefaultTextEncodingName("utf-8");

		// With a network the cache follows normal HTTP rules; offline, cached resources are used
		// even when expired, falling back to the network.
		if (networkUtil.isNetworkAvailable()) {
			s.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.requestFocus();
	}

	private void loadSubmitUrl(Bundle args) {
		// With no arguments, or a null or empty SubmitUrl, nothing is loaded.
		if (args != null) {
			submitUrl = args.getString("SubmitUrl");
			Log.e("SubmitUrl", submitUrl);
			if (submitUrl != null && !submitUrl.isEmpty()) {
				webView.loadUrl(submitUrl);
			}
		}
	}
	
	private void bindListeners() {
		webView.setOnKeyListener(new PayWebKeyListener(this));
		webView.setWebViewClient(new PayWebViewClient(this));
	}
		
}
