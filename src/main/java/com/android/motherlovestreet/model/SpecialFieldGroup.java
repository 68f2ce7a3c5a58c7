package com.android.motherlovestreet.model;

import java.util.ArrayList;

/**
 * 订单详情中同一专场的商品
 */
public class SpecialFieldGroup {

	/** 专场名称 */
	public String specialFieldName;
	/** 专场ID */
	public String specialFieldId;
	/** 专场中的商品 */
	public ArrayList<GoodsItem> goodsList = new ArrayList<GoodsItem>();
}
