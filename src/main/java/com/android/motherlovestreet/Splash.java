/*
 * Splash screen that decides between showing the guide and jumping to home. It compares the
 * version code stored under "isFirst" with the installed one. On a mismatch it fills a
 * GestureViewFlipper with guide images and attaches listeners that toggle the skip button and the
 * slide animation. On a match it posts a delayed jump to home through its handler. It also
 * initialises analytics and registers a custom Baidu push notification style.
 */
package com.android.motherlovestreet;

import android.app.Activity;
import android.app.Notification;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.customview.GestureViewFlipper;
import com.android.motherlovestreet.util.SessionStore;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 程序引导页面
 */
public class Splash extends Activity {
	/** 控件布局 */
	// 根布局
	private RelativeLayout rootLayout = null;
	// 引导布局
	private LinearLayout guideLayout = null;
	// 引导布局
	GestureViewFlipper flipper = null;
	// 跳转主页控件
	ImageButton jumpButton = null;
	// 滑动进入主页
	ImageView slideHint = null;
	/**
	 * Text shown with the slide hint on the last guide page. It is package-visible so
	 * SplashFlipperListener can toggle it.
	 */
	TextView slideText = null;
	// 滑动动画
	AnimationDrawable slideAnimation = null;
	// 存储
	SessionStore prefs = null;

	// 引导页面图片
	private int[] pageResources = { 
			R.mipmap.welcome_page1, 
			R.mipmap.welcome_page2, 
			R.mipmap.welcome_page3, 
			R.mipmap.welcome_page4 };

	/** 消息处理 */
	private Handler handler = new SplashHandler(this);

	/** ------------------ Start lifecycle methods ------------------ */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局
		this.setContentView(R.layout.lay_splash);

		// 初始化页面控件
		initViews();

		// 引导页面设置
		setupGuide();

		// Push registration runs on every launch, whether or not the guide is shown.
		registerPush();
	}

	// 初始化页面控件
	private void initViews() {
		this.rootLayout = (RelativeLayout) findViewById(R.id.root_content);
		this.guideLayout = (LinearLayout) findViewById(R.id.show_app_guide);
		this.flipper = (GestureViewFlipper) findViewById(R.id.gestureViewFlipper);
		this.jumpButton = (ImageButton) findViewById(R.id.jump_to_home);
		this.slideHint = (ImageView) findViewById(R.id.l_slide_to_enter);
		this.slideText = (TextView) findViewById(R.id.l_slide_to_enter_text);

		// 存储工具
		prefs = new SessionStore(this);
		
		//umeng
		MobclickAgent.updateOnlineConfig(this);
		// Turns on encrypted sending for Umeng analytics.
		AnalyticsConfig.enableEncrypt(true);
	}

	private void setupGuide() {
		// 版本号记录
		String guideVersionRecord = prefs.getValue("isFirst");

		// The guide shows when no record exists or the record differs. For example, a stored "14"
		// with installed versionCode 15 shows the guide, while "15" skips it.
		if (TextUtils.isEmpty(guideVersionRecord)
				|| !((getVersionCode() + "").equals(guideVersionRecord))) {
			// 目前版本与上次记录不同，需要显示引导页面，根布局透明
			this.guideLayout.setVisibility(View.VISIBLE);
			this.jumpButton.setVisibility(View.VISIBLE);

			// 添加引导页面
			addGuidePages();
			// 设置背景半透明
			rootLayout.setBackgroundColor(Color.argb(0x33, 0xFF, 0xFF, 0xFF));
			// 滚动时回调
			flipper.setOnFlipperChangedListener(new SplashFlipperListener(this));
			// 翻页到底部时回调
			flipper.setOnLastPageChangedListener(new GuideLastPageListener(this));
			// 点击时间触发-跳转按钮点击时
			jumpButton.setOnClickListener(new JumpClickListener(this));

		} else {
			// 版本号相同，不需要显示，直接处理跳转
			this.handler.postDelayed(new HomeJumpTask(this), 1000);
		}
	}

	// 获取当前应用版本号
	final int getVersionCode() {
		PackageManager manager = this.getPackageManager();
		// Stays 0 if the package lookup fails. A stored "0" then only matches a later launch that
		// also fails.
		int code = 0;
		try {
			code = manager.getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	// 添加引导页面
	private void addGuidePages() {
		int resId = 0;
		for (int i = 0; i < pageResources.length; i++) {
			resId = pageResources[i];

			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			ImageView iv = new ImageView(this);
			// Each page fills the flipper and is stretched to fit with FIT_XY, so image aspect
			// ratio is not preserved. Pages are added in array order.
			iv.setImageResource(resId);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(fl);
			flipper.addView(iv, fl);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void registerPush() {
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();

		// 设置自定义通知栏样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier("notification_custom_builder", // 自定义notification的layout
						"layout",
						pkgName),
				resource.getIdentifier("notification_icon", // 自定义notification中小图标的id
						"id",
						pkgName), resource.getIdentifier("notification_title", // 自定义notification中标题的id
						"id",
						pkgName), resource.getIdentifier("notification_text", // 自定义notification中文本的id
						"id",
						pkgName));
		// Notifications cancel themselves when tapped, and they vibrate and play the default
		// sound.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName)// 自定义notification中图标，必须跟layout中图标大小一致
				);
		// 推送高级设置，通知栏样式设置为下面的ID
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// 停止滑动动画
		if (this.slideAnimation != null) {
			// Stops the slide animation, which is only non-null if the last guide page was shown.
			this.slideAnimation.stop();
		}
		super.onDestroy();
	}
}
