package com.jalvaza.launcher3d.changeicon.log;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Values are soft references, so the GC may clear bitmaps under memory pressure, and get then
 * returns null as for a miss.
 */
public class BitmapMemoryCache {

	private Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public Bitmap get(String id) {
		if (!cache.containsKey(id))
			return null;
		SoftReference<Bitmap> ref = cache.get(id);
		return ref.get();
	}

	public void clear() {
		cache.clear();
	}

	/**
	 * Putting the same name again replaces the earlier entry.
	 */
	public void put(String name, Bitmap b) {
		SoftReference<Bitmap> ref = new SoftReference<Bitmap>(b);
		cache.put(name, ref);
	}
}
