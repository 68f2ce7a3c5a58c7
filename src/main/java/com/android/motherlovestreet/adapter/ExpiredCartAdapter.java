/*
 * Binds CartGroup entries to cart_expired_item rows and reuses rows through an
 * ExpiredCartViewHolder tag. Each bind fills in the name, picture, properties and amount, then
 * picks one of three again-button states from the delete flag and the stock count. It shows either
 * the delete icon or the again button according to that entry's own edit flag. Taps on the again
 * button, delete icon and picture go to againListener, deleteListener and goodsListener with the
 * row position, so those must be set before taps arrive. Unlike CartAdapter, the colours are fixed
 * hex values and there is no adapter-wide edit mode.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.CartGroup;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpiredCartAdapter extends BaseAdapter {

	private Context context;

	private ImageHelper imageLoader = null;
	private ArrayList<CartGroup> items = null;
	/**
	 * Used only to work out the again button's padding, dipToPx(10) at the sides and dipToPx(5) at
	 * top and bottom.
	 */
	private CommonUtils densityUtil = null;

	private LayoutInflater inflater;

	public ExpiredCartAdapter(Context context, ArrayList<CartGroup> items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		imageLoader = new ImageHelper(context);
		this.items = items;
		densityUtil = new CommonUtils(context);
	}

	public ArrayList<CartGroup> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// Expects a non-null list, because there is no null check.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ExpiredCartViewHolder holder;
		if (convertView == null) {

			holder = new ExpiredCartViewHolder();

			convertView = inflater.inflate(R.layout.cart_expired_item, null);

			holder.goodsPic = (ImageView) convertView.findViewById(R.id.goods_pic);
			holder.sellOutPic = (ImageView) convertView.findViewById(R.id.goods_pic_sellout);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			holder.goodsProperty = (TextView) convertView.findViewById(R.id.goods_property);
			holder.accountView = (TextView) convertView.findViewById(R.id.account);

			holder.againButton = (TextView) convertView.findViewById(R.id.again);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_cart);

			convertView.setTag(holder);
		} else {
			holder = (ExpiredCartViewHolder) convertView.getTag();
		}

		CartGroup item = items.get(position);

		holder.goodsName.setText(item.getGoodsName());
		imageLoader.displayImageWithPlaceholder(item.getGoodsPicUrl(), holder.goodsPic, R.mipmap.image_default);
		 
		holder.goodsProperty.setText(item.getProperties());
		// Concatenating with an empty string makes the amount text, so setText shows it as a
		// String.
		holder.accountView.setText(item.getAmount() + "");

		int stock = item.getStoreNums();
		String is_del = item.getIsDel();
		// The delete flag wins over stock. For example, flag "1" with a stock of 3 still shows the
		// has_the_shelf image and a disabled button.
		if (!TextUtils.isEmpty(is_del) && !"0".equals(is_del)) {
			holder.sellOutPic.setVisibility(View.VISIBLE);
			holder.sellOutPic.setImageResource(R.mipmap.has_the_shelf);
			
			holder.againButton.setTextColor(Color.parseColor("#777777"));
			// A recycled row may still carry a listener from an in-stock entry. Making the button
			// non-clickable keeps that listener from getting taps.
			holder.againButton.setClickable(false);
			holder.againButton.setBackgroundResource(R.drawable.property_item_normal);
			// Padding is set after the background in every branch because a new background
			// drawable can replace the view's padding.
			holder.againButton.setPadding(densityUtil.dipToPx(10), densityUtil.dipToPx(5), densityUtil.dipToPx(10), densityUtil.dipToPx(5));
		} else if (stock > 0) {
			holder.againButton.setTag(item.getProductId());
			holder.againButton.setOnClickListener(new ExpiredAgainClickListener(this, position));
			// INVISIBLE hides the overlay but keeps its space in the layout, whereas CartAdapter
			// uses GONE at this point.
			holder.sellOutPic.setVisibility(View.INVISIBLE);
			holder.againButton.setTextColor(Color.parseColor("#993023"));
			holder.againButton.setBackgroundResource(R.drawable.property_item_pressed);
			holder.againButton.setClickable(true);
			holder.againButton.setPadding(densityUtil.dipToPx(10), densityUtil.dipToPx(5), densityUtil.dipToPx(10), densityUtil.dipToPx(5));
		} else {
			holder.againButton.setTextColor(Color.parseColor("#777777"));
			holder.againButton.setClickable(false);
			holder.againButton.setBackgroundResource(R.drawable.property_item_normal);
			holder.againButton.setPadding(densityUtil.dipToPx(10), densityUtil.dipToPx(5), densityUtil.dipToPx(10), densityUtil.dipToPx(5));
			
			
			holder.sellOutPic.setVisibility(View.VISIBLE);
		}
		
		// Edit mode is read from each entry, so rows can differ. The adapter has no setter for it,
		// so a change needs the entry updated and notifyDataSetChanged called.
		if(item.isEditMode()){
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.againButton.setVisibility(View.GONE);
		}else{
			holder.deleteIcon.setVisibility(View.GONE);
			holder.againButton.setVisibility(View.VISIBLE);
		}

		// These listeners are recreated on every bind, so a recycled row passes on its current
		// position.
		holder.deleteIcon.setOnClickListener(new ExpiredDeleteClickListener(this, position));
		holder.goodsPic.setOnClickListener(new ExpiredGoodsClickListener(this, position));

		return convertView;
	}

	class ExpiredCartViewHolder {

		private ImageView goodsPic;
		private ImageView sellOutPic;
		private TextView goodsName;
		private TextView goodsProperty;
		private TextView accountView;
		private TextView againButton;

		private ImageView deleteIcon;
	}

	/**
	 * ExpiredAgainClickListener calls this without a null check, so it must be set before an
	 * in-stock row is tapped.
	 */
	AgainListener againListener;

	public void setAgainListener(AgainListener againListener) {
		this.againListener = againListener;
	}

	public interface AgainListener {
		public void onAgain(int position);
	}

	/**
	 * ExpiredDeleteClickListener calls this without a null check, so it must be set before a
	 * delete icon is tapped.
	 */
	DeleteListener deleteListener;

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public interface DeleteListener {
		public void onDelete(int position);
	}

	/**
	 * ExpiredGoodsClickListener calls this without a null check, so it must be set before any
	 * picture is tapped.
	 */
	GoodsListener goodsListener;

	public void setGoodsListener(GoodsListener goodsListener) {
		this.goodsListener = goodsListener;
	}

	public interface GoodsListener {
		public void onGoods(int position);
	}
}
