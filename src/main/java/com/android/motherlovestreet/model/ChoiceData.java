package com.android.motherlovestreet.model;

import java.util.ArrayList;

/**
 * 选择项数据：一个筛选项（或选择对话框）及其下的可选子项
 */
public class ChoiceData {

	/** 对话框标题 */
	public String title;

	/** 筛选项名称 */
	public String name;

	/** 当前选中的子项 */
	public AddressItem selected;

	/** 筛选项下的子筛选项 */
	public ArrayList<AddressItem> subFilters = new ArrayList<AddressItem>();

	/** 对话框中的选项 */
	public ArrayList<AddressItem> items = new ArrayList<AddressItem>();

	/**
	 * 单个可选子项
	 */
	public static class AddressItem {

		/** 子项ID */
		public String id;

		/** 子项名称 */
		public String name;

		/** 所属的筛选键（BrandId、ClassId、PriceId） */
		public String belongKey;
	}
}
