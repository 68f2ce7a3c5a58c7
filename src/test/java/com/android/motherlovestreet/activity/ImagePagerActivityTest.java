package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** 大图：商品详情的图片点开后全屏显示，n/总数，点图关闭 */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void detailPictureOpensFullScreenWithItsIndex() throws Exception {
		Backend.point(app);
		GoodsDetailActivityAgain detail = Robolectric.buildActivity(GoodsDetailActivityAgain.class,
				new Intent(app, GoodsDetailActivityAgain.class).putExtra("GoodsId", "1001").putExtra("ActivityId", "501"))
				.setup().get();
		Backend.await(() -> detail.goodsInfo != null);
		ViewPager pictures = (ViewPager) detail.findViewById(R.id.goods_pager);
		// Item 1 is the second picture. Idling lets the pager create it so it can be found by its
		// position tag.
		pictures.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		pictures.findViewWithTag(1).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivity();

		ImagePagerActivity page = Robolectric.buildActivity(ImagePagerActivity.class, opened).setup().get();
		TextView indicator = (TextView) page.findViewById(R.id.indicator);
		// The indicator counts from 1, so index 1 shows 2/3 and index 2 shows 3/3.
		assertEquals("2/3", indicator.getText().toString());
		page.viewPager.setCurrentItem(2);
		// The indicator must already read 3/3 before the looper is idled.
		assertEquals("3/3", indicator.getText().toString());
		ShadowLooper.idleMainLooper();
		// The fragment for page 2 is reached through the adapter, and a tap on the image's parent
		// must close the screen.
		View image = ((Fragment) page.viewPager.getAdapter().instantiateItem(page.viewPager, 2)).getView().findViewById(R.id.image);
		((View) image.getParent()).performClick();
		assertTrue(page.isFinishing());
	}
}
