/*
 * Shows product images as a swipeable, zoomable gallery whose URLs and starting page come from the
 * intent extras "imageUrls" and "Index". initViews builds one TouchImageView per URL with a
 * default bitmap, attaches a PicPagerAdapter, jumps to the start page and writes an "n/total"
 * counter. The lists views, imageUrls and loaded are indexed in step, with each loaded flag
 * starting false. The page-change listener, the save-button listener, the handler and picChecker
 * each receive the activity and work on these shared fields. onDestroy empties the lists and sets
 * views and imageUrls to null.
 */
package com.android.motherlovestreet.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.ImageHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

public class GoodsPicDetailActivity extends BaseTitleActivity  {
	private GalleryViewPager viewPager = null;
	ImageHelper imageHelper = null;
	TextView countText = null;
	private  Button saveButton = null;
	/**
	 * Zero-based page index; the counter text shows it plus one.
	 */
	int currentIndex = 0;
	ArrayList<TouchImageView> views = new ArrayList<TouchImageView>();
	ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * One flag per image, added as false in loadViews.
	 */
	ArrayList<Boolean> loaded = new ArrayList<Boolean>();
	Handler handler = new PicLoadHandler(this);
	Runnable picChecker = new PicFavoriteChecker(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_goods_pic_detail);
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.browse_goods_image);
		viewPager = (GalleryViewPager) findViewById(R.id.viewpager);
		countText = (TextView) findViewById(R.id.countText);
		saveButton = (Button) findViewById(R.id.savepic);
		imageHelper = new ImageHelper(GoodsPicDetailActivity.this);

		imageUrls = getIntent().getStringArrayListExtra("imageUrls");
		// Replacing null with an empty list lets the later size and isEmpty calls run without null
		// checks on the intent data.
		if (imageUrls == null) {
			imageUrls = new ArrayList<String>();
		}
		currentIndex = getIntent().getIntExtra("Index", 0);

		loadViews();
		viewPager.setAdapter(pagerAdapter);
		// With no URLs, no page is selected and the counter is left as the layout set it;
		// otherwise "Index" 2 with five URLs shows "3/5". The index is not compared to the list
		// size here.
		if (imageUrls != null && !imageUrls.isEmpty()) {
			viewPager.setCurrentItem(currentIndex);
			countText.setText((currentIndex + 1) + "/" + imageUrls.size());
		}
		viewPager.setOnPageChangeListener(new PicPageChangeListener(this));   
		
		saveButton.setOnClickListener(new PicOptionClickListener(this));
	}
	
	/**
	 * Created by the field initializer when the activity is constructed, so it already exists when
	 * initViews calls setAdapter.
	 */
	private PagerAdapter pagerAdapter = new PicPagerAdapter(this);

	
	private void loadViews() {
		if (imageUrls != null && !imageUrls.isEmpty()) {
			for (int i = 0; i < imageUrls.size(); ++i) {
				try {
					// Every page starts unloaded and shows the placeholder image decoded from
					// resources.
					loaded.add(false);
					TouchImageView view = new TouchImageView(this);
					view.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					String url = imageUrls.get(i);

					Bitmap bitmap = BitmapFactory
							.decodeResource(getResources(),
									R.mipmap.image_default);
					view.setImageBitmap(bitmap);
					// A tap on any page goes to the same kind of listener, built from the
					// activity.
					view.setOnClickListener(new PicFinishClickListener(this));
					views.add(view);

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}

	}
	
	/**
	 * Opens a connection and reports the URL as broken only when the server answers with a status
	 * other than 200, e.g. 404 gives true; an empty URL, a malformed URL or an I/O failure all
	 * give false. The call blocks until the server responds.
	 */
	boolean isUrlBroken(String url) {
		if (!TextUtils.isEmpty(url)) {
			try {
				URL serverUrl = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) serverUrl
						.openConnection();
				int code = connection.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					return false;
				} else {
					return true;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	

	/**
	 * 显示对话框
	 */
	final void showNoticeDialog() {
		AlertDialog.Builder builder;
		// From API level 11 the dialog uses the light Holo theme; older devices get the default
		// builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle(R.string.notice_login_title);
		builder.setMessage("........");
		// Both buttons get listeners built from the activity, one class per button.
		builder.setPositiveButton(R.string.dialog_ok,
				new DismissDialogListener(this));
		builder.setNegativeButton(R.string.dialog_cancel,
				new DismissDialogListener2(this));

		AlertDialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the index and drops the image lists when the screen goes away.
		currentIndex = 0;
		views.clear();
		views = null;
		imageUrls.clear();
		imageUrls = null;
	}

}
