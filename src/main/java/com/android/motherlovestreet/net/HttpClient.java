package com.android.motherlovestreet.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.motherlovestreet.util.SessionStore;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 网络请求：请求发往设置 changeAddress 指向的服务器，保留请求地址的路径和参数
 */
public class HttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// 20 seconds, shared by every request because the client is static.
		client.setTimeout(20 * 1000);
	}

	/** 发送接口请求（POST） */
	public static void request(String url, Context context, RequestParams params, ResponseHandlerInterface handler) {
		post(url, context, params, handler);
	}

	public static void get(String url, Context context, RequestParams params, ResponseHandlerInterface handler) {
		client.get(context, serverUrl(context, url), params.toLoopj(), handler);
	}

	public static void post(String url, Context context, RequestParams params, ResponseHandlerInterface handler) {
		client.post(context, serverUrl(context, url), params.toLoopj(), handler);
	}

	/** 把地址的主机换成 changeAddress 设置的服务器 */
	static String serverUrl(Context context, String url) {
		// Read on every call, so a changed setting applies to the next request.
		String server = new SessionStore(context).getValue("changeAddress");
		// An empty or unset server leaves the address untouched.
		if (TextUtils.isEmpty(server)) {
			return url;
		}
		int start = url.indexOf("://");
		String path = url;
		if (start >= 0) {
			int slash = url.indexOf('/', start + 3);
			path = slash < 0 ? "" : url.substring(slash + 1);
		} else if (path.startsWith("/")) {
			path = path.substring(1);
		}
		// Exactly one slash joins server and path.
		return (server.endsWith("/") ? server : server + "/") + path;
	}
}
