/*
 * Groups the device's images by folder for LocalImageFolderFragment. In the background it reads
 * the thumbnail table into a map from image id to thumbnail path. It then walks the images table
 * by date taken and appends an ImageItem for each row to the fragment's folderMap under its bucket
 * name. On the UI thread it copies the map's entries into folderEntries and installs a fresh
 * ImageGroupAdapter on the grid. Both phases write straight into the fragment's fields and call
 * its getActivity.
 */
package com.jalvaza.launcher3d.changeicon;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.jalvaza.launcher3d.changeicon.adapter.ImageGroupAdapter;
import com.jalvaza.launcher3d.changeicon.contents.ImageItem;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

 class LoadImagesTask extends AsyncTask {

		private List<ImageItem> items = new ArrayList<ImageItem>();
		final LocalImageFolderFragment fragment;
		
		LoadImagesTask(LocalImageFolderFragment fragment) {
			this.fragment = fragment;
		}
		

		
		private void logStats() {
			DebugLog.log("get all image list --- >" + fragment.folderEntries.size() + " "
					+ fragment.folderAdapter.getCount());
		}
		
		/**
		 * Returns 0 without querying when external storage is not mounted, and 1 after both tables
		 * are read.
		 */
		protected Integer queryImages(Void... params) {
			String status = Environment.getExternalStorageState();
			if (!status.equals(Environment.MEDIA_MOUNTED)) {
				return 0;
			}

			// Keyed by the thumbnail row's IMAGE_ID read as a string; the lookup further down
			// converts the numeric image id with String.valueOf so the keys match.
			HashMap<String, String> thumbnails = new HashMap<String, String>();

			String[] projection = {
					MediaStore.Images.Thumbnails._ID,
					MediaStore.Images.Thumbnails.IMAGE_ID,
					MediaStore.Images.Thumbnails.DATA };
			Cursor cursor = fragment.getActivity().getContentResolver()
					.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
							projection, // Which columns to return
							null, // Return all rows
							null, null);
			while (cursor.moveToNext()) {
				int thumbnailId = cursor.getColumnIndex(
						MediaStore.Images.Thumbnails._ID);
				int imageId = cursor.getColumnIndex(
						MediaStore.Images.Thumbnails.IMAGE_ID);
				int index = cursor.getColumnIndex(
						MediaStore.Images.Thumbnails.DATA);
				String thumnailid = cursor.getString(thumbnailId);
				String imgid = cursor.getString(imageId);
				String path = cursor.getString(index);
				// If one image has several thumbnail rows, the last row read wins.
				thumbnails.put(imgid, path);

			}
			cursor.close();

			projection = new String[] { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DATE_TAKEN,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					MediaStore.Images.Media.DISPLAY_NAME };

			// Sorted ascending by DATE_TAKEN, so each folder's list runs from oldest to newest.
			cursor = fragment.getActivity().getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, null, null,
							MediaStore.Images.Media.DATE_TAKEN // 排序采用日期
							);

			while (cursor.moveToNext()) {

				int idIdx = cursor
						.getColumnIndex(MediaStore.Images.Media._ID);
				int imagePathIdx = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				int bucketNameIdx = cursor
						.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

				int displayNameIdx = cursor
						.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);

				long imageId = cursor.getLong(idIdx);
				String imagePath = cursor.getString(imagePathIdx);
				String bucketName = cursor.getString(bucketNameIdx);
				String displayName = cursor.getString(displayNameIdx);

				ImageItem item = new ImageItem();
				item.imageId = imageId;
				item.imagePath = imagePath;
				// Null when the image has no thumbnail row.
				item.thumbnailPath = thumbnails.get(String.valueOf(imageId));
				item.bucketName = bucketName;
				item.displayName = displayName;

				// A bucket seen for the first time gets a new list. Folder order in the grid then
				// comes from HashMap iteration order, not from the dates.
				List<ImageItem> its = fragment.folderMap.get(bucketName);
				if (its == null) {
					its = new ArrayList<ImageItem>();
					its.add(item);
					fragment.folderMap.put(bucketName, its);
				} else {
					its.add(item);
					fragment.folderMap.put(bucketName, its);
				}
			}
			cursor.close();
			return 1;
		}

		/**
		 * Runs whether or not the query succeeded; after a 0 result, the grid shows whatever
		 * folderMap already held.
		 */
		protected void updateFolders(Integer isSucceeded) {
			Iterator<Map.Entry<String, List<ImageItem>>> it = fragment.folderMap.entrySet()
					.iterator();
			if(fragment.folderEntries == null) {
				fragment.folderEntries = new ArrayList<Map.Entry<String, List<ImageItem>>>();
			}
			fragment.folderEntries.clear();
			while (it.hasNext()) {
				Map.Entry<String, List<ImageItem>> en = it.next();
				fragment.folderEntries.add(en);
			}

			fragment.folderAdapter = new ImageGroupAdapter(fragment.getActivity(),
					fragment.folderEntries);

			fragment.folderGrid.setAdapter(fragment.folderAdapter);
			try {
				super.onPostExecute(isSucceeded);
				if (isSucceeded == 1) {
					logStats();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The raw AsyncTask hands over an Object array. The cast holds because
			// LocalImageFolderFragment calls execute with a Void array.
			return queryImages((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			updateFolders((Integer)result);
		}
	}
