package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 替身后台的订单、物流、评价接口。
 * 订单（提交订单时生成）：OrderNo、Status（0 待付款，1 待收货，2 待评价，3 已完成，4 已取消）、PayMethodId、
 * Price（应付）、Freight、Discount、ReceiverInfo、Goods[{GoodsId, ProductId, Amount, SalesPrice, GoodsName,
 * GoodsPicUrl, SupplyName, ActivityId…}]、CreateTime；有售后单的订单带 AfterSale=1（Status 不变）。
 * 这里另记：Reminded（已催单）、DeliverId（发货后的快递单号）、ReceiveTime（签收的时刻，毫秒）、商品的 Remark（评价）。
 */
public class OrderApi implements ShopServer.Api {

	/** 待付款的订单下单后 30 分钟取消；签收 15 天后不能再申请售后 */
	static final long PAY_TIME = 30 * 60 * 1000L, AFTER_SALE_TIME = 15L * 24 * 60 * 60 * 1000;

	/** 快递公司 */
	static final String COURIER = "顺丰速运";

	private static final AtomicInteger serial = new AtomicInteger();

	private ShopServer server;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("orderList", this::orderList);
		server.methods.put("orderDetail", this::orderDetail);
		server.methods.put("cancelOrder", this::cancelOrder);
		server.methods.put("deleteOrder", this::deleteOrder);
		server.methods.put("remindOrder", this::remindOrder);
		server.methods.put("buyAgain", this::buyAgain);
		server.methods.put("deliverRoute", this::deliverRoute);
		server.methods.put("goodsRemarkList", this::goodsRemarkList);
		server.methods.put("submitRemark", this::submitRemark);
		server.methods.put("getGoodsRemark", this::getGoodsRemark);
	}

	// ---------------------------------------------------------------- 测试用

	/** 测试用：按提交订单的形状给用户放一个订单（每件商品一个，默认规格；没有属性的商品 ProductId 为空），返回订单号 */
	public static String addOrder(ShopServer server, String userName, int status, String... goodsIds) throws JSONException {
		String orderNo = "T" + System.currentTimeMillis() % 100000000 + serial.incrementAndGet();
		JSONArray goods = new JSONArray();
		double price = 0;
		for (String id : goodsIds) {
			JSONObject g = server.goods(id);
			goods.put(new JSONObject().put("GoodsId", id).put("ProductId", g.has("Skus") ? id : "").put("Amount", 1)
					.put("SalesPrice", g.getString("SalesPrice")).put("GoodsName", g.getString("GoodsName"))
					.put("GoodsPicUrl", g.getString("GoodsPicUrl")).put("SupplyName", g.getString("SupplyName"))
					.put("SupplyId", g.getString("SupplyId")).put("ActivityId", g.getString("ActivityId"))
					.put("SpecialName", g.getString("SpecialName")));
			price += Double.parseDouble(g.getString("SalesPrice"));
		}
		JSONObject order = new JSONObject().put("OrderNo", orderNo).put("Status", status).put("PayMethodId", "13")
				.put("Price", money(price)).put("Freight", "0.00").put("Discount", "0.00")
				.put("ReceiverInfo", new JSONObject().put("Name", "王妈妈").put("Tel", "13800138000").put("Province", "浙江省")
						.put("City", "杭州市").put("District", "西湖区").put("Address", "文三路1号"))
				.put("Goods", goods).put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		if (received(order)) {
			order.put("ReceiveTime", System.currentTimeMillis());
		}
		synchronized (server) {
			ShopServer.listOf(server.orders, userName).put(order);
		}
		return orderNo;
	}

	/** 测试用：用户的一个订单，没有时为 null */
	public static JSONObject order(ShopServer server, String userName, String orderNo) throws JSONException {
		synchronized (server) {
			return find(server, userName, orderNo);
		}
	}

	/** 测试用：用户购物车里某件商品的数量 */
	public static int cartAmount(ShopServer server, String userName, String goodsId) throws JSONException {
		int amount = 0;
		synchronized (server) {
			JSONArray cart = server.cartOf(userName);
			for (int i = 0; i < cart.length(); i++) {
				if (cart.getJSONObject(i).getString("GoodsId").equals(goodsId)) {
					amount += cart.getJSONObject(i).getInt("Amount");
				}
			}
		}
		return amount;
	}

	// ---------------------------------------------------------------- 数据

	static JSONObject find(ShopServer server, String userName, String orderNo) throws JSONException {
		JSONArray orders = ShopServer.listOf(server.orders, userName);
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getString("OrderNo").equals(orderNo)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** 订单种类：1 待付款，2 待收货，3 待评价，4 已完成，5 已取消，6 售后中 */
	static int kind(JSONObject order) throws JSONException {
		int status = order.getInt("Status");
		return status == 6 || order.optInt("AfterSale", 0) == 1 ? 6 : status + 1;
	}

	/** 应付金额 */
	static String price(JSONObject order) throws JSONException {
		return order.has("Price") ? order.getString("Price") : money(goodsPrice(order));
	}

	/** 商品总价 */
	static double goodsPrice(JSONObject order) throws JSONException {
		double sum = 0;
		JSONArray goods = order.getJSONArray("Goods");
		for (int i = 0; i < goods.length(); i++) {
			sum += Double.parseDouble(goods.getJSONObject(i).getString("SalesPrice")) * goods.getJSONObject(i).getInt("Amount");
		}
		return sum;
	}

	/** 下单时间（提交订单记的是文字；是毫秒数时也能格式化） */
	static String createTime(JSONObject order) {
		Object time = order.opt("CreateTime");
		if (time instanceof Number) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(((Number) time).longValue()));
		}
		return time == null ? "" : time.toString();
	}

	/** 已签收：待评价、已完成的订单 */
	static boolean received(JSONObject order) throws JSONException {
		return order.getInt("Status") == 2 || order.getInt("Status") == 3;
	}

	/** 下单的时刻（毫秒） */
	static long created(JSONObject order) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createTime(order)).getTime();
	}

	/** 待付款的订单被取消的时刻（下单后 30 分钟），如 2026-12-11 10:30:00 */
	static String cancelTime(JSONObject order) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(created(order) + PAY_TIME));
		} catch (ParseException e) {
			return "-1";
		}
	}

	/** 快递单号：待评价、已完成的订单已发货（或测试给了单号） */
	static String deliverId(JSONObject order) throws JSONException {
		int status = order.getInt("Status");
		return order.has("DeliverId") || status == 2 || status == 3 ? order.optString("DeliverId", "SF" + order.getString("OrderNo")) : "";
	}

	/** 物流跟踪，最新的在前 */
	static JSONArray traces(JSONObject order) throws JSONException {
		JSONArray traces = new JSONArray();
		String time = createTime(order);
		if (received(order)) {
			traces.put(new JSONObject().put("date", time).put("content", "已签收，签收人：" + (order.has("ReceiverInfo") ? order.getJSONObject("ReceiverInfo").optString("Name") : "")));
		}
		if (!deliverId(order).isEmpty()) {
			traces.put(new JSONObject().put("date", time).put("content", COURIER + "已揽件，运单号：" + deliverId(order)));
		}
		int status = order.getInt("Status");
		if (status >= 1 && status <= 3) {
			traces.put(new JSONObject().put("date", time).put("content", "订单已付款，等待商家发货"));
		}
		traces.put(new JSONObject().put("date", time).put("content", status == 4 ? "订单已取消" : "订单已提交"));
		return traces;
	}

	// ---------------------------------------------------------------- 接口

	/** 订单列表：OrderKind 0 全部，1 待付款，2 待收货，3 待评价，4 售后 */
	JSONObject orderList(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		int wanted = Integer.parseInt(p.getOrDefault("OrderKind", "0"));
		JSONArray orders = ShopServer.listOf(server.orders, user.getString("UserName"));
		JSONArray array = new JSONArray();
		for (int i = orders.length() - 1; i >= 0; i--) {
			JSONObject order = orders.getJSONObject(i);
			int kind = kind(order);
			if (wanted != 0 && (wanted == 4 ? kind != 6 : kind != wanted)) {
				continue;
			}
			JSONArray items = new JSONArray();
			JSONArray goods = order.getJSONArray("Goods");
			int amount = 0;
			for (int j = 0; j < goods.length(); j++) {
				JSONObject g = goods.getJSONObject(j);
				items.put(new JSONObject().put("GoodsId", g.getString("GoodsId")).put("Name", g.getString("GoodsName"))
						.put("Amount", String.valueOf(g.getInt("Amount"))).put("Price", g.getString("SalesPrice"))
						.put("ImageUrl", g.getString("GoodsPicUrl")).put("Detail", g.optString("Properties")));
				amount += g.getInt("Amount");
			}
			array.put(new JSONObject().put("OrderNo", order.getString("OrderNo")).put("TotalPrice", price(order))
					.put("TotalAmount", String.valueOf(amount)).put("Date", createTime(order))
					.put("PreferentialPrice", order.optString("Discount", "0.00"))
					.put("CountDownTime", kind == 1 ? cancelTime(order) : "-1").put("PayMethodId", order.optString("PayMethodId"))
					.put("OrderKind", String.valueOf(kind)).put("SendDate", "").put("DeliverId", deliverId(order))
					.put("ItemArray", items));
		}
		return ok().put("OrderInfoArray", array);
	}

	/** 订单详情：商品按供应商、专场分组 */
	JSONObject orderDetail(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject order = find(server, user.getString("UserName"), p.get("OrderNo"));
		if (order == null) {
			return error(1, "订单不存在");
		}
		Map<String, JSONObject> suppliers = new LinkedHashMap<String, JSONObject>();
		JSONArray goods = order.getJSONArray("Goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			JSONObject seed = server.goods(g.getString("GoodsId"));
			String supplyName = g.optString("SupplyName", seed == null ? "" : seed.optString("SupplyName"));
			JSONObject supplier = suppliers.get(supplyName);
			if (supplier == null) {
				supplier = new JSONObject().put("SupplyName", supplyName).put("SupplyId", "0")
						.put("SupplyAddress", seed == null ? "" : seed.optString("SupplyAddress")).put("DistributionMode", "快递")
						.put("FreightPrice", "0.00").put("Remark", "").put("SpecialArray", new JSONArray());
				suppliers.put(supplyName, supplier);
			}
			String activityId = g.optString("ActivityId", seed == null ? "" : seed.optString("ActivityId"));
			JSONArray specials = supplier.getJSONArray("SpecialArray");
			JSONObject special = null;
			for (int j = 0; j < specials.length(); j++) {
				if (specials.getJSONObject(j).getString("Specialid").equals(activityId)) {
					special = specials.getJSONObject(j);
				}
			}
			if (special == null) {
				special = new JSONObject().put("Specialid", activityId)
						.put("SpecialName", g.optString("SpecialName", seed == null ? "" : seed.optString("SpecialName")))
						.put("ActivityPreferencePrice", "0.00").put("ActivityPreferenceStr", "").put("GoodsPrice", "0.00")
						.put("GoodsArray", new JSONArray());
				specials.put(special);
			}
			special.put("GoodsPrice", money(Double.parseDouble(special.getString("GoodsPrice"))
					+ Double.parseDouble(g.getString("SalesPrice")) * g.getInt("Amount")));
			special.getJSONArray("GoodsArray").put(new JSONObject().put("GoodsId", g.getString("GoodsId"))
					.put("GoodsName", g.getString("GoodsName")).put("GoodsPicUrl", g.getString("GoodsPicUrl"))
					.put("Amount", g.getInt("Amount")).put("Properties", g.optString("Properties"))
					.put("SalesPrice", g.getString("SalesPrice")));
		}
		JSONArray supplierArray = new JSONArray();
		for (JSONObject supplier : suppliers.values()) {
			supplierArray.put(supplier);
		}
		JSONObject method = PayApi.payMethod(server, order.optString("PayMethodId"));
		JSONObject latest = traces(order).getJSONObject(0);
		int kind = kind(order);
		JSONObject detail = new JSONObject().put("orderType", kind).put("OrderCountdown", 1800)
				.put("FifteenValidityPeriod", received(order) && System.currentTimeMillis() - order.optLong("ReceiveTime") >= AFTER_SALE_TIME ? 1 : 0)
				.put("IsRemindered", order.optInt("Reminded", 0))
				.put("CanRemindered", kind == 2 ? 1 : 0).put("Distribution_Reminder", "商家将在付款后48小时内发货")
				.put("OrderItemArray", supplierArray).put("InvoiceTitle", "个人")
				.put("PayMethod", new JSONObject().put("PayMethodId", order.optString("PayMethodId"))
						.put("PayMethodName", method == null ? "" : method.getString("PayName"))
						.put("IconUrl", method == null ? "" : method.getString("PayLogo")))
				.put("ReceiverInfo", order.optJSONObject("ReceiverInfo"))
				.put("TotalCommodity", money(goodsPrice(order))).put("ActivityPreferencePrice", "0.00")
				.put("CouponsPrice", order.optString("Discount", "0.00")).put("FreightPrice", order.optString("Freight", "0.00"))
				.put("FinalPrice", price(order)).put("OrderTime", createTime(order)).put("DistributionMode", "快递")
				.put("LogisticsInfo", new JSONObject().put("content", latest.getString("content")).put("time", latest.getString("date"))
						.put("delivery_code", deliverId(order)));
		return ok().put("ORder", detail);
	}

	/** 取消订单：只有待付款的订单 */
	JSONObject cancelOrder(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject order = find(server, user.getString("UserName"), p.get("OrderNo"));
		if (order == null) {
			return error(1, "订单不存在");
		}
		if (order.getInt("Status") != 0) {
			return error(1, "该订单不能取消");
		}
		order.put("Status", 4);
		return ok();
	}

	/** 删除订单：只有已取消、已完成的订单 */
	JSONObject deleteOrder(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONArray orders = ShopServer.listOf(server.orders, user.getString("UserName"));
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			if (order.getString("OrderNo").equals(p.get("OrderNo"))) {
				if (order.getInt("Status") != 3 && order.getInt("Status") != 4) {
					return error(1, "该订单不能删除");
				}
				orders.remove(i);
				return ok();
			}
		}
		return error(1, "订单不存在");
	}

	/** 提醒卖家发货：只有待收货的订单，一次 */
	JSONObject remindOrder(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject order = find(server, user.getString("UserName"), p.get("OrderNo"));
		if (order == null || kind(order) != 2) {
			return error(1, "该订单不能催单");
		}
		if (order.optInt("Reminded", 0) == 1) {
			return error(1, "您已经催过单了");
		}
		order.put("Reminded", 1);
		return ok().put("ErrMsg", "已提醒卖家尽快发货");
	}

	/** 重新购买：订单的商品加入购物车 */
	JSONObject buyAgain(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject order = find(server, user.getString("UserName"), p.get("OrderNo"));
		if (order == null) {
			return error(1, "订单不存在");
		}
		JSONArray cart = server.cartOf(user.getString("UserName"));
		JSONArray goods = order.getJSONArray("Goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			JSONObject item = CartApi.find(cart, g.getString("GoodsId"), g.getString("ProductId"));
			if (item == null) {
				cart.put(new JSONObject().put("GoodsId", g.getString("GoodsId")).put("ProductId", g.getString("ProductId"))
						.put("Amount", g.getInt("Amount")).put("Checked", 1).put("Properties", g.optString("Properties")));
			} else {
				item.put("Amount", item.getInt("Amount") + g.getInt("Amount"));
			}
		}
		return ok().put("ErrMsg", "已加入购物车");
	}

	/** 物流：订单的（Type 1，按订单号）；售后商家重发的（Type 2）按快递单号（退货的 Type 3 由售后接口答） */
	JSONObject deliverRoute(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		String deliverId = p.getOrDefault("DeliverId", "");
		if (!"1".equals(p.get("Type"))) {
			if (deliverId.isEmpty()) {
				return error(1, "暂无物流信息");
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			return ok().put("deliverCompany", COURIER).put("contentArray", new JSONArray().put(new JSONObject().put("date", now)
					.put("content", "商家已重新发货，运单号：" + deliverId)));
		}
		JSONObject order = find(server, user.getString("UserName"), p.get("OrderNo"));
		if (order == null) {
			return error(1, "暂无物流信息");
		}
		return ok().put("deliverCompany", deliverId(order).isEmpty() ? "" : COURIER).put("contentArray", traces(order));
	}

	/** 订单的商品和是否已评价 */
	JSONObject goodsRemarkList(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject order = find(server, user.getString("UserName"), p.get("OrderNo"));
		if (order == null) {
			return error(1, "订单不存在");
		}
		JSONArray array = new JSONArray();
		JSONArray goods = order.getJSONArray("Goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			array.put(new JSONObject().put("GoodsId", g.getString("GoodsId")).put("Name", g.getString("GoodsName"))
					.put("ImageUrl", g.getString("GoodsPicUrl")).put("PruductId", g.getString("ProductId"))
					.put("isRemark", g.has("Remark") ? 1 : 0));
		}
		return ok().put("GoodsArray", array);
	}

	/** 评价一件商品：1–5 星和文字，照片最多 5 张；全部评价后订单完成 */
	JSONObject submitRemark(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject order = find(server, user.getString("UserName"), p.get("OrderNo"));
		if (order == null || order.getInt("Status") != 2) {
			return error(1, "该订单不能评价");
		}
		JSONObject goods = orderGoods(order, p.get("GoodsId"), p.get("ProductId"));
		if (goods == null) {
			return error(1, "订单中没有该商品");
		}
		if (goods.has("Remark")) {
			return error(1, "该商品已经评价过了");
		}
		int score = Integer.parseInt(p.getOrDefault("Score", "0"));
		String content = p.getOrDefault("Content", "").trim();
		if (score < 1 || score > 5 || content.isEmpty()) {
			return error(1, "请选择星级并填写评价");
		}
		JSONArray pics = new JSONArray();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if ("(file)".equals(e.getValue())) {
				pics.put(new JSONObject().put("RemarkPic", "http://www.shop.example/img/remark/" + order.getString("OrderNo") + "-"
						+ goods.getString("GoodsId") + "-" + (pics.length() + 1) + ".png"));
			}
		}
		if (pics.length() > 5) {
			return error(1, "最多上传五张");
		}
		goods.put("Remark", new JSONObject().put("RemarkScore", String.valueOf(score)).put("RemarkContent", content)
				.put("IsAnonymous", p.get("IsAnonymous")).put("RemarkPicArray", pics));
		JSONArray all = order.getJSONArray("Goods");
		boolean done = true;
		for (int i = 0; i < all.length(); i++) {
			done &= all.getJSONObject(i).has("Remark");
		}
		if (done) {
			order.put("Status", 3);
		}
		return ok();
	}

	/** 一件商品的评价 */
	JSONObject getGoodsRemark(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject order = find(server, user.getString("UserName"), p.get("OrderNo"));
		JSONObject goods = order == null ? null : orderGoods(order, p.get("GoodsId"), p.get("PruductId"));
		if (goods == null || !goods.has("Remark")) {
			return error(1, "该商品还没有评价");
		}
		return ok().put("GoodsRemark", goods.getJSONObject("Remark"));
	}

	private static JSONObject orderGoods(JSONObject order, String goodsId, String productId) throws JSONException {
		JSONArray goods = order.getJSONArray("Goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if (g.getString("GoodsId").equals(goodsId) && (productId == null || g.getString("ProductId").equals(productId))) {
				return g;
			}
		}
		return null;
	}
}
