package com.android.motherlovestreet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.android.motherlovestreet.Backend;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import shop.AddressApi;
import shop.CartApi;
import shop.ShopServer;

/** 旧版确认订单页：配送方式页交回它读的配送方式 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

	private static final String USER = "cartmama";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void deliverTermReturnsTheMethodItReads() throws Exception {
		ShopServer server = Backend.point(app);
		new UserSession(app).save(server.loginKey(USER), "", USER);
		// cartmama is shared with other tests, so its cart and addresses are cleared first.
		for (JSONArray list : new JSONArray[] { CartApi.cartOf(server, USER), AddressApi.addressesOf(server, USER) }) {
			while (list.length() > 0) {
				list.remove(0);
			}
		}
		CartApi.add(server, USER, "2001", "2001", 1);
		AddressApi.addAddress(server, USER, "赵六");

		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
		// Wait for the address to load; express delivery (快递) is the default.
		Backend.await(() -> "赵六".equals(confirm.receiverNameText.getText().toString()));
		assertEquals("快递", confirm.deliverTermText.getText().toString());

		confirm.findViewById(R.id.deliver_term_rel).performClick();
		// The delivery page is started for a result, and that result is passed back by hand.
		ShadowActivity.IntentForResult request = shadowOf(confirm).getNextStartedActivityForResult();
		DeliverTermActivity deliver = Robolectric.buildActivity(DeliverTermActivity.class, request.intent).setup().get();
		ListView methods = (ListView) deliver.findViewById(R.id.delivermethods_listv);
		Backend.await(() -> methods.getAdapter().getCount() == 2);
		// Row 1 is EMS, whose 20.00 freight is shown between the add_icon and yuan strings.
		methods.performItemClick(null, 1, 1);
		deliver.findViewById(R.id.sure_btn).performClick();
		shadowOf(confirm).receiveResult(request.intent, shadowOf(deliver).getResultCode(), shadowOf(deliver).getResultIntent());

		assertEquals("EMS", confirm.deliverTermText.getText().toString());
		assertEquals(app.getString(R.string.add_icon) + "20.00" + app.getString(R.string.yuan),
				confirm.freightPriceText.getText().toString());
	}
}
