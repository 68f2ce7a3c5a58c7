/*
 * Shows the user's collected goods in a pull-to-refresh grid, loads them from the collection-list
 * endpoint and deletes one item after a long press and confirmation. onCreate prepares the user
 * key, adapter and image helper, onCreateView binds views and listeners, and onActivityCreated
 * starts the first load. Each server row becomes a HashMap in goodsList, which the inner adapter
 * reads directly, so the grid updates by replacing or trimming that list and then calling
 * notifyDataSetChanged. One lazily inflated fail view is reused as the grid's empty view for the
 * empty, network-error and data-error states.
 */
package com.android.motherlovestreet.cart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.GoodsDetailActivityAgain;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.CustomDialog;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionGoodsFragment extends BaseFragment {

    /**
     * Rows of the grid, one map per goods item, built by parseGoodsList; the adapter, click
     * handlers and delete handler all index into it by grid position, so its order must match what
     * the grid shows.
     */
    ArrayList<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String, Object>>();
    /**
     * Sent as the Key parameter of both the list and delete requests; read from UserSession once
     * and then kept.
     */
    private String userKey = null;

    PullToRefreshGridView pullGridView = null;
    private GridView gridView = null;
    CollectionGoodsAdapter adapter = null;
    private TextView noCollectionsInfo;
    private ImageHelper imageLoader;

    /**
     * Grid position confirmed in the delete dialog, kept here because the delete reply arrives
     * later in DeleteResultHandler, which removes this row on success.
     */
    int deletePosition = 0;

    /**
     * Inflated on first use and shared by showEmptyView, onNetworkError and onDataError; each of
     * them resets the image, texts and visible parts, so no state carries over from the previous
     * use.
     */
    private View loadFailView;

    /**
     * Runs from onCreate, before onCreateView, so the adapter already exists when setListeners
     * attaches it to the grid; each object is built only if it is still null.
     */
    private void initData() {
        if(userKey == null){
            userKey = new UserSession(getActivity()).getKey();
        }
        if(adapter==null){
            adapter = new CollectionGoodsAdapter(getActivity());
        }
        if(imageLoader == null){
            imageLoader = new ImageHelper(getActivity());
        }
    }

    public static CollectionGoodsFragment newInstance(int position) {
        CollectionGoodsFragment fragment = new CollectionGoodsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_collection_goods, container, false);
        findViews(view);
        setListeners();
        return view;
    }

    private void findViews(View view) {
        pullGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_gridview_goods);
        gridView = pullGridView.getRefreshableView();
        noCollectionsInfo = (TextView)view.findViewById(R.id.no_collections_goods_info);
    }

    /**
     * Needs findViews to have run first. Long press opens the single-item delete dialog, tap opens
     * the detail page with request code 1 so onActivityResult can reload, and a pull gesture
     * refetches directly without the network check that loadCollections makes.
     */
    private void setListeners() {
        gridView.setAdapter(adapter);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(position);
                return true;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivityAgain.class);
                intent.putExtra("ActivityId", "");
                // GoodsId comes from the parsed row map; ActivityId is always passed as an empty
                // string.
                intent.putExtra("GoodsId", (String) goodsList.get(position).get("GoodsId"));
                startActivityForResult(intent, 1);
            }
        });
        pullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                fetchCollections();

            }
        });
    }

    /**
     * Used for the first load and after returning from the detail page; when no network is
     * reported, the network-error fail view is shown instead of sending a request.
     */
    private void loadCollections() {

        if(isNetworkAvailable(getActivity())){
            fetchCollections();
        }else{
            onNetworkError();
        }

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCollections();
    }

    /**
     * The reload happens for request code 1 whatever the result code is, so a cancelled return
     * from details also refetches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returning from the goods detail page reloads the list
        if (requestCode == 1) {
            loadCollections();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Caches a grid cell's child views in the cell's tag so a recycled cell skips the findViewById
     * lookups.
     */
    class CollectionGoodsViewHolder{
        public ImageView goodsPic = null;
        public ImageView availableIcon = null;
        public TextView goodsInfo = null;
        public TextView onSalePrice = null;
        public TextView marketPrice = null;
        public TextView discount = null;
        public LinearLayout onSaleClockColumn = null;
        public ImageView onSaleClock = null;
        public TextView timeCountDown = null;
        public ImageView sellOutIcon = null;
        public RelativeLayout deleteCover = null;
        public CheckBox deleteCheckBox = null;
    }

    /**
     * Reads the outer fragment's goodsList on every call instead of holding its own copy, so a
     * list replaced in CollectionLoadHandler is picked up by the next notifyDataSetChanged.
     * editMode only decides whether the delete cover is shown over each cell.
     */
    class CollectionGoodsAdapter extends BaseAdapter{

        private LayoutInflater inflater = null;
        private boolean editMode = false;
        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public CollectionGoodsAdapter(Context c) {
            this.inflater = LayoutInflater.from(c);
        }

        /**
         * Binds one cell from goodsList.get(position). Every value read here must have been stored
         * by parseGoodsList with the matching type, because the Integer and boolean casts throw on
         * a missing or differently typed value.
         */
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            CollectionGoodsViewHolder holder = null;
            if(convertView == null){
                holder = new CollectionGoodsViewHolder();
                convertView = inflater.inflate(R.layout.lay_my_collection_goods_item, null);
                holder.goodsPic = (ImageView) convertView.findViewById(R.id.goods_pic);
                holder.availableIcon = (ImageView) convertView.findViewById(R.id.available_icon);
                holder.sellOutIcon = (ImageView) convertView.findViewById(R.id.sell_out);
                holder.goodsInfo = (TextView) convertView.findViewById(R.id.goods_info);
                holder.onSalePrice = (TextView) convertView.findViewById(R.id.onsale_price);
                holder.marketPrice = (TextView) convertView.findViewById(R.id.market_price);
                holder.discount = (TextView) convertView.findViewById(R.id.discount);
                holder.onSaleClockColumn = (LinearLayout) convertView.findViewById(R.id.on_sale_clock_column);
                holder.onSaleClock = (ImageView) convertView.findViewById(R.id.on_sale_clock);
                holder.timeCountDown = (TextView) convertView.findViewById(R.id.time_count_down);
                holder.deleteCover = (RelativeLayout) convertView.findViewById(R.id.delete_cover);
                holder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.is_delete_selected);
                convertView.setTag(holder);
            }else{
                holder = (CollectionGoodsViewHolder) convertView.getTag();
            }

            holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            HashMap<String, Object> tempMap=goodsList.get(position);

            if(editMode){
                holder.deleteCover.setVisibility(View.VISIBLE);
            }else{
                holder.deleteCover.setVisibility(View.GONE);
            }


            // Cells are recycled, so the cover's click listener reads its row from this tag at
            // click time instead of keeping the position of the bind that created the cell.
            holder.deleteCover.setTag(position);
            holder.deleteCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();

                    boolean isChecked = (boolean) goodsList.get(position).get("isDeleted");
                    goodsList.get(position).put("isDeleted", !isChecked);
                    // Expects the checkbox to be the cover's first child; checking it also fires
                    // the box's change listener, which writes the same value into the map again.
                    CheckBox box = (CheckBox) ((RelativeLayout)v).getChildAt(0);
                    box.setChecked(!isChecked);

                }

            });

            boolean isDeleteSelected = (boolean) goodsList.get(position).get("isDeleted");
            // The tag is updated before setChecked because a recycled box still carries the
            // listener from its earlier bind; that listener reads this new tag, so any change it
            // records lands in the current row's map.
            holder.deleteCheckBox.setTag(position);
            holder.deleteCheckBox.setChecked(isDeleteSelected);
            holder.deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = (Integer)buttonView.getTag();
                    goodsList.get(position).put("isDeleted", isChecked);

                }
            });

            // Both were stored with optInt, so a field missing from the server reply reads as 0
            // here.
            int isSellOut = (Integer) tempMap.get("IsSellOut");
            int available = (Integer) tempMap.get("available");

            if(isSellOut==1){
                holder.sellOutIcon.setVisibility(View.VISIBLE);
                holder.sellOutIcon.setImageResource(R.mipmap.img_sellout);
            }else{
                holder.sellOutIcon.setVisibility(View.GONE);
            }

            // The stored Integer is widened to long for formatCountdown.
            long countDownSeconds = (Integer)tempMap.get("OnSaleCountDownTime");
            if(available==0){
                holder.availableIcon.setVisibility(View.VISIBLE);
                holder.availableIcon.setImageResource(R.mipmap.will_on_saling_icon);
                // The countdown row appears only for available 0 with seconds left. Type 0 from
                // formatCountdown (a day or more) gets the grey clock and type 1 (under a day) the
                // red clock; for example 5400 seconds gives type 1 and an hour-based text.
                if(countDownSeconds > 0){
                    holder.onSaleClockColumn.setVisibility(View.VISIBLE);
                    HashMap<String, String> countDownMap = formatCountdown(countDownSeconds);
                    String type = countDownMap.get("type");
                    String timestr = countDownMap.get("timestr");
                    if("0".equalsIgnoreCase(type)){
                        holder.onSaleClock.setImageResource(R.mipmap.clock);
                        holder.timeCountDown.setText(timestr);
                        holder.timeCountDown.setTextColor(Color.rgb(0x66, 0x66, 0x66));
                    }else if("1".equalsIgnoreCase(type)){
                        holder.onSaleClock.setImageResource(R.mipmap.clock_red);
                        holder.timeCountDown.setText(timestr);
                        holder.timeCountDown.setTextColor(Color.rgb(0xff, 0x64, 0x8c));
                    }
                }
            }else if(available==1){
                holder.availableIcon.setVisibility(View.VISIBLE);
                holder.onSaleClockColumn.setVisibility(View.GONE);
                holder.availableIcon.setImageResource(R.mipmap.on_saling_icon);
            }else if(available==2){
                holder.availableIcon.setVisibility(View.GONE);
                holder.onSaleClockColumn.setVisibility(View.GONE);
            }else if(available==3){
                holder.availableIcon.setVisibility(View.GONE);
                holder.onSaleClockColumn.setVisibility(View.GONE);
                // For available 3 the sell-out image view is reused with a different image,
                // overriding what the IsSellOut check set above.
                holder.sellOutIcon.setVisibility(View.VISIBLE);
                holder.sellOutIcon.setImageResource(R.mipmap.has_the_shelf);
            }

            String imgUrl=(String) tempMap.get("ImageUrl");
            imageLoader.displayImageWithPlaceholder(imgUrl,holder.goodsPic, R.mipmap.image_default);
            holder.goodsInfo.setText((String)tempMap.get("GoodsName"));
            holder.onSalePrice.setText((String)tempMap.get("OnSalePrice"));
            // Keeps only the part before the first dot, so 128.50 is shown as 128; an empty string
            // or a value without a dot is shown unchanged.
            String marketPrice=(String) tempMap.get("MarketPrice");
            if(!TextUtils.isEmpty(marketPrice)){
                int point=marketPrice.indexOf(".");
                if(point!=-1){
                    marketPrice=marketPrice.substring(0,point);
                }
            }
            holder.marketPrice.setText(marketPrice);
            //如果折扣为空，或者为10，则不显示
            String discount = (String)tempMap.get("Discount");
            // In that case the market price text is cleared as well, so the cell shows only the
            // sale price.
            if(TextUtils.isEmpty(discount) || "10".equalsIgnoreCase(discount)){
                holder.discount.setVisibility(View.GONE);
                holder.marketPrice.setText("");
            }else{
                holder.discount.setVisibility(View.VISIBLE);
                // Shown as the raw discount string followed by the discount suffix string
                // resource.
                holder.discount.setText(discount+getString(R.string.discount));
            }


            return convertView;
        }

        public boolean isEditMode() {
            return editMode;
        }

        /**
         * Only stores the flag; the covers appear or disappear after the next notifyDataSetChanged
         * redraws the cells.
         */
        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

    }

    /**
     * Confirms deletion of the long-pressed item only; the negative button just closes the dialog
     * and leaves the list as it is.
     */
    private void showDeleteDialog(final int deletePosition) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());

        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.setMessage(getResources().getString(R.string.delete_start) + getString(R.string.delete_end));
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                // Stored before the request is sent so the reply handler knows which row to
                // remove.
                CollectionGoodsFragment.this.deletePosition = deletePosition;
                ArrayList<HashMap<String, Object>> deleteList = new ArrayList<HashMap<String, Object>>();
                // A one-element list is passed because deleteGoods builds its request array from
                // any number of rows.
                deleteList.add(goodsList.get(deletePosition));
                deleteGoods(deleteList);
            }
        });
        Dialog dialog=builder.create();
        dialog.show();
    }

    /**
     * Posts the user key to the collection-list endpoint, with the reply handled by
     * CollectionLoadHandler. The loading indicator is shown only when isRefreshing is false, so a
     * request started by a pull gesture relies on the pull view's own refresh state instead.
     */
    final void fetchCollections() {
        String apiUrl = ApiUrls.COLLECTION_LIST;
        com.android.motherlovestreet.net.RequestParams params = new com.android.motherlovestreet.net.RequestParams()
                .add("Key", userKey);
        if(!pullGridView.isRefreshing()){
            showLoading(true);
        }

        HttpClient.request(apiUrl, getActivity(), params, new CollectionLoadHandler());
    }

    /**
     * Ends the pull view's refresh state first in both the result and error paths; a result with a
     * non-zero code changes nothing else here.
     */
    class CollectionLoadHandler extends JsonResponseHandler{

        @Override
        public void onJsonResult(int resultCode, Header[] headers, JSONObject response) {
            pullGridView.onRefreshComplete();
            if(resultCode==0){
                // Replaces the list reference, which the adapter sees because it reads the outer
                // field; an empty result also shows the empty view.
                goodsList = parseGoodsList(response);
                if(goodsList.size()>0){
                    adapter.notifyDataSetChanged();
                }else{
                    adapter.notifyDataSetChanged();
                    showEmptyView();
                }

            }
        }

        @Override
        public void showError(int errorCode, Header[] headers, String message) {
            super.showError(errorCode, headers, message);
            pullGridView.onRefreshComplete();
            // On error the pull mode is set to pulling from the top and the list is emptied, so
            // the grid is redrawn blank.
            pullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            goodsList.clear();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Turns the response's ItemArray into row maps; a missing or empty array gives an empty list
     * and null entries are skipped. optString fills absent text fields with an empty string and
     * optInt fills absent numbers with 0, and every row starts with isDeleted false, which getView
     * relies on for its casts.
     */
    private ArrayList<HashMap<String, Object>> parseGoodsList(JSONObject response) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        JSONArray goodsArray = response.optJSONArray("ItemArray");
        if(goodsArray!=null && goodsArray.length()>0){
            for (int i = 0; i < goodsArray.length(); i++) {
                JSONObject obj = goodsArray.optJSONObject(i);
                if(obj!=null){
                    HashMap<String, Object> tempMap=new HashMap<String ,Object>();
                    tempMap.put("CollectionGoodsId", obj.optString("CollectionGoodsId"));
                    tempMap.put("GoodsId", obj.optString("GoodsId"));
                    tempMap.put("GoodsName", obj.optString("GoodsName"));
                    tempMap.put("MarketPrice", obj.optString("MarketPrice"));
                    tempMap.put("OnSalePrice", obj.optString("OnSalePrice"));
                    tempMap.put("Discount", obj.optString("Discount"));
                    tempMap.put("IsSellOut",obj.optInt("IsSellOut"));
                    tempMap.put("ImageUrl",obj.optString("ImageUrl"));
                    tempMap.put("available",obj.optInt("available"));

                    tempMap.put("OnSaleCountDownTime",obj.optInt("OnSaleCountDownTime"));
                    tempMap.put("isDeleted", false);
                    list.add(tempMap);
                }

            }
        }
        return list;
    }

    /**
     * Splits the seconds into whole days, leftover hours and leftover minutes and reports only the
     * largest non-zero unit, prefixed with the first character of the overplus string. Type is 0
     * when at least a day remains, otherwise 1. Example: 90061 gives 1 day, 1 hour and 1 minute,
     * so the day text with type 0; 5400 gives 0 days and 1 hour, so the hour text with type 1; 59
     * gives 0 minutes with type 1.
     */
    public HashMap<String, String> formatCountdown(long orignalCountDown){
        HashMap<String, String> map = new HashMap<String, String>();
        String type = "0";
        String timestr = "";
        long leftDay = orignalCountDown/86400;
        long leftHour = (orignalCountDown%86400)/3600;
        // Taking the remainder by 86400 and then by 3600 equals the remainder by 3600 alone, the
        // seconds within the current hour.
        long leftMinute = (orignalCountDown%86400%3600)/60;
        if(leftDay>0){
            timestr = this.getString(R.string.overplus).substring(0, 1)+String.valueOf(leftDay)+this.getString(R.string.day);
            type = "0";
        }else if(leftHour > 0){
            timestr = this.getString(R.string.overplus).substring(0, 1)+String.valueOf(leftHour)+this.getString(R.string.hour);
            type = "1";
        }else{
            timestr = this.getString(R.string.overplus).substring(0, 1)+String.valueOf(leftMinute)+this.getString(R.string.minute);
            type = "1";
        }
        map.put("type", type);
        map.put("timestr", timestr);
        return map;
    }

    /**
     * Builds a JSON array with one object per row and posts it with the user key to the delete
     * endpoint; each object carries the row's CollectionGoodsId under the key GoodsId.
     * DeleteResultHandler then removes the row stored in deletePosition.
     */
    private void deleteGoods(ArrayList<HashMap<String, Object>> list) {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < list.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                // parseGoodsList always stores CollectionGoodsId, at least as an empty string, so
                // toString has a value to call on for parsed rows.
                obj.put("GoodsId", list.get(i).get("CollectionGoodsId").toString());
            } catch (JSONException e) {

                e.printStackTrace();
            }
            jsonArray.put(obj);
        }

        String apiUrl = ApiUrls.COLLECTION_DELETE;
        com.android.motherlovestreet.net.RequestParams params = new com.android.motherlovestreet.net.RequestParams()
                .add("Key", userKey)
                .add("GoodsArray", jsonArray.toString());
        showLoading(true);
        // false is handed to the base handler's constructor flag; the list request instead uses
        // the no-argument constructor.
        HttpClient.request(apiUrl, getActivity(), params, new DeleteResultHandler(false));
    }

    class DeleteResultHandler extends JsonResponseHandler{

        public DeleteResultHandler(boolean notifyOnError) {
            super(notifyOnError);
        }

        @Override
        public void onJsonResult(int resultCode, Header[] headers, JSONObject response) {
            if(resultCode == 0){
                showToast(getString(R.string.delete_success));
                // The bounds check skips removal when a reload has replaced or shortened the list
                // since the dialog was confirmed; -1 is treated as no row to remove.
                if((deletePosition != -1) && (deletePosition<adapter.getCount())){
                    goodsList.remove(deletePosition);
                    adapter.notifyDataSetChanged();
                }
                // Shows the empty view once the last item has been removed.
                if(adapter.isEmpty()){
                    showEmptyView();
                }
            }
        }

    }

    /**
     * Returns the integer ResultCode from a JSON string, or -1 when the string is not valid JSON
     * or has no integer ResultCode.
     */
    private int parseResultCode(String json){
        int resultCode = -1;
        try {
            JSONObject result = new JSONObject(json);
            resultCode = result.getInt("ResultCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Sets up the shared fail view for the no-collections state: no description or refresh
     * control, the no-collection image and the empty-data text.
     */
    public void showEmptyView() {
        if (loadFailView == null) {
            loadFailView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_fail, null);
        }
        loadFailView.findViewById(R.id.error_des).setVisibility(View.GONE);
        loadFailView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        ((ImageView) loadFailView.findViewById(R.id.image)).setImageResource(R.mipmap.no_collection);
        ((TextView) loadFailView.findViewById(R.id.error_text)).setText(getString(R.string.empty_data));
        // Hides whatever empty view the grid had; when none is set the lookup throws and the
        // exception is caught. The fail view is then installed as the new empty view.
        try {
            pullGridView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pullGridView.setEmptyView(loadFailView);
    }

    /**
     * Switches the shared fail view to the network-error image, title and description, with the
     * description shown, and makes it the grid's empty view; loadCollections calls this instead of
     * sending a request when there is no network.
     */
    @Override
    public void onNetworkError() {
        super.onNetworkError();
        if (loadFailView == null) {
            loadFailView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_fail, null);
        }

        loadFailView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        loadFailView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
        ((ImageView) loadFailView.findViewById(R.id.image)).setImageResource(R.mipmap.wlan_error);
        ((TextView) loadFailView.findViewById(R.id.error_text)).setText(getString(R.string.net_error));
        ((TextView) loadFailView.findViewById(R.id.error_des)).setText(getString(R.string.please_check_net_pull));
        try {
            pullGridView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pullGridView.setEmptyView(loadFailView);
    }

    /**
     * Switches the shared fail view to the data-error image and text and makes it the grid's empty
     * view; the description line ends up hidden.
     */
    @Override
    public void onDataError() {
        super.onDataError();
        if (loadFailView == null) {
            loadFailView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_fail, null);
        }

        loadFailView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
        loadFailView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
        ((ImageView) loadFailView.findViewById(R.id.image)).setImageResource(R.mipmap.data_error);
        ((TextView) loadFailView.findViewById(R.id.error_text)).setText(getString(R.string.net_error_again));
        loadFailView.findViewById(R.id.error_des).setVisibility(View.GONE);
        try {
            pullGridView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pullGridView.setEmptyView(loadFailView);
    }
}
