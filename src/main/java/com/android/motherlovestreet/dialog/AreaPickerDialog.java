package com.android.motherlovestreet.dialog;

import android.app.Activity;
import android.view.View;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.PcdPopupWindow;
import com.android.motherlovestreet.wheel.widget.WheelView;

/**
 * 省市区选择弹窗：即 customview.PcdPopupWindow（数据来自 assets/pcd_data.xml，省市区以名称为 Id），
 * 打开时转到已选的省市区，点"完成"后把选中的省、市、区交给 OnAreaSelectedListener
 */
public class AreaPickerDialog extends PcdPopupWindow implements View.OnClickListener {

	/**
	 * 选中省市区的回调
	 */
	public interface OnAreaSelectedListener {
		void onAreaSelected(String province, String city, String district, String zipCode);
	}

	private OnAreaSelectedListener listener;

	public AreaPickerDialog(Activity context) {
		super(context, null);
		// The finish button is wired here, so every click on it closes the popup and reports the
		// selection.
		getContentView().findViewById(R.id.finish_tv).setOnClickListener(this);
	}

	/**
	 * 打开时选中已有的省市区
	 */
	public void setSelectedArea(String provinceId, String cityId, String districtId) {
		turnTo(R.id.province_wheel, provinceId);
		turnTo(R.id.city_wheel, cityId);
		turnTo(R.id.district_wheel, districtId);
	}

	// 逐项转动滚轮到这个名称；没有这一项时回到第一项
	private void turnTo(int wheelId, String name) {
		// Each wheel starts from its first item before searching; name must not be null.
		WheelView wheel = (WheelView) getContentView().findViewById(wheelId);
		wheel.setCurrentItem(0);
		// Stops on a match, or when setCurrentItem(i) did not move the wheel, which marks the end
		// of the items.
		for (int i = 1; !name.equals(selected(wheelId)) && wheel.getCurrentItem() == i - 1; i++) {
			wheel.setCurrentItem(i);
		}
		// No matching item leaves the wheel on its first item.
		if (!name.equals(selected(wheelId))) {
			wheel.setCurrentItem(0);
		}
	}

	private String selected(int wheelId) {
		return wheelId == R.id.province_wheel ? getProvince() : wheelId == R.id.city_wheel ? getCity() : getDistrict();
	}

	public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
		this.listener = listener;
	}

	public void show(View parent, int gravity) {
		showAtLocation(parent, gravity, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Dismisses first; the listener is optional and gets the values current at the time of the
		// click.
		dismiss();
		if (listener != null) {
			listener.onAreaSelected(getProvince(), getCity(), getDistrict(), getZipCode());
		}
	}
}
