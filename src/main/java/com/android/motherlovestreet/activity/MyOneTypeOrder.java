/*
 * Lists the user's orders for one category, chosen by the orderType intent extra, from all orders
 * (0) to customer-service orders (4). The list is reloaded by pull-to-refresh, after an OK result
 * from a child screen, and through a receiver registered for the cancel-success and remark-success
 * actions. Adapter callbacks lead to handleOrderAction, which opens the payment, refund or remark
 * screens, starts a buy-again request or shows a toast. parseOrders converts OrderInfoArray from a
 * reply into Order objects with nested goods. The three show* overrides share one lazily inflated
 * empty view.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.OrderGoodsAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.Order;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOneTypeOrder extends BaseTitleActivity
{

    private View emptyView;

    PullToRefreshListView listView = null;

    /**
     * Read from the intent in onCreate before initViews, because initViews uses it to choose both
     * the title and the OrderKind it requests.
     */
    int orderType = 0; // 0, 所有订单，1 未支付订单，2 未收货订单，3 待评价订单，4 客服中心订单

    private UserSession userSession = null;

    /**
     * The adapter wraps this list. onActivityResult removes rows from it by position. parseOrders
     * builds its own local list under the same name and does not touch this field.
     */
    ArrayList<Order> orders = new ArrayList<Order>();

    OrderGoodsAdapter orderAdapter = null;

    private IntentFilter refreshFilter;

    /**
     * Registered in onCreate after the adapter is set up, and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new OrderRefreshReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_one_type_order);
        // Defaults to 0 when the extra is absent, so the screen then shows all orders.
        orderType = getIntent().getIntExtra("orderType", 0);
        initViews();
        setupAdapter();
        registerRefreshReceiver();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void initViews()
    {
        super.initViews();

        // Created before the loadOrders calls below, because loadOrders reads the key from it.
        userSession = new UserSession(this);
        listView = (PullToRefreshListView)findViewById(R.id.list_orders);
        listView.setOnRefreshListener(new OrderListRefreshListener(this));
        // The title starts blank and is then set from orderType. Types 0 to 4 each send the same
        // digit as OrderKind; any other value leaves the title blank and sends no request.
        setTitleOnly("");
        if(orderType == 0)
        {
            titleText.setText(getString(R.string.all_orders));
            loadOrders("0");
        }
        else if(orderType == 1)
        {
            titleText.setText(getString(R.string.pending_payment_orders));
            loadOrders("1");
        }
        else if(orderType == 2)
        {
            titleText.setText(getString(R.string.pending_receive_goods_orders));
            loadOrders("2");
        }
        else if(orderType == 3)
        {
            titleText.setText(getString(R.string.pending_remark_orders));
            loadOrders("3");
        }
        else if(orderType == 4){
            titleText.setText(getString(R.string.customer_service_orders));
            loadOrders("4");
        }
    }

    private void setupAdapter()
    {
        // The adapter is given the orders field, so removals made in onActivityResult act on the
        // rows it shows.
        orderAdapter = new OrderGoodsAdapter(this, orders);
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        orderAdapter.setOnOrderActionListener(new OrderActionCallback(this));
        orderAdapter.setOnOrderItemClickListener(new OrderItemCallback(this));
    }


    /**
     * Only RESULT_OK is handled. A result with a Position and a Type of "delete"
     * (case-insensitive) removes that row locally without a refetch. For example, Position 2 of 5
     * orders leaves 4, and an emptied list switches to the empty view. Any other OK result,
     * including one with no data, reloads the current category.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK)
        {
            // These defaults make a null data intent fall through to the reload branch.
            int position = -1;
            String type = "";
            if(data != null)
            {
                position = data.getIntExtra("Position", -1);
                type = data.getStringExtra("Type");
            }
            if(-1 != position && "delete".equalsIgnoreCase(type)) // 需要删除某条订单的情况
            {
                if(null != orders)
                {
                    // An out-of-range position removes nothing, but the emptiness check and the
                    // refresh still run.
                    if(position >= 0 && position < orders.size())
                    {
                        orders.remove(position);
                        orderAdapter.setOrders(orders);
                    }
                    if(orders.isEmpty())
                    {
                        showEmptyView();
                    }
                    orderAdapter.notifyDataSetChanged();
                }
            }
            else
            {
                if(orderType == 0)
                {
                    loadOrders("0");
                }
                else if(orderType == 1)
                {
                    loadOrders("1");
                }
                else if(orderType == 2)
                {
                    loadOrders("2");
                }
                else if(orderType == 3)
                {

                    loadOrders("3");
                }
                else if(orderType == 4){
                    loadOrders("4");
                }
            }
        }
    }

    /**
     * orderKind is an action code from the adapter, not the list category. "1" opens payment, "2"
     * opens a refund request, "3" and "4" open the remark list, "5" buys again and "6" only shows
     * a toast. Nothing happens when the adapter is null or the code is unknown.
     */
    void handleOrderAction(String orderKind, int position)
    {
        if(orderAdapter != null)
        {
            if("1".equalsIgnoreCase(orderKind)) // 待付款
            {
                Order order = orderAdapter.getOrderAt(position);
                Intent intent = new Intent();
                intent.putExtra("OrderNo", order.orderNo);
                intent.putExtra("isFreeOrder", "unfreeOrder");
                intent.putExtra("PayMethodId", order.payMethodId);
                intent.putExtra("PaymethodName", "");
                intent.setClass(this, PayAndBackActivity.class);
                this.startActivity(intent);
                // Finishing removes this list from the back stack, so leaving the payment screen
                // does not return here.
                this.finish();
            }
            else if("2".equalsIgnoreCase(orderKind)) // 退款
            {
                Order order = orderAdapter.getOrderAt(position);
                Intent intent = new Intent();
                intent.setClass(this, ApplyRefundActivity.class);
                intent.putExtra("orderNo", order.orderNo);
                // Request code 0; onActivityResult ignores the request code and acts only on the
                // result code.
                startActivityForResult(intent, 0);
            }
            else if("3".equalsIgnoreCase(orderKind) || "4".equalsIgnoreCase(orderKind)) // 立即评论
            {
                Order order = orderAdapter.getOrderAt(position);
                Intent intent = new Intent();
                intent.putExtra("orderNo", order.orderNo);
                intent.setClass(this, GoodsRemarkListActivity.class);
                startActivity(intent);
            }
            else if("5".equalsIgnoreCase(orderKind)) // 已取消订单：再次购买
            {
                // Reads the order directly from the adapter's list instead of through getOrderAt.
                String orderNo = ((Order) orderAdapter.getOrders().get(position)).orderNo;
                buyAgain(orderNo);
            }
            else if("6".equalsIgnoreCase(orderKind)) // 申请售后
            {
                Toast.makeText(this, "请登录 www.shop.example \n\n进入个人中心，查看退款详情。\n", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void registerRefreshReceiver()
    {
        refreshFilter = new IntentFilter();
        refreshFilter.addAction("motherlovestreet.cancel.order.success.to.refresh");
        refreshFilter.addAction("motherlovestreet.remark.success.to.refresh");
        registerReceiver(refreshReceiver, refreshFilter);
    }

    /**
     * When offline it shows the network-error view and ends any pull refresh. When online it shows
     * the loading dialog only if no pull refresh is already in progress, then sends the key with
     * the category digit as OrderKind.
     */
    final void loadOrders(String orderKind)
    {
        if(!isNetworkConnected(this))
        {
            showNetworkError();
            listView.onRefreshComplete();
        }
        else
        {
            if(!listView.isRefreshing())
            {
                showLoading(true);
            }
            String key = userSession.getKey();
            HttpClient.request(ApiUrls.orderList, this,
                    new RequestParams().add("Key", key).add("OrderKind", orderKind), new OrderListResponseHandler(this));
        }
    }

    /**
     * object must be non-null, because optJSONArray is called on it directly. A missing or empty
     * OrderInfoArray yields an empty list, and non-object entries are skipped at both levels.
     * Missing fields become "". For example, two orders, the first with three items of which one
     * is not an object, give a first order holding two goods.
     */
    public ArrayList<Order> parseOrders(JSONObject object)
    {
        ArrayList<Order> orders = new ArrayList<Order>();
        JSONArray orderArray = object.optJSONArray("OrderInfoArray");
        if(orderArray != null && orderArray.length() > 0)
        {
            for(int i = 0; i < orderArray.length(); i++)
            {
                JSONObject orderInfo = orderArray.optJSONObject(i);
                if(null != orderInfo)
                {
                    Order order = new Order();
                    order.orderNo = orderInfo.optString("OrderNo");
                    order.totalPrice = orderInfo.optString("TotalPrice");
                    order.totalAmount = orderInfo.optString("TotalAmount");
                    order.date = orderInfo.optString("Date");
                    order.preferentialPrice = orderInfo.optString("PreferentialPrice");
                    order.countDownTime = orderInfo.optString("CountDownTime");
                    order.payMethodId = orderInfo.optString("PayMethodId");
                    order.orderKind = orderInfo.optString("OrderKind");
                    order.sendDate = orderInfo.optString("SendDate");
                    order.deliverId = orderInfo.optString("DeliverId");
                    JSONArray goodsArray = orderInfo.optJSONArray("ItemArray");
                    if(goodsArray != null && goodsArray.length() > 0)
                    {
                        for(int j = 0; j < goodsArray.length(); j++)
                        {
                            JSONObject obj = goodsArray.optJSONObject(j);
                            if(obj != null)
                            {
                                Order.OrderGoods goods = new Order.OrderGoods();
                                goods.goodsId = obj.optString("GoodsId");
                                goods.name = obj.optString("Name");
                                goods.amount = obj.optString("Amount");
                                goods.price = obj.optString("Price");
                                goods.imageUrl = obj.optString("ImageUrl");
                                goods.detail = obj.optString("Detail");
                                order.goodsList.add(goods);
                            }
                        }
                    }
                    orders.add(order);
                }

            }
        }
        return orders;
    }

    /**
     * Shows the loading indicator and sends the key and order number without a connectivity check.
     * The handler receives this activity and false.
     */
    public void buyAgain(String orderNo)
    {
        showLoading(true);
        String key = userSession.getKey();
        HttpClient.request(ApiUrls.buyAgainUrl, this, new RequestParams().add("Key", key).add("OrderNo", orderNo), new HomeTabResponseHandler(this,
                false));
    }

    /**
     * Uses the shared empty view with the no-order image and message, and hides both the
     * description and the retry button.
     */
    @Override
    public void showEmptyView() {
        super.showEmptyView();
        if(emptyView == null){
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
        emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.no_order);
        ((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.no_order_msg));

        try {
            listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setEmptyView(emptyView);
    }

    /**
     * The retry button is hidden, and the description is shown with a hint to check the network
     * and pull to retry.
     */
    @Override
    public void showNetworkError() {
        super.showNetworkError();
        if(emptyView == null){
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);

        ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.wlan_error);
        ((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.net_error));
        ((TextView) emptyView.findViewById(R.id.error_des)).setText(getString(R.string.please_check_net_pull));
        try {
            listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setEmptyView(emptyView);
    }

    /**
     * Reuses the shared empty view with the data-error image and the try-again text.
     */
    @Override
    public void showDataError() {
        super.showDataError();
        if(emptyView == null){
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);

        ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.data_error);
        ((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.net_error_again));
        emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
        // Hides the list's current empty view before it is replaced; if none has been set yet, the
        // null result throws and the exception is caught here.
        try {
            listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setEmptyView(emptyView);
    }
}
