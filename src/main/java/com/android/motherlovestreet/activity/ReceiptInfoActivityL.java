/*
 * Lets the user pick an invoice type and returns the choice to the caller as an activity result.
 * Tapping the personal row or radio button checks only the personal option and hides the title
 * row; the company ones check only the company option and show the title input. Confirming returns
 * InvoiceType 0 with an empty title for personal, or 1 with the trimmed title for company. It
 * stays open with a toast when the company title is blank or nothing is chosen. Back and the
 * return button finish with RESULT_OK and no data.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.motherlovestreet.R;

/**
 * 发票选项
 * 
 */
public class ReceiptInfoActivityL extends BaseTitleActivity implements
		OnClickListener {
	private RadioButton personRadioButton, companyRadioButton;
	private RelativeLayout personLayout, companyLayout, addLayout;
	private EditText titleEdit;
	private Button sureButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_receipt_info_l);
		initViews();
		bindListeners();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleAndReturn(R.string.receipt_info_title, this);
		personRadioButton = (RadioButton) findViewById(R.id.receipt_relative_person_rb_l);
		companyRadioButton = (RadioButton) findViewById(R.id.receipt_relative_company_rb_l);
		personLayout = (RelativeLayout) findViewById(R.id.receipt_relative_person_l);
		companyLayout = (RelativeLayout) findViewById(R.id.receipt_relative_company_l);
		addLayout = (RelativeLayout) findViewById(R.id.receipt_relative_add_l);
		titleEdit = (EditText) findViewById(R.id.receipt_relative_et_l);
		sureButton = (Button) findViewById(R.id.sure_btn_l);
	}

	private void bindListeners() {
		personLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		// The two radio buttons are not grouped here, so setInvoiceType unchecks the other one
		// itself.
		personRadioButton.setOnClickListener(this);
		companyRadioButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_return:// 返回
			// Finishes with RESULT_OK but a null intent, so the caller receives no InvoiceType
			// extra.
			this.setResult(Activity.RESULT_OK, null);
			finish();
			break;
		case R.id.receipt_relative_person_l:
		case R.id.receipt_relative_person_rb_l:
			setInvoiceType(1);
			break;
		case R.id.receipt_relative_company_rb_l:
		case R.id.receipt_relative_company_l:
			setInvoiceType(2);
			break;
		case R.id.sure_btn_l:
			confirmSelection();
			break;
		}
	}

	/**
	 * 
	 * @param type
	 *            1:个人 2：公司
	 */
	public void setInvoiceType(int type) {
		// Any value other than 1 or 2 leaves the selection and the title row unchanged.
		switch (type) {
		case 1:
			personRadioButton.setChecked(true);
			companyRadioButton.setChecked(false);
			addLayout.setVisibility(View.GONE);
			break;
		case 2:
			personRadioButton.setChecked(false);
			companyRadioButton.setChecked(true);
			addLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void confirmSelection() {
		Intent intent;
		// Exactly one option must be checked. The codes 1 and 2 used by setInvoiceType are
		// returned as InvoiceType 0 and 1.
		if (personRadioButton.isChecked() && !companyRadioButton.isChecked()) {// 个人
			intent = new Intent();
			intent.putExtra("InvoiceType", 0);// type 0：个人
			intent.putExtra("InvoiceTitle", "");
			this.setResult(Activity.RESULT_OK, intent);
		} else if (!personRadioButton.isChecked()
				&& companyRadioButton.isChecked()) {// 公司
			// Appending "" turns the Editable into a String. Trimming means a title made only of
			// spaces counts as empty.
			String title = (titleEdit.getText() + "").trim();
			if ("".equals(title)) {
				Toast.makeText(this, "请填写发票抬头", Toast.LENGTH_SHORT).show();
				return;
			}
			intent = new Intent();
			intent.putExtra("InvoiceType", 1);// type 1：公司
			intent.putExtra("InvoiceTitle", title);
			this.setResult(Activity.RESULT_OK, intent);
		} else {
			Toast.makeText(this, "请选择发票信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// Reached only after a result intent has been set; the early returns above keep the screen
		// open.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first back event, RESULT_OK is recorded with no data before the default handling
		// runs. Repeat events from a held key skip setting the result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.setResult(Activity.RESULT_OK, null);
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
