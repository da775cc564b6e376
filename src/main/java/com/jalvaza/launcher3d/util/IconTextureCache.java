/*
 * Packs bitmaps (app and shortcut icons, drawable resources and rendered text) into a fixed list
 * of BitmapPacker pages and hands back the TextureRegion stored under a string key. Every lookup
 * goes through findRegion, which scans the pages in order and returns the first match. packRegion
 * throws if the key is already present, while getOrPackRegion and packIcon reuse an existing
 * region. Keys come from itemKey, componentKey, shortcutKey and textKey, so storing and finding
 * must use the same builder. A page that rejects a bitmap may be closed and is then skipped for
 * packing but still searched.
 */
package com.jalvaza.launcher3d.util;

import android.content.ComponentName;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;
import com.jalvaza.launcher3d.view.memory.MemoryManager;
import com.jalvaza.opengles2.ContextHolder;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.texture.packing.BitmapPacker;

import java.util.ArrayList;
import java.util.HashMap;

public class IconTextureCache {

	/**
	 * 图标缓存.一些常用的图标 都在索引之内
	 */

	private final static int pageSize = MemoryManager.readTotalMemMb() < 600 ? 1024 : 2048;

	private static IconTextureCache instance = null;

	/**
	 * Set in the constructor from readTotalMemMb: 10 pages below 600, 8 from 600 to 1999, 16 from
	 * 2000 up.
	 */
	private static int pageCount;

	/**
	 * Lazily creates the single shared cache; synchronized so two threads cannot each build one.
	 */
	public static synchronized IconTextureCache getInstance() {
		if (instance == null) {
			instance = new IconTextureCache();
		}
		return instance;
	}

	/**
	 * Order matters: packing fills earlier pages first, and lookups return the first page holding
	 * a key.
	 */
	private ArrayList<BitmapPacker> pages;

	private IconTextureCache() {
		pages = new ArrayList<BitmapPacker>(pageCount);
		int totalMemMb = MemoryManager.readTotalMemMb();

		if (totalMemMb < 600) {
			pageCount = 10;
		} else if (totalMemMb >= 600 && totalMemMb < 2000) {
			pageCount = 8;
		} else if (totalMemMb >= 2000) {
			pageCount = 16;
		}

		// Each page is pageSize by pageSize, which is 1024 when readTotalMemMb reports below 600
		// and 2048 otherwise.
		for (int i = 0; i < pageCount; i++) {
			BitmapPacker packer = new BitmapPacker(pageSize, pageSize, 3, false, "IconPacker#" + i);
			// 15 秒闲置时间
			packer.setAreaThreshold(15000L);
			pages.add(packer);
		}
	}

	/**
	 * Shortcuts are keyed by title plus intent URI, so equal titles with different intents get
	 * separate regions; other items get the same key as componentKey, sharing the region of the
	 * AppInfo for that component.
	 */
	private String itemKey(ShortcutItemInfo item) {

		if (item.isShortcut) {
			return "recentInfo:" + item.title + "#"
					+ item.intent.toUri(0);
		}
		return "component:" + item.componentName.flattenToShortString();
	}

	/**
	 * Keys the region by resource entry name rather than id, reading from ContextHolder's
	 * resources when available and the application's otherwise.
	 */
	public TextureRegion getResourceRegion(int resId) {
		Resources res2 = ContextHolder.getResources2();
		if (res2 == null) {
			res2 = LauncherApplication.getInstance().getResources();
		}
		String resourceEntryName = res2.getResourceEntryName(resId);

		// A blank entry name would give an empty key, so it is rejected with
		// IllegalArgumentException.
		if (resourceEntryName == null || resourceEntryName.trim().length() == 0)
			throw new IllegalArgumentException("resId cannot found.");

		TextureRegion resourceRegion = findRegion(resourceEntryName);
		if (resourceRegion != null) {
			return resourceRegion;
		}

		// Decoded only on a miss; getOrPackRegion checks the key again before packing.
		Bitmap bitmap = BitmapLoader.loadBitmap(res2, resId);

		return getOrPackRegion(resourceEntryName, bitmap, true);
	}

	/**
	 * On a miss, packs the app's icon only when recycle is true and the bitmap exists and is not
	 * recycled; otherwise a miss returns null.
	 */
	public TextureRegion getItemRegion(AppInfo item, boolean recycle) {
		String itemKey = itemKey(item);
		TextureRegion resourceRegion = findRegion(itemKey);
		if (resourceRegion == null && recycle) {
			if (item.iconBitmap != null && !item.iconBitmap.isRecycled()) {
				resourceRegion = packRegion(itemKey, item.iconBitmap);
			}
		}
		return resourceRegion;
	}

	/**
	 * Like getItemRegion but packs item.icon without the null or recycled check; packRegion skips
	 * packing a recycled bitmap and then returns null.
	 */
	public TextureRegion getInfoRegion(ShortcutItemInfo item, boolean recycle) {
		String itemKey = itemKey(item);
		TextureRegion resourceRegion = findRegion(itemKey);
		if (resourceRegion == null && recycle) {
			resourceRegion = packRegion(itemKey, item.icon);
		}
		return resourceRegion;
	}

	public TextureRegion getShortcutRegion(AppShortcutInfo info) {
		return getShortcutRegion(info, true);
	}

	/**
	 * Packs on a miss only when create is true and the icon is usable, through getOrPackRegion
	 * with autoRecycle true.
	 */
	public TextureRegion getShortcutRegion(AppShortcutInfo info, boolean create) {
		String shortcutItemKey = shortcutKey(info);
		TextureRegion resourceRegion = findRegion(shortcutItemKey);

		if (resourceRegion == null && create) {
			if (info.icon != null && !info.icon.isRecycled()) {
				resourceRegion = getOrPackRegion(shortcutItemKey, info.icon);
			}
		}
		return resourceRegion;
	}

	public TextureRegion packIcon(String key, Bitmap bitmap) {
		return packIcon(key, bitmap, true);
	}

	/**
	 * An existing key is returned, not rejected. A page that fails to pack gets closeIfSmall with
	 * the bitmap's size, which may close it for later calls. Running out of pages throws
	 * RuntimeException instead of returning null as packRegion does.
	 */
	public TextureRegion packIcon(String key, Bitmap bitmap, boolean autoMerge) {
		TextureRegion findRegion = findRegion(key);
		if (findRegion != null) {
			return findRegion;
		}

		int countPage = pages.size();
		for (int k = 0; k < countPage; k++) {
			BitmapPacker bitmapPacker = pages.get(k);
			if (bitmapPacker.isClosed()) {
				continue;
			}
			findRegion = bitmapPacker.pack(key, bitmap, autoMerge);
			if (findRegion != null) {
				return findRegion;
			}
			bitmapPacker.closeIfSmall(bitmap.getWidth(), bitmap.getHeight());
		}

		// not enough space for this key. throw exception
		throw new RuntimeException("not enough space for :" + key + " size=" + bitmap.getWidth() + "*" + bitmap.getHeight());
	}

	/**
	 * Uses the short flattened form, matching the keys built by itemKey and by shortcutKey for
	 * launcher intents.
	 */
	public String componentKey(ComponentName component) {
		return "component:" + component.flattenToShortString();
	}

	public String itemKey(AppInfo item) {
		return componentKey(item.componentName);
	}

	/**
	 * Free string-to-string map kept with the cache; putMapping replaces any earlier value for a
	 * key.
	 */
	private HashMap<String, String> mappings = new HashMap<String, String>();

	public String getMapping(String key) {
		return mappings.get(key);
	}

	public void putMapping(String key, String value) {
		mappings.put(key, value);
	}

	public TextureRegion getTextRegion(String text) {
		return findRegion(textKey(text));
	}

	public TextureRegion getOrPackRegion(String key, Bitmap bitmap) {
		return getOrPackRegion(key, bitmap, true);
	}

	/**
	 * On a hit with autoRecycle true the caller's bitmap is recycled because it will not be used;
	 * on a miss packRegion gets the same flag and may return null when no page fits.
	 */
	public TextureRegion getOrPackRegion(String key, Bitmap bitmap, boolean autoRecycle) {
		TextureRegion region = findRegion(key);
		if (region == null) {
			region = packRegion(key, bitmap, autoRecycle);
		} else if (autoRecycle) {
			bitmap.recycle();
		}
		return region;
	}

	/**
	 * A MAIN intent in the LAUNCHER category with an explicit component gets the component key, so
	 * the shortcut shares its app's icon region; any other shortcut is keyed by title, actionId
	 * and intent action, with an empty action when there is no intent.
	 */
	public String shortcutKey(AppShortcutInfo info) {

		if (info.intent != null && info.intent.hasCategory("android.intent.category.LAUNCHER") && "android.intent.action.MAIN".equals(info.intent.getAction()) && info.intent.getComponent() != null) {
			String key = "component:" + info.intent.getComponent().flattenToShortString();
			return "component:" + info.intent.getComponent().flattenToShortString();
		} else {
			return "shortcut:" + info.title.toString() + "#" + info.actionId + "#" + (info.intent == null ? "" : info.intent.getAction());
		}
	}

	/**
	 * True once any page reports closed, for example after closeIfSmall in a failed pack.
	 */
	public boolean hasFullPage() {
		int size = pages.size();
		for (int i = 0; i < size; i++) {
			BitmapPacker bitmapPacker = pages.get(i);
			if (bitmapPacker.isClosed()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches closed pages too, so regions on a full page are still found.
	 */
	public TextureRegion findRegion(String key) {
		int size = pages.size();
		for (int i = 0; i < size; i++) {
			BitmapPacker bitmapPacker = pages.get(i);
			TextureRegion packedRegion = bitmapPacker.getRegion(key);
			if (packedRegion != null) {
				return packedRegion;
			}
		}
		return null;
	}

	public TextureRegion packRegion(String key, Bitmap bitmap) {
		return packRegion(key, bitmap, true);
	}

	/**
	 * Requires the key to be absent and throws IllegalStateException otherwise. Tries open pages
	 * in order and returns null rather than throwing when none takes the bitmap.
	 */
	public TextureRegion packRegion(String key, Bitmap bitmap, boolean autoRecycleBitmap) {
		TextureRegion region = findRegion(key);
		if (region != null) {
			throw new IllegalStateException("name:" + key + " has been packed at region:" + region);
		}
		int size = pages.size();
		for (int i = 0; i < size; i++) {
			BitmapPacker bitmapPacker = pages.get(i);

			if (!bitmapPacker.isClosed()) {
				TextureRegion newRegion = null;
				if (!bitmap.isRecycled()) {
					newRegion = bitmapPacker.pack(key, bitmap, autoRecycleBitmap);
				}
				if (newRegion != null) {
					return newRegion;
				}
				bitmapPacker.closeIfSmall(bitmap.getWidth(), bitmap.getHeight());
			}
		}
		return null;
	}

	/**
	 * Returns the live list, so callers see and can change the cache's pages.
	 */
	public ArrayList<BitmapPacker> getPages() {
		return pages;
	}

	int counter = 0;

	/***
	 * 生成文字
	 */
	public TextureRegion packText(String text, Bitmap bitmap) {
		return packText(text, bitmap, true);
	}

	/**
	 * Stores under textKey(text) through packIcon, so an existing text region comes back unchanged
	 * and a full cache throws; the flag becomes packIcon's autoMerge.
	 */
	public TextureRegion packText(String text, Bitmap bitmap, boolean autoRecycleBitmap) {
		return packIcon(textKey(text), bitmap, autoRecycleBitmap);
	}

	/**
	 * Every page is asked to remove the key.
	 */
	public void removeFromPages(String matchKey) {
		int size = pages.size();
		for (int i = 0; i < size; i++) {
			BitmapPacker bitmapPacker = pages.get(i);
			bitmapPacker.remove(matchKey);
		}
	}

	/**
	 * Redraws an existing text region in place: the first page holding textKey(key) gets
	 * updateRegion and the found region is returned. Text never packed returns null and nothing is
	 * packed.
	 */
	public TextureRegion refreshText(String key, Bitmap bitmap) {
		TextureRegion region = null;
		key = textKey(key);
		int size = pages.size();
		for (int i = 0; i < size; i++) {
			BitmapPacker bitmapPacker = pages.get(i);
			region = bitmapPacker.getRegion(key);
			if (region != null) {
				bitmapPacker.updateRegion(key, bitmap);
				break;
			}
		}
		return region;
	}

	/**
	 * The prefix keeps text keys apart from component, shortcut and resource keys.
	 */
	public String textKey(String key) {
		return "text:" + key;
	}

	/**
	 * Same as refreshText but takes the full key unchanged.
	 */
	public TextureRegion refreshRegion(String key, Bitmap bitmap) {
		TextureRegion region = null;
		int size = pages.size();

		for (int i = 0; i < size; i++) {
			BitmapPacker bitmapPacker = pages.get(i);
			region = bitmapPacker.getRegion(key);
			if (region != null) {
				bitmapPacker.updateRegion(key, bitmap);
				break;
			}
		}
		return region;
	}

}
