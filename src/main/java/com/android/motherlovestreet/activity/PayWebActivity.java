/*
 * Loads a payment page into a WebView from the "SubmitUrl" intent extra, under a title bar whose
 * only active control is the back button. onCreate registers the page with the application and
 * configures the WebView: JavaScript on, zoom allowed without on-screen controls, and a cache mode
 * picked by network availability. It then loads the URL. Only after that call does it attach
 * WebKeyListener and PayWebViewClient, both given this activity.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.AlertHelper;
import com.android.motherlovestreet.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 网页支付页
 * 
 */
public class PayWebActivity extends Activity implements View.OnClickListener {

	// 记录上下文对象
	private Context context;
	// 顶层对象
	private MainApplication mainApp;
	// 标题
	private TextView titleText = null;
	// 右侧按扭
	private Button rightButton = null;
	// 返回按钮
	private ImageButton returnButton = null;
	//网页引用
	WebView webView;

	/** 加载动画 */
	LoadingDialog dialogHelper = null;
	// alert提示
	private AlertHelper networkHelper = null;
	//要加载的路径
	private String submitUrl;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_pay_web);
		// 加载完View后，加载各个控件
		initContext();
		initViews();// 初始化界面控件
		bindListeners();// 给控件绑定时间处理函数
		// loadUrl is issued here, before bindWebListeners sets the WebViewClient and key listener.
		loadSubmitUrl();//装入提交地址
		initExtra();//初始化额外
		bindWebListeners();//绑定Web监听器
	}

	/**
	 * 初始化上下文对象
	 */
	private void initContext() {
		// 把当前Activity对象的上下文传过来
		context = this;
		networkHelper = new AlertHelper(context);

		// 初始化全局对象
		mainApp = (MainApplication) this.getApplication();
		// Paired with removeActivity in onDestroy.
		mainApp.pushActivity(this);
	}

	/**
	 * 初始化页面所有控件
	 */
	private void initViews() {
		// 标题
		titleText = (TextView) this.findViewById(R.id.alter_title);
		titleText.setText("网页支付");
		// 右侧按扭
		rightButton = (Button) this.findViewById(R.id.button_right);
		rightButton.setVisibility(View.GONE);
		// 返回按钮
		returnButton = (ImageButton) this.findViewById(R.id.button_return);
		//动画
		dialogHelper = new LoadingDialog(context);
		//获得Web
		webView = (WebView) findViewById(R.id.webView);
		//设置一堆设置
		webView.getSettings().setJavaScriptEnabled(true);// 可用JS
		webView.getSettings().setSupportZoom(true); // 设置可以支持缩放
		webView.getSettings().setBuiltInZoomControls(false);// 不显示缩放工具
		// Starts the page zoomed out to fit the screen width.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		//设置使用缓存
		if (networkHelper.isNetworkAvailable()) {
			webView.getSettings()
					.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.requestFocus();
	}

	/**
	 * 给控件绑定时间处理函数
	 */
	private void bindListeners() {
		// rightButton is hidden in initViews, and onClick handles only the return button.
		rightButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}
	/**
	 * 初始化额外
	 */
	private void initExtra(){
		
	}

	/**
	 * 装提交Url
	 */
	private void loadSubmitUrl(){
		Intent intent = getIntent();
		if (intent != null) {
			submitUrl = intent.getStringExtra("SubmitUrl");
			// A missing or empty extra leaves the WebView blank, since no other path loads a URL.
			if (submitUrl == null || submitUrl.isEmpty())
				return;
			webView.loadUrl(submitUrl);
		}
	}
	/**
	 * 绑定Web监听器
	 */
	private void bindWebListeners(){
		// 监听键盘事件
		webView.setOnKeyListener(new WebKeyListener(this));

		// 用于拦截页面中的所有事件
		webView.setWebViewClient(new PayWebViewClient(this));
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_return:// 返回按扭
			this.finish();
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainApp.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
