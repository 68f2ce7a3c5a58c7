package com.android.motherlovestreet.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.WechatAuthListener;
import com.android.motherlovestreet.activity.WechatLoginCallback;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录控制器：检查用户输入，提交登录请求，登录成功后保存登录信息并通知各页面
 */
public class LoginPresenter {

	/** 登录接口 */
	static final String LOGIN_URL = ApiUrls.API + "login";
	/** 微信登录接口 */
	static final String WECHAT_LOGIN_URL = ApiUrls.API + "wechatLogin";

	// 手机号
	private static final Pattern PHONE_PATTERN = Pattern
			.compile("^((1[34578][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
	// 电子邮箱
	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
	// 用户名
	private static final Pattern USERNAME_PATTERN = Pattern
			.compile("^(?!_)(?!(^[0-9]+$))(?!.*?_$)[a-zA-Z0-9_(\u4e00-\u9fa5_a-zA-Z0-9)]{2,20}$");

	/**
	 * The view must also be a Context and a LoginActivity, since both casts are made on it.
	 */
	final LoginView loginView;
	// 提交登录的用户名
	String userName = null;

	public LoginPresenter(LoginView view) {
		this.loginView = view;
	}

	/**
	 * 检查输入并提交登录
	 */
	public void login() {
		// Checks run in order and only the first failure is shown.
		String name = loginView.getUserName();
		String password = loginView.getPassword();
		if (TextUtils.isEmpty(name)) {
			loginView.showError(R.string.username_empty_edit);
		} else if (!isPhoneValid(name) && !isEmailValid(name) && !isUsernameValid(name)) {
			loginView.showError(R.string.no_ok_username_edit);
		} else if (TextUtils.isEmpty(password)) {
			loginView.showError(R.string.pwd_empty_edit);
		} else if (containsBlank(password)) {
			loginView.showError(R.string.pwd_blank_wrong);
		} else if (password.length() > 16 || password.length() < 6) {
			loginView.showError(R.string.pwd_format_wrong);
		} else {
			postLogin(name, password);
		}
	}

	static boolean isPhoneValid(String name) {
		return PHONE_PATTERN.matcher(name).matches();
	}

	static boolean isEmailValid(String name) {
		return EMAIL_PATTERN.matcher(name).matches();
	}

	/**
	 * 2 to 20 characters, not all digits, with no leading or trailing underscore.
	 */
	static boolean isUsernameValid(String name) {
		return USERNAME_PATTERN.matcher(name).matches();
	}

	/** 密码不能含空格 */
	static boolean containsBlank(String password) {
		// Only the space character is checked; other whitespace passes.
		return password.contains(" ");
	}

	/**
	 * 提交登录请求（输入已检查过）
	 */
	void postLogin(String name, String password) {
		userName = name;
		loginView.showLoadingBar();
		RequestParams params = new RequestParams().put("userName", name).put("userPassword", password);
		// LoginView 由登录 Activity 实现
		HttpClient.request(LOGIN_URL, (Context) loginView, params, new LoginResponseHandler(this));
	}

	/**
	 * 微信授权后用 openid 等信息登录，结果交给 WechatLoginCallback
	 */
	void postWechatLogin(String openId, String nickname, String headImgUrl, String unionId) {
		// The nickname becomes the stored user name for WeChat logins.
		userName = nickname;
		loginView.showLoadingBar();
		RequestParams params = new RequestParams().put("Openid", openId).put("NickName", nickname)
				.put("HeadImgUrl", headImgUrl).put("Unionid", unionId);
		// The result goes to WechatLoginCallback, not to LoginResponseHandler.
		HttpClient.request(WECHAT_LOGIN_URL, (Context) loginView, params,
				new WechatLoginCallback((LoginActivity) loginView, openId, nickname, headImgUrl, unionId));
	}

	/**
	 * 使用微信登录：未安装微信客户端时提示，否则请微信授权，授权结果交给 WechatAuthListener
	 */
	public void loginByWeixin() {
		if (!loginView.isWeixinInstalled()) {
			loginView.showAbnormal("请先安装微信客户端");
		} else {
			WXAPIFactory.createWXAPI((Context) loginView, null).sendAuthReq(new WechatAuthListener((LoginActivity) loginView));
		}
	}

	/**
	 * 解析登录结果
	 */
	void handleLoginResult(String response) {
		// A response for a closed page is ignored, including the loading bar.
		if (!loginView.checkActivityState()) {
			return;
		}
		loginView.closeLoadingBar();
		try {
			// parseResponse saves the session as a side effect, before closeView runs.
			HashMap<String, String> result = parseResponse(response);
			if ("0".equals(result.get("ResultCode"))) {
				loginView.closeView();
			} else {
				loginView.showAbnormal(result.get("ErrMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A null message makes the view show its generic data error.
			loginView.showAbnormal(null);
		}
	}

	/**
	 * 解析登录结果（ResultCode、ErrMsg）：成功时保存 Key、PrivateKey 和用户名，并发送登录成功广播
	 */
	HashMap<String, String> parseResponse(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		HashMap<String, String> result = new HashMap<String, String>();
		// getInt throws on a missing or non-numeric ResultCode, which ends in the data error path.
		result.put("ResultCode", "" + json.getInt("ResultCode"));
		result.put("ErrMsg", json.optString("ErrMsg"));
		if (json.getInt("ResultCode") == 0) {
			Context context = (Context) loginView;
			// getString throws when Key is missing, before anything is saved.
			new UserSession(context).save(json.getString("Key"), json.optString("PrivateKey"), userName);
			// 记录登录用户名，下次登录时显示
			context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
					.putString("userName", userName).commit();
			// Sent after saving, so receivers find the new session already stored.
			context.sendBroadcast(new Intent(UserSession.ACTION_LOGIN));
		}
		return result;
	}

	/**
	 * 登录请求失败
	 */
	void handleLoginFailure() {
		if (loginView.checkActivityState()) {
			loginView.closeLoadingBar();
			loginView.showError(R.string.network_not_available);
		}
	}
}
