/*
 * Shows the information page for one theme. initViews looks up the eight views, then initData
 * fills them from the ThemeInfo given to the constructor. When themeInfo is null, every view keeps
 * what the layout gives it.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.show.launcher2.R;

public class ThemeAuthorFragment extends BaseFragment {
	private ImageView authorIcon;
	private ImageView authorSex;
	private TextView authorName;
	private TextView themeInfoText;
	private TextView themeDetailText;
	private TextView dateText;
	private TextView sizeText;
	private TextView downloadCountText;

	private ThemeInfo themeInfo;

	/**
	 * A fragment built with this constructor has a null themeInfo, so initData leaves all views as
	 * laid out.
	 */
	public ThemeAuthorFragment() {
		this(null);
	}

	public ThemeAuthorFragment(ThemeInfo themeInfo) {
		this.themeInfo = themeInfo;
	}

	@Override
	protected void initViews() {
		// These lookups must run before initData, which writes into the fields assigned here.
		authorIcon = findView(R.id.iv_author_icon_item_fragment_theme_detail);
		authorSex = findView(R.id.iv_author_sex_item_fragment_theme_detail);
		authorName = findView(R.id.tv_author_name_item_fragment_theme_detail);
		themeInfoText = findView(R.id.tv_theme_info_item_fragment_theme_detail);
		themeDetailText = findView(R.id.tv_theme_detail_item_fragment_theme_detail);
		dateText = findView(R.id.tv_date_item_fragment_theme_detail);
		sizeText = findView(R.id.tv_size_item_fragment_theme_detail);
		downloadCountText = findView(R.id.tv_download_count_item_fragment_theme_detail);
	}

	@Override
	protected void initData() {
		// All view updates depend on themeInfo. The sex icon is hidden only when there is a theme
		// to show.
		if (themeInfo != null) {
			// The theme's icon URL is loaded into the author icon view, and the theme title goes
			// into the author name view.
			ImageLoader.getInstance().display(themeInfo.getIconUrl(), authorIcon);
			authorSex.setVisibility(View.GONE);
			authorName.setText(themeInfo.getTitle());
			themeInfoText.setText(themeInfo.getThemeInfo());
			// File size and date are set as the ThemeInfo returns them, with no formatting here.
			sizeText.setText(themeInfo.getFileSize());
			dateText.setText(themeInfo.getDate());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_theme_detail_infos;
	}
}
