/*
 * Builds and drives the 3-D dock from a floor plate, a DockCube of icon faces and two caps,
 * DockMenu on top and ContactsDock below, all children of this view and turned together about the
 * prism's axis. A signed turn from -1 to 1 rotates the view about X to bring a cap forward: pulls
 * set it directly, back and hide calls animate it to 0, and settle() then matches cap visibility,
 * touch and the drag listener to the shown flags. As a drag source it holds the dragged icon and
 * its face until onDrop; as a drop target it saves items through LauncherModel and inserts icons
 * on the front face.
 */
package com.jalvaza.launcher3d.view.dock;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.controller.DragController;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.controller.DragItemHandler;
import com.jalvaza.launcher3d.controller.DropTarget;
import com.jalvaza.launcher3d.controller.ItemDropCallback;
import com.jalvaza.launcher3d.shortcut.ItemViewFactory;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.Matrix4f;
import com.kusoman.math.PickRay;

import java.util.ArrayList;

/**
 * The 3-D dock at the bottom: a prism of four faces of app icons (DockCube) standing on a floor
 * plate, with the settings menu (DockMenu) as its top and the favourite contacts (ContactsDock)
 * as its bottom. A horizontal swipe turns the faces; pulling down tips the menu to the front,
 * pulling up the contacts.
 */
public class DockSpace extends GLView implements DragItemHandler, DropTarget, ItemDropCallback,
        CullChecker {

    /**
     * Container ids read from ItemInfo.container: bindItem sends CONTAINER_CONTACTS items to the
     * contacts pad and the rest to a face, and drops save items under CONTAINER_DOCK.
     */
    static final long CONTAINER_DOCK = -101L;
    static final long CONTAINER_CONTACTS = -102L;
    /**
     * A face takes an icon from elsewhere only while it holds at most this many children; the
     * dragged icon's own face always takes it back (canDrop).
     */
    private static final int MAX_ICONS = 6;
    /**
     * A right angle in radians: a turn of 1 or -1 rotates the whole view this far about X, and
     * placeCap lays the caps flat with it.
     */
    private static final float QUARTER_TURN = (float) Math.PI / 2;

    private final WorkspaceLayer layer;
    private final float width;
    private final float height;
    private final DockCube cube;
    private final DockFloor floor;
    private final DockMenu menu;
    private final ContactsDock contacts;
    /**
     * Every contact bound so far, in bind order, kept so resetContacts can fill the pad again.
     */
    private final ArrayList<AppShortcutInfo> contactItems = new ArrayList<AppShortcutInfo>();

    private boolean menuShown;
    private boolean contactsShown;
    /**
     * Set through setLocked while the cube's faces turn; it blocks new drags and makes isEmpty
     * refuse drops.
     */
    private boolean locked;
    /**
     * Cleared by setDropEnabled(false) and set again in onDragFinished; isEmpty refuses drops
     * while it is false.
     */
    private boolean dropEnabled = true;
    /** Signed turn of the prism: positive tips the menu forward, negative the contacts. */
    private float turn;
    /**
     * The turn animation running, if any: animateTurnTo cancels it before starting another, and
     * TurnListener clears it at the end.
     */
    private AnimationSet turnAnimation;

    /** The dock icon being dragged and the face it came from. */
    private GLView draggedView;
    /**
     * Both are set in startDrag and cleared in onDragFinished; onDragStart clears draggedView when
     * it takes the drop itself, so onDrop then leaves the icon alone.
     */
    private DockFace dragFace;

    public DockSpace(float width, float height, WorkspaceLayer layer) {
        super("DockSpace");
        this.width = width;
        this.height = height;
        this.layer = layer;

        // The floor and face plates are flat translucent white 64x64 bitmaps from plate(); the two
        // cap plates go into the shared icon texture cache under fixed keys.
        floor = new DockFloor(width, height, new Texture(plate(Color.argb(60, 255, 255, 255))));
        // The prism's axis lies half its depth behind the dock's plane: its front face stands in the pages' plane
        // (z = 0), the plane the canvas is sized for and the faces and drops read the pick ray's point in.
        floor.setLocalPosition(0, 0, -0.05f);
        floor.setNotClickable();
        addChild(floor);

        // The faces' icons, a cell tall, stand centred on the face plate less its bottom margin (DockFace.layoutFaces) and
        // their labels hang a tenth of the label's height lower (AppIcon): the prism stands lifted by all that reaches
        // below the plate, so the icons end, labels included, at the dock's bottom edge, on the screen.
        float cell = MeasureSpec.toWorldUnits(Launcher.getCellHeight());
        // The cell is split 0.6 icon and 0.4 label, so the last term is 0.04 of the cell. Example:
        // a cell 1.0 tall and a dock 0.8 high give lift = 0.1 + toWorldUnits(50) + 0.04.
        float lift = (cell - height) * 0.5f + MeasureSpec.toWorldUnits(50) + (cell - cell * 0.6f) * 0.1f;
        cube = new DockCube(this, width, height, new Texture(plate(Color.argb(40, 255, 255, 255))));
        // The prism's centre: half the width across and back, and the plate's middle raised by
        // lift; the pivot set at the end of the constructor is the same point, so rotations turn
        // about it.
        cube.setLocalPosition(width * 0.5f, height * 0.5f + lift, -width * 0.5f);
        setPosition(0, lift, 0); // its bounds, where a drag drops on the dock, rise with the face plate
        addChild(cube);

        IconTextureCache cache = IconTextureCache.getInstance();
        TextureRegion top = cache.packIcon("dockbox_top_bg", plate(Color.argb(127, 255, 255, 255)));
        menu = new DockMenu(this, width, top);
        // The menu gets -QUARTER_TURN about X and the offset (0, height + lift, 0), the top of the
        // lifted plate; the contacts pad gets the opposite turn and (0, lift, -width), the plate's
        // bottom at the back of the prism.
        placeCap(menu, -QUARTER_TURN, 0, height + lift, 0);

        TextureRegion bottom = cache.packIcon("dockbox_bottom_bg", plate(Color.argb(127, 255, 255, 255)));
        contacts = new ContactsDock(layer, width, bottom);
        placeCap(contacts, QUARTER_TURN, 0, lift, -width);

        cube.applyRenderState(contacts);
        cube.setIndicator(floor);
        cube.setRotator(menu);
        cube.setEnabled(true);

        // The prism turns about its axis.
        setPivotX(width * 0.5f);
        setPivotY(height * 0.5f + lift);
        setPivotZ(-width * 0.5f);
    }

    /**
     * One colour over the whole 64x64 ARGB bitmap; the colour's alpha gives each plate its
     * translucency.
     */
    private static Bitmap plate(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Lays a width x width grid flat as a cap of the prism; it spins about its own centre. */
    private void placeCap(GLView cap, float angle, float x, float y, float z) {
        // A cap spans the prism's width and its depth, which equals that width, so it is laid out
        // as a square of width converted to pixels.
        cap.setLayoutParams(new LayoutParams(MeasureSpec.toPixels(width), MeasureSpec.toPixels(width), 0));
        Matrix4f local = new Matrix4f();
        Matrix4f step = new Matrix4f();
        // The local matrix combines the rotation about X and the translation to (x, y, z) through
        // two multiplyB steps; their order decides whether the offset is taken before or after the
        // turn.
        step.rotX(angle);
        local.multiplyB(step);
        step.setIdentity();
        step.setTranslate(x, y, z);
        local.multiplyB(step);
        cap.setLocalMatrix(local);
        cap.setPivotX(width * 0.5f);
        cap.setPivotY(width * 0.5f);
        // Caps start hidden (visibility 1, as settle uses for a cap not in front); beginShowMenu,
        // resetContacts, setLocked or settle show them.
        cap.setVisibility(1);
        addChild(cap);
    }

    /** A touch hits the dock where its front face and the icons on it are, not its flat plate, and where no item of the
     * page in front is: the items over the face (the bottom row, the cleanup icon below it) take their own touches. */
    @Override
    public boolean hitTest(PickRay pickRay) {
        // The visibility check comes first, so a hidden dock takes no touch and the face and page
        // items are not tested.
        return isVisible2() && frontFace().hitTest(pickRay) && !hitsPageItem(pickRay);
    }

    private boolean hitsPageItem(PickRay pickRay) {
        Workspace workspace = layer.getScreenLayout();
        // Only the current screen's items are tested, and none at all when the workspace is not
        // visible, since the loop condition checks isVisible2 before every item.
        GLView items = workspace.getScreenManager().getCurrent().getChildren();
        for (int i = 0; workspace.isVisible2() && i < items.getCount(); i++) {
            if (items.getItem(i).hitTest(pickRay)) {
                return true;
            }
        }
        return false;
    }

    /** The front face stands in the pages' plane, just before them: the dock is offered a touch first (the pages reach
     * down behind its icons). */
    @Override
    public float getDistanceZ() {
        return frontFace().getDistanceZ() + 0.01f;
    }

    /** The face in front; mid-turn the page may run past either end. */
    private GLView frontFace() {
        int count = cube.getCount();
        // Java's % keeps the dividend's sign, hence the added count: with 4 faces, page -1 gives
        // (-1 % 4 + 4) % 4 = 3 and page 5 gives 1.
        return cube.getFace((cube.getPage() % count + count) % count);
    }

    public WorkspaceLayer getLauncherView() {
        return layer;
    }

    public DockCube getScreens() {
        return cube;
    }

    public ContactsDock getContactsScreen() {
        return contacts;
    }

    // ------------------------------------------------------------------ items

    /** Puts an item loaded by the model on its dock face or contacts slot. */
    public void bindItem(ItemInfo info) {
        // Contacts go only to contactItems and the pad; items of another type in that container
        // are ignored.
        if (info.container == CONTAINER_CONTACTS) {
            if (info instanceof AppShortcutInfo) {
                contactItems.add((AppShortcutInfo) info);
                contacts.addContact((AppShortcutInfo) info);
            }
            return;
        }
        if (!(info instanceof AppShortcutInfo)) {
            return;
        }
        // A screen below 0 maps to face 0 and one past the last face wraps round: with 4 faces,
        // screen 5 lands on face 1.
        int faceIndex = Math.max(0, info.screen) % cube.getCount();
        DockFace face = cube.getFace(faceIndex);
        GLView view = createIcon((AppShortcutInfo) info);
        // Each stands in its stored slot whatever order the items come in (the loader binds the dock's reversed):
        // after the icons of the slots before it.
        int index = 0;
        for (int i = 0; i < face.getCount(); i++) {
            Object data = face.getItem(i).getUserData();
            // Example: icons with locX 0 and 2 on the face and a new item with locX 1 give index
            // 1; an equal locX goes after the existing icon, and children without ItemInfo data
            // are not counted.
            index += data instanceof ItemInfo && ((ItemInfo) data).locX <= info.locX ? 1 : 0;
        }
        face.addChild(view, index);
        face.layoutFaces(true);
        cube.refreshFaces();
    }

    private GLView createIcon(AppShortcutInfo info) {
        AppIcon icon = ItemViewFactory.createItemView(info);
        // Fallback when the factory gives no view: a plain AppIcon one cell in size, with the
        // shortcut cache's texture stored on the info when it has none yet, and an empty label for
        // a null title.
        if (icon == null) {
            if (info.iconTexture == null) {
                info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info);
            }
            icon = new AppIcon(MeasureSpec.toWorldUnits(Launcher.getCellWidth()),
                    MeasureSpec.toWorldUnits(Launcher.getCellHeight()),
                    info.title == null ? "" : info.title.toString(), info.iconTexture);
        }
        // The info as user data is what startDrag, bindItem's slot order, filterItems and onDrop
        // read back from the view.
        icon.setUserData(info);
        icon.setStateListener(layer.getLauncher());
        icon.setCullChecker(this);
        // Measured now: its face lays it out by its size before the next layout pass (DockFace.layoutFaces).
        icon.measure(0, 0, 0);
        return icon;
    }

    /**
     * Offers each face icon, then each contacts slot holding data, to the filter and stops at the
     * first one it accepts; contact slots with no user data are skipped.
     */
    public void filterItems(SpriteFilter filter) {
        for (int i = 0; i < cube.getCount(); i++) {
            DockFace face = cube.getFace(i);
            for (int j = 0; j < face.getCount(); j++) {
                if (filter.accept(face.getItem(j))) {
                    return;
                }
            }
        }
        for (int j = 0; j < contacts.getCount(); j++) {
            if (contacts.getItem(j).getUserData() != null && filter.accept(contacts.getItem(j))) {
                return;
            }
        }
    }

    public void refreshTheme() {
        menu.onScrollStop();
        invalidate();
    }

    // ------------------------------------------------------------------ show and hide

    /** 1 shows the dock (home), 0 hides it (all apps, an open folder, the safe box). */
    public void applyScrollProgress(float progress) {
        // Visibility 0 shows a view and 1 hides it (see settle), so only progress of 0 or below
        // hides the dock; any positive progress shows it and passes on as the face and floor
        // alpha.
        setVisibility(progress <= 0f ? 1 : 0);
        cube.setFaceAlpha(progress);
        floor.setAlpha5(progress);
        invalidate();
    }

    private void setTurn(float turn) {
        this.turn = turn;
        float amount = Math.abs(turn);
        // Example: turn 0.5 rotates by PI/4 about X and lifts the view by a quarter of (width -
        // height); turn -0.5 rotates the other way with the same lift, since the lift uses the
        // absolute amount.
        setRotationX(turn * QUARTER_TURN);
        // A cap turned to the front is as tall as the dock is wide; it is lifted into view.
        setTranslateY(amount * (width - height) * 0.5f);
        // The cube gets the unsigned amount for its current page, whichever cap is coming forward.
        cube.rotateToFace(cube.getPage(), amount);
        markTransformDirty();
        invalidate();
    }

    /** Pulling down: 0 rest, 1 menu in front. */
    public void setShowProgress(float progress) {
        // Clamped to [0, 1], so a pull past the end, say 1.4, stays at 1; the positive sign tips
        // the menu.
        setTurn(Math.max(0f, Math.min(1f, progress)));
    }

    /** Pulling up: 0 rest, 1 contacts in front. */
    public void applyDragProgress(float progress) {
        // Clamped, then negated, so the turn lies in [-1, 0] and tips the contacts.
        setTurn(-Math.max(0f, Math.min(1f, progress)));
    }

    public void beginShowMenu() {
        // Shows the menu and blocks the layer's touches for the pull; settle turns touch back on.
        menu.setVisibility(0);
        layer.setTouchEnabled(false);
    }

    public void resetContacts() {
        // The pad is reset and then refilled from contactItems before it is shown, so every bound
        // contact is on it.
        contacts.onScrollStop();
        for (AppShortcutInfo info : contactItems) {
            contacts.addContact(info);
        }
        contacts.setVisibility(0);
        // Turning to the front, the pad stands before the cube for drawing and touches.
        contacts.setRotated(false);
        layer.setTouchEnabled(false);
    }

    /** End of a pull down; {@code show} keeps the menu in front. */
    public void startShow(boolean show) {
        // The flag is set before the snap and settle because settle reads it; contactsShown keeps
        // its value.
        menuShown = show;
        setShowProgress(show ? 1f : 0f);
        settle();
    }

    /** End of a pull up; {@code show} keeps the contacts in front. */
    public void finishTransition(boolean show) {
        contactsShown = show;
        applyDragProgress(show ? 1f : 0f);
        settle();
    }

    /**
     * Matches the layer to the flags: touch on, each cap shown only while its flag is set, and the
     * layer's drag listener registered while either cap is in front and unregistered otherwise.
     */
    private void settle() {
        layer.setTouchEnabled(true);
        menu.setVisibility(menuShown ? 0 : 1);
        contacts.setVisibility(contactsShown ? 0 : 1);
        // The pad goes back to rotated whenever it is not in front, undoing resetContacts.
        contacts.setRotated(!contactsShown);
        if (menuShown || contactsShown) {
            layer.registerDragListener();
        } else {
            layer.unregisterDragListener();
        }
    }

    public boolean isMenuShown() {
        return menuShown;
    }

    /** The contacts pad is in front. */
    public boolean isWorkspaceShown() {
        return contactsShown;
    }

    public GLView getActiveTopView() {
        // The menu wins when both flags are set.
        return menuShown ? menu : contactsShown ? contacts : null;
    }

    /**
     * hideMenu, startHideAnimation, dismissMenu and onCancelled all animate the turn back to 0,
     * whichever cap is in front.
     */
    public void hideMenu() {
        animateTurnTo(0f);
    }

    public void startHideAnimation() {
        animateTurnTo(0f);
    }

    public void dismissMenu() {
        animateTurnTo(0f);
    }

    /** Back key: turns the dock back when a cap is in front. */
    public boolean onCancelled() {
        // Returns true only when a cap was in front and a turn back was started, so the caller
        // knows the key was used.
        if (menuShown || contactsShown) {
            animateTurnTo(0f);
            return true;
        }
        return false;
    }

    private void animateTurnTo(float target) {
        // Only one turn animates at a time: a running one is cancelled, and the new one starts
        // from wherever the turn now stands.
        if (turnAnimation != null) {
            turnAnimation.cancel();
        }
        AnimationSet set = new AnimationSet();
        set.setDuration(300000000L);
        // The listener takes the current turn as its start: from 0.7 toward 0 it calls setTurn(0.7
        // - 0.7 * progress) on each update.
        set.setListener(new TurnListener(turn, target));
        turnAnimation = set;
        postRenderCommand(set);
    }

    private class TurnListener extends AnimationAdapter {
        final float from;
        final float to;

        TurnListener(float from, float to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public void onAnimationUpdate(float progress) {
            setTurn(from + (to - from) * progress);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setTurn(to);
            // The flags follow the target's sign; a target of 0 clears both, so settle hides the
            // caps, turns touch on and unregisters the drag listener.
            menuShown = to > 0f;
            contactsShown = to < 0f;
            turnAnimation = null;
            settle();
        }
    }

    /** Set by the cube while its faces turn. */
    public void setLocked(boolean locked) {
        // While locked both caps are visible; unlocking sets their visibility from the flags
        // again, as settle does.
        this.locked = locked;
        if (locked) {
            menu.setVisibility(0);
            contacts.setVisibility(0);
        } else {
            menu.setVisibility(menuShown ? 0 : 1);
            contacts.setVisibility(contactsShown ? 0 : 1);
        }
    }

    public void setDropEnabled(boolean enabled) {
        dropEnabled = enabled;
    }

    // ------------------------------------------------------------------ drag source

    @Override
    public boolean onLongClick(GLView view) {
        return startDrag(view);
    }

    /** Starts dragging a dock icon (long press). */
    public boolean startDrag(GLView view) {
        DragController controller = layer.getControllerHub();
        // A drag starts only with the prism at rest and unlocked, no screen lock, no other drag
        // running and ItemInfo data on the view.
        if (locked || menuShown || contactsShown || LauncherPrefs.isScreenLock(layer.getLauncher())
                || controller.isDragActive() || !(view.getUserData() instanceof ItemInfo)) {
            return false;
        }
        draggedView = view;
        // The face in front at the start is remembered, since the cube may turn to another face
        // before the drop.
        dragFace = cube.getCurrentFace();
        controller.startWidgetDrag(view, this, view.getUserData(), DragController.MODE_IDLE);
        return true;
    }

    /** A drag began somewhere; a dock drag leaves its icon in the face until it is dropped. */
    @Override
    public void onItemDropped(ItemDropCallback source, Object data, int kind) {
        // Only drags this dock started: the face takes the icon as its drag texture and the icon's
        // slot as its drop index, while the icon stays a child of the face.
        if (source == this && draggedView != null && dragFace != null) {
            dragFace.setTexture(draggedView);
            dragFace.setDropIndex(dragFace.indexOfChild(draggedView));
        }
    }

    @Override
    public void onDragFinished() {
        // Every face is reset, not only the source face.
        for (int i = 0; i < cube.getCount(); i++) {
            cube.getFace(i).onScrollStop();
        }
        draggedView = null;
        dragFace = null;
        // Drops are taken again after each drag, undoing setDropEnabled(false).
        dropEnabled = true;
    }

    @Override
    public void onDrop(GLView target, DragItem dragInfo, boolean showMessage, boolean success) {
        GLView view = draggedView;
        DockFace face = dragFace;
        // Nothing to do when no dock icon is dragged, or when the dock itself took the drop:
        // onDragStart has already placed the icon and cleared draggedView.
        if (view == null || face == null || target == this && success) {
            return;
        }
        ItemInfo info = (ItemInfo) view.getUserData();
        // An icon whose item now has another container leaves its face; a failed drop, or a
        // success that left the item in the dock, shows the icon again in its slot.
        if (success && info.container != CONTAINER_DOCK) {
            // Moved to the workspace or a folder, hidden or deleted.
            face.endDrag(true);
            face.onStart();
            face.onPause();
        } else {
            face.endDrag(false);
            view.setVisibility(0);
        }
        invalidate();
    }

    // ------------------------------------------------------------------ drop target

    @Override
    public boolean isEmpty() {
        // True when the dock takes drops: drops enabled, not locked, visible, and neither cap in
        // front.
        return dropEnabled && !locked && isVisible2() && !menuShown && !contactsShown;
    }

    @Override
    public DragItemHandler findTarget(DragItem dragItem) {
        return null;
    }

    @Override
    public boolean canDrop(DragItem dragItem) {
        Object data = dragItem.data;
        DockFace face = cube.getCurrentFace();
        // Apps and shortcuts only. Example: a face with 7 children refuses an icon from the
        // workspace but still takes back the icon dragged from that same face.
        return (data instanceof AppShortcutInfo || data instanceof AppInfo)
                && (dragItem.dropCallback == this && dragFace == face || face.getCount() <= MAX_ICONS);
    }

    /** The drag entered the dock. */
    @Override
    public void onDragMove(DragItem dragItem) {
        // Each drag step goes to whichever face is in front at the time of the call, so a cube
        // turned mid-drag passes later steps to the new face.
        cube.getCurrentFace().onDragStart(dragItem);
    }

    /** The drag moves over the dock. */
    @Override
    public void onDragEnd(DragItem dragItem) {
        cube.getCurrentFace().onDragMove(dragItem);
    }

    /** The drag left the dock. */
    @Override
    public void onDragDrop(DragItem dragItem) {
        cube.getCurrentFace().onDragEnd(dragItem);
    }

    /** The item was dropped on the dock: it takes the slot under the finger. */
    @Override
    public void onDragStart(DragItem dragItem) {
        DockFace face = cube.getCurrentFace();
        // The page of the front face is saved as the item's screen, which bindItem maps back to
        // this face.
        int faceIndex = cube.getPage();
        // Same-face drop: the icon is shown again and nothing is saved; clearing draggedView makes
        // onDrop skip it.
        if (dragItem.dropCallback == this && draggedView != null && face == dragFace) {
            face.endDrag(false);
            draggedView.setVisibility(0);
            draggedView = null;
            face.onStart();
            return;
        }
        if (dragItem.dropCallback == this && draggedView != null) {
            // Dropped on another face: the icon leaves its old one.
            dragFace.endDrag(true);
            dragFace.onStart();
            draggedView = null;
        }
        // The face's onCancelled gives the slot view under the finger; its index is the insert
        // position while it is still a child of this face, otherwise the end of the face.
        GLView slot = face.onCancelled();
        int index = slot != null && slot.getParent() == face ? face.indexOfChild(slot) : face.getCount();
        face.endDrag(false);
        Object data = dragItem.data;
        // An AppInfo from the all-apps list becomes a new AppShortcutInfo; a shortcut is used as
        // it is.
        AppShortcutInfo info = data instanceof AppInfo ? new AppShortcutInfo((AppInfo) data)
                : (AppShortcutInfo) data;
        // An item id of -1 is saved with addItem, any other is moved with moveItem, both to this
        // face's page and the slot index.
        if (info.itemId == -1) {
            LauncherModel.addItem(layer.getLauncher(), info, CONTAINER_DOCK, faceIndex, index, 0, false);
        } else {
            LauncherModel.moveItem(layer.getLauncher(), info, CONTAINER_DOCK, faceIndex, index, 0, 0);
        }
        // The drag's source container, when there is one, gets onCancelled once the item is saved
        // here.
        if (dragItem.container != null) {
            dragItem.container.onCancelled();
        }
        // A new icon view is built from the info even for an icon moved from another dock face,
        // whose own view left that face above.
        GLView view = createIcon(info);
        // min keeps the index within the face's children, whose count may have changed since the
        // index was taken.
        face.addChild(view, Math.min(index, face.getCount()));
        face.onStart();
        face.onPause();
        invalidate();
    }
}
