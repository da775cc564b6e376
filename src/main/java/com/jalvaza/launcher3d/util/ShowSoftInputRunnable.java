/*
 * Asks the input method manager to show the keyboard for the view; with SHOW_IMPLICIT the request
 * may be ignored, and the view normally needs focus.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputRunnable implements Runnable {
	final View view;

	ShowSoftInputRunnable(View view) {
		this.view = view;
	}

	public void run() {
		InputMethodManager mgr = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
