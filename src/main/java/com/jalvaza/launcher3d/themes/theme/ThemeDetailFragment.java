/*
 * Shows one theme's pages in a ViewPager with a row of dot indicators. A local theme gets one
 * preview page per preview id, drawn from its res. An online theme gets an author info page
 * followed by preview pages built from its picture list. The pager starts on page 0 for local
 * themes and page 1 for online ones. One radio dot is added per page, and onPageSelected keeps the
 * checked dot in step with the pager.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvaza.launcher3d.adapter.ThemeFragmentPagerAdapter;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.themes.theme.ThemePreviewFragment.State;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailFragment extends BaseFragment implements
		OnPageChangeListener {
	private ViewPager viewPager;
	private RadioGroup indicatorGroup;

	/**
	 * The page fragments in display order. Dot i in indicatorGroup belongs to page i.
	 */
	private List<Fragment> pages;
	private ThemeInfo themeInfo;

	/**
	 * With no theme, initData returns early and the pager gets no adapter.
	 */
	public ThemeDetailFragment() {
		this(null);
	}

	public ThemeDetailFragment(ThemeInfo themeInfo) {
		this.themeInfo = themeInfo;
	}

	@Override
	protected void initViews() {
		viewPager = findView(R.id.vp_fragment_theme_detail);
		indicatorGroup = findView(R.id.rg_indicator_fragment_theme_detail);
	}

	@Override
	protected void initData() {
		pages = new ArrayList<Fragment>();
		// A fragment the system re-created has no theme and stays empty.
		if (themeInfo == null) {
			return;
		}
		
		if(themeInfo.isLocal()){
			List<Integer> previewIdList = themeInfo.getPreviewIdList();
			// A local theme with no preview id list gets no pages.
			if(previewIdList!=null){
				for(int i=0;i<previewIdList.size();i++){
					ThemePreviewFragment previewPageFragment = new ThemePreviewFragment(themeInfo,
							themeInfo.res,previewIdList.get(i));
					previewPageFragment.setState(State.STATE_PREVIEW);
					pages.add(previewPageFragment);
				}
			}
		}else {
			pages.add(new ThemeAuthorFragment(themeInfo));
			List<String> picList = themeInfo.getPicList();
			// The list is cut to two pictures when it has three or four. A size of 4 removes index
			// 3 and then index 2, leaving 2, so the next check does not fire. A size of 3 removes
			// index 2. Other sizes are left as they are.
			if(picList.size()==4){
				// Index 3 is removed first so that index 2 still refers to the third picture.
				picList.remove(3);
				picList.remove(2);
			}
			if(picList.size()==3){
				picList.remove(2);
			}
			if (picList != null) {
				for (int i = 0; i < picList.size(); i++) {
					ThemePreviewFragment previewPageFragment = new ThemePreviewFragment(
							themeInfo, picList.get(i));
					previewPageFragment.setState(State.STATE_PREVIEW);
					pages.add(previewPageFragment);
				}
			}
		}
		
		// The adapter is chosen by whether the theme is local, with a false third argument for
		// local themes.
		if(themeInfo.isLocal()){
			viewPager.setAdapter(new ThemeFragmentPagerAdapter(
					getChildFragmentManager(), pages,false));
			viewPager.setCurrentItem(0);
		}else{
			viewPager.setAdapter(new ThemeFragmentPagerAdapter(
					getChildFragmentManager(), pages));
			// Online themes open on the first preview, with the author page to its left.
			viewPager.setCurrentItem(1);
		}
		

		// The dots are added after setCurrentItem, so the check compares against the page the
		// pager actually starts on.
		for (int i = 0; i < pages.size(); i++) {
			RadioButton radio = new RadioButton(getActivity());
			radio.setButtonDrawable(R.drawable.selector_dot_indicator);
			// The dots can't be clicked. They only follow paging.
			radio.setClickable(false);
			indicatorGroup.addView(radio);

			if (i == viewPager.getCurrentItem()) {
				radio.setChecked(true);
			}
		}

		viewPager.setOnPageChangeListener(this);
		// Keeps every page alive, so swiping back never rebuilds a preview.
		viewPager.setOffscreenPageLimit(pages.size());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_theme_detail;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * This works because the dots were added in page order, so child index equals page index.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) indicatorGroup.getChildAt(position)).setChecked(true);
	}

}
