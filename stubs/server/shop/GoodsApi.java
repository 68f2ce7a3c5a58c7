package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** 替身后台的商品：分类、商品列表、搜索、筛选、专场、商品详情、参数、评论接口 */
class GoodsApi implements ShopServer.Api {

	private ShopServer server;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("goodsList", this::saleGoods);
	}

	/** 专场（活动）的商品，10 个一页，可只看有货 */
	JSONObject saleGoods(Map<String, String> p) throws JSONException {
		String activityId = p.get("ActivityId");
		JSONArray all = server.seed.getJSONArray("goods");
		JSONArray items = new JSONArray();
		String name = null;
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			if (g.getString("ActivityId").equals(activityId)) {
				name = g.getString("SpecialName");
				if (!"1".equals(p.get("ShowStock")) || g.getInt("Stock") > 0) {
					items.put(new JSONObject().put("GoodsId", g.getString("GoodsId")).put("GoodsName", g.getString("GoodsName"))
							.put("Price", g.getString("SalesPrice")).put("MarketPrice", g.getString("MarketPrice"))
							.put("OnSalePrice", g.getString("SalesPrice")).put("Discount", "")
							.put("IsSellOut", g.getInt("Stock") > 0 ? "0" : "1").put("ImageUrl", g.getString("GoodsPicUrl")));
				}
			}
		}
		if (name == null) {
			return error(1, "活动不存在");
		}
		return ok().put("ActivityName", name).put("ActivityOverTime", 86400).put("ActivityDuration", 86400)
				.put("IsActivityCollected", 0).put("ItemArray", ShopServer.page(items, p));
	}
}
