/*
 * Hosts the four-tab main screen and routes launch payloads to other screens. onCreate starts push
 * registration and builds the FragmentTabHost with home, mall, cart and account tabs. It then
 * registers a broadcast receiver and, for a user who is not logged in, reads a channel from
 * manifest metadata and asks the server for a redirect URL. Each launch intent, whether it arrives
 * in onCreate or onNewIntent, selects a tab from its setTabIndex extra and may carry a ContentJson
 * payload whose Action decides which screen opens. updateHotDot toggles the account tab's dot from
 * message counts held in three maps.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.CartFragment2;
import com.android.motherlovestreet.cart.HomeFragment;
import com.android.motherlovestreet.cart.MallFragment;
import com.android.motherlovestreet.cart.MyAccountFragment;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.config.AppConfig;
import com.android.motherlovestreet.util.NetworkUtils;
import com.android.motherlovestreet.util.UpdateChecker;
import com.android.motherlovestreet.util.UserSession;
import com.baidu.android.pushservice.PushManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseFragmentActivity{
	/**
	 * Set in onCreate and nulled in onDestroy; selectTab, updateHotDot and setHotDotVisible
	 * dereference it, so they rely on being called between those two calls.
	 */
	FragmentTabHost tabHost = null;
	private IntentFilter intentFilter = null;
	/**
	 * Armed by the first back press; while it is true, the next back press finishes all activities
	 * and exits the process.
	 */
	boolean backPressed = false;

	
	/**
	 * Opened again on every updateHotDot call; it holds the isSys, isLog and isDis flags.
	 */
	private SharedPreferences hotPrefs = null;
	
	/**
	 * Each of these three maps holds the latest MessageCount, Date and Content strings for one
	 * message category. parseMessageCounts fills them and updateHotDot reads them.
	 */
	private HashMap<String, String> systemMessages = new HashMap<String, String>();
	private HashMap<String, String> logisticsMessages = new HashMap<String, String>();
	private HashMap<String, String> discountMessages = new HashMap<String, String>();
	
	/**
	 * Sent as channelSrc by requestChannel; it stays empty if the metadata lookup in initChannel
	 * throws.
	 */
	private String channel = "";
	private Handler handler = new HomeHandler(this);
	
	private BroadcastReceiver connectivityReceiver = new HomeNetworkReceiver(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册 Push 服务
        PushManager.startWork(getApplicationContext(),
                0,
                AppConfig.getMetaValue(this, "api_key"));
        
        setContentView(R.layout.activity_home);
        
        tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // Tab fragments are placed into the realContent container; setup has to come before any
        // addTab call.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realContent);
        
        logScreenMetrics();
        // The order of these calls fixes tab positions 0 to 3. selectTab, the MallPage case (index
        // 1) and the dot lookup at child 3 depend on that order.
        addTab(R.drawable.mainpage_selector);
        addTab(R.drawable.mallpage_selector);
        addTab(R.drawable.shopcart_selector);
        addTab(R.drawable.myaccount_selector);
        
        // onDestroy unregisters this same receiver.
        registerReceivers();
        initChannel();
        checkUpdate();
        // Runs last, so the tabs already exist when the launch intent selects one.
        handleLaunchIntent();
        
    }
		
	private void checkUpdate(){
		// The update check runs only when a network is available and it is Wi-Fi; on mobile data
		// or offline it is skipped for this launch.
		if(NetworkUtils.isNetworkAvailable(this)){
			if (NetworkUtils.isWifiConnected(this)) {
				new UpdateChecker(this).checkUpdate();
			}
		}
	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
        	// handleLaunchIntent reads getIntent(), so without setIntent the old launch intent
        	// would be processed again.
        	setIntent(intent);
        	handleLaunchIntent();
        }
    }
    
    private void handleLaunchIntent(){
    	Intent intent = getIntent();
        String jsonStr = intent.getStringExtra("ContentJson");
    	// A missing setTabIndex extra defaults to 0, so a launch without it lands on the home tab.
    	int tabIndex = intent.getIntExtra("setTabIndex", 0);
		selectTab(tabIndex);
    	// The tab switch happens first, so any screen opened from the payload starts on top of the
    	// chosen tab.
    	if(!TextUtils.isEmpty(jsonStr)){
    		handleContentJson(jsonStr);
    	}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only non-back keys reach the base class; a back press is consumed here and the method
		// returns false.
		boolean result=false;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (backPressed) {
				app.finishAllActivities();
				System.exit(0);
			} else {
				backPressed = true;
				Toast.makeText(
						getApplicationContext(),
						this.getString(R.string.press_again_exit),
						Toast.LENGTH_SHORT).show();
				// Sends message 0 to the handler after 2000 ms. This class never clears
				// backPressed itself, so the exit window depends on what HomeHandler does with
				// that message.
				handler.sendEmptyMessageDelayed(0, 2000);
			}

			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}
    
    /**
     * Only logs the default display's width, height, density and dpi; nothing else reads these
     * values.
     */
    private void logScreenMetrics(){
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mWidthPixels = dm.widthPixels;
		int mHeightPixels = dm.heightPixels;
		float mDensity = dm.density;
        int mDensityDpi = dm.densityDpi;
        Log.i("test", "Resolution is " + mWidthPixels + " x " + mHeightPixels);
        Log.i("test", "DPI = " + mDensityDpi + ",Density= " + mDensity);
    }
    
    public void selectTab(int tabIndex){//tab 页的索引值，0~3
    	// Indexes outside 0 to 3 are ignored without notice, e.g. selectTab(4) or selectTab(-1)
    	// leaves the current tab unchanged.
    	int maxTabIndex = 4;
    	if(tabIndex>=0 && tabIndex < maxTabIndex){
    		tabHost.setCurrentTab(tabIndex);
    	}
    }
    
    private void registerReceivers(){
		intentFilter = new IntentFilter();
		// One receiver gets shutdown, connectivity changes and the custom "hot" action;
		// HomeNetworkReceiver handles all three.
		intentFilter.addAction(Intent.ACTION_SHUTDOWN);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("hot");
		registerReceiver(connectivityReceiver, intentFilter);
	}
    	
	/**
	 * resid sets the icon and also picks the tab: it is compared with the four selector drawables
	 * to choose the tag, label and fragment class. Any other value inflates a view but adds no
	 * tab.
	 */
	private void addTab(int resid){
		View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
		ImageView iv = (ImageView)view.findViewById(R.id.icon);
		TextView tv = (TextView)view.findViewById(R.id.text);
		if (0 != resid) {
			iv.setImageResource(resid);
		}
		//首页
		if(resid == R.drawable.mainpage_selector){
			// Tab tags are the index strings "0" to "3", matching the order in which onCreate adds
			// the tabs.
			TabHost.TabSpec spec = tabHost.newTabSpec("0")
					.setIndicator(view);
			tv.setText(this.getString(R.string.home));
			tabHost.addTab(spec, HomeFragment.class, null);
		}
		//商城
		else if(resid == R.drawable.mallpage_selector){
			TabHost.TabSpec spec = tabHost.newTabSpec("1")
					.setIndicator(view);
			tv.setText(this.getString(R.string.mall));
			tabHost.addTab(spec, MallFragment.class, null);
		}
		//购物车
		else if(resid == R.drawable.shopcart_selector){
			TabHost.TabSpec spec = tabHost.newTabSpec("2")
					.setIndicator(view);
			tv.setText(this.getString(R.string.shopping_cart));
			tabHost.addTab(spec, CartFragment2.class, null);
		}
		//我的
		else if(resid == R.drawable.myaccount_selector){
			TabHost.TabSpec spec = tabHost.newTabSpec("3")
					.setIndicator(view);
			tv.setText(this.getString(R.string.my));
			tabHost.addTab(spec, MyAccountFragment.class, null);
		}
	}
		
	@Override
	protected void onDestroy() {
		Log.i("HomeActivity", "----HomeActivity onDestroy()----");

		// The receiver is unregistered before tabHost is nulled and the base class is torn down.
		unregisterReceiver(connectivityReceiver);
		tabHost = null;
		super.onDestroy();
	}
	
	/**
	 * A category counts as empty when its MessageCount is missing, empty or exactly "0", and the
	 * dot shows if any category is non-empty. For example, counts of "0", missing and "2" give
	 * isSys true, isLog true and isDis false, so the dot is shown. The three flags are committed
	 * synchronously before the view changes.
	 */
	public void updateHotDot(){
		boolean result;
		boolean isSys;
		boolean isLog;
		boolean isDis;
		hotPrefs = getSharedPreferences("hot", MODE_PRIVATE);
		SharedPreferences.Editor editor = hotPrefs.edit();
		isSys = TextUtils.isEmpty(systemMessages.get("MessageCount")) || "0".equals(systemMessages.get("MessageCount"));
		isLog = TextUtils.isEmpty(logisticsMessages.get("MessageCount")) || "0".equals(logisticsMessages.get("MessageCount"));
		isDis = TextUtils.isEmpty(discountMessages.get("MessageCount")) || "0".equals(discountMessages.get("MessageCount"));
		result = !isSys || !isLog || !isDis;
		editor.putBoolean("isSys", isSys);
		editor.putBoolean("isLog", isLog);
		editor.putBoolean("isDis", isDis);
		editor.commit();
		
		
		// Child 3 of the tab widget is the account tab's custom_tab view, and its hot view is the
		// dot.
		RelativeLayout amountbg = (RelativeLayout) tabHost.getTabWidget().getChildAt(3);
		ImageView point = (ImageView) amountbg.findViewById(R.id.hot);
		if(result){
			point.setVisibility(View.VISIBLE);
		}else{
			point.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets the same dot directly, without touching the message maps or the stored flags.
	 */
	public void setHotDotVisible(boolean isVisible){
		RelativeLayout amountbg = (RelativeLayout) tabHost.getTabWidget().getChildAt(3);
		ImageView point = (ImageView) amountbg.findViewById(R.id.hot);
		if(isVisible){
			point.setVisibility(View.VISIBLE);
		}else{
			point.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Dispatches on the Action field, ignoring case; an unknown or missing Action does nothing.
	 * optString turns missing fields into empty strings, so only malformed JSON reaches the catch,
	 * which just logs.
	 */
	private void handleContentJson(String jsonStr){
		if(!TextUtils.isEmpty(jsonStr)){
			Intent intent = new Intent();
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				if(jsonObj!=null){
					String action = jsonObj.optString("Action");
					if("MallPage".equalsIgnoreCase(action)){
						selectTab(1);//切换到商城
					}else if("ActivityPage".equalsIgnoreCase(action)){
						String link = jsonObj.optString("Link");
						String title = jsonObj.optString("Title");
						String PageKind = jsonObj.optString("PageKind");
						intent.putExtra("link", link);
						intent.putExtra("title", title);
						intent.putExtra("PageKind", PageKind);
						intent.setClass(this, NativeWebPage.class);
						startActivity(intent);
					}else if("ProductDetailsPage".equalsIgnoreCase(action)){
						// Key casing differs per action: this branch reads lowercase goodsId and
						// activityId, while TrackListPage reads ActivityId.
						String goodsId = jsonObj.optString("goodsId");
						String activityId = jsonObj.optString("activityId");
						Intent intent2 = new Intent();
						intent2.putExtra("GoodsId", goodsId);
						intent2.putExtra("ActivityId", activityId);
						intent2.setClass(this, GoodsDetailActivityAgain.class);
						startActivity(intent2);
					}else if("TrackListPage".equalsIgnoreCase(action)){
						String activityId = jsonObj.optString("ActivityId");
						String sortBy = jsonObj.optString("SortBy");
						String attachGoodsId = jsonObj.optString("AttachGoodsId");
						String title = jsonObj.optString("Title");
						intent.putExtra("ActivityId", activityId);
						intent.putExtra("SortBy", sortBy);
						intent.putExtra("AttachGoodsId", attachGoodsId);
						intent.putExtra("Title", title);
						intent.setClass(this, OneCategoryGoodsList2.class);
						startActivity(intent);
					}else if("MyNewsPage".equalsIgnoreCase(action)){//消息中心
						UserSession manager = new UserSession(this);
						// Logged-in users go straight to the messages screen; other users are
						// handed to the login flow instead.
						if(manager.isLoggedIn()){
							intent.setClass(this, MyMessage.class);
							startActivity(intent);
						}else{
							manager.startLogin();
						}
					}else if("MyCouponsPage".equalsIgnoreCase(action)){//我的优惠券
						UserSession manager = new UserSession(this);
						if(manager.isLoggedIn()){
							intent.setClass(this, MyCouponActivity.class);
							startActivity(intent);
						}else{
							manager.startLogin();
						}
					}else if("RemoteLogin".equalsIgnoreCase(action)){
						UserSession loginManager = new UserSession(this);
						// The whole RemoteLogin action is delegated to UserSession.
						loginManager.handleRemoteLogin();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d("mmmm", "JSONException");
			}
		}
	}

	/**
	 * Only a ResultCode of 0 updates the maps. getJSONObject and getString throw on a missing key,
	 * so a category lacking MessageCount, Date or Content stops the parse in the catch. Categories
	 * after it keep their old values. The parsed values end up in the three maps that updateHotDot
	 * reads.
	 */
	private  ArrayList<HashMap<String,String>> parseMessageCounts(String jsonStr) {
		ArrayList<HashMap<String,String>> messageCountList = new ArrayList<HashMap<String,String>>();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			if(jsonObj!=null){
				int resultCode = jsonObj.getInt("ResultCode");
			    if (resultCode == 0) {
			    	JSONObject tempInfo = jsonObj.getJSONObject("SystemMessage");
			    	if(tempInfo!=null){
			    		systemMessages.put("MessageCount", tempInfo.getString("MessageCount"));
			    		systemMessages.put("Date", tempInfo.getString("Date"));
			    		systemMessages.put("Content", tempInfo.getString("Content"));
			    	}
			    	tempInfo = jsonObj.getJSONObject("LogisticsMessage");
			    	if(tempInfo!=null){
			    		logisticsMessages.put("MessageCount", tempInfo.getString("MessageCount"));
			    		logisticsMessages.put("Date", tempInfo.getString("Date"));
			    		logisticsMessages.put("Content", tempInfo.getString("Content"));
			    	}
			    	tempInfo = jsonObj.getJSONObject("DiscountMessage");
			    	if(tempInfo!=null){
			    		discountMessages.put("MessageCount", tempInfo.getString("MessageCount"));
			    		discountMessages.put("Date", tempInfo.getString("Date"));
			    		discountMessages.put("Content", tempInfo.getString("Content"));
			    	}
			    	
			    }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  messageCountList;
	}	
	
	
	/**
	 * 初始化渠道
	 */
	private void initChannel() {
		UserSession manager = new UserSession(HomeActivity.this);
		// The channel lookup and the redirect request happen only for a user who is not logged in.
		if (!manager.isLoggedIn()) {//判断是否登录
			try {
				ApplicationInfo appInfo = getPackageManager()
						.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				channel = appInfo.metaData.getString("UMENG_CHANNEL");
				Log.i("lbc", "-------" + channel);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// Runs even when the metadata lookup threw, in which case channel keeps its earlier
			// value.
			requestChannel();
		}
	}
	
	/**
	 * 请求渠道地址
	 */
	private void requestChannel() {
		RequestParams params = new RequestParams().put("channelSrc", channel);
		HttpClient.request(ApiUrls.CHANNEL_REDIRECT, this, params, new HomeDataCallback(this));
	}
	
	/**
	 * 打开渠道地址
	 */
	final void openRedirectUrl(String jsonStr) {
		// Opens the redirect in NativeWebPage, titled with the app name, only when ResultCode is 0
		// and RedirectUrl is non-empty. A missing ResultCode or RedirectUrl throws JSONException,
		// which is only logged.
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			if (jsonObj != null) {
				int resultCode = jsonObj.getInt("ResultCode");
				if (resultCode == 0) {
					String redirectUrl = jsonObj.getString("RedirectUrl");
					if(!TextUtils.isEmpty(redirectUrl)){
						String title = this.getResources().getString(R.string.app_name);
						Intent intent = new Intent();
						intent.putExtra("link", redirectUrl);
						try {
							// The app name goes through UTF-8 URL decoding before it is used as
							// the title; Java always supports UTF-8, so this catch is not expected
							// to run.
							intent.putExtra("title", URLDecoder.decode(title, "utf-8"));
							intent.setClass(this, NativeWebPage.class);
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
	

}
