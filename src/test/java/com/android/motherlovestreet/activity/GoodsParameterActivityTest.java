package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.config.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 商品参数：按详情给的链接取参数列表，下拉刷新；链接的商品不存在时提示 */
@RunWith(RobolectricTestRunner.class)
public class GoodsParameterActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private GoodsParameterActivity open(String goodsId) {
		// The link is the full API address with the goods id appended.
		return Robolectric.buildActivity(GoodsParameterActivity.class, new Intent(app, GoodsParameterActivity.class)
				.putExtra("link", ApiUrls.API + "goodsParameter&goodsId=" + goodsId)).setup().get();
	}

	@Test
	public void parametersLoadAndRefresh() throws Exception {
		Backend.point(app);
		GoodsParameterActivity page = open("1001");
		Backend.await(() -> page.adapter != null && page.adapter.getCount() == 3);
		// The refresh must install a new adapter, so the wait compares by identity. Three rows
		// alone would already hold before the refresh.
		com.android.motherlovestreet.adapter.GoodsParameterAdapter first = page.adapter;
		GoodsListActivityTest.pull(page.listView, 20, 300);
		Backend.await(() -> page.adapter != first && page.adapter.getCount() == 3);

		// For unknown goods, only the toast is checked.
		open("9999");
		Backend.await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
