/*
 * Collects unrelated UI, network, text and serialization helpers. The instance methods that reach
 * the system (isNetworkAvailable and dipToPx(int)) read the Context given to the constructor,
 * while the static ones take what they need as arguments. serialize and deserialize are a matched
 * pair: serialize writes an object with Java serialization, maps its bytes one-to-one to chars and
 * URL-encodes the result, and deserialize undoes these steps in reverse order.
 */
package com.android.motherlovestreet.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.motherlovestreet.model.ReceiverInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具函数类
 * 
 */
public class CommonUtils {

	/**
	 * Read by isNetworkAvailable and dipToPx(int); with a null value dipToPx throws, while
	 * isNetworkAvailable catches the failure and reports false.
	 */
	Context context = null;

	public CommonUtils(Context context) {
		this.context = context;
	}

	/**
	 * 动态改变ListView的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Sums every item's measured height plus the dividers between items and sets that as the
		// list's layout height, e.g. 3 items of 40px with a 2px divider give 120 + 2*2 = 124.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes two UNSPECIFIED measure specs, so each item reports its natural
			// size; getView with a null convertView builds a fresh item every time.
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 网络状况检测
	 * 
	 * @return
	 */
	public boolean isNetworkAvailable() {
		boolean ret = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// A null active network and one that is not yet connected both count as unavailable.
			if ((info != null) && (info.isConnected())) {
				ret = true;
			}
		} catch (Exception ignore) {
			// Any exception while looking up the connectivity service is treated as no network.
			ret = false;
		}
		return ret;
	}

	/**
	 * 传进来的是ReceiverInfo，表示收货人信息
	 */
	public String serialize(ReceiverInfo rinfo) throws IOException {
		long start = System.currentTimeMillis();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(rinfo);
		// ISO-8859-1 maps each byte 0-255 to exactly one char, so the binary stream survives as a
		// String, and URL encoding then turns it into ASCII text; ReceiverInfo must be
		// Serializable or writeObject throws NotSerializableException.
		String serStr = baos.toString("ISO-8859-1");
		String serStr_UTF = URLEncoder.encode(serStr, "UTF-8");
		oos.close();
		baos.close();
		Log.d("serial", "serialize str =" + serStr_UTF);
		Log.d("serial", "序列化耗时为:" + (System.currentTimeMillis() - start));
		return serStr_UTF;
	}

	/**
	 * 将字符串反序列化为ReceiverInfo对象
	 */
	public ReceiverInfo deserialize(String serStr) throws IOException, ClassNotFoundException {
		ReceiverInfo rinfo = null;

		long start = System.currentTimeMillis();
		// Must undo serialize in reverse: URL-decode first, then turn each char back into one byte
		// with the same ISO-8859-1 charset, since any other charset would alter bytes above 127
		// and corrupt the stream.
		String redStr = URLDecoder.decode(serStr, "UTF-8");
		ByteArrayInputStream bais = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
		ObjectInputStream ois = new ObjectInputStream(bais);
		// The cast throws ClassCastException if the stream held a different type.
		rinfo = (ReceiverInfo) ois.readObject();
		ois.close();
		bais.close();
		Log.d("serial", "反序列化耗时为:" + (System.currentTimeMillis() - start));

		return rinfo;
	}

	/**
	 * 判断是否为手机号码
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public boolean isMobileNumber(String phoneNumber) {
		// Accepts 11 digits starting with 1 followed by 3, 4, 5, 7 or 8, e.g. 13812345678; because
		// the pattern is anchored, spaces, a +86 prefix or another length fail, and a null
		// argument throws.
		Pattern p = Pattern.compile("^((1[34578][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	/**
	 * 测试指定文本是否为空
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isBlank(String text) {
		// Whitespace-only text also counts as blank, so "  " returns true.
		if (text == null || text.trim().length() == 0)
			return true;
		return false;
	}

	/**
	 * 获取包含中文字符的字符串的字节数
	 * 
	 * @param value
	 *            目标字符串
	 * @return
	 */
	public int getDisplayWidth(String value) {
		// Counts each char from U+0391 to U+FFE5 (a range that covers CJK ideographs) as 2 and
		// every other char as 1, so "ab中" gives 4; blank input gives 0.
		int valueLength = 0;

		if (isBlank(value))
			return valueLength;

		/* 获取字段值的长度 */
		for (int i = 0; i < value.length(); i++) {
			/* 获取一个字符 */
			String temp = value.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches("[\u0391-\uFFE5]")) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
		}

		return valueLength;
	}

	/**
	 * dp转px
	 * 
	 * @param dip
	 * @return
	 */
	public int dipToPx(int dip) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Multiplies by the screen density and truncates, e.g. 3dp at density 1.5 gives 4 (from
		// 4.5).
		return (int) (dip * context.getApplicationContext().getResources().getDisplayMetrics().density);
	}

	/**
	 * dip转px
	 */

	public static int dipToPx(Context context, int dip) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Same truncating conversion as the instance version, using the given context instead of
		// the field.
		return (int) (dip * context.getApplicationContext().getResources().getDisplayMetrics().density);
	}

	/**
	 * sp转px
	 * 
	 * @param context
	 * @param spValue
	 * @return
	 */
	public static int spToPx(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adds 0.5 before the int cast to round to the nearest value, unlike dipToPx, which
		// truncates: 3sp at scale 1.5 gives 5.
		return (int) (spValue * scale + 0.5f);
	}

	public static String maskEmail(String email) {
		String result = "";
		if (email.contains("@")) {
			int pos = email.indexOf("@");
			String head = email.substring(0, pos);
			char[] target = head.toCharArray();
			int len = head.length();
			if (len > 2) {
				for (int i = 1; i < len - 1; i++) {
					target[i] = '*';
				}
			} else if (len == 2) {
				target[1] = '*';
			}
			String tail = email.substring(pos, email.length());
			result = String.valueOf(target) + tail;
		}
		return result;
	}

	/**
	 * Stars the chars at indexes 3 to 6, so "13812345678" becomes "138****5678"; input shorter
	 * than 7 chars throws ArrayIndexOutOfBoundsException.
	 */
	public static String maskPhoneNumber(String phone) {
		char[] number = phone.toCharArray();
		for (int i = 3; i < 7; i++) {
			number[i] = '*';
		}
		return String.valueOf(number);
	}
}
