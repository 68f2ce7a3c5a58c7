/*
 * A frameless dialog that lists refund reasons from the apply_refund_reasons string array, reports
 * the tapped one to a ReasonSelectListener and then closes. The array is read in onCreate and the
 * views in onCreateView. The adapter and click listener are attached in onActivityCreated, once
 * reasonList exists. The adapter and the click handler both index the same reasons array.
 */
package com.android.motherlovestreet.cart;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.R;

public class RefundReasonDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	public interface ReasonSelectListener {
		void onReasonSelected(String reason);
	}
	
	/**
	 * Optional; when unset, a tap only dismisses the dialog.
	 */
	private ReasonSelectListener listener;
	
	public void setOnReasonSelectedListener(ReasonSelectListener listener) {
		this.listener = listener;
	}
	
	String[] reasons = null;

	private ListView reasonList = null;
	
	private TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.dialog_shadow);
		reasons = getActivity().getResources().getStringArray(R.array.apply_refund_reasons);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.lay_sub_filter_dialog, null, false);
		reasonList = (ListView) layout.findViewById(R.id.list);
		titleView = (TextView) layout.findViewById(R.id.dialog_title);
		titleView.setText(R.string.apply_refund);
		// Removes the dialog's title bar; requestFeature has to run before the dialog's content is
		// set.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return layout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ReasonAdapter adapter = new ReasonAdapter(getActivity());
		reasonList.setAdapter(adapter);
		reasonList.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null) {
			// position maps straight into reasons because the adapter shows the reasons in array
			// order.
			listener.onReasonSelected(reasons[position]);
		}
		dismiss();
	}

	class ReasonAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ReasonAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One row per reason; getItem returns null and getItemId 0, so row data comes only
			// from the reasons array by position.
			return reasons.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReasonViewHolder holder;
			// Reuses recycled rows, keeping the TextView in the view's tag so findViewById runs
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new ReasonViewHolder();
				convertView = inflater.inflate(
						R.layout.lay_filter_dialog_list_item, null);
				holder.itemText = (TextView) convertView
						.findViewById(R.id.sub_filter_item);
				convertView.setTag(holder);
			} else {
				holder = (ReasonViewHolder) convertView.getTag();
			}
			holder.itemText.setText(reasons[position]);
			return convertView;
		}
	}
	
	class ReasonViewHolder {
		public TextView itemText = null;
	}

}
