/*
 * A folder item that holds an ordered list of AppShortcutInfo and the ShortcutListener views that
 * show it. addItem, removeItem and clearItems change the list, forward the change to each listener
 * and then call onDataChanged. setTitle forwards only the title, and addAllItems changes the list
 * without notifying anyone. fromViews and fromItems lay items into three columns by index, and
 * onAdded drops every listener.
 */
package com.jalvaza.launcher3d.appinfo;

import android.content.ContentValues;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.view.DraggableItem;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public class FolderInfo extends ItemInfo {

	public int pageIndex = -1;

	/**
	 * 文件夹的类别
	 */
	public int category = -1;

	/**
	 * Sorts by locX + locY * 3, the same three-column slot order that fromViews and fromItems
	 * assign.
	 */
	public static final Comparator<ItemInfo> ORDER_COMPARATOR = new PositionComparator();

	public ArrayList<AppShortcutInfo> items = new ArrayList<AppShortcutInfo>();

	public ArrayList<ShortcutListener> listeners = new ArrayList<ShortcutListener>();

	public FolderInfo() {
		// Reads the default name from the resources, so Launcher.getInstance() must already exist.
		title = Launcher.getInstance().getString(R.string.folder_name);
		// 文件夹的类型为2
		itemType = 2;
	}

	public FolderInfo(String title, int itemType) {
		this.title = title;
		this.itemType = itemType;
	}

	public static FolderInfo fromViews(ArrayList<DraggableItem> views) {

		FolderInfo info = new FolderInfo();

		for (int i = 0; i < views.size(); i++) {

			DraggableItem view = views.get(i);

			// Each view's user data must be an AppShortcutInfo, or the cast throws.
			AppShortcutInfo shortcutInfo = (AppShortcutInfo) view.getUserData();
			// Example: index 4 goes to column 1, row 1; index 7 goes to column 1, row 2.
			shortcutInfo.locX = i % 3;
			shortcutInfo.locY = i / 3;

			info.addItem(shortcutInfo);
		}

		return info;
	}

	public static FolderInfo fromItems(ArrayList<AppShortcutInfo> items) {

		FolderInfo info = new FolderInfo();

		for (int i = 0; i < items.size(); i++) {

			AppShortcutInfo shortcutInfo = items.get(i);
			shortcutInfo.locX = i % 3;
			shortcutInfo.locY = i / 3;

			info.addItem(shortcutInfo);
		}

		return info;
	}

	@Override
	public void onAdded() {
		super.onAdded();
		// Listeners are cleared after the base onAdded, so views must register again.
		listeners.clear();
	}

	@Override
	public void toContentValues(ContentValues cv) {
		super.toContentValues(cv);
		// title must be non-null here; the two-argument constructor does not check it.
		cv.put("title", title.toString());
		cv.put("category", category);
	}

	public void addListener(ShortcutListener listener) {
		listeners.add(listener);
	}

	public void addItem(AppShortcutInfo item) {
		items.add(item);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).addShortcut(item);
		}

		notifyChanged();
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).setTitle2(title);
		}

	}

	public void addAllItems(Collection<AppShortcutInfo> items) {
		// No listener is told, and onDataChanged is not called.
		this.items.addAll(items);
	}

	public void clearItems() {
		items.clear();
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).clear();
		}

		notifyChanged();
	}

	public void removeListener(ShortcutListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public void removeItem(AppShortcutInfo item) {
		items.remove(item);

		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).removeShortcut(item);
		}

		notifyChanged();
	}

	void notifyChanged() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onDataChanged();
		}

	}

}
