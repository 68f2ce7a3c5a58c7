/*
 * Shows, read-only, a remark already submitted for an ordered item. onCreate reads the order, item
 * and product ids from intent extras and sets up the views and helpers. It then posts a request
 * for the remark if the user is logged in. parseRemark turns the server's JSON into a RemarkBean,
 * and showRemark fills the stars, the text and the picture grid from that bean.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.MyGridView;
import com.android.motherlovestreet.model.RemarkBean;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemarkedGoodsActivity extends BaseTitleActivity {

	private ImageView goodsImage = null;
	private TextView goodsName = null;
	private ImageButton star1 = null;
	private ImageButton star2 = null;
	private ImageButton star3 = null;
	private ImageButton star4 = null;
	private ImageButton star5 = null;
	private TextView remarkContent = null;
	private MyGridView picGrid;
	
	private String orderNo = "";
	private String goodsId = "";
	private String productId = "";
	private String goodsImgUrl = "";
	private String goodsItemName = "";
	
	private ImageHelper imageLoader = null;
	private UserSession loginHelper = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lay_remarked_goods);
		orderNo = getIntent().getStringExtra("OrderNo");
		goodsId = getIntent().getStringExtra("GoodsId");
		productId = getIntent().getStringExtra("ProductId");
		goodsImgUrl = getIntent().getStringExtra("GoodsImgUrl");
		goodsItemName = getIntent().getStringExtra("GoodsItemName");
		initViews();
		initHelpers();
		loadRemark();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		setTitleOnly(R.string.remark_goods);
		
		goodsImage = (ImageView) findViewById(R.id.goods_pic);
		goodsName = (TextView) findViewById(R.id.goods_name);
		star1 = (ImageButton) findViewById(R.id.stars_1);
		star2 = (ImageButton) findViewById(R.id.stars_2);
		star3 = (ImageButton) findViewById(R.id.stars_3);
		star4 = (ImageButton) findViewById(R.id.stars_4);
		star5 = (ImageButton) findViewById(R.id.stars_5);
		remarkContent = (TextView) findViewById(R.id.input_remark_content);
		picGrid = (MyGridView) findViewById(R.id.remark_pics);
	}

	private void initHelpers() {
		loginHelper = new UserSession(this);
		imageLoader = new ImageHelper(this);
		
		goodsName.setText(goodsItemName);
		imageLoader.displayImage(goodsImgUrl, goodsImage);
	}
	
	/**
	 * Lights as many stars as a score of 1 to 4 states; any other score string, including 5, null
	 * or an unexpected value, lights all five.
	 */
	void showRemark(RemarkBean remark) {
		String scoreStr = remark.getScore();
		
		if("1".equals(scoreStr)){
			star1.setImageResource(R.mipmap.remark_star_selec);
			star2.setImageResource(R.mipmap.remark_star);
			star3.setImageResource(R.mipmap.remark_star);
			star4.setImageResource(R.mipmap.remark_star);
			star5.setImageResource(R.mipmap.remark_star);
		}else if("2".equals(scoreStr)){
			star1.setImageResource(R.mipmap.remark_star_selec);
			star2.setImageResource(R.mipmap.remark_star_selec);
			star3.setImageResource(R.mipmap.remark_star);
			star4.setImageResource(R.mipmap.remark_star);
			star5.setImageResource(R.mipmap.remark_star);
		}else if("3".equals(scoreStr)){
			star1.setImageResource(R.mipmap.remark_star_selec);
			star2.setImageResource(R.mipmap.remark_star_selec);
			star3.setImageResource(R.mipmap.remark_star_selec);
			star4.setImageResource(R.mipmap.remark_star);
			star5.setImageResource(R.mipmap.remark_star);
		}else if("4".equals(scoreStr)){
			star1.setImageResource(R.mipmap.remark_star_selec);
			star2.setImageResource(R.mipmap.remark_star_selec);
			star3.setImageResource(R.mipmap.remark_star_selec);
			star4.setImageResource(R.mipmap.remark_star_selec);
			star5.setImageResource(R.mipmap.remark_star);
		}else{
			star1.setImageResource(R.mipmap.remark_star_selec);
			star2.setImageResource(R.mipmap.remark_star_selec);
			star3.setImageResource(R.mipmap.remark_star_selec);
			star4.setImageResource(R.mipmap.remark_star_selec);
			star5.setImageResource(R.mipmap.remark_star_selec);
		}
		
		remarkContent.setText("" + remark.getContent());
		// With no picture URLs the grid is hidden instead of being left empty.
		if(remark.getPics() != null && !remark.getPics().isEmpty()){			
			picGrid.setAdapter(new RemarkPicAdapter(remark.getPics()));
		}else{
			picGrid.setVisibility(View.GONE);
		}
	}
	
	private void loadRemark() {
		String url = ApiUrls.GET_GOODS_REMARK;
		// Without a login no request is sent; the login prompt is shown instead.
		if (!loginHelper.isLoggedIn()) {
			loginHelper.showLogin();
			return;
		}

		String key = loginHelper.getKey();
		loadingDialog.show("加载中...");
		// The product id is sent under the key PruductId exactly as written, so renaming the key
		// changes the request.
		RequestParams param = new RequestParams().add("Key", key)
				.add("GoodsId", goodsId)
				.add("PruductId", productId)
				.add("OrderNo",orderNo);
		HttpClient.post(url, this, param, new RemarkedGoodsHandler(this));
	}
	
	public  RemarkBean parseRemark(String jsonStr) 
	{
		JSONObject jsonObject;
		RemarkBean remarkBean = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			int code = jsonObject.getInt("ResultCode");
			
			// Any ResultCode other than 0 leaves the result null.
			if(code == 0)
			{
				// getJSONObject throws when GoodsRemark is missing or not an object, which ends in
				// the catch and returns null; an empty object also yields null.
				JSONObject remarkJson = jsonObject.getJSONObject("GoodsRemark");
				
				if(remarkJson != null && remarkJson.length() > 0)
				{
					remarkBean = new RemarkBean();
					remarkBean.setScore(remarkJson.getString("RemarkScore"));
					remarkBean.setContent(remarkJson.getString("RemarkContent"));
					
					//packaging pic url array
					JSONArray picsArray = remarkJson.getJSONArray("RemarkPicArray");	
					
					if(picsArray != null && picsArray.length() > 0){
						int cnt = picsArray.length();						
						
						ArrayList<String> urls = new ArrayList<String>();
						for(int i=0;i<cnt;i++){
							String url = picsArray.getJSONObject(i).getString("RemarkPic");
							
							// Entries with an empty RemarkPic are dropped, so the list may be
							// shorter than the array. If all are empty, setPics gets an empty list
							// and showRemark hides the grid.
							if(!TextUtils.isEmpty(url)){
								urls.add(url);
							}
						}
						
						remarkBean.setPics(urls);
					}
				}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		
		return remarkBean;
	}
	
	/**
	 * Binds each picture URL to a reused list item whose name text is hidden, and loads the image
	 * with a default placeholder.
	 */
	class RemarkPicAdapter extends BaseAdapter {
		ArrayList<String> picUrls = null;
		LayoutInflater inflater = null;

		public RemarkPicAdapter(ArrayList<String> picUrls) {
			this.picUrls = picUrls;
			this.inflater = LayoutInflater.from(RemarkedGoodsActivity.this);
		}
		
		@Override
		public int getCount() {
			return picUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return picUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RemarkPicViewHolder viewHolder = null;
			if(convertView == null){
				viewHolder = new RemarkPicViewHolder();

				convertView = inflater.inflate(R.layout.lay_list_details_item, null);
				// This padding is in raw pixels, not dp, so its visible size depends on screen
				// density.
				convertView.setPadding(10, 10, 10, 10);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.detail_name);
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.detail_icon);
				viewHolder.nameView.setVisibility(View.GONE);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (RemarkPicViewHolder) convertView.getTag();
			}
			
			String url = picUrls.get(position);
			
			imageLoader.displayImageWithPlaceholder(url, viewHolder.iconView, R.mipmap.image_default);

			return convertView;
		}
		
		class RemarkPicViewHolder {
			private TextView nameView;
			private ImageView iconView;
		}
	}
}
