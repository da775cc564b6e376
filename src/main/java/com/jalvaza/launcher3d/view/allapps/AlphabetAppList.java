/*
 * Shows every installed app in an alphabetical, vertically scrolling list of 27 letter sections,
 * and keeps a side letter bar in step with what is on screen. The constructor builds one
 * LetterSection per entry of LETTERS, each keyed in a map by its letter. addItems and removeItems
 * route each app to a section through the index letter of its title, and keep a flat list of the
 * apps added. Touch handling turns a drag into scrolling, and a release into a fling or a clamped
 * snap. Each scroll-progress step recomputes which sections are visible and sets their sidebar
 * letter brightness.
 */
package com.jalvaza.launcher3d.view.allapps;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.changeicon.log.DensityUtil;
import com.jalvaza.launcher3d.controller.DragController;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.controller.ItemDropCallback;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.VerticalScrollView;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.BoundingBox;

import java.util.ArrayList;
import java.util.HashMap;

public class AlphabetAppList extends VerticalScrollView implements
		AllAppsDropCallback, CullChecker {
	
	/**
	 * Section keys in display order; child i of this list is the section for LETTERS[i], and
	 * onMeasure relies on one child existing per entry.
	 */
	public static final String[] LETTERS = new String[] { "#", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Last letter passed to scrollToLetter, recorded even when no section matches it.
	 */
	private String currentKey;

	/**
	 * Letter to section lookup, filled once by onScrollStop and used to route adds, removes and
	 * letter jumps.
	 */
	private HashMap<String, LetterSection> sections = new HashMap<String, LetterSection>();

	private float itemWidth, itemHeight;

	/**
	 * Flat list of the apps added so far; created lazily on the first addItems call, and
	 * duplicates are kept out with contains.
	 */
	ArrayList<AppInfo> items;

	LetterAlphaSetter sidebar;

	public AlphabetAppList(WorkspaceLayer workspace, float itemWidth,
			float itemHeight, LetterAlphaSetter sidebar) {
		super(workspace);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.sidebar = sidebar;
		// Gap in pixels; scrollToLetter and the fling clamp convert it to world units.
		childGap = 100;
		// Despite its name, this call creates and attaches all 27 letter sections, so the list is
		// fully populated before any app is added.
		onScrollStop();
	}

	/**
	 * Sets every section's sidebar letter to full alpha when that section reports itself on
	 * screen, and to 0.3 otherwise.
	 */
	private void updateSidebar() {

		String anchor = null;

		int children = getCount();
		for (int i = 0; i < children; i++) {
			LetterSection section = (LetterSection) getItem(i);

			if (section.onPause()) {
				anchor = (String) section.getUserData();
				sidebar.setLetterAlpha(anchor, 1);
			} else {
				anchor = (String) section.getUserData();
				sidebar.setLetterAlpha(anchor, 0.3f);
			}
		}
	}

	@Override
	public void snapToNearestPage() {
		// A non-negative local Y resets the target to the top; otherwise the target is clamped to
		// the range 0 to -localY plus 10% of the workspace height. For example, localY -300 and
		// height 1000 cap it at 400.
		if (getLocalY() >= 0) {
			pagePosition = 0;
		} else {
			float maxScrollY = -getLocalY() + 0.1f
					* workspace.getHeightPx();
			if (pagePosition > maxScrollY) {
				pagePosition = maxScrollY;
			}
			if (pagePosition < 0) {
				pagePosition = 0;
			}

		}
		// pagePosition is in world units; dividing by pageSizeInv converts it to the pixel scroll
		// that smoothScrollTo expects, animated over 500 ms.
		smoothScrollTo(0, (int) (pagePosition / pageSizeInv), 500);
	}

	public void reset() {
	}

	public ArrayList<AppInfo> getItems() {
		return items;
	}

	@Override
	protected void onScrollProgress(float progress) {
		super.onScrollProgress(progress);
		updateSidebar();
	}

	/**
	 * Scrolls to a world-unit position over the given duration, then updates the sidebar straight
	 * away rather than waiting for scroll callbacks.
	 */
	public void scrollTo(float progress, int duration) {
		super.smoothScrollTo(0, (int) (progress / pageSizeInv), duration);
		onScrollProgress(progress);
	}

	@Override
	public void onDrop(GLView target, DragItem dragger, boolean dropped,
			boolean finished) {
	}
	
	@Override
	public boolean onLongClick(GLView view) {
		// 一但点击了桌面内容 清除编辑状态
		workspace.exitEditMode();
		// 如果当前文件夹打开 则关闭文件夹
		if (workspace.getDragController().isFolderOpen()) {
			workspace.getDragController().closeFolder(true);
			workspace.getDragController().resetDragType();
		}
		// This list is passed as the drop callback, and the icon's user data, its AppInfo, is what
		// gets dragged; returning false leaves the event unconsumed.
		workspace.getControllerHub().startWidgetDrag(view, this, view.getUserData(),
				DragController.MODE_IDLE);
		return false;
	}

	public void scrollToLetter(String letter) {
		currentKey = letter;
		LetterSection section = sections.get(letter);
		if (section != null) {
			// Target position chosen so the section's top edge lands near 85% of the workspace
			// height: the current scroll (-localY), less the section's offset and height, plus one
			// child gap.
			float scrollTo = -getLocalY()
					- section.getLocalY()
					+ (workspace.getHeightPx() * 0.85f)
					- section.getWorldHeight()
					+ MeasureSpec.toWorldUnits(childGap);
			DebugLog.log("cur progress for  apps --- >" + letter + " "
					+ section.getLocalY() + " " + section.getWorldHeight());
			// beginScroll comes first so the clip rectangle exists before the jump, which
			// scrollToFraction makes with zero duration.
			beginScroll();
			scrollToFraction(scrollTo);
		}
	}

	public void removeItems(ArrayList<AppInfo> removedPackages) {
		final int appCount = removedPackages.size();
		for (int i = 0; i < appCount; i++) {
			AppInfo info = removedPackages.get(i);

			// Any exception, such as a title with no matching section, is swallowed so that the
			// rest of the removals still run.
			try {
				String spell = LauncherUtils.getIndexLetter(info.title
						.toString());
				LetterSection section = sections.get(spell);
				// The section removes by package name, so every icon sharing this app's package
				// disappears from it.
				section.removeItem(info);
			} catch (Exception e) {

			}
		}

		if (items != null) {
			items.removeAll(removedPackages);
		}
	}

	public void addItemsSimple(ArrayList<AppInfo> appList) {
		addItems(appList, false);
	}

	/**
	 * With loadIcon false only the label is loaded, which is the cheaper path addItemsSimple
	 * takes.
	 */
	public void addItems(ArrayList<AppInfo> appList, boolean loadIcon) {
		if (items == null) {
			items = new ArrayList<AppInfo>();
		}

		// The shortcuts loaded for this fixed id act as the hidden-app set; an app whose component
		// matches any of them is skipped entirely.
		ArrayList<AppShortcutInfo> hiddenApps = LauncherModel.loadShortcuts(
				workspace.getLauncher(), -103L);

		final int appCount = appList.size();

		next_app: for (int i = 0; appCount > i; i++) {

			AppInfo info = appList.get(i);
			// 先看是否已经存在于隐藏的应用里了  如果是  将隐藏图标
			for (AppShortcutInfo appShortcutInfo : hiddenApps) {
				if (info.componentName.equals(appShortcutInfo.intent
						.getComponent())) {
					continue next_app;
				}
			}
			
			String packagename = info.componentName.getPackageName();
			// One fixed package name is always left out of the list.
			if ("com.show.launcher2".equals(packagename)) {
				DebugLog.log("need continue --- >" + packagename);
				continue;
			}

			if (items.contains(info)) {
				continue;
			}

			items.add(info);
			if (loadIcon) {
				if (!info.isIconReady()) {
					((AppInfo) info).loadIcon(workspace.getLauncher()
							.getPackageManager(), workspace.getLauncher()
							.getAppLauncher());
				}
			} else {
				((AppInfo) info).loadLabel2(workspace.getLauncher()
						.getPackageManager());
			}
			// Assigns a texture region from the shared cache only when the app has none, so an
			// existing region is kept.
			if (info.iconEntry == null) {
				info.iconEntry = IconTextureCache.getInstance().getItemRegion(info,false);
			}

			try {
				String spell = LauncherUtils.getIndexLetter(info.title.toString());
				LetterSection section = sections.get(spell);
				// Titles whose index letter has no section stay in items but get no icon on
				// screen.
				if (section != null) { // 可能异常
					section.addItem((AppInfo) info);
				}
			} catch (Exception e) {

			}

		}

		DebugLog.log("add to apps --- >" + items.size());

	}

	@Override
	protected boolean handleTouch(MotionEvent e) {
		int action = e.getAction();
		// A child that already owns the gesture receives every event; only gestures without a
		// target drive the list's own scrolling.
		if (touchTarget != null) {
			return super.handleTouch(e);
		} else {
			trackVelocity(e);
			switch (action) {

			case MotionEvent.ACTION_MOVE: {

				float x = e.getX();
				float y = e.getY();

				// orientation 1 is horizontal
				if (orientation == 1) {
					// residualX and residualY carry the fractional pixel left after truncation, so
					// slow drags still add up to whole-pixel moves.
					float delta = lastX - x + residualX;
					totalDeltaX += Math.abs(delta);
					if (Math.abs(delta) >= 1f) {
						startFlingBy(-((int) delta), 0);
						lastX = x;
						residualX = delta - (int) delta;
					}
				} else {
					if (onCancelled()) {
						break;
					}
					float delta = lastY + residualY - y;
					totalDeltaY += Math.abs(delta);
					if (Math.abs(delta) >= 1f) {
						// touch state 1 is scrolling
						touchState = 1;
						// Vertical drags move the list 2.5 times the finger distance; touchState 1
						// marks that scrolling has begun, which is what lets a release fling.
						startFlingBy(0, delta * 2.5f);
						lastY = y;
						residualY = delta - (int) delta;
					}
				}

			}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (touchState == 1) {
					float x = e.getX();
					float y = e.getY();
					VelocityTracker velocityTracker = this.velocityTracker;
					// Velocity is measured in pixels per second and capped at maxFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000,
							maxFlingVelocity);

					int velocityX = (int) velocityTracker.getXVelocity();
					int velocityY = (int) velocityTracker.getYVelocity();

					lastVelocityX = velocityX;
					lastVelocityY = velocityY;

					totalDeltaX += Math.abs(lastX + residualX - x);
					totalDeltaY += Math.abs(lastY + residualY - y);// 滑动绝对长度值

					// finish scrolling

					int newPage = currentPage;

					boolean movedEnough;
					boolean movedFast;
					boolean movedOutOfPage;

					if (orientation == 1) {
						movedEnough = totalDeltaX > 25f
								&& Math.abs(velocityX) > minFlingVelocity;

						movedFast = Math.abs(velocityX) >= flingVelocityThreshold
								&& flingEnabled;

						// A fling also needs the finger to travel more than flingDistanceRatio of
						// the screen from where it went down; shorter gestures fall back to
						// snapToNearestPage.
						movedOutOfPage = Math.abs((int) (x - downX2)) > Launcher
								.getScreenWidth() * flingDistanceRatio;

					} else {

						movedEnough = totalDeltaY > 25f
								&& Math.abs(velocityY) > minFlingVelocity;

						movedFast = Math.abs(velocityY) >= flingVelocityThreshold
								&& flingEnabled;

						movedOutOfPage = Math.abs((int) (y - startY)) > Launcher
								.getScreenHeight() * flingDistanceRatio;
					}

					float velocity = orientation == 1 ? velocityX
							: velocityY;

					if (!movedOutOfPage)
						movedEnough = false;

					int flingDistance = 0;

					// A positive velocity (finger moving down) gives a negative flingDistance, and
					// a negative velocity gives a positive one; only that sign is used further on
					// to pick the fling direction.
					if (movedEnough && velocity > 0) {
						if (movedFast) {
							flingDistance = Math.min(-1,
									-(int) (Math.abs(velocity - flingVelocityThreshold) / (flingDivisor)));
						} else {
							flingDistance = -1;

						}
						newPage += flingDistance + 1;
						if (loop && currentPage == 0
								&& (scrollY < 0 || scrollX > 0)) {
							newPage--;
						}
					} else if (movedEnough && velocity < 0) {

						if (movedFast) {
							flingDistance = Math.max(1,
									(int) (Math.abs(velocity + flingVelocityThreshold) / (flingDivisor)));
						} else {
							flingDistance = 1;
						}
					}

					// The fling extends the target by v²/2,000,000 world units: 2000 px/s adds 2,
					// and 4000 px/s adds 8. The result is clamped to at most -localY plus 10% of
					// the workspace height.
					if (movedEnough) {

						final float suggestedFrozenPoint = -getLocalY()
								+ (workspace.getHeightPx() * 0.1f);
						if (flingDistance > 0) {
							// 将要向上滚
							final float flingDepressurized = Math
									.abs(velocity)
									* 0.001f
									* Math.abs(velocity)
									/ (2 * 1000f);
							if (pagePosition < 0) {
								pagePosition += flingDepressurized;

								if (getLocalY() >= 0) { // 向上滚动超过了顶部
									pagePosition = 0;
								} else {

									if (pagePosition > suggestedFrozenPoint) {
										pagePosition = suggestedFrozenPoint;// 超过上层内容最大量
									}
									if (pagePosition < 0) {// 压缩量扣除后已经没有剩余量
										pagePosition = 0;
									}
								}
							} else {
								pagePosition += flingDepressurized;

								if (pagePosition > suggestedFrozenPoint) {
									pagePosition = suggestedFrozenPoint;// 超过上层内容最大量
								}
								if (pagePosition < 0) {// 压缩量扣除后已经没有剩余量
									pagePosition = 0;
								}
							}

						} else {
							if (Math.abs(flingDistance) == 0) {
								flingDistance = 1;
							}

							final float flingDepressurized = Math
									.abs(velocity)
									* 0.001f
									* Math.abs(velocity)
									/ (2 * 1000f);

							pagePosition -= flingDepressurized;
							if (pagePosition > suggestedFrozenPoint) {
								pagePosition = suggestedFrozenPoint;
							}
							if (pagePosition < 0) {
								// A fast fling (at least 5000 px/s) that began at scroll 0 goes to
								// a fixed negative position, worked out from 90% of the height
								// less three cell heights and two gaps; any other fling going
								// below 0 stops at 0.
								if (touchDownScroll == 0
										&& Math.abs(velocity) >= 5000) {
									pagePosition = -(workspace
											.getHeightPx()
											* (1 - (0.1f))
											- MeasureSpec.toWorldUnits(Launcher.getCellHeight()) * 3 - MeasureSpec.toWorldUnits(childGap) * 2);
								} else {
									pagePosition = 0;
								}
							}

						}

						// Integer division gives 500 ms per whole screen height of travel, so 2500
						// px on a 1000 px screen gives 1000 ms. The time is then capped at 1000
						// ms, raised to 500 ms when the target is at least half a workspace height
						// from where the touch began, and never drops below 300 ms.
						final int smoothingTime = (Math.abs((int) (pagePosition / pageSizeInv)
								- getScrollY()) / Launcher.getScreenHeight())
								* 500;// 计算超过屏幕高度的倍数

						int realTimeMillis;
						if (smoothingTime > 1000) {
							realTimeMillis = 1000;
						} else {
							realTimeMillis = smoothingTime;
						}

						if (realTimeMillis < 500
								&& Math.abs(pagePosition - touchDownScroll) >= workspace
										.getHeightPx() * 0.5f) {
							realTimeMillis = 500;
						}

						if (realTimeMillis < 300) {
							realTimeMillis = 300;// 动量太小了
						}

						smoothScrollTo(0, (int) (pagePosition / pageSizeInv), realTimeMillis);
						invalidate();

					} else {
						// finish scrolling
						snapToNearestPage();
					}

					touchState = 0;
					// The velocity tracker is recycled on both release paths, so the next gesture
					// begins with a fresh one.
					recycleVelocityTracker();
				} else {
					touchState = 0;
					recycleVelocityTracker();
				}
			}
				break;
			default:
				break;
			}

		}
		return true;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int flags) {
		int h = 0;
		final int w = MeasureSpec.getSize(widthSpec);
		if (getCount() > 0) {
			layoutChildren(widthSpec, heightSpec, flags);
			// Sums the heights of LETTERS.length children after laying them out; with no children
			// the measured height is 0.
			final int count = LETTERS.length;
			for (int i = 0; i < count; i++) {
				GLView view = getItem(i);
				h += view.getMeasuredHeight();
			}
		}
		setMeasuredSize(w, h, 0);
	}

	@Override
	public void scrollToFraction(float position) {
		scrollTo(position, 0);
	}

	@Override
	protected void onRelayout() {
		// Children are stacked upward from the bottom margin in reverse order, so child 0 ("#")
		// sits highest. With 27 sections of 200 px and a margin of 0, "Z" sits at 0 and "#" at
		// 5200.
		int ty = marginBottom;
		for (int i = getCount() - 1; i >= 0; i--) {
			GLView v = getItem(i);

			v.setLocalPosition(0, MeasureSpec.toWorldUnits(ty), 0);
			ty += v.getMeasuredHeight();
		}
	}

	public void onScrollStop() {
	
		for (int i = 0; i < LETTERS.length; i++) {
			String item = LETTERS[i];
			// Each section uses three icon columns and keeps its letter as user data;
			// updateSidebar reads that user data back to address the sidebar.
			LetterSection spell = new LetterSection(workspace, item, 3,
					itemWidth, itemHeight);
			sections.put(item, spell);
			spell.setUserData(item);
			spell.setParent(this);
			spell.propagateParent(this);
			addChild(spell);
			requestRedraw();
		}

	}

	@Override
	protected void beginScroll() {
		super.beginScroll();
		// The clip rectangle is built once, on the first scroll, and then reused.
		if (getClipRect() == null) {
			BoundingBox bound = getBounds();
			float[] vs = new float[3];
			bound.getLower(vs);
			// Projects the lower and upper bounding-box corners to screen space to find the
			// rectangle's left and right edges.
			Point tri = workspace.toScreenPoint(vs);

			bound.getUpper(vs);
			Point tru = workspace.toScreenPoint(vs);

			Rect rect = new Rect();
			rect.left = tri.x;
			rect.right = tru.x;
			rect.top = 0;

			// The bottom edge is 90% of the screen height; from API 18 on it also loses 2 dp, plus
			// the navigation bar height when there is one.
			if (Build.VERSION.SDK_INT < 18) {
				rect.bottom = (int) (Launcher.getScreenHeight() * 0.9f);
			} else {
				if (Launcher.hasNavigationBar()) {
					rect.bottom = (int) (LauncherUtils
							.getScreenHeight(workspace.getLauncher())
							* 0.9f - DensityUtil.dipToPx(
							workspace.getLauncher(), 2) - LauncherUtils
							.getNavigationBarHeight(workspace.getLauncher()));
				} else {
					rect.bottom = (int) (LauncherUtils
							.getScreenHeight(workspace.getLauncher()) * 0.9f)
							- DensityUtil.dip2px(workspace.getLauncher(), 2);
				}
			}

			setClipRect(rect);

		}

	}

}
