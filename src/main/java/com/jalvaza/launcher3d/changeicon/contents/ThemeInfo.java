/*
 * Holds what is known about one launcher theme: catalogue data as strings (category, preview
 * pictures, sizes, URLs, color), download state, and for an installed theme its package name, file
 * path, Resources and preview drawable ids. ImageLoader reads it to show a preview: a non-null
 * getBigPreview selects the URL path, otherwise res, previewId, filePath and sampleSize drive
 * rendering, and toString becomes the cache and view key. Most members are plain getters and
 * setters with no checks.
 */
package com.jalvaza.launcher3d.changeicon.contents;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThemeInfo implements Serializable {


    private String class_id;
    private String  pic;//详情预览图
    private String  class_long;
    private String  Date;
    private String   size;
    private String   themeType;
    private String   themeInfo;
    private String   link_url;
    private String   PicColor;
    private String   ThemePicUrl;
    private String   iconUrl;
    private String   FileSize;
    private String   resourceId;
    
    private int downloadProgress;
    private boolean isLoading;//判断下载的状态
    private boolean mIsLocal = false;//标记是否为本机上已安装的桌面
    /**
     * Null until setPreviewIdList is called; picList, by contrast, starts as an empty list, and
     * setPicList replaces it by reference.
     */
    private List<Integer> mPreviewIdList;//多个桌面预览图id
    private List<String> picList = new ArrayList<String>();//存放多个桌面预览图
	public String imageUrl;//主题预览图的Url
	public int themeId;//主题的id
	public String title;//主题的名称
	public String downloadUrl;//主题的下载Url
	public Bitmap bmp;//主题的预览图
    public String pkg;//主题的包名

	/**
	 * Boxed and initially null; getPreviewId unboxes it, so it must be set before that getter or
	 * before ImageLoader renders this theme.
	 */
	public Integer previewId;//默认的预览图片
    public Resources res;//主题的资源
    public String smallIconUrl;//主题的缩略图Url
    /**
     * Empty by default; ImageLoader passes it to getResourcesFromApk when res is still unset.
     */
    public String filePath = ""; //主题的包路径
    /**
     * Used as BitmapFactory inSampleSize when ImageLoader renders the preview, so 2 halves each
     * side, for example 480x800 becomes 240x400.
     */
    public Integer sampleSize = 1;//缩略图的缩放

    public int getPreviewId() {
        return previewId;
    }

    public void setPreviewId(int previewId) {
        this.previewId = previewId;
    }

	public String getImageUrl() {
		return imageUrl;
	}

	public int getThemeId() {
		return themeId;
	}

	public String getTitle() {
		return title;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public Bitmap getBmp() {
		return bmp;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}

	public boolean isLocal() {
		return mIsLocal;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setIsLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public void setIsLocal(boolean isLocal) {
		this.mIsLocal = isLocal;
	}

	public List<Integer> getPreviewIdList() {
		return mPreviewIdList;
	}

	public void setPreviewIdList(List<Integer> mPreviewIdList) {
		this.mPreviewIdList = mPreviewIdList;
	}

	public Resources getRes() {
		return res;
	}

	public void setRes(Resources res) {
		this.res = res;
	}

    /**
     * Copies nine of the public fields, but not previewId or res; catalogue strings, lists and
     * state flags keep their defaults, so a copy must get res and previewId again before it can be
     * rendered. pkg is read through getPkg, so a null pkg becomes "" on both objects, and bmp is
     * the same Bitmap object in both.
     */
    public ThemeInfo(ThemeInfo t) {
        this.imageUrl = t.getImageUrl();
        this.themeId = t.getThemeId();
        this.title = t.getTitle();
        this.downloadUrl = t.getDownloadUrl();
        this.bmp = t.getBmp();
        this.pkg = t.getPkg();
        this.smallIconUrl = t.getSmallIconUrl();
        this.filePath = t.getFilePath();
        this.sampleSize = t.getSampleSize();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public ThemeInfo(){
	}

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public String getPkg() {
        // A null pkg is replaced by the empty string and stored, so this getter never returns
        // null.
        if(pkg == null) {
            pkg = "";
        }
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
    
    
    public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_long() {
		return class_long;
	}

	public void setClass_long(String class_long) {
		this.class_long = class_long;
	}

	

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	

	/**
	 * Returns the same field as getThemeInfo.
	 */
	public String getInfo() {
		return themeInfo;
	}

	public String getThemePicUrl() {
		return ThemePicUrl;
	}

	public void setThemePicUrl(String themePicUrl) {
		ThemePicUrl = themePicUrl;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getPicColor() {
		return PicColor;
	}

	public void setPicColor(String picColor) {
		PicColor = picColor;
	}

	public String getFileSize() {
		return FileSize;
	}

	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	
	/**
	 * Returns the pic field set by setPic; when it is non-null, ImageLoader.displayTheme loads
	 * this URL instead of rendering from the theme's resources.
	 */
	public String getBigPreview() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getThemeInfo() {
		return themeInfo;
	}

	public void setThemeInfo(String themeInfo) {
		this.themeInfo = themeInfo;
	}
	/**
	 * 获取主题的大小
	 */
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	
	public String getThemeType() {
		return themeType;
	}

	public void setThemeType(String type) {
		this.themeType = type;
	}

	/**
	 * Joins previewId, res, the public display fields and sampleSize as key = value pairs
	 * separated by &; ImageLoader uses the result as memory cache key, file cache key and view
	 * key, so changing any of these fields after a display makes the earlier cached entries
	 * unreachable for this theme. Fields such as themeType or class_id are left out, so themes
	 * that differ only there share a key.
	 */
	@Override
	public String toString() {
		StringBuffer res = new StringBuffer();
		res.append("previewId = "+previewId+"&res = "+this.res);
		res.append("&imageUrl = "+imageUrl+"&themeId = "+themeId+"&title = "+title);
		res.append("&downloadUrl = "+downloadUrl+"&bmp = "+bmp+"&pkg = "+pkg);
		res.append("&smallIconUrl = "+smallIconUrl+"&filePath = "+filePath+"&sampleSize = "+sampleSize);
		return res.toString();
	}
}
