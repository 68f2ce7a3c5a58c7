package com.android.motherlovestreet.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.PcdPopupWindow;
import com.android.motherlovestreet.model.ReceiverInfo;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货人管理：新增或编辑收货地址（从收货人管理列表进入，编辑时带 "receiver"）
 */
public class MagEditAddActivity extends BaseTitleActivity implements View.OnClickListener {

	// 收货人、手机号、详细地址
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	// 省市区
	TextView regionView;
	// 邮编
	TextView postcodeView;
	private CheckBox defaultCheck;
	private Button deleteButton;

	// 省市区选择弹窗
	PcdPopupWindow pickerDialog;
	/**
	 * Empty rather than null, so a new address sends blank region fields and the region check sees
	 * them as missing.
	 */
	String province = "";
	String city = "";
	String district = "";
	// 邮编
	String postcode = "";
	// 是否默认地址 "1" 是
	String defaultFlag = "0";
	// 编辑的地址，新增时为 null
	ReceiverInfo addressInfo;
	// 是否改动过
	private boolean edited = false;

	LoadingDialog progressHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_mag_edit_add);
		progressHelper = new LoadingDialog(this);
		// null means a new address; the title, delete button, request id and endpoint all branch
		// on this.
		addressInfo = (ReceiverInfo) getIntent().getSerializableExtra("receiver");
		// Views must exist before they are filled. Listeners are bound after filling, so the
		// initial setText and setChecked do not mark the form as edited.
		initViews();
		showAddress();
		bindListeners();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleWithIconAndReturn(addressInfo == null ? R.string.add_new_receiver_add : R.string.modify_receiver_add,
				R.string.personal_save_btn, this, this);
		nameEdit = (EditText) findViewById(R.id.receiver_name_et);
		phoneEdit = (EditText) findViewById(R.id.receiver_phone_et);
		regionView = (TextView) findViewById(R.id.receiver_region_tv);
		addressEdit = (EditText) findViewById(R.id.receiver_address_et);
		postcodeView = (TextView) findViewById(R.id.receiver_post_tv);
		defaultCheck = (CheckBox) findViewById(R.id.default_address_cb);
		deleteButton = (Button) findViewById(R.id.delete_address_btn);
	}

	private void showAddress() {
		if (addressInfo != null) {
			nameEdit.setText(addressInfo.getName());
			phoneEdit.setText(addressInfo.getTel());
			addressEdit.setText(addressInfo.getAddress());
			province = addressInfo.getProvince();
			city = addressInfo.getCity();
			district = addressInfo.getDistrict();
			postcode = addressInfo.getPostNum();
			regionView.setText(province + city + district);
			postcodeView.setText(postcode);
			defaultCheck.setChecked("1".equals(addressInfo.getIsDefault()));
			// Any value other than "1", including null, counts as not default.
			defaultFlag = "1".equals(addressInfo.getIsDefault()) ? "1" : "0";
			// The delete button is shown only when editing, so deleteAddress always has
			// addressInfo.
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		MagEditAddTextWatcher watcher = new MagEditAddTextWatcher(this);
		nameEdit.addTextChangedListener(watcher);
		phoneEdit.addTextChangedListener(watcher);
		addressEdit.addTextChangedListener(watcher);
		defaultCheck.setOnCheckedChangeListener(new MagEditAddCheckedListener(this));
		regionView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * 输入内容有改动
	 */
	final void onTextEdited(CharSequence text) {
		edited = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_return:
			confirmGiveUp();
			break;
		case R.id.button_right:
			saveAddress();
			break;
		case R.id.receiver_region_tv:
			if (pickerDialog == null) {
				pickerDialog = new PcdPopupWindow(this, new MagEditAddSaveClickListener(this));
			}
			pickerDialog.showAtLocation((View) findViewById(R.id.mag_edit_add_root), Gravity.BOTTOM, 0, 0);
			// Opening the picker marks the form edited even if nothing is then chosen.
			edited = true;
			break;
		case R.id.delete_address_btn:
			deleteAddress();
			break;
		default:
			break;
		}
	}

	/**
	 * 有改动时确认放弃编辑
	 */
	private void confirmGiveUp() {
		if (edited) {
			new AlertDialog.Builder(this).setMessage(R.string.confirm_giveup_edit)
					.setPositiveButton("确定", new MagEditAddFinishListener(this))
					.setNegativeButton("取消", new MagEditAddDismissListener(this)).show();
		} else {
			// With no edits the page closes without asking.
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event is handled, so holding Back opens a single dialog; returning
		// true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmGiveUp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存：新增或修改收货地址
	 */
	private void saveAddress() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String error = "";
		// Checks run in form order and only the first missing field is reported. The region counts
		// as set once province is non-empty.
		if (TextUtils.isEmpty(name)) {
			error = getString(R.string.enter_receiver_name);
		} else if (TextUtils.isEmpty(phone)) {
			error = getString(R.string.enter_receiver_phone);
		} else if (TextUtils.isEmpty(province)) {
			error = getString(R.string.enter_receiver_region);
		} else if (TextUtils.isEmpty(address)) {
			error = getString(R.string.enter_receiver_address);
		}
		if (!TextUtils.isEmpty(error)) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}
		UserSession session = new UserSession(this);
		// Login is checked after field validation, so input errors are shown before any login
		// prompt.
		if (!session.isLoggedIn()) {
			session.toLogin();
			return;
		}
		JSONObject rec = new JSONObject();
		try {
			rec.put("Name", name);
			rec.put("Tel", phone);
			rec.put("Province", province);
			rec.put("City", city);
			rec.put("District", district);
			rec.put("Address", address);
			rec.put("PostNum", postcode);
			rec.put("Default", defaultFlag);
			// Empty id for a new address; an edit sends the existing id.
			rec.put("ReceiverInfoID", addressInfo == null ? "" : String.valueOf(addressInfo.getReceiverInfoId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams().put("Key", session.getKey())
				.put("ReceiverInfo", rec.toString());
		// Also dismissed in onDestroy, so the dialog does not outlive the activity.
		progressHelper.show("");
		if (addressInfo == null) {
			HttpClient.request(ApiUrls.ADD_RECEIVER_URL, this, params, new MagEditAddSaveHandler(this));
		} else {
			HttpClient.request(ApiUrls.EDIT_RECEIVER_URL, this, params, new MagEditUpdateHandler(this));
		}
	}

	/**
	 * 删除收货地址
	 */
	private void deleteAddress() {
		// Reached only through the delete button, which is visible only when addressInfo is
		// non-null.
		UserSession session = new UserSession(this);
		if (!session.isLoggedIn()) {
			session.toLogin();
			return;
		}
		progressHelper.show("");
		HttpClient.request(ApiUrls.DELETE_RECEIVER_URL, this,
				new RequestParams().put("Key", session.getKey())
						.put("ReceiverInfoId", String.valueOf(addressInfo.getReceiverInfoId())),
				new MagEditDeleteHandler(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressHelper.dismiss();
	}
}
