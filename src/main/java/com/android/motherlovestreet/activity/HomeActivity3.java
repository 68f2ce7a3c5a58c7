/*
 * Hosts the app's four-tab main screen: a check change in the bottom RadioGroup reaches
 * onCheckedChanged, which builds that tab's fragment on first use and hands it to switchFragment
 * to hide the previous fragment and show or add the new one in realContent. handleIntent reads the
 * launching or re-delivered Intent. It may send a ContentJson payload to another screen or tab,
 * and then picks a tab from setTabIndex. onCreate also starts the push service, registers a
 * broadcast receiver that onDestroy unregisters, reports the install channel for logged-out users
 * and checks for updates on Wi-Fi. Back must be pressed twice to exit.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.cart.HomeFragment;
import com.android.motherlovestreet.cart.MallFragment;
import com.android.motherlovestreet.cart.MyAccountFragment;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.cart.CartFragment2;
import com.android.motherlovestreet.config.AppConfig;
import com.android.motherlovestreet.util.UserSession;
import com.android.motherlovestreet.util.NetworkUtils;
import com.android.motherlovestreet.util.UpdateChecker;
import com.baidu.android.pushservice.PushManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page, which shows multiple tabs for user to navigate.
 */
public class HomeActivity3 extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Built with this activity; onKeyDown posts message 0 to it two seconds after the first back
     * press.
     */
    private Handler handler = new HomeHandler3(this);


    // 底部菜单4个Button
    private RadioGroup mainRadioGroup;

    /**
     * Registered for shutdown, connectivity-change and "hot" broadcasts in
     * registerShutdownReceiver and unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver receiver = new HomeReceiver(this);

    private IntentFilter intentFilter = null;

    /**
     * Set by the first back press; while it is true, the next back press ends the app instead of
     * warning again.
     */
    boolean exitPrompted = false;

    /**
     * Each tab's fragment is created on its first selection and kept here afterwards, so returning
     * to a tab reuses the hidden instance rather than building a new one.
     */
    private HomeFragment homeFragment;
    private MallFragment mallFragment;
    private CartFragment2 cartFragment;//购物车
    private MyAccountFragment mineFragment;


    /**
     * The fragment now shown in realContent; it is null until the first tab is selected, and
     * switchFragment uses that null to tell the first show apart from later switches.
     */
    private Fragment currentFragment;
    /**
     * Stays empty unless fetchChannelName reads it from the manifest meta-data;
     * requestChannelSource sends it as it is, even when empty.
     */
    private String channelName = "";//渠道
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Starts the push service with the value AppConfig returns for the "api_key" key.
        PushManager.startWork(getApplicationContext(), 0,AppConfig.getMetaValue(this,"api_key"));
        // Must run before handleIntent, because selectTab calls check on mainRadioGroup.
        setupRadioGroup();
        registerShutdownReceiver();
        fetchChannelName();
        checkUpdate();
        // The radio setup has already shown the home tab, so a default tab index of 0 here makes
        // switchFragment return early.
        handleIntent();
    }

    private void setupRadioGroup() {
        mainRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        // The listener is attached before the first button is checked, so checking it fires
        // onCheckedChanged and adds the home fragment; reversing these lines would leave
        // realContent empty.
        mainRadioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) mainRadioGroup.findViewById(R.id.radio_button0)).setChecked(true);//初始化默认选中第一项
    }

    /**
     * Checks for application updates when the network conditions allow it.
     */
    private void checkUpdate() {
        // Runs only when a network is available and it is Wi-Fi; otherwise no update check is made
        // for this launch.
        if (NetworkUtils.isNetworkAvailable(this) && NetworkUtils.isWifiConnected(this)) {
            UpdateChecker checker = new UpdateChecker(this);
            checker.checkUpdate();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null) {
            // Stores the new intent so that handleIntent, which reads getIntent, sees this one
            // rather than the intent that first created the activity.
            this.setIntent(intent);
            handleIntent();
        }
    }

    /**
     * 通过Intent中的参数，完成不同界面的初始化:
     * 1)ContentJson，按其中的Action跳转到对应界面
     * 2)setTabIndex, 用于设置选中的tab，默认为第一个tab
     */
    private void handleIntent() {
        Intent intent = getIntent();
        String contentJson = intent.getStringExtra("ContentJson");
        if (!TextUtils.isEmpty(contentJson)) {
            handleContentJson(contentJson);
        }
        // Defaults to 0 without ContentJson and to -1 with it, and selectTab ignores -1, so a tab
        // chosen by handleContentJson stays. Example: ContentJson {"Action":"MallPage"} with no
        // setTabIndex checks tab 1, then selectTab(-1) does nothing. An explicit setTabIndex in
        // 0..3 overrides it, because it is applied after the JSON.
        int tabIndex = intent.getIntExtra("setTabIndex", TextUtils.isEmpty(contentJson) ? 0 : -1);//设置选中项
        selectTab(tabIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The first press only warns and schedules message 0 on the handler 2000 ms later;
                // ret stays false for this key.
                if (exitPrompted == false) {
                    exitPrompted = true;
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.press_again_exit), Toast.LENGTH_SHORT)
                            .show();
                    handler.sendEmptyMessageDelayed(0, 2000);
                } else {
                    // A second press while exitPrompted is true calls app.finishAllActivities and
                    // then stops the process with System.exit(0).
                    app.finishAllActivities();
                    System.exit(0);
                }
                break;

            default:
                // Keys other than back get the default handling and its return value.
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * 选中某tab，去switch其内容.
     * @param index
     */
    public void selectTab(int index) {
        // Indexes outside 0..3, such as the -1 from handleIntent, are ignored. For valid ones only
        // the radio state changes here; the fragment switch happens in onCheckedChanged when the
        // check fires.
        if (index >= 0 && index < 4) {
            switch (index){
                case 0:
                    mainRadioGroup.check(R.id.radio_button0);
                    break;
                case 1:
                    mainRadioGroup.check(R.id.radio_button1);
                    break;
                case 2:
                    mainRadioGroup.check(R.id.radio_button2);
                    break;
                case 3:
                    mainRadioGroup.check(R.id.radio_button3);
                    break;
            }
        }
    }

    private void registerShutdownReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SHUTDOWN);
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("hot");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        Log.i("HomeActivity", "----HomeActivity onDestroy()----");
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void handleContentJson(String contentJson) {
        if (!TextUtils.isEmpty(contentJson)) {
            // parse JSON
            Intent intent = new Intent();
            try {
                JSONObject json = new JSONObject(contentJson);
                if (json != null) {
                    // optString yields an empty string for a missing Action, which matches no
                    // branch, so unknown or absent actions do nothing; matching ignores case.
                    String action = json.optString("Action");
                    if ("MallPage".equalsIgnoreCase(action)) {
                        //选中某tab，去切换其内容
                        selectTab(1);
                    } else if ("ActivityPage".equalsIgnoreCase(action)) {
                        //以web浏览的方式打开页面内容
                        String link = json.optString("Link");
                        String title = json.optString("Title");
                        String pageKind = json.optString("PageKind");
                        intent.putExtra("link",link);
                        intent.putExtra("title",title);
                        intent.putExtra("PageKind",pageKind);
                        intent.setClass(HomeActivity3.this,NativeWebPage.class);
                        startActivity(intent);
                    } else if ("ProductDetailsPage".equalsIgnoreCase(action)) {
                        //跳转到商品详情页面
                        String goodsId = json.optString("goodsId");
                        // These keys are spelled goodsId and activityId, unlike the ActivityId
                        // read for TrackListPage; JSON keys are case-sensitive, so a payload must
                        // use these exact spellings.
                        String activityId = json.optString("activityId");

                        Intent detailIntent = new Intent();
                        detailIntent.putExtra("GoodsId",goodsId);
                        detailIntent.putExtra("ActivityId",activityId);
                        detailIntent.setClass(HomeActivity3.this,GoodsDetailActivityAgain.class);
                        startActivity(detailIntent);
                    } else if ("TrackListPage".equalsIgnoreCase(action)) {
                        //跳转到明细列表
                        String activityId = json.optString("ActivityId");
                        String sortBy = json.optString("SortBy");
                        String attachGoodsId = json.optString("AttachGoodsId");
                        String title = json.optString("Title");

                        intent.putExtra("ActivityId", activityId);
                        intent.putExtra("SortBy", sortBy);
                        intent.putExtra("AttachGoodsId", attachGoodsId);
                        intent.putExtra("Title", title);
                        intent.setClass(HomeActivity3.this,TrackListActivity.class);
                        startActivity(intent);
                    } else if ("MyNewsPage".equalsIgnoreCase(action)) {
                        //跳转到消息
                        UserSession loginManager = new UserSession(this);
                        // Logged-out users are sent to login instead of the target screen; the
                        // same check guards MyCouponsPage.
                        if (loginManager.isLoggedIn()) {
                            intent.setClass(HomeActivity3.this, MyMessage.class);
                            startActivity(intent);
                        } else {
                            loginManager.goToLogin();
                        }
                    } else if ("MyCouponsPage".equalsIgnoreCase(action)) {
                        //跳转到优惠券页面
                        UserSession loginManager = new UserSession(this);
                        if (loginManager.isLoggedIn()) {
                            intent.setClass(HomeActivity3.this, MyCouponActivity.class);
                            startActivity(intent);
                        } else {
                            loginManager.goToLogin();
                        }
                    } else if ("RemoteLogin".equalsIgnoreCase(action)) {
                        UserSession loginManager = new UserSession(this);
                        loginManager.handleRemoteLogin();
                    }
                }
            } catch (JSONException e) {
                // Malformed ContentJson is only logged; handleIntent still goes on to apply the
                // tab index, which defaults to -1 in this case.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取所在渠道
     */
    private void fetchChannelName() {
        UserSession loginManager = new UserSession(this);
        // Only logged-out users get the channel lookup and report; for a logged-in user nothing is
        // sent.
        if(!loginManager.isLoggedIn()) {
            PackageManager pm = getPackageManager();
            ApplicationInfo info;
            try {
                info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                // Reads the "UMENG_CHANNEL" entry from the application's manifest meta-data, which
                // the GET_META_DATA flag makes available.
                channelName = info.metaData.getString("UMENG_CHANNEL");
                Log.i("lbc", "-------" + channelName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Called even when the lookup failed, in which case channelSrc is sent as the empty
            // string.
            requestChannelSource();
        }
    }

    /**
     * 获取渠道信息
     */
    private void requestChannelSource() {
        RequestParams requestParams = new RequestParams().put(
                "channelSrc", channelName);
        // The reply is handled by a ChannelCallback that is given this activity.
        HttpClient.request(ApiUrls.CHANNEL_SOURCE, this, requestParams,
                new ChannelCallback(this));
    }

    /**
     * Acts on a response body only when ResultCode is 0 and RedirectUrl is non-empty, opening
     * NativeWebPage at that URL with the app name as title. Example:
     * {"ResultCode":0,"RedirectUrl":"u"} opens u, while ResultCode 1 or an empty RedirectUrl does
     * nothing. A missing ResultCode or RedirectUrl makes getInt or getString throw, which is
     * caught and logged.
     */
    final void handleRedirect(String resultString) {
        try {
            JSONObject resultJson = new JSONObject(resultString);
            if (resultJson != null) {
                int resultCode = resultJson.getInt("ResultCode");
                if (resultCode == 0) {
                    String redirectUrl = resultJson.getString("RedirectUrl");
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        String title = this.getResources().getString(R.string.app_name);
                        Intent intent = new Intent();
                        intent.putExtra("link", redirectUrl);
                        try {
                            // startActivity sits inside this try, so a failed decode skips opening
                            // the page entirely.
                            title = URLDecoder.decode(title, "utf-8");
                            intent.putExtra("title", title);
                            intent.setClass(HomeActivity3.this, NativeWebPage.class);
                            startActivity(intent);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 切换显示的Fragment，未添加的先添加到realContent中.
     *
     * @param from
     * @param to
     */
    private void switchFragment(Fragment from, Fragment to) {
        // On the first switch there is nothing to hide: the target is added to realContent, or
        // shown if it was already added.
        if (from == null) {
            currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();

            if (!to.isAdded()) {
                // commitAllowingStateLoss lets the transaction commit even after the activity's
                // state was saved, at the cost that this change may be missing when that state is
                // restored.
                transaction
                        .add(R.id.realContent, to)
                        .commitAllowingStateLoss();
            } else {
                transaction.show(to).commitAllowingStateLoss();
            }
        } else {
            // Choosing the fragment already shown is a no-op.
            if (currentFragment == to) {
                return;
            }

            currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();

            if (!to.isAdded()) {
                // The previous fragment is hidden, not removed, so its views and state survive
                // until it is shown again.
                transaction
                        .hide(from)
                        .add(R.id.realContent, to)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_button0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                switchFragment(currentFragment, homeFragment);
                break;
            case R.id.radio_button1:
                if (mallFragment == null) {
                    mallFragment = new MallFragment();
                }
                switchFragment(currentFragment, mallFragment);
                break;
            case R.id.radio_button2:
                // A newly made cart is not refreshed here; an existing one gets refreshCart on
                // each later selection, before it is shown.
                if (cartFragment == null) {
                    cartFragment = new CartFragment2();
                }else {
                    cartFragment.refreshCart();
                }
                switchFragment(currentFragment, cartFragment);
                break;
            case R.id.radio_button3:
                if (mineFragment == null) {
                    mineFragment = new MyAccountFragment();
                }
                switchFragment(currentFragment, mineFragment);
                break;
        }
    }

}
