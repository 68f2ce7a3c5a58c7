package com.android.motherlovestreet.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.SearchSuggestionAdapter;
import com.android.motherlovestreet.adapter.SearchSuggestionAdapter2;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品搜索页面：输入关键字搜索商品，显示搜索历史和搜索建议
 */
public class SearchActivity extends BaseFragmentActivity {

	/** 搜索建议接口 */
	private static final String SUGGEST_URL = ApiUrls.API + "searchSuggest";

	/** 搜索输入框 */
	EditText searchInput;

	/** 搜索历史标签 */
	TextView historyLabel;

	/** 清空搜索历史按钮 */
	Button clearHistoryButton;

	/** 热门搜索布局（无搜索历史时显示） */
	LinearLayout hotSearchLayout;

	/** 搜索历史列表 */
	private ListView historyListView;

	/** 搜索建议列表 */
	private ListView suggestionListView;

	/** 搜索历史，每项含 keyword */
	ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();

	/** 搜索建议，每项含 SuggestKeyWords */
	ArrayList<HashMap<String, String>> searchResults = new ArrayList<HashMap<String, String>>();

	SearchSuggestionAdapter historyAdapter;

	SearchSuggestionAdapter2 resultAdapter;

	/** 搜索历史数据库 */
	SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_search);
		// One writable connection for the life of the page; onDestroy closes it.
		database = new DatabaseHelper(this, "search_history.db", null, 1).getWritableDatabase();
		// Must run before loadHistory, which notifies historyAdapter and toggles the views found
		// here.
		initViews();
		loadHistory();
	}

	private void initViews() {
		ImageButton returnButton = (ImageButton) findViewById(R.id.button_return);
		Button searchButton = (Button) findViewById(R.id.search_action);
		searchInput = (EditText) findViewById(R.id.search_edit);
		historyLabel = (TextView) findViewById(R.id.history_label);
		clearHistoryButton = (Button) findViewById(R.id.clear_history);
		hotSearchLayout = (LinearLayout) findViewById(R.id.hot_search_ll);
		historyListView = (ListView) findViewById(R.id.history_list);
		suggestionListView = (ListView) findViewById(R.id.suggestion_list);

		returnButton.setOnClickListener(new SearchBackClickListener(this));
		searchButton.setOnClickListener(new SearchSubmitClickListener(this));
		clearHistoryButton.setOnClickListener(new ClearSearchHistoryClickListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		historyAdapter = new SearchSuggestionAdapter(this);
		historyAdapter.setItems(historyList);
		historyListView.setAdapter(historyAdapter);
		// The key names the map entry that holds the keyword. History items use "keyword".
		historyListView.setOnItemClickListener(new SearchKeywordClickListener(this, "keyword"));

		resultAdapter = new SearchSuggestionAdapter2(this);
		resultAdapter.setSuggestions(searchResults, "");
		suggestionListView.setAdapter(resultAdapter);
		// Suggestion items store their keyword under "SuggestKeyWords".
		suggestionListView.setOnItemClickListener(new SearchKeywordClickListener(this, "SuggestKeyWords"));
		// Hidden until the user types something.
		suggestionListView.setVisibility(View.GONE);
	}

	/**
	 * 从数据库读取搜索历史，最近的在前
	 */
	private void loadHistory() {
		historyList.clear();
		// Newest first by searchId. This matches saveHistory, which prepends at index 0.
		Cursor cursor = database.query("historySearch", new String[] { "keyword" }, null, null, null, null, "searchId desc");
		while (cursor.moveToNext()) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("keyword", cursor.getString(0));
			historyList.add(item);
		}
		cursor.close();
		historyAdapter.notifyDataSetChanged();
		showHistory();
	}

	/**
	 * 显示搜索历史；没有历史时显示热门搜索
	 */
	private void showHistory() {
		// Also called on every emptied input, so it must undo everything onSearchTextChanged
		// hides.
		suggestionListView.setVisibility(View.GONE);
		historyListView.setVisibility(View.VISIBLE);
		boolean hasHistory = !historyList.isEmpty();
		historyLabel.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
		clearHistoryButton.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
		hotSearchLayout.setVisibility(hasHistory ? View.GONE : View.VISIBLE);
	}

	/**
	 * 保存搜索关键字到历史
	 */
	final void saveHistory(String keyword) {
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		database.insert("historySearch", null, values);
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("keyword", keyword);
		// Prepending keeps the in-memory list in the same order as loadHistory without querying
		// again.
		historyList.add(0, item);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 从历史中删除关键字
	 */
	final void removeFromHistory(String keyword) {
		// Removes every stored row with this keyword, not only the first.
		database.delete("historySearch", "keyword = ?", new String[] { keyword });
		// Walk backwards so remove(i) does not shift entries not yet visited. Null entries are
		// dropped as well.
		for (int i = historyList.size() - 1; i >= 0; i--) {
			HashMap<String, String> item = historyList.get(i);
			if (item == null || keyword.equals(item.get("keyword"))) {
				historyList.remove(i);
			}
		}
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 输入内容改变：有内容时请求搜索建议，否则显示搜索历史
	 */
	final void onSearchTextChanged(String text) {
		// Whitespace-only input counts as empty and brings the history back.
		String keyword = text.trim();
		if (TextUtils.isEmpty(keyword)) {
			showHistory();
			return;
		}
		historyListView.setVisibility(View.GONE);
		historyLabel.setVisibility(View.GONE);
		clearHistoryButton.setVisibility(View.GONE);
		hotSearchLayout.setVisibility(View.GONE);
		suggestionListView.setVisibility(View.VISIBLE);
		// A request is sent on every text change. SearchResultHandler fills the suggestions.
		HttpClient.request(SUGGEST_URL, this, new RequestParams().put("KeyWords", keyword), new SearchResultHandler(this));
	}

	/**
	 * 解析搜索建议
	 */
	final ArrayList<HashMap<String, String>> parseResults(String response) {
		// Never returns null. A missing SuggestArray or unparseable response gives an empty list.
		ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray array = new JSONObject(response).optJSONArray("SuggestArray");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// Entries that are not JSON objects are skipped.
					JSONObject item = array.optJSONObject(i);
					if (item != null) {
						HashMap<String, String> map = new HashMap<String, String>();
						// optString stores "" when an entry has no SuggestKeyWords.
						map.put("SuggestKeyWords", item.optString("SuggestKeyWords"));
						results.add(map);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	@Override
	protected void onDestroy() {
		// Close the database before the activity is torn down.
		database.close();
		super.onDestroy();
	}
}
