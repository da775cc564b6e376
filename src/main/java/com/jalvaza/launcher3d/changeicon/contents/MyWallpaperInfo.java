/*
 * Serializable holder for one wallpaper entry: an id, a name, a like count kept as text, two image
 * references of different size and a local file path. Every field is a String that starts null and
 * passes unchanged through its getter and setter, with no checks.
 */
package com.jalvaza.launcher3d.changeicon.contents;

import java.io.Serializable;

public class MyWallpaperInfo implements Serializable{
	private String BigImage;
	private String filePath;//本地壁纸的存储位置
	private String id;
	private String likeCount;
	private String middleImage;
	private String name;

	public String getBigImage() {
		return BigImage;
	}
	
	public String getFilePath() {
		return filePath;
	}



	public String getId() {
		return id;
	}

	public String getLikeCount() {
		return likeCount;
	}

	
	public String getMiddleImage() {
		return middleImage;
	}

	public String getName() {
		return name;
	}

	public void setBigImage(String bigImage) {
		BigImage = bigImage;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public void setMiddleImage(String middleImage) {
		this.middleImage = middleImage;
	}

	public void setName(String name) {
		this.name = name;
	}

}
