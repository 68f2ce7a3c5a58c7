/*
 * Shows the user's collected activities in a pull-to-refresh grid, fetching them from the server
 * with the session key and rendering them through an inner BaseAdapter that reads the shared
 * activityList. onCreate reads the session key and creates the image loader and adapter once.
 * onCreateView finds the grid and attaches the adapter and listeners. onActivityCreated, and any
 * result for request code 1, call loadData, which fetches when the network is available and
 * otherwise shows the network-error view. parseActivities turns a response into row maps,
 * formatCountdown builds the remaining-time label, confirmDelete and deleteActivities send rows
 * for removal, and three empty-state methods reuse one lazily inflated failure layout.
 */
package com.android.motherlovestreet.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.CustomDialog;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionFragment extends BaseFragment {
  /**
   * Backing rows for the adapter, as maps keyed by the server field names from parseActivities
   * plus a local "isDeleted" selection flag.
   */
  ArrayList<HashMap<String, Object>> activityList = new ArrayList<>();
  PullToRefreshGridView pullRefreshGridView = null;
  private GridView gridView = null;
  CollectionAdapter adapter = null;
  private ImageHelper imageLoader;
  /**
   * Read once in onCreate and sent as the "Key" parameter on every request, so a session change is
   * not seen until the fragment is recreated.
   */
  private String sessionKey = null;
  int selectedPosition = -1;
  /**
   * Inflated on first use by whichever empty-state method runs first, then reused and reconfigured
   * by each of them.
   */
  private View loadFailView;

  public static CollectionFragment newInstance (int sectionNumber) {
    CollectionFragment fragment = new CollectionFragment();
    return fragment;
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UserSession userSession = new UserSession(getActivity());
    sessionKey = userSession.getSessionKey();
    // The null checks keep the loader and adapter across view re-creation, so a rebuilt grid gets
    // the same adapter and its rows.
    if (imageLoader == null) {
      imageLoader = new ImageHelper(getActivity());
    }
    if (adapter == null) {
      adapter = new CollectionAdapter(getActivity());
    }
  }

  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.lay_collection_activity, container, false);
    // initViews must run first because setListeners uses gridView and pullRefreshGridView, which
    // are only set there.
    initViews(rootView);
    setListeners();

    return rootView;
  }

  private void initViews (View rootView) {
    pullRefreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.pull_gridview_activity);
    gridView = pullRefreshGridView.getRefreshableView();
  }

  private void setListeners () {
    gridView.setAdapter(adapter);
    gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
    gridView.setOnItemClickListener(new ActivityItemClickListener(this));
    pullRefreshGridView.setOnRefreshListener(new GridRefreshListener(this));
  }

  private void loadData () {
    // Without a network no request is sent; the grid's empty view switches to the network-error
    // layout instead.
    if (isNetworkAvailable(getActivity())) {
      fetchActivities();
    } else {
      onNetworkError();
    }
  }

  @Override
  public void onActivityResult (int requestCode, int resultCode, Intent data) {

    // Only request code 1 reloads the list; other codes go straight to the superclass.
    if (requestCode == 1) {
      loadData();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onActivityCreated (@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The first load runs here rather than in onCreate, so the grid and its empty-view host
    // already exist when results or errors arrive.
    loadData();
  }

  /**
  * Requests the activities the user has collected.
  */
  void fetchActivities () {
    String url = ApiUrls.collectionActivityUrl;
    RequestParams params = new RequestParams().put("Key", sessionKey);
    // The response is handed to RefreshResponseHandler together with this fragment.
    HttpClient.get(url, getActivity(), params, new RefreshResponseHandler(this));
  }

  /**
   * Returns an empty list when "ItemArray" is missing or empty, and skips entries that are not
   * JSON objects. Missing text fields become empty strings and missing numbers become 0, because
   * that is what optString and optInt return. The two time fields are stored as Integer, which
   * getView relies on when it casts them with (int).
   */
  ArrayList<HashMap<String, Object>> parseActivities (JSONObject object) {
    ArrayList<HashMap<String, Object>> activityItems = new ArrayList<>();
    JSONArray activityArray = object.optJSONArray("ItemArray");
    if (activityArray != null && activityArray.length() > 0) {
      JSONObject activityJson;
      HashMap<String, Object> activity;
      for (int i = 0; i < activityArray.length(); i++) {
        activityJson = activityArray.optJSONObject(i);
        if (activityJson != null) {
          activity = new HashMap<>();
          activity.put("CollectionActivityId",
              activityJson.optString("CollectionActivityId"));
          activity.put("ActivityId", activityJson.optString("ActivityId"));
          activity.put("ActivityName", activityJson.optString("ActivityName"));
          activity.put("ActivityImg", activityJson.optString("ActivityImg"));
          activity.put("ActivityExampleImg",
              activityJson.optString("ActivityExampleImg"));
          activity.put("ActivityPreferentialInfo",
              activityJson.optString("ActivityPreferentialInfo"));
          activity.put("OnSaleCountDownTime",
              activityJson.optInt("OnSaleCountDownTime"));
          activity.put("OnSaleDuration", activityJson.optInt("OnSaleDuration"));
          // Every parsed row starts unselected; getView reads this flag to set the row's checkbox.
          activity.put("isDeleted", false);
          activityItems.add(activity);
        }
      }
    }
    return activityItems;
  }

  /**
  * 根据时间差格式化显示
  */
  public String formatCountdown (long timeInterval) {
    String result = "";
    long tempValue = timeInterval;
    // 天数
    long days = tempValue / 86400L;
    tempValue %= 86400L;
    // 除天数外剩下的小时数
    long hours = tempValue / 3600L;
    tempValue %= 3600L;
    // 除天数、小时数外剩下的分钟数
    long minutes = tempValue / 60L;
    tempValue %= 60L;
    // 除天数、小时数、分钟数外剩下的秒数
    long seconds = tempValue;
    // Days are not padded, while hours, minutes and seconds are padded to two digits.
    String dayStr = String.valueOf(days);
    String hourStr = padTwoDigits(String.valueOf(hours));
    String minuteStr = padTwoDigits(String.valueOf(minutes));
    String secondStr = padTwoDigits(String.valueOf(seconds));
    if (days > 0) {
      result = dayStr + getString(R.string.day) + " ";
    }
    if (days > 0 || hours > 0) {
      result += hourStr + ":";
    }
    if (days > 0 || hours > 0 || minutes > 0) {
      result += minuteStr + ":";
    }
    result += secondStr;
    // The prefix is added last, so it comes before the day part.
    result = getString(R.string.overplus_time) + result;
    return result;
  }

  /**
   * Adds a leading zero only to one-character strings: "7" becomes "07", while "12", longer
   * strings and an empty string are returned unchanged.
   */
  private String padTwoDigits (String s) {
    switch (s.length()) {
      case 1:
        s = "0" + s;
        break;
      default:
        break;
    }
    return s;
  }

  void confirmDelete (int position) {
    CustomDialog.AlertDialogBuilder alertDialogBuilder =
        new CustomDialog.AlertDialogBuilder(getActivity());
    alertDialogBuilder.setNegativeButton(new DismissListener(this));
    alertDialogBuilder.setMessage("\u662f\u5426\u8981\u5220\u9664\u5173\u6ce8\u7684\u6d3b\u52a8\uff1f");
    // The row position travels with the positive-button listener, so the dialog needs no other
    // state to know which row was confirmed.
    alertDialogBuilder.setPositiveButton(new DeleteConfirmListener2(this, position));
    alertDialogBuilder.create().show();
  }

  /**
   * Sends every row in the given collection, not only the checked ones, so callers must pass just
   * the rows to remove. Each row becomes {"ActivityId": <CollectionActivityId>}: the server key is
   * "ActivityId" but the value is the collection record id. The whole array goes as one string
   * parameter next to the session key.
   */
  void deleteActivities (ArrayList<HashMap<String, Object>> collection) {
    JSONArray activities = new JSONArray();
    for (int i = 0; i < collection.size(); i++) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("ActivityId",
            collection.get(i).get("CollectionActivityId").toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      activities.put(jsonObject);
    }
    String url = ApiUrls.deleteActivityUrl;
    RequestParams params = new RequestParams().put("Key", sessionKey)
        .put("ActivityArray", activities.toString());
    // The loading indicator is shown before the request; the response goes to
    // DeleteResponseHandler with its flag set to false.
    showLoading(true);
    HttpClient.get(url, getActivity(), params, new DeleteResponseHandler(this, false));
  }

  class CollectionAdapter extends BaseAdapter {

    /**
     * An explicit reference to the enclosing fragment, so code holding only the adapter can reach
     * it.
     */
    final CollectionFragment fragment = CollectionFragment.this;

    private LayoutInflater inflater;
    /**
     * When true, each row shows its delete cover and checkbox. The change only appears once rows
     * are bound again through getView.
     */
    private boolean editMode = false;

    public CollectionAdapter (Context context) {
      this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount () {
      // The count comes straight from the fragment's activityList, so the list must be changed and
      // the adapter notified together for the grid to stay consistent.
      return activityList.size();
    }

    @Override
    public Object getItem (int position) {
      return null;
    }

    @Override
    public long getItemId (int i) {
      return 0;
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a row
      // is first inflated.
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.lay_my_collection_activity_item, null);
        holder.contentLayout =
            (RelativeLayout) convertView.findViewById(R.id.content);
        holder.exampleGoodsPic = (ImageView) convertView.findViewById(R.id.example_goods_pic);
        holder.activityPic = (ImageView) convertView.findViewById(R.id.activity_pic);
        holder.specialFieldName = (TextView) convertView.findViewById(R.id.special_field_name);
        holder.preferentialInfo = (TextView) convertView.findViewById(R.id.preferential_info);
        holder.clickToSpecialField =
            (Button) convertView.findViewById(R.id.click_to_special_field);
        holder.onSaleRemind = (TextView) convertView.findViewById(R.id.on_sale_remind);
        holder.deleteCover = (RelativeLayout) convertView.findViewById(R.id.delete_cover);
        holder.deleteSelected = (CheckBox) convertView.findViewById(R.id.is_delete_selected);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      HashMap<String, Object> activity = activityList.get(position);
      // Because rows are recycled, visibility, checked state, tags and listeners are set on every
      // bind; skipping any of them would carry state over from another position.
      if (editMode) {
        holder.deleteCover.setVisibility(View.VISIBLE);
      } else {
        holder.deleteCover.setVisibility(View.GONE);
      }
      // The current position is stored as a tag on the cover and the checkbox so their shared
      // listeners can tell which row was touched.
      holder.deleteCover.setTag(position);
      holder.deleteCover.setOnClickListener(new ItemToggleClickListener(this));

      holder.deleteSelected.setTag(position);
      // Unboxing to boolean needs the "isDeleted" entry that parseActivities puts into every row.
      boolean isDeleted = (boolean) activityList.get(position).get("isDeleted");
      holder.deleteSelected.setChecked(isDeleted);
      holder.deleteSelected.setOnCheckedChangeListener(new ItemCheckedListener(this));

      String exampleGoodsPicUrl =
          (String) activity.get("ActivityExampleImg");
      String activityPicUrl =
          (String) activity.get("ActivityImg");

      imageLoader.displayImageWithPlaceholder(exampleGoodsPicUrl, holder.exampleGoodsPic,
          R.mipmap.image_default);
      imageLoader.displayImageWithPlaceholder(activityPicUrl, holder.activityPic,
          R.mipmap.image_default);
      holder.specialFieldName.setText(
          (String) activity.get("ActivityName")
              + getString(R.string.special_field_activity));
      holder.preferentialInfo
          .setText((String) activity.get("ActivityPreferentialInfo"));
      holder.clickToSpecialField.setOnClickListener(new NoOpClickListener(this));
      // These (int) casts need the values to be Integer, as stored by parseActivities.
      final long onSaleCountDownTime =
          (int) activity.get("OnSaleCountDownTime");
      final long onSaleDuration =
          (int) activity.get("OnSaleDuration");
      // A countdown of 0 or less marks the activity as over. A countdown longer than the sale
      // duration shows the upcoming-sale text; otherwise the formatted time is shown. For example,
      // with a duration of 3600, 7200 shows the upcoming text and 1800 shows the prefix and
      // "30:00". The label uses the values from the last parse.
      if (onSaleCountDownTime > 0) {
        if (onSaleCountDownTime > onSaleDuration) {
          holder.onSaleRemind.setText(getString(R.string.will_on_sale));
        } else {
          holder.onSaleRemind.setText(formatCountdown(onSaleCountDownTime));
        }
      } else {
        holder.onSaleRemind.setText(getString(R.string.activity_is_over));
      }
      return convertView;
    }

    public boolean isEditMode () {
      return editMode;
    }

    public void setEditMode (boolean editMode) {
      this.editMode = editMode;
    }
  }

  /**
   * Caches the child views of one grid row; it is stored as the row's tag.
   */
  class ViewHolder {
    public RelativeLayout contentLayout;
    public ImageView exampleGoodsPic;
    public ImageView activityPic;
    public TextView specialFieldName;
    public TextView preferentialInfo;
    public Button clickToSpecialField;
    public TextView onSaleRemind;
    public RelativeLayout deleteCover;
    public CheckBox deleteSelected;

    public ViewHolder () {
      contentLayout = null;
      exampleGoodsPic = null;
      activityPic = null;
      specialFieldName = null;
      preferentialInfo = null;
      clickToSpecialField = null;
      onSaleRemind = null;
      deleteCover = null;
      deleteSelected = null;
    }
  }

  /**
   * Shows the no-collection state: the shared layout with its refresh control and description
   * hidden, the empty-collection image and the empty-data text.
   */
  public void showEmptyView () {
    if (loadFailView ==  null) {
      loadFailView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_fail, null);
    }
    View node = loadFailView.findViewById(R.id.to_refresh);
    node.setVisibility(View.GONE);
    View text = loadFailView.findViewById(R.id.error_des);
    text.setVisibility(View.GONE);
    ImageView image = (ImageView) loadFailView.findViewById(R.id.image);
    image.setImageResource(R.mipmap.no_collection);
    TextView error_text = (TextView) loadFailView.findViewById(R.id.error_text);
    error_text.setText(getString(R.string.empty_data));
    // The grid may have no empty view yet on first use, so a failed call is caught and printed
    // before the new empty view is installed.
    try {
      pullRefreshGridView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
    }catch (Exception e){
      e.printStackTrace();
    }
    pullRefreshGridView.setEmptyView(loadFailView);
  }

  @Override
  public void onNetworkError() {
    super.onNetworkError();
    if (loadFailView == null) {
      loadFailView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_fail, null);
    }
    View node = loadFailView.findViewById(R.id.to_refresh);
    node.setVisibility(View.GONE);
    TextView text = (TextView) loadFailView.findViewById(R.id.error_des);
    text.setVisibility(View.VISIBLE);
    ImageView image = (ImageView) loadFailView.findViewById(R.id.image);
    image.setImageResource(R.mipmap.wlan_error);
    TextView error_text = (TextView) loadFailView.findViewById(R.id.error_text);
    error_text.setText((getString(R.string.net_error)));
    text = (TextView) loadFailView.findViewById(R.id.error_des);
    text.setText(getString(R.string.please_check_net_pull));
    try {
      pullRefreshGridView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
    }catch (Exception e){
      e.printStackTrace();
    }
    pullRefreshGridView.setEmptyView(loadFailView);
  }

  @Override
  public void onDataError() {
    super.onDataError();
    if (loadFailView == null) {
      loadFailView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_fail, null);
    }
    View node = loadFailView.findViewById(R.id.to_refresh);
    node.setVisibility(View.GONE);
    View text = loadFailView.findViewById(R.id.error_des);
    text.setVisibility(View.VISIBLE);
    ImageView image = (ImageView) loadFailView.findViewById(R.id.image);
    image.setImageResource(R.mipmap.data_error);
    TextView error_text = (TextView) loadFailView.findViewById(R.id.error_text);
    error_text.setText((getString(R.string.net_error_again)));
    text = loadFailView.findViewById(R.id.error_des);
    text.setVisibility(View.GONE);
    try {
      pullRefreshGridView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
    }catch (Exception e){
      e.printStackTrace();
    }
    pullRefreshGridView.setEmptyView(loadFailView);
  }
}
