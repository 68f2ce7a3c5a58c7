package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 商品adapter：图片、名称、售价、原价、折扣和售罄标记
 */
public class GoodsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, String>> goodsData;
	private ImageHelper imageLoader;

	/**
	 * The adapter does not copy the list, so changes to it show up only after
	 * notifyDataSetChanged.
	 */
	public GoodsAdapter(Context context, List<HashMap<String, String>> goodsData) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.goodsData = goodsData;
		this.imageLoader = new ImageHelper(context);
	}

	class GoodsViewHolder {
		ImageView goodsPic;
		ImageView sellOutIcon;
		TextView goodsInfo;
		TextView onSalePriceView;
		TextView marketPriceView;
		TextView discountView;
	}

	@Override
	public int getCount() {
		return goodsData.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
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
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		HashMap<String, String> goods = goodsData.get(position);
		// 售罄标记
		if ("1".equalsIgnoreCase(goods.get("IsSellOut"))) {
			holder.sellOutIcon.setVisibility(View.VISIBLE);
		} else {
			holder.sellOutIcon.setVisibility(View.GONE);
		}
		imageLoader.displayImageWithPlaceholder(goods.get("ImageUrl"), holder.goodsPic, R.mipmap.image_default);

		holder.goodsInfo.setText(goods.get("GoodsName"));
		holder.onSalePriceView.setText(goods.get("OnSalePrice"));
		// 原价加删除线
		holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.marketPriceView.getPaint().setAntiAlias(true);
		holder.marketPriceView.setText(goods.get("MarketPrice"));

		String discount = goods.get("Discount");
		// An empty, missing or "10" discount hides the discount label and blanks the original
		// price. Recycled rows set the price again on every bind, so the blank does not carry
		// over.
		if (!TextUtils.isEmpty(discount) && !"10".equalsIgnoreCase(discount)) {
			holder.discountView.setVisibility(View.VISIBLE);
			holder.discountView.setText(discount + context.getString(R.string.discount));
		} else {
			holder.discountView.setVisibility(View.GONE);
			holder.marketPriceView.setText("");
		}
		return convertView;
	}
}
