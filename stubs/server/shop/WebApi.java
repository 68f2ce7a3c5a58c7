package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/** 替身后台的网页和消息接口 */
class WebApi implements ShopServer.Api {

	private ShopServer server;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		// 渠道跳转：未登录启动时，按渠道号给出要打开的页面
		server.methods.put("channelRedirect", p -> ok().put("RedirectUrl", p.containsKey("channelSrc")
				? server.url() + "appindex/channel?src=" + p.get("channelSrc") : ""));
		server.methods.put("checkChannel", server.methods.get("channelRedirect"));
	}
}
