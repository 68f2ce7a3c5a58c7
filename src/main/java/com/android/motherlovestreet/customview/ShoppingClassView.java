/*
 * Shows one shopping group, such as an order section: a title, a purchase-limit area, a list of
 * goods groups, a freight value and a summed price. Callers pick one of two fill methods. setData
 * shows an editable limit field, and setDataWithFlag shows a read-only limit text. Both hand the
 * goods groups to the inner adapter and refresh the list. Each adapter row rebuilds its goods item
 * views and sends clicks to the OnViewListener through view tags. Both listeners must be set
 * before data is filled, because setData reads the limit listener when it runs and item click
 * handlers read the OnViewListener when tapped.
 */
package com.android.motherlovestreet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.entity.GoodsItem;
import com.android.motherlovestreet.entity.ShoppingClassData;

import java.util.List;

public class ShoppingClassView extends LinearLayout {

	private LimitNumberEditText limitEditText;
	private LinearLayout limitLayout;
	private TextView limitTextView;
	private TextView freightView;
	private TextView sumView;
	private TextView titleView;
	/**
	 * Holds the ShoppingGoodsGroup list handed over by either fill method; the MyListView renders
	 * one row per group through it.
	 */
	private ShoppingGoodsAdapter adapter;
	private MyListView listView;
	private Context context;
	private LinearLayout sumLayout;
	/**
	 * Passed into the limit edit text only during setData, so it must be set through
	 * setLimitClickListener before setData is called.
	 */
	private com.android.motherlovestreet.listener.LimitClickListener limitClickListener;

	public ShoppingClassView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShoppingClassView(Context context) {
		this(context, null);
	}

	/**
	 * Read inside each goods item's click handler when the tap happens, so it may be set or
	 * replaced after the data is shown.
	 */
	com.android.motherlovestreet.listener.OnViewListener listener;
	private ViewTreeObserver viewTreeObserver;

	public ShoppingClassView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// The layout is inflated directly into this LinearLayout, so initViews can find the child
		// ids right after this call.
		LayoutInflater.from(context).inflate(R.layout.shopping_class_view, this);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.shopping_class_view_title);
		listView = (MyListView) findViewById(R.id.shopping_class_view_my_listview);
		limitEditText = (LimitNumberEditText) findViewById(R.id.shopping_class_view_limit_number_et);
		limitLayout = (LinearLayout) findViewById(R.id.limit_number_edittext_ll);
		limitTextView = (TextView) findViewById(R.id.limit_number_edittext_id_tv);
		freightView = (TextView) findViewById(R.id.shopping_class_view_freight);
		sumView = (TextView) findViewById(R.id.shopping_class_view_sum);
		sumLayout = (LinearLayout) findViewById(R.id.shopping_class_view_sum_ll);
		adapter = new ShoppingGoodsAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * 显示数据，限购数量可编辑
	 * 
	 * @param info
	 */
	public void setData(ShoppingClassData info) {
		// Editable mode hides the read-only limit row and shows the number editor instead;
		// setDataWithFlag does the reverse.
		limitLayout.setVisibility(View.GONE);
		limitEditText.setVisibility(View.VISIBLE);
		limitEditText.setLimitNumber(info.getLimitNumber(), limitClickListener);
		adapter.setItems(info.getGoodsGroups());
		adapter.notifyDataSetChanged();
		titleView.setText(info.getTitle());
		// In this mode the freight string is shown as given, while setDataWithFlag formats it as a
		// price first.
		freightView.setText(info.getFreight());
		// The sum falls back to 0 when getSum is null or not a number, because the
		// NullPointerException or NumberFormatException is caught and only printed, so the price
		// line still renders.
		float sum = 0;
		try {
			sum = Float.parseFloat(info.getSum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sumView.setText(context.getString(R.string.goods_price_values, sum));

	}

	/**
	 * 显示数据，限购信息只读显示，flag 未使用
	 * 
	 * @param info
	 * @param flag
	 */
	public void setDataWithFlag(ShoppingClassData info, boolean flag) {
		limitLayout.setVisibility(View.VISIBLE);
		limitEditText.setVisibility(View.GONE);
		// A null, empty or whitespace-only limit text shows the placeholder 无 instead of a blank
		// row.
		if (info.getLimitText() == null || "".equals(info.getLimitText().trim())) {
			limitTextView.setText("无");
		} else {
			limitTextView.setText(info.getLimitText());
		}
		// Texts longer than 22 characters are start-aligned so they wrap from the left; shorter
		// ones stay right-aligned next to their label. For example, a 30-character limit text is
		// start-aligned.
		if (("" + limitTextView.getText()).length() > 22) {
			limitTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		} else {
			limitTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		}
		adapter.setItems(info.getGoodsGroups());
		adapter.notifyDataSetChanged();
		titleView.setText(info.getTitle());
		freightView.setText(context.getString(R.string.goods_price_values,
				new com.android.motherlovestreet.utils.PriceParser().parse(info.getFreight())));
		float sum = 0;
		try {
			sum = Float.parseFloat(info.getSum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sumView.setText(context.getString(R.string.goods_price_values, sum));
	}

	public void setListener(com.android.motherlovestreet.listener.OnViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the sum row is hidden or shown; the freight and title are unaffected.
	 */
	public void setSumVisible(boolean isVisible) {
		if (isVisible) {
			sumLayout.setVisibility(View.VISIBLE);
		} else {
			sumLayout.setVisibility(View.GONE);
		}
	}

	public void setLimitClickListener(com.android.motherlovestreet.listener.LimitClickListener limitClickListener) {
		this.limitClickListener = limitClickListener;
	}

	/**
	 * 设置下面的键盘
	 * 
	 * @param isShow
	 */
	public void setKeyBoard(boolean isShow) {
		limitEditText.setKeyBoard(isShow);
	}

	/**
	 * Each row is one ShoppingGoodsGroup: a vertical strip of goods item views followed by either
	 * a group total row or a divider line.
	 */
	class ShoppingGoodsAdapter extends BaseAdapter {
		private List<com.android.motherlovestreet.entity.ShoppingGoodsGroup> items;

		private ShoppingGoodsAdapter() {
		}

		public Object getItem(int position) {
			return getGoods(position);
		}

		public int getCount() {
			// A null list gives zero rows, so the list can be shown before any data is set.
			return items == null ? 0 : items.size();
		}

		public com.android.motherlovestreet.entity.ShoppingGoodsGroup getGoods(int position) {
			// A null element in the list is replaced by a fresh empty group, so getView never gets
			// null. Its null goods list and null amount lead to no goods views and a hidden total
			// row.
			return items.get(position) == null ? new com.android.motherlovestreet.entity.ShoppingGoodsGroup() : items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder;
			// Standard holder reuse: child views are looked up once per inflated row and kept in
			// the row's tag for later recycled calls.
			if (convertView == null) {
				holder = new GoodsViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.shopping_class_view_item, null);
				holder.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.shopping_class_view_item_linear);
				holder.itemTextView = (TextView) convertView.findViewById(R.id.shopping_class_view_item_tv);
				holder.itemRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.shopping_class_view_item_re);
				holder.lineView = convertView.findViewById(R.id.shopping_class_view_item_linear_line_view);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}

			com.android.motherlovestreet.entity.ShoppingGoodsGroup group = getGoods(position);
			// Goods views are rebuilt only when the group has a list; a recycled row whose new
			// group has a null list keeps the previous group's goods views.
			if (group.getGoodsList() != null) {
				fillGoodsItems(holder.itemLinearLayout, group.getGoodsList(), group.getMallId());
			}

			// A null, empty or zero amount hides the total row and shows the separator line
			// instead. An amount of " 0 " counts as zero because it is trimmed before the
			// comparison.
			if (group.getAmount() == null || "".equals(group.getAmount()) || "0".equals(group.getAmount().trim())) {
				holder.itemRelativeLayout.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.VISIBLE);
			} else {
				holder.itemRelativeLayout.setVisibility(View.VISIBLE);
				holder.lineView.setVisibility(View.GONE);
				// The amount goes through parsePrice, so an unparsable value is shown as 0 rather
				// than throwing.
				holder.itemTextView.setText(context.getString(R.string.goods_price_values3, parsePrice(group.getAmount())));
			}
			return convertView;
		}

		private class GoodsViewHolder {
			LinearLayout itemLinearLayout;
			TextView itemTextView;
			RelativeLayout itemRelativeLayout;
			View lineView;
		}

		/**
		 * Returns 0 for null or non-numeric input; the exception is only printed.
		 */
		private float parsePrice(String str) {
			float price = 0;
			try {
				price = Float.parseFloat(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return price;
		}

		/**
		 * 填充商品item
		 * 
		 * @param itemLinearLayout
		 * @param items
		 */
		private void fillGoodsItems(LinearLayout itemLinearLayout, List<GoodsItem> items, final String mallID) {
			// Recycled rows still hold the previous group's goods views, so they are cleared
			// before this group's items are added.
			itemLinearLayout.removeAllViews();
			for (int i = 0; i < items.size(); i++) {
				final GoodsItem goodsItem = items.get(i);
				// Null goods entries are skipped without stopping the loop, but the last-item
				// check below still uses the full list size.
				if (goodsItem == null) {
					continue;
				}
				View view = LayoutInflater.from(context).inflate(R.layout.lay_goods_info_item_item, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.goods_info_item_item_image);
				TextView priceTextView = (TextView) view.findViewById(R.id.goods_info_item_item_price);
				TextView countTextView = (TextView) view.findViewById(R.id.goods_info_item_item_count);
				TextView titleTextView = (TextView) view.findViewById(R.id.goods_info_item_item_title);
				TextView packingTextView = (TextView) view.findViewById(R.id.goods_info_item_item_packing);
				View bottomView = view.findViewById(R.id.goods_info_item_b_view);
				// Only the view for the final index shows the bottom spacer. With 3 items, only i
				// == 2 shows it, unless that entry is null and was skipped.
				if (i == items.size() - 1) {
					bottomView.setVisibility(View.VISIBLE);
				} else {
					bottomView.setVisibility(View.GONE);
				}
				LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.goods_info_item_item_linear_layout);
				priceTextView.setText("￥" + goodsItem.getPrice());
				countTextView.setText("×" + goodsItem.getCount());
				titleTextView.setText(goodsItem.getTitle() + "");
				packingTextView.setText(goodsItem.getPacking() + "");
				com.android.motherlovestreet.utils.ImageLoadUtils.loadImage(goodsItem.getImageUrl(), imageView,
						R.mipmap.image_default, R.mipmap.image_default_error);
				// The click handler writes the mall id, goods id and the type value 2 as tags on
				// the clicked view, so the OnViewListener reads them from the view instead of
				// getting extra parameters.
				final int GOODSINFOOK=2;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setTag(R.string.tag_key_mall_id, mallID);
						v.setTag(R.string.tag_key_goods_id, goodsItem.getGoodsId());
						v.setTag(R.string.tag_key_type, GOODSINFOOK);
						if (listener != null) {
							listener.onListener(v);
						}
					}
				});
				itemLinearLayout.addView(view);
			}
		}

		/**
		 * 填充数量那个Item
		 * 
		 * @param layout
		 * @param list
		 */
		private void fillTextItems(LinearLayout layout, List<com.android.motherlovestreet.entity.CountItem> list) {
			layout.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				com.android.motherlovestreet.entity.CountItem item = list.get(i);
				if (item == null) {
					break;
				}
				View view = LayoutInflater.from(context).inflate(R.layout.shopping_class_view_text_item, null);
				TextView tv = (TextView) view.findViewById(R.id.shopping_class_view_text_item_tv);
				TextView tv2 = (TextView) view.findViewById(R.id.shopping_class_view_text_item_tv2);
				tv.setText(item.getName());
				tv2.setText("×" + item.getCount());
			}
		}

		/**
		 * Only stores the reference; callers must call notifyDataSetChanged afterwards, as both
		 * fill methods do.
		 */
		public void setItems(List<com.android.motherlovestreet.entity.ShoppingGoodsGroup> items) {
			this.items = items;
		}
	}
}
