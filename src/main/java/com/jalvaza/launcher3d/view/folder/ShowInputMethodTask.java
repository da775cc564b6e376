/*
 * Runs after a delay to show or hide the soft keyboard for an anchor view, looking up
 * InputMethodManager from the view's context. When showing, it toggles the input method. When
 * hiding, it closes the keyboard for the anchor's window token.
 */
package com.jalvaza.launcher3d.view.folder;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowInputMethodTask implements Runnable {
	final View anchorView;
	final boolean showKeyboard;
	final FolderPanel folderPanel;

	ShowInputMethodTask(FolderPanel folderPanel, View anchorView,
			boolean showKeyboard) {
		this.folderPanel = folderPanel;

		this.anchorView = anchorView;
		this.showKeyboard = showKeyboard;
	}

	@Override
	public void run() {
		final InputMethodManager imm = (InputMethodManager) anchorView
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (showKeyboard) {
			// toggleSoftInput flips the current state, so a keyboard that is already open would
			// close instead.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
		}
	}
}
