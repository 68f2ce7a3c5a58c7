/*
 * Shows the signed-in user's delivery addresses and returns the chosen one to the caller. The list
 * is fetched after a network check in onCreate and again in each onResume, so returning from the
 * edit screen always refreshes it. parseReceivers turns a reply into ReceiverInfo objects and
 * stores them in receivers, which the six-address limit, the selection lookup and the empty checks
 * read. Adding opens AddressReceiveEditActivity with REQUEST_EDIT_ADDRESS; onActivityResult
 * reloads the list, forwards a new default address, or closes when an add is cancelled and no
 * addresses exist. Leaving reports RESULT_OK with the selected address, or result code 107 when
 * none is selected.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.ReceiverAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.ReceiverInfo;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressReceiveListActivity extends BaseTitleActivity implements
        View.OnClickListener {
    static final int REQUEST_EDIT_ADDRESS = 20;
    public static final int RESULT_EDIT_SAVED = 21;
    /**
     * The edit screen sets this code when the user gives up editing.
     */
    public static final int RESULT_EDIT_CANCELLED = 22;
    private ListView receiverList;
    private TextView addButton;
    private LinearLayout emptyView;

    private ImageView errorImage;//错误提示图片
    private TextView errorText;//错误提示文本
    private TextView errorDescription;//错误提示描述
    private Button retryButton;//错误重试按钮

    ReceiverAdapter adapter;
    /**
     * When the list comes back empty and the screen was opened from an order, the add screen opens
     * on its own.
     */
    boolean autoAddWhenEmpty = true; // 没有收货人的时候自动跳到添加新地址页
    ArrayList<ReceiverInfo> receivers = new ArrayList<ReceiverInfo>();
    /**
     * "0" or empty means nothing is selected. Ids are compared as strings against String.valueOf
     * of the int id.
     */
    String selectedReceiveId = "0"; // 选择的收货信息Id
    /**
     * "order" is the default, so without a ReferPage extra the screen behaves as the order-flow
     * picker.
     */
    String referPage = "order"; // 从哪个页面跳过来的默认order:order 表示订单,普通从个人中心进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_receive_list);

        // initViews creates the adapter that bindListeners attaches to, and readIntentExtras runs
        // before the first load so the selection is ready when the adapter is filled.
        initViews();
        initTitleBar();
        bindListeners();
        readIntentExtras();
        loadReceivers();
    }

    @Override
    protected void initViews() {
        super.initViews();

        initErrorViews();
        emptyView = (LinearLayout) findViewById(R.id.address_receive_empty);
        receiverList = (ListView) findViewById(R.id.address_receive_list);
        addButton = (TextView) findViewById(R.id.address_receive_add);
        adapter = new ReceiverAdapter(this);
    }

    private void initErrorViews() {
        errorImage = (ImageView) findViewById(R.id.image);
        errorText = (TextView) findViewById(R.id.error_text);
        errorDescription = (TextView) findViewById(R.id.error_des);
        retryButton = (Button) findViewById(R.id.to_refresh);
    }

    // 初始化titlebar
    private void initTitleBar() {
        setTitleAndReturn(
                R.string.receiver_page_title, this);
    }

    // 绑定监听
    private void bindListeners() {
        addButton.setOnClickListener(this);

        adapter.setReceiverListener(new ReceiverAdapterListener
                (this));

        receiverList.setOnItemClickListener(new ReceiverItemClickListener
                (this));
    }

    // 读取Intent中的信息
    private void readIntentExtras() {
        Intent intent = getIntent();

        String selectReceiveId = intent.getStringExtra("SelectReceiveId");
        String fromPage = intent.getStringExtra("ReferPage");

        // A missing or empty extra keeps the field's default value.
        referPage = TextUtils.isEmpty(fromPage) ? referPage : fromPage;
        selectedReceiveId = !TextUtils.isEmpty(selectReceiveId) ? selectReceiveId
                : selectedReceiveId;
    }

    /**
     * 加载收货人列表
     */
    private void loadReceivers() {
        // When offline, the error view is shown and no request is made.
        if (!isNetworkConnected(AddressReceiveListActivity.this)) {
            showNetworkError();
            return;
        }

        requestReceivers();
    }

    // 显示收货人列表
    void showReceivers(ArrayList<ReceiverInfo> receivers) {
        if (receivers != null && receivers.size() > 0) {
            setListVisible(true);

            // The adapter gets both the list and the selected id, then is set on the list again on
            // each load.
            adapter.setReceivers(receivers);

            adapter.setSelectedId(
                    selectedReceiveId);
            receiverList.setAdapter(adapter);
        } else {

            // 没有地址列表则直接跳转到添加页面
            showEmptyView();
            // Together with the RESULT_EDIT_CANCELLED branch in onActivityResult, this means that
            // opening from an order with no addresses and then cancelling the add closes this
            // screen as well.
            if (autoAddWhenEmpty && !TextUtils.isEmpty(referPage)
                    && "order".equals(referPage)) {// 必须为订单界面才跳转到添加地址界面
                Intent addIntent = new Intent();
                addIntent.setClass(this, AddressReceiveEditActivity.class);
                startActivityForResult(addIntent, REQUEST_EDIT_ADDRESS);
            }
        }
    }

    private void requestReceivers() {
        // 请求网络加载数据
        UserSession loginManager = new UserSession(this);
        // A user who is not logged in is sent to login, and no loading indicator is shown.
        if (!loginManager.isLogin()) {
            loginManager.toLogin();
            return;
        }
        String cur_key = loginManager.getKey();
        showLoading(true);

        String url = ApiUrls.RECEIVER_LIST_URL;

        RequestParams requestParams = new RequestParams()
                .put("Key", cur_key);
        HttpClient.request(url, AddressReceiveListActivity.this,
                requestParams, new ReceiverListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_refresh:
                loadReceivers();
                break;
            case R.id.button_return:
                // Same result logic as the back key: with no selection the caller gets 107,
                // otherwise RESULT_OK with the matching ReceiverInfo.
                if (TextUtils.isEmpty(selectedReceiveId)
                        || "0".equals(selectedReceiveId)) {
                    setResult(107, null);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("AddressReceiveData",
                            findReceiverById(selectedReceiveId));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.address_receive_add:
                if (receivers != null) {
                    // At most six addresses: with six stored, the toast is shown and the add
                    // screen is not opened.
                    if (receivers.size() >= 6) {
                        showToast(
                                getString(R.string.add_up_to_six_addresses));
                        return;
                    }

                    Intent addIntent = new Intent(this,
                            AddressReceiveEditActivity.class);
                    startActivityForResult(addIntent, REQUEST_EDIT_ADDRESS);
                }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("RESULTCODE", resultCode + "");
        // A RESULT_OK with null data does nothing here, though onResume still reloads the list.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // When the edit screen reports a default-address change, its ReceiverInfo is
                // passed straight on as this screen's result.
                if (data.getBooleanExtra("isDefault", false)) {
                    // 默认地址改变直接返回
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("AddressReceiveData",
                            (ReceiverInfo) data
                                    .getSerializableExtra("AddressReceiveData"));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    // The screen closes only in the order flow; elsewhere the result is set but
                    // the list stays open.
                    if (!TextUtils.isEmpty(referPage)
                            && "order".equals(referPage)) {// 订单界面操作时直接退出
                        finish();
                    }
                } else { // 有编辑信息,加载收货人列表
                    loadReceivers();
                }
            }
        } else if (resultCode == 107) {
            // Code 107 clears the selection back to the "0" marker.
            selectedReceiveId = "0";
        } else if (resultCode == RESULT_EDIT_CANCELLED) {
            // 取消编辑
            if (receivers != null && receivers.size() <= 0) {
                setResult(RESULT_OK, null);
                finish();
            }
        }
    }

    /**
     * 解析地址列表
     */
    ArrayList<ReceiverInfo> parseReceivers(JSONObject response) {
        // A missing ReceiverInfoArray, or an entry without an int "Default", throws and ends
        // parsing, keeping the entries already added. For example, with three entries where the
        // second lacks Default, one receiver is kept.
        ArrayList<ReceiverInfo> receivers = new ArrayList<ReceiverInfo>();
        try {
            // 收货信息列表
            JSONArray array = response.getJSONArray("ReceiverInfoArray");

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject rec = (JSONObject) array.get(i);
                    if (rec != null) {
                        ReceiverInfo receiverInfo = new ReceiverInfo();
                        // A missing id becomes 0, the same value as the no-selection marker.
                        receiverInfo.setReceiverInfoId(rec.optInt("ReceiverInfoId"));
                        receiverInfo.setName(rec.optString("Name"));
                        receiverInfo.setTel(rec.optString("Tel"));
                        receiverInfo.setProvince(rec.optString("Province"));
                        receiverInfo.setCity(rec.optString("City"));
                        receiverInfo.setDistrict(rec.optString("District"));
                        receiverInfo.setAddress(rec.optString("Address"));
                        receiverInfo.setPostNum(rec.optString("PostNum"));
                        // The default flag is turned into the "1"/"0"-style string that the edit
                        // screen reads.
                        receiverInfo.setIsDefault(rec.getInt("Default") + "");
                        receiverInfo.setProvinceId(rec.optString("ProvinceId"));
                        receiverInfo.setCityId(rec.optString("CityId"));
                        receiverInfo.setDistrictId(rec.optString("DistrictId"));
                        receivers.add(receiverInfo);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Replaces the stored list even after a partial parse, so later lookups and limits see
        // exactly what was returned.
        this.receivers = receivers;
        return receivers;
    }

    // 通过Id获取当前选中的收货信息
    ReceiverInfo findReceiverById(String id) {
        if (receivers != null && receivers.size() > 0) {
            for (int i = 0; i < receivers.size(); i++) {
                // A match needs the int id's decimal string to equal the given id string exactly.
                if (String.valueOf(receivers.get(i).getReceiverInfoId()).equals(id)) {
                    return receivers.get(i);
                }
            }
        }
        return new ReceiverInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // Sets the same result as the return button, then lets the default back handling
            // finish the screen.
            if (TextUtils.isEmpty(selectedReceiveId)
                    || "0".equals(selectedReceiveId)) {
                setResult(107, null);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("AddressReceiveData",
                        findReceiverById(selectedReceiveId));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }

            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate's load as well, so a new screen requests the list twice.
        super.onResume();
        // 加载收货人列表
        loadReceivers();
    }

    private void setListVisible(boolean isVisible) {
        receiverList.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The list and the empty/error container are always in opposite states.
        emptyView.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();

        setListVisible(false);
        // The empty state hides the description and the retry button, since nothing can be
        // retried.
        errorImage.setImageResource(R.mipmap.data_empty_base);
        errorText.setText(R.string.empty_data);
        errorDescription.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();

        setListVisible(false);
        errorImage.setImageResource(R.mipmap.home_page_load_error);
        errorText.setText(R.string.net_error);
        errorDescription.setText(R.string.check_net_reload);
        // The retry button's id, to_refresh, is handled in onClick by loading again.
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataError() {
        setListVisible(false);
        errorImage.setImageResource(R.mipmap.data_error);
        errorText.setText(R.string.net_error_again);
        errorDescription.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }
}
