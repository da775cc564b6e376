/*
 * Shows a vertical stack of menu buttons, one per MenuItemInfo, and animates them away. open()
 * puts every button in place at full alpha, shows the workspace mask and registers a back-key
 * check. expand() posts an animation whose listener slides and fades the buttons, then hides the
 * menu, runs an optional end action and removes that check. Clicks are routed by the button's tag.
 * The animating flag stops a second expand from starting while one is running.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

import java.util.ArrayList;

public class ButtonMenuView extends GLView implements StateListener {

	/**
	 * The menu's own copy of the caller's list. Its order decides the tags and the stacking: the
	 * first item ends up at the top.
	 */
	ArrayList<MenuItemInfo> items = new ArrayList<MenuItemInfo>();
	WorkspaceLayer launcher;
	boolean animating;
	ImageView2 backgroundView;

	ReadyCheck backHandler = new BackKeyHandler(this);

	public ButtonMenuView(ArrayList<MenuItemInfo> items,
			WorkspaceLayer launcher) {
		this.items.addAll(items);
		initButtons();

		this.launcher = launcher;
	}

	/**
	 * Every button gets a 0.35 by 0.35 size, but only the first three items get tags.
	 */
	private void initButtons() {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			MenuItemInfo item = items.get(i);

			item.width = 0.35f;
			item.height = 0.35f;

			// tags: 1002 wallpaper, 1003 theme, 1001 more
			if (i == 0) {
				item.tag = 1002;
			} else if (i == 1) {
				item.tag = 1003;
			} else if (i == 2) {
				item.tag = 1001;
			}

			MenuButton view = new MenuButton(item);
			view.setStateListener(this);
			addChild(view);
		}
	}

	public void expandButton(MenuButton button) {
		button.onPause();
	}

	public void expand(final Runnable endAction) {
		// A call made during a running collapse is ignored, including its endAction.
		if (!animating) {
			animating = true;

			int count = getCount();
			float start = 0;

			if (count > 0) {
				start = getItem(0).getTranslateX();
			}

			// Example: with three buttons, step is 1/3 and the buttons slide 0.8 left of the first
			// button's current translation.
			float end = start - 0.8f;
			final float step = 1.0F / count;

			AnimationSet animationSet = new AnimationSet();

			animationSet.setDuration(200000000L);

			animationSet
					.setListener(new MenuAnimationListener(this, count, step, start, end, endAction));

			postRenderCommand(animationSet);
		}
	}

	/** Opens the menu: expand's collapse in reverse (buttons in place and opaque, mask dimmed, back closes it). */
	public void open() {
		// Undoes what the collapse left behind: zero slide and full alpha on every button.
		for (int i = 0; i < getCount(); i++) {
			MenuButton button = (MenuButton) getItem(i);
			button.setTranslateX(0);
			button.setAlpha11(1);
			button.markTransformDirty();
		}
		launcher.showMask();
		setVisibility(0);
		// The same check object is removed by the collapse listener once its animation ends.
		launcher.getLauncher().addReadyCheck(backHandler);
		invalidate();
	}

	@Override
	public float getDistanceZ() {
		// In front of the dim mask (105) that opens with it, so the buttons take the taps.
		return 107;
	}

	public void collapseButton(MenuButton view) {
		view.onScrollStop();
	}

	@Override
	public void onClick(GLView s) {
		// 1001 collapses the menu first and runs the "more" action only after the animation ends;
		// 1002 and 1003 act at once and leave the menu open.
		switch (s.getTag2()) {
		case 1001:
			expand(new OpenMoreRunnable(this));
			break;
		case 1002:
			launcher.onWallpaperDrag(s, 0.0F, 0.0F);
			launcher.setFolderHostShown(true);
			System.out.println("click button wallpaper");
			break;
		case 1003:
			launcher.applyTheme();
			launcher.setFolderHostActive(true);
			System.out.println("click button theme");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onMeasure(int parentWidthSpec, int parentHeightSpec,
			int parentDepthSpec) {
		// The measured size is a fixed 3-unit square in pixels, whatever the children measure; the
		// children are still laid out first.
		int buttonSize = MeasureSpec.toPixels(3f);
		layoutChildren(parentWidthSpec, parentHeightSpec, parentDepthSpec);
		setMeasuredSize(buttonSize, buttonSize, 0);
	}

	@Override
	protected void onRelayout() {
		int count = getCount();
		if (count == 0)
			return;

		// Starts at the bottom margin and puts each button 0.1 above the top of the previous one.
		// Example: two buttons of height 0.35 with no margin land at y 0 (last item) and y 0.45
		// (first item).
		float y = MeasureSpec.toWorldUnits(marginBottom);

		float dy = 0.1F;

		// stack the buttons upwards, starting with the last one
		for (int i = count - 1; i >= 0; i--) {
			GLView view = getItem(i);
			view.setLocalPosition(0, y, 0);

			y += view.getWorldHeight() + dy;
		}
	}

	/**
	 * Collapses with no end action, the same path the back-key check takes.
	 */
	public void onPause() {
		expand(null);
	}

	public void showButtons() {
		// These lookups rely on a button tagged 1002 or 1003 existing, which needs at least two or
		// three items.
		MenuButton button = ((MenuButton) findViewByTag(1002));
		expandButton(button);
	}

	public void hideButtons() {
		MenuButton button = ((MenuButton) findViewByTag(1002));
		collapseButton(button);
	}

	public void showThemeButton() {
		MenuButton button = ((MenuButton) findViewByTag(1003));
		expandButton(button);
	}

	public void hideThemeButton() {
		MenuButton button = ((MenuButton) findViewByTag(1003));
		collapseButton(button);
	}

}
