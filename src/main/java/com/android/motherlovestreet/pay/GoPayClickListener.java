package com.android.motherlovestreet.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.model.PayMethod;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 去支付：按选中的支付方式，支付宝在线程中调用PayTask，微信调起微信支付（结果由支付结果广播返回）
 */
class GoPayClickListener implements View.OnClickListener {
	final MyPayActivity owner;

	GoPayClickListener(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String paySdk = null;
		// If several methods are marked default the last wins; with none, paySdk stays null and
		// the error toast shows.
		for (PayMethod method : owner.payMethods) {
			if (method.getIsDefault() == 1) {
				paySdk = method.getPaySdk();
			}
		}
		// Empty payment info is refused for either method.
		if ("mobile_alipay".equals(paySdk) && !TextUtils.isEmpty(owner.payDetail)) {
			new Thread(new AlipayRunnable(owner, new AlipayResultHandler(owner), owner.payDetail)).start();
		} else if ("weixin".equals(paySdk) && !TextUtils.isEmpty(owner.payDetail)) {
			startWxPay();
		} else {
			Toast.makeText(owner, "不可支付,支付信息错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 调起微信支付：没有微信时提示
	 */
	private void startWxPay() {
		try {
			JSONObject info = new JSONObject(owner.payDetail);
			PayReq req = new PayReq();
			// getString throws on any missing key, which lands in the catch below and shows the
			// error toast.
			req.appId = info.getString("appid");
			req.partnerId = info.getString("partnerid");
			req.prepayId = info.getString("prepayid");
			req.nonceStr = info.getString("noncestr");
			req.timeStamp = info.getString("timestamp");
			req.packageValue = info.getString("package");
			req.sign = info.getString("sign");

			IWXAPI wxApi = WXAPIFactory.createWXAPI(owner, req.appId);
			// Without WeChat installed the result is reported at once and no request is sent.
			if (!wxApi.isWXAppInstalled()) {
				owner.onPayResult(MyPayActivity.PayResultHandler.PAY_NEED_WEIXIN);
				return;
			}
			wxApi.registerApp(req.appId);
			// The outcome arrives later through the pay result broadcast, not here.
			wxApi.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(owner, "不可支付,支付信息错误", Toast.LENGTH_SHORT).show();
		}
	}
}
