package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 替身后台的商品：分类、商品列表、搜索、筛选、专场、商品详情、参数、评论、加入购物车、收藏接口 */
class GoodsApi implements ShopServer.Api {

	/** 未登录的返回码（详情页的回调据此去登录） */
	private static final int NOT_LOGGED_IN = -1;

	/** 价格区间筛选：PriceId -> [下限, 上限) */
	private static final String[][] PRICES = { { "1", "0-99", "0", "100" }, { "2", "100-199", "100", "200" },
			{ "3", "200以上", "200", "1000000" } };

	private ShopServer server;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("categoryList", this::categoryList);
		server.methods.put("goodsList", this::goodsList);
		server.methods.put("searchGoods", this::searchGoods);
		server.methods.put("searchSuggest", this::searchSuggest);
		server.methods.put("filter", this::filter);
		server.methods.put("collect", this::collectSale);
		server.methods.put("goodsUnderCarriage", this::otherSales);
		server.methods.put("goodsDetail", this::goodsDetail);
		server.methods.put("goodsParameter", this::goodsParameter);
		server.methods.put("goodsComments", this::goodsComments);
		server.methods.put("collectGoods", this::collectGoods);
		server.methods.put("cartAdd", this::cartAdd);
		server.methods.put("cartCount", this::cartCount);
	}

	// ---------------------------------------------------------------- 分类、列表

	/** 分类：大类及其子类 */
	JSONObject categoryList(Map<String, String> p) throws JSONException {
		JSONArray categories = server.seed.getJSONArray("categories");
		JSONArray classes = new JSONArray();
		for (int i = 0; i < categories.length(); i++) {
			JSONObject c = categories.getJSONObject(i);
			JSONArray subs = new JSONArray();
			for (int j = 0; j < c.getJSONArray("Sub").length(); j++) {
				JSONObject s = c.getJSONArray("Sub").getJSONObject(j);
				subs.put(new JSONObject().put("ClassID", s.getString("ClassId")).put("ClassName", s.getString("ClassName"))
						.put("ImageUrl", "http://www.shop.example/img/class" + s.getString("ClassId") + ".jpg"));
			}
			classes.put(new JSONObject().put("ClassID", c.getString("ClassId")).put("ClassName", c.getString("ClassName"))
					.put("ImageUrl", "http://www.shop.example/img/class" + c.getString("ClassId") + ".jpg").put("SubClassArray", subs));
		}
		return ok().put("ClassArray", classes);
	}

	/** 商品列表：有 ActivityId 时为专场的商品，否则按分类、品牌、价格 */
	JSONObject goodsList(Map<String, String> p) throws JSONException {
		if (!empty(p.get("ActivityId"))) {
			return saleGoods(p);
		}
		return ok().put("ItemArray", ShopServer.page(items(sorted(matching(p, null), p.get("sequencing"))), p));
	}

	/** 搜索：关键字出现在商品名、品牌或分类名里 */
	JSONObject searchGoods(Map<String, String> p) throws JSONException {
		if (empty(p.get("KeyWords"))) {
			return error(1, "请输入搜索关键字");
		}
		return ok().put("ItemArray", ShopServer.page(items(sorted(matching(p, p.get("KeyWords")), p.get("sequencing"))), p));
	}

	/** 搜索建议：名字含关键字的商品，最多 5 个 */
	JSONObject searchSuggest(Map<String, String> p) throws JSONException {
		JSONArray suggestions = new JSONArray();
		for (JSONObject g : matching(new LinkedHashMap<String, String>(), p.get("KeyWords"))) {
			if (suggestions.length() < 5) {
				suggestions.put(new JSONObject().put("SuggestKeyWords", g.getString("GoodsName")));
			}
		}
		return ok().put("SuggestArray", suggestions);
	}

	/** 筛选项：在当前分类（或关键字）的商品里的品牌、子类、价格；每项第一个是「全部」（分类的保留当前分类，其余为空） */
	JSONObject filter(Map<String, String> p) throws JSONException {
		Map<String, String> scope = new LinkedHashMap<String, String>();
		scope.put("ClassId", p.get("ClassId"));
		List<JSONObject> goods = matching(scope, p.get("keyWords"));
		Map<String, String> brands = new LinkedHashMap<String, String>();
		Map<String, String> classes = new LinkedHashMap<String, String>();
		for (JSONObject g : goods) {
			brands.put(g.getString("BrandId"), g.getString("BrandName"));
			classes.put(g.getString("ClassId"), className(g.getString("ClassId")));
		}
		Map<String, String> prices = new LinkedHashMap<String, String>();
		for (String[] price : PRICES) {
			prices.put(price[0], price[1]);
		}
		return ok().put("FilterArray", new JSONArray().put(filterItem("品牌", "BrandId", "", brands))
				.put(filterItem("分类", "ClassId", p.get("ClassId"), classes)).put(filterItem("价格", "PriceId", "", prices)));
	}

	private static JSONObject filterItem(String name, String key, String all, Map<String, String> options) throws JSONException {
		JSONArray subs = new JSONArray().put(new JSONObject().put("SubFilterId", all == null ? "" : all)
				.put("SubFilterName", "全部").put("BelongKey", key));
		for (Map.Entry<String, String> option : options.entrySet()) {
			subs.put(new JSONObject().put("SubFilterId", option.getKey()).put("SubFilterName", option.getValue())
					.put("BelongKey", key));
		}
		return new JSONObject().put("FilterName", name).put("SubFilterArray", subs);
	}

	/** 专场（活动）的商品，10 个一页，可只看有货；默认排序时附带的商品排在最前 */
	JSONObject saleGoods(Map<String, String> p) throws JSONException {
		String activityId = p.get("ActivityId");
		List<JSONObject> goods = new ArrayList<JSONObject>();
		String name = null;
		for (JSONObject g : all()) {
			if (g.getString("ActivityId").equals(activityId)) {
				name = g.getString("SpecialName");
				if (!"1".equals(p.get("ShowStock")) || g.getInt("Stock") > 0) {
					goods.add(g);
				}
			}
		}
		if (name == null) {
			return error(1, "活动不存在");
		}
		goods = sorted(goods, p.get("sequencing"));
		String attach = p.get("AttachGoodsId");
		for (int i = 0; !empty(attach) && i < goods.size(); i++) {
			if (goods.get(i).getString("GoodsId").equals(attach)) {
				goods.add(0, goods.remove(i));
			}
		}
		JSONObject user = server.user(p);
		boolean collected = user != null && indexOf(collections(user), "activity", "ActivityId", activityId) >= 0;
		long end = server.saleEnd(activityId);
		return ok().put("ActivityName", name).put("ActivityOverTime", Math.max(0, (end - System.currentTimeMillis()) / 1000))
				.put("ActivityDuration", (end - server.started) / 1000)
				.put("IsActivityCollected", collected ? 0 : 1).put("LowestDiscount", lowestDiscount(activityId))
				.put("ShareImage", "http://www.shop.example/img/sale" + activityId + ".jpg")
				.put("Shareactivegoodsurl", "http://www.shop.example/appindex/sale?ActivityId=" + activityId)
				.put("ItemArray", ShopServer.page(items(goods), p));
	}

	/** 收藏（Type 0）或取消收藏（Type 1）专场 */
	JSONObject collectSale(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(NOT_LOGGED_IN, "请先登录");
		}
		JSONArray list = collections(user);
		int at = indexOf(list, "activity", "ActivityId", p.get("ActivityId"));
		if ("0".equals(p.get("Type")) && at < 0) {
			JSONObject sale = null;
			for (JSONObject g : all()) {
				if (sale == null && g.getString("ActivityId").equals(p.get("ActivityId"))) {
					sale = g;
				}
			}
			if (sale == null) {
				return error(1, "活动不存在");
			}
			list.put(new JSONObject().put("Type", "activity").put("ActivityId", p.get("ActivityId"))
					.put("ActivityName", sale.getString("SpecialName")).put("Time", System.currentTimeMillis() / 1000));
		} else if ("1".equals(p.get("Type")) && at >= 0) {
			list.remove(at);
		}
		return ok();
	}

	/** 商品下架时推荐的其它专场 */
	JSONObject otherSales(Map<String, String> p) throws JSONException {
		if (server.user(p) == null) {
			return error(NOT_LOGGED_IN, "请先登录");
		}
		Map<String, JSONObject> sales = new LinkedHashMap<String, JSONObject>();
		for (JSONObject g : all()) {
			if (!sales.containsKey(g.getString("ActivityId"))) {
				sales.put(g.getString("ActivityId"), new JSONObject().put("ActivityId", g.getString("ActivityId"))
						.put("ActivityName", g.getString("SpecialName")).put("Discount", discount(g))
						.put("ActivityExampleImg", g.getString("GoodsPicUrl")));
			}
		}
		return ok().put("ActivitiesArray", new JSONArray(sales.values()));
	}

	// ---------------------------------------------------------------- 商品详情

	/** 商品详情：价格、图片、属性和 SKU、专场倒计时、收藏状态；登录时记入浏览记录 */
	JSONObject goodsDetail(Map<String, String> p) throws JSONException {
		JSONObject g = server.goods(p.get("goodsId"));
		if (g == null) {
			return error(1, "商品不存在");
		}
		String id = g.getString("GoodsId");
		JSONObject user = server.user(p);
		boolean collected = false;
		if (user != null) {
			collected = indexOf(collections(user), "goods", "GoodsId", id) >= 0;
			JSONArray history = ShopServer.listOf(server.history, user.getString("UserName"));
			int at = indexOf(history, null, "GoodsId", id);
			if (at >= 0) {
				history.remove(at);
			}
			JSONArray viewed = new JSONArray().put(new JSONObject().put("GoodsId", id).put("ActivityId", g.getString("ActivityId"))
					.put("Time", System.currentTimeMillis() / 1000));
			for (int i = 0; i < history.length(); i++) {
				viewed.put(history.get(i));
			}
			server.history.put(user.getString("UserName"), viewed);
		}
		long now = System.currentTimeMillis() / 1000;
		JSONObject promotion = server.seed.getJSONObject("promotion");
		String host = "http://www.shop.example/";
		JSONArray pictures = new JSONArray().put(new JSONObject().put("url", g.getString("GoodsPicUrl")).put("pId", "").put("pic_type", "0"));
		JSONArray seedPictures = g.optJSONArray("Pictures");
		for (int i = 0; seedPictures != null && i < seedPictures.length(); i++) {
			JSONObject pic = seedPictures.getJSONObject(i);
			pictures.put(new JSONObject().put("url", pic.getString("Url")).put("pId", pic.optString("PropertyId"))
					.put("pic_type", pic.has("PropertyId") ? "1" : "0"));
		}
		JSONArray properties = new JSONArray();
		JSONArray seedProperties = g.optJSONArray("Properties");
		for (int i = 0; seedProperties != null && i < seedProperties.length(); i++) {
			JSONObject property = seedProperties.getJSONObject(i);
			JSONArray values = new JSONArray();
			for (int j = 0; j < property.getJSONArray("Values").length(); j++) {
				JSONObject value = property.getJSONArray("Values").getJSONObject(j);
				values.put(new JSONObject().put("name", value.getString("Name")).put("pId", value.getString("Id")));
			}
			properties.put(new JSONObject().put("property_name", property.getString("Name")).put("is_qa", property.getInt("IsQa"))
					.put("property_array", values));
		}
		JSONArray skus = new JSONArray();
		JSONArray seedSkus = g.optJSONArray("Skus");
		for (int i = 0; seedSkus != null && i < seedSkus.length(); i++) {
			JSONObject sku = seedSkus.getJSONObject(i);
			skus.put(new JSONObject().put("sku_id", sku.getString("SkuId")).put("properties", sku.getString("Properties"))
					.put("sales_price", sku.getString("SalesPrice")).put("market_price", sku.getString("MarketPrice"))
					.put("quantity", String.valueOf(sku.getInt("Stock"))));
		}
		JSONObject goods = new JSONObject().put("goodsId", id).put("goodstitle", g.getString("GoodsName"))
				.put("price_tips", "原价").put("sales_price", g.getString("SalesPrice")).put("market_price", g.getString("MarketPrice"))
				.put("discount", discount(g)).put("Supplier_address", g.optString("SupplyAddress"))
				.put("SellerId", "S1".equals(g.getString("SupplyId")) ? "0" : g.getString("SupplyId"))
				.put("webdetail_url", host + "appindex/goods?GoodsId=" + id).put("is_collection", collected ? 1 : 0)
				.put("SpecialInfo", new JSONObject().put("special_id", g.getString("ActivityId"))
						.put("special_name", g.getString("SpecialName")).put("special_icon", host + "img/sale" + g.getString("ActivityId") + ".jpg")
						.put("special_des", g.getString("SupplyName")).put("special_discount", lowestDiscount(g.getString("ActivityId"))))
				.put("goodsnum", g.getInt("Stock")).put("available", g.getInt("Stock") > 0 ? 1 : 0).put("Is_del", "0")
				.put("start_time", String.valueOf(server.started / 1000)).put("end_time", String.valueOf(server.saleEnd(g.getString("ActivityId")) / 1000))
				.put("current_time", String.valueOf(now))
				.put("graphic_details", host + "appindex/goodsdetail?GoodsId=" + id)
				.put("commodity_parameter", host + "appapi/index?method=goodsParameter&goodsId=" + id)
				.put("comment_number", g.has("Comments") ? g.getJSONArray("Comments").length() : 0)
				.put("goodsActivity", new JSONArray().put(new JSONObject().put("is_show_tips", 1).put("goods_prom",
						"满" + promotion.getString("Threshold") + "减" + promotion.getString("Reduction"))))
				.put("pic", pictures).put("product_property", properties).put("sku", skus);
		return ok().put("goods", goods);
	}

	/** 商品参数 */
	JSONObject goodsParameter(Map<String, String> p) throws JSONException {
		JSONObject g = server.goods(p.get("goodsId"));
		if (g == null) {
			return error(1, "商品不存在");
		}
		return ok().put("goodsParameter", g.has("Parameters") ? g.getJSONArray("Parameters") : new JSONArray());
	}

	/** 商品评论：Type 0 全部、1 有图，10 条一页（PageNumber 从 1 开始），带各类的条数 */
	JSONObject goodsComments(Map<String, String> p) throws JSONException {
		JSONObject g = server.goods(p.get("goodsId"));
		if (g == null) {
			return error(1, "商品不存在");
		}
		JSONArray all = g.has("Comments") ? g.getJSONArray("Comments") : new JSONArray();
		JSONArray chosen = new JSONArray();
		int withPics = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			JSONObject comment = new JSONObject().put("user_name", c.getString("User")).put("user_head_icon", "")
					.put("comments_content", c.getString("Text")).put("comments_score", c.getString("Score"))
					.put("goods_parameter", c.optString("Property")).put("comments_time", c.getString("Time"));
			if (c.has("Pics")) {
				withPics++;
				JSONArray pics = new JSONArray();
				for (int j = 0; j < c.getJSONArray("Pics").length(); j++) {
					pics.put(new JSONObject().put("pic_url", c.getJSONArray("Pics").getString(j)));
				}
				comment.put("show_pics", pics);
			}
			if (!"1".equals(p.get("Type")) || c.has("Pics")) {
				chosen.put(comment);
			}
		}
		Map<String, String> paging = new LinkedHashMap<String, String>();
		paging.put("pageNum", p.containsKey("PageNumber") ? p.get("PageNumber") : "1");
		return ok().put("goodsComments", ShopServer.page(chosen, paging)).put("CommentsCountByType", new JSONArray()
				.put(new JSONObject().put("Type", "0").put("Count", all.length()))
				.put(new JSONObject().put("Type", "1").put("Count", withPics)));
	}

	/** 收藏商品：已收藏则取消；Favorite_State 1 为收藏后，0 为取消后 */
	JSONObject collectGoods(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(NOT_LOGGED_IN, "请先登录");
		}
		JSONObject g = server.goods(p.get("GoodsId"));
		if (g == null) {
			return error(1, "商品不存在");
		}
		JSONArray list = collections(user);
		int at = indexOf(list, "goods", "GoodsId", g.getString("GoodsId"));
		if (at >= 0) {
			list.remove(at);
		} else {
			list.put(new JSONObject().put("Type", "goods").put("GoodsId", g.getString("GoodsId"))
					.put("ActivityId", g.getString("ActivityId")).put("Time", System.currentTimeMillis() / 1000));
		}
		return ok().put("Favorite_State", at >= 0 ? 0 : 1);
	}

	/** 加入购物车：CartItem 为 {GoodsId, ProductId, Amount, activityId}；有属性的商品要选定有货的 SKU */
	JSONObject cartAdd(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(NOT_LOGGED_IN, "请先登录");
		}
		JSONObject item = new JSONObject(p.get("CartItem"));
		JSONObject g = server.goods(item.getString("GoodsId"));
		if (g == null) {
			return error(1, "商品不存在");
		}
		String productId = item.optString("ProductId");
		int stock = g.getInt("Stock");
		String properties = "";
		JSONArray skus = g.optJSONArray("Skus");
		if (skus != null && skus.length() > 0) {
			JSONObject sku = null;
			for (int i = 0; i < skus.length(); i++) {
				if (skus.getJSONObject(i).getString("SkuId").equals(productId)) {
					sku = skus.getJSONObject(i);
				}
			}
			if (sku == null) {
				return error(1, "请选择商品属性");
			}
			stock = sku.getInt("Stock");
			properties = propertiesText(g, sku.getString("Properties"));
		}
		int amount = item.optInt("Amount", 1);
		JSONArray cart = server.cartOf(user.getString("UserName"));
		JSONObject line = null;
		for (int i = 0; i < cart.length(); i++) {
			JSONObject c = cart.getJSONObject(i);
			if (c.getString("GoodsId").equals(g.getString("GoodsId")) && c.getString("ProductId").equals(productId)) {
				line = c;
			}
		}
		if ((line == null ? 0 : line.getInt("Amount")) + amount > stock) {
			return error(1, "库存不足");
		}
		if (line == null) {
			cart.put(new JSONObject().put("GoodsId", g.getString("GoodsId")).put("ProductId", productId).put("Amount", amount)
					.put("Checked", 1).put("Properties", properties));
		} else {
			line.put("Amount", line.getInt("Amount") + amount);
		}
		return cartCount(p);
	}

	/** 购物车里的件数和保留剩余秒数 */
	JSONObject cartCount(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(NOT_LOGGED_IN, "请先登录");
		}
		JSONArray cart = server.cartOf(user.getString("UserName"));
		int amount = 0;
		for (int i = 0; i < cart.length(); i++) {
			amount += cart.getJSONObject(i).getInt("Amount");
		}
		return ok().put("Amount", amount).put("Surplus_Time", CartApi.surplus(server, cart));
	}

	// ---------------------------------------------------------------- 数据

	private List<JSONObject> all() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray goods = server.seed.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			list.add(goods.getJSONObject(i));
		}
		return list;
	}

	/** 按分类（大类含其子类）、品牌、价格区间、有货和关键字选出的商品 */
	private List<JSONObject> matching(Map<String, String> p, String keyWords) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		String[] price = null;
		for (String[] range : PRICES) {
			if (range[0].equals(p.get("PriceId"))) {
				price = range;
			}
		}
		for (JSONObject g : all()) {
			String classId = p.get("ClassId");
			if (!empty(classId) && !classId.equals(g.getString("ClassId")) && !classId.equals(parentOf(g.getString("ClassId")))) {
				continue;
			}
			if (!empty(p.get("BrandId")) && !p.get("BrandId").equals(g.getString("BrandId"))) {
				continue;
			}
			double salesPrice = Double.parseDouble(g.getString("SalesPrice"));
			if (price != null && (salesPrice < Double.parseDouble(price[2]) || salesPrice >= Double.parseDouble(price[3]))) {
				continue;
			}
			if ("1".equals(p.get("ShowStock")) && g.getInt("Stock") <= 0) {
				continue;
			}
			String words = keyWords == null ? null : keyWords.trim();
			if (!empty(words) && !g.getString("GoodsName").contains(words) && !g.getString("BrandName").contains(words)
					&& !className(g.getString("ClassId")).contains(words)) {
				continue;
			}
			list.add(g);
		}
		return list;
	}

	/** 排序：0 价格升序，1 价格降序，3 销量，8 折扣升序，9 折扣降序，其它（7）默认 */
	private static List<JSONObject> sorted(List<JSONObject> goods, String sequencing) {
		Comparator<JSONObject> order = null;
		if ("0".equals(sequencing) || "1".equals(sequencing)) {
			order = Comparator.comparingDouble(g -> Double.parseDouble(g.optString("SalesPrice")));
		} else if ("3".equals(sequencing)) {
			order = Comparator.comparingInt((JSONObject g) -> g.optInt("Sales")).reversed();
		} else if ("8".equals(sequencing) || "9".equals(sequencing)) {
			order = Comparator.comparingDouble(g -> Double.parseDouble(g.optString("SalesPrice")) / Double.parseDouble(g.optString("MarketPrice")));
		}
		if (order != null) {
			goods.sort("1".equals(sequencing) || "9".equals(sequencing) ? order.reversed() : order);
		}
		return goods;
	}

	/** 列表项（商品列表、专场列表共用） */
	private static JSONArray items(List<JSONObject> goods) throws JSONException {
		JSONArray items = new JSONArray();
		for (JSONObject g : goods) {
			items.put(new JSONObject().put("GoodsId", g.getString("GoodsId")).put("GoodsName", g.getString("GoodsName"))
					.put("Price", g.getString("SalesPrice")).put("MarketPrice", g.getString("MarketPrice"))
					.put("OnSalePrice", g.getString("SalesPrice")).put("Discount", discount(g))
					.put("IsSellOut", g.getInt("Stock") > 0 ? "0" : "1").put("ImageUrl", g.getString("GoodsPicUrl")));
		}
		return items;
	}

	/** 折扣，如 7.7（折） */
	private static String discount(JSONObject g) throws JSONException {
		double rate = Double.parseDouble(g.getString("SalesPrice")) * 10 / Double.parseDouble(g.getString("MarketPrice"));
		return String.valueOf(Math.round(rate * 10) / 10.0);
	}

	/** 专场商品里最低的折扣 */
	private String lowestDiscount(String activityId) throws JSONException {
		String lowest = null;
		for (JSONObject g : all()) {
			if (g.getString("ActivityId").equals(activityId)
					&& (lowest == null || Double.parseDouble(discount(g)) < Double.parseDouble(lowest))) {
				lowest = discount(g);
			}
		}
		return lowest;
	}

	/** SKU 的属性文字，如「规格:900g;段数:1段」 */
	private static String propertiesText(JSONObject g, String ids) throws JSONException {
		StringBuilder text = new StringBuilder();
		JSONArray properties = g.getJSONArray("Properties");
		for (String id : ids.split(";")) {
			for (int i = 0; i < properties.length(); i++) {
				JSONArray values = properties.getJSONObject(i).getJSONArray("Values");
				for (int j = 0; j < values.length(); j++) {
					if (values.getJSONObject(j).getString("Id").equals(id)) {
						text.append(text.length() > 0 ? ";" : "").append(properties.getJSONObject(i).getString("Name"))
								.append(':').append(values.getJSONObject(j).getString("Name"));
					}
				}
			}
		}
		return text.toString();
	}

	private String parentOf(String classId) throws JSONException {
		JSONArray categories = server.seed.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONArray subs = categories.getJSONObject(i).getJSONArray("Sub");
			for (int j = 0; j < subs.length(); j++) {
				if (subs.getJSONObject(j).getString("ClassId").equals(classId)) {
					return categories.getJSONObject(i).getString("ClassId");
				}
			}
		}
		return "";
	}

	private String className(String classId) throws JSONException {
		JSONArray categories = server.seed.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONArray subs = categories.getJSONObject(i).getJSONArray("Sub");
			for (int j = 0; j < subs.length(); j++) {
				if (subs.getJSONObject(j).getString("ClassId").equals(classId)) {
					return subs.getJSONObject(j).getString("ClassName");
				}
			}
		}
		return "";
	}

	private JSONArray collections(JSONObject user) throws JSONException {
		return ShopServer.listOf(server.collections, user.getString("UserName"));
	}

	/** 列表里某类（type 为 null 时不论类）某个 id 的位置，没有为 -1 */
	private static int indexOf(JSONArray list, String type, String key, String id) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			if ((type == null || type.equals(item.optString("Type"))) && item.optString(key).equals(id)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
