/*
 * Lets the user request a refund for a whole order. The user picks a reason from a dialog, may add
 * a description, and the request is posted to the refund endpoint. Tapping the reason text opens
 * the dialog, and the commit button runs submitRefund, which rejects an empty reason before
 * building the request. The order number comes from the launching intent and the key from the user
 * session.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.RefundReasonDialog;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

public class ApplyRefundActivity extends BaseTitleActivity {
	/**
	 * 申请退款理由
	 */
	TextView reasonText;
	/**
	 * 申请退款说明
	 */
	private EditText refundDesEdit;
	/**
	 * FragmentManager
	 */
	private FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * 提交按钮
	 */
	private Button commitButton;
	/**
	 * 退款理由对话框
	 */
	private RefundReasonDialog reasonDialog = null;
	/**
	 * orderNo
	 */
	private String orderNo = null;
	/**
	 * UserSession
	 */
	private UserSession userSession = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refund);
		initViews();
		initListeners();
	}

	private void initListeners() {
		// The reason text is tapped to open the reason dialog. The dialog's callback presumably
		// fills it in, and submitRefund reads it back.
		reasonText.setOnClickListener(new ApplyRefundFirstClickListener(this));
		commitButton.setOnClickListener(new ApplyRefundSecondClickListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.apply_refund);
		reasonText = (TextView) findViewById(R.id.refund_reason);

		refundDesEdit = (EditText) findViewById(R.id.refund_des);
		commitButton = (Button) findViewById(R.id.commit);
		// The extra key here is "orderNo", not "OrderNo". A missing extra leaves orderNo null.
		orderNo = getIntent().getStringExtra("orderNo");
		userSession = new UserSession(this);
	}

	/**
	 * 显示申请退款理由对话框
	 */
	final void showReasonDialog() {
		// The dialog is created once and reused, so its listener is attached only once.
		if(null == reasonDialog) {
			reasonDialog = new RefundReasonDialog();
			reasonDialog.setOnReasonSelectedListener(new ApplyRefundTextCallback(this));
		}
		// Flushing pending transactions makes isAdded reflect a show() still queued from an
		// earlier tap, so quick double taps do not add the dialog twice.
		fragmentManager.executePendingTransactions();
		if(!reasonDialog.isAdded()) {
			reasonDialog.show(fragmentManager, "Dialog");
		}
	}

	/**
	 * 提交申请
	 */
	final void submitRefund() {
		// The reason text doubles as the check that a reason was chosen. Empty text only shows a
		// toast and sends nothing.
		if(TextUtils.isEmpty(reasonText.getText().toString())) {
			Toast.makeText(this, getString(R.string.select_the_reasons_for_a_refund), Toast.LENGTH_SHORT).show();
		} else {
			submitRefundRequest(orderNo, reasonText.getText().toString(), refundDesEdit.getText().toString());
		}
	}

	private void submitRefundRequest(String orderNo, String refundReason, String refundDes) {
		// Unlike the after-sales screen, there is no login check here. The request carries
		// whatever key the session returns.
		String key = userSession.getKey();
		String submitRefundUrl = ApiUrls.submitRefundUrl;
		// 组装表单参数
		RequestParams params = new RequestParams().put("Key", key)
				.put("OrderNo", orderNo).put("RefundReason", refundReason)
				.put("RefundDescription", refundDes);
		showLoading(true);
		HttpClient.post(submitRefundUrl, this, params, new ApplyRefundResponseHandler(this));
	}
	
	
	@Override
	public void showEmptyView() {
		
	}

	@Override
	public void showNetworkError() {
		
	}

	@Override
	public void showDataError() {
		
	}
}
