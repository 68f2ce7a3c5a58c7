/*
 * Binds a list of CartGroup entries into cart rows with a checkbox, picture, name, properties, two
 * prices, a quantity picker and a delete button. Inflated rows are reused through a ViewHolder
 * kept as the view tag. Each getView call attaches new CheckChangeListener, NumChangeListener,
 * DeleteClickListener and PicClickListener objects that hold this adapter plus the row's position
 * or entity. When an event fires, those objects read the callback fields set through the setters
 * here. getCount and getItem read the list passed to the constructor directly, so later changes
 * the caller makes to that list show on the next redraw.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.NumPickerText;
import com.android.motherlovestreet.model.CartGroup;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;

public class CartAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ImageHelper imageLoader = null;
    private ArrayList<CartGroup> items = null;
    /**
     * Callback fields are package-private so the listener classes in this package can read them
     * when an event fires; each one is null until its setter is called.
     */
    OnPicClickListener picClickListener;
    OnNumChangeListener numChangeListener;
    OnItemCheckListener checkListener;
    OnDeleteListener deleteListener;
    OnAmountEditListener amountEditListener;
    OnAmountCutListener amountCutListener;
    OnAmountAddListener amountAddListener;

    public CartAdapter2(Context context, ArrayList<CartGroup> items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // One ImageHelper per adapter loads every row picture.
        this.imageLoader = new ImageHelper(context);
        this.items = items;
    }

    public ArrayList<CartGroup> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position serves as the id, so an id follows the slot, not the entity, when the list
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The layout is inflated without a parent, so the ListView attaches it.
            view = inflater.inflate(R.layout.cart_item_center, null);
            holder.checkBox = (CheckBox) view.findViewById(R.id.product_checked);
            holder.goodsPic = (ImageView) view.findViewById(R.id.goods_pic);
            holder.goodsPicSellout = (ImageView) view.findViewById(R.id.goods_pic_sellout);
            holder.goodsName = (TextView) view.findViewById(R.id.goods_name);
            holder.goodsProperty = (TextView) view.findViewById(R.id.goods_property);
            holder.numPicker = (NumPickerText) view.findViewById(R.id.num_picker);
            holder.salesPrice = (TextView) view.findViewById(R.id.sales_price);
            holder.marketPrice = (TextView) view.findViewById(R.id.market_price);
            holder.deleteCart = (ImageView) view.findViewById(R.id.delete_cart);
            view.setTag(holder);
            //中线
            TextPaint paint = holder.marketPrice.getPaint();
            paint.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);
            paint.setAntiAlias(true);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The listener is attached before setChecked below. So when a reused row's box state
        // differs from entity.isChecked(), binding the row itself reports onItemChecked for this
        // position.
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));

        final CartGroup entity = items.get(position);
        holder.checkBox.setChecked(entity.isChecked());
        holder.goodsName.setText(entity.getGoodsName());
        // The default image shows until the picture URL loads, and it also replaces the previous
        // entity's picture on a reused row.
        imageLoader.displayImageWithPlaceholder(entity.getGoodsPicUrl(), holder.goodsPic,
                R.mipmap.image_default);
        // TextUtils.isEmpty covers both null and "". In either case the property line is removed
        // from layout instead of left blank.
        if (TextUtils.isEmpty(entity.getProperties())) {
            holder.goodsProperty.setVisibility(View.GONE);
        } else {
            holder.goodsProperty.setVisibility(View.VISIBLE);
            holder.goodsProperty.setText(entity.getProperties());
        }
        holder.salesPrice.setText(entity.getSalesPrice());
        holder.marketPrice.setText(entity.getMarketPrice());
        holder.numPicker.setNum(entity.getAmount());
        // The picker listener is replaced on every bind so a reused picker reports the current
        // position.
        holder.numPicker.setClickListen(new NumChangeListener(this, position));

        // The delete button shows only for entities in edit mode.
        if (entity.isEditMode()) {
            holder.deleteCart.setVisibility(View.VISIBLE);
        } else {
            holder.deleteCart.setVisibility(View.GONE);
        }
        // Any non-empty isDel other than "0" marks the goods as removed. For example, "1" hides
        // the picker and checkbox with INVISIBLE, which keeps their layout space, and shows the
        // sold-out overlay. A null, "" or "0" value restores the normal row.
        String isDel = entity.getIsDel();
        if (!TextUtils.isEmpty(isDel) && !"0".equals(isDel)) {
            holder.numPicker.setVisibility(View.INVISIBLE);
            holder.goodsPicSellout.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.numPicker.setVisibility(View.VISIBLE);
            holder.goodsPicSellout.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        holder.deleteCart.setTag(entity.getProductId());
        // The entity captured here is what the delete callback receives, not whatever the list
        // holds at click time.
        holder.deleteCart.setOnClickListener(new DeleteClickListener(this, entity));
        holder.goodsPic.setOnClickListener(new PicClickListener(this, entity));
        return view;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setNumChangeListener(OnNumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }

    public void setPicClickListener(OnPicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

    public void setOnAmountEditListener(OnAmountEditListener listener) {
        this.amountEditListener = listener;
    }

    public void setOnAmountCutListener(OnAmountCutListener listener) {
        this.amountCutListener = listener;
    }

    public void setOnAmountAddListener(OnAmountAddListener listener) {
        this.amountAddListener = listener;
    }

    /**
     * Caches the child views of one inflated row so rebinding skips findViewById.
     */
    class ViewHolder {
        private CheckBox checkBox;
        private ImageView goodsPic;
        private ImageView goodsPicSellout;
        private TextView goodsName;
        private TextView goodsProperty;
        private NumPickerText numPicker;
        private TextView salesPrice;
        private TextView marketPrice;
        private ImageView deleteCart;
    }

    public interface OnDeleteListener {
        void onDelete(CartGroup entity);
    }

    public interface OnItemCheckListener {
        void onItemChecked(int position, boolean isChecked);
    }

    /**
     * The type string comes from NumPickerText; NumChangeListener treats "1" as an increase and
     * "0" as a decrease.
     */
    public interface OnNumChangeListener {
        void onNumChanged(int position, int amount, String type);
    }

    public interface OnPicClickListener {
        void onPicClick(CartGroup entity);
    }

    /** 输入数量 */
    public interface OnAmountEditListener {
        /**
         * index is the row position in the adapter's list; oldAmount is read from the model and
         * currentAmount is the picker's new value.
         */
        void onItemAmountChanged(int index, int oldAmount, int currentAmount);
    }

    /** 减少数量 */
    public interface OnAmountCutListener {
        void onItemAmountChanged(int index, int oldAmount, int currentAmount);
    }

    /** 增加数量 */
    public interface OnAmountAddListener {
        void onItemAmountChanged(int index, int oldAmount, int currentAmount);
    }
}
