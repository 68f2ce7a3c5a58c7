package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * 替身后台的我的：用户信息、数量、账户管理、个人资料、关爱计划、版本更新、反馈接口。
 * 个人资料和关爱计划记在用户上（personInfo、carePlan）。
 */
class AccountApi implements ShopServer.Api {

	/** 后台上的最新版本（本应用是 15） */
	static final int LATEST_VERSION = 16;

	private ShopServer server;
	/** 收到的反馈 */
	private final JSONArray feedbacks = new JSONArray();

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
		server.methods.put("mineCount", this::mineCount);
		server.methods.put("accountInfo", this::accountInfo);
		server.methods.put("uploadHeadIcon", this::uploadHeadIcon);
		server.methods.put("getPersonInfo", this::getPersonInfo);
		server.methods.put("savePersonInfo", this::savePersonInfo);
		server.methods.put("getOneAndOneInfo", this::carePlanInfo);
		server.methods.put("oneAddone", this::submitCarePlan);
		server.methods.put("versionCheck", p -> ok().put("VersionName", "2.2.0").put("VersionCode", "" + LATEST_VERSION)
				.put("VersionExplain", "修复已知问题").put("VersionUrl", server.url() + "appindex/motherlovestreet.apk"));
		server.methods.put("feedback", this::feedback);
	}

	/** 红点：未读消息、待付款、待收货、待评价的订单，进行中的售后 */
	JSONObject mineCount(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		String name = user.getString("UserName");
		int[] orders = new int[3];
		JSONArray list = ShopServer.listOf(server.orders, name);
		for (int i = 0; i < list.length(); i++) {
			int status = list.getJSONObject(i).getInt("Status");
			if (status < 3) {
				orders[status]++;
			}
		}
		int afterSales = 0;
		list = ShopServer.listOf(server.afterSales, name);
		for (int i = 0; i < list.length(); i++) {
			int status = list.getJSONObject(i).getInt("Status");
			afterSales += status == 0 || status == 2 || status == 3 ? 1 : 0;
		}
		int messages = 0;
		JSONObject summary = server.methods.get("messageSummary").call(p);
		for (Iterator<String> keys = summary.keys(); keys.hasNext();) {
			JSONObject kind = summary.optJSONObject(keys.next());
			messages += kind == null ? 0 : kind.getInt("MessageCount");
		}
		return ok().put("MineCount", new JSONObject().put("MessageCount", messages).put("DaiFuKuanCount", orders[0])
				.put("DaiShouHuoCount", orders[1]).put("DaiPingJiaCount", orders[2]).put("TuiHuanHuoCount", afterSales));
	}

	/** 账户管理：绑定状态 0 已绑定，1 未绑定 */
	JSONObject accountInfo(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		String phone = user.optString("Phone");
		String email = user.optString("Email");
		return ok().put("accountInfo", new JSONObject().put("name", user.getString("UserName"))
				.put("headIcon", user.optString("Avatar")).put("phoneNum", phone).put("isPhoneBind", phone.isEmpty() ? 1 : 0)
				.put("email", email).put("isEmailBind", email.isEmpty() ? 1 : 0));
	}

	/** 上传头像（attach），头像地址记在用户上 */
	JSONObject uploadHeadIcon(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		if (!"(file)".equals(p.get("attach"))) {
			return error(1, "请选择头像");
		}
		String url = "http://www.shop.example/img/avatar/" + user.getString("UserName") + "-" + System.currentTimeMillis() + ".jpg";
		user.put("Avatar", url);
		return ok().put("head_pic_src", url);
	}

	JSONObject getPersonInfo(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject info = user.optJSONObject("personInfo");
		return ok().put("personInfo", info != null ? info : new JSONObject().put("familyPosition", 0).put("babySex", 0)
				.put("babyBirth", "").put("babyNickName", "").put("qqNum", ""));
	}

	/** 保存个人资料（personInfo 为 JSON） */
	JSONObject savePersonInfo(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject info = new JSONObject(p.get("personInfo"));
		if (!info.optString("qqNum").matches("[0-9]{5,12}")) {
			return error(1, "QQ号码格式不正确");
		}
		user.put("personInfo", info);
		return ok();
	}

	/** 1+1 关爱计划：截止日期和已提交的宝宝信息 */
	JSONObject carePlanInfo(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		JSONObject plan = user.optJSONObject("carePlan");
		return ok().put("Deadline", "2025-06-01").put("personInfo", plan != null ? plan : new JSONObject().put("BabySex", 0)
				.put("BabyBirth", "").put("BabyNickName", "").put("BabyPhoto", ""));
	}

	JSONObject submitCarePlan(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(1, "请先登录");
		}
		if ("0".equals(p.get("babySex")) || p.get("babyBirthday") == null || p.get("babyBirthday").isEmpty()) {
			return error(1, "请填写宝宝性别和生日");
		}
		JSONObject old = user.optJSONObject("carePlan");
		String photo = "(file)".equals(p.get("attach"))
				? "http://www.shop.example/img/baby/" + user.getString("UserName") + ".jpg"
				: old != null ? old.getString("BabyPhoto") : "";
		if (photo.isEmpty()) {
			return error(1, "请上传宝宝证件照片");
		}
		user.put("carePlan", new JSONObject().put("BabySex", Integer.parseInt(p.get("babySex")))
				.put("BabyBirth", p.get("babyBirthday")).put("BabyNickName", p.get("babyNickname")).put("BabyPhoto", photo));
		return ok();
	}

	JSONObject feedback(Map<String, String> p) throws JSONException {
		if ("0".equals(p.get("QuestionType")) || p.get("Feedback") == null || p.get("Feedback").trim().isEmpty()) {
			return error(1, "请选择问题类型并填写反馈内容");
		}
		feedbacks.put(new JSONObject().put("QuestionType", p.get("QuestionType")).put("Feedback", p.get("Feedback"))
				.put("ContactInformation", p.get("ContactInformation")));
		return ok();
	}
}
