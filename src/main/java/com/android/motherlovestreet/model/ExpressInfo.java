package com.android.motherlovestreet.model;

import java.util.ArrayList;

/**
 * 物流信息：快递公司和物流跟踪记录
 */
public class ExpressInfo {

	/** 快递公司 */
	public String deliverCompany;
	/** 快递公司图标 */
	public String deliverLogo;
	/** 物流说明 */
	public String routeInfo;
	/** 物流跟踪记录，最新的在前 */
	public ArrayList<ExpressTrace> traces = new ArrayList<ExpressTrace>();

	/**
	 * 一条物流跟踪记录
	 */
	public static class ExpressTrace {
		/** 时间 */
		public String date;
		/** 内容 */
		public String content;
	}
}
