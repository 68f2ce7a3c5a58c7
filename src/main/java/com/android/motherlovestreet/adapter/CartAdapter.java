/*
 * Binds CartGoods entries to rows built from the cart_expired_item layout and reuses rows through
 * a CartViewHolder tag. Each bind fills in the title, picture, properties and amount, then picks
 * one of three states for the again button from the delete flag and from the stock parsed out of
 * the remark. Taps on the again button, delete icon and picture are passed on, with the row
 * position, by small listener classes that read the againListener, deleteListener and
 * goodsListener fields. setEditMode swaps the again button for the delete icon on every row.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.List;

public class CartAdapter extends BaseAdapter {

	private Context context;

	private ImageHelper imageLoader = null;
	private List<CartGoods> items = null;
	private boolean editMode = false;

	private LayoutInflater inflater;

	public CartAdapter(Context context, List<CartGoods> items) {
		super();
		this.context = context;

		this.inflater = LayoutInflater.from(this.context);
		// One image loader serves every row's picture, with image_default passed as the
		// placeholder resource.
		imageLoader = new ImageHelper(context);
		this.items = items;
	}

	public List<CartGoods> getItems() {
		return items;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the change shows only after the
	 * caller notifies the adapter.
	 */
	public void setItems(List<CartGoods> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Expects a non-null list, because unlike the other adapters here there is no null check.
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

		CartViewHolder holder;
		if (convertView == null) {

			holder = new CartViewHolder();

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
			holder = (CartViewHolder) convertView.getTag();
		}

		CartGoods cartGoods = items.get(position);

		holder.goodsName.setText(cartGoods.getGoodsTitle());
		imageLoader.displayImageWithPlaceholder(cartGoods.getGoodsPicUrl(), holder.goodsPic, R.mipmap.image_default);
		holder.goodsProperty.setText(cartGoods.getProperties());
		// Concatenating with an empty string turns the amount into a String, so setText treats it
		// as text.
		holder.accountView.setText(cartGoods.getAmount() + "");

		
		// The remark carries the stock count as text and must parse as an integer, or parseInt
		// throws NumberFormatException.
		int stock = Integer.parseInt(cartGoods.getRemark());
		String is_del = cartGoods.getIsDel();
		// The delete flag wins over stock: any non-empty flag other than "0" shows the
		// has_the_shelf image and disables the button. For example, flag "1" with a stock of 5
		// still takes this branch.
		if (!TextUtils.isEmpty(is_del) && !"0".equals(is_del)) {
			holder.sellOutPic.setVisibility(View.VISIBLE);
			holder.sellOutPic.setImageResource(R.mipmap.has_the_shelf);

			holder.againButton.setTextColor(context.getResources().getColor(R.color.tip_text_color));
			// The button may keep a listener set while this recycled row showed an in-stock item.
			// Making it non-clickable stops that listener from getting taps.
			holder.againButton.setClickable(false);
			holder.againButton.setBackgroundResource(R.drawable.property_item_nodata2);
		}
		else if (stock > 0) {
			// The product id is stored as the button's tag, and the new listener captures the
			// current position.
			holder.againButton.setTag(cartGoods.getProductId());
			holder.againButton.setOnClickListener(new CartAgainClickListener(this, position));
			holder.sellOutPic.setVisibility(View.GONE);

			holder.againButton.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.againButton.setBackgroundResource(R.drawable.activity_registerone_getverificationcode_btn_bg);
			// setClickable(true) makes a row recycled from a disabled state accept taps again.
			holder.againButton.setClickable(true);
		} else {
			holder.againButton.setTextColor(context.getResources().getColor(R.color.tip_text_color));
			holder.againButton.setClickable(false);
			holder.againButton.setBackgroundResource(R.drawable.property_item_normal2);
			holder.sellOutPic.setImageResource(R.mipmap.img_sellout);
			holder.sellOutPic.setVisibility(View.VISIBLE);
		}

		// In edit mode the delete icon takes the again button's place. Both visibilities are set
		// each time because rows are reused.
		if (editMode) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.againButton.setVisibility(View.GONE);
		} else {
			holder.deleteIcon.setVisibility(View.GONE);
			holder.againButton.setVisibility(View.VISIBLE);
		}

		// These listeners are recreated on every bind, so a recycled row passes on its current
		// position.
		holder.deleteIcon.setOnClickListener(new CartDeleteClickListener(this, position));
		holder.goodsPic.setOnClickListener(new CartGoodsClickListener(this, position));

		return convertView;
	}

	/**
	 * Read directly by CartGoodsClickListener. It may stay null, in which case taps on the picture
	 * do nothing.
	 */
	GoodsListener goodsListener;

	public void setGoodsListener(GoodsListener goodsListener) {
		this.goodsListener = goodsListener;
	}

	public interface GoodsListener {
		public void onGoods(int position);
	}

	/**
	 * Read directly by CartDeleteClickListener. While it is null, taps on the delete icon are
	 * ignored.
	 */
	DeleteListener deleteListener;

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public interface DeleteListener {
		public void onDelete(int position);
	}

	/**
	 * Read directly by CartAgainClickListener. While it is null, taps on the again button are
	 * ignored.
	 */
	AgainListener againListener;

	public void setAgainListener(AgainListener againListener) {
		this.againListener = againListener;
	}

	public interface AgainListener {
		public void onAgain(int position);
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Rebinds the visible rows, so each one shows either the delete icon or the again button for
	 * the new mode.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}

	class CartViewHolder {

		private ImageView goodsPic;
		private ImageView sellOutPic;
		
		private TextView goodsName;
		private TextView goodsProperty;
		private TextView accountView;
		private TextView againButton;

		private ImageView deleteIcon;
	}

}
