/*
 * Main online theme screen: a two-page ViewPager with tabs. Page 0 is a ThemeAllSortFragment and
 * page 1 is a ThemeClassifyListFragment. The tab layout shows the titles and follows the pager.
 * toggleAllSort passes a toggle to the first page only while that page is showing.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalvaza.launcher3d.adapter.ThemeFragmentPagerAdapter;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.baseview.ViewPagerTabLayout;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线主题的主界面
 */
public class ThemeListViewPagerFragment extends BaseFragment {

	ViewPager viewPager;
	ViewPagerTabLayout tabLayout;

	List<Fragment> pages;

	ThemeFragmentPagerAdapter adapter;

	/**
	 * Titles are in page order, so title i labels pages.get(i).
	 */
	String tabTitles[] = new String[] { "最新", "分类" };

	@Override
	protected void initViews() {
		viewPager = findView(R.id.vp_fragment_theme_list_viewpager);
		tabLayout = findView(R.id.vtl_fragment_theme_list_viewpager);
	}

	@Override
	protected void initData() {
		pages = new ArrayList<Fragment>();
		pages.add(new ThemeAllSortFragment());
		pages.add(new ThemeClassifyListFragment());

		adapter = new ThemeFragmentPagerAdapter(getChildFragmentManager(),
				pages, false);
		viewPager.setAdapter(adapter);

		tabLayout.setupTabs(tabTitles);
		tabLayout.bindViewPager(viewPager);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_theme_viewpager;
	}
	
	public void toggleAllSort(){
		// Only works after initData, and relies on page 0 being the ThemeAllSortFragment added
		// there, which the cast below requires.
		if(viewPager.getCurrentItem()==0){
			((ThemeAllSortFragment)pages.get(0)).toggle();
		}
	}

}
