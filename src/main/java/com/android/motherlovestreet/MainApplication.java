/*
 * Application subclass holding process-wide state. It keeps a static reference to itself and a
 * lazily created SessionStore. It configures the shared ImageLoader and writes a default
 * "changeAddress" URL on first run. It also tracks activities in a static stack that activities
 * push themselves onto. The finish, reset, and exit helpers read that stack.
 */
package com.android.motherlovestreet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.motherlovestreet.startup.AppInitializer;
import com.android.motherlovestreet.util.SessionStore;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 应用程序入口，用来初始化一些初始数据之类处理
 */
public class MainApplication extends Application {

	// 当前类的实例
	private static MainApplication instance = null;

	/**
	 * Session key-value store. It is created in onCreate, and getStorage recreates it if it is
	 * still null.
	 */
	private SessionStore storage = null;

	// Universe ImageLoader 工具
	private ImageLoader imageLoader = ImageLoader.getInstance();

	// activity队列
	private static Stack<Activity> activityStack;

	@Override
	public void onCreate() {
		super.onCreate();
		initStartup();
		// 初始化ImageLoader
		initImageLoader(this);
		// The static instance is set only after the image loader is configured. getInstance calls
		// made before this point get a separately constructed object.
		instance = this;
		this.storage = new SessionStore(this);

		String url = this.storage.getValue("changeAddress");

		// Seeds the default address only when nothing is stored, so a previously saved address is
		// kept.
		if (TextUtils.isEmpty(url)) {
			Map<String, String> storeMap = new HashMap<String, String>();
			storeMap.put("changeAddress", "http://www.shop.example/");
			this.storage.saveValues(storeMap);
		}

		AppInitializer.init();

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		setInstance(null);
	}

	/**
	 * 获取实例
	 */
	public static MainApplication getInstance() {
		if (null == instance) {
			instance = new MainApplication();
		}
		return instance;
	}

	/**
	 * 设置实例
	 */
	public static void setInstance(MainApplication a) {
		instance = a;
	}

	private void initStartup() {

	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader(Context context) {

		File cacheDir = StorageUtils.getCacheDirectory(context);

		// Uses 3 loader threads, a 10 MB memory cache, and an unlimited-size disk cache in the app
		// cache directory. Each image is kept at only one size in memory.
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(10 * 1024 * 1024)
				.discCache(new UnlimitedDiskCache(cacheDir))
				.discCacheSize(20 * 1024 * 1024)
				.discCacheFileCount(100)
				.build();
		imageLoader.init(config);
	}

	/**
	 * 获取图片显示工具
	 */
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * 退出应用程序，销毁所有activity
	 */
	public void exitApp(Context context) {
		try {
			finishAllActivities();
			// Every tracked activity is finished first, then the process is terminated.
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		// The stack is created lazily on the first push, so the lookup methods below assume at
		// least one push has happened.
		activityStack.add(activity);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity getTopActivity() {
		// Requires a non-empty stack. With no activity pushed, lastElement or the null stack
		// throws.
		return activityStack.lastElement();
	}

	/**
	 * 删除堆栈最顶层的Activity
	 */
	public void removeTopActivity() {
		Activity activityObj = activityStack.lastElement();
		removeActivity(activityObj);
	}

	/**
	 * 移除Activity
	 */
	public void removeActivity(Activity activity) {
		if (activityStack != null && activityStack.size() > 0 && null != activity) {
			// Removes by object identity. Null, an empty stack, or an activity that was never
			// pushed are all ignored.
			activityStack.remove(activity);
		}
	}

	/**
	 * 移除指定类型的Activity
	 */
	public void removeActivitiesOf(Class<?> activityClass) {
		// 遍历副本，避免移除时修改正在遍历的堆栈
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// The class must match exactly, so instances of subclasses of activityClass stay in
			// the stack.
			if (activity.getClass().equals(activityClass)) {
				removeActivity(activity);
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivities() {
		if (activityStack != null && activityStack.size() > 0) {
			for (int i = 0; i < activityStack.size(); i++) {
				if (null != activityStack.get(i)) {
					// Activities are finished in push order, from bottom to top, before the stack
					// is emptied.
					activityStack.get(i).finish();
				}
			}
			activityStack.clear();
		}
	}

	/**
	 * 重置栈中的Activity，并将指定Activity加入
	 */
	public void resetStackTo(Activity activity) {
		try {
			// The reset happens only when the stack already holds activities. If it is empty or
			// uninitialised, the given activity is not added.
			if (activityStack != null && activityStack.size() > 0) {
				for (Activity a : activityStack) {
					if (!a.isFinishing()) {
						a.finish();
					}
				}
				activityStack.clear();
				// After the reset, the stack holds only the given activity.
				activityStack.add(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SessionStore getStorage() {
		if (null == this.storage) {
			this.storage = new SessionStore(this);
		}
		return this.storage;
	}

}
