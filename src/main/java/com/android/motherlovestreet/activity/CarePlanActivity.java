/*
 * Shows a care-plan form for a baby's sex, nickname, birthday and identity photo, loads any saved
 * entry from the server and submits the form back. onCreate finds the views, attaches listeners,
 * seeds the date fields with today and then requests the saved info with the session key.
 * fillCarePlanInfo puts a server JSON object into the form and sets photoMissing, and
 * onActivityResult stores a chosen or captured picture in photoPath. submitCarePlan takes those
 * two values plus babySex and the text fields and posts them in one request.
 */
package com.android.motherlovestreet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.listener.SingleClickListener;
import com.android.motherlovestreet.util.FileUtils;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.UserSession;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 1+1 care plan.<br>
 * after get information of care plan, you must know the key of UserInfo, so you
 * can get basic info of user after get basic information, you must check
 * whether has babyInfo.<br>
 * if not, display the form ;if so, fill the form with the info with
 * {@link #fillCarePlanInfo(JSONObject)}
 * 
 */
public class CarePlanActivity extends Activity {
	// views
	TextView titleView;
	private ImageButton returnButton;
	private Button rightButton;
	private TextView carePlanText;
	private RadioButton boyRadio;
	private RadioButton girlRadio;
	EditText babyNameInput;
	EditText babyBirthdayInput;
	private ImageView identityImage;
	private Button commitButton;
	// fields
	private int year;
	/**
	 * Holds Calendar's zero-based month, which DatePickerDialog also expects, so it is passed
	 * through unchanged.
	 */
	private int month;
	private int dayOfMonth;
	/**
	 * "1" and "2" match the boy and girl cases in fillCarePlanInfo; "0" stays when neither is set,
	 * and the value is sent as babySex.
	 */
	String babySex = "0";
	/**
	 * Stays null until bindViews runs, so any server request before that would fail on getKey().
	 */
	private UserSession session = null;
	/**
	 * Null until a picture is picked or captured; submitCarePlan treats null and empty the same.
	 */
	String photoPath = null;
	/**
	 * onActivityResult uses these two codes to tell an album result from a camera result.
	 */
	private final int REQUEST_PICK_IMAGE = 2014;
	private final int REQUEST_CAPTURE_IMAGE = 2015;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews looks up any view.
		setContentView(R.layout.activity_care_plan);

		// bindViews must come first because it creates session, which requestCarePlanInfo reads.
		bindViews();
		bindListeners();
		initDateFields();
		// request info here
		requestCarePlanInfo();
	}

	/**
	 * Sends only the session Key; CarePlanInfoCallback receives the reply.
	 */
	private void requestCarePlanInfo() {
		// request info from server
		HttpClient
				.request("https://api.example/appapi/index?method=getOneAndOneInfo",
						this,
						new RequestParams().put("Key", session.getKey()),
						new CarePlanInfoCallback(this));
	}

	/**
	 * 显示提交成功
	 */
	@SuppressLint("NewApi")
	public void showSuccessDialog() {
		AlertDialog.Builder alertDialog;
		// From API 11 the dialog uses the Holo light theme; older devices get the default builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			alertDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
		else
			alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(R.string.care_plan_title);
		alertDialog.setMessage(R.string.care_plan_success);
		alertDialog.setPositiveButton(R.string.dialog_ok,
				new SuccessDialogOkListener(this));
		Dialog dialog = alertDialog.create();
		// With outside taps ignored, the dialog closes only through its OK button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * fill the care plan info
	 * 
	 * @param carePlanInfo the care plan info returned by the server
	 */
	final void fillCarePlanInfo(JSONObject carePlanInfo) {
		// getString and getInt throw when a key is missing or has the wrong type; the catch then
		// shows a toast, and fields set before the failure keep their new values.
		try {

			// get the deadline
			String deadline = carePlanInfo.getString("Deadline");
			carePlanText
					.setText("1+1\u5a74\u513f\u5173\u7231\u8ba1\u5212\u662f\u6696\u9633\u4e50\u56ed\u4e3a1\u5468\u5c81\u5de6\u53f3\u5a74\u513f["
							+ deadline + "\u4e4b\u540e\u51fa\u751f]\u7279\u522b\u63a8\u51fa\u7684\u5173\u7231\u8ba1\u5212\u3002");

			// optJSONObject gives null when "personInfo" is absent or not an object, which leads
			// to the else branch and photoMissing = 1.
			JSONObject babyInfo = carePlanInfo.optJSONObject("personInfo");
			if (babyInfo != null) {
				// fill the form
				int sex = babyInfo.getInt("BabySex");
				String birthday = babyInfo.getString("BabyBirth");
				String nickName = babyInfo.getString("BabyNickName");
				String photoUrl = babyInfo.getString("BabyPhoto");
				babyNameInput
						.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
				babyBirthdayInput
						.setText(TextUtils.isEmpty(birthday) ? "" : birthday);
				// For sex 2, girlRadio is checked and babySex becomes "2". Case 0 clears both
				// radios without changing babySex, and any other value matches no case and leaves
				// the form as it was.
				switch (sex) {
				case 0:
					boyRadio.setChecked(false);
					girlRadio.setChecked(false);
					break;
				case 1:
					boyRadio.setChecked(true);
					babySex = "1";
					break;
				case 2:
					girlRadio.setChecked(true);
					babySex = "2";
					break;
				}

				// photoMissing = 1 makes submitCarePlan require a local photo before it sends
				// anything.
				if (TextUtils.isEmpty(photoUrl)) // no photo yet, must upload
					photoMissing = 1;
				else {
					imageLoader.displayImage(photoUrl, identityImage);
					photoMissing = 0;
				}
			} else
				photoMissing = 1;
		} catch (Exception e) {
			// bad data
			Toast.makeText(this, R.string.return_abnormal, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Needs bindViews to have run first, since every view used here is found there.
	 */
	private void bindListeners() {
		boyRadio.setOnCheckedChangeListener(new BoyCheckedListener(this));

		girlRadio.setOnCheckedChangeListener(new GirlCheckedListener(this));

		babyBirthdayInput.setOnClickListener(new BirthdayClickListener(this));

		identityImage.setOnClickListener(new IdentityClickListener(this));

		commitButton.setOnClickListener(new CommitClickListener(this));

		titleView.setText(R.string.care_plan_title);
		returnButton.setOnClickListener(new ReturnClickListener(this));
		// The right-hand title button is hidden on this screen.
		rightButton.setVisibility(View.GONE);
	}

	// initial view
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.alter_title);
		returnButton = (ImageButton) findViewById(R.id.button_return);
		rightButton = (Button) findViewById(R.id.button_right);
		carePlanText = (TextView) findViewById(R.id.care_plan_text);
		boyRadio = (RadioButton) findViewById(R.id.btn_boy);
		girlRadio = (RadioButton) findViewById(R.id.btn_girl);
		babyNameInput = (EditText) findViewById(R.id.baby_name);
		babyBirthdayInput = (EditText) findViewById(R.id.baby_birthday);
		identityImage = (ImageView) findViewById(R.id.baby_identity);
		commitButton = (Button) findViewById(R.id.commit);
		session = new UserSession(this);
		imageLoader = new ImageHelper(this);
		// Without focus, a tap reaches the click listener and does not open the keyboard for
		// typing.
		babyBirthdayInput.setFocusable(false);
	}

	// init date info
	private void initDateFields() {
		// Today's date is the picker's starting value until something else changes these fields.
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
	}

	/** 将生日的年月日显示到指定的输出框 **/
	final void showBirthdayPicker() {
		// API 11 and up gets a Holo dialog with a transparent window background; older devices get
		// the plain dialog with a different listener class.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// Android 3.0
			DatePickerDialog p = new DatePickerDialog(this,
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
					new BirthdayDateSetListener(this), year, month, dayOfMonth);
			p.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			p.show();
		} else
			new DatePickerDialog(this, new LegacyBirthdayDateSetListener(this),
					year, month, dayOfMonth).show();
	}

	/**
	 * Starts at 0 and is changed only by fillCarePlanInfo; submitCarePlan receives it as a
	 * parameter.
	 */
	int photoMissing = 0;
	private ImageHelper imageLoader = null;

	@SuppressLint("NewApi")
	public void showPhotoSourceDialog() {
		// The clicked item's index (0 for album, 1 for camera) goes to PhotoSourceListener.
		CharSequence[] sources = { getString(R.string.album),
				getString(R.string.camera) };
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
		else
			builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.take_photo)).setItems(sources,
				new PhotoSourceListener(this)).create();
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored, but the super call below runs in every case.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_PICK_IMAGE) { // 从图库选择，直接显示，无二次处理
				Uri imageUri = data.getData();
				try {
					// Asks the media provider for the DATA column, which holds the file path of
					// the picked image.
					Cursor cursor = managedQuery(imageUri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					if (cursor != null) {
						ContentResolver cr = getContentResolver();
						int colum_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// Only the first row is read.
						cursor.moveToFirst();
						String path = cursor.getString(colum_index);

						// The test is on the path's ending, so "a.jpg" passes, while "a.jpeg" is
						// rejected because it ends in "jpeg".
						if (path.endsWith("jpg") || path.endsWith("png")
								|| path.endsWith("gif")) {
							// The bitmap is decoded from the content URI, and the path is kept for
							// upload.
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(
									cr, imageUri);
							identityImage.setImageBitmap(bitmap);
							photoPath = path;
						} else { // 不支持的图片格式
							Log.i("test", "path not exist or not *.jpg *.png");
							Toast toast = Toast.makeText(getApplicationContext(),
									getString(R.string.pic_notAvailable),
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else {
						Log.i("test", "cursor is null");
						Toast toast = Toast.makeText(getApplicationContext(),
								getString(R.string.pic_notAvailable),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (Exception e) {
					// Errors are only printed; photoPath and the image view stay as they were.
					e.printStackTrace();
				}
			} else if (requestCode == REQUEST_CAPTURE_IMAGE) {
				/*** 这里直接写一个临时文件 ***/
				Bundle b = data.getExtras();
				// The camera result carries its bitmap in the "data" extra.
				Bitmap bitmap = (Bitmap) b.get("data");
				// The same file name is passed on every capture.
				String file = "babyIdendity.png";
				String path = FileUtils.saveBitmap(bitmap, file);
				identityImage.setImageBitmap(bitmap);
				photoPath = path;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Send request to server, submit Care plan
	 * 
	 * @param photoPath path of the baby identity photo, may be empty
	 * @param photoMissing 1 if the server has no photo yet, else 0
	 */
	final void submitCarePlan(String photoPath, int photoMissing) {
		// check if necessary option not exist
		int isUploaded = 1;
		File uploadPhoto = null;
		// With photoMissing 1 and no path, the code shows a toast and returns without a request.
		// With photoMissing 0 and no path, it sends IsUploaded 0 and a null attach. Whenever a
		// path exists, it attaches that file and sends IsUploaded 1.
		if (photoMissing == 1) {
			if (TextUtils.isEmpty(photoPath)) {

				Toast.makeText(this, R.string.care_plan_check_idendity,
						Toast.LENGTH_SHORT).show();
				return;
			} else
				uploadPhoto = new File(photoPath);

		} else {
			if (TextUtils.isEmpty(photoPath)) {
				isUploaded = 0;
			} else
				uploadPhoto = new File(photoPath);

		}

		// The text fields are read when the request is built, so it carries whatever is on screen
		// at submit time; CarePlanSubmitCallback gets the reply.
		HttpClient
				.request("https://api.example/appapi/index?method=oneAddone", this,
						new RequestParams().put("Key", session.getKey())
								.put("babySex", babySex)
								.put("babyNickname",
										babyNameInput.getText().toString())
								.put("babyBirthday",
										babyBirthdayInput.getText().toString())
								.put("IsUploaded", "" + isUploaded)
								.put("attach", uploadPhoto),
						new CarePlanSubmitCallback(this));

	}

	/**
	 * Opens the photo source dialog only for a logged-in session; otherwise it asks for login and
	 * stops.
	 */
	class PhotoClickHandler extends SingleClickListener {

		@Override
		public void onSingleClick(View v) {
			if (!session.isLoggedIn()) {
				session.requestLogin();
				return;
			}
			showPhotoSourceDialog();
		}
	}

}
