/*
 * When run, builds a PreviewAdapter from the launcher's screen list and refreshes it, takes the
 * screen layout out of preview mode, resets the edit view and sets display state 1.
 */
package com.jalvaza.launcher3d.menu;

class PreviewRefreshRunnable implements Runnable {
	final PreviewDock host;

	PreviewRefreshRunnable(PreviewDock previewdock) {
		host = previewdock;
	}

	@Override
	public void run() {
		PreviewAdapter previewadapter = new PreviewAdapter(host.host.getLauncher().getScreenList(),
				host.launcherView, null);
		previewadapter.refresh();
		host.host.getScreenLayout().setPreviewMode(false);
		host.launcherView.getEditView().reset();
		host.launcherView.setDisplayState(1);
	}
}
