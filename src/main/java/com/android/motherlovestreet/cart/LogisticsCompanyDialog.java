/*
 * Shows a titled list of logistics companies in a dialog and hands the tapped entry back to the
 * host activity. The caller creates it with newInstance, supplies rows through setCompanyList
 * before showing it, and each row's LogisticsCompanyName is displayed. onAttach keeps the host
 * cast to InputReturnDeliverNo, and onItemClick passes the whole row map to its setSelectedCompany
 * before dismissing.
 */
package com.android.motherlovestreet.cart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.InputReturnDeliverNo;

import java.util.ArrayList;
import java.util.HashMap;

public class LogisticsCompanyDialog extends DialogFragment implements AdapterView.OnItemClickListener{
    /**
     * Starts empty, so the list shows no rows if setCompanyList is never called; setCompanyList
     * swaps in the caller's list reference.
     */
    private ArrayList<HashMap<String, String>> companyList = new ArrayList<HashMap<String, String>>();
    private LogisticsCompanyAdapter adapter = null;
    private InputReturnDeliverNo inputActivity = null;

    /**
     * The title is stored in the arguments bundle so it is still available if the fragment is
     * recreated.
     */
    public static LogisticsCompanyDialog newInstance(String title) {
        LogisticsCompanyDialog dialog = new LogisticsCompanyDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCompanyList(ArrayList<HashMap<String, String>> companyList){
        this.companyList = companyList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ListView listView = null;
    private TextView titleView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_sub_filter_dialog, null, false);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        listView = (ListView) view.findViewById(R.id.list);

        // getString gives null when no title was passed, and then the layout's own title text
        // stays.
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The no-title feature has to be requested before the dialog's content is set, which a
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private String getTitle() {
        return getArguments().getString("title");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because listView is set in onCreateView, which runs before this.
        adapter = new LogisticsCompanyAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    class LogisticsCompanyViewHolder{
        public TextView companyNameView = null;
    }

    class LogisticsCompanyAdapter extends BaseAdapter{
        private LayoutInflater inflater = null;
        public LogisticsCompanyAdapter(Context context){
            this.inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return companyList.size();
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
            LogisticsCompanyViewHolder holder = null;
            if(convertView==null){
                holder = new LogisticsCompanyViewHolder();
                convertView = inflater.inflate(R.layout.lay_filter_dialog_list_item, null);
                holder.companyNameView = (TextView) convertView.findViewById(R.id.sub_filter_item);
                convertView.setTag(holder);
            }else{
                holder = (LogisticsCompanyViewHolder) convertView.getTag();
            }
            // Reads the outer companyList at bind time, so the list given last to setCompanyList
            // is what appears.
            holder.companyNameView.setText(companyList.get(position).get("LogisticsCompanyName"));
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> map = companyList.get(position);
        inputActivity.setSelectedCompany(map);
        this.dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any activity other than InputReturnDeliverNo throws ClassCastException
        // here.
        inputActivity = (InputReturnDeliverNo) activity;
    }


}
