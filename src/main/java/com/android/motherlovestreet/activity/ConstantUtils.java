package com.android.motherlovestreet.activity;

/**
 * 服务器返回的 ResultCode
 */
public class ConstantUtils {

	/** 成功 */
	public static final int ResultCode_SUCCESS = 0;
	/** 请求出错，见 ErrMsg */
	public static final int ResultCode_REQUEST_PARAMS_ERROR = 1;
	/** 获取配送方式失败 */
	public static final int ResultCode_GET_DELIVER_METHOD = 2;
	/** 登录已失效，需重新登录 */
	public static final int ResultCode_SESSION_INVALID = -1;
}
