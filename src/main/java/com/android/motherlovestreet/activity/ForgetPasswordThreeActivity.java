/*
 * Last step of password recovery: asks for a new password twice and sends it with the account,
 * channel type and verification code passed in by step two. submitNewPassword checks the input
 * locally and only then calls the reset endpoint, whose reply goes to ForgetPasswordThreeHandler.
 * isBlank is the whitespace check used in that validation.
 */
package com.android.motherlovestreet.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.ClearEditText;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;

import java.util.HashMap;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：找回密码，设置新密码
 */
public class ForgetPasswordThreeActivity extends BaseTitleActivity implements
		View.OnClickListener {

	private ClearEditText newPassword;
	private ClearEditText confirmPassword;
	private TextView submitButton;

	private Resources resources = null;

	/**
	 * The account, channel type ("1" phone, "2" email) and code all come from
	 * ForgetPasswordTwoActivity's extras.
	 */
	private String account;//账号
	private String accountType;
	private String verificationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_forget_pwd_three);
		initViews();
		setListeners();
	}

	private void setListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.set_pwd_title);
		account = getIntent().getStringExtra("Account");
		accountType = getIntent().getStringExtra("type");
		verificationCode = getIntent().getStringExtra("verificationCode");
		newPassword = (ClearEditText) findViewById(R.id.new_pwd);
		confirmPassword = (ClearEditText) findViewById(R.id.new_pwd_again);
		submitButton = (TextView) findViewById(R.id.next_action);
		resources = getResources();
		newPassword.setEditTextBackGround(android.R.color.transparent);
		newPassword.setClearImageDrawableId(R.mipmap.delete_btn);
		newPassword.setTextHint(getString(R.string.input_password_6_16));
		newPassword.setEditTextPadding(30, 20, 20, 20);
		// Password input type masks the typed characters in both fields.
		newPassword.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPassword.setEditTextBackGround(android.R.color.transparent);
		confirmPassword.setClearImageDrawableId(R.mipmap.delete_btn);
		confirmPassword.setTextHint(getString(R.string.input_password_two));
		confirmPassword.setEditTextPadding(30, 20, 20, 20);
		confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_action:
			submitNewPassword();
			break;
		}
	}

	
	private HashMap<String, String> parseResponse(String resultStr)
			throws JSONException, ParseException {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		JSONObject mainJson = new JSONObject(resultStr);
		if (mainJson != null) {
			int resultCode = mainJson.getInt("ResultCode");
			if (resultCode != 0) {
				String err = mainJson.getString("ErrMsg");
				hashMap.put("ErrMsg", TextUtils.isEmpty(err) ? "" : err);
			}
			hashMap.put("ResultCode", "" + resultCode);
		}
		return hashMap;
	}

	private void submitNewPassword() {
		String password1 = newPassword.getEditText();
		String password2 = confirmPassword.getEditText();
		// Checks run in order and stop at the first failure: empty, contains whitespace, length
		// outside 6 to 16, then mismatch with the confirmation. Example: "abc 12345" fails the
		// whitespace check, and "abc12" (length 5) fails the length check.
		if (TextUtils.isEmpty(password1)) {
			showToast(getString(R.string.pwd_empty_edit));
		} else if (isBlank(password1)) {
			showToast(getString(R.string.pwd_blank_wrong));
		} else if (password1.length() > 16 || password1.length() < 6) {
			showToast(getString(R.string.pwd_format_wrong));
		} else if (!password1.equals(password2)) {
			showToast(getString(R.string.pwd_unsame));
		} else {
			showLoading(true);
			HttpClient.request(ApiUrls.RESET_PASSWORD_URL, this, 
					new RequestParams().put("Tel", account).put("newPassword", password1).put("type", accountType).put("Code", verificationCode),
					new ForgetPasswordThreeHandler(this));
		}
	}
	
	/**
	 * Returns true for null, for an empty string, or when any character is whitespace, not only
	 * when all are. Example: "a b" returns true, and "ab" returns false.
	 */
	public boolean isBlank(String string) {
		if (string == null) {
			return true;
		}
		int length;
		if ((length = string.length()) == 0) {
			return true;
		}
		int start = 0;
		// 只要包含任何空白字符即返回true
		while (start < length) {
			if (Character.isWhitespace(string.charAt(start))) {
				return true;
			}
			start++;
		}
		return false;
	}

}
