/*
 * Shows a two-level product category screen: a left list of top-level classes loaded from
 * CATEGORY_URL, and beside it a fragment for the selected class loaded from SUB_CATEGORY_URL. The
 * top-level response fills three lists that share one index per top-level class: its ID, its
 * cached fragment and its parsed ClassData. It also at once requests the sub-classes for index 0.
 * Each sub-class response is parsed into a ClassData, wrapped in a SubCategoryFragment and swapped
 * into the sub-content container by hiding the current fragment. Network, empty and parse failures
 * each replace the content area with the shared error layout; only the network error shows a
 * refresh button, which reruns the whole load.
 */
package com.android.motherlovestreet.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.android.motherlovestreet.constant.ApiUrls;
import com.android.motherlovestreet.http.HttpClient;
import com.android.motherlovestreet.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ListView categoryListView;
    private ListView rightListView;
    private LinearLayout categoryContent;
    private LinearLayout errorLayout;
    private ImageView errorImage;
    private TextView errorText,errorDescription;
    private Button refreshButton;
    private Fragment currentFragment;
    /**
     * One slot per top-level class, aligned by index with superClassIds and classDataList; a slot
     * stays null until that class's fragment is first built in showCategoryFragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Parsed sub-class data per top-level class, written by parseClasses; a slot stays null while
     * no response for it has carried a ClassArray.
     */
    ArrayList<ClassData> classDataList = new ArrayList<ClassData>();
    /**
     * Top-level class IDs in list order; the entry at an index is what is sent as SuperClassID
     * when the sub-classes for that index are requested.
     */
    private ArrayList<String> superClassIds = new ArrayList<String>();
    CategoryAdapter categoryAdapter;
    private SubCategoryAdapter subAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);

        // Views are looked up before setViewData because a missing network makes it call
        // showNetworkError at once, which writes to the error views; listeners are bound last
        // because refreshButton is only found in initErrorViews.
        initHeaderViews();
        initErrorViews();
        setViewData();
        bindListeners();
    }

    private void initHeaderViews() {
        ImageButton btnReturn = (ImageButton) findViewById(R.id.button_return_search);
        btnReturn.setOnClickListener(new ReturnClickListener(this));
        Button btnSearch = (Button) findViewById(R.id.search_action);
        btnSearch.setOnClickListener(new SearchClickListener(this));
        categoryListView  = (ListView) findViewById(R.id.category_listview);
        categoryContent = (LinearLayout) findViewById(R.id.category_content);
    }


    private void initErrorViews() {
        errorLayout = (LinearLayout) findViewById(R.id.layout_error);
        errorImage = (ImageView) findViewById(R.id.image);
        errorText = (TextView) findViewById(R.id.error_text);
        errorDescription = (TextView) findViewById(R.id.error_des);
        refreshButton = (Button) findViewById(R.id.to_refresh);
    }

    private void bindListeners() {
        categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
        refreshButton.setOnClickListener(this);
    }

    /**
     * Loads the top-level classes. Without a network it shows the network error and sends nothing;
     * otherwise it shows the loading indicator and requests CATEGORY_URL with empty parameters.
     */
    private void setViewData() {
        if(!isNetworkAvailable(this)){
            showNetworkError();
        }else{
            showLoading(true,"加载中...");

            HttpClient.request(ApiUrls.CATEGORY_URL, this, new RequestParams(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                    JSONObject response = null;
                    try {
                        response = new JSONObject(new String(data));

                        // Only resultcode 1 is acted on; for any other code this handler changes
                        // no view.
                        if (response.optInt("resultcode") == 1) {
                            JSONObject object = response.optJSONObject("content");
                            // Parsing also fills the index-aligned lists and fires the sub-class
                            // request for index 0, so that request is already under way when the
                            // list is shown.
                            ArrayList<CategoryItem> result = parseSuperClasses(object);
                            if(result != null && result.size() != 0) {
                                showSuperClasses(result);
                            } else {
                                showEmptyView();
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON switches to the data-error view, which hides the refresh
                        // button.
                        e.printStackTrace();
                        showDataError();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable arg3) {
                    showNetworkError();
                }

            });
        }
    }

    /**
     * Loads and shows the sub-classes of the top-level class at index. It returns without a
     * request when the ID list is null or has fewer than index entries, or when the ID at index is
     * empty, which is what optString gives for a missing SuperClassID.
     */
    private void setViewData(final int index) {
        if (superClassIds == null || superClassIds.size() < index) {
            return;
        }

        if (superClassIds.get(index).isEmpty()) {
            return;
        }

        showLoading(true, "加载中...");
        RequestParams params = new RequestParams().put("SuperClassID", superClassIds.get(index));

        HttpClient.request(ApiUrls.SUB_CATEGORY_URL, this, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] data) {
                JSONObject response = null;
                try {
                    response = new JSONObject(new String(data));
                    if (response.optInt("resultcode") == 1) {
                        JSONObject object = response.optJSONObject("content");
                        // parseClasses also stores the result in classDataList at the same index.
                        ClassData result = parseClasses(index, object);
                        if (result != null) {
                            showCategoryFragment(index, result);
                        } else {
                            showEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDataError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable arg3) {
                showNetworkError();
            }
        });

    }

    /**
     * Installs a fresh adapter on the left list each time it is called, then hides the error
     * layout and shows the content area; a null or empty list leaves the screen unchanged.
     */
    private void showSuperClasses(ArrayList<CategoryItem> result) {
        if(result != null && result.size() > 0){
            categoryAdapter = new CategoryAdapter(this);
            categoryAdapter.setData(result);
            categoryListView.setAdapter(categoryAdapter);
            errorLayout.setVisibility(View.GONE);
            setContentVisible(true);
        }
    }

    /**
     * Builds the fragment for index only when its slot is empty, passing the ClassData as a
     * serializable argument under CategorySubData. Later calls for the same index reuse the cached
     * fragment, which keeps the data it was created with. The slot is written with set, so
     * parseSuperClasses must already have put a placeholder at index.
     */
    private void showCategoryFragment(int index, ClassData result) {
        if (fragments.size() <=0 || fragments.size() <index || fragments.get(index) == null) {
            Bundle data = new Bundle();
            data.putSerializable("CategorySubData", result);
            Fragment fragment = new SubCategoryFragment();
            fragment.setArguments(data);

            fragments.set(index, fragment);
        }

        switchFragment(currentFragment, fragments.get(index));
    }

    /**
     * Turns SuperClassArray into CategoryItems with ID and name, and for each non-null entry adds
     * a matching ID, a null fragment slot and a null ClassData slot at the same position. An
     * absent or empty array returns an empty list and requests no sub-classes. Example: an array
     * of three entries yields three items, three IDs and three placeholders in each list, then a
     * request for index 0.
     */
    private ArrayList<CategoryItem> parseSuperClasses(JSONObject object) {
        ArrayList<CategoryItem> result = new ArrayList<CategoryItem>();
        JSONArray array = object.optJSONArray("SuperClassArray");
        if (array == null || array.length() == 0) {
            return result;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject itemObject = array.optJSONObject(i);
            if (itemObject != null) {
                CategoryItem item = new CategoryItem();
                item.setId(itemObject.optString("SuperClassID"));
                item.setName(itemObject.optString("SuperClassName"));

                superClassIds.add(i, itemObject.optString("SuperClassID"));
                fragments.add(i, null);
                classDataList.add(i, null);
                result.add(item);
            }
        }
        setViewData(0); //set default content
        return result;
    }

    /**
     * Builds one ClassData holding the ad image URL and description plus a list of classes, each
     * carrying its sub-classes as CategoryItems with ID, name and image URL; absent strings become
     * empty strings through optString. A class is kept only if it has a SubClassArray, so a
     * ClassArray of two classes where one lacks that array yields one class, while an empty
     * SubClassArray is kept with no sub-classes. Without a ClassArray the result has only the ad
     * fields and classDataList is left unchanged.
     */
    private ClassData parseClasses(int index,JSONObject object) {
        ClassData result = new ClassData();
        result.setAdImageUrl(object.optString("AdImageUrl"));
        result.setAdImageDes(object.optString("AdImageDes"));

        JSONArray classArray = object.optJSONArray("ClassArray");
        if (classArray != null) {
            ArrayList<ClassData> classes = new ArrayList<ClassData>();
            for (int i = 0; i < classArray.length(); i++) {
                JSONObject classObject = classArray.optJSONObject(i);
                if (classObject != null) {
                    ClassData data = new ClassData();
                    data.setClassId(classObject.optString("ClassId"));
                    data.setClassName(classObject.optString("ClassName"));

                    JSONArray subClassArray = classObject.optJSONArray("SubClassArray");
                    if (subClassArray != null) {
                        ArrayList<CategoryItem> subClasses = new ArrayList<CategoryItem>();
                        for (int j = 0; j < subClassArray.length(); j++) {
                            JSONObject subClassObject = subClassArray.optJSONObject(j);
                            if (subClassObject != null) {
                                CategoryItem subItem = new CategoryItem();
                                subItem.setId(subClassObject.optString("SubClassID"));
                                subItem.setName(subClassObject.optString("SubClassName"));
                                subItem.setImageUrl(subClassObject.optString("SubImageUrl"));
                                subClasses.add(subItem);
                            }
                        }
                        data.setSubClasses(subClasses);
                        classes.add(data);
                    }
                }
            }
            result.setClasses(classes);
            classDataList.set(index, result);
        }
        return result;
    }

    /**
     * Shows toFragment in the sub-content container and records it as currentFragment. With no
     * previous fragment it adds toFragment, or shows it if it was added before; otherwise it hides
     * fromFragment in the same transaction. Hiding instead of replacing keeps earlier fragments
     * attached, so going back to a class shows its fragment without rebuilding it. Passing the
     * fragment that is already current makes no transaction.
     */
    protected void switchFragment(Fragment fromFragment, Fragment toFragment) {
        if(fromFragment == null) {
            currentFragment = toFragment;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (!toFragment.isAdded()) {
                ft.add(R.id.category_sub_content,toFragment).commit();
            } else {
                ft.show(toFragment).commit();
            }
        } else if (currentFragment != toFragment) {
            currentFragment = toFragment;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (!toFragment.isAdded()) {
                ft.hide(fromFragment).add(R.id.category_sub_content, toFragment).commit();
            } else {
                ft.hide(fromFragment).show(toFragment).commit();
            }
        }
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()) {
                // Refresh reloads the top-level list from the start.
                case R.id.to_refresh:
                    setViewData();
                    break;
                default:
                    break;
            }
    }

    private void setContentVisible(boolean visible) {
        categoryContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Used when either request fails or there is no network; it shows the refresh button so the
     * user can retry through onClick.
     */
    @Override
    public void showNetworkError() {
        super.showEmptyView();
        setContentVisible(false);
        errorImage.setImageResource(R.mipmap.home_page_load_error);
        errorText.setText(R.string.net_error);
        errorDescription.setText(R.string.check_net_reload);
        refreshButton.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the content area with the empty-data message and hides the description and the
     * refresh button, so this state offers no retry button.
     */
    @Override
    public void showEmptyView() {
        super.showEmptyView();
        errorLayout.setVisibility(View.VISIBLE);
        categoryContent.setVisibility(View.GONE);
        ImageView errorImage = (ImageView) errorLayout.findViewById(R.id.image);
        errorImage.setImageResource(R.mipmap.data_empty_base);
        TextView errorText = (TextView) errorLayout.findViewById(R.id.error_text);
        errorText.setText(R.string.empty_data);
        errorLayout.findViewById(R.id.error_des).setVisibility(View.GONE);
        errorLayout.findViewById(R.id.to_refresh).setVisibility(View.GONE);
    }

    /**
     * Makes the same layout changes as showEmptyView but with the data-error image and the
     * try-again text; reached when a response cannot be parsed as JSON.
     */
    @Override
    public void showDataError() {
        super.showDataError();
        errorLayout.setVisibility(View.VISIBLE);
        categoryContent.setVisibility(View.GONE);
        ImageView errorImage = (ImageView) errorLayout.findViewById(R.id.image);
        errorImage.setImageResource(R.mipmap.data_error);
        TextView errorText = (TextView) errorLayout.findViewById(R.id.error_text);
        errorText.setText(R.string.net_error_again);
        errorLayout.findViewById(R.id.error_des).setVisibility(View.GONE);
        errorLayout.findViewById(R.id.to_refresh).setVisibility(View.GONE);
    }

}
