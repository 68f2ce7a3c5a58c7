package com.android.motherlovestreet.util;

import com.android.motherlovestreet.model.CityModel;
import com.android.motherlovestreet.model.DistrictModel;
import com.android.motherlovestreet.model.Province;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析省市区数据文件（assets/pcd_data.xml）：
 * &lt;province name=""&gt;&lt;city name=""&gt;&lt;district name="" zipcode=""/&gt;&lt;/city&gt;&lt;/province&gt;
 */
public class PcdXmlHandler extends DefaultHandler {

	private List<Province> provinceList = new ArrayList<Province>();
	private String provinceName;
	private List<CityModel> cityList;
	private String cityName;
	private List<DistrictModel> districtList;

	/**
	 * Filled only after a parse has run through this handler.
	 */
	public List<Province> getProvinceList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if ("province".equals(qName)) {
			provinceName = attributes.getValue("name");
			// Each province starts a new city list, which collects cities until its end tag.
			cityList = new ArrayList<CityModel>();
		} else if ("city".equals(qName)) {
			cityName = attributes.getValue("name");
			districtList = new ArrayList<DistrictModel>();
		} else if ("district".equals(qName)) {
			// The district goes into the list of the most recently opened city.
			districtList.add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("city".equals(qName)) {
			// Lists are attached on end tags, so a city is added only after all its districts are
			// read.
			cityList.add(new CityModel(cityName, districtList));
		} else if ("province".equals(qName)) {
			provinceList.add(new Province(provinceName, cityList));
		}
	}
}
