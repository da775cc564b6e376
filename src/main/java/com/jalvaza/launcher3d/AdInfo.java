/*
 * Holds one ad entry (package, name, link, icon, type and position) and writes it into
 * ContentValues for storage; toString joins package and name into one string.
 */
package com.jalvaza.launcher3d;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.jalvaza.launcher3d.appinfo.ItemInfo;

/**
 * 广告内容
 */
public class AdInfo {
	public String packageName;
	public String name;
	public String url;
	public Bitmap icon;
	/**
	 * Set to 0 by the constructor; toContentValues stores it as ad_type.
	 */
	public int adType;
	public int adIndex;
	
	public AdInfo(String packageName,String name,String url,int adIndex) {
		this.packageName = packageName;
		this.name = name;
		this.url = url;
		this.adIndex = adIndex;
		this.adType = 0;
	}
	
	/**
	 * Fills the caller's ContentValues with the ad_ columns; adIndex is not written, and ad_icon
	 * is put only when an icon exists and is not recycled, so a row may lack it.
	 */
	public void toContentValues(ContentValues values) {

		values.put("ad_name", name);
		values.put("ad_url", url);
		values.put("ad_pkg", packageName);
		values.put("ad_type", adType);
		
		if (icon != null && !icon.isRecycled()) {
			byte[] data = ItemInfo.bitmapToBytes(icon);
			values.put("ad_icon", data);
		}

	}
	
	@Override
	public String toString() {

		// Joins package and name with no separator and skips nulls: package "pkg" and name "Clock"
		// give "pkgClock", and both null give "".
		StringBuffer buffer = new StringBuffer();

		if (packageName != null)
			buffer.append(packageName);
		if (name != null)
			buffer.append(name);
		

		return buffer.toString();
	}

}
