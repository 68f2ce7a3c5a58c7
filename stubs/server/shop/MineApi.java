package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** 替身后台的收藏、优惠券、浏览记录接口 */
class MineApi implements ShopServer.Api {

	private ShopServer server;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("collectionList", p -> collections(p, "goods"));
		server.methods.put("collectionActivity", p -> collections(p, "activity"));
		server.methods.put("collectionDelete", p -> deleteCollections(p, "goods", "GoodsArray", "GoodsId"));
		server.methods.put("deleteActivity", p -> deleteCollections(p, "activity", "ActivityArray", "ActivityId"));
		server.methods.put("couponList", this::couponList);
		server.methods.put("useCoupon", this::useCoupon);
		server.methods.put("exploreHistory", this::exploreHistory);
		server.methods.put("clearExploreHistory", this::clearExploreHistory);
	}

	/** 收藏的商品或专场（收藏号即商品号、专场号）；专场名不带「专场」（App 会加上），倒计时是专场剩余的秒数 */
	JSONObject collections(Map<String, String> p, String type) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONArray all = ShopServer.listOf(server.collections, user.getString("UserName"));
		JSONArray items = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (!type.equals(c.getString("Type"))) {
				continue;
			}
			long end = server.saleEnd(c.getString("ActivityId")), left = Math.max(0, (end - System.currentTimeMillis()) / 1000);
			if ("goods".equals(type)) {
				JSONObject g = server.goods(c.getString("GoodsId"));
				items.put(new JSONObject().put("CollectionGoodsId", g.getString("GoodsId")).put("GoodsId", g.getString("GoodsId"))
						.put("GoodsName", g.getString("GoodsName")).put("MarketPrice", g.getString("MarketPrice"))
						.put("OnSalePrice", g.getString("SalesPrice")).put("Discount", "")
						.put("IsSellOut", g.getInt("Stock") > 0 ? 0 : 1).put("ImageUrl", g.getString("GoodsPicUrl"))
						.put("available", 1).put("OnSaleCountDownTime", left));
			} else {
				JSONObject g = saleGoods(c.getString("ActivityId"));
				items.put(new JSONObject().put("CollectionActivityId", c.getString("ActivityId"))
						.put("ActivityId", c.getString("ActivityId")).put("ActivityName", g.getString("SpecialName").replaceAll("专场$", ""))
						.put("ActivityImg", g.getString("GoodsPicUrl")).put("ActivityExampleImg", g.getString("GoodsPicUrl"))
						.put("ActivityPreferentialInfo", "").put("OnSaleCountDownTime", left)
						.put("OnSaleDuration", (end - server.started) / 1000));
			}
		}
		return ok().put("ItemArray", items);
	}

	/** 专场的第一个商品（专场名、图片取自它） */
	private JSONObject saleGoods(String activityId) throws JSONException {
		JSONArray goods = server.seed.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			if (goods.getJSONObject(i).getString("ActivityId").equals(activityId)) {
				return goods.getJSONObject(i);
			}
		}
		return null;
	}

	/** 删除收藏：参数 arrayName 是 JSON 数组，每项的 idName 是收藏号 */
	JSONObject deleteCollections(Map<String, String> p, String type, String arrayName, String idName) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONArray ids = new JSONArray(p.get(arrayName));
		Set<String> delete = new HashSet<String>();
		for (int i = 0; i < ids.length(); i++) {
			delete.add(ids.getJSONObject(i).getString(idName));
		}
		JSONArray all = ShopServer.listOf(server.collections, user.getString("UserName"));
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject c = all.getJSONObject(i);
			if (type.equals(c.getString("Type")) && delete.contains(c.getString(idName))) {
				all.remove(i);
			}
		}
		return ok();
	}

	/** 优惠券状态：已使用 2，过了截止日期 3，否则未使用 0 */
	private static int status(JSONObject coupon) throws JSONException {
		if (coupon.getInt("Status") == 2) {
			return 2;
		}
		return coupon.getString("EndDate").compareTo(LocalDate.now().toString()) < 0 ? 3 : 0;
	}

	/** 我的优惠券：Type 为 0 未使用、2 已使用、3 已过期 */
	JSONObject couponList(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		int type = Integer.parseInt(p.get("Type"));
		JSONArray all = ShopServer.listOf(server.userCoupons, user.getString("UserName"));
		JSONArray items = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (status(c) == type) {
				items.put(new JSONObject().put("CouponId", c.getString("CouponId")).put("Kind", 1)
						.put("CouponName", c.getString("CouponName"))
						.put("CouponTip", "满" + c.getString("RangeStart") + "元可用")
						.put("StartDate", c.getString("StartDate")).put("EndDate", c.getString("EndDate"))
						.put("RangeStart", c.getString("RangeStart")).put("Value", c.getString("Value"))
						.put("Status", type));
			}
		}
		return ok().put("Coupon", new JSONObject().put("RelationCouponNums", String.valueOf(items.length()))
				.put("RelationCouponArray", items));
	}

	/** 兑换码兑换优惠券：每个码每人一次 */
	JSONObject useCoupon(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		return addCoupon(server, user, p.get("CouponNum"), "兑换码无效", "该兑换码已兑换过");
	}

	/** 把种子数据里编码为 code 的优惠券发给用户（领券、兑换共用） */
	static JSONObject addCoupon(ShopServer server, JSONObject user, String code, String unknown, String twice) throws JSONException {
		JSONArray seeded = server.seed.getJSONArray("coupons");
		JSONArray mine = ShopServer.listOf(server.userCoupons, user.getString("UserName"));
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject s = seeded.getJSONObject(i);
			if (s.getString("CouponCode").equalsIgnoreCase(code)) {
				for (int j = 0; j < mine.length(); j++) {
					if (mine.getJSONObject(j).getString("CouponCode").equals(s.getString("CouponCode"))) {
						return error(1, twice);
					}
				}
				mine.put(new JSONObject().put("CouponId", "C" + (mine.length() + 1)).put("CouponCode", s.getString("CouponCode"))
						.put("CouponName", s.getString("CouponName")).put("Value", s.getString("Money"))
						.put("RangeStart", s.getString("Condition")).put("StartDate", LocalDate.now().toString())
						.put("EndDate", s.getString("EndTime")).put("Status", 0));
				return ok();
			}
		}
		return error(1, unknown);
	}

	/** 浏览记录：最近的在前，分页 */
	JSONObject exploreHistory(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONArray all = ShopServer.listOf(server.history, user.getString("UserName"));
		JSONArray items = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = server.goods(all.getJSONObject(i).getString("GoodsId"));
			items.put(new JSONObject().put("GoodsId", g.getString("GoodsId")).put("GoodsName", g.getString("GoodsName"))
					.put("ImageUrl", g.getString("GoodsPicUrl")).put("MarketPrice", g.getString("MarketPrice"))
					.put("SalePrice", g.getString("SalesPrice")));
		}
		return ok().put("ItemArray", ShopServer.page(items, p));
	}

	/** 清空浏览记录 */
	JSONObject clearExploreHistory(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		server.history.remove(user.getString("UserName"));
		return ok();
	}
}
