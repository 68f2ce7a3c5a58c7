package com.android.motherlovestreet.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.motherlovestreet.model.ReceiptInfo;

/**
 * 保存本次下单设置的发票信息
 */
public class ReceiptStore {

	private static final String PREFS_NAME = "receipt_info";
	private static final String NEED_INVOICE = "NeedInvoice";
	private static final String INVOICE_TYPE = "InvoiceType";
	private static final String INVOICE_TITLE = "InvoiceTitle";

	/**
	 * 读取发票信息，未设置过时为不开发票
	 */
	public static ReceiptInfo loadReceipt(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ReceiptInfo info = new ReceiptInfo();
		// When nothing is saved, this gives need 0, type 0 and the title "不开发票".
		info.setNeedInvoice(prefs.getInt(NEED_INVOICE, 0));
		info.setInvoiceType(prefs.getInt(INVOICE_TYPE, 0));
		info.setInvoiceTitle(prefs.getString(INVOICE_TITLE, "不开发票"));
		return info;
	}

	public static void saveReceipt(Context context, ReceiptInfo info) {
		// commit writes synchronously, so a loadReceipt right after sees the new values.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt(NEED_INVOICE, info.getNeedInvoice())
				.putInt(INVOICE_TYPE, info.getInvoiceType())
				.putString(INVOICE_TITLE, info.getInvoiceTitle())
				.commit();
	}

	/**
	 * 订单提交后清空发票信息
	 */
	public static void clearReceiptInfo(Context context) {
		// After clearing, loadReceipt returns the defaults again.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
