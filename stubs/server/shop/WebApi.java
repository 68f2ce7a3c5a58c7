package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** 替身后台的网页和消息接口 */
class WebApi implements ShopServer.Api {

	/** 消息类型 1 系统、2 物流、3 优惠促销：摘要里的名字、列表里的名字 */
	private static final String[][] KINDS = { { "1", "SystemMessage", "SysMessageArray" },
			{ "2", "LogisticsMessage", "LogisticsMessageArray" }, { "3", "DiscountMessage", "DiscountMessageArray" } };

	private ShopServer server;
	/** 用户名 -> 已读的消息号 */
	private final Map<String, Set<String>> read = new HashMap<String, Set<String>>();
	/** 用户名 -> 兑换过的邀请码 */
	private final Map<String, String> invited = new HashMap<String, String>();

	@Override
	public void register(ShopServer server) {
		this.server = server;
		// 渠道跳转：未登录启动时，按渠道号给出要打开的页面
		server.methods.put("channelRedirect", p -> ok().put("RedirectUrl", p.containsKey("channelSrc")
				? server.url() + "appindex/channel?src=" + p.get("channelSrc") : ""));
		server.methods.put("checkChannel", server.methods.get("channelRedirect"));
		server.methods.put("messageSummary", this::messageSummary);
		server.methods.put("systemMessage", p -> messages(p, KINDS[0]));
		server.methods.put("logisticsMessage", p -> messages(p, KINDS[1]));
		server.methods.put("promotionMessage", p -> messages(p, KINDS[2]));
		server.methods.put("fetchTicket", this::fetchTicket);
		server.methods.put("inviteExchange", this::inviteExchange);
	}

	private Set<String> readOf(String userName) {
		Set<String> ids = read.get(userName);
		if (ids == null) {
			ids = new HashSet<String>();
			read.put(userName, ids);
		}
		return ids;
	}

	/** 每类消息的未读条数和最近一条 */
	JSONObject messageSummary(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		Set<String> readIds = readOf(user.getString("UserName"));
		JSONObject result = ok();
		JSONArray all = server.seed.getJSONArray("messages");
		for (String[] kind : KINDS) {
			JSONObject summary = new JSONObject().put("MessageCount", "0").put("Date", "").put("Content", "");
			int unread = 0;
			for (int i = 0; i < all.length(); i++) {
				JSONObject m = all.getJSONObject(i);
				if (kind[0].equals(m.getString("Type"))) {
					unread += readIds.contains(m.getString("MessageId")) ? 0 : 1;
					summary.put("MessageCount", String.valueOf(unread)).put("Date", m.getString("Date"))
							.put("Content", m.getString("Content"));
				}
			}
			result.put(kind[1], summary);
		}
		return result;
	}

	/** 一类消息的列表，看过即为已读 */
	JSONObject messages(Map<String, String> p, String[] kind) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		Set<String> readIds = readOf(user.getString("UserName"));
		JSONArray all = server.seed.getJSONArray("messages");
		JSONArray items = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			if (kind[0].equals(m.getString("Type"))) {
				items.put(m);
				readIds.add(m.getString("MessageId"));
			}
		}
		return ok().put(kind[2], items);
	}

	/** 网页领券：TicketId 是优惠券编码，每人一张 */
	JSONObject fetchTicket(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		return MineApi.addCoupon(server, user, p.get("TicketId"), "优惠券不存在", "您已领取过该优惠券");
	}

	/** 邀请码兑换：别人的邀请码，每人一次 */
	JSONObject inviteExchange(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		String code = p.get("InviteCode");
		if (invited.containsKey(user.getString("UserName"))) {
			return error(1, "您已兑换过邀请码");
		}
		if (code.equalsIgnoreCase(user.optString("InviteCode"))) {
			return error(1, "不能兑换自己的邀请码");
		}
		JSONArray users = server.seed.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (code.equalsIgnoreCase(users.getJSONObject(i).optString("InviteCode"))) {
				invited.put(user.getString("UserName"), code);
				return ok();
			}
		}
		return error(1, "邀请码不存在");
	}
}
