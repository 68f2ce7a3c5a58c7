/*
 * Stand-in for the shop's backend (www.shop.example), for the tests and the start command: a small HTTP server on
 * 127.0.0.1 that answers each appapi/index?method=… the app calls, in the shape the app's parsing code reads, from
 * in-memory state seeded from seed.json beside this file. Web paths (appindex/…) answer plain HTML.
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ShopServer {

	/** 一个接口：参数进，JSON 出 */
	interface Method {
		JSONObject call(Map<String, String> params) throws JSONException;
	}

	/** 一个区域的接口，在 register 里登记到 methods */
	interface Api {
		void register(ShopServer server);
	}

	private static ShopServer shared;

	private final HttpServer server;
	final Map<String, Method> methods = new HashMap<String, Method>();

	/** 种子数据：分类、商品、用户、优惠券 */
	final JSONObject seed;
	/** 登录后的 Key -> 用户名 */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** 用户名 -> 购物车（每项：GoodsId、ProductId、Amount、Checked） */
	final Map<String, JSONArray> carts = new HashMap<String, JSONArray>();
	/** 用户名 -> 订单 */
	final Map<String, JSONArray> orders = new HashMap<String, JSONArray>();
	/** 用户名 -> 收货地址 */
	final Map<String, JSONArray> addresses = new HashMap<String, JSONArray>();
	/** 账号（手机号或邮箱）-> 发给它的验证码（测试读它，代替短信和邮件） */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** 用户名 -> 售后单（退款、退货、换货，含处理记录 History） */
	final Map<String, JSONArray> afterSales = new HashMap<String, JSONArray>();
	/** 用户名 -> 收藏（每项：Type "goods"|"activity"，GoodsId 或 ActivityId，Time） */
	final Map<String, JSONArray> collections = new HashMap<String, JSONArray>();
	/** 用户名 -> 浏览记录（每项：GoodsId、ActivityId、Time，最近的在前） */
	final Map<String, JSONArray> history = new HashMap<String, JSONArray>();
	/** 用户名 -> 优惠券（每项：CouponId、CouponCode、CouponName、Value、RangeStart、StartDate、EndDate、Status 0 未使用 2 已使用） */
	final Map<String, JSONArray> userCoupons = new HashMap<String, JSONArray>();
	/** 后台启动的时刻（毫秒）：专场从这时开始 */
	final long started = System.currentTimeMillis();

	/** 所有测试共用的一个后台 */
	public static synchronized ShopServer shared() throws IOException {
		if (shared == null) {
			shared = new ShopServer();
		}
		return shared;
	}

	public ShopServer() throws IOException {
		try {
			seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/shop/seed.json")),
					StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		for (Api api : new Api[] { new LoginApi(), new AccountApi(), new GoodsApi(), new CartApi(), new CheckoutApi(),
				new PayApi(), new OrderApi(), new AfterSaleApi(), new AddressApi(), new MineApi(), new WebApi() }) {
			api.register(this);
		}
	}

	/** 后台地址，如 http://127.0.0.1:12345/ */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	// ---------------------------------------------------------------- 接口

	/** 分页：pageNum 从 1 开始，pageCount 个一页 */
	static JSONArray page(JSONArray items, Map<String, String> p) throws JSONException {
		int num = p.containsKey("pageNum") ? Integer.parseInt(p.get("pageNum")) : 1;
		int count = p.containsKey("pageCount") ? Integer.parseInt(p.get("pageCount")) : 10;
		JSONArray page = new JSONArray();
		for (int i = (num - 1) * count; i < Math.min(items.length(), num * count); i++) {
			page.put(items.get(i));
		}
		return page;
	}

	// ---------------------------------------------------------------- 数据

	/** 请求参数 Key 对应的用户，未登录为 null */
	JSONObject user(Map<String, String> p) throws JSONException {
		String name = sessions.get(p.get("Key"));
		JSONArray users = seed.getJSONArray("users");
		for (int i = 0; name != null && i < users.length(); i++) {
			if (name.equals(users.getJSONObject(i).getString("UserName"))) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	JSONArray cartOf(String userName) {
		return listOf(carts, userName);
	}

	/** 某个用户在一张表里的列表，没有时新建 */
	static JSONArray listOf(Map<String, JSONArray> table, String userName) {
		JSONArray list = table.get(userName);
		if (list == null) {
			list = new JSONArray();
			table.put(userName, list);
		}
		return list;
	}

	/** 测试用：直接给用户登录，返回 Key */
	public String loginKey(String userName) {
		String key = UUID.randomUUID().toString();
		sessions.put(key, userName);
		return key;
	}

	JSONObject goods(String goodsId) throws JSONException {
		JSONArray goods = seed.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			if (goods.getJSONObject(i).getString("GoodsId").equals(goodsId)) {
				return goods.getJSONObject(i);
			}
		}
		return null;
	}

	/** 专场结束的时刻（毫秒）：种子 sales 里开始后 EndsAfterHours 小时；没有这个专场时已结束 */
	long saleEnd(String activityId) throws JSONException {
		JSONArray sales = seed.getJSONArray("sales");
		for (int i = 0; i < sales.length(); i++) {
			if (sales.getJSONObject(i).getString("ActivityId").equals(activityId)) {
				return started + sales.getJSONObject(i).getLong("EndsAfterHours") * 60 * 60 * 1000;
			}
		}
		return started;
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("ResultCode", 0).put("ErrMsg", "");
	}

	static JSONObject error(int code, String message) throws JSONException {
		return new JSONObject().put("ResultCode", code).put("ErrMsg", message);
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		String body;
		String type = "application/json; charset=utf-8";
		String path = exchange.getRequestURI().getPath();
		try {
			Map<String, String> params = params(exchange);
			if (path.startsWith("/appindex/")) {
				type = "text/html; charset=utf-8";
				body = page(path.substring("/appindex/".length()));
			} else {
				Method method = methods.get(params.get("method"));
				synchronized (this) {
					body = (method == null ? error(1, "未知接口: " + params.get("method")) : method.call(params)).toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		// 每个回答后关闭连接：不留空闲连接，免得客户端用到后台已关掉的连接
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** 网页：首页、商城里是跳转到原生页面的链接 */
	private String page(String name) throws JSONException {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>妈妈爱街</title></head><body>");
		if ("home".equals(name) || "mall".equals(name)) {
			html.append("<h1>").append("home".equals(name) ? "首页" : "商城").append("</h1>");
			JSONArray goods = seed.getJSONArray("goods");
			for (int i = 0; i < goods.length(); i++) {
				JSONObject g = goods.getJSONObject(i);
				html.append("<p><a href='Detail:{\"GoodsId\":\"").append(g.getString("GoodsId"))
						.append("\",\"ActivityId\":\"").append(g.getString("ActivityId")).append("\"}'>")
						.append(g.getString("GoodsName")).append("</a></p>");
			}
			// 专场、分类商品、内部网页；首页还有活动页面
			html.append("<p><a href='CategoryGoodsList:{\"ActivityId\":\"503\",\"SortBy\":\"\",\"AttachGoodsId\":\"\",\"Title\":\"辅食专场\"}'>辅食专场</a></p>")
					.append("<p><a href='GoodsList:{\"ClassId\":\"13\",\"SortBy\":\"\",\"BrandId\":\"\"}'>辅食</a></p>")
					.append("<p><a href='webpage:{\"Link\":\"").append(url()).append("appindex/notice\",\"Title\":\"妈妈课堂\"}'>妈妈课堂</a></p>");
			if ("home".equals(name)) {
				html.append("<p><a href='goodsaction:{\"Link\":\"").append(url()).append("appindex/action?id=503\",\"Title\":\"辅食节\",")
						.append("\"ShareLink\":\"").append(url()).append("appindex/action?id=503\",\"ShareTitle\":\"辅食节\",")
						.append("\"ShareImage\":\"http://www.shop.example/img/3001.jpg\",\"ShareContent\":\"米粉低至5折\"}'>辅食节</a></p>");
			}
		} else if (name.startsWith("action")) {
			// 活动页面（ActionWebActivity 打开，没有 jsObject）：商品链接
			html.append("<h1>辅食节</h1><p><a href='Detail:{\"GoodsId\":\"3001\",\"ActivityId\":\"503\"}'>婴儿米粉 1号</a></p>");
		} else if (name.startsWith("notice") || name.startsWith("invite")) {
			// 内部网页（NativeWebPage 打开，有 jsObject）：本页打开的链接、回到原生页面的链接；领券、邀请有礼的按钮
			html.append("<p><a href='SelfPage:{\"Link\":\"").append(url()).append("appindex/help\",\"Title\":\"帮助中心\"}'>帮助中心</a></p>")
					.append("<p><a href='NativeView:{\"GoTo\":\"Register\"}'>注册</a></p>")
					.append("<p><a href='NativeView:{\"GoTo\":\"shopping\"}'>返回购物</a></p>")
					.append("<button onclick=\"jsObject.fetchTicket('E503','TICKET503')\">领取优惠券</button>")
					.append("<input id='code'><button onclick=\"jsObject.inviteExchange(document.getElementById('code').value)\">兑换邀请码</button>");
		} else {
			html.append("<p>").append(name).append("</p>");
		}
		return html.append("</body></html>").toString();
	}

	/** 查询串和表单（含 multipart 的文字字段）里的参数 */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			data.write(buffer, 0, n);
		}
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		String body = new String(data.toByteArray(), StandardCharsets.ISO_8859_1);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
			for (String part : body.split(boundary)) {
				int nameAt = part.indexOf("name=\"");
				int split = part.indexOf("\r\n\r\n");
				if (nameAt < 0 || split < 0) {
					continue;
				}
				String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
				String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				params.put(name, part.substring(0, split).contains("filename=") ? "(file)"
						: new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else {
			parseForm(body, params);
		}
		return params;
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}
}
