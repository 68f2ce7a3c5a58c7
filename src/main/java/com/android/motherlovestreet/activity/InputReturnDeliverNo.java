/*
 * Lets the user enter the courier tracking number for a returned item. On create it reads the
 * ServiceOrderNO extra and requests the return address, contact and allowed logistics companies,
 * with a loading dialog shown. bindReturnInfo then fills the views from resultData, starts a
 * countdown if time remains, and makes the company row clickable only when companies exist.
 * submitDeliverNo reads the id from selectedCompany, so setSelectedCompany must have stored a
 * company before it runs.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputReturnDeliverNo extends BaseTitleActivity {
	
	private LinearLayout logisticsCompanyColumn = null;
	private TextView logisticsCompanyName = null;
	private TextView receiveAddressView = null;
	private TextView linkManView = null;
	private TextView contactView = null;
	
	EditText deliverNumInput = null;

	Button commitButton = null;
	
	TextView countDownRemind = null;
	CountDownTimer countDownTimer = null;
	
	/**
	 * Must hold a parseReturnInfo result before bindReturnInfo runs; its keys are
	 * ReturnDeliverInfo and LogisticsCompanyArray.
	 */
	HashMap<String, Object> resultData = null;
	private HashMap<String, Object> returnDeliverInfo = null;
	/**
	 * bindReturnInfo replaces it with the parsed list, which is null after a parse failure.
	 */
	ArrayList<HashMap<String, String>> logisticsCompanies = new ArrayList<HashMap<String, String>>();
	
	String serviceOrderNo = null;
	private UserSession loginManager = null;
	
	/**
	 * The company the user picked; submitDeliverNo sends its LogisticsCompanyId.
	 */
	HashMap<String, String> selectedCompany = null;
	
	LoadingDialog loadingDialog3 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_input_return_deliver_no);
		
		Intent intent = getIntent();
		serviceOrderNo = intent.getStringExtra("ServiceOrderNO");
		
		// initViews must run before initListeners, because the listener setup and the request it
		// starts use these views.
		initViews();
		initListeners();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.input_return_deliver_no);
		
		receiveAddressView = (TextView) findViewById(R.id.receive_address);
		linkManView = (TextView) findViewById(R.id.link_man);
		contactView = (TextView) findViewById(R.id.contact);
		
		logisticsCompanyColumn = (LinearLayout) findViewById(R.id.logistics_company_column);
		logisticsCompanyName = (TextView) findViewById(R.id.logistics_company_name);
		deliverNumInput = (EditText) findViewById(R.id.input_return_deliver_num);
		commitButton = (Button) findViewById(R.id.to_commit_input);
		countDownRemind = (TextView) findViewById(R.id.count_down_remind);
	}

	private void initListeners() {
		// The dialog and the session are created here, before requestReturnInfo uses both.
		loadingDialog3 = new LoadingDialog(this);
		loginManager = new UserSession(this);
		
		commitButton.setOnClickListener(new SubmitDeliverNoClickListener(this));
		
		requestReturnInfo();
	}

	final void bindReturnInfo(){

		returnDeliverInfo = (HashMap<String, Object>)resultData.get("ReturnDeliverInfo");
		logisticsCompanies = (ArrayList<HashMap<String, String>>) resultData.get("LogisticsCompanyArray");
		
		if(returnDeliverInfo != null){
			// parseReturnInfo stores the value as an Integer count of seconds; it is widened to
			// long and multiplied by 1000 for a timer that ticks each second. For example, 90
			// gives a 90000 ms countdown.
			long inputCountDownTime = (Integer)returnDeliverInfo.get("InputCountDownTime");
			// Zero or a negative value means the input window has passed, so the generic timeout
			// text is shown instead.
			if (inputCountDownTime > 0){
				countDownTimer = new DeliverNoCountDownTimer(this, inputCountDownTime * 1000, 1000);
				countDownTimer.start();
			}else{//显示通用提示
				countDownRemind.setText(getString(R.string.input_deliver_num_timeout));
			}
			receiveAddressView.setText((String)returnDeliverInfo.get("ReceiveAddress"));
			linkManView.setText((String)returnDeliverInfo.get("LinkMan"));
			contactView.setText((String)returnDeliverInfo.get("Contact"));
		}
		// The company chooser is enabled only when at least one company was returned.
		if(logisticsCompanies != null && logisticsCompanies.size() > 0){//显示选择框
			logisticsCompanyColumn.setClickable(true);
			logisticsCompanyColumn.setOnClickListener(new ChooseDeliverCompanyClickListener(this));
		}
	}
	
	 /**
	  * Splits seconds into days, hours, minutes and seconds, e.g. 90061 gives 1 day, 1 hour, 1
	  * minute and 1 second. Days, hours and minutes appear only when non-zero, but seconds always
	  * appear, so 3600 renders as 01 hour then 00 seconds with minutes left out. Hours, minutes
	  * and seconds are padded to two digits; days are not.
	  */
	 public SpannableString formatCountDown(long inputCountDownTime){
	    	String countDownTime = "";
	    	long day = inputCountDownTime / (60 * 60 * 24);
	    	long hour = inputCountDownTime % (60 * 60 * 24) / (60 * 60);
	    	long min = inputCountDownTime % (60 * 60 * 24) % (60 * 60) / 60;
	    	long second = inputCountDownTime % (60 * 60 * 24) % (60 * 60) % 60;
	    	
	    	String dayStr = String.valueOf(day);
	    	String hourStr = String.valueOf(hour);
	    	String minStr = String.valueOf(min);
	    	String secondStr = String.valueOf(second);	    	

	    	hourStr = padTwoDigits(hourStr);
	    	minStr = padTwoDigits(minStr);
	    	secondStr = padTwoDigits(secondStr);
	    	
	    	if(day > 0l){
	    		countDownTime = countDownTime + dayStr + getString(R.string.day) + " ";
	    	}
	    	if(hour > 0l){
	    		countDownTime = countDownTime + hourStr + " " + getString(R.string.hour) + " ";
	    	}
	    	if(min > 0l){
				countDownTime = countDownTime + minStr + " " + getString(R.string.minute) + " ";
	    	}
    		countDownTime = countDownTime + secondStr + " " + getString(R.string.second);
    		
	    	String remind1 = getString(R.string.customer_service_remind1);
	    	String remind2 = getString(R.string.customer_service_remind2);
	    	
	    	// The countdown sits between the two reminder strings, and the spans below color it
	    	// pink against grey.
	    	String remindStr = remind1 + countDownTime + remind2;
	    	
	    	SpannableString remindText = new SpannableString(remindStr);
	    	remindText.setSpan(new ForegroundColorSpan(Color.rgb(102, 102, 102)), 0, remind1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	remindText.setSpan(new ForegroundColorSpan(Color.rgb(255, 100, 140)), remind1.length(), remind1.length() + countDownTime.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	remindText.setSpan(new ForegroundColorSpan(Color.rgb(102, 102, 102)), remind1.length() + countDownTime.length(), remindStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	
	    	return remindText;
	    }
	    
	    /**
	     * Prefixes a zero only to one-character values, e.g. "7" becomes "07"; longer values pass
	     * through unchanged.
	     */
	    private String padTwoDigits(String value){
	    	int length = value.length();
	    	switch (length) {
			case 1:
				value = "0" + value;
				break;
			default:
				break;
			}
	    	return value;
	    }
	    
	    public void setSelectedCompany(HashMap<String, String> selected){//物流公司对象
	    	this.selectedCompany = selected;
	    	// A null selection is still stored, and the displayed name is left as it was.
	    	if(this.selectedCompany != null){
	    		logisticsCompanyName.setText(this.selectedCompany.get("LogisticsCompanyName"));
	    	}
	    }
	
	//异步请求退货信息
	private void requestReturnInfo(){
		loadingDialog3.show("");
		
		String key = loginManager.getKey();
		// The aftermarket item number sent here is the ServiceOrderNO extra from the launch
		// intent.
		RequestParams params = new RequestParams().put("Key", key).put("AftermarketItemNo", serviceOrderNo);
		HttpClient.request(ApiUrls.RETURN_DELIVER_INFO, InputReturnDeliverNo.this, params, new DeliverCompanyListCallback(this));
	}
	
	/**
	 * Turns the reply into a map with ReturnDeliverInfo (the countdown as an Integer plus address,
	 * link man and contact) and LogisticsCompanyArray (a list of id and name maps). Both keys are
	 * stored only after every field parses; any missing field sends control to the catch, which
	 * stores null for both, and bindReturnInfo treats null as nothing to show.
	 */
	public HashMap<String, Object> parseReturnInfo(String jsonStr){
		HashMap<String, Object> returnInfoMap = new HashMap<String, Object>();
		HashMap<String, Object> returnDeliverInfoMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, String>> logisticsCompaniesArray = new ArrayList<HashMap<String, String>>();
		
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			if(jsonObj!=null){
				JSONObject returnDeliverInfo = jsonObj.getJSONObject("ReturnDeliverInfo");
				if(returnDeliverInfo != null){
					returnDeliverInfoMap.put("InputCountDownTime", returnDeliverInfo.getInt("InputCountDownTime"));
					returnDeliverInfoMap.put("ReceiveAddress", returnDeliverInfo.getString("ReceiveAddress"));
					returnDeliverInfoMap.put("LinkMan", returnDeliverInfo.getString("LinkMan"));
					returnDeliverInfoMap.put("Contact", returnDeliverInfo.getString("Contact"));
				}
				JSONArray logisticsCompanies = jsonObj.getJSONArray("LogisticsCompanyArray");
				if(logisticsCompanies != null && logisticsCompanies.length() > 0){
					for(int i = 0; i < logisticsCompanies.length(); i++){
						// Each element is expected to be an object with string LogisticsCompanyId
						// and LogisticsCompanyName fields.
						JSONObject logisticsCompany = (JSONObject) logisticsCompanies.get(i);
						if(logisticsCompany != null){
							HashMap<String, String> logisticsCompanyMap = new HashMap<String, String>();
							logisticsCompanyMap.put("LogisticsCompanyId", logisticsCompany.getString("LogisticsCompanyId"));
							logisticsCompanyMap.put("LogisticsCompanyName", logisticsCompany.getString("LogisticsCompanyName"));
							
							logisticsCompaniesArray.add(logisticsCompanyMap);
						}
					}
				}
				
				returnInfoMap.put("ReturnDeliverInfo", returnDeliverInfoMap);
				returnInfoMap.put("LogisticsCompanyArray", logisticsCompaniesArray);
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			returnInfoMap.put("ReturnDeliverInfo", null);
			returnInfoMap.put("LogisticsCompanyArray", null);
			e.printStackTrace();
		}
		
		return returnInfoMap;
		
	}
	
	//异步请求提交退货物流单号
	void submitDeliverNo(String serviceOrderNo, String deliverNo){
		loadingDialog3.show("");
		
		String key = loginManager.getKey();
		// Reads the chosen company's id, so selectedCompany must be non-null by this point.
		RequestParams params = new RequestParams().put("Key", key).put("AftermarketItemNo", serviceOrderNo).put("LogisticsCompanyId", selectedCompany.get("LogisticsCompanyId")).put("ReturnGoodsDeliverNo", deliverNo);
		HttpClient.request(ApiUrls.SUBMIT_RETURN_DELIVER_NO, InputReturnDeliverNo.this, params, new SubmitDeliverNoCallback(this));
	}
	
	/**
	 * Returns -1 when the reply is not valid JSON or lacks ResultCode, so -1 covers a parse
	 * failure as well as a server code of -1.
	 */
	final int parseResultCode(String jsonString){
		JSONObject jsonObject;
		int resultCode = -1;
		try {
			jsonObject = new JSONObject(jsonString);
			resultCode = jsonObject.getInt("ResultCode");
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			e.printStackTrace();
		}
		return resultCode;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further timer ticks once the activity is being destroyed.
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		
	}
	
}
