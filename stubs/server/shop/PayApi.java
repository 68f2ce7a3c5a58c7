package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import com.alipay.sdk.app.PayTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 替身后台的支付和支付结果接口。这里不收钱：支付信息只是交给支付 SDK 的订单串；
 * 支付确认（IsSuccess）看支付宝（替身 PayTask）是否记下了这个订单的付款，App 的询问本身不算付款。
 */
class PayApi implements ShopServer.Api {

	private ShopServer server;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("payMethods", this::payMethods);
		server.methods.put("payInfo", this::payInfo);
		server.methods.put("doPay", this::payInfo);
		server.methods.put("orderPayStatus", this::payStatus);
		server.methods.put("getPayResult", this::payStatus);
		server.methods.put("moreSales", this::moreSales);
		server.methods.put("getMoreActivities", this::moreSales);
		server.methods.put("payResultActivities", this::moreSales);
		server.methods.put("orderPayInfo", this::orderPayInfo);
		server.methods.put("changePayMethod", this::payInfo);
		server.methods.put("recommendGoods", this::recommendGoods);
	}

	/** 种子数据里的一个支付方式，没有时为 null */
	static JSONObject payMethod(ShopServer server, String payMethodId) throws JSONException {
		JSONArray methods = server.seed.getJSONArray("payMethods");
		for (int i = 0; i < methods.length(); i++) {
			if (methods.getJSONObject(i).getString("PayMethodId").equals(payMethodId)) {
				return methods.getJSONObject(i);
			}
		}
		return null;
	}

	JSONObject payMethods(Map<String, String> p) throws JSONException {
		if (server.user(p) == null) {
			return error(1, "请先登录");
		}
		return ok().put("PayMethodArray", server.seed.getJSONArray("payMethods"));
	}

	/** 待付款订单的支付信息：实付金额、支付类型、支付 SDK 的订单串或网页支付地址；记下所选的支付方式 */
	JSONObject payInfo(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject order = OrderApi.find(server, user.getString("UserName"), p.get("OrderNo"));
		if (order == null) {
			return error(1, "订单不存在");
		}
		if (order.getInt("Status") != 0) {
			return error(1, order.getInt("Status") == 4 ? "订单已取消" : "订单已支付");
		}
		String id = p.get("PayMethodId");
		JSONObject method = payMethod(server, id == null || id.isEmpty() ? order.optString("PayMethodId") : id);
		if (method == null) {
			return error(1, "请选择支付方式");
		}
		order.put("PayMethodId", method.getString("PayMethodId"));
		String orderNo = order.getString("OrderNo");
		String price = OrderApi.price(order);
		String info = "";
		if ("mobile_alipay".equals(method.getString("PaySdk"))) {
			// This order string is unsigned in this stub; a real Alipay mobile payment order
			// string also carries sign and sign_type fields.
			info = String.format(Locale.US, "partner=\"2088000000000000\"&out_trade_no=\"%s\"&subject=\"妈妈爱街订单\"&total_fee=\"%s\"",
					orderNo, price);
		} else if ("weixin".equals(method.getString("PaySdk"))) {
			// The sign here is a fixed "0" in this stub; a real WeChat Pay app request carries a
			// signature computed over these fields.
			info = new JSONObject().put("appid", "wx0000000000000000").put("partnerid", "1200000000").put("prepayid", "wx" + orderNo)
					.put("noncestr", orderNo).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
					.put("package", "Sign=WXPay").put("sign", "0").toString();
		}
		return ok().put("RealPayPrice", price).put("PayType", method.getString("PayType")).put("PaySdk", method.getString("PaySdk"))
				.put("PayName", method.getString("PayName")).put("Info", info)
				.put("SubmitUrl", "web".equals(method.getString("PayType")) ? server.url() + "appindex/webpay?OrderNo=" + orderNo : "");
	}

	/** 订单的支付信息（旧支付界面）：payInfo 的回答，加上各支付方式（isDefault 为订单所选）和剩余支付秒数（下单后 30 分钟） */
	JSONObject orderPayInfo(Map<String, String> p) throws JSONException {
		JSONObject info = payInfo(p);
		if (info.getInt("ResultCode") != 0) {
			return info;
		}
		JSONObject order = OrderApi.find(server, server.user(p).getString("UserName"), p.get("OrderNo"));
		JSONArray seed = server.seed.getJSONArray("payMethods");
		JSONArray methods = new JSONArray();
		for (int i = 0; i < seed.length(); i++) {
			JSONObject m = seed.getJSONObject(i);
			methods.put(new JSONObject().put("PayMethodId", m.getString("PayMethodId")).put("PayName", m.getString("PayName"))
					.put("PayDetail", m.getString("PayDetail")).put("PayLogo", m.getString("PayLogo")).put("PaySdk", m.getString("PaySdk"))
					.put("IsCanBeUsed", "1").put("isDefault", m.getString("PayMethodId").equals(order.getString("PayMethodId")) ? 1 : 0));
		}
		long remain = OrderApi.PAY_TIME / 1000;
		try {
			remain = Math.max(0, remain - (System.currentTimeMillis() - OrderApi.created(order)) / 1000);
		} catch (ParseException e) {
			// 没有下单时间：按刚下单算
		}
		return info.put("PayMethodArray", methods).put("RemainTime", remain);
	}

	/** 推荐商品：种子里的前四个商品 */
	JSONObject recommendGoods(Map<String, String> p) throws JSONException {
		JSONArray goods = server.seed.getJSONArray("goods");
		JSONArray array = new JSONArray();
		for (int i = 0; i < goods.length() && i < 4; i++) {
			JSONObject g = goods.getJSONObject(i);
			double discount = 10 * Double.parseDouble(g.getString("SalesPrice")) / Double.parseDouble(g.getString("MarketPrice"));
			array.put(new JSONObject().put("GoodsId", g.getString("GoodsId")).put("GoodsName", g.getString("GoodsName"))
					.put("MarketPrice", g.getString("MarketPrice")).put("OnSalePrice", g.getString("SalesPrice"))
					.put("Discount", String.format(Locale.US, "%.1f", discount)).put("IsSellOut", g.getInt("Stock") > 0 ? "0" : "1")
					.put("ImageUrl", g.getString("GoodsPicUrl")).put("ActivityId", g.getString("ActivityId")));
		}
		return ok().put("RecommendGoodsArray", array);
	}

	/** 支付确认：支付宝收到了付款的待付款订单记为已付款（待收货）；已付款答 IsSuccess 0，否则 1（未付款、确认中） */
	JSONObject payStatus(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject order = OrderApi.find(server, user.getString("UserName"), p.get("OrderNo"));
		if (order == null) {
			return error(1, "订单不存在");
		}
		if (order.getInt("Status") == 4) {
			return error(1, "订单已取消");
		}
		if (order.getInt("Status") == 0 && PayTask.isPaid(order.getString("OrderNo"))) {
			order.put("Status", 1);
		}
		return ok().put("IsSuccess", order.getInt("Status") == 0 ? 1 : 0);
	}

	/** 更多特卖：种子商品的专场 */
	JSONObject moreSales(Map<String, String> p) throws JSONException {
		Map<String, JSONObject> sales = new LinkedHashMap<String, JSONObject>();
		JSONArray goods = server.seed.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if (!sales.containsKey(g.getString("ActivityId"))) {
				double discount = 10 * Double.parseDouble(g.getString("SalesPrice")) / Double.parseDouble(g.getString("MarketPrice"));
				sales.put(g.getString("ActivityId"), new JSONObject().put("ActivityId", g.getString("ActivityId"))
						.put("ActivityName", g.getString("SpecialName")).put("ActivityExampleImg", g.getString("GoodsPicUrl"))
						.put("Discount", String.format(Locale.US, "%.1f", discount)));
			}
		}
		JSONArray array = new JSONArray();
		for (JSONObject sale : sales.values()) {
			array.put(sale);
		}
		return ok().put("ActivitiesArray", array);
	}
}
