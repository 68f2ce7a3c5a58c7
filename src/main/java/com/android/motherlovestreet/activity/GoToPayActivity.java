/*
 * Shows an order number, requests that order's payment details, and sends the user down the
 * matching payment path when the pay button is pressed. onCreate runs init, initViews,
 * bindListeners, readIntentExtras and showPayInfo in that order, so the context and loading dialog
 * exist before the extras are read and the request goes out. requestPay and queryPayResult both
 * require a logged-in UserSession and pass the response to a callback object built with this
 * activity. The pay button reads payType, mobilePayInfo and webPayUrl to choose between a
 * background thread and PayWebActivity.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.util.AlertHelper;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;
import com.umeng.analytics.MobclickAgent;

public class GoToPayActivity extends Activity implements OnClickListener {
    private TextView titleText = null;
    private Button rightButton = null;
    private ImageButton backButton = null;
    private TextView orderNumText;

    LoadingDialog loadingDialog = null;
    private AlertHelper dialogHelper = null;

    private Button payButton = null;

    private Button otherPayButton = null;

    /**
     * Stays "" until readIntentExtras runs. showPayInfo sends a request only when it holds a
     * non-empty value.
     */
    String orderNo = "";
    String priceText = "0.00元";

    /**
     * Handed to openPayThread only when payType is "mobile" and this value is non-null and
     * non-empty.
     */
    String mobilePayInfo = "";

    private String payMethodId = "";

    /**
     * Selects the pay-button path, "mobile" or "web". Any other value, including the initial "",
     * shows the error toast.
     */
    String payType = "";

    /**
     * Passed to PayWebActivity as the SubmitUrl extra when payType is "web".
     */
    String webPayUrl = "";

    int payStatus = -1;

    final static private int FLAG_ONE = 1;
    final static private int FLAG_TWO = 2;

    /**
     * Created while the activity object is constructed, with this activity passed to it.
     */
    Handler handler = new PayHandler(this);

    TextView orderPriceText;

    LinearLayout payMainLayout;

    private MainApplication app;
    /**
     * Set to this activity in init. initViews and the request methods use it, so init must run
     * first.
     */
    Context context;

    private void init() {
        context = this;

        dialogHelper = new AlertHelper(context);
        app = (MainApplication) getApplication();
        app.pushActivity(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.alter_title);
        titleText.setText(getString(R.string.pay_info));

        rightButton = (Button) findViewById(R.id.button_right);
        rightButton.setVisibility(View.GONE);

        backButton = (ImageButton) findViewById(R.id.button_return);

        orderNumText = (TextView) findViewById(R.id.order_num_tv);
        orderPriceText = (TextView) findViewById(R.id.order_price_tv);

        payButton = (Button) findViewById(R.id.pay_btn);
        otherPayButton = (Button) findViewById(R.id.other_paymethod);

        // LoadingDialog is built from context, which init has already set.
        loadingDialog = new LoadingDialog(context);

        payMainLayout = (LinearLayout) findViewById(R.id.pay_main_lay);

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        otherPayButton.setOnClickListener(this);
    }

    private void showPayInfo() {
        // Example: OrderNo "A1" is displayed and the pay request sent. An empty order number shows
        // a toast and sends nothing.
        if (!orderNo.isEmpty()) {
            orderNumText.setText(orderNo);
            requestPay();
        } else {
            Toast.makeText(context, "获取订单号为空,无法获取支付信息!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 读取上一页传送过来的数据包
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // When the intent exists, each field takes whatever getStringExtra returns, which is null
        // for an absent extra. The "" defaults survive only when there is no intent.
        if (intent != null) {
            orderNo = intent.getStringExtra("OrderNo");
            payMethodId = intent.getStringExtra("PayMethodId");
        }
    }


    /**
     * 去支付
     */
    private void requestPay() {
        // The dialog is shown before the login check, so it is also up when the login path is
        // taken.
        loadingDialog.show("");

        UserSession sessionHelper = new UserSession(context);
        // Without a login no request is sent and startLogin runs instead.
        if (!sessionHelper.isLoggedIn()) {
            sessionHelper.startLogin();
        } else {
            String key = sessionHelper.getKey();

            RequestParams params = new RequestParams();
            // The session key comes from UserSession; the order number and payment method come
            // from the intent extras.
            params.put("Key", key).put("OrderNo", orderNo).put("PayMethodId", payMethodId);
            HttpClient.request("http://www.shop.example/appapi/index?method=doPay", this, params, new PayCallback(this));
        }
    }

    /**
     * 查询支付结果
     */
    final void queryPayResult() {
        // Follows the same login rule as requestPay but sends only Key and OrderNo.
        loadingDialog.show("");

        UserSession sessionHelper = new UserSession(context);
        if (!sessionHelper.isLoggedIn()) {
            sessionHelper.startLogin();
        } else {
            String key = sessionHelper.getKey();

            RequestParams params = new RequestParams();
            params.put("Key", key).put("OrderNo", orderNo);
            HttpClient.request("http://www.shop.example/appapi/index?method=getPayResult", this, params, new PayResultCallback(this));
        }
    }

    /* 开启线程 */
    public void openPayThread(String url) {
        // Each call starts a new thread running PayUrlRunnable with the given string, so that work
        // happens off the main thread.
        Runnable payRun = new PayUrlRunnable(this, url);
        Thread thread = new Thread(payRun);
        thread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_return:
                finish();
                break;
            case R.id.pay_btn:
                // Example: payType "web" with webPayUrl "" falls through to the toast. The null
                // checks cover fields that other classes in this package can set, since the fields
                // are package-private.
                if (payType.equals("mobile") && (mobilePayInfo!=null && !mobilePayInfo.isEmpty())) {
                    openPayThread(mobilePayInfo);
                } else if (payType.equals("web") && (webPayUrl!=null && !webPayUrl.isEmpty())) {
                    Intent intent = new Intent();
                    intent.setClass(context, PayWebActivity.class);
                    intent.putExtra("SubmitUrl", webPayUrl);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "不可支付,支付信息错误", Toast.LENGTH_SHORT).show();
                }
                break;
            // other_paymethod is bound to this listener but has no case, so its clicks end here.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_goto_pay);

        init();
        initViews();
        bindListeners();
        readIntentExtras();
        showPayInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Balances pushActivity in init.
        app.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
