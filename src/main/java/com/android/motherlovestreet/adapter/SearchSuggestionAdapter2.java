/*
 * Shows search suggestions, each a map whose SuggestKeyWords entry is the text, and colours every
 * case-insensitive occurrence of the current keyword in that text. setSuggestions stores the list
 * and keyword together without notifying the list view. It has to run before the adapter is used,
 * because getCount reads the list with no null check. Each row also gets the same search_home
 * icon.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchSuggestionAdapter2 extends BaseAdapter{  
    private ArrayList<HashMap<String, String>> suggestions = null;  
    private String keyword;  
    private Context context;
    
    public SearchSuggestionAdapter2(Context context){
    	this.context = context;
    }

    public void setSuggestions(ArrayList<HashMap<String, String>> suggestions, String keyword){
    	this.suggestions = suggestions;
    	this.keyword = keyword;
    }
  
    @Override  
    public int getCount() {  
        return suggestions.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return suggestions.get(position);
    }  
  
    @Override  
    public long getItemId(int position) {  
        return position;
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        SearchSuggestionViewHolder holder;  
        if(convertView == null){  
            holder = new SearchSuggestionViewHolder();  
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            convertView = inflater.inflate(R.layout.search_suggestion, null);  
            holder.titleText = (TextView) convertView.findViewById(R.id.suggestion_title);
            holder.historyIcon = (ImageView) convertView.findViewById(R.id.history_icon);
            convertView.setTag(holder);  
        } else {  
            holder = (SearchSuggestionViewHolder) convertView.getTag();
        }  
        HashMap<String, String> map = suggestions.get(position);
        int searchFrom = 0;
        int matchIndex=0;
        // Rows whose SuggestKeyWords is missing or empty skip the text update and keep the text
        // already in the view.
        String title = map.get("SuggestKeyWords");

        if (!TextUtils.isEmpty(title)) {
        	 
            SpannableString msp = new SpannableString(title);
            
            // Matching compares upper-cased copies, and each search resumes just past the previous
            // match, so hits never overlap. For example, title "banana" with keyword "an" gives
            // spans at 1 to 3 and 3 to 5, then indexOf from 5 returns -1. The keyword must be
            // non-null and non-empty, because an empty keyword matches at searchFrom without
            // moving it forward.
            while ((matchIndex = title.toUpperCase().indexOf(keyword.toUpperCase(), searchFrom)) != -1)
            {
            	
                msp.setSpan(new ForegroundColorSpan(
                        Color.rgb(255, 100, 140)), matchIndex, matchIndex
                        + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                searchFrom = matchIndex + keyword.length();
            }
            holder.titleText.setText(msp);
            
        }

		holder.historyIcon.setImageResource(R.mipmap.search_home);

        return convertView;  
    }  
    
    class SearchSuggestionViewHolder {  
	    TextView titleText;
		ImageView historyIcon;
	}
}
