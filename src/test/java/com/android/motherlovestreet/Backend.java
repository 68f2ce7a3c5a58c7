package com.android.motherlovestreet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.motherlovestreet.util.SessionStore;
import com.android.motherlovestreet.util.UserSession;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.Callable;

import shop.ShopServer;

/** 测试用：把 changeAddress 指向本机的替身后台，并等待它的回答到达主线程 */
public final class Backend {

	/**
	 * Every caller shares one test server. Its address is stored under changeAddress, and it is
	 * returned so tests can seed and inspect it.
	 */
	public static ShopServer point(Context context) throws Exception {
		ShopServer server = ShopServer.shared();
		new SessionStore(context).saveValues(Collections.singletonMap("changeAddress", server.url()));
		return server;
	}

	/** 指向替身后台，并以种子数据里的用户 mama01 登录 */
	public static ShopServer login(Context context) throws Exception {
		ShopServer server = point(context);
		new UserSession(context).save(server.loginKey("mama01"), "", "mama01");
		return server;
	}

	/** 把 changeAddress 指向本机一个没有服务的端口：连接被拒绝 */
	public static void refuse(Context context) throws Exception {
		int port;
		// Port 0 asks the system for a free port. After the socket closes nothing listens there,
		// so requests are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		new SessionStore(context).saveValues(Collections.singletonMap("changeAddress", "http://127.0.0.1:" + port + "/"));
	}

	/** 处理主线程消息，直到条件成立（最多 10 秒） */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Ten-second deadline. Each pass drains the main looper so posted replies are delivered,
		// then sleeps 10 ms before checking again.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("后台没有及时回答");
	}
}
