package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Toggles the soft keyboard through the view's input method manager, showing it if hidden and
 * hiding it if shown; HIDE_NOT_ALWAYS keeps a force-shown keyboard.
 */
final class ToggleSoftInputRunnable implements Runnable {
	final View view;

	ToggleSoftInputRunnable(View view) {
		this.view = view;
	}

	public void run() {
		InputMethodManager mgr = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
