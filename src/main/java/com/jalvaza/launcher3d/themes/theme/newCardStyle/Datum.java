/*
 * Wraps a ThemeInfo with a key, a title and its first picture so it can be passed between Android
 * components as a Parcelable. The Parcel constructor reads and writeToParcel writes the same four
 * fields in the same order: key, title, picture, then themeInfo as a Serializable.
 */
package com.jalvaza.launcher3d.themes.theme.newCardStyle;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;

public class Datum implements Parcelable{
	public int key;
	public ThemeInfo themeInfo;
	public String picture;//保存主题中第一张图片
	public String title;
	public com.squareup.picasso.Target target;

	public Datum(ThemeInfo themeInfo) {
		this.themeInfo = themeInfo;
		// picture stays null when the picture list is null or empty.
		if(themeInfo.getPicList() != null && themeInfo.getPicList().size() > 0){
			picture = themeInfo.getPicList().get(0);
		}
		this.title = themeInfo.getTitle();
	}

	public static final Creator<Datum> CREATOR = new DatumCreator();
    public Datum(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        key = in.readInt();
        title = in.readString();
        picture = in.readString();
        themeInfo = (ThemeInfo) in.readSerializable();
    }

    public boolean equals(Object o){
        // Two items compare equal by key alone; title, picture and theme are ignored.
        return ((Datum)o).key == key;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(key);
        out.writeString(title);
        out.writeString(picture);
        out.writeSerializable(themeInfo);
    }
}
