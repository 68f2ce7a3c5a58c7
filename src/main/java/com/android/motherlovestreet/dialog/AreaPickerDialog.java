package com.android.motherlovestreet.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.CityModel;
import com.android.motherlovestreet.model.DistrictModel;
import com.android.motherlovestreet.model.Province;
import com.android.motherlovestreet.util.PcdXmlHandler;
import com.android.motherlovestreet.wheel.widget.OnWheelChangedListener;
import com.android.motherlovestreet.wheel.widget.WheelView;
import com.android.motherlovestreet.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 省市区选择弹窗（数据来自 assets/pcd_data.xml，省市区以名称为 Id），
 * 点"完成"后把选中的省、市、区交给 OnAreaSelectedListener
 */
public class AreaPickerDialog extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {

	/**
	 * 选中省市区的回调
	 */
	public interface OnAreaSelectedListener {
		void onAreaSelected(String province, String city, String district, String zipCode);
	}

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;
	private List<Province> provinces = new ArrayList<Province>();
	private OnAreaSelectedListener listener;
	private Context context;

	public AreaPickerDialog(Activity context) {
		super(context);
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.pcd_pop_dialog, null);
		provinceWheel = (WheelView) contentView.findViewById(R.id.province_wheel);
		cityWheel = (WheelView) contentView.findViewById(R.id.city_wheel);
		districtWheel = (WheelView) contentView.findViewById(R.id.district_wheel);
		contentView.findViewById(R.id.close_tv).setOnClickListener(this);
		contentView.findViewById(R.id.finish_tv).setOnClickListener(this);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x30000000));

		loadAreas();
		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces.get(i).getName();
		}
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, names));
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		updateCities();
	}

	// 读取省市区数据
	private void loadAreas() {
		try {
			InputStream input = context.getAssets().open("pcd_data.xml");
			PcdXmlHandler handler = new PcdXmlHandler();
			SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
			input.close();
			provinces = handler.getProvinceList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<CityModel> currentCities() {
		return provinces.get(provinceWheel.getCurrentItem()).getCityList();
	}

	private List<DistrictModel> currentDistricts() {
		return currentCities().get(cityWheel.getCurrentItem()).getDistricts();
	}

	private void updateCities() {
		List<CityModel> cities = currentCities();
		String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).getName();
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, names));
		cityWheel.setCurrentItem(0);
		updateDistricts();
	}

	private void updateDistricts() {
		List<DistrictModel> districts = currentDistricts();
		String[] names = new String[districts.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = districts.get(i).getName();
		}
		districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, names));
		districtWheel.setCurrentItem(0);
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateDistricts();
		}
	}

	/**
	 * 打开时选中已有的省市区
	 */
	public void setSelectedArea(String provinceId, String cityId, String districtId) {
		for (int i = 0; i < provinces.size(); i++) {
			if (provinces.get(i).getName().equals(provinceId)) {
				provinceWheel.setCurrentItem(i);
			}
		}
		List<CityModel> cities = currentCities();
		for (int i = 0; i < cities.size(); i++) {
			if (cities.get(i).getName().equals(cityId)) {
				cityWheel.setCurrentItem(i);
			}
		}
		List<DistrictModel> districts = currentDistricts();
		for (int i = 0; i < districts.size(); i++) {
			if (districts.get(i).getName().equals(districtId)) {
				districtWheel.setCurrentItem(i);
			}
		}
	}

	public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
		this.listener = listener;
	}

	public void show(View parent, int gravity) {
		showAtLocation(parent, gravity, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.finish_tv && listener != null) {
			Province province = provinces.get(provinceWheel.getCurrentItem());
			CityModel city = currentCities().get(cityWheel.getCurrentItem());
			DistrictModel district = currentDistricts().get(districtWheel.getCurrentItem());
			listener.onAreaSelected(province.getName(), city.getName(), district.getName(), district.getZipcode());
		}
	}
}
