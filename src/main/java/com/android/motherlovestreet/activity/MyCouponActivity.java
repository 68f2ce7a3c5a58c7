/*
 * Lists the user's coupons in three tabs: unused, used and expired. Each tab is filled by its own
 * post to the coupon list API, carrying the session key and a type code. parseCoupons turns each
 * reply into Coupon objects and updates that tab's radio label with the server count.
 * updateCoupons then stores the coupons in the matching list and feeds the list chosen by
 * currentTab into the single shared CouponAdapter. The activity also redeems a code typed into an
 * input dialog through useCoupon and opens the usage rules page. One lazily inflated placeholder
 * serves as the list's empty view for no data, network failure and data errors.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CouponAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.InputDialog;
import com.android.motherlovestreet.customview.InputDialog.CustomDialogBuilder;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.model.Coupon;
import com.android.motherlovestreet.util.SessionStore;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券Activity
 *
 */
public class MyCouponActivity extends BaseTitleActivity implements
        View.OnClickListener {

    /**
     * 未使用的优惠券类别
     */
    private RadioButton unUseRadio;
    /**
     * 已使用的优惠券类别
     */
    private RadioButton useRadio;
    /**
     * 已过期的优惠券类别
     */
    private RadioButton outTimeRadio;
    /**
     * 兑换Button
     */
    private Button cashButton;
    /**
     * 优惠券列表View
     */
    PullToRefreshListView listView;
    /**
     * 未使用优惠券列表
     */
    ArrayList<Coupon> unUseCoupons = new ArrayList<Coupon>();
    /**
     * 已使用优惠券列表
     */
    ArrayList<Coupon> useCoupons = new ArrayList<Coupon>();
    /**
     * 已过期优惠券列表列表
     */
    ArrayList<Coupon> outTimeCoupons = new ArrayList<Coupon>();
    /**
     * Type codes are sent as the Type parameter and compared by string equality in updateCoupons
     * and parseCoupons: unused is "0", used "2" and expired "3", as in the requestCoupons doc
     * comment.
     */
    String unUseType = "0";
    String useType = "2";
    String outTimeType = "3";
    /**
     * These hold the last RelationCouponNums strings read from the server for each type, shown
     * inside the radio labels; they start as "0".
     */
    private String unUseCount = "0";
    private String useCount = "0";
    private String outTimeCount = "0";
    /**
     * Index of the shown tab: 0 unused, 1 used, 2 expired. updateCoupons uses it to choose the
     * list, and refreshAdapter passes it to the adapter as its type.
     */
    int currentTab = 0;
    /**
     * Created in initViews over unUseCoupons, so the unused list is what the adapter holds before
     * any reply arrives.
     */
    CouponAdapter adapter = null;
    private boolean loaded = false;
    /**
     * Inflated on first use, then reused by showEmptyView, showNetworkError and showDataError.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initViews();
        bindListeners();

        // With no connection, no request is sent and the network placeholder is shown instead.
        if (isNetworkConnected(this)) {
            loadAllTabs();
        } else {
            showNetworkError();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleWithRightTextFinish(R.string.i_discount_coupons,
                R.string.use_construction, this);
        unUseRadio = (RadioButton) findViewById(R.id.un_use_coupon);
        useRadio = (RadioButton) findViewById(R.id.use_coupon);
        outTimeRadio = (RadioButton) findViewById(R.id.out_time);
        cashButton = (Button) findViewById(R.id.cash_coupons_btn);

        listView = (PullToRefreshListView) findViewById(R.id.my_coupons_list);
        // Only pull-down refresh from the top is enabled.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new CouponAdapter(this, unUseCoupons);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        cashButton.setOnClickListener(this);
        unUseRadio.setOnCheckedChangeListener(new MyCouponAllCheckListener(this));
        useRadio.setOnCheckedChangeListener(new MyCouponUsableCheckListener(this));
        outTimeRadio.setOnCheckedChangeListener(new MyCouponExpiredCheckListener(this));
        listView.setOnRefreshListener(new MyCouponRefreshListener(this));
    }

    /**
     * 加载所有优惠券
     */
    final void loadAllTabs() {
        // Three independent requests; their replies can come back in any order, and each is stored
        // according to its own type.
        requestCoupons(unUseType);
        requestCoupons(useType);
        requestCoupons(outTimeType);
    }

    void updateCoupons(ArrayList<Coupon> coupons, String type) {
        // Each list is refilled in place rather than replaced, so the reference the adapter was
        // given stays the same object; an empty reply leaves that list empty.
        if (unUseType.equals(type)) {
            if (!unUseCoupons.isEmpty()) {
                unUseCoupons.clear();
            }
            unUseCoupons.addAll(coupons);
        } else if (useType.equals(type)) {
            if (!useCoupons.isEmpty()) {
                useCoupons.clear();
            }
            useCoupons.addAll(coupons);
        } else if (outTimeType.equals(type)) {
            if (!outTimeCoupons.isEmpty()) {
                outTimeCoupons.clear();
            }
            outTimeCoupons.addAll(coupons);
        }
        // Whatever type just arrived, the adapter is re-fed the list of the shown tab. For
        // example, a type "3" reply while currentTab is 0 is stored in outTimeCoupons, but
        // unUseCoupons is what gets shown again; any index outside 0 to 2 falls back to the unused
        // list.
        switch (currentTab) {
            case 0:
                refreshAdapter(unUseCoupons);
                break;
            case 1:
                refreshAdapter(useCoupons);
                break;
            case 2:
                refreshAdapter(outTimeCoupons);
                break;
            default:
                refreshAdapter(unUseCoupons);
                break;
        }
    }

    /**
     * Hands the adapter both the list reference and the current tab index, so the list and the
     * type always change together.
     */
    void refreshAdapter(ArrayList<Coupon> coupons) {
        adapter.setCoupons(coupons);
        adapter.setType(currentTab);
    }

    /**
     * 加载优惠券
     *
     * @param couponType 未使用:0，已使用:2，已过期:3
     */
    void requestCoupons(String couponType) {
        final String url = ApiUrls.COUPON_LIST;
        UserSession session = new UserSession(this);
        // Without a login, no request is sent and the login flow starts instead; loadAllTabs
        // reaches this branch once for each of its three types.
        if (session.isLogin()) {
            String key = session.getKey();
            // The loading indicator is skipped during a pull refresh, when the list is already in
            // its refreshing state.
            if (!listView.isRefreshing()) {
                showLoading(true);
            }
            // The response handler is built with the requested type code, so each of the three
            // replies carries its own type with it.
            HttpClient.post(url, this,
                            new RequestParams().put("Key", key).put("Type", couponType),
                            new MyCouponListResponseHandler(this, couponType)
            );
        } else {
            session.goLogin();
        }
    }

    /**
     * 解析优惠券数据
     *
     * @param response   接口返回的数据
     * @param couponType 优惠券类型
     * @return 优惠券列表
     */
    public ArrayList<Coupon> parseCoupons(JSONObject response, String couponType) {
        ArrayList<Coupon> coupons = new ArrayList<Coupon>();
        try {
            // getJSONObject, getString, getInt and getJSONArray all throw JSONException when a key
            // is missing or has the wrong type, and every such failure ends in the catch below.
            JSONObject couponObject = response.getJSONObject("Coupon");
            if (couponObject != null) {
                if (unUseType.equals(couponType)) {
                    // The label takes the server count as it stands: for type "0",
                    // RelationCouponNums "5" gives 未使用(5). The label is set before the array is
                    // read, so it stays even if a later entry fails.
                    unUseCount = couponObject
                            .getString("RelationCouponNums");
                    unUseRadio.setText("未使用(" + unUseCount + ")");
                } else if (useType.equals(couponType)) {
                    useCount = couponObject
                            .getString("RelationCouponNums");
                    useRadio.setText("已使用(" + useCount + ")");
                } else if (outTimeType.equals(couponType)) {
                    outTimeCount = couponObject.getString("RelationCouponNums");
                    outTimeRadio.setText("已过期(" + outTimeCount + ")");
                }

                JSONArray couponArray = couponObject
                        .getJSONArray("RelationCouponArray");
                if (couponArray != null && couponArray.length() > 0) {
                    // Every entry must carry all nine fields read below; one missing field aborts
                    // the whole parse.
                    for (int i = 0; i < couponArray.length(); i++) {
                        JSONObject json = (JSONObject) couponArray.get(i);
                        if (json != null) {
                            Coupon aCoupon = new Coupon();
                            aCoupon.setCouponId(json.getString("CouponId"));
                            aCoupon.setKind(json.getInt("Kind"));
                            aCoupon.setCouponName(json.getString("CouponName"));
                            aCoupon.setCouponTip(json.getString("CouponTip"));
                            aCoupon.setStartDate(json.getString("StartDate"));
                            aCoupon.setEndDate(json.getString("EndDate"));
                            aCoupon.setRangeStart(json.getString("RangeStart"));
                            aCoupon.setValue(json.getString("Value"));
                            aCoupon.setStatus(json.getInt("Status"));
                            coupons.add(aCoupon);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("JsonParse", "-----json parse error-----");
            // On any parse error, coupons already read from earlier entries are discarded and an
            // empty list is returned.
            coupons = new ArrayList<Coupon>();
            e.printStackTrace();
        }

        return coupons;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash_coupons_btn:
                showExchangeDialog();
                break;

            // Opens the rules page in WebViewActivity. The link is the string stored under
            // changeAddress in SessionStore joined with COUPON_RULE_PATH, and the title is the
            // same use_construction string shown in the title bar.
            case R.id.button_right:
                SessionStore store = new SessionStore(this);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("link", store.getString("changeAddress") + ApiUrls.COUPON_RULE_PATH);

                intent.putExtra("title", getString(R.string.use_construction));
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void showExchangeDialog() {
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        // The dismiss listener and the confirm listener are both attached before create(); the
        // confirm listener is given the builder as well as the activity.
        builder.setOnDismissListener(new MyCouponDismissListener(this));
        builder.setTitle("兑换");
        builder.setPositiveButton(new MyCouponExchangeConfirmListener(this, builder));
        InputDialog dlg = builder.create();
        // The edit text is fetched from the builder after create(), and its hint is set before the
        // dialog is shown.
        EditText editText = builder.getEditText();
        editText.setHint("请输入兑换码");
        dlg.show();
    }

    /**
     * 使用优惠券
     *
     * @param couponNum 优惠券编号
     */
    final void useCoupon(String couponNum) {
        // Redeeming checks the network first and only shows a toast on failure; the list
        // placeholder is left unchanged.
        if (!isNetworkConnected(this)) {
            showToast("网络连接出现错误");
            return;
        }

        final String url = ApiUrls.USE_COUPON;
        UserSession session = new UserSession(this);

        if (session.isLogin()) {
            String key = session.getKey();
            // Unlike requestCoupons, this shows the loading indicator unconditionally, since no
            // pull refresh is involved.
            showLoading(true);
            HttpClient.post(url, this,
                            new RequestParams().put("Key", key).put("CouponNum", couponNum),
                            new MyCouponLoadHandler(this, false)
            );
        } else {
            session.goLogin();
        }
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();

        // The placeholder is shared by all three states, so each method sets every child it
        // depends on; in the no-data state, both the description and the refresh link are hidden.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
        emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.no_result_coupon);
        ((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.empty_data));
        // The list's previous empty view is hidden before the new one is set. getEmptyView returns
        // null when none has been set yet, and the resulting exception is caught and logged.
        try {
            listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setEmptyView(emptyView);
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        // The network-error state shows the description line, asking the user to check the network
        // and pull to refresh.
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

    @Override
    public void showDataError() {
        super.showDataError();
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        // The data-error state uses the same placeholder with the data error image and the retry
        // text.
        emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
        ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.data_error);
        ((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.net_error_again));
        emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
        try {
            listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setEmptyView(emptyView);
    }
}
