package com.android.motherlovestreet.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 接口请求的回调：onSuccess 收到服务器返回的 JSON 文本，onFailure 为网络或服务器错误。
 * 在主线程回调
 */
public abstract class JsonResponseHandler extends AsyncHttpResponseHandler {
}
