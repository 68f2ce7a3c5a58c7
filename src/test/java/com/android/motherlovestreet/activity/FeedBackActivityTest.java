package com.android.motherlovestreet.activity;

import static com.android.motherlovestreet.activity.RegisterOneActivityTest.click;
import static com.android.motherlovestreet.activity.RegisterOneActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 反馈：选类型、写内容、发送；没选类型、没写内容、只有空格 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void chooseTypeWriteAndSend() throws Exception {
		Backend.point(app);
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// Checks run in order: type first, then empty content. Spaces-only content gets a combined
		// message.
		assertEquals(app.getString(R.string.choose_question_type), click(feedback, R.id.commit_feedback));
		feedback.findViewById(R.id.wuliu).performClick();
		assertEquals(app.getString(R.string.please_input_feedback), click(feedback, R.id.commit_feedback));
		type(feedback, R.id.feedback, "   ");
		assertEquals("请选择问题类型并填写反馈内容", click(feedback, R.id.commit_feedback));

		type(feedback, R.id.feedback, "快递太慢了");
		type(feedback, R.id.contact_information, "13800138000");
		// On success the thanks toast shows and the page finishes.
		assertEquals(app.getString(R.string.thanks_feedback), click(feedback, R.id.commit_feedback));
		assertTrue(feedback.isFinishing());
	}
}
