/*
 * Builds an after-sales application for one order item and posts it as a form with photo files.
 * onCreate reads the item and order ids from the launching intent, then initViews finds the views
 * and initListeners wires them and requests the saved receiver address. Results from the album,
 * the camera, the reason picker and the receiver list all arrive through onActivityResult. The
 * photo row always ends in an empty slot held in currentPicView until three photos are chosen,
 * while picPaths and picCount track the chosen files. submitAftermarket sends those paths as files
 * along with the chosen type, reason and text.
 */
package com.android.motherlovestreet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.DeletableImageView;
import com.android.motherlovestreet.model.ReceiverInfo;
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

/*
 * 申请售后
 * */
public class ApplyCustomerService extends BaseTitleActivity {

	private static final int MAX_PHOTO_COUNT = 10;

	// 退款 退货 换货
	LinearLayout refundLayout = null;
	LinearLayout returnGoodsLayout = null;
	LinearLayout changeGoodsLayout = null;

	// 选择原因
	private LinearLayout reasonColumn = null;

	// 售后原因补充
	EditText additionalReasonInput = null;

	// 上传照片列
	private LinearLayout selectPicColumn = null;

	// 当前新增加的照片view
	private DeletableImageView currentPicView = null;
	// 上一个照片view
	private DeletableImageView lastPicView = null;
	// 记录图片数 最大3张
	private int picCount = 0;

	// 提交按钮
	Button commitButton = null;

    /**
     * Starts at 2. submitAftermarket adds the receiver id only when this is 0.
     */
    int refundType = 2;
	// 商品及订单号
	private String goodsId = "";
	private String productId = "";
	private String orderNo = "";

	// 收货信息
	RelativeLayout receiverInfoLayout = null;
	TextView reasonText = null;

	TextView receiverName = null;
	TextView receiverPhone = null;
	TextView receiverAddress = null;
	TextView noAddressTip = null;

	/**
	 * Set only from the result with request code 10. It stays null until a receiver comes back
	 * from that screen.
	 */
	ReceiverInfo selectedReceiver = null;

	boolean reasonSelected = false;

	// 存放图片路径
	private ArrayList<String> picPaths = new ArrayList<String>();

	// 请求APP相册中图片
	private final int REQUEST_ALBUM = 2014;
	// 请求相机成功
	private final int REQUEST_CAMERA = 2015;
	// 请求申请原因
	final int REQUEST_REASON = 2016;
	// 图片数量上限
	private final int REQUEST_PIC_LIMIT = 3;

	// 用户session
	private UserSession userSession = null;

	// 助手工具类
	private CommonUtils screenHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_apply_customer_service);
		// getStringExtra returns null for a missing extra, so a missing id replaces the "" default
		// with null in the submitted form.
		goodsId = getIntent().getStringExtra("GoodsId");
		productId = getIntent().getStringExtra("ProductId");
		orderNo = getIntent().getStringExtra("OrderNo");
		// initViews has to run first, because initListeners attaches listeners to the views it
		// finds.
		initViews();
		initListeners();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.apply_customer_service);
		refundLayout = (LinearLayout) findViewById(R.id.apply_refund);
		returnGoodsLayout = (LinearLayout) findViewById(R.id.apply_return_goods);
		changeGoodsLayout = (LinearLayout) findViewById(R.id.apply_change_goods);

		reasonColumn = (LinearLayout) findViewById(R.id.reason_column);
		reasonText = (TextView) findViewById(R.id.reason_tv);

		additionalReasonInput = (EditText) findViewById(R.id.input_additional_reason);

		receiverInfoLayout = (RelativeLayout) findViewById(R.id.receiver_info_lay);
		// The receiver block starts hidden.
		receiverInfoLayout.setVisibility(View.GONE);
		receiverName = (TextView) findViewById(R.id.receiver_name);
		receiverPhone = (TextView) findViewById(R.id.receiver_phone);
		receiverAddress = (TextView) findViewById(R.id.receiver_address);
		noAddressTip = (TextView) findViewById(R.id.no_address_tip);

		selectPicColumn = (LinearLayout) findViewById(R.id.select_pic_column);

		commitButton = (Button) findViewById(R.id.to_commit);
	}

	private void initListeners() {

		// These must exist before addPhotoView runs, because it uses screenHelper.dipToPx for the
		// slot margin.
		userSession = new UserSession(this);
		screenHelper = new CommonUtils(this);

		// 初始化添加图片view
		addPhotoView(false);

		// Each of the three type rows gets its own listener class.
		refundLayout.setOnClickListener(new SelectTypeTwoListener(this));
		returnGoodsLayout.setOnClickListener(new SelectTypeOneListener(this));
		changeGoodsLayout.setOnClickListener(new SelectTypeZeroListener(this));

		reasonColumn.setOnClickListener(new OpenCustomerServiceReasonListener(
				this));

		receiverInfoLayout.setOnClickListener(new OpenAdListListener(this));

		commitButton.setOnClickListener(new SubmitApplyListener(this));

		// 拉取收货地址
		requestReceiverInfo();
	}

	// 获取收货信息
	private void requestReceiverInfo() {
		String getAddressUrl = ApiUrls.receiverInfoUrl;

		String key = "";
		// With no login this only calls login() and sends nothing, so the address is not fetched
		// on this pass.
		if (!userSession.isLoggedIn()) {
			userSession.login();
		} else {
			key = userSession.getKey();
			showLoading(true);
			HttpClient.post(getAddressUrl, this,
					new RequestParams().put("Key", key),
					new ApplyInfoResponseHandler(this));
		}

	}

	// 解析收货信息
	ReceiverInfo parseReceiverInfo(JSONObject result) {
		ReceiverInfo receiverInfo = null;
		// A null result gives null. A missing or mistyped field makes a getX call throw, and the
		// catch also returns null, so a half-filled ReceiverInfo is never returned.
		try {
			if (result != null) {
				JSONObject json = result.getJSONObject("ReceiverInfo");
				if (json != null) {
					receiverInfo = new ReceiverInfo();
					// 将获取到到数据保存到ReceiverInfo对象中
					receiverInfo.setId(json.getInt("ReceiverInfoId"));
					receiverInfo.setName(json.getString("Name"));
					receiverInfo.setPhone(json.getString("Tel"));
					receiverInfo.setPostCode(json.getString("PostNum"));
					receiverInfo.setProvince(json.getString("Province"));
					receiverInfo.setCity(json.getString("City"));
					receiverInfo.setDistrict(json.getString("District"));
					receiverInfo.setAddress(json.getString("Address"));
					receiverInfo.setDefault(json.getString("Default"));

				}
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			e.printStackTrace();
			return null;
		}

		return receiverInfo;
	}

	// 提交售后申请
	void submitAftermarket(String type, String reason,
			String description) {

		String submitAftermarketUrl = ApiUrls.submitAftermarketUrl;

		String key = "";

		// As with the address request, a logged-out user only gets login() and no application is
		// sent.
		if (!userSession.isLoggedIn()) {
			userSession.login();
		} else {
			key = userSession.getKey();
			// 组装表单参数
			RequestParams params = new RequestParams().put("Key", key)
					.put("OrderNo", orderNo).put("GoodsId", goodsId)
					.put("ProductId", productId).put("Type", type)
					.put("AftermarketReason", reason)
					.put("AftermarketInfo", description);
			// The receiver id is sent only for type 0, and only once a receiver has been picked.
			if (null != selectedReceiver && refundType == 0) {
				params.put("ReceiverInfoId", "" + selectedReceiver.getId());
			}

			// 添加图片
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
			// Every key in one call usually shares the same formatted second, so the "_0" + index
			// suffix keeps them apart. For example, the second photo gets "<time>.png_01".
			for (int i = 0; i < picPaths.size(); i++) {
				File file = new File(picPaths.get(i));
				String fileName = sdf.format(new Date()) + ".png";
				params = params.put(fileName + "_0" + i, file);
			}

			// 发起请求
			showLoading(true);
			HttpClient.post(submitAftermarketUrl, this, params,
					new ApplySubmitResponseHandler(this));
		}
	}

	// 新增一张照片widget
	private void addPhotoView(boolean isOneNotFirst) {
		// Appends a new empty slot at the end of the row and makes it currentPicView, which the
		// next picked photo fills. It is called at start-up and after a delete from a full row.
		DeletableImageView photoView = new DeletableImageView(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// The first slot has no left margin. Later slots get 10dp.
		if (isOneNotFirst) {
			lp.leftMargin = screenHelper.dipToPx(10);
		} else {
			lp.leftMargin = screenHelper.dipToPx(0);
		}

		selectPicColumn.addView(photoView, lp);
		photoView.setDeletable(false);
		currentPicView = photoView;
		currentPicView.setBodyClick(new PickPhotoListener());
	}

	// 添加带有图片的view
	private void addPhotoWithPath(String path) {

		// Called after currentPicView has received a photo. It appends a fresh empty slot and
		// turns the previous one into a filled slot.
		DeletableImageView photoView = new DeletableImageView(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		photoView.setDeletable(false);

		lp.leftMargin = screenHelper.dipToPx(10);

		selectPicColumn.addView(photoView, lp);

		lastPicView = currentPicView;

		// The path stored as the tag is how DeletePhotoListener finds the entry to remove from
		// picPaths.
		lastPicView.setTag(path);
		// A filled slot must not reopen the chooser, so its body click does nothing.
		lastPicView.setBodyClick(new NoopPhotoListener());
		lastPicView.setRightTopClick(new DeletePhotoListener());

		currentPicView = photoView;

		currentPicView.setBodyClick(new PickPhotoListener());
	}

	/**
	 * Same conversion as addPhotoWithPath but without a new slot, used when the limit is reached.
	 * currentPicView then still points at this filled view.
	 */
	private void setLastPhoto(String path) {
		lastPicView = currentPicView;
		lastPicView.setTag(path);
		lastPicView.setBodyClick(new NoopPhotoListener());
		lastPicView.setRightTopClick(new DeletePhotoListener());
	}

	// 显示图片选择界面
	@SuppressLint("NewApi")
	private void showPhotoChooser() {
		// The chosen position is handed to PhotoSourceListener: 0 for album, 1 for camera.
		CharSequence[] items = { getString(R.string.album),
				getString(R.string.camera) };
		AlertDialog.Builder builder;
		// The themed Builder constructor needs API 11, which is why NewApi lint is suppressed on
		// this method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 高版本SDK处理方式
			builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			// 低版本SDK处理方式
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle(getString(R.string.take_photo))
				.setItems(items, new PhotoSourceListener(this)).create();
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results skip all handling below, but they still reach super.
		if (resultCode == Activity.RESULT_OK) {

			// 获取app相册中的图片
			if (requestCode == REQUEST_ALBUM) {

				Uri uri = data.getData();

				Log.i("test", "uri = " + uri.toString());

				try {
					// 获取图片路径
					String[] proj = { MediaStore.Images.Media.DATA };

					// Resolves the picked content Uri to a file path through the MediaStore DATA
					// column.
					Cursor cursor = managedQuery(uri, proj, null,
							null, null);

					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						String path = cursor.getString(column_index);

						// The suffix check is case-sensitive and ignores the dot, so "photo.JPG"
						// and "photo.jpeg" are rejected with a toast.
						if (path.endsWith("jpg") || path.endsWith("png")) {

							Bitmap bitmap = FileUtils.loadBitmap(path);
							currentPicView.setBodyImageBitmap(bitmap);
							currentPicView.setDeletable(true);
							// With a limit of 3, the first and second photos take the branch that
							// appends a new empty slot. The third reaches picCount 3 and goes to
							// setLastPhoto, so the row ends full with no empty slot.
							picCount++;
							picPaths.add(path);
							if (picCount < REQUEST_PIC_LIMIT) {
								addPhotoWithPath(path);
							} else {
								setLastPhoto(path);
							}

						} else {
							Log.i("test", "path not exist or not *.jpg *.png");
							Toast toast = Toast
									.makeText(
											getApplicationContext(),
											getString(R.string.pic_notAvailable),
											Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else {
						Log.i("test", "cursor is null");
						Toast toast = Toast
								.makeText(
										getApplicationContext(),
										getString(R.string.pic_notAvailable),
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				} catch (Exception e) {
					// Any exception in the album branch is only printed.
					e.printStackTrace();
				}

			} else if (requestCode == REQUEST_CAMERA) {

				// The camera returns only the small bitmap in the "data" extra. It is written to a
				// file so that a path can be uploaded like an album photo.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");

				// 保存到本地
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd_HH_mm_ss");
				String path = FileUtils.saveBitmap(bitmap,
						sdf.format(new Date()) + ".png");
				Log.i("test", "save camera photo path is " + path);

				currentPicView.setBodyImageBitmap(bitmap);
				currentPicView.setDeletable(true);
				picCount++;
				picPaths.add(path);
				if (picCount < REQUEST_PIC_LIMIT) {
					addPhotoWithPath(path);
				} else {
					setLastPhoto(path);
				}

			}
			// 申请原因
			else if (requestCode == REQUEST_REASON) {
				// 返回的申请原因
				String reason = data.getStringExtra("reason");
				// 将申请原因设置给text
				reasonText.setText(reason);
				// Marks that a reason has been chosen from the reason screen.
				reasonSelected = true;

			} else if (requestCode == 10) {
				// A null receiver leaves the current address display unchanged.
				selectedReceiver = (ReceiverInfo) data
						.getSerializableExtra("receiver");
				if (null != selectedReceiver) {

					noAddressTip.setVisibility(View.GONE);
					receiverName.setVisibility(View.VISIBLE);
					receiverName.setVisibility(View.VISIBLE);
					receiverPhone.setVisibility(View.VISIBLE);

					receiverName.setText(selectedReceiver.getName());
					receiverPhone.setText(selectedReceiver.getPhone());
					// The address parts are joined with no separators.
					receiverAddress.setText(selectedReceiver.getProvince()
							+ selectedReceiver.getCity()
							+ selectedReceiver.getDistrict()
							+ selectedReceiver.getAddress());
				}
			}

		}
		// Runs for every request code and result code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This screen does nothing extra on an empty, network or data error.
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

	/**
	 * Set as the body click of filled slots so that tapping a chosen photo has no effect.
	 */
	private class NoopPhotoListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Log.i("test", "pre add picture button now do nop");
		}
	}

	private class PickPhotoListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showPhotoChooser();
		}

	}

	private class DeletePhotoListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Assumes the clicked corner view sits two levels below the DeletableImageView that
			// holds the tag.
			DeletableImageView parent = (DeletableImageView) v.getParent().getParent();
			String key = (String) parent.getTag();

			// ArrayList.remove(Object) drops only the first equal path.
			picPaths.remove(key);
			picCount--;

			// Only a delete from a full row (3 becomes 2) adds an empty slot back. Going from 2 to
			// 1 does not, because an empty slot already exists.
			if (picCount == REQUEST_PIC_LIMIT - 1) {
				addPhotoView(true);
			}

			// The new empty slot is appended before the deleted view is removed, so it always
			// lands at the end of the row.
			selectPicColumn.removeView(parent);

			Log.i("test", "pre add picture button now will delete ");

		}

	}
}
