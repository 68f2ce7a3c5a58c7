package com.android.motherlovestreet.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.BaseFragmentActivity;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.f.OnItemClickListener;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类列表主界面
 */
public class CategoryActivityL extends BaseFragmentActivity implements OnItemClickListener {

	CategoryAdapter adapter;
	private LinearLayout contentLayout;
	private LinearLayout errorLayout;
	private ListView listView;
	/**
	 * Keys are weak, so an entry can vanish once its id string is no longer referenced elsewhere,
	 * and lookups must allow a missing fragment. 12 is only the initial capacity.
	 */
	private WeakHashMap<String, CategoryFragment> fragmentCache = new WeakHashMap<String, CategoryFragment>(12);
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		initView();
		loadCategories();
	}

	private void initView() {
		// 设置搜索栏
		((ImageButton) findViewById(R.id.button_return_search)).setOnClickListener(new BackClickListener(this));
		((Button) findViewById(R.id.search_action)).setOnClickListener(new SearchClickListener(this));

		adapter = new CategoryAdapter(this);
		adapter.setOnItemClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.category_ll_content);
		errorLayout = (LinearLayout) findViewById(R.id.layout_error);
		listView = (ListView) findViewById(R.id.category_listview);
		listView.setAdapter(adapter);
	}

	/**
	 * Fills the list with 22 placeholder categories, ids "dd0" to "dd21", and selects the first.
	 */
	private void fillTestData() {
		ArrayList<CategoryBean> data = new ArrayList<>();
		for (int i = 0; i < 22; i++) {
			CategoryBean b = new CategoryBean();
			b.setId("dd" + i);
			b.setName("dddd" + i);
			data.add(b);
		}
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		adapter.setSelectedPosition(0);
	}

	/**
	 * 加载所有分类
	 */
	private void loadCategories() {
		showLoadingWithMessage(true, "加载中...");
		String path = ApiUrls.CATEGORY_URL;
		HttpClient.request(path, this, new RequestParams(),
				new CategoryCallback(this));
	}

	/**
	 * 解析全部分类
	 * 
	 * @param obj
	 */
	ArrayList<CategoryBean> parseCategories(JSONObject obj) {
		ArrayList<CategoryBean> result = new ArrayList<CategoryBean>();
		JSONArray array = obj.optJSONArray("ClassArray");
		// A missing or empty "ClassArray" gives an empty list, never null.
		if (array == null || array.length() == 0) {
			return result;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			// Entries that are not objects are skipped. Absent fields become "" through optString.
			if (o != null) {
				CategoryBean categoryBean = new CategoryBean();
				categoryBean.setId(o.optString("ClassID"));
				categoryBean.setName(o.optString("ClassName"));
				categoryBean.setAdImageUrl(o.optString("AdImageUrl"));
				categoryBean.setAdImageDes(o.optString("AdImageDes"));
				// A missing "SubClassArray" yields an empty subcategory list.
				categoryBean.setSubCategories(parseSubCategories(o.optJSONArray("SubClassArray")));
				result.add(categoryBean);
			}
		}
		return result;
	}

	/**
	 * 解析所有二级分类
	 * 
	 * @param array
	 */
	private ArrayList<SubCategoryBean> parseSubCategories(JSONArray array) {
		ArrayList<SubCategoryBean> result = new ArrayList<>();
		if (array == null || array.length() == 0) {
			return result;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				SubCategoryBean bean = new SubCategoryBean();
				bean.setId(o.optString("ClassID"));
				bean.setName(o.optString("ClassName"));
				bean.setImageUrl(o.optString("ImageUrl"));
				result.add(bean);
			}
		}
		return result;
	}

	/**
	 * A null `from` means the first switch, so `to` is added or shown with nothing hidden. Later
	 * switches hide `from` and add or show `to`. Switching to the current fragment does nothing.
	 * currentFragment is updated before the commit.
	 */
	protected void switchFragment(Fragment from, Fragment to) {
		if (from == null) {// 第一次切换
			currentFragment = to;
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) {
				ft.add(R.id.category_content, to).commit();
			} else {
				ft.show(to).commit();
			}
			return;
		}
		if (currentFragment != to) {
			currentFragment = to;
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) {
				// 隐藏当前的fragment，add下一个到Activity中
				ft.hide(from).add(R.id.category_content, to).commit();
			} else {
				// 隐藏当前的fragment，显示下一个
				ft.hide(from).show(to).commit();
			}
		}
	}

	@Override
	public void onItemClick(int position, Object data) {
		// 检查分类
		if (adapter != null) {
			final CategoryBean _category = adapter.getCategory(position);
			if (_category != null) {
				// A cached fragment is reused so its state survives switching between categories.
				// A missing or null entry causes a new fragment to be built.
				if (fragmentCache.containsKey(_category.getId())&&fragmentCache.get(_category.getId())!=null) {
					CategoryFragment old = fragmentCache.get(_category.getId());
					switchFragment(currentFragment, old);
				} else {
					Bundle args = new Bundle();
					// The category goes to the fragment as a Serializable argument, so
					// CategoryBean must stay Serializable.
					args.putSerializable("CategoryBean", _category);
					CategoryFragment newFragment = new CategoryFragment();
					newFragment.setArguments(args);
					// Drops any entry holding a null value before the new fragment is cached.
					fragmentCache.remove(_category.getId());
					// 加入缓存
					fragmentCache.put(_category.getId(), newFragment);
					switchFragment(currentFragment, newFragment);
				}
			}
		}
	}

	@Override
	public void showEmptyView() {
		super.showEmptyView();
		errorLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		ImageView imageView = (ImageView) errorLayout.findViewById(R.id.image);
		imageView.setImageResource(R.mipmap.data_empty_base);
		TextView errorText = (TextView) errorLayout.findViewById(R.id.error_text);
		errorText.setText(R.string.empty_data);
		errorLayout.findViewById(R.id.error_des).setVisibility(View.GONE);
		errorLayout.findViewById(R.id.to_refresh).setVisibility(View.GONE);
	}

	@Override
	public void showDataError() {
		super.showDataError();
		errorLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		ImageView imageView = (ImageView) errorLayout.findViewById(R.id.image);
		imageView.setImageResource(R.mipmap.data_error);
		TextView errorText = (TextView) errorLayout.findViewById(R.id.error_text);
		errorText.setText(R.string.net_error_again);
		errorLayout.findViewById(R.id.error_des).setVisibility(View.GONE);
		errorLayout.findViewById(R.id.to_refresh).setVisibility(View.GONE);
	}

}
