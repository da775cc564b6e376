/*
 * Draws the frame of one workspace page and switches it between two looks: a desktop look using a
 * quad over the screen_frame_bg texture region, and a preview look using the workspace's 3D
 * background plus delete and home buttons. ScreenLayout drives the switch: its onScrollStop calls
 * onPause here to enter the preview, and its onStart calls onScrollStop to leave it. A one-element
 * alpha array is passed as the u_alpha uniform and, through hasShape, decides whether the frame
 * has a shape at all. The home button shows a pressed image on the page chosen as main screen, and
 * onClick puts every other page back on the normal image.
 */
package com.jalvaza.launcher3d.view;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.ShaderAttrib;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.TextureManager;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.PickRay;
import com.show.launcher2.R;

class ScreenFrame extends GLView implements StateListener {
  /**
   * Set by the first onPause, so the current-screen check there runs once.
   */
  private boolean initialized;

  private TextureRegion frameTexture;

  /**
   * Desktop-look shape, rebuilt by resize on each needsRemeasure; onScrollStop relies on a measure
   * pass having set it.
   */
  private Geometry2 frameOverlay;

  /**
   * Preview-look shape, built lazily by the first onPause and then reused at that size.
   */
  private Geometry2 contentOverlay;

  /**
   * True between onPause and onScrollStop, that is, while the preview look is active.
   */
  private boolean shown;

  private ImageView2 deleteButton;
  private ImageView2 homeButton;
  /**
   * One-element array passed as the u_alpha uniform; hasShape returns true only while its value is
   * above zero.
   */
  private float[] alpha = new float[] { 0 };
  private float[] color = new float[] { 1, 1, 1, 0 };

  public ScreenFrame(float width, float height) {
    super("ScreenFrame");
    final IconTextureCache textureCache = IconTextureCache.getInstance();

    frameTexture = textureCache.findRegion("screen_frame_bg");

    // With no packed region of that name, a fully transparent square bitmap is packed instead: 128
    // px on small screens, 256 px otherwise.
    if (frameTexture == null) {
      int size = Launcher.isSmallScreen() ? 128 : 256;
      Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(Color.argb(0, 255, 255, 255));
      frameTexture = textureCache.getOrPackRegion("screen_frame_bg", bitmap);
    }

    // The first shape is a plain textured quad; resize replaces it with one using the default
    // shader and overlay material once measuring starts.
    Geometry geometry = GeometryFactory.createQuad(width, height, frameTexture);

    Geometry2 shape = RenderItemFactory.createRenderItem(frameTexture.getTexture(), geometry,
        ShaderPrograms.textured());

    setShape(shape);
    setLongPressable(false);
    setLongClickable(false);

    createButtons();
  }

  private void resize(float width, float height) {
    Geometry geometry = GeometryFactory.createQuad(width, height, frameTexture);
    frameOverlay = RenderItemFactory.createRenderItem(frameTexture.getTexture(), geometry,
        ShaderPrograms.textured());
    frameOverlay.getRenderState().setShader(ShaderAttrib.DEFAULT);
    frameOverlay.getRenderState().setMaterial(RenderMode.OVERLAY);
    setShape(frameOverlay);
    // Delete sits 0.4 in from the top-right corner and home near the bottom, both slightly forward
    // in depth; for a 3 by 4 frame, delete lands at (2.6, 3.6) and home at (1.3, 0.01).
    deleteButton.setLocalPosition(width - 0.4f, height - 0.4f, 0.03f);
    homeButton.setLocalPosition((width - 0.4f) * 0.5f, 0.01f, 0.03f);
  }

  private void createButtons() {
    Texture texture = TextureManager.getInstance().getTexture(R.drawable.btn_delete, false);
    deleteButton = new ImageView2(0.2f, 0.2f, texture);
    // One LayoutParams instance is shared by both buttons.
    LayoutParams lp = new LayoutParams(-2, -2, 0);
    deleteButton.setLayoutParams(lp);
    deleteButton.setVisibility(2);
    deleteButton.setStateListener(this);
    addChild(deleteButton);
    texture = TextureManager.getInstance().getTexture(R.drawable.btn_home_normal, false);
    homeButton = new ImageView2(0.4f, 0.4f, texture);
    homeButton.setVisibility(2);
    homeButton.setLayoutParams(lp);
    homeButton.setStateListener(this);
    addChild(homeButton);
  }

  public void setOverlayAlpha(float alpha) {
    this.alpha[0] = alpha;
    color[3] = alpha * 0.15f;
    // The buttons receive the same alpha through onOffsetChanged.
    homeButton.onOffsetChanged(alpha);
    deleteButton.onOffsetChanged(alpha);
  }

  @Override
  public void onShapeChanged(Geometry2 shape) {
    if (shown)
      shape.setUniform("u_alpha", alpha);
    else
      shape.setUniform("u_alpha", alpha);
  }

  public void onPause() {
    // Only on the first call: if this page is the workspace's current screen, the home button gets
    // its pressed image. The casts require a ScreenLayout parent inside a Workspace.
    if (!initialized) {
      initialized = true;
      ScreenLayout screen = (ScreenLayout) getParent();
      Workspace workspace = (Workspace) screen.getParent();

      if (workspace != null
          && workspace.getLauncherMenu().getCurrentScreen() == workspace.indexOfScreen(screen)) {
        onStart();
      }
    }

    homeButton.setVisibility(0);

    // The delete button is offered only for a page that holds no items.
    if (((ScreenLayout) getParent()).getChildren().getCount() == 0) {
      deleteButton.setVisibility(0);
    } else {
      deleteButton.setVisibility(2);
    }

    if (contentOverlay == null) {

      // Without a root, the launcher's UI layer supplies the 3D background.
      WorkspaceLayer workspaceLayer = root == null ? Launcher.getInstance().getLauncherUi()
          : (WorkspaceLayer) getRoot().getContentView();
      TextureRegion region = workspaceLayer.getThreeDBackground();
      // Sized from the frame's world size at this first call; later size changes do not rebuild
      // it.
      Geometry geometry = GeometryFactory.createQuad(getWorldWidth(), getWorldHeight(),
          region);
      contentOverlay = RenderItemFactory.createRenderItem(region.getTexture(),
          geometry, ShaderPrograms.textured());
    }

    // The shape is swapped only when another one is current, so repeated calls keep the existing
    // shape.
    if (getShape() != contentOverlay) {
      contentOverlay.setOwner(null);
      setShape(contentOverlay);
    }

    shown = true;
  }

  public void onScrollStop() {
    homeButton.setVisibility(2);
    deleteButton.setVisibility(2);

    if (getShape() != frameOverlay) {
      frameOverlay.setOwner(null);
      setShape(frameOverlay);
    }
    shown = false;
  }

  @Override
  protected boolean needsRemeasure(int widthMeasureSpec, int heightMeasureSpec, int depthMeasureSpec) {
    // Converts the specs to world units and rebuilds the frame overlay and button positions on
    // every check, before the superclass decides whether to remeasure.
    float width = MeasureSpec.toWorldUnits(widthMeasureSpec);
    float height = MeasureSpec.toWorldUnits(heightMeasureSpec);
    resize(width, height);
    return super.needsRemeasure(widthMeasureSpec, heightMeasureSpec, depthMeasureSpec);
  }

  @Override
  protected boolean hasShape() {
    return alpha[0] > 0;
  }

  boolean hitsButton(PickRay ray) {
    // && binds tighter than ||, so each button counts only when it is visible and hit by the ray.
    return deleteButton.isVisible2() && deleteButton.hitTest(ray) || (homeButton.isVisible2() && homeButton.hitTest(ray));
  }

  /** True while the frame shows its buttons and content background (the screen preview). */
  boolean isShowing() {
    return shown;
  }

  public void onStart() {
    // The pressed image marks the page chosen as main screen.
    Texture texture = TextureManager.getInstance().getTexture(R.drawable.btn_home_pressed, false);
    homeButton.setTexture(texture);
  }

  public void onCancelled() {
    Texture texture = TextureManager.getInstance().getTexture(R.drawable.btn_home_normal, false);
    homeButton.setTexture(texture);
  }

  @Override
  public void onClick(GLView view) {
    ScreenLayout screen = (ScreenLayout) getParent();
    Workspace workspace = (Workspace) screen.getParent();
    // Delete removes this page by its workspace index; home stores that index as the main screen,
    // makes it current, then walks every page so only the chosen one keeps the pressed home image.
    if (view == deleteButton) {
      workspace.deleteScreen(workspace.indexOfScreen(screen));
    } else if (view == homeButton) {
      int index = workspace.indexOfScreen(screen);
      LauncherPrefs.setMainScreen(workspace.getLauncherMenu().getLauncher(),
          index);
      workspace.getLauncherMenu().setCurrentScreen(index);
      for (int i = 0; i < workspace.getCount(); i++) {
        ScreenLayout local_screen = (ScreenLayout) workspace.getItem(i);
        if (i == index) {
          local_screen.getFrame().onStart();
        } else {
          local_screen.getFrame().onCancelled();
        }
      }
    }
  }
}
