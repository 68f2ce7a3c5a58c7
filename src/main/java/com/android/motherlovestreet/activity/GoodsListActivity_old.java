/*
 * Shows a pull-to-refresh grid of goods fetched from the server, either as a category or brand
 * listing or as a keyword search, depending on the intent extras. onCreate reads those extras into
 * the filter fields, then initViews finds the views and bindListeners wires them up, picks the
 * starting sort and fires the first load. Sort-tab clicks, results from the filter screen and the
 * refresh listeners all feed the shared filter fields (sortOrder, brandId, classId, priceId,
 * showStock, pageNum) into loadGoods or loadSearchGoods, chosen by searchIn. Both loaders clear
 * goodsItems for a fresh load and hand the response to a callback object. goodsItems is the list
 * GoodsAdapter displays, and loadFailView is one inflated view that the three empty and error
 * methods reconfigure.
 */
package com.android.motherlovestreet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.GoodsAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表页面
 */
public class GoodsListActivity_old extends BaseFragmentActivity  {

	/*页面要传入的参数*/
	String keyWords = "";//搜索关键字，isSearchIn属性为true时有效
	private ImageButton backButton = null;//返回按钮
	/**
	 * Chooses the endpoint for every load: loadSearchGoods when true, loadGoods otherwise.
	 */
	boolean searchIn = false;//是否为搜索标志
	private EditText searchEdit = null;
	private Button actionButton = null;
	private TextView defaultRank = null;//默认排序
	private TextView salesVolumeRank = null;//销量排序
	private TextView priceRank = null;//价格排序
	private TextView haveGoodsRank = null;//有货排序
	PullToRefreshGridView goodsList = null;
	/**
	 * Tab drawn in the pressed colour; updateSortTabs recomputes it from sortOrder after every tab
	 * click.
	 */
	private TextView selectedRank = null;
	private RankTabClickListener rankClickListener = null;
	/**
	 * Page number sent as a string; every fresh load in this class resets it to 1 before sending.
	 */
	int pageNum = 1;
	GoodsAdapter goodsAdapter = null;
	/**
	 * Copied into classId at startup, so the first request is scoped to this category.
	 */
	private String parentClassId = "";//传入的分类Id

	/*筛选条件*/
	String brandId = "";//品牌Id
	String classId = "";//分类Id
	String priceId = "";//价格区间Id

	/**
	 * Codes sent as the "sequencing" parameter; updateSortTabs maps them back to a highlighted
	 * tab.
	 */
	private final String sortPriceUp = "0";//价格升序
	private final String sortPriceDown = "1";//价格降序
	private final String sortSalesVolume = "3";//销量排序
	private final String sortDefault = "7";//默认排序
	/**
	 * Toggled between "0" and "1" by the in-stock tab and sent as ShowStock with every request,
	 * independent of sortOrder.
	 */
	private String showStock = "0";//有货筛选状态
	/**
	 * onActivityResult applies filter extras only when the result comes back with this code.
	 */
	private final int filterRequestCode = 1001;
	/**
	 * Current sort code; set in bindListeners from the SortBy extra or sortDefault, so it is
	 * non-null before updateSortTabs compares it.
	 */
	String sortOrder = "";
	private String sortBy = "";
	/**
	 * Brand from the intent; in non-search mode it overrides any brand picked on the filter
	 * screen.
	 */
	private String initialBrandId = "";
	/**
	 * Inflated lazily on first use and shared by showEmptyView, showNetworkError and
	 * showDataError, each of which rewrites its children.
	 */
	private View loadFailView;

	/**
	 * The same list instance is passed to GoodsAdapter, so loads clear it in place instead of
	 * replacing it; reassigning it would detach the grid from the data.
	 */
	ArrayList<HashMap<String, String>> goodsItems = new ArrayList<HashMap<String, String>>();

	boolean pendingFirstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, or findViewById returns null.
		setContentView(R.layout.lay_goods_lists);

		//获得Intent传入的参数
		parentClassId = getIntent().getStringExtra("parentClassId");
		// getStringExtra returns null for an absent extra, so keyWords, sortBy and initialBrandId
		// can be null; isSearchIn defaults to false.
		keyWords = getIntent().getStringExtra("keyWords");
		searchIn = getIntent().getBooleanExtra("isSearchIn", false);
		sortBy = getIntent().getStringExtra("SortBy");
		initialBrandId = getIntent().getStringExtra("BrandId");

		// Filters start from the intent values; priceId stays empty until the filter screen
		// returns one.
		brandId = initialBrandId;
		classId = parentClassId;

		// initViews must run first because bindListeners dereferences the views it finds.
		initViews();

		bindListeners();

	}

	private void initViews(){

		backButton = (ImageButton)findViewById(R.id.button_return);
		searchEdit = (EditText)findViewById(R.id.search_edit);
		searchEdit.setText(keyWords);
		// setSelection needs a length, so a null keyword skips it; for "milk" the cursor goes to
		// position 4, the end of the text.
		if(keyWords != null){
			searchEdit.setSelection(keyWords.length());
		}
		defaultRank = (TextView)findViewById(R.id.default_rank);
		salesVolumeRank = (TextView)findViewById(R.id.sales_volume_rank);
		priceRank = (TextView)findViewById(R.id.price_rank);
		haveGoodsRank = (TextView)findViewById(R.id.have_goods_rank);
		goodsList = (PullToRefreshGridView)findViewById(R.id.goods_list);
		// Only pull-down refresh is enabled; further pages come from the last-item-visible
		// listener instead.
		goodsList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	
	/**
	 * 为Views绑定监听器
	 */
	private void bindListeners(){
		searchEdit.setFocusable(false);//这里设置focusable为false，则无法输入，只能跳转
		searchEdit.setOnClickListener(new SearchClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		// These tags are the case numbers in RankTabClickListener's switch; changing one redirects
		// that tab to a different sort action.
		defaultRank.setTag(0);
		priceRank.setTag(1);
		salesVolumeRank.setTag(2);
		haveGoodsRank.setTag(3);
		rankClickListener = new RankTabClickListener();
		defaultRank.setOnClickListener(rankClickListener);
		salesVolumeRank.setOnClickListener(rankClickListener);
		priceRank.setOnClickListener(rankClickListener);
		haveGoodsRank.setOnClickListener(rankClickListener);

		// The adapter wraps goodsItems, which the loaders clear and notify through goodsAdapter.
		goodsAdapter = new GoodsAdapter(this, goodsItems);
		goodsList.setAdapter(goodsAdapter);
		goodsList.setOnItemClickListener(new OldGoodsItemClickListener(this));

		// A null or empty SortBy falls back to "7"; for example, SortBy "3" starts on sales order
		// and highlights the sales tab.
		if(TextUtils.isEmpty(sortBy)){
			sortOrder = sortDefault;
		}else{
			sortOrder = sortBy;
		}

		// Must follow the sortOrder assignment, since it derives the highlighted tab from it.
		updateSortTabs();

		goodsList.setOnRefreshListener(new RefreshListener(this));
		goodsList.setOnLastItemVisibleListener(new LastItemVisibleListener(this));

		// The first load is page 1 with 10 items and loadMore false, so the list starts empty.
		if(searchIn){
			loadSearchGoods(keyWords,sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
		}else{
			loadGoods(sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
		}

	}

	/**
	 * Maps sortOrder to the tab display: "0" gives the price tab with an up arrow, "1" the price
	 * tab with a down arrow, "3" the sales tab, and any other value (e.g. "7") the default tab
	 * with the neutral price icon. Each branch resets the non-selected tabs to the normal colour;
	 * the in-stock tab is never selected here, so its on/off state shows only through its left
	 * drawable.
	 */
	private void updateSortTabs(){
		if(sortOrder.equalsIgnoreCase(sortPriceUp)){//上升
			selectedRank = priceRank;
			// The theme-aware getDrawable overload exists only from API 21; older devices use the
			// single-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				priceRank.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.price_up, this.getTheme()), null);
			} else {
				priceRank.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.price_up), null);
			}

			defaultRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
			salesVolumeRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
			haveGoodsRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
		}else if(sortOrder.equalsIgnoreCase(sortPriceDown)){//下降
			selectedRank = priceRank;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				priceRank.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.price_down, this.getTheme()), null);
			} else {
				priceRank.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.price_down), null);
			}

			defaultRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
			salesVolumeRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
			haveGoodsRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
		}else if(sortOrder.equalsIgnoreCase(sortSalesVolume)){//销量
			selectedRank = salesVolumeRank;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				priceRank.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.default_price, this.getTheme()), null);
			} else {
				priceRank.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.default_price), null);
			}

			priceRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
			defaultRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
			haveGoodsRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
		}else {//默认
			selectedRank = defaultRank;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				priceRank.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.default_price, this.getTheme()), null);
			} else {
				priceRank.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.default_price), null);
			}

			priceRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
			haveGoodsRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
			salesVolumeRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_normal));
		}

		// Applied last so the pressed colour wins over the normal colours set above.
		selectedRank.setTextColor(this.getResources().getColor(R.color.home_tab_text_color_pressed));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores cancelled results and other request codes; brandId, classId and priceId are all
		// taken from the returned extras.
		if(resultCode == Activity.RESULT_OK && filterRequestCode == requestCode){//设置完筛选条件，返回数据
			brandId = data.getStringExtra("brandId");
			classId = data.getStringExtra("classId");
			priceId = data.getStringExtra("priceId");

			// New filters restart from the first page.
			pageNum = 1;

			if(searchIn){
				loadSearchGoods(keyWords,sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
			}else{
				//传入了品牌Id时，以传入的品牌为准
				if(!TextUtils.isEmpty(initialBrandId)){
					brandId = initialBrandId;
				}
				loadGoods(sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
			}
		}
		// Passed to the superclass whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * One instance serves all four tabs; the view's tag selects the action.
	 */
	private class RankTabClickListener implements View.OnClickListener{

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public void onClick(View v) {
			// The clicked tab is coloured at once, but updateSortTabs at the end recomputes
			// selectedRank from sortOrder, so after an in-stock click the pressed colour moves
			// back to the sort tab.
			selectedRank = (TextView)v;
			int position = (Integer)selectedRank.getTag();
			selectedRank.setTextColor(getResources().getColor(R.color.home_tab_text_color_pressed));
			pageNum = 1;
			switch (position) {
			case 0:
				// Clicking the already-active default tab does nothing, so there is no reload.
				if(!sortDefault.equals(sortOrder)){//排序方式有变化
					sortOrder = sortDefault;
					if(searchIn){
						loadSearchGoods(keyWords,sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
					}else{
						loadGoods(sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
					}
					priceRank.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.default_price), null);
				}
				break;
			case 1:
				// The price tab flips: only ascending "0" becomes "1"; any other code becomes "0".
				// From default "7", clicks give ascending, then descending, then ascending.
				if(sortPriceUp.equals(sortOrder)){//降序
					sortOrder = sortPriceDown;
					if(searchIn){
						loadSearchGoods(keyWords,sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
					}else{
						loadGoods(sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
					}
				}else{//升序
					sortOrder = sortPriceUp;
					if(searchIn){
						loadSearchGoods(keyWords,sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
					}else{
						loadGoods(sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
					}
				}
				break;
			case 2:
				if(!sortSalesVolume.equals(sortOrder)){//排序方式有变化
					sortOrder = sortSalesVolume;
					if(searchIn){
						loadSearchGoods(keyWords,sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
					}else{
						loadGoods(sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
					}
					priceRank.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.default_price), null);
				}
				break;
			case 3://有货
				// Always reloads page 1 with the current sortOrder, since only the stock filter
				// changed.
				if("0".equals(showStock)){
					showStock = "1";//是
					selectedRank.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.press_rdbtn), null, null, null);
				}else{
					showStock = "0";//否
					selectedRank.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.unpress_rdbtn), null, null, null);
				}
				if(searchIn){
					loadSearchGoods(keyWords,sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
				}else{
					loadGoods(sortOrder, brandId, classId, priceId, ""+pageNum, "10", false);
				}
				break;
			}

			// Re-syncs tab colours and the price arrow with the new sortOrder.
			updateSortTabs();
		}
		
	}
	
	/**
	 * 进行一次数据加载
	 * @param sortBy - 排序规则
	 * @param brandId - 品牌Id
	 * @param classId - 分类Id
	 * @param priceId - 价格区间Id
	 * @param pageNum - 页号，从1开始
	 * @param pageCount - 每页条数
	 * @param loadMore - 是否是继续加载更多
	 */
	final void loadGoods(String sortBy, String brandId, String classId, String priceId, String pageNum, String pageCount, final boolean loadMore){
		// Offline: shows the network error and stops any refresh spinner, but leaves the current
		// items in place.
		if(!isNetworkConnected(this)){
			showNetworkError();
			goodsList.onRefreshComplete();
			return;
		}
		// A fresh load empties the grid at once; loadMore keeps the items so the next page can be
		// appended.
		if(!loadMore){
			goodsItems.clear();
			goodsAdapter.notifyDataSetChanged();
		}

		// During pull-to-refresh the header spinner already shows progress, so the loading dialog
		// is skipped.
		if(!goodsList.isRefreshing()){//非下拉刷新，显示加载窗等待
			showLoading(true);
		}

		// Every value goes as a string; ShowStock comes from the field, not a parameter. The
		// response goes to GoodsLoadCallback.
		HttpClient.request(ApiUrls.GOODS_LIST_URL, this, new RequestParams().put("sequencing", sortBy)
				.put("BrandId", brandId)
				.put("ClassId", classId)
				.put("PriceId", priceId)
				.put("pageNum", pageNum)
				.put("pageCount", pageCount)
				.put("ShowStock", showStock), new GoodsLoadCallback(GoodsListActivity_old.this));
	}

	/**
	 * 进行一次搜索数据加载
	 * @param keyWords - 搜索关键字
	 * @param sortBy - 排序规则
	 * @param brandId - 品牌Id
	 * @param classId - 分类Id
	 * @param priceId - 价格区间Id
	 * @param pageNum - 页号，从1开始
	 * @param pageCount - 每页条数
	 * @param loadMore - 是否是继续加载更多
	 */
	final void loadSearchGoods(String keyWords, String sortBy, String brandId, String classId, String priceId, String pageNum, String pageCount, final boolean loadMore){
		// Same offline handling as loadGoods.
		if(!isNetworkConnected(this)){
			showNetworkError();
			goodsList.onRefreshComplete();
			return;
		}

		if(!loadMore){
			goodsItems.clear();
			goodsAdapter.notifyDataSetChanged();
		}

		if(!goodsList.isRefreshing()){//非下拉刷新，显示加载窗等待
			showLoading(true);
		}

		// Same parameters as loadGoods plus KeyWords, sent to the search endpoint.
		RequestParams params = new RequestParams().put("KeyWords", keyWords).put("sequencing", sortBy)
				.put("BrandId", brandId)
				.put("ClassId", classId)
				.put("PriceId", priceId)
				.put("pageNum", pageNum)
				.put("pageCount", pageCount)
				.put("ShowStock", showStock);
		// The session key is added only for a logged-in user, so anonymous searches send no Key.
		UserSession userPreferences = new UserSession(this);
		if(userPreferences.isLoggedIn()){
			params.put("Key", userPreferences.getKey());
		}
		// The response goes to GoodsSearchCallback rather than GoodsLoadCallback.
		HttpClient.request(ApiUrls.SEARCH_GOODS_URL, this, params, new GoodsSearchCallback(GoodsListActivity_old.this));
	}


	/**
	 * Converts the response's ItemArray into adapter rows with eight string fields. A missing or
	 * empty array yields an empty list, and non-object entries are skipped: an array of three with
	 * one plain number gives two rows.
	 */
	ArrayList<HashMap<String, String>> parseItems(JSONObject jsonObject) {
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		JSONArray itemArray = jsonObject.optJSONArray("ItemArray");
		if (null != itemArray && itemArray.length() > 0) {
			JSONObject itemObject = null;
			for (int i = 0; i < itemArray.length(); i++) {
				itemObject = itemArray.optJSONObject(i);
				if (null != itemObject) {
					HashMap<String, String> item = new HashMap<String, String>();
					// optString returns an empty string for an absent key, so every row has all
					// eight keys.
					item.put("GoodsId", itemObject.optString("GoodsId"));
					item.put("GoodsName", itemObject.optString("GoodsName"));
					item.put("Price", itemObject.optString("Price"));
					item.put("MarketPrice", itemObject.optString("MarketPrice"));
					item.put("OnSalePrice", itemObject.optString("OnSalePrice"));
					item.put("Discount", itemObject.optString("Discount"));
					item.put("IsSellOut", itemObject.optString("IsSellOut"));
					item.put("ImageUrl", itemObject.optString("ImageUrl"));
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * No-results state: hides the description line, shows the no-result image and text, and turns
	 * the button into a link to the home screen.
	 */
	@Override
	public void showEmptyView() {
		if(loadFailView == null){
			loadFailView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
		}
		loadFailView.findViewById(R.id.error_des).setVisibility(View.GONE);
		((ImageView)loadFailView.findViewById(R.id.image)).setImageResource(R.mipmap.no_result);
		((TextView)loadFailView.findViewById(R.id.error_text)).setText(getString(R.string.no_result_goods));
		Button reloadButton = (Button)loadFailView.findViewById(R.id.to_refresh);
		reloadButton.setText("去首页");
		reloadButton.setOnClickListener(new GoToHomeClickListener(this));
		try {
			// getEmptyView returns null before any empty view is set, so the resulting exception
			// is caught and printed.
			goodsList.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		goodsList.setEmptyView(loadFailView);
	}

	@Override
	public void showNetworkError() {
		if(loadFailView == null){
			loadFailView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
		}
		loadFailView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
		((ImageView)loadFailView.findViewById(R.id.image)).setImageResource(R.mipmap.wlan_error);
		((TextView)loadFailView.findViewById(R.id.error_text)).setText(getString(R.string.net_error));
		((TextView)loadFailView.findViewById(R.id.error_des)).setText(getString(R.string.please_check_net_pull));
		loadFailView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
		try {
			goodsList.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		goodsList.setEmptyView(loadFailView);
	}

	@Override
	public void showDataError() {
		if(loadFailView == null){
			loadFailView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
		}
		loadFailView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
		((ImageView)loadFailView.findViewById(R.id.image)).setImageResource(R.mipmap.data_error);
		((TextView)loadFailView.findViewById(R.id.error_text)).setText(getString(R.string.net_error_again));
		loadFailView.findViewById(R.id.error_des).setVisibility(View.GONE);
		try {
			goodsList.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		goodsList.setEmptyView(loadFailView);
	}
}
