/*
 * Collects an extra reason and up to three photos for an after-sales item, whose number arrives as
 * the ServiceOrderNO intent extra, then submits them. Photos sit in a row of DeletableImageView
 * slots. newPhotoView is the slot the next photo goes into, and each photo fills it and turns on
 * its delete corner. photoCount, photoPaths and the views in picContainer change together when a
 * photo is added or deleted. The submit listener calls submitCustomService, which sends the text
 * and files; AdditionalServiceResponseHandler gets the reply.
 */
package com.android.motherlovestreet.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.DeletableImageView;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.FileUtils;
import com.android.motherlovestreet.util.UserSession;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务单补充信息
 */
public class AdditionalCustomService extends BaseTitleActivity {
	// 补充原因
	EditText reasonInput = null;
	// 选择照片
	private LinearLayout picContainer = null;
	// 提交
	Button commitButton = null;

	private DeletableImageView newPhotoView = null;
	private DeletableImageView lastPhotoView = null;
	/**
	 * Number of filled slots; it rises and falls alongside photoPaths and decides whether a new
	 * empty slot is appended.
	 */
	private int photoCount = 0;
	// 添加照片的路径
	ArrayList<String> photoPaths = new ArrayList<String>();

	/**
	 * Request codes that onActivityResult matches to choose between the album branch and the
	 * camera branch.
	 */
	private final int REQUEST_PICK_IMAGE = 2014;
	private final int REQUEST_CAPTURE_IMAGE = 2015;

	/**
	 * With a limit of 3, the third photo fills the last slot and no empty slot follows; deleting
	 * one then brings the count to 2 and restores an empty slot.
	 */
	private final int MAX_PHOTOS = 3;
	// 售后单编号
	private String serviceOrderNo = null;
	// 根据不同手机设备，进行分辨率的适配
	private CommonUtils dimenHelper = null;

	private UserSession userSession = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_additional_customer_service);

		// Read before the views are built, and sent later as AftermarketItemNo; it is null if the
		// extra is absent.
		serviceOrderNo = getIntent().getStringExtra("ServiceOrderNO");
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.additional_customer_service);
		reasonInput = (EditText) findViewById(R.id.input_additional_reason);
		picContainer = (LinearLayout) findViewById(R.id.select_pic_column);
		commitButton = (Button) findViewById(R.id.to_commit);
	}

	private void initData() {
		userSession = new UserSession(this);
		dimenHelper = new CommonUtils(this);
		commitButton.setOnClickListener(new AdditionalServiceSubmitListener(this));
		// Starts the row with one empty slot and no left margin, since it is the first slot.
		addPhotoView(false);
	}

	final void submitCustomService() {
		String url = ApiUrls.ADD_AFTERMARKET_INFO_URL;

		// A logged-out user is sent to login and nothing is submitted.
		if (userSession.isLoggedIn()) {
			String key = userSession.getKey();

			showLoading(true);

			String reason = reasonInput.getText().toString();

			RequestParams params = new RequestParams()
					.put("Key", key)
					.put("AftermarketItemNo", serviceOrderNo)
					.put("AftermarketAdditionInfo", reason);

			// 文件参数名: 文件名_0序号
			File file;
			String fileName;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");

			// Each file goes under a key made of the current time in yyyy-MM-dd_HH_mm_ss, then
			// ".png", then "_0" plus its index, so the second photo's key ends in ".png_01". Keys
			// made within the same second differ only by that suffix.
			for (int i = 0; i < photoPaths.size(); i++) {
				file = new File(photoPaths.get(i));
				fileName = format.format(new Date()) + ".png";
				params = params.put(fileName + "_0" + i, file);
			}

			// The reply goes to AdditionalServiceResponseHandler, which is given this activity.
			HttpClient.request(
					url, this, 
					params, 
					new AdditionalServiceResponseHandler(this)
					);

		} else {
			userSession.toLogin();
		}
	}

	private int parseResultCode(String response) {
		// Returns -1 when the response is not JSON or has no integer ResultCode.
		int resultCode = -1;
		try {
			JSONObject object = new JSONObject(response);
			resultCode = object.getInt("ResultCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	private void addPhotoView(boolean includePrev) {
		DeletableImageView newView = new DeletableImageView(this);
		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// includePrev adds a 10dp left gap for a slot that follows existing photos; the first slot
		// gets none.
		if (includePrev) {
			lpView.leftMargin = dimenHelper.dipToPx(10);
		} else {
			lpView.leftMargin = dimenHelper.dipToPx(0);
		}
		picContainer.addView(newView, lpView);
		// An empty slot hides its delete corner and opens the photo chooser when tapped.
		newView.setDeleteVisible(false);

		newPhotoView = newView;
		newPhotoView.setBodyClick(new AddPhotoClickListener());
	}

	/**
	 * Turns the current empty slot into a filled one tagged with the photo path, then appends a
	 * fresh empty slot with a 10dp gap and makes it newPhotoView. The order matters: newPhotoView
	 * must be copied into lastPhotoView before it is replaced.
	 */
	private void addPhotoSlot(String path) {
		DeletableImageView newView = new DeletableImageView(this);
		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		newView.setDeleteVisible(false);
		lpView.leftMargin = dimenHelper.dipToPx(10);
		picContainer.addView(newView, lpView);

		lastPhotoView = newPhotoView;
		lastPhotoView.setTag(path);
		lastPhotoView.setBodyClick(new EmptyPhotoClickListener());
		lastPhotoView.setRightTopClick(new RemovePhotoClickListener());
		newPhotoView = newView;
		newPhotoView.setBodyClick(new AddPhotoClickListener());
	}

	/**
	 * Used for the third photo: the current slot is filled and tagged, but no new empty slot is
	 * added, so newPhotoView still points at the filled view.
	 */
	private void bindLastPhotoView(String path) {
		lastPhotoView = newPhotoView;
		lastPhotoView.setTag(path);
		lastPhotoView.setBodyClick(new EmptyPhotoClickListener());
		lastPhotoView.setRightTopClick(new RemovePhotoClickListener());
	}

	@SuppressLint("NewApi")
	private void showPhotoPicker() {
		// Chooser entries in order: album, then camera; PhotoSourceListener receives the tapped
		// index.
		CharSequence[] items = {
				getString(R.string.album),
				getString(R.string.camera)
		};
		AlertDialog.Builder builder;
		// 选择提示框
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The constructor taking the Holo light theme exists from API 11, hence the version
			// check.
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle(getString(R.string.take_photo))
		.setItems(items, new PhotoSourceListener(this)).create();

		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Resolves the picked Uri to a file path through the MediaStore DATA column. Only
			// paths ending in jpg or png are accepted, and the check is case sensitive, so .JPG or
			// .jpeg are refused with a toast, as is a null cursor. Any exception inside the query
			// block is printed and ignored.
			if (requestCode == REQUEST_PICK_IMAGE) {
				// 相册中选取一张照片
				Uri selectedImage = data.getData();// 获取系统返回的照片的Uri
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Log.i("test", "uri = " + selectedImage.toString());
				try {
					Cursor cursor = managedQuery(selectedImage,filePathColumn, null, null, null);// 从系统表中查询指定Uri对应的照片
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(columnIndex); 
						if (path.endsWith("jpg") || path.endsWith("png")) {
							Bitmap bitmap = FileUtils.decodeBitmap(path);
							newPhotoView.setBodyImageBitmap(bitmap);
							newPhotoView.setDeleteVisible(true);
							photoCount++;
							photoPaths.add(path);
							// For example, when photoCount is now 1 or 2 a new empty slot follows;
							// at 3 the row is full.
							if (photoCount < MAX_PHOTOS) {
								addPhotoSlot(path);
							}
							else {
								bindLastPhotoView(path);
							}

						} else {
							showToast(getString(R.string.pic_notAvailable));
						}
					} else {
						showToast(getString(R.string.pic_notAvailable));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == REQUEST_CAPTURE_IMAGE) {
				// 快速拍照
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				// The camera returns a bitmap in the data extra. It is saved under a time-stamped
				// .png name, and the saved path is what gets recorded and later submitted.
				String fileName = (new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss"))
						.format(new Date()) + ".png";
				String saveImagePath = FileUtils.saveBitmap(bitmap,
						fileName);
				Log.i("test", "save camera photo path is " + saveImagePath);
				newPhotoView.setBodyImageBitmap(bitmap);
				newPhotoView.setDeleteVisible(true);
				photoCount++;
				photoPaths.add(saveImagePath);
				if (photoCount < MAX_PHOTOS) {
					addPhotoSlot(saveImagePath);
				}
				else {
					bindLastPhotoView(saveImagePath);
				}
			}
		}
		// Called for every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);

	}

	private class AddPhotoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showPhotoPicker();
		}

	}

	/**
	 * Filled slots ignore taps on the image itself.
	 */
	private class EmptyPhotoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

		}

	}

	private class RemovePhotoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The delete corner sits two levels inside DeletableImageView, so its grandparent is
			// the slot; the slot's tag is the path set when it was filled.
			DeletableImageView view = (DeletableImageView) v.getParent()
					.getParent();
			String path = (String) view.getTag();

			// 删除记录
			photoPaths.remove(path);
			photoCount--;
			// A count of 2 after deleting means the row was full with no empty slot, so one is
			// appended with a gap; at lower counts an empty slot already exists. For example, 3→2
			// adds a slot and 2→1 does not.
			if (photoCount == 2) {
				addPhotoView(true);
			}
			picContainer.removeView(view);
		}

	}

	/**
	 * Left empty, so these states leave the form unchanged.
	 */
	@Override
	public void showEmptyView() {	
	}

	@Override
	public void showNetworkError() {
	}

	@Override
	public void showDataError() {
	}
}
