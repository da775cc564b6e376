/*
 * Shows the saved note text and author as a textured quad, and a tap on it opens a launcher
 * dialog. The constructor renders the note into a texture and sets a quad with the same aspect
 * ratio as the view's shape. needsRemeasure builds a solid-color shadow mesh sized to the measured
 * bounds, and isVisibleIn queues it for drawing next to the shape. onOffsetChanged stores a ratio
 * in a one-element array, and onShapeChanged passes that array as the u_alpha uniform. onResume
 * and onPause attach and detach the view's state listener and cull checker.
 */
package com.jalvaza.launcher3d.view.widgets;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.widget.WidgetLifecycle;
import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.preprocess.Classifier.Classification;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.Frustum;

public class NoteWidget extends GLView implements WidgetLifecycle,
		StateListener {

	WorkspaceLayer launcher;

	private float right;
	private float bottom;

	/**
	 * One-element array so it can be passed to setUniform; element 0 holds the latest offset ratio
	 * and starts fully opaque at 1.
	 */
	private float[] alpha = new float[] { 1 };

	public NoteWidget(WorkspaceLayer launcher) {
		this.launcher = launcher;

		// The width spans four half-widths of the layer, and the height follows the texture's
		// ratio: a 512x256 region with w = 2 gives h = 256/512*2 = 1.
		float w = launcher.getHalfWidth() * 4;
		String text = LauncherPrefs.getMyNoteContent(launcher.getLauncher());
		String author = LauncherPrefs.getMyNoteAuthor(launcher.getLauncher());
		// The note is rendered under a fixed key; the returned region's pixel size sets the quad's
		// aspect ratio.
		TextureRegion noteRegion = TextManager.getInstance().renderNote(
				"mynote:text", text, author);

		// keep the note texture's aspect ratio
		float h = (float) noteRegion.getHeight() / noteRegion.getWidth() * w;

		Geometry2 mesh = RenderItemFactory.createRenderItem(
				noteRegion.getTexture(), GeometryFactory.createQuad(w, h, noteRegion),
				ShaderPrograms.textured());

		// The textured note quad is the view's own shape; the shadow and front meshes are drawn
		// next to it through isVisibleIn.
		setShape(mesh);
	}

	/**
	 * RGBA colors with low alpha (0.2 for the front, 0.02 for the shadow), given to the meshes as
	 * u_color in onShapeChanged.
	 */
	private float[] frontColor = new float[] { 1, 1, 1, .2f };
	private float[] shadowColor = new float[] { 0, 0, 0, .02f };

	/**
	 * Rebuilt on every needsRemeasure call and null until the first one, which is why the shape
	 * and draw hooks check it.
	 */
	private Geometry2 shadowMesh;

	@Override
	public void onOffsetChanged(float ratio) {
		// Only stores the ratio; it reaches the shape through the u_alpha array handed over in
		// onShapeChanged.
		alpha[0] = ratio;
	}

	private Geometry2 frontMesh;

	@Override
	public void onShapeChanged(Geometry2 shape) {
		// Each extra mesh is null-checked because the shape can be set before it exists, as the
		// constructor does before any measure.
		if (frontMesh != null)
			frontMesh.setUniform("u_color", frontColor);

		if (shadowMesh != null)
			shadowMesh.setUniform("u_color", shadowColor);

		shape.setUniform("u_alpha", alpha);

		super.onShapeChanged(shape);
	}

	@Override
	protected boolean isVisibleIn(Frustum frustum, RenderState state) {
		// Extra meshes are added as INSIDE with -1L before the view's own frustum test, so they
		// are queued whatever that test returns.
		if (shadowMesh != null) {
			state.add(shadowMesh, Classification.INSIDE, -1L);
		}

		if (frontMesh != null) {
			state.add(frontMesh, Classification.INSIDE, -1L);
		}

		return super.isVisibleIn(frustum, state);
	}

	@Override
	public void onClick(GLView view) {
		// The dialog is deferred through the root's post queue instead of being opened during
		// click handling.
		getRoot().post(new ShowDialogRunnable(this));
	}

	@Override
	protected boolean needsRemeasure(int width, int height, int depthSpec) {
		// Insets match the 0.1 and 0.05 offsets used for the other corners: a width of 2 world
		// units gives right = 1.9, so the quad spans x from 0.1 to 1.9.
		right = MeasureSpec.toWorldUnits(width) - 0.1f;
		bottom = MeasureSpec.toWorldUnits(height) - 0.05f;

		// the front quad is built but not attached
		Geometry front = new Geometry(2, 4);

		front.setCoordinate(0, .1f, bottom, 0);
		front.setCoordinate(1, right, bottom, 0);
		front.setCoordinate(2, right, .05f, 0);
		front.setCoordinate(3, .1f, .05f, 0);

		// The shadow corners go in zigzag order (both points at y = bottom, then both at y =
		// 0.05), unlike the front quad's loop order.
		Geometry shadow = new Geometry(5, 4);

		shadow.setCoordinate(0, .1f, bottom, 0);
		shadow.setCoordinate(1, right, bottom, 0);
		shadow.setCoordinate(2, .1f, .05f, 0);
		shadow.setCoordinate(3, right, .05f, 0);

		// Has no texture; it is drawn with the solid-color program and takes shadowColor through
		// onShapeChanged.
		shadowMesh = RenderItemFactory.createRenderItem(null, shadow,
				ShaderPrograms.solidColor());

		shadowMesh.getRenderState().setMaterial(RenderMode.DEFAULT);

		shadowMesh.setOwner(this);

		return super.needsRemeasure(width, height, depthSpec);
	}

	@Override
	public void onResume() {

		// The listener and cull checker are set only while resumed; onPause clears both.
		setStateListener(this);
		setCullChecker(launcher.getLauncher());
	}

	@Override
	public void onPause() {
		setStateListener(null);
		setCullChecker(null);
	}
}
