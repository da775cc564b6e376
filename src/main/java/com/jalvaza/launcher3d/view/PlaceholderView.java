/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvaza.launcher3d.view;

public class PlaceholderView {
}
