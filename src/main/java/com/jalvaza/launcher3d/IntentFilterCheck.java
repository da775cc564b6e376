/*
 * Decides whether a GL view and an intent match each other.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;

import com.jalvaza.opengles2.ui.GLView;

public interface IntentFilterCheck {

	public boolean matches(GLView view, Intent intent);
}
