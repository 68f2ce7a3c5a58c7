/*
 * Drives the order confirmation screen. On creation it builds the views, wires the listeners and
 * requests checkout data from the server using the logged-in member's key, handing the response to
 * a handler object that receives this activity. The receiver, delivery method, receipt and coupon
 * are each picked in a child activity started for a result. onActivityResult stores each choice in
 * fields and redraws the payable total through formatFinalPrice, which calls formatCouponDiscount.
 * Submitting checks the required choices in a fixed order, then posts the goods array and the
 * selections; invoice data is shared through ReceiptStore and cleared when the screen is
 * destroyed.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.ConfirmGoodsAdapter;
import com.android.motherlovestreet.adapter.PayMethodAdapter;
import com.android.motherlovestreet.customview.MyListView;
import com.android.motherlovestreet.model.Coupon;
import com.android.motherlovestreet.entity.DeliverMethod;
import com.android.motherlovestreet.model.PayMethod;
import com.android.motherlovestreet.model.OrderGoods;
import com.android.motherlovestreet.model.ReceiptInfo;
import com.android.motherlovestreet.model.ReceiverInfo;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.storage.ReceiptStore;
import com.android.motherlovestreet.util.AlertHelper;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.PriceCalculator;
import com.android.motherlovestreet.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own clicks and to pay-method list item clicks, so onClick and onItemClick branch
 * on the view or list id.
 */
public class ConfirmOrderActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell which
	 * child screen returned.
	 */
	public static final int REQUEST_RECEIVER = 10;
	public static final int REQUEST_DELIVER_METHOD = 11;
	public static final int REQUEST_RECEIPT = 12;
	public static final int REQUEST_COUPON = 13;
	Context context = null;
	private AlertHelper alertHelper = null;
	private TextView titleText = null;
	private Button rightButton = null;
	private ImageButton returnButton = null;
	private MyListView goodsListView = null;
	private RelativeLayout receiverInfoLayout = null;
	TextView receiverNameText = null;
	TextView receiverPhoneText = null;
	TextView receiverAddressText = null;
	TextView noAddressTipText = null;
	private MyListView payMethodListView = null;
	private RelativeLayout deliverTermLayout = null;
	TextView deliverTermText = null;
	private RelativeLayout receiptInfoLayout = null;
	private TextView noInvoiceText = null;
	private TextView receiptTitleText = null;
	private TextView receiptContentText = null;
	private RelativeLayout couponsLayout = null;
	TextView couponsCountText = null;
	TextView couponsStatusText = null;
	private EditText commentEdit = null;
	TextView preTotalPriceText = null;
	TextView promotionPriceText = null;
	TextView promotionActivityText = null;
	private TextView couponCutText = null;
	TextView freightPriceText = null;
	TextView finalPriceText = null;
	private Button submitButton = null;
	LoadingDialog loadingHelper = null;
	ReceiverInfo receiverInfo = null;
	/**
	 * The same list instance is handed to ConfirmGoodsAdapter in initViews, and onClick sends it
	 * to the delivery screen as a Serializable.
	 */
	List goodsList = new ArrayList();
	/**
	 * Shared by reference with PayMethodAdapter; onItemClick rewrites each entry's default flag in
	 * place and hands the list back to the adapter.
	 */
	List payMethodList = new ArrayList();
	/**
	 * Set only by onItemClick; submitting is blocked while this or its id is null.
	 */
	PayMethod selectedPayMethod;
	DeliverMethod selectedDeliverMethod;
	int pendingCount;
	String extraInfo;
	TextView goodsCountText;
	TextView totalPriceText;
	ConfirmGoodsAdapter goodsAdapter;
	PayMethodAdapter payMethodAdapter;
	int counter = 0;
	/**
	 * Parsed with Float.parseFloat in formatCouponDiscount, so it must hold a numeric string
	 * before any price is recomputed.
	 */
	String goodsPrice;
	/**
	 * Base amount the final price starts from; while null, the coupon row refuses to open the
	 * coupon screen.
	 */
	String payOffAmount; // 结算总金额
	private PriceCalculator priceCalculator = null;
	private MainApplication app;
	private String couponAmount = "0.00"; // 优惠券面值
	private Coupon selectedCoupon = null; // 选择的优惠券
	/**
	 * An empty string means no coupon is applied, and that value is sent as CouponId on submit.
	 */
	private String couponId = ""; // 优惠券ID
	/**
	 * Recomputed on every formatFinalPrice call from the chosen delivery method and isPost, so it
	 * is never read as stored state.
	 */
	private String deliverPrice = "0.00"; // 配送价
	private float discountAmount;
	/**
	 * When 1, set from the delivery screen's IsPost extra, shipping counts as free: freight shows
	 * the default text and deliverPrice becomes 0.00.
	 */
	int isPost = 0;
	/**
	 * Starts as an empty ReceiptInfo and is replaced by whatever ReceiptStore returns once the
	 * receipt screen comes back.
	 */
	private ReceiptInfo invoiceInfo = new ReceiptInfo(); // 发票信息

	/**
	 * Must run before initViews, because LoadingDialog is built with the context assigned here.
	 */
	private void initData() {
		context = this;
		alertHelper = new AlertHelper(context);
		priceCalculator = new PriceCalculator();
		app = (MainApplication) getApplication();
		// Registers the screen with the application; onDestroy removes it again.
		app.pushActivity(this);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.alter_title);
		rightButton = (Button) findViewById(R.id.button_right);
		titleText.setText(getString(R.string.confirm_order_title));
		rightButton.setVisibility(View.GONE);
		returnButton = (ImageButton) findViewById(R.id.button_return);
		receiverInfoLayout = (RelativeLayout) findViewById(R.id.receiver_info_lay);
		receiverNameText = (TextView) findViewById(R.id.receiver_name);
		receiverPhoneText = (TextView) findViewById(R.id.receiver_phone);
		receiverAddressText = (TextView) findViewById(R.id.receiver_address);
		noAddressTipText = (TextView) findViewById(R.id.no_address_tip);
		payMethodListView = (MyListView) findViewById(R.id.paymethods_listv);
		payMethodAdapter = new PayMethodAdapter(getApplicationContext(),
				payMethodList);
		payMethodListView.setAdapter(payMethodAdapter);
		goodsCountText = (TextView) findViewById(R.id.ord_goods_count_tv);
		totalPriceText = (TextView) findViewById(R.id.od_price_amount_tv);
		deliverTermLayout = (RelativeLayout) findViewById(R.id.deliver_term_rel);
		deliverTermText = (TextView) findViewById(R.id.deliver_term_tv);
		receiptInfoLayout = (RelativeLayout) findViewById(R.id.receipt_info_rel);
		noInvoiceText = (TextView) findViewById(R.id.no_invoice_tv);
		receiptTitleText = (TextView) findViewById(R.id.receipt_info_title_tv);
		receiptContentText = (TextView) findViewById(R.id.receipt_content_tv);
		couponsLayout = (RelativeLayout) findViewById(R.id.coupons_gcard_rel);
		couponsCountText = (TextView) findViewById(R.id.coupons_count_tv);
		couponsStatusText = (TextView) findViewById(R.id.coupons_use_stats);
		commentEdit = (EditText) findViewById(R.id.comment_et);
		preTotalPriceText = (TextView) findViewById(R.id.pre_total_price);
		promotionPriceText = (TextView) findViewById(R.id.promotion_price_tv);
		freightPriceText = (TextView) findViewById(R.id.freight_price_tv);
		promotionActivityText = (TextView) findViewById(R.id.promotion_activity_tx);
		couponCutText = (TextView) findViewById(R.id.coupon_cut_tx);
		finalPriceText = (TextView) findViewById(R.id.final_price_total_tv);
		submitButton = (Button) findViewById(R.id.submit_order_btn);
		goodsListView = (MyListView) findViewById(R.id.ord_goods_listv);
		goodsAdapter = new ConfirmGoodsAdapter(getApplicationContext(), goodsList);
		goodsListView.setAdapter(goodsAdapter);
		// Single choice lets only one pay method appear selected, which matches onItemClick
		// keeping a single default flag set.
		payMethodListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		loadingHelper = new LoadingDialog(context);
	}

	/**
	 * Moves initial focus onto the title so it does not land on the first focusable field, such as
	 * the comment box.
	 */
	private void focusTitle() {
		titleText.setFocusable(true);
		titleText.setFocusableInTouchMode(true);
		titleText.requestFocus();
	}

	private void bindListeners() {
		returnButton.setOnClickListener(this);
		receiverInfoLayout.setOnClickListener(this);
		payMethodListView.setOnItemClickListener(this);
		deliverTermLayout.setOnClickListener(this);
		receiptInfoLayout.setOnClickListener(this);
		couponsLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Reads this package's versionCode from PackageManager and returns 0 when the package lookup
	 * throws NameNotFoundException.
	 */
	private int getVersionCode() {
		PackageManager packageManager = getPackageManager();

		int versionCode = 0;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Shows the loading dialog, then posts the member key to the checkout-info endpoint when a
	 * session exists; otherwise it opens the login flow.
	 */
	private void loadPayOffInfo() {

		loadingHelper.show("");
		UserSession userSession = new UserSession(context);
		if (userSession.isLoggedIn()) {
			String memberKey = userSession.getMemberKey();
			RequestParams params = new RequestParams().add("Key", memberKey);
			String url = "https://shop.example/appapi/index?method=payOffInfo";
			HttpClient.request(url, context, params,
					new PayOffInfoResponseHandler(this));
		} else {
			userSession.startLogin();
		}
	}

	/**
	 * Serialises every goods line into a JSON array, then posts it with the key, the chosen
	 * receiver, pay method, delivery method, coupon, remark and invoice fields. onClick only calls
	 * this once receiverInfo, selectedPayMethod and selectedDeliverMethod are non-null, and the
	 * parameter builder dereferences all three.
	 */
	private void submitOrder() throws JSONException {
		loadingHelper.show("");
		JSONArray goodsArray = new JSONArray();
		// Each entry sends only GoodsId, ProductId and Amount; names, pictures and prices stay on
		// the client.
		for (Iterator iterator = goodsList.iterator(); iterator.hasNext();) {
			OrderGoods goods = (OrderGoods) iterator.next();
			JSONObject goodsObject = new JSONObject();
			goodsObject.put("GoodsId", goods.getGoodsId());
			goodsObject.put("ProductId", goods.getProductId());
			goodsObject.put("Amount", goods.getAmount());
			goodsArray.put(goodsObject);
		}
		UserSession userSession = new UserSession(context);
		// The goods array is built before this check, so it is discarded when no session exists
		// and login starts instead.
		if (userSession.isLoggedIn()) {
			String memberKey = userSession.getMemberKey();
			RequestParams params = new RequestParams()
					.add("Key", memberKey)
					.add("GoodsArray", goodsArray.toString())
					.add("ReceiverInfoId",
							receiverInfo.getReceiverInfoId() + "")
					.add("PayMethodId", selectedPayMethod.getPayMethodId())
					.add("deliverMethodId", selectedDeliverMethod.getDeliverMethodId())
					.add("CouponId", couponId)
					.add("Remark",
							commentEdit.getText().toString())
					.add("InvoiceTitle", invoiceInfo.getInvoiceTitle())
					.add("IsInvoice", invoiceInfo.getNeedInvoice() + "")
					.add("PayMeasure", "-1")
					.add("Bonus", "")
					.add("CouponSerialNumber", "")
					.add("IsDiscount", "-1").add("IsPackage", "-1");
			String url = "https://shop.example/appapi/index?method=submitOrders";
			HttpClient.request(url, context, params,
					new SubmitOrderResponseHandler(this));
		} else {
			userSession.startLogin();
		}

	}

	/**
	 * Computes payOffAmount minus formatCouponDiscount(), clamps that at zero, then adds the
	 * delivery price. Example: payOffAmount 100.00, goodsPrice 10.00, coupon 5.00 gives a discount
	 * of 15.00 and 85.00 left; with delivery 8.00 and isPost 0 the result is "93.00". Any parse
	 * failure is caught here and returns "".
	 */
	final String formatFinalPrice() { // 在优惠券的基础上减去
		String finalPrice = "";
		// Free shipping (isPost not 0) or no delivery choice both count delivery as 0.00.
		if (selectedDeliverMethod != null && isPost == 0) {
			deliverPrice = selectedDeliverMethod.getPrice();
		} else {
			deliverPrice = "0.00"; // 免费配送
		}
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		try {
			float payMoney = priceCalculator.subtract(
					Float.parseFloat(payOffAmount),
					Float.parseFloat(formatCouponDiscount()));
			// Stops a discount larger than the payable amount from giving a negative subtotal.
			payMoney = payMoney < 0 ? 0.00f : payMoney;
			float dPrice = priceCalculator.add(Float.valueOf(payMoney),
					Float.valueOf(Float.parseFloat(deliverPrice)));
			finalPrice = dPrice < 0 ? decimalFormat.format(0.00f)
					: decimalFormat.format(dPrice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalPrice;
	}

	/**
	 * Refreshes couponAmount from selectedCoupon, using 0.00 when no coupon is chosen, and returns
	 * goodsPrice plus that value formatted with two decimals, e.g. 10 and 5 give "15.00". It also
	 * stores the sum in discountAmount.
	 */
	private String formatCouponDiscount() {
		if (selectedCoupon != null) {
			couponAmount = selectedCoupon.getValue();
		} else {
			couponAmount = "0.00";
		}
		discountAmount = priceCalculator.add(
				Float.valueOf(Float.parseFloat(goodsPrice)),
				Float.valueOf(Float.parseFloat(couponAmount)));
		return new DecimalFormat("##0.00").format(discountAmount);
	}

	/**
	 * Returns null when the ReceiverInfo object is present but empty. A missing key or a field of
	 * the wrong type throws JSONException, which yields an empty ReceiverInfo rather than null, so
	 * callers see three possible outcomes.
	 */
	public ReceiverInfo parseReceiverInfo(JSONObject jsonObject) {
		ReceiverInfo receiverInfo = null;
		try {
			JSONObject jo = jsonObject.getJSONObject("ReceiverInfo");
			if (null == jo || 0 == jo.length()) {
				return null;
			}
			receiverInfo = new ReceiverInfo();
			receiverInfo.setReceiverInfoId(jo.getInt("ReceiverInfoId"));
			receiverInfo.setName(jo.getString("Name"));
			receiverInfo.setTel(jo.getString("Tel"));
			receiverInfo.setProvince(jo.getString("Province"));
			receiverInfo.setCity(jo.getString("City"));
			receiverInfo.setDistrict(jo.getString("District"));
			receiverInfo.setAddress(jo.getString("Address"));
			receiverInfo.setPostNum(jo.getString("PostNum"));
			receiverInfo.setIsDefault(String.valueOf(jo.getInt("Default")));

		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			receiverInfo = new ReceiverInfo();
			e.printStackTrace();
		}
		return receiverInfo;
	}

	/**
	 * Same pattern as parseReceiverInfo: an empty DeliverMethod object gives null, and a parse
	 * error gives an empty DeliverMethod.
	 */
	public DeliverMethod parseDeliverMethod(JSONObject jsonObject) {
		DeliverMethod defaultDeliverMethod = null;
		try {
			JSONObject deliverObject = jsonObject.getJSONObject("DeliverMethod");
			if (null == deliverObject || 0 == deliverObject.length()) {
				return null;
			}
			defaultDeliverMethod = new DeliverMethod();
			defaultDeliverMethod.setDeliverMethodId(deliverObject
					.getString("deliverMethodId"));
			defaultDeliverMethod.setDeliverMethodName(deliverObject
					.getString("deliverMethodName"));
			defaultDeliverMethod.setIsSupport(deliverObject
					.getInt("IsSupport"));
			defaultDeliverMethod.setPrice(deliverObject.getString("Price"));
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			defaultDeliverMethod = new DeliverMethod();
			e.printStackTrace();
		}
		return defaultDeliverMethod;
	}

	/**
	 * Builds one PayMethod per non-empty element of PayMethodArray. One bad field in any element
	 * throws, and the catch discards every method already parsed, returning an empty list.
	 */
	public ArrayList parsePayMethods(JSONObject jsonObject) {
		ArrayList payMethods = new ArrayList();
		try {
			JSONArray ja = jsonObject.getJSONArray("PayMethodArray");
			if (null == ja || ja.length() <= 0) {
				return payMethods;
			}
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				// Empty objects are skipped rather than turned into blank pay methods.
				if (null == jo || 0 == jo.length()) {
					continue;
				}
				PayMethod payMethod = new PayMethod();
				payMethod.setPayMethodId(jo.getString("PayMethodId"));
				payMethod.setPayMethodName(jo.getString("PayMethodName"));
				payMethod.setPayMethodTip(jo.getString("PayMethodTip"));
				payMethod.setIsDefault(jo.getInt("Default"));
				payMethod.setIconUrl(jo.getString("IconUrl"));
				payMethods.add(payMethod);
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			payMethods = new ArrayList();
			e.printStackTrace();
		}
		return payMethods;
	}

	/**
	 * Builds one OrderGoods per non-empty element of PayOffGoodsArray, reading the name from the
	 * GoodName key. As with pay methods, a JSONException anywhere returns an empty list, not a
	 * partial one.
	 */
	public ArrayList parsePayOffGoods(JSONObject jsonObject) {
		ArrayList goods = new ArrayList();
		try {
			JSONArray ja = jsonObject.getJSONArray("PayOffGoodsArray");
			if (null == ja || ja.length() <= 0) {
				return goods;
			}
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				if (null == jo || 0 == jo.length()) {
					continue;
				}
				OrderGoods payOffGoods = new OrderGoods();
				payOffGoods
						.setAmount(jo.getInt("Amount"));
				payOffGoods.setGoodsName(jo
						.getString("GoodName"));
				payOffGoods.setGoodsId(jo.getString("GoodsId"));
				payOffGoods.setGoodsPicUrl(jo
						.getString("GoodsPicUrl"));
				payOffGoods.setProductId(jo
						.getString("ProductId"));
				payOffGoods
						.setProperties(jo.getString("Properties"));
				payOffGoods.setSalesPrice(jo
						.getString("SalesPrice"));

				goods.add(payOffGoods);
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			goods = new ArrayList();
			e.printStackTrace();
		}
		return goods;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled child screens are ignored entirely, so earlier choices stay as they were.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// 收货地址管理回调
			case REQUEST_RECEIVER:
				if (data != null) {
					receiverInfo = (ReceiverInfo) data
							.getSerializableExtra("receiver");
					if (receiverInfo != null) {
						receiverNameText
								.setText(receiverInfo.getName());
						receiverPhoneText
								.setText(receiverInfo.getTel());
						receiverAddressText
								.setText(receiverInfo.getProvince()
										+ receiverInfo.getCity()
										+ receiverInfo.getDistrict()
										+ receiverInfo.getAddress());
						noAddressTipText.setVisibility(View.GONE);

						// A new address replaces the chosen delivery with a fresh DeliverMethod
						// and resets the delivery and freight text, so the choice made for the old
						// address no longer stands.
						selectedDeliverMethod = new DeliverMethod();
						deliverTermText
								.setText(getString(R.string.please_choose_tip));
						freightPriceText
								.setText(getString(R.string.add_default_price));
						finalPriceText.setText(getString(R.string.money_icon)
								+ formatFinalPrice());
					}
				}
				break;
			// 配送方式回调
			case REQUEST_DELIVER_METHOD:
				if (data != null) {
					selectedDeliverMethod = (DeliverMethod) data
							.getSerializableExtra("deliverMethod");
					// Defaults to 0 (paid delivery) when the extra is missing.
					isPost = data.getIntExtra("IsPost", 0);
					if (selectedDeliverMethod != null) {
						deliverTermText.setText(selectedDeliverMethod.getDeliverMethodName());
						if (isPost == 1) {
							freightPriceText
									.setText(getString(R.string.add_default_price));
						} else {
							freightPriceText.setText(getString(R.string.add_icon)
									+ selectedDeliverMethod.getPrice()
									+ getString(R.string.yuan));
						}

						finalPriceText.setText(getString(R.string.money_icon)
								+ formatFinalPrice());
					}
				}
				break;
			// 发票填写
			case REQUEST_RECEIPT: 
				// Reads the receipt from ReceiptStore instead of the returned intent, so this case
				// runs even when data is null.
				invoiceInfo = ReceiptStore.loadReceipt(context);
				// A NeedInvoice value of 0 shows the no-invoice label; any other value shows the
				// stored title and fixed content text.
				if (invoiceInfo.getNeedInvoice() == 0) {
					noInvoiceText.setVisibility(View.VISIBLE);
					receiptTitleText.setVisibility(View.GONE);
					receiptContentText.setVisibility(View.GONE);
				} else {
					noInvoiceText.setVisibility(View.GONE);
					receiptTitleText.setVisibility(View.VISIBLE);
					receiptContentText.setVisibility(View.VISIBLE);
					receiptTitleText.setText(invoiceInfo.getInvoiceTitle());
					receiptContentText
							.setText(getString(R.string.receipt_content));
				}
				break;
			case REQUEST_COUPON:
				if (data != null) {
					selectedCoupon = (Coupon) data
							.getSerializableExtra("coupon");
					// A coupon with a null id is treated the same as no coupon: couponId is
					// cleared and the cut label is hidden, but the price is still recomputed.
					if (selectedCoupon == null
							|| selectedCoupon.getCouponId() == null) {
						couponId = "";
						couponsStatusText.setText(getString(R.string.unused));
						String tmpAmount = formatCouponDiscount();
						// formatCouponDiscount returns a DecimalFormat result, so this empty
						// branch is reached only if that call returns nothing.
						if (TextUtils.isEmpty(tmpAmount)) {
							promotionPriceText.setVisibility(View.GONE);
						} else {
							promotionPriceText.setVisibility(View.VISIBLE);
							promotionPriceText.setText(getString(R.string.sub_icon)
									+ tmpAmount);
						}
						couponCutText.setVisibility(View.GONE);
						finalPriceText.setText(getString(R.string.money_icon)
								+ formatFinalPrice());
					} else {
						couponId = selectedCoupon.getCouponId();
						couponsStatusText.setText(getString(R.string.used));
						String tmpAmount = formatCouponDiscount();
						if (TextUtils.isEmpty(tmpAmount)) {
							promotionPriceText.setVisibility(View.GONE);
						} else {
							promotionPriceText.setVisibility(View.VISIBLE);
							promotionPriceText.setText(getString(R.string.sub_icon)
									+ tmpAmount);
						}
						couponCutText.setVisibility(View.VISIBLE);
						couponCutText.setText("--" + getString(R.string.coupons_title)
								+ selectedCoupon.getValue()
								+ getString(R.string.yuan));
						finalPriceText.setText(getString(R.string.money_icon)
								+ formatFinalPrice());
					}
				}
			// The coupon case has no break of its own and runs on into default, which only breaks.
			default:
				break;
			}
		}
		// Called for every result, including ones handled above and cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// One Intent is created per click and then set up only by the branch that starts a child
		// screen.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.button_return:
			finish();
			break;
		case R.id.receiver_info_lay: // 收货人信息
			intent.setClass(context, AdListActivity.class);
			startActivityForResult(intent, REQUEST_RECEIVER);
			break;
		case R.id.deliver_term_rel: // 配送方式
			// Choosing delivery needs both an address and at least one goods line, since the
			// delivery screen receives the receiver id and the goods list.
			if (null == receiverInfo) {
				Toast.makeText(context,
						getString(R.string.please_set_receive_add),
						Toast.LENGTH_SHORT).show();
			} else if (goodsList.isEmpty()) {
				Toast.makeText(context, getString(R.string.no_order_goods),
						Toast.LENGTH_SHORT).show();
			} else {
				intent.setClass(context, DeliverTermActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("receiverInfoID", receiverInfo.getReceiverInfoId());
				bundle.putSerializable("payOffGoods", (Serializable) goodsList);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_DELIVER_METHOD);
			}
			break;
		case R.id.receipt_info_rel:
			intent.setClass(context, ReceiptInfoActivity.class);
			startActivityForResult(intent, REQUEST_RECEIPT);
			break;
		case R.id.coupons_gcard_rel: // 使用优惠券
			// The coupon screen gets payOffAmount as a string extra, so it is blocked until that
			// amount exists.
			if (payOffAmount == null) {
				Toast.makeText(context, "结算金额错误,请重新结算", Toast.LENGTH_SHORT)
						.show();
			} else {
				intent.setClass(context, UsableCouponActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("payOffAmount", payOffAmount);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_COUPON);
			}
			break;
		case R.id.submit_order_btn: // 提交订单
			// Checks run in order: receiver, pay method, delivery method, then invoice info. Only
			// the first failing check shows a toast, and submitOrder runs only when all of them
			// pass.
			if (null == receiverInfo) {
				Toast.makeText(context,
						getString(R.string.please_set_receiver_info),
						Toast.LENGTH_SHORT).show();
			} else if (null == selectedPayMethod || null == selectedPayMethod.getPayMethodId()) {
				Toast.makeText(context,
						getString(R.string.please_choose_pay_method),
						Toast.LENGTH_SHORT).show();
			} else if (null == selectedDeliverMethod || null == selectedDeliverMethod.getDeliverMethodId()) {
				Toast.makeText(context,
						getString(R.string.please_choose_deliver_method),
						Toast.LENGTH_SHORT).show();
			} else if (invoiceInfo == null) {
				Toast.makeText(context,
						getString(R.string.please_choose_receiptinfo),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					submitOrder();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.lay_confirm_order);
		initData();
		initViews();
		bindListeners();
		focusTitle();
		loadPayOffInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the stored receipt so a later order screen starts without this order's invoice
		// choice.
		ReceiptStore.clearReceiptInfo(context); // 清空发票信息
		app.removeActivity(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long rowId) {
		switch (parent.getId()) {
		case R.id.paymethods_listv:
			for (int i = 0; i < payMethodList.size(); i++) {
				// Compares by reference, so exactly the clicked entry gets default 1 and every
				// other entry gets 0.
				if (payMethodList.get(position) == payMethodList.get(i)) {
					((PayMethod) payMethodList.get(i)).setIsDefault(1);
				} else {
					((PayMethod) payMethodList.get(i)).setIsDefault(0);
				}
			}
			// Hands the updated list back so the adapter redraws which method is marked as chosen.
			payMethodAdapter.setPayMethods(payMethodList);
			selectedPayMethod = (PayMethod) payMethodList.get(position);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so the analytics agent can track the time spent on this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
