package com.android.motherlovestreet.model;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 购物车中的供应商：观察整个购物车，勾选变化时通知其下的专场
 */
public class ObservingSupplier extends Observable implements Observer {

	/** 供应商ID：0 为自营 */
	private String supplierId;
	/** 供应商名称 */
	private String supplierName;
	/** 备注（发货地） */
	private String remark;
	/** 供应商下的专场 */
	private List<Special> specials;
	/** 是否选中 */
	private boolean checked;

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<Special> getSpecials() {
		return specials;
	}

	public void setSpecials(List<Special> specials) {
		this.specials = specials;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * 设置选中状态
	 *
	 * @param checked 是否选中
	 * @param notify  1：同时改变其下全部商品的选中状态；0：只改变供应商自身
	 */
	public void setChecked(boolean checked, int notify) {
		this.checked = checked;
		if (1 == notify) {
			// Without setChanged, notifyObservers would be a no-op.
			setChanged();
			notifyObservers(checked);
		}
	}

	/**
	 * 购物车全选状态改变时，供应商及其下商品随之改变
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Non-Boolean data is ignored; a Boolean always cascades with notify 1 down to the
		// specials.
		if (data instanceof Boolean) {
			setChecked((Boolean) data, 1);
		}
	}
}
