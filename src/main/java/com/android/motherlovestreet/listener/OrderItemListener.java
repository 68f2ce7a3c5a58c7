package com.android.motherlovestreet.listener;

import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.model.SpecialDetail;

/**
 * 订单详情商品列表的点击：点击商品、点击专场
 */
public interface OrderItemListener {

	/**
	 * 点击了商品
	 * @param goods 商品
	 * @param activityId 商品所在专场的ID
	 */
	void onGoodsClick(CartGoods goods, String activityId);

	/**
	 * 点击了专场
	 * @param special 专场
	 */
	void onSpecialClick(SpecialDetail special);
}
