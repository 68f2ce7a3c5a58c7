package com.android.motherlovestreet.activity;

import static com.android.motherlovestreet.activity.RegisterOneActivityTest.call;
import static com.android.motherlovestreet.activity.RegisterOneActivityTest.click;
import static com.android.motherlovestreet.activity.RegisterOneActivityTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import shop.ShopServer;

/** 关爱计划：读出计划，填性别、小名、生日，拍宝宝证件照，提交 */
@RunWith(RobolectricTestRunner.class)
public class CarePlanActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void submitsBabyWithPhoto() throws Exception {
		ShopServer server = Backend.point(app);
		newUser(server, "13900000081", "care01", "pass1234");
		String key = server.loginKey("care01");
		new UserSession(app).save(key, "", "care01");
		CarePlanActivity screen = Robolectric.buildActivity(CarePlanActivity.class).setup().get();
		// Wait until the plan has loaded and the screen flags the photo as missing.
		Backend.await(() -> screen.photoMissing == 1);
		assertTrue(((TextView) screen.findViewById(R.id.care_plan_text)).getText().toString().contains("2025-06-01"));
		// Committing before the identity photo is taken is refused with this message.
		assertEquals(app.getString(R.string.care_plan_check_idendity), click(screen, R.id.commit));

		screen.findViewById(R.id.btn_girl).performClick();
		assertTrue(screen.findViewById(R.id.baby_name).requestFocus());
		RegisterOneActivityTest.type(screen, R.id.baby_name, "豆豆");
		screen.findViewById(R.id.baby_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (2025, 6, 1) means 1 July. It is saved unpadded as
		// "2025-7-1".
		date.updateDate(2025, 6, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		screen.findViewById(R.id.baby_identity).performClick();
		// Item 1 of the chooser is the camera, as the intent check below confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));

		// DatePickerDialog is itself an AlertDialog. The reset makes the await below match only
		// the dialog opened by commit.
		ShadowDialog.reset();
		screen.findViewById(R.id.commit).performClick();
		Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
		JSONObject plan = call(server, "getOneAndOneInfo&Key=" + key).getJSONObject("personInfo");
		// BabySex 2 comes from pressing btn_girl.
		assertEquals(2, plan.getInt("BabySex"));
		assertEquals("2025-7-1", plan.getString("BabyBirth"));
		assertEquals("豆豆", plan.getString("BabyNickName"));
	}
}
