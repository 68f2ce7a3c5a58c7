package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shop.OrderApi;
import shop.ShopServer;

/** 评价：订单的商品列表、评价一件商品、查看评价，和评价页的检查 */
@RunWith(RobolectricTestRunner.class)
public class RemarkGoodsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;

	@Before
	public void login() throws Exception {
		server = Backend.login(app);
	}

	/** 等评价列表的第 i 件商品的 isRemark 变为给定值，点它的按钮，返回打开的页面 */
	private Intent clickGoods(GoodsRemarkListActivity list, int i, String isRemark) throws Exception {
		// Returns only once item i exists and its isRemark matches. "0" opens the rating page and
		// "1" opens the review page.
		Backend.await(() -> list.adapter.getCount() > i && isRemark.equals(list.adapter.getItems().get(i).get("isRemark")));
		// A row is built from the adapter with no convertView and its button is clicked. The row
		// on screen is not used.
		TextView button = (TextView) list.adapter.getView(i, null, list.listView).findViewById(R.id.is_remark);
		button.performClick();
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void rateOneGoodsThenSeeTheReview() throws Exception {
		// Two goods in a status-2 order. Rating only the first must keep the order at status 2.
		String orderNo = OrderApi.addOrder(server, "mama01", 2, "1001", "3011");
		GoodsRemarkListActivity list = Robolectric.buildActivity(GoodsRemarkListActivity.class,
				new Intent(app, GoodsRemarkListActivity.class).putExtra("orderNo", orderNo)).setup().get();
		Intent intent = clickGoods(list, 0, "0");
		assertEquals(RemarkGoodsActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<RemarkGoodsActivity> page = Robolectric.buildActivity(RemarkGoodsActivity.class, intent).setup();
		// The score is set before recreate, so the check after rotation means something.
		page.get().findViewById(R.id.stars_4).performClick();
		// 转屏后评分还在
		RemarkGoodsActivity remark = page.recreate().get();
		((EditText) remark.findViewById(R.id.input_remark_content)).setText("奶粉很好，宝宝爱喝");
		((CheckBox) remark.findViewById(R.id.is_anonymous)).setChecked(true);
		remark.findViewById(R.id.to_commit).performClick();
		// Submitting completes asynchronously, and finishing marks it done.
		Backend.await(remark::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		JSONObject saved = OrderApi.order(server, "mama01", orderNo).getJSONArray("Goods").getJSONObject(0).getJSONObject("Remark");
		assertEquals("4", saved.getString("RemarkScore"));
		assertEquals("0", saved.getString("IsAnonymous"));
		// 还有一件没评价，订单仍待评价
		assertEquals(2, OrderApi.order(server, "mama01", orderNo).getInt("Status"));

		// 评价页返回后列表重新加载，这件商品变成查看评价
		shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
		// After receiveResult the list reloads, so this waits until item 0 reads "1".
		Intent seen = clickGoods(list, 0, "1");
		assertEquals(RemarkedGoodsActivity.class.getName(), seen.getComponent().getClassName());
		RemarkedGoodsActivity remarked = Robolectric.buildActivity(RemarkedGoodsActivity.class, seen).setup().get();
		TextView content = (TextView) remarked.findViewById(R.id.input_remark_content);
		Backend.await(() -> "奶粉很好，宝宝爱喝".equals(content.getText().toString()));
		// No photos were added, so the photo area is hidden.
		assertEquals(View.GONE, remarked.findViewById(R.id.remark_pics).getVisibility());
	}

	/** 相册：把一张图片路径交给评价页 */
	public static class Gallery extends ContentProvider {
		/**
		 * Only query is needed. The other methods do nothing.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { "/sdcard/DCIM/" + uri.getLastPathSegment() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/*";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void checksStarsTextPhotoCountAndType() throws Exception {
		String orderNo = OrderApi.addOrder(server, "mama01", 2, "1001");
		RemarkGoodsActivity remark = Robolectric.buildActivity(RemarkGoodsActivity.class, new Intent(app, RemarkGoodsActivity.class)
				.putExtra("OrderNo", orderNo).putExtra("GoodsId", "1001").putExtra("ProductId", "1001")).setup().get();
		// Checks run in order: stars first, then text.
		remark.findViewById(R.id.to_commit).performClick();
		assertEquals("请先为商品评分", ShadowToast.getTextOfLatestToast());
		remark.findViewById(R.id.stars_2).performClick();
		remark.findViewById(R.id.to_commit).performClick();
		assertEquals("请先填写商品评价", ShadowToast.getTextOfLatestToast());

		// 不是 jpg、png 的图片不收
		Robolectric.buildContentProvider(Gallery.class).create("gallery.test");
		// The provider is already registered under gallery.test, so the returned URI can be
		// resolved.
		remark.onPick(2);
		Intent pick = shadowOf(remark).getNextStartedActivity();
		shadowOf(remark).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/a.gif")));
		// A .gif path is refused, and nothing is added to picPaths.
		assertEquals("图片不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(0, remark.picPaths.size());

		// 拍五张照片后，第六张不让加
		for (int i = 0; i < 5; i++) {
			remark.onPick(1);
			Intent take = shadowOf(remark).getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
			// The camera result carries a 4×4 bitmap in the "data" extra.
			shadowOf(remark).receiveResult(take, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		}
		// Five photos give six items, and index 5 is the one after them. Asking there for another
		// is refused and starts no activity.
		assertEquals(6, remark.picAdapter.getCount());
		remark.picAdapter.picListener.onPicAction(false, 5);
		assertEquals("最多上传五张", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(remark).getNextStartedActivity() == null);
	}
}
