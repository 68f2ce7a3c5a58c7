package com.android.motherlovestreet.activity;

import static com.android.motherlovestreet.activity.RegisterOneActivityTest.call;
import static com.android.motherlovestreet.activity.RegisterOneActivityTest.click;
import static com.android.motherlovestreet.activity.RegisterOneActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/** 找回密码：账号 → 手机收验证码 → 新密码两次；旧密码失效，新密码能登录 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordOneActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void pointAtBackend() throws Exception {
		server = Backend.point(app);
	}

	/**
	 * ResultCode 0 means the login succeeded; 1 means it was refused, as asserted below.
	 */
	private int login(String password) throws Exception {
		return call(server, "login&userName=forget01&userPassword=" + password).getInt("ResultCode");
	}

	@Test
	public void resetThroughThreeSteps() throws Exception {
		RegisterOneActivityTest.newUser(server, "13900000011", "forget01", "oldpass1");
		ForgetPasswordOneActivity one = Robolectric.buildActivity(ForgetPasswordOneActivity.class).setup().get();
		type(one, R.id.registe_account, "forget01");
		click(one, R.id.next_action);

		Intent toTwo = shadowOf(one).getNextStartedActivity();
		ForgetPasswordTwoActivity two = Robolectric.buildActivity(ForgetPasswordTwoActivity.class, toTwo).setup().get();
		// The phone number is shown with the first 3 and last 4 digits kept and the middle 4
		// starred.
		assertEquals("139****0011", ((TextView) two.findViewById(R.id.phone)).getText().toString());
		// Requesting the code moves straight to step three; no code is typed in this flow.
		click(two, R.id.get_verification_code);

		Intent toThree = shadowOf(two).getNextStartedActivity();
		ForgetPasswordThreeActivity three = Robolectric.buildActivity(ForgetPasswordThreeActivity.class, toThree).setup().get();
		type(three, R.id.new_pwd, "newpass1");
		type(three, R.id.new_pwd_again, "newpass1");
		assertEquals(app.getString(R.string.update_pass_success), click(three, R.id.next_action));
		assertTrue(three.isFinishing());
		// After the reset the old password is refused and the new one works.
		assertEquals(1, login("oldpass1"));
		assertEquals(0, login("newpass1"));
	}

	@Test
	public void checksAndRefusals() throws Exception {
		// No user is created here, so nobody99 is rejected by the server.
		ForgetPasswordOneActivity one = Robolectric.buildActivity(ForgetPasswordOneActivity.class).setup().get();
		assertEquals(app.getString(R.string.username_empty_edit), click(one, R.id.next_action));
		type(one, R.id.registe_account, "nobody99");
		assertEquals("用户不存在", click(one, R.id.next_action));

		// Step three is opened directly with code 000000. The empty and mismatch checks fire
		// first; only then does the server reject the code.
		ForgetPasswordThreeActivity three = Robolectric.buildActivity(ForgetPasswordThreeActivity.class,
				new Intent(app, ForgetPasswordThreeActivity.class).putExtra("Account", "13800138000").putExtra("type", "1")
						.putExtra("verificationCode", "000000")).setup().get();
		assertEquals(app.getString(R.string.pwd_empty_edit), click(three, R.id.next_action));
		type(three, R.id.new_pwd, "newpass1");
		type(three, R.id.new_pwd_again, "newpass2");
		assertEquals(app.getString(R.string.pwd_unsame), click(three, R.id.next_action));
		type(three, R.id.new_pwd_again, "newpass1");
		assertEquals("验证码错误", click(three, R.id.next_action));
	}
}
