/*
 * Plain holder for what the UI shows for one entry: title, subtitle, tag, icon, position and
 * flags; the constructors only fill fields.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;

/**
 * 界面显示用条目
 *
 */
public class DisplayItem {
    public String title;
    /**
     *子标题
     */
    public String subtitle;
    public String tag;
	public Bitmap icon;
    public int index;
	public int type;
	public boolean visible;
    
    public DisplayItem() {
		super();
	}
    

    public DisplayItem(String title, String subtitle,Bitmap bitmap) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.icon = bitmap;
	}



	/**
	 * Fills the same three fields as the three-argument form, then sets index; the other fields
	 * keep their defaults (null, 0, false).
	 */
	public DisplayItem(String title,String subtitle,Bitmap bitmap, int index) {
        this(title, subtitle, bitmap);
        this.index = index;
    }
    
}
