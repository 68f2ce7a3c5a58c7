/*
 * Binds MessageItem objects to rows showing title, content and time, plus an action view whose
 * visibility and click handler depend on messageType and on the message's links. Each shown action
 * gets a small click listener that reports a code to actionListener along with the message: 1 for
 * a notice link, 2 for an announcement link, 3 for an other-type primary link and 4 for an
 * other-type alternative link. Messages and the listener are both set after construction.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.MessageItem;
import com.android.motherlovestreet.listener.MessageActionListener;

import java.util.ArrayList;

/**
 * 消息
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MessageItem> messages;
	/**
	 * Package-private so the message click listeners can read it when clicked; null means action
	 * clicks are ignored.
	 */
	MessageActionListener<MessageItem> actionListener;
	/**
	 * Must be non-null, since getView calls equals on it for every row.
	 */
	private String messageType;

	public MessageAdapter(Context context, String messageType) {
		this.context = context;
		this.messageType = messageType;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as zero rows.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessageAt(position);
	}

	/**
	 * A null entry is replaced by a new empty MessageItem so binding never dereferences null; a
	 * position outside the list still throws.
	 */
	public MessageItem getMessageAt(int position) {
		return messages.get(position) == null ? new MessageItem()
				: messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		// Only a fresh row inflates the layout and caches its four views; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lay_mymessage_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.actionView = (TextView) convertView.findViewById(R.id.gotoAc);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		MessageItem message = getMessageAt(position);
		// Concatenating with "" turns a null field into the text "null" instead of throwing.
		holder.titleView.setText("" + message.getTitle());
		holder.contentView.setText("" + message.getContent());
		holder.timeView.setText("" + message.getTime());
		
		// Each matched branch sets the action view either visible or gone, because a recycled row
		// may still carry another message's state.
		if (messageType.equals(ApiUrls.MESSAGE_TYPE_NOTICE)) {
			if (message.getLinkUrl() != null
					&& !"".equals(message.getLinkUrl())){
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setOnClickListener(new MessageFirstActionClickListener(this,message));
			}else{
				holder.actionView.setVisibility(View.GONE);
			}
		} else if (messageType.equals(ApiUrls.MESSAGE_TYPE_ANNOUNCEMENT)) {
			if (message.getNoticeLinkUrl() != null
					&& !"".equals(message.getNoticeLinkUrl())){
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setOnClickListener(new MessageSecondActionClickListener(this,message));
			}else{
				holder.actionView.setVisibility(View.GONE);
			}
		} else if (messageType.equals(ApiUrls.MESSAGE_TYPE_OTHER)) {
			// the primary link wins; the alternative link is used only when the primary one is empty
			if ((message.getAltLinkUrl() != null && !"".equals(message.getAltLinkUrl()))
					|| 
					(message.getLinkUrl() != null && !"".equals(message.getLinkUrl()))){
				// Example: linkUrl "" with altLinkUrl "a" fails this test and falls through to
				// code 4; linkUrl "b" gives code 3 whatever altLinkUrl holds.
				if (message.getLinkUrl() != null
						&& !"".equals(message.getLinkUrl())){
					holder.actionView.setVisibility(View.VISIBLE);
					holder.actionView.setOnClickListener(new MessageThirdActionClickListener(this,message));
				}else if(message.getLinkUrl() == null
						|| "".equals(message.getLinkUrl())){
					if (message.getAltLinkUrl() != null
							&& !"".equals(message.getAltLinkUrl())){
						holder.actionView.setVisibility(View.VISIBLE);
						holder.actionView.setOnClickListener(new MessageFourthActionClickListener(this,message));
					}
				}
			}else{
				holder.actionView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Only stores the reference; callers must call notifyDataSetChanged for the list view to show
	 * new data.
	 */
	public void setMessages(ArrayList<MessageItem> messages) {
		this.messages = messages;
	}

	private static class MessageViewHolder {
		TextView titleView;
		TextView contentView;
		TextView timeView;
		TextView actionView;
	}

	public void setActionListener(MessageActionListener<MessageItem> actionListener){
		this.actionListener = actionListener;
	}
}
