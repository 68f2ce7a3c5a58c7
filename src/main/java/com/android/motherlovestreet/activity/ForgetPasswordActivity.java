/*
 * Runs a two-step phone sign-up: the user asks for an SMS verification code, then submits the
 * phone number with that code. onCreate wires the views and listeners. requestVerificationCode
 * checks the number, starts a 60-second countdown and posts the telcode request.
 * validateAndRegister checks that both fields are filled before requestRegister posts the telreg
 * request. Shared preferences named motherLoveStreet_Registe carry a SessionId between requests:
 * requestRegister sends the stored value, and parseRegisterResult overwrites it from each response
 * it parses. Each response goes to a callback object built with this activity.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

//app 第一次注册页面调用（忘记密码）
public class ForgetPasswordActivity extends Activity implements OnClickListener {
	/**
	 * Opened in bindListeners, so requestRegister and parseRegisterResult, which both read it, can
	 * only run after onCreate has finished.
	 */
	private SharedPreferences prefs = null;
	/**
	 * Holds the session id sent with the latest registration request. parseRegisterResult uses a
	 * local variable of the same name, so this field is only assigned in requestRegister.
	 */
	String sessionId = null;
	/**
	 * 返回按钮
	 */
	private ImageButton backButton;
	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 右按钮
	 */
	private Button rightButton;
	/**
	 * 用户名
	 */
	private EditText accountEdit;
	/**
	 * 验证码
	 */
	private EditText codeEdit;
	/**
	 * 获取验证码
	 */
	TextView getCodeText;
	/**
	 * 下一步
	 */
	private TextView nextText;
	/**
	 * 服务协议
	 */
	private TextView protocolText;
	/**
	 * 邮箱注册
	 */
	private TextView emailRegisteText;
	private MainApplication app;

	/**
	 * Created in bindListeners with a 60,000 ms total and a 1,000 ms step. onDestroy cancels it
	 * and sets it back to null.
	 */
	CodeCountDownTimer countDownTimer;

	private void init() {
		app = (MainApplication) getApplication();

		// onDestroy balances this with removeActivity, so each screen instance is pushed once and
		// removed once.
		app.pushActivity(this);
	}

	/**
	 * 注册一
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lay_register_one);
		// These calls must run in this order: initViews looks up the views that bindListeners
		// attaches listeners to.
		init();
		initViews();
		bindListeners();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the countdown from running after the screen is gone. Clearing the field
		// makes a repeated call skip the block.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		app.removeActivity(this);
	}

	// 资源初始化
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.button_return);
		titleText = (TextView) findViewById(R.id.alter_title);
		rightButton = (Button) findViewById(R.id.button_right);
		accountEdit = (EditText) findViewById(R.id.registe_account);
		codeEdit = (EditText) findViewById(R.id.verification_code);
		getCodeText = (TextView) findViewById(R.id.get_verification_code);
		nextText = (TextView) findViewById(R.id.next_action);
		protocolText = (TextView) findViewById(R.id.protocol);
		emailRegisteText = (TextView) findViewById(R.id.email_registe);

		// The shared title bar's right button has no use on this screen, so it is hidden and the
		// title is set to the register string.
		rightButton.setVisibility(View.GONE);
		titleText.setText(R.string.registe);
	}

	// 事件绑定
	private void bindListeners() {
		backButton.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		nextText.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		emailRegisteText.setOnClickListener(this);
		countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1000);
		prefs = getSharedPreferences("motherLoveStreet_Registe", MODE_PRIVATE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_return:
			finish();
			break;
		case R.id.get_verification_code:
			requestVerificationCode();
			break;
		case R.id.next_action:
			validateAndRegister();
			break;
		case R.id.protocol:
			// The service agreement page is opened in WebViewActivity, with the address passed as
			// the "link" extra.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("link", "http://www.shop.example/appindex/agreement");
			startActivity(intent);
			break;
		case R.id.email_registe:
			startActivity(new Intent(this, RegisterEmailOneActivity.class));
			// Plays activity_open as the entering animation; 0 means no exit animation.
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求获取验证码
	 */
	private void requestVerificationCode() {
		String phone = accountEdit.getText().toString();
		// There are three outcomes. Empty input shows phone_empty_edit. A number accepted by
		// isPhoneValid sends the request. Anything else shows wrong_phone. Both error paths move
		// focus back to the account field and show a centred short toast.
		if (TextUtils.isEmpty(phone)) {
			// 请输入手机号码
			accountEdit.requestFocus();
			Toast toast = Toast.makeText(this, R.string.phone_empty_edit, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (isPhoneValid(phone)) {
			// The countdown starts and the code link stops taking clicks before the request is
			// posted. While it stays unclickable, repeated taps cannot post duplicate code
			// requests.
			countDownTimer.start();
			getCodeText.setClickable(false);
			RequestParams params = new RequestParams();
			// type "1" goes with both this request and the registration request in
			// requestRegister.
			params.put("tel", phone).put("type", "1");
			HttpClient.request("http://www.shop.example/appapi/index?method=telcode", this, params, new SendCodeCallback(this));
		} else {// 验证手机号；
			accountEdit.requestFocus();
			Toast toast = Toast.makeText(this, R.string.wrong_phone, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	private void validateAndRegister() {
		String phone = accountEdit.getText().toString();
		String code = codeEdit.getText().toString();
		// Only emptiness is checked here; the number's format is checked only when a code is
		// requested. The phone is tested first, so when both fields are empty only the phone
		// message appears.
		if (TextUtils.isEmpty(phone)) {
			// 请输入手机号码
			Toast toast = Toast.makeText(this, R.string.phone_empty_edit, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			accountEdit.requestFocus();
		} else if (TextUtils.isEmpty(code)) {
			Toast toast = Toast.makeText(this, R.string.verificationcode_empty_edit, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			codeEdit.requestFocus();
		} else {
			requestRegister(phone, code);
		}
	}

	/**
	 * 请求注册
	 */
	private void requestRegister(String phone, String code) {
		// A missing key yields the "" default. The check below also maps a stored null to "", so
		// SessionId is always sent as a string.
		sessionId = prefs.getString("SessionId", "");
		if (TextUtils.isEmpty(sessionId)) {
			sessionId = "";
		}
		RequestParams params = new RequestParams();
		params.put("Tel", phone).put("Code", code).put("SessionId", sessionId).put("type", "1");
		HttpClient.request("http://www.shop.example/appapi/index?method=telreg", this, params, new RegisterCallback(this, phone));
	}

	/**
	 * 解析注册返回结果
	 */
	final HashMap parseRegisterResult(String json) throws JSONException {
		HashMap returnData = new HashMap();
		JSONObject root = new JSONObject(json);
		if (root != null) {
			// getInt and getString throw JSONException when ResultCode or SessionId is missing, so
			// even a successful response must carry SessionId. ErrMsg is read only for non-zero
			// codes.
			int resultCode = root.getInt("ResultCode");
			String sessionId = root.getString("SessionId");
			if (resultCode != 0) {
				String error = root.getString("ErrMsg");
				returnData.put("ErrMsg", TextUtils.isEmpty(error) ? "" : error);
			}
			// The code is stored as text, so 0 becomes "0". It sits next to SessionId and, for
			// failures, ErrMsg.
			returnData.put("ResultCode", resultCode + "");
			returnData.put("SessionId", TextUtils.isEmpty(sessionId) ? "" : sessionId);

			// 保存sessionId
			SharedPreferences.Editor editor = prefs.edit();
			// Each parsed response overwrites the stored SessionId, with "" when the response has
			// none. commit writes synchronously before the map is returned.
			if (!TextUtils.isEmpty(sessionId)) {
				editor.putString("SessionId", sessionId);
			} else {
				editor.putString("SessionId", "");
			}
			editor.commit();
		}
		return returnData;
	}

	/**
	 * 验证手机号
	 */
	public boolean isPhoneValid(String telephone) {
		// Accepts exactly 11 digits: a 1, an allowed second and third digit, then eight digits.
		// "13812345678" matches through 1, 3, 8 followed by "12345678". "12012345678" fails
		// because no branch allows 2 in second place. The 10-digit "1381234567" fails the length.
		String telRegex = "^((1[34578][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(telephone);
		return m.matches();
	}

	/**
	 * 解析发送验证码返回结果
	 */
	final HashMap parseCodeResult(String json) throws JSONException {
		// Works like parseRegisterResult but ignores SessionId and leaves preferences untouched. A
		// missing ResultCode throws JSONException to the caller.
		HashMap returnData = new HashMap();
		JSONObject root = new JSONObject(json);
		if (root != null) {
			int resultCode = root.getInt("ResultCode");
			if (resultCode != 0) {
				String error = root.getString("ErrMsg");
				returnData.put("ErrMsg", TextUtils.isEmpty(error) ? "" : error);
			}
			returnData.put("ResultCode", resultCode + "");
		}
		return returnData;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause here and MobclickAgent.onResume in onResume are called as a pair
		// from the matching lifecycle methods.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
