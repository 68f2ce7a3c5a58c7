/*
 * Shows the signed-in user's shopping cart and drives checkout from it. Each onStart runs
 * refreshCart, which shows the error view when offline and the empty view when logged out.
 * Otherwise it sends a cart request whose JSON becomes a tree of suppliers, specials and goods,
 * plus a flat list of invalid goods. renderCart binds the tree to cartList and the invalid goods
 * to expiredList, starts the cart countdown and calls updateTotal, which prices only checked
 * goods. Settlement, amount edits, state changes and invalid-item deletion post requests whose
 * replies go to handler objects built with this fragment.
 */
package com.android.motherlovestreet.cart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.HomeActivity;
import com.android.motherlovestreet.adapter.CartAdapter;
import com.android.motherlovestreet.adapter.CartGroupAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.AlertDialogBuilder;
import com.android.motherlovestreet.customview.MyListView;
import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.model.CartNewImpl;
import com.android.motherlovestreet.model.ObservingSpecial;
import com.android.motherlovestreet.model.ObservingSupplier;
import com.android.motherlovestreet.model.Special;
import com.android.motherlovestreet.model.SpecialActivity;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks from the title bar's right button, the clear-all text, the settlement bar, the select-all
 * box and the refresh button all arrive in onClick; onCheckedChanged has an empty body, so
 * checked-change events do nothing here.
 */
public class CartFragment2 extends TitleBarFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ScrollView scrollView;
    /**
     * One layout serves both the empty-cart state and the network-error state; showEmptyView and
     * showErrorView swap its image, text and button label rather than using two layouts.
     */
    private LinearLayout noCartLayout;
    private ImageView errorImage;
    private TextView errorText;
    private TextView errorDesText;
    /**
     * Its label also records which state is showing: onClick compares it with goto_shopping to
     * decide between opening the home screen and retrying the cart request.
     */
    private Button refreshButton;

    // 购物车中有货
    private MyListView cartList;
    /**
     * Adapter for supplier groups. It is created lazily on the first render that has suppliers and
     * is reused afterwards, with its items and listeners replaced on every render.
     */
    CartGroupAdapter cartAdapter = null;

    // 售罄（失效）商品列表
    private MyListView expiredList;
    /**
     * Adapter for invalid goods. It is created once from the first non-empty invalid list, and
     * removeGoods indexes its item list by position.
     */
    CartAdapter expiredAdapter = null;
    /**
     * Inflated on its own and added as a header of expiredList, so the clear-all control scrolls
     * together with the invalid goods instead of sitting in the main layout.
     */
    private LinearLayout expiredHeader;
    private TextView clearAllText;

    // 底部结算
    private LinearLayout bottomBar;
    /**
     * Select-all toggle, wired with a click listener rather than a checked-change listener.
     * Because of this, the setChecked call in renderCart syncs the box without running the
     * select-all branch of onClick.
     */
    CheckBox allCheckBox;
    private LinearLayout settlementButton;
    TextView timerText;
    /**
     * Holds the payable total as text. settleGoods sends this text as TotalPrice, so it must
     * reflect the current selection when settlement starts.
     */
    private TextView cartAllPriceText;
    private TextView saveAllPriceText;

    Intent cartUpdateIntent;
    /**
     * Latest parsed cart. It is replaced on every successful load and is read by renderCart and by
     * the select-all handler.
     */
    private CartNewImpl cartInfo;

    /**
     * At most one timer runs at a time: startCountDown cancels the previous timer before creating
     * the next one, and onDestroy cancels the last.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Formats totals with exactly two decimals, so 15 shows as 15.00 and 3.5 as 3.50.
     */
    private DecimalFormat decimal = null;
    private BroadcastReceiver cartReceiver = null;

    /**
     * One flag per supplier group in cartAdapter. resetCheckStates fills it with true after each
     * render, and the select-all click overwrites every entry. updateTotal and settle read the
     * goods' own checked flags instead.
     */
    List<Boolean> checkStates = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        // The receiver is created here, before any view exists, and listens for the settle-over
        // action. It stays registered until onDestroy unregisters it from the same activity.
        super.onAttach(activity);
        cartReceiver = new CartReceiver(this);
        registerCartReceiver();
    }

    /**
     * Registers cartReceiver on the host activity for the settle-over action. getActivity must be
     * non-null, so this works only while the fragment is attached.
     */
    public void registerCartReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.motherlovestreet.settleover");
        getActivity().registerReceiver(cartReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.lay_cart6, container, false);
            initViews(rootView);
        } else {
            // The cached rootView is detached from its old parent before being returned, because a
            // View can belong to only one parent and adding it again while attached would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // 初始化时默认的布局
        scrollView.setVisibility(View.GONE);
        // All three areas start hidden; refreshCart, run from onStart, then shows one of them once
        // the network and login checks are done.
        noCartLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the countdown from ticking into a destroyed fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        getActivity().unregisterReceiver(cartReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshCart();
    }

    public void refreshCart() {
        // Runs on every onStart and on the reload button, so the cart is fetched again each time
        // the fragment becomes visible. userState and isNetworkConnected come from the parent
        // class.
        if (isNetworkConnected(getActivity())) {
            // 判断是否登录
            if (userState != null && userState.isLogin()) {
                // 请求购物车，无论上次是否请求成功过，都请求一次
                requestCart();
            } else {
                showEmptyView();
            }
        } else {
            showErrorView();
        }
    }

    /**
     * 用户未登录或购物车为空时显示空布局
     */
    final void showEmptyView() {
        // Used both for a logged-out user and for an empty or failed cart response. It relabels
        // refreshButton to goto_shopping, which onClick then treats as a request to go home rather
        // than to reload.
        scrollView.setVisibility(View.GONE);
        noCartLayout.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        errorImage.setImageResource(R.mipmap.car_empty);
        // 此处是空购物车提示
        errorText.setText(R.string.no_cart_text_tip);
        errorDesText.setVisibility(View.GONE);

        refreshButton.setText(R.string.goto_shopping);
        editButton.setVisibility(View.GONE);
    }

    private void showErrorView() {
        // Relabels refreshButton to reload so that a tap calls refreshCart again. The edit button
        // keeps whatever visibility it had.
        scrollView.setVisibility(View.GONE);
        noCartLayout.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        errorDesText.setVisibility(View.VISIBLE);
        errorText.setText(R.string.net_error);
        refreshButton.setText(R.string.reload);
        errorImage.setImageResource(R.mipmap.home_page_load_error);
    }

    private void showCartView() {
        // Reached only when parsing returned a cart; renderCart may still switch to the empty view
        // if both lists turn out to be empty.
        scrollView.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        noCartLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void initViews(View v) {
        // Runs once, when rootView is first inflated. setTitleBar is given this fragment as
        // listener, and its right button arrives in onClick as button_right.
        super.initTitleBar();
        cartUpdateIntent = new Intent("com.android.motherlovestreet.cartupdate");
        setTitleBar(R.string.cart_title, R.string.edit, this);
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        noCartLayout = (LinearLayout) v.findViewById(R.id.no_cart);
        errorImage = (ImageView) v.findViewById(R.id.image);
        errorText = (TextView) v.findViewById(R.id.error_text);
        errorDesText = (TextView) v.findViewById(R.id.error_des);
        refreshButton = (Button) v.findViewById(R.id.to_refresh);
        cartList = (MyListView) v.findViewById(R.id.cart_list);

        expiredHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lay_cart_expired_layout, null);
        clearAllText = (TextView) expiredHeader.findViewById(R.id.clear_all);

        expiredList = (MyListView) v.findViewById(R.id.expired_goods);
        expiredList.addHeaderView(expiredHeader);
        bottomBar = (LinearLayout) v.findViewById(R.id.bottom);
        cartAllPriceText = (TextView) v.findViewById(R.id.cart_all_price);
        saveAllPriceText = (TextView) v.findViewById(R.id.save_all_price);
        settlementButton = (LinearLayout) v.findViewById(R.id.settlement);
        allCheckBox = (CheckBox) v.findViewById(R.id.all_checked);
        timerText = (TextView) v.findViewById(R.id.timer);

        clearAllText.setOnClickListener(this);
        settlementButton.setOnClickListener(this);
        allCheckBox.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        decimal = new DecimalFormat("0.00");

        registerCartReceiver();
    }

    final void hideLoading() {
        // progressHelper comes from the parent class; both loading helpers do nothing when it is
        // null.
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
    }

    private void showProgress(String s) {
        // An empty or null message is passed on as the empty string, so the helper never receives
        // null.
        if (progressHelper != null) {
            if (TextUtils.isEmpty(s)) {
                progressHelper.show("");
            } else {
                progressHelper.show(s);
            }
        }
    }

    /**
     * 获取购物车
     **/
    final void requestCart() {
        // Posts the session key every time, with nothing cached. The reply goes to a
        // CartLoadHandler constructed with this fragment, and onCartLoaded accepts the raw
        // response text.
        String url = ApiUrls.CART_URL;
        RequestParams params = new RequestParams().put("Key", new UserSession(
                getActivity()).getKey());
        showProgress(getResources().getString(R.string.shopping_cart_load));
        HttpClient.request(url, getActivity(), params, new CartLoadHandler(this));
    }

    protected void onCartLoaded(String cartJson) {
        // An empty body and a null parse result both end in the empty view. Only a non-null cart
        // reaches showCartView and then renderCart, in that order, so renderCart can still
        // override the visibility.
        if (TextUtils.isEmpty(cartJson)) {
            showEmptyView();
        } else {
            cartInfo = parseCartJson(cartJson);
            if (cartInfo != null) {
                showCartView();
                renderCart();
            } else {
                showEmptyView();
            }
        }
    }

    private CartNewImpl parseCartJson(String cartJson) {
        // ResultCode 0 yields a cart. Any other code shows the empty view, toasts ErrMsg when it
        // is present and returns null. A missing required key throws JSONException, which is
        // logged and returns the half-built cart. Its suppliers, invalid goods, amount and time
        // were never set, because those setters run only at the end.
        CartNewImpl cart = null;
        try {
            JSONObject json = new JSONObject(cartJson);
            if (json == null) {
                return null;
            }
            int responseCode = json.getInt("ResultCode");

            if (0 == responseCode) {// Success
                cart = new CartNewImpl();
                int totalGoodsCount = json.getInt("Amount");
                // Surplus_Time is treated as seconds further on: startCountDown multiplies it by
                // 1000 and formatCountdown splits it into minutes and seconds.
                int surplusTime = json.getInt("Surplus_Time");

                List<ObservingSupplier> supplierList = new ArrayList<ObservingSupplier>();

                JSONArray supplierItemsArray = json.getJSONArray("CartItemArray");
                if (supplierItemsArray != null && supplierItemsArray.length() > 0) {
                    int supplierCount = supplierItemsArray.length();
                    for (int i = 0; i < supplierCount; i++) {
                        // optJSONObject yields null for entries that are not objects, so such
                        // suppliers are skipped rather than failing the parse. The keys read
                        // inside still use getString, which throws when a key is missing.
                        JSONObject supplierJSONObject = supplierItemsArray.optJSONObject(i);
                        if (supplierJSONObject != null) {
                            ObservingSupplier supplier = new ObservingSupplier();
                            supplier.setSupplierName(supplierJSONObject.getString("SupplyName"));
                            supplier.setSupplierId(supplierJSONObject.getString("SupplyId"));
                            // SupplyAddress is optional: only a present, non-null value becomes
                            // the remark.
                            if (!supplierJSONObject.isNull("SupplyAddress")) {
                                supplier.setRemark(supplierJSONObject.getString("SupplyAddress"));
                            }

                            JSONArray specialItemsArray = supplierJSONObject.getJSONArray("SpecialArray");
                            // Suppliers with an empty SpecialArray are dropped entirely. Only
                            // suppliers with at least one special are added to supplierList and
                            // observe the cart.
                            if (specialItemsArray != null && specialItemsArray.length() > 0) {
                                int specialCount = specialItemsArray.length();
                                List<Special> specialList = new ArrayList<>();
                                supplier.setSpecials(specialList);

                                for (int j = 0; j < specialCount; j++) {
                                    JSONObject specialJSONObject = specialItemsArray.optJSONObject(j);
                                    if (specialJSONObject != null) {
                                        ObservingSpecial special = new ObservingSpecial();
                                        special.setSpecialName(specialJSONObject.getString("SpecialName"));
                                        special.setSpecialId(specialJSONObject.getString("Specialid"));

                                        // Activity fields are kept as strings; updateTotal later
                                        // parses Condition and AwardValue as numbers and prices
                                        // only Type 1 or 2. The getJSONObject used here throws on
                                        // a non-object entry, unlike the optJSONObject used for
                                        // suppliers and specials.
                                        JSONArray activityItemsArray = specialJSONObject.getJSONArray("ActivityArray");
                                        if (activityItemsArray != null && activityItemsArray.length() > 0) {
                                            List<SpecialActivity> activitiesList = new ArrayList<>();
                                            int activityCount = activityItemsArray.length();
                                            for (int k = 0; k < activityCount; k++) {
                                                JSONObject activityJSONObject = activityItemsArray.getJSONObject(k);
                                                if (activityJSONObject != null) {
                                                    SpecialActivity activity = new SpecialActivity();
                                                    activity.setAwardValue(activityJSONObject.getString("AwardValue"));
                                                    activity.setCondition(activityJSONObject.getString("Condition"));
                                                    activity.setPromotion(activityJSONObject.getString("Promotion"));
                                                    activity.setType(activityJSONObject.getString("Type"));
                                                    activitiesList.add(activity);
                                                }
                                            }
                                            special.setActivities(activitiesList);
                                        }

                                        JSONArray goodsItemsArray = specialJSONObject.getJSONArray("GoodsArray");
                                        if (goodsItemsArray != null && goodsItemsArray.length() > 0) {
                                            List<CartGoods> goodsList = new ArrayList<>();
                                            int goodsCount = goodsItemsArray.length();
                                            for (int k = 0; k < goodsCount; k++) {
                                                JSONObject goodsJSONObject = goodsItemsArray.getJSONObject(k);
                                                if (goodsJSONObject != null) {
                                                    CartGoods goods = new CartGoods();
                                                    goods.setAmount(goodsJSONObject.getInt("Amount"));
                                                    goods.setGoodsId(goodsJSONObject.getString("GoodsId"));
                                                    goods.setGoodsPicUrl(goodsJSONObject.getString("GoodsPicUrl"));
                                                    goods.setGoodsTitle(goodsJSONObject.getString("GoodName"));
                                                    goods.setIsDel(goodsJSONObject.getString("Is_del"));
                                                    goods.setMarketPrice(goodsJSONObject.getString("MarketPrice"));
                                                    goods.setProductId(goodsJSONObject.getString("ProductId"));
                                                    goods.setProperties(goodsJSONObject.getString("Properties"));
                                                    goods.setSalesPrice(goodsJSONObject.getString("SalesPrice"));
                                                    goodsList.add(goods);
                                                    // Each goods item observes its special, each special
                                                    // observes its supplier and each supplier observes
                                                    // the cart, forming an observer chain that mirrors
                                                    // the tree.
                                                    special.addObserver(goods);
                                                }
                                            }
                                            special.setGoods(goodsList);
                                        }

                                        specialList.add(special);
                                        supplier.addObserver(special);
                                    }
                                }
                                supplierList.add(supplier);
                                cart.addObserver(supplier);
                            }

                        }
                    }
                }

                // Invalid goods form a flat list outside any supplier and start checked. Is_del is
                // read as an int and stored as text, store_nums goes into the remark, and
                // activityId goes into specifications, which removeGoods later sends back as
                // activityId.
                List<CartGoods> invalidGoodsList = new ArrayList<>();
                JSONArray invalidGoodsArray = json.getJSONArray("InvalidCartArray");
                if (invalidGoodsArray != null && invalidGoodsArray.length() > 0) {
                    int invalidGoodsCount = invalidGoodsArray.length();
                    for (int i = 0; i < invalidGoodsCount; i++) {
                        JSONObject invalidGoodsJSONObject = invalidGoodsArray.optJSONObject(i);
                        if (invalidGoodsJSONObject != null) {
                            CartGoods invalidGoods = new CartGoods();
                            invalidGoods.setChecked(true);// 默认商品可用状态为选中
                            invalidGoods.setAmount(invalidGoodsJSONObject.getInt("Amount"));
                            invalidGoods.setGoodsId(invalidGoodsJSONObject.getString("GoodsId"));
                            invalidGoods.setGoodsPicUrl(invalidGoodsJSONObject.getString("GoodsPicUrl"));
                            invalidGoods.setGoodsTitle(invalidGoodsJSONObject.getString("GoodName"));
                            invalidGoods.setIsDel("" + invalidGoodsJSONObject.getInt("Is_del"));
                            invalidGoods.setRemark(invalidGoodsJSONObject.getString("store_nums"));
                            invalidGoods.setProductId(invalidGoodsJSONObject.getString("ProductId"));
                            invalidGoods.setProperties(invalidGoodsJSONObject.getString("Properties"));
                            invalidGoods.setSpecifications(invalidGoodsJSONObject.getString("activityId"));
                            invalidGoodsList.add(invalidGoods);
                        }
                    }
                }

                // Setting checked to true makes renderCart tick the select-all box after every
                // successful load.
                cart.setChecked(true);
                cart.setAmount(totalGoodsCount);
                cart.setSurplusTime(surplusTime);
                cart.setSuppliers(supplierList);
                cart.setGoods(invalidGoodsList);

                return cart;
            } else {
                showEmptyView();
                String error = json.getString("ErrMsg");
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 解析中途出错时返回已解析的部分
        return cart;
    }

    /**
     * 开始购物车倒计时
     **/
    private void startCountDown(long totalTime) {
        // Cancelling first keeps a reload from leaving two timers running. totalTime is in
        // seconds: 90 becomes a 90000 ms timer ticking every 1000 ms. What each tick does is
        // decided by SmsCountdownTimer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new SmsCountdownTimer(this, totalTime * 1000, 1000);
        countDownTimer.start();
    }

    private void renderCart() {
        // The early exit needs both lists to be non-null and empty. A cart that holds only invalid
        // goods still renders, showing just expiredList.
        if (cartInfo.getSuppliers() != null && cartInfo.getGoods() != null && cartInfo.getSuppliers().isEmpty() && cartInfo.getGoods().isEmpty()) {
            showEmptyView();
            return;
        }

        // 购物车倒计时
        long cartDownCount = cartInfo.getSurplusTime();
        // A new countdown starts only when time is left and the total amount is nonzero; otherwise
        // no timer is started here.
        if (cartDownCount > 0 && cartInfo.getAmount() != 0) {
            startCountDown(cartDownCount);
        }

        if (cartInfo.getSuppliers() != null && cartInfo.getSuppliers().size() > 0) {
            if (cartAdapter == null) {
                cartAdapter = new CartGroupAdapter(getActivity());

            }
            // Items are swapped on the reused adapter and the adapter is set on cartList again.
            // The listeners below are attached on every render, each built with this fragment.
            cartAdapter.setItems(cartInfo.getSuppliers());
            cartAdapter.notifyDataSetChanged();
            cartList.setAdapter(cartAdapter);

            if (noCartLayout.getVisibility() == View.VISIBLE) {
                noCartLayout.setVisibility(View.GONE);
            }
            if (View.GONE == editButton.getVisibility()) {
                editButton.setVisibility(View.VISIBLE);
            }
            // resetCheckStates sizes checkStates from cartAdapter.getCount, so it must run after
            // setItems.
            resetCheckStates();
            cartList.setVisibility(View.VISIBLE);
            cartAdapter.setItemListener(new DeleteItemListener2(this));
            // 商品数量加减操作
            cartAdapter.setNumChangeListener(new ItemChangeListener(this));
            // 查看商品详情
            cartAdapter.setGroupClickListener(new GoodsOpenListener(this));
            // 购物车商品子条目的选择状态
            cartAdapter.setSubItemListener(new ChildCheckListener(this));
            // 购物车商品的选择状态
            cartAdapter.setCheckListener(new GroupCheckListener(this));
        } else {
            // With no suppliers, any existing adapter is emptied and checkStates is cleared, so
            // old groups neither show nor count; updateTotal then writes 0.00 for an adapter with
            // no items.
            if (cartAdapter != null) {
                cartAdapter.setItems(new ArrayList<ObservingSupplier>());
                cartAdapter.notifyDataSetChanged();
            }
            checkStates.clear();
            cartList.setVisibility(View.GONE);
        }

        if (cartInfo != null && cartInfo.getGoods() != null && !cartInfo.getGoods().isEmpty()) {
            // 售罄
            if (expiredAdapter == null) {
                // The again-listener is attached only when the adapter is first created; later
                // loads reuse that adapter and only swap its items.
                expiredAdapter = new CartAdapter(getActivity(), cartInfo.getGoods());
                expiredAdapter.setAgainListener(new SortSelectListener(this));
            }
            if (View.GONE == editButton.getVisibility()) {
                editButton.setVisibility(View.VISIBLE);
            }
            expiredAdapter.setItems(cartInfo.getGoods());
            expiredList.setVisibility(View.VISIBLE);
            expiredList.setAdapter(expiredAdapter);
            expiredAdapter.notifyDataSetChanged();
        } else {
            expiredList.setVisibility(View.GONE);
        }

        // setChecked does not fire the click listener, so this only syncs the box and leaves the
        // figures to updateTotal on the next line.
        allCheckBox.setChecked(cartInfo.isChecked());
        updateTotal();
    }

    /**
     * 默认全部选中
     **/
    private void resetCheckStates() {
        // Rebuilds checkStates as one true per group: with 3 suppliers it becomes [true, true,
        // true] whatever its previous size was.
        int groupSize = cartAdapter.getCount();
        if (!checkStates.isEmpty()) {
            checkStates.clear();
        }
        for (int i = 0; i < groupSize; i++) {
            checkStates.add(true);
        }
    }

    public String formatCountdown(long time) {
        StringBuffer sb = new StringBuffer();
        // Takes seconds and shows only the minutes and seconds left within the hour: 3725 gives
        // 3725 % 3600 = 125, so minute 2 and second 5, shown as 02:05. Whole hours and days are
        // dropped.
        long minute = time % 86400L % 3600L / 60;
        long second = time % 86400L % 3600L % 60;
        String countDownMinute = padZero(String.valueOf(minute));
        String countDownSecond = padZero(String.valueOf(second));
        sb.append(countDownMinute).append(":").append(countDownSecond);
        return sb.toString();
    }

    private String padZero(String strTime) {
        // Prefixes a zero only to one-character strings: 5 becomes 05, while 12 and longer values
        // pass through unchanged.
        switch (strTime.length()) {
            case 1:
                strTime = "0" + strTime;
                break;
            default:
                break;
        }
        return strTime;
    }

    /**
     * 提交选中商品进行结算
     **/
    private void settleGoods(List<CartGoods> cartGoodsList) {
        // An empty selection only shows a toast and sends nothing. Each item becomes an object
        // with GoodsId, ProductId and Amount. A JSONException aborts the whole settlement rather
        // than sending a partial list.
        if (cartGoodsList.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.choose_settle_goods), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray cartGoodsArray = new JSONArray();
        for (CartGoods cartGoods : cartGoodsList) {
            JSONObject goodsObject = new JSONObject();
            try {
                goodsObject.put("GoodsId", cartGoods.getGoodsId());
                goodsObject.put("ProductId", cartGoods.getProductId());
                goodsObject.put("Amount", cartGoods.getAmount());
                cartGoodsArray.put(goodsObject);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        String url = ApiUrls.SETTLE_URL;
        // TotalPrice is read from the displayed text, so the value sent is whatever updateTotal
        // last wrote, already formatted with two decimals.
        RequestParams params = new RequestParams().put("Key", new UserSession(getActivity()).getKey()).put("GoodsIdArray", cartGoodsArray.toString()).put("TotalPrice", cartAllPriceText.getText().toString());
        showProgress("");
        HttpClient.request(url, getActivity(),
                params, new CheckoutResponseHandler2(this));
    }

    void removeGoods(int position) {
        // position must be an index into expiredAdapter's item list. The request always sends
        // Amount 1 and the stored specifications value as activityId, and the response handler
        // receives the same position.
        String goodsId = expiredAdapter.getItems().get(position).getGoodsId();
        String productId = expiredAdapter.getItems().get(position).getProductId();
        String activityId = expiredAdapter.getItems().get(position).getSpecifications();

        String url = ApiUrls.DELETE_ITEM_URL;
        RequestParams params = new RequestParams().put("Key", new UserSession(
                getActivity()).getKey()).put("GoodsId", goodsId).put("ProductId", productId).put("Amount", "1").put("activityId", "" + activityId);
        HttpClient.request(url, getActivity(), params,
                new DeleteItemResponseHandler(this, position));
    }

    /**
     * 更新商品数量
     **/
    final void updateGoodsAmount(String goodsId, String productId, int amount,
                                 String type) throws JSONException {
        // Shows a fixed progress text and sends the new amount and the caller's type as text. The
        // reply is handled by a ClearInvalidResponseHandler built with this fragment.
        showProgress("提交中...");
        String url = ApiUrls.UPDATE_AMOUNT_URL;
        RequestParams params = new RequestParams().put("Key", new UserSession(
                getActivity()).getKey()).put("GoodsId", goodsId).put("ProductId", productId).put("Amount", "" + amount).put("type", "" + type);
        HttpClient.request(url, getActivity(), params,
                new ClearInvalidResponseHandler(this));
    }

    /**
     * 更新购物车商品状态
     **/
    void updateGoodsState(List<CartGoods> selecteds, int type) {
        // Only GoodsId and ProductId are sent per item, with the state code as text. As in
        // settleGoods, a JSONException returns before any progress dialog or request. An empty
        // list still sends an empty array.
        JSONArray goodsIdsArray = new JSONArray();
        for (CartGoods selected : selecteds) {
            JSONObject goodsObject = new JSONObject();
            try {
                goodsObject.put("GoodsId", selected.getGoodsId());
                goodsObject.put("ProductId", selected.getProductId());
                goodsIdsArray.put(goodsObject);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }

        String url = ApiUrls.UPDATE_STATE_URL;
        RequestParams params = new RequestParams().put("Key", new UserSession(
                getActivity()).getKey()).put("GoodsIdArray",
                goodsIdsArray.toString()).put("GoodsState", "" + type);
        showProgress("");
        HttpClient.request(url, getActivity(), params,
                new DeleteSelectedResponseHandler(this));
    }


    final void updateTotal() {
        // Both bottom-bar figures are recomputed from scratch. For each special it sums sales
        // price times amount over the checked goods. It adds market minus sales as savings only
        // when market is not below sales. It then applies the first listed activity of type 1 or 2
        // whose condition is met. The coupon total is taken off the price and added to the
        // savings.
        if (cartAdapter == null || cartAdapter.getItems() == null
                || cartAdapter.getItems().isEmpty()) {
            cartAllPriceText.setText("0.00");
            saveAllPriceText.setText("0.00");
            return;
        }

        // Example: one special with a checked item at sales 10.00, market 15.00 and amount 2 gives
        // a subtotal of 20.00 and a saving of 10.00. A type 1 activity with condition 15 and award
        // 5 makes the coupon 5.00, so the bar shows 15.00 to pay and 15.00 saved.
        double cartTotalPrice = 0.00d;
        double cartTotalSaving = 0.00d;
        double goodsCouponPrice = 0.00d;

        int supplierCount = cartAdapter.getItems().size();
        for (int i = 0; i < supplierCount; i++) {
            boolean supplierIsNotNull = cartAdapter.getItems().get(i) != null && cartAdapter.getItems().get(i).getSpecials() != null && !cartAdapter.getItems().get(i).getSpecials().isEmpty();
            if (supplierIsNotNull) {
                List<Special> specials = cartAdapter.getItems().get(i).getSpecials();
                if (specials == null) {
                    continue;
                }
                int specialCount = specials.size();
                for (int j = 0; j < specialCount; j++) {
                    Special special = specials.get(j);
                    boolean goodsIsNull = special.getGoods() == null || special.getGoods().isEmpty();
                    boolean isEmptyActivity = special.getActivities() == null || special.getActivities().isEmpty();
                    double totalPriceInCart = 0.00d;
                    if (!goodsIsNull) {
                        int goodsCount = special.getGoods().size();
                        for (int k = 0; k < goodsCount; k++) {
                            CartGoods goods = special.getGoods().get(k);
                            if (goods != null && goods.getChecked()) {
                                String salesPriceText = goods.getSalesPrice();
                                String marketPrice = goods.getMarketPrice();
                                double salesPrice = 0.0d;
                                // Empty price strings count as zero. Non-numeric text makes
                                // Double.valueOf throw NumberFormatException out of updateTotal.
                                if (TextUtils.isEmpty(salesPriceText)) {
                                    salesPrice = 0.00d;
                                } else {
                                    salesPrice = Double.valueOf(salesPriceText);
                                }
                                double markets = 0.0d;
                                if (TextUtils.isEmpty(marketPrice)) {
                                    markets = 0.00d;
                                } else {
                                    markets = Double.valueOf(marketPrice);
                                }
                                double quantity = goods.getAmount();
                                totalPriceInCart = add2(totalPriceInCart, multiply3(salesPrice, quantity));
                                if (markets >= salesPrice) {
                                    cartTotalSaving = add2(cartTotalSaving, multiply3(subtract2(markets, salesPrice), quantity));
                                }
                            }
                        }
                    }
                    // A special with no checked goods keeps a subtotal of 0.00, so it adds nothing
                    // and its activities are skipped.
                    if (totalPriceInCart != 0.00) {
                        cartTotalPrice = add2(cartTotalPrice, totalPriceInCart);
                    }
                    if (!isEmptyActivity && totalPriceInCart != 0.00) {
                        List<SpecialActivity> activities = new ArrayList<>();
                        if (activities.isEmpty()) {
                            int activityCount = special.getActivities().size();
                            for (int k = 0; k < activityCount; k++) {
                                SpecialActivity activity = special.getActivities().get(k);
                                // Only types 1 and 2 are kept, in their original order, so the
                                // server's order decides which qualifying activity is applied.
                                if (isValidState(activity.getType())) {
                                    activities.add(activity);
                                }
                            }
                        }
                        int activityCount = activities.size();
                        for (int k = 0; k < activityCount; k++) {
                            SpecialActivity activity = activities.get(k);
                            if (activity.getCondition() != null) {
                                // The first activity whose condition is at or below this special's
                                // subtotal applies and the loop breaks, so each special
                                // contributes at most one discount.
                                if (Double.valueOf(activity.getCondition()) <= totalPriceInCart) {
                                    String awardValue = activity.getAwardValue();
                                    if ("1".equals(activity.getType())) {
                                        // Type 1 adds AwardValue as a fixed amount.
                                        goodsCouponPrice = Double.parseDouble(awardValue) + goodsCouponPrice;
                                        break;
                                    } else if ("2".equals(activity.getType())) {
                                        // Type 2 adds the subtotal times AwardValue, divided by
                                        // 100 and rounded half up to two places: a subtotal of
                                        // 20.00 with award 10 gives 200 / 100 = 2.00.
                                        goodsCouponPrice = toPercent(
                                                multiply3(totalPriceInCart, Double.parseDouble(awardValue)), 100.00, 2)
                                                + goodsCouponPrice;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // 计算实付
        cartTotalPrice = subtract2(cartTotalPrice, goodsCouponPrice);
        // 设置省钱
        cartTotalSaving = add2(cartTotalSaving, goodsCouponPrice);

        // Coupons larger than the goods total would give a negative figure, which is shown as 0.00
        // instead.
        if (cartTotalPrice > 0.00) {
            cartAllPriceText.setText(decimal.format(cartTotalPrice));
        } else {
            cartAllPriceText.setText("0.00");
        }

        // 商品省钱计算
        if (0.00 == cartTotalSaving) {
            saveAllPriceText.setText("0.00");
        } else if (cartTotalSaving > 1.00) {
            // Non-zero savings are rounded half up to two places and then formatted, so 3.456
            // shows as 3.46.
            saveAllPriceText.setText(decimal.format(formatDecimal(cartTotalSaving, 2)));
        } else {
            saveAllPriceText.setText(decimal.format(formatDecimal(cartTotalSaving, 2)));
        }
    }

    private int decimalPlaces = 2;

    public double formatDecimal(double b, int places) {
        // Dividing by one at scale 2 with half-up rounding is the rounding step. new
        // BigDecimal(double) keeps the exact binary value, so 2.675, which is stored just below
        // that value, becomes 2.67 rather than 2.68.
        BigDecimal one = new BigDecimal(b);
        BigDecimal other = new BigDecimal(1);
        BigDecimal result = one.divide(other, 2, BigDecimal.ROUND_HALF_UP);
        return result.doubleValue();
    }

    private boolean isValidState(String state) {
        // Type codes 1 and 2 are the only activity types that updateTotal knows how to price.
        if ("1".equals(state) || "2".equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 提供（相对）精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public double subtract2(double v1, double v2) {
        // new BigDecimal(double) keeps each input's full binary value. The difference is computed
        // exactly and then rounded back to the nearest double.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).doubleValue();
    }

    /***
     * 两个Double的加法
     *
     * @param v1 被加数
     * @param v2 加数
     * @return d1+d2的结果
     */
    public double add2(double v1, double v2) {
        // Uses the same exact binary conversion as subtract2. The exact sum is rounded back to the
        // nearest double.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).doubleValue();
    }

    /***
     * 两个Double数相乘
     *
     * @param v1
     * @param v2
     * @return 两个参数的积
     */
    public double multiply3(double v1, double v2) {
        // Unlike add2 and subtract2, this goes through Double.toString, so the shortest decimal
        // text is multiplied: 0.1 times 3 multiplies 0.1 by 3.0 exactly and returns 0.3.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 将数字除以100，四舍五入保留两位小数。
     *
     * @param v     被除数
     * @param scale 不能为负数
     * @return 四舍五入后的结果
     */
    public double toPercent(double v, double v2, int scale) {
        // A negative scale is rejected first. v is then divided by 100 at two decimal places with
        // half-up rounding, going through Double.toString like multiply3: 1234.5 gives 12.35.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal num = new BigDecimal(Double.toString(v));
        return num.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    private void toggleEdit() {
        // Edit mode flips only when the adapter has supplier items. The label still toggles
        // between edit and complete every time, compared against the localized edit string.
        if (cartAdapter != null && !cartAdapter.getItems().isEmpty()) {
            cartAdapter.setEditMode(!cartAdapter.isEditMode());
        }
        if (getResources().getString(R.string.edit).equals(editButton.getText().toString())) {
            editButton.setText(R.string.complete);
        } else {
            editButton.setText(R.string.edit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 编辑/完成按钮
            case R.id.button_right:
                toggleEdit();
                break;
            // 全选按钮
            case R.id.all_checked:
                // The box has already toggled when the click arrives, so isChecked is the new
                // state. It is copied to the cart model and to every checkStates entry.
                // Deselecting zeroes both figures directly, while selecting recalculates through
                // updateTotal, which reads each goods item's own checked flag.
                boolean isChecked = allCheckBox.isChecked();
                if (cartInfo != null) {
                    cartInfo.setChecked(isChecked);
                }
                if (checkStates != null && !checkStates.isEmpty()) {
                    int checkSize = checkStates.size();
                    for (int i = 0; i < checkSize; i++) {
                        checkStates.set(i, isChecked);
                    }
                }
                if (cartAdapter != null) {
                    cartAdapter.notifyDataSetChanged();
                }
                if (isChecked) {
                    updateTotal();
                } else {
                    // 当选中的状态改变是需要设置价格的变化，默认为0.00
                    cartAllPriceText.setText("0.00");
                    saveAllPriceText.setText("0.00");
                }
                break;
            case R.id.settlement:
                settle();
                break;
            // 失效商品清空按钮
            case R.id.clear_all:
                showClearDialog();
                break;
            case R.id.to_refresh:
                // The goto_shopping label set by showEmptyView opens HomeActivity with tab index
                // 0. The reload label set by showErrorView retries the whole refresh.
                if (refreshButton.getText().toString().equals(getString(R.string.goto_shopping))) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), HomeActivity.class);
                    // 设置回到主界面时的tab标识
                    intent.putExtra("setTabIndex", 0);
                    startActivity(intent);
                } else {
                    refreshCart();
                }
                break;
            default:
                break;
        }
    }

    private void showClearDialog() {
        // This only shows the confirmation dialog; both outcomes are left to listener objects
        // built with this fragment.
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.setCancelListener(new CancelClearInvalidListener(this));
        builder.setMessage(getString(R.string.clear_ex_goods));
        builder.setConfirmListener(new ConfirmClearInvalidListener(this));
        builder.create().show();
    }

    /**
     * 结算处理
     **/
    private void settle() {
        // Walks the same supplier, special and goods tree as updateTotal and gathers every checked
        // item, skipping null suppliers and empty levels; checkStates plays no part. With no
        // suppliers at all, it shows the same toast that settleGoods uses for an empty selection.
        if (cartAdapter == null || cartAdapter.getItems() == null
                || cartAdapter.getItems().isEmpty()) {
            Toast.makeText(getActivity(), R.string.choose_settle_goods, Toast.LENGTH_SHORT).show();
            return;
        }
        /**
         * 满足条件的全部条数
         **/
        List<CartGoods> realSelectList = new ArrayList<>();
        List<ObservingSupplier> suppliers = cartAdapter.getItems();
        int supplierCount = suppliers.size();
        for (int i = 0; i < supplierCount; i++) {
            ObservingSupplier supplier = suppliers.get(i);
            if (supplier == null || supplier.getSpecials() == null || supplier.getSpecials().isEmpty()) {
                continue;
            }
            List<Special> specials = supplier.getSpecials();
            int specialCount = specials.size();
            for (int j = 0; j < specialCount; j++) {
                List<CartGoods> goodsList = specials.get(j).getGoods();
                if (goodsList == null || goodsList.isEmpty()) {
                    continue;
                }
                int goodsCount = goodsList.size();
                for (int k = 0; k < goodsCount; k++) {
                    CartGoods goods = goodsList.get(k);
                    if (goods.getChecked()) {
                        realSelectList.add(goods);
                    }
                }
            }
        }
        settleGoods(realSelectList);
    }

}
