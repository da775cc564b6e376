/*
 * Holds two child fragments, an online theme list and a simple theme list, in one container and
 * switches the visible one between them. initData builds the list with the theme list at index 0
 * and the simple list at index 1, and adds only index 0 to the container. toggle flips to the
 * other index and showFragment does the transaction, while currentIndex records which one is
 * showing.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.support.v4.app.Fragment;

import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.baseview.FragmentTransactions;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题全部分类导航，列表形式
 */
public class ThemeAllSortFragment extends BaseFragment {

	/**
	 * Index 0 is the ThemeListFragment and index 1 is the SimpleThemeListFragment. Both are
	 * created once in initData and reused for every switch.
	 */
	List<Fragment> fragments;
	int currentIndex = 0;

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		fragments = new ArrayList<Fragment>();

		ThemeListFragment themeListFragment = new ThemeListFragment();
		fragments.add(themeListFragment);
		SimpleThemeListFragment simpleThemeListFragment = new SimpleThemeListFragment();
		fragments.add(simpleThemeListFragment);

		FragmentTransactions.addFragment(getChildFragmentManager(),
				themeListFragment, R.id.fl_fragment_theme_all_sort);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_theme_all_sort;
	}
	
	private void showFragment(int index){
		Fragment targetFragment=fragments.get(index);
		// Asking for the fragment that is already showing runs no transaction. It only calls that
		// fragment's onResume.
		if(currentIndex==index){
			targetFragment.onResume();
		}else{
			FragmentTransactions.hideFragment(getChildFragmentManager(), fragments.get(currentIndex));
			// The simple list is added to the container on the first switch to it. After that it
			// is only hidden and shown.
			if(targetFragment.isAdded()){
				FragmentTransactions.showFragment(getChildFragmentManager(), targetFragment);
			}else{
				FragmentTransactions.addFragment(getChildFragmentManager(), targetFragment, R.id.fl_fragment_theme_all_sort);
			}
			// Updated only after the transactions, so the hide call above still targets the
			// fragment that was showing.
			currentIndex=index;
		}
	}
	public void toggle(){
		// Any index other than 0 goes back to 0, so repeated calls alternate 0, 1, 0.
		if(currentIndex==0){
			showFragment(1);
		}else{
			showFragment(0);
		}
		
	}

}
