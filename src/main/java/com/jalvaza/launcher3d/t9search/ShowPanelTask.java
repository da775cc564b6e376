/*
 * Posted by animateKeysIn to start the rotation animation on one key.
 */
package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.view.ImageView2;

class ShowPanelTask implements Runnable {
	final T9SearchPanel panel;
	final ImageView2 view;

	ShowPanelTask(T9SearchPanel t9ContentPanel, ImageView2 view) {
		this.panel = t9ContentPanel;
		this.view = view;
	}

	@Override
	public void run() {
		panel.animateKey(view);
	}
}
