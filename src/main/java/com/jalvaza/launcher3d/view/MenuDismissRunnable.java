package com.jalvaza.launcher3d.view;

class MenuDismissRunnable implements Runnable {
	final NewAppMenuBackListener listener;
	MenuDismissRunnable(NewAppMenuBackListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Runs only after the close animation ends.
		listener.view.launcher.getControllerHub().getAppController().onMenuClosed();
	}
}
