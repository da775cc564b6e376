/*
 * Base record for an item placed in the launcher: id, container, screen, position, cell, span,
 * type and title, with -1 marking unset ids and screens. Subclasses extend toContentValues, which
 * writes the type and, for non-gesture items, the placement columns. Static helpers pull a package
 * name out of an intent and encode a bitmap as PNG bytes for the icon column.
 */
package com.jalvaza.launcher3d.appinfo;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ItemInfo {

	public long itemId = -1;
	public long container = -1;

	public int screen = -1;
	public int rank = -1;
	
	public int locX = 0;
	public int locY = 0;
	public int locZ = 0;
	
	public int lastScreen = -1;
	public int lastContainer = -1;

	public int cellX = 0;
	public int cellY = 0;
	public int spanX = 1;
	public int spanY = 1;
	public int maxSpanX = 1;
	public int maxSpanY = 1;

	public int itemType;

	public boolean isGesture = false;
	
	public CharSequence title;

	public int[] dropPos = null;

	public ItemInfo() {
	}

	/**
	 * Copies id, type, container, screen, position and span only; cell, rank, title, gesture flag,
	 * drop position and the rest keep their defaults.
	 */
	public ItemInfo(ItemInfo info) {
		itemId = info.itemId;
		locX = info.locX;
		locY = info.locY;
		locZ = info.locZ;
		spanX = info.spanX;
		spanY = info.spanY;
		screen = info.screen;
		itemType = info.itemType;
		container = info.container;
	}

	/**
	 * Prefers the intent's explicit package, then its component's package. It returns an empty
	 * string, never null, when the intent is null or names neither.
	 */
	public static String packageNameOf(Intent intent) {
		String packageName = "";
		if (intent != null) {
			packageName = intent.getPackage();
			if (packageName == null && intent.getComponent() != null) {
				packageName = intent.getComponent().getPackageName();
			}
		}
		return packageName == null ? "" : packageName;
	}

	public static void putIcon(ContentValues values, Bitmap icon) {
		if (icon != null) {
			values.put("icon", bitmapToBytes(icon));
		}
	}

	/**
	 * The stream is presized to width*height*4 bytes, e.g. 4096 for a 32x32 icon; an IOException
	 * is logged and yields null.
	 */
	public static byte[] bitmapToBytes(Bitmap icon) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(
				icon.getWidth() * icon.getHeight() * 4);
		byte[] data = null;
		try {
			icon.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
			data = outStream.toByteArray();
		} catch (IOException e) {
			Log.w("Favorite", "Could not write icon");
			data = null;
		}
		return data;
	}

	public void onAdded() {
	}

	public void toContentValues(ContentValues values) {
		values.put("itemType", Integer.valueOf(itemType));
		// Gesture items have no position on the desktop.
		if (!isGesture) {
			values.put("container", Long.valueOf(container));
			values.put("screen", Integer.valueOf(screen));
			values.put("locX", Integer.valueOf(locX));
			values.put("locY", Integer.valueOf(locY));
			values.put("locZ", Integer.valueOf(locZ));
			values.put("spanX", Integer.valueOf(spanX));
			values.put("spanY", Integer.valueOf(spanY));
			values.put("cellX", Integer.valueOf(cellX));
			values.put("cellY", Integer.valueOf(cellY));
		}
	}

	/**
	 * Puts only locX and locY; the item's own fields are not changed.
	 */
	public void putLocation(ContentValues values, int xCoordinate, int yCoordinate) {
		values.put("locX", xCoordinate);
		values.put("locY", yCoordinate);
	}

	@Override
	public String toString() {
		return "Item(id=" + itemId + " type=" + itemType + " container=" + container
				+ " title=" + title + " screen=" + screen + " locX=" + locX + " locY=" + locY
				+ " spanX=" + spanX + " spanY=" + spanY + " isGesture="
				+ isGesture
				+ " dropPos=" + dropPos + ")";
	}

}
