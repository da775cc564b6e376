/*
 * Shows installed themes in a grid and opens ThemeDetailActivity for the tapped one. themeInfos is
 * the list the adapter wraps. LocalThemeLoadTask and LocalThemeScrollListener receive this
 * fragment, so they can reach that list and adapter.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.adapter.ThemeGridAdapter;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.baseview.ScrollUpdateGridView;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

public class LocalThemeListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	ScrollUpdateGridView gridView;
	ThemeGridAdapter gridAdapter;

	List<ThemeInfo> themeInfos;

	@Override
	protected void initViews() {
		gridView = (ScrollUpdateGridView) findView(R.id.theme_grid);
		gridView.setOnItemClickListener(this);

	}

	@Override
	protected void initData() {

		themeInfos = new ArrayList<ThemeInfo>();
		// The adapter is given this list, so themeInfos must stay the same object for the adapter
		// to see later additions.
		gridAdapter = new ThemeGridAdapter(getActivity(), themeInfos);
		gridView.setAdapter(gridAdapter);
		gridAdapter.setListView(gridView);
		gridView.setOnNeedAddData(new LocalThemeScrollListener(this));
		// The load task starts only after the adapter and scroll listener are attached.
		new LocalThemeLoadTask(this).execute();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.simple_theme_activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid position maps directly to the list index because the adapter is built over this
		// same list.
		ThemeInfo themeInfo = themeInfos.get(position);
		Intent intent = new Intent(getActivity(), ThemeDetailActivity.class);
		intent.putExtra("theme", themeInfo);
		startActivity(intent);
	}
}
