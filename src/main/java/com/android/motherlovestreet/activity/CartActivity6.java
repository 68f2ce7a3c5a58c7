/*
 * Shows the shopping cart held on the server for the session key, and lets the user select, edit,
 * delete, buy again and settle its goods while the price totals stay in step with the selection.
 * Each onResume posts a load request. parseCartResponse and parseCart turn the response JSON into
 * a CartNewImpl tree of suppliers, specials, activities and goods, plus a flat list of expired
 * goods. updateCart binds the tree held in the cart field to two list adapters, starts the
 * countdown and calls updateTotals, which walks the checked goods to compute the payable total and
 * the saving. Response handlers and adapter listeners are built with a reference to this activity,
 * and a broadcast receiver lives from initViews to onDestroy.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CartAdapter;
import com.android.motherlovestreet.adapter.CartGroupAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.MyListView;
import com.android.motherlovestreet.customview.AlertDialogBuilder;
import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.model.CartNewImpl;
import com.android.motherlovestreet.model.ObservingSpecial;
import com.android.motherlovestreet.model.ObservingSupplier;
import com.android.motherlovestreet.model.Special;
import com.android.motherlovestreet.model.SpecialActivity;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click listener for the title's right button, the select-all box, the
 * settlement bar, the clear-all header and the go-home button; its onCheckedChanged does nothing.
 */
public class CartActivity6 extends BaseTitleActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	ScrollView scrollView;
	private MyListView cartList;
	private MyListView expiredList;
	private LinearLayout expiredHeader;
	private TextView clearAllButton;
	private LinearLayout bottomBar;

	CheckBox allCheckBox;
	private LinearLayout settlementButton;
	TextView timerText;
	private TextView totalPriceText;
	private TextView savePriceText;
	LinearLayout emptyCartLayout;
	private Button gotoMainButton;

	/**
	 * updateCart dereferences this at once, so it must hold the parsed cart before updateCart is
	 * called; the select-all handler also writes its checked flag.
	 */
	CartNewImpl cart;

	LoadingDialog loadingDialog2;

	Intent cartUpdateIntent;

	CartGroupAdapter cartAdapter = null;
	CartAdapter expiredAdapter = null;
	CountDownTimer countDownTimer = null;

	private BroadcastReceiver cartReceiver = null;
	/**
	 * Holds one flag per row of cartAdapter; resetCheckedStates refills it with true and the
	 * select-all branch of onClick overwrites every entry.
	 */
	List<Boolean> checkedList = new ArrayList<Boolean>();
	/**
	 * With the pattern "###.00" it always prints two decimals but no integer zero, so 0.5 becomes
	 * ".50"; updateTotals adds the zero back for savings below one.
	 */
	private DecimalFormat priceFormat = null ;
	/**
	 * Number of decimal places kept when rounding percentage discounts and the displayed saving.
	 */
	private int decimalScale = 2;

	/**
	 * Only builds the views and registers the receiver through initViews; the cart itself is
	 * requested in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_cart6);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling stops the countdown from ticking on after the activity is gone.
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		// initViews always registers this receiver, so the call is matched; unregistering a
		// receiver that was never registered would throw IllegalArgumentException.
		unregisterReceiver(cartReceiver);
	}

	public void initData() {
	}

	public void initEvents() {
	}

	public void refreshViews() {
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleWithRightTextFinish(R.string.cart_title, R.string.edit, this);
		cartUpdateIntent = new Intent("com.android.motherlovestreet.cartupdate");

		// cart list
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		emptyCartLayout = (LinearLayout) findViewById(R.id.no_cart);
		gotoMainButton = (Button) findViewById(R.id.goto_main_page);
		cartList = (MyListView) findViewById(R.id.cart_list);

		// expired list
		expiredHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lay_cart_expired_layout, null);
		clearAllButton = (TextView) expiredHeader.findViewById(R.id.clear_all);
		expiredList = (MyListView) findViewById(R.id.expired_goods);
		// The inflated header carries the clear-all button, so that button scrolls together with
		// the expired rows.
		expiredList.addHeaderView(expiredHeader);

		// bottom
		bottomBar = (LinearLayout) findViewById(R.id.bottom);
		totalPriceText = (TextView) findViewById(R.id.cart_all_price);
		savePriceText = (TextView) findViewById(R.id.save_all_price);
		settlementButton = (LinearLayout) findViewById(R.id.settlement);
		allCheckBox = (CheckBox) findViewById(R.id.all_checked);

		timerText = (TextView) findViewById(R.id.timer);

		// click listener
		clearAllButton.setOnClickListener(this);
		settlementButton.setOnClickListener(this);
		allCheckBox.setOnClickListener(this);
		gotoMainButton.setOnClickListener(this);

		loadingDialog2 = new LoadingDialog(this);
		priceFormat = new DecimalFormat("###.00");

		cartReceiver = new SettleOverReceiver(this);

		// set init views state
		scrollView.setVisibility(View.GONE);
		// The screen starts in the empty state until a load response switches it.
		emptyCartLayout.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.GONE);

		// register broadcast
		registerSettleReceiver();
	}

	private void registerSettleReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.motherlovestreet.settleover");
		registerReceiver(cartReceiver, filter);
	}

	/**
	 * Shows the loading dialog with the shopping_cart_load text, whatever is passed in, then posts
	 * the session key to the cart load URL with a CartLoadHandler bound to this activity.
	 */
	void loadCart(String loadingMessage) {
		loadingDialog2.show(getString(R.string.shopping_cart_load));

		UserSession userSession = new UserSession(CartActivity6.this);
		RequestParams params = new RequestParams().put("Key", userSession.getKey());
		HttpClient.post(ApiUrls.loadCartUrl, CartActivity6.this, params, new CartLoadHandler(this));
	}

	/**
	 * Hides the list area, the edit button and the bottom bar, and shows the empty-cart layout;
	 * showCart does the inverse.
	 */
	final void showEmptyCart() {
		scrollView.setVisibility(View.GONE);
		rightTextButton.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		emptyCartLayout.setVisibility(View.VISIBLE);
	}

	private void showCart() {
		scrollView.setVisibility(View.VISIBLE);
		rightTextButton.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		emptyCartLayout.setVisibility(View.GONE);
	}

	/**
	 * Type 0 reveals the expired list, 1 the active list and 2 both; no list is hidden here, any
	 * other value only reveals the container, and the bottom bar is left as it is.
	 */
	private void showListsFor(int type) {
		switch (type) {
		case 0:
			expiredList.setVisibility(View.VISIBLE);
			break;
		case 1:
			cartList.setVisibility(View.VISIBLE);
			break;
		case 2:
			expiredList.setVisibility(View.VISIBLE);
			cartList.setVisibility(View.VISIBLE);
			break;
		}
		scrollView.setVisibility(View.VISIBLE);
		emptyCartLayout.setVisibility(View.GONE);
		rightTextButton.setVisibility(View.VISIBLE);
	}

	/**
	 * position indexes expiredAdapter's items; the activity id comes from the specifications
	 * field, which parseCart fills from the expired item's activityId, and the quantity is fixed
	 * at one.
	 */
	void buyAgain(int position) {
		String goodsId = expiredAdapter.getItems().get(position).getGoodsId();
		String productId = expiredAdapter.getItems().get(position).getProductId();
		// 购买再次传活动ID
		String activityId = expiredAdapter.getItems().get(position).getSpecifications();
		HttpClient.post(ApiUrls.buyAgainUrl, CartActivity6.this, 
				new RequestParams().put("Key", new UserSession(CartActivity6.this).getKey())
		.put("GoodsId", goodsId).put("ProductId", productId)
		.put("Amount", "1")
		.put("activityId", "" + activityId), new CartDeleteHandler(this, position));
	}

	/**
	 * Builds a new cart rather than filling the cart field. ResultCode 0 parses the data and shows
	 * the cart view; any other code shows the empty view but keeps the edit button, and toasts
	 * ErrMsg when it is non-empty. A malformed response or a missing ResultCode or ErrMsg throws
	 * JSONException to the caller.
	 */
	CartNewImpl parseCartResponse(String response) throws JSONException {
		CartNewImpl cart = null;
		JSONObject cartJson = new JSONObject(response);
		if (null != cartJson) {
			cart = new CartNewImpl();
			int resultCode = cartJson.getInt("ResultCode");
			if (resultCode == 0) {
				if (null != parseCart(cartJson, cart)) {
					showCart();
				} else {
					showEmptyCart();
				}
			} else {
				showEmptyCart();
				rightTextButton.setVisibility(View.VISIBLE);

				String errorMesage = cartJson.getString("ErrMsg");
				if (!TextUtils.isEmpty(errorMesage)) {
					Toast.makeText(this, errorMesage, Toast.LENGTH_SHORT).show();
				}
			}
		}

		return cart;
	}

	/**
	 * Fills the given cart in place from the JSON. Any required key that is missing throws a
	 * JSONException, which is caught at the end: the stack trace is logged, the empty view is
	 * shown and a new empty cart is returned in place of the partly filled one.
	 */
	private CartNewImpl parseCart(JSONObject dataJson, CartNewImpl cart) {
		try {
			// cart parse
			int cartPrice = dataJson.getInt("Amount");
			// The remaining time is in seconds; updateCart multiplies it by 1000 for the timer.
			int countdownTime = dataJson.getInt("Surplus_Time");

			// cart list parse
			List<ObservingSupplier> supplierList = new ArrayList<ObservingSupplier>();
			JSONArray supplierArray = dataJson.getJSONArray("CartItemArray");
			if (null != supplierArray && supplierArray.length() > 0) {
				int length = supplierArray.length();
				for (int i = 0; i < length; i++) {
					// optJSONObject gives null for an entry that is not an object, and such
					// entries are skipped.
					JSONObject jsonObject = supplierArray.optJSONObject(i);
					if (null != jsonObject) {
						ObservingSupplier supplier = new ObservingSupplier();
						supplier.setSupplierName(jsonObject.getString("SupplyName"));
						supplier.setSupplierId(jsonObject.getString("SupplyId"));
						// SupplyAddress is optional; when it is absent or null the remark stays
						// unset.
						if (!jsonObject.isNull("SupplyAddress")) {
							supplier.setRemark(jsonObject.getString("SupplyAddress"));
						}

						// special list
						JSONArray specialArray = jsonObject.getJSONArray("SpecialArray");
						if (null != specialArray && specialArray.length() > 0) {
							List<Special> specialList = null;
							int length2 = specialArray.length();
							specialList = new ArrayList<Special>();
							// The list is attached to the supplier before it is filled, so the
							// specials added below are reached through it.
							supplier.setSpecials(specialList);
							for (int j = 0; j < length2; j++) {
								JSONObject specialJson = specialArray.optJSONObject(j);
								if (null != specialJson) {
									ObservingSpecial special = new ObservingSpecial();
									special.setSpecialName(specialJson.getString("SpecialName"));
									special.setSpecialId(specialJson.getString("Specialid"));

									// special activity list parse
									JSONArray activityArray = specialJson.getJSONArray("ActivityArray");
									if (null != activityArray && activityArray.length() > 0) {
										List<SpecialActivity> activityList = new ArrayList<SpecialActivity>();
										int activityLength = activityArray.length();
										JSONObject activityJson;
										for (int k = 0; k < activityLength; k++) {
											activityJson = activityArray.getJSONObject(k);
											if (null != activityJson) {
												SpecialActivity activity = new SpecialActivity();
												activity.setAwardValue(activityJson.getString("AwardValue"));
												activity.setCondition(activityJson.getString("Condition"));
												activity.setPromotion(activityJson.getString("Promotion"));
												activity.setType(activityJson.getString("Type"));
												activityList.add(activity);
											}
										}

										special.setActivities(activityList);
									}

									// goods parse
									JSONArray goodsArray = specialJson.getJSONArray("GoodsArray");
									// An empty GoodsArray leaves the special's goods unset; the
									// special is still kept.
									if (null != goodsArray && goodsArray.length() > 0) {
										List<CartGoods> goodsList = new ArrayList<CartGoods>();
										int length3 = goodsArray.length();
										JSONObject goodJson;
										for (int k = 0; k < length3; k++) {
											goodJson = goodsArray.getJSONObject(k);
											if (null != goodJson) {
												CartGoods goods = new CartGoods();
												goods.setAmount(goodJson.getInt("Amount"));
												goods.setGoodsId(goodJson.getString("GoodsId"));
												goods.setGoodsPicUrl(goodJson.getString("GoodsPicUrl"));
												goods.setGoodsTitle(goodJson.getString("GoodName"));
												goods.setIsDel(goodJson.getString("Is_del"));
												goods.setMarketPrice(goodJson.getString("MarketPrice"));
												goods.setProductId(goodJson.getString("ProductId"));
												goods.setProperties(goodJson.getString("Properties"));
												goods.setSalesPrice(goodJson.getString("SalesPrice"));

												goodsList.add(goods);

												// 观察者模式订阅
												special.addObserver(goods);
											}
										}

										special.setGoods(goodsList);
									}

									// Specials are kept even without goods or activities. The
									// supplier observes nothing itself; here it registers the
									// special, as the special registers each goods and the cart
									// registers each supplier, so the observers form a tree that
									// mirrors the JSON nesting.
									specialList.add(special);

									// 观察者模式订阅
									supplier.addObserver(special);
								}
							}

							// add into Group
							supplierList.add(supplier);

							// 设置订阅者
							cart.addObserver(supplier);
						}
					}
				}
			}

			// expired goods parse
			List<CartGoods> expiredGoods = new ArrayList<CartGoods>();
			JSONArray invalidCartArray = dataJson.getJSONArray("InvalidCartArray");
			if (null != invalidCartArray && invalidCartArray.length() > 0) {
				int invalidCartLength = invalidCartArray.length();
				JSONObject invalidObject;
				for (int i = 0; i < invalidCartLength; i++) {
					invalidObject = invalidCartArray.optJSONObject(i);
					if (null != invalidObject) {
						CartGoods goods = new CartGoods();
						// Expired goods start checked.
						goods.setChecked(true);
						goods.setAmount((int) invalidObject.getInt("Amount"));
						goods.setGoodsId(invalidObject.getString("GoodsId"));
						goods.setGoodsPicUrl(invalidObject.getString("GoodsPicUrl"));
						goods.setGoodsTitle(invalidObject.getString("GoodName"));
						// Is_del is read as an int here and stored as its string form, while the
						// active goods read it as a string.
						goods.setIsDel("" + invalidObject.getInt("Is_del"));
						// store_nums is kept in the goods remark.
						goods.setRemark(invalidObject.getString("store_nums"));
						goods.setProductId(invalidObject.getString("ProductId"));
						goods.setProperties(invalidObject.getString("Properties"));
						// activityId is kept in the specifications field, which buyAgain later
						// sends back.
						goods.setSpecifications(invalidObject.getString("activityId"));
						expiredGoods.add(goods);
					}
				}
			}

			// The cart starts fully selected, which updateCart mirrors into the select-all box.
			cart.setChecked(true);
			cart.setAmount(cartPrice);
			cart.setSurplusTime(countdownTime);
			cart.setSuppliers(supplierList);
			cart.setGoods(expiredGoods);
		} catch (JSONException e) {
			e.printStackTrace();
			// create an empty cart
			cart = new CartNewImpl();
			showEmptyCart();
		}
		return cart;
	}

	/**
	 * A one-character string gets a leading zero, so "5" becomes "05"; longer strings pass
	 * unchanged.
	 */
	private String padTwoDigits(String numStr) {
		switch (numStr.length()) {
		case 1:
			return "0" + numStr;
		default:
			return numStr;
		}
	}

	String formatCountdown(long countdownSeconds) {
		StringBuffer buffer = new StringBuffer();

		// Only minutes within the hour and seconds are kept. For example, 3725 gives 3725 % 86400
		// = 3725, % 3600 = 125, / 60 = 2 and % 60 = 5, so the text is "02:05" and the hour is
		// dropped.
		long minute = countdownSeconds % 86400 % 3600 / 60;
		long seconds = countdownSeconds % 86400 % 3600 % 60;

		String minuteStr = padTwoDigits(String.valueOf(minute));
		String secondStr = padTwoDigits(String.valueOf(seconds));

		buffer.append(minuteStr).append(":").append(secondStr);

		return buffer.toString();
	}

	final void updateCart() {
		// The empty view is shown only when both lists exist and are empty; a null list falls
		// through to the steps below.
		if (null != cart.getSuppliers() && null != cart.getGoods() && cart.getSuppliers().isEmpty() && cart.getGoods().isEmpty()) {
			showEmptyCart();
			return;
		}

		// 设置倒计时，取消前一个,每秒处理一次,等于0不循环走
		long countdownSeconds = cart.getSurplusTime();
		// A new timer is started only when time remains and the cart amount is non-zero; in that
		// case the previous timer is cancelled first, so two never tick together.
		if (countdownSeconds > 0 && cart.getAmount() != 0) {
			if (null != countDownTimer) {
				countDownTimer.cancel();
			}

			// The seconds are turned into milliseconds, with a tick every 1000 ms.
			countDownTimer = new CartCountDownTimer(this, countdownSeconds * 1000, 1000);
			countDownTimer.start();
		}

		// cart group
		if (null != cart.getSuppliers() && cart.getSuppliers().size() > 0) {
			if (null == cartAdapter) {
				cartAdapter = new CartGroupAdapter(this);
			}

			cartAdapter.setItems(cart.getSuppliers());
			// The adapter is set again on every call, so the list is rebuilt from the new supplier
			// items.
			cartList.setAdapter(cartAdapter);
			cartAdapter.notifyDataSetChanged();

			// update compnent state
			if (emptyCartLayout.getVisibility() == View.VISIBLE) {
				emptyCartLayout.setVisibility(View.GONE);
			}

			if (View.GONE == rightTextButton.getVisibility()) {
				rightTextButton.setVisibility(View.VISIBLE);
			}

			// reset check states
			resetCheckedStates();

			showListsFor(1);

			// 组外某Item单击删除
			cartAdapter.setItemListener(new CartItemDeleteListener(this));
			// 组外某Item数量增减
			cartAdapter.setNumChangeListener(new CartItemChangedListener(this));
			// 组Item单击
			cartAdapter.setGroupClickListener(new CartGoodsClickListener(this));
			// 组Item内部单选情况
			cartAdapter.setSubItemListener(new CartGroupCheckedListener(this));
			// 组Item所有单选情况
			cartAdapter.setCheckListener(new CartCheckedChangeListener(this));
		} else {
			if (null != cartAdapter) {
				// With no suppliers the adapter is emptied, so updateTotals finds no items and
				// shows "0.00".
				cartAdapter.setItems(new ArrayList<ObservingSupplier>());
				cartAdapter.notifyDataSetChanged();
			}
			cartList.setVisibility(View.GONE);
		}

		// expired goods
		if (null != cart && null != cart.getGoods() && !cart.getGoods().isEmpty()) {
			// The expired adapter and its buy-again listener are created once and reused; later
			// calls only replace the items.
			if (null == expiredAdapter) {
				expiredAdapter = new CartAdapter(this, cart.getGoods());
				expiredAdapter.setAgainListener(new CartCountChangeListener(CartActivity6.this));
			}
			if (View.GONE == rightTextButton.getVisibility()) {
				rightTextButton.setVisibility(View.VISIBLE);
			}

			expiredAdapter.setItems(cart.getGoods());
			expiredList.setVisibility(View.VISIBLE);
			expiredList.setAdapter(expiredAdapter);
			expiredAdapter.notifyDataSetChanged();
		} else {
			expiredList.setVisibility(View.GONE);
		}

		// The box follows the cart flag, which parseCart sets to true.
		allCheckBox.setChecked(cart.isChecked());

		// Totals come last because updateTotals reads the supplier items just given to
		// cartAdapter.
		updateTotals();
	}

	/**
	 * 更新指定的组下购买的总个数以及总价格
	 * 
	 * @param position
	 * @param countTextView
	 * @param priceTextView
	 */
	private void updateGroupTotal(int position, TextView countTextView, TextView priceTextView) {
		// Sums the units and the sales price times amount of the checked goods in the supplier at
		// position. For example, checked goods with amount 2 at "19.90" and amount 1 at "5.00"
		// give a count of 3 and 39.8 + 5 = 44.8, shown as "$44.80". An empty or non-numeric
		// SalesPrice throws NumberFormatException here.
		int count = 0;
		ObservingSupplier group = cartAdapter.getItems().get(position);
		double totalPrice = 0;
		int length = group.getSpecials().size();

		for (int i = 0; i < length; i++) {
			int size = group.getSpecials().get(i).getGoods().size();
			for (int j = 0; j < size; j++) {
				int amount = group.getSpecials().get(i).getGoods().get(j).getAmount();
				String price = group.getSpecials().get(i).getGoods().get(j).getSalesPrice();

				// only checked
				if(group.getSpecials().get(i).getGoods().get(j).getChecked()){
					count += amount;
					totalPrice = addMoney(totalPrice, multiplyMoney(amount, Double.valueOf(price)));
				}
			}
		}

		countTextView.setText(getString(R.string.all_start) + count + getString(R.string.unit_good));
		priceTextView.setText("$" + priceFormat.format(totalPrice));
	}

	/**
	 * double类型加法封装
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	private double addMoney(double v1, double v2) {
		// The sum is formed from the exact binary values of both doubles and rounded once back to
		// a double.
		BigDecimal b1 = new BigDecimal(v1);
		return b1.add(new BigDecimal(v2)).doubleValue();
	}

	/**
	 * 重置每个组以及组内Item选中状态为true
	 */
	private void resetCheckedStates() {
		// The flags are index-parallel to cartAdapter's rows and are all reset to true after each
		// rebind.
		int length = cartAdapter.getCount();
		// 项目选中状态列表
		if (!checkedList.isEmpty()) {
			checkedList.clear();
		}
		for (int i = 0; i < length; i++) {
			checkedList.add(true);
		}
	}

	void deleteGoods(List<CartGoods> deleteGoodsList, DialogInterface dialog, int type) throws JSONException {
		// The confirmation dialog is dismissed before the request is sent, and the same dialog is
		// handed to the response handler.
		dialog.dismiss();

		loadingDialog2.show("");

		String deteleUrl = ApiUrls.deleteGoodsUrl;
		JSONArray goodsIdJsonArray = new JSONArray();
		// Each goods becomes {"GoodsId":…,"ProductId":…}; the array goes as a string with
		// GoodsState set to type, and an empty list sends "[]".
		for (CartGoods g : deleteGoodsList) {
			JSONObject goodsIdJson = new JSONObject();
			goodsIdJson.put("GoodsId", g.getGoodsId());
			goodsIdJson.put("ProductId", g.getProductId());
			goodsIdJsonArray.put(goodsIdJson);
		}

		HttpClient.post(deteleUrl, CartActivity6.this, new RequestParams().put("Key", new UserSession(this).getKey()).put("GoodsIdArray", goodsIdJsonArray.toString())
				.put("GoodsState", "" + type), new CartDeleteResponseHandler(this, dialog));
	}

	/**
	 * 购车数量的改变
	 * 
	 * @param goodsId
	 * @param productId
	 * @param amount
	 * @param type
	 * @throws JSONException
	 */
	void changeGoodsAmount(String goodsId, String productId, int amount, String type) throws JSONException {
		// Posts the new amount and the type as strings, and CartLoadResponseHandler handles the
		// reply.
		loadingDialog2.show("提交中...");

		String amountUrl = ApiUrls.changeAmountUrl;
		RequestParams params = new RequestParams().put("Key", new UserSession(CartActivity6.this).getKey()).put("GoodsId", goodsId).put("ProductId", productId)
				.put("Amount", "" + amount)
				.put("type", "" + type);
		HttpClient.post(amountUrl, CartActivity6.this, params, new CartLoadResponseHandler(this));
	}

	/**
	 * double类型乘法
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	private double multiplyMoney(double v1, double v2) {
		// Going through Double.toString multiplies the printed decimal digits, so 19.9 × 3 is
		// exactly 59.7 before it is turned back into a double.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * double类型除法
	 * 
	 * @param v1
	 * @param v2
	 * @param scale
	 * @return
	 */
	private double divideMoney(double v1, double v2, int scale) {
		// Rejects a negative scale and rounds half up to scale places; for example, 597 / 100 at
		// scale 2 gives 5.97. A zero divisor makes BigDecimal throw ArithmeticException.
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_right:
			toggleEditMode();
			break;
		case R.id.all_checked:
			// The listener runs after the box has toggled, so this is the new state.
			boolean isChecked = allCheckBox.isChecked();
			// set cart state
			if (null != cart) {
				cart.setChecked(isChecked);
			}

			// 设置项目选中状态列表
			if (null != checkedList && !checkedList.isEmpty()) {
				int length = checkedList.size();
				for (int i = 0; i < length; i++) {
					checkedList.set(i, isChecked);
				}
			}

			// 设置每个组的选中状态
			if (null != cartAdapter && cartAdapter.getCount() > 0) {
				cartAdapter.notifyDataSetChanged();

				// Checking the box recomputes the totals, and clearing it forces both fields to
				// "0.00" without walking the goods; neither happens when the adapter has no rows.
				if (isChecked) {
					updateTotals();
				} else {
					totalPriceText.setText("0.00");
					savePriceText.setText("0.00");
				}
			}
			break;
		case R.id.settlement:
			try {
				submitSettlement();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.goto_main_page:
			// Opens the home screen on tab index 0 and closes the cart.
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			intent.putExtra("setTabIndex", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.clear_all:
			// Asks for confirmation before clearing the expired goods; the action itself is left
			// to CartConfirmDialogListener.
			AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
			alertDialogBuilder.setCancelListener(new CartDialogDismissListener(this));
			alertDialogBuilder.setMessage(getResources().getString(R.string.clear_ex_goods));
			alertDialogBuilder.setConfirmListener(new CartConfirmDialogListener(this));
			alertDialogBuilder.create().show();
			break;
		}
	}

	/**
	 * To submit settlement(heavy job)
	 * 
	 * @throws JSONException
	 */
	private void submitSettlement() throws JSONException{
		// Collects every checked goods under every supplier and special; null suppliers and empty
		// special or goods lists are skipped.
		if (null != cartAdapter && null != cartAdapter.getItems() && !cartAdapter.getItems().isEmpty()) {
			// Computing
			List<CartGoods> selectedGoodsList = new ArrayList<CartGoods>();
			List<ObservingSupplier> groups = cartAdapter.getItems();
			int groupSize = groups.size();
			for (int j = 0; j < groupSize; j++) {
				ObservingSupplier eachGroup = groups.get(j);
				if (null == eachGroup || null == eachGroup.getSpecials() || eachGroup.getSpecials().isEmpty()) {
					// 当前循环条件不成立
					continue;
				}
				List<Special> specials = eachGroup.getSpecials();
				int specialsSize = specials.size();
				for (int i = 0; i < specialsSize; i++) {
					List<CartGoods> goodsList = specials.get(i).getGoods();
					if (null != goodsList && !goodsList.isEmpty()) {
						int goodsSize = goodsList.size();
						CartGoods goods;
						for (int k = 0; k < goodsSize; k++) {
							goods = goodsList.get(k);
							// if the state is checked
							if (goods.getChecked()) {
								selectedGoodsList.add(goods);
							}
						}
					}
				}
			}

			// empty conditioners
			if (selectedGoodsList.isEmpty()) {
				Toast.makeText(this, getResources().getString(R.string.choose_settle_goods), Toast.LENGTH_SHORT).show();
				return;
			}

			// submit to server
			loadingDialog2.show("");

			String url = ApiUrls.settlementUrl;
			JSONArray goodsJsonArray = new JSONArray();
			for (CartGoods g : selectedGoodsList) {
				JSONObject goodsJson = new JSONObject();
				goodsJson.put("GoodsId", g.getGoodsId());
				goodsJson.put("ProductId", g.getProductId());
				goodsJson.put("Amount", g.getAmount());
				goodsJsonArray.put(goodsJson);
			}

			// TotalPrice is the text on screen, so whatever updateTotals last wrote, such as
			// "90.00", is sent as it stands.
			RequestParams params = new RequestParams()
					.put("Key", new UserSession(CartActivity6.this).getKey())
					.put("GoodsIdArray", goodsJsonArray.toString())
					.put("TotalPrice", totalPriceText.getText().toString())
					;
			HttpClient.post(url, CartActivity6.this, params, new CartCheckoutResponseHandler(this));
		} else {
			// This branch is reached when there are no supplier rows at all.
			Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Update views state correctly
	 */
	private void toggleEditMode() {
		// Edit mode flips only when rows exist, but the label always flips, by comparing the
		// current text with the edit string.
		if (null != cartAdapter && !cartAdapter.getItems().isEmpty()) {
			cartAdapter.setEditMode(!cartAdapter.isEditMode());
		}

		if (getResources().getString(R.string.edit).equals(rightTextButton.getText().toString())) {
			rightTextButton.setText(R.string.complete);
		} else {
			rightTextButton.setText(R.string.edit);
		}
	}

	/**
	 * 计算总购物金额
	 */
	final void updateTotals() {
		// Walks every special of every supplier. The checked goods give a sales subtotal and a
		// market subtotal, and the first qualifying discount activity is applied to the special.
		// The payable total is the sum of the subtotals minus the discounts, and the saving adds
		// the market difference to the discounts.
		int length;
		double groupTotalPrice = 0.00;
		double singleTotalPrice = 0.00;
		double marketSingleTotalPrice = 0.00;
		double groupSaving = 0.00;
		double allSaving = 0.00;

		// With no supplier rows both fields read "0.00".
		if (null == cartAdapter || null == cartAdapter.getItems() || cartAdapter.getItems().isEmpty()) {
			totalPriceText.setText("0.00");
			savePriceText.setText("0.00");
			return;
		}

		length = cartAdapter.getItems().size();
		for (int i = 0; i < length; i++) {
			boolean sizeIsZeroOfSpecial = cartAdapter.getItems().get(i) == null
					|| cartAdapter.getItems().get(i).getSpecials() == null
					|| cartAdapter.getItems().get(i).getSpecials().isEmpty();
			if (sizeIsZeroOfSpecial) {
				continue;
			}

			// single price
			List<Special> specialList = cartAdapter.getItems().get(i).getSpecials();
			if (null == specialList) {
				continue;
			}
			
			for (int j = 0, specialListSize = specialList.size(); j < specialListSize; j++) {
				Special special = specialList.get(j);

				// each specials
				boolean sizeIsZeroOfGoods = special.getGoods() == null || special.getGoods().isEmpty();
				boolean sizeIsZeroOfActi = special.getActivities() == null || special.getActivities().isEmpty();

				// The subtotals are reset for each special, so each special is judged against its
				// own activity conditions.
				singleTotalPrice = 0;
				marketSingleTotalPrice = 0;
				if (!sizeIsZeroOfGoods) {
					// every goods
					for (int k = 0, goodsSize = special.getGoods().size(); k < goodsSize; k++) {
						CartGoods g = special.getGoods().get(k);
						if (null == g || !g.getChecked()) {
							continue;
						}

						String salesPrice = g.getSalesPrice();
						String marketPrice = g.getMarketPrice();
						// An empty price counts as 0, while a non-numeric price throws
						// NumberFormatException, which is not caught here.
						double sp = TextUtils.isEmpty(salesPrice) ? 0d : Double.valueOf(salesPrice);
						double mp = TextUtils.isEmpty(marketPrice) ? 0d : Double.valueOf(marketPrice);

						int amount = g.getAmount();
						// gear up total price								
						singleTotalPrice = addMoney(singleTotalPrice, multiplyMoney(sp, amount));
						marketSingleTotalPrice = addMoney(marketSingleTotalPrice, multiplyMoney(mp, amount));
					}
				}

				// save and single total price
				if (singleTotalPrice != 0) {
					groupTotalPrice = addMoney(groupTotalPrice, singleTotalPrice);
				}

				// if existing,like 券
				if (marketSingleTotalPrice - singleTotalPrice > 0) {
					allSaving = addMoney(allSaving, marketSingleTotalPrice - singleTotalPrice);
				}

				// save
				if (!sizeIsZeroOfActi && singleTotalPrice != 0) {
					List<SpecialActivity> activities = new ArrayList<SpecialActivity>();
					if (activities.isEmpty()) {
						for (int k = 0, activitieSize = special.getActivities().size(); k < activitieSize; k++) {
							SpecialActivity activity = special.getActivities().get(k);
							// activity type parse and save
							if (isDiscountType(activity.getType())) {
								activities.add(activity);
							}
						}
					}

					for (int k = 0, acSize = activities.size(); k < acSize; k++) {
						SpecialActivity activity = activities.get(k);
						// Activities of type "1" or "2" are taken in list order, and the first
						// whose Condition is at most the subtotal is applied; a null Condition is
						// skipped, and a non-numeric Condition or AwardValue throws.
						if (activity.getCondition() == null || !(Double.valueOf(activity.getCondition()) <= singleTotalPrice)) {
							continue;
						}

						String value = activity.getAwardValue();

						// 券 1和折扣2
						if ("1".equals(activity.getType())) {
							double awardValue = Double.parseDouble(value);
							allSaving += awardValue;
							groupSaving += awardValue;
							break;
						} else if ("2".equals(activity.getType())) {
							double awardValue = Double.parseDouble(value);
							double recValue = divideMoney(multiplyMoney(singleTotalPrice, awardValue), 100, decimalScale);
							allSaving += recValue;
							groupSaving += recValue;
							break;
						}
					}
				}
			}
		}

		// groupSaving is never reset, so it holds the discounts of all suppliers. For example, one
		// special with 2 goods at 50 sales and 80 market price and a type "2" activity of "10"
		// with condition "100" gives 100 − 10 = "90.00" payable and a saving of 60 + 10 = "70.00".
		double sub = subtractMoney(groupTotalPrice, groupSaving);
		if (sub > 0) {
			totalPriceText.setText(priceFormat.format(sub));
		} else {
			totalPriceText.setText("0.00");
		}

		if (0 == allSaving) {
			savePriceText.setText("0.00");
		} else if (allSaving >= 1) {
			// The saving is rounded to two places before formatting.
			savePriceText.setText(priceFormat.format(roundMoney(allSaving, decimalScale)));
		} else {
			// the format drops the leading zero of values below one
			savePriceText.setText("0" + priceFormat.format(roundMoney(allSaving, decimalScale)));
		}
	}

	/**
	 * double类型四舍五入
	 * 
	 * @param v1
	 * @param scale
	 * @return
	 */
	private double roundMoney(double v1, int scale) {
		// Uses the exact binary value of the double and rounds half up, so 1.23456 at scale 2
		// becomes 1.23.
		BigDecimal b1 = new BigDecimal(v1);
		return b1.divide(new BigDecimal(1), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * double类型减法
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	private double subtractMoney(double v1, double v2) {
		// Subtracts the exact binary values and rounds once back to a double.
		return new BigDecimal(v1).subtract(new BigDecimal(v2)).doubleValue();
	}

	/**
	 * type类型判断
	 * 
	 * @param type
	 * @return
	 */
	private boolean isDiscountType(String type) {
		// Only the strings "1" and "2" count as discount types; null and any other value give
		// false.
		return "1".equals(type) || "2".equals(type);
	}

	/**
	 * Left empty; the select-all box is handled as a click in onClick.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * The cart is reloaded on every resume, so returning from another screen shows fresh server
	 * data.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		loadCart(getResources().getString(R.string.shopping_cart_load));
	}

	/**
	 * Pairs with the analytics call in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
