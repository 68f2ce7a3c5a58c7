package com.android.motherlovestreet.activity;

import static com.android.motherlovestreet.activity.RegisterOneActivityTest.call;
import static com.android.motherlovestreet.activity.RegisterOneActivityTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/** 账户管理：用户名、头像、遮住的手机和邮箱；换头像；按绑定情况打开绑定页面 */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private String open(AccountManageActivity screen, int id) {
		screen.findViewById(id).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		// A missing bindType extra shows as "null" through string concatenation.
		return next.getComponent().getClassName() + " " + next.getStringExtra("bindType");
	}

	@Test
	public void showsAccountChangesAvatarAndOpensBindingScreens() throws Exception {
		ShopServer server = Backend.point(app);
		newUser(server, "13900000061", "acct01", "pass1234");
		String key = server.loginKey("acct01");
		new UserSession(app).save(key, "", "acct01");
		AccountManageActivity screen = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		// The account name arrives from the server asynchronously. Phone and email are checked
		// only after it appears.
		Backend.await(() -> "acct01".equals(((TextView) screen.findViewById(R.id.account_name_tv)).getText().toString()));
		// The mask keeps the first 3 and last 4 digits: 13900000061 becomes 139****0061.
		assertEquals("139****0061", ((TextView) screen.findViewById(R.id.user_phone_tv)).getText().toString());
		assertEquals(app.getString(R.string.not_bound), ((TextView) screen.findViewById(R.id.user_email_tv)).getText().toString());

		// 手机已绑定、邮箱未绑定：都先验证手机
		assertEquals(PhoneVerifyActivity.class.getName() + " bindPhone", open(screen, R.id.user_phone_rel));
		assertEquals(PhoneVerifyActivity.class.getName() + " bindEmail", open(screen, R.id.user_email_rel));
		// Password, info and address screens get no bindType.
		assertEquals(ModifyPasswordActivity.class.getName() + " null", open(screen, R.id.user_psd_rel));
		assertEquals(PersonalInfoActivity.class.getName() + " null", open(screen, R.id.user_info_rel));
		assertEquals(AdManageActivity.class.getName() + " null", open(screen, R.id.user_info_address));

		// 换头像：相册选图、裁剪，上传
		screen.findViewById(R.id.head_icon_iv).performClick();
		// Lets the picker dialog show before it is looked up.
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The album result carries a content uri, and the screen then starts a crop. The crop's
		// result must carry a bitmap under "data" for the upload to start.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.upload_head_icon_success), ShadowToast.getTextOfLatestToast());
		// Checked on the server: the stored headIcon path contains the user name.
		assertTrue(call(server, "accountInfo&Key=" + key).getJSONObject("accountInfo").getString("headIcon")
				.contains("acct01"));
	}
}
