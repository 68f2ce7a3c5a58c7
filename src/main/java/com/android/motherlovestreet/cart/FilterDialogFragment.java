/*
 * Shows a titled, frameless dialog that lists a caller-supplied set of address choices and reports
 * the tapped one to the hosting activity. The caller builds it with newInstance, which stores the
 * title in the arguments, and hands over the list through setItems before showing it. The adapter
 * and onItemClick both read the same items field, so the rows shown and the row indexed on a tap
 * always match. On a tap, the activity, cast to FilterSelectListener, receives the item, the
 * fragment tag and the title, and then the dialog dismisses itself. The tag used when showing the
 * dialog lets one activity callback tell several filter dialogs apart.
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
import com.android.motherlovestreet.model.ChoiceData;

import java.util.ArrayList;

/**
 * 二级筛选弹框
 */
public class FilterDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 项目列表
     */
    private ArrayList<ChoiceData.AddressItem> items = new ArrayList<>();

    /**
     * 选项列表适配器
     */
    private FilterAdapter adapter = null;

    /**
     * 列表对象
     */
    private ListView listView = null;

    /**
     * Keeps the title in the argument Bundle rather than a field. getTitleArgument can then read
     * it in both onCreateView and onItemClick, and the framework keeps it if the fragment is
     * recreated.
     */
    public static FilterDialogFragment newInstance(String title) {
        FilterDialogFragment frag = new FilterDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Replaces the list wholesale rather than copying it. The list must not be null, since
     * getCount calls size() on it when the list view is bound.
     */
    public void setItems(ArrayList<ChoiceData.AddressItem> items) {
        this.items = items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the default dialog frame and applies the dialog_shadow style. This has to happen
        // in onCreate, before the dialog itself is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_shadow);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_sub_filter_dialog, null, false);

        this.titleView = (TextView) view.findViewById(R.id.dialog_title);
        this.listView = (ListView) view.findViewById(R.id.list);

        // An empty or missing title leaves whatever text the layout already defines.
        String title = getTitleArgument();
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }

        // hide title bar
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter and click listener are attached here rather than in onCreate, because
        // listView is only bound once onCreateView has run.
        this.adapter = new FilterAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    private String getTitleArgument() {
        return getArguments().getString("title");
    }

    /**
     * position indexes items directly, matching getCount and getView. The hosting activity must
     * implement FilterSelectListener or the cast throws ClassCastException. getTag returns the tag
     * given when the dialog was shown, so two dialogs shown under different tags share one
     * callback and are told apart by it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChoiceData.AddressItem item = this.items.get(position);
        String tag = getTag();

        FilterSelectListener listener = (FilterSelectListener) getActivity();
        listener.onFilterSelected(item, tag, getTitleArgument());
        dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 选项适配器内部类
     */
    class FilterAdapter extends BaseAdapter {

        /**
         * 布局加载器
         */
        private LayoutInflater inflater;

        /**
         * 构造函数
         *
         * @param context 上下文
         */
        public FilterAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Reads the outer items field on each call rather than holding its own copy of the list.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles rows through a ViewHolder stored as the row's tag, so findViewById runs only
         * when a new row is inflated. Each row shows its item's name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = inflater.inflate(R.layout.lay_filter_dialog_list_item, null);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.sub_filter_item);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.titleText.setText(items.get(position).name);

            return convertView;
        }
    }

    /**
     * filter item holder class
     */
    class ViewHolder {
        /**
         * Label of one recycled row, looked up once when the row is inflated.
         */
        public TextView titleText = null;
    }

    /**
     * Must be implemented by the activity hosting the dialog. tag is the dialog's fragment tag and
     * title is its title argument.
     */
    public interface FilterSelectListener {
        public void onFilterSelected(ChoiceData.AddressItem item, String tag, String title);
    }
}
