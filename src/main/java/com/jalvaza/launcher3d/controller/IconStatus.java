/*
 * Lists icon states, each with the drawable for its badge and whether it belongs to edit mode;
 * STATUS_NORMAL alone has no drawable (-1) and is outside edit mode.
 */
package com.jalvaza.launcher3d.controller;

import com.show.launcher2.R;

public enum IconStatus {
	STATUS_NORMAL(-1, false),

	STATUS_DELETE(R.drawable.icon_delete, true),

	STATUS_CHECKED(R.drawable.icon_choice, true),

	STATUS_UNCHECK(R.drawable.icon_no_choice, true),

	STATUS_HIDDEN(R.drawable.icon_eyes, true);
	private final int drawableId;
	private final boolean editMode;

	private IconStatus(int id, boolean editMode) {
		this.drawableId = id;
		this.editMode = editMode;
	}

	public int getResourceID() {
		return drawableId;
	}

	public boolean isEditMode() {
		return editMode;
	}
}
