package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 替身后台的登录、注册、找回密码、绑定手机和邮箱、修改密码接口。
 * 不发短信和邮件：验证码记在 server.codes 里；注册和找回密码的页面读回答里的 Code（ResultCode 2）。
 */
class LoginApi implements ShopServer.Api {

	private ShopServer server;
	private final Random random = new Random();

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("login", this::login);
		server.methods.put("wechatLogin", this::wechatLogin);
		server.methods.put("getCode", this::getCode);
		server.methods.put("checkCode", this::checkCode);
		server.methods.put("register", this::registerUser);
		server.methods.put("findPassword", this::findPassword);
		server.methods.put("sendCode", this::sendCode);
		server.methods.put("resetPassword", this::resetPassword);
		server.methods.put("getVerifyCode", this::getVerifyCode);
		server.methods.put("sendVerifyCode", this::sendVerifyCode);
		server.methods.put("checkVerifyCode", this::checkCode);
		server.methods.put("bindPhone", this::bindPhone);
		server.methods.put("submitPhone", this::submitPhone);
		server.methods.put("modifyPassword", this::modifyPassword);
	}

	JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject user = account(p.get("userName"));
		if (user == null) {
			return error(1, "用户不存在");
		}
		if (!user.getString("Password").equals(p.get("userPassword"))) {
			return error(1, "密码错误");
		}
		return loggedIn(user.getString("UserName"));
	}

	/** 微信登录：Openid 已有的用户登录，没有的建一个新用户（还没有手机和密码） */
	JSONObject wechatLogin(Map<String, String> p) throws JSONException {
		String openId = p.get("Openid");
		if (openId == null || openId.isEmpty()) {
			return error(1, "微信授权失败");
		}
		JSONArray users = server.seed.getJSONArray("users");
		JSONObject user = null;
		for (int i = 0; user == null && i < users.length(); i++) {
			if (openId.equals(users.getJSONObject(i).optString("Openid"))) {
				user = users.getJSONObject(i);
			}
		}
		if (user == null) {
			user = new JSONObject().put("UserName", "wx_" + openId).put("Password", "").put("Phone", "").put("Email", "")
					.put("VipLevel", "V1").put("Score", 0).put("Avatar", p.get("HeadImgUrl")).put("Openid", openId)
					.put("Unionid", p.get("Unionid"));
			users.put(user);
		}
		return loggedIn(user.getString("UserName"));
	}

	/** 注册验证码：type 1 手机（回答里带 Code），2 邮箱 */
	JSONObject getCode(Map<String, String> p) throws JSONException {
		String tel = p.get("Tel");
		if (account(tel) != null) {
			return error(1, "1".equals(p.get("type")) ? "该手机号已注册" : "该邮箱已注册");
		}
		String code = newCode(tel);
		if ("1".equals(p.get("type"))) {
			return new JSONObject().put("ResultCode", 2).put("Code", code).put("SessionId", sessionId());
		}
		return ok().put("SessionId", sessionId());
	}

	/** 核对发给 Tel 的验证码（注册、找回密码、身份验证） */
	JSONObject checkCode(Map<String, String> p) throws JSONException {
		String code = server.codes.get(p.get("Tel"));
		if (code == null || !code.equals(p.get("Code"))) {
			return error(1, "验证码错误");
		}
		return ok();
	}

	JSONObject registerUser(Map<String, String> p) throws JSONException {
		String tel = p.get("tel");
		String name = p.get("userName");
		if (!server.codes.containsKey(tel)) {
			return error(1, "请先获取验证码");
		}
		if (account(name) != null || account(tel) != null) {
			return error(1, "用户名或账号已存在");
		}
		boolean phone = "1".equals(p.get("type"));
		server.seed.getJSONArray("users").put(new JSONObject().put("UserName", name).put("Password", p.get("userPassword"))
				.put("Phone", phone ? tel : "").put("Email", phone ? "" : tel).put("VipLevel", "V1").put("Score", 0)
				.put("Avatar", ""));
		return loggedIn(name);
	}

	/** 找回密码第一步：账号绑定的手机和邮箱（FPhone、FEmail 为遮住中间的） */
	JSONObject findPassword(Map<String, String> p) throws JSONException {
		JSONObject user = account(p.get("Tel"));
		if (user == null) {
			return error(1, "用户不存在");
		}
		String phone = user.optString("Phone");
		String email = user.optString("Email");
		return ok().put("Phone", phone).put("Email", email)
				.put("FPhone", phone.isEmpty() ? "" : phone.substring(0, 3) + "****" + phone.substring(7))
				.put("FEmail", email.isEmpty() ? "" : email.charAt(0) + "****" + email.substring(email.indexOf('@')));
	}

	/**
	 * 发验证码：带 type 时是找回密码（账号须已注册，回答里带 Code）；
	 * 不带时是微信登录后绑定手机（短信发出，回答 0；已注册的手机回答 3）
	 */
	JSONObject sendCode(Map<String, String> p) throws JSONException {
		String tel = p.get("Tel");
		if (!p.containsKey("type")) {
			if (account(tel) != null) {
				return error(3, "此手机号已注册");
			}
			newCode(tel);
			return ok().put("SessionId", sessionId());
		}
		if (account(tel) == null) {
			return error(1, "该账号未注册");
		}
		return new JSONObject().put("ResultCode", 2).put("Code", newCode(tel)).put("SessionId", sessionId());
	}

	JSONObject resetPassword(Map<String, String> p) throws JSONException {
		JSONObject user = account(p.get("Tel"));
		String code = server.codes.get(p.get("Tel"));
		if (user == null || code == null || !code.equals(p.get("Code"))) {
			return error(1, "验证码错误");
		}
		user.put("Password", p.get("newPassword"));
		server.codes.remove(p.get("Tel"));
		return ok();
	}

	/** 绑定用的验证码：发给新手机或新邮箱，不能是别人已绑定的 */
	JSONObject getVerifyCode(Map<String, String> p) throws JSONException {
		if (server.user(p) == null) {
			return error(2, "请先登录");
		}
		JSONObject owner = account(p.get("Tel"));
		if (owner != null && owner != server.user(p)) {
			return error(1, "该账号已被绑定");
		}
		newCode(p.get("Tel"));
		return ok().put("SessionId", sessionId());
	}

	/** 身份验证用的验证码：发给自己已绑定的手机或邮箱 */
	JSONObject sendVerifyCode(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		if (account(p.get("Tel")) != user) {
			return error(1, "不是您绑定的手机或邮箱");
		}
		newCode(p.get("Tel"));
		return ok().put("SessionId", sessionId());
	}

	/**
	 * 绑定：带 Code 时把手机（Type 1）或邮箱（Type 2）绑到登录用户；
	 * 不带时是微信登录后绑定已注册的手机：核对该手机用户的密码，本次登录的 Key 归到该用户
	 */
	JSONObject bindPhone(Map<String, String> p) throws JSONException {
		if (server.user(p) == null) {
			return error(2, "请先登录");
		}
		if (!p.containsKey("Code")) {
			JSONObject owner = account(p.get("Phone"));
			if (owner == null || !owner.getString("Password").equals(p.get("userPassword"))) {
				return error(1, "手机号或密码错误");
			}
			server.sessions.put(p.get("Key"), owner.getString("UserName"));
			return ok();
		}
		if (checkCode(p).getInt("ResultCode") != 0) {
			return error(1, "验证码错误");
		}
		server.user(p).put("1".equals(p.get("Type")) ? "Phone" : "Email", p.get("Tel"));
		server.codes.remove(p.get("Tel"));
		return ok();
	}

	/** 微信登录后绑定手机并设置密码 */
	JSONObject submitPhone(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		String code = server.codes.get(p.get("Phone"));
		if (code == null || !code.equals(p.get("VerificationCode"))) {
			return error(1, "验证码错误");
		}
		user.put("Phone", p.get("Phone")).put("Password", p.get("Password"));
		return ok();
	}

	JSONObject modifyPassword(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		if (!user.getString("Password").equals(p.get("oldPassword"))) {
			return error(1, "原密码错误");
		}
		user.put("Password", p.get("newPassword"));
		return ok();
	}

	/** 登录成功的回答：新的 Key、PrivateKey 和用户名 */
	private JSONObject loggedIn(String name) throws JSONException {
		return ok().put("Key", server.loginKey(name)).put("PrivateKey", UUID.randomUUID().toString()).put("UserName", name);
	}

	/** 用户名、手机号或邮箱对应的用户，没有为 null */
	private JSONObject account(String account) throws JSONException {
		JSONArray users = server.seed.getJSONArray("users");
		for (int i = 0; account != null && !account.isEmpty() && i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (account.equals(user.getString("UserName")) || account.equals(user.optString("Phone"))
					|| account.equals(user.optString("Email"))) {
				return user;
			}
		}
		return null;
	}

	private String newCode(String account) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		server.codes.put(account, code);
		return code;
	}

	private static String sessionId() {
		return UUID.randomUUID().toString();
	}
}
