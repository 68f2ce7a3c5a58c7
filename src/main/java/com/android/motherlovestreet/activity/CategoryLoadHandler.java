package com.android.motherlovestreet.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.motherlovestreet.adapter.CategoryClassAdapter;

/**
 * The handler that receives a response from the category loading request.
 */
class CategoryLoadHandler extends BaseFragmentActivity.ResponseHandler {
  /**
   * Creates a handler for the given activity.
   */
  CategoryLoadHandler(CategoryActivity activity) {
    // The qualified super call binds this inner ResponseHandler to the given activity.
    activity.super();
    this.activity = activity;
  }

  final CategoryActivity activity;

  @Override
  public void onResult(int resultCode, Header[] headers, JSONObject jsonResponse) {
    try {
      List<HashMap<String, Object>> list = activity.parseClassList(jsonResponse);

      // The old classes are cleared even when the new result is empty, so the error view never
      // sits over stale categories.
      if (activity.classList != null)
        activity.classList.clear();

      // A resultCode of -1 or a null or empty list shows the error view instead of the categories.
      if (activity.resultCode != -1 && list != null && !list.isEmpty()) {

        // Add the list to the class list.
        activity.classList.addAll(list);

        // Create an adapter for the subclasses of each class.
        for (int i = 0; i < activity.classList.size(); i++)
        {
          // Get the subclass.
          ArrayList<HashMap<String, String>> subClassList =
                  (ArrayList<HashMap<String, String>>) activity.classList.get(i).get("subClassArray");

          // Set-up an adapter for the subclass list to be displayed.
          CategoryClassAdapter subClassAdapter = new CategoryClassAdapter(activity, subClassList);
          // One adapter is added per class, in classList order.
          activity.subClassAdapters.add(subClassAdapter);
        }

        // The list is non-empty here, so index 0 exists.
        activity.subClassAdapters.get(0).notifyDataSetChanged();
        // Reselects the stored position so the visible subclass list matches the highlighted tab.
        activity.selectClass(activity.currentPosition);

        activity.categoryLayout.setVisibility(View.VISIBLE);
        activity.errorLayout.setVisibility(View.GONE);
      } else {
        activity.categoryLayout.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
      activity.categoryLayout.setVisibility(View.GONE);
      activity.errorLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The base class handles the message first, then the error view replaces the categories.
   */
  @Override
  public void handleErrorMessage(int resultCode, Header[] headers, String message) {
    super.handleErrorMessage(resultCode, headers, message);

    activity.categoryLayout.setVisibility(View.GONE);
    activity.errorLayout.setVisibility(View.VISIBLE);
  }
}
