/*
 * Shows a paged two-column grid of goods fetched from the server, either by category and brand or
 * by search keyword, with tabs for default, price (toggling ascending and descending), sales and
 * an in-stock-only switch. onCreate reads the launch intent, then initViews binds the views and
 * initListeners wires them and starts the first page load. The tabs, the filter result and the
 * loaders share currentSort, showStockOnly, the brand, class and price ids, pageNum and goodsData,
 * which GoodsAdapter reads by position. A load that is not a load-more clears goodsData before
 * requesting. The three error methods reuse one lazily inflated failView as the grid's empty view.
 */
package com.android.motherlovestreet.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.ImageHelper;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表页面
 */
public class GoodsListActivity extends BaseFragmentActivity {
	/**
	 * Replaced in onCreate by the "keyWords" extra, which is null when the intent lacks it;
	 * initViews checks for null before moving the cursor.
	 */
	String keyWords = ""; //商品搜索关键字
	private ImageButton returnButton = null;
	boolean searchIn = false; //是否是搜索页面进入
	private EditText searchEdit = null; //搜索框
	private Button filterButton = null; //筛选按钮
	private TextView defaultRankView = null; //默认排序
	private TextView priceRankView = null;   //价格排序
	private TextView salesRankView = null;   //销量排序
	private TextView haveGoodsRankView = null; //仅显示有货控件
	
	PullToRefreshGridView goodsList = null;     //商品列表
	private View failView =null;
	
	
	private TextView selectedRankView = null; //所选中的排序
	private RankClickListener rankListener = null; //排序监听
	
	/**
	 * Sent to the server as a string; every sort change and every filter result resets it to 1.
	 */
	int pageNum = 1; //页码从1开始
	GoodsAdapter goodsAdapter = null; 
	private ImageHelper imageLoader = null; 
	private CommonUtils screenHelper = null;
	
	/**
	 * Filter ids sent with every request: classId starts as parentClassId, brandId as the BrandId
	 * extra, and priceId stays empty until the filter screen returns one.
	 */
	String parentClassId = "";
	String brandId = "";
	String classId = "";
	String priceId = "";
	
	/**
	 * 排序: 价格升序
	 */
	private final String priceUpSort = "0";
	/**
	 * 排序： 价格降序
	 */
	private final String priceDownSort = "1";
	/**
	 * 排序：销量
	 */
	private final String salesSort = "3";
	/**
	 * 排序：默认排序
	 */
	private final String defaultSort = "7";
	
	
	/**
	 * Read from this field, not from a parameter, by both loaders and sent as ShowStock; only the
	 * tab tagged 3 flips it.
	 */
	private String showStockOnly = "0"; //是否仅显示有货 ：0为显示所有商品 ，1为只显示有货商品
	
	private final int REQUEST_FILTER = 1001; //请求筛选页面
	
	/**
	 * Holds one of the four sort codes or whatever the SortBy extra carried; updateRankStyle
	 * styles any unrecognised value as the default tab.
	 */
	String currentSort = ""; //当前排序
	
	private String sortByExtra = "";
	
	/**
	 * Kept apart from brandId so that a brand given at launch can override the filter screen's
	 * brand in onActivityResult.
	 */
	private String brandIdExtra = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_goods_lists);
		parentClassId = this.getIntent().getStringExtra("parentClassId");
		keyWords = this.getIntent().getStringExtra("keyWords");
		searchIn = this.getIntent().getBooleanExtra("isSearchIn", false);
		sortByExtra = this.getIntent().getStringExtra("SortBy");	
		brandIdExtra = this.getIntent().getStringExtra("BrandId");
		// Filters start from the launch extras, so a caller can open the list already narrowed to
		// one brand or class.
		brandId = brandIdExtra;
		classId = parentClassId;
		// initViews must run first, because initListeners dereferences every view field it
		// assigns.
		initViews();
		initListeners();
	}

	private void initViews() {
		returnButton = (ImageButton) findViewById(R.id.button_return);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		filterButton = (Button) findViewById(R.id.filter_action);
		searchEdit.setText(keyWords);
		if(keyWords != null) {
			searchEdit.setSelection(keyWords.length()); //光标改为关键词结尾;
		}
		defaultRankView = (TextView) findViewById(R.id.default_rank);
		salesRankView = (TextView) findViewById(R.id.sales_volume_rank);
		priceRankView = (TextView) findViewById(R.id.price_rank);
		haveGoodsRankView = (TextView) findViewById(R.id.have_goods_rank);

		goodsList = (PullToRefreshGridView) findViewById(R.id.goods_list);
	}

	private void initListeners() {
		screenHelper  = new CommonUtils(this);
		// Not focusable, so tapping the box does not start typing here; the tap goes only to
		// SearchNavigateListener.
		searchEdit.setFocusable(false);
		searchEdit.setOnClickListener(new SearchNavigateListener(this));
		returnButton.setOnClickListener(new FinishClickListener(this));
		filterButton.setOnClickListener(new FilterClickListener(this));
		// These tags are the switch cases in RankClickListener.onClick: 0 default, 1 price, 2
		// sales, 3 in stock.
		defaultRankView.setTag(0);
		priceRankView.setTag(1);
		salesRankView.setTag(2);
		haveGoodsRankView.setTag(3);
		rankListener = new RankClickListener();
		defaultRankView.setOnClickListener(rankListener);
		salesRankView.setOnClickListener(rankListener);
		priceRankView.setOnClickListener(rankListener);
		haveGoodsRankView.setOnClickListener(rankListener);
		imageLoader  = new ImageHelper(this);
		goodsAdapter = new GoodsAdapter(this);
		goodsList.setAdapter(goodsAdapter);
		goodsList.setOnItemClickListener(new GoodsItemClickListener(this));
		
		// A missing or empty SortBy extra falls back to defaultSort ("7").
		if(TextUtils.isEmpty(sortByExtra)) {
			currentSort = defaultSort;
		}else {
			currentSort = sortByExtra;
		}
		
		// Must come after currentSort is chosen, because it picks the highlighted tab from that
		// value.
		updateRankStyle();
		goodsList.setOnRefreshListener(new GoodsListRefreshListener(this));
		// searchIn picks the search endpoint with the keyword; both paths ask for page 1 with 10
		// items and clear the grid first.
		if(searchIn) {
			loadGoodsByKeyword(keyWords,currentSort,brandId,classId,priceId,""+pageNum,"10",false);
		}
		else {
			loadGoodsBySort(currentSort,brandId,classId,priceId,""+pageNum,"10",false);
		}
	}
	
	/**
	 * Maps currentSort to one tab and repaints: price codes "0" and "1" show an up or down arrow
	 * on the price tab, any other code resets that icon. The other tabs, the stock tab included,
	 * get the normal colour, and selectedRankView gets the pressed colour at the end. Example:
	 * currentSort "1" selects the price tab with the price_down icon. The SDK check uses the
	 * theme-aware getDrawable, available from Lollipop.
	 */
	private void updateRankStyle() {
		if(currentSort.equalsIgnoreCase(priceUpSort)) { //价格升序
			selectedRankView = priceRankView;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				priceRankView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.price_up,getTheme()),null);
			}else {
				priceRankView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.price_up),null);
			}
			defaultRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
			salesRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
			haveGoodsRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
		}
		else {
			if(currentSort.equalsIgnoreCase(priceDownSort)) { //价格降序
				selectedRankView = priceRankView;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					priceRankView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.price_down,getTheme()),null);
				}else {
					priceRankView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.price_down),null);
				}
				defaultRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
				salesRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
				haveGoodsRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
			}
			else {
				if(currentSort.equalsIgnoreCase(salesSort)) { //销量排序
					selectedRankView = salesRankView;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						priceRankView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.default_price,getTheme()),null);
					}else {
						priceRankView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.default_price),null);
					}
					priceRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
					defaultRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
					haveGoodsRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
				}else {
					selectedRankView = defaultRankView;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						priceRankView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.default_price,getTheme()),null);
					}else {
						priceRankView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.default_price),null);
					}
					priceRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
					haveGoodsRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
					salesRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_normal));
				}
			}
		}
		selectedRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_pressed));
	}
	
	/**
	 * Only a RESULT_OK reply to REQUEST_FILTER is handled, so data is read only in that case. The
	 * new filter ids replace the old ones and page 1 is reloaded with the current sort and stock
	 * flag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK&&REQUEST_FILTER==requestCode){
			brandId = data.getStringExtra("brandId");
			classId = data.getStringExtra("classId");
			priceId = data.getStringExtra("priceId");
			pageNum = 1;
			if(searchIn) {
				loadGoodsByKeyword(keyWords, currentSort,brandId, classId, priceId , ""+pageNum, "10", false);
			}
			else {
				// Outside search mode a non-empty launch BrandId always wins over the brand picked
				// on the filter screen.
				if(!TextUtils.isEmpty(brandIdExtra)) {
					brandId = brandIdExtra;
				}//end if
				loadGoodsBySort(currentSort, brandId, classId, priceId, ""+pageNum, "10", false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Draws goodsData directly: getItem returns null and getItemId returns 0, so anything that
	 * needs an item has to index goodsData by position.
	 */
	class GoodsAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public GoodsAdapter(Context context) {
			// 创建LayoutInflater
			inflater = LayoutInflater.from(context);
		}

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
			GoodsViewHolder holder;
			// Holder pattern: child views are looked up only when a row is inflated, and recycled
			// rows reuse them from the tag.
			if (convertView == null) {
				holder = new GoodsViewHolder();
				convertView = inflater.inflate(R.layout.lay_goods_list_item, null);
				holder.goodsPic = (ImageView) convertView.findViewById(R.id.goods_pic);
				holder.sellOutIcon = (ImageView) convertView.findViewById(R.id.sell_out);
				holder.goodsInfo = (TextView) convertView.findViewById(R.id.goods_info);
				holder.onSalePriceView = (TextView) convertView.findViewById(R.id.onsale_price);
				holder.marketPriceView = (TextView) convertView.findViewById(R.id.market_price);
				holder.discountView = (TextView) convertView.findViewById(R.id.discount);
				convertView.setTag(holder);
			} 
			else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			// Cell size comes from the visible window width, not the grid. Example: a 1080px frame
			// where dipToPx(20) gives 60 yields width 1020, an image side of 510 - 60 = 450px and
			// a sold-out badge of 0.7 × 450 = 315px.
			Rect frame = new Rect();
			GoodsListActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int width = frame.width()-screenHelper.dipToPx(20);
			RelativeLayout.LayoutParams picLp = new RelativeLayout.LayoutParams(
					width/2-screenHelper.dipToPx(20),width/2-screenHelper.dipToPx(20));
			holder.goodsPic.setLayoutParams(picLp);
			
			String url = goodsData.get(position).get("ImageUrl");
			int sellOutLength = (int) ((width/2-screenHelper.dipToPx(20))*0.7f);
			RelativeLayout.LayoutParams sellOutLp = new RelativeLayout.LayoutParams(sellOutLength,sellOutLength);
			sellOutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.sellOutIcon.setLayoutParams(sellOutLp);
			// Only the string "1" shows the sold-out badge; a missing value (empty after parsing)
			// hides it.
			if("1".equalsIgnoreCase(goodsData.get(position).get("IsSellOut"))) {
				holder.sellOutIcon.setVisibility(View.VISIBLE);
			}else{
				holder.sellOutIcon.setVisibility(View.GONE);
			}
			
			
			imageLoader.displayImageWithPlaceholder(url,holder.goodsPic,R.mipmap.image_default); 
			
			holder.goodsInfo.setText(goodsData.get(position).get("GoodsName"));
			holder.onSalePriceView.setText(goodsData.get(position).get("OnSalePrice")); 
			// Strike-through on the paint marks the market price as the crossed-out original.
			holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			holder.marketPriceView.getPaint().setAntiAlias(true);
			String marketPrice = goodsData.get(position).get("MarketPrice");
			// Keeps the integer part and the first decimal digit only when that digit is non-zero,
			// without rounding: "128.00" gives "128", "99.50" gives "99.5", "99.05" gives "99" and
			// "12." gives "12".
			StringBuffer buffer = new StringBuffer();
			if(!TextUtils.isEmpty(marketPrice)) {
				int pointIndex = marketPrice.indexOf(".");
				if(pointIndex!=-1) { //有点
					buffer.append(marketPrice.substring(0, pointIndex));
					if(marketPrice.length()>pointIndex+1) {
						char lastOne = marketPrice.charAt(pointIndex+1);
						if(lastOne!='0') {
							buffer.append('.');
							buffer.append(lastOne);
						} 
					}//end if
				}else { //没点
					buffer.append(marketPrice);
				}//end if
			}//end if
			holder.marketPriceView.setText(buffer.toString());
			
			String discount = goodsData.get(position).get("Discount");
			// An empty discount or one equal to "10" hides the badge and also blanks the market
			// price, so only the sale price shows.
			if(!TextUtils.isEmpty(discount)&&!"10".equalsIgnoreCase(discount)) {
				holder.discountView.setVisibility(View.VISIBLE);
				holder.discountView.setText(discount+getString(R.string.discount));
			}else {
				holder.discountView.setVisibility(View.GONE);
				holder.marketPriceView.setText("");
			}//end if
			
			return convertView;
		}

	}

	class GoodsViewHolder {
		public ImageView goodsPic = null;
		public ImageView sellOutIcon = null;
		public TextView goodsInfo = null;
		public TextView onSalePriceView = null;
		public TextView marketPriceView = null;
		public TextView discountView = null;
	}
	
	/**
	 * Shared between the loaders, which clear it on fresh loads, and the adapter, which sizes and
	 * fills the grid from it.
	 */
	ArrayList<HashMap<String,String>> goodsData = new ArrayList<HashMap<String,String>>(); 
	
	/**
	 * Parameters shadow the fields of the same name, so the request uses the values passed in,
	 * except ShowStock, which comes from the field. With no network it shows the error view and
	 * ends any pull-refresh without clearing the data already shown.
	 */
	final void loadGoodsBySort(String sort,String brandId,String classId,String priceId,String pageNum,String pageCount,final boolean loadMore) {
		if(!isNetworkConnected(this)) {
			showNetworkError(); //没网显示网络异常
			goodsList.onRefreshComplete(); 
			return;
		}//end if
		
		if(!loadMore) { //不是加载更多的话需要清空数据并重新加载
			goodsData.clear();
			goodsAdapter.notifyDataSetChanged();
		}//end if
		// When the user is pulling to refresh, the list's own indicator is showing, so the
		// full-screen loading state is skipped.
		if(!goodsList.isRefreshing()) { //正在下拉加载的时候不再显示加载等待界面
			showLoading(true);
		}//end if
		HttpClient.request(ApiUrls.GOODS_LIST_URL, this, new RequestParams()
		.add("sequencing", sort).add("BrandId", brandId).add("ClassId", classId).add("PriceId", priceId)
		.add("pageNum", pageNum).add("pageCount", pageCount).add("ShowStock", showStockOnly) , new GoodsListResponseHandler(this));
				
	}	
	
	/**
	 * Same flow as loadGoodsBySort, but it posts KeyWords to the search endpoint and uses
	 * GoodsListLoadMoreHandler for the reply.
	 */
	final void loadGoodsByKeyword(String keyWords,String sort,String brandId,String classId,String priceId,String pageNum,String pageCount,boolean loadMore) {
		if(!isNetworkConnected(this)) {
			showNetworkError(); //没网显示网络异常
			goodsList.onRefreshComplete(); 
			return;
		}//end if
		if(!loadMore) { //不是加载更多的话需要清空数据并重新加载
			goodsData.clear();
			goodsAdapter.notifyDataSetChanged();
		}//end if
		if(!goodsList.isRefreshing()) {  //正在下拉加载的时候不再显示加载等待界面
			showLoading(true);
		}//end if
		HttpClient.request(ApiUrls.SEARCH_GOODS_URL, this, new RequestParams()
		.add("KeyWords", keyWords).add("sequencing", sort).add("BrandId", brandId).add("ClassId", classId).add("PriceId", priceId)
		.add("pageNum", pageNum).add("pageCount", pageCount).add("ShowStock", showStockOnly), new GoodsListLoadMoreHandler(this));
	}

	/**
	 * Returns an empty list when ItemArray is missing or empty, and skips entries that are not
	 * objects. optString puts "" for absent keys, so the adapter never gets null for these eight
	 * fields.
	 */
	ArrayList<HashMap<String,String>> parseGoodsList(JSONObject data) {
		ArrayList<HashMap<String,String>> itemList = new ArrayList<HashMap<String,String>>();
		JSONArray itemArray = data.optJSONArray("ItemArray");
		if(itemArray!=null&&itemArray.length()>0) {
			int length = itemArray.length();
			for(int i=0;i<length;i++) {
				JSONObject item = itemArray.optJSONObject(i);
				if(item == null) {
					continue;
				}
				HashMap<String,String> itemMap = new HashMap<String,String>();
				itemMap.put("GoodsId", item.optString("GoodsId"));
				itemMap.put("GoodsName", item.optString("GoodsName"));
				itemMap.put("Price", item.optString("Price"));
				itemMap.put("MarketPrice", item.optString("MarketPrice"));
				itemMap.put("OnSalePrice", item.optString("OnSalePrice"));
				itemMap.put("Discount", item.optString("Discount"));
				itemMap.put("IsSellOut", item.optString("IsSellOut"));
				itemMap.put("ImageUrl", item.optString("ImageUrl"));
				itemList.add(itemMap);
			}//end for
		}//end if
		return itemList;
	}
	
	
	
	//--------------------------------------------------点击事件-----------------------------------------
		
	private class RankClickListener  implements View.OnClickListener {
		/**
		 * Tapping the tab that is already selected does nothing for the default and sales tabs.
		 * The price tab always reloads, switching ascending to descending and any other state to
		 * ascending, as in default, up, down, up. The stock tab flips the flag and reloads with
		 * the current sort.
		 */
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public void onClick(View v) {
			// The cast relies on the Integer tags set in initListeners; a clickable view without
			// one would throw here.
			selectedRankView= (TextView)v;
			int viewId = (Integer)selectedRankView.getTag();
			// For the stock tab, updateRankStyle afterwards repaints this tab in the normal colour
			// and re-highlights the sort tab, so the switch shows only through its left icon.
			selectedRankView.setTextColor(getResources().getColor(R.color.home_tab_text_color_pressed));
			pageNum = 1; //切换排序方式后重新加载第一页
			switch(viewId) {
			case 0 :
				if(!defaultSort.equals(currentSort)) {
					currentSort = defaultSort;
					if(searchIn) {
						loadGoodsByKeyword(keyWords, currentSort,brandId, classId, priceId , ""+pageNum, "10", false);
					}
					else {
						loadGoodsBySort(currentSort, brandId, classId, priceId, ""+pageNum, "10", false);
					}
					// Resets the arrow to the neutral icon; updateRankStyle sets it again through
					// the SDK-checked path.
					priceRankView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.default_price),null);
				}
				break;
			case 1 :
				
				if(priceUpSort.equals(currentSort)) {
					currentSort = priceDownSort;
					if(searchIn) {
						loadGoodsByKeyword(keyWords, priceDownSort,brandId, classId, priceId , ""+pageNum, "10", false);
					}
					else {
						loadGoodsBySort(priceDownSort, brandId, classId, priceId, ""+pageNum, "10", false);
					}
				}
				else {
					currentSort = priceUpSort;
					if(searchIn) {
						loadGoodsByKeyword(keyWords, priceUpSort,brandId, classId, priceId , ""+pageNum, "10", false);
					}
					else {
						loadGoodsBySort(priceUpSort, brandId, classId, priceId, ""+pageNum, "10", false);
					}
				}
				break;
			case 2 :
				if(!salesSort.equals(currentSort)) {
					currentSort = salesSort;
					if(searchIn) {
						loadGoodsByKeyword(keyWords, salesSort,brandId, classId, priceId , ""+pageNum, "10", false);
					}
					else {
						loadGoodsBySort(salesSort, brandId, classId, priceId, ""+pageNum, "10", false);
					}
					priceRankView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.default_price),null);
				}
				break;
			case 3 :
				// The flag is a string holding "0" or "1"; the icon on the left of the tab mirrors
				// it.
				if("0".equals(showStockOnly)) {
					showStockOnly = "1";
					selectedRankView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.press_rdbtn), null, null, null);
				}
				else {
					showStockOnly = "0";
					selectedRankView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.unpress_rdbtn), null, null, null);
				}
				if(searchIn) {
					loadGoodsByKeyword(keyWords, currentSort,brandId, classId, priceId , ""+pageNum, "10", false);
				}
				else {
					loadGoodsBySort(currentSort, brandId, classId, priceId, ""+pageNum, "10", false);
				}
				break;
			// Unknown tags fall through with no reload, yet the styling below still runs.
			default :
			}//end switch	
			//重置其余排序控件的样式
			updateRankStyle();
		}
	} 
	
	//-----------------------------------------------处理错误页面------------------------------------
	
	@Override
	public void showEmptyView() {
		// All three error methods share failView and reconfigure only the children they touch, so
		// its state comes partly from whichever of them ran before. This one shows the no-result
		// image and text, hides the description and points the button to the home screen.
		if (failView == null) {
			final LayoutInflater inflater = LayoutInflater.from(this);
			failView = inflater.inflate(R.layout.layout_load_fail, null);
		}
		failView.findViewById(R.id.error_des).setVisibility(View.GONE);
		((ImageView) failView.findViewById(R.id.image)).setImageResource(R.mipmap.no_result);
		((TextView) failView.findViewById(R.id.error_text)).setText(getString(R.string.no_result_goods));
		
		Button refresh = (Button) failView.findViewById(R.id.to_refresh);
		refresh.setText("去首页");
		refresh.setOnClickListener(new HomeNavigateListener(this));
		
		// Hides the empty view the grid already had; the try also covers a grid that has no empty
		// view yet, where getEmptyView returns null.
		try {
			//去除自带的emptyview,显示自定义加载失败的view界面
			goodsList.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		}catch(Exception e) {
			e.printStackTrace();
		}//end try catch
		goodsList.setEmptyView(failView);
	}
	
	@Override
	public void showNetworkError() {
		// Network variant: hides the button and shows the description text asking the user to
		// check the network and pull down to retry.
		if (failView == null) {
			final LayoutInflater inflater = LayoutInflater.from(this);
			failView = inflater.inflate(R.layout.layout_load_fail, null);
		}
		failView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
		((ImageView) failView.findViewById(R.id.image)).setImageResource(R.mipmap.wlan_error);
		((TextView) failView.findViewById(R.id.error_text)).setText(getString(R.string.net_error));
		((TextView) failView.findViewById(R.id.error_des)).setText(getString(R.string.please_check_net_pull));
		failView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
		try {
			//去除自带的emptyview,显示自定义加载失败的view界面
			goodsList.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		}catch(Exception e) {
			e.printStackTrace();
		}//end try catch
		goodsList.setEmptyView(failView);
	}
	
	@Override
	public void showDataError() {
		// Data variant: hides both the button and the description, leaving only the data-error
		// image and retry text.
		if (failView == null) {
			final LayoutInflater inflater = LayoutInflater.from(this);
			failView = inflater.inflate(R.layout.layout_load_fail, null);
		}
		failView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
		((ImageView) failView.findViewById(R.id.image)).setImageResource(R.mipmap.data_error);
		((TextView) failView.findViewById(R.id.error_text)).setText(getString(R.string.net_error_again));
		failView.findViewById(R.id.error_des).setVisibility(View.GONE);
		try {
			//去除自带的emptyview,显示自定义加载失败的view界面
			goodsList.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		}catch(Exception e) {
			e.printStackTrace();
		}//end try catch
		goodsList.setEmptyView(failView);
	}
}
