/*
 * Receives a chooser dialog's result: onUriSelected for a picked app as an Intent URI,
 * onTypeSelected for a picked fixed label.
 */
package com.jalvaza.launcher3d.settings;

public interface ChooserCallback {
	public abstract void onUriSelected(AppChooserDialog dialog , String uri , String key , String name , int type);
	public abstract void onTypeSelected(AppChooserDialog dialog , String uri , String key , String name , int type);
}
