/*
 * Builds a full-screen overlay with a logo, a paged Folder filled by loadHiddenItems, a
 * HiddenAppsDock and a page indicator, and animates it open and closed. Both directions reuse one
 * AnimationSet: hideAnimated attaches a HideAnimationListener and animateIn attaches a
 * ShowAnimationListener. The listeners write the shared progress field and set this view's scale
 * through animateProgress. When the open ends, readyCheck is registered with the launcher, and any
 * isReady call on it starts the close; the end of the close removes it again. removeApps drops
 * matching items from the folder and from the model.
 */
package com.jalvaza.launcher3d.view.allapps;

import android.graphics.BitmapFactory;
import android.view.Gravity;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.config.ClickEventPrefs;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.PageIndicator;
import com.jalvaza.opengles2.geometry.GeometryTransform;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.GravityLayout;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.kusoman.gl2.Geometry;
import com.show.launcher2.R;

import java.util.ArrayList;

public class HiddenAppsLayout extends GravityLayout {

	/**
	 * setupViews reads layer, so layer must be assigned before it runs; the String constructor on
	 * its own builds no children.
	 */
	public HiddenAppsLayout(WorkspaceLayer layer2) {
		this("allHiddedAppsLayout");
		this.layer = layer2;
		setupViews();
	}

	public HiddenAppsLayout(String name) {
		super(name);
	}

	WorkspaceLayer layer;
	Folder folder;
	HiddenAppsDock dock;
	private PageIndicator indicator;
	/**
	 * Last value written by an animation listener; animateIn starts the close from it, so an
	 * interrupted open shrinks from its current scale.
	 */
	float progress;

	/**
	 * Created on the first open or close and reused; each new open or close cancels whatever is
	 * running on it.
	 */
	AnimationSet animation;

	/**
	 * Handed to the launcher when the open ends and removed when the close ends.
	 */
	ReadyCheck readyCheck = new ReadyCallback(this);

	private ImageView2 logo;

	private void setupViews() {

		Texture texture = new Texture();
		texture.setAutoRecycle(true);
		texture.setBitmap(BitmapFactory.decodeResource(layer.getLauncher().getResources(), R.drawable.my_hidden_app_logo));
		logo = new ImageView2(1.2f, 0.1875f, texture);

		LayoutParams lp = new LayoutParams(1200, 187, 0);
		lp.topMargin = 220;
		lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		logo.setLayoutParams(lp);
		addChild(logo);

		folder = new Folder(this);
		int columns = LauncherPrefs.getAllappsCellColumns(layer.getLauncher());
		folder.setGrid(4, columns);
		folder.setMarginLeft(50);
		folder.setMarginRight(50);
		LayoutParams folderLp = new LayoutParams(-1, -1, 0);
		folderLp.gravity = Gravity.BOTTOM;

		folderLp.bottomMargin = 600;
		folderLp.topMargin = 600;
		folder.setLayoutParams(folderLp);
		addChild(folder);

		dock = new HiddenAppsDock(this);

		LayoutParams dockLp = new LayoutParams(-1, 500, 0);
		dockLp.gravity = Gravity.BOTTOM;
		dock.setLayoutParams(dockLp);
		addChild(dock);

		Texture normal = new Texture(ThemeManager
				.loadBitmapOrDefault("func_pagedot_normal"));
		Texture selected = new Texture(ThemeManager
				.loadBitmapOrDefault("func_pagedot_selected"));
		PageIndicator pageIndicator = new PageIndicator(normal, selected);
		LayoutParams selectorLp = new LayoutParams(-1, 200, 0);
		selectorLp.gravity = Gravity.BOTTOM;

		selectorLp.bottomMargin = 450;
		pageIndicator.setLayoutParams(selectorLp);
		pageIndicator.setCurrentPosition(0f);
		addChild(pageIndicator);
		indicator = pageIndicator;

		// The indicator is attached before the items load and before onScrollEnd runs once, so the
		// folder begins with both its items and its indicator in place.
		folder.setIndicator(indicator);
		folder.loadHiddenItems();

		folder.onScrollEnd();

		Geometry geometry = GeometryFactory.createRect(Launcher.getWorkspaceWidth() + 1f,
				Launcher.getWorkspaceHeight(), 0f, false);
		GeometryTransform.translate(geometry, -0.5f, 0, 0);

		// The overlay's own shape is a rectangle one unit wider than the workspace, shifted half a
		// unit left.
		setShape(RenderItemFactory.createRenderItem(null, geometry, ShaderPrograms.textured()));
	}

	/**
	 * Scale is 1 - progress on X and Y, so 0 is full size and 1 shrinks it to nothing; the
	 * transform is marked dirty and a redraw is requested so the change shows.
	 */
	public void animateProgress(float progress2) {

		System.out.println("animateProgress --- >" + progress2);

		setScaleX(1 - progress2);
		setScaleY(1 - progress2);
		markTransformDirty();
		invalidate();
	}

	/**
	 * Starts the close: the desktop is shown with scrolling held off until ShowAnimationListener's
	 * end turns it back on, and the animation is restarted so only one runs at a time.
	 */
	public void animateIn(long duration) {
		if (animation == null) {
			animation = new AnimationSet();
		}

		layer.getScreenLayout().setVisibility(0);
		layer.getPageIndicator().setVisibility(0);
		layer.getScreenLayout().setScrollEnabled(false);

		animation.cancel();
		animation.reset();
		animation.start();

		// If the open stopped at progress 0.4 (scale 0.6), the close scales by 0.6 × (1 - p),
		// which gives 0.3 at p = 0.5.
		float start = progress;
		animation.setDuration(duration);
		animation.setListener(new ShowAnimationListener(this, start));
		postRenderCommand(animation);
	}

	/**
	 * For each app, removes folder items that are shortcuts of the same package (also deleting
	 * them from the model) or that carry that AppInfo itself.
	 */
	public void removeApps(ArrayList<AppInfo> apps2) {
		int size = apps2.size();

		Folder folder2 = this.folder;
		ArrayList<AppInfo> allApps = layer.getLauncher().getLauncherModel().getAppListManager().apps;
		for (int i = 0; i < size; i++) {
			AppInfo ai = apps2.get(i);

			// getCount is read again on each pass, because removeFromParent shrinks the folder
			// while this loop runs; after a removal the same index is read again.
			for (int a = 0; a < folder2.getCount(); a++) {
				GLView item = folder2.getItem(a);

				String pkgName = ItemInfo.packageNameOf(ai.intent);

				ItemInfo itemInfo = (ItemInfo) item.getUserData();
				// Shortcuts match on package name alone, so every shortcut of that package is
				// removed, not only one component.
				if (itemInfo != null && itemInfo instanceof AppShortcutInfo) {
					AppShortcutInfo appInfo2 = (AppShortcutInfo) itemInfo;
					if (ItemInfo.packageNameOf(appInfo2.intent).equals(pkgName)) {
						item.removeFromParent(false);
						LauncherModel.deleteItem(layer.getLauncher(), appInfo2);
						a--;
					}
				}

				else if (item.getUserData() == ai) {
					item.removeFromParent(false);
					a--;
				}
			}

			// Once for each app, whether or not the folder holds it.
			LauncherModel.removeAllAppsItem(layer.getLauncher(), ai);
		}

		// One relayout and redraw after all removals, not one for each item.
		folder2.layoutItems(true);
		folder2.requestLayout();
		folder2.requestRedraw();
	}

	/**
	 * Starts the open, with scrolling re-enabled and the wallpaper prepared; HideAnimationListener
	 * takes no start value, so the open always runs from the start and ignores the current
	 * progress.
	 */
	public void hideAnimated(boolean animateDock) {

		beforeHide();

		if (animation == null) {
			animation = new AnimationSet();
		}

		layer.getScreenLayout().setVisibility(0);
		layer.getPageIndicator().setVisibility(0);
		layer.getScreenLayout().setScrollEnabled(true);

		LauncherUtils.initWallpaperIfNeeded(layer.getLauncher());

		animation.cancel();
		animation.reset();
		animation.start();

		float start = progress;

		animation.setDuration(400000000);
		animation.setListener(new HideAnimationListener(this, animateDock));
		postRenderCommand(animation);

		Launcher launcher = layer.getLauncher();
		// Counts openings in preferences by reading the stored count and writing it back plus one.
		ClickEventPrefs.setSaveBox(launcher, ClickEventPrefs.getSaveBox(launcher) + 1);
	}

	public WorkspaceLayer getLayer() {
		return layer;
	}

	public Folder getFolder() {
		return folder;
	}

	public HiddenAppsDock getDock() {
		return dock;
	}

	public void hideAll() {
		hideAnimated(false);
	}

	// hideAnimated grows the overlay onto the screen and animateIn shrinks it away (see the listeners).
	public void show() {
		hideAnimated(false);
	}

	public void reopen() {
		hideAnimated(false);
	}

	/**
	 * Same duration as onReady; dismissDock uses a quarter of it.
	 */
	public void close() {
		animateIn(400000000);
	}

	public void onBackPressed() {
		dismissDock();
	}

	public void onDragOut() {
		close();
	}

	/**
	 * Empty; hideAnimated calls it before changing any state.
	 */
	public void beforeHide() {

	}

	public void onReady() {
		animateIn(400000000);
	}

	/**
	 * The dock dialog is always dismissed, but the close runs only while the layout is visible,
	 * and at 100000000 it lasts a quarter of the usual duration.
	 */
	public void dismissDock() {

		dock.dismissDialog();

		if (isVisible2()) {
			animateIn(100000000);
		}
	}

}
