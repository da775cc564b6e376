/*
 * Nine contact slots shown as a 3 by 3 grid of IconLabelView items, each starting as an "add"
 * placeholder built from the dock_contacts_add drawable and string. addContact fills the slot
 * chosen by the shortcut's locX with its icon, title and user data, and detachChild turns a slot
 * back into a placeholder, so the slot count stays nine. A click posts an ItemClickTask to the
 * icon, and a long click on a filled slot starts a drag through the host's controller hub whose
 * outcome comes back in onDrop. DockCube drives this dock's rotation and fade through setRotationZ
 * and setAlpha4.
 */
package com.jalvaza.launcher3d.view.dock;

import com.jalvaza.launcher3d.controller.DragController;
import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.controller.ItemDropCallback;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.IconLabelView;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderAttrib;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.kusoman.gl2.Geometry;
import com.show.launcher2.R;

public class ContactsDock extends GridView2 implements ItemDropCallback,
StateListener, CullChecker {

	/**
	 * Held as a one-element array so onShapeChanged can hand the same array to the u_alpha
	 * uniform; setAlpha4 writes element 0 in place and never swaps the array.
	 */
	private float[] alpha = new float[] { 0.0f };
	/**
	 * Item whose click task is still pending; onClick ignores further clicks on it until
	 * ItemClickTask.run sets this back to null.
	 */
	GLView lastClicked;

	WorkspaceLayer host;
	private TextureRegion addIcon;
	private float size;

	private boolean rotated = true;

	public ContactsDock(WorkspaceLayer host, float size,
			TextureRegion addIcon) {
		super(3, 3);
		this.addIcon = IconTextureCache.getInstance().getResourceRegion(
				R.drawable.dock_contacts_add);

		this.size = size;
		this.host = host;
		// The quad is textured with the region passed in as a parameter, while the slots use the
		// region loaded from resources above.
		Geometry geometry = GeometryFactory.createQuad(size, size, addIcon);
		RenderStateHolder state = new RenderStateHolder();
		state.setShader(ShaderAttrib.DEFAULT);
		state.setMaterial(RenderMode.DEFAULT);
		state.setTexture(addIcon.getTexture());

		Geometry2 geome = new Geometry2();
		geome.setGeometry(geometry);
		geome.setRenderState(state);
		geome.setShaderProgram(ShaderPrograms.textured());

		setShape(geome);
		// Must run after host is assigned, because createItems reads the placeholder title through
		// host.getLauncher().
		createItems();
		setMargins(300, 300, 400, 300, 0, 0);

	}

	private void createItems() {

		float textSize = LauncherUtils.getTextSize() * 1.5f * AppUrls.density;
		String title = host.getLauncher().getString(R.string.dock_contacts_add);
		// Nine slots, so addContact accepts locX from 0 to 8.
		for (int i = 0; i < 9; i++) {
			IconLabelView iconItem = new IconLabelView(0.45f, 0.65f, addIcon,
					title, textSize);

			iconItem.propagateParent(this);
			iconItem.setStateListener(this);
			iconItem.setCullChecker(this);
			// Starts each slot at offset 0, the same call setAlpha4 later repeats with the dock's
			// current alpha.
			iconItem.onOffsetChanged(0);
			addChild(iconItem);
		}
	}

	/**
	 * The slot is reset rather than removed, so indices used as locX stay valid; a view that is
	 * not a child (index -1) is left untouched, which matters when onDrop gets a drag view from
	 * elsewhere.
	 */
	private void detachChild(GLView child) {
		int index = indexOfChild(child);
		if (index != -1) {
			IconLabelView iconItem = (IconLabelView) child;
			iconItem.setUserData(null);
			iconItem.setImage(addIcon);
			iconItem.setText(host.getLauncher().getString(
					R.string.dock_contacts_add));
			iconItem.setVisibility(0);
		}
	}

	@Override
	protected void onScrollProgress(float offset) {
		int count = childCount;
		for (int i = 0; i < count; i++) {
			GLView item = getItem(i);
			// The pivot at half the width makes each slot turn about its own centre; offset 1
			// gives a quarter turn (π/2).
			item.setPivotX(item.getWorldWidth() * 0.5f);
			item.setRotationY(offset * (float) Math.PI / 2);
		}
		markTransformDirty();
	}

	public void addContact(AppShortcutInfo info) {
		int locX = info.locX;
		// An out-of-range slot only prints a message and leaves every slot as it was.
		if (locX < 0 || locX >= childCount) {
			System.out.println("locX must be >=0 and <= 8");
			return;
		}
		IconLabelView iconItem = (IconLabelView) getItem(locX);
		// The looked-up region is also stored back on the shortcut, so the same icon travels with
		// the info.
		info.iconTexture = IconTextureCache.getInstance()
				.getShortcutRegion(info, true);
		iconItem.setImage(info.iconTexture);
		// A missing title shows as an empty label.
		iconItem.setText(info.title == null ? "" : info.title.toString());
		iconItem.setUserData(info);
	}

	@Override
	public void onShapeChanged(Geometry2 geometry) {
		geometry.setUniform("u_alpha", alpha);
	}

	@Override
	public boolean onLongClick(GLView item) {
		// Only filled slots carry user data, so placeholders cannot be dragged; the method returns
		// false in both cases.
		if (item.getUserData() != null) {
			// Any drag already in progress is cancelled before the new one is started with this
			// dock as its drop callback.
			host.getDragController().cancelDrag();
			host.getControllerHub().startWidgetDrag(item, this, item.getUserData(), DragController.MODE_IDLE);
		}
		return false;
	}

	@Override
	public void onClick(GLView item) {
		int position = indexOfChild(item);
		// Clicks on non-children or a repeat click on the item whose task has not yet run are
		// ignored.
		if (position == -1 || lastClicked == item) {
			return;
		}
		lastClicked = item;
		Launcher launcher = host.getLauncher();

		// The task runs later on the icon's content queue; it receives the slot index for openItem
		// when the slot is a placeholder.
		ItemClickTask task = new ItemClickTask(this, item, launcher, position);

		((IconLabelView) item).postToContent(task);
	}

	/**
	 * Called from DockCube.rotateToFace with its progress, so the dock's shape alpha and each
	 * slot's offset always get the same value.
	 */
	public void setAlpha4(float value) {
		alpha[0] = value;
		int count = childCount;
		for (int i = 0; i < count; i++) {
			IconLabelView icon = (IconLabelView) getItem(i);
			icon.onOffsetChanged(value);
		}
	}

	public void setRotated(boolean rotated) {
		this.rotated = rotated;
	}

	/**
	 * Every slot returns to the placeholder state.
	 */
	public void onScrollStop() {
		int count = childCount;
		for (int i = 0; i < count; i++) {
			GLView item = getItem(i);
			detachChild(item);
		}
	}

	@Override
	public float getDistanceZ() {
		// While rotated (the default) the depth is a fixed -90; otherwise it sits one unit beyond
		// what GridView2 reports.
		if (rotated) {
			return -90;
		}
		return super.getDistanceZ() + 1;
	}

	@Override
	public void onDrop(GLView owner, DragItem info, boolean internal,
			boolean accepted) {
		// A rejected drop lets the source container cancel and makes the drag view visible again;
		// an accepted one clears the slot the item came from.
		if (!accepted) {
			info.container.onCancelled();
			info.dragView.setVisibility(0);
		} else {
			detachChild(info.dragView);
		}

	}

}
