/*
 * Bottom popup with three linked wheels for choosing a province, city and district, filled from
 * the pcd_data.xml asset. The constructor inflates the layout and wires the buttons and touch
 * handling, then finds the wheels, registers this window as their listener and loads the data.
 * loadPcdData builds three lookup maps keyed by name. Moving the province wheel refreshes cities
 * and then districts, and each refresh updates the current selection fields that the getters
 * return. The finish button runs a listener supplied by the caller.
 */
package com.android.motherlovestreet.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PcdPopupWindow extends PopupWindow implements OnWheelChangedListener 
{
	// 省份滚轮
	private WheelView provinceWheel;

	// 城市滚轮
	private WheelView cityWheel;

	// 区县滚轮
	private WheelView districtWheel;

	private Button closeButton;

	private Button finishButton;

	/**
	 * Province names in file order; an index on the province wheel maps straight into this array.
	 */
	private String[] provinces;

	private String currentProvince;

	private String currentCity;

	private String currentDistrict = "";

	private String currentZipCode = "";

	/**
	 * Maps a province name to its city names, in file order.
	 */
	private Map<String, String[]> cityMap = new HashMap<String, String[]>();

	/**
	 * Maps a city name to its district names; if a city name appears under two provinces, the last
	 * one loaded replaces the earlier entry.
	 */
	private Map<String, String[]> districtMap = new HashMap<String, String[]>();

	/**
	 * Maps a district name to its zip code; districts with the same name keep the last zip code
	 * put.
	 */
	private Map<String, String> zipCodeMap = new HashMap<String, String>();

	private Context context;

	/**
	 * Package-visible so OutsideTouchListener can find the panel's top.
	 */
	View contentView;

	public PcdPopupWindow(final Activity context, View.OnClickListener listener)
	{
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pcd_pop_dialog, null);

		closeButton = (Button) contentView.findViewById(R.id.close_tv);
		finishButton = (Button) contentView.findViewById(R.id.finish_tv);
		// Close only dismisses; finish runs the caller's listener and does not dismiss here.
		closeButton.setOnClickListener(new DismissClickListener(this));
		finishButton.setOnClickListener(listener);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x30000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// Touches on the content view go to OutsideTouchListener, which closes the popup when a
		// finger lifts above the panel.
		contentView.setOnTouchListener(new OutsideTouchListener(this));

		// The wheels must be found before bindWheelListeners uses them, and setupWheels loads the
		// data before any update reads the maps.
		this.initViews();
		this.bindWheelListeners();
		this.setupWheels();

	}

	private void initViews()
	{
		this.provinceWheel = (WheelView) this.contentView
				.findViewById(R.id.province_wheel);
		this.cityWheel = (WheelView) this.contentView
				.findViewById(R.id.city_wheel);
		this.districtWheel = (WheelView) this.contentView
				.findViewById(R.id.district_wheel);
	}

	private void bindWheelListeners()
	{
		this.provinceWheel.addChangingListener(this);
		this.cityWheel.addChangingListener(this);
		this.districtWheel.addChangingListener(this);
	}

	private void setupWheels()
	{
		// provinces is set only by loadPcdData, so it must run before the province adapter is
		// built.
		this.loadPcdData();
		this.provinceWheel
				.setViewAdapter(new ArrayWheelAdapter<String>(context, provinces));
		this.provinceWheel.setVisibleItems(7);
		this.cityWheel.setVisibleItems(7);
		this.districtWheel.setVisibleItems(7);
		// updateCities fills the city wheel from the selected province; updateDistricts fills the
		// district wheel and sets the current district and zip code.
		this.updateCities();
		this.updateDistricts();
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue)
	{
		if (wheel == this.provinceWheel)
		{
			this.updateCities();
		}
		else if (wheel == this.cityWheel)
		{
			this.updateDistricts();
		}
		else if (wheel == this.districtWheel)
		{
			this.currentDistrict = this.districtMap.get(currentCity)[newValue];
			this.currentZipCode = this.zipCodeMap.get(currentDistrict);
		}
	}

	private void updateDistricts()
	{
		// Picks the city by wheel index from the current province's list, so currentProvince must
		// already be set by updateCities or loadPcdData.
		int cityPosition = this.cityWheel.getCurrentItem();
		this.currentCity = this.cityMap.get(currentProvince)[cityPosition];
		String[] districts = this.districtMap.get(currentCity);
		if (districts == null)
		{
			districts = new String[]
			{ "" };
		}
		this.districtWheel
				.setViewAdapter(new ArrayWheelAdapter<String>(this.context, districts));
		// Always resets to the first district; for example, switching city selects districts[0]
		// and its zip code.
		this.districtWheel.setCurrentItem(0);
		this.currentDistrict = this.districtMap.get(currentCity)[this.districtWheel
				.getCurrentItem()];
		this.currentZipCode = this.zipCodeMap.get(currentDistrict);
	}

	private void updateCities()
	{
		int provincePosition = this.provinceWheel.getCurrentItem();
		this.currentProvince = this.provinces[provincePosition];
		String[] cities = this.cityMap.get(currentProvince);
		// A province with no entry gets one blank item, so the wheel still gets an adapter.
		if (cities == null)
		{
			cities = new String[]
			{ "" };
		}
		this.cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this.context, cities));
		// Every province change starts at its first city, then rebuilds the districts for that
		// city.
		this.cityWheel.setCurrentItem(0);
		this.updateDistricts();
	}

	private void loadPcdData()
	{
		AssetManager asset = context.getAssets();
		try
		{
			// PcdXmlHandler does the parsing and returns a list of Province objects, each holding
			// its cities and their districts.
			InputStream input = asset.open("pcd_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			PcdXmlHandler handler = new PcdXmlHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			List<Province> provinceList = handler.getProvinceList();
			// Seeds the selection with the first province, its first city and that city's first
			// district, so the getters return values before any wheel moves.
			if (provinceList != null && !provinceList.isEmpty())
			{
				currentProvince = provinceList.get(0).getName();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty())
				{
					currentCity = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(0)
							.getDistricts();
					currentDistrict = districtList.get(0).getName();
					currentZipCode = districtList.get(0).getZipcode();
				}
			}
			if (null != provinceList && !provinceList.isEmpty())
			{
				// Walks provinces, cities and districts once, filling provinces in order and the
				// three maps. For example, a province with 2 cities adds one cityMap entry of
				// length 2 and two districtMap entries.
				provinces = new String[provinceList.size()];
				for (int i = 0; i < provinceList.size(); i++)
				{
					// 遍历所有省的数据
					provinces[i] = provinceList.get(i).getName();
					List<CityModel> cityList = provinceList.get(i).getCityList();
					String[] cityNames = new String[cityList.size()];
					for (int j = 0; j < cityList.size(); j++)
					{
						// 遍历省下面的所有市的数据
						cityNames[j] = cityList.get(j).getName();
						List<DistrictModel> districtList = cityList.get(j)
								.getDistricts();
						String[] zipcodeNames = new String[districtList.size()];
						DistrictModel[] districtArray = new DistrictModel[districtList
								.size()];
						for (int k = 0; k < districtList.size(); k++)
						{
							// 遍历市下面所有区/县的数据
							DistrictModel districtModel = new DistrictModel(
									districtList.get(k).getName(), districtList
											.get(k).getZipcode());
							// 区/县对应的邮编，保存到zipCodeMap
							zipCodeMap.put(districtList.get(k).getName(),
									districtList.get(k).getZipcode());
							districtArray[k] = districtModel;
							zipcodeNames[k] = districtModel.getName();
						}
						// 市-区/县的数据，保存到districtMap
						districtMap.put(cityNames[j], zipcodeNames);
					}
					// 省-市的数据，保存到cityMap
					cityMap.put(provinceList.get(i).getName(), cityNames);
				}
			}
		}
		catch (Throwable e)
		{
			// Any failure, such as a missing asset or a parse error, is only printed; the maps
			// keep whatever was put before it.
			e.printStackTrace();
		}
	}

	/**
	 * The getters return the last selection set by loadPcdData or the wheels.
	 */
	public String getProvince()
	{
		return currentProvince;
	}

	public String getCity()
	{
		return currentCity;
	}

	public String getDistrict()
	{
		return currentDistrict;
	}

	public String getZipCode()
	{
		return currentZipCode;
	}
}
