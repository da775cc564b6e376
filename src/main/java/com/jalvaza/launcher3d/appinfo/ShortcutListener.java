/*
 * Callbacks for adding, removing and clearing shortcuts, and for data and title changes.
 */
package com.jalvaza.launcher3d.appinfo;

public interface ShortcutListener {
	public void addShortcut(AppShortcutInfo info);
	public void removeShortcut(AppShortcutInfo info);
	public void clear();
	public void onDataChanged();
	public void setTitle2(CharSequence info);

}
