/*
 * Lighter record of an app or shortcut with a last-visit time, built from an AppInfo or an
 * AppShortcutInfo. Both constructors set type and id to -1 after the base copy and stamp lastVisit
 * with the current time. A source whose intent names a component keeps only that component and
 * counts as an app. One without a component keeps a copy of the whole intent and counts as a
 * shortcut. The AppInfo form always takes the component path.
 */
package com.jalvaza.launcher3d.appinfo;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jalvaza.opengles2.texture.TextureRegion;

public class ShortcutItemInfo extends ItemInfo {

	public Intent intent;
	public ComponentName componentName;
	public Bitmap icon;
	public TextureRegion iconTexture;
	public boolean hasCustomIcon;
	public boolean isShortcut;
	public long lastVisit;
	public Intent.ShortcutIconResource iconResource;

	public ShortcutItemInfo() {
		itemType = -1;
		itemId = -1;
	}

	public ShortcutItemInfo(AppInfo info) {
		super(info);
		itemType = -1;
		itemId = -1;

		this.title = info.title.toString();
		this.iconTexture = info.iconEntry;
		this.intent = null;
		this.componentName = info.componentName;
		this.isShortcut = false;
		this.hasCustomIcon = false;
		lastVisit = System.currentTimeMillis();
	}


	public ShortcutItemInfo(AppShortcutInfo info) {
		super(info);
		itemType = -1;
		itemId = -1;

		this.title = info.title.toString();
		this.iconTexture = info.iconTexture;
		// Exactly one of intent and componentName is set here, and toContentValues relies on that
		// to choose the format of the intent column.
		if (info.intent.getComponent() != null) {
			this.intent = null;
			this.componentName = info.intent.getComponent();
			this.isShortcut = false;
		} else {
			this.intent = new Intent(info.intent);
			this.componentName = null;
			this.isShortcut = true;
		}

		if (info.iconResource != null) {
			// The icon resource is copied field by field into a new object, so later changes to
			// the source's resource do not reach this one.
			this.iconResource = new Intent.ShortcutIconResource();
			this.iconResource.packageName = info.iconResource.packageName;
			this.iconResource.resourceName = info.iconResource.resourceName;
		}
		this.hasCustomIcon = info.useBitmapIcon;
		lastVisit = System.currentTimeMillis();
	}

	// Writes only the shortcut data, without the location columns of the base class.
	@Override
	public void toContentValues(ContentValues values) {
		values.put("itemType", Integer.valueOf(itemType));
		String titleStr = null;
		if (this.title != null) titleStr = this.title.toString();
		values.put("title", titleStr);
		if (componentName != null) {
			values.put("intent", componentName.flattenToShortString());
		} else {
			values.put("intent", intent.toUri(Intent.URI_INTENT_SCHEME));
		}
		values.put("isShortcut", Boolean.valueOf(isShortcut));
		values.put("lastVisit", Long.valueOf(lastVisit));

		if (isShortcut && !hasCustomIcon) {
			values.put("iconType", Integer.valueOf(0));
			if (iconResource != null) {
				values.put("iconPackage", iconResource.packageName);
				values.put("iconResource", iconResource.resourceName);
			}
		}
	}

}
