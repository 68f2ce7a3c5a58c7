/*
 * Shows the goods of one sale activity in a pull-to-refresh grid, with sort tabs, an in-stock
 * filter, a collect toggle and a countdown. Intent extras choose the activity, the starting sort
 * and an attached goods id, and initComponents then asks for page 1 through loadGoodsList, which
 * posts the request together with a response handler object. parseGoodsList turns a response into
 * row maps and also stores header fields (title, collected flag, remaining and total seconds,
 * share data). refreshHeader later reads those fields to set the title, the collect icon and the
 * countdown. The tab listener changes currentSort or showStock, reloads from page 1 and restyles
 * the tabs, while GoodsAdapter draws goodsData by position.
 */
package com.android.motherlovestreet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.share.ShareHelper;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 特卖商品列表
 */
public class OneCategoryGoodsList2 extends BaseTitleActivity {

    private TextView titleText2;

    private TextView defaultRankView = null;
    private TextView priceRankView = null;
    private TextView discountRankView = null;
    private TextView haveGoodsRankView = null;

    /**
     * Created in refreshHeader only while the activity is running, and cancelled and cleared in
     * onDestroy.
     */
    private CountDownTimer countDownTimer = null;

    PullToRefreshGridView goodsListView = null;

    private TextView selectedTabView = null;
    TextView countDownTextView = null;
    private TabClickListener tabClickListener = null;

    /**
     * Page counter for requests; every tab click resets it to 1 before reloading.
     */
    int pageNum = 1;

    GoodsAdapter goodsAdapter = null;
    private ImageHelper imageLoader = null;

    private UserSession loginManager = null;

    String activityId = "";

    ShareHelper shareHelper;

    /**
     * Sort codes sent as the "sequencing" parameter. updateSortTabs treats any other value as the
     * default tab, and that includes an unknown SortBy extra.
     */
    private final String sortDefault = "7";
    private final String sortPriceUp = "0";
    private final String sortPriceDown = "1";
    private final String sortDiscountUp = "8";
    private final String sortDiscountDown = "9";

    String currentSort = "";
    /**
     * Sent as ShowStock; the fourth tab toggles it between "0" and "1".
     */
    String showStock = "0";// 是否显示有货

    String lowestDiscount;
    boolean isCollected = false;

    String shareImage, shareUrl;

    private CommonUtils screenUtil = null;

    /**
     * 0 表示已收藏
     */
    private int activityCollected = 1;

    /**
     * 倒计时
     */
    private long overTimeSeconds = 0;
    /**
     * 活动总时间
     */
    private long durationSeconds = 0;

    /**
     * Starts as the Title extra and is replaced by ActivityName each time parseGoodsList runs.
     */
    String activityTitle = null;

    private String sortBy = "";

    private String attachGoodsId = "";

    private View loadFailView;

    boolean firstLoad = true;

    /**
     * Set to false by refreshHeader when the remaining seconds exceed the total duration, and true
     * when a countdown starts.
     */
    boolean activityOngoing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_one_category_goods_list2);

        // The extras are read before initViews, because initViews needs sortBy for the starting
        // tab and activityTitle for the title bar.
        Intent intent = getIntent();
        activityId = intent.getStringExtra("ActivityId");
        sortBy = intent.getStringExtra("SortBy");
        attachGoodsId = intent.getStringExtra("AttachGoodsId");

        activityTitle = intent.getStringExtra("Title");
        initViews();
        initComponents();
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitleWithTwoIcons(activityTitle, R.drawable.button_share_bg, R.mipmap.collection_normal, new OneCategoryShareClickListener(
                this), new ViewModeClickListener(this));

        defaultRankView = (TextView) findViewById(R.id.default_rank);
        priceRankView = (TextView) findViewById(R.id.price_rank);
        discountRankView = (TextView) findViewById(R.id.discount_rank);
        haveGoodsRankView = (TextView) findViewById(R.id.have_goods_rank);
        countDownTextView = (TextView) findViewById(R.id.count_down_time);
        goodsListView = (PullToRefreshGridView) findViewById(R.id.goods_list);

        // A missing or empty SortBy falls back to the default sort "7". Any other string is kept
        // as is and later decides which tab is highlighted.
        if (TextUtils.isEmpty(sortBy)) {
            currentSort = sortDefault;
        } else {
            currentSort = sortBy;
        }
        updateSortTabs();

        // A null extra becomes "" so that the AttachGoodsId parameter in loadGoodsList always has
        // a string value.
        if (TextUtils.isEmpty(attachGoodsId)) {
            attachGoodsId = "";
        }
    }

    /**
     * Runs after initViews, because it wires listeners onto the views found there and starts the
     * first load with currentSort already set.
     */
    private void initComponents() {
        screenUtil = new CommonUtils(this);

        loginManager = new UserSession(this);

        // The tags 0 to 3 are the keys that TabClickListener switches on: default, price, discount
        // and in-stock.
        defaultRankView.setTag(0);
        priceRankView.setTag(1);
        discountRankView.setTag(2);
        haveGoodsRankView.setTag(3);

        tabClickListener = new TabClickListener();
        defaultRankView.setOnClickListener(tabClickListener);
        discountRankView.setOnClickListener(tabClickListener);
        priceRankView.setOnClickListener(tabClickListener);
        haveGoodsRankView.setOnClickListener(tabClickListener);

        imageLoader = new ImageHelper(this);
        goodsAdapter = new GoodsAdapter(this);

        goodsListView.setAdapter(goodsAdapter);
        goodsListView.setOnItemClickListener(new GoodsItemClickListener2(this));
        goodsListView.setOnRefreshListener(new GoodsListRefreshListener2(this));

        // First request: page 1 with 10 items, not a load-more, using the current in-stock flag.
        loadGoodsList(currentSort, "" + pageNum, "10", false, showStock);
    }

    /**
     * 更新tab样式
     */
    private void updateSortTabs() {
        // Each price or discount code puts an arrow icon on its own tab and the neutral icon on
        // the other tab. It also colors the chosen tab as pressed and the other three as normal.
        // For example, "0" gives price_up on the price tab, and "9" gives price_down on the
        // discount tab.
        if (currentSort.equalsIgnoreCase(sortPriceUp)) {
            // On Lollipop and later the drawable is loaded with the current theme; older versions
            // use the single-argument getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                priceRankView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(R.mipmap.price_up, getTheme()), null);
                discountRankView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(R.mipmap.default_price, getTheme()),
                                null);
            } else {
                priceRankView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.price_up),
                                null);
                discountRankView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.default_price),
                                null);
            }

            selectedTabView = priceRankView;
            selectedTabView.setTextColor(getResources().getColor(R.color.home_tab_text_color_pressed));
            discountRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
            defaultRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
            haveGoodsRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
        } else if (currentSort.equalsIgnoreCase(sortPriceDown)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                priceRankView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(R.mipmap.price_down, getTheme()), null);
                discountRankView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(R.mipmap.default_price, getTheme()),
                                null);
            } else {
                priceRankView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.price_down),
                                null);
                discountRankView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.default_price),
                                null);
            }

            selectedTabView = priceRankView;
            selectedTabView.setTextColor(getResources().getColor(R.color.home_tab_text_color_pressed));
            discountRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
            defaultRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
            haveGoodsRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
        } else if (currentSort.equalsIgnoreCase(sortDiscountDown)) {
            selectedTabView = discountRankView;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                priceRankView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(R.mipmap.default_price, getTheme()),
                                null);
                discountRankView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(R.mipmap.price_down, getTheme()), null);
            } else {
                priceRankView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.default_price),
                                null);
                discountRankView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.price_down),
                                null);
            }

            selectedTabView.setTextColor(getResources().getColor(R.color.home_tab_text_color_pressed));
            priceRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
            defaultRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
            haveGoodsRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
        } else if (currentSort.equalsIgnoreCase(sortDiscountUp)) {
            selectedTabView = discountRankView;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                priceRankView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(R.mipmap.default_price, getTheme()),
                                null);
                discountRankView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(R.mipmap.price_up, getTheme()), null);
            } else {
                priceRankView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.default_price),
                                null);
                discountRankView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.price_up),
                                null);
            }

            selectedTabView.setTextColor(getResources().getColor(R.color.home_tab_text_color_pressed));
            priceRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
            defaultRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
            haveGoodsRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
        } else {
            selectedTabView = defaultRankView;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                priceRankView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(R.mipmap.default_price, getTheme()),
                                null);
                discountRankView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(R.mipmap.default_price, getTheme()),
                                null);
            } else {
                priceRankView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.default_price),
                                null);
                discountRankView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.mipmap.default_price),
                                null);
            }

            selectedTabView.setTextColor(getResources().getColor(R.color.home_tab_text_color_pressed));
            priceRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
            discountRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
            haveGoodsRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that the countdown stops ticking once the activity is being destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (shareHelper != null) {
            shareHelper.release();
        }
        super.onDestroy();

        // Runs after super.onDestroy, as the last step of teardown.
        AppCleanup.clearCache(OneCategoryGoodsList2.this);
    }

    /**
     * 请求商品列表数据
     */
    void loadGoodsList(final String sortType, final String pageNum,
                               final String pageCount, final boolean isLoadMore,
                               final String stock) {
        // Without a network connection, the error view is shown and any pull-to-refresh spinner is
        // stopped, and no request is made.
        if (!isNetworkConnected(this)) {
            showNetworkError();
            goodsListView.onRefreshComplete();
            return;
        }

        // A fresh load (new sort, filter or first page) empties the grid first. A load-more keeps
        // the existing rows so that new ones can be appended. The pageNum parameter here is a
        // string and hides the int field of the same name.
        if (!isLoadMore) {
            goodsData.clear();
            goodsAdapter.notifyDataSetChanged();
        }
        // The loading indicator is shown only when the grid is not already showing its
        // pull-to-refresh spinner.
        if (!goodsListView.isRefreshing()) {
            showLoading(true);
        }

        final String url = ApiUrls.goodsListUrl;
        RequestParams params = new RequestParams()
                .add("Key", loginManager.getKey())
                .add("sequencing", sortType).add("ActivityId", activityId)
                .add("ShowStock", stock).add("pageNum", pageNum)
                .add("pageCount", pageCount);

        // AttachGoodsId is sent only on a fresh load with the default sort, so paging and the
        // other sorts never include it.
        if (!isLoadMore && sortType.equalsIgnoreCase(sortDefault)) {
            params = params.add("AttachGoodsId", attachGoodsId);
        }

        // The handler receives isLoadMore and sortType, which ties the response to the request
        // that produced it.
        HttpClient.post(url, this, params, new GoodsListResponseHandler2(this,
                isLoadMore, sortType));
    }

    /**
     * 收藏活动
     */
    void requestCollect(int collect) {
        // collect is sent as the Type parameter. When no user is logged in, no request is made:
        // isCollected is flipped and the login flow is started.
        String key = loginManager.getKey();

        if (!loginManager.isLogin()) {
            isCollected = !isCollected; // 未登录：收藏状态不变
            loginManager.login();
        } else {
            showLoading(true);

            HttpClient.post(ApiUrls.collectUrl, this, new RequestParams()
                    .add("Key", key).add("Type", collect + "")
                    .add("ActivityId", activityId), new CollectResponseHandler(
                    this, false, collect));
        }
    }

    /**
     * Backing list for GoodsAdapter, with one map per goods item built by parseGoodsList. Fresh
     * loads clear it.
     */
    ArrayList<HashMap<String, String>> goodsData = new ArrayList<HashMap<String, String>>();

    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // selectedTabView is set here but updateSortTabs reassigns it from currentSort at the
            // end, so that step has the final say over tab styling.
            selectedTabView = (TextView) v;
            int tag = (Integer) selectedTabView.getTag();
            pageNum = 1;
            switch (tag) {
                // The default tab reloads only when a different sort is active, so tapping it
                // again does nothing.
                case 0:
                    if (!sortDefault.equals(currentSort)) {
                        currentSort = sortDefault;
                        loadGoodsList(sortDefault, "" + pageNum, "10", false,
                                showStock);
                    }
                    break;
                // Repeated taps alternate the direction. From "7" the first tap gives "0", the
                // next gives "1", and the one after that gives "0" again. Any sort other than "0"
                // becomes "0".
                case 1:
                    if (sortPriceUp.equals(currentSort)) {
                        currentSort = sortPriceDown;
                    } else {
                        currentSort = sortPriceUp;
                    }
                    loadGoodsList(currentSort, "" + pageNum, "10", false,
                            showStock);
                    break;
                // Works the same way with "8" and "9". Starting from a price sort, the first tap
                // gives "8".
                case 2:
                    if (sortDiscountUp.equals(currentSort)) {
                        currentSort = sortDiscountDown;
                    } else {
                        currentSort = sortDiscountUp;
                    }
                    loadGoodsList(currentSort, "" + pageNum, "10", false,
                            showStock);
                    break;
                // Toggles the in-stock filter and swaps the radio icon on the tab's left side,
                // then reloads with the sort unchanged. currentSort stays the same, so the price
                // or discount arrows are kept.
                case 3:
                    selectedTabView = haveGoodsRankView;
                    if ("0".equals(showStock)) {
                        showStock = "1";
                        selectedTabView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        getResources().getDrawable(R.mipmap.press_rdbtn),
                                        null, null, null);
                    } else {
                        showStock = "0";
                        selectedTabView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        getResources().getDrawable(R.mipmap.unpress_rdbtn),
                                        null, null, null);
                    }

                    loadGoodsList(currentSort, "" + pageNum, "10", false,
                            showStock);

                    selectedTabView
                            .setTextColor(getResources().getColor(R.color.home_tab_text_color_pressed));
                    priceRankView.setTextColor(getResources().getColor(
                            R.color.home_tab_text_color_normal));
                    discountRankView.setTextColor(getResources().getColor(
                            R.color.home_tab_text_color_normal));
                    defaultRankView.setTextColor(getResources().getColor(
                            R.color.home_tab_text_color_normal));
                    break;
            }

            updateSortTabs();
        }
    }

    /**
     * 商品列表
     *
     * @param json
     */
    public ArrayList<HashMap<String, String>> parseGoodsList(JSONObject json) {
        // Returns an empty list when ItemArray is missing or empty, and skips array entries that
        // are not objects.
        ArrayList<HashMap<String, String>> dataArray = new ArrayList<HashMap<String, String>>();

        JSONArray itemArr = json.optJSONArray("ItemArray");

        // Besides building rows, this writes the header fields that refreshHeader reads.
        // refreshHeader shows old values unless it is called after this method.
        activityCollected = json.optInt("IsActivityCollected");
        // optInt gives 0 for a missing key, and refreshHeader then shows the activity as over.
        overTimeSeconds = json.optInt("ActivityOverTime");
        durationSeconds = json.optInt("ActivityDuration");
        activityTitle = json.optString("ActivityName");

        /** 最低折扣 */
        lowestDiscount = json.optString("LowestDiscount", "");
        shareImage = json.optString("ShareImage", "");
        shareUrl = json.optString("Shareactivegoodsurl", "");

        if (itemArr != null && itemArr.length() > 0) {
            for (int i = 0; i < itemArr.length(); i++) {
                JSONObject obj = itemArr.optJSONObject(i);
                if (obj == null) {
                    continue;
                }

                HashMap<String, String> map = new HashMap<String, String>();

                // optString returns "" for missing keys, so every row map holds non-null strings
                // for these keys.
                map.put("GoodsId", obj.optString("GoodsId"));
                map.put("GoodsName", obj.optString("GoodsName"));
                map.put("Price", obj.optString("Price"));
                map.put("MarketPrice", obj.optString("MarketPrice"));
                map.put("OnSalePrice", obj.optString("OnSalePrice"));
                map.put("Discount", obj.optString("Discount"));
                map.put("IsSellOut", obj.optString("IsSellOut"));
                map.put("ImageUrl", obj.optString("ImageUrl"));
                // Always "false" here, so getView hides the recommendation icon for every row
                // built by this method.
                map.put("isMainPageRecomm", "false");
                dataArray.add(map);
            }
        }
        return dataArray;
    }

    class GoodsAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public GoodsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * The row count comes straight from goodsData. Rows are read by position, and getItem and
         * getItemId carry no data.
         */
        @Override
        public int getCount() {
            return goodsData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard view-holder reuse: inflate and look up the children once per recycled view,
            // then read them back from the tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater
                        .inflate(R.layout.lay_goods_list_item, null);

                viewHolder.goodsPic = (ImageView) convertView
                        .findViewById(R.id.goods_pic);
                viewHolder.sellOutIcon = (ImageView) convertView
                        .findViewById(R.id.sell_out);
                viewHolder.mainRecommIcon = (ImageView) convertView
                        .findViewById(R.id.main_page_recomm);
                viewHolder.goodsInfo = (TextView) convertView
                        .findViewById(R.id.goods_info);
                viewHolder.onSalePrice = (TextView) convertView
                        .findViewById(R.id.onsale_price);
                viewHolder.marketPrice = (TextView) convertView
                        .findViewById(R.id.market_price);

                viewHolder.discountText = (TextView) convertView
                        .findViewById(R.id.discount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Image size comes from the visible window width minus 20dp, halved for two columns,
            // minus 20dp again. For example, if the frame is 1080px wide and dipToPx(20) gives 60,
            // then width is 1020, the picture is 450x450, the sold-out icon is 315px (0.7 of 450),
            // and the recommendation icon is 67px tall (0.15 of 450, truncated).
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int width = rect.width() - screenUtil.dipToPx(20);//图片宽高
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    width / 2 - screenUtil.dipToPx(20), width / 2 - screenUtil.dipToPx(20));
            viewHolder.goodsPic.setLayoutParams(params);

            String goodsPicUrl = goodsData.get(position).get("ImageUrl");

            int sellOutIconWidth = (int) ((width / 2 - screenUtil
                    .dipToPx(20)) * 0.7f);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    sellOutIconWidth, sellOutIconWidth);
            // The sold-out icon is centered over the picture.
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            viewHolder.sellOutIcon.setLayoutParams(imageParams);

            imageLoader.displayImageWithPlaceholder(goodsPicUrl,
                    viewHolder.goodsPic, R.mipmap.image_default);

            int mainPageIconWidth = (int) ((width / 2 - screenUtil
                    .dipToPx(20)) * 0.15f);
            RelativeLayout.LayoutParams mainPageImageParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, mainPageIconWidth);
            mainPageImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mainPageImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            viewHolder.mainRecommIcon.setScaleType(ImageView.ScaleType.CENTER);

            viewHolder.mainRecommIcon.setLayoutParams(mainPageImageParams);

            viewHolder.goodsInfo.setText(goodsData.get(position).get(
                    "GoodsName"));

            viewHolder.onSalePrice.setText(goodsData.get(position).get(
                    "OnSalePrice"));

            // Market price is drawn with strikethrough.
            viewHolder.marketPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.marketPrice.getPaint().setAntiAlias(true);

            if ("true"
                    .equalsIgnoreCase(goodsData.get(position).get(
                            "isMainPageRecomm"))) {
                viewHolder.mainRecommIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mainRecommIcon.setVisibility(View.GONE);
            }

            // The sold-out icon is shown only when IsSellOut is exactly "1"; an empty value hides
            // it.
            if ("1".equalsIgnoreCase(goodsData.get(position).get("IsSellOut"))) {
                viewHolder.sellOutIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sellOutIcon.setVisibility(View.GONE);
            }

            // At most one decimal digit is kept, and it is dropped when it is 0. "128.00" becomes
            // "128", "99.50" becomes "99.5", "99.05" becomes "99", "128." becomes "128" and "128"
            // stays "128". An empty value leaves the text empty.
            String marketPrice = goodsData.get(position).get("MarketPrice");
            StringBuffer marketPriceBuf = new StringBuffer();
            if (!TextUtils.isEmpty(marketPrice)) {
                int dotIndex = marketPrice.indexOf(".");
                if (dotIndex != -1) {
                    marketPriceBuf.append(marketPrice.substring(0, dotIndex));
                    if (marketPrice.length() > dotIndex + 1) {
                        char ch = marketPrice.charAt(dotIndex + 1);
                        if(ch != '0'){
                            marketPriceBuf.append('.');
                            marketPriceBuf.append(ch);
                        }
                    }
                } else {
                    marketPriceBuf.append(marketPrice);
                }
            }

            viewHolder.marketPrice.setText(marketPriceBuf.toString());
            String discount = goodsData.get(position).get("Discount");
            // A discount of "10" or an empty discount hides the discount label and also blanks the
            // struck-through market price set just above.
            if (TextUtils.isEmpty(discount) || "10".equalsIgnoreCase(discount)) {
                viewHolder.discountText.setVisibility(View.GONE);
                viewHolder.marketPrice.setText("");
            } else {
                viewHolder.discountText.setVisibility(View.VISIBLE);
                viewHolder.discountText.setText(discount + getString(R.string.discount));
            }
            return convertView;
        }

    }

    class ViewHolder {

        public ImageView goodsPic = null;
        public ImageView sellOutIcon = null;
        public ImageView mainRecommIcon = null;

        // 商品信息
        public TextView goodsInfo = null;
        public TextView onSalePrice = null;
        public TextView marketPrice = null;

        public TextView discountText = null;
    }

    /**
     * Splits the seconds into days, hours, minutes and seconds, pads the last three to two digits
     * and prefixes the overplus string. All of it is colored #666666. For example, 90061 gives day
     * 1, hour 1, minute 1, second 1, which becomes "1" + day string + " 01:01:01". 65 gives
     * "00:01:05", and 0 gives just "00".
     */
    public SpannableString formatCountdown(long totalSeconds) {// 格式化时间
        long day = totalSeconds / (24 * 60 * 60), hour = (totalSeconds % (24 * 60 * 60)) / (60 * 60), minute = (totalSeconds
                % (24 * 60 * 60) % (60 * 60)) / 60, second = (totalSeconds % (24 * 60 * 60) % (60 * 60)) % 60;
        String strDay = String.valueOf(day),
                strHour = padTwoDigits(String.valueOf(hour)), strMinute = padTwoDigits(String
                .valueOf(minute)), strSecond = padTwoDigits(String.valueOf(second));
        String countdown = "";

        if (day > 0) {
            countdown += strDay + getString(R.string.day) + " ";
        }

        // When there are no whole hours, "00:" is added only if some minutes or seconds remain.
        // The minutes slot below follows the same rule based on the seconds.
        if (hour > 0) {
            countdown += strHour + ":";
        } else if (minute > 0 || second > 0) {
            countdown += "00:";
        }

        if (minute > 0) {
            countdown += strMinute + ":";
        } else if (second > 0) {
            countdown += "00:";
        }

        countdown += strSecond;

        String head = getString(R.string.overplus);
        countdown = head + " " + countdown;
        SpannableString countdownSpan = new SpannableString(countdown);
        countdownSpan.setSpan(new ForegroundColorSpan(Color.rgb(0x66, 0x66,
                0x66)), 0, countdown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return countdownSpan;
    }


    /**
     * Adds a leading zero only to one-character values: "5" becomes "05", while "12" and "" are
     * returned unchanged.
     */
    private String padTwoDigits(String val) {
        switch (val.length()) {
            case 1:
                val = "0" + val;
                break;
        }
        return val;
    }


    /**
     * 刷新标题、收藏状态及活动倒计时
     */
    final void refreshHeader() {
        // Reads the fields filled by parseGoodsList, so it belongs after a response has been
        // parsed.
        titleText.setText(activityTitle);

        defaultRankView.setPressed(false);
        discountRankView.setPressed(false);
        priceRankView.setPressed(false);
        haveGoodsRankView.setPressed(true);

        // A collected flag of 0 means collected. Any other value, including a missing key read as
        // 0, is checked here, and both branches keep isCollected in line with the icon.
        if (activityCollected == 0) {
            isCollected = true;
            rightThreeIcon.setImageResource(R.mipmap.collection_pressed);
        } else {
            rightThreeIcon.setImageResource(R.mipmap.collection_normal);
            isCollected = false;
        }

        // More remaining seconds than the total duration means not started. For example, 7200
        // remaining of 3600 total shows the not-started text. 1800 remaining of 3600 starts a
        // 1,800,000 ms timer that ticks every 1000 ms. Zero or less shows the over text.
        if (overTimeSeconds > 0) {
            if (overTimeSeconds > durationSeconds) {
                countDownTextView.setText(getString(R.string.one_category_activity_not_start));
                activityOngoing = false;
            } else {
                activityOngoing = true;
                // The timer gets this activity and the remaining time in milliseconds. This branch
                // assigns countDownTimer without cancelling a timer that may already be there.
                countDownTimer = new SaleCountDownTimer2(this, overTimeSeconds * 1000, 1000);
                countDownTimer.start();
            }
        } else {
            countDownTextView.setText(getString(R.string.one_category_activity_is_over));
        }
    }

    @Override
    public void showEmptyView() {
        // The three error views share one inflated layout, created lazily and reconfigured on each
        // call.
        if (loadFailView == null) {
            loadFailView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        loadFailView.findViewById(R.id.error_des).setVisibility(View.GONE);
        ((ImageView) loadFailView.findViewById(R.id.image)).setImageResource(R.mipmap.no_result);
        ((TextView) loadFailView.findViewById(R.id.error_text)).setText(getString(R.string.no_result_goods));
        // The empty-result state turns the button into a link to the home page.
        Button toRefresh = (Button) loadFailView.findViewById(R.id.to_refresh);
        toRefresh.setText("去首页");
        toRefresh.setOnClickListener(new HomeButtonClickListener(this));

        // Hides whatever empty view was set before. When none has been set, getEmptyView returns
        // null and the exception is caught and printed.
        try {
            goodsListView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        goodsListView.setEmptyView(loadFailView);
    }

    @Override
    public void showNetworkError() {
        if (loadFailView == null) {
            loadFailView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        // A network failure hides the button and shows a description asking the user to check the
        // network and pull to retry.
        loadFailView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        ((ImageView) loadFailView.findViewById(R.id.image)).setImageResource(R.mipmap.wlan_error);
        ((TextView) loadFailView.findViewById(R.id.error_text)).setText(getString(R.string.net_error));
        ((TextView) loadFailView.findViewById(R.id.error_des)).setText(getString(R.string.please_check_net_pull));
        loadFailView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);

        try {
            goodsListView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        goodsListView.setEmptyView(loadFailView);
    }

    @Override
    public void showDataError() {
        if (loadFailView == null) {
            loadFailView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        // A data failure hides both the button and the description line.
        loadFailView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        ((ImageView) loadFailView.findViewById(R.id.image)).setImageResource(R.mipmap.data_error);
        ((TextView) loadFailView.findViewById(R.id.error_text)).setText(getString(R.string.net_error_again));
        loadFailView.findViewById(R.id.error_des).setVisibility(View.GONE);

        try {
            goodsListView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        goodsListView.setEmptyView(loadFailView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes results on to the share helper, when one has been created, so it can finish its
        // share flow.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
