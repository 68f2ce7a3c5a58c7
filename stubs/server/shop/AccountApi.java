package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/** 替身后台的我的：用户信息、数量、账户管理、个人资料、设置、更新、反馈接口 */
class AccountApi implements ShopServer.Api {

	private ShopServer server;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("userInfo", p -> {
			JSONObject user = server.user(p);
			if (user == null) {
				return new JSONObject().put("ResultCode", 2).put("msg", "请先登录");
			}
			return ok().put("UserName", user.getString("UserName")).put("VipLevel", user.getString("VipLevel"))
					.put("PreviousScore", 0).put("NextScore", 1000).put("CurrentScore", user.getInt("Score"))
					.put("touxiang", user.optString("Avatar"));
		});
		server.methods.put("mineCount", p -> {
			if (server.user(p) == null) {
				return error(2, "请先登录");
			}
			return ok().put("MineCount", new JSONObject().put("MessageCount", 0).put("DaiFuKuanCount", 0)
					.put("DaiShouHuoCount", 0).put("DaiPingJiaCount", 0).put("TuiHuanHuoCount", 0));
		});
	}
}
