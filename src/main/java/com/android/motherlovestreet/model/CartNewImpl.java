package com.android.motherlovestreet.model;

import java.util.List;
import java.util.Observable;

/**
 * 购物车：有效商品按供应商分组，失效商品单列
 * 全选状态改变时通知各供应商
 */
public class CartNewImpl extends Observable {

	/** 购物车商品总数 */
	private int amount;
	/** 购物车剩余时间（秒） */
	private int surplusTime;
	/** 是否全选 */
	private boolean checked;
	/** 供应商列表 */
	private List<ObservingSupplier> suppliers;
	/** 失效商品 */
	private List<CartGoods> goods;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Every call notifies, even when the value is unchanged; each supplier observing the cart then
	 * passes the value down to all its goods.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		setChanged();
		notifyObservers(checked);
	}

	public List<ObservingSupplier> getSuppliers() {
		return suppliers;
	}

	/**
	 * Storing the list does not register the suppliers as observers; select-all reaches only those
	 * added with addObserver.
	 */
	public void setSuppliers(List<ObservingSupplier> suppliers) {
		this.suppliers = suppliers;
	}

	public List<CartGoods> getGoods() {
		return goods;
	}

	public void setGoods(List<CartGoods> goods) {
		this.goods = goods;
	}
}
