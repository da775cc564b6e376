/*
 * An empty class with no fields, methods or declared constructors.
 */
package com.jalvaza.launcher3d.view.allapps;

public class AllAppsStub {

}
