package shop;

import static shop.ShopServer.error;
import static shop.ShopServer.listOf;
import static shop.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 替身后台的收货地址接口。每个地址：ReceiverInfoId、Name、Tel、Province、City、District、Address、PostNum、
 * ProvinceId、CityId、DistrictId，以及是否默认 Default（同 IsDefault，1 为默认；每个用户至多一个默认地址）
 */
public class AddressApi implements ShopServer.Api {

	/** 每个用户最多 6 个收货地址 */
	private static final int MAX_ADDRESSES = 6;

	private ShopServer server;
	private int lastId = 0;

	@Override
	public void register(ShopServer server) {
		this.server = server;
		server.methods.put("receiverList", this::list);
		// 最早的选择页（AdListActivity）和申请售后：列表及默认地址
		server.methods.put("receiverInfo", this::list);
		server.methods.put("addReceiver", p -> save(p, false));
		server.methods.put("editReceiver", p -> save(p, true));
		server.methods.put("deleteReceiver", this::delete);
		server.methods.put("delRecevierInfo", this::delete);
		server.methods.put("setRecevierInfo", this::setDefault);
	}

	/** 测试用：用户的收货地址 */
	public static JSONArray addressesOf(ShopServer server, String userName) {
		return listOf(server.addresses, userName);
	}

	/** 测试用：经新增接口给用户加一个地址（浙江省杭州市西湖区），返回其 Id */
	public static int addAddress(ShopServer server, String userName, String name) throws JSONException {
		Map<String, String> p = new HashMap<String, String>();
		p.put("Key", server.loginKey(userName));
		p.put("ReceiverInfo", new JSONObject().put("Name", name).put("Tel", "13800138003").put("Province", "浙江省")
				.put("City", "杭州市").put("District", "西湖区").put("Address", "文三路1号").put("PostNum", "310013").toString());
		synchronized (server) {
			return server.methods.get("addReceiver").call(p).getInt("ReceiverInfoID");
		}
	}

	/** 地址列表 ReceiverInfoArray，另附默认地址 ReceiverInfo（有时） */
	JSONObject list(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONArray addresses = listOf(server.addresses, user.getString("UserName"));
		JSONObject answer = ok().put("ReceiverInfoArray", addresses);
		for (int i = 0; i < addresses.length(); i++) {
			if (addresses.getJSONObject(i).getInt("Default") == 1) {
				answer.put("ReceiverInfo", addresses.getJSONObject(i));
			}
		}
		return answer;
	}

	/** 新增或修改：参数 ReceiverInfo 是地址的 JSON，修改时带 ReceiverInfoID */
	JSONObject save(Map<String, String> p, boolean edit) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONArray addresses = listOf(server.addresses, user.getString("UserName"));
		JSONObject rec = new JSONObject(p.get("ReceiverInfo"));
		// 省市区：名称，或选择器给的 Id（以名称为 Id）
		String province = rec.optString("Province", rec.optString("ProvinceId"));
		String name = rec.optString("Name").trim();
		if (name.isEmpty()) {
			return error(1, "请填写收货人姓名");
		} else if (!rec.optString("Tel").matches("1\\d{10}")) {
			return error(1, "请填写正确的手机号码");
		} else if (province.isEmpty()) {
			return error(1, "请选择所在地区");
		} else if (rec.optString("Address").trim().isEmpty()) {
			return error(1, "请填写详细地址");
		}
		JSONObject address;
		if (edit) {
			address = find(addresses, rec.optString("ReceiverInfoID"));
			if (address == null) {
				return error(1, "收货地址不存在");
			}
		} else {
			if (addresses.length() >= MAX_ADDRESSES) {
				return error(1, "最多添加6个收货地址");
			}
			address = new JSONObject().put("ReceiverInfoId", ++lastId).put("Default", 0).put("IsDefault", 0);
			addresses.put(address);
		}
		address.put("Name", name).put("Tel", rec.getString("Tel")).put("Province", province)
				.put("City", rec.optString("City", rec.optString("CityId")))
				.put("District", rec.optString("District", rec.optString("DistrictId")))
				.put("ProvinceId", rec.optString("ProvinceId", province))
				.put("CityId", rec.optString("CityId", rec.optString("City")))
				.put("DistrictId", rec.optString("DistrictId", rec.optString("District")))
				.put("Address", rec.getString("Address").trim()).put("PostNum", rec.optString("PostNum"));
		// 第一个地址、或勾选了默认的，设为默认（默认地址总有一个）
		if ("1".equals(rec.optString("Default")) || addresses.length() == 1) {
			markDefault(addresses, address);
		}
		return ok().put("ReceiverInfoID", address.getInt("ReceiverInfoId"));
	}

	JSONObject delete(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONArray addresses = listOf(server.addresses, user.getString("UserName"));
		JSONObject address = find(addresses, p.get("ReceiverInfoId"));
		if (address == null) {
			return error(1, "收货地址不存在");
		}
		for (int i = 0; i < addresses.length(); i++) {
			if (addresses.get(i) == address) {
				addresses.remove(i);
			}
		}
		// 删了默认地址：第一个地址成为默认
		if (address.getInt("Default") == 1 && addresses.length() > 0) {
			markDefault(addresses, addresses.getJSONObject(0));
		}
		return ok();
	}

	JSONObject setDefault(Map<String, String> p) throws JSONException {
		JSONObject user = server.user(p);
		if (user == null) {
			return error(2, "请先登录");
		}
		JSONArray addresses = listOf(server.addresses, user.getString("UserName"));
		JSONObject address = find(addresses, p.get("ReceiverInfoId"));
		if (address == null) {
			return error(1, "收货地址不存在");
		}
		markDefault(addresses, address);
		return ok();
	}

	static JSONObject find(JSONArray addresses, String id) throws JSONException {
		for (int i = 0; i < addresses.length(); i++) {
			if (String.valueOf(addresses.getJSONObject(i).getInt("ReceiverInfoId")).equals(id)) {
				return addresses.getJSONObject(i);
			}
		}
		return null;
	}

	private static void markDefault(JSONArray addresses, JSONObject chosen) throws JSONException {
		for (int i = 0; i < addresses.length(); i++) {
			int flag = addresses.get(i) == chosen ? 1 : 0;
			addresses.getJSONObject(i).put("Default", flag).put("IsDefault", flag);
		}
	}
}
