package com.jalvaza.launcher3d.view;

class MenuDismissRunnable implements Runnable {
	final NewAppMenuBackListener listener;
	MenuDismissRunnable(NewAppMenuBackListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Runs only after the close animation ends; ends any drag the menu was opened for.
		listener.view.launcher.getControllerHub().cancelDrag();
	}
}
