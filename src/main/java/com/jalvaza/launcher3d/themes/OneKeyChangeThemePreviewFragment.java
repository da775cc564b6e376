/*
 * Shows up to two preview pictures of a theme, each paired with a circular progress indicator. The
 * fragment's ImageLoader reports each finished load to a PreviewImageListener, which fades the
 * picture in and hides its indicator. The listener is registered in the constructor, before any
 * views exist. showPreview uses the image views found in initViews, so it must be called after
 * them.
 */
package com.jalvaza.launcher3d.themes;

import android.widget.ImageView;

import com.jalvaza.launcher3d.CircularProgress;
import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.show.launcher2.R;

import java.util.List;

public class OneKeyChangeThemePreviewFragment extends BaseFragment {
	ImageView preview1;
	ImageView preview2;
	CircularProgress progress1;
	CircularProgress progress2;
	/**
	 * Each fragment builds its own loader on the application instance, so the loader does not hold
	 * the fragment's context.
	 */
	ImageLoader imageLoader = new ImageLoader(LauncherApplication.getInstance());

	public OneKeyChangeThemePreviewFragment() {
		imageLoader.addListener(new PreviewImageListener(this));
	}

	@Override
	protected void initViews() {
		preview1 = (ImageView) findView(R.id.iv_preivew1_item_viewpager_dialogfragment_change_theme);
		preview2 = (ImageView) findView(R.id.iv_preview2_item_viewpager_dialogfragment_change_theme);
		progress1=(CircularProgress)findView(R.id.cp_1_item_viewpager_dialogfragment_change_theme);
		progress2=(CircularProgress)findView(R.id.cp_2_item_viewpager_dialogfragment_change_theme);
	}

	public void showPreview(ThemeInfo themeInfo) {
		// A null picture list loads nothing, and any URLs after the second are ignored.
		List<String> url = themeInfo.getPicList();
		if (url != null) {
			// Each preview is loaded only when its picture URL is present in the list.
			if (url.size() > 0) {
				String url1 = url.get(0);
				imageLoader.display(url1, preview1);
			}
			if (url.size() > 1) {
				String url2 = url.get(1);
				imageLoader.display(url2, preview2);
			}
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_viewpager_dialogfragment_change_theme;
	}

}
