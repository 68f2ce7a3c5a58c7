/*
 * Runs the settings screen. onCreate calls initViews, which builds the address choices, fills the
 * version and logout rows and registers the login/logout receiver, then bindListeners, which
 * attaches click handlers and starts a version check. Other methods measure and delete the cache
 * folder, read the installed version, and turn a version-check reply into a map. When
 * onFilterSelected receives a chosen address, it saves the matching server address in SessionStore
 * and ends any logged-in session. The receiver registered in initViews is the one onDestroy
 * unregisters, so the two calls must stay paired.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.FilterDialogFragment;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.config.AppConfig;
import com.android.motherlovestreet.model.ChoiceData;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.FileUtils;
import com.android.motherlovestreet.util.SessionStore;
import com.android.motherlovestreet.util.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件设置
 * 
 */
public class SettingsActivity extends BaseTitleActivity implements FilterDialogFragment.FilterSelectListener {

	private TextView clearCacheView;
	TextView versionView;
	private TextView versionTextView;
	private TextView aboutView;
	private RelativeLayout updateVersionLayout;

	ToggleButton toggleSwitch;

	UserSession loginManager = null;
	LinearLayout logoutView = null;
	
	/**
	 * The position of a name in this array is the index onFilterSelected uses in
	 * AppConfig.serverUrls.
	 */
	private String[] addressNames = null;
	ArrayList<com.android.motherlovestreet.model.ChoiceData.AddressItem> addressList;

	/**
	 * Created with the field, so the instance registered in initViews is the same one unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver logoutReceiver = new LoginStatusReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_settings);

		initViews();
		bindListeners();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerLogoutReceiver at the end of initViews; Android throws if a receiver
		// that was never registered is unregistered.
		unregisterReceiver(logoutReceiver);
	}

	private void registerLogoutReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Both logout and login success are delivered to LoginStatusReceiver while this screen
		// exists.
		intentFilter.addAction("com.android.motherlovestreet.logout.success");
		intentFilter.addAction("com.android.motherlovestreet.login.success");
		registerReceiver(logoutReceiver, intentFilter);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		addressNames = getResources().getStringArray(R.array.address_change_text);
		addressList = new ArrayList<ChoiceData.AddressItem>();
		for (String name : addressNames) {
			ChoiceData.AddressItem dataChoice = new ChoiceData.AddressItem();
			dataChoice.name = name;
			addressList.add(dataChoice);
		}
		setTitleWithRightTextFinish(R.string.settings, R.string.change_address, new ChangeAddressClickListener(this));
		// The change-address title button is created by the title setup and then hidden at once.
		rightTextButton.setVisibility(View.GONE);
		clearCacheView = (TextView) findViewById(R.id.clear_cache);
		updateVersionLayout = (RelativeLayout) findViewById(R.id.update_version);
		versionTextView = (TextView) findViewById(R.id.version_text);
		versionView = (TextView) findViewById(R.id.version);
		aboutView = (TextView) findViewById(R.id.about);
		
		toggleSwitch = (ToggleButton) findViewById(R.id.toggleButton);
		logoutView = (LinearLayout)findViewById(R.id.to_logout);

		loginManager = new UserSession(this);
		// The logout row's visibility reflects the login state only at creation time.
		if (loginManager.isLoggedIn()) {
			logoutView.setVisibility(View.VISIBLE);
		} else {
			logoutView.setVisibility(View.GONE);
		}

		logoutView.setOnClickListener(new LogoutClickListener(this));

		String versionName = getVersionName();
		// getVersionName returns null when the package lookup fails, so the row is hidden instead
		// of showing empty text.
		if (!TextUtils.isEmpty(versionName)) {
			versionView.setText(versionName);
		} else {
			versionView.setVisibility(View.GONE);
		}

		registerLogoutReceiver();
	}

	public void bindListeners() {
		clearCacheView.setOnClickListener(new SettingsBackClickListener(this));
		updateVersionLayout.setOnClickListener(new CacheClearClickListener(this));
		aboutView.setOnClickListener(new AboutUsClickListener(this));
		toggleSwitch.setOnCheckedChangeListener(new NoDisturbCheckedListener(this));
		
		// Passes false as showMsg for the check made when the screen opens.
		checkVersion(false);
	}

	void checkVersion(boolean showMsg) {
		RequestParams param = new RequestParams();
		// showMsg is passed unchanged to VersionCheckHandler, which receives the reply to this
		// parameterless GET.
		HttpClient.get(ApiUrls.versionCheckUrl, SettingsActivity.this, param, new VersionCheckHandler(this, showMsg));
	}

	/**
	 * Returns ResultCode as a string, plus VersionName, VersionCode, VersionExplain and VersionUrl
	 * when it is 0, or ErrMsg otherwise. For example, {"ResultCode":3,"ErrMsg":"busy"} gives
	 * {ResultCode="3", ErrMsg="busy"}. If the text is not JSON or a key is missing, the exception
	 * is printed and the entries put so far are returned, possibly none.
	 */
	HashMap<String, String> parseVersionInfo(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonData;
		try {
			jsonData = new JSONObject(json);
			if (jsonData != null) {
				int resultCode = jsonData.getInt("ResultCode");
				map.put("ResultCode", "" + resultCode);
				if (resultCode == 0) {
					String versionName = jsonData.getString("VersionName");
					String versionCode = jsonData.getString("VersionCode");
					String versionExplain = jsonData
							.getString("VersionExplain");
					String versionUrl = jsonData.getString("VersionUrl");

					map.put("VersionName", versionName);
					map.put("VersionCode", versionCode);
					map.put("VersionExplain", versionExplain);
					map.put("VersionUrl", versionUrl);
				} else {
					String errMsg = jsonData.getString("ErrMsg");
					map.put("ErrMsg", errMsg);
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Returns 0 when the package cannot be found.
	 */
	final int getVersionCode() {
	    PackageManager pm = getPackageManager();
	    PackageInfo pi;
	    int versionCode = 0;
	    try {
	        pi = pm.getPackageInfo(getPackageName(), 0);
	        versionCode = pi.versionCode;
	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionCode;
	}
	
	private String getVersionName() {
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		String versionName = null;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * If external storage is mounted, this measures <external
	 * storage>/Android/data/<package>/cache; otherwise it measures the internal cache directory.
	 * Any error leaves the result at 0.
	 */
	public float getCacheSize() {
		float cacheSize = 0;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String cacheDir = Environment.getExternalStorageDirectory().getPath()
					+ "/Android/data/" + this.getPackageName() + "/cache";
			File file = new File(cacheDir);
			try {
				cacheSize = FileUtils.getFolderSize(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String path = this.getCacheDir().getPath();
			File file = new File(path);
			try {
				cacheSize = FileUtils.getFolderSize(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cacheSize;
	}

	/**
	 * Picks the folder the same way as getCacheSize. It returns true and shows the toast only if
	 * that folder exists. A missing folder returns false silently, and the internal cache is left
	 * alone while external storage is mounted.
	 */
	public boolean clearCache() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String cacheDir = Environment.getExternalStorageDirectory().getPath()
					+ "/Android/data/" + this.getPackageName() + "/cache";
			File file = new File(cacheDir);
			if (file.exists()) {
				FileUtils.deleteFolder(file);
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.clear_cache_success),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return true;
			}
		} else {
			String path = this.getCacheDir().getPath();
			File file = new File(path);
			if (file.exists()) {
				FileUtils.deleteFolder(file);
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.clear_cache_success),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onFilterSelected(ChoiceData.AddressItem filterItem, String dataType,
			String remark) {
		// Index i of the matching name selects the URL in AppConfig.serverUrls, so that array
		// needs at least as many entries as address_change_text. A name with no match changes
		// nothing.
		for (int i = 0; i < addressNames.length; i++) {
			if (filterItem.name.equals(addressNames[i])) {
				SessionStore session = new SessionStore(SettingsActivity.this);
				Map<String,String> map = new HashMap<String,String>();
				// This is the key UsableCouponActivity reads when it builds its web link.
				map.put("changeAddress", AppConfig.serverUrls[i]);
				session.save(map);
				
				UserSession loginSession = new UserSession(SettingsActivity.this);
				// A logged-in session is logged out once the server address changes.
				if (loginSession.isLoggedIn()) {
					loginSession.logout();
				}
				break;
			}
		}
	}

}
