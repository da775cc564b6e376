/*
 * Container screen for one theme. It reads the ThemeInfo from the "theme" extra and an optional
 * "color" for the title bar and download bar, and hosts a ThemeDetailFragment. Its button applies
 * the theme if the theme file is already present. Otherwise it registers a
 * ThemeDetailDownloadCallback with the launcher's downloader and starts the download service. The
 * title bar finishes the activity.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.jalvaza.launcher3d.baseview.FragmentTransactions;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.themes.ThemeHelper;
import com.show.launcher2.R;

import java.io.File;

/**
 * 主题详情页面容器
 */
public class ThemeDetailActivity extends BaseActivity implements OnClickListener {

	private ThemeInfo themeInfo;

	private TextView titleText;

	TextView downloadButton;
	ProgressBar progressBar;

	ThemeDetailFragment detailFragment;

	@Override
	protected void initViews() {
		titleText = findView(R.id.tv_title_activity_theme_detail);

		downloadButton = findView(R.id.tv_download_activity_theme_detail);
		downloadButton.setOnClickListener(this);

		findView(R.id.rl_title_bar_activity_theme_detail)
				.setOnClickListener(this);

		progressBar = findView(R.id.pb_download_activity_theme_detail);
	}

	@Override
	protected void initData() {
		themeInfo = (ThemeInfo) getIntent().getSerializableExtra("theme");

		// 0 is the default when the extra is missing and means the layout colors are kept. A color
		// whose int value is 0 can't be told apart from a missing one.
		int color = getIntent().getIntExtra("color", 0);
		if (color != 0) {
			findView(R.id.rl_title_bar_activity_theme_detail).setBackgroundColor(color);
			findView(R.id.fl_download_activity_theme_detail).setBackgroundColor(color);
		}
		
		titleText.setText(themeInfo.getTitle());
		String claPath = ThemeHelper.getThemeFilePath(themeInfo);
		// The button reads "应用" when the downloaded file exists or the theme is local. Otherwise
		// it keeps the layout's text.
		if (new File(claPath).exists() || themeInfo.isLocal()) {
			downloadButton.setText("应用");
		}
		// The fragment gets the same ThemeInfo and builds its preview pages from it.
		detailFragment = new ThemeDetailFragment(themeInfo);
		FragmentTransactions.addFragment(getSupportFragmentManager(),
				detailFragment, R.id.fl_content_activity_theme_detail);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_theme_detail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_download_activity_theme_detail:
			// The progress bar is shown in both branches, whether the theme is applied or
			// downloaded.
			progressBar.setVisibility(View.VISIBLE);

			Launcher launcher = Launcher.getInstance();

			String filePath = null;
			// A local theme uses its own file path. An online theme uses the path ThemeHelper
			// computes, the same one initData checks.
			if (themeInfo.isLocal()) {
				filePath = themeInfo.getFilePath();
			} else {
				filePath = ThemeHelper.getThemeFilePath(themeInfo);
			}
			File file = new File(filePath);

			DebugLog.log("开始下载 --- >"
					+ filePath + " " + file.exists());
			if (file.exists()) {
				ThemeHelper.applyTheme(this, themeInfo);
			} else {
				Intent intent = ThemeHelper.createApplyIntent(
						Launcher.getInstance(), themeInfo);
				// The listener is keyed by the hash code of the theme's link URL and set before
				// the service starts, so it is already in place when the download begins.
				int taskId = themeInfo.getLink_url().hashCode();
				launcher.getDownloader().setListener(taskId,
						new ThemeDetailDownloadCallback(this));
				startService(intent);
			}

			break;
		case R.id.rl_title_bar_activity_theme_detail:
			finish();
			break;
		default:
			break;
		}
	}
}
