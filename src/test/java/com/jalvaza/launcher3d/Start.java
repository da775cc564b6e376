/*
 * Runs the launcher once under Robolectric and prints what it shows. main runs the nested Device
 * class through JUnitCore, prints each failure's trace and exits with 0 on success, 1 otherwise.
 * Device keeps a Home.Served rule around the class; its one test starts the launcher and prints
 * every workspace page and dock face through describe. It then waits for the first-run guide's
 * download intent and prints its packageName. describe turns the views holding an ItemInfo into
 * title and cell text and skips the others.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.view.dock.DockCube;
import com.jalvaza.opengles2.ui.GLView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the Launcher under Robolectric, the Android host, with a few apps installed, as a device runs it,
 * with the local API server in place of the web API, and prints what the home screen holds and what the first-run
 * guide offers.
 */
public class Start {
    public static void main(String[] args) {
        // The run goes through JUnitCore so that RobolectricTestRunner sets up the Android
        // environment, which a plain main cannot.
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status reports the result: 0 when every test passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static String describe(List<GLView> views) {
        StringBuilder line = new StringBuilder();
        for (GLView view : views) {
            Object data = view.getUserData();
            if (data instanceof ItemInfo) {
                ItemInfo info = (ItemInfo) data;
                line.append(" [").append(info.title).append(" @").append(info.locX).append(',').append(info.locY).append(']');
            }
        }
        return line.toString();
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {
        /**
         * As a class rule, Home.Served wraps all of Device's tests.
         */
        @ClassRule
        public static final Home.Served server = new Home.Served();

        @Test
        public void run() {
            Launcher launcher = Home.start();
            System.out.println("Launcher started: " + launcher.getClass().getName());
            List<List<GLView>> pages = Home.pages(launcher);
            System.out.println("pages: " + pages.size() + ", current page: " + launcher.getCurrentPage());
            for (int i = 0; i < pages.size(); i++) {
                System.out.println("  page " + i + ":" + describe(pages.get(i)));
            }
            // Each face of the dock cube is read item by item and printed like a page.
            DockCube cube = launcher.getLauncherUi().getDockSpace().getScreens();
            for (int i = 0; i < cube.getCount(); i++) {
                GLView face = cube.getFace(i);
                List<GLView> items = new ArrayList<>();
                for (int j = 0; j < face.getCount(); j++) {
                    items.add(face.getItem(j));
                }
                System.out.println("  dock face " + i + ":" + describe(items));
            }
            // The wait's result is unused; if it gives up, guideDownload may still be null, and
            // the print below shows "nothing".
            Home.await(() -> launcher.guideDownload != null);
            System.out.println("first-run guide offers: "
                    + (launcher.guideDownload == null ? "nothing" : launcher.guideDownload.getStringExtra("packageName")));
        }
    }
}
