package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.AppConfig;
import com.android.motherlovestreet.config.UrlConstants;
import com.android.motherlovestreet.service.UpdateService;
import com.android.motherlovestreet.util.SessionStore;
import com.android.motherlovestreet.util.UserSession;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/** 设置：检查更新、下载新版本、清除缓存、关于我们、切换服务器、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private SettingsActivity open() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Returns only once the version row has its right-hand drawable, so clicks don't act on a
		// screen that is still loading.
		Backend.await(() -> settings.versionView.getCompoundDrawables()[2] != null);
		return settings;
	}

	@Test
	public void newerVersionOnTheBackendIsOfferedAndDownloaded() throws Exception {
		ShopServer server = Backend.point(app);
		SettingsActivity settings = open();
		settings.findViewById(R.id.update_version).performClick();
		Backend.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent offer = shadowOf(settings).getNextStartedActivity();
		assertEquals(VersionUpdateActivity.class.getName(), offer.getComponent().getClassName());

		VersionUpdateActivity update = Robolectric.buildActivity(VersionUpdateActivity.class, offer).setup().get();
		update.findViewById(R.id.update).performClick();
		Intent download = shadowOf(update).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		// The started service is only recorded, so it is created and given a start command by hand
		// (flags 0, start id 1).
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		File apk = new File(app.getExternalCacheDir(), "motherlovestreet.apk");
		// 下载完成：打开安装界面安装下载的文件
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The install screen is started from the application, so it is read from the application's
		// shadow, not the activity's.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		byte[] served;
		// Fetch the offered URL again so the saved APK must match byte for byte what the backend
		// serves.
		try (InputStream in = new URL(offer.getStringExtra("VersionUrl")).openStream()) {
			served = in.readAllBytes();
		}
		assertTrue(offer.getStringExtra("VersionUrl").startsWith(server.url()));
		assertTrue(Arrays.equals(served, Files.readAllBytes(apk.toPath())));

		// 本应用已是后台上的版本
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 16;
		// Cleared so the wait below can only be satisfied by the toast from this second check.
		ShadowToast.reset();
		settings.findViewById(R.id.update_version).performClick();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.current_best_new_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCacheAboutServerSwitchAndLogout() throws Exception {
		Backend.login(app);
		SettingsActivity settings = open();
		// 没有存储卡：清除应用的缓存目录
		File cached = new File(app.getCacheDir(), "goods.jpg");
		cached.createNewFile();
		settings.findViewById(R.id.clear_cache).performClick();
		assertEquals(app.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());

		settings.findViewById(R.id.about).performClick();
		// The about link is the saved server address plus the about path, so it follows a server
		// switch.
		assertEquals(new SessionStore(app).getString("changeAddress") + UrlConstants.aboutUrl,
				shadowOf(settings).getNextStartedActivity().getStringExtra("link"));

		settings.findViewById(R.id.to_logout).performClick();
		// Logout finishes on the main looper; idle it before reading the session.
		ShadowLooper.idleMainLooper();
		assertFalse(new UserSession(app).isLoggedIn());
		assertEquals(app.getString(R.string.success_logout), ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());

		// 切换到测试服务器
		SettingsActivity again = open();
		again.findViewById(R.id.button_right).performClick();
		ShadowLooper.idleMainLooper();
		ListView servers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Position and id are both 1; the saved address must become the second configured server.
		servers.performItemClick(servers.getChildAt(1), 1, 1);
		assertEquals(AppConfig.serverUrls[1], new SessionStore(app).getString("changeAddress"));
		// The switch above overwrote the saved address, so point at the test backend again.
		Backend.point(app);
	}
}
