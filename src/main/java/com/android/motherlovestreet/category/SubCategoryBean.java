package com.android.motherlovestreet.category;

import java.io.Serializable;

/**
 * 二级分类
 */
public class SubCategoryBean implements Serializable {

	/**
	 * Must stay serializable because it travels inside CategoryBean's sub-category list.
	 */
	private static final long serialVersionUID = 1L;

	/** 分类ID */
	private String id;
	/** 分类名称 */
	private String name;
	/** 分类图片地址 */
	private String imageUrl;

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
