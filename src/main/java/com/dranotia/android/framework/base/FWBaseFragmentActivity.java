/*
 * Base fragment activity that sends view inflation through a SkinInflaterFactory and listens to
 * SkinManager, so that skin changes reach its views. onCreate installs the factory, onResume
 * registers this activity as an observer, and onDestroy unregisters it. applySkin and
 * applySkinToView both delegate to the factory.
 */
package com.dranotia.android.framework.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.dranotia.android.framework.skin.listener.SkinAware;
import com.dranotia.android.framework.skin.listener.SkinObserver;
import com.dranotia.android.framework.skin.attr.SkinAttr;
import com.dranotia.android.framework.skin.loader.SkinInflaterFactory;
import com.dranotia.android.framework.skin.loader.SkinManager;
import com.dranotia.android.framework.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * @ClassName: FWBaseFragmentActivity
 * @Description: 实现换肤功能的base fragmentactiviy
 */
public class FWBaseFragmentActivity extends FragmentActivity implements SkinAware, SkinObserver {

	private SkinInflaterFactory skinFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// LayoutInflater accepts setFactory only once. Resetting its private mFactorySet flag
			// through reflection lets this factory be set even if another one is already
			// installed. If the reflection fails, the catch leaves skinFactory null.
			Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
			field.setAccessible(true);
			field.setBoolean(getLayoutInflater(), false);
			skinFactory = new SkinInflaterFactory();
			getLayoutInflater().setFactory(skinFactory);
			LogUtils.log("mSkinInflaterFactory====" + skinFactory);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.log("LayoutInflater.class.getDeclaredField(\"mFactorySet\")");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The observer is added on every resume but removed only in onDestroy.
		SkinManager.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().removeObserver(this);
	}

	@Override
	public void applySkin() {
		// Skips the work when factory setup in onCreate failed.
		if (skinFactory != null) {
			skinFactory.applySkin();
		}
	}

	@Override
	public void applySkinToView(View view, List<SkinAttr> listSkinAttr) {
		// Calls the factory with no null check, so this needs the setup in onCreate to have
		// succeeded.
		skinFactory.apply(this, view, listSkinAttr);
	}

}
