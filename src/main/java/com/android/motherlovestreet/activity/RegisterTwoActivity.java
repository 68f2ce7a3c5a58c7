/*
 * Second registration step: it receives the account, registration type and session id from the
 * starting intent, then collects a nickname and a password and sends them to the registration
 * endpoint. validateInputs checks the nickname and password formats, showing a centred toast and
 * moving focus to the first bad field. initViews also reads the UMENG_CHANNEL meta-data into
 * channelId, which goes out with the request. submitRegistration adds values from SessionStore to
 * the request. parseKeysResponse saves the returned Key and PrivateKey in the "MotherLoveStreet"
 * preferences.
 */
package com.android.motherlovestreet.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.ClearEditText;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.SessionStore;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 * 
 */
public class RegisterTwoActivity extends BaseTitleActivity {
	ClearEditText nickNameInput;
	ClearEditText passwordInput;
	private ClearEditText passwordAgainInput;
	private String registeAccount;

	private TextView confirmButton;
	private SharedPreferences prefs = null;
	private Resources resources = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_register_two);
		// getExtras returns null when the intent carries no extras, so this screen has to be
		// started with registeAccount, type and SessionId set.
		registeAccount = this.getIntent().getExtras().getString("registeAccount");
		registeType = this.getIntent().getExtras().getString("type");
		sessionId = this.getIntent().getExtras().getString("SessionId");
		initViews();
		initListeners();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.registe);
		nickNameInput = (ClearEditText) findViewById(R.id.nick_name);
		passwordInput = (ClearEditText) findViewById(R.id.account_passwd);
		passwordAgainInput = (ClearEditText) findViewById(R.id.account_passwd_again);
		confirmButton = (TextView) findViewById(R.id.confirm);
		prefs = getSharedPreferences("MotherLoveStreet", Context.MODE_PRIVATE);
		resources = getResources();
		nickNameInput.setEditTextBackGround(R.color.white);
		nickNameInput.setClearImageDrawableId(R.mipmap.delete_btn);
		nickNameInput.setTextHint(getResources().getString(
				R.string.username_text));
		nickNameInput.setEditTextPadding(30, 20, 20, 20);
		passwordInput.setEditTextBackGround(android.R.color.transparent);
		passwordInput.setClearImageDrawableId(R.mipmap.delete_btn);
		passwordInput.setTextHint(getResources().getString(
				R.string.password_hint_text));
		passwordInput.setEditTextPadding(30, 20, 20, 20);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// If the lookup throws, channelId stays null and submitRegistration then sends the
			// text "null" as channelSrc, because "" + null gives that string.
			channelId = appInfo.metaData.getString("UMENG_CHANNEL");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initListeners() {
		// The listener is built with this activity so it can call back into its methods.
		confirmButton.setOnClickListener(new RegisterSubmitClickListener(this));
	}

	/**
	 * 检查用户输入的登陆信息是否合法合法则返回true, 否则返回false
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	boolean validateInputs(String username, String password) {
		// Checks run in order, and only the first failure is reported. Username: non-empty, then
		// isValidUsername. Password: non-empty, then no whitespace, then 6 to 16 characters. For
		// example, "abc 1234" fails the whitespace check, and "abc12" fails the length check with
		// 5 characters.
		boolean valid = false;

		// 检查username用户名是否合法
		if (TextUtils.isEmpty(username)) {

			Toast toast = Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			nickNameInput.requestFocus();
		} else if (!isValidUsername(username)) {

			Toast toast = Toast.makeText(this, "用户名格式不正确",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			nickNameInput.requestFocus();
		} else if (TextUtils.isEmpty(password)) {

			Toast toast = Toast.makeText(this, R.string.pwd_empty_edit,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			passwordInput.requestFocus();
		} else if (isBlank(password)) {

			Toast toast = Toast.makeText(this, R.string.pwd_blank_wrong,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			passwordInput.requestFocus();
		} else if (password.length() > 16 || password.length() < 6) {
			Toast toast = Toast
					.makeText(this, R.string.pwd_format_wrong, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			passwordInput.requestFocus();
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * 检查s是否为空或含有空白字符
	 * 
	 * @param s
	 * @return
	 */
	public boolean isBlank(String s) {
		// Any whitespace character makes the result true. For example, "ab cd" returns true at
		// index 2 and "abcd" returns false.
		if ((s == null) || (s.length() == 0)) {
			return true;
		}

		int len = s.length();
		for (int i = 0; i < len; i++) {
			if (Character.isWhitespace(s.charAt(i))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 检查username是否符合要求
	 * 
	 * @param username
	 * @return 合格则返回true, 否则返回false;
	 */
	private boolean isValidUsername(String username) {
		Pattern pattern = Pattern
				.compile("^(?!_)(?!(^[0-9]+$))(?!.*?_$)[a-zA-Z0-9_(\u4e00-\u9fa5_a-zA-Z0-9)]{2,20}$");
		Matcher matcher = pattern.matcher(username);
		return matcher.matches();
	}

	private String sessionId;
	private String registeType;
	private String channelId = null;

	/**
	 * Shows the loading dialog, then sends the account, nickname, password, type and SessionId
	 * from the intent. It also sends three SessionStore values and the channel id, each turned
	 * into a string with "" +. The reply goes to RegisterResultHandler.
	 */
	final void submitRegistration() {
		loadingDialog.show("提交中...");
		SessionStore mSessionStore = new SessionStore(this);
		HttpClient
				.request(ApiUrls.REGISTER_URL, this,
						new RequestParams()
								.put("tel", registeAccount)
								.put("userName", nickNameInput.getEditText())
								.put("userPassword", passwordInput.getEditText())
								.put("type", registeType)
								.put("SessionId", sessionId)
								.put("UserId", "" + mSessionStore.get("userId"))
								.put("Push_type", "" + mSessionStore.get("push_type"))
								.put("Push_channelId", "" + mSessionStore.get("channelId"))
								.put("channelSrc", "" + channelId),
						new RegisterResultHandler(this));
	}

	/**
	 * For a non-zero code the map holds ErrMsg and ResultCode. For 0 it saves Key and PrivateKey
	 * to preferences, with empty values stored as "", and returns them along with ResultCode. It
	 * throws JSONException if ResultCode is missing, or if any field needed by the chosen branch
	 * is missing.
	 */
	final HashMap<String, String> parseKeysResponse(String resultStr)
			throws JSONException, ParseException {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(resultStr);
		if (jsonObject != null) {
			int resultCode = jsonObject.getInt("ResultCode");
			String errMsg;
			if (resultCode != 0) {
				errMsg = jsonObject.getString("ErrMsg");
				map.put("ErrMsg", TextUtils.isEmpty(errMsg) ? "" : errMsg);
			} else {
				String key = jsonObject.getString("Key");
				String privateKey = jsonObject.getString("PrivateKey");
				SharedPreferences.Editor editor = prefs.edit();
				if (!TextUtils.isEmpty(key)) {
					editor.putString("Key", key);
				} else {
					editor.putString("Key", "");
				}
				map.put("Key", TextUtils.isEmpty(key) ? "" : key);
				if (!TextUtils.isEmpty(privateKey)) {
					editor.putString("PrivateKey", privateKey);
				} else {
					editor.putString("PrivateKey", "");
				}
				map.put("PrivateKey", TextUtils.isEmpty(privateKey) ? ""
						: privateKey);
				editor.commit();
			}
			map.put("ResultCode", resultCode + "");
		}
		return map;
	}
}
