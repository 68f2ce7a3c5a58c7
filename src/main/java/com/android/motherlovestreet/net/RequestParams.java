package com.android.motherlovestreet.net;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，可链式添加：new RequestParams().put("Key", key).put("Page", "1")
 */
public class RequestParams {

	/**
	 * Insertion order is kept; a repeated key replaces the earlier value.
	 */
	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public RequestParams put(String key, String value) {
		values.put(key, value);
		return this;
	}

	/**
	 * Same as put: a repeated key replaces the value, it never adds a second one.
	 */
	public RequestParams add(String key, String value) {
		return put(key, value);
	}

	/** 上传文件 */
	public RequestParams put(String key, File file) {
		files.put(key, file);
		return this;
	}

	/** 转为 AsyncHttpClient 的参数 */
	com.loopj.android.http.RequestParams toLoopj() {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams(values);
		for (Map.Entry<String, File> entry : files.entrySet()) {
			try {
				// A file that cannot be opened is skipped after logging, so the request goes
				// without it.
				params.put(entry.getKey(), entry.getValue());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return params;
	}

	@Override
	public String toString() {
		// Builds a fresh loopj params object on each call.
		return toLoopj().toString();
	}
}
