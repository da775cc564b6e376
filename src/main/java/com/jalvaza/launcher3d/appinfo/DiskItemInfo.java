/*
 * Holds one item's package, description, download id and URL, index, type, size, title, shortcut
 * marker, icon and intent URI. toValues writes these to ContentValues under disk_-prefixed keys.
 * toString builds a query-string style summary.
 */
package com.jalvaza.launcher3d.appinfo;

import android.content.ContentValues;
import android.graphics.Bitmap;

public class DiskItemInfo{
	 
	/**包名*/
	public String packageName;
	/**描述*/
	public String description;
	/**index*/
	public int index;

	public String size;
	
	public String title;
	
	public int type;
	/**uri*/
	public String intentUri;
	
	public int downloadId;
	
	public String downloadUrl;

	public boolean isShortcut;
	
	public Bitmap icon;
	
	public void toValues(ContentValues cv) {
		cv.put("disk_packageName", packageName);
		cv.put("disk_description", description);
		cv.put("disk_download_id", downloadId);
		cv.put("disk_download_url", downloadUrl);
		cv.put("disk_index", index);
		cv.put("disk_type", type);
		cv.put("disk_size", size);
		
		// A null title leaves the key out, while other null fields are written as explicit nulls.
		if (title != null) {
			cv.put("disk_title",  title);
		}
		// Stores the marker "shortcut" when isShortcut is set, otherwise null.
		cv.put("disk_other_tags",  isShortcut? "shortcut":null);
		
		// A recycled bitmap's pixels can no longer be read, so it is skipped along with a null
		// one.
		if (icon != null && !icon.isRecycled()) {
			cv.put("disk_icon", ItemInfo.bitmapToBytes(icon));
		}
		
		cv.put("disk_uri", intentUri);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("index :").append(index).append("&packageName=")
		.append(packageName).append("&icon").append(icon == null ? null:icon.toString()).append("&isShort=")
		.append(isShortcut).append("&title=").append(title).append("&type=")
		.append(type).append("&size=").append(size).append("&intentUri=").append(intentUri);
		return sb.toString(); 
	}

}
