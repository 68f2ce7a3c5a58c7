package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.listOf;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 替身后台的售后接口：订单退款、单件商品的退款/退货/换货申请、售后单列表与详情（处理记录）、取消、补充信息、
 * 填写退货单号、退货物流。售后单存在 ShopServer.afterSales：AftermarketItemNo、OrderNo、Type（0 换货 1 退货
 * 2 退款）、Status（0 待审核 2 待寄回商品 3 退货中 4 售后成功 5 已取消）、ApplyTime、Goods、History……
 */
public class AfterSaleApi implements ShopServer.Api {

	/** 订单状态（见 OrderApi）：待收货（可退款）、待评价和已完成（可申请售后）；有售后单的订单带 AfterSale=1 */
	private static final int ORDER_PAID = 1, ORDER_RECEIVED = 2, ORDER_FINISHED = 3;
	/** 审核通过后寄回商品的期限：7 天 */
	private static final long RETURN_DAYS = 7L * 24 * 60 * 60 * 1000;
	private static final String[] PROGRESS = { "待审核", "", "待寄回商品", "退货中", "售后成功", "已取消" };
	private static final String[][] COMPANIES = { { "1", "顺丰速运" }, { "2", "圆通速递" }, { "3", "中通快递" } };

	private ShopServer server;
	private int lastNo = 0;
	private int lastPhoto = 0;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("orderGoods", this::orderGoods);
		server.methods.put("submitRefund", this::submitRefund);
		server.methods.put("submitAftermarket", this::submitAftermarket);
		server.methods.put("aftermarketList", this::list);
		server.methods.put("aftermarketDetail", this::detail);
		server.methods.put("cancelAftermarket", this::cancel);
		server.methods.put("addAftermarketInfo", this::addInfo);
		server.methods.put("returnDeliverInfo", this::returnInfo);
		server.methods.put("submitReturnDeliverNo", this::submitDeliverNo);
		// 物流：退货单（Type 3）在这里答，订单的物流交给订单接口
		ShopServer.Method orderRoute = server.methods.get("deliverRoute");
		server.methods.put("deliverRoute", p -> "3".equals(p.get("Type")) || orderRoute == null ? route(p) : orderRoute.call(p));
	}

	// ---------------------------------------------------------------- 测试用：客服、读售后单

	/** 测试用：客服审核通过一个待审核的退货、换货单，等用户寄回商品 */
	public static void approve(ShopServer server, String userName, String itemNo) throws JSONException {
		synchronized (server) {
			JSONObject item = find(listOf(server.afterSales, userName), itemNo);
			item.put("Status", 2).put("Deadline", System.currentTimeMillis() + RETURN_DAYS);
			item.getJSONArray("History").put(history(0, "审核通过", "请在期限内寄回商品并填写退货单号", 2, ""));
		}
	}

	/** 测试用：用户的售后单 */
	public static JSONArray afterSalesOf(ShopServer server, String userName) {
		return listOf(server.afterSales, userName);
	}

	// ---------------------------------------------------------------- 申请

	/** 订单里可申请售后的商品；isRemark 为 1 表示已申请 */
	JSONObject orderGoods(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONObject order = order(user, p.get("OrderNo"));
		if (order == null) {
			return error(1, "订单不存在");
		}
		JSONArray goods = order.getJSONArray("Goods");
		JSONArray answer = new JSONArray();
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			answer.put(new JSONObject().put("GoodsId", g.getString("GoodsId")).put("PruductId", g.getString("ProductId"))
					.put("Name", g.getString("GoodsName")).put("ImageUrl", g.optString("GoodsPicUrl"))
					.put("Properties", g.optString("Properties"))
					.put("isRemark", applied(user, order.getString("OrderNo"), g.getString("GoodsId")) ? 1 : 0));
		}
		return ok().put("GoodsArray", answer);
	}

	/** 整单退款：待收货的订单，订单转为售后中 */
	JSONObject submitRefund(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONObject order = order(user, p.get("OrderNo"));
		String reason = p.get("RefundReason");
		if (order == null) {
			return error(1, "订单不存在");
		} else if (reason == null || reason.isEmpty()) {
			return error(1, "请选择退款原因");
		} else if (order.optInt("Status") != ORDER_PAID || order.optInt("AfterSale") == 1) {
			return error(1, "订单当前状态不能申请退款");
		}
		String description = p.get("RefundDescription");
		JSONObject item = newItem(user, order, 2, reason, order.getJSONArray("Goods"));
		item.getJSONArray("History").put(history(1, "申请退款",
				description == null || description.isEmpty() ? reason : reason + "：" + description, 0, ""));
		return ok().put("AftermarketItemNo", item.getString("AftermarketItemNo"));
	}

	/** 单件商品申请售后：Type 0 换货（须选收货地址）1 退货 2 退款，原因、说明、至多 3 张照片 */
	JSONObject submitAftermarket(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONObject order = order(user, p.get("OrderNo"));
		JSONObject goods = null;
		for (int i = 0; order != null && i < order.getJSONArray("Goods").length(); i++) {
			if (order.getJSONArray("Goods").getJSONObject(i).getString("GoodsId").equals(p.get("GoodsId"))) {
				goods = order.getJSONArray("Goods").getJSONObject(i);
			}
		}
		int type = "0".equals(p.get("Type")) ? 0 : "1".equals(p.get("Type")) ? 1 : "2".equals(p.get("Type")) ? 2 : -1;
		String reason = p.get("AftermarketReason");
		JSONArray photos = photos(p);
		if (order == null) {
			return error(1, "订单不存在");
		} else if (goods == null) {
			return error(1, "订单中没有该商品");
		} else if (order.optInt("Status") != ORDER_RECEIVED && order.optInt("Status") != ORDER_FINISHED) {
			return error(1, "订单当前状态不能申请售后");
		} else if (applied(user, order.getString("OrderNo"), goods.getString("GoodsId"))) {
			return error(1, "该商品已申请售后");
		} else if (type < 0) {
			return error(1, "请选择售后类型");
		} else if (reason == null || reason.isEmpty()) {
			return error(1, "请选择申请原因");
		} else if (type == 0 && AddressApi.find(listOf(server.addresses, user.getString("UserName")),
				p.get("ReceiverInfoId")) == null) {
			return error(1, "换货请选择收货地址");
		} else if (photos.length() > 3) {
			return error(1, "最多上传3张照片");
		}
		JSONObject item = newItem(user, order, type, reason, new JSONArray().put(goods));
		item.put("ReceiverInfoId", p.get("ReceiverInfoId"));
		String info = p.get("AftermarketInfo");
		item.getJSONArray("History").put(history(1, "提交申请",
				info == null || info.isEmpty() ? reason : reason + "：" + info, 0, "").put("UploadImgArray", photos));
		return ok().put("AftermarketItemNo", item.getString("AftermarketItemNo"));
	}

	// ---------------------------------------------------------------- 售后单

	JSONObject list(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONArray items = listOf(server.afterSales, user.getString("UserName"));
		JSONArray answer = new JSONArray();
		for (int i = items.length() - 1; i >= 0; i--) {
			JSONObject item = items.getJSONObject(i);
			answer.put(new JSONObject().put("AftermarketItemNo", item.getString("AftermarketItemNo"))
					.put("Type", item.getInt("Type")).put("ProgressStatus", PROGRESS[item.getInt("Status")])
					.put("GoodsArray", item.getJSONArray("Goods")));
		}
		return ok().put("ItemArray", answer);
	}

	/** 详情：当前状态、类型、能否取消、申请时间、处理记录 */
	JSONObject detail(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONObject item = find(listOf(server.afterSales, user.getString("UserName")), p.get("AftermarketItemNo"));
		if (item == null) {
			return error(1, "售后单不存在");
		}
		JSONArray history = new JSONArray(item.getJSONArray("History").toString());
		JSONObject last = history.getJSONObject(history.length() - 1);
		if (item.getInt("Status") == 2) {
			// 等待填写退货单号：剩余秒数
			last.put("ExtraInfo", String.valueOf(Math.max(0, (item.getLong("Deadline") - System.currentTimeMillis()) / 1000)));
		}
		return ok().put("AftermarketCurrentStatus", item.getInt("Status")).put("Type", item.getInt("Type"))
				.put("IsCancelAvailable", cancellable(item) ? 0 : 1).put("ApplyTime", item.getString("ApplyTime"))
				.put("historyStatusArray", history);
	}

	/** 取消：寄回商品之前可以取消 */
	JSONObject cancel(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONObject item = find(listOf(server.afterSales, user.getString("UserName")), p.get("AftermarketItemNo"));
		if (item == null) {
			return error(1, "售后单不存在");
		} else if (!cancellable(item)) {
			return error(1, "该售后单不能取消");
		}
		item.put("Status", 5).getJSONArray("History").put(history(1, "取消申请", "您已取消本次售后申请", 5, ""));
		// 订单没有别的售后单了：不再是售后中
		JSONObject order = order(user, item.getString("OrderNo"));
		boolean active = false;
		for (int i = 0; order != null && i < order.getJSONArray("Goods").length(); i++) {
			active = active || applied(user, order.getString("OrderNo"), order.getJSONArray("Goods").getJSONObject(i).getString("GoodsId"));
		}
		if (order != null) {
			order.put("AfterSale", active ? 1 : 0);
		}
		return ok();
	}

	/** 补充信息和照片：待审核时可补充 */
	JSONObject addInfo(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONObject item = find(listOf(server.afterSales, user.getString("UserName")), p.get("AftermarketItemNo"));
		String info = p.get("AftermarketAdditionInfo");
		JSONArray photos = photos(p);
		if (item == null) {
			return error(1, "售后单不存在");
		} else if (item.getInt("Status") != 0) {
			return error(1, "售后单已审核，不能再补充信息");
		} else if ((info == null || info.trim().isEmpty()) && photos.length() == 0) {
			return error(1, "请填写补充信息");
		} else if (photos.length() > 3) {
			return error(1, "最多上传3张照片");
		}
		item.getJSONArray("History").put(history(1, "补充信息", info == null ? "" : info.trim(), 0, "")
				.put("UploadImgArray", photos));
		return ok();
	}

	/** 退货信息：寄回地址、联系人、剩余秒数和可选的快递公司 */
	JSONObject returnInfo(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONObject item = find(listOf(server.afterSales, user.getString("UserName")), p.get("AftermarketItemNo"));
		if (item == null || item.getInt("Status") != 2) {
			return error(1, "当前不需要寄回商品");
		}
		JSONArray companies = new JSONArray();
		for (String[] c : COMPANIES) {
			companies.put(new JSONObject().put("LogisticsCompanyId", c[0]).put("LogisticsCompanyName", c[1]));
		}
		return ok().put("ReturnDeliverInfo", new JSONObject()
				.put("InputCountDownTime", (int) Math.max(0, (item.getLong("Deadline") - System.currentTimeMillis()) / 1000))
				.put("ReceiveAddress", "浙江省杭州市西湖区 妈妈爱街售后中心").put("LinkMan", "妈妈爱街售后")
				.put("Contact", "400-800-1234")).put("LogisticsCompanyArray", companies);
	}

	/** 填写退货单号：快递公司、运单号，须在期限内；之后为退货中 */
	JSONObject submitDeliverNo(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONObject item = find(listOf(server.afterSales, user.getString("UserName")), p.get("AftermarketItemNo"));
		String company = null;
		for (String[] c : COMPANIES) {
			if (c[0].equals(p.get("LogisticsCompanyId"))) {
				company = c[1];
			}
		}
		String deliverNo = p.get("ReturnGoodsDeliverNo");
		if (item == null || item.getInt("Status") != 2) {
			return error(1, "当前不需要寄回商品");
		} else if (item.getLong("Deadline") < System.currentTimeMillis()) {
			return error(1, "已超过填写退货单号的期限");
		} else if (company == null) {
			return error(1, "请选择快递公司");
		} else if (deliverNo == null || !deliverNo.trim().matches("[0-9A-Za-z]{6,20}")) {
			return error(1, "请填写正确的快递单号");
		}
		item.put("Status", 3).put("ReturnCompany", company).put("ReturnDeliverNo", deliverNo.trim());
		item.getJSONArray("History").put(history(1, "已寄回商品", company + " 运单号 " + deliverNo.trim(), 3, deliverNo.trim()));
		return ok();
	}

	/** 退货物流：按退货单号 */
	JSONObject route(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONArray items = listOf(server.afterSales, user.getString("UserName"));
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (item.optString("ReturnDeliverNo").equals(p.get("DeliverId"))) {
				return ok().put("deliverCompany", item.getString("ReturnCompany")).put("contentArray", new JSONArray()
						.put(new JSONObject().put("date", item.getJSONArray("History").getJSONObject(
								item.getJSONArray("History").length() - 1).getString("Date"))
								.put("content", "您的退货已由" + item.getString("ReturnCompany") + "揽收，寄往妈妈爱街售后中心")));
			}
		}
		return error(1, "没有该运单的物流信息");
	}

	// ---------------------------------------------------------------- 数据

	private JSONObject order(JSONObject user, String orderNo) throws JSONException {
		JSONArray orders = listOf(server.orders, user.getString("UserName"));
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getString("OrderNo").equals(orderNo)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	/** 订单中这件商品是否已有未取消的售后单 */
	private boolean applied(JSONObject user, String orderNo, String goodsId) throws JSONException {
		JSONArray items = listOf(server.afterSales, user.getString("UserName"));
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONArray goods = item.getJSONArray("Goods");
			for (int j = 0; j < goods.length(); j++) {
				if (item.getString("OrderNo").equals(orderNo) && item.getInt("Status") != 5
						&& goods.getJSONObject(j).getString("GoodsId").equals(goodsId)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean cancellable(JSONObject item) throws JSONException {
		return item.getInt("Status") == 0 || item.getInt("Status") == 2;
	}

	private JSONObject newItem(JSONObject user, JSONObject order, int type, String reason, JSONArray orderGoods)
			throws JSONException {
		JSONArray goods = new JSONArray();
		for (int i = 0; i < orderGoods.length(); i++) {
			JSONObject g = orderGoods.getJSONObject(i);
			goods.put(new JSONObject().put("GoodsId", g.getString("GoodsId")).put("ProductId", g.getString("ProductId"))
					.put("GoodsName", g.getString("GoodsName")).put("Amount", String.valueOf(g.get("Amount")))
					.put("ImageUrl", g.optString("GoodsPicUrl")).put("Detail", g.optString("Properties")));
		}
		JSONObject item = new JSONObject().put("AftermarketItemNo", "SH" + (10000 + ++lastNo))
				.put("OrderNo", order.getString("OrderNo")).put("Type", type).put("Status", 0).put("Reason", reason)
				.put("ApplyTime", now()).put("Goods", goods).put("History", new JSONArray());
		listOf(server.afterSales, user.getString("UserName")).put(item);
		order.put("AfterSale", 1);
		return item;
	}

	/** 一条处理记录：Role 0 客服 1 用户 */
	private static JSONObject history(int role, String title, String content, int status, String extra)
			throws JSONException {
		return new JSONObject().put("Role", role).put("Date", now()).put("Title", title).put("Content", content)
				.put("AftermarketStatus", status).put("ExtraInfo", extra).put("UploadImgArray", new JSONArray());
	}

	/** 上传的照片（文件参数）：存成图片地址 */
	private JSONArray photos(Map<String, String> p) throws JSONException {
		JSONArray photos = new JSONArray();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if ("(file)".equals(e.getValue())) {
				photos.put(new JSONObject().put("ImageUrl", "http://www.shop.example/upload/" + (++lastPhoto) + ".png"));
			}
		}
		return photos;
	}

	private static JSONObject find(JSONArray items, String itemNo) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("AftermarketItemNo").equals(itemNo)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
