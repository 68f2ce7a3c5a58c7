package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/** 替身后台的登录、注册、找回密码、绑定手机和邮箱接口 */
class LoginApi implements ShopServer.Api {

	private ShopServer server;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("login", this::login);
	}

	JSONObject login(Map<String, String> p) throws JSONException {
		String account = p.get("userName");
		JSONArray users = server.seed.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (account != null && (account.equals(user.getString("UserName"))
					|| account.equals(user.optString("Phone")) || account.equals(user.optString("Email")))) {
				if (!user.getString("Password").equals(p.get("userPassword"))) {
					return error(1, "密码错误");
				}
				return ok().put("Key", server.loginKey(user.getString("UserName"))).put("PrivateKey", UUID.randomUUID().toString())
						.put("UserName", user.getString("UserName"));
			}
		}
		return error(1, "用户不存在");
	}
}
