/*
 * Holds one page of a wallpaper category: its id, name, title, description and pictures, the
 * MyWallpaperInfo entries on the page and the URL of the next page. Fields start null and setters
 * store values as given, with no checks.
 */
package com.jalvaza.launcher3d.changeicon.contents;

import java.util.List;

public class WallpaperCategory { 
	private String total;
	private String classId;
	private String className;
	/**
	 * Stored by reference through setWallpapers, so later changes the caller makes to that list
	 * show through getWallpapers; null until set.
	 */
	private List<MyWallpaperInfo>  wallpapers;
	
	private String page;
	private String nextUrl;
	private String prevUrl;
	private String title;
	private String info;
	private String backgroundPic;
	private String picUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setBackgroundPic(String backgroundPic) {
		this.backgroundPic = backgroundPic;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/** The category's picture in the class list. */
	public String getImageUrl() {
		return picUrl;
	}
	
	public String getNextUrl() {
		return nextUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setWallpapers(List<MyWallpaperInfo>  wallpapers) {
		this.wallpapers = wallpapers;
	}
	
	
	
	public List<MyWallpaperInfo> getWallpapers() {
		return wallpapers;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPrevUrl() {
		return prevUrl;
	}

	
	public void setTotal(String total) {
		this.total = total;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	
	
}
