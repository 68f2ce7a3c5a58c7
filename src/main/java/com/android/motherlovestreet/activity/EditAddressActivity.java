package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增或编辑收货地址（从收货人列表进入，编辑时带 "receiver"）；
 * 保存后返回 "receiver" 和 "is_default"
 */
public class EditAddressActivity extends BaseTitleActivity implements View.OnClickListener {

	// 收货人、手机号、详细地址
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	// 省市区
	TextView regionText;
	// 邮编
	TextView postcodeText;
	CheckBox defaultCheckBox;

	// 省市区选择弹窗
	PcdPopupWindow regionDialog;
	/**
	 * Region parts start as empty strings, not null; saveReceiver checks only province to decide
	 * whether a region was picked.
	 */
	String province = "";
	String city = "";
	String district = "";
	String postcode = "";

	// 编辑的地址，新增时为 null
	private ReceiverInfo receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_edit_address);
		// Null when adding. The title, the request URL and the ReceiverInfoID sent all depend on
		// this.
		receiver = (ReceiverInfo) getIntent().getSerializableExtra("receiver");
		initViews();
		// showReceiver must run after initViews because it writes into the views found there.
		showReceiver();
		EditAddressTextWatcher watcher = new EditAddressTextWatcher(this);
		nameEdit.addTextChangedListener(watcher);
		phoneEdit.addTextChangedListener(watcher);
		addressEdit.addTextChangedListener(watcher);
		regionText.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleWithIconAndReturn(receiver == null ? R.string.add_new_receiver_add : R.string.modify_receiver_add,
				R.string.personal_save_btn, new BaseTitleBackClickListener(this), this);
		nameEdit = (EditText) findViewById(R.id.receiver_name_et);
		phoneEdit = (EditText) findViewById(R.id.receiver_phone_et);
		regionText = (TextView) findViewById(R.id.receiver_region_tv);
		addressEdit = (EditText) findViewById(R.id.receiver_address_et);
		postcodeText = (TextView) findViewById(R.id.receiver_post_tv);
		defaultCheckBox = (CheckBox) findViewById(R.id.default_address_cb);
	}

	/**
	 * Fills the form from the edited receiver; the default box is checked only when IsDefault is
	 * "1".
	 */
	private void showReceiver() {
		if (receiver != null) {
			nameEdit.setText(receiver.getName());
			phoneEdit.setText(receiver.getTel());
			addressEdit.setText(receiver.getAddress());
			province = receiver.getProvince();
			city = receiver.getCity();
			district = receiver.getDistrict();
			postcode = receiver.getPostNum();
			regionText.setText(province + city + district);
			postcodeText.setText(postcode);
			defaultCheckBox.setChecked("1".equals(receiver.getIsDefault()));
		}
	}

	/**
	 * 输入改变时，全部填写后才可保存
	 */
	final void onInputChanged(CharSequence text) {
		// Region and postcode are not part of this check; saveReceiver reports a missing province
		// instead.
		rightTextButton.setEnabled(!TextUtils.isEmpty(nameEdit.getText())
				&& !TextUtils.isEmpty(phoneEdit.getText())
				&& !TextUtils.isEmpty(addressEdit.getText()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_right:
			saveReceiver();
			break;
		case R.id.receiver_region_tv:
			if (regionDialog == null) {
				regionDialog = new PcdPopupWindow(this, new EditAddressDialogClickListener(this));
			}
			regionDialog.showAtLocation((View) findViewById(R.id.edit_address_root), Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 保存：新增或修改收货地址
	 */
	private void saveReceiver() {
		// Inputs are trimmed, so a field of only spaces enables the save button but still fails
		// the checks below.
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String error = "";
		// Checks run in form order and only the first missing field is shown.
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
		// Not logged in: nothing is sent and this screen stays open with its input.
		if (!session.isLoggedIn()) {
			session.toLogin();
			return;
		}
		boolean add = receiver == null;
		// When editing, the passed receiver object itself is updated and handed to the result
		// handler.
		ReceiverInfo info = add ? new ReceiverInfo() : receiver;
		info.setName(name);
		info.setTel(phone);
		info.setProvince(province);
		info.setCity(city);
		info.setDistrict(district);
		info.setAddress(address);
		info.setPostNum(postcode);
		info.setIsDefault(defaultCheckBox.isChecked() ? "1" : "0");

		JSONObject rec = new JSONObject();
		try {
			rec.put("Name", info.getName());
			rec.put("Tel", info.getTel());
			rec.put("Province", info.getProvince());
			rec.put("City", info.getCity());
			rec.put("District", info.getDistrict());
			rec.put("Address", info.getAddress());
			rec.put("PostNum", info.getPostNum());
			rec.put("Default", info.getIsDefault());
			// An empty ReceiverInfoID marks a new address; edits send the existing id.
			rec.put("ReceiverInfoID", add ? "" : String.valueOf(info.getReceiverInfoId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams().put("Key", session.getKey())
				.put("ReceiverInfo", rec.toString());
		showLoading(true);
		if (add) {
			HttpClient.request(ApiUrls.ADD_RECEIVER_URL, this, params, new EditAddressSaveHandler(this, info));
		} else {
			HttpClient.request(ApiUrls.EDIT_RECEIVER_URL, this, params, new EditAddressResultHandler(this, info));
		}
	}
}
