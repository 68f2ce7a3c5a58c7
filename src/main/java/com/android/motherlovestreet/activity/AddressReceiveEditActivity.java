/*
 * Lets the user add a new delivery address, or edit one passed in through the intent extra
 * "AddressReceiveData", and then sends it to the server. When that extra is absent the screen runs
 * in add mode: it gets the add title, the delete button is hidden, and the save posts to the add
 * URL. The save button's click is handled in onClick, which validates the form. saveReceiver then
 * copies the fields and the stored area names and ids into a ReceiverInfo, and submitReceiver
 * posts it as JSON with the session key. Leaving by back or the return button first asks for
 * confirmation, then finishes with RESULT_EDIT_CANCELLED.
 */
package com.android.motherlovestreet.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.dialog.AreaPickerDialog;
import com.android.motherlovestreet.customview.CartDeleteDialogFragment;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.ReceiverInfo;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.listener.DialogDoneListener;
import com.android.motherlovestreet.utils.DensityUtil;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.UserSession;
import com.android.motherlovestreet.utils.StatusBarStyler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressReceiveEditActivity extends BaseTitleActivity
        implements View.OnClickListener, DialogDoneListener {
    private EditText nameEdit; // 收货人姓名
    EditText mobileEdit; // 收货人联系方式
    TextView areaText; // 地址
    private EditText streetEdit; // 详细地址
    private EditText postEdit; // 邮编
    private CheckBox defaultCheck;
    private Button deleteButton;
    private ReceiverInfo receiverInfo;
    private DensityUtil densityUtil = null;
    /**
     * Area display names start empty in add mode; in the shown code only loadReceiverData assigns
     * them, and saveReceiver copies them unchanged into the saved ReceiverInfo.
     */
    private String province = ""; // 省
    private String city = ""; // 市
    private String district = ""; // 区
    private List<EditText> editTexts = null;

    /**
     * Package-visible area ids; onClick hands them to the area picker as its current selection,
     * and submitReceiver sends them as ProvinceId, CityId and DistrictId.
     */
    String provinceId = ""; // 省id
    String cityId = ""; // 市id
    String districtId = ""; // 区id
    /**
     * Becomes true when the phone field gains focus or its text changes while focused, and nothing
     * here resets it. While it is false the phone-format check on save is skipped, and its value
     * is sent to the server as TelEdited 1 or 0.
     */
    boolean telEdited = false; // 是否编辑过电话号码
    /**
     * Created on the first area click and then reused, with its selection and listener set again
     * on every click.
     */
    AreaPickerDialog areaPicker;

    /**
     * Kept so onDialogDone can dismiss it; each confirmGiveUp call replaces it with a new
     * instance.
     */
    private CartDeleteDialogFragment confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_receive_edit);

        // initViews must run before loadReceiverData, because loading writes into the views it
        // looks up.
        initHelper();
        initViews();
        initTitleBar();
        loadReceiverData();
        // The watchers are attached only after loadReceiverData has set the prefilled text, so
        // filling an existing address does not reach onInputChanged or set telEdited.
        bindListeners();
        // Must follow loadReceiverData, because the delete button's visibility depends on whether
        // a receiver was passed in.
        updateDeleteButton();

        StatusBarStyler styler = new StatusBarStyler(this);
        styler.apply();
    }

    /**
     * ProgressHelper初始化
     */
    private void initHelper() {
        densityUtil = new DensityUtil(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        nameEdit = (EditText) findViewById(R.id.address_receive_edit_name);
        mobileEdit = (EditText) findViewById(R.id.address_receive_edit_mobile);
        areaText = (TextView) findViewById(R.id.address_receive_edit_area);
        streetEdit = (EditText) findViewById(R.id.address_receive_edit_street);
        postEdit = (EditText) findViewById(R.id.address_receive_edit_post);
        defaultCheck = (CheckBox) findViewById(R.id.address_receive_edit_default);
        deleteButton = (Button) findViewById(R.id.address_receive_edit_delete);

        // 限制详细地址输入长度
        streetEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(50)
        });
    }

    private void initTitleBar() {
        // The left button opens the give-up confirmation instead of closing the screen; this
        // activity is passed as the listener for the save text, whose click onClick handles.
        setTitleWithIconAndReturn(R.string.modify_receiver_add, R.string.personal_save_btn,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmGiveUp();
                    }
                }, this);
    }

    private void bindListeners() {
        areaText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        setupTextWatchers();
        setupFocusListener();
    }

    // 电话输入框的焦点监听
    private void setupFocusListener() {
        // Merely focusing the phone field counts as editing it, so an unchanged number that was
        // focused is still checked for format on save.
        mobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    telEdited = true;
                }
            }
        });
    }

    /**
     * A single watcher instance serves three fields; onDestroy needs this same reference to detach
     * it.
     */
    TextWatcher textWatcher = new ReceiverEditTextWatcher(this);

    // 设置文本框输入监听
    private void setupTextWatchers() {
        // Only name, phone and street are watched and checked here; the postcode field is not.
        editTexts = new ArrayList<EditText>();
        editTexts.add(nameEdit);
        editTexts.add(mobileEdit);
        editTexts.add(streetEdit);

        nameEdit.addTextChangedListener(textWatcher);
        mobileEdit.addTextChangedListener(textWatcher);
        streetEdit.addTextChangedListener(textWatcher);

    }

    /**
     * Because one watcher serves several fields, the field being changed is identified by the view
     * that currently has focus, not by the text passed in.
     */
    public void onInputChanged(CharSequence s) {
        int viewId = getWindow().getDecorView().findFocus().getId();

        boolean allFilled = true;
        for (EditText edit : editTexts) {
            allFilled = allFilled
                    && !TextUtils.isEmpty(edit.getText().toString());
            // 限制字符长度
            if (edit.equals(streetEdit)
                    && viewId == R.id.address_receive_edit_street) {
                // The threshold matches the 50-character LengthFilter set in initViews, so the
                // toast appears once the street field reaches its limit while it has focus.
                if (edit.getText().length() >= 50) {
                    Toast.makeText(this,
                            getString(R.string.toolong_str) + "",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        // A change arriving while the phone field has focus marks it as edited, in the same way as
        // the focus listener.
        for (EditText edit : editTexts) {
            // 电话有编辑
            if (edit.equals(mobileEdit)
                    && viewId == R.id.address_receive_edit_mobile) {
                telEdited = true;
            }
        }

    }

    /**
     * 数据加载
     */
    private void loadReceiverData() {
        // A missing extra leaves receiverInfo null, and that null is what makes the screen work as
        // an add form everywhere else.
        receiverInfo = (ReceiverInfo) getIntent().getSerializableExtra(
                "AddressReceiveData");
        if (receiverInfo != null) {
            nameEdit.setText(receiverInfo.getName());
            mobileEdit.setText(receiverInfo.getTel());
            areaText.setText(receiverInfo.getAreaText());
            streetEdit.setText(receiverInfo.getAddress());
            postEdit.setText(receiverInfo.getPostNum());

            province = receiverInfo.getProvince();
            city = receiverInfo.getCity();
            district = receiverInfo.getDistrict();
            provinceId = receiverInfo.getProvinceId();
            cityId = receiverInfo.getCityId();
            districtId = receiverInfo.getDistrictId();

            // Only the string "1" checks the box; null or any other value leaves it unchecked.
            defaultCheck.setChecked(receiverInfo.getIsDefault() != null && "1"
                    .equals(receiverInfo.getIsDefault()));
        } else {
            // In add mode only the title changes; the fields keep their empty layout values, and
            // the area names and ids stay "".
            titleText
                    .setText(getString(R.string.add_new_receiver_add));
        }

    }

    /**
     * 编辑提交(增加,编辑) addOrEdit 为 edit 时修改，为 add 时新建
     */
    private void submitReceiver(ReceiverInfo receiverInfo, String addOrEdit) {
        // addOrEdit selects both the URL and whether an id is sent; any value other than "edit" is
        // handled as an add. A JSONException is only printed, so the request still goes out with
        // the fields that were put before it.
        JSONObject rec = new JSONObject();
        try {
            rec.put("Name", receiverInfo.getName());
            rec.put("Tel", receiverInfo.getTel());
            rec.put("PostNum", receiverInfo.getPostNum());
            rec.put("ProvinceId", receiverInfo.getProvinceId());
            rec.put("CityId", receiverInfo.getCityId());
            rec.put("DistrictId", receiverInfo.getDistrictId());
            rec.put("Address", receiverInfo.getAddress());
            rec.put("Default", receiverInfo.getIsDefault());
            // An add sends an empty id; an edit sends the id of the receiver that was passed in.
            rec.put("ReceiverInfoID", addOrEdit.equals("edit") ? receiverInfo.getReceiverInfoId() : "");
            rec.put("TelEdited", telEdited ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = addOrEdit.equals("edit") ? ApiUrls.EDIT_RECEIVER_URL
                : ApiUrls.ADD_RECEIVER_URL;

        // 请求网络
        UserSession loginManager = new UserSession(this);
        // The login check runs before the loading indicator is shown, so a redirect to login
        // leaves no indicator behind.
        if (!loginManager.isLogin()) {
            loginManager.toLogin();
            return;
        }
        String cur_key = loginManager.getKey();
        showLoading(true);


        RequestParams requestParams = new RequestParams()
                .put("Key", cur_key)
                .put("ReceiverInfo", rec.toString());

        // The callback receives the mode and the ReceiverInfo so it can tell an add from an edit.
        HttpClient.request(url, this,
                requestParams, new SaveReceiverCallback
                        (this, addOrEdit, receiverInfo));
    }

    // 保存收货人信息
    private void saveReceiver() {
        // In edit mode the ReceiverInfo passed in is changed in place. Spaces are stripped from
        // the name, while street and postcode are only trimmed.
        if (receiverInfo != null) {
            // 编辑
            receiverInfo.setName(nameEdit.getText().toString().trim()
                    .replaceAll(" ", ""));
            receiverInfo.setTel(mobileEdit.getText().toString());
            receiverInfo.setProvince(province);
            receiverInfo.setCity(city);
            receiverInfo.setDistrict(district);
            receiverInfo.setAddress(streetEdit.getText().toString().trim());
            receiverInfo.setProvinceId(provinceId);
            receiverInfo.setCityId(cityId);
            receiverInfo.setDistrictId(districtId);
            receiverInfo.setPostNum(postEdit.getText().toString().trim());
            receiverInfo.setIsDefault(defaultCheck.isChecked() ? "1" : "0");

            submitReceiver(receiverInfo, "edit");
        } else {
            // 新增
            ReceiverInfo receiverInfo = new ReceiverInfo();
            receiverInfo.setName(nameEdit.getText().toString().trim()
                    .replaceAll(" ", ""));
            receiverInfo.setTel(mobileEdit.getText().toString());
            receiverInfo.setProvince(province);
            receiverInfo.setCity(city);
            receiverInfo.setDistrict(district);
            receiverInfo.setAddress(streetEdit.getText().toString().trim());
            receiverInfo.setProvinceId(provinceId);
            receiverInfo.setCityId(cityId);
            receiverInfo.setDistrictId(districtId);
            receiverInfo.setPostNum(postEdit.getText().toString().trim());
            receiverInfo.setIsDefault(defaultCheck.isChecked() ? "1" : "0");
            submitReceiver(receiverInfo, "add");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_right:
                // 保存
                String name = nameEdit.getText().toString().trim()
                        .replaceAll(" ", "");
                String mobile = mobileEdit.getText().toString().trim()
                        .replaceAll(" ", "");
                String area = areaText.getText().toString();
                String street = streetEdit.getText().toString().trim()
                        .replaceAll(" ", "");

                String error = "";
                if (TextUtils.isEmpty(name)) {
                    error = getString(R.string.enter_receiver_name);
                } else if (name.length() > 10 || name.length() < 2) {
                    error = getString(R.string.enter_receiver_name_error);
                } else if (TextUtils.isEmpty(mobile)) {
                    error = getString(R.string.enter_receiver_phone);
                } else if (telEdited && !new CommonUtils(this).isMobileNumber(mobile)) {
                    error = getString(R.string.wrong_phone);
                } else if (TextUtils.isEmpty(area)) {
                    error = getString(R.string.enter_receiver_region);
                } else if (TextUtils.isEmpty(street)) {
                    error = getString(R.string.enter_receiver_address);
                }

                // An empty error string means every rule passed.
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    break;
                }

                saveReceiver();
                break;
            case R.id.address_receive_edit_area:
                // 省市区选择
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(areaText.getWindowToken(), 0);
                if (areaPicker == null) {
                    areaPicker = new AreaPickerDialog(this);
                }
                areaPicker.setSelectedArea(provinceId, cityId, districtId);
                areaPicker.setOnAreaSelectedListener(new AreaSelectedListener(this));
                areaPicker.show(findViewById(R.id.address_receive_edit_wrap), Gravity.BOTTOM);
                break;
            case R.id.address_receive_edit_delete:
                // 删除收货人地址
                if (receiverInfo != null) {
                    // The int id is sent as its decimal string.
                    deleteReceiver(String.valueOf(receiverInfo.getReceiverInfoId()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除收货人信息
     */
    private void deleteReceiver(String id) {
        // Posts the session key and the receiver id to the delete URL; DeleteReceiverCallback
        // handles the reply.
        showLoading(true);


        String url = ApiUrls.DELETE_RECEIVER_URL;
        // 请求网络
        UserSession loginManager = new UserSession(this);
        if (!loginManager.isLogin()) {
            loginManager.toLogin();
            return;
        }
        String cur_key = loginManager.getKey();


        RequestParams requestParams = new RequestParams()
                .put("Key", cur_key)
                .put("ReceiverInfoId", id);

        HttpClient.request(url, this,
                requestParams, new DeleteReceiverCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the shared watcher through the same reference that was attached.
        nameEdit.removeTextChangedListener(textWatcher);
        mobileEdit.removeTextChangedListener(textWatcher);
        areaText.removeTextChangedListener(textWatcher);
        streetEdit.removeTextChangedListener(textWatcher);
    }

    private void updateDeleteButton() {
        deleteButton.setVisibility(receiverInfo == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Each call builds and shows a fresh confirmation dialog under tag "3", with this activity as
     * its listener, so confirming reaches onDialogDone.
     */
    final void confirmGiveUp() {
        confirmDialog = CartDeleteDialogFragment.newInstance("提示",
                getResources().getString(R.string.confirm_giveup_edit));
        confirmDialog.setListener(this);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        confirmDialog.show(transaction, "3");
    }

    @Override
    public void onDialogDone(View v) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        // The list screen checks for this code and closes when an add is cancelled while it holds
        // no addresses.
        setResult(AddressReceiveListActivity.RESULT_EDIT_CANCELLED);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // Only the first back press is taken over and consumed; repeats from a held key fall
            // through to the default handling.
            confirmGiveUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
