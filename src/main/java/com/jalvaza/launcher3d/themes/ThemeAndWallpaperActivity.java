/*
 * Hosts a theme list fragment and a wallpaper list fragment in one container. A radio group,
 * through ThemeTabCheckListener, calls switchTab to move between them. currentTab records which
 * fragment is shown. Header entries open the local theme and wallpaper screen or toggle sorting on
 * the theme list, and the toggle is allowed only when the network is available. Its
 * ColorAbleFrameLayout's background colour and progress are exposed to other classes through
 * setCurColor and setBackgroundProgress.
 */
package com.jalvaza.launcher3d.themes;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.jalvaza.launcher3d.baseview.ColorAbleFrameLayout;
import com.jalvaza.launcher3d.baseview.FragmentTransactions;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.themes.theme.ThemeListViewPagerFragment;
import com.jalvaza.launcher3d.themes.wallpaper.WallpaperListViewPagerFragment;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeAndWallpaperActivity extends BaseActivity implements
				View.OnClickListener {

	RadioGroup tabGroup;
	List<Fragment> fragments;
	/**
	 * Index into fragments of the one that is shown. It starts at 0 to match the theme fragment
	 * added in initData.
	 */
	int currentTab = 0;
	private ColorAbleFrameLayout colorFrame;
	TextView titleView;

	/**
	 * Selecting the current tab again only calls onResume on it. Otherwise the old fragment is
	 * hidden, and the new one is shown if already added or added on its first visit. For example,
	 * the first switch to 1 adds the wallpaper fragment, and later switches only show it.
	 */
	final void switchTab(int index) {
		Fragment newF = fragments.get(index);
		if (currentTab == index) {
			newF.onResume();
		} else {
			Fragment oldF = fragments.get(currentTab);
			FragmentTransactions.hideFragment(getSupportFragmentManager(),
							oldF);
			if (newF.isAdded())
				FragmentTransactions.showFragment(getSupportFragmentManager(), newF);
			else 
				FragmentTransactions.addFragment(getSupportFragmentManager(), newF,
								R.id.fl_content_activity_theme);
			currentTab = index;
		}

	}

	public void setCurColor(int color) {
		// colorFrame is found in initViews, so this and setBackgroundProgress work only after it
		// has run.
		colorFrame.setCurColor(color);
	}

	public void setBackgroundProgress(int index, float progress) {
		// The arguments are passed on in swapped order, progress first and then index.
		colorFrame.setBackgroundProgress(progress, index);
	}

	@Override
	protected void initViews() {
		colorFrame = (ColorAbleFrameLayout) findView(R.id.cafl_content_activity_theme_and_wallpaper_list);
		titleView=(TextView) findView(R.id.tv_title_activity_theme);
		findView(R.id.ll_local_activity_theme).setOnClickListener(this);
		findView(R.id.ll_theme_list_mode_activity_theme_and_wallpaper_list)
						.setOnClickListener(this);

		tabGroup = (RadioGroup) findView(R.id.rg_activity_theme);
		tabGroup.setOnCheckedChangeListener(new ThemeTabCheckListener(this));
	}

	@Override
	protected void initData() {
		fragments = new ArrayList<Fragment>();
		Fragment f = new ThemeListViewPagerFragment();
		Fragment f1=new WallpaperListViewPagerFragment();
		fragments.add(f);
		fragments.add(f1);
		// Only the theme fragment is added at start. The wallpaper fragment is added when its tab
		// is first selected.
		FragmentTransactions.addFragment(getSupportFragmentManager(), f,
						R.id.fl_content_activity_theme);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_theme_wallpaper_list;
	}

	public int initRootView() {
		// Returns the colour frame's current background colour. It does not build any view.
		return colorFrame.getBgColor();
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_local_activity_theme:
			startActivity(new Intent(this, LocalThemeAndWallpaperActivity.class));
			break;
		case R.id.ll_theme_list_mode_activity_theme_and_wallpaper_list:
			// Without a network connection, a long toast is shown and the click is ignored.
			if (!HttpConnectionStatus.getStatus().isAvailable()) {
				ToastUtils.showLong(this, "当前网络不可用，请检查网络，或浏览本地资源");
				return;
			}
			// The sort toggle applies only on the theme tab. On the wallpaper tab the click does
			// nothing.
			if(currentTab==0){
				ThemeListViewPagerFragment f=(ThemeListViewPagerFragment)fragments.get(0);
				f.toggleAllSort();
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
