package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.ClearEditText;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码：输入原密码和两次新密码，修改成功后需重新登录
 */
public class ModifyPasswordActivity extends BaseTitleActivity {

	/** 修改密码接口 */
	static final String MODIFY_PASSWORD_URL = ApiUrls.API + "modifyPassword";

	ClearEditText oldPasswordView;
	ClearEditText newPasswordView;
	ClearEditText confirmPasswordView;
	private TextView submitView;
	LoadingDialog progressHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_modify_password);
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly("修改密码");
		oldPasswordView = (ClearEditText) findViewById(R.id.old_pwd);
		newPasswordView = (ClearEditText) findViewById(R.id.new_pwd);
		confirmPasswordView = (ClearEditText) findViewById(R.id.new_pwd_again);
		submitView = (TextView) findViewById(R.id.modify_submit);
		// Needs both the text class and the password variation; the variation alone does not mask
		// input.
		int passwordType = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
		oldPasswordView.setInputType(passwordType);
		newPasswordView.setInputType(passwordType);
		confirmPasswordView.setInputType(passwordType);
		progressHelper = new LoadingDialog(this);
		submitView.setOnClickListener(new ModifyPasswordClickListener(this));
	}

	/** 密码是否包含空格 */
	boolean hasBlank(String password) {
		// Only the ASCII space counts; tabs and other whitespace pass.
		return password.contains(" ");
	}

	/**
	 * 提交新密码
	 */
	static void submitNewPassword(ModifyPasswordActivity activity, String oldPassword, String newPassword) {
		// Input must be validated by the caller. When logged out, only a login is requested and
		// nothing is sent.
		UserSession session = new UserSession(activity);
		if (!session.isLoggedIn()) {
			session.requestLogin();
		} else {
			activity.progressHelper.show("");
			HttpClient.request(MODIFY_PASSWORD_URL, activity, new RequestParams()
					.add("Key", session.getKey()).add("oldPassword", oldPassword)
					.add("newPassword", newPassword), new ModifyPasswordResponseHandler(activity));
		}
	}

	/**
	 * 解析修改结果
	 */
	HashMap<String, String> parseResponse(String response) throws JSONException {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject(response);
		// getInt throws if ResultCode is missing or not numeric; the JSONException goes to the
		// caller.
		int resultCode = json.getInt("ResultCode");
		map.put("ResultCode", "" + resultCode);
		// ErrMsg is present in the map only for a nonzero code, and is "" when the server sends
		// none.
		if (resultCode != 0) {
			String errMsg = json.optString("ErrMsg");
			map.put("ErrMsg", TextUtils.isEmpty(errMsg) ? "" : errMsg);
		}
		return map;
	}
}
