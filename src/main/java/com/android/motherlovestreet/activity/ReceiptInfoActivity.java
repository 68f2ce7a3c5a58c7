/*
 * Lets the user choose no invoice, a personal invoice or a company invoice with a typed title,
 * persisting the choice through ReceiptStore. onCreate restores the saved choice into the radio
 * buttons and title field. Only then does it attach NeedReceiptListener and ReceiptTitleListener,
 * both given this activity. The confirm button builds a ReceiptInfo, saves it and finishes with
 * RESULT_OK. The back button finishes without setting a result.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.ReceiptInfo;
import com.android.motherlovestreet.storage.ReceiptStore;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: ReceiptInfoActivity.java
 * @Description: 设置发票信息
 * 
 */
public class ReceiptInfoActivity extends Activity implements View.OnClickListener {

	private Context context;
	private MainApplication mainApp;

	//标题文本
	private TextView titleText = null;
	//返回键
	private ImageButton returnButton = null;
	//右侧按钮
	private Button rightButton = null;
	//是否需要发票组
	private RadioGroup needReceiptGroup = null;
	//不开发票按钮
	RadioButton noInvoiceButton = null;
	//开发票按钮
	RadioButton invoiceButton = null;
	//发票抬头布局
	RelativeLayout titleLayout = null;
	//发票抬头组
	private RadioGroup titleTypeGroup = null;
	//个人按钮
	RadioButton personalButton = null;
	//公司按钮
	RadioButton companyButton = null;
	//发票抬头编辑框
	EditText titleEdit = null;
	//确定按钮
	private Button sureButton = null;
	//发票抬头
	private String receiptTitle = "";

	/**
	 * 构建发票信息
	 * 
	 * @param needInvoice
	 * @param invoiceType
	 * @param invoiceTitle
	 * @return
	 */
	private ReceiptInfo buildReceipt(int needInvoice, int invoiceType,
			String invoiceTitle) {
		// Codes used by the callers: needInvoice 0 or 1, and invoiceType 0 for none, 1 for
		// personal and 2 for company.
		ReceiptInfo info = new ReceiptInfo();
		info.setNeedInvoice(needInvoice);
		info.setInvoiceType(invoiceType);
		info.setInvoiceTitle(invoiceTitle);
		return info;
	}

	/**
	 * 初始化上下文对象和全局对象
	 */
	private void initContext() {
		// 把当前Activity对象的上下文传过来
		context = this;

		// 初始化全局对象
		mainApp = (MainApplication) this.getApplication();
		// Paired with removeActivity in onDestroy.
		mainApp.pushActivity(this);
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		returnButton = (ImageButton) this.findViewById(R.id.button_return);
		rightButton = (Button) this.findViewById(R.id.button_right);
		rightButton.setVisibility(View.GONE);
		titleText = (TextView) this.findViewById(R.id.alter_title);
		titleText.setText("设置发票信息");

		needReceiptGroup = (RadioGroup) findViewById(R.id.isNeedRecp_rgp);
		noInvoiceButton = (RadioButton) findViewById(R.id.noinvoice_btn);
		invoiceButton = (RadioButton) findViewById(R.id.invoice_btn);

		titleLayout = (RelativeLayout) findViewById(R.id.recptitle_rel);
		titleTypeGroup = (RadioGroup) findViewById(R.id.recptitle_rgp);
		personalButton = (RadioButton) findViewById(R.id.personal_btn);
		companyButton = (RadioButton) findViewById(R.id.company_btn);

		titleEdit = (EditText) findViewById(R.id.receipt_title_et);

		sureButton = (Button) findViewById(R.id.sure_btn);
	}

	/**
	 * 绑定各个控件的监听器
	 */
	private void bindListeners() {
		sureButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	/**
	 * 恢复设置
	 */
	private void restoreReceiptState() {
		// The loaded info is used without a null check.
		ReceiptInfo info = ReceiptStore.loadReceipt(context);
		// needInvoice 0 checks "no invoice". Otherwise invoiceType 1 or 2 restores that type, and
		// any other type leaves every button unchecked and the title area as laid out.
		int needInvoice = info.getNeedInvoice();
		int invoiceType = info.getInvoiceType();
		String invoiceTitle = info.getInvoiceTitle();
		// 初始化设置是否需要发票
		if (needInvoice == 0) {
			// 不需要发票
			noInvoiceButton.setChecked(true);
		} else {
			// 需要发票
			if (invoiceType == 1) {
				// 个人
				invoiceButton.setChecked(true);
				// 发票标题布局，设置课件
				titleLayout.setVisibility(View.VISIBLE);
				// 个人设置为选中
				personalButton.setChecked(true);
				// 标题文本框不可编辑
				titleEdit.setText("个人");
				// A personal title is fixed text, so the field is disabled.
				titleEdit.setEnabled(false);
			} else if (invoiceType == 2) {
				// 单位，设置为选中
				invoiceButton.setChecked(true);
				// 单位设置为选中
				companyButton.setChecked(true);
				// 发票标题布局，设置课件
				titleLayout.setVisibility(View.VISIBLE);
				// 标题文本框可编辑
				titleEdit.setEnabled(true);
				titleEdit.setText(invoiceTitle);
				// invoiceTitle must be non-null here. The cursor is placed after its last
				// character.
				titleEdit.setSelection(invoiceTitle.length());
			}
		}
	}

	/**
	 * 是否需要发票监听器
	 */
	private void setupNeedReceiptListener() {
		needReceiptGroup.setOnCheckedChangeListener(new NeedReceiptListener(this));
	}

	/**
	 * 设置发票抬头监听器
	 */
	private void setupTitleTypeListener() {
		titleTypeGroup
				.setOnCheckedChangeListener(new ReceiptTitleListener(this));
	}

	/**
	 * 保存发票抬头
	 */
	private void saveReceiptTitle() {
		// Trimmed first, so a title of only spaces counts as empty.
		receiptTitle = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(receiptTitle)) {
			// The page stays open so the user can type a title.
			Toast.makeText(context, "请填写抬头", Toast.LENGTH_SHORT).show();
		} else {
			// 保存完数据关闭页面
			finishWithResult();
		}
	}

	/**
	 * 完成并返回结果
	 */
	private void finishWithResult() {
		// The result is set before finish so the caller receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回键
		case R.id.button_return:
			this.finish();
			break;
		// 确定按钮
		case R.id.sure_btn:
			if (noInvoiceButton.isChecked()) {
				// No invoice needs no title, so it saves and closes straight away.
				ReceiptStore.saveReceipt(context, buildReceipt(0, 0, "不开发票"));
				finishWithResult();
			} else if (invoiceButton.isChecked() && personalButton.isChecked()) {
				// saveReceiptTitle may call finish(), which does not stop this method. The
				// personal receipt on the next line is therefore saved whatever the field held.
				saveReceiptTitle();
				// 设置控制判断，判断：要发票，个人发票标题
				ReceiptStore.saveReceipt(context, buildReceipt(1, 1, "个人"));
			} else {
				// Any state that is neither "no invoice" nor personal is handled as a company
				// invoice. The title is read first so receiptTitle is current, and the save runs
				// only when it is non-empty.
				saveReceiptTitle();
				// 设置控制判断，判断：要发票，单位发票标题
				if (!TextUtils.isEmpty(receiptTitle)) {
					ReceiptStore.saveReceipt(context,
							buildReceipt(1, 2, receiptTitle));
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_receipt_info);

		// initViews runs before initContext, which works because initViews does not use context.
		initViews();// 初始化界面控件
		initContext();// 初始化上下文
		bindListeners();// 给控件绑定时间处理函数
		restoreReceiptState();// 恢复设置
		// The listeners are attached after restoreReceiptState, so its setChecked calls do not
		// trigger them.
		setupNeedReceiptListener();// 设置是否需要发票监听器
		setupTitleTypeListener();// 设置发票抬头监听器
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry pushed in initContext.
		mainApp.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent pause and resume calls are kept in pairs for session timing.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
