package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shop.AddressApi;
import shop.ShopServer;

/** 收货人编辑页：新增时的各项检查、选省市区、保存；从收货人列表编辑、删除；返回前确认 */
@RunWith(RobolectricTestRunner.class)
public class AddressReceiveEditActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;
	private JSONArray addresses;

	@Before
	public void loginWithoutAddresses() throws Exception {
		server = Backend.point(app);
		new UserSession(app).save(server.loginKey("mama03"), "", "mama03");
		addresses = AddressApi.addressesOf(server, "mama03");
		while (addresses.length() > 0) {
			addresses.remove(0);
		}
	}

	/** 像用户一样：先点到输入框再输入 */
	private static void type(Activity activity, int id, String text) {
		// Focus first, as a user would, so the field being changed is the focused one.
		EditText edit = (EditText) activity.findViewById(id);
		edit.requestFocus();
		edit.setText(text);
	}

	private void saveShows(AddressReceiveEditActivity edit, int message) {
		edit.findViewById(R.id.button_right).performClick();
		assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addChecksEachField() throws Exception {
		// 没有地址时，从下单进来的列表直接打开新增页
		AddressReceiveListActivity list = Robolectric.buildActivity(AddressReceiveListActivity.class).setup().get();
		// With no addresses, the list opens the add screen by itself, so no list item is needed.
		Backend.await(() -> shadowOf(list).peekNextStartedActivity() != null);
		AddressReceiveEditActivity edit = Robolectric.buildActivity(AddressReceiveEditActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();

		// Checks run in order: name, name length, phone, region, street. Each save stops at the
		// first failing one.
		saveShows(edit, R.string.enter_receiver_name);
		type(edit, R.id.address_receive_edit_name, "王");
		saveShows(edit, R.string.enter_receiver_name_error);
		type(edit, R.id.address_receive_edit_name, "王小丫");
		saveShows(edit, R.string.enter_receiver_phone);
		// Eleven digits is not enough: this number is still rejected.
		type(edit, R.id.address_receive_edit_mobile, "12345678901");
		saveShows(edit, R.string.wrong_phone);
		type(edit, R.id.address_receive_edit_mobile, "13912345678");
		saveShows(edit, R.string.enter_receiver_region);
		edit.findViewById(R.id.address_receive_edit_area).performClick();
		edit.areaPicker.getContentView().findViewById(R.id.finish_tv).performClick();
		// This screen joins the region parts with spaces, unlike EditAddressActivity.
		assertEquals("北京市 北京市 东城区", ((TextView) edit.findViewById(R.id.address_receive_edit_area)).getText().toString());
		saveShows(edit, R.string.enter_receiver_address);
		// 详细地址最多 50 字，输满时提示
		type(edit, R.id.address_receive_edit_street, new String(new char[60]).replace('\0', '路'));
		assertEquals(50, ((EditText) edit.findViewById(R.id.address_receive_edit_street)).length());
		assertEquals(app.getString(R.string.toolong_str), ShadowToast.getTextOfLatestToast());

		type(edit, R.id.address_receive_edit_street, "文一路100号");
		edit.findViewById(R.id.button_right).performClick();
		Backend.await(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("王小丫", addresses.getJSONObject(0).getString("Name"));
		assertEquals("东城区", addresses.getJSONObject(0).getString("District"));
		// The first address saved becomes the default.
		assertEquals(1, addresses.getJSONObject(0).getInt("Default"));
	}

	@Test
	public void editAndDeleteFromTheList() throws Exception {
		AddressApi.addAddress(server, "mama03", "王小丫");
		AddressReceiveListActivity list = Robolectric.buildActivity(AddressReceiveListActivity.class,
				new Intent(app, AddressReceiveListActivity.class).putExtra("ReferPage", "mine")).setup().get();
		Backend.await(() -> list.adapter.getCount() == 1);

		// 编辑：改了详细地址，返回键先问是否放弃；保存后改到后台
		list.adapter.getView(0, null, null).findViewById(R.id.iv_ad_edit).performClick();
		Intent editIntent = shadowOf(list).getNextStartedActivity();
		AddressReceiveEditActivity edit = Robolectric.buildActivity(AddressReceiveEditActivity.class, editIntent).setup().get();
		// 选省市区时转到原来的地区
		edit.findViewById(R.id.address_receive_edit_area).performClick();
		edit.areaPicker.getContentView().findViewById(R.id.finish_tv).performClick();
		// The picker opens at the stored region, so confirming it untouched keeps the address's
		// region.
		assertEquals("浙江省 杭州市 西湖区", ((TextView) edit.findViewById(R.id.address_receive_edit_area)).getText().toString());
		type(edit, R.id.address_receive_edit_street, "文三路2号");
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		// Back after an edit shows a confirmation dialog fragment tagged "3", and the screen stays
		// open.
		assertNotNull(edit.getSupportFragmentManager().findFragmentByTag("3"));
		assertFalse(edit.isFinishing());
		edit.findViewById(R.id.button_right).performClick();
		Backend.await(edit::isFinishing);
		assertEquals("文三路2号", addresses.getJSONObject(0).getString("Address"));

		// 删除
		AddressReceiveEditActivity again = Robolectric.buildActivity(AddressReceiveEditActivity.class, editIntent).setup().get();
		again.findViewById(R.id.address_receive_edit_delete).performClick();
		Backend.await(again::isFinishing);
		assertEquals(0, addresses.length());
		// Deleting also reports RESULT_OK to the list.
		assertTrue(shadowOf(again).getResultCode() == Activity.RESULT_OK);
	}
}
