package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.NumPickerText;
import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.model.Special;
import com.android.motherlovestreet.model.SpecialActivity;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 购物车中一个供应商下的专场(group)及其商品(child)
 */
public class ChildAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private ImageHelper imageLoader;
	/**
	 * Starts as an empty list. setSpecials(null) would make getGroupCount throw.
	 */
	private List<Special> specials = new ArrayList<Special>();
	/** "1" 编辑状态（显示删除），"0" 普通状态 */
	private String editState = "0";

	/** 所属供应商的勾选框、件数、合计 */
	private CompoundButton checkBox;
	private TextView countText;
	private TextView priceText;

	OnChildCheckListener checkListener;
	OnChildDeleteListener deleteListener;
	OnChildNumChangeListener numChangeListener;

	public ChildAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageHelper(context);
	}

	public void setSpecials(List<Special> specials) {
		this.specials = specials;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Special> getGroups() {
		return specials;
	}

	/**
	 * 各专场的活动（满减、折扣）
	 */
	public List<SpecialActivity> getCoupons() {
		List<SpecialActivity> coupons = new ArrayList<SpecialActivity>();
		for (Special special : specials) {
			if (special.getActivities() != null) {
				coupons.addAll(special.getActivities());
			}
		}
		return coupons;
	}

	public void setEditState(String editState) {
		this.editState = editState;
	}

	public CompoundButton getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CompoundButton checkBox) {
		this.checkBox = checkBox;
	}

	public TextView getCountText() {
		return countText;
	}

	public void setCountText(TextView countText) {
		this.countText = countText;
	}

	public TextView getPriceText() {
		return priceText;
	}

	public void setPriceText(TextView priceText) {
		this.priceText = priceText;
	}

	public void setOnChildCheckListener(OnChildCheckListener listener) {
		this.checkListener = listener;
	}

	public void setOnChildDeleteListener(OnChildDeleteListener listener) {
		this.deleteListener = listener;
	}

	public void setOnChildNumChangeListener(OnChildNumChangeListener listener) {
		this.numChangeListener = listener;
	}

	@Override
	public int getGroupCount() {
		// Each special is one group.
		return specials.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<CartGoods> goods = specials.get(groupPosition).getGoods();
		// A special with null goods shows no children.
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return specials.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Assumes goods is non-null, which holds whenever getChildrenCount is above 0.
		return specials.get(groupPosition).getGoods().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// IDs are positions and hasStableIds is false, so they shift after a removal.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		GroupHolder holder;
		if (view == null) {
			holder = new GroupHolder();
			view = inflater.inflate(R.layout.item_cart_special, null);
			holder.nameText = (TextView) view.findViewById(R.id.special_name);
			holder.promotionText = (TextView) view.findViewById(R.id.special_promotion);
			view.setTag(holder);
		} else {
			holder = (GroupHolder) view.getTag();
		}
		Special special = specials.get(groupPosition);
		holder.nameText.setText(special.getSpecialName());
		// 专场活动说明
		StringBuilder promotion = new StringBuilder();
		if (special.getActivities() != null) {
			for (SpecialActivity activity : special.getActivities()) {
				if (!TextUtils.isEmpty(activity.getPromotion())) {
					if (promotion.length() > 0) {
						promotion.append(" ");
					}
					promotion.append(activity.getPromotion());
				}
			}
		}
		// Hidden when there is no text. Both branches are set because group views are recycled.
		if (promotion.length() > 0) {
			holder.promotionText.setVisibility(View.VISIBLE);
			holder.promotionText.setText(promotion.toString());
		} else {
			holder.promotionText.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
			ViewGroup parent) {
		ChildHolder holder;
		if (view == null) {
			holder = new ChildHolder();
			view = inflater.inflate(R.layout.item_cart_goods, null);
			holder.checkBox = (CheckBox) view.findViewById(R.id.goods_checked);
			holder.goodsPic = (ImageView) view.findViewById(R.id.goods_pic);
			holder.goodsName = (TextView) view.findViewById(R.id.goods_name);
			holder.goodsProperty = (TextView) view.findViewById(R.id.goods_property);
			holder.goodsPrice = (TextView) view.findViewById(R.id.goods_price);
			holder.numPicker = (NumPickerText) view.findViewById(R.id.num_picker);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_cart);
			view.setTag(holder);
		} else {
			holder = (ChildHolder) view.getTag();
		}
		CartGoods goods = specials.get(groupPosition).getGoods().get(childPosition);
		// Every bound field is reset, since the view may have shown another item.
		holder.checkBox.setChecked(goods.getChecked());
		imageLoader.displayImageWithPlaceholder(goods.getGoodsPicUrl(), holder.goodsPic,
				R.mipmap.image_default);
		holder.goodsName.setText(goods.getGoodsTitle());
		holder.goodsProperty.setText(goods.getProperties());
		// The price is shown with a ￥ prefix and no extra formatting.
		holder.goodsPrice.setText("￥" + goods.getSalesPrice());
		// 数量选择：1 到库存（库存由后台检查）
		holder.numPicker.setNum(goods.getAmount());
		// A new listener on each bind ties it to this goods item, not the one the recycled view
		// first showed.
		holder.numPicker.setClickListen(new GoodsAmountClickListener(this, goods));

		// Only editState "1" shows the delete icon.
		if ("1".equals(editState)) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
		} else {
			holder.deleteIcon.setVisibility(View.GONE);
		}

		// Rebound for the same reason as the amount listener. The row's positions and price view
		// go to OnChildCheckListener.
		holder.checkBox.setOnClickListener(new GoodsCheckClickListener(this, goods,
				groupPosition, childPosition, holder.goodsPrice));
		holder.deleteIcon.setOnClickListener(new GoodsDeleteClickListener(this, goods));
		return view;
	}

	class GroupHolder {
		private TextView nameText;
		private TextView promotionText;
	}

	class ChildHolder {
		private CheckBox checkBox;
		private ImageView goodsPic;
		private TextView goodsName;
		private TextView goodsProperty;
		private TextView goodsPrice;
		private NumPickerText numPicker;
		private ImageView deleteIcon;
	}

	/**
	 * Receives the adapter so the listener can reach the supplier's check box, count and total.
	 */
	public interface OnChildCheckListener {
		void onChildCheck(ChildAdapter adapter, CartGoods goods, int groupPosition,
				int childPosition, boolean isChecked, View goodsPrice);
	}

	public interface OnChildDeleteListener {
		void onChildDelete(CartGoods goods);
	}

	/**
	 * type is "1" for add and "0" for subtract.
	 */
	public interface OnChildNumChangeListener {
		/**
		 * @param amount 新的数量
		 * @param type   "1" 加，"0" 减
		 */
		void onChildNumChanged(CartGoods goods, int amount, String type);
	}
}
