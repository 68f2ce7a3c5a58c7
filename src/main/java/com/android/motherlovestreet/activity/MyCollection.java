/*
 * Shows the signed-in user's saved goods and saved activities as two swipeable grid pages, with
 * tab buttons and an edit button above them. Start-up builds the pages, wires adapters and
 * listeners, then requests the goods list. Each request sends the session key and hands the
 * response to a callback object that holds this activity. The views, lists and edit flags are
 * package-visible fields, reachable by the adapters, listeners and callbacks in this package. JSON
 * helpers turn server responses into lists of maps, countdown helpers turn seconds into display
 * text, and a broadcast receiver stays registered from creation until destruction.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.AlertHelper;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollection extends Activity {
    /**
     * 初始化，获取activity库管理
     */
    private MainApplication app;
    private IntentFilter refreshFilter = null;
    private ImageButton backButton = null;
    private TextView titleText = null;
    Button editButton = null;
    ViewPager viewPager = null;
    /**
     * Holds the two page layouts in tab order: goods at index 0 and activities at index 1,
     * matching the tags set on the tab buttons.
     */
    ArrayList pageViews = new ArrayList();
    private LinearLayout goodsPage = null;
    private LinearLayout activityPage = null;
    PullToRefreshGridView goodsGrid = null;
    PullToRefreshGridView activityGrid = null;
    TextView noGoodsText = null;
    TextView noActivityText = null;
    GridView goodsGridView = null;
    GridView activityGridView = null;
    GoodsAdapter goodsAdapter = null;
    ActivityAdapter activityAdapter = null;
    Button goodsTabButton = null;
    Button activityTabButton = null;
    LinearLayout tabIndicator = null;
    Button currentTab = null;
    AlertHelper dialogHelper = null;
    private TabClickListener tabClickListener = null;
    /**
     * The edit flags and the two lists below are package-visible, so the helper classes built with
     * this activity can read and change them.
     */
    boolean editMode = false;
    LoadingDialog loadingDialog = null;
    private UserSession sessionHelper = null;
    ImageHelper cacheHelper = null;

    boolean goodsEditing = false;
    boolean activityEditing = false;
    /**
     * Both lists start empty rather than null.
     */
    ArrayList goodsList = new ArrayList();
    ArrayList activityList = new ArrayList();

    private void init() {
        app = (MainApplication) getApplication();

        // Registers the activity with the application; onDestroy removes it again, so the two
        // calls must stay paired.
        app.pushActivity(this);
    }

    /**
     * 我的收藏
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_my_collection);
        // Order matters: initViews creates the grid views that bindListeners attaches adapters to,
        // and bindListeners creates the session helper and loading dialog that loadGoods, called
        // at its end, needs.
        init();
        initViews();
        bindListeners();

        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on onCreate having reached registerRefreshReceiver.
        unregisterReceiver(cancelReceiver);

        app.removeActivity(this);
    }

    /**
     * Built when the activity object is constructed, before onCreate, so registering and
     * unregistering both use this same instance.
     */
    private BroadcastReceiver cancelReceiver = new CancelRefreshReceiver(this);

    /**
     * Shows the loading dialog, then posts the session key and the collection record id under
     * CollectionGoodsId; the callback receives the activity and the list position along with the
     * server response.
     */
    final void deleteGoods(String collectionGoodsId, int index) {
        loadingDialog.show("");
        noGoodsText.setVisibility(View.GONE);

        // The key comes from the stored user session and is sent on every request made by this
        // class.
        String key = sessionHelper.getKey();

        RequestParams params = new RequestParams();
        params.put("Key", key).put("CollectionGoodsId", collectionGoodsId);
        HttpClient.request("http://www.shop.example/appapi/index?method=deleteCollectGoods", this, params, new DeleteGoodsCallback(this, index));
    }

    /**
     * Same flow as deleteGoods for a saved activity, sending CollectionActivityId and passing the
     * index to DeleteActivityCallback.
     */
    final void deleteActivity(String collectionActivityId, int index) {
        loadingDialog.show("");
        noGoodsText.setVisibility(View.GONE);

        String key = sessionHelper.getKey();

        RequestParams params = new RequestParams();
        params.put("Key", key).put("CollectionActivityId", collectionActivityId);
        HttpClient.request("http://www.shop.example/appapi/index?method=deleteCollectActivity", this, params, new DeleteActivityCallback(this, index));
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.button_return);
        titleText = (TextView) findViewById(R.id.alter_title);
        editButton = (Button) findViewById(R.id.button_right);

        titleText.setText(getString(R.string.my_collection));
        editButton.setText(getString(R.string.edit));

        goodsTabButton = (Button) findViewById(R.id.collection_goods);
        activityTabButton = (Button) findViewById(R.id.collection_activity);

        viewPager = (ViewPager) findViewById(R.id.viewFlipper);
        // Must run before bindListeners sets the pager adapter, since it fills pageViews and the
        // grid fields that adapter setup uses.
        createPages();

        tabIndicator = (LinearLayout) findViewById(R.id.translation_line);
    }



    private void bindListeners() {
        // 初始化数据获取类
        sessionHelper = new UserSession(this);
        loadingDialog = new LoadingDialog(this);
        cacheHelper = new ImageHelper(this);
        dialogHelper = new AlertHelper(this);

        backButton.setOnClickListener(new BackClickListener(this));
        viewPager.setAdapter(new CollectionPagerAdapter(this));
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        editButton.setOnClickListener(new EditClickListener(this));

        tabClickListener = new TabClickListener(this);
        // The tags are page indices: 0 for the goods page and 1 for the activity page, the order
        // in which createPages adds them to pageViews.
        goodsTabButton.setTag(0);
        activityTabButton.setTag(1);
        goodsTabButton.setOnClickListener(tabClickListener);
        activityTabButton.setOnClickListener(tabClickListener);
        // The goods tab starts selected, matching the pager's first page and the goods list loaded
        // at the end of this method.
        currentTab = goodsTabButton;

        goodsAdapter = new GoodsAdapter(this, this);
        activityAdapter = new ActivityAdapter(this, this);
        goodsGridView.setAdapter(goodsAdapter);
        activityGridView.setAdapter(activityAdapter);
        goodsGridView.setOnItemClickListener(new CollectionGoodsItemClickListener(this));
        activityGridView.setOnItemClickListener(new ActivityItemClickListener(this));

        // Only the goods list is fetched at start; loadActivities is a separate call.
        loadGoods();
    }



    /**
     * Hides the empty-list message while the request runs; GoodsListCallback receives the activity
     * to handle the response.
     */
    final void loadGoods() {
        loadingDialog.show("");
        noGoodsText.setVisibility(View.GONE);

        String key = sessionHelper.getKey();

        RequestParams params = new RequestParams();
        params.put("Key", key);
        HttpClient.request("http://www.shop.example/appapi/index?method=getCollectGoods", this, params, new GoodsListCallback(this));
    }

    final void loadActivities() {
        loadingDialog.show("");
        noGoodsText.setVisibility(View.GONE);

        String key = sessionHelper.getKey();

        RequestParams params = new RequestParams();
        params.put("Key", key);
        HttpClient.request("http://www.shop.example/appapi/index?method=getCollectActivities", this, params, new ActivityListCallback(this));
    }

    /**
     * Parses {"ItemArray":[...]} into one HashMap per element, copying the listed fields and
     * setting isEditMode to false. A missing ItemArray, or a missing or mistyped field in any
     * element, throws JSONException. The catch then discards everything, so the caller gets an
     * empty list, never a partial one. An empty array also yields an empty list.
     */
    public ArrayList parseGoods(String json) {
        ArrayList result = new ArrayList();

        try {
            JSONObject root = new JSONObject(json);
            JSONArray data = root.getJSONArray("ItemArray");
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject temp = (JSONObject) data.get(i);
                    if (temp != null) {
                        HashMap item = new HashMap();
                        item.put("CollectionGoodsId", temp.getString("CollectionGoodsId"));
                        item.put("GoodsId", temp.getString("GoodsId"));
                        item.put("GoodsName", temp.getString("GoodsName"));
                        item.put("MarketPrice", temp.getString("MarketPrice"));
                        item.put("OnSalePrice", temp.getString("OnSalePrice"));
                        item.put("Discount", temp.getString("Discount"));
                        // IsSellOut, available and OnSaleCountDownTime are stored as Integer and
                        // the rest as String; getString also turns a numeric JSON value into text.
                        item.put("IsSellOut", temp.getInt("IsSellOut"));
                        item.put("ImageUrl", temp.getString("ImageUrl"));
                        item.put("available", temp.getInt("available"));
                        item.put("OnSaleCountDownTime", temp.getInt("OnSaleCountDownTime"));
                        item.put("isEditMode", false);

                        result.add(item);
                    }
                }

            }
        } catch (JSONException e) {
            Log.i("JsonParse", "-----json parse error-----");
            // Resetting here drops the rows already added before the failing element.
            result = new ArrayList();
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 秒转换成剩余天数、小时或分钟
     *
     * @param seconds 需要转化的秒数
     */

    public HashMap buildCountdown(long seconds) {
        // Splits seconds into days, hours and minutes, then reports only the largest nonzero unit,
        // falling back to minutes when days and hours are both zero. Example: 90061 s gives 1 day,
        // so the text uses the day count and type is "0". 3725 s gives 0 days and 1 hour, so it
        // uses hours and type is "1". 59 s gives 0 minutes, also with type "1". The prefix is the
        // first character of the overplus string resource.
        HashMap returnMap = new HashMap();

        long day = seconds / (60 * 60 * 24);
        long hour = (seconds % (60 * 60 * 24)) / (60 * 60);
        long minute = (seconds % (60 * 60 * 24) % (60 * 60)) / 60;
        long s = (seconds % (60 * 60 * 24) % (60 * 60)) % 60;

        String str = String.valueOf(day);

        // Type "0" marks a day-based text; type "1" marks an hour- or minute-based one.
        if (day > 0) {
            str = getString(R.string.overplus).substring(0, 1) + str + getString(R.string.day);
            returnMap.put("type", "0");
        } else {
            if (hour > 0) {
                str = getString(R.string.overplus).substring(0, 1) + hour + getString(R.string.hour);
            } else {
                str = getString(R.string.overplus).substring(0, 1) + minute + getString(R.string.minute);
            }
            returnMap.put("type", "1");
        }

        returnMap.put("timestr", str);
        return returnMap;
    }

    /* OnSaleCountDownTime 倒计时 */
    public String formatCountdown(long seconds) {
        // Builds the full form: days only when nonzero, then hours, minutes and seconds joined by
        // colons, each padded to two digits. A unit is dropped only while every larger unit is
        // zero. Example: 93784 s is 1 day, 2 h, 3 min and 4 s, giving "1" plus the day string plus
        // " 02:03:04". 3725 s gives "01:02:05", and 5 s gives "05".
        String timeStr = "";

        long day = seconds / (60 * 60 * 24);
        long hour = (seconds % (60 * 60 * 24)) / (60 * 60);
        long minute = (seconds % (60 * 60 * 24) % (60 * 60)) / 60;
        long s = (seconds % (60 * 60 * 24) % (60 * 60)) % 60;
        String dayStr = String.valueOf(day);
        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        String sStr = String.valueOf(s);

        hourStr = padTimeUnit(hourStr);
        minuteStr = padTimeUnit(minuteStr);
        sStr = padTimeUnit(sStr);

        if (day > 0) {
            timeStr += dayStr + getString(R.string.day) + " ";
        }
        // Hours appear whenever days do, even when zero: 86405 s gives the day part followed by
        // "00:00:05".
        if (day > 0 || hour > 0) {
            timeStr += hourStr + ":";
        }
        if (day > 0 || hour > 0 || minute > 0) {
            timeStr += minuteStr + ":";
        }
        timeStr += sStr;
        // The overplus_time prefix is added last, in front of the whole text.
        timeStr = getString(R.string.overplus_time) + timeStr;
        return timeStr;
    }

    /**
     * Adds a leading zero to one-character input; longer strings such as "12" come back unchanged.
     */
    private String padTimeUnit(String input) {
        switch (input.length()) {
            case 1:
                input = "0" + input;
                break;
        }
        return input;
    }

    /**
     * Follows the same rules as parseGoods for activity rows: any JSON error yields an empty list,
     * and the two countdown fields are stored as Integer.
     */
    public ArrayList parseActivities(String json) {
        ArrayList result = new ArrayList();

        try {
            JSONObject root = new JSONObject(json);
            JSONArray data = root.getJSONArray("ItemArray");
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject temp = (JSONObject) data.get(i);
                    if (temp != null) {
                        HashMap item = new HashMap();
                        item.put("CollectionActivityId", temp.getString("CollectionActivityId"));
                        item.put("ActivityId", temp.getString("ActivityId"));
                        item.put("ActivityName", temp.getString("ActivityName"));
                        item.put("ActivityImg", temp.getString("ActivityImg"));
                        item.put("ActivityExampleImg", temp.getString("ActivityExampleImg"));
                        item.put("ActivityPreferentialInfo", temp.getString("ActivityPreferentialInfo"));
                        item.put("OnSaleCountDownTime", temp.getInt("OnSaleCountDownTime"));
                        item.put("OnSaleDuration", temp.getInt("OnSaleDuration"));
                        item.put("isEditMode", false);

                        result.add(item);
                    }
                }

            }
        } catch (JSONException e) {
            Log.i("JsonParse", "-----json parse error-----");
            result = new ArrayList();
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解析返回结果获得resultCode
     */
    final int parseResultCode(String json) {
        // Returns ResultCode from the top-level object. Malformed JSON or a missing ResultCode
        // gives -1, which cannot be told apart from a server that sends -1 itself; the initial 0
        // is always overwritten.
        int resultCode = 0;
        try {
            JSONObject root = new JSONObject(json);
            resultCode = root.getInt("ResultCode");
        } catch (JSONException e) {
            Log.i("JsonParse", "-----json parse error-----");
            resultCode = -1;
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * 接受广播
     */
    private void registerRefreshReceiver() {
        refreshFilter = new IntentFilter();
        // Only broadcasts with exactly this action string reach CancelRefreshReceiver, which holds
        // this activity.
        refreshFilter.addAction("motherlovestreet.cancel.activities.to.refresh");
        registerReceiver(cancelReceiver, refreshFilter);
    }

    /**
     * 创建Pages
     */
    private void createPages() {
        // Pages are inflated with no parent, so each stays detached until the pager adapter adds
        // it.
        LayoutInflater inflater = LayoutInflater.from(this);

        goodsPage = (LinearLayout) inflater.inflate(R.layout.lay_collection_goods,
                null);
        activityPage = (LinearLayout) inflater.inflate(R.layout.lay_collection_activity,
                null);

        goodsGrid = (PullToRefreshGridView) goodsPage.findViewById(R.id.pull_gridview_goods);
        activityGrid = (PullToRefreshGridView) activityPage.findViewById(R.id.pull_gridview_activity);

        noGoodsText = (TextView) goodsPage.findViewById(R.id.no_collections_goods_info);
        noActivityText = (TextView) activityPage.findViewById(R.id.no_collections_activity_info);

        // DISABLED turns off the pull gestures; the inner GridView from getRefreshableView is what
        // receives the adapters and click listeners.
        goodsGrid.setMode(Mode.DISABLED);
        activityGrid.setMode(Mode.DISABLED);
        goodsGridView = goodsGrid.getRefreshableView();
        activityGridView = activityGrid.getRefreshableView();

        // Adding order fixes the page indices used by the tab tags.
        pageViews.add(goodsPage);
        pageViews.add(activityPage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics SDK expects onPause and onResume in pairs for each activity, so these two
        // calls must stay matched.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
