/*
 * Shows search suggestions from the server reply. The body is decoded as UTF-8 and parsed by the
 * activity's parseResults into searchResults. When that list is non-empty, it is passed with the
 * current input text to resultAdapter before a refresh. A transport failure is ignored.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.util.Log;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class SearchResultHandler extends JsonResponseHandler {
    private final SearchActivity activity;

    SearchResultHandler(SearchActivity searchActivity){
        this.activity = searchActivity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String searchInfo = null;
        try {
            searchInfo = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("mmmm", searchInfo);
        if (!TextUtils.isEmpty(searchInfo)) {
            // searchResults is replaced even when it is empty. In that case the adapter keeps its
            // previous suggestions, because it is only updated for a non-empty list.
            activity.searchResults = activity.parseResults(searchInfo);
            if (activity.searchResults.size() > 0) {
                activity.resultAdapter.setSuggestions(activity.searchResults, activity.searchInput.getText()
                        .toString());
                activity.resultAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
    }
}
