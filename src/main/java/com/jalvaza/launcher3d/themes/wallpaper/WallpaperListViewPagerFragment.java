/*
 * Hosts two child pages in a ViewPager with a tab strip above it: the latest wallpaper list first
 * and the category list second. Each tab title is matched to the page at the same index.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalvaza.launcher3d.adapter.ThemeFragmentPagerAdapter;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.baseview.ViewPagerTabLayout;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperListViewPagerFragment extends BaseFragment {

    List<Fragment> fragments;

    ViewPager pager;

    ViewPagerTabLayout tabLayout;

    ThemeFragmentPagerAdapter adapter;

    /**
     * Tab titles are matched to fragments by index, so this array must keep the same order and
     * count as the fragments list built in initData.
     */
    String [] titles = new String [] {"最新","分类"};

    @Override
    protected void initViews() {
        pager = (ViewPager) findView(R.id.vp_fragment_theme_list_viewpager);
        tabLayout = (ViewPagerTabLayout) findView(R.id.vtl_fragment_theme_list_viewpager);
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new WallpaperListFragment());
        fragments.add(new WallpaperClassifyListFragment());//分类
        // The child fragment manager is used because these pages live inside this fragment rather
        // than directly in the activity.
        adapter = new ThemeFragmentPagerAdapter(getChildFragmentManager(), fragments, false);
        pager.setAdapter(adapter);
        // The tabs are built from titles and bound only after the pager has its adapter.
        tabLayout.setupTabs(titles);
        tabLayout.bindViewPager(pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme_viewpager;
    }
}
