package com.android.motherlovestreet.activity;

import static com.android.motherlovestreet.activity.RegisterOneActivityTest.call;
import static com.android.motherlovestreet.activity.RegisterOneActivityTest.click;
import static com.android.motherlovestreet.activity.RegisterOneActivityTest.newUser;
import static com.android.motherlovestreet.activity.RegisterOneActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shop.ShopServer;

/** 绑定和验证手机、邮箱，修改密码，微信登录后绑定手机并设密码 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void pointAtBackend() throws Exception {
		// The server is shared across tests. Each test therefore creates its own users with
		// distinct phone numbers so its data does not collide.
		server = Backend.point(app);
	}

	/** 以某个用户登录 */
	private void loginAs(String name) {
		// Stores the key the test server issues for this user, so the screens' requests act as
		// that user.
		new UserSession(app).save(server.loginKey(name), "", name);
	}

	/** 点获取验证码，等后台发出，再填入“收到”的验证码 */
	private void receiveCode(Activity screen, int codeView, String account) throws Exception {
		// The returned text must be the code-sent prompt before server.codes is read. Otherwise
		// the code may not be recorded yet.
		assertEquals(app.getString(R.string.go_to_check_code), click(screen, R.id.get_verification_code));
		type(screen, codeView, server.codes.get(account));
	}

	/**
	 * Checks the class of the next started screen and builds it from that same intent, so its
	 * extras carry over.
	 */
	private <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private int login(String account, String password) throws Exception {
		// Calls the server directly. The account may be a phone, email or user name, and
		// ResultCode 0 means the login was accepted.
		return call(server, "login&userName=" + account + "&userPassword=" + password).getInt("ResultCode");
	}

	@Test
	public void verifyOldPhoneThenBindNewOne() throws Exception {
		newUser(server, "13900000021", "bind01", "pass1234");
		loginAs("bind01");
		PhoneVerifyActivity verify = Robolectric.buildActivity(PhoneVerifyActivity.class, new Intent(app,
				PhoneVerifyActivity.class).putExtra("bindType", "bindPhone").putExtra("phone", "13900000021")).setup().get();
		receiveCode(verify, R.id.verification_code_et, "13900000021");
		assertEquals(app.getString(R.string.verify_success), click(verify, R.id.submit_btn));

		PhoneBindActivity bind = follow(verify, PhoneBindActivity.class);
		type(bind, R.id.phone_et, "13900000022");
		receiveCode(bind, R.id.verification_code_et, "13900000022");
		assertEquals(app.getString(R.string.bind_success), click(bind, R.id.bind_btn));
		assertTrue(bind.isFinishing());
		// The new phone logs in with the old password, so binding changed the phone and left the
		// password alone.
		assertEquals(0, login("13900000022", "pass1234"));
	}

	@Test
	public void bindEmailThenVerifyByIt() throws Exception {
		newUser(server, "13900000031", "bind02", "pass1234");
		loginAs("bind02");
		EmailBindActivity bind = Robolectric.buildActivity(EmailBindActivity.class).setup().get();
		type(bind, R.id.email_et, "bind02@mail.com");
		receiveCode(bind, R.id.verification_code_et, "bind02@mail.com");
		assertEquals(app.getString(R.string.bind_success), click(bind, R.id.bind_btn));
		assertEquals(0, login("bind02@mail.com", "pass1234"));

		// 手机和邮箱都已绑定：安全验证里选邮箱，验证后去换绑邮箱
		SafetyVerifyActivity safety = Robolectric.buildActivity(SafetyVerifyActivity.class, new Intent(app,
				SafetyVerifyActivity.class).putExtra("bindType", "bindEmail").putExtra("phone", "13900000031")
				.putExtra("email", "bind02@mail.com")).setup().get();
		safety.findViewById(R.id.phone_cb).performClick();
		// After the phone box is clicked no method is selected, and asking for a code is refused.
		// Choosing email then sends the code to the email.
		assertEquals("请选择验证方式", click(safety, R.id.get_verification_code));
		safety.findViewById(R.id.email_cb).performClick();
		receiveCode(safety, R.id.verification_code_et, "bind02@mail.com");
		assertEquals(app.getString(R.string.verify_success), click(safety, R.id.submit_btn));
		follow(safety, EmailBindActivity.class);
	}

	@Test
	public void changePasswordLogsOut() throws Exception {
		newUser(server, "13900000041", "bind03", "pass1234");
		loginAs("bind03");
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		// Checks fire in order: empty fields, then mismatched confirmation, then a wrong old
		// password checked by the server.
		assertEquals(app.getString(R.string.pwd_empty_edit), click(modify, R.id.modify_submit));
		type(modify, R.id.old_pwd, "wrong123");
		type(modify, R.id.new_pwd, "pass5678");
		type(modify, R.id.new_pwd_again, "pass5679");
		assertEquals(app.getString(R.string.pwd_unsame), click(modify, R.id.modify_submit));
		type(modify, R.id.new_pwd_again, "pass5678");
		assertEquals("原密码错误", click(modify, R.id.modify_submit));
		type(modify, R.id.old_pwd, "pass1234");
		click(modify, R.id.modify_submit);
		assertTrue(modify.isFinishing());
		// A successful change logs the user out, and the new password works at once.
		assertFalse(new UserSession(app).isLoggedIn());
		assertEquals(0, login("bind03", "pass5678"));
	}

	@Test
	public void afterWechatLoginBindPhoneAndSetPassword() throws Exception {
		// 微信登录后：新手机收验证码（从后台记下的验证码读出），设密码
		newUser(server, "13900000051", "bind04", "pass1234");
		loginAs("bind04");
		PhoneSettingActivity setting = Robolectric.buildActivity(PhoneSettingActivity.class,
				new Intent(app, PhoneSettingActivity.class).putExtra("openid", "wx-openid-4")).setup().get();
		type(setting, R.id.phone_account, "13900000052");
		setting.findViewById(R.id.get_verification_code).performClick();
		// This click's result is not read, and the code is sent asynchronously. The test waits
		// until the server has recorded it.
		Backend.await(() -> server.codes.containsKey("13900000052"));
		type(setting, R.id.verification_code, server.codes.get("13900000052"));
		type(setting, R.id.registe_passwd, "pass5678");
		click(setting, R.id.next_action);
		assertTrue(setting.isFinishing());
		assertEquals(0, login("13900000052", "pass5678"));

		// 手机已注册：去绑定，输入该手机账号的密码
		loginAs("bind04");
		PhoneSettingActivity again = Robolectric.buildActivity(PhoneSettingActivity.class,
				new Intent(app, PhoneSettingActivity.class).putExtra("openid", "wx-openid-4")).setup().get();
		// This number already has an account; its password abc123 is used below. Asking for a code
		// then raises a dialog instead of sending one.
		type(again, R.id.phone_account, "13800138000");
		// Cleared so the wait below only sees the dialog raised by this click.
		ShadowDialog.reset();
		again.findViewById(R.id.get_verification_code).performClick();
		Backend.await(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		WechatBindPhoneActivity bind = follow(again, WechatBindPhoneActivity.class);
		type(bind, R.id.login_passwd, "wrong123");
		assertEquals("手机号或密码错误", click(bind, R.id.login_action));
		type(bind, R.id.login_passwd, "abc123");
		assertEquals(app.getString(R.string.bind_phone_success), click(bind, R.id.login_action));
	}
}
