/*
 * Shows the user's shopping cart. It loads the cart from the server, splits it into a live list
 * and an expired list, tracks which items are selected, and keeps a total with promotion rows in
 * step with the selection. It also sends amount edits, deletions, re-adds and checkout requests.
 * Data flows loadCart → parseCartData → refreshCartData, which builds both adapters, wires their
 * callbacks, starts the countdown, totals the prices and finally calls updateViewVisibility.
 * cartData, the two adapters, editMode and uncheckedItems are shared by the callbacks, and several
 * requests end by calling loadCart so the screen is rebuilt from fresh server data.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CartAdapter2;
import com.android.motherlovestreet.adapter.ExpiredCartAdapter;
import com.android.motherlovestreet.customview.AlertDialogBuilder;
import com.android.motherlovestreet.customview.MyListView;
import com.android.motherlovestreet.entity.CartData;
import com.android.motherlovestreet.model.CartGroup;
import com.android.motherlovestreet.model.PropertyValue;
import com.android.motherlovestreet.net.AsyncHttpResponseListener;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener: onClick dispatches on the clicked view's id, and onCheckedChanged
 * handles both select-all check boxes.
 */
public class CartActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private MainApplication app;
	private ImageButton returnButton;
	private TextView titleText;
	Button rightButton;
	LinearLayout bottomOneLayout;
	TextView timerText;
	private TextView cartAllPrice;
	private TextView saveAllPrice;
	private LinearLayout settlementButton;
	private RelativeLayout bottomTwoLayout;
	private TextView allDeleteText;
	private MyListView cartList;
	private MyListView expiredList;
	private TextView clearAllText;
	/**
	 * Select-all box kept in step with item checks while not in edit mode; allChecked below plays
	 * the same role in edit mode.
	 */
	CheckBox allCheck;
	CheckBox allChecked;
	private LinearLayout expiredHeaderLayout;
	ScrollView scrollView;
	CartData cartData;
	LinearLayout emptyCartLayout;
	private Button gotoMainButton;
	private LinearLayout promotionLayout;
	LoadingDialog progressHelper;
	/**
	 * Replaced on each refresh that has time left; cancelled when the cart turns empty and in
	 * onDestroy.
	 */
	CountDownTimer countDownTimer = null;
	/**
	 * Both adapters stay null until a response actually contains items of their kind, so every
	 * reader checks for null first.
	 */
	ExpiredCartAdapter expiredAdapter = null;
	CartAdapter2 cartAdapter = null;
	/** 未选中的商品，按位置存放 */
	Map uncheckedItems = new HashMap();
	/** 标记是否响应全选状态的改变 */
	boolean checkListenerEnabled = true;
	/** 标记是否在编辑状态 */
	private boolean editMode = false;
	/** 购物车更新的Intent对象 */
	Intent cartUpdateIntent;
	/** 结算完成广播接收器 */
	private BroadcastReceiver settleReceiver = null;
	/** 默认的小数位数 */
	private int decimalScale = 2;

	/**
	 * 初始化参数
	 */
	private void initApp() {
		// Registers this screen with the application's activity stack; onDestroy removes it again.
		app = (MainApplication) getApplication();
		app.pushActivity(this);
	}

	/**
	 * 加载数据
	 */
	final void loadCart(String msg) {
		// Hides both the content and the empty-cart view while the request runs, so neither shows
		// stale data until refreshCartData or parseCartData decides which one to show.
		progressHelper.show(msg);
		scrollView.setVisibility(View.GONE);
		emptyCartLayout.setVisibility(View.GONE);
		bottomOneLayout.setVisibility(View.VISIBLE);
		// The session key identifies the user; every request in this class sends it the same way.
		RequestParams params = new RequestParams().add(
				"Key",
				new UserSession(CartActivity.this).getKey());
		HttpClient.request("http://www.shop.example/appapi/index?method=getCart", this, params,
				new AsyncHttpResponseListener() {

					@Override
					public void onSuccessed(String content) {
						progressHelper.dismiss();
						try {
							// Parsing also touches views, so it runs here on the response
							// callback; a JSONException only prints a trace and skips the refresh.
							cartData = parseCartData(content);
							refreshCartData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(int errCode, String errMsg) {
						progressHelper.dismiss();
						Toast.makeText(CartActivity.this, "购物车加载异常",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		cartUpdateIntent = new Intent("com.android.motherlovestreet.cartupdate");
		returnButton = (ImageButton) findViewById(R.id.button_return);
		titleText = (TextView) findViewById(R.id.alter_title);
		rightButton = (Button) findViewById(R.id.button_right);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Inflated without a parent and attached as the cart list header; calculateTotalPrice
		// empties and refills it with promotion rows.
		promotionLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.lay_cart_promotion_layout, null);
		emptyCartLayout = (LinearLayout) findViewById(R.id.no_cart);
		gotoMainButton = (Button) findViewById(R.id.goto_main_page);
		cartList = (MyListView) findViewById(R.id.cart_list);
		cartList.addHeaderView(promotionLayout);
		expiredHeaderLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.lay_cart_expired_layout, null);
		// The clear-all text lives in the inflated expired header, not in the activity layout, so
		// it must be looked up on that view.
		clearAllText = (TextView) expiredHeaderLayout
				.findViewById(R.id.clear_all);
		expiredList = (MyListView) findViewById(R.id.expired_goods);
		expiredList.addHeaderView(expiredHeaderLayout);
		bottomOneLayout = (LinearLayout) findViewById(R.id.bottom_one);
		cartAllPrice = (TextView) findViewById(R.id.cart_all_price);
		saveAllPrice = (TextView) findViewById(R.id.save_all_price);
		settlementButton = (LinearLayout) findViewById(R.id.settlement);
		bottomTwoLayout = (RelativeLayout) findViewById(R.id.bottom_two);
		allCheck = (CheckBox) findViewById(R.id.all_check);
		allChecked = (CheckBox) findViewById(R.id.all_checked);
		allDeleteText = (TextView) findViewById(R.id.all_delete);
		timerText = (TextView) findViewById(R.id.timer);
		returnButton.setOnClickListener(this);
		clearAllText.setOnClickListener(this);
		settlementButton.setOnClickListener(this);
		allCheck.setOnCheckedChangeListener(this);
		allChecked.setOnCheckedChangeListener(this);
		allDeleteText.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		gotoMainButton.setOnClickListener(this);
		// 设置标题
		titleText.setText(R.string.cart_title);
		// 设置编辑按钮
		rightButton.setText(R.string.edit);
		rightButton.setBackgroundColor(android.R.color.transparent);
		progressHelper = new LoadingDialog(this);
		// Closes the cart when the settlement-finished broadcast arrives, so returning from
		// checkout does not land on a stale cart.
		settleReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}

		};
		// Registered once here and unregistered in onDestroy; the two calls must stay paired.
		registerSettleReceiver();
		// Must come after progressHelper is created above, because loadCart shows that dialog
		// immediately.
		loadCart("购物车加载中...");
	}

	/**
	 * 获得当前应用的版本号
	 */
	private int getVersionCode() {
		// Stays 0 when the package manager cannot find this app's own package name.
		int code = 0;
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			code = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 根据数量更新可见性
	 */
	final void updateViewVisibility() {
		// Chooses one of four layouts from the adapter counts, counting a null adapter as 0 items.
		// Both empty: show the empty view, disable the edit button, stop the timer and reset the
		// timer and price texts. Only one list non-empty: show that list and pick the bottom bar
		// from editMode. Both non-empty: show both lists and leave the bottom bars as they are.
		int cartSize = 0;
		int expiredSize = 0;
		if (cartAdapter != null) {
			cartSize = cartAdapter.getCount();
		}
		if (expiredAdapter != null) {
			expiredSize = expiredAdapter.getCount();
		}
		if (cartSize == 0 && expiredSize == 0) {
			scrollView.setVisibility(View.GONE);
			emptyCartLayout.setVisibility(View.VISIBLE);
			bottomOneLayout.setVisibility(View.GONE);
			bottomTwoLayout.setVisibility(View.GONE);
			rightButton.setClickable(false);
			if (countDownTimer != null) {
				countDownTimer.cancel();		
			}
			timerText.setText("00:00");
			cartAllPrice.setText("0.00");
		} else if (cartSize == 0 && expiredSize != 0) {
			scrollView.setVisibility(View.VISIBLE);
			emptyCartLayout.setVisibility(View.GONE);
			cartList.setVisibility(View.GONE);
			expiredList.setVisibility(View.VISIBLE);
			if (editMode) {
				bottomOneLayout.setVisibility(View.GONE);
				bottomTwoLayout.setVisibility(View.VISIBLE);
			} else {
				bottomOneLayout.setVisibility(View.VISIBLE);
				bottomTwoLayout.setVisibility(View.GONE);
			}
		} else if (cartSize != 0 && expiredSize == 0) {
			scrollView.setVisibility(View.VISIBLE);
			emptyCartLayout.setVisibility(View.GONE);
			cartList.setVisibility(View.VISIBLE);
			expiredList.setVisibility(View.GONE);
			if (editMode) {
				bottomOneLayout.setVisibility(View.GONE);
				bottomTwoLayout.setVisibility(View.VISIBLE);
			} else {
				bottomOneLayout.setVisibility(View.VISIBLE);
				bottomTwoLayout.setVisibility(View.GONE);
			}
		} else {
			cartList.setVisibility(View.VISIBLE);
			expiredList.setVisibility(View.VISIBLE);
			emptyCartLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新购物车数据
	 */
	final void refreshCartData() {
		// Surplus time is in seconds; the countdown starts only when some time remains and the
		// cart amount is non-zero.
		long surplusTime = cartData.getSurplusTime();
		if (surplusTime > 0 && cartData.getAmount() != 0) {
			// Cancel the old timer first, or two timers would write the label and both reload when
			// they finish.
			if (countDownTimer != null) {
				countDownTimer.cancel();			
			}
			// Converts seconds to milliseconds and ticks once a second; for example, 90 gives a
			// 90000 ms timer with 90 ticks, and when it runs out the cart reloads.
			countDownTimer = new CountDownTimer(surplusTime * 1000, 1000) {
				@Override
				public void onFinish() {
					timerText.setText("00:00");
					loadCart("");
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Passes whole seconds left, e.g. 65999 ms → 65 → "01:05".
					timerText.setText(formatTime(millisUntilFinished / 1000));
				}
			};
			countDownTimer.start();
		}

		if (cartData.getCartItems() != null && cartData.getCartItems().size() > 0) {
			// Builds a fresh adapter on every refresh, with every item starting selected.
			cartAdapter = new CartAdapter2(this, cartData.getCartItems());
			for (int i = 0; i < cartAdapter.getItems().size(); i++) {
				cartAdapter.getItems().get(i).setChecked(true);
			}
			// If the box actually changes state, this goes through onCheckedChanged, which checks
			// every item, clears uncheckedItems and recomputes the total.
			allChecked.setChecked(true);
			checkListenerEnabled = true;
			cartList.setAdapter(cartAdapter);
			cartAdapter.notifyDataSetChanged();
			cartAdapter.setCheckListener(new CartAdapter2.OnItemCheckListener() {
				@Override
				public void onItemChecked(int index, boolean checked) {
					// A single item's check changed. In normal mode this updates allCheck; in edit
					// mode it updates allChecked and also records or forgets the position in
					// uncheckedItems. Then the total is recomputed.
					if (checkListenerEnabled) {
						// 如果是不编辑模式
						if (!editMode) {
							// 如果是从选中到不选中改变
							if (!checked) {
								// The listener is detached while unticking, otherwise
								// onCheckedChanged would also uncheck every item.
								allCheck.setOnCheckedChangeListener(null);
								allCheck.setChecked(false);
								allCheck.setOnCheckedChangeListener(CartActivity.this);
							}
							// 从不选中到选中改变
							else {
								// Select-all is ticked only when no item is left unchecked; with 3
								// items of which 2 are checked it stays off.
								boolean allItemChecked = true;
								for (int i = 0; i < cartAdapter.getItems().size(); i++) {
									if (cartAdapter.getItems().get(i).isChecked() == false) {
										allItemChecked = false;
										break;
									}
								}
								if (allItemChecked) {
									allCheck.setOnCheckedChangeListener(null);
									allCheck.setChecked(allItemChecked);
									allCheck.setOnCheckedChangeListener(CartActivity.this);
								}
							}
						}
						// 如果是编辑模式
						else {
							// 如果是从选中到不选中改变
							if (!checked) {
								allChecked.setOnCheckedChangeListener(null);
								// Keys are Integer positions; the delete confirmation subtracts
								// this map's size from the item count.
								uncheckedItems.put(index, cartAdapter.getItems().get(
										index));
								allChecked.setChecked(false);
								allChecked.setOnCheckedChangeListener(CartActivity.this);
							}
							// 从不选中到选中改变
							else {
								// Removing a position that was never recorded would be harmless,
								// but the lookup keeps it explicit.
								if (uncheckedItems.get(index) != null) {
									uncheckedItems.remove(index);
								}
								boolean allItemChecked = true;
								for (int i = 0; i < cartAdapter.getItems().size(); i++) {
									if (cartAdapter.getItems().get(i).isChecked() == false) {
										allItemChecked = false;
										break;
									}
								}
								if (allItemChecked) {
									allChecked
											.setOnCheckedChangeListener(null);
									allChecked.setChecked(allItemChecked);
									allChecked
											.setOnCheckedChangeListener(CartActivity.this);
								}
							}
						}
						// 重新计算总价
						calculateTotalPrice();
					}
				}

			});
			// No action is bound to tapping a row itself.
			cartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

				}

			});
			// 修改该商品的数量
			cartAdapter.setOnAmountEditListener(new CartAdapter2.OnAmountEditListener() {
				@Override
				public void onItemAmountChanged(int index, int oldAmount,
						int currentAmount) {
					// A request is sent only when the amount really changed; "edit", "cut" and
					// "add" tell the server how it changed.
					if (currentAmount != oldAmount) {
						modifyCartAmount(
								cartAdapter.getItems().get(index).getGoodsId(),
								cartAdapter.getItems().get(index).getProductId(), index,
								currentAmount,
								"edit");
					}
				}

			});
			// 减少数量
			cartAdapter.setOnAmountCutListener(new CartAdapter2.OnAmountCutListener() {
				@Override
				public void onItemAmountChanged(int index, int oldAmount,
						int currentAmount) {
					if (currentAmount != oldAmount) {
						modifyCartAmount(
								cartAdapter.getItems().get(index).getGoodsId(),
								cartAdapter.getItems().get(index).getProductId(), index,
								currentAmount,
								"cut");
					}
				}

			});
			// 增加数量
			cartAdapter.setOnAmountAddListener(new CartAdapter2.OnAmountAddListener() {
				@Override
				public void onItemAmountChanged(int index, int oldAmount,
						int currentAmount) {
					if (currentAmount != oldAmount) {
						modifyCartAmount(
								cartAdapter.getItems().get(index).getGoodsId(),
								cartAdapter.getItems().get(index).getProductId(), index,
								currentAmount,
								"add");
					}
				}

			});
		} else if (cartAdapter != null) {
			// The response has no live items but an older adapter exists: empty its list so stale
			// rows disappear.
			cartAdapter.getItems().clear();
			cartAdapter.notifyDataSetChanged();
		}
		if (cartData.getInvalidItems() != null && cartData.getInvalidItems().size() > 0) {
			// The expired adapter is rebuilt and rewired only when the response contains invalid
			// items.
			expiredAdapter = new ExpiredCartAdapter(this, cartData.getInvalidItems());
			expiredList.setAdapter(expiredAdapter);
			expiredAdapter.setAgainListener(new ExpiredCartAdapter.AgainListener() {
				@Override
				public void onAgain(int index) {
					reJoinCart(index);
				}
			});
			expiredAdapter.notifyDataSetChanged();
			expiredAdapter.setGoodsListener(new ExpiredCartAdapter.GoodsListener() {

				@Override
				public void onGoods(int index) {
					// When the only thing left is a single expired item and there are no live
					// items, focus moves to the expired header and its clear-all text.
					if ((cartData.getCartItems() == null || cartData.getCartItems().isEmpty())
							&& (cartData.getInvalidItems() != null)
							&& (cartData.getInvalidItems().size() == 1)) {
						clearAllText.setFocusable(true);
						clearAllText.requestFocus();
						clearAllText.setFocusableInTouchMode(true);
						expiredHeaderLayout.setFocusable(true);
						expiredHeaderLayout.requestFocus();
						expiredHeaderLayout.setFocusableInTouchMode(true);
					}
				}
			});
			expiredAdapter.setDeleteListener(new ExpiredCartAdapter.DeleteListener() {

				@Override
				public void onDelete(int index) {
					// Deleting one expired item reuses the amount endpoint with amount 0 and type
					// "del"; amount 0 sends the success path to clear uncheckedItems and reload.
					modifyCartAmount(
							expiredAdapter.getItems().get(index).getGoodsId(),
							expiredAdapter.getItems().get(index).getProductId(), index, 0, "del");
				}
			});
		}
		// The total is computed only when the live list has rows; otherwise focus goes to the
		// expired header.
		if (cartAdapter != null && cartAdapter.getItems() != null) {
			if (cartData.getCartItems() != null && cartAdapter.getItems().size() > 0) {
				calculateTotalPrice();
			}
		} else {
			clearAllText.setFocusable(true);
			clearAllText.requestFocus();
			clearAllText.setFocusableInTouchMode(true);
			expiredHeaderLayout.setFocusable(true);
			expiredHeaderLayout.requestFocus();
			expiredHeaderLayout.setFocusableInTouchMode(true);
		}
		// Runs last because it reads the adapter counts set above.
		updateViewVisibility();
	}

	/**
	 * 修改数量
	 */
	final void modifyCartAmount(final String goodsId,
			final String productId, final int position,
			final int amount, final String type) {
		// On ResultCode 0 with amount 0, the cart is reloaded from the server. With any other
		// amount, the new value is written into the local item at position and the total
		// recomputed, with no reload. Parse errors are swallowed, and network errors show a toast.
		HttpClient.request("http://www.shop.example/appapi/index?method=modifyCart", this,
				new RequestParams()
						.add("Key",
								new UserSession(CartActivity.this).getKey())
						.add("GoodsId", goodsId)
						.add("ProductId", productId)
						.add("Amount", "" + amount).add("type", "" + type),
				new AsyncHttpResponseListener() {

					@Override
					public void onSuccessed(String content) {
						try {
							JSONObject jo = new JSONObject(content);
							if (jo != null && jo.getInt("ResultCode") == 0) {
								if (amount == 0) {
									uncheckedItems.clear();
									loadCart("");
								} else {
									// position is a cart-list index; only the amount-0 branch is
									// reached from the expired list's delete.
									CartGroup item = cartAdapter.getItems().get(position);
									item.setAmount(amount);
									calculateTotalPrice();
								}
							}
						} catch (JSONException e) {
						}
					}

					@Override
					public void onError(int errCode, String errMsg) {
						Toast.makeText(CartActivity.this, "修改异常",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 计算价格
	 */
	final void calculateTotalPrice() {
		// The pattern writes at least two decimals but no leading zero, e.g. 44.8 → "44.80" and
		// 0.5 → ".50"; a zero total is written separately as "0.00" below.
		DecimalFormat df = new DecimalFormat("###.00");
		// 总价
		double totalPrice = 0;
		// Sums price × amount over items that are checked and have Is_del "0"; for example, 2 ×
		// "19.90" + 1 × "5.00" = 44.8.
		for (int i = 0; i < cartAdapter.getCount(); i++) {
			boolean isChoosed = cartAdapter.getItems().get(i).isChecked();
			String isDel = cartAdapter.getItems().get(i).getIsDel();
			if (isChoosed && "0".equals(isDel)) {
				totalPrice += Double.valueOf(cartAdapter.getItems().get(i).getSalesPrice())
						* cartAdapter.getItems().get(i).getAmount();
			}
		}
		// Without any activity data the promotion header is emptied and hidden before returning.
		if (cartData == null || cartData.getActivities() == null
				|| cartData.getActivities().isEmpty()) {
			promotionLayout.removeAllViews();
			promotionLayout.setVisibility(View.GONE);
			return;
		}
		// applyPromotion appends a new row on every call, so old rows must be removed first or
		// they would pile up on each recalculation.
		promotionLayout.removeAllViews();
		ArrayList<HashMap> promotionsList = (ArrayList<HashMap>) cartData
				.getActivities().get("PromotionArray");
		if (promotionsList != null && !promotionsList.isEmpty()) {
			// Only the first plain promotion whose Condition is met gets a row; with conditions
			// 100 then 50 and a total of 80, the first is skipped and the second applied.
			// Full-gift and postage entries below add a row for every condition met.
			boolean applied = false;
			for (int i = 0; i < promotionsList.size(); i++) {
				if (applied) {
					continue;
				}
				HashMap promotion = promotionsList.get(i);
				if (totalPrice >= Double.valueOf((String) promotion
						.get("Condition"))) {
					HashMap target = promotion;
					if (target != null) {
						applyPromotion(target, totalPrice);
						promotionLayout.invalidate();
						applied = true;
					}
				}
			}
		}
		ArrayList<HashMap> fullGiftsList = (ArrayList<HashMap>) cartData
				.getActivities().get("FullGiftsArray");
		if (fullGiftsList != null && !fullGiftsList.isEmpty()) {
			for (int i = 0; i < fullGiftsList.size(); i++) {
				HashMap fullGifts = fullGiftsList.get(i);
				if (totalPrice >= Double.valueOf((String) fullGifts
						.get("Condition"))) {
					HashMap target = fullGifts;
					if (target != null) {
						applyPromotion(target, totalPrice);
					}
				}
			}
		}
		ArrayList<HashMap> postageArrayList = (ArrayList<HashMap>) cartData
				.getActivities().get("PostageArray");
		if (postageArrayList != null && !postageArrayList.isEmpty()) {
			for (int i = 0; i < postageArrayList.size(); i++) {
				HashMap postage = postageArrayList.get(i);
				if (totalPrice >= Double.valueOf((String) postage
						.get("Condition"))) {
					HashMap target = postage;
					if (target != null) {
						applyPromotion(target, totalPrice);
					}
				}
			}
		}
		if (totalPrice == 0) {
			cartAllPrice.setText("0.00");
		} else {
			cartAllPrice.setText(df.format(totalPrice));
		}
	}

	/**
	 * 查找第一个满足金额条件的促销，没有则返回最后一个
	 */
	private HashMap findPromotion(ArrayList list, double totalPrice) {
		// Returns the first map whose Condition is at most totalPrice, otherwise the last map, or
		// null for a null or empty list; with conditions [200, 100], a total of 150 or 50 both
		// return the second map.
		HashMap map = null;
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				map = (HashMap) list.get(i);
				if (totalPrice >= Double.valueOf((String) map.get("Condition"))) {
					return map;
				}
			}
			return map;
		}
		return map;
	}

	/**
	 * 应用促销
	 */
	private double applyPromotion(HashMap<String, String> target,
			double totalPrice) {
		// Inflates one promotion row and adds it to promotionLayout only when Condition ≤
		// totalPrice; for types 1 to 5 the total must also be non-zero. Type 1 is a fixed
		// reduction, type 2 a percentage, types 3 to 5 get the gift icon and type 6 the postage
		// icon. The return is the reduction, or 0 when nothing applies or the type is not
		// recognised.
		double reduceAmount = 0;
		// 促销类型
		String type = target.get("Type");
		View layout = LayoutInflater.from(this).inflate(
				R.layout.lay_promotion_item, null);
		ImageView promotionIcon = (ImageView) layout
				.findViewById(R.id.promotion_icon);
		TextView promotionText = (TextView) layout
				.findViewById(R.id.promotion_text);
		TextView proreduceText = (TextView) layout.findViewById(R.id.proreduce);
		if ("1".equals(type)) {
			// proReduce is read as a fixed amount for this type and reset to 0 below if the
			// condition is not met.
			reduceAmount = Double.valueOf(target.get("proReduce"));
			double condition = Double.valueOf(target.get("Condition"));
			String promotion = target.get("Promotion");
			String proReduce = target.get("proReduce");
			if (totalPrice != 0) {
				promotionText.setText(promotion);
				if (condition <= totalPrice) {
					proreduceText.setText("[可优惠￥" + proReduce + "]");
					promotionIcon.setBackgroundResource(R.drawable.promotion);
					promotionLayout.addView(layout);
				} else {
					proreduceText.setText("[可优惠￥0]");
					reduceAmount = 0;
				}
			}
		} else if ("2".equals(type)) {
			double proReduce = Double
					.valueOf(target.get("proReduce"));
			double condition = Double.valueOf(target.get("Condition"));
			// Percentage reduction rounded half-up to decimalScale places; for example, proReduce
			// 15 and total 59.9 give 898.5 / 100 = 8.985 → 8.99.
			reduceAmount = divideWithDefaultScale(multiply2(proReduce, totalPrice),100.0);
			String promotion = target.get("Promotion");
			if (totalPrice != 0) {
				promotionText.setText(promotion);
				if (condition <= totalPrice) {
					proreduceText.setText("[可优惠￥" + reduceAmount + "]");
					promotionIcon.setBackgroundResource(R.drawable.promotion);
					promotionLayout.addView(layout);
				} else {
					proreduceText.setText("[可优惠￥0]");
					reduceAmount = 0;
				}
			}
		} else if ("3".equals(type)) {
			double condition = Double.valueOf(target.get("Condition"));
			String promotion = target.get("Promotion");
			if (totalPrice != 0) {
				promotionText.setText(promotion);
				if (condition <= totalPrice) {
					proreduceText.setText("");
					promotionIcon.setBackgroundResource(R.drawable.manzeng);
					promotionLayout.addView(layout);
					reduceAmount = 0;
				} else {
					proreduceText.setText("");
					reduceAmount = 0;
				}
			}
		} else if ("4".equals(type)) {
			double condition = Double.valueOf(target.get("Condition"));
			String promotion = target.get("Promotion");
			if (totalPrice != 0) {
				promotionText.setText(promotion);
				if (condition <= totalPrice) {
					proreduceText.setText("");
					promotionIcon.setBackgroundResource(R.drawable.manzeng);
					promotionLayout.addView(layout);
					reduceAmount = 0;
				} else {
					proreduceText.setText("");
					reduceAmount = 0;
				}
			}
		} else if ("5".equals(type)) {
			double condition = Double.valueOf(target.get("Condition"));
			String promotion = target.get("Promotion");
			if (totalPrice != 0) {
				promotionText.setText(promotion);
				if (condition <= totalPrice) {
					proreduceText.setText("");
					promotionIcon.setBackgroundResource(R.drawable.manzeng);
					promotionLayout.addView(layout);
					reduceAmount = 0;
				} else {
					proreduceText.setText("");
					reduceAmount = 0;
				}
			}
		} else if ("6".equals(type)) {
			double condition = Double.valueOf(target.get("Condition"));
			String promotion = target.get("Promotion");
			// Unlike the other types, the text is set even when the total is zero.
			promotionText.setText("" + promotion);
			if (condition <= totalPrice) {
				proreduceText.setText("");
				promotionIcon.setBackgroundResource(R.drawable.baoyou);
				promotionLayout.addView(layout);
				reduceAmount = 0;
			} else {
				proreduceText.setText("");
				reduceAmount = 0;
			}
		}
		return reduceAmount;
	}

	/**
	 * 切换编辑状态
	 */
	private void toggleEditMode() {
		// The mode is read from the button's current label, not from editMode, so the label and
		// the flag must change together. The edit flag is copied onto every row of both adapters
		// so the rows redraw with edit controls. A label matching neither string changes nothing.
		String buttonText = rightButton.getText().toString();
		String editText = getResources().getString(R.string.edit);
		String completeText = getResources().getString(R.string.complete);
		if (editText.equals(buttonText)) {
			editMode = true;
			rightButton.setText(R.string.complete);
			bottomOneLayout.setVisibility(View.GONE);
			bottomTwoLayout.setVisibility(View.VISIBLE);
			if (cartAdapter != null) {
				for (int i = 0; i < cartAdapter.getCount(); i++) {
					cartAdapter.getItems().get(i).setEditMode(true);
				}
				cartAdapter.notifyDataSetChanged();
			}
			if (expiredAdapter != null) {
				for (int i = 0; i < expiredAdapter.getCount(); i++) {
					expiredAdapter.getItems().get(i).setEditMode(true);
				}
				expiredAdapter.notifyDataSetChanged();
			}
		} else if (completeText.equals(buttonText)) {
			editMode = false;
			rightButton.setText(R.string.edit);
			bottomOneLayout.setVisibility(View.VISIBLE);
			bottomTwoLayout.setVisibility(View.GONE);
			if (cartAdapter != null) {
				for (int i = 0; i < cartAdapter.getCount(); i++) {
					cartAdapter.getItems().get(i).setEditMode(false);
				}
				cartAdapter.notifyDataSetChanged();
			}
			if (expiredAdapter != null) {
				for (int i = 0; i < expiredAdapter.getCount(); i++) {
					expiredAdapter.getItems().get(i).setEditMode(false);
				}
				expiredAdapter.notifyDataSetChanged();
			}
		}
	}

	public double multiply2(double fvalue, double svalue) {
		// Goes through Double.toString so each BigDecimal holds the short decimal form; for
		// example, 0.1 × 3 gives 0.3 instead of 0.30000000000000004 before converting back to
		// double.
		BigDecimal bdfvalue = new BigDecimal(Double.toString(fvalue));
		BigDecimal bdsvalue = new BigDecimal(Double.toString(svalue));
		BigDecimal result = bdfvalue.multiply(bdsvalue);
		return result.doubleValue();
	}

	public double divide2(double fvalue, double svalue, int scale) {
		// Rejects a negative scale; a zero divisor makes BigDecimal.divide throw
		// ArithmeticException.
		if (scale < 0)
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		BigDecimal bdfvalue = new BigDecimal(Double.toString(fvalue));
		BigDecimal bdsvalue = new BigDecimal(Double.toString(svalue));
		// Rounds half-up to scale places, e.g. 10 / 3 at scale 2 → 3.33 and 8.985 / 1 → 8.99.
		BigDecimal result = bdfvalue.divide(bdsvalue, scale,
				BigDecimal.ROUND_HALF_UP);
		return result.doubleValue();
	}

	/**
	 * 解析数据
	 */
	protected CartData parseCartData(String content) throws JSONException {
		// Builds a CartData from the response, but also changes views along the way: price text,
		// scroll and empty layouts, and clearing old adapter lists. A missing key makes a getX
		// call throw JSONException, which aborts the whole parse. A non-zero ResultCode returns a
		// CartData with no lists or activities set.
		CartData cartData = null;
		JSONObject jo = new JSONObject(content);
		if (jo != null) {
			cartData = new CartData();
			if (jo.getInt("ResultCode") == 0) {
				ArrayList<CartGroup> cartItemArray = new ArrayList<CartGroup>();
				ArrayList<CartGroup> invalidArray = new ArrayList<CartGroup>();
				HashMap promotionHash = new HashMap();
				JSONArray cartArray = jo.getJSONArray("CartItemArray");
				JSONArray expiredArray = jo.getJSONArray("InvalidCartArray");
				JSONObject promotionObject = jo.getJSONObject("ActivityArray");
				// A cart Amount of 0 resets the price text here, because refreshCartData may not
				// call calculateTotalPrice.
				int amount = jo.getInt("Amount");
				if (amount == 0) {
					cartAllPrice.setText("0.00");
				}
				cartData.setAmount(amount);
				// Seconds left, fed to the countdown in refreshCartData.
				cartData.setSurplusTime(jo.getInt("Surplus_Time"));
				if (cartArray != null) {
					for (int i = 0; i < cartArray.length(); i++) {
						CartGroup cartItem = new CartGroup();
						JSONObject jsonObject = cartArray.getJSONObject(i);
						String goodId = jsonObject.getString("GoodsId");
						String goodsName = jsonObject.getString("GoodName");
						String goodsPic = jsonObject.getString("GoodsPicUrl");
						String productId = jsonObject.getString("ProductId");
						int itemAmount = jsonObject.getInt("Amount");
						String slaePrice = jsonObject.getString("SalesPrice");
						String marketprice = jsonObject.getString("MarketPrice");
						String properties = jsonObject.getString("Properties");
						// Only items whose Is_del is "0" count toward the total in
						// calculateTotalPrice.
						String is_del = jsonObject.getString("Is_del");
						cartItem.setGoodsId(goodId);
						cartItem.setGoodsName(goodsName);
						cartItem.setGoodsPicUrl(goodsPic);
						cartItem.setProductId(productId);
						cartItem.setAmount(itemAmount);
						cartItem.setSalesPrice(slaePrice);
						cartItem.setMarketPrice(marketprice);
						cartItem.setProperties(properties);
						// New rows take the current editMode so a reload during editing keeps edit
						// controls visible.
						cartItem.setEditMode(editMode);
						cartItem.setIsDel(is_del);
						ArrayList<PropertyValue> propertiesList = new ArrayList<PropertyValue>();
						final JSONArray propertiesArray = jsonObject
								.getJSONArray("PropertiesArray");
						for (int j = 0; j < propertiesArray.length(); j++) {
							PropertyValue property = new PropertyValue();
							final JSONObject json = propertiesArray
									.getJSONObject(j);
							String name = json.getString("Name");
							String pid = json.getString("Pid");
							property.setName(name);
							property.setPropertyId(pid);
							propertiesList.add(property);
						}
						cartItem.setPropertyList(propertiesList);
						cartItemArray.add(cartItem);
					}
					// The server sent an empty item array while old rows are still shown: clear
					// them.
					if (cartArray.length() == 0 && cartAdapter != null
							&& cartAdapter.getItems() != null) {
						cartAdapter.getItems().clear();
						cartAdapter.notifyDataSetChanged();
						scrollView.setVisibility(View.VISIBLE);
					}
					if (!cartItemArray.isEmpty()) {
						scrollView.setVisibility(View.VISIBLE);
					}
				}
				if (expiredArray != null) {
					// Expired entries carry no prices but do carry stock and activityId, which
					// reJoinCart sends back.
					for (int i = 0; i < expiredArray.length(); i++) {
						CartGroup cartItem = new CartGroup();
						JSONObject jsonObject = expiredArray.getJSONObject(i);
						String goodsId = jsonObject.getString("GoodsId");
						String goodName = jsonObject.getString("GoodName");
						String goodsPicUrl = jsonObject.getString("GoodsPicUrl");
						String productId = jsonObject.getString("ProductId");
						int amount1 = jsonObject.getInt("Amount");
						String properties = jsonObject.getString("Properties");
						int storeNums = jsonObject.getInt("store_nums");
						String activityId = jsonObject.getString("activityId");
						String is_del = jsonObject.getString("Is_del");
						cartItem.setGoodsId(goodsId);
						cartItem.setGoodsName(goodName);
						cartItem.setGoodsPicUrl(goodsPicUrl);
						cartItem.setProductId(productId);
						cartItem.setAmount(amount1);
						cartItem.setProperties(properties);
						cartItem.setStoreNums(storeNums);
						cartItem.setActivityId(activityId);
						cartItem.setIsDel(is_del);
						invalidArray.add(cartItem);
					}
					if (invalidArray.size() == 0) {
						expiredList.setVisibility(View.GONE);
					} else {
						expiredList.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.VISIBLE);
					}
				}
				cartData.setCartItems(cartItemArray);
				cartData.setInvalidItems(invalidArray);
				// Each of the three activity arrays is copied into a list of string maps keyed
				// Promotion, Condition, proReduce and Type, which calculateTotalPrice,
				// applyPromotion and settleCart read by those names.
				if (promotionObject != null) {
					JSONArray promotionArray = promotionObject
							.getJSONArray("PromotionArray");
					if (promotionArray != null) {
						ArrayList<HashMap> promotionList = new ArrayList<HashMap>();
						for (int i = 0; i < promotionArray.length(); i++) {
							HashMap hashMap = new HashMap();
							JSONObject obj = promotionArray.getJSONObject(i);
							String promotion = obj.getString("Promotion");
							String condition = obj.getString("Condition");
							String proReduce = obj.getString("proReduce");
							String type = obj.getString("Type");
							hashMap.put("Promotion", promotion);
							hashMap.put("Condition", condition);
							hashMap.put("proReduce", proReduce);
							hashMap.put("Type", type);
							promotionList.add(hashMap);
						}
						promotionHash.put("PromotionArray", promotionList);
					}
					JSONArray fullGiftsArray = promotionObject
							.getJSONArray("FullGiftsArray");
					if (fullGiftsArray != null) {
						ArrayList<HashMap> promotionList = new ArrayList<HashMap>();
						for (int i = 0; i < fullGiftsArray.length(); i++) {
							HashMap hashMap = new HashMap();
							JSONObject obj = fullGiftsArray.getJSONObject(i);
							String promotion = obj.getString("Promotion");
							String condition = obj.getString("Condition");
							String proReduce = obj.getString("proReduce");
							String type = obj.getString("Type");
							hashMap.put("Promotion", promotion);
							hashMap.put("Condition", condition);
							hashMap.put("proReduce", proReduce);
							hashMap.put("Type", type);
							promotionList.add(hashMap);
						}
						promotionHash.put("FullGiftsArray", promotionList);
					}
					JSONArray postageArray = promotionObject
							.getJSONArray("PostageArray");
					if (postageArray != null) {
						ArrayList<HashMap> postageList = new ArrayList<HashMap>();
						for (int i = 0; i < postageArray.length(); i++) {
							HashMap hashMap = new HashMap();
							JSONObject obj = postageArray.getJSONObject(i);
							String promotion = obj.getString("Promotion");
							String condition = obj.getString("Condition");
							String proReduce = obj.getString("proReduce");
							String type = obj.getString("Type");
							hashMap.put("Promotion", promotion);
							hashMap.put("Condition", condition);
							hashMap.put("proReduce", proReduce);
							hashMap.put("Type", type);
							postageList.add(hashMap);
						}
						promotionHash.put("PostageArray", postageList);
					}
				}
				cartData.setActivities(promotionHash);
				// Both lists empty: show the empty-cart view and disable the edit button.
				if (cartItemArray.isEmpty() && invalidArray.isEmpty()) {
					rightButton.setClickable(false);
					scrollView.setVisibility(View.GONE);
					emptyCartLayout.setVisibility(View.VISIBLE);
					bottomOneLayout.setVisibility(View.GONE);
					rightButton.setClickable(false);
				}
			} else {
				// Any non-zero ResultCode is shown as an empty cart, and rows left over from
				// earlier loads are cleared.
				rightButton.setClickable(false);
				scrollView.setVisibility(View.GONE);
				emptyCartLayout.setVisibility(View.VISIBLE);
				bottomOneLayout.setVisibility(View.GONE);
				rightButton.setClickable(false);
				if (cartAdapter != null && cartAdapter.getItems() != null
						&& !cartAdapter.getItems().isEmpty()) {
					cartAdapter.getItems().clear();
					cartAdapter.notifyDataSetChanged();
				}
				if (expiredAdapter != null && expiredAdapter.getItems() != null
						&& !expiredAdapter.getItems().isEmpty()) {
					expiredAdapter.getItems().clear();
					expiredAdapter.notifyDataSetChanged();
				}
			}
		}
		return cartData;
	}

	public String formatTime(long time) {
		// Splits the seconds into days, hours, minutes and seconds, but only minutes and seconds
		// are appended; e.g. 125 → "02:05".
		StringBuffer sb = new StringBuffer();
		long day = time / (24 * 3600);
		long hour = time % (24 * 3600) / 3600;
		long minute = time % (24 * 3600) % 3600 / 60;
		long second = time % (24 * 3600) % 3600 % 60;
		String hours = String.valueOf(hour);
		String minutes = String.valueOf(minute);
		String seconds = String.valueOf(second);
		String days = String.valueOf(day);
		hours = padTwoDigits(hours);
		minutes = padTwoDigits(minutes);
		seconds = padTwoDigits(seconds);
		sb.append(minutes + ":" + seconds);

		return sb.toString();
	}

	/**
	 * 补全2个数字
	 */
	private String padTwoDigits(String s) {
		// Pads a one-character string with a leading zero, e.g. "7" → "07"; longer strings come
		// back unchanged.
		switch (s.length()) {
		case 1:
			s = "0" + s;
			break;
		}
		return s;
	}

	/**
	 * 注册结算成功广播接收器
	 */
	public void registerSettleReceiver() {
		// Listens for the settle-over action; the receiver built in initViews finishes this screen
		// when it arrives.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.motherlovestreet.settleover");
		registerReceiver(settleReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up every view in it.
		setContentView(R.layout.lay_cart);
		initApp();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onFinish from starting a reload after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		unregisterReceiver(settleReceiver);
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id for the buttons wired in initViews.
		switch (v.getId()) {
		case R.id.button_return:
			finish();
			break;
		case R.id.button_right:
			toggleEditMode();
			break;
		case R.id.settlement: {
			ArrayList<CartGroup> itemList = new ArrayList<CartGroup>();
			// Settlement sends only checked live items; with none checked, a toast is shown and no
			// request is sent.
			if (cartAdapter == null || cartAdapter.getItems() == null) {
				break;
			}
			for (CartGroup item : cartAdapter.getItems()) {
				if (item.isChecked()) {
					itemList.add(item);
				}
			}
			try {
				if (itemList.isEmpty()) {
					Toast.makeText(this, "请选择要结算的商品", Toast.LENGTH_SHORT).show();
					break;
				}
				settleCart(itemList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.goto_main_page: {
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			// Asks the home screen for its first tab, then closes the cart.
			intent.putExtra("setTabIndex", 0);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.all_delete:
			if (cartAdapter == null || cartAdapter.getItems() == null) {
				break;
			}
			// The count shown is items minus recorded unchecked positions; for example, 5 items
			// with 2 unchecked ask about 3. On confirm, the checked items are collected again and
			// deleted as live goods (state 0).
			if (cartAdapter.getItems().size() - uncheckedItems.size() > 0) {
				AlertDialogBuilder confirmDialog = new AlertDialogBuilder(this);
				confirmDialog.setCancelListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				confirmDialog.setMessage("你是否要删除这"
						+ (cartAdapter.getItems().size() - uncheckedItems
								.size()) + "种商品？");
				confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<CartGroup> checkedItems = new ArrayList<CartGroup>();
						for (CartGroup item : cartAdapter.getItems()) {
							if (item.isChecked()) {
								checkedItems.add(item);
							}
						}
						try {
							deleteCartItems(checkedItems, dialog, 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				confirmDialog.create().show();
				break;
			} else {
				Toast.makeText(this, "请选择要删除的商品", Toast.LENGTH_SHORT).show();
				break;
			}
		case R.id.clear_all: {
			AlertDialogBuilder confirmDialog = new AlertDialogBuilder(this);
			confirmDialog.setCancelListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Counts every expired item; on confirm the adapter's own list is passed for deletion
			// as expired goods (state 1).
			confirmDialog.setMessage("你是否要删除这" + expiredAdapter.getItems().size()
					+ "种商品？");
			confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (expiredAdapter == null) {
						return;
					}
					try {
						deleteCartItems(expiredAdapter.getItems(), dialog, 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			confirmDialog.create().show();
			break;
		}
		}
	}

	/**
	 * 结算
	 */
	private void settleCart(ArrayList<CartGroup> itemList)
			throws JSONException {
		// Sends GoodsId, ProductId and Amount for each chosen item as one JSON array string. On
		// ResultCode 0 it opens the order confirmation screen, passing the three activity lists as
		// extras; a non-zero code shows a failure toast.
		progressHelper.show("");
		final JSONArray goodsArray = new JSONArray();
		for (CartGroup item : itemList) {
			JSONObject jo = new JSONObject();
			jo.put("GoodsId", item.getGoodsId());
			jo.put("ProductId", item.getProductId());
			jo.put("Amount", item.getAmount());
			goodsArray.put(jo);
		}
		Log.d("good", "结算的Json:" + goodsArray.toString());
		HttpClient.request("http://www.shop.example/appapi/index?method=settleCart", this,
				new RequestParams()
						.add("Key",
								new UserSession(CartActivity.this).getKey())
						.add("GoodsIdArray", goodsArray.toString()),
				new AsyncHttpResponseListener() {
					@Override
					public void onSuccessed(String content) {
						progressHelper.dismiss();
						try {
							JSONObject jo = new JSONObject(content);
							if (jo.getInt("ResultCode") != 0) {
								Toast.makeText(CartActivity.this, "结算失败",
										Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						Intent intent = new Intent(
								CartActivity.this,
								ConfirmOrderActivity.class);
						intent.putExtra("promotionArray",
								(ArrayList<HashMap>) cartData
										.getActivities().get(
												"PromotionArray"));
						intent.putExtra("fullGiftsArray",
								(ArrayList<HashMap>) cartData
										.getActivities().get(
												"FullGiftsArray"));
						intent.putExtra("postageArray",
								(ArrayList<HashMap>) cartData
										.getActivities().get("PostageArray"));
						startActivity(intent);
					}

					@Override
					public void onError(int errCode, String errMsg) {
						progressHelper.dismiss();
						Toast.makeText(CartActivity.this, "结算异常",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * 批量删除商品或失效商品
	 */
	private void deleteCartItems(final ArrayList<CartGroup> items,
			final DialogInterface dialog, final int goodsState)
			throws JSONException {
		// The dialog is closed before the request so it cannot be confirmed twice while waiting.
		dialog.dismiss();
		progressHelper.show("");
		final JSONArray goodsArray = new JSONArray();
		for (CartGroup item : items) {
			JSONObject jo = new JSONObject();
			jo.put("GoodsId", item.getGoodsId());
			jo.put("ProductId", item.getProductId());
			goodsArray.put(jo);
		}
		HttpClient.request("http://www.shop.example/appapi/index?method=delCart", this,
				new RequestParams()
						.add("Key",
								new UserSession(
										CartActivity.this)
										.getKey())
						.add("GoodsIdArray", goodsArray.toString())
						.add("GoodsState", "" + goodsState),
				new AsyncHttpResponseListener() {

					@Override
					public void onSuccessed(String content) {
						try {
							progressHelper.dismiss();
							JSONObject jo = new JSONObject(content);
							if (jo != null
									&& jo.getInt("ResultCode") == 0) {
								// State 0 is a live-goods delete: the passed list is a temporary
								// copy, so clearing it and the unchecked positions, then
								// reloading, rebuilds the rows from the server. State 1 clears the
								// expired adapter's own list, and reloads only when both lists are
								// then empty, so the empty-cart view can appear.
								if (goodsState == 0) {
									items.clear();
									uncheckedItems.clear();
									loadCart("");
								} else {
									expiredAdapter.getItems().clear();
									expiredAdapter.notifyDataSetChanged();
									if (expiredAdapter.getCount() == 0
											&& (cartAdapter == null || cartAdapter.getCount() == 0)) {
										loadCart("");
									}
								}
							}
						} catch (JSONException e) {
						}
					}

					@Override
					public void onError(int errCode, String errMsg) {
						progressHelper.dismiss();
						Toast.makeText(CartActivity.this, "删除异常",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 重新选购失效商品
	 */
	private void reJoinCart(final int position) {
		// Re-adds one unit of the expired item together with its activityId. On success the row is
		// removed locally and the cart reloaded, so the item reappears among the live goods.
		String id = expiredAdapter.getItems().get(position).getGoodsId();
		String productId = expiredAdapter.getItems().get(position).getProductId();
		String activityId = expiredAdapter.getItems().get(position).getActivityId();
		HttpClient.request("http://www.shop.example/appapi/index?method=reJoinCart", this,
				new RequestParams()
						.add("Key",
								new UserSession(CartActivity.this).getKey())
						.add("GoodsId", id).add("ProductId", productId)
						.add("Amount", "" + 1)
						.add("activityId", String.valueOf(activityId)),
				new AsyncHttpResponseListener() {

					@Override
					public void onSuccessed(String content) {
						JSONObject jo;
						try {
							jo = new JSONObject(content);
							if (jo != null && jo.getInt("ResultCode") == 0) {
								// Removing by the captured position assumes the expired list has
								// not changed since the request was sent.
								expiredAdapter.getItems().remove(position);
								if (expiredAdapter.getItems().size() == 0) {
									expiredList.setVisibility(View.GONE);
								}
								expiredAdapter.notifyDataSetChanged();
								loadCart("");
							} else {
								Toast.makeText(CartActivity.this, "重新选购失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(int errCode, String errMsg) {
						Toast.makeText(CartActivity.this, "重新选购异常",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 按照小数位数进行除法操作
	 */
	public double divideWithDefaultScale(double divided, double divisor) {
		// Uses decimalScale, 2 by default, so 8.985 → 8.99.
		return this.divide2(divided, divisor, decimalScale);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Shared by both select-all boxes. It sets every item's check to the new state, clears
		// uncheckedItems on check or records every position on uncheck, then refreshes the rows
		// and the total.
		if (!checkListenerEnabled || cartAdapter == null
				|| cartAdapter.getItems() == null) {
			return;
		}
		// 修改每个商品的checked状态
		for (CartGroup item : cartAdapter.getItems()) {
			item.setChecked(checked);
		}
		if (checked) {
			uncheckedItems.clear();
		} else {
			for (int i = 0; i < cartAdapter.getItems().size(); i++) {
				uncheckedItems.put(i, cartAdapter.getItems().get(i));
			}
		}
		cartAdapter.notifyDataSetChanged();
		calculateTotalPrice();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking; onPause and onResume calls must stay paired.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
