/*
 * Full-screen pager showing every preview image of one theme passed as the "theme" serializable
 * extra. initData builds one preview fragment per image, using resource ids for a local theme and
 * picture URLs for a remote one. It then adds one indicator dot per fragment, and onPageSelected
 * checks the dot whose index matches the page. If the extra is missing, the pager gets no adapter
 * and the indicator stays empty.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvaza.launcher3d.adapter.ThemeFragmentPagerAdapter;
import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

public class FullScreenPreviewActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private RadioGroup indicatorGroup;
	private ThemeInfo themeInfo;
	private List<Fragment> previewFragments;

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findView(R.id.vp_fragment_theme_detail);
		indicatorGroup = (RadioGroup) findView(R.id.rg_indicator_fragment_theme_detail);
		// Hides the status bar so the previews fill the screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void initData() {
		themeInfo = (ThemeInfo) getIntent().getSerializableExtra("theme");
		previewFragments = new ArrayList<Fragment>();
		if (themeInfo != null) {
			// Local themes draw previews from resource ids in themeInfo.res, and remote ones load
			// from screenshot URLs; a null list yields an empty pager.
			if (themeInfo.isLocal()) {
				List<Integer> previewIdList = themeInfo.getPreviewIdList();
				if (previewIdList != null) {
					for (int i = 0; i < previewIdList.size(); i++) {
						ThemePreviewFragment fragment = new ThemePreviewFragment(
								themeInfo, themeInfo.res, previewIdList.get(i));
						fragment.setState(ThemePreviewFragment.State.STATE_FULLSCREEN);
						previewFragments.add(fragment);
					}
				}

			} else {
				List<String> picList = themeInfo.getPicList();
				if (picList != null) {
					for (int i = 0; i < picList.size(); i++) {
						ThemePreviewFragment fragment = new ThemePreviewFragment(
								themeInfo, picList.get(i));
						fragment.setState(ThemePreviewFragment.State.STATE_FULLSCREEN);
						previewFragments.add(fragment);
					}
				}
			}
			viewPager.setAdapter(new ThemeFragmentPagerAdapter(
					getSupportFragmentManager(), previewFragments, false));
			// Exactly one dot per fragment keeps dot index equal to page index, which
			// onPageSelected depends on.
			for (int i = 0; i < previewFragments.size(); i++) {
				RadioButton radioButton = new RadioButton(this);
				radioButton.setButtonDrawable(R.drawable.selector_dot_indicator);
				indicatorGroup.addView(radioButton);
				if (i == 0) {
					radioButton.setChecked(true);
				}
			}
			viewPager.setOnPageChangeListener(this);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_theme_detail;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Checking one RadioButton in the group unchecks the previous one, so only the current
		// page's dot stays lit.
		RadioButton radioButton = (RadioButton) indicatorGroup
				.getChildAt(position);
		radioButton.setChecked(true);
	}

}
