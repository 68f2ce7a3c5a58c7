/*
 * Sets up the shared image loader when the process starts and keeps one static stack of open
 * activities that screens push onto and take off. The constructor fetches the loader singleton and
 * onCreate configures it. pushActivity creates the stack lazily. Every other stack method reads
 * that same static stack, so pushActivity must run at least once before getTopActivity,
 * removeTopActivity or finishActivity, which do not check for null.
 */
package com.android.motherlovestreet;

import android.app.Activity;
import android.content.Context;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class MainApplaction extends FrontiaApplication
{
	private ImageLoader imageLoader;

	/**
	 * Static, so every instance and caller in the process shares one stack; it stays null until
	 * the first pushActivity.
	 */
	private static Stack activityStack; // 已打开的Activity栈

	public MainApplaction()
	{
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader(Context context)
	{
		File cacheDir = StorageUtils.getCacheDirectory(context);
		// Three worker threads one step below normal priority, a 10 MB memory cache that keeps
		// only one decoded size per image, and an unlimited-type disk cache in the app cache
		// directory, with size and file-count limits passed alongside it.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(10 * 1024 * 1024)
				.discCache(new UnlimitedDiskCache(cacheDir))
				.discCacheSize(20 * 1024 * 1024).discCacheFileCount(100)
				.build();
		this.imageLoader.init(config);
	}

	public ImageLoader getImageLoader()
	{
		return this.imageLoader;
	}

	public void pushActivity(Activity activity)
	{
		if (activityStack == null)
		{
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	// 退出应用程序
	public void exit(Context context)
	{
		// All tracked activities are finished before the process is stopped with status 0; any
		// exception on the way is only printed.
		try
		{
			finishAllActivities();
			System.exit(0);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Matching uses getClass().equals, so only instances of exactly c are dropped and subclasses
	 * stay. Matches are removed from the stack without finish being called on them.
	 */
	public void finishActivity(Class c)
	{
		// 遍历副本，以便在循环中从栈中移除
		Iterator iterator = new ArrayList(activityStack).iterator();
		while (iterator.hasNext())
		{
			Activity activity = (Activity) iterator.next();
			if (activity.getClass().equals(c))
			{
				removeActivity(activity);
			}
		}
	}

	public Activity getTopActivity()
	{
		// lastElement throws when the stack is empty.
		return (Activity) activityStack.lastElement();
	}

	public void removeActivity(Activity activity)
	{

		if (activityStack != null && activityStack.size() > 0 && activity != null)
		{
			activityStack.remove(activity);
		}
	}

	public void removeTopActivity()
	{
		// Throws like getTopActivity when the stack is empty.
		removeActivity((Activity) activityStack.lastElement());
	}

	/**
	 * Finishes each stacked activity that is neither the given one nor already finishing. It then
	 * resets the stack to hold only the given activity, even if it was not on the stack before. A
	 * null or empty stack leaves everything unchanged.
	 */
	public void finishOtherActivities(Activity activity)
	{
		try
		{
			if (activityStack != null && activityStack.size() > 0)
			{
				Activity mActivity;
				for (Iterator localIterator = activityStack.iterator(); localIterator.hasNext();)
				{
					mActivity = (Activity) localIterator.next();
					if (mActivity != activity && !mActivity.isFinishing())
					{
						mActivity.finish();
					}
				}

				activityStack.clear();
				activityStack.add(activity);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void finishAllActivities()
	{
		if (activityStack != null && activityStack.size() > 0)
		{
			// Entries are removed only by the clear after the loop, so the indexes stay valid
			// while finish is called on each one.
			for (int i = 0; i < activityStack.size(); i++)
			{
				if (activityStack.get(i) != null)
					((Activity) activityStack.get(i)).finish();
			}
			activityStack.clear();
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Runs once per process start, before any activity is created, so the loader is configured
		// before screens read it through getImageLoader.
		initImageLoader(this);
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}

}
