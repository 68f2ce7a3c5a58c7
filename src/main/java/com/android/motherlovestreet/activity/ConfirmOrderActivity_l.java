/*
 * Runs an order confirmation screen. On create it checks the login and requests the order summary
 * with the session key, and ConfirmOrderLoadHandler receives the reply. The user fills in the
 * order by opening picker activities for address, goods remarks, payment method, coupon and
 * invoice. Their results come back through onActivityResult by request code and update fields such
 * as payMethodId, couponId, invoiceType and orderRemarks. Parse helpers turn JSON into
 * ReceiverInfo, PayMethod and OrderGoods models, and show helpers put those models and the price
 * breakdown on screen. Submitting checks the address, the ID number when idRequired is 1, the
 * payment method and the invoice title, in that order, before posting the order.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.PromptDialog;
import com.android.motherlovestreet.listener.DialogDoneListener;
import com.android.motherlovestreet.model.Coupon;
import com.android.motherlovestreet.model.OrderGoods;
import com.android.motherlovestreet.model.OrderRemark;
import com.android.motherlovestreet.model.PayMethod;
import com.android.motherlovestreet.model.ReceiverInfo;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.AppLogger;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.IdCardValidator;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.PriceCalculator;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every row bound in bindClickListeners and for the ID
 * edit button, and its own done listener for the prompt dialog, so one onClick switch and
 * onDialogDone handle all user actions.
 */
public class ConfirmOrderActivity_l extends BaseTitleActivity implements View.OnClickListener, DialogDoneListener {
    /**
     * Request codes start at 0x65 (101) and count up, so pay method is 102, coupon 103, invoice
     * 104 and address 105. onActivityResult switches on these values to tell which picker
     * returned.
     */
    private static final int REQUEST_GOODS_INFO = 0x65;
    private static final int REQUEST_PAY_METHOD = REQUEST_GOODS_INFO + 1;
    private static final int REQUEST_COUPON = REQUEST_GOODS_INFO + 2;
    private static final int REQUEST_INVOICE = REQUEST_GOODS_INFO + 3;
    private static final int REQUEST_ADDRESS = REQUEST_GOODS_INFO + 4;
    /**
     * Tag for the missing-address prompt shown from the goods info rows.
     */
    private static final String DIALOG_TAG = "PROMPT_DIALOG_TAG";
    private CommonUtils screenUtil = null;
    private PriceCalculator priceCalculator = null;
    private ImageHelper imageLoader = null;
    private RelativeLayout addAddressLayout;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private RelativeLayout addressInfoLayout;
    private ImageView goodsInfoMoreIcon;
    private TextView payTermTitle;
    private ImageView payTermIcon;
    private RelativeLayout payTermLayout;
    private LinearLayout goodsIconContainer;
    private TextView couponsTitle;
    private RelativeLayout couponsInfoLayout;
    private TextView billTitle;
    private RelativeLayout billInfoLayout;
    private TextView allGoodsPriceTitle;
    private TextView activityPreferenceTitle;
    private TextView couponsPriceTitle;
    private TextView freightPriceTitle;
    private TextView finalPriceTotal;
    private TextView submitButton;
    /**
     * Per-supplier remarks returned by the goods info screen; sent as RemarkArray on submit and
     * the only state kept across instance save and restore.
     */
    private ArrayList<OrderRemark> orderRemarks;
    private RelativeLayout goodsInfoLayout;
    TextView editIdButton;

    private RelativeLayout idCardLayout;
    EditText idCardEdit;

    /**
     * Set by showReceiverInfo; null, empty or "0" all count as no address in onClick and
     * submitOrder.
     */
    private String receiverInfoId;
    private String receiverName;
    /**
     * Full unmasked ID number; while the field is locked it shows the masked form built by
     * showIdCard instead.
     */
    String idCard;
    String payMethodId = null;
    String payMethodName;
    private String couponName = null;
    private String couponId;
    /**
     * Sent on submit only when invoiceType is 1 and invoiceFlag is 1, where it must not be blank.
     */
    private String invoiceTitle = "";
    /**
     * 0 means no invoice and 1 means an invoice is wanted; sent as IsInvoice.
     */
    private int invoiceType = 0;
    /**
     * 0 is a personal invoice, 1 an invoice with a title, and -1 means no choice has been made
     * yet; sent as InvoiceType.
     */
    private int invoiceFlag = -1;
    /**
     * Price parts combined by recalculateTotal, which does nothing while goodsPrice is zero or
     * less.
     */
    float goodsPrice = 0;
    float freightPrice = 0;
    private float couponDiscount = 0f;
    float preferenceDiscount = 0f;
    /**
     * Last parsed payment methods; the whole list is handed to the picker with the current choice
     * flagged.
     */
    ArrayList<PayMethod> payMethods;
    private PromptDialog promptDialog;
    /**
     * When 1, submitOrder requires a saved 18-character ID number before posting.
     */
    int idRequired = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be looked up before bindClickListeners attaches to them. The load with 0
        // sends no receiver id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_confirm_order_l);
        initHelpers();
        initViews();
        bindClickListeners();
        loadReceiverInfo(0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleOnly(R.string.confirm_order_title);
        nameView = (TextView) findViewById(R.id.confirm_order_address_name_tv_l);
        phoneView = (TextView) findViewById(R.id.confirm_order_phone_tv_l);
        addressView = (TextView) findViewById(R.id.confirm_order_address_tv_l);
        addAddressLayout = (RelativeLayout) findViewById(R.id.receiver_add_address_lay_l);
        addressInfoLayout = (RelativeLayout) findViewById(R.id.receiver_address_info_lay_l);
        goodsInfoMoreIcon = (ImageView) findViewById(R.id.receiver_goods_info_more_l);
        payTermTitle = (TextView) findViewById(R.id.receiver_pay_term_title_l);
        payTermIcon = (ImageView) findViewById(R.id.receiver_pay_term_iv_title_l);
        payTermLayout = (RelativeLayout) findViewById(R.id.receiver_pay_term_lay_l);
        goodsIconContainer = (LinearLayout) findViewById(R.id.receiver_goods_info_horizon_ll_l);
        couponsTitle = (TextView) findViewById(R.id.receiver_coupons_title_l);
        couponsInfoLayout = (RelativeLayout) findViewById(R.id.receiver_coupons_info_lay_l);
        billTitle = (TextView) findViewById(R.id.receiver_bill_title_l);
        billInfoLayout = (RelativeLayout) findViewById(R.id.receiver_bill_info_lay_l);
        allGoodsPriceTitle = (TextView) findViewById(R.id.receiver_all_goods_price_title_l);
        activityPreferenceTitle = (TextView) findViewById(R.id.receiver_activity_preference_title_l);
        couponsPriceTitle = (TextView) findViewById(R.id.receiver_coupons_price_title_l);
        freightPriceTitle = (TextView) findViewById(R.id.receiver_freight_price_title_l);
        finalPriceTotal = (TextView) findViewById(R.id.final_price_total_tv);
        submitButton = (TextView) findViewById(R.id.order_submit_tv);
        goodsInfoLayout = (RelativeLayout) findViewById(R.id.receiver_goods_info_lay_l);
        idCardLayout = (RelativeLayout) findViewById(R.id.receiver_id_cd_relative);

        // The ID edit button gets its listener here instead of in bindClickListeners.
        editIdButton = (TextView) findViewById(R.id.receiver_edit_tv_icd);
        editIdButton.setOnClickListener(this);
        idCardEdit = (EditText) findViewById(R.id.receiver_edit_et_icd);
    }

    /**
     * screenUtil converts dp sizes for goods icons, imageLoader fetches the pay icon and goods
     * pictures, and priceCalculator does the arithmetic in recalculateTotal.
     */
    private void initHelpers() {
        screenUtil = new CommonUtils(this);
        priceCalculator = new PriceCalculator();
        imageLoader = new ImageHelper(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receiver_add_address_lay_l:
            case R.id.receiver_address_info_lay_l:
                startActivityForResultByName("com.android.motherlovestreet.activity.AdListActivityL", new Intent(), REQUEST_ADDRESS);
                break;
            case R.id.receiver_edit_tv_icd:
                // The button label holds the ID state: edit_id means saved and locked, complete_id
                // means editing. Tapping in the locked state unlocks the field and puts back the
                // full number in place of the masked one.
                if (editIdButton.getText().equals(getResources().getString(R.string.edit_id))) {
                    editIdButton.setText(getResources().getString(R.string.complete_id));
                    idCardEdit.setEnabled(true);
                    idCardEdit.setHint(getString(R.string.please_add_user_id));
                    idCardEdit.setText(idCard);
                } else if (editIdButton.getText().equals(getResources().getString(R.string.complete_id))) {
                    // In the editing state, tapping tries to validate and save the number.
                    submitReceiverIdCard();
                }
                break;
            case R.id.receiver_pay_term_lay_l:
                // With no parsed methods a toast is shown and the picker is not opened.
                if (payMethods != null && payMethods.size() > 0) {
                    try {
                        // Mark the currently chosen pay method as selected
                        for (int i = 0; i < payMethods.size(); i++) {
                            // Exactly the method matching payMethodId gets 1; when payMethodId is
                            // still null every method is cleared to 0.
                            if (payMethodId != null && payMethodId.equals(payMethods.get(i).getPayMethodId())) {
                                payMethods.get(i).setIsDefault(1);
                            } else {
                                payMethods.get(i).setIsDefault(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The list goes out under "payMethod", but the chosen method comes back under
                    // "payMent" in onActivityResult.
                    bundle.putSerializable("payMethod", payMethods);
                    intent.putExtras(bundle);
                    startActivityForResultByName("com.android.motherlovestreet.activity.PaymentMethodActivity", intent, REQUEST_PAY_METHOD);
                } else {
                    Toast.makeText(this, getString(R.string.payment_null), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.receiver_goods_info_lay_l:
            case R.id.receiver_goods_info_more_l:
            case R.id.receiver_goods_info_horizon_ll_l:
                // Goods info needs a receiver id, so without one a prompt is shown whose done
                // action opens the address list through onDialogDone.
                if (receiverInfoId == null || "".equals(receiverInfoId) || "0".equals(receiverInfoId)) {
                    promptDialog = PromptDialog.newInstance(getString(R.string.notice_login_title), getString(R.string.set_up_the_address));
                    promptDialog.setListener(this);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    promptDialog.show(ft, DIALOG_TAG);
                } else {
                    Intent goodsInfo = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("remarks", orderRemarks);
                    goodsInfo.putExtras(bundle);
                    goodsInfo.putExtra("receiverInfoId", receiverInfoId);
                    startActivityForResultByName("com.android.motherlovestreet.activity.GoodsInfoActivity", goodsInfo, REQUEST_GOODS_INFO);
                }
                break;
            case R.id.receiver_coupons_info_lay_l:
                startActivityForResultByName("com.android.motherlovestreet.activity.UsableCouponActivityL", new Intent(), REQUEST_COUPON);
                break;
            case R.id.receiver_bill_info_lay_l:
                startActivityForResultByName("com.android.motherlovestreet.activity.ReceiptInfoActivityL", new Intent(), REQUEST_INVOICE);
                break;
            case R.id.order_submit_tv:
                // All checks happen inside submitOrder; the click only passes the current field
                // values.
                submitOrder(receiverInfoId, payMethodId, couponId, invoiceTitle, invoiceType, invoiceFlag, orderRemarks);
                break;
            default:
                break;
        }

    }

    private void bindClickListeners() {
        addAddressLayout.setOnClickListener(this);
        addressInfoLayout.setOnClickListener(this);
        goodsInfoMoreIcon.setOnClickListener(this);
        payTermLayout.setOnClickListener(this);
        couponsInfoLayout.setOnClickListener(this);
        billInfoLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        goodsIconContainer.setOnClickListener(this);
        goodsInfoLayout.setOnClickListener(this);
    }


    /**
     * Without a login this starts the login flow and sends nothing. An id of 0 leaves out
     * ReceiverInfoID so the request carries only Key. The address picker passes the chosen id
     * instead. ConfirmOrderLoadHandler handles the response after the loading indicator is shown.
     */
    private void loadReceiverInfo(int ReceiverInfoId) {
        String url = ApiUrls.CONFIRM_ORDER_URL;
        UserSession session = new UserSession(ConfirmOrderActivity_l.this);
        if (!session.isLoggedIn()) {
            session.startLogin();
            return;
        }
        String key = session.getKey();
        showLoading(true);
        RequestParams params = new RequestParams();
        params.put("Key", key);
        if (ReceiverInfoId != 0) {
            params.put("ReceiverInfoID", ReceiverInfoId + "");
        }
        HttpClient.request(url, this, params, new ConfirmOrderLoadHandler(this));
    }


    /**
     * Returns early with a toast at the first failed check: login, then receiver id, then the ID
     * number when required, then pay method, then invoice title. Only after every check passes
     * does it show loading and post the order to ConfirmOrderSubmitHandler.
     */
    private void submitOrder(String receiverInfoId, String payMethodId, String couponId, String invoiceTitle, int invoiceType, int invoiceFlag, ArrayList<OrderRemark> orderRemarks) {
        UserSession session = new UserSession(this);
        if (!session.isLoggedIn()) {
            session.startLogin();
            return;
        }
        if (receiverInfoId != null && !"".equals(receiverInfoId) && !"0".equals(receiverInfoId)) {
            if (idRequired == 1) {
                // When an ID is required the button must read edit_id, meaning the number was
                // saved and the field locked; while still editing the user is told to save first.
                if (!editIdButton.getText().equals(getResources().getString(R.string.edit_id))) {
                    showToast(getResources().getString(R.string.please_check_id_save));
                    return;
                } else if ((idCardEdit.getText() + "").length() != 18) {
                    showToast(getResources().getString(R.string.please_check_id_ok));
                    return;
                }
            }
            if (payMethodId == null || "".equals(payMethodId)) {
                Toast.makeText(ConfirmOrderActivity_l.this, getString(R.string.please_choose_pay_method), Toast.LENGTH_SHORT).show();
                return;
            } else if (invoiceType == 1 && invoiceFlag == 1 && (invoiceTitle == null || "".equals(invoiceTitle.trim()))) {
                Toast.makeText(ConfirmOrderActivity_l.this, R.string.please_set_up_the_invoice, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(ConfirmOrderActivity_l.this, getString(R.string.please_set_receive_add), Toast.LENGTH_SHORT).show();
            return;
        }
        String url = ApiUrls.SUBMIT_ORDER_URL;
        String key = session.getKey();
        showLoading(true);
        JSONArray remarks = new JSONArray();
        // Null entries are skipped. If a put throws JSONException, the object is still appended
        // with whatever fields were set before it.
        if (orderRemarks != null && orderRemarks.size() > 0) {
            for (int counter = 0; counter < orderRemarks.size(); counter++) {
                OrderRemark remark = orderRemarks.get(counter);
                if (remark != null) {
                    JSONObject jRemark = new JSONObject();
                    try {
                        jRemark.put("SupplyId", remark.getSupplyId());
                        jRemark.put("Remark", remark.getRemark());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    remarks.put(jRemark);
                }
            }
        }
        RequestParams params = new RequestParams();
        params.put("Key", key);
        params.put("ReceiverInfoId", receiverInfoId);
        params.put("PayMethodId", payMethodId);
        params.put("CouponId", couponId);
        params.put("InvoiceTitle", invoiceTitle);
        // IsInvoice carries invoiceType and InvoiceType carries invoiceFlag, matching the meanings
        // set in showInvoice.
        params.put("IsInvoice", "" + invoiceType);
        params.put("InvoiceType", "" + invoiceFlag);
        params.put("RemarkArray", remarks.toString());
        HttpClient.request(url, this, params, new ConfirmOrderSubmitHandler(this));
    }
    /**
     * Needs a login and a receiver name set by showReceiverInfo. idCard is overwritten with the
     * field text before validation, so a rejected number still replaces the stored one. The
     * request sends Key, ReceiverInfoID and SFZH, and ReceiverSaveHandler handles the reply.
     */
    private void submitReceiverIdCard() {
        UserSession session = new UserSession(this);
        if (!session.isLoggedIn()) {
            session.startLogin();
            return;
        } else if (receiverName == null || "".equals(receiverName)) {
            showToast("请先设置收件人信息");
            return;
        }

        idCard = idCardEdit.getText() + "";
        if (!IdCardValidator.isValid(idCard)) {
            showToast(getString(R.string.please_check_id_ok));
            return;
        }

        String url = ApiUrls.SAVE_ID_CARD_URL;
        String key = session.getKey();
        RequestParams params = new RequestParams();
        params.put("Key", key);
        params.put("ReceiverInfoID", receiverInfoId);
        params.put("SFZH", idCard);
        AppLogger.debug("receiverInfoId="+receiverInfoId);
        HttpClient.request(url, this, params, new ReceiverSaveHandler (this));
    }



    /**
     * The opt getters turn missing keys into 0 or an empty string, so a sparse object still yields
     * a receiver. Default is read as an int and stored as text, for example 1 becomes "1", and a
     * missing SFZH becomes "".
     */
    ReceiverInfo parseReceiver(JSONObject object) {
        ReceiverInfo receiver = new ReceiverInfo();
        receiver.setReceiverInfoId(object.optInt("ReceiverInfoId"));
        receiver.setName(object.optString("Name"));
        receiver.setTel(object.optString("Tel"));
        receiver.setProvince(object.optString("Province"));
        receiver.setCity(object.optString("City"));
        receiver.setDistrict(object.optString("District"));
        receiver.setAddress(object.optString("Address"));
        receiver.setPostNum(object.optString("PostNum"));
        receiver.setDefault(String.valueOf(object.optInt("Default")));
        receiver.setIdCard(object.optString("SFZH", ""));
        return receiver;
    }

    /**
     * A missing receiver, name or address shows the add-address layout and puts the ID field into
     * the editing state. Otherwise it stores receiverInfoId and receiverName, which submitOrder
     * and submitReceiverIdCard depend on.
     */
    void showReceiverInfo(ReceiverInfo receiver) {
        if (receiver == null || receiver.getName() == null || "".equals(receiver.getName()) || receiver.getAddress() == null || "".equals(receiver.getAddress())) {
            addAddressLayout.setVisibility(View.VISIBLE);
            addressInfoLayout.setVisibility(View.GONE);
            idCardEdit.setText("");
            editIdButton.setText(getResources().getString(R.string.complete_id));
            idCardEdit.setHint(getString(R.string.please_add_user_id));
            idCardEdit.setEnabled(true);
        } else {
            addAddressLayout.setVisibility(View.GONE);
            addressInfoLayout.setVisibility(View.VISIBLE);
            receiverInfoId = receiver.getReceiverInfoId() + "";
            receiverName = receiver.getName();
            nameView.setText(receiverName);
            phoneView.setText(receiver.getTel());
            // A null province or city, or the literal text "null", blanks the address line.
            // Otherwise province, city, district and address are joined with no separator into the
            // address_data format.
            if (receiver.getProvince() == null || "null".equals(receiver.getProvince()) || receiver.getCity() == null || "null".equals(receiver.getCity())) {
                addressView.setText("");
            } else {
                addressView.setText(getString(R.string.address_data, receiver.getProvince() + receiver.getCity() + receiver.getDistrict() + receiver.getAddress()));
            }

            // A stored ID number locks the field in the edit_id state and shows it masked; without
            // one the field opens for entry.
            if (receiver.getIdCard() != null && !"".equals(receiver.getIdCard())) {
                editIdButton.setText(getResources().getString(R.string.edit_id));
                idCardEdit.setEnabled(false);
                idCard = receiver.getIdCard();
                showIdCard(idCard, false);

            } else {
                idCardEdit.setText("");
                editIdButton.setText(getResources().getString(R.string.complete_id));
                idCardEdit.setHint(getString(R.string.please_add_user_id));
                idCardEdit.setEnabled(true);
            }
        }

    }


    /**
     * With flag true the number is shown as given. Otherwise an 18-character value keeps
     * characters 0 to 5 and 14 to 17, with the eight_start string in place of the eight characters
     * between; any other length is shown unchanged.
     */
    final void showIdCard(String SFZH, boolean flag) {
        if (flag) {
            idCardEdit.setText(SFZH);
        } else {
            // Hide the middle eight digits of an 18-digit ID number
            if (SFZH.length() == 18) {
                SFZH = SFZH.substring(0, 6) + getString(R.string.eight_start) + SFZH.substring(14, 18);
            }
            idCardEdit.setText(SFZH);
        }
    }

    /**
     * A null or empty array gives an empty list, never null. Null or empty entries are skipped, so
     * the list can be shorter than the array.
     */
    ArrayList<PayMethod> parsePayMethods(JSONArray array) {
        ArrayList<PayMethod> methods = new ArrayList<PayMethod>();
        if (array != null && array.length() > 0) {
            for (int counter = 0; counter < array.length(); counter++) {
                JSONObject method = array.optJSONObject(counter);
                if (method != null && method.length() != 0) {
                    PayMethod payMethod = new PayMethod();
                    payMethod.setPayMethodId(method.optString("PayMethodId"));
                    payMethod.setPayMethodName(method.optString("PayMethodName"));
                    payMethod.setPayMethodTip(method.optString("PayMethodTip"));
                    payMethod.setIsDefault(method.optInt("Default"));
                    payMethod.setIconUrl(method.optString("IconUrl"));
                    methods.add(payMethod);
                }
            }
        }
        return methods;
    }

    /**
     * A null method only sets the hint and leaves any earlier payMethodId in place. Otherwise the
     * id and name are stored for submit and the icon and name are shown.
     */
    void showPayMethod(PayMethod payMend) {
        if (payMend == null) {
            payTermTitle.setHint(getString(R.string.please_choose_pay_method));
        } else {
            payMethodId = payMend.getPayMethodId();
            this.payMethodName = payMend.getPayMethodName();
            imageLoader.displayImage(payMend.getIconUrl(), payTermIcon);
            payTermTitle.setText(payMend.getPayMethodName());
        }
    }

    /**
     * Skips null or empty entries like parsePayMethods does. The name comes from the "GoodName"
     * key, and the sales price is kept as text.
     */
    ArrayList<OrderGoods> parseGoods(JSONArray array) {
        ArrayList<OrderGoods> goodsList = new ArrayList<OrderGoods>();
        if (array != null && array.length() > 0) {
            for (int counter = 0; counter < array.length(); counter++) {
                JSONObject goods = array.optJSONObject(counter);
                if (goods == null || goods.length() == 0) {
                    continue;
                }
                OrderGoods good = new OrderGoods();
                good.setAmount(goods.optInt("Amount"));
                good.setGoodsName(goods.optString("GoodName"));
                good.setGoodsId(goods.optString("GoodsId"));
                good.setGoodsPicUrl(goods.optString("GoodsPicUrl"));
                good.setProductId(goods.optString("ProductId"));
                good.setProperties(goods.optString("Properties"));
                good.setSalesPrice(goods.optString("SalesPrice"));
                goodsList.add(good);
            }
        }
        return goodsList;
    }

    /**
     * removeAllViews runs first, so each call replaces the icons instead of adding to them. Each
     * picture gets a 65 dp square converted to pixels by screenUtil. A null list leaves the row
     * empty.
     */
    void showGoodsIcons(List<OrderGoods> goodsList) {
        goodsIconContainer.removeAllViews();
        if (goodsList != null) {
            for (int counter = 0; counter < goodsList.size(); counter++) {
                OrderGoods good = goodsList.get(counter);
                ImageView view = new ImageView(this);
                view.setPadding(6, 1, 6, 1);
                view.setScaleType(ScaleType.CENTER_INSIDE);
                LayoutParams param = new LayoutParams(screenUtil.dipToPx(65), screenUtil.dipToPx(65));
                view.setLayoutParams(param);
                imageLoader.displayImage(good.getGoodsPicUrl(), view);
                goodsIconContainer.addView(view);
            }
        }
    }

    /**
     * Maps the picker's type: -1 means no invoice and shows the hint, 0 means a personal invoice
     * with flag 0, and any other value means a titled invoice with flag 1. The title shown is the
     * invoiceTitle that onActivityResult stored just before this call.
     */
    private final void showInvoice(int invoiceType) {

        if (invoiceType == -1) {
            this.invoiceType = 0;
            this.billTitle.setText(null);
            this.billTitle.setHint(getString(R.string.default_no_invoices_required_set));
        } else if (invoiceType == 0) {
            this.invoiceType = 1;
            this.invoiceFlag = 0;
            billTitle.setText(getString(R.string.personal_invoice));
        } else {
            this.invoiceType = 1;
            this.invoiceFlag = 1;
            this.billTitle.setText(invoiceTitle);
        }
    }

    /**
     * A negative count is clamped to 0. When both a coupon name and id are set, the name is shown.
     * Otherwise the count is shown in red followed by the activity_user text in the normal color,
     * for example 3 gives a red "3" then that text.
     */
    final void showCouponSummary(int total) {
        if (total < 0) {
            total = 0;
        }
        if (couponName != null && !"".equals(couponName) && couponId != null && !"".equals(couponId)) {
            couponsTitle.setText(couponName);
            couponsTitle.setTextColor(getResources().getColor(R.color.top_right_text_color));
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(total + "");
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.bg_red));
            builder.setSpan(colorSpan1, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // len marks where the appended text starts, so the second span colors only that text
            // and not the number.
            int len = builder.length();
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.top_right_text_color));
            builder.append(getString(R.string.activity_user));
            builder.setSpan(colorSpan2, len, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponsTitle.setText(builder);
        }
    }

    /**
     * The other price lines use goods_price_values2 with a sign: "-" for preference and coupon
     * discounts, "+" for freight.
     */
    void showGoodsPrice(float allGoodsPrice) {
        allGoodsPriceTitle.setText(getString(R.string.goods_price_values, allGoodsPrice));
    }

    void showPreferenceDiscount(float preferenceDiscount) {
        activityPreferenceTitle.setText(getString(R.string.goods_price_values2, "-", preferenceDiscount));
    }

    private void showCouponDiscount(float couponDiscount) {
        couponsPriceTitle.setText(getString(R.string.goods_price_values2, "-", couponDiscount));
    }

    void showFreight(float freight) {
        freightPriceTitle.setText(getString(R.string.goods_price_values2, "+", freight));
    }

    /**
     * The total text is red and include_freight2 is appended after it. From the first "." to the
     * end, the text is drawn at 12 sp. If the price text has no ".", indexOf returns -1, setSpan
     * throws, and the catch shows the plain include_freight text instead.
     */
    private void showFinalPrice(float total) {
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(com.android.motherlovestreet.util.CommonUtils.spToPx(this, 12));
            builder.setSpan(sizeSpan, 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_red));
            String allPriceStr = getString(R.string.goods_price_values, total);
            int dotIndex = allPriceStr.indexOf(".");
            builder.append(allPriceStr);
            builder.setSpan(colorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(getString(R.string.include_freight2));
            // Smaller text from the decimal point onwards
            builder.setSpan(sizeSpan, dotIndex, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalPriceTotal.setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
            finalPriceTotal.setText(getString(R.string.include_freight, total));
        }
    }

    /**
     * The preference and then the coupon discount are subtracted, a negative result is clamped to
     * 0, and then freight is added. For example, if the coupon step leaves -5, it becomes 0 and
     * the final price is just the freight. Each price line is refreshed, and a negative final
     * value shows a toast instead of the total.
     */
    final void recalculateTotal() {
        if (goodsPrice <= 0f) {
            return;
        }
        float allPrice = priceCalculator.subtract(goodsPrice, preferenceDiscount);
        if ((allPrice = priceCalculator.subtract(allPrice, couponDiscount)) < 0) {
            allPrice = 0f;
        }
        allPrice = priceCalculator.add(allPrice, freightPrice);
        showGoodsPrice(goodsPrice);
        showPreferenceDiscount(preferenceDiscount);
        showCouponDiscount(couponDiscount);
        showFreight(freightPrice);
        if (allPrice < 0) {
            showToast("消费金额出现错误");
        } else {
            showFinalPrice(allPrice);
        }
    }

    /**
     * 0 hides the ID row and 1 shows it; any other value leaves it as it is. This only changes
     * visibility, while idRequired governs the submit check.
     */
    final void setIdCardVisible(int idCardVisible) {
        switch (idCardVisible) {
            case 0:
                idCardLayout.setVisibility(View.GONE);
                break;
            case 1:
                idCardLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In every case a result other than RESULT_OK, including a cancelled picker, shows the
        // data_error toast.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GOODS_INFO:
                if (resultCode == RESULT_OK) {
                    // After an OK result orderRemarks is never null: missing data or a missing
                    // extra both give an empty list.
                    if (data == null) {
                        orderRemarks = new ArrayList<OrderRemark>();
                    } else {
                        orderRemarks = (ArrayList<OrderRemark>) data.getExtras().getSerializable("remarks");
                        if (orderRemarks == null) {
                            orderRemarks = new ArrayList<OrderRemark>();
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case REQUEST_PAY_METHOD:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        PayMethod payMted = (PayMethod) data.getExtras().getSerializable(
                                "payMent");
                        // A null method here only resets the hint; the earlier choice stays in
                        // payMethodId.
                        showPayMethod(payMted);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case REQUEST_COUPON:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Coupon coupon = (Coupon) data.getExtras().getSerializable("coupon");
                        if (coupon != null) {
                            try {
                                // If the value cannot be parsed, the previous couponDiscount stays
                                // while the name and id still change.
                                couponDiscount = Float.parseFloat(coupon.getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            couponName = coupon.getCouponName();
                            couponId = coupon.getCouponId();
                            // With the coupon name and id just set, this shows the coupon name, so
                            // the 0 count is not displayed.
                            showCouponSummary(0);
                            recalculateTotal();
                        }
                    }

                } else {
                    Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case REQUEST_INVOICE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A missing extra defaults to -1, which showInvoice treats as no invoice.
                        int type = data.getIntExtra("InvoiceType", -1);
                        invoiceTitle = data.getStringExtra("InvoiceTitle");
                        showInvoice(type);
                    }

                } else {
                    Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case REQUEST_ADDRESS:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A chosen address reloads the summary with its id, and a null receiver
                        // reloads with 0. RESULT_OK without data does nothing.
                        ReceiverInfo address = (ReceiverInfo) data.getExtras().getSerializable("receiver");
                        if (address != null) {
                            loadReceiverInfo(address.getReceiverInfoId());
                        } else {
                            loadReceiverInfo(0);
                        }
                    }

                } else {
                    Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogDone(View v) {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }

        startActivityForResultByName("com.android.motherlovestreet.activity.AdListActivityL", new Intent(), REQUEST_ADDRESS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only orderRemarks is saved; the payment, coupon, invoice and receiver fields are not.
        super.onSaveInstanceState(outState);
        try {
            outState.putSerializable("save_bundle", orderRemarks);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Brings back only the remarks; the result is null when nothing was saved under the key.
        super.onRestoreInstanceState(savedInstanceState);
        try {
            orderRemarks = (ArrayList<OrderRemark>) savedInstanceState.getSerializable("save_bundle");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
