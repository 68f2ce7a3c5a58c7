package com.android.motherlovestreet.category;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一级分类
 */
public class CategoryBean implements Serializable {

	/**
	 * Instances travel inside CategoryFragment arguments; a fixed ID keeps them readable across
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 分类ID */
	private String id;
	/** 分类名称 */
	private String name;
	/** 广告图片地址 */
	private String adImageUrl;
	/** 广告图片描述 */
	private String adImageDes;
	/** 二级分类 */
	private ArrayList<SubCategoryBean> subCategories = new ArrayList<SubCategoryBean>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdImageUrl() {
		return adImageUrl;
	}

	public void setAdImageUrl(String adImageUrl) {
		this.adImageUrl = adImageUrl;
	}

	public String getAdImageDes() {
		return adImageDes;
	}

	public void setAdImageDes(String adImageDes) {
		this.adImageDes = adImageDes;
	}

	/**
	 * Starts as an empty list and is serialized with the bean, so its items must stay serializable
	 * too.
	 */
	public ArrayList<SubCategoryBean> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(ArrayList<SubCategoryBean> subCategories) {
		this.subCategories = subCategories;
	}
}
