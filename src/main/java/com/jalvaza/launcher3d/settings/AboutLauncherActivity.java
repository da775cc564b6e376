/*
 * Gives BaseActivity only the about-screen layout; its view and data setup hooks are left empty.
 */
package com.jalvaza.launcher3d.settings;

import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.show.launcher2.R;

public class AboutLauncherActivity extends BaseActivity {

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about_launcher;
	}
}
