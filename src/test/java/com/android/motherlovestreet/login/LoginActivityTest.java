package com.android.motherlovestreet.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.PhoneSettingActivity;
import com.android.motherlovestreet.activity.WechatAuthListener;
import com.android.motherlovestreet.util.UserSession;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/** 登录页：账号密码登录、输入检查、微信登录 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;
	private LoginActivity login;

	@Before
	public void open() throws Exception {
		// Points the app at the test backend without logging in, and the session is cleared so
		// every test starts logged out.
		server = Backend.point(app);
		new UserSession(app).clear();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** 填入账号密码，点登录按钮，返回提示 */
	static String submit(LoginActivity login, String account, String password) throws Exception {
		// Without the reset, a toast left by an earlier submit would end the wait at once and be
		// returned.
		ShadowToast.reset();
		login.userInput.setText(account);
		login.passwordInput.setText(password);
		login.findViewById(R.id.login_action).performClick();
		// The wait ends on either outcome: a refusal shows a toast, while a good login finishes
		// the page.
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing());
		// Null when the page finished without showing a toast.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginKeepsSessionAndBroadcasts() throws Exception {
		submit(login, "13800138000", "abc123");
		UserSession session = new UserSession(app);
		assertTrue(login.isFinishing());
		assertTrue(session.isLoggedIn());
		assertEquals("13800138000", session.getUserName());
		assertFalse(session.getPrivateKey().isEmpty());
		// The login broadcast must be the first broadcast sent.
		assertEquals(UserSession.ACTION_LOGIN, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void checksInputAndRefusedAnswers() throws Exception {
		// The input checks give their own messages, while the wrong password and unknown user
		// messages come back from the backend.
		assertEquals(app.getString(R.string.username_empty_edit), submit(login, "", "abc123"));
		assertEquals(app.getString(R.string.no_ok_username_edit), submit(login, "a", "abc123"));
		assertEquals(app.getString(R.string.pwd_empty_edit), submit(login, "mama01", ""));
		assertEquals(app.getString(R.string.pwd_blank_wrong), submit(login, "mama01", "abc 123"));
		assertEquals(app.getString(R.string.pwd_format_wrong), submit(login, "mama01", "abc12"));
		assertEquals("密码错误", submit(login, "mama01", "wrong123"));
		assertEquals("用户不存在", submit(login, "nobody99", "abc123"));
		// From here on connections are refused, so a well-formed login gets the network message
		// and leaves the session and page as they were.
		Backend.refuse(app);
		assertEquals(app.getString(R.string.network_not_available), submit(login, "mama01", "abc123"));
		assertFalse(new UserSession(app).isLoggedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wechatLoginWithoutWechatAsksToInstallIt() {
		login.findViewById(R.id.weixin).performClick();
		// The test device has no WeChat installed.
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertFalse(new UserSession(app).isLoggedIn());
	}

	@Test
	public void wechatAnswerLogsInAndOpensPhoneSetting() throws Exception {
		// 微信授权后的回答：新的 openid，后台为它建用户并登录
		Map<String, String> answer = new HashMap<String, String>();
		answer.put("openid", "wx-openid-new");
		answer.put("nickname", "微信妈妈");
		answer.put("headimgurl", "http://wx.example/head.png");
		answer.put("unionid", "wx-union-new");
		// Calls the listener directly with the answer the WeChat SDK would pass after
		// authorisation.
		new WechatAuthListener(login).onAuthComplete(true, answer);
		Backend.await(login::isFinishing);
		UserSession session = new UserSession(app);
		assertEquals("微信妈妈", session.getUserName());
		assertEquals(PhoneSettingActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Reads the user back from the backend with the session's API key, which shows the backend
		// stored the user under the openid and kept the head image.
		try (InputStream in = new URL(server.url() + "appapi/index?method=userInfo&Key=" + session.getApiKey()).openStream()) {
			JSONObject user = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			assertEquals("wx_wx-openid-new", user.getString("UserName"));
			assertEquals("http://wx.example/head.png", user.getString("touxiang"));
		}
	}
}
