package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** 替身后台的购物车接口 */
class CartApi implements ShopServer.Api {

	private ShopServer server;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("cart", this::cart);
	}

	/** 购物车：按供应商、专场分组 */
	JSONObject cart(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONArray items = server.cartOf(user.getString("UserName"));
		Map<String, JSONObject> suppliers = new LinkedHashMap<String, JSONObject>();
		int amount = 0;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject goods = server.goods(item.getString("GoodsId"));
			JSONObject supplier = suppliers.get(goods.getString("SupplyId"));
			if (supplier == null) {
				supplier = new JSONObject().put("SupplyName", goods.getString("SupplyName"))
						.put("SupplyId", goods.getString("SupplyId")).put("SupplyAddress", goods.optString("SupplyAddress"))
						.put("SpecialArray", new JSONArray().put(new JSONObject().put("SpecialName", goods.getString("SpecialName"))
								.put("Specialid", goods.getString("ActivityId")).put("ActivityArray", new JSONArray())
								.put("GoodsArray", new JSONArray())));
				suppliers.put(goods.getString("SupplyId"), supplier);
			}
			supplier.getJSONArray("SpecialArray").getJSONObject(0).getJSONArray("GoodsArray").put(new JSONObject()
					.put("Amount", item.getInt("Amount")).put("GoodsId", goods.getString("GoodsId"))
					.put("GoodsPicUrl", goods.getString("GoodsPicUrl")).put("GoodName", goods.getString("GoodsName"))
					.put("Is_del", "0").put("MarketPrice", goods.getString("MarketPrice"))
					.put("ProductId", item.getString("ProductId")).put("Properties", item.optString("Properties"))
					.put("SalesPrice", goods.getString("SalesPrice")).put("IsChecked", item.optInt("Checked", 1))
					.put("store_nums", goods.getInt("Stock")));
			amount += item.getInt("Amount");
		}
		JSONArray array = new JSONArray();
		for (JSONObject supplier : suppliers.values()) {
			array.put(supplier);
		}
		return ok().put("Amount", amount).put("Surplus_Time", items.length() > 0 ? 1200 : 0)
				.put("CartItemArray", array).put("InvalidCartArray", new JSONArray());
	}
}
