/*
 * Maps home-screen touch gestures to the actions the user bound in the gesture preferences. Each
 * gesture has a type and a target in LauncherPrefs. run() starts the target's intent URI for type
 * 2, or dispatches a launcher action for type 1 by finding the target's index in
 * R.array.gesture_more. onTouch must see every event of a touch on the pages: it records the span
 * and height of two fingers when the second finger goes down, and compares them when one of the
 * two lifts. It also sets twoFingers, which makes onSwipe ignore single-finger swipes for the rest
 * of that touch.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;
import android.view.MotionEvent;

import com.jalvaza.launcher3d.settings.MyLauncherSettings;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.TouchListener;
import com.show.launcher2.R;

import java.net.URISyntaxException;
import java.util.Arrays;

/**
 * Runs the gestures bound in GestureSettingActivity on the home screen (double tap, one- and
 * two-finger swipes up and down, two fingers apart or together): type 1 is a launcher action
 * named by an entry of R.array.gesture_more, type 2 an app's intent URI.
 */
public class HomeGestures implements TouchListener {
    private final Launcher launcher;
    /**
     * Set when a second finger goes down and cleared only by the next ACTION_DOWN, so it stays
     * true after the fingers lift until a new touch begins.
     */
    private boolean twoFingers;
    /**
     * Distance between the two fingers when the second went down.
     */
    private float startSpan;
    /**
     * Sum, not average, of the two fingers' y values; the difference is halved at the end.
     */
    private float startY;

    public HomeGestures(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event, GLView view) {
        // Type 0 means no action is bound to a double tap.
        int type = LauncherPrefs.getGestureDoubleDown(launcher);
        // The first double tap while none is bound offers the gesture settings, once.
        if (type == 0 && LauncherPrefs.isGestureFirstDoubleDown(launcher)) {
            LauncherPrefs.setGestureFirstDoubleDown(launcher, false);
            launcher.getWorkspace().offerGestureSettings();
            return true;
        }
        // Returns false when nothing is bound or the bound action fails, which leaves the double
        // tap to other listeners.
        return run(type, LauncherPrefs.getGestureDoubleDownPkg(launcher));
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event, GLView view) {
        return false;
    }

    /** A vertical swipe over the pages (not one that a second finger joined). */
    public boolean onSwipe(boolean up) {
        if (twoFingers) {
            return false;
        }
        return up ? run(LauncherPrefs.getGestureUp(launcher), LauncherPrefs.getGestureUpPkg(launcher))
                : run(LauncherPrefs.getGestureDown(launcher), LauncherPrefs.getGestureDownPkg(launcher));
    }

    /**
     * Follows a touch on the pages: when the second of two fingers lifts, fingers moved apart or
     * together run the zoom in or zoom out gesture, fingers moved up or down together (over a fifth
     * of the screen) the two-finger swipe.
     */
    public void onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            twoFingers = false;
        } else if (event.getPointerCount() == 2 && event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            twoFingers = true;
            startSpan = span(event);
            // When ACTION_POINTER_UP arrives the event still carries both pointers, so the final
            // positions can be read from indexes 0 and 1.
            startY = event.getY(0) + event.getY(1);
        } else if (twoFingers && event.getPointerCount() == 2 && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            float span = span(event);
            // The average vertical movement of the two fingers: with starts at 800 and 820 and
            // ends at 400 and 380, dy = (780 - 1620) / 2 = -420.
            float dy = (event.getY(0) + event.getY(1) - startY) / 2;
            // Spread is tested before vertical movement, so a pinch that also drifts counts as a
            // zoom. With startSpan 200, a span above 300 zooms in and one below about 133.3 zooms
            // out.
            if (span > startSpan * 1.5f) {
                run(LauncherPrefs.getGestureDoubleSwipeZoomIn(launcher), LauncherPrefs.getGestureDoubleSwipeZoomInPkg(launcher));
            } else if (span * 1.5f < startSpan) {
                run(LauncherPrefs.getGestureDoubleSwipeZoomOut(launcher), LauncherPrefs.getGestureDoubleSwipeZoomOutPkg(launcher));
            } else if (dy < -Launcher.getScreenHeight() / 5) {
                run(LauncherPrefs.getGestureDoubleSwipeUp(launcher), LauncherPrefs.getGestureDoubleSwipeUpPkg(launcher));
            } else if (dy > Launcher.getScreenHeight() / 5) {
                run(LauncherPrefs.getGestureDoubleSwipeDown(launcher), LauncherPrefs.getGestureDoubleSwipeDownPkg(launcher));
            }
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    boolean run(int type, String target) {
        // An empty or missing target is never launched, and a target that does not parse as an
        // intent URI gives false.
        if (type == 2 && target != null && target.length() > 0) {
            try {
                return launcher.launchIntent(Intent.parseUri(target, 0));
            } catch (URISyntaxException e) {
                return false;
            }
        }
        if (type != 1) {
            return false;
        }
        WorkspaceLayer ui = launcher.getLauncherUi();
        // An unknown target gives index -1 and reaches the default, false. The case numbers follow
        // the order of the resource array, so reordering that array changes which action each
        // saved target runs.
        switch (Arrays.asList(launcher.getResources().getStringArray(R.array.gesture_more)).indexOf(target)) {
            case 0:
                launcher.startActivityForResult(new Intent(launcher, MyLauncherSettings.class), Launcher.REQUEST_SETTINGS);
                return true;
            case 1:
                ui.showSearch();
                return true;
            case 2:
                launcher.getWorkspace().setPreviewMode(true);
                return true;
            case 3:
                try {
                    // Expands the notification shade by reflection on the status bar service; any
                    // failure is swallowed and the gesture still counts as handled.
                    Object statusBar = launcher.getSystemService("statusbar");
                    statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
                } catch (Exception e) {
                }
                return true;
            case 4:
                ui.openLauncherMenu();
                return true;
            case 5:
                ui.openSafeBox();
                return true;
            default:
                return false;
        }
    }
}
