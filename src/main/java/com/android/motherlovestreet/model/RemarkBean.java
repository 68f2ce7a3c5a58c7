package com.android.motherlovestreet.model;

import java.util.ArrayList;

/**
 * 已发表的商品评价：评分、内容和晒图
 */
public class RemarkBean {

	/** 评分：1-5 */
	private String score;
	/** 评价内容 */
	private String content;
	/** 晒图地址 */
	private ArrayList<String> pics;

	/**
	 * The score is text; the 1-5 range is not enforced here.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the stored list itself, so caller changes show here; null until set.
	 */
	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}
}
