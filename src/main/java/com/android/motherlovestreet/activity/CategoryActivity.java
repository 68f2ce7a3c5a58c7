/*
 * Category browser screen: a ListView of top-level classes beside a GridView of the selected
 * class's subclasses. On creation it checks connectivity, then either starts loading the class
 * list through HttpClient with a CategoryLoadHandler or shows the error layout instead of the
 * category layout. parseClassList turns a response JSON object into a list of class maps, each
 * carrying its own subclass list. selectClass copies one class's subclasses into subClassList, the
 * list the grid adapter was built with, so refreshing the grid takes a clear, an addAll and a
 * notify. showEmptyView and showNetworkError both swap in the error layout, each with its own
 * image and text.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CategoryClassAdapter;
import com.android.motherlovestreet.adapter.CategoryListAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends BaseFragmentActivity {
    private ListView classListView;
    private GridView detailGridView;
    private CategoryListAdapter categoryAdapter;
    private CategoryClassAdapter subClassAdapter;
    private ImageButton returnButton;
    private Button searchButton;
    /**
     * Each map in this list holds the keys written by parseClassList; selectClass reads
     * "subClassArray" from it.
     */
    List<HashMap<String,Object>> classList;
    private ArrayList<HashMap<String, String>> subClassList;
    LinearLayout errorLayout;
    LinearLayout categoryLayout;
    private Button refreshButton;
    /**
     * lastPosition starts at -1, which matches no list index. The first selectClass call therefore
     * always fills the grid.
     */
    int currentPosition = 0;
    private int lastPosition = -1;
    /**
     * Stays at -1 until parseClassList reads ResultCode from a non-null result.
     */
    int resultCode = -1;
    ArrayList<CategoryClassAdapter> subClassAdapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_category_title_list);
        initViews();
    }
    private void initViews(){
        returnButton = (ImageButton) findViewById(R.id.button_return);
        searchButton = (Button) findViewById(R.id.search_action);
        classListView = (ListView) findViewById(R.id.titlelist);
        detailGridView = (GridView) findViewById(R.id.detaillist);
        categoryLayout = (LinearLayout) findViewById(R.id.category_ll);
        errorLayout = (LinearLayout) findViewById(R.id.layout);
        refreshButton = (Button) findViewById(R.id.to_refresh);
        // loadClassList is started here, before classList and both adapters are created further
        // down this method.
        if(isNetworkConnected(this)){
            errorLayout.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.VISIBLE);
            loadClassList();
        }else {
            errorLayout.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.GONE);
        }

        // These listeners are registered in both branches, whatever the connectivity result.
        refreshButton.setOnClickListener(new CategoryRetryClickListener(this));
        returnButton.setOnClickListener(new CategoryBackClickListener(this));

        searchButton.setOnClickListener(new CategorySearchClickListener(this));

        classListView.setOnItemClickListener(new CategoryTabClickListener(this));
        detailGridView.setOnItemClickListener(new CategorySubclassClickListener(this));

        classList = new ArrayList<>();
        categoryAdapter = new CategoryListAdapter(this,classList);
        classListView.setAdapter(categoryAdapter);

        subClassList = new ArrayList<HashMap<String, String>>();
        subClassAdapter = new CategoryClassAdapter(this,subClassList);
        detailGridView.setAdapter(subClassAdapter);
    }

    /**
     * index must be a valid position in classList, or get throws IndexOutOfBoundsException. The
     * list highlight and the adapter's selected position update on every call; the grid is
     * refilled only when the selection changes.
     */
    void selectClass(int index) {
        currentPosition = index;
        classListView.setItemChecked(index, true);
        categoryAdapter.setSelectedPosition(index);
        categoryAdapter.notifyDataSetChanged();
        /* 是否需要加载子类*/
        if (lastPosition != currentPosition) {
            subClassList.clear();

            // The unchecked cast holds for maps built by parseClassList, which stores an ArrayList
            // of string maps under "subClassArray". A map carrying another List type there would
            // throw ClassCastException.
            ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) classList
                    .get(index).get("subClassArray");
            subClassList.addAll(list);

            // initViews already creates subClassAdapter over subClassList, so after initViews the
            // else branch runs. Mutating that same list and notifying is enough to redraw the
            // grid.
            if (subClassAdapter == null) {
                subClassAdapter = new CategoryClassAdapter(CategoryActivity.this, subClassList);
            } else {
                subClassAdapter.notifyDataSetChanged();
            }
            // lastPosition is updated only after the grid list has been refilled.
            lastPosition = index;
        }
    }
    /**
     * Shows the loading indicator with the message "Loading..." before the request. Nothing in
     * this method hides it again.
     */
    final void loadClassList(){
        showLoadingWithMessage(true,"加载中...");
        HttpClient.request(ApiUrls.CATEGORY_LIST,this, new RequestParams(), new CategoryLoadHandler(this));
    }

    /**
     * A null result yields an empty list and leaves resultCode unchanged. A missing ResultCode,
     * ClassArray or per-item key makes org.json's getInt, getJSONArray or getString throw
     * JSONException, which aborts the whole parse. Example: a ClassArray of two classes, the first
     * with three subclasses, gives two maps, and the first map's subClassArray holds three child
     * maps.
     */
    List<HashMap<String, Object>> parseClassList(JSONObject result) throws JSONException {
        JSONArray claArray = null;
        if(result != null){
            resultCode = result.getInt("ResultCode");
            claArray = result.getJSONArray("ClassArray");
        }
        List<HashMap<String, Object>> classList1 = new ArrayList<>();
        if(claArray != null){
            for(int i = 0 ; i<claArray.length();i++){
                HashMap<String, Object> map = new HashMap<>();
                JSONObject recomObj = claArray.getJSONObject(i);
                String classId = recomObj.getString("ClassID");
                String className = recomObj.getString("ClassName");
                String imageUrl = recomObj.getString("ImageUrl");
                map.put("classId",classId);
                map.put("className",className);
                map.put("imageUrl",imageUrl);

                // org.json's getJSONArray throws instead of returning null when the key is absent,
                // so every class entry needs a SubClassArray, even an empty one.
                JSONArray subClaArray = recomObj.getJSONArray("SubClassArray");
                List<HashMap<String,String>> subclassArray = new ArrayList<>();
                if(subClaArray != null){
                    for(int j = 0 ; j<subClaArray.length();j++){
                        HashMap<String, String> childMap = new HashMap<>();
                        JSONObject subClaObj = subClaArray.getJSONObject(j);
                        String SubclassId = subClaObj.getString("ClassID");
                        String subclassName = subClaObj.getString("ClassName");
                        String subClassImageUrl = subClaObj.getString("ImageUrl");
                        // Child keys use different spellings from the parent keys (SubclassId
                        // versus classId). Code that reads these maps must use these exact
                        // strings.
                        childMap.put("SubclassId",SubclassId);
                        childMap.put("subclassName",subclassName);
                        childMap.put("subClassImageUrl",subClassImageUrl);
                        subclassArray.add(childMap);
                    }
                }
                map.put("subClassArray",subclassArray);
                classList1.add(map);
            }
        }
        return classList1;
    }

    /**
     * Calls super first, then replaces the category layout with the error layout showing the
     * empty-data image and text. The to_refresh view inside errorLayout is hidden, so this state
     * shows no refresh button.
     */
    @Override
    public void showEmptyView() {
        super.showEmptyView();
        errorLayout.setVisibility(View.VISIBLE);
        categoryLayout.setVisibility(View.GONE);
        ((ImageView)errorLayout.findViewById(R.id.image)).setImageResource(R.mipmap.data_empty_base);
        ((TextView)errorLayout.findViewById(R.id.error_text)).setText(R.string.empty_data);
        errorLayout.findViewById(R.id.error_des).setVisibility(View.GONE);
        errorLayout.findViewById(R.id.to_refresh).setVisibility(View.GONE);
    }

    /**
     * Same layout swap as showEmptyView, with the network-error image and text. The description
     * and the to_refresh view are hidden here as well.
     */
    @Override
    public void showNetworkError() {
        super.showNetworkError();
        errorLayout.setVisibility(View.VISIBLE);
        categoryLayout.setVisibility(View.GONE);
        ((ImageView)errorLayout.findViewById(R.id.image)).setImageResource(R.mipmap.data_error);
        ((TextView)errorLayout.findViewById(R.id.error_text)).setText(R.string.net_error_again);
        errorLayout.findViewById(R.id.error_des).setVisibility(View.GONE);
        errorLayout.findViewById(R.id.to_refresh).setVisibility(View.GONE);
    }
}
