package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 替身后台的购物车接口。购物车每项：GoodsId、ProductId、Amount、Checked、Properties，以及 HoldUntil（保留到的时刻，毫秒）。
 * 加入购物车后保留种子里 cartHoldMinutes 分钟；保留到期或售罄的商品进入失效列表，有货的可以“再次购买”（deleteItem）重新保留。
 */
public class CartApi implements ShopServer.Api {

	private ShopServer server;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("cart", this::cart);
		server.methods.put("deleteItem", this::buyAgain);
		server.methods.put("updateAmount", this::updateAmount);
		server.methods.put("updateState", this::updateState);
		server.methods.put("settle", this::settle);
		server.methods.put("cartList", this::cartList);
		// 最早的购物车页（CartActivity）
		server.methods.put("getCart", this::cartList);
		server.methods.put("settleCart", this::settle);
		server.methods.put("delCart", this::updateState);
		server.methods.put("reJoinCart", this::buyAgain);
		server.methods.put("modifyCart", p -> "del".equals(p.get("type")) ? delete(p) : updateAmount(p));
	}

	/** 测试用：经加入购物车接口（商品详情用的 cartAdd）给用户加一件商品 */
	public static void add(ShopServer server, String userName, String goodsId, String productId, int amount) throws JSONException {
		Map<String, String> p = new HashMap<String, String>();
		p.put("Key", server.loginKey(userName));
		p.put("CartItem", new JSONObject().put("GoodsId", goodsId).put("ProductId", productId).put("Amount", amount).toString());
		synchronized (server) {
			server.methods.get("cartAdd").call(p);
		}
	}

	/** 测试用：让用户购物车里所有商品的保留时间到期 */
	public static void endHold(ShopServer server, String userName) throws JSONException {
		synchronized (server) {
			JSONArray items = server.cartOf(userName);
			for (int i = 0; i < items.length(); i++) {
				items.getJSONObject(i).put("HoldUntil", 0L);
			}
		}
	}

	/** 测试用：用户的购物车 */
	public static JSONArray cartOf(ShopServer server, String userName) {
		return server.cartOf(userName);
	}

	static JSONObject notLoggedIn() throws JSONException {
		return error(-1, "请先登录").put("tips", "请先登录");
	}

	/** 商品的规格（有规格时按 ProductId 找），没有规格时就是商品本身：取价格和库存 */
	static JSONObject sku(JSONObject goods, String productId) throws JSONException {
		JSONArray skus = goods.optJSONArray("Skus");
		for (int i = 0; skus != null && i < skus.length(); i++) {
			if (skus.getJSONObject(i).getString("SkuId").equals(productId)) {
				return skus.getJSONObject(i);
			}
		}
		return goods;
	}

	/** 购物车保留时间（毫秒）：种子里的 cartHoldMinutes */
	static long hold(ShopServer server) throws JSONException {
		return server.seed.getLong("cartHoldMinutes") * 60 * 1000;
	}

	/** 保留剩余秒数：有效商品里最早到期的，没有有效商品时为 0 */
	static long surplus(ShopServer server, JSONArray items) throws JSONException {
		long holdUntil = Long.MAX_VALUE;
		for (int i = 0; i < items.length(); i++) {
			if (valid(server, items.getJSONObject(i))) {
				holdUntil = Math.min(holdUntil, items.getJSONObject(i).getLong("HoldUntil"));
			}
		}
		return holdUntil == Long.MAX_VALUE ? 0 : Math.max(0, (holdUntil - System.currentTimeMillis()) / 1000);
	}

	/** 购物车一项还有效：保留时间未到且有货 */
	static boolean valid(ShopServer server, JSONObject item) throws JSONException {
		if (!item.has("HoldUntil")) {
			item.put("HoldUntil", System.currentTimeMillis() + hold(server));
		}
		return item.getLong("HoldUntil") > System.currentTimeMillis()
				&& sku(server.goods(item.getString("GoodsId")), item.getString("ProductId")).getInt("Stock") > 0;
	}

	/** 按 GoodsId、ProductId 找购物车里的一项 */
	static JSONObject find(JSONArray items, String goodsId, String productId) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (item.getString("GoodsId").equals(goodsId) && item.getString("ProductId").equals(productId)) {
				return item;
			}
		}
		return null;
	}

	/** 购物车：有效商品按供应商、专场分组，失效商品另列；Surplus_Time 是最早到期的保留剩余秒数 */
	JSONObject cart(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return notLoggedIn();
		}
		JSONArray items = server.cartOf(user.getString("UserName"));
		Map<String, JSONObject> suppliers = new LinkedHashMap<String, JSONObject>();
		Map<String, JSONObject> specials = new LinkedHashMap<String, JSONObject>();
		JSONArray invalid = new JSONArray();
		int amount = 0;
		long holdUntil = Long.MAX_VALUE;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject goods = server.goods(item.getString("GoodsId"));
			JSONObject sku = sku(goods, item.getString("ProductId"));
			if (!valid(server, item)) {
				invalid.put(new JSONObject().put("Amount", item.getInt("Amount")).put("GoodsId", goods.getString("GoodsId"))
						.put("GoodsPicUrl", goods.getString("GoodsPicUrl")).put("GoodName", goods.getString("GoodsName"))
						.put("Is_del", 0).put("store_nums", String.valueOf(sku.getInt("Stock")))
						.put("ProductId", item.getString("ProductId")).put("Properties", item.optString("Properties"))
						.put("activityId", goods.getString("ActivityId")));
				continue;
			}
			JSONObject supplier = suppliers.get(goods.getString("SupplyId"));
			if (supplier == null) {
				supplier = new JSONObject().put("SupplyName", goods.getString("SupplyName"))
						.put("SupplyId", goods.getString("SupplyId")).put("SupplyAddress", goods.optString("SupplyAddress"))
						.put("SpecialArray", new JSONArray());
				suppliers.put(goods.getString("SupplyId"), supplier);
			}
			JSONObject special = specials.get(goods.getString("ActivityId"));
			if (special == null) {
				special = new JSONObject().put("SpecialName", goods.getString("SpecialName"))
						.put("Specialid", goods.getString("ActivityId")).put("ActivityArray", new JSONArray())
						.put("GoodsArray", new JSONArray());
				specials.put(goods.getString("ActivityId"), special);
				supplier.getJSONArray("SpecialArray").put(special);
			}
			special.getJSONArray("GoodsArray").put(new JSONObject()
					.put("Amount", item.getInt("Amount")).put("GoodsId", goods.getString("GoodsId"))
					.put("GoodsPicUrl", goods.getString("GoodsPicUrl")).put("GoodName", goods.getString("GoodsName"))
					.put("Is_del", "0").put("MarketPrice", sku.getString("MarketPrice"))
					.put("ProductId", item.getString("ProductId")).put("Properties", item.optString("Properties"))
					.put("SalesPrice", sku.getString("SalesPrice")).put("IsChecked", item.optInt("Checked", 1))
					.put("store_nums", sku.getInt("Stock")));
			amount += item.getInt("Amount");
			holdUntil = Math.min(holdUntil, item.getLong("HoldUntil"));
		}
		JSONArray array = new JSONArray();
		for (JSONObject supplier : suppliers.values()) {
			array.put(supplier);
		}
		long surplus = amount > 0 ? Math.max(0, (holdUntil - System.currentTimeMillis()) / 1000) : 0;
		return ok().put("Amount", amount).put("Surplus_Time", surplus)
				.put("CartItemArray", array).put("InvalidCartArray", invalid);
	}

	/** 购物车的平铺版本（旧版购物车页）：有效商品不分组，活动另列 */
	JSONObject cartList(Map<String, String> p) throws JSONException {
		JSONObject cart = cart(p);
		if (cart.getInt("ResultCode") != 0) {
			return cart;
		}
		JSONArray goods = new JSONArray();
		JSONArray suppliers = cart.getJSONArray("CartItemArray");
		for (int i = 0; i < suppliers.length(); i++) {
			JSONArray specials = suppliers.getJSONObject(i).getJSONArray("SpecialArray");
			for (int j = 0; j < specials.length(); j++) {
				JSONArray array = specials.getJSONObject(j).getJSONArray("GoodsArray");
				for (int k = 0; k < array.length(); k++) {
					goods.put(array.getJSONObject(k).put("PropertiesArray", new JSONArray()));
				}
			}
		}
		return cart.put("CartItemArray", goods).put("ActivityArray", new JSONObject().put("PromotionArray", new JSONArray())
				.put("FullGiftsArray", new JSONArray()).put("PostageArray", new JSONArray()));
	}

	/** 再次购买失效商品（deleteItem：移出失效列表）：有货时以 1 件重新保留 */
	JSONObject buyAgain(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return notLoggedIn();
		}
		JSONObject item = find(server.cartOf(user.getString("UserName")), p.get("GoodsId"), p.get("ProductId"));
		if (item == null) {
			return error(1, "购物车中没有该商品");
		}
		if (sku(server.goods(item.getString("GoodsId")), item.getString("ProductId")).getInt("Stock") < 1) {
			return error(1, "商品已售罄");
		}
		item.put("Amount", 1).put("Checked", 1).put("HoldUntil", System.currentTimeMillis() + hold(server));
		return ok();
	}

	/** 修改数量：1 到库存之间 */
	JSONObject updateAmount(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return notLoggedIn();
		}
		JSONObject item = find(server.cartOf(user.getString("UserName")), p.get("GoodsId"), p.get("ProductId"));
		if (item == null || !valid(server, item)) {
			return error(1, "该商品已失效");
		}
		int amount = Integer.parseInt(p.get("Amount"));
		int stock = sku(server.goods(item.getString("GoodsId")), item.getString("ProductId")).getInt("Stock");
		if (amount < 1) {
			return error(1, "商品数量不能少于1件");
		}
		if (amount > stock) {
			return error(1, "库存不足，最多可购买" + stock + "件");
		}
		item.put("Amount", amount);
		return ok();
	}

	/** 删除一件商品 */
	JSONObject delete(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return notLoggedIn();
		}
		JSONArray items = server.cartOf(user.getString("UserName"));
		JSONObject item = find(items, p.get("GoodsId"), p.get("ProductId"));
		for (int j = items.length() - 1; item != null && j >= 0; j--) {
			if (items.get(j) == item) {
				items.remove(j);
			}
		}
		return item == null ? error(1, "购物车中没有该商品") : ok();
	}

	/** 删除商品（GoodsState 0、1 删除选中的商品，2 清空失效商品）：GoodsIdArray 每项 GoodsId、ProductId */
	JSONObject updateState(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return notLoggedIn();
		}
		String state = p.get("GoodsState");
		if (!"0".equals(state) && !"1".equals(state) && !"2".equals(state)) {
			return error(1, "操作类型错误");
		}
		JSONArray items = server.cartOf(user.getString("UserName"));
		JSONArray ids = new JSONArray(p.get("GoodsIdArray"));
		for (int i = 0; i < ids.length(); i++) {
			JSONObject id = ids.getJSONObject(i);
			JSONObject item = find(items, id.getString("GoodsId"), id.getString("ProductId"));
			for (int j = items.length() - 1; item != null && j >= 0; j--) {
				if (items.get(j) == item) {
					items.remove(j);
				}
			}
		}
		return ok();
	}

	/** 结算：GoodsIdArray 里的商品选中、其余不选；其中有失效的答 2 */
	JSONObject settle(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return notLoggedIn();
		}
		JSONArray items = server.cartOf(user.getString("UserName"));
		JSONArray ids = new JSONArray(p.get("GoodsIdArray"));
		if (ids.length() == 0) {
			return error(1, "请选择要结算的商品");
		}
		for (int i = 0; i < ids.length(); i++) {
			JSONObject item = find(items, ids.getJSONObject(i).getString("GoodsId"), ids.getJSONObject(i).getString("ProductId"));
			if (item == null || !valid(server, item)) {
				return error(2, "购物车中有已下架商品");
			}
		}
		for (int i = 0; i < items.length(); i++) {
			items.getJSONObject(i).put("Checked", 0);
		}
		for (int i = 0; i < ids.length(); i++) {
			find(items, ids.getJSONObject(i).getString("GoodsId"), ids.getJSONObject(i).getString("ProductId")).put("Checked", 1);
		}
		return ok();
	}
}
