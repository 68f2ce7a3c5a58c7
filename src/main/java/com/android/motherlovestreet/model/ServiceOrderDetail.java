package com.android.motherlovestreet.model;

import java.util.ArrayList;

/**
 * 售后单详情：状态、类型、申请时间及处理记录
 */
public class ServiceOrderDetail {
	/** 当前状态：0 可补充信息，2 等待填写快递单号，3 退货中，4 售后成功 */
	public int status;
	/** 售后类型 0 换货 1 退货 2 退款 */
	public int type;
	/** 是否可取消 0 可取消 */
	public int cancelAvailable;
	/** 申请时间 */
	public String applyTime;
	/** 处理记录 */
	public ArrayList<ServiceHistoryItem> historyItems = new ArrayList<ServiceHistoryItem>();

	/**
	 * 一条处理记录
	 */
	public static class ServiceHistoryItem {
		/** 0 客服 1 用户 */
		public int role;
		/**
		 * History fields are public and unchecked; both lists start empty rather than null, so
		 * callers may add to them directly.
		 */
		public String date;
		public String title;
		public String content;
		public int aftermarketStatus;
		/** 剩余秒数或物流单号 */
		public String extraInfo;
		/** 上传的图片 */
		public ArrayList<String> imageUrls = new ArrayList<String>();
	}
}
