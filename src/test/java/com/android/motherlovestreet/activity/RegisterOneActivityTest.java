package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.UserSession;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/** 注册：手机或邮箱收验证码，再设用户名和密码，注册后已登录 */
@RunWith(RobolectricTestRunner.class)
public class RegisterOneActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void pointAtBackend() throws Exception {
		server = Backend.point(app);
		new UserSession(app).clear();
	}

	/** 测试用：直接向后台注册一个手机用户（不经页面） */
	public static void newUser(ShopServer server, String phone, String name, String password) throws Exception {
		call(server, "getCode&type=1&Tel=" + phone);
		call(server, "register&type=1&tel=" + phone + "&userName=" + name + "&userPassword=" + password);
	}

	/** 测试用：直接调用后台的一个接口，返回它的回答 */
	static JSONObject call(ShopServer server, String query) throws Exception {
		try (InputStream in = new URL(server.url() + "appapi/index?method=" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** 点一下，等到有提示或打开了下一页 */
	static String click(Activity screen, int id) throws Exception {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null || screen.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	private void chooseNameAndPassword(Activity from, String name) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(RegisterTwoActivity.class.getName(), next.getComponent().getClassName());
		RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class, next).setup().get();
		type(two, R.id.nick_name, name);
		type(two, R.id.account_passwd, "pass1234");
		type(two, R.id.account_passwd_again, "pass1234");
		click(two, R.id.confirm);
		assertTrue(two.isFinishing());
		assertEquals(name, new UserSession(app).getUserName());
		assertTrue(new UserSession(app).isLoggedIn());
	}

	@Test
	public void registerByPhoneWithTheCodeInTheAnswer() throws Exception {
		RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
		type(one, R.id.registe_account, "13900000001");
		one.findViewById(R.id.get_verification_code).performClick();
		// 回答里的验证码先填好给用户看，两秒后才提交
		Backend.await(() -> one.codeInput.length() > 0);
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Backend.await(one::isFinishing);
		chooseNameAndPassword(one, "newmama1");
	}

	@Test
	public void registerByEmailWithTheMailedCode() throws Exception {
		RegisterEmailOneActivity one = Robolectric.buildActivity(RegisterEmailOneActivity.class).setup().get();
		type(one, R.id.registe_account, "newmama2@mail.com");
		one.findViewById(R.id.get_verification_code).performClick();
		Backend.await(() -> server.codes.containsKey("newmama2@mail.com"));
		type(one, R.id.verification_code, server.codes.get("newmama2@mail.com"));
		click(one, R.id.next_action);
		chooseNameAndPassword(one, "newmama2");
	}

	@Test
	public void checksAndRefusals() throws Exception {
		RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
		assertEquals(app.getString(R.string.phone_empty_edit), click(one, R.id.get_verification_code));
		type(one, R.id.registe_account, "12345");
		assertEquals(app.getString(R.string.wrong_phone), click(one, R.id.get_verification_code));
		type(one, R.id.registe_account, "13800138000");
		assertEquals("该手机号已注册", click(one, R.id.get_verification_code));

		RegisterEmailOneActivity email = Robolectric.buildActivity(RegisterEmailOneActivity.class).setup().get();
		type(email, R.id.registe_account, "newmama3@mail.com");
		email.findViewById(R.id.get_verification_code).performClick();
		Backend.await(() -> server.codes.containsKey("newmama3@mail.com"));
		type(email, R.id.verification_code, "000000");
		assertEquals("验证码错误", click(email, R.id.next_action));

		RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class, new Intent(app, RegisterTwoActivity.class)
				.putExtra("registeAccount", "13900000003").putExtra("type", "1")).setup().get();
		assertEquals("用户名不能为空", click(two, R.id.confirm));
		type(two, R.id.nick_name, "mama01");
		type(two, R.id.account_passwd, "pass1234");
		assertEquals("请先获取验证码", click(two, R.id.confirm));
	}
}
