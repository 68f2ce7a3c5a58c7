/*
 * Shows an order's goods grouped by supplier, fetched for a receiver-info id, and lets the user
 * enter a remark per supplier. The caller passes an OrderRemark list in the intent under remarks.
 * Every exit path, whether the return button, the confirm button or the back key, puts a remarks
 * list back into the result with RESULT_OK. loadInfo sends the login flow when the user is not
 * logged in; otherwise it posts the session key and receiver id, with GoodsInfoResponseHandler
 * handling the reply. parseSupplies builds GoodsInfo objects with nested CartGoods for
 * showSupplies.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.GoodsInfoAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.model.GoodsInfo;
import com.android.motherlovestreet.model.OrderRemark;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsInfoActivity extends BaseTitleActivity implements View.OnClickListener {
    private ListView listView;
    private GoodsInfoAdapter adapter;

    private String receiverInfoId;

    /**
     * Remarks received from the caller; they are returned unchanged unless the confirm button
     * collects new ones from the adapter.
     */
    private ArrayList<OrderRemark> remarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info_layout);
        readIntent();
        initViews();
        loadInfo();
    }

    private void readIntent() {
        Intent intent = getIntent();
        receiverInfoId = intent.getStringExtra("receiverInfoId");
        // getSerializable returns null when the caller did not supply remarks, and the cast to an
        // ArrayList is unchecked.
        remarks = (ArrayList<OrderRemark>) intent.getExtras().getSerializable("remarks");
    }

    @Override
    public void initViews() {
        super.initViews();
        // This activity is passed as the click listener for both title controls, dispatched by
        // view id in onClick.
        this.setTitleWithIconAndReturn(R.string.goods_info_title, R.string.dialog_ok,
                this, this);
        listView = (ListView) findViewById(R.id.goods_info_list_view);
        adapter = new GoodsInfoAdapter(this);
    }

    /**
     * Goods and remarks are handed to the adapter before it is attached, so the first layout pass
     * already sees both.
     */
    void showSupplies(List<GoodsInfo> supplies) {
        adapter.setGoodsList(supplies);
        adapter.setRemarks(remarks);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_return:
                Bundle bundle = new Bundle();
                bundle.putSerializable("remarks", remarks);
                setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                finish();
                break;
            case R.id.button_right:
                HashMap<String, String> tempMap = adapter.getRemarkMap();
                // A null or empty map from the adapter keeps the incoming remarks; otherwise they
                // are replaced entirely by the collected entries.
                if (tempMap != null && tempMap.size() > 0) { // 存在有效的订单备注信息
                    remarks = collectRemarks(tempMap);
                }
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("remarks", remarks);
                setResult(Activity.RESULT_OK, new Intent().putExtras(bundle1));
                finish();
                break;
        }

    }

    // 收集订单备注信息
    private ArrayList<OrderRemark> collectRemarks(HashMap<String, String> valueMap) {
        // Each map key becomes a supply id and its value the remark. The list order follows
        // HashMap iteration, not the order suppliers appear on screen.
        ArrayList<OrderRemark> remarkDatas = new ArrayList<OrderRemark>();
        Iterator<Map.Entry<String, String>> it = valueMap.entrySet().iterator();
        while (it.hasNext()) {
            OrderRemark object = new OrderRemark();
            Map.Entry<String, String> entry = it.next();
            object.setSupplyId(entry.getKey());
            object.setRemark(entry.getValue());
            remarkDatas.add(object);
        }
        return remarkDatas;
    }

    private void loadInfo() {
        String url = ApiUrls.GOODS_INFO;
        UserSession session = new UserSession(this);
        // When not logged in, no request is sent and no loading dialog is shown; the list stays
        // without an adapter.
        if (!session.isLoggedIn()) {
            session.startLogin();
        } else {
            String key = session.getKey();
            loadingDialog.show("");
            HttpClient.request(url, this, new RequestParams().put("Key",
                    key).put("ReceiverInfoId", receiverInfoId),
                    new GoodsInfoResponseHandler(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, returns the remarks, matching the return
        // button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("remarks", remarks);
            setResult(Activity.RESULT_OK, new Intent().putExtras(bundle1));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The array must be non-null because its length is read directly. Null or empty objects are
     * skipped, and missing prices default to 0.0 before being narrowed to float.
     */
    List<GoodsInfo> parseSupplies(JSONArray array) {
        List<GoodsInfo> suppies = new ArrayList<GoodsInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if (jsonObject == null || jsonObject.length() == 0)
                continue;
            GoodsInfo info = new GoodsInfo();
            info.setId(jsonObject.optString("SupplyId"));
            info.setShopName(jsonObject.optString("SupplyName"));
            info.setFreight((float) jsonObject.optDouble("FreightPrice", 0.0));
            info.setSubtotal((float) jsonObject.optDouble("TotalPrice", 0.0));
            info.setDiscount((float) jsonObject.optDouble("ActivityPreferencePrice", 0.0));
            info.setFreightNote(jsonObject.optString("Condition"));
            info.setShipFrom(jsonObject.optString("SupplyAddress"));
            info.setGoodsList(parseGoods(jsonObject.optJSONArray("GoodsArray")));
            suppies.add(info);
        }
        return suppies;
    }

    private List<CartGoods> parseGoods(JSONArray array) {
        List<CartGoods> goods = new ArrayList<CartGoods>();
        // Unlike parseSupplies, a null goods array is tolerated and yields an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if (jsonObject == null || jsonObject.length() == 0)
                continue;
            CartGoods info = new CartGoods();
            info.setGoodsTitle(jsonObject.optString("GoodsName"));
            info.setSalesPrice(jsonObject.optString("GoodsPrice"));
            info.setProperties(jsonObject.optString("Detail"));
            info.setGoodsId(jsonObject.optString("GoodsId"));
            // optInt returns 0 when Amount is missing or not numeric.
            info.setAmount(jsonObject.optInt("Amount"));
            info.setGoodsPicUrl(jsonObject.optString("ImageUrl"));
            goods.add(info);
        }
        return goods;
    }
}
