package com.android.motherlovestreet.activity;

import static com.android.motherlovestreet.activity.RegisterOneActivityTest.call;
import static com.android.motherlovestreet.activity.RegisterOneActivityTest.click;
import static com.android.motherlovestreet.activity.RegisterOneActivityTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import shop.ShopServer;

/** 个人资料：选身份、宝宝性别、生日，填小名、QQ，保存；检查未填项和后台拒绝的 QQ；读回后再保存 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private PersonalInfoActivity screen;

	private Dialog openDialog(int row) {
		screen.findViewById(row).performClick();
		// Lets the click's queued work run so the new dialog is the latest one.
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	private void choose(int row, int index) {
		ListView list = (ListView) openDialog(row).findViewById(R.id.list);
		// Position and id are both the row index.
		list.performItemClick(list.getChildAt(index), index, index);
	}

	private void input(int row, String text) {
		Dialog dialog = openDialog(row);
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText(text);
		dialog.findViewById(R.id.dialog_positive).performClick();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void fillSaveAndLoadAgain() throws Exception {
		ShopServer server = Backend.point(app);
		newUser(server, "13900000071", "info01", "pass1234");
		String key = server.loginKey("info01");
		// Logs in by writing the backend key straight into the session, skipping the login screen.
		new UserSession(app).save(key, "", "info01");
		screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// The profile must be loaded before any row is tapped.
		Backend.await(() -> screen.personInfo != null);
		// Saving with nothing chosen stops at the parent prompt. After identity, gender, birthday
		// and nickname are filled, it stops at QQ, so the checks run in that order.
		assertEquals(app.getString(R.string.choice_parent_gender_title), click(screen, R.id.button_right));

		choose(R.id.user_belong_rel, 1);
		choose(R.id.baby_gender_rel, 1);
		DatePickerDialog date = (DatePickerDialog) openDialog(R.id.baby_birth_due_rel);
		// DatePicker months are zero-based: (2024, 4, 20) is saved as 2024-05-20.
		date.updateDate(2024, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		input(R.id.baby_nickname_rel, "豆豆");
		assertEquals(app.getString(R.string.qq_text), click(screen, R.id.button_right));
		input(R.id.qq_info_rel, "123");
		// "123" is refused with the format message, while "12345678" below is accepted and the
		// page finishes.
		assertEquals("QQ号码格式不正确", click(screen, R.id.button_right));
		input(R.id.qq_info_rel, "12345678");
		click(screen, R.id.button_right);
		assertTrue(screen.isFinishing());

		JSONObject saved = call(server, "getPersonInfo&Key=" + key).getJSONObject("personInfo");
		// List index 1 for identity and baby gender is stored as 2, and it reads back as 妈咪 and
		// 公主.
		assertEquals(2, saved.getInt("familyPosition"));
		assertEquals(2, saved.getInt("babySex"));
		assertEquals("2024-05-20", saved.getString("babyBirth"));
		assertEquals("豆豆", saved.getString("babyNickName"));

		screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// The QQ text appearing means the saved profile is in the form.
		Backend.await(() -> "12345678".equals(text(R.id.qq_info_tv)));
		assertEquals("妈咪", text(R.id.user_belong_tv));
		assertEquals("公主", text(R.id.baby_gender_tv));
		// 读回的资料原样再保存一次
		click(screen, R.id.button_right);
		assertTrue(screen.isFinishing());
		saved = call(server, "getPersonInfo&Key=" + key).getJSONObject("personInfo");
		assertEquals(2, saved.getInt("familyPosition"));
		assertEquals(2, saved.getInt("babySex"));
	}
}
