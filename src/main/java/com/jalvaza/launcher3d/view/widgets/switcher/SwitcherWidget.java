/*
 * Home-screen widget with a row of five toggles (Wi-Fi, GPS, Bluetooth, flashlight, data) over a
 * textured background. The constructor gets the system services, builds and tags each item, and
 * sets the launcher as cull checker. While resumed the widget is a registered SwitchStateListener;
 * each state callback finds the matching item by tag, refreshes it and redraws. needsRemeasure
 * rebuilds the background mesh from the measured size and sets it as the shape. onMeasure and
 * onRelayout spread the items across one vertically centred row. Open and CloseAnimation call
 * animateHighlight to stretch the quads while a MoreSwitcher opens or closes.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.receiver.SwitchStateListener;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.TextureUtils;
import com.jalvaza.launcher3d.widget.WidgetLifecycle;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.RectParams;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.Frustum;
import com.show.launcher2.R;

public class SwitcherWidget extends GLView implements WidgetLifecycle,
		SwitchStateListener,
		CullChecker {
	/**
	 * The alpha entries are rewritten in place by onOffsetChanged; a ratio of 0.5 gives 0.1 for
	 * the front and 0.025 for the shadow.
	 */
	private float[] frontColor = new float[] { 1, 1, 1, .2f };
	private float[] shadowColor = new float[] { 0, 0, 0, .05f };

	/**
	 * Background mesh built in needsRemeasure and set as the shape; it is null before the first
	 * measure, so getShapeTexture must not run before then.
	 */
	private Geometry2 iconMesh;
	private WorkspaceLayer launcher;

	private BluetoothAdapter bluetoothAdapter;
	private WifiManager wifiManager;
	private AudioManager audioManager;
	private ConnectivityManager connectivityManager;

	private Context context;
	/**
	 * Size of the first child and the item spacing, computed in onMeasure and used by onRelayout.
	 */
	private float childWidth;
	private float childHeight;
	private float gap;
	private float scrollOffset;
	/**
	 * right and bottom are the inner quad edges in world units, set in needsRemeasure and reused
	 * by animateHighlight.
	 */
	private float right;

	private float bottom;

	public SwitcherWidget(WorkspaceLayer launcher) {
		super("LauncherSwitcher");
		setMargins(150, 150, 50, 50, 0, 0);
		this.launcher = launcher;
		this.context = launcher.getLauncher();
		// On devices without Bluetooth, getDefaultAdapter returns null, and that value is handed
		// as-is to the Bluetooth item.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		onStart();
		setCullChecker(this.launcher.getLauncher());
	}

	// builds the item for the id, with the state source it shows
	private SwitchItem createItem(int id) {
		// Each case gives its item a state source before attach; the flashlight and data items get
		// none.
		switch (id) {
		case 4001:
			WifiSwitchItem wifi = new WifiSwitchItem();
			wifi.wifiManager = wifiManager;
			return wifi.attach(this, R.drawable.switcher_wifi_on, R.drawable.switcher_wifi_off);
		case 4002:
			GpsSwitchItem gps = new GpsSwitchItem();
			gps.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			return gps.attach(this, R.drawable.switcher_gps_on, R.drawable.switcher_gps_off);
		case 4004:
			BluetoothSwitchItem bluetooth = new BluetoothSwitchItem();
			bluetooth.bluetoothAdapter = bluetoothAdapter;
			return bluetooth.attach(this, R.drawable.switcher_bluetooth_on, R.drawable.switcher_bluetooth_off);
		case 4005:
			return new FlashlightSwitchItem().attach(this, R.drawable.flashlight_on, R.drawable.flashlight_off);
		case 5000:
			return new DataSwitchItem().attach(this, R.drawable.switcher_data_on, R.drawable.switcher_data_off);
		default:
			return null;
		}
	}

	/**
	 * Tags let the state callbacks find each item with findViewByTag; add order sets the
	 * left-to-right row: wifi, gps, bluetooth, flashlight, data.
	 */
	private void onStart() {
		SwitchItem wifi = createItem(4001);
		wifi.setTag(4001);
		wifi.refreshState();
		SwitchItem gps = createItem(4002);
		gps.setTag(4002);
		gps.refreshState();
		// Replaces the cull checker that attach set on the GPS item with this widget.
		gps.setCullChecker(this);
		SwitchItem bluetooth = createItem(4004);
		bluetooth.setTag(4004);
		bluetooth.refreshState();

		SwitchItem flashLight = createItem(4005);
		flashLight.setTag(4005);
		flashLight.refreshState();
		SwitchItem phoneFlow = createItem(5000);
		phoneFlow.setTag(5000);
		phoneFlow.refreshState();

		addChild(wifi);
		addChild(gps);
		addChild(bluetooth);
		addChild(flashLight);
		addChild(phoneFlow);

	}

	@Override
	public void onConnectivityChanged() {
		// A connectivity change refreshes both the GPS and the Wi-Fi item.
		SwitchItem gps = (SwitchItem) findViewByTag(4002);
		if (gps != null) {
			gps.refreshState();
			invalidate();
		}

		SwitchItem wifi = (SwitchItem) findViewByTag(4001);
		if (wifi != null) {
			wifi.refreshState();
			invalidate();
		}
	}

	@Override
	public void onApnChanged() {
		// An APN change refreshes only the GPS item.
		SwitchItem gps = (SwitchItem) findViewByTag(4002);
		if (gps != null) {
			gps.refreshState();
			invalidate();
		}
	}

	@Override
	public void onOffsetChanged(float ratio) {
		// The icons and both background alphas fade together by the same ratio.
		final int size = childCount;
		for (int i = 0; i < size; i++) {
			((SwitchItem) getItem(i)).setIconAlpha(ratio);
		}

		frontColor[3] = ratio * .2f;
		shadowColor[3] = ratio * .05f;
	}

	/**
	 * When opening, the edge at y = bottom moves out to bottom*(1+ratio) and the 0.14 edge stays
	 * put. When closing, the bottom edge stays and the other moves to 0.14 - bottom*ratio. With
	 * bottom 1 and ratio 0.5, opening spans y 0.14 to 1.5 and closing spans 1 to -0.36.
	 */
	public void animateHighlight(float ratio, boolean opening) {
		Geometry2 front = getShape();
		if (front != null) {

			Geometry g = front.getGeometry();
			if (opening) {

				g.setCoordinate(0, 0.06f, bottom + bottom * ratio, 0);
				g.setCoordinate(1, right, bottom + bottom * ratio, 0);
				g.setCoordinate(2, right, .14f, 0);
				g.setCoordinate(3, .06f, .14f, 0);
			} else {
				g.setCoordinate(0, 0.06f, bottom, 0);
				g.setCoordinate(1, right, bottom, 0);
				g.setCoordinate(2, right, .14f - bottom * ratio, 0);
				g.setCoordinate(3, .06f, .14f - bottom * ratio, 0);
			}
		}

		// The iconMesh corners follow the zigzag order used when it was built in needsRemeasure.
		if (iconMesh != null) {
			Geometry g = iconMesh.getGeometry();
			if (opening) {
				g.setCoordinate(0, .06f, bottom + bottom * ratio, 0);
				g.setCoordinate(1, right, bottom + bottom * ratio, 0);
				g.setCoordinate(2, .06f, .14f, 0);
				g.setCoordinate(3, right, .14f, 0);
			} else {
				g.setCoordinate(0, .06f, bottom, 0);
				g.setCoordinate(1, right, bottom, 0);
				g.setCoordinate(2, .06f, .14f - bottom * ratio, 0);
				g.setCoordinate(3, right, .14f - bottom * ratio, 0);
			}
		}

	}

	@Override
	public void onWifiStateChanged(int screen, int streams) {
		// The screen and stream arguments are ignored; the item rereads the Wi-Fi state itself.
		SwitchItem wifi = (SwitchItem) findViewByTag(4001);
		if (wifi != null) {
			wifi.refreshState();
			invalidate();
		}
	}

	WorkspaceLayer getLayer() {
		return launcher;
	}

	@Override
	public void onShapeChanged(Geometry2 shape) {
		// Both color arrays are the ones onOffsetChanged rescales, so the uniforms carry the
		// current fade.
		shape.setUniform("u_color", frontColor);
		if (iconMesh != null)
			iconMesh.setUniform("u_color", shadowColor);
		super.onShapeChanged(shape);
	}

	@Override
	public boolean onLongClick(GLView v) {
		boolean handled = true;
		// Only the Wi-Fi and GPS tags count as handled; any other tag returns false.
		switch (v.getTag2()) {
		case 4001:
			System.out.println("long click wifi");
			break;
		case 4002:
			System.out.println("long click apn");
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	protected boolean isVisibleIn(Frustum frustum, RenderState state) {
		return super.isVisibleIn(frustum, state);
	}

	@Override
	protected boolean needsRemeasure(int width, int height, int depthSpec) {
		// The insets match the 0.06 and 0.14 offsets at the other corners: a width of 4 gives
		// right = 3.94, and a height of 1 gives bottom = 0.86.
		right = MeasureSpec.toWorldUnits(width) - 0.06f;
		bottom = MeasureSpec.toWorldUnits(height) - 0.14f;
		// the front quad is built but not attached
		Geometry front = new Geometry(2, 4);

		front.setCoordinate(0, .06f, bottom, 0);
		front.setCoordinate(1, right, bottom, 0);
		front.setCoordinate(2, right, .14f, 0);
		front.setCoordinate(3, .06f, .14f, 0);

		Geometry shadow = new Geometry(5, 4);

		shadow.setCoordinate(0, .06f, bottom, 0);
		shadow.setCoordinate(1, right, bottom, 0);
		shadow.setCoordinate(2, .06f, .14f, 0);
		shadow.setCoordinate(3, right, .14f, 0);

		// background icon scaled to the widget area
		Bitmap bmp = TextureUtils.drawableToBitmap(context.getResources()
				.getDrawable(R.drawable.ic_launcher),
				(int) (right * Launcher.getScaleX()),
				(int) (bottom * Launcher.getScaleY()));

		// The bitmap is right by bottom multiplied by the Launcher scale factors and truncated to
		// whole pixels; the packed region is cached under a fixed key.
		TextureRegion icon = IconTextureCache.getInstance().getOrPackRegion(
				"widget:launcher__bg", bmp);

		// Rebuilt on each remeasure from the zigzag shadow quad with the texture-color program,
		// then set as the view's shape.
		iconMesh = RenderItemFactory.createRenderItem(null, shadow,
				ShaderPrograms.textureColor());
		iconMesh.setTextureRegion(icon);
		setShape(iconMesh);
		return super.needsRemeasure(width, height, depthSpec);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
		// The size is fixed from the layer, whatever the specs say; an inner width of 3 with five
		// 0.5 items leaves 0.5, which gives a gap of 0.125.
		float w = launcher.getHalfWidth() * 4;
		float h = launcher.getHalfHeightUnits();

		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.toPixels(w), 1073741824),
				MeasureSpec.makeMeasureSpec(MeasureSpec.toPixels(h), 1073741824), depthSpec);

		if (childCount > 0) {
			GLView child = getItem(0);
			childWidth = child.getWorldWidth();
			childHeight = child.getWorldHeight();
			w -= MeasureSpec.toWorldUnits(marginLeft + marginRight);
			h -= MeasureSpec.toWorldUnits(marginTop + marginBottom);

			float remainingHorz = w - childWidth * childCount;
			float remainingVert = h - childHeight;

			// A single child gets no gap, which also avoids dividing by zero.
			gap = (childCount == 1) ? 0 : remainingHorz / (childCount - 1);
			scrollOffset = 0;
		}
	}

	@Override
	public void onFlashlightChanged() {
		SwitchItem flashLight = (SwitchItem) findViewByTag(4005);
		if (flashLight != null) {
			flashLight.refreshState();
			invalidate();
		}
	}

	@Override
	public void onResume() {
		// Registered only while resumed; onPause removes it, so no state callbacks arrive while
		// paused.
		launcher.getLauncher().addSwitchListener((SwitchStateListener) this);
	}

	private boolean arranged = true;

	@Override
	protected void onRelayout() {
		if (childCount == 0)
			return;

		arranged = true;

		float h = getWorldHeight();

		float x = MeasureSpec.toWorldUnits(marginLeft);
		// Items are centred vertically: a height of 1 with 0.5-high items puts y at 0.25.
		float y = (h - childHeight) * .5f;

		int size = childCount;
		for (int i = 0; i < size; i++) {
			GLView v = getItem(i);

			v.setLocalPosition(x, y, 0);

			x += childWidth + gap;
		}

	}

	@Override
	public void onPause() {
		launcher.getLauncher().removeSwitchListener((SwitchStateListener) this);
	}

	@Override
	public void onLockScreenChanged() {
		SwitchItem lock = (SwitchItem) findViewByTag(4003);
		if (lock != null) {
			lock.refreshState();
			invalidate();
		}
	}

	@Override
	public void onBluetoothChanged() {
		SwitchItem bluetooth = (SwitchItem) findViewByTag(4004);
		if (bluetooth != null) {
			bluetooth.refreshState();
			invalidate();
		}
	}

	@Override
	public Texture getShapeTexture() {
		// Needs iconMesh, which exists only after needsRemeasure has run.
		return iconMesh.getRenderState().getTexture();
	}

	@Override
	public Geometry getGeometry2() {
		// Builds a new rectangle of the view's current world size on each call.
		float width = getWorldWidth();
		float height = getWorldHeight();
		return GeometryFactory.create(new RectParams(1, width, height, 0.0F, false));
	}

}
