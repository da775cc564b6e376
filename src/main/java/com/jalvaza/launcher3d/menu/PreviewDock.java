/*
 * Builds and drives a sliding 3D panel that sits below the workspace. It has a row of tabs, a
 * shelf that shows one page of icon items per tab, and a page indicator. The constructor first
 * builds a translucent backdrop quad, then the tab bar, shelf and indicator. A tab change reaches
 * onSelectionChanged, which builds each page on first use, caches it by tab id, closes the old
 * page and opens the new one. Every item is an IconLabelView tagged with an integer id, and
 * onClick dispatches on that id. Most click cases set busy and start an overlay task. Pages
 * dropped with removePage are built again the next time their tab is selected.
 */
package com.jalvaza.launcher3d.menu;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;
import android.widget.EditText;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.changeicon.log.DensityUtil;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.launcher3d.ui.LabelView;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.IconLabelView;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.TextureManager;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.gl2.Geometry;
import com.show.launcher2.R;

import java.io.File;

/**
 * Acts as SelectionListener so the tab bar can report tab changes. It also acts as StateListener
 * because createItem and createPage register this dock on each item, which routes item clicks to
 * onClick.
 */
public class PreviewDock extends GLView implements SelectionListener, StateListener {
    /**
     * Holds tab ids 1006, 1002, 1004 and 1005, set in initTabs. The same ids are the keys of pages
     * and the cases of createPage.
     */
    private PreviewTabBar tabs;
    com.jalvaza.launcher3d.ui.WorkspaceLayer host;
    Launcher launcher;
    /**
     * One indicator is shared by all pages. Each page that is created or shown is given it as page
     * listener, and it is moved down by that page's world height.
     */
    private ScaledItem pageIndicator;
    /**
     * Parent container of the page views. onSelectionChanged adds a page to it only when the page
     * has no parent yet.
     */
    private InstallAnimEndListener shelf;
    /**
     * Caches pages by tab id, plus 1001 from refreshPage. A missing entry means the page is built
     * by createPage on its next use.
     */
    private SparseArray<ThemePreviewView> pages;
    /**
     * Stores the preview id read from LauncherPrefs. refreshPage uses it as the tag of the item to
     * highlight and select.
     */
    private int currentIndex;
    /**
     * Screen rectangle given to animateOpen and animateClose. It is computed once in onCancelled
     * from screen width and scaleY.
     */
    private Rect bounds;
    /**
     * While true, onClick ignores every click. Most click cases set it before starting an overlay
     * task, and only some of them clear it again inside onClick.
     */
    boolean busy;
    Workspace launcherView;
    /**
     * Set by the more-themes click (tag 6003). onThemeChanged checks it and resets it, so a theme
     * change rebuilds the themes page only after that click.
     */
    private boolean themeChanged;

    private void addEffects(ThemePreviewView page) {
        // Computes the side margin from the workspace width and the page's column count before
        // setGrid below. For example, a workspace width of 4.0 and 3 columns give 4.0 - 1.5 = 2.5,
        // and a padding of toPixels((2.5 - 0.4) / 2) = toPixels(1.05).
        float width = Launcher.getWorkspaceWidth() - 0.5F * page.getColumnCount();
        int padding = MeasureSpec.toPixels((width - 0.4F) / 2.0F);
        System.out.println("children padding --- >" + padding + " " + width);
        page.setMarginLeft(padding);
        page.setMarginRight(padding);
        page.setGrid(2, 3);
        // names and values are parallel arrays paired by index. values needs at least as many
        // entries as names, and each entry must parse as an int, or the loop throws.
        String[] names = this.launcher.getResources().getStringArray(R.array.desktop_effects);
        String[] values = this.launcher.getResources().getStringArray(R.array.desktop_effects_values);
        int currentEffect = LauncherPrefs.getLauncherDesktopEffect(this.launcher);
        // A single texture object is shared by every effect item.
        Texture icon = new Texture(R.drawable.icon);
        for (int i = 0; i < names.length; ++i) {
            String name = names[i];
            String value = values[i];
            System.out.println("onclick view --- >" + value + " " + currentEffect);
            IconLabelView item = createItem(icon, Integer.parseInt(values[i]), name);
            // The item matching the stored effect gets the cyan label colour (0, 0.8, 1, 1).
            // highlightItem and highlightChild use the same colour.
            if (currentEffect == Integer.parseInt(value)) {
                item.getLabelView().setColor(0.0F, 0.8F, 1.0F, 1.0F);
            }
            // Replaces the listener that createItem set to this dock. Clicks on effect items
            // therefore go to DropListener, not to onClick.
            item.setStateListener(new DropListener(this));
            page.addChild(item);
        }
    }

    /**
     * Fills the preview-shape page with tags 2001 to 2004, which onClick handles. Textures come
     * from the current theme's package resources. Labels are hidden, and the small 0.02 offset
     * keeps the items nearly square.
     */
    private void addThemeItems(ThemePreviewView page) {
        page.setGrid(1, 4);
        page.setMarginLeft(100);
        page.setMarginRight(100);
        Resources res = ThemeManager.getThemeResources();
        String packageName = ThemeManager.getThemePackageName();
        IconLabelView cubeItem = this.createItem(TextureManager.getInstance().loadTexture(res, packageName, R.drawable.effect_1), 2001, "立方体", 0.02F, false);
        IconLabelView zItem = this.createItem(TextureManager.getInstance().loadTexture(res, packageName, R.drawable.effect_2), 2002, "Z字形", 0.02F, false);
        IconLabelView uItem = this.createItem(TextureManager.getInstance().loadTexture(res, packageName, R.drawable.effect_3), 2003, "U字形", 0.02F, false);
        IconLabelView addItem = this.createItem(TextureManager.getInstance().loadTexture(res, packageName, R.drawable.effect_add), 2004, "添加", 0.02F, false);
        page.addChild(cubeItem);
        page.addChild(zItem);
        page.addChild(uItem);
        page.addChild(addItem);
    }

    /**
     * Builds a page for a tab id. An unknown id falls to default and yields an empty page that is
     * still wired to the indicator below.
     */
    private ThemePreviewView createPage(int type) {
        ThemePreviewView page = new ThemePreviewView();
        switch (type) {
            default:
                break;
            case 1001:
                addThemeItems(page);
                break;
            case 1005:
                this.host.getLauncher().addItemListCallback(page);
                this.host.getLauncher().getDockBar().clearPending();
                page.setName("Themes");
                page.setGrid(1, 3);
                // The label size is the launcher text size scaled by display density. The same
                // size is passed to ThemeIconLoader so installed-theme items match the two fixed
                // items.
                float f1 = 1.0F * LauncherUtils.getTextSize() * AppUrls.density;
                // Uses the same margin formula as addEffects, but with 0.6 per column. For
                // example, width 4.0 and 3 columns give toPixels((4.0 - 1.8 - 0.4) / 2) =
                // toPixels(0.9).
                int i = MeasureSpec.toPixels((Launcher.getWorkspaceWidth() - 0.6F * page.getColumnCount() - 0.4F) / 2.0F);
                page.setMarginLeft(i);
                page.setMarginRight(i);
                // Holds the current theme's package name. It selects the highlighted item here and
                // is handed to ThemeIconLoader.
                String str = LauncherPrefs.getCurrentTheme(this.host.getLauncher());
                Texture moreTexture = TextureManager.getInstance().getTexture(R.drawable.br_shortcut_theme, false);
                // The more-themes item is added first, at index 0. Its tag 6003 makes onClick open
                // the external theme source.
                IconLabelView moreItemView = new IconLabelView(0.6F, 1.15F, 0.6F, 1.0F, moreTexture, "更多主题", f1, 81);
                moreItemView.setTag(6003);
                moreItemView.setLabelVisible(true);
                moreItemView.setStateListener(this);
                page.addChild(moreItemView);

                Texture defaultTexture = TextureManager.getInstance().getTexture(R.drawable.icon, false);
                // The default-theme item is added second, at index 1. onSelectionChanged relies on
                // that position when it highlights the built-in theme.
                IconLabelView defaultItemView = new IconLabelView(0.6F, 1.15F, 0.6F, 1.0F, defaultTexture, "默认主题", f1, 81);
                defaultItemView.setTag(6001);
                defaultItemView.setLabelVisible(true);
                defaultItemView.setStateListener(this);
                page.addChild(defaultItemView);
                if ("com.show.launcher2".equals(str)) {
                    defaultItemView.getLabelView().setColor(0.0F, 0.8F, 1.0F, 1.0F);
                }

                LauncherModel model = this.host.getLauncher().getLauncherModel();
                this.host.getLauncher().getPackageManager();
                this.host.getLauncher().getAppLauncher();
                IconTextureCache.getInstance();
                // Refreshes the launcher model before the loader is queued, so the loader runs
                // against refreshed model data.
                model.refresh();
                Texture defaultIcon = this.launcher.getAppLauncher().getFallbackTexture();
                // installed theme icons are loaded later on the render root
                this.getRoot().queueEvent(new ThemeIconLoader(this, defaultIcon, f1, str, page));
                break;
            case 1004:
                addWallpaperItems(page);
                break;
            case 1002:
                addAddItems(page);
                break;
            case 1006:
                addEffects(page);
                break;
        }
        // Every page ends here, whatever its id. The shared indicator follows this page and is
        // shifted down by the page's world height.
        page.setPageListener(this.pageIndicator);
        this.pageIndicator.setTranslationY(-page.getWorldHeight());
        return page;
    }

    /**
     * Creates the add-items page. Tags 2004 to 2005 and 3001 to 4013 select the onClick action.
     * Grid position follows the addChild order below, not the order in which items are created.
     */
    private void addAddItems(final ThemePreviewView pageView) {

        pageView.setGrid(1, 4);
        pageView.setMarginLeft(200);
        pageView.setMarginRight(200);
        Resources r = ThemeManager.getThemeResources();
        String packageName = ThemeManager.getThemePackageName();
        IconLabelView addShelfItemLabel = createItem(new Texture(
                R.drawable.effect_add), 2004, "添加屏幕");
        createItem(new Texture(
                R.drawable.dock_add_app), 3001,
                launcher.getString(R.string.preview_application));
        IconLabelView addFolderItemLabel = createItem(new Texture(
                R.drawable.dock_add_folder), 3002,
                launcher.getString(R.string.preview_folder));
        IconLabelView addShortcutItemLabel = createItem(new Texture(
                R.drawable.dock_add_shortcut), 3003,
                launcher.getString(R.string.preview_shortcut));
        IconLabelView addSysWidgetItemLabel = createItem(new Texture(
                R.drawable.dock_add_sys_widget), 4001,
                launcher.getString(R.string.widget_system));
        createItem(new Texture(
                R.drawable.shortcut_start_quickly), 4006,
                launcher.getString(R.string.shortcut_start_quickly));
        createItem(new Texture(
                R.drawable.dock_add_br_widget_switch), 4002,
                launcher.getString(R.string.widget_jalvaza));
        createItem(new Texture(
                R.drawable.dock_add_br_widget_search), 4005,
                launcher.getString(R.string.widget_baidu_search));
        IconLabelView addQuickChangeWallpaper = createItem(new Texture(
                R.drawable.ic_onekey_change_wallpaper), 4007,
                launcher.getString(R.string.shortcut_onekey_change_wallpaper));
        IconLabelView addFaq = createItem(new Texture(
                R.drawable.shortcut_faq), 4009,
                launcher.getString(R.string.shortcut_faq));
        IconLabelView addFlashlightLabel = createItem(new Texture (
                R.drawable.dock_flashlight_off), 4010,
                launcher.getString(R.string.shortcut_flash_light));
        IconLabelView addNoteWidget = createItem(TextureManager.getInstance().loadTexture(r, packageName, R.drawable.ic_my_note), 4011,
                launcher.getString(R.string.widget_my_note));

        IconLabelView addQrCode = createItem(TextureManager.getInstance().loadTexture(r, packageName, R.drawable.qr_code), 4012,
                launcher.getString(R.string.shortcut_qr_code));


        IconLabelView onekeythemelabel = createItem(TextureManager.getInstance().loadTexture(r, packageName, R.drawable.ic_onekey_change_theme4), 4008,
                launcher.getString(R.string.shortcut_onekey_change_theme));

        IconLabelView themeshortcutlabel = createItem(TextureManager.getInstance().loadTexture(r, packageName, R.drawable.shortcut_theme), 4013,
                launcher.getString(R.string.shortcut_theme));

        IconLabelView addWeatherShortcutLabel = createItem(TextureManager.getInstance().loadTexture(r, packageName, R.drawable.shortcut_weather), 2005,
                launcher.getString(R.string.shortcut_add_weather));

        pageView.addChild(addShelfItemLabel);
        pageView.addChild(addSysWidgetItemLabel);
        pageView.addChild(addShortcutItemLabel);
        pageView.addChild(addWeatherShortcutLabel);
        pageView.addChild(addFolderItemLabel);
        pageView.addChild(addFlashlightLabel);
        pageView.addChild(addNoteWidget);
        pageView.addChild(addQrCode);
        pageView.addChild(addQuickChangeWallpaper);
        pageView.addChild(onekeythemelabel);
        pageView.addChild(themeshortcutlabel);
        pageView.addChild(addFaq);

        // Recounts pages after all children are added, so the indicator reflects the full item
        // set, then asks for a redraw.
        pageView.updatePageCount();
        pageView.requestRedraw();
    }

    /**
     * Builds three wallpaper items with tags 5001 to 5003. The first texture comes from the
     * current theme package, and the other two come from the launcher's own texture cache.
     */
    private void addWallpaperItems(ThemePreviewView pageView) {
        pageView.setGrid(1, 4);
        pageView.setMarginLeft(200);
        pageView.setMarginRight(200);
        Resources res = ThemeManager.getThemeResources();
        String packageName = ThemeManager.getThemePackageName();

        IconLabelView brWallpaperItemLabel = createItem(TextureManager.getInstance().loadTexture(res, packageName, R.drawable.dock_add_br_wallpaper), 5001,
                launcher.getString(R.string.preview_wallpaper_jalvaza));
        IconLabelView sysWallpaperItemLabel = createItem(TextureManager.getInstance().getTexture(R.drawable.dock_add_sys_wallpaper, false), 5002,
                launcher.getString(R.string.preview_wallpaper));//系统壁纸
        IconLabelView autoWallPaperItemLabel = createItem(TextureManager.getInstance().getTexture(R.drawable.dock_add_auto_wallpaper, false), 5003,
                launcher.getString(R.string.preview_wallpaper_timer));//定时更换壁纸

        pageView.addChild(brWallpaperItemLabel);
        pageView.addChild(sysWallpaperItemLabel);
        pageView.addChild(autoWallPaperItemLabel);
    }

    /**
     * Gives the dock its backdrop. The quad is as wide as the workspace content and 0.99 high,
     * with texture coordinates spanning the whole texture. It is filled from a 10x10 bitmap of
     * white at alpha 45 of 255, about 18 percent opaque. It needs launcherView, so it must run
     * after the constructor sets that field.
     */
    private void onStart() {
        Geometry geometry = new Geometry(5, 4);
        geometry.setCoordinate(0, 0.0F, 0.0F, 0.0F);
        geometry.setCoordinate(1, launcherView.getContentX(), 0.0F, 0.0F);
        geometry.setCoordinate(2, 0.0F, 0.99F, 0.0F);
        geometry.setCoordinate(3, launcherView.getContentX(), 0.99F, 0.0F);
        geometry.setTextureCoordinate(0, 0.0F, 0.0F);
        geometry.setTextureCoordinate(1, 1.0F, 0.0F);
        geometry.setTextureCoordinate(2, 0.0F, 1.0F);
        geometry.setTextureCoordinate(3, 1.0F, 1.0F);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.argb(45, 255, 255, 255));
        setShape(RenderItemFactory.createRenderItem(new Texture(bitmap), geometry, ShaderPrograms.textured()));
        // Turns off long press on the dock itself, so only taps reach it.
        setLongPressable(false);
        setLongClickable(false);
    }

    /**
     * Builds the children and the animation bounds, then registers the tabs. It needs host and
     * launcherView, and it must run before initTabs because initTabs adds tabs to this.tabs.
     */
    private void onCancelled() {
        this.tabs = new PreviewTabBar(this.launcherView.getContentX(), 0.35F, this.host.getLauncher().getAppLauncher().getFallbackTexture());
        this.shelf = new InstallAnimEndListener(this.launcherView.getContentX(), 0.6F);
        // Indicator textures are 120x40. The selected one is filled with -1, which is opaque white
        // as ARGB. The normal one is black at alpha 70.
        Bitmap selectBitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        selectBitmap.eraseColor(-1);
        Bitmap normalBitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        normalBitmap.eraseColor(Color.argb(70, 0, 0, 0));
        Texture normalTexture = new Texture(normalBitmap);
        Texture selectTexture = new Texture(selectBitmap);
        this.pageIndicator = new ScaledItem(normalTexture, selectTexture, 0.02F);
        this.pageIndicator.setNotClickable();
        // Heights of 0.35, 0.7 and 0.1 world units are converted to pixels for the tabs, shelf and
        // indicator.
        LayoutParams x1 = new LayoutParams(-1, MeasureSpec.toPixels(0.35F), 0);
        LayoutParams x2 = new LayoutParams(-1, MeasureSpec.toPixels(0.7F), 0);
        LayoutParams x3 = new LayoutParams(-1, MeasureSpec.toPixels(0.1F), 0);

        this.tabs.setLayoutParams(x1);
        this.shelf.setLayoutParams(x2);
        this.pageIndicator.setLayoutParams(x3);
        addChild(this.shelf);
        addChild(this.pageIndicator);
        // The tab bar switches the shelf's pages; it is laid out over the shelf's top edge (onRelayout), and added last
        // it takes the touches there.
        addChild(this.tabs);
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = Launcher.getScreenWidth();
        // The animation bounds run from 0.1 to 2.05 world units in height, scaled to pixels by
        // scaleY, across the full screen width.
        rect.top = (int) (0.1F * Launcher.getScaleY());
        rect.bottom = (int) (2.05F * Launcher.getScaleY());
        this.bounds = rect;
        initTabs();
    }

    /**
     * Pairs each title with a tab id by index. More than four titles would overflow tabIds, and
     * fewer titles simply create fewer tabs. The dock registers as selection listener only after
     * all tabs are added.
     */
    private void initTabs() {
        String[] titles = this.launcher.getResources().getStringArray(R.array.preview_dock_tabs);
        int[] tabIds = new int[]{1006, 1002, 1004, 1005};
        int i = 0;
        while (i < titles.length) {
            this.tabs.addTab(titles[i], tabIds[i]);
            ++i;
        }
        this.tabs.addSelectionListener(this);
    }

    /**
     * The order matters: pages must exist before any selection, and host, launcher and
     * launcherView must be set before onStart and onCancelled read them.
     */
    public PreviewDock(com.jalvaza.launcher3d.ui.WorkspaceLayer host) {
        super("PreviewDock");
        this.themeChanged = false;
        this.pages = new SparseArray<ThemePreviewView>();
        this.host = host;
        this.launcher = host.getLauncher();
        this.launcherView = host.getScreenLayout();
        this.onStart();
        this.onCancelled();
    }

    /**
     * Shows a rename dialog with a title, a hint and the tips hidden. The confirm listener
     * receives the dialog and the launcher, and the cancel listener receives the dialog.
     */
    final void showRenameDialog() {
        Launcher current = host.getLauncher();
        EditText editText = new EditText(current);
        editText.setText(this.launcher.getString(R.string.preview_folder));
        PasswordDialog dialog = new PasswordDialog(this.launcher, false);
        dialog.setTitle("重命名");
        dialog.hideTips();
        dialog.setPasswordHint("文件夹");
        dialog.setConfirmButton(new FolderNameConfirmListener(this, dialog, current), "确认");
        dialog.setCancelListener(new DialogCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Default item form, with a 0.15 extra height and a visible label.
     */
    IconLabelView createItem(Texture item, int tag, String label) {
        return createItem(item, tag, label, 0.15F, true);
    }

    /**
     * Builds an item 0.5 wide with height 0.5 + offset, a label 15 dp converted to pixels, the
     * given tag and this dock as listener. Clicks therefore reach onClick unless a caller replaces
     * the listener.
     */
    IconLabelView createItem(Texture item, int tag, String label,
            float offset, boolean labelVisible) {
        float labelSize =  DensityUtil.dipToPx(this.launcher, 15);
        IconLabelView itemLabel = new IconLabelView(0.5F, 0.5F + offset, 0.5F, item, label, labelSize, 81);
        DebugLog.log("preview dock --- >" + itemLabel.getLabelView().getAlpha() + " " + labelSize + " " + DensityUtil.dipToPx(this.launcher, 15));
        itemLabel.setTag(tag);
        itemLabel.setLabelVisible(labelVisible);
        itemLabel.setStateListener(this);
        return itemLabel;
    }

    /**
     * Slides the dock vertically: offset 1 gives translation 0, offset 0 gives -1.5, and offset
     * 0.5 gives -0.75. The transform is marked dirty so the new translation takes effect.
     */
    public void setOffset(float offset) {
        setTranslationY(-1.5F * (1.0F - offset));
        markTransformDirty();
    }

    public void selectTab(int paramInt) {
        // Reads the stored preview id before selecting the tab, so refreshPage highlights the
        // current shape.
        this.currentIndex = LauncherPrefs.get3dPreviewId(this.launcher);
        this.tabs.selectTab(paramInt);
        refreshPage();
    }

    @Override
    public void onSelectionChanged(int oldIndex, int newIndex) {
        try {
            // A page is built once and then reused from the cache until removePage drops it.
            ThemePreviewView pageView = pages.get(newIndex);
            if (pageView == null) {
                pageView = createPage(newIndex);
                pages.put(newIndex, pageView);
            }
            if (pageView.getParent() == null) {
                shelf.addChild(pageView);
            }
            if (oldIndex != -1 && pages.get(oldIndex) != null) {
                final ThemePreviewView previewPageView = pages.get(oldIndex);
                previewPageView.animateClose(this.bounds);
            }
            pageView.updatePageCount();
            pageView.setPageListener(this.pageIndicator);
            pageIndicator.setTranslationY(-pageView.getWorldHeight());
            pageView.invalidate();
            pageView.animateOpen(this.bounds);

            // On the themes page, each item is checked against the current theme. Installed themes
            // carry a NamePair whose first field is a file path. highlightChild resets every other
            // label, so the last match checked is the one that stays highlighted.
            if (newIndex == 1005) {
                final String currentTheme = LauncherPrefs.getCurrentTheme(Launcher.getInstance());
                int itemCount = pageView.getCount();
                for (int i = 0; i < itemCount; i++) {
                    IconLabelView view = (IconLabelView) pageView.getItem(i);
                    if (view.getUserData() instanceof String && currentTheme.equals(view.getUserData())) {
                        highlightChild(view);
                    } else if (view.getUserData() instanceof NamePair) {
                        NamePair namePair = (NamePair) view.getUserData();
                        if (!new File(namePair.first).exists()) {
                            // the theme file is gone: drop its item and fall back to the default theme
                            pageView.removeChild(view);
                            pageView.updatePageCount();
                            pageView.requestRedraw();
                            pageView.requestLayout();
                            // If the removed file was the active theme, the launcher falls back to
                            // the built-in package and the stored theme file is cleared.
                            if (namePair.first.equals(LauncherPrefs.getCurrentThemeFile(this.launcher))) {
                                this.launcher.getLauncherUi().applyPackageTheme("com.show.launcher2");
                                LauncherPrefs.setCurrentThemeFile(this.launcher, null);
                            }
                            // Refreshes the count and steps i back, so the item that moved into
                            // the freed slot is checked next. For example, with five items and
                            // index 2 removed, the count becomes 4 and i becomes 1, and the loop's
                            // i++ returns to index 2.
                            itemCount = pageView.getCount();
                            i--;
                            continue;
                        }
                        if (currentTheme.equals(LauncherUtils.parseApplicationInfo(namePair.first, this.launcher).packageName)) {
                            highlightChild(view);
                        }

                    }

                }
                // When the built-in theme is current, index 1 is highlighted, because createPage
                // adds the default-theme item second.
                if ("com.show.launcher2".equals(currentTheme)) {
                    highlightChild((IconLabelView) pageView.getItem(1));
                }

            }
        }catch (Exception e){
            // Any exception ends the update early. Steps already done, such as an added page or a
            // removed item, stay in place.
            System.out.println("click theme exception --->"+ e.toString());
        }
    }

    /**
     * Colours the label of v cyan and every other label on its page white. Every child of the page
     * must be an IconLabelView for the cast. A view with no parent is left unchanged.
     */
    public void highlightItem(GLView v) {
        ThemePreviewView pageView = (ThemePreviewView) v.getParent();
        if (pageView != null) {
            int i = 0;
            int count = pageView.getCount();
            while (i < count) {
                IconLabelView item = (IconLabelView) pageView.getItem(i);
                LabelView iconLabel = item.getLabelView();
                if (item == v) {
                    iconLabel.setColor(0.0F, 0.8F, 1.0F, 1.0F);
                } else {
                    iconLabel.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                }
                i++;
            }
            invalidate();
        }
    }

    /**
     * Detaches the page from the shelf and drops it from the cache, so the next selection of that
     * id builds it again through createPage.
     */
    public void removePage(int type) {
        if (pages != null) {
            ThemePreviewView page = pages.get(type);
            if (page != null && shelf != null) {
                shelf.removeChild(page);
            }
            pages.remove(type);
        }
    }

    @Override
    public void onClick(GLView baseView) {
        // getTag2 returns the id given to setTag in createItem or createPage, and the switch below
        // dispatches on it.
        int tag = baseView.getTag2();

        ScreenManager manager = launcherView.getScreenManager();
        // clicks are ignored while an item is being animated
        if (!busy) {
            IconLabelView item = (IconLabelView) baseView;
            System.out.println("onclick view 11 --- >" + baseView.getTag2());
            switch (tag) {
                // Shape tags 2001 to 2003 do nothing if the slot is full or unusable. Otherwise
                // they animate the selection on the item's page and store the id, which
                // refreshPage later reads as currentIndex.
                case 2001:
                    if (manager.isSlotOneFull()) return;
                    if (!manager.canUseSlotOne()) return;
                    ((ThemePreviewView) baseView.getParent()).animateSelect(baseView);
                    LauncherPrefs.set3dPreviewId(launcher, 2001);
                    break;
                case 2002:
                    if (manager.isSlotTwoFull()) return;
                    if (!manager.canUseSlotTwo()) return;
                    ((ThemePreviewView) baseView.getParent()).animateSelect(baseView);
                    LauncherPrefs.set3dPreviewId(launcher, 2002);
                    break;
                case 2003:
                    if (manager.isSlotThreeFull()) return;
                    if (!manager.canUseSlotThree()) return;
                    ((ThemePreviewView) baseView.getParent()).animateSelect(baseView);
                    LauncherPrefs.set3dPreviewId(launcher, 2003);
                    break;
                case 2004:
                    //add shelf
                    AdStateCallback adCallback = manager.getAdCallback();
                    host.getDragController().showOverlay(item);
                    adCallback.showAddScreenDenied();
                    break;
                case 2005:
                    this.busy = true;
                    manager.clearPending();
                    host.getDragController().showOverlay(item, new WeatherWidgetTask(this));
                    break;
                case 3001:
                    this.busy = true;
                    host.getDragController().showOverlay(item, new AddWallpaperShortcutTask(this));
                    // The refresh runnable is posted 200 ms after the overlay starts.
                    PreviewRefreshRunnable shelfrun2 = new PreviewRefreshRunnable(PreviewDock.this);
                    host.getLauncher().getHandler().postDelayed(shelfrun2, 200);
                    break;
                case 3002:
                    this.busy = true;
                    host.getDragController().showOverlay(item, new CreateFolderTask(this));
                    ResetAnimatingRunnable reset3 = new ResetAnimatingRunnable(PreviewDock.this);
                    host.getLauncher().getHandler().postDelayed(reset3, 200);
                    break;
                case 3003:
                    this.busy = true;
                    host.getDragController().showOverlay(item, new AddShortcutTask(this));
                    break;
                case 4001:
                    busy = true;
                    host.getDragController().showOverlay(item, new CleanupTask(
                            PreviewDock.this));
                    break;
                case 4002:
                    busy = true;
                    manager.clearPending();
                    host.getDragController().showOverlay(item, new OneKeySwitchTask(
                            PreviewDock.this));
                    break;
                case 4003:
                    busy = true;
                    manager.clearPending();
                    host.getDragController().showOverlay(item, new GpsNavigateTask(
                            PreviewDock.this));
                    break;
                case 4004:
                    busy = true;
                    manager.clearPending();
                    // This case sets busy and then clears it at once, so more clicks are accepted
                    // right after the overlay starts.
                    host.getDragController().showOverlay(item, new EmptyTask2(
                            PreviewDock.this));
                    onScrollStop();
                    busy = false;
                    break;
                case 4005:
                    busy = true;
                    manager.clearPending();
                    host.getDragController().showOverlay(item, new TimerWallpaperTask(
                            PreviewDock.this));
                    break;
                case 4006:
                    busy = true;
                    host.getDragController().showOverlay(item, new AddStartQuicklyShortcutTask(
                            PreviewDock.this));
                    break;
                case 4007:
                    this.busy = true;
                    host.getDragController().showOverlay(item, new AddWallpaperShortcutTask(this));
                    break;
                case 4008:
                    this.busy = true;
                    host.getDragController().showOverlay(item, new AddOneKeyThemeShortcutTask(this));
                    break;
                case 4009:
                    busy = true;
                    host.getDragController().showOverlay(item, new AddFaqShortcutTask(this));
                    break;
                case 4010:
                    this.busy = true;
                    host.getDragController().showOverlay(item, new AddFlashlightShortcutTask(this));
                    break;
                case 4011:
                    this.busy = true;
                    manager.clearPending();
                    host.getDragController().showOverlay(item, new NoteWidgetTask(this));
                    break;
                case 4012:
                    this.busy = true;
                    host.getDragController().showOverlay(item, new AddQrShortcutTask(this));
                    break;
                case 4013:
                    this.busy = true;
                    host.getDragController().showOverlay(item, new AddThemeShortcutTask(this));
                    break;
                case 5001:
                    this.busy = true;
                    busy = false;
                    // No overlay here: the store task is posted 200 ms later, and busy is already
                    // cleared.
                    PictureStoreTask store = new PictureStoreTask(PreviewDock.this);
                    launcher.getHandler().postDelayed(store, 200);
                    break;
                case 5002:
                    busy = true;
                    host.getDragController().showOverlay(item, new ShowWallpaperChooserTask(
                            PreviewDock.this));
                    break;
                case 5003:
                    busy = true;
                    manager.clearPending();
                    host.getDragController().showOverlay(item, new TimerWallpaperTask(
                            PreviewDock.this));
                    break;
                case 6001:
                    busy = true;
                    // Clears busy right after the overlay starts, then posts RemovePackageTask
                    // with the clicked view 200 ms later.
                    host.getDragController().showOverlay(item, new EmptyTask(this));
                    busy = false;
                    this.launcher.getHandler().postDelayed(new RemovePackageTask(this, baseView), 200);
                    break;
                case 6002:
                    busy = true;
                    host.getDragController().showOverlay(item, new ResetFlagTask(this));
                    // Posts ItemCheckTask with the item 200 ms after the reset-flag overlay
                    // starts.
                    this.launcher.getHandler().postDelayed(new ItemCheckTask(this, item, baseView), 200);
                    break;
                case 6003:
                    //download more theme
                    busy = true;
                    // Marks the theme as possibly changed, so a later onThemeChanged call rebuilds
                    // the themes page.
                    this.themeChanged = true;
                    try {
                        // Tries to start the external app. If that fails, the launcher installs
                        // the bundled asset. Exceptions from either step are swallowed, and busy
                        // is cleared afterwards in both cases.
                        boolean success = LauncherUtils.startAppLauncher(launcher, "com.jalvaza.picturestore");
                        if(!success){
                            launcher.installAsset("xiubizhi.apk");
                        }
                    } catch (Exception e) {
                    }
                    busy = false;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Uses the same colouring rule as highlightItem: the matching item's label turns cyan and all
     * others turn white. It has the same precondition that every child is an IconLabelView.
     */
    public void highlightChild(GLView view) {
        ThemePreviewView pageView = (ThemePreviewView) view.getParent();
        if (pageView != null) {
            IconLabelView item;
            LabelView itemLabel;
            int i = 0;
            int count = pageView.getCount();
            while (i < count) {
                item = (IconLabelView) pageView.getItem(i);
                itemLabel = item.getLabelView();
                if (item == view) {
                    itemLabel.setColor(0.0F, 0.8F, 1.0F, 1.0F);
                } else {
                    itemLabel.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                }
                i++;
            }
            invalidate();
        }
    }

    /**
     * Only drops the themes page. The page is rebuilt when tab 1005 is next selected or when
     * onThemeChanged calls onSelectionChanged.
     */
    public void reloadThemes() {
        removePage(1005);
    }

    /** Theme icons changed: the themes page is built again on its next selection. */
    public void refreshIcons() {
        reloadThemes();
    }

    /** Highlights the stored preview shape again. */
    public void refreshPreview() {
        refreshPage();
    }

    public void hidePreview() {
        setVisibility(1);
    }

    /** Takes an item off its page, e.g. the add-widget item once a widget is gone. */
    public void removeView(GLView view) {
        // Acts only on views whose parent is a ThemePreviewView. After removal it recounts pages
        // and relays out the page.
        if (view != null && view.getParent() instanceof ThemePreviewView) {
            ThemePreviewView page = (ThemePreviewView) view.getParent();
            page.removeChild(view);
            page.updatePageCount();
            page.requestLayout();
        }
    }

    @Override
    protected void onRelayout() {

        // The tabs sit just above the shelf, at the shelf's height.
        tabs.setLocalPosition(0.0F, shelf.getWorldHeight(), 0.0F);
        // The shelf is lifted 0.2 above the dock's origin. The indicator is centred horizontally,
        // with 0.075 taken off, at height 0.05. For example, a host width of 4.0 and an indicator
        // width of 1.0 give x = 1.425.
        shelf.setLocalPosition(0.0F, 0.2F, 0.0F);
        pageIndicator.setLocalPosition((host.getWidthPx() - pageIndicator.getWorldWidth()) / 2.0F - 0.075F, 0.05F, 0.0F);

    }

    /**
     * Acts only after the more-themes click. It drops the themes page and calls onSelectionChanged
     * directly, which closes the add page if it is cached and opens a fresh themes page. The tab
     * bar's own selection is not changed here.
     */
    public void onThemeChanged() {
        if (themeChanged) {
            reloadThemes();
            this.onSelectionChanged(1002, 1005);
            themeChanged = false;
        }
    }

    public int getTabIndex() {
        return this.tabs.getSelectedIndex();
    }

    public void onScrollStop() {
    }

    public void onHidden() {

    }

    /**
     * Works like selectTab, but it always selects tab 1002 after reloading the stored preview id.
     */
    public void reloadFromPrefs() {
        this.currentIndex = LauncherPrefs.get3dPreviewId(this.launcher);
        this.tabs.selectTab(1002);
        refreshPage();
    }

    public SparseArray<ThemePreviewView> getPages() {
        return this.pages;
    }

    /**
     * Page 1001 is not one of the tab ids. It is built here on first use with the preview-shape
     * items and cached, but this method does not add it to the shelf. The stored id is expected to
     * be one of the page's tags, 2001 to 2004, because findViewByTag's result is used directly.
     */
    public void refreshPage() {
        ThemePreviewView page = this.pages.get(1001);
        if (page == null) {
            page = createPage(1001);
            this.pages.put(1001, page);
        }
        page.highlightCell(this.currentIndex);
        GLView selected = page.findViewByTag(this.currentIndex);

        // The selection is animated only when the found item is visible.
        if (!selected.isVisible2())
            return;
        page.animateSelect(selected);
    }

}
