/*
 * Shows the signed-in user's account screen: name, avatar, masked phone and email, and rows that
 * open the binding, verification, password, personal-info and address screens. onCreate builds the
 * views, attaches the listeners and requests the account data with the session key.
 * refreshAccountView fills the views from accountInfo and caches the phone and email bind statuses
 * through AppConfig. Each phone or email row click reads that cache back to choose which screen to
 * open. Changing the avatar runs picker dialog, then camera or gallery, then a 100x100 crop, then
 * a save to the cache file, then an upload.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.PhotoPickerDialog;
import com.android.motherlovestreet.cart.PhotoPickerDialog.OnPhotoPickListener;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.config.AppConfig;
import com.android.motherlovestreet.customview.CircleImageView;
import com.android.motherlovestreet.model.AccountInfo;
import com.android.motherlovestreet.model.Size;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.UserSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Handles clicks on the account rows and the return button itself, and receives the picker
 * dialog's choice through onPick.
 */
public class AccountManageActivity extends BaseTitleActivity implements
		OnClickListener, OnPhotoPickListener {

	private TextView nameText;
	CircleImageView headIcon;
	private TextView phoneText;
	private TextView emailText;
	private RelativeLayout phoneLayout;
	private RelativeLayout emailLayout;
	private RelativeLayout passwordLayout;
	private RelativeLayout personalInfoLayout;
	private RelativeLayout addressLayout;

	/**
	 * Stays null until a response sets it; refreshAccountView dereferences it without a check, so
	 * it must only run after this is filled.
	 */
	AccountInfo accountInfo = null;
	ImageHelper imageLoader = null;
	private UserSession userSession = null;
	//调取相册请求
	private final int galleryRequestCode = 2014;
	//调取相机请求
	private final int cameraRequestCode = 2015;
	//登录重置请求
	private final int loginRequestCode = 2000;
	//绑定电话请求
	private final int phoneBindRequestCode = 2016;
	//绑定邮箱请求
	private final int emailBindRequestCode = 2017;
	//电话验证请求
	private final int phoneVerifyRequestCode = 2018;
	//邮箱验证请求
	private final int emailVerifyRequestCode = 2019;
	//安全验证请求
	private final int safetyVerifyRequestCode  = 2020;
	//图片裁剪请求
	private final int cropRequestCode = 2021;
	
	//已绑定为0
	private int emailBindStatus = -1;
	/**
	 * Starts at -1, which matches none of the 0/1 combinations tested in onClick, so clicks before
	 * any data loads open nothing. 1 is treated as not bound.
	 */
	private int phoneBindStatus = -1;
	//是否更改了账户信息
	boolean dataChanged = false;
	/**
	 * Raw, unmasked phone and email from the last refresh; the text views show masked forms, but
	 * these raw values are what the verify screens receive.
	 */
	private String phone = "";
	private String email = "";
	
	/**
	 * Built in onCreate; saveBitmapToFile writes the cropped avatar here, overwriting any earlier
	 * one.
	 */
	private String tempPhotoPath = null;
	private final String tempPhotoName = "temp_photo.png";
	/**
	 * Set only when the camera is chosen with storage mounted; the camera result reads it back to
	 * start the crop.
	 */
	private File tempPhotoFile = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_account_mag);
		// Points into the app's folder under external storage; the cache directory is created only
		// later, in saveBitmapToFile.
		tempPhotoPath = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/"
				+ this.getPackageName() + "/cache/" + tempPhotoName;
		initViews();
		initListeners();
		loadAccountInfo();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Receipt info held in AppConfig is cleared whenever this screen is destroyed.
		AppConfig.clearReceiptInfo(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleAndReturn(R.string.account_info_title, this);
		nameText = (TextView) findViewById(R.id.account_name_tv);
		headIcon = (CircleImageView) findViewById(R.id.head_icon_iv);
		phoneText = (TextView) findViewById(R.id.user_phone_tv);
		emailText = (TextView) findViewById(R.id.user_email_tv);
		phoneLayout = (RelativeLayout) findViewById(R.id.user_phone_rel);
		emailLayout = (RelativeLayout) findViewById(R.id.user_email_rel);
		passwordLayout = (RelativeLayout) findViewById(R.id.user_psd_rel);
		personalInfoLayout = (RelativeLayout) findViewById(R.id.user_info_rel);
		addressLayout = (RelativeLayout) findViewById(R.id.user_info_address);
	}

	private void initListeners() {
		phoneLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		personalInfoLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		imageLoader = new ImageHelper(this);
		userSession = new UserSession(this);
		headIcon.setClickable(true);
		// The avatar uses its own listener, because the activity's onClick switch has no case for
		// it.
		headIcon.setOnClickListener(new AvatarClickListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_return:
			// The caller gets RESULT_OK only when dataChanged is set; otherwise the screen closes
			// with the default result.
			if(dataChanged){
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.user_phone_rel://绑定电话
			String rightContent = getResources().getString(R.string.not_bound);
			// Statuses are reread from the AppConfig cache on each click. Width holds the phone
			// status and height holds the email status, matching how refreshAccountView stores
			// them.
			Size bindInfo = AppConfig.loadBindInfo(this);
			phoneBindStatus = bindInfo.getWidth();
			emailBindStatus = bindInfo.getHeight();
			String phoneStr = phoneText.getText().toString();
			String emailStr = emailText.getText().toString();
			
			// The four tests pair each status with what the text view shows, and at most one can
			// match. Phone bound (0) and email not bound (1) opens phone verification. The reverse
			// opens email verification. Both bound opens the combined safety check. Neither bound
			// goes straight to binding. If a status disagrees with the shown text, nothing opens.
			if(phoneBindStatus == 0 && emailBindStatus == 1 && !(phoneStr.equals(rightContent)) && emailStr.equals(rightContent)){
				Intent intent = new Intent(this,PhoneVerifyActivity.class);
				intent.putExtra("bindType", "bindPhone");
				intent.putExtra("phone", phone);
				startActivityForResult(intent, phoneVerifyRequestCode);
			}
			if(phoneBindStatus == 1 && emailBindStatus == 0 && phoneStr.equals(rightContent) && !(emailStr.equals(rightContent))){
				Intent intent = new Intent(this,EmailVerifyActivity.class);
				// Email verification is still tagged "bindPhone", so the verify screen knows that
				// binding a phone is the goal.
				intent.putExtra("bindType", "bindPhone");
				intent.putExtra("email", email);
				startActivityForResult(intent, emailVerifyRequestCode);
			}
			if(phoneBindStatus == 0 && emailBindStatus == 0 && !(phoneStr.equals(rightContent)) && !(emailStr.equals(rightContent))){
				Intent intent = new Intent(this,SafetyVerifyActivity.class);
				intent.putExtra("bindType", "bindPhone");
				intent.putExtra("phone",phone);
				intent.putExtra("email",email);
				startActivityForResult(intent, safetyVerifyRequestCode);
			}
			if(phoneBindStatus == 1 && emailBindStatus == 1 && phoneStr.equals(rightContent) && emailStr.equals(rightContent)){
				Intent intent = new Intent(this, PhoneBindActivity.class);
				intent.putExtra("isShowPro", "unShow");
				startActivityForResult(intent, phoneBindRequestCode);
			}
			break;
		case R.id.user_email_rel://绑定邮箱
			String emailRight = getResources().getString(R.string.not_bound);
			Size emailInfo = AppConfig.loadBindInfo(this);
			phoneBindStatus = emailInfo.getWidth();
			emailBindStatus = emailInfo.getHeight();
			String phoneStrE = phoneText.getText().toString();
			String emailStrE = emailText.getText().toString();
			// Same decision matrix as the phone row, but every path is tagged "bindEmail" and
			// neither-bound opens email binding.
			if(phoneBindStatus == 0 && emailBindStatus == 1 && !(phoneStrE.equals(emailRight)) && emailStrE.equals(emailRight)){
				Intent intent = new Intent(this,PhoneVerifyActivity.class);
				intent.putExtra("bindType", "bindEmail");
				intent.putExtra("phone", phone);
				startActivityForResult(intent, phoneVerifyRequestCode);
			}
			if(phoneBindStatus == 1 && emailBindStatus == 0 && phoneStrE.equals(emailRight) && !(emailStrE.equals(emailRight))){
				Intent intent = new Intent(this,EmailVerifyActivity.class);
				intent.putExtra("bindType", "bindEmail");
				intent.putExtra("email", email);
				startActivityForResult(intent, emailVerifyRequestCode);
			}
			if(phoneBindStatus == 0 && emailBindStatus == 0 && !(phoneStrE.equals(emailRight)) && !(emailStrE.equals(emailRight))){
				Intent intent = new Intent(this,SafetyVerifyActivity.class);
				intent.putExtra("bindType", "bindEmail");
				intent.putExtra("phone",phone);
				intent.putExtra("email",email);
				startActivityForResult(intent, safetyVerifyRequestCode);
			}
			if(phoneBindStatus == 1 && emailBindStatus == 1 && phoneStrE.equals(emailRight) && emailStrE.equals(emailRight)){
				Intent intent = new Intent(this, EmailBindActivity.class);
				intent.putExtra("isShowPro", "unShow");
				startActivityForResult(intent, emailBindRequestCode);
			}
			break;
		case R.id.user_psd_rel:
			Intent intent = new Intent(this, ModifyPasswordActivity.class);
			// Started for a result so that, on success, onActivityResult can tell the user to log
			// in again and close this screen.
			startActivityForResult(intent, loginRequestCode);
			break;
		case R.id.user_info_rel:
			Intent personalInfoIntent = new Intent(this,PersonalInfoActivity.class);
			startActivity(personalInfoIntent);
			
			break;
		case R.id.user_info_address:
			Intent adrIntent = new Intent(this,AdManageActivity.class);
			startActivity(adrIntent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Matches the return button: RESULT_OK only when dataChanged is set.
		if(dataChanged){
			setResult(RESULT_OK);
			finish();
		}else{
			finish();
		}
	}
	private void loadAccountInfo() {
		String url = ApiUrls.ACCOUNT_INFO_URL;
		// Without a session no request is sent and the login screen opens instead; the views keep
		// their layout defaults.
		if (!userSession.isLogin()) {// 未登录
			userSession.toLogin();
		} else {
			String key = userSession.getKey();
			// The loading indicator is shown before the request, and the handler receives this
			// activity.
			showLoading(true);
			HttpClient.request(url, this,
					new RequestParams().put("Key", key), new AccountManageHandler(
							this));
		}
	}
	
	/**
	 * Returns null when the response lacks an "accountInfo" object. Missing fields become "" for
	 * strings and 0 for ints through optString/optInt, and 0 reads as bound here.
	 */
	AccountInfo parseAccountInfo(JSONObject json) {
		JSONObject obj = json.optJSONObject("accountInfo");
		AccountInfo ai = null;
		if (obj != null) {
			ai = new AccountInfo();
			ai.setName(obj.optString("name"));
			ai.setHeadIcon(obj.optString("headIcon"));
			ai.setIsEmailBind(obj.optInt("isEmailBind"));
			ai.setEmail(obj.optString("email"));
			ai.setIsPhoneBind(obj.optInt("isPhoneBind"));
			ai.setPhoneNum(obj.optString("phoneNum"));
		}
		return ai;
	}

	
	/**
	 * A number counts as shown only when its status is 0 and the value is non-empty. For example,
	 * status 0 with phone "" still shows the not_bound text. onClick compares the labels against
	 * that same text, so labels and cache stay consistent.
	 */
	final void refreshAccountView() {
		String rightContent = getResources().getString(R.string.not_bound);
		String name = accountInfo.getName();
		phone = accountInfo.getPhoneNum();
		emailBindStatus = accountInfo.getIsEmailBind();
		phoneBindStatus = accountInfo.getIsPhoneBind();
		email = accountInfo.getEmail();
		
		nameText.setText(name);
		if(phoneBindStatus== 0 && phone.length() > 0){
			phoneText.setText(CommonUtils.maskPhoneNumber(phone));
		}else {
			phoneText
					.setText(rightContent);
		}
		if(emailBindStatus == 0 && email.length() > 0){
			emailText.setText(CommonUtils.maskEmail(email));
		}else{
			emailText
					.setText(rightContent);
		}
		String headIconUrl = accountInfo.getHeadIcon();
		imageLoader.displayImageWithPlaceholder(headIconUrl, headIcon, R.mipmap.avatar);

		// Size is reused as a pair: width holds the phone status and height holds the email
		// status, as onClick reads them.
		Size sizeBindInfo = new Size();
		sizeBindInfo.setHeight(emailBindStatus);
		sizeBindInfo.setWidth(phoneBindStatus);
		AppConfig.saveBindInfo(this, sizeBindInfo);
	}

	public void initData() {
		
	}

	public void initEvent() {
		
	}

	public void refreshData() {
		
	}

	
	/**
	 * Offers the photo source dialog only to logged-in users; otherwise it sends them to login.
	 */
	private class AvatarClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (userSession.isLogin()) {
				new PhotoPickerDialog("请选择").show(
						getSupportFragmentManager(), "");
			} else {
				userSession.toLogin();
			}
		}
	}

	/**
	 * The dialog reports 1 for camera and 2 for gallery; any other value does nothing.
	 */
	@Override
	public void onPick(int where) {
		switch (where) {
		case 1:
			Intent pickIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera output goes to the external storage root, not to tempPhotoPath; without
			// mounted storage no output file is requested.
			if (isSdCardMounted()) {
				tempPhotoFile = new File(
						Environment.getExternalStorageDirectory(),
						tempPhotoName);
				pickIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempPhotoFile));
			}
			startActivityForResult(pickIntent, cameraRequestCode);
			break;
		case 2:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, galleryRequestCode);
			break;
		default:
			break;
		}
	}

	public boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are acted on; cancelled pickers, crops and bind screens are
		// ignored apart from the super call.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == galleryRequestCode) {
				Uri cropedImageUri = data.getData();
				// Gallery images are passed by URI directly into a 100x100 crop.
				startCrop(cropedImageUri, 100, 100, cropRequestCode);
			} else if (requestCode == cameraRequestCode) {
				// The camera result is found through tempPhotoFile, so storage is checked again
				// before cropping.
				if (isSdCardMounted()) {
					Uri cropedImageUri = Uri.fromFile(tempPhotoFile);
					startCrop(cropedImageUri, 100, 100, cropRequestCode);
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == loginRequestCode) {// 修改密码后需重新登录
				// A centered toast asks the user to log in again, and this screen closes.
				Toast toast = Toast.makeText(this,R.string.please_login_again, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
			} else if(requestCode == emailBindRequestCode){
				// After a bind or verify screen succeeds, the account is reloaded so the labels
				// and the cached bind statuses match the server.
				loadAccountInfo();
			} else if(requestCode == phoneBindRequestCode){
				loadAccountInfo();
				
			} else if(requestCode == phoneBindRequestCode){
				loadAccountInfo();
				
			} else if(requestCode == phoneBindRequestCode){
				loadAccountInfo();
				
			} else if(requestCode == phoneVerifyRequestCode){
				loadAccountInfo();
			} else if(requestCode == emailVerifyRequestCode){
				loadAccountInfo();
			} else if(requestCode == safetyVerifyRequestCode){
				loadAccountInfo();
			} 
			else if (requestCode == cropRequestCode) {
				// Because startCrop sets return-data, the cropped bitmap arrives inline in the
				// "data" extra; without it nothing is uploaded.
				if (data != null && data.getParcelableExtra("data") != null) {
					Bitmap bitmap = data.getParcelableExtra("data");
					File file = saveBitmapToFile(bitmap);
					uploadAvatar(file.getAbsolutePath());
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Asks the system crop activity for a 1:1 crop scaled to width x height, returned inline as a
	 * bitmap rather than written to a file.
	 */
	private void startCrop(Uri uri, int width, int height, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Creates the cache directory if it is absent, then writes the bitmap as JPEG at quality 100
	 * to tempPhotoPath. On an IOException the stack trace is printed and the file is still
	 * returned.
	 */
	private File saveBitmapToFile(Bitmap bitmap) {
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath()
				+ "/Android/data/"
				+ this.getPackageName()
				+ "/cache");
		if (!file.exists())
			file.mkdirs();
		File avatarFile = new File(tempPhotoPath);
		try {
			avatarFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(avatarFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return avatarFile;
	}

	/**
	 * Re-encodes at falling quality until the output is 100 KB or less by integer division. For
	 * example, 180 KB at 100, then 120 KB at 90, then 95 KB at 80 stops the loop. An output of
	 * 103,000 bytes gives 100 and already passes.
	 */
	private Bitmap compressBitmap(Bitmap src) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();// 重置baos即清空baos
			quality -= 10;
			src.compress(Bitmap.CompressFormat.JPEG, quality, baos);// quality是0到100，数字越大，品质越高，占用空间越大
		}
		return BitmapFactory.decodeStream(
				new ByteArrayInputStream(baos.toByteArray()), null, null);
	}
	
	/**
	 * Sends the session key and the saved file as the "attach" part, showing a loading message;
	 * the response goes to AccountHeadUploadHandler.
	 */
	private void uploadAvatar(String filePah) {
		showLoadingWithMessage(true,"上传...");
		HttpClient.request(ApiUrls.UPLOAD_HEAD_ICON_URL, this,
				new RequestParams().put("Key", userSession.getKey()).put("attach",
						new File(filePah)),new AccountHeadUploadHandler(this));
	}

}
