/*
 * Collects a user feedback message, one optional question category and optional contact details,
 * and sends them to the feedback endpoint. The six category check boxes act like a single-choice
 * group through onCheckedChanged, which keeps questionType and previousType in step.
 * submitFeedback reads the current questionType at send time. If no box is checked, that value is
 * 0.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;

/**
 * 功能描述：用户反馈页面
 */
public class FeedBackActivity extends BaseTitleActivity implements
		CompoundButton.OnCheckedChangeListener {

	private CheckBox consultCheckBox;
	private CheckBox orderCheckBox;
	private CheckBox logisticsCheckBox;
	private CheckBox afterSalesCheckBox;
	private CheckBox complaintCheckBox;
	private CheckBox couponCheckBox;
	/**
	 * Category code of the box this listener last checked. It is used to uncheck that box when
	 * another one is chosen.
	 */
	private int previousType = 0;// 0为默认状态，什么项目都没有选择

	EditText feedbackContent;//反馈内容
	private EditText contactInfo;//联系方式
	private TextView commitButton;
	/**
	 * Category code sent to the server: 11 to 16 for the six boxes, or 0 when none is checked.
	 */
	int questionType = 0;//0为默认状态，什么项目都没有选择

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_feedback);
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.user_feedback);
		consultCheckBox = (CheckBox) findViewById(R.id.shangpinzixun);
		orderCheckBox = (CheckBox) findViewById(R.id.dingdan);
		logisticsCheckBox = (CheckBox) findViewById(R.id.wuliu);
		afterSalesCheckBox = (CheckBox) findViewById(R.id.shouhou);
		complaintCheckBox = (CheckBox) findViewById(R.id.tousujianyi);
		couponCheckBox = (CheckBox) findViewById(R.id.youhuijuan);
		consultCheckBox.setOnCheckedChangeListener(this);
		orderCheckBox.setOnCheckedChangeListener(this);
		logisticsCheckBox.setOnCheckedChangeListener(this);
		afterSalesCheckBox.setOnCheckedChangeListener(this);
		complaintCheckBox.setOnCheckedChangeListener(this);
		couponCheckBox.setOnCheckedChangeListener(this);
		feedbackContent = (EditText) findViewById(R.id.feedback);
		contactInfo = (EditText) findViewById(R.id.contact_information);
		commitButton = (TextView) findViewById(R.id.commit_feedback);
		commitButton.setOnClickListener(new FeedBackSubmitClickListener(this));
	}

	/**
	 * Sends the given content together with the selected category and the contact text, and shows
	 * a loading dialog until the handler responds.
	 */
	void submitFeedback(final String content) {
		final String url = ApiUrls.FEEDBACK_URL;
		String contact = contactInfo.getText().toString();
		// An empty contact field is sent as an empty string, so the ContactInformation parameter
		// is always present.
		if (TextUtils.isEmpty(contact)) {
			contact = "";
		}
		RequestParams params = new RequestParams()
				.put("QuestionType", "" + questionType)
				.put("Feedback", content)
				.put("ContactInformation", contact);
		showLoadingWithMessage(true, getString(R.string.feedback_content_submission));
		HttpClient.request(url,this, params, new FeedBackSubmitHandler(this));
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a box first sets questionType from the box id. If that differs from
		// previousType, the box that was checked before is unchecked. That re-enters this method
		// with isChecked false, but previousType still holds the old code and questionType already
		// holds the new one, so no reset happens. Example: consult (11) is checked and the user
		// taps order (12), so consult is unchecked and previousType becomes 12.
		if (isChecked) {
			switch (buttonView.getId()) {
			// 具体是消息类型，参考用户反馈类型编号
			case R.id.shangpinzixun:
				questionType = 11;
				break;
			case R.id.dingdan:
				questionType = 12;
				break;
			case R.id.wuliu:
				questionType = 13;
				break;
			case R.id.shouhou:
				questionType = 14;
				break;
			case R.id.tousujianyi:
				questionType = 15;
				break;
			case R.id.youhuijuan:
				questionType = 16;
				break;
			}
			if (questionType != previousType) {
				switch (previousType) {
				case 11:
					consultCheckBox.setChecked(false);
					break;
				case 12:
					orderCheckBox.setChecked(false);
					break;
				case 13:
					logisticsCheckBox.setChecked(false);
					break;
				case 14:
					afterSalesCheckBox.setChecked(false);
					break;
				case 15:
					complaintCheckBox.setChecked(false);
					break;
				case 16:
					couponCheckBox.setChecked(false);
					break;
				}
				previousType = questionType;
			}
		} else {
			// Only unchecking the currently selected box clears the selection to 0. The
			// programmatic uncheck of the old box is ignored here.
			if (previousType == questionType) {
				previousType = 0;
				questionType = 0;
			}
		}
	}

}
