/*
 * Lists the comments for one product, whose id comes from the intent, in a pull-to-refresh list
 * that pages in both directions. It can filter by comment type through two radio buttons.
 * loadComments checks connectivity, then requests one page and type, handing the page number to
 * GoodsCommentsPageHandler. A separate refresh listener and two filter click listeners receive
 * this activity. parseCommentsResponse turns the JSON reply into string-keyed maps for
 * CommentsAdapter and relabels or hides the type buttons from per-type counts. The showEmptyView,
 * showNetworkError and showDataError overrides share one lazily inflated placeholder view and
 * restyle it for each state.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CommentsAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsCommentsActivity extends BaseTitleActivity {
    PullToRefreshListView listView;
    CommentsAdapter adapter;
    private String goodsId;
    private RadioGroup typeGroup;
    private RadioButton allButton;
    private RadioButton havePicButton;
    /**
     * The same list object is handed to the adapter in initViews.
     */
    List<HashMap<String, Object>> comments;
    private View emptyView;
    /**
     * Pages start at 1; the first load in onCreate uses page 1 and type 0.
     */
    int pageNumber = 1;
    /**
     * Format strings from a resource array, indexed by the numeric comment type and filled with
     * that type's count in showTypeCounts.
     */
    private String[] typeNames = null;
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_goods_comments);
        goodsId = getIntent().getStringExtra("goodsId");
        initViews();
        loadComments(pageNumber, type);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleOnly(R.string.comments_text);
        typeNames = getResources().getStringArray(R.array.goods_comments_type);
        typeGroup = (RadioGroup) findViewById(R.id.comment_type_ll);
        allButton = (RadioButton) findViewById(R.id.all);
        havePicButton = (RadioButton) findViewById(R.id.have_pic);
        typeGroup.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down and pull-up gestures, both routed to
        // GoodsCommentsRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        comments = new ArrayList<HashMap<String, Object>>();
        adapter = new CommentsAdapter(this, comments);
        this.listView.setAdapter(adapter);
        listView.setOnRefreshListener(new GoodsCommentsRefreshListener(this));
        allButton.setOnClickListener(new GoodsCommentsAllFilterClickListener(this));
        havePicButton.setOnClickListener(new GoodsCommentsOneFilterClickListener(this));
    }

    /**
     * With no network it shows the network-error placeholder and ends any running pull gesture, so
     * the spinner does not hang; no request is sent.
     */
    void loadComments(int pageNumber, int type) {
        if (!isNetworkConnected(this)) {
            showNetworkError();
            listView.onRefreshComplete();
        } else {
            // A pull gesture already shows its own indicator, so the loading dialog is added only
            // for loads the user did not pull.
            if (!listView.isRefreshing()) {
                showLoadingWithMessage(true, "加载中...");
            }
            HttpClient.request(ApiUrls.GOODS_COMMENTS,
                    this,
                    new RequestParams().put("goodsId", goodsId).put("PageNumber", pageNumber + "").put("Type", type + ""),
                    new GoodsCommentsPageHandler(this, pageNumber));
        }
    }

    List<HashMap<String, Object>> parseCommentsResponse(JSONObject commentsResponse) {
        // optJSONArray returns null when a key is missing or not an array; both cases are handled
        // below.
        JSONArray jsonArrayComments = commentsResponse.optJSONArray("goodsComments");
        JSONArray jsonArrayCountType = commentsResponse.optJSONArray("CommentsCountByType");
        List<HashMap<String, Object>> response = new ArrayList<HashMap<String, Object>>();
        if (jsonArrayComments != null) {
            for (int i = 0; i < jsonArrayComments.length(); i++) {
                HashMap<String, Object> commentItemMap = new HashMap<String, Object>();
                JSONObject commentItem = jsonArrayComments.optJSONObject(i);
                // optString yields an empty string for a missing field, so every map value here is
                // a non-null String.
                String userName = commentItem.optString("user_name");
                String userHeadIcon = commentItem.optString("user_head_icon");
                String commentsContent = commentItem.optString("comments_content");
                String score = commentItem.optString("comments_score");
                String parameter = commentItem.optString("goods_parameter");
                String commentsTime = commentItem.optString("comments_time");
                commentItemMap.put("name", userName);
                commentItemMap.put("user_head_icon", userHeadIcon);
                commentItemMap.put("comments_content", commentsContent);
                commentItemMap.put("comments_score", score);
                commentItemMap.put("goods_parameter", parameter);
                commentItemMap.put("comments_time", commentsTime);
                commentItemMap.put("comments_content", commentsContent);
                // 评论图片列表
                JSONArray jsonImageArray = commentItem.optJSONArray("show_pics");
                // A comment without a show_pics array stores null under show_pics rather than an
                // empty list, so readers of the map must handle null.
                if (jsonImageArray != null) {
                    List<String> showPics = new ArrayList<String>();
                    for (int j = 0; j < jsonImageArray.length(); j++) {
                        JSONObject jsonPicUrl = jsonImageArray.optJSONObject(j);
                        String picUrl = jsonPicUrl.optString("pic_url");
                        if (TextUtils.isEmpty(picUrl)) picUrl = "";
                        showPics.add(picUrl);
                    }
                    commentItemMap.put("show_pics", showPics);
                } else {
                    commentItemMap.put("show_pics", null);
                }
                response.add(commentItemMap);
            }
        }
        // Each type entry becomes a map holding the Type string and Count integer; a missing Count
        // reads as 0.
        List<HashMap<String, Object>> commentTypeResult = new ArrayList<HashMap<String, Object>>();
        if (jsonArrayCountType != null) {
            for (int i = 0; i < jsonArrayCountType.length(); i++) {
                HashMap<String, Object> typeCount = new HashMap<String, Object>();
                JSONObject jsonObjectTypeAndCount = jsonArrayCountType.optJSONObject(i);
                String type = jsonObjectTypeAndCount.optString("Type");
                int count = jsonObjectTypeAndCount.optInt("Count");
                typeCount.put("Type", type);
                typeCount.put("Count", count);
                commentTypeResult.add(typeCount);
            }
            // The filter buttons are hidden when the count array is missing or empty, and updated
            // otherwise.
            if (commentTypeResult.isEmpty())
                typeGroup.setVisibility(View.GONE);
            else
                showTypeCounts(commentTypeResult);
        } else {
            typeGroup.setVisibility(View.GONE);
        }
        return response;
    }

    /**
     * Labels are applied only when the server sends exactly as many type entries as there are
     * names. The first entry labels the all button and every later entry labels the picture
     * button. Each button's tag holds the type string, which is also parsed to index typeNames.
     * Example: two names and entries {Type "0", Count 12} and {Type "1", Count 3} give the all
     * button the text formatted from typeNames[0] with 12 and tag "0". The picture button gets
     * typeNames[1] with 3 and tag "1".
     */
    private void showTypeCounts(List<HashMap<String, Object>> commentTypeResult) {
        if (typeNames.length == commentTypeResult.size()) {
            for (int i = 0; i < commentTypeResult.size(); i++) {
                String type = (String) commentTypeResult.get(i).get("Type");
                Integer count = (Integer) commentTypeResult.get(i).get("Count");
                int typeTmp = Integer.valueOf(type);
                if (i == 0) {
                    allButton.setTag(type);
                    allButton.setText(String.format(typeNames[typeTmp], count));
                } else {
                    havePicButton.setTag(type);
                    havePicButton.setText(String.format(typeNames[typeTmp], count));
                }
            }
        }
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // The placeholder is inflated once and reused by all three state methods, so each method
        // must reset every child view it relies on.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        // Empty data offers no description line and no retry control, only the empty image and
        // text.
        emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
        emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        ((ImageView) emptyView.findViewById(R.id.image))
                .setImageResource(R.mipmap.icon_data_empty);
        ((TextView) emptyView.findViewById(R.id.error_text))
                .setText(getString(R.string.empty_data));
        // Hides whatever empty view the inner list already has; when none is set the call fails,
        // and the exception is printed and ignored.
        try {
            listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registering the placeholder as the list's empty view makes it show only while the
        // adapter has no rows.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        // The network state shows a description asking the user to check the network and pull to
        // retry.
        emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
        ((ImageView) emptyView.findViewById(R.id.image))
                .setImageResource(R.mipmap.wlan_error);
        ((TextView) emptyView.findViewById(R.id.error_text))
                .setText(getString(R.string.net_error));
        ((TextView) emptyView.findViewById(R.id.error_des))
                .setText(getString(R.string.please_check_net_pull));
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
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
        }
        // The data-error state uses the data-error image and the retry-again text.
        emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
        ((ImageView) emptyView.findViewById(R.id.image))
                .setImageResource(R.mipmap.data_error);
        ((TextView) emptyView.findViewById(R.id.error_text))
                .setText(getString(R.string.net_error_again));
        emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
        try {
            listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setEmptyView(emptyView);
    }
}
