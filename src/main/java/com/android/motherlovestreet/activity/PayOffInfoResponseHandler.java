package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.PayMethod;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算信息：收货人、配送方式、支付方式、结算商品和金额
 */
class PayOffInfoResponseHandler extends JsonResponseHandler {
	final ConfirmOrderActivity activity;

	PayOffInfoResponseHandler(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Fills the whole confirm-order screen from one response. The loading dialog is dismissed
	 * first so it closes on every path, including the early returns.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.loadingHelper.dismiss();
		if (responseBody == null) {
			Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
			// A nonzero ResultCode leaves every field and view unchanged. A toast appears only
			// when ErrMsg is non-empty.
			if (jsonObject.getInt("ResultCode") != 0) {
				String errMsg = jsonObject.optString("ErrMsg");
				if (!TextUtils.isEmpty(errMsg)) {
					Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
				}
				return;
			}

			// 收货人
			activity.receiverInfo = activity.parseReceiverInfo(jsonObject);
			// A null receiver shows the no-address tip. Otherwise the address line is province,
			// city, district and street joined with no separator.
			if (activity.receiverInfo == null) {
				activity.noAddressTipText.setVisibility(View.VISIBLE);
			} else {
				activity.noAddressTipText.setVisibility(View.GONE);
				activity.receiverNameText.setText(activity.receiverInfo.getName());
				activity.receiverPhoneText.setText(activity.receiverInfo.getTel());
				activity.receiverAddressText.setText(activity.receiverInfo.getProvince()
						+ activity.receiverInfo.getCity() + activity.receiverInfo.getDistrict()
						+ activity.receiverInfo.getAddress());
			}

			// 配送方式
			activity.selectedDeliverMethod = activity.parseDeliverMethod(jsonObject);
			// A method without a name is treated like no method, so the prompt text and default
			// freight price are shown.
			if (activity.selectedDeliverMethod != null
					&& activity.selectedDeliverMethod.getDeliverMethodName() != null) {
				activity.deliverTermText.setText(activity.selectedDeliverMethod.getDeliverMethodName());
				activity.freightPriceText.setText(activity.getString(R.string.add_icon)
						+ activity.selectedDeliverMethod.getPrice() + activity.getString(R.string.yuan));
			} else {
				activity.deliverTermText.setText(activity.getString(R.string.please_choose_tip));
				activity.freightPriceText.setText(activity.getString(R.string.add_default_price));
			}

			// 支付方式，默认的为选中
			activity.payMethodList = activity.parsePayMethods(jsonObject);
			// There is no break, so if several methods have IsDefault 1 the last one wins. If none
			// does, selectedPayMethod keeps its previous value.
			for (Object method : activity.payMethodList) {
				if (((PayMethod) method).getIsDefault() == 1) {
					activity.selectedPayMethod = (PayMethod) method;
				}
			}
			activity.payMethodAdapter.setPayMethods(activity.payMethodList);

			// 结算商品
			activity.goodsList.clear();
			activity.goodsList.addAll(activity.parsePayOffGoods(jsonObject));
			activity.goodsAdapter.notifyDataSetChanged();
			activity.goodsCountText.setText(String.valueOf(activity.goodsList.size()));

			// 金额：结算总额、活动优惠
			activity.payOffAmount = jsonObject.optString("PayOffAmountPrice", "0.00");
			activity.goodsPrice = jsonObject.optString("ActivityPreferencePrice", "0.00");
			activity.totalPriceText.setText(activity.getString(R.string.money_icon) + activity.payOffAmount);
			activity.preTotalPriceText.setText(activity.getString(R.string.money_icon) + activity.payOffAmount);
			activity.promotionActivityText.setText(activity.getString(R.string.sub_icon) + activity.goodsPrice);
			activity.couponsCountText.setText(String.valueOf(jsonObject.optInt("UsableCoupon")));
			activity.finalPriceText.setText(activity.getString(R.string.money_icon) + activity.formatFinalPrice());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.loadingHelper.dismiss();
		Toast.makeText(activity, R.string.link_abnormal, Toast.LENGTH_SHORT).show();
	}
}
