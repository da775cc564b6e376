/*
 * A bottom-anchored dialog that fetches a short list of themes from the server and shows one per
 * page in a swipeable pager, with a dot indicator below it. initData sets up a single-thread
 * executor, five empty preview pages and five radio dots, then sends the first request. The HTTP
 * callbacks fill the shared themeInfos list and post a page reset to the UI thread. The confirm
 * button applies a theme whose file is already on disk, or else starts DownloadService with a
 * callback registered under the theme's download id.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.adapter.ThemeFragmentPagerAdapter;
import com.jalvaza.launcher3d.baseview.BaseDialogFragment;
import com.jalvaza.launcher3d.baseview.HorizontalViewPager;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.download.DownloadService;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.http.HttpPostTask;
import com.jalvaza.launcher3d.http.JsonUtils;
import com.jalvaza.launcher3d.themes.OneKeyChangeThemePreviewFragment;
import com.jalvaza.launcher3d.themes.ThemeAndWallpaperActivity;
import com.jalvaza.launcher3d.themes.ThemeHelper;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.jalvaza.launcher3d.util.ViewFadeUtils;
import com.show.launcher2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeThemeDIalogFragment extends BaseDialogFragment implements
		View.OnClickListener, HttpListener {

	private int pageIndex = 0;
	/**
	 * Fixed count of preview pages and indicator dots; themes beyond this index get no page, and
	 * pages beyond the theme count stay blank.
	 */
	private int previewCount = 5;
	private String listKey = "themelist";

	private TextView titleView;
	private TextView sizeView;
	private TextView typeView;
	HorizontalViewPager previewPager;
	TextView confirmView;
	RadioGroup indicatorGroup;
	ThemeFragmentPagerAdapter pagerAdapter;
	List<Fragment> themeFragments;

	/**
	 * Only when this is nonzero does onDestroyView ask the downloader to remove and mark the
	 * download pending.
	 */
	int downloadId;

	ExecutorService executor;
	/**
	 * Written by onResponse and read on the UI thread by showPreview and onClick, which index it
	 * by pager position.
	 */
	List<ThemeInfo> themeInfos;
	int lastPosition;

	HttpPostTask request;

	/**
	 * A theme counts as installed only if its file exists at the path ThemeHelper derives for it;
	 * the file's contents are not checked.
	 */
	private boolean isThemeInstalled(ThemeInfo info) {
		String themeFilePath = ThemeHelper.getThemeFilePath(info);
		File file = new File(themeFilePath);
		boolean isExist = file.exists();
		return isExist;
	}

	/**
	 * The fragment is taken from the five-page list before the bounds check, so position must be
	 * below previewCount even when fewer themes were loaded.
	 */
	final void showPreview(int position) {
		OneKeyChangeThemePreviewFragment fragment = (OneKeyChangeThemePreviewFragment) themeFragments
				.get(position);
		if (position < themeInfos.size()) {
			ThemeInfo info = themeInfos.get(position);
			fragment.showPreview(info);
			sizeView.setText(info.getSize());
			titleView.setText(info.getTitle());
			typeView.setText(info.getThemeType());
			ViewFadeUtils.animateVisibilityWithCallback(sizeView, true, null);
			ViewFadeUtils.animateVisibilityWithCallback(titleView, true, null);
			ViewFadeUtils.animateVisibilityWithCallback(typeView, true, null);
			// The confirm label follows the same on-disk test that onClick uses to choose between
			// applying and downloading.
			if (isThemeInstalled(info)) {
				confirmView.setText("应用");
			} else {
				confirmView.setText(R.string.download);
			}
		}
	}

	/**
	 * The task is built once and reused, so each refresh resets the same body and submits the same
	 * object again to the single-thread executor; any exception here is swallowed and nothing is
	 * reported.
	 */
	private void loadThemes() {
		if (request == null) {
			String url = AppUrls.base("http://api.launcher.example:88") + "/launcher/default/index?name=radmontheme"
					+ AppUrls.buildParamString("un") ;
			request = new HttpPostTask(url);
			request.setListener(this);
		}
		try {
			JSONObject params = new JSONObject();
			JsonUtils.put(params, "zhuti", 1);
			request.setBody(params);
			executor.submit(request);

		} catch (Exception e) {

		}

	}

	@Override
	public void initViews() {
		titleView = (TextView) findView(R.id.tv_theme_name_dialogfragment_change_theme);
		sizeView = (TextView) findView(R.id.tv_theme_size_dialogfragment_change_theme);
		typeView = (TextView) findView(R.id.tv_theme_type_dialogfragment_change_theme);
		previewPager = (HorizontalViewPager) findView(R.id.vp_theme_preview_dialogfragment_change_theme);
		confirmView = (TextView) findView(R.id.tv_confirm_dialogfragment_change_theme);
		indicatorGroup = (RadioGroup) findView(R.id.rg_theme_indicator_dialogfragment_change_theme);
		findView(R.id.tv_confirm_dialogfragment_change_theme)
				.setOnClickListener(this);
		findView(R.id.iv_theme_all_dialogfragment_change_theme)
				.setOnClickListener(this);
		findView(R.id.iv_theme_refresh_dialogfragment_change_theme)
				.setOnClickListener(this);

	}

	@Override
	public void onStart(int taskId) {
		DebugLog.log("loading themes --- >" + taskId);
	}

	@Override
	public void onError(int taskId, Exception e) {

	}

	/**
	 * Any missing key in an element throws, and the handler then logs and returns: no page reset
	 * is posted, the first-load toast is skipped, and themeInfos keeps the elements parsed before
	 * the failure.
	 */
	@Override
	public void onResponse(int taskId, HttpResponse response) {
		// Clearing first makes a refresh replace the list instead of appending to it.
		themeInfos.clear();
		try {
			HttpEntity entity = response.getEntity();
			String content = EntityUtils.toString(entity, "UTF-8");
			DebugLog.log("loading themes success --- >" + content);
			JSONArray array = new JSONArray(content);
			int length = array.length();

			for (int i = 0; i < length; i++) {
				ThemeInfo info = new ThemeInfo();
				JSONObject object = array.getJSONObject(i);
				String resourceId = object.getString("resourceId");
				String fileSize = object.getString("file_size");
				String name = object.getString("name");
				String class_name = object.getString("class_name");

				String downloadUrl = object.getString("downloadUrl");
				String packageName = object.getString("packageName");
				JSONArray picList = object.getJSONArray("screenshot");
				List<String> pictures = new ArrayList<String>();
				for (int j = 0; j < picList.length(); j++) {
					pictures.add(picList.getString(j));
				}
				info.setTitle(name);
				info.setResourceId(resourceId);
				info.setLink_url(downloadUrl);
				info.setPicList(pictures);
				info.setThemeType(class_name);
				info.setSize(fileSize);
				info.setPkg(packageName);

				themeInfos.add(info);
			}

			// View updates must run on the UI thread, so the page reset is posted there rather
			// than done in this callback.
			getActivity().runOnUiThread(new DialogPageResetTask(this));
		} catch (Exception e) {
			DebugLog.log("loading themes failed --- >" + e.toString());
			return;
		}
		// Mode 0 is MODE_PRIVATE; commit writes the flag synchronously, so the toast appears only
		// on the first successful load.
		SharedPreferences themeDialogSP = getActivity().getSharedPreferences(
				"theme_dialog", 0);
		boolean isFirstLoad = themeDialogSP.getBoolean("is_first_load", true);
		if (isFirstLoad) {
			themeDialogSP.edit().putBoolean("is_first_load", false).commit();
			ToastUtils.showLong(getActivity(), "成功为您精选了五套主题，左右滑动选择您喜欢的");
		}
	}

	@Override
	public void initData() {
		executor = Executors.newFixedThreadPool(1);
		// The request is submitted before themeInfos is assigned below, and onResponse relies on
		// the list existing when the response arrives.
		loadThemes();
		themeInfos = new ArrayList<ThemeInfo>();
		themeFragments = new ArrayList<Fragment>();
		// Example: with previewCount 5 this adds pages 0 to 4 and five dots, and only the first
		// dot starts checked to match page 0.
		for (int i = 0; i < previewCount; i++) {
			themeFragments.add(new OneKeyChangeThemePreviewFragment());
			RadioButton rb = new RadioButton(getActivity());
			rb.setButtonDrawable(R.drawable.selector_dot_indicator);
			indicatorGroup.addView(rb);
			if (i == 0) {
				rb.setChecked(true);
			}

		}
		// The child fragment manager ties the preview fragments to this dialog's lifecycle rather
		// than to the activity's.
		pagerAdapter = new ThemeFragmentPagerAdapter(getChildFragmentManager(),
				themeFragments, false);
		previewPager.setAdapter(pagerAdapter);
		previewPager.setOnPageChangeListener(new ThemePageChangeListener(this));
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialogfragment_change_theme;
	}

	@Override
	protected int getGravity() {
		return Gravity.BOTTOM;
	}

	@Override
	public void onClick(View view) {

		Launcher launcher = Launcher.getInstance();
		switch (view.getId()) {
		case R.id.iv_theme_all_dialogfragment_change_theme:

			Intent intent = new Intent(getActivity(),ThemeAndWallpaperActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_confirm_dialogfragment_change_theme:
			// Guards against pressing confirm on a page that has no loaded theme.
			if (previewPager.getCurrentItem() < themeInfos.size()) {
				ThemeInfo info = themeInfos
						.get(previewPager.getCurrentItem());
				if (isThemeInstalled(info)) {
					ThemeHelper.applyTheme(getActivity(), info);
					getDialog().cancel();
				} else {
					Intent intent1 = ThemeHelper.createApplyIntent(launcher,
							info);
					// The download id is the hash of the link URL, so two themes with the same URL
					// share one id and one listener.
					int id = info.getLink_url().hashCode();
					launcher.getDownloader().setListener(id,
							new ThemeDownloadCallback(this, id, info));
					DebugLog.log("loading themes failed 3 --- >" + intent1);
					// The intent built by ThemeHelper is redirected to DownloadService, keeping
					// its extras.
					intent1.setClass(getActivity(), DownloadService.class);
					getActivity().startService(intent1);
				}
			}
			break;
		case R.id.iv_theme_refresh_dialogfragment_change_theme:
			loadThemes();
			break;
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// initData makes a new pool for each view, so this one's thread ends once its requests are done.
		executor.shutdown();
		if (downloadId != 0) {
			Launcher.getInstance().getDownloader().removeAndMarkPending(downloadId, true);
		}
	}

}
