package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 替身后台的确认订单接口：结算的是购物车里选中（Checked 为 1）且有效的商品。
 * 每个供应商满 99 元包邮，否则运费 10 元。提交订单时在 ShopServer.orders 里生成订单并从购物车里去掉这些商品。
 */
public class CheckoutApi implements ShopServer.Api {

	/** 包邮条件和运费 */
	static final double FREE_FREIGHT = 99.00;
	static final double FREIGHT = 10.00;

	private ShopServer server;
	/** 用户名 -> 选中的支付方式 */
	private final Map<String, String> payChoices = new HashMap<String, String>();
	private int orderSeq = 0;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("confirmOrder", this::confirmOrder);
		server.methods.put("goodsInfo", this::goodsInfo);
		server.methods.put("selectPayMethod", this::selectPayMethod);
		server.methods.put("usableCouponList", this::usableCouponList);
		server.methods.put("exchangeCoupon", this::exchangeCoupon);
		server.methods.put("saveIdCard", this::saveIdCard);
		server.methods.put("submitOrder", this::submitOrder);
		// 旧版确认订单页的配送方式
		server.methods.put("deliverPrices", this::deliverPrices);
		server.methods.put("payOffInfo", this::payOffInfo);
	}

	/** 测试用：用户的订单 */
	public static JSONArray ordersOf(ShopServer server, String userName) {
		return ShopServer.listOf(server.orders, userName);
	}

	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	// ---------------------------------------------------------------- 数据

	/** 购物车里选中的有效商品，每项：购物车项、商品、规格 */
	List<JSONObject[]> checkedGoods(String userName) throws JSONException {
		List<JSONObject[]> lines = new ArrayList<JSONObject[]>();
		JSONArray items = server.cartOf(userName);
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (item.optInt("Checked", 1) == 1 && CartApi.valid(server, item)) {
				JSONObject goods = server.goods(item.getString("GoodsId"));
				lines.add(new JSONObject[] { item, goods, CartApi.sku(goods, item.getString("ProductId")) });
			}
		}
		return lines;
	}

	/** 一个供应商的结算商品：小计、运费（满 99 包邮） */
	static class Supplier {
		JSONObject goods;
		double total;
		double freight;
		final List<JSONObject[]> lines = new ArrayList<JSONObject[]>();
	}

	/** 按供应商分组 */
	static Map<String, Supplier> suppliers(List<JSONObject[]> lines) throws JSONException {
		Map<String, Supplier> suppliers = new LinkedHashMap<String, Supplier>();
		for (JSONObject[] line : lines) {
			Supplier supplier = suppliers.get(line[1].getString("SupplyId"));
			if (supplier == null) {
				supplier = new Supplier();
				supplier.goods = line[1];
				suppliers.put(line[1].getString("SupplyId"), supplier);
			}
			supplier.total += line[2].getDouble("SalesPrice") * line[0].getInt("Amount");
			supplier.lines.add(line);
		}
		for (Supplier supplier : suppliers.values()) {
			supplier.freight = supplier.total >= FREE_FREIGHT ? 0 : FREIGHT;
		}
		return suppliers;
	}

	static double total(Map<String, Supplier> suppliers, boolean freight) {
		double total = 0;
		for (Supplier supplier : suppliers.values()) {
			total += freight ? supplier.freight : supplier.total;
		}
		return total;
	}

	/** 用户的收货地址：按编号找，编号为空时取默认地址（没有默认的取第一个） */
	JSONObject address(String userName, String receiverInfoId) throws JSONException {
		JSONArray list = ShopServer.listOf(server.addresses, userName);
		for (int i = 0; i < list.length(); i++) {
			JSONObject a = list.getJSONObject(i);
			if (receiverInfoId == null || receiverInfoId.isEmpty() ? a.optInt("Default") == 1
					: receiverInfoId.equals(a.optString("ReceiverInfoId"))) {
				return a;
			}
		}
		return (receiverInfoId == null || receiverInfoId.isEmpty()) && list.length() > 0 ? list.getJSONObject(0) : null;
	}

	/** 用户可用的优惠券：未使用、未过期、满足使用金额 */
	List<JSONObject> usableCoupons(String userName, double goodsPrice) throws JSONException {
		List<JSONObject> usable = new ArrayList<JSONObject>();
		JSONArray mine = ShopServer.listOf(server.userCoupons, userName);
		for (int i = 0; i < mine.length(); i++) {
			JSONObject c = mine.getJSONObject(i);
			if (c.getInt("Status") == 0 && c.getString("EndDate").compareTo(LocalDate.now().toString()) >= 0
					&& Double.parseDouble(c.getString("RangeStart")) <= goodsPrice) {
				usable.add(c);
			}
		}
		return usable;
	}

	/** 支付方式（Default 为用户选中的那个，没选过时取种子数据里的默认） */
	JSONArray payMethods(String userName) throws JSONException {
		JSONArray seeded = server.seed.getJSONArray("payMethods");
		JSONArray methods = new JSONArray();
		String chosen = payChoices.get(userName);
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject m = seeded.getJSONObject(i);
			boolean isDefault = chosen == null ? m.optInt("Default") == 1 : chosen.equals(m.getString("PayMethodId"));
			methods.put(new JSONObject().put("PayMethodId", m.getString("PayMethodId")).put("PayMethodName", m.getString("PayName"))
					.put("PayMethodTip", m.optString("PayDetail")).put("IconUrl", m.optString("PayLogo")).put("Default", isDefault ? 1 : 0));
		}
		return methods;
	}

	static boolean abroad(List<JSONObject[]> lines) {
		for (JSONObject[] line : lines) {
			if (line[1].optInt("IsAbroad") == 1) {
				return true;
			}
		}
		return false;
	}

	/** 18 位身份证号：前 17 位数字，末位为校验码 */
	static boolean validIdCard(String id) {
		if (id == null || !id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	// ---------------------------------------------------------------- 接口

	/** 确认订单页：收货地址、支付方式、结算商品、可用优惠券数、商品金额、运费、活动优惠 */
	JSONObject confirmOrder(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return CartApi.notLoggedIn();
		}
		String name = user.getString("UserName");
		List<JSONObject[]> lines = checkedGoods(name);
		if (lines.isEmpty()) {
			return error(1, "没有要结算的商品");
		}
		JSONArray goods = new JSONArray();
		for (JSONObject[] line : lines) {
			goods.put(new JSONObject().put("GoodsId", line[1].getString("GoodsId")).put("GoodName", line[1].getString("GoodsName"))
					.put("GoodsPicUrl", line[1].getString("GoodsPicUrl")).put("ProductId", line[0].getString("ProductId"))
					.put("Properties", line[0].optString("Properties")).put("SalesPrice", line[2].getString("SalesPrice"))
					.put("Amount", line[0].getInt("Amount")));
		}
		Map<String, Supplier> suppliers = suppliers(lines);
		double goodsPrice = total(suppliers, false);
		JSONObject result = ok().put("PayMethodArray", payMethods(name)).put("PayOffGoodsArray", goods)
				.put("IsContainAbroad", abroad(lines) ? 1 : 0).put("UsableCoupon", usableCoupons(name, goodsPrice).size())
				.put("PayOffAmountPrice", money(goodsPrice)).put("FreightPrice", money(total(suppliers, true)))
				.put("ActivityPreferencePrice", money(0));
		JSONObject address = address(name, p.get("ReceiverInfoID"));
		if (address != null) {
			result.put("ReceiverInfo", address);
		}
		return result;
	}

	/** 商品清单：按供应商分组，含运费、小计 */
	JSONObject goodsInfo(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return CartApi.notLoggedIn();
		}
		JSONArray array = new JSONArray();
		for (Supplier supplier : suppliers(checkedGoods(user.getString("UserName"))).values()) {
			JSONArray goods = new JSONArray();
			for (JSONObject[] line : supplier.lines) {
				goods.put(new JSONObject().put("GoodsId", line[1].getString("GoodsId")).put("GoodsName", line[1].getString("GoodsName"))
						.put("GoodsPrice", line[2].getString("SalesPrice")).put("Detail", line[0].optString("Properties"))
						.put("Amount", line[0].getInt("Amount")).put("ImageUrl", line[1].getString("GoodsPicUrl")));
			}
			array.put(new JSONObject().put("SupplyId", supplier.goods.getString("SupplyId"))
					.put("SupplyName", supplier.goods.getString("SupplyName")).put("SupplyAddress", supplier.goods.optString("SupplyAddress"))
					.put("FreightPrice", money(supplier.freight)).put("TotalPrice", money(supplier.total + supplier.freight))
					.put("ActivityPreferencePrice", money(0)).put("Condition", "满" + money(FREE_FREIGHT) + "元包邮")
					.put("GoodsArray", goods));
		}
		return ok().put("CartItemArray", array);
	}

	/** 选择支付方式 */
	JSONObject selectPayMethod(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return CartApi.notLoggedIn();
		}
		JSONArray seeded = server.seed.getJSONArray("payMethods");
		for (int i = 0; i < seeded.length(); i++) {
			if (seeded.getJSONObject(i).getString("PayMethodId").equals(p.get("PayMethodId"))) {
				payChoices.put(user.getString("UserName"), p.get("PayMethodId"));
				return ok();
			}
		}
		return error(1, "支付方式不存在");
	}

	/** 本次结算可用的优惠券 */
	JSONObject usableCouponList(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return CartApi.notLoggedIn();
		}
		String name = user.getString("UserName");
		JSONArray coupons = new JSONArray();
		for (JSONObject c : usableCoupons(name, total(suppliers(checkedGoods(name)), false))) {
			coupons.put(new JSONObject().put("CouponId", c.getString("CouponId")).put("Kind", 1).put("CouponName", c.getString("CouponName"))
					.put("StartDate", c.getString("StartDate")).put("EndDate", c.getString("EndDate"))
					.put("RangeStart", c.getString("RangeStart")).put("Value", c.getString("Value")).put("Status", 0));
		}
		return ok().put("CouponArray", coupons);
	}

	/** 兑换码兑换优惠券 */
	JSONObject exchangeCoupon(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return CartApi.notLoggedIn();
		}
		return MineApi.addCoupon(server, user, p.get("CouponNum"), "兑换码无效", "该兑换码已兑换过");
	}

	/** 保存收货人身份证号（海外商品清关用） */
	JSONObject saveIdCard(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return CartApi.notLoggedIn();
		}
		JSONObject address = address(user.getString("UserName"), p.get("ReceiverInfoID"));
		if (address == null) {
			return error(1, "收货地址不存在");
		}
		if (!validIdCard(p.get("SFZH"))) {
			return error(1, "身份证号码有误");
		}
		address.put("SFZH", p.get("SFZH").toUpperCase());
		return ok();
	}

	/** 旧版确认订单页的结算信息：同确认订单，另带默认的配送方式（快递） */
	JSONObject payOffInfo(Map<String, String> p) throws JSONException {
		JSONObject result = confirmOrder(p);
		if (result.getInt("ResultCode") == 0) {
			result.put("DeliverMethod", new JSONObject().put("deliverMethodId", "1").put("deliverMethodName", "快递")
					.put("IsSupport", 1).put("Price", result.getString("FreightPrice")));
		}
		return result;
	}

	/** 配送方式和运费：GoodsArray 每项 GoodsId、ProductId、Amount；快递满 99 元包邮，EMS 20 元 */
	JSONObject deliverPrices(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return CartApi.notLoggedIn();
		}
		if (address(user.getString("UserName"), p.get("ReceiverInfoId")) == null) {
			return error(1, "收货地址不存在");
		}
		JSONArray goods = new JSONArray(p.get("GoodsArray"));
		double total = 0;
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			total += CartApi.sku(server.goods(g.getString("GoodsId")), g.getString("ProductId")).getDouble("SalesPrice") * g.getInt("Amount");
		}
		return ok().put("DeliverPrices", new JSONArray()
				.put(new JSONObject().put("DeliverMethodId", "1").put("DeliverMethodName", "快递").put("Price", money(total >= FREE_FREIGHT ? 0 : FREIGHT)))
				.put(new JSONObject().put("DeliverMethodId", "2").put("DeliverMethodName", "EMS").put("Price", money(20))));
	}

	/** 提交订单：检查地址、支付方式、发票、身份证、优惠券，生成订单并从购物车去掉这些商品 */
	JSONObject submitOrder(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return CartApi.notLoggedIn();
		}
		String name = user.getString("UserName");
		String receiverId = p.get("ReceiverInfoId");
		JSONObject address = receiverId == null || receiverId.isEmpty() ? null : address(name, receiverId);
		if (address == null) {
			return error(1, "请设置收货地址");
		}
		JSONObject payMethod = null;
		JSONArray methods = payMethods(name);
		for (int i = 0; i < methods.length(); i++) {
			if (methods.getJSONObject(i).getString("PayMethodId").equals(p.get("PayMethodId"))) {
				payMethod = methods.getJSONObject(i);
			}
		}
		if (payMethod == null) {
			return error(1, "请选择支付方式");
		}
		if ("1".equals(p.get("IsInvoice")) && "1".equals(p.get("InvoiceType")) && p.getOrDefault("InvoiceTitle", "").trim().isEmpty()) {
			return error(1, "请填写发票抬头");
		}
		List<JSONObject[]> lines = checkedGoods(name);
		if (lines.isEmpty()) {
			return error(1, "没有要结算的商品");
		}
		for (JSONObject[] line : lines) {
			if (line[0].getInt("Amount") > line[2].getInt("Stock")) {
				return error(1, line[1].getString("GoodsName") + " 库存不足");
			}
		}
		if (abroad(lines) && address.optString("SFZH").isEmpty()) {
			return error(1, "订单含海外商品，请填写收货人身份证号");
		}
		Map<String, Supplier> suppliers = suppliers(lines);
		double goodsPrice = total(suppliers, false);
		double freight = total(suppliers, true);
		JSONObject coupon = null;
		String couponId = p.getOrDefault("CouponId", "");
		if (!couponId.isEmpty()) {
			for (JSONObject c : usableCoupons(name, goodsPrice)) {
				if (c.getString("CouponId").equals(couponId)) {
					coupon = c;
				}
			}
			if (coupon == null) {
				return error(1, "优惠券不可用");
			}
		}
		double discount = coupon == null ? 0 : Double.parseDouble(coupon.getString("Value"));
		double price = Math.max(0, goodsPrice - discount) + freight;

		JSONArray goods = new JSONArray();
		for (JSONObject[] line : lines) {
			goods.put(new JSONObject().put("GoodsId", line[1].getString("GoodsId")).put("ProductId", line[0].getString("ProductId"))
					.put("Amount", line[0].getInt("Amount")).put("SalesPrice", line[2].getString("SalesPrice"))
					.put("MarketPrice", line[2].getString("MarketPrice")).put("GoodsName", line[1].getString("GoodsName"))
					.put("GoodsPicUrl", line[1].getString("GoodsPicUrl")).put("Properties", line[0].optString("Properties"))
					.put("SupplyId", line[1].getString("SupplyId")).put("SupplyName", line[1].getString("SupplyName"))
					.put("ActivityId", line[1].getString("ActivityId")));
		}
		Date now = new Date();
		String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now) + String.format(Locale.US, "%04d", ++orderSeq);
		JSONObject order = new JSONObject().put("OrderNo", orderNo).put("Status", 0)
				.put("PayMethodId", payMethod.getString("PayMethodId")).put("PayMethodName", payMethod.getString("PayMethodName"))
				.put("GoodsPrice", money(goodsPrice)).put("Freight", money(freight)).put("Discount", money(discount))
				.put("CouponId", couponId).put("Price", money(price)).put("ReceiverInfo", new JSONObject(address.toString()))
				.put("IsInvoice", p.getOrDefault("IsInvoice", "0")).put("InvoiceType", p.getOrDefault("InvoiceType", "-1"))
				.put("InvoiceTitle", p.getOrDefault("InvoiceTitle", "")).put("RemarkArray", new JSONArray(p.getOrDefault("RemarkArray", "[]")))
				.put("Goods", goods).put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
		ShopServer.listOf(server.orders, name).put(order);
		if (coupon != null) {
			coupon.put("Status", 2);
		}
		JSONArray cart = server.cartOf(name);
		for (JSONObject[] line : lines) {
			for (int i = cart.length() - 1; i >= 0; i--) {
				if (cart.get(i) == line[0]) {
					cart.remove(i);
				}
			}
		}
		return ok().put("OrderNo", orderNo).put("IsZeroPurchase", price == 0 ? 1 : 0);
	}
}
