package com.android.motherlovestreet.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.ImageHelper;

/**
 * 一个一级分类的内容：广告图和二级分类网格
 */
public class CategoryFragment extends Fragment {

	/** 显示的分类，来自参数 CategoryBean */
	CategoryBean category;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lay_category_fragment, container, false);
		// Arguments must hold a CategoryBean under the key "CategoryBean"; it is read again on
		// each view creation.
		category = (CategoryBean) getArguments().getSerializable("CategoryBean");

		ImageView adImage = (ImageView) view.findViewById(R.id.category_ad_image);
		// With no ad URL the image is hidden, not shown as a placeholder.
		if (TextUtils.isEmpty(category.getAdImageUrl())) {
			adImage.setVisibility(View.GONE);
		} else {
			adImage.setContentDescription(category.getAdImageDes());
			new ImageHelper(getActivity()).displayImageWithPlaceholder(category.getAdImageUrl(), adImage, R.mipmap.image_default);
		}

		GridView gridView = (GridView) view.findViewById(R.id.sub_category_grid);
		// The grid shows the bean's own list, not a copy.
		gridView.setAdapter(new SubCategoryAdapter(getActivity(), category.getSubCategories()));
		gridView.setOnItemClickListener(new SubCategoryClickListener(this));
		return view;
	}
}
