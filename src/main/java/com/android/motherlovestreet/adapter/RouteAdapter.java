/*
 * Lays out the trace entries of an ExpressInfo as a vertical timeline, one row per trace from
 * view_route_item. getView picks an icon and line visibility by position (first, last or middle),
 * then fills the content and date text. Web addresses and phone numbers in the content become
 * links. Rows are recycled through a RouteViewHolder tag, and setRouteData swaps the data and
 * triggers a redraw.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.ExpressInfo;

public class RouteAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The count, item and row methods all read traces without a null check, so routeData and its
	 * traces list must be non-null once the adapter is attached. The constructor overwrites this
	 * default.
	 */
	private ExpressInfo routeData = new ExpressInfo();

	public RouteAdapter(Context context, ExpressInfo routeData) {
		super();
		this.context = context;
		this.routeData = routeData;
	}
	

	public int getCount() {
		return routeData.traces.size();
	}

	public Object getItem(int index) {
		return routeData.traces.get(index);
	}

	public long getItemId(int index) {
		return index;
	}
	
	public void setRouteData(ExpressInfo routeData) {
		this.routeData = routeData;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		RouteViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_route_item, null);
			holder = new RouteViewHolder();
			
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_route_icon);
			holder.topLine = convertView.findViewById(R.id.icon_top_line);
			holder.bottomLine = convertView.findViewById(R.id.icon_bottom_line);
			holder.bottomLineLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom_line);
			holder.infoText = (TextView) convertView.findViewById(R.id.tv_route_info);
			holder.infoText.setAutoLinkMask(Linkify.WEB_URLS|Linkify.PHONE_NUMBERS);// 匹配内容中的网址和电话
			holder.infoText.setLinkTextColor(context.getResources().getColor(R.color.main_color));
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_route_time);
			
			convertView.setTag(holder);

		} else {
			holder = (RouteViewHolder) convertView.getTag();
		}
		
		// Position 0 takes the arrive icon and colours the bottom line. With a single trace that
		// row also takes this branch, since the last-position test is only reached for positions
		// above 0.
		if(position == 0) {
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.logistics_track_arrive)); 
			convertView.setBackgroundColor(Color.WHITE);
			holder.topLine.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.GONE);
			holder.bottomLineLayout.setVisibility(View.VISIBLE);
			holder.bottomLine.setBackgroundColor(context.getResources().getColor(R.color.main_color));
		} else if(position == routeData.traces.size() - 1) {
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.logistics_track_point)); 
			convertView.setBackgroundColor(Color.WHITE);
			holder.bottomLine.setVisibility(View.GONE);
			holder.bottomLineLayout.setVisibility(View.INVISIBLE);
			holder.topLine.setVisibility(View.GONE);
		} else {
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.logistics_track_point)); 
			convertView.setBackgroundColor(Color.WHITE);
			holder.topLine.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.GONE);
			holder.bottomLineLayout.setVisibility(View.VISIBLE);
		}

		ExpressInfo.ExpressTrace routeInfo = routeData.traces.get(position);

		if (routeInfo != null) {
		
			String contentText = routeInfo.content;
			holder.infoText.setText(contentText);
			holder.timeText.setText(routeInfo.date);
			// Only the first row sets dark_black; the other branches leave the text colour
			// unchanged.
			if(position == 0) {
				holder.infoText.setTextColor(context.getResources().getColor(R.color.dark_black));
			}
		}

		return convertView;
	}

	
    static class RouteViewHolder
    {
    	private ImageView icon;
    	private View topLine;
    	private View bottomLine;
    	private LinearLayout bottomLineLayout;
        private TextView infoText;
        private TextView timeText;
        
    }
}
