/*
 * Builds and runs a modal picker of apps over the workspace. The panel, title, grid, separators
 * and OK/cancel labels are created lazily on the first onMeasure, so every method that touches
 * them needs a measured dialog. show() pauses ToastManager, merges the caller's default shortcuts
 * with installed apps not already on the screen layout, and posts icon binding to the render
 * engine's handler. Taps on icons toggle them in selectedApps and tell the ItemCollectionListener.
 * OK hands over a copy of the selection, and OK, cancel and isReady all end in reset(), which
 * resumes toasts and empties every list.
 */
package com.jalvaza.launcher3d.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import com.jalvaza.launcher3d.AppInfoSource;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.ToastManager;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.controller.IconStatus;
import com.jalvaza.launcher3d.ui.TextAlign;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.TextureUtils;
import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderAttrib;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.RectParams;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.GLViewGroup;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.ui.layout.RelativeParams;
import com.kusoman.gl2.Geometry;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.HashSet;

public class AddAppDialog extends GLViewGroup implements ReadyCheck, StateListener {
    /**
     * 宽度占总宽度百分比
     */
    private final float widthRatio = 0.92f;


    /**
     * 高度占总高度百分比
     */
    private final float heightRatio = 0.82f;


    /**
     * When true, matchesApp compares full component names and a tapped icon is hidden instead of
     * checked; setAllAppsMode(false) also restores the default title.
     */
    boolean allAppsMode;


    /**
     * Source of the mask, the screen layout and the Launcher, which this dialog reads from and
     * hides or shows.
     */
    WorkspaceLayer launcher;

    /**整个窗口显示的容器**/
    private GLViewGroup contentGroup;


    /**
     * folder的视图
     */
    FolderPageView folderGrid;

    /**
     * 第一次layout
     */
    private boolean firstLayout = true;


    private boolean animating;

    /**注册监听**/
    private ItemCollectionListener listener;

    /**标题**/
    private TextLabel titleText;
    private TextLabel okButton;
    private TextLabel cancelButton;
    private Texture separatorTexture;

    /**默认的列表 和选中的列表**/
    ArrayList<AppShortcutInfo> defaultApps = new ArrayList<AppShortcutInfo>();
    /**
     * Shortcuts tapped on and not tapped off again; OK copies this list before reset() clears it.
     */
    ArrayList<AppShortcutInfo> selectedApps = new ArrayList<AppShortcutInfo>();
    /**
     * Installed apps left after show() filters out those already on the screen layout or among the
     * defaults; cleared and refilled on each show().
     */
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    /**
     * Only the separator texture is loaded here; the visible parts wait for the first measured
     * size in onMeasure.
     */
    public AddAppDialog(WorkspaceLayer launcher) {
        this.launcher = launcher;
        setLayoutParams(LayoutParams.matchParent());
        setOrientation(1);
        startDelayedTask(16);

        separatorTexture = TextureUtils.loadTexture(R.drawable.seperate_line_h, 512, 8, true);
    }

    /**
     * Backs the panel with a bitmap sized to 92% by 82% of the screen in pixels and filled with
     * white at alpha 55 of 255, while the quad itself uses the world-unit width and height passed
     * in; e.g. a 1080 by 1920 screen gives a 993 by 1574 bitmap.
     */
    private GLViewGroup createPanel(float width, float height, float depth) {
        int screenWidth = (int) (Launcher.getScreenWidth() * widthRatio);
        int screenHeight = (int) (Launcher.getScreenHeight() * heightRatio);
        long time = System.currentTimeMillis();
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.argb(55, 255, 255, 255));

        System.out.println("spend time --- >" + (System.currentTimeMillis() - time));
        Texture texture = new Texture(bitmap);

        GLViewGroup panel = new GLViewGroup();
        panel.setOrientation(1);
        RelativeParams layoutParams = new RelativeParams(MeasureSpec.toPixels(width),
                MeasureSpec.toPixels(height));
        layoutParams.gravity = 1;
        layoutParams.margin = 100;
        panel.setLayoutParams(layoutParams);
        panel.setMargins(0, 0, 100, 100, 0, 0);

        Geometry geometry = GeometryFactory.createRect(width, height, depth, false);

        RenderStateHolder items = new RenderStateHolder();
        items.setTexture(texture);
        items.setMaterial(RenderMode.DEFAULT);
        items.setShader(ShaderAttrib.DEFAULT);
        Geometry2 renderState = new Geometry2();
        renderState.setGeometry(geometry);
        renderState.setRenderState(items);
        renderState.setShaderProgram(ShaderPrograms.textured());
        panel.setShape(renderState);
        return panel;
    }

    /**
     * Receives the full measured size in world units and shrinks it by the ratios first, so every
     * child below is sized from the panel, not the screen; e.g. 10 by 8 becomes 9.2 by 6.56, and
     * the title gets (9.2 - 0.2) / 2 = 4.5 wide and 0.656 high.
     */
    private void buildLayout(float width, float height) {
        width = width * widthRatio;
        height = height * heightRatio;


        contentGroup = createPanel(width, height, 0);
        titleText = new TextLabel((width - 0.2f) / 2, height * .1f, launcher.getLauncher().getString(R.string.allapps_list), TextAlign.LEFT, 30, 60);
        RelativeParams titleTextLayoutParams = new RelativeParams(MeasureSpec.toPixels((width - 0.2f) / 2), MeasureSpec.toPixels(height * .1f));
        titleTextLayoutParams.indent = 200;

        titleText.setLayoutParams(titleTextLayoutParams);


        folderGrid = createFolderGrid(width, height);

        // Both separators take 90% of the panel width; only lineSecond gets a margin.
        GLView lineSecond = createSeparator(width * 0.9f, height);
        lineSecond.getLayoutParams().margin = 100;


        GLView lineFirst = createSeparator(width * 0.9f, height);

        GLViewGroup buttonPart = createButtons(width, height);
        contentGroup.addChild(buttonPart);

        contentGroup.addChild(lineFirst);
        contentGroup.addChild(folderGrid);
        contentGroup.addChild(lineSecond);
        contentGroup.addChild(titleText);

        addChild(contentGroup);
    }


    /**
     * Each AppShortcutInfo in the default list is compared; true is returned on the first match.
     */
    private boolean matchesApp(AppInfo app) {
        if (defaultApps == null || defaultApps.size() == 0) {
            return false;
        }
        int size = defaultApps.size();
        for (int j = 0; j < size; j++) {
            ItemInfo shortcut = defaultApps.get(j);
            if (shortcut instanceof AppShortcutInfo) {
                // In all-apps mode an app matches only a shortcut with exactly its component;
                // otherwise any shortcut from the same package matches, so two activities of one
                // package both count as defaults.
                if (allAppsMode ? app.componentName.equals(((AppShortcutInfo) shortcut).intent.getComponent()) : ((AppShortcutInfo) shortcut).getPackageName().equals(app.componentName.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Static entry to matchesApp, so it reads the dialog's current defaultApps and allAppsMode at
     * call time.
     */
    static boolean checkDefaultApp(AddAppDialog dialog, AppInfo app) {
        return dialog.matchesApp(app);
    }

    /**
     * A thin strip 0.02 world units high, textured with separatorTexture from the constructor, so
     * it must run after construction.
     */
    private GLView createSeparator(float width, float height) {
        Geometry geometry = GeometryFactory.create(new RectParams(1, width, 0.02f, 0, false));

        RenderStateHolder item = new RenderStateHolder();
        item.setShader(ShaderAttrib.DEFAULT);
        item.setMaterial(RenderMode.DEFAULT);
        item.setTexture(separatorTexture);

        Geometry2 renderState = new Geometry2();
        renderState.setGeometry(geometry);
        renderState.setRenderState(item);
        renderState.setShaderProgram(ShaderPrograms.textured());

        GLView view = new GLView(renderState);
        RelativeParams viewLayoutParams = new RelativeParams(MeasureSpec.toPixels(width),
                MeasureSpec.toPixels(0.02f));
        viewLayoutParams.gravity = 1;
        view.setLayoutParams(viewLayoutParams);
        return view;
    }

    /**
     * The row is the panel's pixel width less 200, and each label takes half of that; e.g. a 1000
     * pixel panel gives an 800 pixel row and two 400 pixel labels. Both labels report to this
     * dialog until show() swaps their listener.
     */
    private GLViewGroup createButtons(float width, float height) {
        GLViewGroup panel = new GLViewGroup();
        RelativeParams panelLayoutParams = new RelativeParams(MeasureSpec.toPixels(width) - 200, MeasureSpec.toPixels((height - 0.2f) * 0.1f));
        panelLayoutParams.gravity = 1;
        panel.setLayoutParams(panelLayoutParams);
        panel.setOrientation(0);
        TextureUtils.getTexture(R.drawable.seperate_line_h, 1, (int) ((height - 0.2f) * 0.15f * Launcher.getScaleY()));

        new RelativeParams(10, MeasureSpec.toPixels(height * 0.1f));
        panelLayoutParams.gravity = 1;

        okButton = new TextLabel((width - 0.2f) / 2, height * .1f, "确定", TextAlign.CENTER, 35, 50);
        RelativeParams textLabelLayoutParams = new RelativeParams((MeasureSpec.toPixels(width) - 200) / 2, MeasureSpec.toPixels(height * 0.1f));

        okButton.setLayoutParams(textLabelLayoutParams);
        okButton.setTag(1);
        okButton.setStateListener(this);

        cancelButton = new TextLabel((width - 0.2f) / 2, height * .1f, "取消", TextAlign.CENTER, 35, 50);
        RelativeParams btnLayoutParams = new RelativeParams((MeasureSpec.toPixels(width) - 200) / 2, MeasureSpec.toPixels(height * 0.1f));
        cancelButton.setTag(2);
        cancelButton.setStateListener(this);
        cancelButton.setLayoutParams(btnLayoutParams);

        panel.addChild(okButton);
        panel.addChild(cancelButton);
        return panel;
    }

    /**
     * Cell size comes from integer resources in pixels; the grid takes the full panel width and
     * 75% of its height, and show() later clears and refills it.
     */
    private FolderPageView createFolderGrid(float width, float height) {
        int cellWidth = launcher.getLauncher().getResources().getInteger(R.integer.folder_cell_width);
        int cellHeight = launcher.getLauncher().getResources().getInteger(R.integer.folder_cell_height);
        FolderPageView grid = new FolderPageView(cellWidth, cellHeight, 5, 4);

        grid.setLayoutParams(new RelativeParams(MeasureSpec.toPixels(width), MeasureSpec.toPixels(0.75f
                * height)));

        return grid;
    }

    /**
     * Passes this dialog as the button listener and keeps the installed apps, so OK and cancel
     * reach onClick.
     */
    public AddAppDialog show(AppInfoSource view, ItemCollectionListener collectionListener, ArrayList<AppShortcutInfo> defaultApps) {
        return show(view, collectionListener, defaultApps, this, false);
    }

    /**
     * When ToastManager is already paused it only rebinds the buttons, so a second show() before
     * reset() leaves the dialog as it was. contentFull drops every installed app so only
     * defaultApps are offered. Requires a completed first measure, since it uses okButton and
     * folderGrid.
     */
    public AddAppDialog show(AppInfoSource view, ItemCollectionListener collectionListener, ArrayList<AppShortcutInfo> defaultApps, StateListener buttonListener, boolean contentFull) {

        // A null buttonListener keeps whatever listener the labels already have.
        if (buttonListener != null) {
            okButton.setStateListener(buttonListener);
            cancelButton.setStateListener(buttonListener);
        }


        if (!ToastManager.isPaused()) {
            ToastManager.pause();


            listener = collectionListener;

            // Appended, not replaced; reset() is what empties it between shows.
            if (defaultApps != null) {
                this.defaultApps.addAll(defaultApps);
            }


            apps.clear();
            ArrayList<AppInfo> appsTemp = view.getAppInfos();


            HashSet<String> packages = launcher.getScreenLayout().getPackageNames();
            ArrayList<AppInfo> tobeRemoved = new ArrayList<AppInfo>();

            // Drops any app whose package already has an item on the screen layout.
            for (AppInfo app : appsTemp) {
                if (packages.contains(app.packageName)) {

                    tobeRemoved.add(app);
                }
            }

            // E.g. sources A, B and C, with A's package on the screen and a default shortcut for
            // C's component, leave only B in apps; with contentFull, apps stays empty.
            if (contentFull) {
                appsTemp.clear();
            } else if (defaultApps != null) {
                for (AppInfo app : appsTemp) {
                    for (int j = 0; j < defaultApps.size(); j++) {
                        AppShortcutInfo shortcut = defaultApps.get(j);
                        if (app.componentName.equals(shortcut.intent.getComponent())) {

                            tobeRemoved.add(app);
                        }
                    }
                }
            }

            // Removal happens after the for-each loops, since removing from appsTemp while
            // iterating it would throw ConcurrentModificationException.
            int count = tobeRemoved.size();
            for (int i = 0; i < count; i++) {
                appsTemp.remove(tobeRemoved.get(i));
            }

            tobeRemoved.clear();

            apps.addAll(appsTemp);


            System.out.println("add app dialog --- >" + apps.size() + " " + this.defaultApps.size());
            // Binding is skipped when there is nothing to show, leaving the grid as reset() left
            // it.
            if (apps.size() != 0 || this.defaultApps.size() != 0) {

                System.out.println("bindApp start mDefaultApps");
                int count1 = this.defaultApps.size();
                for (int i = 0; i < count1; i++) {
                }
                System.out.println("bindApp endDefault");
                int count2 = apps.size();

                for (int i = 0; i < count2; i++) {
                    System.out.println("bindApp title=" + apps.size() + " " + apps.get(i).title + " id=" + apps.get(i).itemId);
                }
                folderGrid.removeAllChildren();
                folderGrid.setCurrentPage(0);

                // Cell sizes are converted to world units for the runnable; the binding itself
                // runs later on the render engine's handler, not inside this call.
                float width = MeasureSpec.toWorldUnits(launcher.getLauncher().getResources().getInteger(R.integer.folder_cell_width));
                float heigth = MeasureSpec.toWorldUnits(launcher.getLauncher().getResources().getInteger(R.integer.folder_cell_height));

                Handler mHandler = getRoot().getRenderEngine().getHandler();
                mHandler.post(new BindAppsRunnable(this, width, heigth, buttonListener, contentFull, mHandler));
            }


        }
        return this;
    }

    /**
     * Needs the built layout; setAllAppsMode(false) later puts back the default title.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Registered in open(); answering the check dismisses the dialog and always reports ready.
     */
    @Override
    public boolean isReady() {
        return dismiss();
    }

    /**
     * Order matters: reset() runs before the listener's onSourceChanged, so the listener sees
     * empty lists and a hidden dialog, and only then is the listener dropped.
     */
    public boolean dismiss() {
        ToastManager.resume();
        setAllAppsMode(false);
        reset();

        if (listener != null) {
            listener.onSourceChanged(this);
        }

        listener = null;

        if (animating) {
            animating = false;
        }
        return true;
    }

    /**
     * An icon toggles between selected and normal; selecting reports onItemRemoved and deselecting
     * reports onItemAdded. listener is used here without a null check, so icons must only be
     * tapped between show() and dismiss().
     */
    @Override
    public void onClick(GLView item) {

        if (item instanceof AppIcon) {
            AppIcon appIcon = (AppIcon) item;
            // The cast assumes every AppIcon here carries an AppShortcutInfo as user data.
            AppShortcutInfo info = (AppShortcutInfo) appIcon.getUserData();
            if (!appIcon.isChecked() && !appIcon.isHidden()) {
                selectedApps.add(info);
                listener.onItemRemoved(info);

                if (!allAppsMode) {
                    appIcon.setStatus(IconStatus.STATUS_CHECKED);
                } else {
                    appIcon.setStatus(IconStatus.STATUS_HIDDEN);
                }
            } else {

                selectedApps.remove(info);
                listener.onItemAdded(info);
                appIcon.setStatus(IconStatus.STATUS_NORMAL);
            }
        } else {
            switch (item.getTag2()) {
                case 1:
                    // Copied before reset(), which clears selectedApps.
                    ArrayList<AppShortcutInfo> addList = new ArrayList<AppShortcutInfo>(selectedApps);

                    // Unlike dismiss(), this path keeps listener set and does not call
                    // onSourceChanged.
                    reset();

                    if (listener != null) {
                        listener.onItemsMoved(this, addList);
                    }

                    break;
                case 2:
                    dismiss();
                    break;
            }
        }
    }


    /**
     * Shows the mask and this dialog and registers it as a ready check, which reset() removes
     * again; drag also changes the screen layout's visibility.
     */
    public void open(boolean drag) {
        launcher.showMask();
        setVisibility(0);
        launcher.getLauncher().addReadyCheck(this);
        if (drag) {
            launcher.getScreenLayout().setVisibility(2);
        }
    }

    /**
     * The layout is built once, from the first measured size in world units, before super measures
     * the children just added; later size changes do not rebuild it.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        if (firstLayout) {
            firstLayout = false;
            buildLayout(MeasureSpec.toWorldUnits(w), MeasureSpec.toWorldUnits(h));
        }
        super.onMeasure(widthSpec, heightSpec, depthSpec);
    }


    /** The launcher's own entry is never offered. */
    boolean isStaticIcon(AppInfo app) {
        return "com.show.launcher2".equals(app.componentName.getPackageName());
    }

    public void setAllAppsMode(boolean allAppsMode) {
        this.allAppsMode = allAppsMode;
        if (!allAppsMode) {
            titleText.setText(launcher.getLauncher().getString(R.string.allapps_list));
        }
    }


    /**
     * Needs the built layout for folderGrid; it clears all three lists and the grid, unregisters
     * the ready check and hides the dialog, but leaves listener and allAppsMode to the caller.
     */
    public void reset() {
        // OK ends the picking too: a paused state left behind made the next show() do nothing.
        ToastManager.resume();
        defaultApps.clear();
        selectedApps.clear();
        apps.clear();
        folderGrid.removeAllChildren();

        launcher.refreshMask();
        launcher.getLauncher().removeReadyCheck(this);
        setVisibility(8);
        invalidate();
    }

    @Override
    public void setVisible() {
        open(true);
    }

    @Override
    public float getDistanceZ() {
        // In front of the dim mask (105) shown behind it, so it is offered the taps first.
        return 107;
    }
}
