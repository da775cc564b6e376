/*
 * Single-method listener, handed the name of a package that was removed.
 */
package com.jalvaza.launcher3d.config;

/**
 * Told when a package is removed from the device.
 */
public interface RemovalCallback {
    void onPackageRemoved(String packageName);
}
