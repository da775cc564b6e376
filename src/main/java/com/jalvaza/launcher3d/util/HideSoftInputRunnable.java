/*
 * Hides the soft keyboard for the view's window; with HIDE_IMPLICIT_ONLY a keyboard the user
 * opened explicitly stays up.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideSoftInputRunnable implements Runnable {
	final View view;

	HideSoftInputRunnable(View view) {
		this.view = view;
	}

	public void run() {

		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

	}
}
