/*
 * Shows one order's detail screen. It reads the order number from the launching Intent, requests
 * the order's details from the server, and provides show and parse methods that fill the address,
 * goods list, prices, logistics, payment and status sections. The order status in orderStatus,
 * together with afterSaleStatus, reminderEnabled and reminderStatus, decides which bottom-toolbar
 * layouts and which reminder button are visible. A toolbar click either opens another screen with
 * the order number or sends a cancel, delete, remind or rebuy request, and each request passes its
 * response to its own callback object built with this activity. A broadcast receiver is registered
 * in onCreate and removed in onDestroy, and the network, empty and data error states all reuse one
 * shared state layout.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.OrderDetailAdapter;
import com.android.motherlovestreet.config.Address;
import com.android.motherlovestreet.customview.MyListView;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.listener.OrderItemListener;
import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.model.LogisticsInfo;
import com.android.motherlovestreet.model.PayMethod;
import com.android.motherlovestreet.model.ReceiverInfo;
import com.android.motherlovestreet.model.SpecialDetail;
import com.android.motherlovestreet.model.SupplierDetail;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the toolbar and the logistics row. It is also the
 * OrderItemListener that the goods adapter is given for special and goods taps.
 */
public class OrderDetailActivity extends BaseTitleActivity implements
        View.OnClickListener, OrderItemListener {
    private static final String REMINDER_DIALOG_TAG = "REMINDER_DIALOG_TAG";
    TextView orderNumberText;
    private TextView statusText;
    private TextView addressNameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView payTermTitle;
    private ImageView payTermIcon;
    private RelativeLayout distributionLayout;
    private TextView distributionTitle;
    private TextView billTitle;
    private RelativeLayout remarkInfoLayout;
    private TextView remarkContent;
    private TextView allGoodsPriceTitle;
    private TextView activityPreferenceTitle;
    private TextView couponsPriceTitle;
    private TextView freightPriceTitle;
    private TextView finalPriceText;
    private TextView placeAnOrderText;
    private RelativeLayout logisticsLayout;
    private LinearLayout toolFoodBar;
    private LinearLayout cancelPaymentLayout;
    private TextView cancelOrderButton;
    private TextView immediatePaymentButton;
    private LinearLayout deleteRepurchaseLayout;
    private TextView deleteOrderButton;
    private TextView repurchaseButton;
    private LinearLayout applyForSaleLayout;
    private TextView applyForSaleButton;
    private TextView evaluationButton;
    private LinearLayout refundDetailsLayout;
    private TextView refundDetailsButton;
    private LinearLayout evaluationLayout;
    private TextView evaluationButtonOne;
    private LinearLayout applyForRefundLayout;
    private TextView applyForRefundButton;
    private TextView reminderButton;
    private TextView logisticsTitle;
    private TextView logisticsTime;
    /**
     * Null until initAdapter runs at the end of onCreate.
     */
    private OrderDetailAdapter productAdapter;
    private MyListView goodsListView;
    private TextView reminderText;
    /**
     * Created in initViews. showPayMethod loads the payment icon through it, so initViews must run
     * before any payment method is shown.
     */
    private ImageHelper imageLoader = null;
    /**
     * Set from the "orderNo" extra in readIntent, and null if that extra is absent. It is sent as
     * the OrderNo parameter of every request and passed to every screen opened from here. The
     * cancel, delete, rebuy and logistics clicks check it before use.
     */
    private String orderNo;
    /**
     * Stays null until showLogistics copies the delivery code into it. The logistics-row click
     * passes it as DeliverId.
     */
    private String deliverId;
    // 支付方式
    com.android.motherlovestreet.model.PayMethod payMethod;
    /**
     * Only the values 0 and 1 are acted on, and only for statuses 3 and 4 in showButtonsForStatus.
     * The initial -1 matches neither, so those two statuses then leave the six toolbar layouts as
     * they were.
     */
    int afterSaleStatus = -1;
    // 提醒状态，0-未提醒，1-已提醒
    int reminderStatus = -1;
    // 是否允许提醒发货，1-允许提醒发货 其它-不允许提醒发货
    int reminderEnabled = -1;
    /**
     * Request code for ApplyRefundActivity. onActivityResult matches on it to switch the toolbar
     * to the refund-details state.
     */
    private static final int REQUEST_APPLY_REFUND = 101;
    
    // 订单状态
    int orderStatus;
    long createTime;
    String statusDesc;
    /**
     * Shared by the network, empty and data error states. loadOrderDetail hides it before each
     * request.
     */
    private LinearLayout stateLayout;
    com.android.motherlovestreet.customview.ReminderDialogFragment reminderDialog;
    /**
     * Created with this activity as its argument. It is registered for two refresh actions in
     * registerRefreshReceiver and removed in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new OrderRefreshReceiver2(this);
    
    /**
     * The order of these calls matters. Views must be found before listeners are bound and before
     * loading can toggle stateLayout, and readIntent must set orderNo before loadOrderDetail puts
     * it into the request. initAdapter runs after the request is sent, so productAdapter must
     * exist before any response reaches showGoods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.android.motherlovestreet.R.layout.lay_order_detail_l);
        initViews();
        readIntent();
        bindListeners();
        loadOrderDetail();
        registerRefreshReceiver();
        
        initAdapter();
    }
    
    /**
     * Caches every view used later. bindListeners and all show methods dereference these fields,
     * so nothing that touches them may run before this method.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setTitleOnly(R.string.order_detail);

        orderNumberText = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_number_l);
        statusText = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_status_l);
        addressNameText = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_address_name_tv_l);
        phoneText = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_phone_tv_l);
        addressText = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_address_tv_l);
        payTermTitle = (TextView) findViewById(com.android.motherlovestreet.R.id.oder_detail_pay_term_title_l);
        payTermIcon = (ImageView) findViewById(com.android.motherlovestreet.R.id.oder_detail_pay_term_iv_title_l);
        goodsListView = (MyListView) findViewById(com.android.motherlovestreet.R.id.oder_detail_my_list_view);
        distributionLayout = (RelativeLayout) findViewById(com.android.motherlovestreet.R.id.order_detail_distribution_relative);
        distributionTitle = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_distribution_title_l);
        billTitle = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_bill_title_l);
        remarkInfoLayout = (RelativeLayout) findViewById(com.android.motherlovestreet.R.id.order_detail_remark_info_lay_l);
        remarkContent = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_remark_content_l);
        allGoodsPriceTitle = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_all_goods_price_title_l);
        activityPreferenceTitle = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_activity_preference_title_l);
        couponsPriceTitle = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_coupons_price_title_l);
        freightPriceTitle = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_freight_price_title_l);
        finalPriceText = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_final_price_l);
        placeAnOrderText = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_place_an_order_l);
        logisticsLayout = (RelativeLayout) findViewById(com.android.motherlovestreet.R.id.order_detail_los_no_re);
        logisticsTitle = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_los_no_re_title_tv);
        logisticsTime = (TextView) findViewById(com.android.motherlovestreet.R.id.order_detail_los_no_re_time_tv);
        reminderText = (TextView) findViewById(com.android.motherlovestreet.R.id.reminder_dis_tv);

        // 底部工具栏
        toolFoodBar = (LinearLayout) findViewById(com.android.motherlovestreet.R.id.tool_food_bar_1);
        // 判断是否显示的布局
        // 取消支付的布局
        cancelPaymentLayout = (LinearLayout) findViewById(com.android.motherlovestreet.R.id.cancel_order_immediate_payment_linear);
        cancelOrderButton = (TextView) findViewById(com.android.motherlovestreet.R.id.order_cancel_order_tv);
        immediatePaymentButton = (TextView) findViewById(com.android.motherlovestreet.R.id.order_immediate_payment_tv);
        // 删除订单和重新购买的布局
        deleteRepurchaseLayout = (LinearLayout) findViewById(com.android.motherlovestreet.R.id.delete_order_re_purchase_linear);
        deleteOrderButton = (TextView) findViewById(com.android.motherlovestreet.R.id.order_delete_order_tv);
        repurchaseButton = (TextView) findViewById(com.android.motherlovestreet.R.id.order_re_purchase_tv);
        // 申请售后和全部评论的布局
        applyForSaleLayout = (LinearLayout) findViewById(com.android.motherlovestreet.R.id.application_for_sale_evaluation_of_sun_linear);
        applyForSaleButton = (TextView) findViewById(com.android.motherlovestreet.R.id.order_application_for_sale_tv);
        evaluationButton = (TextView) findViewById(com.android.motherlovestreet.R.id.order_evaluation_of_sun_tv);
        // 退款详情的布局
        refundDetailsLayout = (LinearLayout) findViewById(com.android.motherlovestreet.R.id.refund_details_linear);
        refundDetailsButton = (TextView) findViewById(com.android.motherlovestreet.R.id.order_refund_details_tv_one);
        // 全部评论的布局
        evaluationLayout = (LinearLayout) findViewById(com.android.motherlovestreet.R.id.evaluation_of_sun_linear);
        evaluationButtonOne = (TextView) findViewById(com.android.motherlovestreet.R.id.order_evaluation_of_sun_tv_one);
        // 申请售后的按钮
        applyForRefundLayout = (LinearLayout) findViewById(com.android.motherlovestreet.R.id.application_for_refund_linear);
        applyForRefundButton = (TextView) findViewById(com.android.motherlovestreet.R.id.application_for_tv_one);
        // 提醒卖家的按钮
        reminderButton = (TextView) findViewById(com.android.motherlovestreet.R.id.application_for_tv_reminder);
        
        imageLoader = new ImageHelper(this);
        
        // 网络状态布局
        stateLayout = (LinearLayout) findViewById(com.android.motherlovestreet.R.id.layout);
    }
    
    /**
     * All eleven clickable views share this activity as their listener, and onClick tells them
     * apart by view id.
     */
    private void bindListeners() {
        cancelOrderButton.setOnClickListener(this);
        immediatePaymentButton.setOnClickListener(this);
        deleteOrderButton.setOnClickListener(this);
        repurchaseButton.setOnClickListener(this);
        applyForSaleButton.setOnClickListener(this);
        applyForRefundButton.setOnClickListener(this);
        evaluationButton.setOnClickListener(this);
        refundDetailsButton.setOnClickListener(this);
        evaluationButtonOne.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        reminderButton.setOnClickListener(this);
    }

    /**
     * Hands this activity to the adapter as its goods listener, which matches the onSpecialClick
     * and onGoodsClick overrides below.
     */
    private void initAdapter() {
        productAdapter = new OrderDetailAdapter(OrderDetailActivity.this);
        productAdapter.setGoodsListener(this);
        goodsListView.setAdapter(productAdapter);
    }

    private void readIntent() {
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        listPosition = intent.getIntExtra("Position", -1);
    }

    /**
     * When offline it shows the network-error layout and stops. When no user is logged in it
     * starts login instead. In either case no request is sent. Otherwise it hides the state
     * layout, shows the loading indicator and posts Key and OrderNo to the order-detail address,
     * leaving the response to OrderDetailCallback.
     */
    final void loadOrderDetail() {
        if (!isNetworkConnected(this)) {
            showNetworkError();
            return;
        }

        UserSession us = new UserSession(this);
        if (!us.isLoggedIn()) {
            us.startLogin();
            return;
        }

        // 网络错误布局，请求服务器，重新刷新一下。
        stateLayout.setVisibility(View.GONE);

        showLoading(true);

        String url = Address.URL_GET_ORDER_DETAIL;
        String key = us.getKey();
        RequestParams params = new RequestParams().put("Key", key).put(
                "OrderNo", orderNo);

        HttpClient.request(url, this, params, new OrderDetailCallback(this));
    }
    
    /**
     * Each case matches one view id wired in bindListeners. A click on a view with no matching
     * case does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.android.motherlovestreet.R.id.application_for_tv_one:
                // 申请售后
                Intent intent = new Intent(this,ApplyRefundActivity.class);
                intent.putExtra("orderNo", orderNo);
                startActivityForResult(intent, REQUEST_APPLY_REFUND);
                break;
            case com.android.motherlovestreet.R.id.application_for_tv_reminder:
                // Only a reminderStatus of 0 sends a request. A value of 1, or the initial -1,
                // falls through with no action. showReminderButton also disables the button when
                // the value is 1.
                if(reminderStatus == 1){
                    // 已提醒，不可点击
                }else if(reminderStatus == 0){
                    // 未提醒，提醒卖家发货
                    remindOrder(orderNo);
                }
                break;
            // The order number must be non-null and non-empty before the cancel request goes out.
            // Otherwise a short toast reports that the order number is empty.
            case com.android.motherlovestreet.R.id.order_cancel_order_tv:
                // 取消订单
                if (orderNo != null && !"".equals(orderNo)) {
                    cancelOrder(orderNo);
                } else {
                    Toast.makeText(this, "订单号为空", Toast.LENGTH_SHORT).show();
                }
                break;
            // Payment needs a payment method. While payMethod is null the tap does nothing.
            // Otherwise it opens the pay screen with the order number, the method's id and name,
            // and a fixed "unfreeOrder" flag, then finishes this screen so it leaves the back
            // stack.
            case com.android.motherlovestreet.R.id.order_immediate_payment_tv:
                // 立即支付
                if (payMethod != null) {
                    Intent payIntent = new Intent();
                    payIntent.putExtra("OrderNo", orderNo);
                    payIntent.putExtra("isFreeOrder", "unfreeOrder");

                    payIntent.putExtra("PayMethodId",
                            payMethod.getPayMethodId());
                    payIntent.putExtra("PaymethodName", payMethod.getPayMethodName());
                    payIntent.setClass(this, PayAndBackActivity.class);
                    startActivity(payIntent);
                    finish();
                }
                break;
            // Uses the same non-empty order-number guard as cancel, then sends the delete request.
            case com.android.motherlovestreet.R.id.order_delete_order_tv:
                // 删除订单
                if (orderNo != null && !"".equals(orderNo)) {
                    deleteOrder(orderNo);
                } else {
                    Toast.makeText(this, "订单号为空", Toast.LENGTH_SHORT).show();
                }
                break;
            // Uses the same order-number guard, then sends the rebuy request through
            // repurchaseOrder.
            case com.android.motherlovestreet.R.id.order_re_purchase_tv:
                // 重新购买
                if (orderNo != null && !"".equals(orderNo)) {

                    repurchaseOrder(orderNo);

                } else {
                    Toast.makeText(this, "订单号为空", Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the goods-comment list for this order. There is no order-number check here, so
            // orderNo is passed on as it is.
            case com.android.motherlovestreet.R.id.order_application_for_sale_tv:
                // 商品评价
                Intent orderEvaluationIntent = new Intent(this,
                        GoodsCommentListActivity.class);
                orderEvaluationIntent.putExtra("orderNo", orderNo);
                startActivity(orderEvaluationIntent);
                break;
            // Both evaluation buttons open the same remark list for this order.
            case com.android.motherlovestreet.R.id.order_evaluation_of_sun_tv:
            case com.android.motherlovestreet.R.id.order_evaluation_of_sun_tv_one:
                // 查看评价页面
                Intent intent_evaluation = new Intent(this,
                        GoodsRemarkListActivity.class);
                intent_evaluation.putExtra("orderNo", orderNo);
                startActivity(intent_evaluation);
                break;
            // Only shows a toast; no screen is opened for refund details.
            case com.android.motherlovestreet.R.id.order_refund_details_tv_one:
                String reminderString = new String(
                        "请登录 www.shop.example \n\n进入个人中心，查看退款详情。\n");
                Toast.makeText(this, reminderString, Toast.LENGTH_SHORT).show();

                break;

            // The guard checks orderNo, but DeliverId comes from deliverId, which is still null if
            // showLogistics has not run. DeliverType is always "1".
            case com.android.motherlovestreet.R.id.order_detail_los_no_re:
                if (orderNo != null && !"".equals(orderNo)) {
                    Intent intent_express = new Intent();
                    intent_express.setClass(this, RouteActivity.class);
                    intent_express.putExtra("DeliverId", deliverId);
                    intent_express.putExtra("DeliverType", "1");
                    intent_express.putExtra("OrderNo", orderNo);
                    startActivity(intent_express);
                } else {
                    Toast.makeText(this, "订单号为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    
    /**
     * Opens the goods list keyed only by the special's id, with empty sort and attached-goods
     * values.
     */
    @Override
    public void onSpecialClick(SpecialDetail special) {
        Intent intent = new Intent();
        intent.putExtra("ActivityId", special.getSpecialId());
        intent.putExtra("SortBy", "");
        intent.putExtra("AttachGoodsId", "");
        intent.setClass(this, OneCategoryGoodsList2.class);
        startActivity(intent);
    }
    
    /**
     * activityNum is fixed at 1 for every goods tap from this screen.
     */
    @Override
    public void onGoodsClick(CartGoods good, String activityId) {
        Intent intent = new Intent(this, GoodsDetailActivityAgain.class);
        intent.putExtra("GoodsId", good.getGoodsId());
        intent.putExtra("ActivityId", activityId);
        intent.putExtra("activityNum", 1);
        startActivity(intent);
    }

    /**
     * Besides filling the logistics row, it stores the delivery code that the logistics-row click
     * forwards to RouteActivity.
     */
    void showLogistics(LogisticsInfo info) {
        logisticsTitle.setText(info.getContent());
        logisticsTime.setText(info.getTime());
        deliverId = info.getDeliveryCode();
    }
    
    /**
     * Replaces the adapter's data and redraws. productAdapter must already exist, which
     * initAdapter ensures once onCreate has finished.
     */
    void showGoods(List<SupplierDetail> details) {
        productAdapter.setOrders(details);
        productAdapter.notifyDataSetChanged();
        // Moves focus to the order-number text. Most show methods below end with the same two
        // calls.
        orderNumberText.setFocusable(true);
        orderNumberText.requestFocus();
    }

    /**
     * Builds the address by joining province, city, district and street with no separators. For
     * example, "P", "C", "D" and "12 Road" become "PCD12 Road".
     */
    void showAddress(ReceiverInfo info) {
        addressNameText.setText(info.getName());
        phoneText.setText(info.getTel());
        String str = info.getProvince() + info.getCity() + info.getDistrict() + info.getAddress();
        addressText.setText(str);
        orderNumberText.setFocusable(true);
        orderNumberText.requestFocus();
    }
    
    /**
     * 配送说明 reminder
     * 
     * @param reminder
     */
    final void showReminder(String reminder) {
        // reminderEnabled must be exactly 1 for the text to show; any other value, including the
        // initial -1, hides it. Prepending an empty string turns a null argument into the text
        // "null" rather than passing null to fromHtml.
        if (reminderEnabled == 1) {
            reminderText.setVisibility(View.VISIBLE);
            reminderText.setText(Html.fromHtml("" + reminder));
        } else {
            reminderText.setVisibility(View.GONE);
        }
        orderNumberText.setFocusable(true);
        orderNumberText.requestFocus();
    }

    void showPayMethod(PayMethod paymethod) {
        // A null method leaves the previous name and icon untouched, and focus moves only when
        // something was shown.
        if (paymethod != null) {
            payTermTitle.setText(paymethod.getPayMethodName());
            imageLoader.displayImage(paymethod.getIconUrl(),
                    payTermIcon);
            orderNumberText.setFocusable(true);
            orderNumberText.requestFocus();
        }
    }

    /**
     * @param isVisible
     *            true-显示物流和配送，false-不显示
     */
    private void setDeliveryVisible(boolean isVisible) {
        // Both branches hide the remark layout, and only the false branch clears the distribution
        // and remark texts. showOrderStatus passes true for every status.
        if (isVisible) {
            logisticsLayout.setVisibility(View.VISIBLE);
            distributionLayout.setVisibility(View.VISIBLE);
            remarkInfoLayout.setVisibility(View.GONE);
        } else {
            logisticsLayout.setVisibility(View.GONE);
            distributionLayout.setVisibility(View.GONE);
            remarkInfoLayout.setVisibility(View.GONE);
            distributionTitle.setText("");
            remarkContent.setText("");
        }
        orderNumberText.setFocusable(true);
        orderNumberText.requestFocus();

    }

    final void setDistributionTitle(String value) {
        distributionTitle.setText(value);
    }

    /**
     * @param state
     *            订单详情中各个订单状态的ID
     */
    void showButtonsForStatus(int state) {
        // 工具栏的显示
        toolFoodBar.setVisibility(View.VISIBLE);

        // Each numbered case sets all six toolbar layouts. An unknown state falls to default and
        // changes none of them, although the toolbar has already been made visible. For example,
        // state 5 shows only the delete/rebuy layout and hides the reminder text.
        switch (state) {
            case 1:
                // 需要取消订单和立即支付两个按钮
                cancelPaymentLayout.setVisibility(View.VISIBLE);
                deleteRepurchaseLayout.setVisibility(View.GONE);
                applyForSaleLayout.setVisibility(View.GONE);
                refundDetailsLayout.setVisibility(View.GONE);
                evaluationLayout.setVisibility(View.GONE);
                applyForRefundLayout.setVisibility(View.GONE);
                reminderText.setVisibility(View.GONE);
                break;
            // The only case that does not touch reminderText. The reminder button's look comes
            // from reminderEnabled and reminderStatus through showReminderButton.
            case 2:
                // 已付款待收货
                cancelPaymentLayout.setVisibility(View.GONE);
                deleteRepurchaseLayout.setVisibility(View.GONE);
                applyForSaleLayout.setVisibility(View.GONE);
                refundDetailsLayout.setVisibility(View.GONE);
                evaluationLayout.setVisibility(View.GONE);
                applyForRefundLayout.setVisibility(View.VISIBLE);
                showReminderButton();
                break;
            case 3:
                // The layout shown depends on afterSaleStatus. A value of 0 shows the after-sale
                // layout, 1 shows the evaluation-only layout, and any other value changes none of
                // the six layouts.
                if (afterSaleStatus == 0) {
                    cancelPaymentLayout.setVisibility(View.GONE);
                    deleteRepurchaseLayout.setVisibility(View.GONE);
                    applyForSaleLayout.setVisibility(View.VISIBLE);
                    refundDetailsLayout.setVisibility(View.GONE);
                    evaluationLayout.setVisibility(View.GONE);
                    applyForRefundLayout.setVisibility(View.GONE);
                } else if (afterSaleStatus == 1) {
                    cancelPaymentLayout.setVisibility(View.GONE);
                    deleteRepurchaseLayout.setVisibility(View.GONE);
                    applyForSaleLayout.setVisibility(View.GONE);
                    refundDetailsLayout.setVisibility(View.GONE);
                    evaluationLayout.setVisibility(View.VISIBLE);
                    applyForRefundLayout.setVisibility(View.GONE);
                }
                reminderText.setVisibility(View.GONE);
                break;
            // Follows the same afterSaleStatus rule as case 3.
            case 4:
                if (afterSaleStatus == 0) {
                    cancelPaymentLayout.setVisibility(View.GONE);
                    deleteRepurchaseLayout.setVisibility(View.GONE);
                    applyForSaleLayout.setVisibility(View.VISIBLE);
                    refundDetailsLayout.setVisibility(View.GONE);
                    evaluationLayout.setVisibility(View.GONE);
                    applyForRefundLayout.setVisibility(View.GONE);
                } else if (afterSaleStatus == 1) {
                    cancelPaymentLayout.setVisibility(View.GONE);
                    deleteRepurchaseLayout.setVisibility(View.GONE);
                    applyForSaleLayout.setVisibility(View.GONE);
                    refundDetailsLayout.setVisibility(View.GONE);
                    evaluationLayout.setVisibility(View.VISIBLE);
                    applyForRefundLayout.setVisibility(View.GONE);
                }
                reminderText.setVisibility(View.GONE);
                break;
            case 5:
                // 已取消订单
                cancelPaymentLayout.setVisibility(View.GONE);
                deleteRepurchaseLayout.setVisibility(View.VISIBLE);
                applyForSaleLayout.setVisibility(View.GONE);
                refundDetailsLayout.setVisibility(View.GONE);
                evaluationLayout.setVisibility(View.GONE);
                applyForRefundLayout.setVisibility(View.GONE);
                reminderText.setVisibility(View.GONE);
                break;
            // Shows only the refund-details layout. onActivityResult also calls this case after a
            // successful after-sale application.
            case 6:
                cancelPaymentLayout.setVisibility(View.GONE);
                deleteRepurchaseLayout.setVisibility(View.GONE);
                applyForSaleLayout.setVisibility(View.GONE);
                refundDetailsLayout.setVisibility(View.VISIBLE);
                evaluationLayout.setVisibility(View.GONE);
                applyForRefundLayout.setVisibility(View.GONE);
                reminderText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        orderNumberText.setFocusable(true);
        orderNumberText.requestFocus();

    }

    /**
     * Writes the order-number line, sets the toolbar through showButtonsForStatus, then picks the
     * status text from orderStatus. Statuses 2 and 6 share one text, and every known status uses
     * the same red color. An unknown status blanks the text but keeps its previous color.
     */
    final void showOrderStatus() {//设置标题信息
        orderNumberText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        String number = getResources().getString(
                com.android.motherlovestreet.R.string.order_detail_number)
                + orderNo;
        orderNumberText.setText(number);
        showButtonsForStatus(orderStatus);
        switch (orderStatus) {
            case 1: // 待付款订单
                String payment = getResources().getString(
                        com.android.motherlovestreet.R.string.order_pending_payment_orders);
                statusText.setText(payment);
                statusText.setTextColor(getResources().getColor(
                        com.android.motherlovestreet.R.color.bg_red));
                setDeliveryVisible(true);
                break;
            case 2: // 待收货订单
            case 6: // 售后中
                String for_the_goods = getResources()
                        .getString(
                                com.android.motherlovestreet.R.string.order_pending_receive_goods_orders);
                statusText.setText(for_the_goods);
                statusText.setTextColor(getResources().getColor(
                        com.android.motherlovestreet.R.color.bg_red));
                setDeliveryVisible(true);
                break;
            case 3: // 待评论订单
                String to_rate = getResources()
                        .getString(
                                com.android.motherlovestreet.R.string.order_pending_remark_orders);
                statusText.setText(to_rate);
                statusText.setTextColor(getResources().getColor(
                        com.android.motherlovestreet.R.color.bg_red));
                setDeliveryVisible(true);
                break;
            case 4: // 已完成订单
                String finished = getResources().getString(
                        com.android.motherlovestreet.R.string.order_complete_orders);
                statusText.setText(finished);
                statusText.setTextColor(getResources().getColor(
                        com.android.motherlovestreet.R.color.bg_red));
                setDeliveryVisible(true);
                break;
            case 5: // 已取消订单
                String cancel = getResources().getString(
                        com.android.motherlovestreet.R.string.order_cancel_orders);
                statusText.setText(cancel);
                statusText.setTextColor(getResources().getColor(
                        com.android.motherlovestreet.R.color.bg_red));
                setDeliveryVisible(true);
                break;
            // setDeliveryVisible(true) is called here too, so the logistics and distribution rows
            // show for every status.
            default:
                statusText.setText("");
                setDeliveryVisible(true);
                break;
        }
        orderNumberText.setFocusable(true);
        orderNumberText.requestFocus();
    }
    
    final void setBillTitle(String value) {
        billTitle.setText(value);
    }

    /**
     * Formats freight with a leading "+" through goods_price_values2, which takes a sign and then
     * a value. The activity-preference and coupon methods below use the same string with "-".
     */
    void showFreightPrice(float value) {
        freightPriceTitle.setText(getString(
                com.android.motherlovestreet.R.string.goods_price_values2, "+",
                value));
    }
    
    /**
     * goods_price_values takes only the value, with no sign argument.
     */
    void showGoodsPrice(float value) {
        allGoodsPriceTitle.setText(getString(
                com.android.motherlovestreet.R.string.goods_price_values,
                value));
    }

    void showActivityPreference(float value) {
        activityPreferenceTitle.setText(getString(
                com.android.motherlovestreet.R.string.goods_price_values2, "-",
                value));
    }

    void showCouponsPrice(float value) {
        couponsPriceTitle.setText(getString(
                com.android.motherlovestreet.R.string.goods_price_values2, "-",
                value));
    }

    /**
     * Only the appended unit-plus-amount part is colored red; len marks where the label ends. For
     * example, a 5-character label gives len 5, so the span runs from 5 to the builder's final
     * length. The amount uses goods_price_values2 with an empty sign.
     */
    void showFinalPrice(float value) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(getString(R.string.order_final_price));
        int len = result.length();
        result.append(getString(R.string.unit)
                + getString(R.string.goods_price_values2, "", value));
        result.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.bg_red)), len, result.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalPriceText.setText(result);
    }
    
    /**
     * The button is visible only when reminderEnabled is 1 and reminderStatus is 0 or 1. A 0 gives
     * an enabled button reading 催单, and a 1 gives a disabled one reading 已催单 in the tip color. Any
     * other combination hides it.
     */
    final void showReminderButton() {
        if (reminderEnabled == 1) {
            reminderButton.setVisibility(View.VISIBLE);
            if (reminderStatus == 0) {
                reminderButton.setText("催单");
                reminderButton.setEnabled(true);
                reminderButton
                        .setTextColor(getResources()
                                .getColor(
                                        com.android.motherlovestreet.R.color.home_tab_text_color_normal));
            } else if (reminderStatus == 1) {
                reminderButton.setText("已催单");
                reminderButton.setEnabled(false);
                reminderButton.setTextColor(getResources().getColor(
                        com.android.motherlovestreet.R.color.tip_text_color));
            } else {
                reminderButton.setVisibility(View.GONE);
            }
        } else {
            reminderButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * The initial 0 is replaced in readIntent, with -1 when the "Position" extra is missing.
     */
    int listPosition = 0;
    final void showDownTime(String time) {
        String str = getString(R.string.order_down_time)
                        + time;
        placeAnOrderText.setText(str);
    }
    /**
     * Only RESULT_OK from the after-sale request switches the toolbar to the refund-details state.
     * orderStatus and the status text stay unchanged, and other request codes are ignored after
     * the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        	case REQUEST_APPLY_REFUND:
        		if(resultCode ==  RESULT_OK){
        			// 成功申请售后，显示退款详情按钮
        			showButtonsForStatus(6);
        		}
        		break;
        }
    }
    /**
     * The four request helpers share one shape: show loading, read the session key, post Key and
     * OrderNo to their own address, and hand the response to their own callback with false as its
     * second argument. Unlike loadOrderDetail, none of them checks the network or the login first.
     */
    private void deleteOrder(String orderNo) {
        showLoading(true);

        UserSession session = new UserSession(this);
        String key = session.getKey();
        RequestParams params = new RequestParams().put("Key", key).put("OrderNo", orderNo);

        HttpClient.request(Address.DELETE_ORDER, this, params, new DeleteOrderCallback(this, false));
    }
    
    /**
     * Called only when reminderStatus is 0. onClick does no order-number check before calling it.
     */
    private void remindOrder(String orderNo) {
        showLoading(true);

        UserSession session = new UserSession(this);
        String key = session.getKey();
        RequestParams params = new RequestParams().put("Key", key).put("OrderNo", orderNo);

        HttpClient.request(Address.REMIND_ORDER, this, params, new RemindOrderCallback(this, false));
    }

	/**
	 * Listens for the remark-success and after-sale-success actions. This registration is paired
	 * with the unregisterReceiver call in onDestroy.
	 */
	private void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("motherlovestreet.remark.success.to.refresh");
		intentFilter.addAction("motherlovestreet.apply.aftermarket.success.to.refresh");
		registerReceiver(refreshReceiver, intentFilter);
	}
    
    /**
     * A null object yields a PayMethod with no fields set. Missing keys become empty strings
     * through optString.
     */
    PayMethod parsePayMethod(JSONObject object) {
        PayMethod payMethod = new PayMethod();
        if (object != null) {
            payMethod.setIconUrl(object.optString("IconUrl"));
            payMethod.setPayMethodName(object.optString("PayMethodName"));
            payMethod.setPayMethodId(object.optString("PayMethodId"));
        }
        return payMethod;
    }

    /**
     * Follows the same null and missing-key rule as parsePayMethod. showAddress joins four of
     * these fields into one line.
     */
    ReceiverInfo parseAddress(JSONObject object) {
        ReceiverInfo info = new ReceiverInfo();
        if (object != null) {
            info.setProvince(object.optString("Province"));
            info.setAddress(object.optString("Address"));
            info.setCity(object.optString("City"));
            info.setDistrict(object.optString("District"));
            info.setName(object.optString("Name"));
            info.setTel(object.optString("Tel"));
        }
        return info;
    }
    
    /**
     * Reads lowercase keys, unlike the other parsers. delivery_code becomes the DeliverId sent to
     * RouteActivity.
     */
    LogisticsInfo parseLogistics(JSONObject object) {
        LogisticsInfo info = new LogisticsInfo();
        if (object != null) {
            info.setContent(object.optString("content"));
            info.setTime(object.optString("time"));
            info.setDeliveryCode(object.optString("delivery_code"));
        }
        return info;
    }

    /**
     * Walks three levels: each supplier object holds a SpecialArray, and each special holds a
     * GoodsArray, parsed by parseSpecials and parseGoods. Entries that are not JSON objects are
     * skipped, so the list can be shorter than the array. A null or empty array gives an empty
     * list.
     */
    List<SupplierDetail> parseSupplies(JSONArray array) {
        List<SupplierDetail> details = new ArrayList<SupplierDetail>();

        if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {

                    SupplierDetail detail = new SupplierDetail();
                    List<SpecialDetail> specialDetails = parseSpecials(object
                            .optJSONArray("SpecialArray"));
                    detail.setSpecials(specialDetails);
                    detail.setDistributionMode(object.optString("DistributionMode"));
                    detail.setSupplierName(object.optString("SupplyName"));
                    // A missing FreightPrice falls back to "0.0", giving 0.0f. A value that is
                    // present but not numeric makes parseFloat throw NumberFormatException, which
                    // is not caught here.
                    detail.setFreightPrice(Float.parseFloat(object.optString(
                            "FreightPrice", "0.0")));
                    detail.setRemark(object.optString("Remark"));
                    // A missing SupplyId gives optInt's 0, stored as the string "0".
                    detail.setSupplierId(object.optInt("SupplyId") + "");
                    detail.setSupplyAddress(object.optString("SupplyAddress"));
                    details.add(detail);

                }
            }
        }
        return details;
    }

    private List<SpecialDetail> parseSpecials(JSONArray array) {
        List<SpecialDetail> details = new ArrayList<SpecialDetail>();

        if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {

                    SpecialDetail detail = new SpecialDetail();
                    List<CartGoods> goods = parseGoods(object
                            .optJSONArray("GoodsArray"));
                    // ActivityPreferencePrice and GoodsPrice use the same "0.0" fallback as
                    // FreightPrice.
                    detail.setPreferencePrice(Float.parseFloat(object.optString(
                            "ActivityPreferencePrice", "0.0")));
                    detail.setSpecialName(object.optString("SpecialName"));
                    detail.setActivityPreStr(object.optString("ActivityPreferenceStr"));
                    detail.setGoodsPrice(Float.parseFloat(object.optString("GoodsPrice",
                            "0.0")));
                    // Reads the key Specialid with exactly this casing; a missing one becomes "0".
                    detail.setSpecialId(object.optInt("Specialid") + "");
                    detail.setGoods(goods);
                    details.add(detail);

                }
            }
        }
        return details;
    }

    /**
     * Amount defaults to 0 when absent. SalesPrice is kept as a string and is not parsed.
     */
    private List<CartGoods> parseGoods(JSONArray array) {
        List<CartGoods> goods = new ArrayList<CartGoods>();
        if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    CartGoods good = new CartGoods();
                    good.setGoodsId(object.optString("GoodsId"));
                    good.setGoodsTitle(object.optString("GoodsName"));
                    good.setGoodsPicUrl(object.optString("GoodsPicUrl"));
                    good.setAmount(object.optInt("Amount"));
                    good.setProperties(object.optString("Properties"));
                    good.setSalesPrice(object.optString("SalesPrice"));
                    goods.add(good);
                }
            }
        }

        return goods;
    }
    
    /**
     * Returns -1 when ResultCode is absent or cannot be read as a number. json must not be null.
     */
    public int parseResultCode(JSONObject json){
        return json.optInt("ResultCode", -1);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Only an exception whose message says so is swallowed; any other is rethrown. The superclass
     * call runs last, after the receiver is removed.
     */
    @Override
	protected void onDestroy() {
		try {
			unregisterReceiver(refreshReceiver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
				// Ignore this exception. This is exactly what is desired
			} else {
				// unexpected, re-throw
				throw e;
			}
		}
		super.onDestroy();
	}
    /**
     * Public, unlike the other request helpers. onClick calls it only with a non-empty order
     * number.
     */
    public void repurchaseOrder(String orderNo) {

        showLoading(true);
        UserSession session = new UserSession(this);
        String key = session.getKey();
        RequestParams params = new RequestParams().put("Key", key).put("OrderNo", orderNo);

        HttpClient.request(Address.REBUY_ADDITION, this, params, new RepurchaseCallback(this, false));
    }
    
   
    /**
     * Any nonzero ResultCode counts as failure: the server's ErrMsg is shown when it is non-empty,
     * otherwise rebuy_fail. A code of 0 shows ErrMsg or rebuy_success the same way, then opens
     * HomeActivity with setTabIndex 2 without finishing this screen. Malformed JSON, or a missing
     * ResultCode or ErrMsg, lands in the catch and shows rebuy_fail.
     */
    private void handleRebuyResponse(String result){
        try {
            final JSONObject resultContent = new JSONObject(result);
            int code = resultContent.getInt("ResultCode");
            if(code!=0){
               // 返回不为0，重新购买失败
                String errMsg = resultContent.getString("ErrMsg");
                if(TextUtils.isEmpty(errMsg)){
                    Toast.makeText(getApplicationContext(), getString(R.string.rebuy_fail), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                }

            }else{
                // 重新购买成功，跳转到首页
                String errMsg = resultContent.getString("ErrMsg");
                if(TextUtils.isEmpty(errMsg)){
                    Toast.makeText(getApplicationContext(), getString(R.string.rebuy_success), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                }
                Intent it = new Intent();
                it.setClass(this, HomeActivity.class);
                it.putExtra("setTabIndex", 2);
                startActivity(it);
                
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // 失败，toast提示。
            Toast.makeText(getApplicationContext(), getString(R.string.rebuy_fail), Toast.LENGTH_SHORT).show();
        }
        
    }
    
    /**
     * Reached only after onClick has checked that the order number is non-empty.
     */
    private void cancelOrder(String orderNo) {

        showLoading(true);

        UserSession session = new UserSession(this);
        String key = session.getKey();

        RequestParams params = new RequestParams().put("Key", key).put("OrderNo", orderNo);

        HttpClient.request(Address.CANCEL_ORDER, this, params, new CancelOrderCallback(this, false));
    }
    
	/**
	 * Unlike parseResultCode, this parses raw text and uses getInt, so both malformed JSON and a
	 * missing ResultCode end in the catch and return -1. For example, "{}" returns -1 and
	 * {"ResultCode":0} returns 0.
	 */
	public int getResultCode(String result) {
		JSONObject jsonObject;
		int resultCode = -1;
		try {
			jsonObject = new JSONObject(result);
			resultCode = jsonObject.getInt("ResultCode");
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			e.printStackTrace();
		}
		return resultCode;
	}
	/**
	 * Reuses the shared state layout with the empty-data image and text, and hides both the
	 * description and the retry button.
	 */
	@Override
    public void showEmptyView() {
        super.showEmptyView();
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.findViewById(R.id.error_des).setVisibility(View.GONE);
        stateLayout.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        ((ImageView) stateLayout.findViewById(R.id.image))
                .setImageResource(R.mipmap.icon_data_empty);
        ((TextView) stateLayout.findViewById(R.id.error_text))
                .setText(getString(R.string.empty_data));
    }
	/**
	 * The only state that shows the retry button. loadOrderDetail calls this when offline and
	 * hides stateLayout again once it gets past the network and login checks.
	 */
	@Override
    public void showNetworkError() {
        super.showNetworkError();
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
        ((ImageView) stateLayout.findViewById(R.id.image))
                .setImageResource(R.mipmap.wlan_error);
        ((TextView) stateLayout.findViewById(R.id.error_text))
                .setText(getString(R.string.net_error));
        ((TextView) stateLayout.findViewById(R.id.error_des))
                .setText(getString(R.string.check_net_reload));
        Button btn = (Button) stateLayout.findViewById(R.id.to_refresh);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new RetryClickListener(this));
    }
	/**
	 * error_des is made visible and then hidden again at the end, so the data-error state shows no
	 * description. The retry button is hidden as well.
	 */
	@Override
    public void showDataError() {
        super.showDataError();
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        stateLayout.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
        ((ImageView) stateLayout.findViewById(R.id.image))
                .setImageResource(R.mipmap.data_error);
        ((TextView) stateLayout.findViewById(R.id.error_text))
                .setText(getString(R.string.net_error_again));

        stateLayout.findViewById(R.id.error_des).setVisibility(View.GONE);
    }
}
