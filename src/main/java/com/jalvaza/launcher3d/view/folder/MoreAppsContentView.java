/*
 * Builds a column of three text labels, each tagged with an action code, and turns a tap on one
 * into the panel's pending action followed by its close animation, which runs that action when it
 * ends.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.ui.TextAlign;
import com.jalvaza.launcher3d.view.TextLabel;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;

/**
 * "More apps" pane behind an open folder: picture store (1101), game hall (1102) and web
 * navigation (1104). A tap closes the pane and runs the entry through the panel.
 */
class MoreAppsContentView extends GLView implements StateListener {
	/**
	 * ACTIONS and LABELS are parallel arrays: label i is tagged with ACTIONS[i].
	 */
	private static final int[] ACTIONS = { 1101, 1102, 1104 };
	private static final String[] LABELS = { "秀壁纸", "游戏大厅", "网址导航" };

	final FolderPanel panel;

	MoreAppsContentView(FolderPanel panel) {
		super("MoreAppsContent");
		this.panel = panel;
		for (int i = 0; i < ACTIONS.length; i++) {
			TextLabel label = new TextLabel(2.0f, 0.4f, LABELS[i], TextAlign.LEFT, 40, 50);
			label.setTag(ACTIONS[i]);
			label.setStateListener(this);
			// Rows of 0.5 from the top of the 2.6 high grid area.
			label.setLocalPosition(0.3f, 2.4f - 0.5f * i, 0.12f);
			addChild(label);
		}
	}

	@Override
	public void onClick(GLView view) {
		panel.pendingAction = view.getTag2();
		panel.animateClose();
	}
}
