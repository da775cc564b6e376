/*
 * Fragment showing one theme preview image, taken either from a drawable id inside a theme
 * package's Resources or from an image path loaded through ImageLoader. In STATE_PREVIEW a tap
 * opens FullScreenPreviewActivity with the ThemeInfo as the "theme" extra. In STATE_FULLSCREEN a
 * tap finishes the host activity, and path-based images switch to centre-crop once loaded. Because
 * initData reads the state, setState has to be called before initData for the full-screen listener
 * to be added.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.baseview.SmoothImageView;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

public class ThemePreviewFragment extends BaseFragment implements View.OnClickListener {

	SmoothImageView previewImage;

	private ThemeInfo themeInfo;

	private int previewId;

	private ImageLoader imageLoader;

	private State state = State.STATE_PREVIEW;

	public enum State {
		STATE_PREVIEW, STATE_FULLSCREEN,;
	}

	private Resources resources;

	private String imagePath;

	public void setState(State state) {
		this.state = state;
	}

	public ThemePreviewFragment() {
	}

	public ThemePreviewFragment(ThemeInfo themeInfo, Resources resources, int previewId) {
		this.themeInfo = themeInfo;
		this.previewId = previewId;
		this.resources = resources;
	}

	public ThemePreviewFragment(ThemeInfo themeInfo, String imagePath) {
		this.themeInfo = themeInfo;
		this.imagePath = imagePath;
	}

	@Override
	protected void initViews() {
		imageLoader = new ImageLoader(getActivity());
			previewImage = (SmoothImageView) findView(R.id.iv_item_viewpager_fragment_theme_detail);
			previewImage.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// A nonzero previewId takes the resource branch; imagePath is used only when previewId is
		// 0.
		if (previewId != 0) {
			ThemeInfo themeInfo1 = new ThemeInfo(themeInfo);
			// Resources are read from the theme package file when the constructor supplied none.
			if (resources == null) {
				resources = LauncherUtils.getResourcesFromApk(themeInfo.getFilePath(), getActivity());
			}
			themeInfo1.setRes(resources);
			themeInfo1.setPreviewId(previewId);
			themeInfo1.setSampleSize(1);
			previewImage.setImageDrawable(resources.getDrawable(previewId));
		} else {
			if (imagePath != null) {
				DebugLog.log("sssss --- >" + imagePath);
				imageLoader.display(imagePath, previewImage);
				// Only full-screen mode registers the listener that switches the image to
				// centre-crop.
				if (state == State.STATE_FULLSCREEN) {
					imageLoader.addListener(new ThemePreviewImageListener(this));
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_viewpager_fragment_theme_detail;
	}

	@Override
	public void onClick(View v) {
		if (state == State.STATE_PREVIEW) {
			DebugLog.log("start full preview --- 》" + themeInfo);
			Intent intent = new Intent(getActivity(), FullScreenPreviewActivity.class);
			// This putExtra overload compiles only if ThemeInfo is Parcelable or Serializable.
			intent.putExtra("theme", themeInfo);
			startActivity(intent);
		} else {
			getActivity().finish();
		}
	}
}
