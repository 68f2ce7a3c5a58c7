/*
 * Shows the shopping cart as two lists, current goods and expired goods, with select-all, edit
 * mode, deletion, a countdown and promotion rows driven by a cart total. onAttach builds both
 * adapters with listener objects and registers a broadcast receiver; onCreateView inflates and
 * binds the layout once; onActivityCreated starts the cart request. Each server call goes through
 * HttpClient.request with a handler object that is given this fragment, and the package-visible
 * fields and methods here are what those handlers can reach. updateCartView reads cartData, so
 * that field must be set before it runs, and it ends by recomputing promotions and layout
 * visibility.
 */
package com.android.motherlovestreet.cart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.HomeActivity;
import com.android.motherlovestreet.adapter.CartAdapter2;
import com.android.motherlovestreet.adapter.ExpiredCartAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.MyListView;
import com.android.motherlovestreet.customview.AlertDialogBuilder;
import com.android.motherlovestreet.model.CartGroup;
import com.android.motherlovestreet.model.CartResponse;
import com.android.motherlovestreet.model.PropertyValue;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends Fragment implements OnClickListener, OnCheckedChangeListener {

	/**
	 * Built in bindViews with the cart-update action; package-visible so other classes in this
	 * package can reach it.
	 */
	Intent cartUpdateIntent;
	/**
	 * Backing list given to goodsAdapter; updateCartView clears and refills this same list so the
	 * adapter keeps the same reference.
	 */
	private ArrayList<CartGroup> goodsList;
	/**
	 * Backing list given to expiredGoodsAdapter, refilled in place by updateCartView in the same
	 * way as goodsList.
	 */
	private ArrayList<CartGroup> expiredGoodsList;
	Button editButton;
	LinearLayout emptyCartLayout;
	private ImageButton returnButton;
	private TextView titleText;
	private LinearLayout expiredHeaderLayout;
	private TextView clearAllText;
	private LinearLayout settlementLayout;
	private LinearLayout bottomOneLayout;
	private TextView cartAllPriceText;
	private TextView saveAllPriceText;
	private RelativeLayout bottomTwoLayout;
	CheckBox allCheckBox;
	private TextView allDeleteText;
	private MyListView cartListView;
	private MyListView expiredListView;
	LinearLayout loadingLayout;
	private ProgressBar progressBar;
	TextView progressText;
	CheckBox allCheckedBox;
	private View rootView = null;
	TextView timerText;
	/**
	 * Countdown shown in timerText; updateCartView cancels and replaces it, updateLayoutVisibility
	 * cancels it for an empty cart, and onDestroy cancels and clears it.
	 */
	CountDownTimer countDownTimer = null;
	ExpiredCartAdapter expiredGoodsAdapter = null;
	CartAdapter2 goodsAdapter = null;
	private Button gotoMainPageButton;
	/**
	 * Last cart response; updateCartView and updatePromotionView read it and do not check it for
	 * null before use in updateCartView.
	 */
	CartResponse cartData;
	ScrollView scrollView;
	/**
	 * Positions of valid items marked unchecked by the select-all boxes; the all_delete click
	 * takes item count minus this map's size as the number to delete.
	 */
	Map<Integer, CartGroup> uncheckedItems = new HashMap<Integer, CartGroup>();
	/**
	 * When false, onCheckedChanged returns at once, so a select-all box can be set without
	 * changing every item.
	 */
	boolean checkListenerEnabled = true;
	LinearLayout promotionContainer;
	/**
	 * Created in onAttach, registered on the host activity there and unregistered in onDestroy;
	 * the two calls must stay paired.
	 */
	private BroadcastReceiver settleReceiver = null;

	/**
	 * Decimal places used by divide2 when a quotient does not terminate.
	 */
	private int decimalScale = 2;

	@Override
  public void onActivityResult(int arg0, int arg1, Intent arg2) {
	  super.onActivityResult(arg0, arg1, arg2);
  }

	/**
	 * Adapters are created here, before onCreateView, because bindViews hands them to the list
	 * views; getActivity() is usable once super.onAttach has run.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		initGoodsAdapter();
		initExpiredAdapter();
		settleReceiver = new SettleOverReceiver(this);
		registerSettleReceiver();
	}

	/**
	 * Listens for the settleover action; each call registers settleReceiver again, while onDestroy
	 * unregisters it once.
	 */
	public void registerSettleReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.motherlovestreet.settleover");
		getActivity().registerReceiver(settleReceiver, filter);
	}

	/**
	 * The listener objects get this fragment so row events on the adapter can call back into it.
	 */
	private void initGoodsAdapter() {
		goodsList = new ArrayList<CartGroup>();
		goodsAdapter = new CartAdapter2(getActivity(), goodsList);
		// 购物车列表项的checkBox选中事件
		goodsAdapter.setCheckListener(new CartItemCheckedListener(this));
		// 购物车列表项的商品数量改变事件
		goodsAdapter.setNumChangeListener(new QuantityChangeListener(this));
		goodsAdapter.setDeleteListener(new DeleteItemListener(this));
	}

	/**
	 * 初始化失效商品适配器
	 */
	private void initExpiredAdapter() {
		// The three listeners handle re-adding, opening and deleting a single expired item, each
		// given this fragment.
		expiredGoodsList = new ArrayList<CartGroup>();
		expiredGoodsAdapter = new ExpiredCartAdapter(getActivity(), expiredGoodsList);
		expiredGoodsAdapter.notifyDataSetChanged();
		expiredGoodsAdapter.setAgainListener(new ReAddGoodsListener(this));
		expiredGoodsAdapter.setGoodsListener(new GoodsClickListener(this));
		expiredGoodsAdapter.setDeleteListener(new DeleteGoodsListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated and bound only once and then reused, so list contents and view
		// state survive when the fragment's view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.lay_cart, container, false);
			bindViews(rootView);
		}
		// A reused root may still be attached to the container of an earlier view; it is detached
		// first because Android throws IllegalStateException when a view that already has a parent
		// is added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// The timer is cancelled so it stops writing to timerText after the fragment is gone; the
		// receiver registered in onAttach is released here.
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		getActivity().unregisterReceiver(settleReceiver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Skips the load while loadingLayout is visible, which refreshCart sets, so a cached view
		// does not start a second request.
		if (loadingLayout.getVisibility() != View.VISIBLE) {
			// 加载购物车数据
			refreshCart("购物车加载中...");
		}
	}

	/**
	 * Finds every view in the inflated root, builds the two list headers, and makes this fragment
	 * the click and checked-change listener for the buttons and both select-all boxes.
	 */
	private void bindViews(View rootView) {
		cartUpdateIntent = new Intent("com.android.motherlovestreet.cartupdate");
		returnButton = (ImageButton) rootView.findViewById(R.id.button_return);
		titleText = (TextView) rootView.findViewById(R.id.alter_title);
		editButton = (Button) rootView.findViewById(R.id.button_right);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.show_dialog);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		progressText = (TextView) rootView.findViewById(R.id.progress_text);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		// Promotion rows are added to this header by showPromotion; it is inflated with no parent
		// and sits at the top of the valid-goods list.
		promotionContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
		    R.layout.lay_cart_promotion_layout, null);
		emptyCartLayout = (LinearLayout) rootView.findViewById(R.id.no_cart);
		gotoMainPageButton = (Button) rootView.findViewById(R.id.goto_main_page);
		cartListView = (MyListView) rootView.findViewById(R.id.cart_list);
		cartListView.addHeaderView(promotionContainer);
		// Header of the expired list; it holds the clear-all text wired to onClick below.
		expiredHeaderLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lay_cart_expired_layout,
		    null);
		clearAllText = (TextView) expiredHeaderLayout.findViewById(R.id.clear_all);
		expiredListView = (MyListView) rootView.findViewById(R.id.expired_goods);
		expiredListView.addHeaderView(expiredHeaderLayout);
		bottomOneLayout = (LinearLayout) rootView.findViewById(R.id.bottom_one);
		cartAllPriceText = (TextView) rootView.findViewById(R.id.cart_all_price);
		saveAllPriceText = (TextView) rootView.findViewById(R.id.save_all_price);
		settlementLayout = (LinearLayout) rootView.findViewById(R.id.settlement);
		bottomTwoLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_two);
		allCheckBox = (CheckBox) rootView.findViewById(R.id.all_check);
		allCheckedBox = (CheckBox) rootView.findViewById(R.id.all_checked);
		allDeleteText = (TextView) rootView.findViewById(R.id.all_delete);
		timerText = (TextView) rootView.findViewById(R.id.timer);
		
		returnButton.setVisibility(View.GONE);
		clearAllText.setOnClickListener(this);
		settlementLayout.setOnClickListener(this);
		// Both select-all boxes feed onCheckedChanged, so either one checks or unchecks every
		// valid item.
		allCheckBox.setOnCheckedChangeListener(this);
		allCheckedBox.setOnCheckedChangeListener(this);
		allDeleteText.setOnClickListener(this);
		editButton.setOnClickListener(this);
		gotoMainPageButton.setOnClickListener(this);
		titleText.setText(R.string.cart_title);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(R.string.edit);
		// Adapters are set after both headers were added above, keeping the header rows in place
		// before any data arrives.
		cartListView.setAdapter(goodsAdapter);
		goodsAdapter.setPicClickListener(new GoodsDetailListener(this));
		expiredListView.setAdapter(expiredGoodsAdapter);
		emptyCartLayout.setVisibility(View.GONE);
	}

	/**
	 * 加载购物车数据
	 * 
	 * @param text
	 *          进度提示文字
	 */
	final void refreshCart(String text) {
		// 清空列表
		goodsAdapter.getItems().clear();
		expiredGoodsAdapter.getItems().clear();

		// 设置进度显示正文
		loadingLayout.setVisibility(View.VISIBLE);
		progressText.setText(text);
		// 隐藏滚动布局
		scrollView.setVisibility(View.GONE);
		// 隐藏购物车为空提示界面
		emptyCartLayout.setVisibility(View.GONE);

		// The only request parameter is the session key, so the server identifies the cart by
		// user.
		String url = ApiUrls.CART_LIST;
		UserSession session = new UserSession(getActivity());
		RequestParams params = new RequestParams().put("Key", session.getKey());

		HttpClient.request(url, getActivity(), params, new LoadCartResponseHandler(this));
	}

	/**
	 * 更新购物车视图
	 */
	final void updateCartView() {

		// 倒计时
		long surplusTime = cartData.getSurplusTime();
		if (surplusTime > 0 && cartData.getAmount() != 0) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new CartCountdownTimer(this, surplusTime * 1000, 1000);
			countDownTimer.start();
		} else {
			timerText.setText("00:00");
		}

		// 有效商品
		if (cartData.getValidGroups() != null && cartData.getValidGroups().size() > 0) {
			goodsList.clear();
			goodsList.addAll(cartData.getValidGroups());
			goodsAdapter.notifyDataSetChanged();
			emptyCartLayout.setVisibility(View.GONE);
		} else {
			goodsList.clear();
			goodsAdapter.notifyDataSetChanged();
			timerText.setText("00:00");
		}

		// 失效商品
		if (cartData.getInvalidGroups() != null && cartData.getInvalidGroups().size() > 0) {
			expiredGoodsList.clear();
			expiredGoodsList.addAll(cartData.getInvalidGroups());
			expiredGoodsAdapter.notifyDataSetChanged();
			emptyCartLayout.setVisibility(View.GONE);
		}

		// Focus goes to the expired header only when the goods adapter or its items are null;
		// otherwise promotions are recomputed only when valid items exist.
		if (goodsAdapter == null || goodsAdapter.getItems() == null) {
			clearAllText.setFocusable(true);  
			clearAllText.requestFocus();  
			clearAllText.setFocusableInTouchMode(true);
			expiredHeaderLayout.setFocusable(true);  
			expiredHeaderLayout.requestFocus();  
			expiredHeaderLayout.setFocusableInTouchMode(true);  
		} else {
			if (cartData.getValidGroups() != null && goodsAdapter.getItems().size() > 0) {
				updatePromotionView();
			}
		}
		// Runs last so visibility reflects the refilled adapter counts.
		updateLayoutVisibility();
	}

	/**
	 * 删除单个失效商品
	 * 
	 * @param position
	 */
	void deleteExpiredGoods(int position) {
		String goodsId = expiredGoodsAdapter.getItems().get(position).getGoodsId();
		String productId = expiredGoodsAdapter.getItems().get(position).getProductId();
		int amount = expiredGoodsAdapter.getItems().get(position).getAmount();

		String url = ApiUrls.DELETE_EXPIRED_GOODS;
		UserSession session = new UserSession(getActivity());
		// The amount is sent as text, e.g. 3 becomes "3", like the other numeric parameters in
		// this file.
		RequestParams params = new RequestParams().put("Key", session.getKey()).put("GoodsId", goodsId)
		    .put("ProductId", productId).put("Amount", amount + "");

		HttpClient.request(url, getActivity(), params, new CartSingleDeleteHandler(this, position));
	}

	/**
	 * Sends a new state for a batch of items: dismisses the dialog, shows loading, and posts the
	 * group ids as a JSON array string; the handler gets the state, the groups and the dialog.
	 */
	void updateGoodsState(final List<CartGroup> groups, final DialogInterface dialog, final int goodsState)
	    throws JSONException {

		dialog.dismiss();
		loadingLayout.setVisibility(View.VISIBLE);

		String url = ApiUrls.UPDATE_GOODS_STATE;
		// Each group becomes one object such as {"GoodsId":"7","ProductId":"3"}; the array is sent
		// as a single string parameter.
		JSONArray goodsIdArray = new JSONArray();
		for (CartGroup group : groups) {
			JSONObject json = new JSONObject();
			json.put("GoodsId", group.getGoodsId());
			json.put("ProductId", group.getProductId());
			goodsIdArray.put(json);
		}
		UserSession session = new UserSession(getActivity());
		RequestParams params = new RequestParams().put("Key", session.getKey()).put("GoodsIdArray", goodsIdArray.toString())
		    .put("GoodsState", goodsState + "");

		HttpClient.request(url, getActivity(), params, new CartBatchDeleteHandler(this, goodsState, groups, dialog));
	}

	/**
	 * Posts a new quantity for one item; CartItemCheckHandler gets the row position and amount so
	 * the reply can be applied to the right row.
	 */
	final void updateGoodsAmount(final String goodsId, final String productId, final int position, final int amount,
	    String type) throws JSONException {

		String url = ApiUrls.UPDATE_GOODS_AMOUNT;
		UserSession session = new UserSession(getActivity());
		RequestParams params = new RequestParams().put("Key", session.getKey()).put("GoodsId", goodsId)
		    .put("ProductId", productId).put("Amount", amount + "").put("type", type + "");

		HttpClient.request(url, getActivity(), params, new CartItemCheckHandler(this, position, amount));
	}

	/**
	 * Totals the checked, live valid items and rebuilds the promotion header from cartData's
	 * activity lists, then writes the total text and sets the header's visibility.
	 */
	final void updatePromotionView() {
		// The pattern keeps two decimals, e.g. 12.5 becomes 12.50; zero is handled separately
		// below.
		DecimalFormat df = new DecimalFormat("###.00");
		double allPrice = 0;
		// Sums sales price times amount over items that are checked and whose IsDel is "0"; e.g.
		// two at "19.90" plus one at "5" gives 44.8. A sales price that is not a number throws
		// NumberFormatException.
		for (int i = 0; i < goodsAdapter.getCount(); i++) {
			boolean isChecked = goodsAdapter.getItems().get(i).isChecked();
			String is_del = goodsAdapter.getItems().get(i).getIsDel();
			if (isChecked && "0".equals(is_del)) {
				allPrice += Double.valueOf(goodsAdapter.getItems().get(i).getSalesPrice())
				    * goodsAdapter.getItems().get(i).getAmount();
			}
		}

		// Without activity data the header is emptied and hidden and the method returns before the
		// total text is written, so cartAllPriceText keeps its earlier value.
		if (cartData == null || cartData.getProperties() == null || cartData.getProperties().isEmpty()) {
			promotionContainer.removeAllViews();
			promotionContainer.setVisibility(View.GONE);
			return;
		}

		// Rows are removed before rebuilding, since showPromotion only adds and each call would
		// otherwise duplicate them.
		promotionContainer.removeAllViews();

		// Only the first PromotionArray entry whose Condition the total reaches is shown, and the
		// flag skips the rest; with conditions 200 then 100 and a total of 150, the 100 entry is
		// shown. Server order therefore picks the promotion.
		ArrayList<HashMap<String, String>> lists = cartData.getProperties().get("PromotionArray");
		if (lists != null && !lists.isEmpty()) {
			boolean flag = false;
			for (int i = 0; i < lists.size(); i++) {
				if (flag) {
					continue;
				}
				HashMap<String, String> mapPromotion = lists.get(i);
				if (mapPromotion != null && allPrice >= Double.valueOf(mapPromotion.get("Condition"))) {
					if (mapPromotion != null) {
						showPromotion(mapPromotion, allPrice);
						promotionContainer.invalidate();
						flag = true;
					}
				}
			}
		}

		// Every FullGiftsArray entry whose Condition the total reaches is shown, not just the
		// first.
		lists = cartData.getProperties().get("FullGiftsArray");
		if (lists != null && !lists.isEmpty()) {
			for (int i = 0; i < lists.size(); i++) {
				HashMap<String, String> mapFullGifts = lists.get(i);
				if (mapFullGifts != null && !mapFullGifts.isEmpty()
				    && allPrice >= Double.valueOf(mapFullGifts.get("Condition"))) {
					if (mapFullGifts != null) {
						showPromotion(mapFullGifts, allPrice);
					}
				}
			}
		}

		// PostageArray entries follow the same rule as FullGiftsArray: each one reached by the
		// total is shown.
		lists = cartData.getProperties().get("PostageArray");
		if (lists != null && !lists.isEmpty()) {
			for (int i = 0; i < lists.size(); i++) {
				HashMap<String, String> mapPostage = lists.get(i);
				if (mapPostage != null && !mapPostage.isEmpty()
				    && allPrice >= Double.valueOf(mapPostage.get("Condition"))) {
					if (mapPostage != null) {
						showPromotion(mapPostage, allPrice);
					}
				}
			}
		}
		
		// A zero total is written as 0.00 directly instead of going through the ###.00 pattern.
		if (allPrice == 0) {
			cartAllPriceText.setText("0.00");
		} else {
			cartAllPriceText.setText(df.format(allPrice));
		}

		// Final visibility depends on whether any row was added, overriding what showPromotion set
		// during the loops.
		if (promotionContainer.getChildCount() > 0) {
			promotionContainer.setVisibility(View.VISIBLE);
		} else {
			promotionContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the first entry whose Condition the total reaches; when none does it returns the
	 * last entry it looked at, and null for a null or empty list. With conditions 300 and 200 and
	 * a total of 100 it returns the 200 entry.
	 */
	private HashMap<String, String> findPromotion(ArrayList<HashMap<String, String>> lists, double allPrice) {
		HashMap<String, String> mapFullGifts = null;
		if (lists != null && !lists.isEmpty()) {
			for (int i = 0; i < lists.size(); i++) {
				mapFullGifts = lists.get(i);
				if (allPrice >= Double.valueOf(mapFullGifts.get("Condition"))) {
					break;
				}
			}
		}
		return mapFullGifts;
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *          被乘数
	 * @param v2
	 *          乘数
	 * @return 两个参数的积
	 */
	public double multiply2(double v1, double v2) {
		// Going through Double.toString makes BigDecimal use the short decimal form rather than
		// the exact binary value, so 0.1 times 3 gives 0.3 rather than 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，精确到decimalScale位小数，
	 * 以后的数字四舍五入。
	 * 
	 * @param v1
	 *          被除数
	 * @param v2
	 *          除数
	 * @return 两个参数的商
	 */
	public double divide2(double v1, double v2) {
		// Uses decimalScale, so divide2(1, 3) gives 0.33 and divide2(2, 3) gives 0.67.
		return divideScaled(v1, v2, decimalScale);
	}

	/**
	 * Divides at the given scale rounding half up; a negative scale is rejected, and a zero
	 * divisor makes BigDecimal throw ArithmeticException.
	 */
	public double divideScaled(double v1, double v2, int decimalSize) {
		if (decimalSize < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, decimalSize, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Builds one row for a promotion map and adds it to promotionContainer only when the total
	 * reaches Condition, returning the reduction, which is 0 when the condition is not met. Type 1
	 * is a fixed reduction, types 2 to 5 are a percentage of the total, type 6 is the postage row,
	 * and any other type adds nothing and returns 0.
	 */
	private double showPromotion(HashMap<String, String> promotion, double allPrice) {
		double reducePrice = 0;
		String type = promotion.get("Type");
		// 1 满减
		if ("1".equals(type)) {
			// For type 1 the reduction is proReduce as given; Condition must parse as a number or
			// NumberFormatException is thrown.
			reducePrice = Double.valueOf(promotion.get("proReduce")).doubleValue();
			double condition = Double.valueOf(promotion.get("Condition")).doubleValue();
			String promotionName = promotion.get("Promotion");
			String proReduce = promotion.get("proReduce");

			View view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_promotion_item, null);
			ImageView icon = (ImageView) view.findViewById(R.id.promotion_icon);
			TextView label = (TextView) view.findViewById(R.id.promotion_text);
			TextView reduce = (TextView) view.findViewById(R.id.proreduce);
			// A zero total hides the header and adds no row for types 1 to 5, even when Condition
			// is 0.
			if (allPrice == 0) {
				promotionContainer.setVisibility(View.GONE);
			} else {
				promotionContainer.setVisibility(View.VISIBLE);
				label.setText(promotionName);
				if (condition <= allPrice) {
					// The raw proReduce text is shown, e.g. [可优惠￥20] for proReduce "20".
					reduce.setText("[可优惠￥" + proReduce + "]");
					icon.setBackgroundResource(R.mipmap.promotion);
					promotionContainer.addView(view);
				} else {
					reduce.setText("[可优惠￥" + 0 + "]");
					reducePrice = 0;
				}
			}
			// 2 订单金额百分比优惠
		} else if ("2".equals(type)) {
			double proReduce = Double.valueOf(promotion.get("proReduce")).doubleValue();
			double condition = Double.valueOf(promotion.get("Condition")).doubleValue();
			// Percentage of the total: proReduce 10 and a total of 150 gives 10 times 150 divided
			// by 100, so 15.0.
			reducePrice = divide2(multiply2(proReduce, allPrice), 100);
			String promotionName = promotion.get("Promotion");
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_promotion_item, null);
			ImageView icon = (ImageView) view.findViewById(R.id.promotion_icon);
			TextView label = (TextView) view.findViewById(R.id.promotion_text);
			TextView reduce = (TextView) view.findViewById(R.id.proreduce);
			if (allPrice == 0) {
				promotionContainer.setVisibility(View.GONE);
			} else {
				promotionContainer.setVisibility(View.VISIBLE);
				label.setText(promotionName);
				if (condition <= allPrice) {
					// Shows the computed double, so 15 appears as 15.0.
					reduce.setText("[可优惠￥" + reducePrice + "]");
					icon.setBackgroundResource(R.mipmap.promotion);
					promotionContainer.addView(view);
				} else {
					reduce.setText("[可优惠￥" + 0 + "]");
					reducePrice = 0;
				}
			}
			// 3 百分比优惠，不显示优惠金额
		} else if ("3".equals(type)) {
			double proReduce = Double.valueOf(promotion.get("proReduce")).doubleValue();
			double condition = Double.valueOf(promotion.get("Condition")).doubleValue();
			// Types 3, 4 and 5 compute the same percentage reduction as type 2 but show no amount
			// and set no icon.
			reducePrice = divide2(multiply2(proReduce, allPrice), 100);
			String promotionName = promotion.get("Promotion");
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_promotion_item, null);
			TextView label = (TextView) view.findViewById(R.id.promotion_text);
			TextView reduce = (TextView) view.findViewById(R.id.proreduce);
			if (allPrice == 0) {
				promotionContainer.setVisibility(View.GONE);
			} else {
				promotionContainer.setVisibility(View.VISIBLE);
				label.setText(promotionName);
				if (condition <= allPrice) {
					reduce.setText("");
					promotionContainer.addView(view);
				} else {
					reduce.setText("");
					reducePrice = 0;
				}
			}
			// 4 百分比优惠，不显示优惠金额
		} else if ("4".equals(type)) {
			double proReduce = Double.valueOf(promotion.get("proReduce")).doubleValue();
			double condition = Double.valueOf(promotion.get("Condition")).doubleValue();
			reducePrice = divide2(multiply2(proReduce, allPrice), 100);
			String promotionName = promotion.get("Promotion");
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_promotion_item, null);
			TextView label = (TextView) view.findViewById(R.id.promotion_text);
			TextView reduce = (TextView) view.findViewById(R.id.proreduce);
			if (allPrice == 0) {
				promotionContainer.setVisibility(View.GONE);
			} else {
				promotionContainer.setVisibility(View.VISIBLE);
				label.setText(promotionName);
				if (condition <= allPrice) {
					reduce.setText("");
					promotionContainer.addView(view);
				} else {
					reduce.setText("");
					reducePrice = 0;
				}
			}
			// 5 百分比优惠，不显示优惠金额
		} else if ("5".equals(type)) {
			double proReduce = Double.valueOf(promotion.get("proReduce")).doubleValue();
			double condition = Double.valueOf(promotion.get("Condition")).doubleValue();
			reducePrice = divide2(multiply2(proReduce, allPrice), 100);
			String promotionName = promotion.get("Promotion");
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_promotion_item, null);
			TextView label = (TextView) view.findViewById(R.id.promotion_text);
			TextView reduce = (TextView) view.findViewById(R.id.proreduce);
			if (allPrice == 0) {
				promotionContainer.setVisibility(View.GONE);
			} else {
				promotionContainer.setVisibility(View.VISIBLE);
				label.setText(promotionName);
				if (condition <= allPrice) {
					reduce.setText("");
					promotionContainer.addView(view);
				} else {
					reduce.setText("");
					reducePrice = 0;
				}
			}
			// 6 包邮条件
		} else if ("6".equals(type)) {
			// Postage rows use only Condition and Promotion; proReduce is not read for type 6.
			double condition = Double.valueOf(promotion.get("Condition")).doubleValue();
			String promotionName = promotion.get("Promotion");
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.lay_promotion_item, null);
			ImageView icon = (ImageView) view.findViewById(R.id.promotion_icon);
			TextView label = (TextView) view.findViewById(R.id.promotion_text);
			TextView reduce = (TextView) view.findViewById(R.id.proreduce);
			label.setText("" + promotionName);
			// Unlike types 1 to 5, the row is added before the zero-total check, so a Condition of
			// 0 adds it even when the total is 0.
			if (condition <= allPrice) {
				reduce.setText("");
				icon.setBackgroundResource(R.mipmap.baoyou);
				promotionContainer.addView(view);
			} else {
				reduce.setText("");
			}
			if (allPrice == 0) {
				promotionContainer.setVisibility(View.GONE);
			} else {
				promotionContainer.setVisibility(View.VISIBLE);
			}
		}
		return reducePrice;
	}

	/**
	 * Sets the screen layout from the two adapter counts: nothing at all, only expired, only
	 * valid, or both.
	 */
	final void updateLayoutVisibility() {
		int size = 0;
		if (goodsAdapter != null) {
			size = goodsAdapter.getCount();
		}
		int expiredSize = 0;
		if (expiredGoodsAdapter != null) {
			expiredSize = expiredGoodsAdapter.getCount();
		}

		// Edit mode's button label is reset here, while the items' own edit flags are left as they
		// are.
		editButton.setText(R.string.edit);
		// An empty cart hides the lists and both bottom bars, shows the empty panel and stops the
		// countdown.
		if (size == 0 && expiredSize == 0) {
			// 隐藏数据列表
			scrollView.setVisibility(View.GONE);
			// 显示购物车为空布局
			emptyCartLayout.setVisibility(View.VISIBLE);
			// 隐藏编辑按钮
			editButton.setVisibility(View.GONE);
			// 隐藏底部栏
			bottomOneLayout.setVisibility(View.GONE);
			bottomTwoLayout.setVisibility(View.GONE);
			// 倒计时清0
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			timerText.setText("00:00");
			cartAllPriceText.setText("0.00");
			// 优惠活动隐藏
			promotionContainer.setVisibility(View.GONE);
		} else if (size == 0 && expiredSize != 0) {
			scrollView.setVisibility(View.VISIBLE);
			emptyCartLayout.setVisibility(View.GONE);
			promotionContainer.setVisibility(View.GONE);
			cartListView.setVisibility(View.GONE);
			expiredListView.setVisibility(View.VISIBLE);
			bottomOneLayout.setVisibility(View.VISIBLE);
			bottomTwoLayout.setVisibility(View.GONE);
		} else if (size != 0 && expiredSize == 0) {
			scrollView.setVisibility(View.VISIBLE);
			emptyCartLayout.setVisibility(View.GONE);
			promotionContainer.setVisibility(View.VISIBLE);
			cartListView.setVisibility(View.VISIBLE);
			expiredListView.setVisibility(View.GONE);
			bottomOneLayout.setVisibility(View.VISIBLE);
			bottomTwoLayout.setVisibility(View.GONE);
		} else {
			bottomOneLayout.setVisibility(View.VISIBLE);
			bottomTwoLayout.setVisibility(View.GONE);
			emptyCartLayout.setVisibility(View.GONE);
			cartListView.setVisibility(View.VISIBLE);
			expiredListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Parses the cart JSON into a CartResponse and also sets view visibility as it goes, so it
	 * touches UI and must run where views can be changed. The getInt, getString, getJSONArray and
	 * getJSONObject calls throw JSONException when a key is missing, and that exception reaches
	 * the caller.
	 */
	protected CartResponse parseCartData(String json) throws JSONException {
		CartResponse cartResponse = null;
		JSONObject jsonResponse = new JSONObject(json);
		if (jsonResponse != null) {
			cartResponse = new CartResponse();
			int resultCode = jsonResponse.getInt("ResultCode");
			// A ResultCode of 0 means success; any other code returns a CartResponse with no
			// fields set and shows the empty-cart panel.
			if (resultCode == 0) {
				ArrayList<CartGroup> goodsList = new ArrayList<CartGroup>();
				ArrayList<CartGroup> InvalidGoodsList = new ArrayList<CartGroup>();
				HashMap<String, ArrayList<HashMap<String, String>>> activityArray = new HashMap<String, ArrayList<HashMap<String, String>>>();
				JSONArray cartItemsArray = jsonResponse.getJSONArray("CartItemArray");
				JSONArray invalidCartArray = jsonResponse.getJSONArray("InvalidCartArray");
				JSONObject jsonActivityObject = jsonResponse.getJSONObject("ActivityArray");
				int amount = jsonResponse.getInt("Amount");
				// An Amount of 0 zeroes the total text at once, since updatePromotionView may
				// return before writing it.
				if (0 == amount) {
					cartAllPriceText.setText("0.00");
				}
				cartResponse.setAmount(amount);
				// 倒计时
				cartResponse.setSurplusTime(jsonResponse.getInt("Surplus_Time"));

				if (cartItemsArray != null) {
					for (int i = 0; i < cartItemsArray.length(); i++) {
						CartGroup goods = new CartGroup();
						// 有效商品
						JSONObject goodsObject = cartItemsArray.getJSONObject(i);
						String goodsId = goodsObject.getString("GoodsId");
						String goodsName = goodsObject.getString("GoodName");
						String goodsPicUrl = goodsObject.getString("GoodsPicUrl");
						String productId = goodsObject.getString("ProductId");
						int quantity = goodsObject.getInt("Amount");
						String salesPrice = goodsObject.getString("SalesPrice");
						String marketPrice = goodsObject.getString("MarketPrice");
						String properties = goodsObject.getString("Properties");
						// Is_del is kept as text; updatePromotionView counts an item only when it
						// is exactly "0".
						String is_del = goodsObject.getString("Is_del");

						goods.setGoodsId(goodsId);
						goods.setGoodsName(goodsName);
						goods.setGoodsPicUrl(goodsPicUrl);
						goods.setProductId(productId);
						goods.setAmount(quantity);
						goods.setSalesPrice(salesPrice);
						goods.setMarketPrice(marketPrice);
						goods.setProperties(properties);
						goods.setIsDel(is_del);

						// 属性列表
						ArrayList<PropertyValue> pros = new ArrayList<PropertyValue>();
						String name = "";
						String Pid = "";
						// Each valid item must carry PropertiesArray; every Name and Pid pair
						// becomes one PropertyValue.
						JSONArray propertiesArray = goodsObject.getJSONArray("PropertiesArray");
						for (int j = 0; j < propertiesArray.length(); j++) {
							PropertyValue property = new PropertyValue();
							JSONObject propertyJson = propertiesArray.getJSONObject(j);
							name = propertyJson.getString("Name");
							Pid = propertyJson.getString("Pid");
							property.setName(name);
							property.setPropertyId(Pid);
							pros.add(property);
						}
						goods.setPropertyList(pros);
						goodsList.add(goods);
					}
					// An empty valid array clears the adapter now, so old rows vanish before
					// updateCartView runs.
					if (cartItemsArray.length() == 0 && goodsAdapter != null && goodsAdapter.getItems() != null) {
						goodsAdapter.getItems().clear();
						goodsAdapter.notifyDataSetChanged();
						scrollView.setVisibility(View.VISIBLE);
					}
					if (!goodsList.isEmpty()) {
						scrollView.setVisibility(View.VISIBLE);
					}

				}

				if (invalidCartArray != null) {
					for (int i = 0; i < invalidCartArray.length(); i++) {
						// 失效商品
						CartGroup goods2 = new CartGroup();
						JSONObject goodsObject2 = invalidCartArray.getJSONObject(i);
						String goodsId2 = goodsObject2.getString("GoodsId");
						String goodsName2 = goodsObject2.getString("GoodName");
						String goodsPicUrl2 = goodsObject2.getString("GoodsPicUrl");
						String productId2 = goodsObject2.getString("ProductId");
						int quantity2 = goodsObject2.getInt("Amount");
						String properties2 = goodsObject2.getString("Properties");
						// Expired items must carry store_nums and activityId in addition to the
						// shared keys.
						int store_nums = goodsObject2.getInt("store_nums");
						String activityId = goodsObject2.getString("activityId");
						String is_del = goodsObject2.getString("Is_del");

						goods2.setGoodsId(goodsId2);
						goods2.setGoodsName(goodsName2);
						goods2.setGoodsPicUrl(goodsPicUrl2);
						goods2.setProductId(productId2);
						goods2.setAmount(quantity2);
						goods2.setProperties(properties2);
						goods2.setStoreNums(store_nums);
						goods2.setActivityId(activityId);
						goods2.setIsDel(is_del);
						InvalidGoodsList.add(goods2);
					}
					if (InvalidGoodsList.size() == 0) {
						expiredListView.setVisibility(View.GONE);
					} else {
						expiredListView.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.VISIBLE);
					}
				}
				cartResponse.setValidGroups(goodsList);
				cartResponse.setInvalidGroups(InvalidGoodsList);

				// Each of the three activity arrays becomes a list of maps with Promotion,
				// Condition, proReduce and Type as strings, stored under the array's own name,
				// which is the key updatePromotionView looks up.
				if (jsonActivityObject != null) {
					JSONArray promotionArray = jsonActivityObject.getJSONArray("PromotionArray");
					if (promotionArray != null) {
						ArrayList<HashMap<String, String>> promotionList = new ArrayList<HashMap<String, String>>();
						for (int k = 0; k < promotionArray.length(); k++) {
							HashMap<String, String> promotionMap = new HashMap<String, String>();
							JSONObject promotionObject = promotionArray.getJSONObject(k);
							String promotion = promotionObject.getString("Promotion");
							String condition = promotionObject.getString("Condition");
							String proReduce = promotionObject.getString("proReduce");
							String type = promotionObject.getString("Type");
							promotionMap.put("Promotion", promotion);
							promotionMap.put("Condition", condition);
							promotionMap.put("proReduce", proReduce);
							promotionMap.put("Type", type);
							promotionList.add(promotionMap);
						}
						activityArray.put("PromotionArray", promotionList);
					}

					JSONArray fullGiftsArray = jsonActivityObject.getJSONArray("FullGiftsArray");
					if (fullGiftsArray != null) {
						ArrayList<HashMap<String, String>> promotionList = new ArrayList<HashMap<String, String>>();
						for (int k = 0; k < fullGiftsArray.length(); k++) {
							HashMap<String, String> fullGiftsMap = new HashMap<String, String>();
							JSONObject fullGifts = fullGiftsArray.getJSONObject(k);
							String promotion = fullGifts.getString("Promotion");
							String condition = fullGifts.getString("Condition");
							String proReduce = fullGifts.getString("proReduce");
							String type = fullGifts.getString("Type");
							fullGiftsMap.put("Promotion", promotion);
							fullGiftsMap.put("Condition", condition);
							fullGiftsMap.put("proReduce", proReduce);
							fullGiftsMap.put("Type", type);
							promotionList.add(fullGiftsMap);
						}
						activityArray.put("FullGiftsArray", promotionList);
					}

					JSONArray postageArray = jsonActivityObject.getJSONArray("PostageArray");
					if (postageArray != null) {
						ArrayList<HashMap<String, String>> postageList = new ArrayList<HashMap<String, String>>();
						for (int k = 0; k < postageArray.length(); k++) {
							HashMap<String, String> postageMap = new HashMap<String, String>();
							JSONObject postage = postageArray.getJSONObject(k);
							String promotion = postage.getString("Promotion");
							String condition = postage.getString("Condition");
							String proReduce = postage.getString("proReduce");
							String type = postage.getString("Type");
							postageMap.put("Promotion", promotion);
							postageMap.put("Condition", condition);
							postageMap.put("proReduce", proReduce);
							postageMap.put("Type", type);
							postageList.add(postageMap);
						}
						activityArray.put("PostageArray", postageList);
					}
				}
				cartResponse.setProperties(activityArray);

				// With no valid and no expired items the empty-cart panel replaces the content and
				// the edit button is hidden.
				if (goodsList.isEmpty() && InvalidGoodsList.isEmpty()) {
					scrollView.setVisibility(View.GONE);
					emptyCartLayout.setVisibility(View.VISIBLE);
					editButton.setVisibility(View.GONE);
					bottomOneLayout.setVisibility(View.GONE);
					promotionContainer.setVisibility(View.GONE);
				}
			} else {
				scrollView.setVisibility(View.GONE);
				emptyCartLayout.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
				bottomOneLayout.setVisibility(View.GONE);
			}

		}
		return cartResponse;
	}

	// 个位数前补0
	private String padZero(String time) {
		String t = time;
		switch (time.length()) {
		case 1:
			t = "0" + time;
			break;
		case 2:
			t = time;
			break;
		}
		return t;
	}

	// 格式化时间
	public String formatTime(long time) {

		StringBuffer sb = new StringBuffer();
		long minute = time % (60 * 60 * 24) % (60 * 60) / 60;
		long second = time % (60 * 60 * 24) % (60 * 60) % 60;
		String m = padZero(String.valueOf(minute));
		String s = padZero(String.valueOf(second));
		sb.append(m).append(":").append(s);
		return sb.toString();
	}

	// CheckBox选择事件
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if (!checkListenerEnabled) {
			return;
		}
		if (goodsAdapter == null || goodsAdapter.getItems() == null) {
			return;
		}

		for (CartGroup obj : goodsAdapter.getItems()) {
			obj.setChecked(isChecked);
		}
		if (isChecked) {
			uncheckedItems.clear();
		} else {
			for (int i = 0; i < goodsAdapter.getItems().size(); i++) {
				uncheckedItems.put(i, goodsAdapter.getItems().get(i));
			}
		}

		goodsAdapter.notifyDataSetChanged();
	}

	/**
	 * Switches between edit and normal mode, only when the list is showing and the empty panel is
	 * hidden. The current mode is read from the button text, so it depends on the edit and
	 * complete string resources staying distinct.
	 */
	private void toggleEditMode() {
		if (scrollView.getVisibility() != View.VISIBLE || emptyCartLayout.getVisibility() != View.GONE) {
			return;
		}
		String currentText = editButton.getText().toString();
		String editLabel = getResources().getString(R.string.edit);
		String completeLabel = getResources().getString(R.string.complete);
		// Entering edit mode swaps in the delete bar and sets the edit flag on every row of both
		// adapters before refreshing them.
		if (editLabel.equals(currentText)) {
			editButton.setText(R.string.complete);
			bottomOneLayout.setVisibility(View.GONE);
			bottomTwoLayout.setVisibility(View.VISIBLE);
			if (goodsAdapter != null) {
				for (int i = 0; i < goodsAdapter.getCount(); i++) {
					goodsAdapter.getItems().get(i).setEditMode(true);
				}
				goodsAdapter.notifyDataSetChanged();
			}
			if (expiredGoodsAdapter != null) {
				for (int i = 0; i < expiredGoodsAdapter.getCount(); i++) {
					expiredGoodsAdapter.getItems().get(i).setEditMode(true);
				}
				expiredGoodsAdapter.notifyDataSetChanged();
			}
		} else if (completeLabel.equals(currentText)) {
			editButton.setText(R.string.edit);
			bottomOneLayout.setVisibility(View.VISIBLE);
			bottomTwoLayout.setVisibility(View.GONE);
			if (goodsAdapter != null) {
				for (int i = 0; i < goodsAdapter.getCount(); i++) {
					goodsAdapter.getItems().get(i).setEditMode(false);
				}
				goodsAdapter.notifyDataSetChanged();
			}
			if (expiredGoodsAdapter != null) {
				for (int i = 0; i < expiredGoodsAdapter.getCount(); i++) {
					expiredGoodsAdapter.getItems().get(i).setEditMode(false);
				}
				expiredGoodsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows the loading panel and posts the checked items as a JSON array string of GoodsId,
	 * ProductId and a numeric Amount; CheckoutResponseHandler gets this fragment for the reply.
	 */
	private void submitSettlement(ArrayList<CartGroup> selectedGoodsList) throws JSONException {
		// 显示进度
		loadingLayout.setVisibility(View.VISIBLE);
		progressText.setText("数据提交中...");

		String url = ApiUrls.SETTLEMENT;
		JSONArray goodsIdArray = new JSONArray();
		for (CartGroup group : selectedGoodsList) {
			JSONObject json = new JSONObject();
			json.put("GoodsId", group.getGoodsId());
			json.put("ProductId", group.getProductId());
			json.put("Amount", group.getAmount());
			goodsIdArray.put(json);
		}

		UserSession session = new UserSession(getActivity());
		RequestParams params = new RequestParams().put("Key", session.getKey()).put("GoodsIdArray", goodsIdArray.toString());

		HttpClient.request(url, getActivity(), params, new CheckoutResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id; each id here was wired to this fragment in bindViews.
		switch (v.getId()) {
		case R.id.button_right:
			toggleEditMode();
			break;
		case R.id.settlement:
			// Settlement collects every checked valid item; IsDel is not checked here, unlike the
			// total in updatePromotionView.
			ArrayList<CartGroup> selectedGoodsList = new ArrayList<CartGroup>();
			if (goodsAdapter != null && goodsAdapter.getItems() != null) {
				for (CartGroup goods : goodsAdapter.getItems()) {
					if (goods.isChecked()) {
						selectedGoodsList.add(goods);
					}
				}
			} else {
				return;
			}
			try {
				if (selectedGoodsList.isEmpty()) {
					Toast.makeText(getActivity(), "请选择要结算的商品", Toast.LENGTH_SHORT).show();
				} else {
					submitSettlement(selectedGoodsList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.all_delete:
			if (goodsAdapter == null || goodsAdapter.getItems() == null) {
				return;
			}
			// The number to delete is item count minus uncheckedItems size; e.g. 4 items with 1
			// recorded unchecked gives 3 in the dialog message, and 0 or less shows a toast
			// instead.
			int delSize = goodsAdapter.getItems().size() - uncheckedItems.size();
			if (delSize > 0) {
				AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
				builder.setCancelListener(new CancelDialogListener(this));
				builder.setMessage("你是否要删除这" + delSize + "种商品？");
				builder.setConfirmListener(new DeleteInvalidDialogListener(this));
				builder.create().show();
			} else {
				Toast.makeText(getActivity(), "您还没有选择商品哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		// The host activity is cast to HomeActivity, so hosting this fragment elsewhere makes this
		// click throw ClassCastException.
		case R.id.goto_main_page:
			((HomeActivity) getActivity()).selectTab(0);
			break;
		case R.id.clear_all:
			// The dialog counts every expired item, since clear-all targets the whole expired
			// list; BatchDeleteDialogListener handles the confirm.
			AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
			builder.setCancelListener(new DismissDialogListener(this));
			builder.setMessage("你是否要删除这" + expiredGoodsAdapter.getItems().size() + "种商品？");
			builder.setConfirmListener(new BatchDeleteDialogListener(this));
			builder.create().show();
			break;
		}
	}
}
