/*
 * Pager adapter for the wallpaper preview screen, working either on local image paths
 * (activity.localImages non-null) or on remote wallpapers (activity.images). Remote pages first
 * use a saved file, else show the middle image. PreviewImageListener then starts the big download
 * through startLoad, and PreviewHandler caches and shows the result. Bitmaps, page views and load
 * tasks live in the activity's collections, which the adapter keeps bounded.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jalvaza.launcher3d.baseview.WallpaperPreviewGalleryItem;
import com.jalvaza.launcher3d.changeicon.contents.MyWallpaperInfo;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.show.launcher2.R;

import java.util.HashMap;

class PreviewPagerAdapter extends PagerAdapter{   
	WallpaperPreviewActivity activity;
	
	/**
	 * Maps each middle-image URL to its wallpaper so PreviewImageListener can find which big image
	 * to fetch next.
	 */
	HashMap<String, MyWallpaperInfo> infoByUrl = new HashMap<String, MyWallpaperInfo>();
	ImageLoader imageLoader;
	
	/**
	 * Page count frozen for local mode, so the count changes only when notifyDataSetChanged
	 * refreshes it.
	 */
	int cachedCount;
	
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_loading)
			.showImageForEmptyUri(R.drawable.icon_loading)
			.showImageOnFail(R.drawable.icon_loading)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer())
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * creating this adapter.
	 */
	Handler handler = new PreviewHandler(this);
    
    public PreviewPagerAdapter(final WallpaperPreviewActivity activity) {
    	super();
    	this.activity = activity;
    	imageLoader = new ImageLoader(activity);
    	imageLoader.addListener(new PreviewImageListener(this, activity));
    }
    
    /**
     * Read from the bitmap cache; a hit moves the key to the front of bitmapKeys, making the list
     * most-recent-first.
     */
    private Bitmap getCachedBitmap(int key) {
        Integer k=new Integer(key);
        Bitmap bitmap=activity.bitmaps.get(k);
        if(bitmap!=null){
            activity.bitmapKeys.remove(k);
            activity.bitmapKeys.add(0,k);
        }
        return bitmap;
    }
    
    /**
     * Trims bitmapKeys to its three newest keys, dropping their bitmaps, then adds the new key in
     * front. Example: with 5 keys the loop runs i=1 then i=0, removing entries 4 and 3, and the
     * insert leaves 4; the list never exceeds 4 after a call. A key already present gains a second
     * list entry while its map value is replaced.
     */
    void cacheBitmap(int key,Bitmap bitmap){
        int picCacheSize = activity.bitmapKeys.size();
        if(picCacheSize>3){
            for(int i=picCacheSize-3-1;i>=0;i--){
                Integer index=activity.bitmapKeys.remove(i+3);
                Bitmap _bitmap=activity.bitmaps.remove(index);
                if(_bitmap!=null){
                }
            }
        }
        Integer k=new Integer(key);
        activity.bitmapKeys.add(0,k);
        activity.bitmaps.put(k,bitmap);
        System.out.println("mPicCache :"+activity.bitmaps.size()+"   mPicCacheId :"+activity.bitmapKeys.size());
    }

	/**
	 * Puts the new load first, then cancels and forgets loads from the end until three remain;
	 * with four tracked, the oldest is cancelled.
	 */
	private void addLoadTask(int key,WallpaperLoader holder) {
		activity.holders.add(0, holder);
		int size = activity.holders.size();
		while (size > 3) {
			WallpaperLoader h = activity.holders.get(size - 1);
			h.cancel();
			activity.holders.remove(size - 1);
			size = activity.holders.size();
		}
	}

	/**
	 * Drops only the first tracked load whose getIndex equals key, without cancelling it, since
	 * PreviewHandler calls this after the load finished.
	 */
	final void removeTask(int key) {
		for (int i = 0; i < activity.holders.size(); i++) {
			WallpaperLoader h = activity.holders.get(i);
			if (h.getIndex() == key) {
				activity.holders.remove(i);
				break;
			}
		}
	}
    
    /**
     * Submits the load to the shared pool, records it as the page's load under groupID (replacing
     * any earlier one), and tracks it for the three-load limit.
     */
    public void startLoad(Context context, String url,
			int index, int groupID, String dirPath, Handler handler) {
		WallpaperLoader holder = new WallpaperLoader(context, index, groupID,
				dirPath, 2, url, false, handler);
		ThreadPoolManager.getInstance().submit(holder);
		activity.pageHolders.put(groupID, holder);
		addLoadTask(groupID, holder);
	}
    
    /**
     * Removes the page view and, in remote mode, cancels the page's pending download so off-screen
     * pages stop using the pool.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){ 
        ((ViewPager)container).removeView(activity.pageViews.get(position));
        activity.pageViews.remove(Integer.valueOf(position));
        if (activity.localImages == null) {
        	// 取消该页面对应的下载任务
        	MyWallpaperInfo info = activity.images.get(position);
			Integer key = Integer.parseInt(info.getId());
			WallpaperLoader holder = activity.pageHolders.get(key);
			if (holder != null) {
				ThreadPoolManager.getInstance().cancelTask(holder);
				activity.pageHolders.remove(key);
			}
        }
    }

    
    /**
     * Local mode returns the frozen count; if the list was empty it stays 0 and is re-read on each
     * call. Remote mode reads the list live.
     */
    @Override
    public int getCount() { 
    	if (activity.localImages != null) {
    		if (cachedCount == 0 && activity.localImages != null) {
    			cachedCount = activity.localImages.size();
    		}
    		return cachedCount;
    	} else {
    		return activity.images.size();
    	}
    } 

    /**
     * instantiateItem returns the page view itself, so identity is the match.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) { 
        return arg0==arg1; 
    }
       
    /**
     * With a non-empty local list every page reports POSITION_NONE, making the pager rebuild all
     * pages on each notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) { 
		if (activity.localImages != null
				&& activity.localImages.size() > 0) {
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
    } 

    /**
     * Inflates a page, registers it in pageViews by position and adds it to the pager before
     * filling its image.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view=activity.getLayoutInflater().inflate(R.layout.fragment_wallpaper_preview, null);
        WallpaperPreviewGalleryItem imageView=(WallpaperPreviewGalleryItem)view.findViewById(R.id.iv_fragment_wallpaper_preview);
        activity.pageViews.put(position,view);
        ((ViewPager)container).addView(view,0);
        if (activity.localImages != null) {
        	long start = System.currentTimeMillis();
        	String path = activity.localImages.get(position);
        	if (getCachedBitmap(position) != null) {
        		imageView.setImageBitmap(getCachedBitmap(position));
        	} else {
        		ImageLoader.getInstance().display(path, imageView);
        	}
       } else {
    	   // Remote pages look for a saved copy at the fixed path named by wallpaper id, the same
    	   // path WallpaperSaveListener writes to.
    	   MyWallpaperInfo info = (MyWallpaperInfo) activity.images.get(position);
    	   info.setFilePath(Environment.getExternalStorageDirectory() 
   						+ "/jalvaza_download/shangcheng/brwallpaper/"
   						+ info.getId() + ".jpg");
   		Bitmap b = activity.decodeSampled(info.getFilePath(), 1);
   		// A saved file means no download is needed, so Apply can be enabled at once if this is the
   		// page in view.
   		if (b != null) {
   			imageView.setImageBitmap(b);
   			if (activity.images.indexOf(info) == activity.pager
						.getCurrentItem()) {
					activity.setApplyEnabled(true);
				}
   		} else {
   			// 先显示中图，加载完成后由监听器开始下载大图
       		imageLoader.display(info.getMiddleImage(), imageView);
       		infoByUrl.put(info.getMiddleImage(), info);
		 }
		 // Tagging the page with its wallpaper id lets PreviewHandler find it with findViewWithTag
		 // when the big image arrives.
		 view.setTag(Integer.parseInt(info.getId()));
       }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
    	if (activity.localImages != null) {
    		cachedCount = activity.localImages.size();
    	}
    	super.notifyDataSetChanged();
    };
}
