/*
 * Lets a user who arrived with an "openid" extra link a phone number and password to their
 * account. The user first requests an SMS code: the number must match the mobile-number pattern, a
 * 60-second countdown locks the request button, and parseSendCodeResult turns the send-code
 * response into a map and stores the returned SessionId in a SessionStore. Submitting checks
 * phone, code and password in a fixed order, then bindPhone posts them with that stored SessionId,
 * the session's API key and the openid. Back and the return button log the session out, and
 * onDestroy does so too unless keepLogin is true.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.ClearEditText;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.SessionStore;
import com.android.motherlovestreet.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneSettingActivity extends BaseTitleActivity implements
        OnClickListener {
    /**
     * Read from the launching intent's "openid" extra; submitPhoneSetting refuses to bind when it
     * is null or empty.
     */
    String openId = "";

    private TextView nextButton;

    private TextView skipButton;

    private ClearEditText passwordEdit = null;

    /**
     * Filled by bindPhone from SessionStore just before posting; holds an empty string when
     * nothing was stored.
     */
    private String sessionId = null;

    private SessionStore sessionStore = null;

    UserSession loginManager = null;

    String apiKey = null;

    String userName = null;

    String userPhone = null;

    ClearEditText phoneAccountEdit;

    EditText verificationCodeEdit;

    TextView getCodeButton;

    /**
     * Set when a code request passes phone validation and stays true for the life of the activity;
     * submitPhoneSetting will not post until it is true.
     */
    private boolean codeSent = false;

    private int sendCount = 0;

    CodeCountDownTimer countDownTimer;

    /**
     * Starts false; while false, onDestroy logs out any logged-in session.
     */
    boolean keepLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_setting);
        initViews();
        bindListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 只要返回，就退出登录
        if (loginManager.isLoggedIn()) {
            loginManager.logout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick and onFinish callbacks that would otherwise keep writing
        // to getCodeButton after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 当进行到下一步保持登录，否则退出登录
        if (loginManager.isLoggedIn() && !keepLogin) {
            loginManager.logout();
        }
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // Created once here, before any tap can arrive; requestVerificationCode starts it and
        // onDestroy cancels it.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
    }

    /**
     * Accepts exactly 11 digits whose leading digits fit one of the listed prefixes. For example
     * "13812345678" passes (1, 3, 8, then eight digits), "12812345678" fails on its second digit,
     * and a 10-digit number fails the eight-digit tail. Callers check for empty input first, since
     * a null argument cannot be matched.
     */
    public boolean isValidPhone(String phoneNumber) {
        String phoneRegex = "^((1[34578][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern phonePattern = Pattern.compile(phoneRegex);
        Matcher matcher = phonePattern.matcher(phoneNumber);
        return matcher.matches();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleAndReturn(R.string.phone_setting_title, this);

        // bindPhone reads SessionId through this instance; parseSendCodeResult writes the same key
        // through its own SessionStore.
        sessionStore = new SessionStore(this);
        loginManager = new UserSession(this);
        openId = this.getIntent().getStringExtra("openid");
        // apiKey is read once here and is the value bindPhone posts.
        apiKey = loginManager.getApiKey();
        userName = loginManager.getUserName();
        userPhone = loginManager.getUserPhone();

        phoneAccountEdit = (ClearEditText) findViewById(R.id.phone_account);
        verificationCodeEdit = (EditText) findViewById(R.id.verification_code);
        getCodeButton = (TextView) findViewById(R.id.get_verification_code);
        passwordEdit = (ClearEditText) findViewById(R.id.registe_passwd);
        nextButton = (TextView) findViewById(R.id.next_action);
        skipButton = (TextView) findViewById(R.id.skip_step);

        phoneAccountEdit.setEditTextBackGround(android.R.color.white);
        phoneAccountEdit.setClearImageDrawableId(R.mipmap.delete_btn);
        phoneAccountEdit.setTextHint(getResources().getString(
                R.string.input_phone_number));
        phoneAccountEdit.setPaddingDp(30, 20, 20, 20);
        // Limits the keyboard to digits only; isValidPhone enforces the actual format later.
        phoneAccountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        passwordEdit.setEditTextBackGround(android.R.color.transparent);
        passwordEdit.setClearImageDrawableId(R.mipmap.delete_btn);
        passwordEdit.setTextHint(getString(R.string.input_password_6_16));
        passwordEdit.setPaddingDp(30, 20, 20, 20);

        // The password variation combined with the text class masks the typed characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.get_verification_code:
            requestVerificationCode();
            break;
        case R.id.skip_step:
            finish();
            break;
        case R.id.next_action:


           submitPhoneSetting();

            break;
        // The title bar's return button, wired by setTitleAndReturn, logs out before finishing,
        // the same way onBackPressed does.
        case R.id.button_return:
            if (loginManager.isLoggedIn()) {
                loginManager.logout();
            }
            finish();
            break;
        default:
            break;
        }
    }

    private void requestVerificationCode() {
        final String phoneNumber = phoneAccountEdit.getEditText();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneAccountEdit.requestFocus();
            Toast.makeText(this, R.string.phone_empty_edit, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (isValidPhone(phoneNumber)) {
                // The button is locked and the countdown started before the post, so a second tap
                // cannot send another request while this one is pending; onFinish makes it
                // clickable again after 60 seconds.
                codeSent = true;
                sendCount++;
                getCodeButton.setClickable(false);
                countDownTimer.start();
                HttpClient.post(ApiUrls.sendCodeUrl,this, new RequestParams()
                        .add("Tel", phoneNumber), new PhoneBindCodeHandler(
                        this));
            } else {
                phoneAccountEdit.requestFocus();
                Toast.makeText(this, R.string.wrong_phone, Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    /**
     * Builds a result map from the send-code JSON. ResultCode is always stored as a string. Code 1
     * adds ErrMsg. Code 0 adds SessionId and also persists it for bindPhone. Any other code yields
     * only ResultCode. For example, {"ResultCode":0,"SessionId":"abc"} yields ResultCode "0" and
     * SessionId "abc". Malformed text throws from the JSONObject constructor, and a missing key
     * makes getInt or getString throw JSONException.
     */
    final HashMap<String, String> parseSendCodeResult(String response)
            throws JSONException, ParseException {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject(response);
        if (json != null) {
            final int resultCode = json.getInt("ResultCode");
            if (resultCode == 1) {// 错误
                String tips = json.getString("ErrMsg");
                map.put("ErrMsg", (TextUtils.isEmpty(tips) ? "" : tips));
            } else if (resultCode == 0) {// 正确
                String sessionId = json.getString("SessionId");
                map.put("SessionId", (TextUtils.isEmpty(sessionId) ? ""
                        : sessionId));
                SessionStore sessionStore = new SessionStore(this);
                Map<String, String> mapTemp = new HashMap<String, String>();
                if (!TextUtils.isEmpty(sessionId)) {
                    // 将sessionId保存起来
                    mapTemp.put("SessionId", sessionId);
                } else {
                    // Saving an empty value replaces any SessionId left from an earlier request,
                    // so bindPhone does not send a stale one.
                    mapTemp.put("SessionId", "");
                }
                sessionStore.save(mapTemp);
            }
            map.put("ResultCode", "" + resultCode);

        }
        return map;
    }

    /**
     * Any nonzero ResultCode counts as failure and must carry ErrMsg, or getString throws
     * JSONException. Success yields a map holding only ResultCode "0".
     */
    final HashMap<String, String> parseSubmitResult(String response)
            throws JSONException, ParseException {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject(response);
        if (json != null) {
            final int resultCode = json.getInt("ResultCode");
            if (resultCode != 0) {
                String tips = json.getString("ErrMsg");
                map.put("ErrMsg", (TextUtils.isEmpty(tips) ? "" : tips));
            }
            map.put("ResultCode", "" + resultCode);

        }
        return map;
    }

    /**
     * The checks run in order and stop at the first failure, focusing the field at fault: phone
     * present, phone format, code requested, code typed, password present, no whitespace in the
     * password, then password length.
     */
    private void submitPhoneSetting() {
        String phoneNumber = phoneAccountEdit.getEditText();
        String verificationCode = verificationCodeEdit.getText().toString();
        String password = passwordEdit.getEditText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, R.string.phone_empty_edit, Toast.LENGTH_SHORT)
                    .show();
            phoneAccountEdit.requestFocus();
        } else if (!isValidPhone(phoneNumber)) {
            phoneAccountEdit.requestFocus();
            Toast.makeText(this, R.string.wrong_phone, Toast.LENGTH_SHORT)
                    .show();
        } else if (!codeSent) {
            Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(this, R.string.verificationcode_empty_edit,
                    Toast.LENGTH_SHORT).show();
            verificationCodeEdit.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.pwd_empty_edit, Toast.LENGTH_SHORT)
                    .show();
            passwordEdit.requestFocus();
        } else if (isBlankOrWhitespace(password)) {// 密码不能包含空格。
            Toast.makeText(this, R.string.pwd_blank_wrong, Toast.LENGTH_LONG)
                    .show();
            passwordEdit.requestFocus();
        } else if (password.length() > 16 || password.length() < 6) {
            Toast.makeText(this, R.string.pwd_format_wrong, Toast.LENGTH_LONG)
                    .show();
            passwordEdit.requestFocus();
        } else {

            // Binding needs both the session's API key and the openid. Without either one, the
            // user is logged out and the screen closes.
            if (!TextUtils.isEmpty(loginManager.getApiKey()) && !TextUtils.isEmpty(openId)) {
                bindPhone(phoneNumber,verificationCode, password);
            } else {
                loadingDialog.dismiss();
                Toast.makeText(this, "绑定失败，请重新绑定!key或者openid为空",
                        Toast.LENGTH_SHORT).show();
                // 清除登录信息
                loginManager.logout();
                finish();
            }
        }
    }

    /**
     * 为空或含有任何空白字符时返回 true。
     */
    private boolean isBlankOrWhitespace(String str) {
        // result stays true for null and empty input. The loop returns true at the first
        // whitespace character; flag turns false after any other character, so a string that
        // finishes the loop gives false. For "ab" the loop ends and false is returned; for "a b"
        // the space at index 1 returns true.
        boolean result = true;
        if (str != null) {
            boolean flag = true;
            int length = str.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    if (Character.isWhitespace(str.charAt(i))) {
                        return result;
                    }
                    flag = false;
                }
                result = flag;
            }
        }
        return result;
    }

    private void bindPhone(String phoneNumber,String verificationCode, String password) {
        // The loading dialog is shown before the session id is read and the request is posted.
        loadingDialog.show("提交中...");
        // 得到保存在本地的sessionId
        this.sessionId = sessionStore.get("SessionId");
        // A missing stored value is sent as an empty string rather than null.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        HttpClient.post(ApiUrls.submitPhoneUrl,this, new RequestParams().add("Key", apiKey).add("Phone", phoneNumber)
                .add("VerificationCode", verificationCode).add("Password", password).add(
                        "SessionId", sessionId).add("Openid", openId),
                new PhoneSettingSubmitHandler(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session tracking pairs this call with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Drives the text of getCodeButton: each second onTick shows the whole seconds remaining, and
     * onFinish restores the label and makes the button clickable again.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            // The duration and interval are fixed here at 60 seconds and one second.
            super(60000, 1000);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(R.string.get_verification_code);
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms remaining shows as 59.
            getCodeButton.setText(getResources().getString(R.string.please_wait)
                    + millisUntilFinished
                    / 1000
                    + getResources().getString(R.string.second));
        }

    }
}
