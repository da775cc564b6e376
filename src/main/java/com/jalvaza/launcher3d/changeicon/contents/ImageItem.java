/*
 * Holds the fields of one picked image, with no behaviour; its users set every public field.
 */
package com.jalvaza.launcher3d.changeicon.contents;

/**
 * One image of the media store, for picking a local image as an icon.
 */
public class ImageItem {
    public long imageId;
    public String imagePath;
    public String thumbnailPath;
    public String bucketName;
    public String displayName;
}
