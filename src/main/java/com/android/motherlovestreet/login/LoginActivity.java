/*
 * Runs the login screen. It lays out a username field and a masked password field, and pre-fills
 * the username saved under "userName" in the private "userInfo" preferences. Each button tap goes
 * either to a LoginPresenter built with this activity as its LoginView, or to a screen change. The
 * LoginView methods below expose the typed text and the screen's actions to that presenter: the
 * loading bar, toasts, starting an intent and closing. A second group of public methods forwards
 * validation, login and WeChat requests to the same presenter for other callers.
 */
package com.android.motherlovestreet.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.BaseTitleActivity;
import com.android.motherlovestreet.activity.ForgetPasswordOneActivity;
import com.android.motherlovestreet.activity.PhoneSettingActivity;
import com.android.motherlovestreet.activity.RegisterOneActivity;
import com.android.motherlovestreet.customview.ClearEditText;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;

/**登陆界面*/
public class LoginActivity extends BaseTitleActivity implements View.OnClickListener, LoginView{
	/**登录页面的控件*/
	public ClearEditText userInput = null;
	public ClearEditText passwordInput = null;
	private TextView loginButton;
	private TextView registerButton;
	private TextView forgetPasswordButton;
	private ImageView weixinButton;
	
	
	/** 用户输入控制器 */
	 
	private LoginPresenter loginPresenter = new LoginPresenter(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_login);
        // The order matters: initViews fills the button fields that bindClickListeners then
        // dereferences, so swapping these two calls would fail with a NullPointerException.
        initApplication();
        initViews();
		bindClickListeners();
	}

	private void initApplication() {
		app=(MainApplication) getApplication();
		// app is set here and read again in onDestroy for the matching removeActivity call.
		app.pushActivity(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}
	
	protected void initViews() {
		MainApplication.getInstance().pushActivity(this);
		super.initViews();
		setTitleOnly(R.string.login);
		userInput = (ClearEditText) findViewById(R.id.login_user);
		passwordInput = (ClearEditText) findViewById(R.id.login_passwd);
		loginButton = (TextView) findViewById(R.id.login_action);
		registerButton = (TextView) findViewById(R.id.registe);
		forgetPasswordButton = (TextView) findViewById(R.id.forget_passwd);
		weixinButton=(ImageView)findViewById(R.id.weixin);
		
		//设置控件属性
		userInput.setEditTextBackGround(R.color.white);
		userInput.setClearImageDrawableId(R.mipmap.delete_btn);
		userInput.setTextHint(getString(R.string.input_phone_email_username));
		userInput.setInnerPadding(30, 20, 20, 20);
		
		passwordInput.setEditTextBackGround(android.R.color.transparent);
		passwordInput.setClearImageDrawableId(R.mipmap.delete_btn);
		passwordInput.setTextHint(getString(R.string.input_password_6_16));
		passwordInput.setInnerPadding(30, 20, 20, 20);
		// The password variation only masks input when combined with the text class, so both flags
		// are set together.
		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		
		//更新输入用户名
		SharedPreferences sharedPre=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // When no name has been saved yet, the field receives the supplied default.
        String userName=sharedPre.getString("userName", "");
        userInput.setEditText(userName);
	}
	
	private void bindClickListeners() {
		registerButton.setOnClickListener(this);
		forgetPasswordButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides any loading indicator each time the screen returns to the foreground, so one left
		// showing when another screen was opened does not stay on after coming back.
		closeLoadingBar();
	}
	
	/** 获取页面用户输入的用户名 */
	@Override
	public String getUserName() {
		// Returns the text exactly as typed, without trimming, so callers see any leading or
		// trailing spaces.
		return userInput.getEditText().toString();
	}

	/** 获取页面用户输入的密码 */
	@Override
	public String getPassword() {
		return passwordInput.getEditText().toString();
	}

	/** 显示load页面 */
	@Override
	public void showLoadingBar() {
		showLoading(true);
	}

	/** 显示load页面 */
	@Override
	public void showLoadingBar(String message) {
		showLoadingWithMessage(true, message);
	}
	
	/** 隐藏load页面 */
	@Override
	public void closeLoadingBar() {
		hideLoading();
	}

	/**
	 * 根据意图进行跳转
	 */
	@Override
	public void startIntent(Intent intent) {
		startActivity(intent);
	}

	/** 出现异常显示提示信息 */
	@Override
	public void showAbnormal(String message) {
		/** 显示异常信息 */
		if (TextUtils.isEmpty(message))
			Toast.makeText(this, R.string.return_abnormal,
					Toast.LENGTH_LONG).show();
		else
			Toast.makeText(this,
					message, Toast.LENGTH_LONG)
					.show();
	}

	/** 显示错误信息 */
	@Override
	public void showError(int messageId) {
		/** 显示提示信息*/
		Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
	}
	
	@Override 
	public void closeView() {
		this.finish();
	}

	/**
	 * 检测是否安装了微信客户端
	 */
	@Override
	public boolean isWeixinInstalled() {
		// A fresh API instance is created on each call with a null app id; the result is true only
		// when the WeChat app is installed and also reports support for the SDK's API.
		IWXAPI mIwxApi = WXAPIFactory.createWXAPI(this, null);
		if(mIwxApi.isWXAppInstalled()&&mIwxApi.isWXAppSupportAPI()){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean checkActivityState() {
		// Passes this activity to the base-class overload, which does the actual check.
		return super.checkActivityState(this);
	}

	/** 以下供 activity 包里较早的登录帮助类使用：检查和请求都交给 LoginPresenter */
	public boolean isPhoneValid(String name) {
		// These checks call LoginPresenter statically, so they need no presenter instance and no
		// state from this screen.
		return LoginPresenter.isPhoneValid(name);
	}

	public boolean isEmailValid(String name) {
		return LoginPresenter.isEmailValid(name);
	}

	public boolean isUsernameValid(String name) {
		return LoginPresenter.isUsernameValid(name);
	}

	public boolean containsBlank(String password) {
		return LoginPresenter.containsBlank(password);
	}

	/**
	 * Login goes through the presenter held by this activity, so its LoginView callbacks act on
	 * this screen.
	 */
	public void postLogin(String userName, String password) {
		loginPresenter.postLogin(userName, password);
	}

	public HashMap<String, String> parseResponse(String response) throws JSONException {
		return loginPresenter.parseResponse(response);
	}

	/** 微信授权登录 */
	public void startWechatLogin() {
		loginPresenter.loginByWeixin();
	}

	public void doWechatLogin(String openId, String nickname, String headImgUrl, String unionId) {
		loginPresenter.postWechatLogin(openId, nickname, headImgUrl, unionId);
	}

	/** 解析微信登录结果：成功时保存登录信息，再去绑定手机、设置密码 */
	public HashMap<String, String> parseWechatResponse(String response, String openId, String nickname,
			String headImgUrl, String unionId) {
		try {
			HashMap<String, String> result = loginPresenter.parseResponse(response);
			// Only a ResultCode of "0" counts as success: the activity then opens
			// PhoneSettingActivity with the WeChat openId under "openid" and finishes itself. Any
			// other code returns the parsed map without navigating. If the response is not valid
			// JSON, the stack trace is printed and null is returned, so callers must handle null.
			if ("0".equals(result.get("ResultCode"))) {
				startIntent(new Intent(this, PhoneSettingActivity.class).putExtra("openid", openId));
				closeView();
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// Login takes no arguments here; the typed credentials are reachable through getUserName
		// and getPassword.
		case R.id.login_action:
			loginPresenter.login();
			break;
		
		case R.id.registe:
			startIntent(new Intent(this, RegisterOneActivity.class));
			// Registration finishes the login screen, while the forgot-password branch below
			// leaves it on the back stack, so Back returns here.
			closeView();
			break;
		
		case R.id.forget_passwd:
			startIntent(new Intent(this, ForgetPasswordOneActivity.class));
			break;
		
		// The WeChat button makes the same presenter call as startWechatLogin.
		case R.id.weixin:
			/** 使用微信登录 */
			loginPresenter.loginByWeixin();
			break;
		
		default:
			break;
		}
	}
}
