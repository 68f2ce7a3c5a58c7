/*
 * Shows a track list screen whose content area holds one TrackListFragment at a time. The
 * navigation bar reports sort changes to onSortChanged, which picks or lazily creates one of eight
 * cached fragments by typeId (1 to 4) and click state, and swaps it in through switchFragment. The
 * title bar carries share and collect icons: share uses the shown fragment's content, and collect
 * sends a request whose type depends on clickState. TrackListHandler updates the collect icon and
 * clickState from messages 0 and 1, and with message 2 fills in a title the intent did not supply.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.TrackListNavigationBar;
import com.android.motherlovestreet.fragment.TrackListFragment;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.listener.TrackListNavigationListener;
import com.android.motherlovestreet.share.ShareContent;
import com.android.motherlovestreet.share.ShareHelper;
import com.android.motherlovestreet.util.UserSession;

import java.lang.ref.WeakReference;

/**
 * 明细列表界面。
 * 1)Fragment
 * 2)支持分享、收藏
 */
public class TrackListActivity extends BaseTitleActivity implements
		TrackListNavigationListener {

	/**
	 * Public and created in onCreate; its messages drive the collect icon and the fallback title.
	 */
	public TrackListHandler handler;

	private Fragment currentFragment;

	/**
	 * Static, so it is shared by every instance and readable from the static TrackListHandler;
	 * readIntentExtras turns it into "" when it is absent, empty or the text "null".
	 */
	private static String title;

    // 每种typeId各有未点击和点击两种状态的Fragment
    private TrackListFragment fragmentType1;
    private TrackListFragment fragmentType1Selected;
    private TrackListFragment fragmentType2;
    private TrackListFragment fragmentType2Selected;
    private TrackListFragment fragmentType3;
    private TrackListFragment fragmentType3Selected;
    private TrackListFragment fragmentType4;
    private TrackListFragment fragmentType4Selected;

	private String activityId = "";
	private String sortBy = "";
	private String attachGoodsId = "";
	/**
	 * Holds the "AdFrom" extra; when it equals "AdFrom" ignoring case, back goes through
	 * HomeActivity.
	 */
	private String adFrom = null;

	private ShareHelper shareHelper;
	//0表示收藏状态，1表示未收藏状态
	private static int clickState = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_list);
		handler = new TrackListHandler(this);
		readIntentExtras();
		initViews();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		activityId = intent.getStringExtra("ActivityId");
		sortBy = intent.getStringExtra("SortBy");
		attachGoodsId = intent.getStringExtra("AttachGoodsId");//附带商品的ID
		title = intent.getStringExtra("Title");
		adFrom = intent.getStringExtra("AdFrom");
		// Example: a Title extra of "NULL" becomes "", which lets handler message 2 replace the
		// title later.
		if (title == null || "".equals(title) || "null".equalsIgnoreCase(title)) {
			title = "";
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The collect icon starts with its normal image until the handler changes it.
		setTitleWithTwoIcons("" + title, R.drawable.button_share_bg,R.mipmap.collection_normal, new ShareClickListener(), new CollectClickListener());
		TrackListNavigationBar navigation = (TrackListNavigationBar) findViewById(R.id.track_list_navigation_bar);
		// This activity receives the bar's onSortChanged calls.
		navigation.setOnClickForTrackListBar(this);
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened from an ad, HomeActivity is started before this one closes;
		// RESULT_OK is set in every case.
		if ("AdFrom".equalsIgnoreCase(adFrom)) {
			Intent intent = new Intent(TrackListActivity.this, HomeActivity.class);
			startActivity(intent);
		}
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	public void onSortChanged(int typeId,boolean isClick) {
        Log.i("dddddd", "typeId===" + typeId+"---isClick==="+isClick);
        // The bundle is built on every call but only attached the first time a fragment is made,
        // so cached fragments keep their original arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", typeId);
        bundle.putBoolean("isClick",isClick);
        bundle.putString("ActivityId",activityId);
        bundle.putString("AttachGoodsId",attachGoodsId);
		switch (typeId) {
		case 1:
            if(isClick){
                if (fragmentType1Selected == null) {
                    fragmentType1Selected = new TrackListFragment();
                    fragmentType1Selected.setArguments(bundle);
                }
                switchFragment(currentFragment, fragmentType1Selected);
            }else{
                if (fragmentType1 == null) {
                    fragmentType1 = new TrackListFragment();
                    fragmentType1.setArguments(bundle);
                }
                switchFragment(currentFragment, fragmentType1);
            }
			break;
		case 2:
            // Example: typeId 2 with isClick true first creates fragmentType2Selected with typeId
            // 2 and isClick true; later identical calls reuse it, and switchFragment returns if it
            // is already shown.
            if(isClick){
                if (fragmentType2Selected == null) {
                    fragmentType2Selected = new TrackListFragment();
                    fragmentType2Selected.setArguments(bundle);
                }
                switchFragment(currentFragment, fragmentType2Selected);
            }else{
                if (fragmentType2 == null) {
                    fragmentType2 = new TrackListFragment();
                    fragmentType2.setArguments(bundle);
                }
                switchFragment(currentFragment, fragmentType2);
            }
			break;
		case 3:
            if(isClick){
                if (fragmentType3Selected == null) {
                    fragmentType3Selected = new TrackListFragment();
                    fragmentType3Selected.setArguments(bundle);
                }
                switchFragment(currentFragment, fragmentType3Selected);
            }else{
                if (fragmentType3 == null) {
                    fragmentType3 = new TrackListFragment();
                    fragmentType3.setArguments(bundle);
                }
                switchFragment(currentFragment, fragmentType3);
            }
			break;
		case 4:
            if(isClick){
                if (fragmentType4Selected == null) {
                    fragmentType4Selected = new TrackListFragment();
                    fragmentType4Selected.setArguments(bundle);
                }
                switchFragment(currentFragment, fragmentType4Selected);
            }else{
                if (fragmentType4 == null) {
                    fragmentType4 = new TrackListFragment();
                    fragmentType4.setArguments(bundle);
                }
                switchFragment(currentFragment, fragmentType4);
            }
			break;
		default:
			// A typeId outside 1 to 4 gets a new, uncached fragment every time, so the same value
			// twice still replaces the shown fragment.
			TrackListFragment fragment = new TrackListFragment();
            fragment.setArguments(bundle);
			switchFragment(currentFragment, fragment);
			break;
		}
	}

	protected void switchFragment(Fragment from, Fragment to) {

		if (from == null) {
			currentFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			if (!to.isAdded()) {
				// Plain commit throws IllegalStateException if it runs after the activity's state
				// has been saved.
				transaction.add(R.id.activity_track_list_content, to).commit();
			} else {
				transaction.show(to).commit();
			}
		} else {
			// Swapping to the fragment already shown does nothing; otherwise the previous fragment
			// is hidden, not removed, and stays in the FragmentManager.
			if (currentFragment == to) {
				return;
			}

			currentFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.activity_track_list_content, to)
						.commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	private class ShareClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only a TrackListFragment can supply share content, so with nothing shown yet the
			// click is ignored; the helper is kept so that onActivityResult can forward results to
			// it.
			if(currentFragment instanceof TrackListFragment){
				ShareContent shareContent = ((TrackListFragment)currentFragment).getShareContent();
				shareHelper = new ShareHelper();
				shareHelper.share(TrackListActivity.this,shareContent);
			}
		}

	}

	private class CollectClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// State 1 requests Type 0 and state 0 requests Type 1; the icon and clickState change
			// only when the handler later gets message 0 or 1.
			if(clickState==1){
				requestCollectAction(0);
			}else if(clickState==0){
				requestCollectAction(1);
			}
		}

	}

    private void requestCollectAction(int type) {
        UserSession loginManager = new UserSession(this);
        // Logged-out users are sent to login and nothing is posted. Otherwise the loading
        // indicator is shown and Key, Type and ActivityId go to the collect endpoint, with the
        // reply passed to a CollectCallback given this activity, false and the type.
        if (!loginManager.isLoggedIn()) {
            loginManager.goToLogin();
        } else {
            showLoading(true);
            String key = loginManager.getKey();
            RequestParams requestParams = new RequestParams().put("Key",key).put("Type",""+type).put("ActivityId", activityId);
            HttpClient.request(ApiUrls.COLLECT, this,
                    requestParams, new CollectCallback(this,false,type));
        }
    }

	public static class TrackListHandler extends Handler {

		/**
		 * Weak, so pending messages do not keep a finished activity reachable.
		 */
		WeakReference<TrackListActivity> activityRef;

		TrackListHandler(TrackListActivity activity) {

			activityRef = new WeakReference<TrackListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TrackListActivity activity = activityRef.get();
			switch (msg.what) {
			case 0:
				activity.rightThreeIcon.setImageResource(R.mipmap.collection_pressed);
				clickState=0;
				break;
			case 1:
				activity.rightThreeIcon.setImageResource(R.mipmap.collection_normal);
				clickState=1;
				break;
			case 2:
				// Message 2 applies obj's text only when no usable Title came with the intent; a
				// Title from the intent is never overwritten.
				if (title != null && !"".equals(title) && !"null".equalsIgnoreCase(title)) {
					break;
				}
				activity.titleText.setText(msg.obj.toString());
				break;
			default:
				break;
			}
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only after a share has started, since shareHelper is created on
		// the first share click.
		if (shareHelper != null) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
}
