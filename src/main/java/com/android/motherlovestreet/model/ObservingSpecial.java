package com.android.motherlovestreet.model;

import java.util.Observable;
import java.util.Observer;

/**
 * 观察供应商的专场：供应商勾选变化时通知专场下的商品
 */
public class ObservingSpecial extends Special implements Observer {

	/**
	 * setChanged is needed, or notifyObservers sends nothing.
	 */
	@Override
	public void update(Observable observable, Object data) {
		setChanged();
		notifyObservers(data);
	}
}
