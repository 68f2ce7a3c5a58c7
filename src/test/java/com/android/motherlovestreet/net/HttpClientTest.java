package com.android.motherlovestreet.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.util.SessionStore;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** 记下回调的结果和线程 */
	static class Recorder extends JsonResponseHandler {
		String body;
		Throwable error;
		Looper looper;

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Decoded with the platform default charset.
			body = new String(responseBody);
			// The looper is recorded so the test can check that callbacks run on the main thread.
			looper = Looper.myLooper();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
			error = e;
			looper = Looper.myLooper();
		}
	}

	@Test
	public void requestReachesTheServerOfChangeAddressWithItsParams() throws Exception {
		// Stores the test backend's address under changeAddress.
		Backend.point(app);
		final Recorder recorder = new Recorder();
		// 地址写的是正式服务器，请求仍发往 changeAddress 指向的替身后台
		HttpClient.request(ApiUrls.API + "login", app,
				new RequestParams().put("userName", "mama01").add("userPassword", "abc123"), recorder);
		// Either callback sets looper, so this wait also ends on a failure.
		Backend.await(() -> recorder.looper != null);

		assertSame(Looper.getMainLooper(), recorder.looper);
		JSONObject answer = new JSONObject(recorder.body);
		assertEquals(0, answer.getInt("ResultCode"));
		assertEquals("mama01", answer.getString("UserName"));
	}

	@Test
	public void refusedConnectionReachesOnFailure() throws Exception {
		Backend.refuse(app);
		final Recorder recorder = new Recorder();
		HttpClient.get(ApiUrls.API + "userInfo", app, new RequestParams(), recorder);
		Backend.await(() -> recorder.looper != null);

		assertNotNull(recorder.error);
		assertSame(Looper.getMainLooper(), recorder.looper);
	}

	@Test
	public void applicationSeedsChangeAddressOnlyWhenEmpty() {
		SessionStore store = new SessionStore(app);
		// The application seeds this default when nothing is stored yet.
		assertEquals("http://www.shop.example/", store.getValue("changeAddress"));

		store.saveValues(Collections.singletonMap("changeAddress", "http://127.0.0.1:9/"));
		((MainApplication) app).onCreate();
		assertEquals("http://127.0.0.1:9/", store.getValue("changeAddress"));
		assertTrue(app instanceof MainApplication);
	}
}
