/*
 * Binds goods rows, each a HashMap with the keys img_url, goods_name, sales_price, market_price
 * and discount. Each row shows an image, a sold-out overlay, the name, both prices and a discount
 * badge. Every bind measures the visible window to size the picture as a square of half the usable
 * width less a margin. The sold-out image is centered at 70% of that size. The context must be an
 * Activity, because getView casts it to reach the window.
 */
package com.android.motherlovestreet.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品列表 Adapter
 *
 */
public class GoodsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context = null;
	private ImageHelper imageLoader = null;
	private CommonUtils screenUtil = null;
	/**
	 * Starts empty so getCount works before setDataList is called; setDataList replaces it without
	 * notifying, so the caller must call notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	public GoodsListAdapter(Context context) {
		this.context = context;
		screenUtil = new CommonUtils(this.context);
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageHelper(context);
	}

	public void setDataList(ArrayList<HashMap<String, String>> dataList) {
		this.dataList = dataList;
	}

	public ArrayList<HashMap<String, String>> getDataList() {
		return this.dataList;
	}

	class GoodsListHolder {
		public ImageView goodsPic = null;
		public ImageView sellOut = null;
		public TextView goodsInfo = null;
		public TextView onsalePrice = null;
		public TextView marketPrice = null;
		public TextView discount = null;
	}

	@Override
	public int getCount() {

		return dataList.size();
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

		GoodsListHolder holder = null;
		if (convertView == null) {
			holder = new GoodsListHolder();
			convertView = inflater.inflate(R.layout.lay_goods_list_item, null);
			holder.goodsPic = (ImageView) convertView
					.findViewById(R.id.goods_pic);
			holder.sellOut = (ImageView) convertView.findViewById(R.id.sell_out);
			holder.goodsInfo = (TextView) convertView
					.findViewById(R.id.goods_info);
			holder.onsalePrice = (TextView) convertView
					.findViewById(R.id.onsale_price);
			holder.marketPrice = (TextView) convertView
					.findViewById(R.id.market_price);
			holder.discount = (TextView) convertView.findViewById(R.id.discount);
			convertView.setTag(holder);
		} else {
			holder = (GoodsListHolder) convertView.getTag();
		}
		// Sizes are recomputed on each bind from the visible window frame. Take d =
		// screenUtil.dipToPx(20), a 1080 px frame and d = 60: screenWidth is 1020, the picture is
		// 1020 / 2 - 60 = 450 px square, and the sold-out overlay is (int)(450 * 0.7) = 315 px.
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int screenWidth = frame.width() - screenUtil.dipToPx(20) ;
		RelativeLayout.LayoutParams pic = new RelativeLayout.LayoutParams(screenWidth / 2 - screenUtil.dipToPx(20), screenWidth / 2 - screenUtil.dipToPx(20));
		holder.goodsPic.setLayoutParams(pic);
		int selloutSize = (int)((screenWidth / 2 - screenUtil.dipToPx(20))*0.7f);
		RelativeLayout.LayoutParams sellout=new RelativeLayout.LayoutParams(selloutSize
			,selloutSize);
		sellout.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.sellOut.setLayoutParams(sellout);
		HashMap<String,String> map = dataList.get(position);
		String image = map.get("img_url");
		imageLoader.displayImage(image,
				holder.goodsPic);
		holder.goodsInfo.setText(map.get("goods_name"));
		// 商品售价
		holder.onsalePrice.setText(map.get("sales_price"));
		// 市场价 带删除线
		holder.marketPrice.setText(map.get("market_price"));
		holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The setFlags call above replaced the whole flag set and so cleared anti-aliasing, which
		// is turned back on here.
		holder.marketPrice.getPaint().setAntiAlias(true);//抗锯齿

		// A missing, empty or "0" discount hides the badge. Otherwise the value is shown followed
		// by the discount string resource, and the badge is made visible again in case a recycled
		// row had hidden it.
		if (TextUtils.isEmpty(map.get("discount"))||"0".equals(map.get("discount"))) {
			holder.discount.setVisibility(View.GONE);
		} else {
			holder.discount.setText(map.get("discount")
					+ context.getResources().getString(R.string.discount));
			holder.discount.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
