package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shop.AddressApi;
import shop.ShopServer;

/** 账户管理里的收货人管理（MagEditAddActivity）和最早的选择页 AdListActivity */
@RunWith(RobolectricTestRunner.class)
public class AdManageActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;
	private JSONArray addresses;

	@Before
	public void loginWithoutAddresses() throws Exception {
		server = Backend.point(app);
		new UserSession(app).save(server.loginKey("mama03"), "", "mama03");
		// Same clean start as the other address tests: the server's list for mama03 is emptied in
		// place.
		addresses = AddressApi.addressesOf(server, "mama03");
		while (addresses.length() > 0) {
			addresses.remove(0);
		}
	}

	@Test
	public void manageAddAndDelete() throws Exception {
		AdManageActivity manage = Robolectric.buildActivity(AdManageActivity.class).setup().get();
		// The add row is shown only once the list request has finished.
		Backend.await(() -> manage.findViewById(R.id.add_new_address_rel).isShown());

		// 新增：没填姓名有提示；改过再返回先问；选省市区后保存
		manage.findViewById(R.id.add_new_address_rel).performClick();
		Intent addIntent = shadowOf(manage).getNextStartedActivity();
		MagEditAddActivity add = Robolectric.buildActivity(MagEditAddActivity.class, addIntent).setup().get();
		add.findViewById(R.id.button_right).performClick();
		assertEquals(app.getString(R.string.enter_receiver_name), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.receiver_name_et)).setText("赵阿姨");
		// Back with unsaved edits asks first. The negative button keeps the screen open with the
		// name kept.
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.receiver_phone_et)).setText("13712345678");
		((EditText) add.findViewById(R.id.receiver_address_et)).setText("体育西路1号");
		add.findViewById(R.id.receiver_region_tv).performClick();
		add.pickerDialog.getContentView().findViewById(R.id.finish_tv).performClick();
		add.findViewById(R.id.button_right).performClick();
		Backend.await(add::isFinishing);
		assertEquals("赵阿姨", addresses.getJSONObject(0).getString("Name"));
		// The post code stored comes from the region the picker chose when confirmed untouched.
		assertEquals("100010", addresses.getJSONObject(0).getString("PostNum"));
		// The result intent is empty; the list reloads on RESULT_OK alone.
		shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, new Intent());
		Backend.await(() -> manage.adapter.getCount() == 1);

		// 点地址打开编辑，删除后列表为空
		((ListView) manage.findViewById(R.id.lv_ad_list)).performItemClick(null, 0, 0);
		Intent editIntent = shadowOf(manage).getNextStartedActivity();
		MagEditAddActivity edit = Robolectric.buildActivity(MagEditAddActivity.class, editIntent).setup().get();
		edit.findViewById(R.id.delete_address_btn).performClick();
		Backend.await(edit::isFinishing);
		assertEquals(0, addresses.length());
	}

	@Test
	public void oldestPickerSetsDefaultAndDeletes() throws Exception {
		AddressApi.addAddress(server, "mama03", "王小丫");
		int second = AddressApi.addAddress(server, "mama03", "李大妈");
		AddressApi.addAddress(server, "mama03", "赵阿姨");
		AdListActivity list = Robolectric.buildActivity(AdListActivity.class).setup().get();
		Backend.await(() -> list.adapter.getCount() == 3);

		// 删除第三个：后台删掉，列表重新加载
		list.adapter.getView(2, null, list.listView).findViewById(R.id.del_right_txt).performClick();
		// Advances the clock 700 ms so delayed work posted by the delete can run before waiting
		// for the reload.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		Backend.await(() -> list.adapter.getCount() == 2);
		assertEquals(2, addresses.length());

		// 点选第二个：设为默认地址并带回下单页
		list.listView.performItemClick(null, 1, 1);
		Backend.await(list::isFinishing);
		// Fetched again from the server after the pick.
		assertEquals(1, AddressApi.addressesOf(server, "mama03").getJSONObject(1).getInt("Default"));
		assertEquals(second, ((ReceiverInfo) shadowOf(list).getResultIntent().getSerializableExtra("receiver")).getId());
	}
}
