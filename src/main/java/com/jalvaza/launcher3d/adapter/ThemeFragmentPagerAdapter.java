/*
 * Serves a fixed list of fragments as pages to the CircularFragmentPagerAdapter base. It reports
 * through isCircular whether paging wraps from the last page to the first. Page count and
 * positions map straight onto the list.
 */
package com.jalvaza.launcher3d.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * fragment适配器
 * 
 */
public class ThemeFragmentPagerAdapter extends CircularFragmentPagerAdapter {
	/**
	 * fragment的列表
	 */
	private List<Fragment> fragments;
	/**
	 * 标题
	 */
	private String[] titles;
	/**
	 * 是否循环滚动
	 */
	private boolean circular;

	public ThemeFragmentPagerAdapter(FragmentManager fm,
			List<Fragment> fragments) {
		// Circular paging is the default when no flag is given.
		this(fm, fragments, true);
	}

	/**
	 * 滚动的页面
	 * 
	 * @param fm
	 *            管理器
	 * @param fragments
	 *            fragments
	 * @param circular
	 *            是否循环滚动（首尾切换）
	 */
	public ThemeFragmentPagerAdapter(FragmentManager fm,
			List<Fragment> fragments, boolean circular) {
		super(fm);
		this.fragments = fragments;
		this.circular = circular;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public boolean isCircular() {
		return circular;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Returns an empty title while titles is null; otherwise position must be within the
		// array.
		return titles == null ? "" : titles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
