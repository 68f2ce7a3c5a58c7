package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** 商品评论：分页、全部或有图及其条数，图片打开大图；没有评论时为空 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCommentsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void point() throws Exception {
		Backend.point(app);
	}

	private GoodsCommentsActivity open(String goodsId) {
		return Robolectric.buildActivity(GoodsCommentsActivity.class,
				new Intent(app, GoodsCommentsActivity.class).putExtra("goodsId", goodsId)).setup().get();
	}

	@Test
	public void commentsPageByTypeAndPhotoOpensFullScreen() throws Exception {
		GoodsCommentsActivity page = open("1001");
		// The first page holds 10 of the 11 comments. Pulling up loads the eleventh.
		Backend.await(() -> page.adapter.getCount() == 10);
		assertEquals("全部(11)", ((TextView) page.findViewById(R.id.all)).getText().toString());
		assertEquals("有图(3)", ((TextView) page.findViewById(R.id.have_pic)).getText().toString());
		// Dragging from y 300 to y 20 is an upward pull, which loads the next page.
		GoodsListActivityTest.pull(page.listView, 300, 20);
		Backend.await(() -> page.adapter.getCount() == 11);

		page.findViewById(R.id.have_pic).performClick();
		Backend.await(() -> page.adapter.getCount() == 3);
		ListView list = page.listView.getRefreshableView();
		// getView with a null convertView inflates a fresh row, so its picture strip can be
		// clicked without the list being laid out.
		View item = page.adapter.getView(0, null, list);
		((ViewGroup) item.findViewById(R.id.show_pic)).getChildAt(1).performClick();
		Intent photo = shadowOf(page).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), photo.getComponent().getClassName());
		// Clicking the second picture passes index 1 and both picture URLs of that comment.
		assertEquals(1, photo.getIntExtra("image_index", -1));
		assertEquals(2, ((List<?>) photo.getSerializableExtra("image_urls")).size());
	}

	@Test
	public void goodsWithoutCommentsShowsEmpty() throws Exception {
		GoodsCommentsActivity page = open("2001");
		ListView list = page.listView.getRefreshableView();
		// The test waits until an empty view is attached before reading its text.
		Backend.await(() -> list.getEmptyView() != null);
		assertEquals(app.getString(R.string.empty_data), ((TextView) list.getEmptyView().findViewById(R.id.error_text)).getText());
	}
}
