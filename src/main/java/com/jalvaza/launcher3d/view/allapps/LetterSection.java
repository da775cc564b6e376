/*
 * One letter's block in the alphabetical app list: a round letter badge drawn to a cached texture,
 * with a grid of app icons to its right. AlphabetAppList calls setParent first, then adds and
 * removes icons, and queries onPause to decide how bright the sidebar letter should be. Tapping an
 * icon launches the app and, 200 ms later, leaves edit mode; lifting a finger outside a scroll
 * leaves edit mode at once.
 */
package com.jalvaza.launcher3d.view.allapps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.folder.FolderView;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.Frustum;

import java.util.ArrayList;

public class LetterSection extends GLView implements StateListener {

	final String spellPrefix = "apps_prefix:";

	private AlphabetAppList parent;

	private FolderView iconGrid;

	private ImageView2 letterIcon;

	private float itemWidth;

	private float itemHeight;

	WorkspaceLayer context;

	public LetterSection(WorkspaceLayer layer, String name, int column,
			float itemWidth, float itemHeight) {
		super("newAppsSpellView" + name);
		context = layer;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;

		// The badge bitmap is 50 px square on small screens and 100 px otherwise; the circle
		// radius is 5/12 of that, so 41 px at 100.
		int isize = Launcher.isSmallScreen() ? 50 : 100;

		// draw the letter inside a translucent circle
		Bitmap bitmap = Bitmap.createBitmap(isize, isize,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.argb(30, 155, 155, 155));

		int r = isize * 5 / 12;
		canvas.drawCircle(isize / 2, isize / 2, r, paint);

		paint.setColor(-1);
		paint.setTextSize(isize * 0.5f);

		// Centers the text horizontally and vertically from font metrics: at 100 px the baseline
		// is the ascent plus half of what is left after the font height.
		float textWidth = paint.measureText(name);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float ascent = -fm.ascent;
		float fontHeight = Math.abs(fm.descent - fm.ascent);

		canvas.drawText(name, (isize - textWidth) / 2, ascent
				+ (isize - fontHeight) / 2, paint);

		// The texture is cached under the prefix plus the letter, so each letter has its own cache
		// key.
		TextureRegion texture = IconTextureCache.getInstance().getOrPackRegion(spellPrefix + name, bitmap);

		letterIcon = new ImageView2(0.5f, 0.5f, texture);

		// The grid spans the workspace width minus 0.6 and uses the column count given by the
		// list.
		iconGrid = new FolderView(layer, column, itemWidth, itemHeight, 0,
				layer.getWidthPx() - 0.6f);

		iconGrid.setRowGap(10);
		iconGrid.onStart();
		setMargins(100, 0, 100, 0, 0, 0);
		addChild(letterIcon);
		addChild(iconGrid);
	}

	/**
	 * Needs setParent to have been called first, because the parent list is handed to the icon as
	 * its cull checker.
	 */
	public void addItem(AppInfo appInfo) {
		AppIcon appIcon = context.getLauncher().createAppIcon(appInfo);
		appIcon.setUserData(appInfo);
		appIcon.setStateListener((StateListener)this);
		appIcon.setCullChecker((CullChecker)parent);
		iconGrid.addChild(appIcon);
		iconGrid.requestRedraw();
	}

	public void setParent(AlphabetAppList parent) {
		this.parent = parent;
	}

	@Override
	protected boolean handleTouch(MotionEvent e) {

		int action = e.getAction();
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			// Lifting a finger leaves edit mode only when the list isn't scrolling, so ending a
			// scroll gesture keeps edit mode; the up and cancel events are always consumed.
			if(!parent.isScrolling()) {
				context.exitEditMode();
			}
			
		} else {
			return super.handleTouch(e);
		}

		return true;
	}

	@Override
	protected boolean isVisibleIn(Frustum frustum, RenderState renderState) {

		return super.isVisibleIn(frustum, renderState);
	}

	/**
	 * Rebuilds the grid from the children whose AppInfo has a different package, so all icons of
	 * that package are removed; children without an AppInfo are kept.
	 */
	public void removeItem(AppInfo info) {

		ArrayList<GLView> left = new ArrayList<GLView>();

		int count = iconGrid.getCount();
		for (int i = 0; i < count; i++) {
			GLView item = iconGrid.getItem(i);
			Object userdata = item.getUserData();
			if (userdata instanceof AppInfo) {
				AppInfo residue = (AppInfo) userdata;
				if (!residue.packageName.equals(info.packageName)) {
					left.add(item);
				}
			} else {
				left.add(item);
			}
		}

		iconGrid.removeAllChildren();

		for (int i = 0; i < left.size(); i++) {
			GLView item = left.get(i);
			iconGrid.addChild(item);
			iconGrid.requestRedraw();
		}
	}

	@Override
	public void onClick(GLView item) {
		Object userdata = item.getUserData();
		if (userdata instanceof AppInfo) {
			AppInfo info = (AppInfo) userdata;
			context.getLauncher().launchApp(info, false);
			context.getHandler().postDelayed(new SectionResetRunnable(this), 200);
		}

	}

	/**
	 * The badge and the grid sit side by side, so the height is the taller of the children rather
	 * than their sum.
	 */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int flags) {
		final int w = MeasureSpec.getSize(widthSpec);
		layoutChildren(widthSpec, heightSpec, flags);
		int maxh = 0;
		for (int i = 0; i < getCount(); i++) {
			GLView view = getItem(i);
			if (view.getMeasuredHeight() > maxh) {
				maxh = view.getMeasuredHeight();
			}
		}
		setMeasuredSize(w, maxh, 0);
	}

	@Override
	protected void onRelayout() {

		int x = marginLeft;
		int y = marginBottom;
		// The grid is shifted right by the badge width; the badge is aligned with the grid's top
		// edge, or placed at the top margin while the grid is empty.
		iconGrid.setLocalPosition(
				MeasureSpec.toWorldUnits(x) + letterIcon.getWorldWidth(), MeasureSpec.toWorldUnits(y), 0);
		letterIcon.setLocalPosition(
				MeasureSpec.toWorldUnits(x),
				iconGrid.getWorldHeight() > 0 ? (iconGrid.getWorldHeight() - letterIcon
						.getWorldHeight()) + MeasureSpec.toWorldUnits(y) : MeasureSpec.toWorldUnits(marginTop),
				0);
	}

	/**
	 * Reports whether the section is on screen: the top edge measured from the launcher's center Y
	 * must lie above minus the section height and below 90% of the workspace height.
	 */
	public boolean onPause() {
		float y = getTop() - context.getLauncher().getCenterY();
		return y > -getWorldHeight() && y < context.getHeightPx() * 0.9f;
	}

}
