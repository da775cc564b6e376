package com.jalvaza.launcher3d;

import com.jalvaza.opengles2.ui.GLView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start: runs the Launcher under Robolectric, the Android host, with a few apps installed, as a device runs it,
 * and prints what the home screen holds.
 */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {
        @Test
        public void run() {
            Launcher launcher = Home.start();
            System.out.println("Launcher started: " + launcher.getClass().getName());
            List<List<GLView>> pages = Home.pages(launcher);
            System.out.println("pages: " + pages.size() + ", current page: " + launcher.getCurrentPage());
            for (int i = 0; i < pages.size(); i++) {
                StringBuilder line = new StringBuilder("  page " + i + ":");
                for (GLView view : pages.get(i)) {
                    line.append(" [").append(view.getUserData()).append(']');
                }
                System.out.println(line);
            }
        }
    }
}
