/* Stand-in for support-v4's FragmentTabHost (not in the served r7 jar): a TabHost whose tabs switch
   support Fragments in a container: the selected tab's fragment is attached, the others detached. */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private TabInfo lastTab;
	private TabHost.OnTabChangeListener userListener;

	public FragmentTabHost(Context context) {
		super(context, null);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		ensureHierarchy(context);
		super.setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
		super.setOnTabChangedListener(this);
	}

	/** 布局里没有 TabWidget 或 tabcontent 时补上：标签栏在上，tabcontent 是空的（内容由 Fragment 放进容器） */
	private void ensureHierarchy(Context context) {
		if (findViewById(android.R.id.tabs) == null) {
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			TabWidget tw = new TabWidget(context);
			tw.setId(android.R.id.tabs);
			tw.setOrientation(LinearLayout.HORIZONTAL);
			ll.addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		}
		if (findViewById(android.R.id.tabcontent) == null) {
			FrameLayout fl = new FrameLayout(context);
			fl.setId(android.R.id.tabcontent);
			addView(fl, new FrameLayout.LayoutParams(0, 0));
		}
	}

	@Override
	public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
		userListener = l;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new EmptyTabFactory(context));
		tabs.add(new TabInfo(tabSpec.getTag(), clss, args));
		addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		for (TabInfo tab : tabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		if (newTab != null && newTab != lastTab) {
			// This stub commits the tab switch straight away; support-v4's FragmentTabHost commits
			// only once the host is attached to a window.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (TabInfo tab : tabs) {
				if (tab.fragment == null) {
					// 重建时 FragmentManager 恢复的 Fragment：不是要显示的就先 detach
					tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
					if (tab != newTab && tab.fragment != null && !tab.fragment.isDetached()) {
						ft.detach(tab.fragment);
					}
				}
			}
			if (lastTab != null && lastTab.fragment != null) {
				ft.detach(lastTab.fragment);
			}
			if (newTab.fragment == null) {
				newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
				ft.add(containerId, newTab.fragment, newTab.tag);
			} else {
				ft.attach(newTab.fragment);
			}
			lastTab = newTab;
			ft.commit();
		}
		if (userListener != null) {
			userListener.onTabChanged(tabId);
		}
	}

	static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	/** 标签内容由 Fragment 给出，TabHost 自己的内容是空 View */
	static final class EmptyTabFactory implements TabHost.TabContentFactory {
		final Context context;

		EmptyTabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}
}
