/*
 * Shows one product's detail page. It fetches the goods record by id, parses the JSON into a
 * GoodsDetail model plus a stock lookup table, and renders pictures, prices, supplier, promotion
 * timers, selectable property tags and the cart and collection controls. onCreate runs a fixed
 * sequence: read extras, build helpers, bind views, request data, register the cart broadcast
 * receiver. The non-private methods (handleGoodsResponse, showGoodsContent, buildPropertyViews,
 * updateCartInfo, onPropertyTagChecked, refreshPropertyTags, syncImageWithProperty and the state
 * setters) are the entry points for the response handlers and listeners, which are all given this
 * activity. Those methods share goodsInfo, skuStockMap and selectedProperties as their working
 * state. showGoodsContent, openParameters, openGraphicDetails and the property and SKU methods all
 * read goodsInfo, so it must be filled by fillGoodsInfo before any of them runs.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.carttag.TagData;
import com.android.motherlovestreet.carttag.TagListView;
import com.android.motherlovestreet.carttag.TagView;
import com.android.motherlovestreet.customview.MyGridView;
import com.android.motherlovestreet.listener.BaseClickListener;
import com.android.motherlovestreet.model.Attribute;
import com.android.motherlovestreet.model.Gift;
import com.android.motherlovestreet.model.GoodsPicture;
import com.android.motherlovestreet.model.Shop;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页面
 */
public class GoodsDetailActivityAgain extends BaseTitleActivity implements View.OnClickListener {

    private ScrollView topScrollView; //顶部滚动条

    private LinearLayout bottomLayout; // 购物车布局

    private LinearLayout errorLayout; // 错误布局

    private Button refreshButton4; // 重新加载按钮

    private ViewPager goodsPager = null; //图片轮播器

    private ImageView soldOutIcon; // 售罄图标

    private TextView settledInfo; //入驻商信息

    private TextView pageIndexView; // 当前图片信息标签

    private RelativeLayout supplierLayout; // 供应商信息布局

    private ImageView supplierIcon; // 供应商图标

    private TextView supplierName; // 供应商名称信息

    private TextView supplierDiscount; // 供应商折扣信息

    private TextView supplierDesc; // 供应商描述信息

    private TextView priceTips; // 价格提示信息，如市场价

    private TextView salesPrice; // 销售价格信息

    private TextView marketPrice; // 市场价格信息

    private TextView discountView; // 折扣信息

    private LinearLayout timerLayout; //定时器布局

    /**
     * Package-visible, unlike the surrounding fields, so code outside this class in the package
     * can update the timer text.
     */
    TextView timerView; // 倒计时显示信息

    private TextView goodsName; // 商品名称信息

    private TextView promotionInfo; // 活动信息

    /**
     * One slot per property group, indexed by group position. Each slot holds the chosen value id,
     * or null or empty while that group has no choice. buildPropertyViews allocates it fresh,
     * which clears all choices.
     */
    String[] selectedProperties;

    //促销信息文本
    private String promotionText = "";

    //属性布局
    private ViewGroup propertyContainer = null;

    //图片布局
    private List<View> imageViews = new ArrayList<View>();

    /** 图文详情 */
    private LinearLayout graphicDetailsLayout;

    /** 商品参数 */
    private LinearLayout parameterLayout;

    /** 商品评论 */
    private LinearLayout commentLayout;

    /** 为你推荐布局 */
    private MyGridView recommendGrid;

    /** 购物车布局 */
    private RelativeLayout cartLayout;

    /** 购物车商品数 */
    TextView cartCountView;

    /** 倒计时的秒数 */
    TextView countdownView;

    private ImageView collectionButton; // 收藏按钮

    private TextView addToCartButton; // 加入购物车按钮

    /**
     * Comes from the "GoodsId" intent extra. It is sent as-is to the detail, cart-add and collect
     * requests.
     */
    String goodsId;

    /** 所属活动Id */
    private String activityId;

    //商品详情
    com.android.motherlovestreet.model.GoodsDetail goodsInfo = null;

    /**
     * Loads each pager image with a placeholder. showGoodsContent creates its own helper for the
     * supplier icon instead of using this one.
     */
    private com.android.motherlovestreet.util.ImageHelper imageLoader = null;

    //图片url地址
    ArrayList<String> imageUrls = null;

    /**
     * Registered in registerCartReceiver for CART_UPDATE_ACTION and unregistered in onDestroy. The
     * two calls must stay paired.
     */
    private BroadcastReceiver cartUpdateReceiver = null;

    /**
     * Read from the "activityNum" extra, and set to 1 when the extra is absent.
     */
    private int activityNum = 1;

    /** sku属性和库存的映射 */
    private Map<String, String> skuStockMap = null;

    /** 错误布局的视图 */
    private ErrorViewHolder errorHolder;

    /** 登录管理器 */
    com.android.motherlovestreet.util.UserSession loginManager = null;

    /** Activity Result处理器 */
    com.android.motherlovestreet.share.ShareHelper resultHandler = null;

    /** 计时器 */
    private CountDownTimer countDownTimer = null, promotionTimer = null;

    /** 购物车更新广播标识 */
    public static final String CART_UPDATE_ACTION = "com.android.motherlovestreet.cartupdate";

    /**
     * The order here matters. readIntentExtras supplies goodsId and activityId to loadData.
     * initHelpers creates loginManager, whose key loadGoodsDetail sends, and the receiver that
     * registerCartReceiver registers. initViews must bind the error layout before loadData can
     * show a network error.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_goods_detail);
        readIntentExtras();
        initHelpers();
        initViews();
        loadData();
        registerCartReceiver();
    }

    /**
     * getStringExtra leaves goodsId or activityId null when the extra is missing. Those nulls then
     * go straight into the request parameters.
     */
    private void readIntentExtras() {
        goodsId = getIntent().getStringExtra("GoodsId");
        activityId = getIntent().getStringExtra("ActivityId");
        activityNum = getIntent().getIntExtra("activityNum", 1);
    }

    /**
     * The null checks keep a session or share helper that already exists, so calling this again
     * creates only the image helper, URL list and receiver anew.
     */
    private void initHelpers() {
        imageLoader = new com.android.motherlovestreet.util.ImageHelper(this);

        imageUrls = new ArrayList<String>();
        cartUpdateReceiver = new CartUpdateReceiver(this);

        if (loginManager == null) {
            loginManager = new com.android.motherlovestreet.util.UserSession(this);
        }
        if (resultHandler == null) {
            resultHandler = new com.android.motherlovestreet.share.ShareHelper();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The share icon gets its own listener. The collection icon uses this activity, whose
        // onClick sends R.id.button_right_three to onCollectionClicked.
        setTitleResWithTwoIcons(R.string.goods_detail_title, R.drawable.button_share_bg, R.mipmap.collection_normal,
                new ShareClickListener(this), this);

        // 获取焦点
        titleText.setFocusable(true);
        titleText.requestFocus();

        // 商品详情信息界面的滚动条
        topScrollView = (ScrollView) findViewById(R.id.top_scrollView);

        // 购物车的布局
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);

        // 错误信息的布局
        errorLayout = (LinearLayout) findViewById(R.id.layout);

        // 重新加载的按钮
        refreshButton4 = (Button) findViewById(R.id.to_refresh);

        //图片轮播器
        goodsPager = (ViewPager) findViewById(R.id.goods_pager);

        soldOutIcon = (ImageView) findViewById(R.id.is_sellout);

        // 入驻商信息
        settledInfo = (TextView) findViewById(R.id.ruzhushang_info);

        // 图片标签
        pageIndexView = (TextView) findViewById(R.id.current_index);

        // 供应商信息布局
        supplierLayout = (RelativeLayout) findViewById(R.id.supplier_ll);

        // 供应商图标
        supplierIcon = (ImageView) findViewById(R.id.suppliers_icon);
        // 供应商名称
        supplierName = (TextView) findViewById(R.id.suppliers_name);
        // 供应商折扣信息
        supplierDiscount = (TextView) findViewById(R.id.suppliers_discount);
        // 供应商描述
        supplierDesc = (TextView) findViewById(R.id.suppliers_des);

        // 商品提示信息
        priceTips = (TextView) findViewById(R.id.price_tips);

        // 销售价格
        salesPrice = (TextView) findViewById(R.id.sales_price);

        // 市场价格
        marketPrice = (TextView) findViewById(R.id.market_price);

        // 折扣信息
        discountView = (TextView) findViewById(R.id.discount);

        // 活动时间布局
        timerLayout = (LinearLayout) findViewById(R.id.timer_ll);

        // 活动时间标签
        timerView = (TextView) findViewById(R.id.timer);

        // 商品名称
        goodsName = (TextView) findViewById(R.id.goods_name);

        // 促销活动信息
        promotionInfo = (TextView) findViewById(R.id.promotion_info);

        // 属性信息
        propertyContainer = (LinearLayout) findViewById(R.id.product_property);

        // 图文详情
        graphicDetailsLayout = (LinearLayout) findViewById(R.id.graphic_details);

        // 商品参数
        parameterLayout = (LinearLayout) findViewById(R.id.commodity_parameter);

        // 评论
        commentLayout = (LinearLayout) findViewById(R.id.comment);

        //为你推荐
        recommendGrid = (MyGridView) findViewById(R.id.recommend_product);

        //购物车布局
        cartLayout = (RelativeLayout) findViewById(R.id.goto_car);

        //购物车商品数
        cartCountView = (TextView) findViewById(R.id.product_shopping_car_num);

        //倒计时秒数
        countdownView = (TextView) findViewById(R.id.countdown);

        //收藏按钮
        collectionButton = (ImageView) findViewById(R.id.collection2);

        //加入购物车按钮
        addToCartButton = (TextView) findViewById(R.id.add_product_shopping);

        // Each view gets its own ViewClickListener instance. All of them route by view id in
        // onViewClick, so a new clickable view needs both a listener here and a case there.
        supplierLayout.setOnClickListener(new ViewClickListener());
        refreshButton4.setOnClickListener(new ViewClickListener());
        collectionButton.setOnClickListener(new ViewClickListener());

        graphicDetailsLayout.setOnClickListener(new ViewClickListener());
        parameterLayout.setOnClickListener(new ViewClickListener());
        commentLayout.setOnClickListener(new ViewClickListener());
        addToCartButton.setOnClickListener(new ViewClickListener());
        cartLayout.setOnClickListener(new ViewClickListener());

        // These three entries open screens that read goodsInfo. They stay unclickable until
        // showGoodsContent enables them, once the model exists.
        graphicDetailsLayout.setClickable(false);
        parameterLayout.setClickable(false);
        commentLayout.setClickable(false);

        //设置轮播显示图片的宽和高
        DisplayMetrics dm = new DisplayMetrics();
        // Sizes the pager as a square as wide as the screen, for example 1080 x 1080 on a
        // 1080-pixel-wide display. New RelativeLayout params replace whatever layout params the
        // XML gave the pager.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        goodsPager.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // With no connection, the request is never sent and only the error layout with its retry
        // button appears.
        if (isNetworkConnected(this)) {
            loadGoodsDetail(goodsId);
        } else {
            showNetworkError();
        }
    }

    /**
     * 注册购物车广播
     */
    private void registerCartReceiver() {
        // Listens only for CART_UPDATE_ACTION. CartUpdateReceiver holds this activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CART_UPDATE_ACTION);
        registerReceiver(cartUpdateReceiver, intentFilter);
    }

    /**
     * 如果已登录则刷新购物车
     */
    final void refreshCartIfLoggedIn() {
        // Guests have no session key, so they never trigger a cart count request.
        if (!loginManager.isLoggedIn()) {
            return;
        }
        loadCartCount();
    }

    /**
     * 将购买按钮设置为售罄状态
     */
    private void setBuyButtonSoldOut() {
        // Unlike disableBuyButton, this also switches the text color, and it hides the sold-out
        // icon.
        addToCartButton.setBackgroundColor(getResources().getColor(R.color.division_e_color));
        addToCartButton.setTextColor(getResources().getColor(R.color.tip_text_color));

        addToCartButton.setClickable(false);

        //隐藏售罄Icon
        soldOutIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share helper after the base class has handled it.
        resultHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // Triggered by the retry button (R.id.to_refresh). It repeats the connectivity check
        // before requesting again.
        loadData();
    }

    /**
     * 打开供应商店铺
     */
    private void openSupplierShop() {
        // Guards the case where no SpecialInfo was parsed, so the shop has no id.
        if (goodsInfo == null || goodsInfo.getShop() == null || goodsInfo.getShop().getId() == null) {
            return;
        }
        Intent intent = new Intent();
        // The shop id goes in under the "ActivityId" key. The sort order and attached goods id are
        // sent as empty strings.
        intent.putExtra("ActivityId", goodsInfo.getShop().getId());
        //商品排序方式
        intent.putExtra("SortBy", "");
        //关联商品id
        intent.putExtra("AttachGoodsId", "");
        intent.setClass(this, OneCategoryGoodsList2.class);
        this.startActivity(intent);
    }

    /**
     * 打开商品评论
     */
    private void openComments() {
        // Uses the goodsId from the intent, not the parsed goodsInfo, so this screen can open even
        // before details load.
        Intent intent = new Intent(this, GoodsCommentsActivity.class);
        intent.putExtra("goodsId", goodsId);
        startActivity(intent);
    }

    /**
     * 打开商品参数
     */
    private void openParameters() {
        // goodsInfo must be non-null here. The clickable flags set in initViews and
        // showGoodsContent enforce this.
        Intent intent = new Intent(this, GoodsParameterActivity.class);
        intent.putExtra("link", goodsInfo.getCommodityParameter());
        startActivity(intent);
    }

    /**
     * 打开图文详情
     */
    private void openGraphicDetails() {
        // Opens the detail link in the web page screen with a fixed title and a page kind of
        // "webpage".
        Intent intent = new Intent(this, NativeWebPage.class);
        intent.putExtra("link", goodsInfo.getGraphicDetails());
        intent.putExtra("title", getResources().getString(R.string.graphic_details_text));
        intent.putExtra("PageKind", "webpage");
        startActivity(intent);
    }

    /**
     * 打开购物车
     */
    private void onCartClicked() {
        // Guests are sent to login. Signed-in users go to HomeActivity with tab index 2 selected.
        if (!loginManager.isLoggedIn()) {
            loginManager.toLogin();
        } else {
            Intent cartIntent = new Intent();
            cartIntent.setClass(this, HomeActivity.class);
            cartIntent.putExtra("setTabIndex", 2);
            startActivity(cartIntent);
        }
    }

    /**
     * 收藏商品
     */
    private void onCollectionClicked() {
        // Collection needs a session key, so guests are sent to login instead of making a request.
        if (!loginManager.isLoggedIn()) {
            loginManager.toLogin();
        } else {
            requestCollect();
        }
    }

    /**
     * 禁用购买按钮
     */
    private void disableBuyButton() {
        // Greys out the button and blocks taps but keeps the text color, unlike
        // setBuyButtonSoldOut.
        addToCartButton.setBackgroundColor(getResources().getColor(R.color.division_e_color));
        addToCartButton.setClickable(false);
    }

    /**
     * 启用购买按钮
     */
    final void enableBuyButton() {
        // The red background and clickability are restored together, reversing both
        // disableBuyButton and setBuyButtonSoldOut.
        addToCartButton.setBackgroundResource(R.drawable.red_btn_bg);
        addToCartButton.setClickable(true);
    }

    /**
     * 开始计时器
     *
     * @param time
     */
    void startCountdown(final int time) {
        // time is in seconds. time * 1000 is computed in int, so it stays exact up to 2,147,483
        // seconds. A running cart countdown is cancelled first, so only one timer ever drives
        // countdownView.
        if (time > 0) {
            countdownView.setVisibility(View.VISIBLE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new SaleCountDownTimer(this, time * 1000, 1000);
            countDownTimer.start();
        } else {
            // Zero or negative time just resets the text. The view's visibility is left as it was.
            countdownView.setText("00:00");
        }
    }

    /**
     * 加入购物车
     */
    private void onAddToCartClicked() {
        // Three cases follow. Goods with property groups need a chosen SKU with stock. Goods with
        // neither properties nor SKUs use the goods-level count. Any other shape is reported as
        // out of stock.
        if (!loginManager.isLoggedIn()) {
            loginManager.toLogin();
        } else {
            if (goodsInfo.getProperties().size() != 0) {
                // Returns null after showing a "please choose" toast when a group is unselected.
                // It also returns null, with no message, when the chosen combination matches no
                // SKU.
                Gift sku = getSelectedSku();
                if (sku == null) {
                    return;
                }
                // Only the exact string "0" counts as zero stock at this point. An empty sku id is
                // treated the same as no stock.
                if (TextUtils.isEmpty(sku.getSkuId()) || "0".equals(sku.getQuantity())) {
                    Toast.makeText(GoodsDetailActivityAgain.this, R.string.stock_null_toast, Toast.LENGTH_SHORT).show();
                } else {
                    addToCart(sku.getSkuId());
                }
            } else if (goodsInfo.getSkuList().size() == 0 && goodsInfo.getProperties().size() == 0) {//只有统一库存
                // Unified stock is added with an empty ProductId, because there is no SKU to name.
                if (goodsInfo.getGoodsNum() != 0) {
                    addToCart("");
                } else {
                    Toast.makeText(GoodsDetailActivityAgain.this, R.string.stock_null_toast, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(GoodsDetailActivityAgain.this, R.string.stock_null_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 映射Sku属性和库存
     *
     * @param skuList
     */
    private void buildSkuStockMap(ArrayList<Gift> skuList) {
        // A null or empty list returns early and leaves skuStockMap untouched, which is null on
        // the first load.
        if (skuList == null || skuList.isEmpty()) {
            return;
        }
        // A fresh map on each call means a reload replaces the old stock table instead of adding
        // to it.
        skuStockMap = new HashMap<String, String>();
        for (int i = 0; i < skuList.size(); i++) {
            Gift sku = skuList.get(i);
            String propertiesText = sku.getProperties();
            if (TextUtils.isEmpty(propertiesText)) {
                continue;
            }
            // Multi-property SKUs add their stock to each single value id and to every ordered
            // combination of their ids. Example: SKU "1;5" with stock 3 and SKU "2;5" with stock 4
            // give "1"=3, "2"=4, "5"=7.0, "1;5"=3 and "2;5"=4.
            if (propertiesText.contains(";")) {
                String[] properties = propertiesText.split(";");
                String stock = sku.getQuantity();
                // Maps each id to its position in this SKU. addCombinedSkuStocks uses these
                // positions to join only later ids, keeping the SKU's order.
                HashMap<String, Integer> number = new HashMap<String, Integer>();
                int length = properties.length;
                for (int j = 0; j < length; j++) {
                    number.put(properties[j], j);
                    if (!TextUtils.isEmpty(properties[j]) && !skuStockMap.containsKey(properties[j])) {
                        skuStockMap.put(properties[j], stock);
                    } else if (skuStockMap.containsKey(properties[j])) {
                        double data1 = Double.parseDouble(stock);
                        double data2 = Double.parseDouble(skuStockMap.get(properties[j]));
                        BigDecimal bgData = sumStocks(data1, data2);
                        skuStockMap.put(properties[j], "" + bgData);
                    }
                }
                //新增组合值
                addCombinedSkuStocks(number, length, properties, stock);
            } else {
                // A single-property SKU stores its stock as-is. A later SKU with the same id
                // replaces this value instead of adding to it.
                skuStockMap.put(propertiesText, sku.getQuantity());
            }
        }
    }

    /**
     * 根据sku属性的组合类型来添加库存
     *
     * @param propsMap
     * @param propLength
     * @param properties
     * @param stock
     */
    private void addCombinedSkuStocks(HashMap<String, Integer> propsMap, int propLength, String[] properties, String stock) {
        // Each pass extends every key by one id that comes after the key's last id. With ids
        // [a,b,c], pass one gives a;b, a;c and b;c; pass two gives a;b;c; pass three finds nothing
        // and stops. Lookups must therefore join ids in the same order the SKU lists them.
        HashMap<String, Integer> twoMap = new HashMap<String, Integer>();
        for (String preProp : propsMap.keySet()) {
            int firstIndex = propsMap.get(preProp);
            for (int j = firstIndex + 1; j < propLength; j++) {
                String skuKey = preProp + ";" + properties[j];
                // Records the index of the id just appended, so the next pass continues after it.
                twoMap.put(skuKey, j);
                if (!TextUtils.isEmpty(skuKey) && !skuStockMap.containsKey(skuKey)) {
                    skuStockMap.put(skuKey, stock);
                } else if (skuStockMap.containsKey(skuKey)) {
                    // Shared combinations across SKUs accumulate, the same way single ids do in
                    // buildSkuStockMap.
                    double data1 = Double.parseDouble(stock);
                    double data2 = Double.parseDouble(skuStockMap.get(skuKey));
                    BigDecimal bgData = sumStocks(data1, data2);
                    skuStockMap.put(skuKey, "" + bgData);
                }
            }
        }

        // Recursion ends once no key can be extended. The depth therefore equals the number of ids
        // in the SKU.
        if (twoMap.size() > 0) {
            addCombinedSkuStocks(twoMap, propLength, properties, stock);
        }
    }

    /**
     * 计算两数之和
     *
     * @param data1
     * @param data2
     * @return
     */
    private BigDecimal sumStocks(double data1, double data2) {
        // Going through Double.toString keeps the BigDecimal to the short decimal form, so 3.0 +
        // 4.0 yields exactly 7.0 and not binary-fraction noise. The result is later stored as text
        // such as "7.0", which Double.parseDouble reads back.
        BigDecimal bg1 = new BigDecimal(Double.toString(data1));
        BigDecimal bg2 = new BigDecimal(Double.toString(data2));
        return bg1.add(bg2);
    }

    /**
     * 加载购物车数量
     */
    private void loadCartCount() {
        // Sends only the session key. Callers check login first, as refreshCartIfLoggedIn does.
        com.android.motherlovestreet.net.RequestParams params = new com.android.motherlovestreet.net.RequestParams();
        params.add("Key", loginManager.getKey());
        com.android.motherlovestreet.net.HttpClient.request(com.android.motherlovestreet.config.ApiUrls.CART_COUNT, this, params, new DetailResponseHandler(this, false));
    }

    /**
     * 加入购物车
     *
     * @param productId 商品 id
     */
    private void addToCart(String productId) {
        // The button is disabled before the request, so repeated taps cannot queue duplicate adds
        // while one is in flight. Only enableBuyButton turns it back on.
        disableBuyButton();
        JSONObject cartItem = new JSONObject();
        try {
            cartItem.put("GoodsId", goodsId);
            cartItem.put("ProductId", productId);
            // Each tap adds exactly one unit.
            int amount = 1;
            cartItem.put("Amount", amount);
            // With org.json, putting a null value removes the key. A missing ActivityId extra
            // therefore leaves "activityId" out of the item entirely.
            cartItem.put("activityId", activityId);
        } catch (JSONException e) {
            // The failure is only logged. The request below still goes out with whatever fields
            // were put.
            e.printStackTrace();
        }

        showLoadingWithMessage(true, getString(R.string.goods_added_shop_cart));

        com.android.motherlovestreet.net.RequestParams params = new com.android.motherlovestreet.net.RequestParams();
        // The cart item travels as a JSON string parameter next to the session key.
        params.add("Key", loginManager.getKey()).add("CartItem", cartItem.toString());
        com.android.motherlovestreet.net.HttpClient.request(com.android.motherlovestreet.config.ApiUrls.CART_ADD, this, params, new CartAddResponseHandler(this, false));
    }

    /**
     * 显示商品详情
     */
    final void showGoodsContent() {
        // Requires goodsInfo to be filled. It swaps the error layout for the content and bottom
        // bar.
        topScrollView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        // Re-enables the controls that initViews and the error views switched off.
        collectionButton.setClickable(true);
        rightThreeIcon.setClickable(true);
        rightSecondIcon.setClickable(true);
        graphicDetailsLayout.setClickable(true);
        parameterLayout.setClickable(true);
        commentLayout.setClickable(true);

        enableBuyButton();

        // When tips are present, their text is set but the tips view stays hidden; only the market
        // price is shown.
        if (TextUtils.isEmpty(goodsInfo.getPriceTips())) {
            priceTips.setVisibility(View.GONE);
            marketPrice.setVisibility(View.GONE);
        } else {
            priceTips.setText(goodsInfo.getPriceTips() + "");
            priceTips.setVisibility(View.GONE);
            marketPrice.setVisibility(View.VISIBLE);
        }
        salesPrice.setText(goodsInfo.getSalesPrice() + "");
        marketPrice.setText(getString(R.string.original_price) + goodsInfo.getMarketPrice());

        // 如果是自营商
        if (!TextUtils.isEmpty(goodsInfo.getSellerId()) && "0".equals(goodsInfo.getSellerId())) {
            settledInfo.setText("由" + getString(R.string.dranotia_ziying) + getString(R.string.delivery_and_provide_service));
        } else if (!TextUtils.isEmpty(goodsInfo.getSupplierAddress())) {
            // 如果为入驻商
            settledInfo.setText(getString(R.string.brand_settled_merchants) + goodsInfo.getSupplierAddress() + getString(R.string.delivery_and_provide_service));
        } else {
            settledInfo.setVisibility(View.GONE);
        }
        //供应商信息
        if (goodsInfo.getShop() != null) {
            supplierLayout.setVisibility(View.VISIBLE);
            com.android.motherlovestreet.util.ImageHelper imageHelper = new com.android.motherlovestreet.util.ImageHelper(this);
            imageHelper.displayImage(goodsInfo.getShop().getIcon(), supplierIcon);
            supplierName.setText(goodsInfo.getShop().getName() + "");
            supplierDiscount.setText(goodsInfo.getShop().getDiscount() + getString(R.string.sale_up));
            supplierDesc.setText(goodsInfo.getShop().getDescription() + "");
        } else {
            supplierLayout.setVisibility(View.GONE);
        }

        //折扣信息
        if (TextUtils.isEmpty(goodsInfo.getDiscount())) {
            discountView.setVisibility(View.GONE);
        } else {
            discountView.setText(goodsInfo.getDiscount() + getResources().getString(R.string.discount));
            discountView.setVisibility(View.VISIBLE);
        }

        goodsName.setText(goodsInfo.getTitle() + "");

        // Type 0 selects the ordinary pictures and skips the SKU-property pictures.
        showImages(goodsInfo.getPictures(), 0);

        ArrayList<com.android.motherlovestreet.model.Attribute> promotionList = goodsInfo.getActivities();
        if (promotionList != null && !promotionList.isEmpty()) {
            // Non-empty promotion texts are appended in list order with no separator, onto the
            // existing promotionText field.
            for (int i = 0; i < promotionList.size(); i++) {
                com.android.motherlovestreet.model.Attribute promotion = promotionList.get(i);
                String checkText = promotion.getPromotionText();
                if (!TextUtils.isEmpty(checkText)) {
                    promotionText += checkText;
                }
            }
        }

        //活动提示信息
        showPromotionTimers(goodsInfo);

        promotionInfo.setText(promotionText);

        //收藏
        int is_collection = goodsInfo.getCollectionState();
        // The collection state is stored as a tag on both icons. Only 0 and 1 change the image;
        // any other value leaves the current icon.
        collectionButton.setTag(is_collection);
        rightThreeIcon.setTag(is_collection);
        switch (is_collection) {
            case 0: {
                setUncollectedIcon();
            }
            break;
            case 1: {
                setCollectedIcon();
            }
            break;
            default:
                break;
        }

        // 检查商品是否售罄
        if (goodsInfo.getGoodsNum() <= 0) {
            setBuyButtonSoldOut();
        } else {
            //检查活动商品是否售罄
            String salesState = goodsInfo.getSalesState();
            if (!TextUtils.isEmpty(salesState)) {
                if ("1".equalsIgnoreCase(salesState) || "2".equalsIgnoreCase(salesState)) {
                    setBuyButtonSoldOut();
                }
            }
        }
    }

    /**
     * 显示促销定时器
     *
     * @param goodsInfo
     */
    void showPromotionTimers(com.android.motherlovestreet.model.GoodsDetail goodsInfo) {
        //促销状态
        int promotionState = goodsInfo.getPromotionState();

        String startTime = goodsInfo.getStartTime();
        String endTime = goodsInfo.getEndTime();
        String currentTime = goodsInfo.getCurrentTime();

        // Missing times become "0". Any non-empty value must be an integer string, or Long.valueOf
        // throws NumberFormatException.
        startTime = TextUtils.isEmpty(startTime) ? "0" : startTime;
        endTime = TextUtils.isEmpty(endTime) ? "0" : endTime;
        currentTime = TextUtils.isEmpty(currentTime) ? "0" : currentTime;
        // The values are treated as seconds, since the timers multiply them by 1000. Example:
        // start 1000 and current 900 give startCountdown 100, a 100,000 ms timer.
        long startCountdown = Long.valueOf(startTime) - Long.valueOf(currentTime);
        long endCountdown = Long.valueOf(endTime) - Long.valueOf(currentTime);
        long overplusCountdown = Long.valueOf(currentTime) - Long.valueOf(startTime);
        //活动未开始
        if (startCountdown > 0) {
            timerLayout.setVisibility(View.VISIBLE);
            promotionTimer = new StartCountDownTimer(this, startCountdown * 1000L, 1000L);
            promotionTimer.start();
        } else if (endCountdown > 0 && overplusCountdown > 0) {//活动开启中
            timerLayout.setVisibility(View.VISIBLE);
            promotionTimer = new OverplusCountDownTimer(this, endCountdown * 1000L, 1000L);
            promotionTimer.start();

        } else if (!(endCountdown > 0) || promotionState == 2) {
            timerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置收藏按钮是否可点击
     */
    void setCollectionEnabled(boolean enable) {
        // The body icon and the title-bar icon are switched together, so both block taps while a
        // collect request is pending.
        collectionButton.setClickable(enable);
        rightThreeIcon.setClickable(enable);
    }

    /**
     * 设置收藏按钮显示为已点击
     */
    final void setCollectedIcon() {
        // Both collection icons always show the same image.
        collectionButton.setImageResource(R.mipmap.collection_pressed);
        rightThreeIcon.setImageResource(R.mipmap.collection_pressed);
    }

    /**
     * 设置收藏按钮显示为未点击
     */
    final void setUncollectedIcon() {
        collectionButton.setImageResource(R.mipmap.collection_normal);
        rightThreeIcon.setImageResource(R.mipmap.collection_normal);
    }

    /**
     * 申请收藏
     */
    private void requestCollect() {
        // Collection controls stay disabled until the response handler re-enables them through
        // setCollectionEnabled.
        showLoadingWithMessage(true, "收藏中...");
        setCollectionEnabled(false);
        com.android.motherlovestreet.net.RequestParams params = new com.android.motherlovestreet.net.RequestParams();
        params.add("GoodsId", goodsId).add("Key", loginManager.getKey());
        com.android.motherlovestreet.net.HttpClient.request(com.android.motherlovestreet.config.ApiUrls.COLLECT_GOODS, this, params, new FavoriteResponseHandler(this, false));
    }

    /**
     * 格式化倒计时（00:00）
     *
     * @param remainingTime
     * @return
     */
    String formatCountdown(long remainingTime) {
        // remainingTime is in seconds and only minutes and seconds are kept. Example: 3725 s is 1
        // h 2 min 5 s and shows as "02:05", so the hour is dropped.
        StringBuffer sb = new StringBuffer();
        String second2Str = "";
        long second = remainingTime % 86400 % 3600 % 60;
        long min = (remainingTime % 86400 % 3600) / 60;

        second2Str = String.valueOf(second);
        String min2Str = String.valueOf(min);

        min2Str = padTwoDigits(min2Str);
        second2Str = padTwoDigits(second2Str);

        sb.append(min2Str).append(":").append(second2Str);
        return sb.toString();
    }

    /**
     * 格式化时间（秒数转换为x天xx时xx分钟xx秒）
     *
     * @param remainingTime
     * @return
     */
    String formatCountdownWithDays(String counnDownText, long remainingTime) {
        // Example: 90061 s gives day 1, hour 1, minute 1 and second 1. The result is the prefix,
        // then "1", the day label, "01", the hour label, "01", the minute label, "01" and the
        // second label. Days are not padded.
        StringBuffer sb = new StringBuffer();

        long day = remainingTime / 86400;
        long hour = (remainingTime % 86400 / 3600);
        long min = (remainingTime % 86400 % 3600) / 60;
        long second = remainingTime % 86400 % 3600 % 60;

        String day2Str = String.valueOf(day);

        String hour2Str = String.valueOf(hour);
        String min2Str = String.valueOf(min);
        String secondStr = String.valueOf(second);

        hour2Str = padTwoDigits(hour2Str);
        min2Str = padTwoDigits(min2Str);
        secondStr = padTwoDigits(secondStr);

        sb.append(counnDownText)
                .append(day2Str)
                .append(" " + getString(R.string.day) + " ")
                .append(hour2Str)
                .append(" " + getString(R.string.hour) + " ")
                .append(min2Str)
                .append(" " + getString(R.string.minute) + " ")
                .append(secondStr)
                .append(" " + getString(R.string.second));
        return sb.toString();
    }

    /**
     * Only single-character strings are padded, so "5" becomes "05". "12", "" and "-5" are
     * returned unchanged.
     */
    private String padTwoDigits(String value) {
        switch (value.length()) {
            case 1:
                value = "0" + value;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * 加载商品详情
     */
    void loadGoodsDetail(String goodsId) {
        // The error layout is hidden before sending. A failure path must show it again.
        showLoadingWithMessage(true, "加载中...");
        errorLayout.setVisibility(View.GONE);
        com.android.motherlovestreet.net.RequestParams params = new com.android.motherlovestreet.net.RequestParams();
        // Sends the session key and activityId with the goods id. Both may be null for a guest or
        // a missing extra.
        params.add("goodsId", goodsId).add("Key", loginManager.getKey()).add("activityId", activityId);
        com.android.motherlovestreet.net.HttpClient.request(com.android.motherlovestreet.config.ApiUrls.GOODS_DETAIL, this, params, new GoodsDetailResponseHandler(this));
    }

    /**
     * 更新购物车
     *
     * @param cartInfo
     */
    void updateCartInfo(JSONObject cartInfo) {
        // A missing "Amount" or "Surplus_Time" defaults to 0 through optInt, which shows a count
        // of 0 and a "00:00" countdown.
        if (cartInfo == null) {
            return;
        } else {
            int amount = cartInfo.optInt("Amount");
            int surplusTime = cartInfo.optInt("Surplus_Time");
            // This must run before startCountdown, because setCartCount cancels the timer and
            // resets the text, and startCountdown then starts the new one.
            setCartCount(amount + "");
            startCountdown(surplusTime);
        }
    }

    /**
     * 设置购物车数量
     *
     * @param countText
     */
    final void setCartCount(String countText) {
        // An empty count shows "0". Any timer is cancelled, and the countdown returns to "00:00".
        if (TextUtils.isEmpty(countText)) {
            cartCountView.setText("0");
        } else {
            cartCountView.setText(countText + "");
        }
        if (countdownView != null) {
            countdownView.setText("00:00");
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 处理商品详情的返回数据
     *
     * @param content
     */
    void handleGoodsResponse(JSONObject content) {
        // Only the "goods" object is read. A required key that fails to parse aborts at that
        // point, and goodsInfo keeps the fields set before the failure.
        if (content != null) {
            try {
                JSONObject goods = content.optJSONObject("goods");
                if (goods != null) {
                    fillGoodsInfo(goods);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 填充商品详情数据
     *
     * @param goods
     * @throws JSONException
     */
    private void fillGoodsInfo(JSONObject goods) throws JSONException {
        if (goods != null) {
            // A new model replaces the previous one on every successful response.
            goodsInfo = new com.android.motherlovestreet.model.GoodsDetail();

            // getInt and getString throw JSONException when a key is missing. Only BasePrice and
            // SellerId use optString, which falls back to "".
            int goodsId = goods.getInt("goodsId");
            goodsInfo.setGoodsId(goodsId);

            String goodstitle = goods.getString("goodstitle");
            goodstitle = TextUtils.isEmpty(goodstitle) ? "" : goodstitle;
            goodsInfo.setTitle(goodstitle);

            String price_tips = goods.getString("price_tips");
            price_tips = TextUtils.isEmpty(price_tips) ? "" : price_tips;
            goodsInfo.setPriceTips(price_tips);

            String sales_price = goods.getString("sales_price");
            sales_price = TextUtils.isEmpty(sales_price) ? "" : sales_price;
            goodsInfo.setSalesPrice(sales_price);

            String BasePrice = goods.optString("BasePrice");

            goodsInfo.setBasePrice(BasePrice);

            String supplierAddress = goods.getString("Supplier_address");
            supplierAddress = TextUtils.isEmpty(supplierAddress) ? "" : supplierAddress;
            goodsInfo.setSupplierAddress(supplierAddress);

            String SellerId = goods.optString("SellerId");
            goodsInfo.setSellerId(SellerId);

            String market_price = goods.getString("market_price");
            market_price = TextUtils.isEmpty(market_price) ? "" : market_price;
            goodsInfo.setMarketPrice(market_price);

            String discount = goods.getString("discount");
            discount = TextUtils.isEmpty(discount) ? "" : discount;
            goodsInfo.setDiscount(discount);

            String webdetail_url = goods.getString("webdetail_url");
            webdetail_url = TextUtils.isEmpty(webdetail_url) ? "" : webdetail_url;
            goodsInfo.setWebDetailUrl(webdetail_url);

            // 此处为商品收藏信息，0为未收藏，1为已收藏
            int is_collection = goods.getInt("is_collection");
            goodsInfo.setCollectionState(is_collection);

            //供应商信息
            JSONObject supplier = goods.getJSONObject("SpecialInfo");
            // An empty SpecialInfo object leaves shop unset and hides the supplier row
            // immediately.
            if (supplier != null && supplier.length() > 0) {
                String special_icon = supplier.getString("special_icon");

                String special_name = supplier.getString("special_name");

                String special_des = supplier.getString("special_des");

                String special_discount = supplier.getString("special_discount");

                String special_id = supplier.getString("special_id");

                Shop shop = new com.android.motherlovestreet.model.Shop();
                shop.setIcon(special_icon);
                shop.setName(special_name);
                shop.setDescription(special_des);
                shop.setDiscount(special_discount);
                shop.setId(special_id);

                goodsInfo.setShop(shop);
            } else {
                supplierLayout.setVisibility(View.GONE);
            }
            // goodsnum is the goods-level stock. onAddToCartClicked and showGoodsContent use it
            // when there are no SKUs.
            int goodsnum = goods.getInt("goodsnum");
            goodsInfo.setGoodsNum(goodsnum);
            int available = goods.getInt("available");
            goodsInfo.setAvailable(available);
            String is_del = goods.getString("Is_del");
            goodsInfo.setDeleted(is_del);
            String start_time = goods.getString("start_time");
            goodsInfo.setStartTime(start_time);
            String end_time = goods.getString("end_time");
            goodsInfo.setEndTime(end_time);
            String current_time = goods.getString("current_time");
            goodsInfo.setCurrentTime(current_time);

            String graphic_details = goods.getString("graphic_details");
            graphic_details = TextUtils.isEmpty(graphic_details) ? "" : graphic_details;
            goodsInfo.setGraphicDetails(graphic_details);

            String commodity_parameter = goods.getString("commodity_parameter");
            commodity_parameter = TextUtils.isEmpty(commodity_parameter) ? "" : commodity_parameter;
            goodsInfo.setCommodityParameter(commodity_parameter);
            int comment_number = goods.getInt("comment_number");
            goodsInfo.setCommentNumber(comment_number);

            // Each entry becomes an Attribute with a tips flag and a promotion text.
            // showGoodsContent concatenates these texts.
            JSONArray attributes = goods.getJSONArray("goodsActivity");
            if (attributes != null) {
                ArrayList<com.android.motherlovestreet.model.Attribute> attrList = new ArrayList<com.android.motherlovestreet.model.Attribute>();
                for (int i = 0; i < attributes.length(); i++) {
                    com.android.motherlovestreet.model.Attribute attribute = new Attribute();

                    //是否显示Tips(1:显示，0：不显示)
                    int is_show_tips = attributes.getJSONObject(i).getInt("is_show_tips");
                    //促销优惠文字
                    String goods_prom = attributes.getJSONObject(i).getString("goods_prom");
                    attribute.setShowTips(is_show_tips);
                    goods_prom = TextUtils.isEmpty(goods_prom) ? "" : goods_prom;
                    attribute.setPromotionText(goods_prom);

                    attrList.add(attribute);
                }
                //商品活动
                goodsInfo.setActivities(attrList);
            }

            //商品图片
            JSONArray picArray = goods.getJSONArray("pic");

            if (picArray != null) {
                ArrayList<com.android.motherlovestreet.model.GoodsPicture> picList = new ArrayList<GoodsPicture>();
                for (int i = 0; i < picArray.length(); i++) {
                    com.android.motherlovestreet.model.GoodsPicture picture = new com.android.motherlovestreet.model.GoodsPicture();

                    // pic_type "0" marks ordinary pictures and "1" marks property pictures. pId
                    // links a type-1 picture to a property value id for syncImageWithProperty.
                    String url = picArray.getJSONObject(i).getString("url");

                    String pId = picArray.getJSONObject(i).getString("pId");

                    String picType = picArray.getJSONObject(i).getString("pic_type");

                    picture.setUrl(url);
                    pId = TextUtils.isEmpty(pId) ? "" : pId;
                    picture.setPropertyId(pId);
                    picType = TextUtils.isEmpty(picType) ? "" : picType;
                    picture.setType(picType);

                    picList.add(picture);
                }

                //商品图片集合
                goodsInfo.setPictures(picList);
            }

            // Each group is stored as a Comment holding a name, an is_qa flag and its values.
            // is_qa 1 makes choices in that group switch the picture set.
            JSONArray propertyArray = goods.getJSONArray("product_property");

            if (propertyArray != null) {
                ArrayList<com.android.motherlovestreet.model.Comment> propertyList = new ArrayList<com.android.motherlovestreet.model.Comment>();
                for (int i = 0; i < propertyArray.length(); i++) {
                    com.android.motherlovestreet.model.Comment property = new com.android.motherlovestreet.model.Comment();

                    String property_name = propertyArray.getJSONObject(i).getString("property_name");

                    int is_qa = propertyArray.getJSONObject(i).getInt("is_qa");
                    property_name = TextUtils.isEmpty(property_name) ? "" : property_name;
                    property.setName(property_name);

                    property.setIsQa(is_qa);

                    JSONArray subPropertyArray = propertyArray.getJSONObject(i).getJSONArray("property_array");

                    if (subPropertyArray != null) {
                        ArrayList<com.android.motherlovestreet.model.PropertyValue> propertyValueList = new ArrayList<com.android.motherlovestreet.model.PropertyValue>();
                        for (int j = 0; j < subPropertyArray.length(); j++) {
                            com.android.motherlovestreet.model.PropertyValue value = new com.android.motherlovestreet.model.PropertyValue();

                            String name = subPropertyArray.getJSONObject(j).getString("name");
                            name = TextUtils.isEmpty(name) ? "" : name;
                            value.setName(name);

                            // This pId is the value id used as the tag id and as the key in
                            // skuStockMap.
                            String pId = subPropertyArray.getJSONObject(j).getString("pId");
                            pId = TextUtils.isEmpty(pId) ? "" : pId;
                            value.setPropertyId(pId);

                            propertyValueList.add(value);
                        }

                        property.setValues(propertyValueList);
                    }

                    propertyList.add(property);
                }

                goodsInfo.setProperties(propertyList);
            }


            //商品sku
            JSONArray skuArray = goods.getJSONArray("sku");
            if (skuArray != null) {
                ArrayList<Gift> skuList = new ArrayList<Gift>();
                for (int i = 0; i < skuArray.length(); i++) {
                    Gift sku = new com.android.motherlovestreet.model.Gift();

                    String sales_price2 = skuArray.getJSONObject(i).getString("sales_price");

                    String market_price2 = skuArray.getJSONObject(i).getString("market_price");

                    String quantity = skuArray.getJSONObject(i).getString("quantity");

                    String properties = skuArray.getJSONObject(i).getString("properties");

                    String sku_id = skuArray.getJSONObject(i).getString("sku_id");

                    sales_price2 = TextUtils.isEmpty(sales_price2) ? "" : sales_price2;
                    sku.setSalesPrice(sales_price2);

                    market_price2 = TextUtils.isEmpty(market_price2) ? "" : market_price2;
                    sku.setMarketPrice(market_price2);

                    sku.setQuantity(quantity);

                    properties = TextUtils.isEmpty(properties) ? "" : properties;
                    sku.setProperties(properties);

                    sku_id = TextUtils.isEmpty(sku_id) ? "" : sku_id;
                    sku.setSkuId(sku_id);

                    skuList.add(sku);
                }

                goodsInfo.setSkuList(skuList);
                // The stock table is built only after the SKU list is stored, and only when the
                // "sku" array parsed.
                buildSkuStockMap(skuList);
            }
        }
    }

    /**
     * 显示图片
     *
     * @param pictureList 商品图片集合
     * @param type 如果值为1,则为sku属性的图片,如果为0,则是显示普通图片
     */
    private void showImages(ArrayList<com.android.motherlovestreet.model.GoodsPicture> pictureList, int type) {
        // With no pictures, the index label is hidden and the pager keeps its current adapter.
        if (pictureList == null || pictureList.isEmpty()) {
            pageIndexView.setVisibility(View.GONE);
            return;
        }
        imageViews = new ArrayList<View>();
        // imageUrls is rebuilt in step with the views, so the URL at index i matches the image
        // tagged i.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            imageUrls.clear();
        }
        if (imageViews != null && !imageViews.isEmpty()) {
            imageViews.clear();
        }

        ArrayList<com.android.motherlovestreet.model.GoodsPicture> list = new ArrayList<com.android.motherlovestreet.model.GoodsPicture>();
        for (int i = 0; i < pictureList.size(); i++) {
            com.android.motherlovestreet.model.GoodsPicture p = pictureList.get(i);
            // The picture type is compared as text, so type 1 matches only pictures whose type is
            // exactly "1".
            if ((type + "").equals(p.getType())) {
                list.add(p);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.goods_detail_image, null);
            String url = list.get(i).getUrl();
            // The tag holds the picture's position, so a click can tell which image was tapped.
            imageView.setTag(i);
            imageUrls.add(url);
            imageLoader.displayImageWithPlaceholder(url,
                    imageView, R.mipmap.image_default);
            imageView.setOnClickListener(new ImageClickListener(this));
            imageViews.add(imageView);
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        adapter.setViews(imageViews);
        goodsPager.setCurrentItem(0);
        // The label starts as "1/N". When the filter left no images, the label is hidden and the
        // pager gets an empty adapter.
        if (imageViews != null && !imageViews.isEmpty()) {
            pageIndexView.setText((goodsPager.getCurrentItem() + 1) + "/" + imageViews.size());
        } else {
            pageIndexView.setVisibility(View.GONE);
        }
        goodsPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Keeps the "n/N" label in step with swipes.
        goodsPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 构建商品属性视图
     */
    final void buildPropertyViews() {
        // Goods without property groups get no tag rows, and the container is hidden.
        if (goodsInfo.getProperties() == null || goodsInfo.getProperties().isEmpty()) {
            propertyContainer.setVisibility(View.GONE);
            return;
        }
        LinearLayout propertyLayout;
        //初始化商品属性尺寸
        selectedProperties = new String[goodsInfo.getProperties().size()];

        //添加商品属性分组
        TagListView propertys;
        //重置数据
        if (propertyContainer.getChildCount() > 0) {
            // Removes rows from an earlier build, so groups are not duplicated.
            propertyContainer.removeAllViews();
        }
        //循环组装数据
        for (int i = 0; i < goodsInfo.getProperties().size(); i++) {
            propertyLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.lay_product_property2, null);
            //设置组名
            TextView tv = (TextView) propertyLayout.findViewById(R.id.title);
            tv.setText(goodsInfo.getProperties().get(i).getName());
            propertys = (TagListView) propertyLayout.findViewById(
                    R.id.propertys);
            List<TagData> tags = new ArrayList<TagData>();
            for (int j = 0; j < goodsInfo.getProperties().get(i).getValues().size(); j++) {
                String propertyText = goodsInfo.getProperties().get(i).getValues().get(j).getName();
                String propertyId = goodsInfo.getProperties().get(i).getValues().get(j).getPropertyId();
                TagData tag = new TagData();
                tag.setId(propertyId);
                tag.setText(propertyText);
                // The group index ties each tag back to its slot in selectedProperties.
                tag.setGroupIndex(i);
                // A value with no stock entry, or with a total of zero or less, is marked -1.
                // Other tags keep the state TagData starts with.
                if (!skuStockMap.containsKey(propertyId)) {
                    tag.setState(-1);
                } else {
                    double stock = Double.parseDouble(skuStockMap.get(propertyId));
                    if (stock <= 0) {
                        tag.setState(-1);
                    }
                }
                tags.add(tag);
            }
            propertys.setTags(tags);
            propertys.setOnTagCheckedChangedListener(new TagCheckedListener(this));
            propertyContainer.addView(propertyLayout);
        }
    }

    /**
     * A zero-length array counts as fully selected.
     */
    private boolean allPropertiesSelected() {
        for (int i = 0; i < selectedProperties.length; i++) {
            if (TextUtils.isEmpty(selectedProperties[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 处理商品属性的点击事件
     *
     * @param tagView
     */
    void onPropertyTagChecked(TagView tagView) {
        // Once every group has a choice, the ids are joined in group order with ";" and the
        // matching SKU's price is shown. For example, ["12","30"] becomes "12;30". An incomplete
        // selection leaves the price unchanged.
        if (tagView.isChecked()) {
            if (allPropertiesSelected()) {
                String properties = "";
                for (int i = 0; i < selectedProperties.length; i++) {
                    String s = selectedProperties[i];
                    if (i == 0) {
                        properties = s;
                    } else {
                        properties += (";" + s);
                    }
                }
                Gift sku = findSku(properties);
                if (sku != null) {
                    String price = sku.getSalesPrice();
                    if (!TextUtils.isEmpty(price)) {
                        if (!salesPrice.getText().toString().equals(price)) {
                            salesPrice.setText(price);
                        }
                    }
                }
            }
        } else {
            // Unchecking a tag restores the goods-level price.
            if (!salesPrice.getText().toString().equals(goodsInfo.getSalesPrice())) {
                salesPrice.setText(goodsInfo.getSalesPrice());
            }
        }
    }

    /**
     * 刷新商品属性标签状态
     */
    final void refreshPropertyTags() {
        // Each row's TagListView is read as child 1 of the inflated row, after the title. The
        // layout of lay_product_property2 must keep that order.
        for (int i = 0; i < propertyContainer.getChildCount(); i++) {//每个属性组
            TagListView tagListView = (TagListView) ((LinearLayout) propertyContainer.getChildAt(i)).getChildAt(1);
            if (TextUtils.isEmpty(tagListView.getCurrentId())) {//没有选中该组
                refreshUnselectedGroup(i);
            } else {
                refreshSelectedGroup(i);
            }
        }
    }

    /**
     * 刷新未选中属性组
     *
     * @param groupIndex
     */
    private void refreshUnselectedGroup(int groupIndex) {
        // Marks each in-stock value of an unselected group as available (0) or unavailable (-1).
        // It does this by testing the combination of that value with the choices already made in
        // other groups.
        TagListView tagListView = (TagListView) ((LinearLayout)
                propertyContainer.getChildAt(groupIndex)).getChildAt(1);
        for (int i = 0; i < tagListView.getChildCount(); i++) {//属性组中的每个item

            final TagView tagView = (TagView) tagListView.getChildAt(i);
            TagData tag = (TagData) tagView.getTag();

            // Values with no stock on their own are skipped and keep their current state.
            if (!skuStockMap.containsKey(tag.getId()) || (Double.parseDouble(skuStockMap.get(tag.getId())) <= 0)) {
                continue;
            }

            //初始化选中数据的顺序
            String[] properties = new String[selectedProperties.length];
            //当前选中的属性
            properties[groupIndex] = tag.getId();
            //初始化
            for (int j = 0; j < selectedProperties.length; j++) {
                String pre = selectedProperties[j];
                if (pre != null) {
                    properties[j] = pre;
                }
            }
            String skuKey = "";
            if (properties != null && properties.length != 0) {
                for (int k = 0; k < properties.length; k++) {
                    String s = properties[k];
                    if (s != null) {
                        // Slots are joined in group order, skipping nulls, and the leading ";" is
                        // then trimmed. Example: selections [null,"30"] with candidate "12" in
                        // group 0 give "12;30".
                        skuKey += (";" + s);
                    }
                }
                if (!TextUtils.isEmpty(skuKey)) {
                    skuKey = trimCut(skuKey);
                    // A combination missing from the table, or with a stock of zero or less,
                    // disables the tag. A positive stock enables it.
                    if (skuStockMap.containsKey(skuKey)) {
                        double stock = Double.parseDouble(skuStockMap.get(skuKey));
                        if (stock <= 0) {
                            tag = (TagData) tagView.getTag();
                            tag.setState(-1);
                            tagListView.updateTag(tagView, tag);
                        } else {
                            tag = (TagData) tagView.getTag();
                            tag.setState(0);
                            tagListView.updateTag(tagView, tag);
                        }
                    } else {
                        tag = (TagData) tagView.getTag();
                        tag.setState(-1);
                        tagListView.updateTag(tagView, tag);
                    }
                }
            }
        }
    }

    /**
     * 刷新已选中的属性组
     *
     * @param groupIndex
     */
    private void refreshSelectedGroup(int groupIndex) {
        // For a group that already has a choice, each other value is tested as a replacement for
        // that choice, with the choices in the remaining groups kept.
        TagListView tagListView = (TagListView) ((LinearLayout)
                propertyContainer.getChildAt(groupIndex)).getChildAt(1);
        //初始化选中数据的顺序，当前组的选中项用"A"占位
        String[] properties = new String[selectedProperties.length];
        //初始化
        for (int i = 0; i < selectedProperties.length; i++) {
            String pre = selectedProperties[i];
            if (pre == null) {
                continue;
            }
            // The slot is matched by value, not by index. Any slot holding the same id as this
            // group's current id becomes the "A" placeholder.
            if (pre.equals(tagListView.getCurrentId())) {
                properties[i] = "A";
            } else {
                properties[i] = pre;
            }
        }
        for (int i = 0; i < tagListView.getChildCount(); i++) {//属性组中的每个item
            final TagView tagView = (TagView) tagListView.getChildAt(i);
            TagData tag = (TagData) tagView.getTag();
            // The chosen tag itself is not re-evaluated.
            if (tagListView.getCurrentId().equals(tag.getId())) {
                continue;
            }
            if (!skuStockMap.containsKey(tag.getId()) || (Double.parseDouble(skuStockMap.get(tag.getId())) <= 0)) {
                continue;
            }

            String skuKey = "";
            if (selectedProperties != null && selectedProperties.length != 0) {
                for (int k = 0; k < properties.length; k++) {
                    String s = properties[k];
                    if (s != null) {
                        // The candidate replaces the placeholder. Example: selections ["12","30"],
                        // current "12" and candidate "13" give "13;30".
                        if (s.equals("A")) {
                            skuKey += (";" + tag.getId());
                        } else {
                            skuKey += (";" + s);
                        }
                    }
                }
                if (!TextUtils.isEmpty(skuKey)) {
                    skuKey = trimCut(skuKey);
                    if (skuStockMap.containsKey(skuKey)) {
                        double stock = Double.parseDouble(skuStockMap.get(skuKey));
                        if (stock <= 0) {
                            tag = (TagData) tagView.getTag();
                            tag.setState(-1);
                            tagListView.updateTag(tagView, tag);
                        } else {
                            tag = (TagData) tagView.getTag();
                            tag.setState(0);
                            tagListView.updateTag(tagView, tag);
                        }
                    } else {
                        tag = (TagData) tagView.getTag();
                        tag.setState(-1);
                        tagListView.updateTag(tagView, tag);
                    }
                }
            }
        }
    }

    /**
     * 根据属性显示图片
     *
     * @param propertyIndex
     * @param isChecked
     */
    void syncImageWithProperty(int propertyIndex, boolean isChecked) {
        // Only groups flagged is_qa 1 drive the picture set.
        if (1 == goodsInfo.getProperties().get(propertyIndex).getIsQa()) {
            if (isChecked) {
                //第二参数写死为1，表示sku属性
                showImages(goodsInfo.getPictures(), 1);
                ArrayList<com.android.motherlovestreet.model.GoodsPicture> pictureList = new ArrayList<com.android.motherlovestreet.model.GoodsPicture>();
                for (int i = 0; i < goodsInfo.getPictures().size(); i++) {
                    com.android.motherlovestreet.model.GoodsPicture p = goodsInfo.getPictures().get(i);
                    // This repeats the filter that showImages applies for type 1, in the same
                    // order. Index i therefore equals the pager position of that picture.
                    if ("1".equals(p.getType())) {
                        pictureList.add(p);
                    }
                }
                String tag = selectedProperties[propertyIndex];
                if (pictureList != null && !pictureList.isEmpty()) {
                    for (int i = 0; i < pictureList.size(); i++) {
                        String imgTag = pictureList.get(i).getPropertyId();
                        if (tag != null && imgTag != null) {
                            // The pager jumps to the picture whose pId equals the chosen value. If
                            // several match, the last one wins.
                            if (imgTag.equals(tag)) {
                                goodsPager.setCurrentItem(i);
                            }
                        }
                    }
                }
            } else {
                // Unchecking returns the pager to the ordinary pictures.
                showImages(goodsInfo.getPictures(), 0);
            }
        }
    }

    /**
     * 去掉首尾中的分号
     *
     * @param skuKey
     * @return
     */
    private String trimCut(String skuKey) {
        // Strips every leading and trailing ";" and leaves inner separators. For example,
        // ";;12;30;" becomes "12;30", and a string made only of ";" becomes "".
        while (skuKey.startsWith(";")) {
            skuKey = skuKey.substring(1, skuKey.length());
        }
        while (skuKey.endsWith(";")) {
            skuKey = skuKey.substring(0, skuKey.length() - 1);
        }
        return skuKey;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Handles only the title-bar controls passed to setTitleResWithTwoIcons. The share icon
        // has its own listener.
        switch (v.getId()) {
            case R.id.button_return:
                onBackPressed();
                break;
            case R.id.button_right_three:
                onCollectionClicked();
                break;
            default:
                break;
        }
    }

    /**
     * 获得已选中的SKU
     *
     * @return
     */
    private Gift getSelectedSku() {
        // Joins the chosen ids in group order with ";". The first empty slot stops the search with
        // a toast that names that group.
        String properties = "";
        for (int i = 0; i < selectedProperties.length; i++) {
            String s = selectedProperties[i];
            if (TextUtils.isEmpty(s)) {
                String text = getResources().getString(R.string.please_choice);
                Toast.makeText(this, text + goodsInfo.getProperties().get(i).getName(), Toast.LENGTH_SHORT).show();
                return null;
            }
            if (!"".equals(properties)) {
                s = (properties + ";" + s);
            }
            properties = s;
        }
        // properties can only be empty here when there are no groups.
        if (TextUtils.isEmpty(properties)) {
            return null;
        }

        return findSku(properties);
    }

    /**
     * 根据属性组合查找SKU
     *
     * @param properties
     * @return
     */
    private Gift findSku(String properties) {
        // The match is exact and case-sensitive, and the first matching SKU wins. The key must use
        // the same id order as the SKU's properties string.
        for (int x = 0; x < goodsInfo.getSkuList().size(); x++) {
            if (goodsInfo.getSkuList().get(x).getProperties().equals(properties)) {
                return goodsInfo.getSkuList().get(x);
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled, so no tick updates views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (promotionTimer != null) {
            promotionTimer.cancel();
            promotionTimer = null;
        }
        resultHandler.release();
        // Must mirror registerCartReceiver. Unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(cartUpdateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so a signed-in user's cart count loads on first display.
        refreshCartIfLoggedIn();
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // The holder is built once and stored both in the field and as the error layout's tag.
        // Later calls read it back from the tag.
        errorLayout.setVisibility(View.VISIBLE);
        if (errorHolder == null) {
            errorHolder = new ErrorViewHolder();
            errorHolder.image = (ImageView) errorLayout.findViewById(R.id.image);
            errorHolder.errorText = (TextView) errorLayout.findViewById(R.id.error_text);
            errorHolder.errorDesc = (TextView) errorLayout.findViewById(R.id.error_des);
            errorHolder.retryButton = (Button) errorLayout.findViewById(R.id.to_refresh);
            errorLayout.setTag(errorHolder);
        } else {
            errorHolder = (ErrorViewHolder) errorLayout.getTag();
        }
        errorHolder.image.setImageResource(R.mipmap.data_empty_base);
        errorHolder.errorText.setText("暂无数据");
        errorHolder.errorDesc.setVisibility(android.view.View.GONE);
        errorHolder.retryButton.setVisibility(android.view.View.GONE);

        // Both title-bar icons are disabled while no goods are shown. showGoodsContent turns them
        // back on.
        rightSecondIcon.setClickable(false);
        rightThreeIcon.setClickable(false);
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        // This is the only error view that shows the description and retry button. The retry
        // button leads to reloadData.
        errorLayout.setVisibility(View.VISIBLE);
        if (errorHolder == null) {
            errorHolder = new ErrorViewHolder();
            errorHolder.image = (ImageView) errorLayout.findViewById(R.id.image);
            errorHolder.errorText = (TextView) errorLayout.findViewById(R.id.error_text);
            errorHolder.errorDesc = (TextView) errorLayout.findViewById(R.id.error_des);
            errorHolder.retryButton = (Button) errorLayout.findViewById(R.id.to_refresh);
            errorLayout.setTag(errorHolder);
        } else {
            errorHolder = (ErrorViewHolder) errorLayout.getTag();
        }
        errorHolder.image.setImageResource(R.mipmap.wlan_error);
        errorHolder.errorText.setText("网络请求失败");
        errorHolder.errorDesc.setVisibility(android.view.View.VISIBLE);
        errorHolder.retryButton.setVisibility(android.view.View.VISIBLE);

        rightSecondIcon.setClickable(false);
        rightThreeIcon.setClickable(false);
    }

    @Override
    public void showDataError() {
        super.showDataError();
        // A server data error offers no retry button, only the message.
        errorLayout.setVisibility(View.VISIBLE);
        if (errorHolder == null) {
            errorHolder = new ErrorViewHolder();
            errorHolder.image = (ImageView) errorLayout.findViewById(R.id.image);
            errorHolder.errorText = (TextView) errorLayout.findViewById(R.id.error_text);
            errorHolder.errorDesc = (TextView) errorLayout.findViewById(R.id.error_des);
            errorHolder.retryButton = (Button) errorLayout.findViewById(R.id.to_refresh);
            errorLayout.setTag(errorHolder);
        } else {
            errorHolder = (ErrorViewHolder) errorLayout.getTag();
        }
        errorHolder.image.setImageResource(R.mipmap.data_error);
        errorHolder.errorText.setText("服务器开小差了，请稍后再试");
        errorHolder.errorDesc.setVisibility(android.view.View.GONE);
        errorHolder.retryButton.setVisibility(android.view.View.GONE);

        rightSecondIcon.setClickable(false);
        rightThreeIcon.setClickable(false);
    }

    /**
     * 页面改变监听器
     *
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // arg0 counts from zero. The third of five pages therefore shows "3/5".
            pageIndexView.setText((arg0 + 1) + "/" + imageViews.size());
        }
    }

    private class ViewClickListener extends BaseClickListener {

        @Override
        public void onViewClick(View v) {
            // Every view wired in initViews lands here. Ids without a case are ignored.
            switch (v.getId()) {
                case R.id.supplier_ll:
                    openSupplierShop();
                    break;
                case R.id.graphic_details:
                    openGraphicDetails();
                    break;
                case R.id.commodity_parameter:
                    openParameters();
                    break;
                case R.id.comment:
                    openComments();
                    break;
                case R.id.goto_car:
                    onCartClicked();
                    break;
                case R.id.collection2:
                    onCollectionClicked();
                    break;
                case R.id.add_product_shopping:
                    onAddToCartClicked();
                    break;
                case R.id.to_refresh:
                    reloadData();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 商品图片切换器
     *
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /** 视图集合 */
        private List<View> views = null;

        /** 设置数据 */
        public void setViews(List<View> views) {
            // Clears the list held before replacing it. That list is the same object the caller
            // passed earlier.
            if (this.views != null) {
                this.views.clear();
            }
            this.views = views;

        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved across restarts.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Caches the error layout's children, so the three error views look them up only once.
     */
    private static class ErrorViewHolder {
        private ImageView image;
        private TextView errorText;
        private TextView errorDesc;
        private Button retryButton;
    }
}
