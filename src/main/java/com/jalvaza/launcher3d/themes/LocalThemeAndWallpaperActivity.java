/*
 * Shows the local theme list and the local wallpaper list as two pages of a ViewPager with a tab
 * strip above them. A header entry opens ThemeAndWallpaperActivity on top of this one, and the
 * back icon finishes this activity. initData uses the tab layout and pager found in initViews, so
 * it must run after it.
 */
package com.jalvaza.launcher3d.themes;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvaza.launcher3d.adapter.ThemeFragmentPagerAdapter;
import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.jalvaza.launcher3d.baseview.ViewPagerTabLayout;
import com.jalvaza.launcher3d.themes.theme.LocalThemeListFragment;
import com.jalvaza.launcher3d.themes.wallpaper.LocalWallpaperListFragment;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

public class LocalThemeAndWallpaperActivity extends BaseActivity implements
				View.OnClickListener {

	ViewPagerTabLayout tabLayout;
	ViewPager viewPager;
	List<Fragment> fragments;

	@Override
	protected void initViews() {
		tabLayout = (ViewPagerTabLayout) findView(R.id.vtl_activity_local_theme_wallpaper);
		viewPager = (ViewPager) findView(R.id.vp_activity_local_theme_wallpaper);
		findView(R.id.ll_activity_local_theme_wallpaper).setOnClickListener(
						this);
		findView(R.id.iv_back_activity_local_theme_and_wallpaper)
						.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The order of this list sets the page order. Page 0 is the local theme list and page 1 is
		// the local wallpaper list.
		fragments = new ArrayList<Fragment>();
		fragments.add(new LocalThemeListFragment());
		fragments.add(new LocalWallpaperListFragment());
		// There is one label per fragment, in the same order as the fragments list, so the first
		// label belongs to the theme page.
		tabLayout.setupTabs(new String[] { "主题", "壁纸" });
		viewPager.setAdapter(new ThemeFragmentPagerAdapter(
						getSupportFragmentManager(), fragments, false));
		tabLayout.bindViewPager(viewPager);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_local_theme_wallpaper;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_activity_local_theme_wallpaper:
			// This activity stays on the back stack, so returning from the opened activity comes
			// back here.
			startActivity(new Intent(this, ThemeAndWallpaperActivity.class));
			break;
		case R.id.iv_back_activity_local_theme_and_wallpaper:
			finish();
			break;
		}
	}

}
