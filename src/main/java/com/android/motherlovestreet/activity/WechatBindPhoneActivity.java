/*
 * Binds a phone number and password to an account identified by the Openid and Key extras passed
 * in by the caller. It registers itself in the application's activity list, fills in the preset
 * phone and keeps taps from focusing that field, and sends the bind request from bindPhone with
 * BindPhoneResponseHandler. parseResponse turns a reply into a map of code and message. Any
 * logged-in session is cleared on back press, when the key or openid is missing, and on destroy
 * unless bindSubmitted is set.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.ClearEditText;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatBindPhoneActivity extends BaseTitleActivity {
	ClearEditText phoneInput = null;
	ClearEditText passwordInput = null;
	private TextView bindActionButton;

	private String openId = "";
	private String presetPhone = "";
	String key = null;
	String privateKey = null;
	String userName = null;

	/**
	 * Created in initViews; onDestroy and onBackPressed use it, so both assume initViews has run.
	 */
	UserSession bindHelper;

	/**
	 * While false, onDestroy clears any logged-in session.
	 */
	boolean bindSubmitted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_bindphone);
		this.registerActivity();
		Intent intent = this.getIntent();
		this.openId = intent.getStringExtra("Openid");
		this.presetPhone = intent.getStringExtra("Phone");
		this.key = intent.getStringExtra("Key");
		this.userName = intent.getStringExtra("UserName");
		this.privateKey = intent.getStringExtra("Privatekey");
		this.initViews();
		this.setListeners();
	}

	private void registerActivity() {
		this.app = (MainApplication) getApplication();
		this.app.pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if(this.bindHelper.isLoggedIn() && !this.bindSubmitted){
			this.bindHelper.clearSession();
		}
		app.removeActivity(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		this.bindHelper = new UserSession(this);
		this.setTitleAndReturn(R.string.bind_phone, new BindBackClickListener(this));
		phoneInput = (ClearEditText) findViewById(R.id.login_user);
		passwordInput = (ClearEditText) findViewById(R.id.login_passwd);
		this.bindActionButton = (TextView) findViewById(R.id.login_action);
		
		phoneInput.setEditTextBackGround(R.color.white);
		phoneInput.setClearImageDrawableId(R.mipmap.delete_btn);
		phoneInput.setTextHint(getString(R.string.input_phone));
		phoneInput.setEditTextPadding(30, 20, 20, 20);
		if (!TextUtils.isEmpty(this.presetPhone)) {
			phoneInput.setEditText(this.presetPhone);
		}
		// Turning off focus in touch mode stops taps from focusing the phone field for editing.
		phoneInput.setFocusableInTouchMode(false);

		passwordInput.setEditTextBackGround(android.R.color.transparent);
		passwordInput.setClearImageDrawableId(R.mipmap.delete_btn);
		passwordInput.setTextHint(getString(R.string.input_password_6_16));
		passwordInput.setEditTextPadding(30, 20, 20, 20);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	private void setListeners() {
		this.bindActionButton.setOnClickListener(new BindSubmitClickListener(this));
	
	}

	public Boolean isValidPhone(String p) {
		// Accepts 11 digits starting with 1 and an allowed second digit; for example, 13812345678
		// matches, while 12345678901 fails because 2 fits no branch.
		String check = "^((1[34578][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(p);
		return matcher.matches();
	}

	public boolean isBlank(String str) {
		int strLen;
		// Returns true for null, for empty input, or for any string holding at least one
		// whitespace character anywhere; for example, "ab c" gives true, not only all-blank input.
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (Character.isWhitespace(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onBackPressed(){
		// The base handling runs first, so the screen is already finishing when the session is
		// cleared.
		super.onBackPressed();
		if(this.bindHelper.isLoggedIn()){
			this.bindHelper.clearSession();
		}
	}

	void bindPhone(String phone, String password) {
		// The loading dialog is shown before the check below, so the early exit must dismiss it.
		loadingDialog.show("绑定中...");
		// Without a key or openid the bind cannot go ahead: the session is cleared and the screen
		// closes.
		if (TextUtils.isEmpty(this.key) || TextUtils.isEmpty(this.openId)) {
			loadingDialog.dismiss();
			Toast.makeText(this, "绑定失败，请重新绑定!", Toast.LENGTH_SHORT).show();
			this.bindHelper.clearSession();
			this.finish();
			return;
		}
		// The password goes to the server under userPassword, together with Key, Phone and Openid.
		RequestParams params = new RequestParams().add("Key", key).add("Phone", phone)
				.add("userPassword", password).add("Openid", this.openId);
		HttpClient.request(ApiUrls.BIND_PHONE_URL, this, params, new BindPhoneResponseHandler(this));
	}

	
	final void showBindFailToast() {
		Toast toast = Toast.makeText(this, R.string.bind_phone_fail,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	final HashMap<String, String> parseResponse(String jsonString)
			throws JSONException {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		JSONObject result = null;

		// 去掉开头的BOM
		if (jsonString != null && jsonString.startsWith("\uFEFF")) {
			jsonString = jsonString.substring(1);
		}

		// Null or empty input returns an empty map.
		if (!TextUtils.isEmpty(jsonString)) {
			result = new JSONObject(jsonString);
			if (result != null) {
				// 取出返回码
				int resultCode = result.optInt("ResultCode", 1);
				if (1 == resultCode) {
					String errString = result.getString("ErrMsg");
					resultMap.put("ErrMsg", "" + errString);
				}
				resultMap.put("ResultCode", "" + resultCode);
			}
		}

		return resultMap;
	}
	
}
