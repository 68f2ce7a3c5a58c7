/*
 * Shows the signed-in user's browsing history as a pull-to-refresh list of goods fetched from the
 * server one page at a time. onCreate builds the views, binds the list listeners and asks for the
 * first page. loadPage sends the session key with a page number and a fixed page size of ten, and
 * hands the reply to a response handler that receives this activity. parseGoodsList turns a JSON
 * array into ExploreHistoryInfo models, and clearHistory sends a separate clear request. The three
 * show* overrides share one lazily inflated empty view and reconfigure it as the empty,
 * network-error or data-error state.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.ExploreHistoryAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.ExploreHistoryInfo;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyExploreHistory extends BaseTitleActivity
{

    /**
     * Assigned in initViews. bindListeners and loadPage both dereference it, so initViews must run
     * first.
     */
    PullToRefreshListView listView = null;

    private View emptyView;

    /**
     * Starts at 1 and is passed to the first loadPage call in onCreate; the shown code never
     * changes it.
     */
    int pageNum = 1;

    ExploreHistoryAdapter adapter;

    /**
     * The order matters: the views must exist before listeners are attached and before the first
     * request can toggle the list's refresh state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_explore_history);
        initViews();
        bindListeners();
        loadPage(pageNum);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // The title bar gets a right-hand text button, and its click listener is given this
        // activity.
        setTitleWithRightTextFinish(R.string.my_explore_history, R.string.empty, new MyExploreHistoryClearClickListener(this));
        listView = (PullToRefreshListView) findViewById(R.id.list_explore_history);
        // BOTH enables pull-down and pull-up gestures, and both are reported to the refresh
        // listener bound in bindListeners.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ExploreHistoryAdapter(this);
        listView.setAdapter(adapter);
    }

    private void bindListeners()
    {
        listView.setOnRefreshListener(new MyExploreHistoryRefreshListener(this));
        listView.setOnItemClickListener(new MyExploreHistoryItemClickListener(this));
    }

    /**
     * Checks connectivity first: when offline it only shows a toast and sends nothing. When online
     * it shows the loading indicator and posts just the session key.
     */
    protected void clearHistory()
    {
        if(!isNetworkConnected(this))
        {
            showToast("网络异常");
        }
        else
        {
            showLoading(true);
            UserSession session = new UserSession(this);
            HttpClient.request(ApiUrls.clearExploreHistory, this, new RequestParams().add("Key", session.getKey()), new MyExploreHistoryClearResponseHandler(this, false));
        }
    }


    /**
     * When offline it shows the network-error view and calls onRefreshComplete so that a pull
     * gesture's spinner stops. When online it shows the loading dialog only if the list is not
     * already showing its own refresh indicator. For example, page 2 is sent as pageNum "2" with
     * pageCount "10".
     */
    public void loadPage(int page)
    {
        if(!isNetworkConnected(this))
        {
            showNetworkError();
            listView.onRefreshComplete();
        }
        else
        {
            if(!listView.isRefreshing())
            {
                showLoadingWithMessage(true, "加载中...");
            }
            UserSession session = new UserSession(this);
            HttpClient.request(ApiUrls.exploreHistory, this,
                    new RequestParams().add("Key", session.getKey()).add("pageNum", "" + page).add("pageCount", "10"), new ExploreHistoryResponseHandler(this));
        }
    }


    /**
     * A null array yields an empty list, and entries that are not JSON objects are skipped.
     * optString turns missing fields into "". For example, an array holding an object, a number
     * and an object gives a list of two items.
     */
    ArrayList<ExploreHistoryInfo> parseGoodsList(JSONArray goodsArray)
    {
        ArrayList<ExploreHistoryInfo> Exploregoods = new ArrayList<ExploreHistoryInfo>();
        if(null != goodsArray)
        {
            for(int i = 0; i < goodsArray.length(); i++)
            {
                JSONObject goodsObj = goodsArray.optJSONObject(i);
                if(null != goodsObj)
                {
                    ExploreHistoryInfo exploregoodsInfo = new ExploreHistoryInfo();
                    exploregoodsInfo.setGoodsId(goodsObj.optString("GoodsId"));
                    exploregoodsInfo.setGoodsName(goodsObj.optString("GoodsName"));
                    exploregoodsInfo.setImageUrl(goodsObj.optString("ImageUrl"));
                    exploregoodsInfo.setMarketPrice(goodsObj.optString("MarketPrice"));
                    exploregoodsInfo.setSalePrice(goodsObj.optString("SalePrice"));
                    Exploregoods.add(exploregoodsInfo);
                }

            }
        }
        return Exploregoods;
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // The view is inflated only once; later calls to any of the three show* methods
        // reconfigure the same instance.
        if(emptyView == null){
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
        emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.icon_data_empty);
        ((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.empty_data));
        try {
            // This hides whatever empty view the list currently has before it is replaced. If none
            // has been set, getEmptyView returns null and the resulting exception is caught here.
            listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setEmptyView(emptyView);
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        if(emptyView == null){
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);

        ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.wlan_error);
        ((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.net_error));
        ((TextView) emptyView.findViewById(R.id.error_des)).setText(getString(R.string.please_check_net_pull));
        try {
            listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setEmptyView(emptyView);
    }

    @Override
    public void showDataError() {
        super.showDataError();
        if(emptyView == null){
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);

        ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.data_error);
        ((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.net_error_again));
        emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
        try {
            listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setEmptyView(emptyView);
    }
}
