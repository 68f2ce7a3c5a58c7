/*
 * Lets a logged-in user rate an ordered item with one to five stars, write text, attach photos and
 * post the result to the server. Intent extras give the order, item and product ids. Star taps set
 * the shared score. The photo grid is backed by picBitmaps, where new pictures go in at the front
 * so the camera icon stays last. Camera and gallery results are saved as timestamped PNG files,
 * and their paths go into picPaths. uploadRemark sends every path in picPaths as a file part,
 * together with the score and text. The score and photo paths survive recreation through the saved
 * instance state, and the thumbnails are reloaded from those paths.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.PhotoPickerDialog;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.DeletableImageView;
import com.android.motherlovestreet.customview.MyGridView;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.FileUtils;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RemarkGoodsActivity extends BaseTitleActivity implements
		PhotoPickerDialog.OnPhotoPickListener {

	private LinearLayout starsLayout;
	private ImageView goodsImage = null;
	private TextView goodsName = null;
	private ImageButton star1 = null;
	private ImageButton star2 = null;
	private ImageButton star3 = null;
	private ImageButton star4 = null;
	private ImageButton star5 = null;
	private CheckBox anonymousCheck = null;
	EditText remarkInput = null;
	private MyGridView picGrid;
	/**
	 * Request codes that onActivityResult compares against to tell a gallery pick from a camera
	 * shot.
	 */
	private final int galleryRequestCode = 2014;
	private final int cameraRequestCode = 2015;
	private final int maxStars = 5;
	/**
	 * Number of selected stars, 0 until the first tap; a tap on the star tagged n sets it to n +
	 * 1.
	 */
	int score = 0;
	PicAdapter picAdapter;

	private String orderNo = "";
	private String goodsId = "";
	private String productId = "";
	private String goodsImgUrl = "";
	private String goodsItemName = "";
	Button commitButton = null;
	private ImageHelper imageLoader = null;
	private UserSession loginHelper = null;
	private CommonUtils densityHelper = null;
	/**
	 * Set by any star tap, and on restore when the saved score is above zero.
	 */
	boolean scoreChanged = false;
	/**
	 * Thumbnails shown by picAdapter, which holds this same list; new pictures go in at index 0 so
	 * the camera icon added in initViews stays last.
	 */
	ArrayList<Bitmap> picBitmaps = new ArrayList<Bitmap>();
	/**
	 * Paths of the saved PNG copies that uploadRemark sends; on restore the list from the saved
	 * state replaces it.
	 */
	ArrayList<String> picPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lay_remark_goods);

		// A missing extra gives null here, which replaces the empty-string default.
		orderNo = getIntent().getStringExtra("OrderNo");
		goodsId = getIntent().getStringExtra("GoodsId");
		productId = getIntent().getStringExtra("ProductId");
		goodsImgUrl = getIntent().getStringExtra("GoodsImgUrl");
		goodsItemName = getIntent().getStringExtra("GoodsItemName");
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		super.initViews();

		setTitleOnly(R.string.remark_goods);
		// The adapter keeps a reference to picBitmaps, not a copy, so later changes to the list
		// show once notifyDataSetChanged is called.
		picAdapter = new PicAdapter(picBitmaps);
		goodsImage = (ImageView) findViewById(R.id.goods_pic);
		goodsName = (TextView) findViewById(R.id.goods_name);
		starsLayout = (LinearLayout) findViewById(R.id.stars_ll);
		star1 = (ImageButton) findViewById(R.id.stars_1);
		star2 = (ImageButton) findViewById(R.id.stars_2);
		star3 = (ImageButton) findViewById(R.id.stars_3);
		star4 = (ImageButton) findViewById(R.id.stars_4);
		star5 = (ImageButton) findViewById(R.id.stars_5);
		remarkInput = (EditText) findViewById(R.id.input_remark_content);
		picGrid = (MyGridView) findViewById(R.id.pics);
		anonymousCheck = (CheckBox) findViewById(R.id.is_anonymous);
		commitButton = (Button) findViewById(R.id.to_commit);
		picGrid.setAdapter(picAdapter);
		Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.camera_icon);
		// At first the camera icon is the only item; getView treats the last position as this icon
		// and hides its delete button.
		picBitmaps.add(defaultBitmap);
		picAdapter.notifyDataSetChanged();

		// Tags 0 to 4 give each star its index, which StarClickListener reads to compute the
		// score.
		star1.setTag(Integer.valueOf(0));
		star2.setTag(Integer.valueOf(1));
		star3.setTag(Integer.valueOf(2));
		star4.setTag(Integer.valueOf(3));
		star5.setTag(Integer.valueOf(4));
		commitButton.setOnClickListener(new RemarkSubmitClickListener(this));
		picAdapter.setListener(new RemarkPhotoListener(this));
	}

	private void initData() {
		loginHelper = new UserSession(this);
		densityHelper = new CommonUtils(this);
		imageLoader = new ImageHelper(this);
		star1.setOnClickListener(new StarClickListener());
		star2.setOnClickListener(new StarClickListener());
		star3.setOnClickListener(new StarClickListener());
		star4.setOnClickListener(new StarClickListener());
		star5.setOnClickListener(new StarClickListener());
		goodsName.setText(goodsItemName);
		imageLoader.displayImage(goodsImgUrl, goodsImage);
	}

	class StarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			scoreChanged = true;
			// Example: tapping star3 (tag 2) selects children 0, 1 and 2 and leaves score at 3.
			// The loop reaches the stars through starsLayout's children, so their order in the
			// layout must match the tags.
			int level = (Integer) v.getTag();
			score = 0;
			for (int i = 0; i < maxStars; i++) {
				if (i <= level) {
					score++;
					((ImageButton) starsLayout.getChildAt(i))
							.setImageResource((R.mipmap.remark_star_selec));
				} else {
					((ImageButton) starsLayout.getChildAt(i))
							.setImageResource(R.mipmap.remark_star);
				}
			}
		}
	}

	void uploadRemark(String remarkScore, String remarkContent) {
		String url = ApiUrls.SUBMIT_REMARK;
		// Without a login no request is sent; the login prompt is shown instead.
		if (!loginHelper.isLoggedIn()) {
			loginHelper.showLogin();
			return;
		}

		String key = loginHelper.getKey();
		loadingDialog.show("加载中...");
		// The flag is sent as 0 when the box is checked and as 1 when it is not.
		int isAnonymous = anonymousCheck.isChecked() ? 0 : 1;
		RequestParams param = new RequestParams().add("Key", key)
				.add("GoodsId", goodsId).add("ProductId", productId)
				.add("OrderNo", orderNo).add("IsAnonymous", "" + isAnonymous)
				.add("Score", remarkScore).add("Content", remarkContent);
		// Each picture is added as a file part keyed by its own path; with no pictures, only the
		// text fields are sent.
		for (String path : picPaths) {
			File file = new File(path);
			Log.d("mmmm", file.getName() + "====" + file.length());
			param = param.put(path, file);
		}
		Log.d("mmmm", param.toString());
		HttpClient.post(url, this, param, new RemarkSubmitHandler(this));
	}

	final void onUploadFailed() {
		Toast.makeText(getApplicationContext(),
				getString(R.string.remark_failed), Toast.LENGTH_SHORT)
				.show();

		// Re-enables the commit button and restores its background so the user can submit again.
		commitButton.setEnabled(true);
		commitButton.setBackgroundResource(R.drawable.activity_registerone_btn_bg);
	}

	/**
	 * Returns the ResultCode field, or -1 when the text is not valid JSON or the field is missing
	 * or not numeric, since getInt throws JSONException in those cases.
	 */
	public int parseResultCode(String jsonString) {
		int resultCode = -1;
		try {
			JSONObject object = new JSONObject(jsonString);
			resultCode = object.getInt("ResultCode");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * Feeds the photo grid from the bitmap list it shares with the activity. It binds one
	 * DeletableImageView per picture and wires the tap and delete actions to listeners that carry
	 * the item's position.
	 */
	class PicAdapter extends BaseAdapter {
		ArrayList<Bitmap> bitmaps = null;
		ArrayList<String> picPaths = null;
		LayoutInflater inflater = null;
		PicActionListener picListener;

		public PicAdapter(ArrayList<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
			this.inflater = LayoutInflater.from(RemarkGoodsActivity.this);
			this.picPaths = new ArrayList<String>();
		}

		public void setBitmaps(ArrayList<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		public void setListener(PicActionListener listener) {
			picListener = listener;
		}

		@Override
		public int getCount() {
			return bitmaps.size();
		}

		@Override
		public Object getItem(int position) {
			return bitmaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PicViewHolder viewHolder;
			// A recycled view keeps its holder in its tag, so only new views create a
			// DeletableImageView.
			if (convertView == null) {
				viewHolder = new PicViewHolder();
				viewHolder.picView = new DeletableImageView(
						RemarkGoodsActivity.this);

				convertView = viewHolder.picView;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PicViewHolder) convertView.getTag();
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(densityHelper.dipToPx(100),
					densityHelper.dipToPx(100));

			lp.leftMargin = densityHelper.dipToPx(10);
			lp.leftMargin = densityHelper.dipToPx(10);

			viewHolder.picView.setCurrentPosition(position);
			// the last item is the camera icon and has no delete button
			if (position == bitmaps.size() - 1) {
				viewHolder.picView.setRightTopVisible(false);
			} else {
				viewHolder.picView.setRightTopVisible(true);
			}
			viewHolder.picView.setBodyImageBitmap(bitmaps.get(position));
			// Both click listeners are rebuilt on every bind so that a recycled view reports the
			// position it shows now.
			viewHolder.picView.setBodyClick(new AddPhotoClickListener(this,
					position));
			viewHolder.picView.setRightTopClick(new RemovePhotoClickListener(
					this, position));
			return convertView;
		}

		class PicViewHolder {
			private DeletableImageView picView;
		}
	}

	@Override
	public void onPick(int pickType) {
		// Type 1 opens the camera and type 2 opens a picker for openable images; any other value
		// does nothing.
		switch (pickType) {
		case 1: {
			Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(takeIntent, cameraRequestCode);
			break;
		}
		case 2: {
			Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
			pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
			pickIntent.setType("image/*");
			startActivityForResult(pickIntent, galleryRequestCode);
			break;
		}
		default:
			break;
		}
	}

	public void showPicker() {
		PhotoPickerDialog dialog = new PhotoPickerDialog("请选择");
		dialog.show(getSupportFragmentManager(), "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		// A cancelled or failed result changes no lists, but the grid is still refreshed below.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == galleryRequestCode) {
				Uri selectedImage = result.getData();
				String path = null;
				try {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					// Get the cursor
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);

					if (cursor != null) {
						// Move to first row
						int columnIndex = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(columnIndex);
						Log.d("mmmm", "path:" + path);

						// 选择不是jpg和png的图片给出提示
						if (!path.endsWith("jpg") && !path.endsWith("png")) {
							Log.i("test", "path not exist or not *.jpg *.png");
							Toast toast = Toast.makeText(getApplicationContext(),getString(R.string.pic_notAvailable), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							// Only paths ending in jpg or png reach this branch, and the test is
							// case-sensitive, so a .jpeg file is turned away above. The picked
							// image is re-saved as a timestamped PNG, and the copy's path, not the
							// original, is kept for upload.
							Bitmap pic = FileUtils.loadBitmap(path);
							path = FileUtils.saveBitmap(pic,
									new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss")
											.format(new Date()) + ".png");

							// The new bitmap goes in front of the existing ones, so [icon] becomes
							// [new, icon] and the camera icon stays the last grid item.
							ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
							bitmaps.add(pic);
							for (int i = 0; i < picBitmaps.size(); i++) {
								bitmaps.add(picBitmaps.get(i));
							}
							this.picPaths.add(path);
							picBitmaps.clear();
							picBitmaps.addAll(bitmaps);
							bitmaps.clear();
							Log.i("mmmm", "" + picPaths.toString());
						}
					} else {
						Log.i("test", "cursor is null");
						Toast toast = Toast.makeText(getApplicationContext(),
								getString(R.string.pic_notAvailable), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == cameraRequestCode) {
				// The camera result carries only the bitmap in the data extra, so that bitmap is
				// what gets saved and uploaded.
				Bitmap picBitmap = (Bitmap) result.getExtras().get("data");
				String filePath = FileUtils
						.saveBitmap(
								picBitmap,
								new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss")
										.format(new Date()) + ".png");
				Log.i("test", "save camera photo path is " + filePath);

				ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
				bitmaps.add(picBitmap);
				for (int i = 0; i < picBitmaps.size(); i++) {
					bitmaps.add(picBitmaps.get(i));
				}
				picBitmaps.clear();
				picBitmaps.addAll(bitmaps);
				bitmaps.clear();
				this.picPaths.add(filePath);
			}
		}
		picAdapter.notifyDataSetChanged();

		super.onActivityResult(requestCode, resultCode, result);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the score and the file paths are saved; the bitmaps are rebuilt from the paths on
		// restore.
		outState.putInt("Score", score);
		outState.putStringArrayList("PicPaths", picPaths);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		int savedScore = savedInstanceState.getInt("Score");
		scoreChanged = savedScore > 0;
		picPaths = savedInstanceState.getStringArrayList("PicPaths");
		// onCreate has already put the camera icon in picBitmaps, so inserting each saved bitmap
		// at index 0 keeps the icon last; paths [a, b] give [b, a, icon].
		for (String savedPath : picPaths) {
			picBitmaps.add(0, FileUtils.loadBitmap(savedPath));
		}
		if (picAdapter == null) {
			picAdapter = new PicAdapter(picBitmaps);
		} else {
			picAdapter.setBitmaps(picBitmaps);
		}

		picAdapter.notifyDataSetChanged();

		// In a recreated activity score starts at 0, so the loop raises it by one per selected
		// star and ends at the saved score, capped at five. A saved 3 lights stars 0 to 2.
		for (int i = 0; i < maxStars; i++) {
			if (i < savedScore) {
				if (score < savedScore)
					score += 1;
				((ImageButton) starsLayout.getChildAt(i))
						.setImageResource((R.mipmap.remark_star_selec));
			} else {
				((ImageButton) starsLayout.getChildAt(i))
						.setImageResource(R.mipmap.remark_star);
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page start to the analytics SDK, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Callback for a grid action on the picture at the given position; isDelete marks a delete
	 * action.
	 */
	public interface PicActionListener {
		void onPicAction(boolean isDelete, int position);
	}
}
