/*
 * Shows the goods of one order, whose number arrives in the launching intent, as a list with an
 * apply listener attached. When the order number is non-empty, it posts the user's session key and
 * the order number to the order-goods endpoint, passing the result to GoodsCommentListHandler.
 * parseComments turns a JSON array of order items into CustomerServiceGoods objects.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.AfterSaleAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.CustomerServiceGoods;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据订单号查看订单对应的商品列表
 */
public class GoodsCommentListActivity extends BaseTitleActivity {

    private ListView listView;

    AfterSaleAdapter adapter;

    String orderNo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_remark_list);
        orderNo = getIntent().getStringExtra("orderNo");
        initViews();
        bindAdapter();
        // The same emptiness check is repeated inside loadComments, so skipping here only avoids a
        // redundant call.
        if (!TextUtils.isEmpty(orderNo))
        	loadComments();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleOnly(R.string.choose_after_sale_goods);
        listView = (ListView) findViewById(R.id.goods_remark_listview);
        adapter = new AfterSaleAdapter(this);
    }

    private void bindAdapter() {
        listView.setAdapter(adapter);
        adapter.setListener(new GoodsCommentApplyListener(this));
    }

    private void loadComments() {
    	if(TextUtils.isEmpty(orderNo)){
    		return;
    	}
        // The loading indicator goes up before the request is sent.
        showLoadingWithMessage(true, "加载中...");
        String key = new UserSession(this).getKey();
        // Concatenating with an empty string makes each value a String; orderNo is known non-empty
        // at this point because of the guard above.
        RequestParams params = new RequestParams().put("Key", "" + key).put(
                "OrderNo", "" + orderNo);
        HttpClient.request(ApiUrls.ORDER_GOODS,
                this, params, new GoodsCommentListHandler(this));
    }

    /**
     * Entries that are not JSON objects are skipped, so the result can be shorter than the array;
     * a null array yields an empty list, never null.
     */
    ArrayList<CustomerServiceGoods> parseComments(JSONArray response) {
        ArrayList<CustomerServiceGoods> result = new ArrayList<CustomerServiceGoods>();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.optJSONObject(i);
                if (item == null)
                    continue;
                CustomerServiceGoods goods = new CustomerServiceGoods();
                goods.setGoodsName(item.optString("Name"));
                // Only an explicit 1 marks the item as remarked: 1 gives true, while 0 or a
                // missing key (defaulted to -1) give false.
                if (item.optInt("isRemark", -1) == 1)
                    goods.setRemark(true);
                else
                    goods.setRemark(false);
                goods.setImageUrl(item.optString("ImageUrl"));
                goods.setProperties(item.optString("Properties"));
                goods.setGoodsId(item.optString("GoodsId"));
                // The key is read exactly as "PruductId", so the server field must carry that
                // spelling.
                goods.setProductId(item.optString("PruductId"));
                result.add(goods);
            }
        }
        return result;
    }

}
