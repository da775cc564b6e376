/*
 * Image-load listener that switches the fragment's preview image to centre-crop scaling once
 * ImageLoader reports the image loaded; ThemePreviewFragment registers it only in full-screen
 * mode.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.widget.ImageView;

class ThemePreviewImageListener implements com.jalvaza.launcher3d.changeicon.log.ImageLoadListener {
    final ThemePreviewFragment fragment;

    ThemePreviewImageListener(ThemePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageLoaded(ImageView imageView, String imaUrl) {
        fragment.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
