package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.ReceiverInfo;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shop.AddressApi;
import shop.ShopServer;

/** 下单选收货地址：列表、点选带回、添加与编辑、最多 6 个（用户 mama03，只有地址和售后的测试用） */
@RunWith(RobolectricTestRunner.class)
public class AdListActivityLTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;
	private JSONArray addresses;

	@Before
	public void loginWithoutAddresses() throws Exception {
		server = Backend.point(app);
		new UserSession(app).save(server.loginKey("mama03"), "", "mama03");
		// The test later reads this list after the app saves, without fetching again, so it is the
		// server's own list for mama03. Emptying it gives every test a clean start.
		addresses = AddressApi.addressesOf(server, "mama03");
		while (addresses.length() > 0) {
			addresses.remove(0);
		}
	}

	private AdListActivityL openList(int count) throws Exception {
		AdListActivityL list = Robolectric.buildActivity(AdListActivityL.class).setup().get();
		// Waits until the list has loaded exactly count items.
		Backend.await(() -> list.adapter.getCount() == count);
		return list;
	}

	private static ReceiverInfo returned(Activity activity) {
		return (ReceiverInfo) shadowOf(activity).getResultIntent().getSerializableExtra("receiver");
	}

	@Test
	public void addEditAndPick() throws Exception {
		int first = AddressApi.addAddress(server, "mama03", "王小丫");
		AdListActivityL list = openList(1);

		// 添加：编辑页里选省市区（弹窗"完成"），保存后列表重新加载
		list.findViewById(R.id.add_new_address_rel_l).performClick();
		Intent addIntent = shadowOf(list).getNextStartedActivity();
		EditAddressActivity add = Robolectric.buildActivity(EditAddressActivity.class, addIntent).setup().get();
		((EditText) add.findViewById(R.id.receiver_name_et)).setText("李大妈");
		((EditText) add.findViewById(R.id.receiver_phone_et)).setText("13912345678");
		((EditText) add.findViewById(R.id.receiver_address_et)).setText("天河路8号");
		add.findViewById(R.id.button_right).performClick();
		// Saving without a region is refused with the region prompt.
		assertEquals(app.getString(R.string.enter_receiver_region), ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.receiver_region_tv).performClick();
		// Confirming the picker untouched picks its first entries, giving the text asserted below.
		add.regionDialog.getContentView().findViewById(R.id.finish_tv).performClick();
		assertEquals("北京市北京市东城区", ((TextView) add.findViewById(R.id.receiver_region_tv)).getText().toString());
		add.findViewById(R.id.button_right).performClick();
		Backend.await(add::isFinishing);
		// The new address is appended after the existing one, at index 1.
		assertEquals("东城区", addresses.getJSONObject(1).getString("District"));
		shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		Backend.await(() -> list.adapter.getCount() == 2);

		// 点选一个地址：带回下单页
		((ListView) list.findViewById(R.id.lv_ad_list_l)).performItemClick(null, 1, 1);
		assertTrue(list.isFinishing());
		assertEquals("李大妈", returned(list).getName());

		// 编辑默认地址：保存后直接带回下单页
		AdListActivityL again = openList(2);
		// Row 0 is the first address added. getView with null parents builds a row just to click
		// its arrow.
		again.adapter.getView(0, null, null).findViewById(R.id.right_arrowhead_iv_l).performClick();
		Intent editIntent = shadowOf(again).getNextStartedActivity();
		EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, editIntent).setup().get();
		((EditText) edit.findViewById(R.id.receiver_address_et)).setText("文三路2号");
		edit.findViewById(R.id.button_right).performClick();
		Backend.await(edit::isFinishing);
		assertEquals("文三路2号", addresses.getJSONObject(0).getString("Address"));
		shadowOf(again).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertTrue(again.isFinishing());
		// The returned id equals the id addAddress gave the first address.
		assertEquals(first, returned(again).getReceiverInfoId());
	}

	@Test
	public void sixAddressesAreTheMost() throws Exception {
		// Six is the limit: the add row then only shows a toast and starts nothing.
		for (int i = 0; i < 6; i++) {
			AddressApi.addAddress(server, "mama03", "收货人" + i);
		}
		AdListActivityL list = openList(6);
		list.findViewById(R.id.add_new_address_rel_l).performClick();
		assertEquals(app.getString(R.string.add_up_to_six_addresses), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
