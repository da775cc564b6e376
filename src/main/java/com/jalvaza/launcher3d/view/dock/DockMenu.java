/*
 * Builds a textured panel that holds a grid of setting icons, and handles their clicks, turning
 * and fading. Either constructor sets up the panel quad, then addMenuItems creates one AppIcon per
 * entry of iconIds, tags it with its drawable id and registers this menu as its state listener. A
 * click queues a DockMenuClickTask that dispatches on that tag, and pendingItem keeps at most one
 * such task queued. setAlpha6 and the alpha array drive fading, onScrollProgress turns the icons,
 * and onScrollStop re-renders their textures into the cache.
 */
package com.jalvaza.launcher3d.view.dock;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.ContextHolder;
import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderAttrib;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.kusoman.gl2.Geometry;
import com.show.launcher2.R;

/**
 * Dock menu: a grid of setting icons; a click on an item runs its action.
 */
public class DockMenu extends GridView2 implements
		StateListener {
	
	/**
	 * Each entry is a package name, a slash and an activity class name; a class name that starts
	 * with a dot is relative to the package, as in the last two entries.
	 */
	public static final String[] CALCULATOR_ACTIVITIES = {
		"jp.ne.kutu.Panecal/jp.ne.kutu.Panecal.Panecal",

		"longbin.helloworld/longbin.helloworld.HelloWorldActivity",
		"uk.co.nickfines.RealCalc/uk.co.nickfines.RealCalc.Calculator",
		"com.sec.android.app.popupcalculator/com.sec.android.app.popupcalculator.Calculator",
		"com.android.calculator2/com.android.calculator2.Calculator",
		"com.sec.android.app.calculator/com.sec.android.app.calculator.Calculator",
		"com.android.calculator2/com.android.calculator2.Calculator",
		"com.baidu.calculator2/com.baidu.calculator2.Calculator",
		"com.meizu.flyme.calculator/.Calculator",
		"com.yunos.calculator/.Calculator", };

	public static final String[] CAMERA_ACTIVITIES = {
		"com.meitu.meiyancamera/com.meitu.meiyancamera.MyxjActivity",
		"vStudio.Android.Camera360/vStudio.Android.Camera360.activity.FirstInitActivity",
		"com.ucamera.ucam/com.ucamera.ucam.CameraActivity",
		"my.Pcamera/my.PCamera.PocoCamera",
		"com.smile.gifmaker/com.yxcorp.gifshow.WelcomeActivity",
		"com.mt.mtgif/com.mt.mtgif.ActivityTopView",
		"com.neaststudios.procapture/com.neaststudios.procapture.Camera",
		"com.sec.android.app.camera/com.sec.android.app.camera.Camera",
		"com.motorola.Camera/com.motorola.Camera.Camera",
		"com.android.camera/com.android.camera.CameraEntry",
		"com.sec.android.app.camera/com.sec.android.app.camera.Camera",
		"com.google.android.camera/com.android.camera.Camera",
		"com.android.camera/com.android.camera.Camera",
		"com.sonyericsson.android.camera/com.sonyericsson.android.camera.CameraActivity",
		"com.android.gallery3d/com.android.camera.CameraLauncher",
		"com.android.camera/com.android.camera.Camera",
		"com.baidu.camera/com.baidu.camera.Camera",
		"com.google.android.gallery3d/com.android.camera.CameraLauncher",
		 };

	public static final String[] CLOCK_ACTIVITIES = {
		"com.android.deskclock/com.android.deskclock.DeskClock",
		"com.sec.android.app.clockpackage/com.sec.android.app.clockpackage.ClockPackage",
		"com.htc.android.worldclock/com.htc.android.worldclock.WorldClockTabControl",
		"com.yulong.android.xtime/yulong.xtime.ui.main.XTimeActivity",
		"com.android.deskclock/com.android.deskclock.DeskClockTabActivity",
		"com.ontim.clock/com.ontim.clock.ClockApp",
		"com.baidu.baiduclock/com.baidu.baiduclock.BaiduClock",
		"com.android.BBKClock/com.android.BBKClock.Timer",
		"com.google.android.deskclock/com.android.deskclock.DeskClock",
		"com.android.alarmclock/com.meizu.flyme.alarmclock.AlarmClock",
		"com.android.deskclock/.AlarmsMainActivity", };
	
	public static final String[] GALLERY_ACTIVITIES = {
		"com.sec.android.gallery3d/com.sec.android.gallery3d.app.Gallery",
		"com.cooliris.media/com.cooliris.media.Gallery",
		"com.google.android.gallery3d/com.cooliris.media.Gallery",
		"com.htc.album/com.htc.album.AlbumMain.ActivityMainDropList",
		"com.google.android.gallery3d/com.android.gallery3d.app.Gallery",
		"com.android.gallery3d/com.android.gallery3d.app.Gallery",
		"com.miui.gallery/com.miui.gallery.app.Gallery",
		"com.htc.album/com.htc.album.AlbumMain.ActivityMainCarousel",
		"com.baidu.gallery3D.media/com.baidu.gallery3D.media.Gallery",
		"com.htc.album/com.htc.album.AlbumTabSwitchActivity ",
			};
	
	public static final String[] CALENDAR_ACTIVITIES = {
		"cn.etouch.ecalendar/cn.etouch.ecalendar.ECalendar",
		"com.when.coco/com.when.coco.Login",
		"com.zdworks.android.zdcalendar/com.zdworks.android.zdcalendar.ZDCalendarActivity",
		"com.youloft.calendar/com.youloft.calendar.ui.HomeActivity",
		"net.qihoo.launcher.widget.calendar/net.qihoo.launcher.widget.WidgetActivity",
		"cn.etouch.ecalendar.ladies/cn.etouch.ecalendar.LoadingActivity",
		"com.android.calendar/com.android.calendar.LaunchActivity",
		"com.htc.calendar/com.htc.calendar.LaunchActivity",
		"com.google.android.calendar/com.android.calendar.LaunchActivity",
		"com.google.android.calendar/com.android.calendar.AllInOneActivity",
		"com.android.calendar/com.android.calendar.AllInOneActivity",
		"com.yulong.android.calendar/com.yulong.android.calendar.ui.base.LaunchActivity",
		"com.bbk.calendar/com.bbk.calendar.MainActivity",
			};
	
	public static final String[] POWER_USAGE_ACTIVITIES = {
		"com.android.settings/com.android.settings.fuelgauge.PowerUsageSummary",
		"com.android.settings/com.android.settings.Settings$PowerUsageSummaryActivity",

	};
	
	public static final String[] BROWSER_ACTIVITIES = {
		"com.baidu.browser.apps/com.baidu.browser.apps.BrowserActivity",
		"com.UCMobile/com.UCMobile.main.UCMobile",
		"com.uc.browser/com.UCMobile.main.UCMobile",
		"com.qihoo.browser/com.qihoo.browser.activity.SplashActivity",
		"com.android.browser/com.android.browser.BrowserActivity",
		
	};

	private WorkspaceLayer launcher;

	DockSpace container;

	private float size;

	private int menuIndex = 0;
	/**
	 * Starts at 0. The same array is passed to the shape as u_alpha in onShapeChanged, and
	 * setAlpha6 writes its single element.
	 */
	private float[] alpha = new float[] { 0.0f };

	// tag of the desktop lock toggle item
	final private int LOCK_ITEM_ID = 198760;

	/**
	 * The panel is size wide and two thirds of size tall, for example 300 by 200. With no texture
	 * given, it packs a 512 by 512 bitmap filled with white at alpha 127 under the key
	 * dockbox_top_bg and uses that region. container is read from launcher before addMenuItems
	 * runs, because the lock branch there reads container.
	 */
	public DockMenu(WorkspaceLayer launcher, float size, TextureRegion texture) {
		super(2, 3);
		this.launcher = launcher;
		this.container = this.launcher.getDockSpace();
		this.size = size;

		if (texture == null) {
			Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.argb(127, 255, 255, 255));
			texture = IconTextureCache.getInstance().packIcon(
					"dockbox_top_bg", bitmap);
		}
		Geometry rect = GeometryFactory.createQuad(size, size * 2f / 3f,
				texture);

		RenderStateHolder holder = new RenderStateHolder();
		holder.setShader(ShaderAttrib.DEFAULT);
		holder.setMaterial(RenderMode.DEFAULT);
		holder.setTexture(texture.getTexture());
		Geometry2 shape = new Geometry2();
		shape.setGeometry(rect);
		shape.setRenderState(holder);
		shape.setShaderProgram(ShaderPrograms.textured());
		setShape(shape);
		addMenuItems();
		setMargins(300, 300,200, 200, 0, 0);
	}

	/**
	 * Square panel, size by size. texture must not be null, since getTexture is called on it
	 * without a check. container is set before launcher is read from it and before addMenuItems
	 * runs.
	 */
	public DockMenu(DockSpace container, float size, TextureRegion texture) {
		super(3, 3);
		this.size = size;
		this.container = container;
		this.launcher = this.container.getLauncherView();
		Geometry rect = GeometryFactory.createQuad(size, size,
				texture);

		RenderStateHolder holder = new RenderStateHolder();
		holder.setShader(ShaderAttrib.DEFAULT);
		holder.setMaterial(RenderMode.DEFAULT);
		holder.setTexture(texture.getTexture());
		Geometry2 shape = new Geometry2();
		shape.setGeometry(rect);
		shape.setRenderState(holder);
		shape.setShaderProgram(ShaderPrograms.textured());
		setShape(shape);
		addMenuItems();
		setMargins(300, 300, 400, 300, 0, 0);
	}

	/**
	 * Drawable ids of the menu items, in the order the items are added; each id also becomes the
	 * item's tag. Instance initializers run before the constructor bodies, so this table is
	 * already filled when addMenuItems is called.
	 */
	int[] iconIds = new int[] {
			R.drawable.setting_faq,
			R.drawable.setting_screen,
			R.drawable.setting_widget,
			R.drawable.setting_theme,
			R.drawable.setting_system,
			R.drawable.setting_launcher
	};

	/**
	 * menuText is read at the same index as iconIds, so the dock_menu_name array needs at least
	 * six entries. Each item is 0.66 wide and 7/6 of that tall, which is 0.77.
	 */
	private void addMenuItems() {
		IconTextureCache itemSkins = IconTextureCache.getInstance();
		Resources res = ContextHolder.getResources2();
		String[] menuText = res.getStringArray(R.array.dock_menu_name);

		float itemWidth = 0.66f;
		float itemHeight = 7f * 0.66f / 6f;

		for (int i = 0; i < iconIds.length; i++) {
			AppIcon itemView = null;
			// A slot whose id is LOCK_ITEM_ID shows the icon for the current lock setting:
			// setting_lock_off when locked, setting_lock_on otherwise. Its region is reused from
			// the cache by resource entry name, and it is rendered and packed only on a miss.
			if(iconIds[i] == LOCK_ITEM_ID) {
				int lockIcon = LauncherPrefs.isScreenLock(container
						.getLauncherView().getLauncher()) ? R.drawable.setting_lock_off
						: R.drawable.setting_lock_on;
				String theme = res.getResourceEntryName(lockIcon);
				Drawable d = res.getDrawable(lockIcon);
				TextureRegion region = itemSkins.findRegion(theme);
				if (region == null) {
					Bitmap b = IconRenderer.getInstance()
							.addUsedDrawable(d).renderToBitmap(d);
					region = itemSkins.packIcon(theme, b, true);
				}
				itemView = new AppIcon(itemWidth, itemHeight, menuText[i], region);
			} else {
				// Every other item is rendered and packed on each call, under its resource entry
				// name.
				String theme = res.getResourceEntryName(iconIds[i]);
				Drawable d = res.getDrawable(iconIds[i]);
				Bitmap b = IconRenderer.getInstance().addUsedDrawable(d).renderToBitmap(d);
				TextureRegion region = itemSkins.packIcon(theme, b, true);
				itemView = new AppIcon(itemWidth, itemHeight, menuText[i], region);
			}
			// Tags each icon with its drawable id; DockMenuClickTask and onScrollStop treat
			// getTag2 as that id. The state listener routes the icon's clicks to onClick here.
			itemView.setTag(iconIds[i]);
			itemView.setStateListener(this);
			itemView.propagateParent(this);
			// Offset 0 matches the menu's starting alpha of 0, which is the value setAlpha6 later
			// passes to every item.
			itemView.onOffsetChanged(0);
			addChild(itemView);
		}

	}

	@Override
	protected void onScrollProgress(float progress) {
		int count = childCount;
		for (int i = 0; i < count; i++) {
			GLView child = getItem(i);
			// Each step sets the x pivot from half the child's width and the y rotation from the
			// scroll progress, with pi/2 at progress 1.
			child.setPivotX(child.getWorldWidth() * 0.5f);
			// At progress 0.5 each icon is turned by about 0.785 rad, or 45 degrees, around its
			// vertical centre line.
			child.setRotationY(1.5707964f * progress);
		}
		markTransformDirty();
	}

	@Override
	public void onShapeChanged(Geometry2 shape) {
		shape.setUniform("u_alpha", this.alpha);
	}

	/**
	 * Set by onClick and cleared at the start of DockMenuClickTask.run. While it is non-null,
	 * further clicks are ignored, so at most one click task is waiting.
	 */
	GLView pendingItem;

	@Override
	public void onClick(GLView item) {			
		container.getLauncherView().getLauncher();
		if(pendingItem == null) {
			pendingItem = item;
			IconTextureCache iconRegistry = IconTextureCache.getInstance();
			DockMenuClickTask task = new DockMenuClickTask(this, item, iconRegistry);
			// The task runs later from the root's event queue, not inside this call. It receives
			// the shared IconTextureCache so it can swap the lock icon.
			getRoot().queueEvent(task);
		}		
		
	}

	/**
	 * Stores the alpha for the u_alpha uniform and passes the same value to each item's
	 * onOffsetChanged. Each child is cast to AppIcon, which holds as long as only addMenuItems
	 * adds children.
	 */
	public void setAlpha6(float a) {
		alpha[0] = a;
		int count = childCount;
		for (int i = 0; i < count; i++) {
			AppIcon child = (AppIcon) getItem(i);
			child.onOffsetChanged(a);
		}
	}

	/**
	 * Renders each item's drawable again, refreshes its cached region and re-applies that region
	 * as the icon's shader.
	 */
	public void onScrollStop() {
		Resources res = container.getLauncherView().getLauncher()
				.getResources();
		// 重新设置view的显示
		IconTextureCache itemSkins = IconTextureCache.getInstance();
		int count = getCount();
		// The loop starts at 1 because item 0 is handled below, and item 0 is refreshed only when
		// it carries LOCK_ITEM_ID.
		for (int i = 1; i < count; i++) {
			AppIcon item = (AppIcon) getItem(i);
			TextureRegion region = item.getTextureRegion();
			Drawable d = res.getDrawable(item.getTag2());
			Bitmap b = IconRenderer.getInstance().addUsedDrawable(d)
					.renderToBitmap(d);
			// The key passed to refreshRegion is the string stored as the region's tag, together
			// with the newly rendered bitmap.
			itemSkins.refreshRegion((String) region.getTag(), b);
			item.setIconShader(region);

		}

		AppIcon lockIcon  = (AppIcon) getItem(0);
		// Both lock images are prepared, each packed on a cache miss and refreshed otherwise, so
		// either one that the lock toggle in DockMenuClickTask looks up by name is current.
		if(lockIcon.getTag2() == LOCK_ITEM_ID) {
			String lockOff =
					res.getResourceEntryName(R.drawable.setting_lock_off);
			Drawable d1 = res.getDrawable(R.drawable.setting_lock_off);
			TextureRegion region1 = itemSkins.findRegion(lockOff);
			Bitmap b1 = IconRenderer.getInstance()
					.addUsedDrawable(d1).renderToBitmap(d1);
			if(region1 == null) {
				itemSkins.packIcon(lockOff, b1, true);
			} else {
				itemSkins.refreshRegion((String) region1.getTag(), b1);
			}

			String lockOn =
					res.getResourceEntryName(R.drawable.setting_lock_on);
			Drawable d = res.getDrawable(R.drawable.setting_lock_on);
			TextureRegion region = itemSkins.findRegion(lockOn);
			Bitmap b = IconRenderer.getInstance()
					.addUsedDrawable(d).renderToBitmap(d);
			if(region == null) {
				itemSkins.packIcon(lockOn, b, true);
			} else {
				itemSkins.refreshRegion((String) region.getTag(), b);
			}
		}

		invalidate();
	}

	@Override
	public float getDistanceZ() {		
		return super.getDistanceZ()+1f;
	}

}
