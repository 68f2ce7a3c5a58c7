/*
 * First step of password recovery: takes a phone number, email or user name and asks the server
 * which contact channels exist for it. submitAccount validates the input and sends it as Tel.
 * parseResponse turns the reply into a string map. openNextStep forwards the full and masked phone
 * and email to ForgetPasswordTwoActivity, then closes this screen.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功能描述：找回密码，输入账号
 */
public class ForgetPasswordOneActivity extends BaseTitleActivity implements View.OnClickListener {

	private ClearEditText accountInput;
	private TextView nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_forget_pwd_one);
		initViews();
		setListeners();
	}

	private void setListeners() {
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.find_pwd_title);
		accountInput = (ClearEditText) findViewById(R.id.registe_account);
		nextButton = (TextView) findViewById(R.id.next_action);
		// Configures the custom clearable input: white background, delete icon, hint, padding and
		// plain text entry.
		accountInput.setEditTextBackGround(android.R.color.white);
		accountInput.setClearImageDrawableId(R.mipmap.delete_btn);
		accountInput.setTextHint(getString(R.string.input_phone_email_username));
		accountInput.setEditTextPadding(30,20, 20, 20);
		accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_action:
			submitAccount();
			break;
		}
	}

	/**
	 * Missing keys give null extras. finish keeps this step out of the back stack, so Back from
	 * step two does not return here.
	 */
	void openNextStep(HashMap<String, String> hashMap) {
		Intent intent = new Intent(this, ForgetPasswordTwoActivity.class);
		intent.putExtra("Phone", hashMap.get("Phone"));
		intent.putExtra("Email", hashMap.get("Email"));
		intent.putExtra("FPhone", hashMap.get("FPhone"));
		intent.putExtra("FEmail", hashMap.get("FEmail"));
		startActivity(intent);
		finish();
	}

	private void submitAccount() {
		String account = accountInput.getEditText();
		// An empty account only moves focus and shows a toast. No request is sent.
		if (TextUtils.isEmpty(account)) {
			accountInput.requestFocus();
			showToast(getString(R.string.username_empty_edit));
		} else {
			showLoading(true);
			HttpClient.request(ApiUrls.FIND_PASSWORD_URL, this,
					new RequestParams().put("Tel", account),
					new ForgetPasswordOneHandler(this));
		}
	}

	/**
	 * optInt returns 0 when ResultCode is absent, so a reply without it is handled as success. On
	 * success the four contact fields are stored, with empty values as "". FPhone is kept only
	 * when Phone is non-empty, and FEmail only when Email is non-empty. On failure only ErrMsg is
	 * stored. ResultCode is always added as a string. A null object yields an empty map.
	 */
	HashMap<String, String> parseResponse(JSONObject mainJson) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		if (mainJson != null) {
			int resultCode = mainJson.optInt("ResultCode");
			if (resultCode == 0) {
				String phone = mainJson.optString("Phone");
				String email = mainJson.optString("Email");
				String fPhone = mainJson.optString("FPhone");
				String fEmail = mainJson.optString("FEmail");
				hashMap.put("Phone", TextUtils.isEmpty(phone) ? "" : phone);
				hashMap.put("Email", TextUtils.isEmpty(email) ? "" : email);
				hashMap.put("FPhone", TextUtils.isEmpty(phone) ? "" : fPhone);
				hashMap.put("FEmail", TextUtils.isEmpty(email) ? "" : fEmail);
			} else {
				String err = mainJson.optString("ErrMsg");
				hashMap.put("ErrMsg", TextUtils.isEmpty(err) ? "" : err);
			}
			hashMap.put("ResultCode", "" + resultCode);
		}
		return hashMap;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports session resume and pause to Umeng analytics, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
