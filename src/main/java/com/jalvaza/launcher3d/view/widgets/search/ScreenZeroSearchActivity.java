/*
 * Declares an activity that adds no behaviour to the platform Activity.
 */
package com.jalvaza.launcher3d.view.widgets.search;

import android.annotation.SuppressLint;
import android.app.Activity;

@SuppressLint("NewApi")
public class ScreenZeroSearchActivity extends Activity {
}
