/*
 * Packs many bitmaps into one shared texture atlas. pack reserves a padded slot in a binary split
 * tree rooted at root and creates the atlas texture lazily. It uploads the bitmap into the slot,
 * either at once on the GL thread or through a queued PendingUploadTask, and records an Entry with
 * the slot and its TextureRegion under the caller's key. updateRegion later overwrites a slot's
 * pixels by key, and getRegion looks the region up. Once closed, the packer refuses further packs;
 * closeIfSmall closes it when a requested area is under areaThreshold.
 */
package com.jalvaza.opengles2.texture.packing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.opengles2.GlRenderUtils;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.util.GlUtils;
import com.kusoman.gl2.OpenGLStatesCache;

import java.util.concurrent.ConcurrentHashMap;

public class BitmapPacker {
	ConcurrentHashMap<String, Entry> entries;

	private final String name;
    int width, height, padding;
    Node root;
    /**
     * Area below which closeIfSmall closes the packer; it defaults to one percent of the atlas,
     * e.g. 1024x1024 gives 10485.
     */
    long areaThreshold;
    Texture texture;
    boolean closed;
    /**
     * Reserves one extra pixel on each side of every slot, on top of padding.
     */
    boolean duplicateBorder;
    private static Paint debugPaint;

    public BitmapPacker(int width, int height, int padding,
        boolean border,String bitmapName) {
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.duplicateBorder = border;
        // The root starts as one free leaf covering the whole atlas.
        this.root = new Node(0, 0, width, height, null, null, null);
        this.entries = new ConcurrentHashMap<String, Entry>();
        name=bitmapName;
    	areaThreshold=(width*height)/100;
    }
    /**
     * Finds a free leaf for size, splitting leaves as needed, and returns it, or null when nothing
     * fits. Occupied nodes (name set) return null, and split nodes try left, then right. A larger
     * free leaf is cut along the axis with more leftover, the left child taking exactly the
     * requested extent, and left is then retried. E.g. 256x256 for 40x30: the leftover is 216 wide
     * vs 226 tall, so it is cut into 256x30 over 256x226; that 256x30 is cut into 40x30 and
     * 216x30, and the 40x30 matches exactly.
     */
    private Node insert(Node node, PixelRect size) {
        Node result = null;

        if (node.name==null && (node.left != null &&
                node.right != null)) {
            result = insert(node.left, size);

            if (result == null) {
                result = insert(node.right, size);
            }
        } else if (node.name==null) {
            if ((node.rect.width == size.width) &&
                    (node.rect.height == size.height)) {
                result = node;
            } else if ((node.rect.width >= size.width) &&
                    (node.rect.height >= size.height)) {
                node.left = new Node();
                node.right = new Node();

                if ((node.rect.width - size.width) >
                        (node.rect.height - size.height)) {
                    node.left.rect.x = node.rect.x;
                    node.left.rect.y = node.rect.y;
                    node.left.rect.width = size.width;
                    node.left.rect.height = node.rect.height;
                    node.right.rect.x = node.rect.x + size.width;
                    node.right.rect.y = node.rect.y;
                    node.right.rect.width = node.rect.width - size.width;
                    node.right.rect.height = node.rect.height;
                } else {
                    node.left.rect.x = node.rect.x;
                    node.left.rect.y = node.rect.y;
                    node.left.rect.width = node.rect.width;
                    node.left.rect.height = size.height;
                    node.right.rect.x = node.rect.x;
                    node.right.rect.y = node.rect.y + size.height;
                    node.right.rect.width = node.rect.width;
                    node.right.rect.height = node.rect.height - size.height;
                }

                result = insert(node.left, size);
            }
        }

        return result;
    }
	/**
	 * Package-level accessor that PendingUploadTask uses to reach the atlas.
	 */
	final Texture getBoundTexture() {
		return texture;
	}

	/**
	 * Returns null when no free slot is big enough. A repeated identifier gets a new slot, and its
	 * map entry is replaced.
	 */
	public synchronized TextureRegion pack(String bitmapIdentifier,Bitmap bitmap,boolean autoRecycle) {
		 
	    if (entries.containsKey(bitmapIdentifier)) {
	    } 
		if (closed) {
			throw new RuntimeException("cannot insert bitmap to a closed bitmap packer");
	    }
	     
		// E.g. padding 2 with duplicateBorder gives imageBorder 3 and imageBorder2 6, so a 40x30
		// bitmap reserves 46x36.
		final int imageBorder = padding + (duplicateBorder ? 1 : 0);
	    final int imageBorder2 = imageBorder << 1;
	    PixelRect paddedBitmapRect = new PixelRect(0, 0,bitmap.getWidth() + imageBorder2, bitmap.getHeight() + imageBorder2);
	    		
		Node node = insert(root, paddedBitmapRect);
	    		
		 TextureRegion region=null;
	    if  (node!=null) {
	    	// Naming the node marks it occupied, so later inserts skip it.
	    	node.name=bitmapIdentifier;
	        // Shrinks the reserved slot back to the bitmap's own size, offset by imageBorder on
	        // each axis; e.g. a 46x36 slot at (0,0) yields a 40x30 rect at (3,3).
	        PixelRect bitmapRect = new PixelRect(node.rect);
	        bitmapRect.width -= imageBorder2;
	        bitmapRect.height -= imageBorder2;

	        final int borderOffset = imageBorder2 >> 1;
	        bitmapRect.x += borderOffset;
	        bitmapRect.y += borderOffset;
	
	        // The atlas is created on the first successful pack, backed by a blank ARGB_8888
	        // bitmap of the full atlas size.
	        if (texture==null) {
	            texture = new Texture(width, height);
	            texture.setName("texture:"+name);
	            texture.setDynamic(true);
	            texture.setBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));	            
            }
	     
	        Launcher launcher=Launcher.getInstance();
	        OpenGLStatesCache statesCache= launcher.getRenderEngine().getStatesCache();
	        
	        // An immediate upload needs the GL thread, with the surface view running and visible.
	        if(GlUtils.isGlThread()
	        		&& !launcher.getSurfaceView().isPaused()
	        		&& launcher.getSurfaceView().getVisibility()==View.VISIBLE){
	        	statesCache.mCurrentBoundedTexture=getBoundTexture();
	        	GlRenderUtils.uploadSubImage(statesCache, getBoundTexture(), bitmapRect.x, bitmapRect.y, bitmap);
	        	
	        	if(autoRecycle){
	        		bitmap.recycle();
	        	} 
	        }else{    
	        	// delay the upload: not on the GL thread, or the surface view is paused or hidden
	        	Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), false);
	
		        // The queued task owns a copy, so the caller's bitmap can be recycled here without
		        // affecting the later upload.
		        if(autoRecycle){
		        	bitmap.recycle();
		        }
		        launcher.runOnGlThread(new PendingUploadTask(this, statesCache, bitmapRect, newBitmap));
	        } 

	        // UVs are pixel positions divided by the atlas size; e.g. on a 512-wide atlas, x 3 and
	        // width 40 give u 3/512 and u2 43/512, from which TextureRegion recovers a width of
	        // 40.
	        float onePixelInUV = 1.0F / width;
	        float onePixelInVU = 1.0F / height;

	        float u = (float) bitmapRect.x * onePixelInUV;
	        float v = (float) bitmapRect.y * onePixelInVU;
	        float u2 = u + (onePixelInUV * (float) bitmapRect.width);
	        float v2 = v + (onePixelInVU * (float) bitmapRect.height);
	        
	        region = new TextureRegion(texture, u, v, u2, v2);
	        region.setTag(bitmapIdentifier);
	        // The entry keeps the unpadded rect, which updateRegion uses as its upload origin and
	        // size limit.
	        entries.put(bitmapIdentifier, new Entry(bitmapRect,region));
	    }
	 
	    return region;	    
	}
	public void setAreaThreshold(long areaThreshold){
		this.areaThreshold=areaThreshold;
	}
	/**
	 * These parameters shadow the atlas fields; only their product is compared with areaThreshold.
	 */
	public void closeIfSmall(long width, long height) {
	   if (!closed&&(width*height)<areaThreshold) {
	    	//不再接收新的图片
	    	close();
	    }
	}
	/**
	 * Only drops the map entry; the tree node keeps its name, so its area is not reused.
	 */
	public void remove(String key){
		if(entries.get(key)!=null){
			entries.remove(key);
		}
	}
	
	public boolean hasEntries(){
		return entries.size()>0;
	}
	 
	/**
	 * 重置纹理区域的内容
	 */
	public boolean updateRegion(String key,Bitmap newBitmap){
		// Unknown keys do nothing and still return true. newBitmap is recycled after the upload on
		// either path, so the caller must not reuse it. A smaller bitmap lands at the slot's
		// top-left corner.
		Entry entry=entries.get(key);
		if(entry!=null){    
			PixelRect bitmapRect=entry.rect;
			if(bitmapRect.width<newBitmap.getWidth()||bitmapRect.height<newBitmap.getHeight()){
				throw new IllegalArgumentException(String.format("current region:%s, size is w=%d , h=%d but bitmap size is too large w=%d , h=%d",key,bitmapRect.width,bitmapRect.height,newBitmap.getWidth(),newBitmap.getHeight()));//不能更新超过纹理尺寸的位图
			} 
	        
	        OpenGLStatesCache statesCache = Launcher.getInstance().getRenderEngine().getStatesCache();
	        // Unlike pack, this checks only for the GL thread, and the off-thread path queues
	        // newBitmap itself rather than a copy.
	        if(GlUtils.isGlThread()) {
	        	statesCache.mCurrentBoundedTexture=texture;
	        	
	        	GlRenderUtils.uploadSubImage(statesCache, texture, bitmapRect.x, bitmapRect.y, newBitmap);
	        	newBitmap.recycle();
	        }else{  
		        Launcher.getInstance().runOnGlThread(new TextureUploadTask(this, statesCache, bitmapRect, newBitmap));
	        } 
		}
		return true;
	}
	
	public TextureRegion getRegion(String key){
		Entry entry=entries.get(key);
		return entry!=null?entry.region:null;
	}
	
	public boolean isClosed(){
		return closed;
	}
	
	/**
	 * Calling it again has no effect. A closed packer still serves lookups and updates; only pack
	 * throws.
	 */
	public void close(){
		if (!closed) {
			closed = true;
	    } 
	}
	
	public Texture getTexture(){
		return texture;
	}
	
    public String toString(){
    	return new StringBuilder()
    			.append("(")
    			.append("size=")
    			.append(entries==null?"0":String.valueOf(entries.size())
    					+" width="+width+" height="+height+" name="+name+" , closed="+closed+")").toString(); 
    }
    
    static{
    	debugPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    	debugPaint.setColor(Color.RED);
    }
}
