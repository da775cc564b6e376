/*
 * Runs on the container root's thread after IconDownloadThread has obtained a bitmap. It turns the
 * bitmap into the final icon, stores it as the shortcut's texture region, and applies the label
 * and icon to the AppIcon. The icon is either applied at once or, when animate is set, shown later
 * through DelayedFadeRunnable and the appear animation.
 */
package com.jalvaza.launcher3d.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.icon.IconCompositor;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.opengles2.ContextHolder;
import com.jalvaza.opengles2.texture.TextureRegion;

class IconApplyDelayedRunnable implements Runnable {
	final Bitmap bitmap ;
	final IconDownloadThread downloader ;
	IconApplyDelayedRunnable(IconDownloadThread downloader,Bitmap bitmap){
		this.downloader = downloader ;
		this.bitmap = bitmap ;
	}

	@Override
	public void run() {

		IconCompositor iconRenderer = IconRenderer.getInstance();
		
		   Bitmap rendered ;
		   // Installed packages, and system apps whose theme has been downloaded, get
		   // renderToBitmap; every other case goes through renderFull.
		   if(LauncherUtils.isPackageInstalled(ContextHolder.get(), downloader.iconInfo.packageName)){
		       rendered = iconRenderer.renderToBitmap(new BitmapDrawable(ContextHolder.getResources2(),bitmap));
		   }else if(downloader.item.isSystemApp && LauncherUtils.isThemeDownloaded(downloader.item.title.toString())){
		       rendered = iconRenderer.renderToBitmap(new BitmapDrawable(ContextHolder.getResources2(),bitmap));
		   }else{
		       rendered = iconRenderer.renderFull(new BitmapDrawable(ContextHolder.getResources2(),bitmap));
		   }

		downloader.item.icon = rendered;
		// A region already packed under the shortcut's key is redrawn with the new bitmap; else one
		// is packed from it, as item.icon is replaced first.
		IconTextureCache cache = IconTextureCache.getInstance();
		TextureRegion iconRegion = cache.refreshRegion(cache.shortcutKey(downloader.item), rendered);
		if (iconRegion == null) {
			iconRegion = cache.getShortcutRegion(downloader.item, true);
		}

		downloader.item.iconTexture = iconRegion;
		
		// The texture is flagged as used by the UI before any shader refers to it.
		iconRegion.getTexture().setUsedByUi(true);
		downloader.container.setLabelShader(TextManager.getInstance().getText(downloader.iconInfo.name));
		// When animating, the icon shader is not set here. ScaleAnimListener sets it when the
		// animation starts, downloader.delay milliseconds after this post.
		if (downloader.animate) {
			downloader.container
					.getHandler().postDelayed(new DelayedFadeRunnable(this,iconRegion), downloader.delay);
		} else {
			downloader.container.setIconShader(iconRegion);
			downloader.container.invalidate();
		}
	}

	
}
