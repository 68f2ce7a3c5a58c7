/*
 * The start command (README): runs the app in its host, Robolectric, against the stand-in backend. It starts the
 * backend, points the changeAddress setting at it, launches the manifest's launcher activity, follows each activity
 * that a screen starts, and prints each screen's visible text. No test: it asserts nothing.
 *   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.motherlovestreet.util.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShopServer server = ShopServer.shared();
		new SessionStore(app).saveValues(Collections.singletonMap("changeAddress", server.url()));
		System.out.println("替身后台: " + server.url());

		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = show(intent);
		// 首次运行显示引导页：像用户一样点“跳过”
		View jump = activity.findViewById(app.getResources().getIdentifier("jump_to_home", "id", app.getPackageName()));
		if (jump != null && jump.isShown()) {
			System.out.println("-> 点击跳过");
			jump.performClick();
		}
		for (int i = 0; i < 5 && activity != null; i++) {
			Intent next = waitForNext(activity);
			activity = next == null ? null : show(next);
		}
	}

	/** 启动一个页面，等后台回答后打印它 */
	private Activity show(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		System.out.println("==== " + type.getSimpleName() + " ====");
		print(activity.getWindow().getDecorView());
		return activity;
	}

	/** 等待页面打开下一个页面（最多等 30 轮） */
	private Intent waitForNext(Activity activity) throws Exception {
		for (int i = 0; i < 30; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			settle();
		}
		return null;
	}

	/** 让主线程处理后台的回答和延时消息 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("[网页] " + ((WebView) view).getUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ImageView && view.isClickable() && view.getId() != View.NO_ID) {
			System.out.println("[" + view.getResources().getResourceEntryName(view.getId()) + "]");
		} else if (view instanceof ViewFlipper) {
			System.out.println("[第 " + (((ViewFlipper) view).getDisplayedChild() + 1) + " 页，共 "
					+ ((ViewFlipper) view).getChildCount() + " 页]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
