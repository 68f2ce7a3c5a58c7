/*
 * Shows one row per ObservingSupplier. Each row has a supplier checkbox and a nested expandable
 * list of that supplier's specials and goods, driven by a ChildAdapter. A footer shows the count,
 * discount and total of the checked goods. getView works out those totals from the model, then
 * wires a new ChildAdapter with the supplier checkbox, the footer views and bridge listener
 * objects. Those objects forward nested events to the callback fields set here. Money values go
 * through BigDecimal helpers and are printed with a two-decimal format. setItems must run before
 * the list asks for a count, since getCount reads the list directly.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.MyExpandableListView;
import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.model.ObservingSupplier;
import com.android.motherlovestreet.model.Special;
import com.android.motherlovestreet.model.SpecialActivity;
import com.android.motherlovestreet.util.CommonUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: ExpandableListView,GroupView - ChildView adapter
 */
public class CartGroupAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until setItems is called. Neither setItems nor setSelectedIndex calls
     * notifyDataSetChanged.
     */
    private List<ObservingSupplier> groups = null;
    /**
     * Passed to each ChildAdapter as "1" or "0" on every bind.
     */
    private boolean editMode = false;
    /**
     * Package-private so the bridge listener classes can read these callbacks when events fire;
     * any of them may be null.
     */
    OnSubItemClickListener itemListener;
    OnSubNumChangeListener numChangeListener;
    OnSubCheckListener checkListener;
    OnSubItemEventListener subItemListener;
    OnGroupClickListener groupClickListener;
    /**
     * Grows by one adapter per getView call, and only while there are more groups than stored
     * adapters.
     */
    private List<ChildAdapter> childAdapters = new ArrayList<ChildAdapter>();
    private CommonUtils priceHelper = null;
    /**
     * At -1, getView computes the footer totals from the checked goods. Any other value prints
     * ￥0.00 and skips the totals.
     */
    private int selectedIndex = -1;
    private DecimalFormat priceFormat = null;

    public CartGroupAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.priceHelper = new CommonUtils(context);
        // Formats totals with two decimals, for example 16.5 becomes "16.50".
        priceFormat = new DecimalFormat("0.00");
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setItems(List<ObservingSupplier> groups) {
        this.groups = groups;
    }

    public List<ObservingSupplier> getItems() {
        return this.groups;
    }

    public int getCount() {
        return groups.size();
    }

    public Object getItem(int position) {
        return groups.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        final ObservingSupplier vendor = groups.get(position);
        if (view == null) {
            holder = new GroupViewHolder();
            // The footer is added only when a row is first inflated. Adding it on every bind would
            // stack another footer on a reused nested list.
            view = inflater.inflate(R.layout.cart_item_center6, null);
            holder.checkBox = (CheckBox) view.findViewById(R.id.suppliers_name);
            holder.expandableList = (MyExpandableListView) view
                    .findViewById(R.id.my_expandable_listview);
            // 设置group尾部
            holder.footerLayout = (LinearLayout) inflater.inflate(
                    R.layout.item_cart_exlv_bottom, null);
            holder.totalPriceText = (TextView) holder.footerLayout
                    .findViewById(R.id.all_price);
            holder.countText = (TextView) holder.footerLayout
                    .findViewById(R.id.all_count);
            holder.discountText = (TextView) holder.footerLayout
                    .findViewById(R.id.discount_text);
            holder.expandableList.addFooterView(holder.footerLayout);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        // 实例化ChildAdapter
        ChildAdapter adapter = new ChildAdapter(context);
        if (groups.size() > childAdapters.size()) {
            childAdapters.add(adapter);
        }

        // UI更新
        if ("0".equals(vendor.getSupplierId())) {
            holder.checkBox.setText("示例商城自营");
        } else {
            holder.checkBox.setText("由品牌入驻商家从" + vendor.getRemark() + "发货");
        }
        // The position tag lets click handlers tell which supplier the checkbox belongs to.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(vendor.isChecked());

        // With null or empty specials, the footer, nested list and checkbox click listener are not
        // rebound, so a reused row keeps what its earlier supplier set.
        if (vendor.getSpecials() != null && !vendor.getSpecials().isEmpty()) {
            if (selectedIndex == -1) {

                // 计算商品数量
                int count = 0;
                double price = 0.0;
                int size = vendor.getSpecials().size();
                double discount = 0.0;
                // Walks each special's goods and sums only the checked ones. Example: A has amount
                // 2 at "10.5" and is checked, B has amount 1 at "3" and is not. That gives count
                // 2, a subtotal of 21.0 and price 21.0. salesPrice must be numeric text for
                // Double.valueOf.
                for (int i = 0; i < size; i++) {
                    double itemPrice = 0.0;
                    int goodsSize = vendor.getSpecials().get(i).getGoods().size();
                    for (int j = 0; j < goodsSize; j++) {
                        int goodsCount = vendor.getSpecials().get(i).getGoods().get(j).getAmount();
                        String salesPrice = vendor.getSpecials().get(i).getGoods().get(j).getSalesPrice();
                        //选中的商品
                        if (vendor.getSpecials().get(i).getGoods().get(j).getChecked()) {
                            count += goodsCount;
                            price = addMoney(price,
                                    multiplyMoney(goodsCount, Double.valueOf(salesPrice)));
                            itemPrice += multiplyMoney(goodsCount,
                                    Double.valueOf(salesPrice));
                        }
                    }
                    // Each special's discount is worked out from that special's own checked
                    // subtotal, then added to the supplier total.
                    discount = vendor.getSpecials().get(i) == null ? discount :
                        discount + calcItemDiscount(itemPrice, vendor.getSpecials().get(i));
                }                
                holder.countText.setText("共" + count + "件");
                // The discount is concatenated as a raw double, so 5.0 shows as "(已优惠-5.0)".
                if (discount == 0) {
                    holder.discountText.setVisibility(View.GONE);
                } else {
                    holder.discountText.setVisibility(View.VISIBLE);
                    holder.discountText.setText("(已优惠-" + discount + ")");
                }
                // Example: 21.0 minus a 5.0 discount gives 16.0, printed as "￥16.00".
                double totalPrice = price - discount;
                if (totalPrice == 0) {
                    holder.totalPriceText.setText("￥0.00");
                } else {
                    holder.totalPriceText.setText("￥"
                            + priceFormat.format(totalPrice));
                }
            } else {
                holder.totalPriceText.setText("￥0.00");
            }
            // The listeners and views are bound before the specials are set and the list is
            // attached, so the first child events already find them.
            bindChildListeners(adapter, position, holder.checkBox,
                    holder.countText, holder.totalPriceText);
            adapter.setSpecials(vendor.getSpecials());
            adapter.setEditState(editMode ? "1" : "0");
            bindGroupView(holder.expandableList, adapter, position);
            // An OnClickListener runs after the CheckBox toggles, so the handler reads the new
            // checked state.
            holder.checkBox.setOnClickListener(new SupplierCheckListener(this));
        }
        return view;
    }

    /**
     * Caches a supplier row's checkbox, nested list and footer views across rebinds.
     */
    class GroupViewHolder {
        private CheckBox checkBox;
        private MyExpandableListView expandableList;
        private LinearLayout footerLayout;
        private TextView totalPriceText;
        private TextView countText;
        private TextView discountText;
    }

    /**
     * Keeps only activities of type "1" (fixed amount) or "2" (percentage). The first one in list
     * order whose condition is at most the price is applied, and the search stops there. Example:
     * price 200, type "2", condition "100", awardValue "5" gives 200×5/100 = 10.00. Activities
     * with a null condition are skipped.
     */
    private double calcItemDiscount(double price, Special special) {
        double discount = 0.0;
        if (special.getActivities() != null) {
            int length = special.getActivities().size();
            //只找折扣和买满送金额
            List<SpecialActivity> list = new ArrayList<SpecialActivity>();
            for (int i = 0; i < length; i++) {
                SpecialActivity aActivity = special.getActivities().get(i);
                if (isDiscountType(aActivity.getType())) {
                    list.add(aActivity);
                }
            }
            int num = list.size();
            for (int i = 0; i < num; i++) {
                SpecialActivity aActivity = list.get(i);
                if (aActivity.getCondition() != null && 
                        (Double.valueOf(aActivity.getCondition()) <= price)) {
                    if ("2".equals(aActivity.getType())) {
                        discount += divideByHundred(multiplyMoney(price, Double.valueOf(aActivity.getAwardValue())),
                                100, 2);
                    } else if ("1".equals(aActivity.getType())) {
                        discount += Double.valueOf(aActivity.getAwardValue());
                    } 
                    break;
                }
            }
        }
        return discount;
    }
    
    /**
     * "1" is a fixed-amount activity and "2" is a percentage activity.
     */
    private boolean isDiscountType(String type) {
        return "1".equals(type) || "2".equals(type);
    }
    
    /**
     * Adds through BigDecimal and returns the sum as a double.
     */
    private double addMoney(double a, double b) {
        return new BigDecimal(a).add(new BigDecimal(b)).doubleValue();
    }
    /**
     * Hides the discount text first, then scans the child adapter's coupons, skipping null coupons
     * and unmet conditions. The first coupon whose condition is met ends the scan. With a
     * non-empty awardValue it subtracts a fixed amount for type "1" or a percentage for type "2",
     * then shows the text. Example: 80, type "2", award "10", condition "50" gives 72.0 with
     * "(已优惠-8.00)".
     */
    private double applyCoupons(ChildAdapter adapter, double itemPrice, TextView discountView) {
        discountView.setVisibility(View.GONE);
        List<SpecialActivity> activityList = adapter.getCoupons();
        int length = 0;
        if (activityList != null && !activityList.isEmpty()) {
            length = activityList.size();
        }
        if (length != 0) {
            for (int i = 0; i < length; i++) {
                SpecialActivity coupon = activityList.get(i);
                if (coupon == null || coupon.getCondition() == null) {
                    continue;
                }
                if (!(Double.valueOf(coupon.getCondition()) <= itemPrice)) {
                    continue;
                }
                if (!TextUtils.isEmpty(coupon.getAwardValue())) {
                    if ("1".equals(coupon.getType())) {
                        discountView.setText("(已优惠-" + coupon.getAwardValue() + ")");
                        itemPrice -= Double.valueOf(coupon.getAwardValue());
                    } else if ("2".equals(coupon.getType())) {
                        Double proportion = Double.valueOf(coupon.getAwardValue());
                        discountView.setText("(已优惠-"
                                + priceFormat.format(this.divideByHundred(
                                        multiplyMoney(itemPrice, proportion), 100d, 2)) + ")");
                        itemPrice -= this.divideByHundred(multiplyMoney(itemPrice, proportion), 100d, 2);
                    }
                    discountView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        
        return itemPrice;
    }
    
    /**
     * Converting through Double.toString keeps binary noise out of the product. For example, 3 and
     * 0.1 become "3.0" and "0.1", multiply to exactly 0.30 and return 0.3, where the plain double
     * product is 0.30000000000000004.
     */
    private double multiplyMoney(double price1, double price2){
        BigDecimal b1 = new BigDecimal(Double.toString(price1));
        BigDecimal b2 = new BigDecimal(Double.toString(price2));
        return b1.multiply(b2).doubleValue();
    }
    
    /**
     * Divides by 100 and rounds half-up to two decimals; for example, 1234.5 becomes 12.345 and is
     * returned as 12.35.
     */
    private double divideByHundred(double money, double divisor, int scale){
        BigDecimal b1 = new BigDecimal(money);
        BigDecimal b2 = BigDecimal.valueOf(100L);
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    
    /**
     * 绑定Child的事件监听器
     * 
     * @param adapter
     * @param position
     * @param supplierCheckBox
     * @param supplierCountText
     * @param supplierPriceText
     */
    private void bindChildListeners(ChildAdapter adapter, int position,
            CompoundButton supplierCheckBox, TextView supplierCountText,
            TextView supplierPriceText) {
        // The supplier checkbox and footer views are stored on the child adapter so
        // ChildCheckListener can pass them on to subItemListener.
        adapter.setCheckBox(supplierCheckBox);
        adapter.setCountText(supplierCountText);
        adapter.setPriceText(supplierPriceText);
        adapter.setOnChildDeleteListener(new ChildDeleteListener(this));
        adapter.setOnChildNumChangeListener(new ChildNumChangeListener(this));
        // The supplier row position is captured now; the child reports its own group and child
        // positions when it fires.
        adapter.setOnChildCheckListener(new ChildCheckListener(this, position));

    }

    private void bindGroupView(ExpandableListView expandableListView,
            ChildAdapter adapter, int groupPosition) {
        // notifyDataSetChanged runs after setAdapter so the groups are counted from the specials
        // just set.
        expandableListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Every group is expanded. GroupClickListener consumes group taps, so they stay expanded.
        int count = adapter.getGroups().size();
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
        // A null indicator removes the expand arrow from group headers.
        expandableListView.setGroupIndicator(null);

        expandableListView.setOnGroupClickListener(new GroupClickListener(this, groupPosition));

        expandableListView.setOnChildClickListener(new ChildClickListener(this));
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The redraw pushes the new mode to every visible row's ChildAdapter as "1" or "0".
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        notifyDataSetChanged();

    }

    public OnSubItemClickListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(OnSubItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public OnSubNumChangeListener getNumChangeListener() {
        return numChangeListener;
    }

    public void setNumChangeListener(OnSubNumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }

    public OnSubCheckListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(OnSubCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public OnSubItemEventListener getSubItemListener() {
        return subItemListener;
    }

    public void setSubItemListener(OnSubItemEventListener subItemListener) {
        this.subItemListener = subItemListener;
    }

    public OnGroupClickListener getGroupClickListener() {
        return groupClickListener;
    }

    public void setGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public interface OnSubItemClickListener {
        void onSubItemClick(CartGoods goods);
    }

    public interface OnSubNumChangeListener {
        /**
         * type is the picker's direction string, passed through from the child list unchanged.
         */
        void onSubNumChanged(CartGoods goods, int amount, String type);
    }

    public interface OnSubCheckListener {
        void onSubCheck(CompoundButton button, boolean isChecked);
    }

    /**
     * position is the supplier row. groupPosition and childPosition locate the goods inside that
     * row's nested list, and the three views are the supplier checkbox, the count text and the
     * total text.
     */
    public interface OnSubItemEventListener {
        void onSubItemEvent(ChildAdapter adapter, int position, int groupPosition,
                int childPosition, boolean isChecked, View checkBox, TextView countText,
                TextView totalPriceText, View goodsPrice);
    }

    /**
     * groupPosition is the supplier row and childPosition is the tapped group's index inside that
     * row's nested list.
     */
    public interface OnGroupClickListener {
        void onGroupClick(int groupPosition, int childPosition);
    }
}
