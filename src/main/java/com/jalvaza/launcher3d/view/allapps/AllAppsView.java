package com.jalvaza.launcher3d.view.allapps;

import android.view.MotionEvent;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

import java.util.ArrayList;

/**
 * Hosts an app list sorted by letter, a letter scroll bar beside it and an item view at the top.
 */
public class AllAppsView extends GLView {

	private AlphabetAppList appList;
	private AllAppsItem item;
	private LetterAlphaSetter letters;
	private WorkspaceLayer layer;
	private float downX;
	private float downY;

	public AllAppsView(WorkspaceLayer workspaceLayer) {
		this.layer = workspaceLayer;
		item = new AllAppsItem(this);
		letters = new LetterAlphaSetter(workspaceLayer);
		appList = new AlphabetAppList(workspaceLayer, MeasureSpec.toWorldUnits(Launcher.getCellWidth()),
				MeasureSpec.toWorldUnits(Launcher.getCellHeight()), letters);

		letters.setAppList(appList);

		addChild(appList);
		addChild(letters);
		addChild(item);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {

		final int N = getCount();

		// Children are laid out only when there are any; the view itself always takes the full
		// size it is given.
		if (N > 0) {
			layoutChildren(widthSpec, heightSpec, depthSpec);
		}

		final int width = MeasureSpec.getSize(widthSpec);
		final int height = MeasureSpec.getSize(heightSpec);

		setMeasuredSize(width, height, MeasureSpec.getSize(depthSpec));

	}

	@Override
	protected void onRelayout() {

		item.setLocalPosition(0, layer.getHeightPx() * 0.9f, 0);

		// Sets the list's top edge at 88% of the layer height, so it grows downward.
		appList.setLocalPosition(0, -appList.getWorldHeight() + layer.getHeightPx() * 0.88f, 0);

		// Pinned to the right edge and raised by 7.5% of the height, which centres a bar 85% tall.
		letters.setLocalPosition(layer.getWidthPx() - letters.getWorldWidth(), layer.getHeightPx()
				* 0.15f / 2, 0);
	}

	/**
	 * The list is the page left of the first screen: a swipe to the left, more across than down,
	 * goes back to that screen (the swipe ends there, the child under it gets no click).
	 */
	@Override
	protected boolean consumeTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& downX - event.getX() > Launcher.getScreenWidth() * 0.1f
				&& downX - event.getX() > Math.abs(event.getY() - downY)) {
			layer.closeAllApps();
			return true;
		}
		return false;
	}

	@Override
	public float getDistanceZ() {
		// In front of the dim mask (105) shown behind it, so it is offered the taps first.
		return 107;
	}

	public WorkspaceLayer getLayer() {
		return layer;
	}

	public AlphabetAppList getAppList() {
		return appList;
	}

	/** Puts apps taken out of the hidden list back into the list. */
	public void addApps(ArrayList<AppInfo> apps) {
		appList.addItems(apps, true);
	}

	public void addApp(AppShortcutInfo info, AlphabetAppList list, boolean loadIcon) {
		AppInfo app = layer.getLauncher().getLauncherModel()
				.findAppInfo(info.intent.getComponent());
		if (app != null) {
			ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
			apps.add(app);
			list.addItems(apps, loadIcon);
		}
	}

}
