package com.android.motherlovestreet.model;

import java.util.ArrayList;

/**
 * 商品属性分组（如颜色、尺码）
 */
public class Comment {

	/** 属性名称 */
	private String name;
	/** 是否为带图片的sku属性（1：是） */
	private int isQa;
	/** 属性值列表 */
	private ArrayList<PropertyValue> values = new ArrayList<PropertyValue>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsQa() {
		return isQa;
	}

	/**
	 * 1 marks a sku property whose values carry pictures; other values mean text-only values.
	 */
	public void setIsQa(int isQa) {
		this.isQa = isQa;
	}

	public ArrayList<PropertyValue> getValues() {
		return values;
	}

	public void setValues(ArrayList<PropertyValue> values) {
		this.values = values;
	}
}
