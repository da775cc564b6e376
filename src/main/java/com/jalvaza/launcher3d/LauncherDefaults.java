/*
 * An empty class that declares no members.
 */
package com.jalvaza.launcher3d;

public class LauncherDefaults {
}
