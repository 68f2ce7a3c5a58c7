/*
 * Shows one after-sales service order. The order number comes from the launching intent and is
 * posted to the server, and the JSON reply is turned into a ServiceOrderDetail with parseDetail.
 * showDetail then fills the header, the status-driven bottom button and a chat-style history list.
 * A broadcast receiver registered in onCreate reloads the whole detail when a delivery number is
 * entered or an additional request succeeds. When the newest history entry has status 2, a
 * countdown runs inside that entry's text. onDestroy removes the receiver and cancels the timer.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.ServiceOrderDetail;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceDetail extends BaseTitleActivity {
	private IntentFilter actionFilter = null;
	private TextView serviceNoView = null;
	private TextView applyTimeView = null;
	private TextView serviceTypeView = null;
	private LinearLayout chatListLayout = null;
	private RelativeLayout bottomColumn = null;
	private Button bottomButton = null;
	
	/**
	 * Read from the "ServiceOrderNO" extra and used as the order key for both the detail and
	 * cancel requests; it is also shown as the service number.
	 */
	String serviceOrderNo = "";
	
	/**
	 * At most one timer exists; refreshChatList creates it only while this is null, so reloads do
	 * not start a second countdown.
	 */
	private DeliverCountdownTimer countDownTimer = null;
	
	private UserSession loginHelper = null;
	private ImageHelper imageLoader = null;
	private CommonUtils dimensionHelper = null;
	
	/**
	 * showDetail renders nothing while this is null.
	 */
	ServiceOrderDetail serviceOrderDetail = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_customer_service_detail);
		serviceOrderNo = this.getIntent().getStringExtra("ServiceOrderNO");
		
		// initViews must run before initHelpers, because initHelpers starts the first load and
		// loadDetail needs loginHelper for the key.
		initViews();
		initHelpers();
		
		// Paired with unregisterReceiver in onDestroy.
		registerActionReceiver();
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The right-side text button cancels the order; showDetail makes it visible when
		// cancelAvailable is 0.
		setTitleWithRightTextFinish(R.string.customer_service_detail,
				R.string.cancel_customer_service, new rightColumnButtonListener());
		
		serviceNoView = (TextView)findViewById(R.id.customer_service_no);
		applyTimeView = (TextView)findViewById(R.id.apply_time);
		serviceTypeView = (TextView)findViewById(R.id.customer_service_type);
		
		chatListLayout = (LinearLayout)findViewById(R.id.customer_service_chat_list);
		bottomColumn = (RelativeLayout)findViewById(R.id.bottom_column);
		bottomButton = (Button)findViewById(R.id.bottom_action);
	}

	private void initHelpers() {
		imageLoader = new ImageHelper(this);
		dimensionHelper = new CommonUtils(this);
		loginHelper = new UserSession(this);
		
		loadDetail(serviceOrderNo);
	}
	
	/**
	 * Either action registered in registerActionReceiver triggers a fresh load of the same order.
	 */
	private BroadcastReceiver deliverReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadDetail(serviceOrderNo);
		}
	};
	
	/**
	 * Type 0 and 1 get their own labels and any other value gets the third label. Status 0 offers
	 * an additional request, 2 asks for the return delivery number, and 3 and 4 open the logistics
	 * route with type "3" or "2". Status 5 and unknown values leave the bottom column untouched.
	 */
	final void showDetail(){
		if(serviceOrderDetail != null){
			serviceNoView.setText(serviceOrderNo);
			applyTimeView.setText(serviceOrderDetail.applyTime);
			if(0 == serviceOrderDetail.type){
				serviceTypeView.setText(this.getString(R.string.customer_service_type0));
			}else if(1 == serviceOrderDetail.type){
				serviceTypeView.setText(this.getString(R.string.customer_service_type1));
			}else{
				serviceTypeView.setText(this.getString(R.string.customer_service_type2));
			}
			if(0 == serviceOrderDetail.status){
				bottomColumn.setVisibility(View.VISIBLE);
				bottomButton.setText(this.getString(R.string.additional_customer_service));
				bottomButton.setOnClickListener(new CustomerServiceAdditionClickListener(this));
			}else if(2 == serviceOrderDetail.status){
				bottomColumn.setVisibility(View.VISIBLE);
				bottomButton.setText(this.getString(R.string.input_return_deliver_no));
				bottomButton.setOnClickListener(new CustomerServiceDeliveryNoClickListener(this));
			}else if(3 == serviceOrderDetail.status){
				bottomColumn.setVisibility(View.VISIBLE);
				bottomButton.setText(this.getString(R.string.view_logistics));
				
				// Uses the newest history entry, so status 3 assumes historyItems is not empty;
				// get(-1) would throw otherwise.
				ServiceOrderDetail.ServiceHistoryItem statusItem = serviceOrderDetail.historyItems
						.get(serviceOrderDetail.historyItems.size()-1);
				
				// With empty extraInfo the button shows the logistics text but gets no click
				// listener in this call.
				if(!TextUtils.isEmpty(statusItem.extraInfo)){
					bottomButton.setOnClickListener(new DeliverRouteListener(statusItem.extraInfo, "3"));
				}
			}else if(4 == serviceOrderDetail.status){
				bottomColumn.setVisibility(View.VISIBLE);
				bottomButton.setText(this.getString(R.string.view_logistics));
				
				ServiceOrderDetail.ServiceHistoryItem statusItem = serviceOrderDetail.historyItems
						.get(serviceOrderDetail.historyItems.size()-1);
				
				if(!TextUtils.isEmpty(statusItem.extraInfo)){
					bottomButton.setOnClickListener(new DeliverRouteListener(statusItem.extraInfo, "2"));
				}
			}else if(5 == serviceOrderDetail.status){
				
			}
			
			// Any value other than 0 leaves the cancel button's visibility as it was.
			if(0 == serviceOrderDetail.cancelAvailable){
				rightTextButton.setVisibility(View.VISIBLE);
			}
			
			refreshChatList();
		}
	}
	
	private void registerActionReceiver() {
		actionFilter = new IntentFilter();
		actionFilter.addAction("motherlovestreet.aftermarket.input.delivernum.success");
		actionFilter.addAction("motherlovestreet.aftermarket.apply.addition.success");
		registerReceiver(deliverReceiver, actionFilter);
	}
	
	/**
	 * Shows the loading state, then posts the session key and order number;
	 * CustomerServiceDetailLoadHandler receives this activity to handle the reply.
	 */
	void loadDetail(String orderNo){
		showLoading(true);
		String key = loginHelper.getKey();
		HttpClient.post(ApiUrls.aftermarketDetailUrl, this,
                new RequestParams().put("Key", key)
                .put("AftermarketItemNo", orderNo),
                new CustomerServiceDetailLoadHandler(this));
	}
	
	/**
	 * Any JSONException returns null instead of a partly filled detail. Every field except
	 * IsCancelAvailable is required, including every field of every history item. A missing or
	 * null IsCancelAvailable keeps the model's default.
	 */
	ServiceOrderDetail parseDetail(JSONObject json){
		ServiceOrderDetail detail = new ServiceOrderDetail();;
		try{
			detail.status = json.getInt("AftermarketCurrentStatus");
			detail.type = json.getInt("Type");
			if(!json.isNull("IsCancelAvailable")){
				detail.cancelAvailable = json.getInt("IsCancelAvailable");
			}
			detail.applyTime = json.getString("ApplyTime");
			
			// org.json's getJSONArray throws when the key is absent, so a reply without
			// historyStatusArray ends in the catch below.
			JSONArray historyArray = json.getJSONArray("historyStatusArray");
			if(historyArray != null && historyArray.length() > 0){
				for(int i=0; i<historyArray.length(); i++){
					JSONObject historyJson = (JSONObject)historyArray.get(i);
					if(historyJson != null){
						ServiceOrderDetail.ServiceHistoryItem item = new ServiceOrderDetail.ServiceHistoryItem();
						item.role = historyJson.getInt("Role");
						
						item.date = historyJson.getString("Date");
						item.title = historyJson.getString("Title");
						item.content = historyJson.getString("Content");
						
						item.aftermarketStatus = historyJson.getInt("AftermarketStatus");
						// The choice goes by the order's current status, not the item's. For
						// statuses 2, 3 and 4, every history item must carry ExtraInfo; for other
						// statuses extraInfo stays unset.
						if(2 == detail.status){//等待填写快递单号
							item.extraInfo = historyJson.getString("ExtraInfo");
						}else if(3 == detail.status){//退货中
							item.extraInfo = historyJson.getString("ExtraInfo");
						}else if(4 == detail.status){//售后成功
							item.extraInfo = historyJson.getString("ExtraInfo");
						}
						
						// UploadImgArray is required on each item, and each entry's ImageUrl is
						// appended in array order.
						JSONArray imgArray = historyJson.getJSONArray("UploadImgArray");
						if(imgArray != null && imgArray.length() > 0){
							for(int j=0; j<imgArray.length(); j++){
								JSONObject imgJson = (JSONObject)imgArray.get(j);
								if(imgJson != null){
									String url = imgJson.getString("ImageUrl");
									item.imageUrls.add(url);
								}
							}
						}
						
						detail.historyItems.add(item);
					}
				}
			}
		}catch(JSONException e){
			Log.i("JsonParse", "-----json parse error-----"); 
            detail = null;
			e.printStackTrace();
			
		}
		return detail;
	}
	
	/**
	 * Same key and order number as loadDetail, sent to the cancel URL;
	 * CancelCustomerServiceHandler handles the reply.
	 */
	final void cancelService(){
		showLoading(true);
		String key = loginHelper.getKey();
		HttpClient.post(ApiUrls.cancelAftermarketUrl, this,
                new RequestParams().put("Key", key)
                .put("AftermarketItemNo", serviceOrderNo),
                new CancelCustomerServiceHandler(this));
	}
	
	/**
	 * Returns -1 when the text is not JSON or has no integer ResultCode.
	 */
	private int parseResultCode(String content){
		int resultCode = -1;
		try {
			JSONObject json = new JSONObject(content);
			resultCode = json.getInt("ResultCode");
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----"); 
			e.printStackTrace();
		}
		return resultCode;
	}
	
	/**
	 * When there are no history items, the previous chat views stay in place. Otherwise the list
	 * is cleared and rebuilt: role 0 uses the officer layout and every other role uses the user
	 * layout.
	 */
	private void refreshChatList(){
		if(serviceOrderDetail.historyItems.size() > 0){
			LayoutInflater inflater = LayoutInflater.from(this);
			chatListLayout.removeAllViews();
			
			for(int i=0; i<serviceOrderDetail.historyItems.size(); i++){
				ServiceOrderDetail.ServiceHistoryItem item = serviceOrderDetail.historyItems.get(i);
				View chatItemView = null;
				if(0 == item.role){
					chatItemView = inflater.inflate(R.layout.lay_chat_officer, null);
				}else{
					chatItemView = inflater.inflate(R.layout.lay_chat_user, null);
				}
				
				TextView msgTimeView = (TextView)chatItemView.findViewById(R.id.msg_time);
				TextView titleView = (TextView)chatItemView.findViewById(R.id.title);
				TextView contentView = (TextView)chatItemView.findViewById(R.id.content);
				HorizontalScrollView imgScroll = (HorizontalScrollView)chatItemView.findViewById(R.id.upload_imgs_column);
				LinearLayout imgListLayout = (LinearLayout)chatItemView.findViewById(R
						.id.upload_imgs);
				
				if(item.imageUrls.size() > 0){
					imgScroll.setVisibility(View.VISIBLE);
					showImages(imgListLayout, item.imageUrls);
				}else{
					imgScroll.setVisibility(View.GONE);
				}
				
				contentView.setText(item.content);
				// Only the last entry, and only when its own status is 2, shows a countdown. Its
				// extraInfo holds the remaining seconds, so "90" gives a 90000 ms timer. A null or
				// non-numeric value makes parseInt throw, leaves 0 and shows the timeout text.
				if(i == serviceOrderDetail.historyItems.size()-1 && 
						2 == item.aftermarketStatus){
					long remainSeconds = 0;
					try{
						remainSeconds = Integer.parseInt(item.extraInfo);
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
					
					if(remainSeconds > 0){
						if(null == countDownTimer){
							Log.i("test", "----in listview start CountTimer----");
							countDownTimer = new DeliverCountdownTimer(remainSeconds * 1000, 1000, 
									contentView, item.content);
							countDownTimer.start();
						}
					}else{
						contentView.setText(this.getString(R.string.input_deliver_num_timeout));
					}
				}
				
				msgTimeView.setText(item.date);
				titleView.setText(item.title);
				
				LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The first bubble sits flush at the top, and each later one gets a 10 dp gap.
				if(0 == i){
					itemLayoutParam.topMargin = dimensionHelper.dipToPx(0);
				}else{
					itemLayoutParam.topMargin = dimensionHelper.dipToPx(10);
				}
				chatListLayout.addView(chatItemView, itemLayoutParam);
			}
		}
	}
	
	/**
	 * Clears the strip, then adds one image view per URL, each loaded through imageLoader. Every
	 * image after the first gets a 20 px left margin, in raw pixels rather than dp. An empty list
	 * just clears the strip, because visibility is only set inside the loop.
	 */
	private void showImages(LinearLayout parent, ArrayList<String> urls){
		if(urls != null && parent != null){
			parent.removeAllViews();
			for(int i = 0; i < urls.size(); i++){
				parent.setVisibility(View.VISIBLE);
				String imageUrl = urls.get(i);
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				
				imageView.setAdjustViewBounds(true);
				if(i > 0){
					imageLayoutParam.leftMargin = 20;
				}
				parent.addView(imageView, imageLayoutParam);
				imageLoader.displayImage(imageUrl, imageView);
				imageView.setClickable(true);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		}
	}
	
	/**
	 * Opens RouteActivity with the logistics id and route type as the "DeliverId" and
	 * "DeliverType" extras.
	 */
	class DeliverRouteListener implements View.OnClickListener{
		private String deliverId = null;
		private String deliverType = null;
		public DeliverRouteListener(String id, String type){
			this.deliverId = id;
			this.deliverType = type;
		}
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
        	intent.setClass(CustomerServiceDetail.this, RouteActivity.class);
        	intent.putExtra("DeliverId", deliverId);
			intent.putExtra("DeliverType", deliverType);
			CustomerServiceDetail.this.startActivity(intent);
		}
		
	}
	
	class rightColumnButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			cancelService();
		}
	}
	
	/**
	 * Writes the remaining time into one chat bubble's content view, keeping the original message
	 * as a prefix.
	 */
	class DeliverCountdownTimer extends CountDownTimer{
		private TextView countdownView = null;
		private String countdownPrefix = "";
		
		public DeliverCountdownTimer(long millisInFuture, long countDownInterval, 
				TextView timeView, String prefixString) {
			// The parent always gets a 1000 ms tick interval, whatever countDownInterval was
			// passed.
			super(millisInFuture, 1000);
			countdownPrefix = prefixString;
			countdownView = timeView;
		}

		@Override
		public void onFinish() {
			// On expiry, the original message stays and the timeout notice is added on a new line.
			countdownView.setText(countdownPrefix + "\n" + 
					CustomerServiceDetail.this.getString(R.string.input_deliver_num_timeout));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the partial second, so 4999 ms shows as 4 seconds.
			countdownView.setText(buildCountdownText(countdownPrefix, 
					millisUntilFinished / 1000));
		}
	}
	
	/**
	 * Splits the seconds into days, hours, minutes and seconds; each zero unit except seconds is
	 * left out. For example, 93784 gives 1 day, 02 hours, 03 minutes, 04 seconds, and 65 gives 01
	 * minute, 05 seconds. The prefix and reminder texts are colored grey and the time part pink.
	 */
	private SpannableString buildCountdownText(String prefixStatus, long seconds){
		String timeText = "";
		// A zero middle unit is dropped even after a larger non-zero one, so 86401 shows only days
		// and seconds.
		long days = seconds / (24*60*60);
		long hours = seconds % (24*60*60) / (60*60);
		long minutes = seconds % (24*60*60) % (60*60) / 60;
		long second = seconds % (24* 60*60) % (60*60) % 60;
		
		String day_text = String.valueOf(days);
		String hours_tens = String.valueOf(hours);
		hours_tens = padTwo(hours_tens);
		String minutes_tens = String.valueOf(minutes);
		minutes_tens = padTwo(minutes_tens);
		String second_tens = String.valueOf(second);
		second_tens = padTwo(second_tens);
		
		if(days > 0){
			timeText = timeText + day_text + this.getString(R.string.day) + " ";
		}
		if(hours > 0){
			timeText = timeText + hours_tens + " " + 
					this.getString(R.string.hour) + " ";
		}
		if(minutes > 0){
			timeText = timeText + minutes_tens + " " + 
					this.getString(R.string.minute) + " ";
		}
		timeText = timeText + second_tens + " " + this.getString(R.string.second);
		
		String shouldPayText = prefixStatus + 
				this.getString(R.string.customer_service_remind1);
		String fullText = shouldPayText + timeText + this.getString(R.string.customer_service_remind2);
		SpannableString countdownSpan = new SpannableString(fullText);
		
		ForegroundColorSpan prefixSpan = new ForegroundColorSpan(
				Color.rgb(102, 102, 102));
		// The span offsets depend on shouldPayText and timeText being built exactly as
		// concatenated into fullText.
		countdownSpan.setSpan(prefixSpan, 0, shouldPayText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan timeSpan = new ForegroundColorSpan(
				Color.rgb(255, 100, 140));
		countdownSpan.setSpan(timeSpan, shouldPayText.length(),
				shouldPayText.length() + timeText.length(), 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan mySpan = new ForegroundColorSpan(
				Color.rgb(102, 102, 102));
		countdownSpan.setSpan(mySpan, shouldPayText.length() + timeText.length(),
				fullText.length(), 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return countdownSpan;
	}
	
	
	/**
	 * Pads only single-character values, so "7" becomes "07" and longer strings pass through
	 * unchanged.
	 */
	private String padTwo(String timeString){
		switch(timeString.length()){
		case 1:
			timeString = "0" + timeString;
			break;
		}
		return timeString;
	}
	
	@Override
	public void showDataError() {
		
	}

	@Override
	public void showEmptyView() {
		
	}

	@Override
	public void showNetworkError() {
		
	}

	/**
	 * Stops the receiver from reloading a destroyed activity, and cancels the timer so its ticks
	 * stop writing to views that are gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(deliverReceiver);
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
}
