/*
 * Reads an integer version number from a content provider query. It falls back to the caller's
 * default when the provider is missing, returns no rows, or fails.
 */
package com.alipay.share.sdk.a;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class a_2 {

	private final ContentResolver a;

	public a_2(Context context) {
		a = context.getContentResolver();
	}

	public int a(int defValue) {
		int sdkVersion = defValue;
		try {
			Uri uri = Uri.parse("content://com.alipay.sharesdk/sdk_version");
			Cursor cursor = a.query(uri, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Only the first column of the first row is read. A non-numeric string throws
					// here, and the catch leaves defValue as the result.
					sdkVersion = Integer.valueOf(cursor.getString(0));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}

}
