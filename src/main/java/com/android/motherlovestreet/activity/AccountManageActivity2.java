/*
 * Shows the signed-in user's account page: name, avatar, and masked phone and email, with entries
 * leading to profile, address, password, and phone or email binding screens. onCreate builds the
 * views and listeners, then loadAccountInfo posts the session key to the account-info endpoint;
 * parseAccountInfo and bindAccountInfo turn the reply into the fields and labels shown here and
 * cache both bind states through AppConfig. The binding entries read that cache back and compare
 * it with the on-screen labels to pick a verify or bind screen, and an OK result from those
 * screens triggers a fresh load. Tapping the avatar starts a pick, crop, compress, save and upload
 * chain that runs through onActivityResult.
 */
package com.android.motherlovestreet.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.config.AppConfig;
import com.android.motherlovestreet.customview.CircleImageView;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.model.AccountInfo;
import com.android.motherlovestreet.model.Size;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.UserSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManageActivity2 extends BaseTitleActivity implements View.OnClickListener {

    /**
     * bindAccountInfo reads this field directly, so it has to be assigned before that method is
     * called.
     */
    AccountInfo accountInfo = null;

    ImageHelper avatarLoader = null;

    private UserSession loginHelper = null;

    private TextView accountNameTv, phoneTv, emailTv, passwordTv;
    CircleImageView headIcon;

    private RelativeLayout phoneRel, emailRel, passwordRel, infoRel, addressRel;

    /**
     * Request codes for startActivityForResult; onActivityResult routes on these values, so each
     * one must stay distinct from the others.
     */
    private final int requestGallery = 2014;
    private final int requestCamera = 2015;
    private final int requestLogin = 2000;
    private final int requestPhoneBind = 2016;
    private final int requestEmailBind = 2017;
    private final int requestPhoneVerify = 2018;
    private final int requestEmailVerify = 2019;
    private final int requestSafetyVerify = 2020;
    private final int requestCrop = 2021;
    private final int requestUnused = 2022;
    /**
     * Bind states as reported by the server, or -1 before any load or cache read. bindAccountInfo
     * treats 0 together with a non-empty value as bound.
     */
    private int emailBindState = -1, phoneBindState = -1;

    /**
     * When true, leaving through the return button or the back key reports RESULT_OK to the
     * caller.
     */
    boolean needsResult = false;
    /**
     * Raw, unmasked values from the last load. They are passed as extras to the verify screens
     * while the labels show masked forms.
     */
    private String phone = "", email = "";
    /**
     * Fixed file that the cropped avatar is written to, so each new avatar overwrites the previous
     * one.
     */
    private  String avatarPath = null;
    private final String tempPhotoName = "temp_photo.png";
    /**
     * The camera result branch reads this file as the photo to crop instead of using the returned
     * intent.
     */
    File cameraFile = null;

    public void initData() {

    }

    public void initEvent() {

    }

    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_account_mag);
        // The avatar file sits under the app's own folder on external storage; saveBitmapToFile
        // creates its cache folder before writing here.
        avatarPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/"+AccountManageActivity2.this.getPackageName()+"/cache/headIcon.png";
        // Views must exist before listeners are attached and before the loaded data is bound to
        // them.
        initViews();
        initListeners();
        loadAccountInfo();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        AppConfig.clearReceiptInfo(this);
    }

    @Override
    protected void initViews(){
        super.initViews();
        setTitleAndReturn(R.string.account_info_title,this);

        accountNameTv=(TextView)findViewById(R.id.account_name_tv);
        headIcon=(CircleImageView)findViewById(R.id.head_icon_iv);
        phoneTv=(TextView)findViewById(R.id.user_phone_tv);
        emailTv=(TextView)findViewById(R.id.user_email_tv);
        passwordTv=(TextView)findViewById(R.id.user_psd_tv);
        phoneRel=(RelativeLayout)findViewById(R.id.user_phone_rel);
        emailRel=(RelativeLayout)findViewById(R.id.user_email_rel);
        passwordRel=(RelativeLayout)findViewById(R.id.user_psd_rel);
        infoRel=(RelativeLayout)findViewById(R.id.user_info_rel);
        addressRel=(RelativeLayout)findViewById(R.id.user_info_address);
    }

    private void initListeners() {
        phoneRel.setOnClickListener(this);
        emailRel.setOnClickListener(this);
        passwordRel.setOnClickListener(this);
        infoRel.setOnClickListener(this);
        addressRel.setOnClickListener(this);
        // The image loader and the session helper are created here, so loadAccountInfo and
        // bindAccountInfo depend on initListeners running first in onCreate.
        avatarLoader = new ImageHelper(this);
        loginHelper = new UserSession(this);
        headIcon.setClickable(true);
        // Avatar taps get their own listener so that a signed-out user is sent to login instead of
        // the photo dialog.
        headIcon.setOnClickListener(new AvatarClickListener());
    }

    private void checkIntent() {
        if(getIntent() != null){
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's return button reaches this handler through setTitleAndReturn(...,
            // this) and behaves the same as onBackPressed.
            case R.id.button_return:
                if (needsResult) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.user_info_rel: {
                startActivity(new Intent(AccountManageActivity2.this, PersonalInfoActivity.class));
                break;
            }
            case R.id.user_info_address: {
                startActivity(new Intent(AccountManageActivity2.this, AdManageActivity.class));
                break;
            }
            // The phone entry chooses its next screen from the cached bind states (width is the
            // phone, height the email) and the current label texts. The four checks are mutually
            // exclusive, so at most one screen opens, and none opens when the cache and the labels
            // disagree. Example: phone state 0, email state 1, a masked phone label and a
            // not-bound email label lead to PhoneVerifyActivity with the raw phone.
            case R.id.user_phone_rel:
                String notBoundStr = getResources().getString(R.string.not_bound);
                Size size = AppConfig.loadBindInfo(this);
                phoneBindState = size.getWidth();
                emailBindState = size.getHeight();
                String phoneStr = phoneTv.getText().toString();
                String emailStr = emailTv.getText().toString();
                if ((phoneBindState == 0 && emailBindState == 1) && (!phoneStr.equals(notBoundStr) && emailStr.equals(notBoundStr))) {
                    Intent intent = new Intent(AccountManageActivity2.this, PhoneVerifyActivity.class);
                    intent.putExtra("bindType", "bindPhone");
                    intent.putExtra("phone", phone);
                    startActivityForResult(intent, requestPhoneVerify);
                }
                // Only the email is bound, so verification goes through the email while bindType
                // still marks a phone change.
                if ((phoneBindState == 1 && emailBindState == 0) && (phoneStr.equals(notBoundStr) && !emailStr.equals(notBoundStr))) {
                    Intent intent = new Intent(AccountManageActivity2.this, EmailVerifyActivity.class);
                    intent.putExtra("bindType", "bindPhone");
                    intent.putExtra("email", email);
                    startActivityForResult(intent, requestEmailVerify);
                }
                // Both are bound, so SafetyVerifyActivity receives both raw values.
                if ((phoneBindState == 0 && emailBindState == 0) && (!phoneStr.equals(notBoundStr) && !emailStr.equals(notBoundStr))) {
                    Intent intent = new Intent(AccountManageActivity2.this, SafetyVerifyActivity.class);
                    intent.putExtra("bindType", "bindPhone");
                    intent.putExtra("phone", phone);
                    intent.putExtra("email", email);
                    startActivityForResult(intent, requestSafetyVerify);
                }
                // bind phone
                if ((phoneBindState == 1 && emailBindState == 1) && (phoneStr.equals(notBoundStr) && emailStr.equals(notBoundStr))) {
                    Intent intent = new Intent(AccountManageActivity2.this, PhoneBindActivity.class);
                    intent.putExtra("isShowPro", "unShow");
                    startActivityForResult(intent, requestPhoneBind);
                }
                break;
            // Same decision table as the phone entry, but every verify screen gets bindType
            // "bindEmail" and the case where both are unbound opens EmailBindActivity.
            case R.id.user_email_rel:
                String notBoundStr1 = getResources().getString(R.string.not_bound);
                Size size1 = AppConfig.loadBindInfo(this);
                phoneBindState = size1.getWidth();
                emailBindState = size1.getHeight();
                String phoneStr1 = phoneTv.getText().toString();
                String emailStr1 = emailTv.getText().toString();
                if ((phoneBindState == 0 && emailBindState == 1) && (!phoneStr1.equals(notBoundStr1) && emailStr1.equals(notBoundStr1))) {
                    Intent intent = new Intent(AccountManageActivity2.this, PhoneVerifyActivity.class);
                    intent.putExtra("bindType", "bindEmail");
                    intent.putExtra("phone", phone);
                    startActivityForResult(intent, requestPhoneVerify);
                }
                if ((phoneBindState == 1 && emailBindState == 0) && (phoneStr1.equals(notBoundStr1) && !emailStr1.equals(notBoundStr1))) {
                    Intent intent = new Intent(AccountManageActivity2.this, EmailVerifyActivity.class);
                    intent.putExtra("bindType", "bindEmail");
                    intent.putExtra("email", email);
                    startActivityForResult(intent, requestEmailVerify);
                }
                if ((phoneBindState == 0 && emailBindState == 0) && (!phoneStr1.equals(notBoundStr1) && !emailStr1.equals(notBoundStr1))) {
                    Intent intent2 = new Intent(AccountManageActivity2.this, SafetyVerifyActivity.class);
                    intent2.putExtra("bindType", "bindEmail");
                    intent2.putExtra("phone", phone);
                    intent2.putExtra("email", email);
                    startActivityForResult(intent2, requestSafetyVerify);
                }
                // bind email
                if ((phoneBindState == 1 && emailBindState == 1) && (phoneStr1.equals(notBoundStr1) && emailStr1.equals(notBoundStr1))) {
                    Intent intent = new Intent(AccountManageActivity2.this, EmailBindActivity.class);
                    intent.putExtra("isShowPro", "unShow");
                    startActivityForResult(intent, requestEmailBind);
                }
                break;
            case R.id.user_psd_rel: {
                Intent intent = new Intent(AccountManageActivity2.this, ModifyPasswordActivity.class);
                // The password screen uses requestLogin: an OK result asks the user to log in
                // again and then closes this page.
                startActivityForResult(intent, requestLogin);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (needsResult) {
            setResult(RESULT_OK);
            finish();
        } else
            finish();
    }

    /**
     * 加载登录用户的信息
     */
    private void loadAccountInfo() {
        loadingDialog.show("");
        String url = ApiUrls.accountInfoUrl;
        // Signed-out users are sent to login and no request is made, so the page stays unfilled on
        // that path.
        if (!loginHelper.isLogin()) {
            loginHelper.login();
        } else {
            String key = loginHelper.getKey();
            RequestParams params = new RequestParams().put("Key", key);
            // The session key is the only parameter. The reply arrives asynchronously at
            // AccountManageResponseHandler, which is given this activity.
            HttpClient.post(url, this, params, new AccountManageResponseHandler(this));
        }
    }

    /**
     * Builds an AccountInfo from the "accountInfo" object in the reply. org.json's getJSONObject,
     * getString and getInt throw JSONException when a key is missing or mistyped, so such a reply
     * lands in the catch, which replaces any partly filled object with a freshly constructed one.
     */
    AccountInfo parseAccountInfo(JSONObject json){
        AccountInfo accountInfo = null;
        try {
            JSONObject accountInfoJson = json.getJSONObject("accountInfo");
            if(accountInfoJson!=null){
                accountInfo = new AccountInfo();
                accountInfo.setName(accountInfoJson.getString("name"));
                accountInfo.setHeadIcon(accountInfoJson.getString("headIcon"));
                accountInfo.setEmailBind(accountInfoJson.getInt("isEmailBind"));
                accountInfo.setEmail(accountInfoJson.getString("email"));
                accountInfo.setPhoneBind(accountInfoJson.getInt("isPhoneBind"));
                accountInfo.setPhoneNum(accountInfoJson.getString("phoneNum"));
            }
        }catch (JSONException e) {
            Log.i("JsonParse", "-----json parse error-----");
            accountInfo = new AccountInfo();
            e.printStackTrace();
        }
        return accountInfo;
    }

    /**
     * 绑定加载的到Activity的数据
     */
    final void bindAccountInfo() {
        // The binding entries in onClick detect "not bound" by comparing the labels with this same
        // string, so both places must use R.string.not_bound.
        String notBoundStr = getResources().getString(R.string.not_bound);
        String name = accountInfo.getName();
        phone = accountInfo.getPhoneNum();
        emailBindState = accountInfo.getEmailBind();
        phoneBindState = accountInfo.getPhoneBind();
        email = accountInfo.getEmail();

        accountNameTv.setText(name);
        // 检查了手机和邮箱的绑定情况
        if (phoneBindState == 0 && phone.length() > 0)
            phoneTv.setText(CommonUtils.maskPhoneNumber(phone));
        else
            phoneTv.setText(notBoundStr);
        // Same rule as the phone above: state 0 with a non-empty address shows the masked email,
        // and anything else shows the not-bound text. For example, state 0 with an empty email
        // still reads as not bound.
        if (emailBindState == 0 && email.length() > 0)
            emailTv.setText(CommonUtils.maskEmail(email));
        else
            emailTv.setText(notBoundStr);
        //显示用户头像
        String headIconUrl=accountInfo.getHeadIcon();
        avatarLoader.displayImageWithPlaceholder(headIconUrl,headIcon,R.mipmap.avatar);
        // Caches the states for onClick, with the phone state in width and the email state in
        // height, matching how the entries read them back.
        Size bindSize = new Size();
        bindSize.setHeight(emailBindState);
        bindSize.setWidth(phoneBindState);
        AppConfig.saveBindInfo(this,bindSize);
    }

    /** 头像点击监听,点击时判断用户是否登录，未登录则进行登录 */
    private class AvatarClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if (!loginHelper.isLogin()) {
                loginHelper.login();
            } else {
                showPhotoDialog();
            }
        }
    }

    @SuppressLint("NewApi")
    private void showPhotoDialog(){
        // Item order matters: index 0 is the album and index 1 the camera, as delivered to
        // ImageSourceListener.
        CharSequence choices[] = {getString(R.string.album), getString(R.string.camera)};
        AlertDialog.Builder builder;
        // The two-argument builder and THEME_HOLO_LIGHT need API 11, which is why the version
        // check and the NewApi suppression are here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getString(R.string.take_photo))
                .setItems(choices,new ImageSourceListener(this)).create();
        builder.show();
    }

    /**
     * 检查SD卡是否可用
     */
    public boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts; read-only or absent storage returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every branch but still reach super at the end.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestGallery) {// 相册
                Uri uri = data.getData();
                // Crops the picked image to 100x100 with return-data set, so the result comes back
                // as a bitmap under "data".
                cropImage(uri,100,100,requestCrop);
            } else if (requestCode == requestCamera) {// 相机
                Uri uri = null;
                // The camera branch ignores data and crops the file in cameraFile, and it does so
                // only while external storage is mounted.
                if(isSdCardMounted()){
                    uri = Uri.fromFile(cameraFile);
                    cropImage(uri,100,100,requestCrop);
                }else{
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == requestLogin) {
                // An OK result from the password screen means the session has to be renewed, so
                // the user is told to log in again and the page closes.
                Toast toast = Toast.makeText(this, R.string.please_login_again, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            }else if(requestCode == requestEmailBind){
                // Returning OK from any bind or verify screen reloads the account so that the
                // labels and the cached states match the server.
                loadAccountInfo();
            }else if(requestCode == requestPhoneBind){
                loadAccountInfo();
            }else if(requestCode == requestPhoneBind){
                loadAccountInfo();
            }else if(requestCode == requestPhoneBind){
                loadAccountInfo();
            }else if(requestCode == requestPhoneVerify){
                loadAccountInfo();
            }else if(requestCode == requestEmailVerify){
                loadAccountInfo();
            }else if(requestCode == requestSafetyVerify){
                loadAccountInfo();
            }else if(requestCode == requestCrop && data !=null && data.getParcelableExtra("data") != null){
                Bitmap bitmap = data.getParcelableExtra("data");
                File imgFile = saveBitmapToFile(bitmap);
                String imgPath = imgFile.getAbsolutePath();
                uploadAvatar(imgPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private File saveBitmapToFile(Bitmap bitmap){
        File output = null;
        // Same folder as the parent of avatarPath; mkdirs also creates any missing parents.
        File cacheFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/"+AccountManageActivity2.this.getPackageName()+"/cache");
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        output = new File(avatarPath);
        // The bitmap is first shrunk to about 100 KB by lowering JPEG quality and then written
        // again at quality 50, so the file is compressed twice.
        bitmap = compressBitmap(bitmap);
        try {
            // createNewFile leaves an existing file in place, and the stream then overwrites it.
            // On IOException only the stack trace is printed and the File is still returned.
            output.createNewFile();
            FileOutputStream fos = new FileOutputStream(output);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 照片压缩
     */
    private Bitmap compressBitmap(Bitmap image) {

        // Starts at quality 100 and lowers it by 10 per pass while the encoded size in whole
        // kilobytes exceeds 100. Example: 300 KB at 100 and 180 KB at 90 both fail, 95 KB at 80
        // passes, so quality 80 is kept. Because of integer division, the loop stops for anything
        // under 103424 bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // The final JPEG bytes are decoded back into a Bitmap, so the result carries the quality
        // loss but not the smaller byte size.
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    private void cropImage(Uri uri, int outputX, int outputY, int requestCode){
        // Asks an app handling this crop action for a square 1:1 crop of outputX by outputY. With
        // return-data true the bitmap comes back in the result extras, which onActivityResult
        // reads under "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    private void cropImageToOutput(Uri uri, int outputX, int outputY, int requestCode){
        // Variant that tells the cropper to write the scaled result to the given uri through
        // "output" and to return no bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("output", uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * Posts the session key together with the image file as "attach"; UploadHeadIconCallback
     * receives the same File for handling the reply.
     */
    private void uploadAvatar(String imgPath){
        loadingDialog.show("上传中...");
        File imgFile = new File(imgPath);
        Log.d("mmmm","dizhi:"+imgPath);
        HttpClient.post(ApiUrls.uploadAvatarUrl, this, new RequestParams().put("Key", loginHelper.getKey()).put("attach", imgFile), new UploadHeadIconCallback(this,imgFile));
    }
}
