/*
 * Callbacks for shortcut additions and removals, and for moves and source changes reported by an
 * AddAppDialog.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;

import java.util.ArrayList;

public interface ItemCollectionListener {

    public void onItemAdded(AppShortcutInfo item);

    public void onItemRemoved(AppShortcutInfo item);

    public void onItemsMoved(AddAppDialog dialog, ArrayList<AppShortcutInfo> items);

    public void onSourceChanged(AddAppDialog dialog);
}
