package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.carttag.TagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 商品详情：价格、图片、专场倒计时；选属性定 SKU 的价格、图片和库存；加入购物车、收藏、分享和各个入口 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityAgainTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private GoodsDetailActivityAgain open(String goodsId) throws Exception {
		GoodsDetailActivityAgain page = Robolectric.buildActivity(GoodsDetailActivityAgain.class,
				new Intent(app, GoodsDetailActivityAgain.class).putExtra("GoodsId", goodsId).putExtra("ActivityId", "501"))
				.setup().get();
		// This returns once either the goods info has arrived or the error layout is showing, so
		// open() also covers unknown goods and failed requests.
		Backend.await(() -> page.goodsInfo != null || page.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
		return page;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** 第 group 组属性的第 index 个标签 */
	private static TagView tag(GoodsDetailActivityAgain page, int group, int index) {
		// Each child of product_property is one property group, and its tags sit in propertys in
		// display order.
		ViewGroup groupView = (ViewGroup) ((ViewGroup) page.findViewById(R.id.product_property)).getChildAt(group);
		return (TagView) ((ViewGroup) groupView.findViewById(R.id.propertys)).getChildAt(index);
	}

	@Test
	public void choosingPropertiesPicksTheSkuAndAddsItToTheCart() throws Exception {
		Backend.login(app);
		GoodsDetailActivityAgain page = open("1001");
		View screen = page.getWindow().getDecorView();
		assertEquals("婴儿配方奶粉 900g", text(screen, R.id.goods_name));
		assertEquals("198.00", text(screen, R.id.sales_price));
		assertEquals("1/3", text(screen, R.id.current_index));
		assertTrue(text(screen, R.id.timer).startsWith(app.getString(R.string.overplus)));

		// Adding before any property is chosen only raises a toast that names the group still to
		// choose.
		page.findViewById(R.id.add_product_shopping).performClick();
		assertEquals(app.getString(R.string.please_choice) + "规格", ShadowToast.getTextOfLatestToast());

		tag(page, 0, 1).performClick(); // 400g：没有 2段
		assertEquals("2/2", text(screen, R.id.current_index)); // 400g 的规格图
		assertFalse(tag(page, 1, 1).isEnabled());
		tag(page, 1, 0).performClick(); // 1段
		assertEquals("99.00", text(screen, R.id.sales_price));
		tag(page, 0, 0).performClick(); // 换成 900g：2段没货
		assertEquals("198.00", text(screen, R.id.sales_price));
		assertFalse(tag(page, 1, 1).isEnabled());

		page.findViewById(R.id.add_product_shopping).performClick();
		Backend.await(() -> app.getString(R.string.all_cart_success).equals(ShadowToast.getTextOfLatestToast()));
		// The count is read rather than compared with a fixed number. The test only requires it to
		// be at least one.
		int count = Integer.parseInt(text(screen, R.id.product_shopping_car_num));
		assertTrue(count >= 1);
		// After adding to the cart, the countdown must read two digits, a colon, then two digits.
		assertTrue(text(screen, R.id.countdown).matches("\\d\\d:\\d\\d"));
		// 再次打开：购物车数从后台来
		GoodsDetailActivityAgain again = open("1001");
		// A second page for the same goods must show the same count, which it cannot take from the
		// first page's views.
		Backend.await(() -> text(again.getWindow().getDecorView(), R.id.product_shopping_car_num).equals("" + count));
	}

	@Test
	public void favouriteTogglesAndEachLinkOpensItsPage() throws Exception {
		Backend.login(app);
		GoodsDetailActivityAgain page = open("2001");
		// The starting favourite state comes from the server, and the expected toasts follow from
		// it. The first click gives the opposite toast and the second gives the original one, so
		// the icon ends where it began.
		boolean wasCollected = page.goodsInfo.getCollectionState() == 1;
		page.findViewById(R.id.collection2).performClick();
		String first = app.getString(wasCollected ? R.string.collection_cancle : R.string.collection_ok);
		Backend.await(() -> first.equals(ShadowToast.getTextOfLatestToast()));
		page.findViewById(R.id.collection2).performClick();
		String second = app.getString(wasCollected ? R.string.collection_ok : R.string.collection_cancle);
		Backend.await(() -> second.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(wasCollected ? R.mipmap.collection_pressed : R.mipmap.collection_normal,
				shadowOf(((ImageView) page.findViewById(R.id.collection2)).getDrawable()).getCreatedFromResId());

		// The share icon opens a system chooser, not a page of the app.
		page.rightSecondIcon.performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
		// links and pages are paired by index, so both arrays must keep the same length and order.
		int[] links = { R.id.supplier_ll, R.id.graphic_details, R.id.commodity_parameter, R.id.comment, R.id.goto_car };
		Class<?>[] pages = { OneCategoryGoodsList2.class, NativeWebPage.class, GoodsParameterActivity.class,
				GoodsCommentsActivity.class, HomeActivity.class };
		for (int i = 0; i < links.length; i++) {
			page.findViewById(links[i]).performClick();
			Intent opened = shadowOf(page).getNextStartedActivity();
			assertEquals(pages[i].getName(), opened.getComponent().getClassName());
		}
	}

	@Test
	public void loggedOutSoldOutMissingOrOfflineGoods() throws Exception {
		// The backend is pointed at without a login, so both cart and favourite must send the user
		// to the login screen.
		Backend.point(app);
		GoodsDetailActivityAgain page = open("2001");
		page.findViewById(R.id.add_product_shopping).performClick();
		assertEquals(com.android.motherlovestreet.login.LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.collection2).performClick();
		assertEquals(com.android.motherlovestreet.login.LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// Goods 1002 is expected to be sold out, which leaves the add-to-cart button unclickable.
		assertFalse(open("1002").findViewById(R.id.add_product_shopping).isClickable());

		// Unknown goods give a toast and keep the error layout visible.
		GoodsDetailActivityAgain missing = open("9999");
		assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, missing.findViewById(R.id.layout).getVisibility());

		Backend.refuse(app);
		GoodsDetailActivityAgain offline = open("2001");
		assertEquals("网络请求失败", text(offline.getWindow().getDecorView(), R.id.error_text));
		// The backend is pointed at again before the retry tap, so the refresh can succeed and
		// hide the error layout.
		Backend.point(app);
		offline.findViewById(R.id.to_refresh).performClick();
		Backend.await(() -> offline.goodsInfo != null);
		assertEquals(View.GONE, offline.findViewById(R.id.layout).getVisibility());
	}
}
